/*
 * Maps the sync mode to the integer stored in t_sincronizacao.tipo: LOCAL is 0 and NUVEM is 1;
 * porCodigo turns the stored number back into a constant.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao;

public enum TipoSincronizacao {

    LOCAL(0),
    NUVEM(1);

    private int codigo;

    TipoSincronizacao(int codigo) {
        this.codigo = codigo;
    }

    public static TipoSincronizacao porCodigo(int codigo) {
        for (TipoSincronizacao e : values()) {
            if (codigo == e.codigo) {
                return e;
            }
        }
        throw new IllegalArgumentException("codigo invalido");
    }

    /**
     * Returns the same numbers as the codigo fields. A null argument matches neither branch and
     * yields -1, which porCodigo rejects.
     */
    public static int getValue(TipoSincronizacao tipoSincronizacao) {

        if (tipoSincronizacao == LOCAL)
            return 0;
        if (tipoSincronizacao == NUVEM)
            return 1;

        return -1;

    }
}
