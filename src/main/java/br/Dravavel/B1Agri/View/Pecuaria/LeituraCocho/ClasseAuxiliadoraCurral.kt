/*
 * Mutable holder for one pen reading row (order, description, code, score, quantity, reading,
 * notes, line), ordered by OrdemCurral and rendered as text by its description.
 */
package br.Dravavel.B1Agri.View.Pecuaria.LeituraCocho

class ClasseAuxiliadoraCurral(var OrdemCurral: Int,
                              var DescricaoCurral: String,
                              var CodigoCurral: String,
                              var NotaCurral: Double,
                              var Quantidade: Double,
                              var Leitura: String,
                              var Observacoes: String,
                              var Linha: String){

    /**
     * The no-argument constructor fills zero numbers and empty strings.
     */
    constructor(): this(0, "", "", 0.0, 0.0, "", "", "")

    fun compareTo(o: ClasseAuxiliadoraCurral): Int {
        return OrdemCurral.compareTo(o.OrdemCurral)
    }

    override fun toString(): String {
        return DescricaoCurral
    }

}
