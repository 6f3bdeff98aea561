/*
 * Names the lbr_racao table and describes its columns; the nested Descricao and Code classes each
 * hold a TEXT column type and an optional flag as instance defaults.
 */
package br.Dravavel.B1Agri.Model.Tabelas.Cadastros;

public class TRacao {

    public static final String TABELA = "lbr_racao";

    public static class Campos
    {
        public static final String RacaoId = "_id";

        public static class Descricao
        {
            public String Tipo = "TEXT";
            public boolean Required = false;
        }
        public static class Code
        {
            public String Tipo = "TEXT";
            public boolean Required = false;
        }
    }
}
