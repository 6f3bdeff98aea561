/*
 * Holds the table and column names for a header table and a nested per-collaborator table as
 * string constants. Each constant is the literal column text, so SQL built from them depends on
 * these exact strings. Because they are compile-time constants, callers inline them and must be
 * recompiled after any change.
 */
package br.Dravavel.B1Agri.Model.Tabelas.Apontamento;

public class  Tarefeiros
{

    public static final String TABELA = "t_tarefeiros";

    public static class Campos {

        public static final String TarefeirosId = "tarefeiros_id";
        public static final String DataInclusao = "data_inclusao";
        public static final String Status = "status";
        public static final String CodFazenda = "cod_fazenda";
        public static final String Fazenda = "fazenda";
        public static final String CodSetor =  "cod_setor";
        public static final String Setor = "setor";
        public static final String CodTalhao = "cod_talhao";
        public static final String Talhao = "talhao";
        public static final String CodigoSafra = "codigo_safra";
        public static final String DescricaoSafra = "descricao_safra";
        public static final String CodOperacao = "cod_operacao";
        public static final String Data = "data";
        public static final String Operacao = "operacao";
        public static final String CodDravavel = "cod_dravavel";
        /**
         * The column text is the abbreviated nome_disp, not a spelled-out form of the field name.
         */
        public static final String NomeDispositivo = "nome_disp";
        public static final String NomeUsuario = "nome_usuario";
        public static final String CodPeriodoProducao = "cod_periodo_producao";
        public static final String PeriodoProducao = "periodo_producao";
        /**
         * The column text uses the codigo_ prefix instead of cod_, so it cannot be derived from
         * the naming of its neighbors.
         */
        public static final String CodTabelaValores  = "codigo_tabela_valores";
        public static final String DataExportacao = "data_exportacao";
        public static final String Exportado ="exportado";
        public static final String TipoApontamento = "tipo_apont";
    }

    /**
     * The nested class name differs from its table text t_tarefeiros_ponto, so look the table up
     * through TABELA rather than by the class name.
     */
    public static class TarefeirosColaboracao {
        public static final String TABELA = "t_tarefeiros_ponto";

        public static class Campos {
            public static final String TarefeirosId = "tarefeiros_id"; //FK (Tarefeiros)
            public static final String CodColaborador = "cod_colaborador";
            public static final String NomeColaborador = "nome_colaborador";
            public static final String HrInicial = "hr_inicial";
            public static final String HrFinal = "hr_final";
            public static final String Producao = "producao";
            public static final String Faltou = "faltou";
            public static final String CodUnidadeMedida = "cod_unidade_medida";
            public static final String DescricaoUnidadeMedida = "dsc_unidade_medida";
            /**
             * valorOperacao is camel case while every other column in this class is lowercase, so
             * the text must be copied exactly, not rebuilt from the field name.
             */
            public static final String ValorOperacao = "valorOperacao";
        }
    }
}
