/*
 * Names a header table and its item table as compile-time string constants, along with each
 * table's column names. Java inlines such constants into the code that uses them, so changing one
 * requires recompiling the callers.
 */
package br.Dravavel.B1Agri.Model.Tabelas.Apontamento;

public class TRequisicaoCompra {
    public static final String TABELA = "apt_requisicao_compra";

    public static class Campos {
        public static final String RequisicaoCompraId = "requisicao_compra_id";
        public static final String Exportado = "exportado";
        public static final String Data = "data";
        public static final String Prioridade = "prioridade";
        public static final String Usuario = "usuario";
        public static final String Fazenda = "fazenda";
        public static final String DataExportacao = "data_exportacao";
    }

    public static class Itens {
        public static final String TABELA = "apt_requisicao_compra_itens";

        public static class Campos {

            /**
             * Uses the same column text as the header's RequisicaoCompraId, so item rows can be
             * matched to their header by that value.
             */
            public static final String RequisicaoId = "requisicao_compra_id";
            public static final String Code = "codigo";
            public static final String DescricaoItem = "descricao";
            public static final String Quantidade = "quantidade";
        }
    }
}
