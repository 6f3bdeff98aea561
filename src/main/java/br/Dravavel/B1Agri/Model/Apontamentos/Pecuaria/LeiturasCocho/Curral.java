/*
 * Holds the values of one t_leitura_cocho_curral row attached to a reading: code, description,
 * nota, leitura, observacoes and quantity. The only constructor sets all six through the setters,
 * and ApontamentoLeituraDeCocho.GetAll builds each instance from one row of its child query.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.LeiturasCocho;

public class Curral {
    private String codigoCurral;
    private String descricaoCurral;
    /**
     * nota and Quantidade are doubles read with getDouble, so a whole value such as 3 appears as
     * 3.0 in the Gson output.
     */
    private double nota;
    private String Leitura;
    private String Observacoes;
    private double Quantidade;

    public double getQuantidade() {
        return Quantidade;
    }

    public void setQuantidade(double quantidade) {
        Quantidade = quantidade;
    }

    public String getLeitura() {
        return Leitura;
    }

    public void setLeitura(String leitura) {
        Leitura = leitura;
    }

    public String getObservacoes() {
        return Observacoes;
    }

    public void setObservacoes(String observacoes) {
        Observacoes = observacoes;
    }

    /**
     * nota comes second, before the description, which is the order in which GetAll reads the
     * columns; swapping the two String arguments would still compile, so callers must keep this
     * order.
     */
    public Curral(String codigoCurral, double nota, String descricaoCurral, String leitura, String observacoes, double quantidade){
        setCodigoCurral(codigoCurral);
        setNota(nota);
        setDescricaoCurral(descricaoCurral);
        setLeitura(leitura);
        setObservacoes(observacoes);
        setQuantidade(quantidade);
    }

    public String getCodigoCurral() {
        return codigoCurral;
    }

    public void setCodigoCurral(String codigoCurral) {
        this.codigoCurral = codigoCurral;
    }

    public String getDescricaoCurral() {
        return descricaoCurral;
    }

    public void setDescricaoCurral(String descricaoCurral) {
        this.descricaoCurral = descricaoCurral;
    }

    public double getNota() {
        return nota;
    }

    public void setNota(double nota) {
        this.nota = nota;
    }
}
