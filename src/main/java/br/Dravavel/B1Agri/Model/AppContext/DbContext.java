/*
 * Defines the app's single SQLite database file, builds its schema step by step, and gives the
 * rest of the app its table names. The open helper's onCreate builds the base tables and then
 * calls onUpgrade from version 0. A fresh install and an older install therefore run the same
 * ordered chain of versioned steps, each made from the SQL string constants declared above them.
 * The nested Cadastro and Apontamentos classes hold table names as literals. Apontamentos also
 * maps display labels to record tables and queries each one for the current user's entries from
 * the last seven days, while ApagaConteudoDoDb empties a fixed list of reference tables but keeps
 * their schema.
 */
package br.Dravavel.B1Agri.Model.AppContext;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.MicroFramework.Generator;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes.Alimentacao;
import br.Dravavel.B1Agri.Model.Cadastros.Racao;
import br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao.Parametros;
import br.Dravavel.B1Agri.Model.Identity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Open helper for the file named by NOME_BANCO. SQLiteOpenHelper calls onCreate when the file has
 * no stored schema version, and onUpgrade when the stored version is lower than the one given to
 * the constructor. Both run inside the helper's transaction, and the helper stores the new version
 * only when they return without throwing.
 */
public class DbContext extends SQLiteOpenHelper {
    /**
     * Read only by the error Toast in onCreate. The no-argument constructor leaves it null.
     */
    private Context context;

    /**
     * Nothing is opened here. The helper opens or creates the file on the first
     * getReadableDatabase or getWritableDatabase call, and compares the stored version with
     * Parametros.getVersaoDb() to choose onCreate, onUpgrade or neither.
     */
    public DbContext(Context context) {
        super(context, DbContext.NOME_BANCO, null, Parametros.getVersaoDb());
        this.context = context;
    }

    /**
     * Hands the superclass no file name, no factory and version 0, and leaves context null.
     */
    public DbContext() {
        super(null, null, null, 0);
    }

    /**
     * File name used both by the helper constructor and by ApontamentosRecentes, which opens the
     * file directly with openOrCreateDatabase. Both must name the same file for the recent-records
     * query to see the tables this helper builds.
     */
    public static final String NOME_BANCO = "bd_dravavel";

    /**
     * Both statements run in the version-12 step, after lbr_cultura and lbr_variedade were created
     * in the version-10 step. Like every ADD COLUMN here without a DEFAULT, they leave NULL in the
     * new REAL column on rows already stored.
     */
    public static final String ALTER_TABLE_CADASTRO_VARIEDADE_CULTURA = "ALTER TABLE lbr_cultura add column equivalencia REAL";
    public final static String ALTER_TABLE_CADASTRO_VARIEDADE       = "ALTER TABLE lbr_variedade add column pesograo REAL";


    /**
     * Run in the version-10 step on t_abastecimentos, which onCreate builds, so it applies to
     * fresh and upgraded installs alike.
     */
    public static final String ALTER_TABLE_PERIODO_PRODUCAO = "ALTER TABLE t_abastecimentos add column periodo_producao TEXT";

    /**
     * Run in the version-5 step against the t_sincronizacao that the version-3 step recreated.
     * Each constant holds exactly one statement because execSQL runs a single statement; the
     * trailing semicolon is accepted.
     */
    private static final String ADD_COLUMN_TIPO_SINCRONIZACAO = "ALTER TABLE t_sincronizacao ADD COLUMN tipo INTEGER;";
    private static final String ADD_COLUMN_URL_SINCRONIZACAO =  "ALTER TABLE t_sincronizacao ADD COLUMN url TEXT;";

    /**
     * Run in the version-9 step right after the tarefeiros status column. Both share one try
     * block, so if the status ALTER fails this one is never reached.
     */
    private static final String ADD_COLUMN_NFC_COLAB = "ALTER TABLE t_colaborador ADD COLUMN nmr_pulseira_nfc TEXT;";

    //append em versão = 2
    private static final String ADD_COLUMN_TRANSFERENCIACOMBUSTIVEL_DATA_INCLUSAO = "ALTER TABLE t_transferencia_combustivel ADD COLUMN  data_inclusao INTEGER;";
    /**
     * These t_abastecimentos columns are added in the version-2 step, after the transferência
     * column. The COLUMN_ constants further down spell the same names, so renaming a column means
     * changing both places.
     */
    private static final String ADD_COLUMN_ABASTECIMENTO_CALIBRAGEM_PNEUS = "ALTER TABLE t_abastecimentos ADD COLUMN  calibragem_pneu INTEGER;";
    private static final String ADD_COLUMN_ABASTECIMENTO_REAPERTO_RODAS = "ALTER TABLE t_abastecimentos ADD COLUMN  reaperto_rodas INTEGER;";
    private static final String ADD_COLUMN_ABASTECIMENTO_VERIFICACAO_AGUA = "ALTER TABLE t_abastecimentos ADD COLUMN  verificacao_agua INTEGER;";
    private static final String ADD_COLUMN_ABASTECIMENTO_VERIFICACAO_OLEO = "ALTER TABLE t_abastecimentos ADD COLUMN  verificacao_oleo INTEGER;";
    private static final String ADD_COLUMN_ABASTECIMENTO_VAZAMENTOS = "ALTER TABLE t_abastecimentos ADD COLUMN  vazamentos INTEGER;";
    private static final String ADD_COLUMN_ABASTECIMENTO_RUIDOS = "ALTER TABLE t_abastecimentos ADD COLUMN  ruidos INTEGER;";
    private static final String ADD_COLUMN_ABASTECIMENTO_ALERTA_EQUIPE_MANUTENCAO = "ALTER TABLE t_abastecimentos ADD COLUMN  alerta_equipe_manutencao INTEGER;";
    private static final String ADD_COLUMN_ABASTECIMENTO_OS_INTERNA =  "ALTER TABLE t_abastecimentos ADD COLUMN  os_interna TEXT;";
    private static final String ADD_COLUMN_ABASTECIMENTO_RESPONSAVEL = "ALTER TABLE t_abastecimentos ADD COLUMN  responsavel TEXT;";

    /**
     * The version-19 step runs these in this order against t_tarefeiros_ponto and t_tarefeiros
     * from onCreate and lbr_tarefeiros_operacao from the version-3 step. That table's earlier step
     * must have succeeded for the operação ALTER to work.
     */
    public final static String ADD_COLUMN_CODIGO_UNIDADE_MEDIDA_TAREFEIROS_PONTO     = "ALTER TABLE t_tarefeiros_ponto ADD COLUMN cod_unidade_medida TEXT;";
    public final static String ADD_COLUMN_DESCRICAO_UNIDADE_MEDIDA_TAREFEIROS_PONTO  = "ALTER TABLE t_tarefeiros_ponto ADD COLUMN dsc_unidade_medida TEXT;";
    public final static String ADD_COLUMN_DESCRICAO_SAFRA_TAREFEIROS                 = "ALTER TABLE t_tarefeiros ADD COLUMN descricao_safra TEXT;";
    public final static String ADD_COLUMN_CODIGO_SAFRA_TAREFEIROS                    = "ALTER TABLE t_tarefeiros ADD COLUMN codigo_safra TEXT;";
    public final static String ADD_COLUMN_OPERACOES_TAREFEIRO_CODIGO_UNIDADE_MEDIDA  = "ALTER TABLE lbr_tarefeiros_operacao ADD COLUMN unidade_medida TEXT;";
    /**
     * Leaves the INTEGER numero_fogo column of lbr_pneu in place and adds a separate TEXT column,
     * because SQLite's ADD COLUMN cannot change an existing column's type. lbr_pneu must already
     * exist, which the second version-18 block ensures before the version-19 step runs this.
     */
    public final static String ADD_COLUMN_NUMERO_FOGO_STRING_PNEU                    = "ALTER TABLE lbr_pneu ADD COLUMN numero_fogo_new TEXT;";
    /**
     * Targets lbr_tarefeiros, the reference table from the version-3 step, not the t_tarefeiros
     * record table from onCreate.
     */
    public final static String ADD_COLUMN_TAREFEIRO_SERVICOS_DESCRICAO               = "ALTER TABLE lbr_tarefeiros ADD COLUMN descricao TEXT;";
    /**
     * Run in the version-10 step after t_boletim_colheita is created in that same step. Reversing
     * the two would make this ALTER fail.
     */
    private static final String ADD_COLUMN_APONTAMENTO_BOLETIM_COLHEITA_NOME_USUARIO = "ALTER TABLE t_boletim_colheita ADD COLUMN nome_usuario TEXT;";
    /**
     * Run in the version-21 step, the last one in onUpgrade. It needs t_ordem_servico_oficina from
     * the version-12 step.
     */
    public final static String ADD_COLUMN_SERVICOS_OFICINA_ENCERRAR                  = "ALTER TABLE t_ordem_servico_oficina ADD COLUMN encerrar TEXT;";
    /**
     * Version-14 step; the space after the semicolon does not disturb execSQL. It alters the table
     * created in the version-10 step.
     */
    public final static String ALTER_TABLE_BOLETIM_COLHEITA_TIPO_COLHEITA            = "ALTER TABLE t_boletim_colheita ADD COLUMN codigo_tipo_colheita TEXT; ";
    /**
     * Adds data_operacao as TEXT to the colaboradores child table that onCreate builds (version-14
     * step).
     */
    public final static String ALTER_TABLE_COLAB_OP_AGRICOLA                         = "ALTER TABLE t_operacoes_agricolas_colaboradores ADD COLUMN data_operacao TEXT ;";
    /**
     * These three t_morte columns are added in the version-15 step in the order responsável,
     * localização, tipo de manejo, which differs from their declaration order. A failure on the
     * first skips the other two.
     */
    public static final String ADD_COLUMN_APT_MORTE_LOCALIZACAO = "ALTER TABLE t_morte ADD COLUMN cod_localizacao TEXT;";
    public static final String ADD_COLUMN_APT_MORTE_RESPONSAVEL = "ALTER TABLE t_morte ADD COLUMN cod_responsavel TEXT;";
    public static final String ADD_COLUMN_APT_MORTE_TIPO_MANEJO = "ALTER TABLE t_morte ADD COLUMN tipo_manejo TEXT;";
    /**
     * Version-15 step. With entrenos_brocados in version 12 and numero_ponto in version 20, it
     * extends the t_apt_fitossanidade_itens table that onCreate builds.
     */
    public final static String ADD_COLUMN_FITOSSAINIDADE_IMG_LINK                    = "ALTER TABLE t_apt_fitossanidade_itens ADD COLUMN link_image TEXT;";
    /**
     * Adds code_pasto to lbr_item, which exists only from the version-4 step on. The version-12
     * step that runs this therefore depends on that earlier step having succeeded.
     */
    public static final String ADD_COLUMN_CADASTRO_ITEM = "ALTER TABLE lbr_item ADD COLUMN code_pasto TEXT;";
    /**
     * Version-12 step. The disponivel_para, modelo and placa columns of t_equipamento follow in
     * the version-13 step.
     */
    public static final String ADD_COLUMN_EQUIPAMENTO_IMPLEMENTO = "ALTER TABLE t_equipamento ADD COLUMN implemento TEXT;";
    public static final String ADD_COLUMN_FITOSSAINIDADE_ENTRENOS_BROCADOS = "ALTER TABLE t_apt_fitossanidade_itens ADD COLUMN entrenos_brocados TEXT;";
    /**
     * Version-13 step, executed after lbr_animal is created earlier in the same try block. Moving
     * it above that CREATE would make it fail and skip the rest of the block.
     */
    public static final String ALTER_TABLE_ANIMAL_CODIGO_MANEJO = "ALTER TABLE lbr_animal ADD COLUMN codigo_manejo TEXT; ";
    /**
     * Runs last in the version-13 block, after t_atividade_individual_pecuaria is created earlier
     * in it.
     */
    public static final String ALTER_TABLE_APT_INDIVIDUAL_PECU_CODIGO_MANEJO = "ALTER TABLE t_atividade_individual_pecuaria ADD COLUMN codigo_manejo TEXT; ";
    /**
     * Version-15 step: adds manejo to lbr_animal next to the codigo_manejo column from version 13.
     */
    public static final String ADD_COLUMN_ANIMAL_TIPO_MANEJO = "ALTER TABLE lbr_animal ADD COLUMN manejo TEXT;";
    public static final String ADD_COLUMN_FITOSSAINIDADE_NUMERO_PONTO = "ALTER TABLE t_apt_fitossanidade_itens ADD COLUMN numero_ponto TEXT;";
    /**
     * Version-4 step, run after the requisição tables in the same block.
     */
    private static final String ADD_COLUMN_CADASTRO_FAZENDA_EMAIL_RESPONSAVEL = "ALTER TABLE t_fazenda ADD COLUMN email_responsavel TEXT;";
    /**
     * Version-3 step on t_setor from onCreate. The talhão and ponto columns of the same kind
     * follow later in that block.
     */
    private static final String ADD_COLUMN_CADASTRO_CODIGO_FAZENDA_SETOR = "ALTER TABLE t_setor ADD COLUMN codigo_fazenda TEXT;";
    /**
     * First statement of the version-6 block. If it fails, the tables generated from Racao and
     * Alimentacao in that block are not created either.
     */
    private static final String ADD_COLUMN_COD_FAZENDA_CURRAL = "ALTER TABLE t_curral ADD COLUMN cod_fazenda TEXT;";
    /**
     * Version-12 step, the second t_curral column after cod_fazenda from version 6.
     */
    public static final String ADD_COLUMN_ORDEM_TRATO_CURRAL = "ALTER TABLE t_curral ADD COLUMN ordem_trato TEXT;";
    /**
     * Version-3 step, on t_fases from onCreate.
     */
    private static final String ADD_COLUMN_CADASTRO_LINE_ID_FASES = "ALTER TABLE t_fases ADD COLUMN line_id TEXT ;";
    /**
     * Run in the version-7 step, which has no try block. An error here leaves onUpgrade instead of
     * being logged and skipped as in most other steps.
     */
    private static final String ADD_COLUMN_DATA_EXPORTACAO_REQUISICAO_COMPRA = "ALTER TABLE apt_requisicao_compra ADD COLUMN data_exportacao INTEGER;";
    private static final String ADD_COLUMN_CADASTRO_CODIGO_FAZENDA_TALHAO = "ALTER TABLE t_talhao ADD COLUMN codigo_fazenda TEXT;";
    private static final String ADD_COLUMN_CADASTRO_CODIGO_FAZENDA_PONTO = "ALTER TABLE t_ponto ADD COLUMN codigo_fazenda TEXT;";
    /**
     * Version-3 step; this code column is INTEGER, while most code columns in the schema are TEXT.
     */
    private static final String ADD_COLUMN_APONTAMENTOS_TARFEEIROS_TABELA_VALORES = "ALTER TABLE t_tarefeiros ADD COLUMN codigo_tabela_valores INTEGER;";
    private static final String ADD_COLUMN_CNPFCPF_LICENCIAMENTO = "ALTER TABLE t_licenca ADD COLUMN cnpf_cpf TEXT;";
    /**
     * DEFAULT 0 gives every licence row already stored the value 0 rather than NULL in the new
     * column.
     */
    private static final String ADD_COLUMN_PERMITIR_LOGIN_LICENCIAMENTO = "ALTER TABLE t_licenca ADD COLUMN permitir_login INTEGER DEFAULT 0;";
    private static final String ADD_COLUMN_STATUS_TAREFEIROS = "ALTER TABLE t_tarefeiros ADD COLUMN status TEXT;";



    /**
     * Created in the version-4 step. IF NOT EXISTS makes each CREATE in this class a no-op when
     * the table is already present. The ALTER statements, by contrast, fail when their column
     * already exists.
     */
    private static final String ADD_TABELA_CADASTRO_ITEM = "CREATE TABLE IF NOT EXISTS lbr_item (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT, descricao TEXT);";
    /**
     * Parent of the item table declared next, which refers back through requisicao_compra_id. The
     * version-7 step adds data_exportacao to this table.
     */
    private static final String ADD_TABELA_APONTAMENTO_REQUISICAOCOMPRA = "CREATE TABLE IF NOT EXISTS apt_requisicao_compra (requisicao_compra_id  INTEGER PRIMARY KEY AUTOINCREMENT, prioridade TEXT,fazenda TEXT, data TEXT, usuario TEXT,exportado TEXT);";
    private static final String ADD_TABELA_APONTAMENTO_REQUISICAOCOMPRA_ITENS = "CREATE TABLE IF NOT EXISTS apt_requisicao_compra_itens (_id INTEGER PRIMARY KEY AUTOINCREMENT,  requisicao_compra_id INTEGER, codigo TEXT, descricao TEXT, quantidade INTEGER);";

    /**
     * Built by concatenation into a single statement with no trailing semicolon; created in the
     * version-10 step.
     */
    private static final String ADD_TABLE_CADASTRO_VARIEDADE = "" +
            "    CREATE TABLE IF NOT EXISTS lbr_variedade (" +
            " _id  INTEGER PRIMARY KEY AUTOINCREMENT, "+
            " codigo TEXT, "+
            " descricao TEXT"+")";

    /**
     * code_variedade_id is TEXT. The version-12 step later adds equivalencia REAL to this table.
     */
    private static final String ADD_TABLE_CADASTRO_VARIEDADE_CULTURA = "" +
            "    CREATE TABLE IF NOT EXISTS lbr_cultura (" +
            " _id  INTEGER PRIMARY KEY AUTOINCREMENT, "+
            " codigo TEXT, "+
            " descricao TEXT, "+
            " code_variedade_id TEXT, "+
            " cultura_perene INTEGER"+")";


    /**
     * Version-12 step; cod_variedade is TEXT, like codigo in lbr_variedade.
     */
    public static final String ADD_TABLE_CADASTRO_VARIEDADE_ESTADIO = " CREATE TABLE IF NOT EXISTS lbr_variedade_estadio ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  estadio TEXT,  descricao TEXT , cod_variedade TEXT)";

    public static final String ADD_TABLE_CADASTRO_INDICACAO_AVALIACAO_CULTURA = " CREATE TABLE IF NOT EXISTS lbr_indicacao_avaliacao_cultura ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  code TEXT, name TEXT , avaliacao TEXT, cod_cultura TEXT)";
    /**
     * Version-12 step. This table is named in Cadastro but not in the list ApagaConteudoDoDb
     * clears, so its rows survive that call.
     */
    public static final String ADD_TABLE_CADASTRO_GERMINACAO = " CREATE TABLE IF NOT EXISTS lbr_germinacao_da_planta ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  nome TEXT , avaliacao TEXT, medicao TEXT)";

    /**
     * Version-11 step. Every code column here is INTEGER, while the fazenda, setor and talhão
     * codes elsewhere in the schema are TEXT.
     */
    public static final String ADD_TABLE_CADASTRO_RECOMENDACAOTECNICA = "CREATE TABLE IF NOT EXISTS  lbr_recomendacao_tecnica (_id  INTEGER PRIMARY KEY AUTOINCREMENT, numero INTEGER , cod_fazenda INTEGER , cod_periodo_producao INTEGER , cod_setor INTEGER , cod_operacao INTEGER , cod_talhao INTEGER )";
    /**
     * Last statement of the version-12 block, so any earlier failure in that block leaves this
     * table uncreated.
     */
    public static final String ADD_TABLE_CADASTRO_PARAMETROSPECU     = "CREATE TABLE IF NOT EXISTS lbr_parametros_pecu (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , nota REAL , valor_ajuste REAL )";


    /**
     * Version-11 step, run after the recomendação técnica table in the same try block.
     */
    public static final String ADD_TABLE_CADASTRO_PARAMETRO_SISTEMA = "CREATE TABLE IF NOT EXISTS  lbr_parametro_sistema (_id  INTEGER PRIMARY KEY AUTOINCREMENT, permitir_periodo_producao INTEGER , operacao_obrigatoria INTEGER , filtrar_equipamento_por_fazenda INTEGER )";

    /**
     * The five maintenance reference tables are created at the start of the version-12 block,
     * ahead of the oficina service-order tables in the same block.
     */
    public static final String ADD_TABLE_CADASTRO_CLASSE_MANUTENCAO = "CREATE TABLE IF NOT EXISTS   lbr_classe_manutencao (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , descricao TEXT )";
    public static final String ADD_TABLE_CADASTRO_OPERACAO_MANUTENCAO = "CREATE TABLE IF NOT EXISTS  lbr_operacao_manutencao (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , tempo_previsto TEXT, valor_hora REAL, descricao TEXT )";
    public static final String ADD_TABLE_CADASTRO_MOTIVO_ENTRADA_MANUTENCAO = "CREATE TABLE IF NOT EXISTS  lbr_motivo_entrada_manutencao (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , descricao TEXT )";
    public static final String ADD_TABLE_CADASTRO_BOX_OFICINA = "CREATE TABLE IF NOT EXISTS  lbr_box_oficina (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , descricao TEXT, codigo_fazenda TEXT, codigo_mecanico_responsavel TEXT )";
    public static final String ADD_TABLE_CADASTRO_EQUIPAMENTO_SISTEMA_VEICULAR = "CREATE TABLE IF NOT EXISTS  lbr_equipamento_sistema_veicular (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , descricao TEXT , cod_equipamento TEXT)";
    /**
     * t_safra is a different table from t_safras, which onCreate creates. Cadastro.Safra and the
     * clear list both name t_safra.
     */
    public static final String ADD_TABLE_CADASTRO_SAFRA =  "CREATE TABLE IF NOT EXISTS t_safra (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , descricao TEXT )";
    public static final String ADD_TABLE_CADASTRO_DEPOSITOS =  "CREATE TABLE IF NOT EXISTS t_depositos (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , descricao TEXT )";
    /**
     * Version-12 step. Named in Cadastro, but absent from the clear list.
     */
    public final static String ADD_TABLE_CADASTRO_DE_INTERVALO_RETORNO =  " CREATE TABLE IF NOT EXISTS t_intervalo_retorno ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  intervalo INTEGER)";
    /**
     * Version-17 step, created after the GTA table in the same block.
     */
    public static final String ADD_TABLE_CADASTRO_LOTE_PECUARIO = "CREATE TABLE IF NOT EXISTS lbr_lote_pecuario ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT,  cod_cadastro TEXT,  quantidade_ideal INTEGER,  cod_rebanho TEXT,  dsc_rebanho TEXT,  cod_raca TEXT,  dsc_raca TEXT,  cod_categoria TEXT,  dsc_categoria TEXT); ";

    /**
     * Child table keyed by morte_id TEXT, the same type as the morte_id column on t_morte; created
     * in the version-12 step.
     */
    public static final String ADD_TABLE_IMG_MORTES = "CREATE TABLE IF NOT EXISTS t_apt_morte_imagem_links (" +
            "_id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "url_imagem TEXT , " +
            "morte_id TEXT " +
            ")";

    /**
     * Column names for the version-2 columns of t_abastecimentos and t_transferencia_combustivel.
     * Each must match the name in its ALTER statement above.
     */
    private static final String COLUMN_TRANSFERENCIACOMBUSTIVEL_DATA_INCLUSAO = "data_inclusao";
    public static final String COLUMN_ABASTECIMENTO_CALIBRAGEM_PNEUS = "calibragem_pneu";
    public static final String COLUMN_ABASTECIMENTO_REAPERTO_RODAS = "reaperto_rodas";
    public static final String COLUMN_ABASTECIMENTO_VERIFICACAO_AGUA = "verificacao_agua";
    public static final String COLUMN_ABASTECIMENTO_VERIFICACAO_OLEO = "verificacao_oleo";
    public static final String COLUMN_ABASTECIMENTO_VAZAMENTOS = "vazamentos";
    public static final String COLUMN_ABASTECIMENTO_RUIDOS = "ruidos";
    public static final String COLUMN_ABASTECIMENTO_ALERTA_EQUIPE_MANUTENCAO = "alerta_equipe_manutencao";
    public static final String COLUMN_ABASTECIMENTO_OS_INTERNA = "os_interna";
    public static final String COLUMN_ABASTECIMENTO_RESPONSAVEL = "responsavel";

    /**
     * Drops without IF EXISTS. If t_sincronizacao is absent, the version-3 block stops at this
     * first statement; if it is present, any stored sync rows are discarded with it.
     */
    private static final String DROP_ANTIGA_TABLE_SINCRONIZACAO = "DROP TABLE t_sincronizacao;";

    /**
     * Version-3 step; codigo_tarefeiro is INTEGER here while codigo in lbr_tarefeiros is TEXT.
     */
    private static final String ADD_TABLE_CADASTRO_TAREFEIROS_OPERACAO       =    "    CREATE TABLE IF NOT EXISTS lbr_tarefeiros_operacao (" +
                                                                        "_id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                        "codigo_operacao TEXT," +
                                                                        "valor_unitario REAL, " +
                                                                        "codigo_fazenda TEXT, " +
                                                                        "codigo_setor TEXT, " +
                                                                        "codigo_talhao TEXT, " +
                                                                        "codigo_tarefeiro INTEGER);";

    /**
     * Both text columns are NOT NULL, so every insert into this table must supply codigo and
     * descricao.
     */
    private static final String ADD_TABLE_CADASTRO_ELEMENTOCLIMATICO = "    CREATE TABLE IF NOT EXISTS lbr_elemento_climatico(            _id  INTEGER PRIMARY KEY AUTOINCREMENT,            codigo   TEXT NOT NULL,             descricao TEXT NOT NULL              );";

    /**
     * Recreates t_sincronizacao after the drop with only fazenda and token besides _id. The
     * version-5 step adds tipo and url, so a fresh install ends with _id, fazenda, token, tipo and
     * url, not the endereco and banco columns onCreate first gave it.
     */
    private static final String ALTER_TABLE_SINCRONIZACAO = "CREATE TABLE IF NOT EXISTS  t_sincronizacao ( " +
                                                            "_id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                            "fazenda TEXT, " +
                                                            "token TEXT " +
                                                            ")";

    /**
     * Version-3 step; descricao is added to this table in version 19.
     */
    private static final String ADD_TABLE_CADASTRO_TAREFEIROS = "CREATE TABLE IF NOT EXISTS lbr_tarefeiros(            _id    INTEGER PRIMARY KEY AUTOINCREMENT,             codigo  TEXT,            codigo_periodo_producao TEXT    )";

    /**
     * periodo_producao_id is INTEGER NOT NULL, so each row must name its period.
     */
    private static final String ADD_TABLE_CADASTRO_PERIODO_PRODUCAO_TALHAO = "    CREATE TABLE IF NOT EXISTS t_periodo_prod_talhao (_id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "periodo_producao_id INTEGER NOT NULL, " +
            "talhao TEXT," +
            "area_util REAL, " +
            "area_planejada REAL, " +
            "area_planta REAL, " +
            "cod_variedade TEXT);";

    /**
     * Version-10 step, which has no try block. nome_usuario is added in the same step and
     * codigo_tipo_colheita in version 14.
     */
    private static final String ADD_TABLE_APONTAMENTO_BOLETIM_COLHEITA =    "    CREATE TABLE IF NOT EXISTS t_boletim_colheita (_id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                            " boletim_colheita_id TEXT, " +
                                                                            " code_fazenda TEXT, " +
                                                                            " numero INTEGER, " +
                                                                            " code_periodo_producao TEXT, " +
                                                                            " code_talhao TEXT," +
                                                                            " code_setor TEXT, " +
                                                                            " code_variedade TEXT, " +
                                                                            " data_inicio INTEGER, " +
                                                                            " data_fim INTEGER, " +
                                                                            " data_inclusao INTEGER, " +
                                                                            " hora_inicio TEXT, " +
                                                                            " hora_fim TEXT, " +
                                                                            " exportado TEXT, " +
                                                                            " data_exportacao INTEGER, " +
                                                                            " observacoes TEXT, " +
                                                                            " area_colhida TEXT, " +
                                                                            " estimativa_un_ha TEXT, "+
                                                                            " nome_disp TEXT " +
                                                                        ");";

    /**
     * boletim_colheita_id is INTEGER in this child table and in the equipamentos one, but TEXT in
     * t_boletim_colheita.
     */
    private static final String ADD_TABLE_APONTAMENTO_BOLETIM_COLHEITA_COLABORADORES = "    CREATE TABLE IF NOT EXISTS t_boletim_colheita_colaboradores (" +
                                                                                        " _id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                                        " boletim_colheita_id INTEGER, " +
                                                                                        " hora_inicial TEXT, " +
                                                                                        " hora_final TEXT, " +
                                                                                        " code_colaborador TEXT, " +
                                                                                        " code_equipamento TEXT )";

    private static final String ADD_TABLE_APONTAMENTO_BOLETIM_COLHEITA_EQUIPAMENTOS =
            "    CREATE TABLE IF NOT EXISTS t_boletim_colheita_equipamentos ( _id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
            " boletim_colheita_id INTEGER, " +
            " code_equipamento TEXT, " +
            " code_implemento TEXT, " +
            " code_implemento2 TEXT, " +
            " code_implemento3 TEXT, " +
            " horimetro_inicial INTEGER, " +
            " horimetro_final INTEGER)";

    /**
     * Created last in the second version-18 block; numero_fogo_new is added in version 19.
     */
    public static final String ADD_TABLE_CADASTRO_PNEU = "CREATE TABLE IF NOT EXISTS lbr_pneu ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT,  cod_equipamento TEXT,  status TEXT,  posicao TEXT,  lonas INTEGER,  vidas INTEGER,  codSituacao_pneu TEXT,  dscSituacao_pneu TEXT,  numero_fogo INTEGER,  cod_modelo TEXT,  marca TEXT); ";
    public static final String ADD_TABLE_CADASTRO_SITUACAO_PNEU = "CREATE TABLE IF NOT EXISTS lbr_situacao_pneu ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    public static final String ADD_TABLE_CADASTRO_POSICAO_PNEU = "CREATE TABLE IF NOT EXISTS lbr_posicao_pneus ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    public static final String ADD_TABLE_CADASTRO_UNIDADE_MEDIDA = "CREATE TABLE IF NOT EXISTS lbr_unidade_medida ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    public static final String ADD_TABLE_CADASTRO_MODELO_PNEU = "CREATE TABLE IF NOT EXISTS lbr_modelo_pneu ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  modelo TEXT,  calibragem_padrao REAL); ";
    public static final String ADD_TABLE_CADASTRO_MOTIVO_ELIMINCAO_PNEU = "CREATE TABLE IF NOT EXISTS lbr_motivo_eliminacao_pneu ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    /**
     * The table name lbr_motivo_padara is repeated as a literal in Cadastro.MotivoParada and in
     * the clear list, so all three must change together.
     */
    public static final String ADD_TABLE_CADASTRO_MOTIVO_PARADA = "CREATE TABLE IF NOT EXISTS lbr_motivo_padara ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";

    public static final String ADD_TABLE_CADASTRO_REFEITORIO = "CREATE TABLE IF NOT EXISTS lbr_refeitorio ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT,  cod_fazenda TEXT); ";
    public static final String ADD_TABLE_CADASTRO_ROTAS = "CREATE TABLE IF NOT EXISTS lbr_rotas ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT,  distancia_total REAL); ";
    public static final String ADD_TABLE_CADASTRO_ENDERECO = "CREATE TABLE IF NOT EXISTS lbr_endereco ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  endereco TEXT,  cod_pn TEXT); ";
    public static final String ADD_TABLE_CADASTRO_FORMA_PAGAMENT = "CREATE TABLE IF NOT EXISTS lbr_forma_pagamento ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    public static final String ADD_TABLE_CADASTRO_CONDICAO_PAGAMENTO = "CREATE TABLE IF NOT EXISTS lbr_cond_pagamento ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    public static final String ADD_TABLE_CADASTRO_VENDEDORES_COMPRADORES = "CREATE TABLE IF NOT EXISTS lbr_vend_compr ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    /**
     * Creates lbr_faixa_preco_animal, the same literal as Cadastro.FaixaPrecoAnimal.
     */
    public static final String ADD_TABLE_CADASTRO_CATEGORIAS = "CREATE TABLE IF NOT EXISTS lbr_faixa_preco_animal ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  cod_categoria TEXT,  dsc_categoria TEXT,  padrao REAL,  comercial REAL,  ruim REAL); ";
    public static final String ADD_TABLE_CADASTRO_CATEGORIA_ANIMAL = "CREATE TABLE IF NOT EXISTS lbr_categoria_animal ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    public static final String ADD_TABLE_CADASTRO_RACA_ANIMAL = "CREATE TABLE IF NOT EXISTS lbr_raca ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    public static final String ADD_TABLE_CADASTRO_TABELA_COTACAO = "CREATE TABLE IF NOT EXISTS lbr_tabela_cotacao ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT); ";
    /**
     * Version-17 step; its category table follows last in the same block.
     */
    public static final String ADD_TABLE_CADASTRO_GTA_ENTRADA_ANIMAL = "CREATE TABLE IF NOT EXISTS lbr_gta_entrada_animal ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  cod_fazenda TEXT,  machos INTEGER,  femeas INTEGER,  numero_gta TEXT,  cod_fornecedor TEXT,  cod_neg_compra TEXT,  status TEXT,  temporaria TEXT ); ";
    public static final String ADD_TABLE_CADASTRO_GTA_CATEGORIA = "CREATE TABLE IF NOT EXISTS lbr_gta_entrada_categoria_animais ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  codigo_gta_entrada TEXT,  codigo TEXT,  cod_categoria TEXT,  dsc_categoria TEXT,  faixa_idade TEXT,  machos INTEGER,  femeas INTEGER ); ";
    public static final String ADD_TABLE_CADASTRO_MOTORISTA = "CREATE TABLE IF NOT EXISTS lbr_motorista ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  nome TEXT,  categoria TEXT,  numeroCarteira TEXT ); ";
    public static final String ADD_TABLE_CADASTRO_FILIAIS = "CREATE TABLE IF NOT EXISTS lbr_filiais ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT,  endereco TEXT ); ";
    public static final String ADD_TABLE_CADASTRO_PARCEIRO_NEGOCIOS = "CREATE TABLE IF NOT EXISTS lbr_parceiros_negocios ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT ); ";
    public static final String ADD_TABLE_CADASTRO_TIPO_CAMINHAO = "CREATE TABLE IF NOT EXISTS lbr_tipo_caminhao ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT ); ";
    public static final String ADD_TABLE_CADASTRO_TIPO_COLHEITA = "CREATE TABLE IF NOT EXISTS lbr_tipo_colheita ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT,  tipo_colheita TEXT ); ";
    public static final String ADD_TABLE_CADASTRO_POSTO_METERIOLOGICO_POR_TALHAO = "CREATE TABLE IF NOT EXISTS lbr_posto_met_por_talhao ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT,  code_talhao TEXT ); ";
    /**
     * Version-15 step. It is a separate table from lbr_parametros_pecu, which the version-12 step
     * creates.
     */
    public static final String ADD_TABLE_PARAMETROS_PECUARIA_NOVO = "CREATE TABLE IF NOT EXISTS lbr_parametros_pecuaria ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  metodologia_leitura TEXT ); ";
    public static final String ADD_TABLE_CADASTRO_CONFINAMENTO = "CREATE TABLE IF NOT EXISTS lbr_confinamento ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  codigo TEXT,  descricao TEXT ); ";
    public static final String ADD_TABLE_CADASTRO_INSUMO_PECU = "CREATE TABLE IF NOT EXISTS lbr_insumo_pecuario (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , descricao TEXT , item_id TEXT )";
    public static final String ADD_TABLE_CADASTRO_ENFERMIDADE = "CREATE TABLE IF NOT EXISTS lbr_enfermidade (_id  INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT , descricao TEXT ) ";
    public static final String ADD_TABLE_CADASTRO_PROTOCOLO_SANITARIO = "CREATE TABLE IF NOT EXISTS lbr_protocolo_sanitario(_id INTEGER PRIMARY KEY AUTOINCREMENT,codigo TEXT ,descricao TEXT )";
    public static final String ADD_TABLE_CADASTRO_ESPECIE = "CREATE TABLE IF NOT EXISTS lbr_especie(_id INTEGER PRIMARY KEY AUTOINCREMENT,codigo TEXT ,descricao TEXT )";

    /**
     * Version-10 step, on t_operacao from onCreate.
     */
    public static final String ADD_COLUMN_CADASTRO_OPERACAO_REFCOLHEITA = "ALTER TABLE t_operacao ADD COLUMN refcolheita TEXT;";

    /**
     * These five t_leitura_cocho columns run in the version-16 step, after the three curral
     * columns, in the order confinamento, metodologia, turno, responsável, trato.
     */
    public static final String ADD_COLUMN_LEITURA_COCHO_CONFINAMENTO = "ALTER TABLE t_leitura_cocho ADD COLUMN cod_confinamento TEXT;";
    public static final String ADD_COLUMN_LEITURA_COCHO_TURNO = "ALTER TABLE t_leitura_cocho ADD COLUMN turno_leitura TEXT;";
    public static final String ADD_COLUMN_LEITURA_COCHO_RESPONSAVEL = "ALTER TABLE t_leitura_cocho ADD COLUMN cod_responsavel TEXT;";
    public static final String ADD_COLUMN_LEITURA_TIPO_METODOLOGIA = "ALTER TABLE t_leitura_cocho ADD COLUMN metodologia TEXT;";
    public static final String ADD_COLUMN_LEITURA_COCHO_TRATO = "ALTER TABLE t_leitura_cocho ADD COLUMN trato INTEGER ;";

    /**
     * These three columns extend t_leitura_cocho_curral from onCreate and run first after the
     * confinamento table in the version-16 block.
     */
    public static final String ADD_COLUMN_LEITURA_COCHO_CURRAL_LEITURA = "ALTER TABLE t_leitura_cocho_curral ADD COLUMN leitura TEXT;";
    public static final String ADD_COLUMN_LEITURA_COCHO_CURRAL_OBS = "ALTER TABLE t_leitura_cocho_curral ADD COLUMN observacoes TEXT;";
    public static final String ADD_COLUMN_LEITURA_COCHO_CURRAL_QUANTIDADE = "ALTER TABLE t_leitura_cocho_curral ADD COLUMN quantidade REAL;";

    /**
     * Version-18 step, run after its categories table. t_oportuniade_compra is the same literal
     * used by Apontamentos.OportunidadeCompra.
     */
    public static final String ADD_TABLE_APONTAMENTOS_OPORTUINIDADE_COMPRA =   "CREATE TABLE IF NOT EXISTS t_oportuniade_compra (" +
                                                                                " _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                                " oportunidade_compra_id TEXT, " +
                                                                                " codigo_fazenda TEXT, " +
                                                                                " codigo_empresa_compradora TEXT, " +
                                                                                " endereco_destino TEXT, " +
                                                                                " codigo_parceiro_negocio TEXT, " +
                                                                                " nome_parceiro_negocio TEXT, " +
                                                                                " codigo_rota TEXT, " +
                                                                                " descricao_rota TEXT, " +
                                                                                " distancia_km REAL, " +
                                                                                " codigo_filial_destino TEXT, " +
                                                                                " codigo_comprador TEXT, " +
                                                                                " codigo_forma_pagamento TEXT, " +
                                                                                " codigo_condicao_pagamento TEXT, " +
                                                                                " contato TEXT, " +
                                                                                " tipo_oportunidade TEXT, " +
                                                                                " valor_total_compra REAL, " +
                                                                                " codigo_tabela_cotacoes TEXT, " +
                                                                                " descricao_tabela_cotacoes TEXT, " +
                                                                                " codigo_corretor TEXT, " +
                                                                                " nome_corretor TEXT, " +
                                                                                " valor_km REAL, " +
                                                                                " talao_Nota TEXT, " +
                                                                                " forma_contrato TEXT, " +
                                                                                " data_negociacao TEXT, " +
                                                                                " validade_oportunidade TEXT, " +
                                                                                " condicao_pesagem TEXT, " +
                                                                                " pesagem_referencia TEXT, " +
                                                                                " frete_por_conta TEXT, " +
                                                                                " negociacao_frete TEXT, " +
                                                                                " custo_comissao REAL, " +
                                                                                " icms_frete TEXT, " +
                                                                                " icsm_compra TEXT, " +
                                                                                " agendamento_pesagem TEXT, " +
                                                                                " hora_pesagem TEXT, " +
                                                                                " exportado TEXT, " +
                                                                                " data_exportacao INTEGER, " +
                                                                                " data_inclusao INTEGER, " +
                                                                                " nome_usuario TEXT, " +
                                                                                " nome_disp TEXT " +
                                                                                ");";

    /**
     * descricao_categoria is declared REAL. Under SQLite's REAL affinity, a text value that does
     * not look numeric is still stored as text. Rows link to the parent through
     * oportunidade_compra_id TEXT.
     */
    public static final String ADD_TABLE_APONTAMENTOS_OPORTUINIDADE_COMPRA_CATEGORIAS =   "CREATE TABLE IF NOT EXISTS t_oportuniade_compra_categorias (" +
                                                                                " _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                                " codigo_categoria TEXT, " +
                                                                                " descricao_categoria  REAL, " +
                                                                                " rendimento_carcaca  INTEGER, "+
                                                                                " quantidade  INTEGER, " +
                                                                                " codigo_qualidade  TEXT, " +
                                                                                " valor_negociado  REAL, " +
                                                                                " valor_arroba_tabela  REAL, " +
                                                                                " peso_medio_arroba  REAL,"+
                                                                                " subtotal  REAL,"+
                                                                                " peso_kg TEXT, " +
                                                                                " valor_cotacao  TEXT, " +
                                                                                " codigo_raca  TEXT, " +
                                                                                " oportunidade_compra_id TEXT"+
                                                                                ");";


    /**
     * Parent of the three desembarque child tables below, which link through
     * desembarque_animais_id TEXT; version-17 step.
     */
    public static final String ADD_TABLE_APONTAMENTOS_DESEMBARQUE_ANIMAIS =   "CREATE TABLE IF NOT EXISTS t_desembarque_animais (" +
                                                                                " _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                                " desembarque_animais_id TEXT, " +
                                                                                " codigo_gta TEXT, " +
                                                                                " codigo_fazenda TEXT, " +
                                                                                " nome_fornecedor TEXT, " +
                                                                                " codigo_destino TEXT, " +
                                                                                " quantidade_mortes INTEGER, " +
                                                                                " quantidade_total INTEGER, " +
                                                                                " quantidade_vivos INTEGER, " +
                                                                                " data_chegada TEXT, " +
                                                                                " hora_desembarque TEXT, " +
                                                                                " tipo_destino TEXT, "+
                                                                                " quantidade_faltando INTEGER, " +
                                                                                " codigo_lote TEXT, "+
                                                                                " quantidade_excedente INTEGER, "+
                                                                                " numero_gta TEXT, "+
                                                                                " gta_temp INTEGER , "+
                                                                                " registrar_animais_temp INTEGER, "+
                                                                                " modalidade TEXT, "+
                                                                                " exportado TEXT, " +
                                                                                " data_exportacao INTEGER, " +
                                                                                " data_inclusao INTEGER, " +
                                                                                " nome_usuario TEXT, " +
                                                                                " nome_disp TEXT " +
                                                                                ");";

    public static final String ADD_TABLE_APONTAMENTO_CONDICAO_ANIMAIS_DESEMBARQUE = "CREATE TABLE IF NOT EXISTS t_desembarque_condicao_animais (" +
                                                                                    " _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                                    " codigo_categoria TEXT, " +
                                                                                    " descricao_categoria TEXT, " +
                                                                                    " condicao_animal TEXT, " +
                                                                                    " faixa_idade TEXT, " +
                                                                                    " desembarque_animais_id TEXT, " +
                                                                                    " quantidade INTEGER" +
                                                                                    "); ";

    /**
     * quantidade is TEXT here but INTEGER in the condição table above.
     */
    public static final String ADD_TABLE_APONTAMENTO_CONSULTA_GTA_ANIMAIS_DESEMBARQUE = "CREATE TABLE IF NOT EXISTS t_desembarque_consulta_gta (" +
            " _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            " codigo_categoria TEXT, " +
            " faixa_idade TEXT, " +
            " quantidade TEXT, " +
            " desembarque_animais_id TEXT" +
            "); ";

    public static final String ADD_TABLE_APONTAMENTO_SINISTRO_OCORRENCIAS_ANIMAIS_DESEMBARQUE = "CREATE TABLE IF NOT EXISTS t_desembarque_sinistro_ocorrencia (" +
            " _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            " codigo_colaborador TEXT, " +
            " descricao_colaborador TEXT, " +
            " codigo_sinistro TEXT, " +
            " dsc_sinistro TEXT, " +
            " observacoes TEXT, " +
            " desembarque_animais_id TEXT" +
            "); ";

    /**
     * Version-13 step; data_inclusao and nome_usuario let ApontamentosRecentes count this table.
     */
    public static final String ADD_TABLE_APONTAMENTO_CONTROLE_PORTARIA = "CREATE TABLE IF NOT EXISTS t_controle_portaria ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  controle_portaria_id TEXT,  tipo_entrada TEXT,  entrada_saida TEXT,  cod_empresa TEXT,  dsc_empresa TEXT,  cod_filial TEXT,  cod_fazenda TEXT,  cod_motorista TEXT,  dsc_motorista TEXT,  doc_pessoal_motorista TEXT,  cod_veiculo TEXT,  dsc_veiculo TEXT,  horimetro REAL,  placa_veiculo TEXT,  tipo_veiculo TEXT,  cod_destino TEXT,  cod_responsavel_autorizacao TEXT,  cod_responsavel_portaria TEXT,  data TEXT,  hora TEXT,  motivo_visita TEXT,  exportado TEXT,  data_exportacao INTEGER,  data_inclusao INTEGER,  nome_usuario TEXT,  nome_disp TEXT );";
    /**
     * codigo_manejo is added at the end of the same version-13 block.
     */
    public static final String ADD_TABLE_APONTAMENTO_INDIVIDUAL_ATIVIDADE_PECUARIA = "CREATE TABLE IF NOT EXISTS t_atividade_individual_pecuaria ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  atividade_individual_pecuaria_id TEXT,  code_fazenda TEXT,  code_animal TEXT,  code_especie_animal TEXT,  desc_especie_animal TEXT,  chip_animal TEXT,  sisbov_animal TEXT,  sexo_animal TEXT,  data_nasc_animal TEXT,  lote_animal TEXT,  curral_animal TEXT,  data_apontamento TEXT,  code_funcionario TEXT,  code_enfermidade TEXT,  desc_enfermidade TEXT,  code_protocolo TEXT,  desc_protocolo TEXT,  exportado TEXT,  data_exportacao INTEGER,  data_inclusao INTEGER,  nome_usuario TEXT,  nome_disp TEXT );";
    public static final String ADD_TABLE_APONTAMENTO_INDIVIDUAL_ATIVIDADE_PECUARIA_INSUMOS_UTILIZADOS = "CREATE TABLE IF NOT EXISTS t_atividade_individual_pecuaria_insumos ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  code_insumo TEXT,  descricao_insumo TEXT,  item_id TEXT,  quantidade INTEGER,  atividade_individual_pecuaria_id TEXT ); ";
    /**
     * The version-12 step creates this item table before its parent t_lubrificacao. With no
     * foreign keys declared, their order does not matter.
     */
    public static final String ADD_TABLE_APONTAMENTO_ITENS_LUBRIFICACAO = "CREATE TABLE IF NOT EXISTS t_lubrificacao_itens ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  lubrificacao_id TEXT,  cod_item TEXT,  descricao_item TEXT,  tipo_manutencao TEXT,  deposito TEXT, quantidade TEXT );";
    public static final String ADD_TABLE_APONTAMENTO_LUBRIFICACAO = "CREATE TABLE IF NOT EXISTS t_lubrificacao ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  lubrificacao_id TEXT,  cod_fazenda TEXT,  cod_equipamento TEXT,  os_interna TEXT,  cod_operador TEXT,  cod_sistema_veicular TEXT,  cod_operacao_manutencao TEXT,  cod_responsavel TEXT,  data TEXT,  hora TEXT,  horimetro TEXT,  verificacao_agua INTEGER,  verificacao_oleo INTEGER,  vazamentos INTEGER,  ruidos INTEGER,  alerta_equipe_manutencao INTEGER,  exportado TEXT,  data_exportacao INTEGER,  data_inclusao INTEGER,  nome_usuario TEXT,  nome_disp TEXT );";
    /**
     * The version-19 step creates the parent t_manutencao_pneus first, then manutenções, then
     * mecânicos, all linked by manutencao_pneus_id TEXT.
     */
    public static final String ADD_TABLE_APONTAMENTO_MANUTENCAO_MECANICOS = "CREATE TABLE IF NOT EXISTS t_manutencao_pneus_mecanicos ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  cod_mecanico TEXT,  dsc_mecanico TEXT,  data TEXT,  hora_inicio TEXT,  hora_fim TEXT,  obs TEXT,  operacao_manutencao TEXT,  manutencao_pneus_id TEXT); ";
    public static final String ADD_TABLE_APONTAMENTO_MANUTENCAO_PNEUS = "CREATE TABLE IF NOT EXISTS t_manutencao_pneus ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  manutencao_pneus_id TEXT,  cod_equipamento TEXT,  dsc_equipamento TEXT,  cod_motivo_manutencao TEXT,  dsc_motivo_manutencao TEXT,  cod_mecanico TEXT,  dsc_mecanico TEXT,  cod_operador TEXT,  dsc_operador TEXT,  data_entrada TEXT,  data_encerramento TEXT,  hora_entrada TEXT,  hora_encerramento TEXT,  horimetro REAL,  exportado TEXT,  data_exportacao INTEGER,  data_inclusao INTEGER,  nome_usuario TEXT,  nome_disp TEXT );";
    public static final String ADD_TABLE_APONTAMENTO_MANUTENCAO_PNEU_MANUTENCOES = "CREATE TABLE IF NOT EXISTS t_manutencao_pneus_manutencoes ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo_pneu TEXT,  posicao_atual TEXT,  calibragem_padrao REAL,  motivo TEXT,  posicao_nova TEXT,  nova_situacao TEXT,  nova_calibragem TEXT,  eliminacao TEXT,  codigo_situacao_atual TEXT,  manutencao_pneus_id TEXT); ";
    /**
     * Version-12 step; encerrar is added in version 21.
     */
    public static final String ADD_TABLE_APONTAMENTO_OFICINA = "CREATE TABLE IF NOT EXISTS t_ordem_servico_oficina ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  ordem_servico_oficina_id TEXT,  cod_equipamento TEXT,  cod_fazenda TEXT,  cod_motivo TEXT,  cod_classe_manutencao TEXT,  cod_mecanico_responsavel TEXT,  cod_operador_maquina TEXT,  data_entrada TEXT,  hora_entrada TEXT,  data_saida TEXT,  hora_saida TEXT,  horimetro_entrada REAL,  horimetro_saida REAL,  sevicos_executar TEXT,  cod_box_oficina TEXT,  exportado TEXT,  data_exportacao INTEGER,  data_inclusao INTEGER,  nome_usuario TEXT,  nome_disp TEXT );";
    public static final String ADD_TABLE_APONTAMENTO_OFICINA_APLICACOES = "CREATE TABLE IF NOT EXISTS  t_ordem_servico_oficina_aplicacoes ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  ordem_servico_oficina_id TEXT,  cod_sistema_veicular TEXT,  data TEXT,  quantidade REAL,  cod_item TEXT,  cod_operacao_manutencao TEXT,  observacoes TEXT );";
    public static final String ADD_TABLE_APONTAMENTO_OFICINA_MECANICOS = "CREATE TABLE IF NOT EXISTS t_ordem_servico_oficina_mecanicos ( _id  INTEGER PRIMARY KEY AUTOINCREMENT,  ordem_servico_oficina_id TEXT,  cod_mecanico TEXT,  cod_operacao_manutencao TEXT,  data TEXT,  hora_entrada TEXT,  hora_saida TEXT );";
    /**
     * Second version-18 block; its item table links back through registro_refeicoes_id.
     */
    public static final String ADD_TABLE_APONTAMENTO_REGISTRO_REFEICOES = "CREATE TABLE IF NOT EXISTS t_registro_refeicoes ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  registro_refeicoes_id TEXT,  codigo_fazenda TEXT,  data TEXT,  exportado TEXT,  data_exportacao INTEGER,  data_inclusao INTEGER,  nome_usuario TEXT,  nome_disp TEXT );";
    public static final String ADD_TABLE_APONTAMENTO_REGISTRO_REFEICOES_ITENS = "CREATE TABLE IF NOT EXISTS t_registro_refeicoes_item ( _id INTEGER PRIMARY KEY AUTOINCREMENT,  codigo_refeitorio TEXT,  quantidade REAL,  tipo_refeicao TEXT,  registro_refeicoes_id TEXT );";

    /**
     * Version-13 step on t_fazenda from onCreate.
     */
    public static final String ALTER_TABLE_FAZENDA_CODIGO_FILIAL            = "ALTER TABLE t_fazenda ADD COLUMN codigo_filial TEXT; ";
    /**
     * The version-13 step adds disponivel_para, cod_modelo, dsc_modelo, placa and placa_uf to
     * t_equipamento, mixed among other statements in that block.
     */
    public static final String ALTER_TABLE_EQUIPAMENTOS_DISPONIBILIDADE     = "ALTER TABLE t_equipamento ADD COLUMN disponivel_para TEXT; ";
    public static final String ALTER_TABLE_EQUIPAMENTOS_MODELO_COD          = "ALTER TABLE t_equipamento ADD COLUMN cod_modelo TEXT; ";
    public static final String ALTER_TABLE_EQUIPAMENTOS_MODELO_DSC          = "ALTER TABLE t_equipamento ADD COLUMN dsc_modelo TEXT; ";

    public static final String ALTER_TABLE_EQUIPAMENTOS_PLACA          = "ALTER TABLE t_equipamento ADD COLUMN placa TEXT; ";
    public static final String ALTER_TABLE_EQUIPAMENTOS_PLACA_UF          = "ALTER TABLE t_equipamento ADD COLUMN placa_uf TEXT; ";

    /**
     * Version-2 step, after the abastecimento columns; both code columns are NOT NULL.
     */
    private static final String ADD_TABELA_EQUIPAMENTO_COMBUSTIVEL = "CREATE TABLE IF NOT EXISTS t_equipamento_combustivel("+
                                                                   "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                   "cod_equipamento TEXT NOT NULL, " +
                                                                   "cod_combustivel TEXT NOT NULL "+
                                                                   ")";

    private static final String ADD_TABELA_EQUIPAMENTO_OPERACAO = "CREATE TABLE IF NOT EXISTS t_equipamento_operacao("+
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "cod_equipamento TEXT NOT NULL, " +
            "cod_operacao TEXT NOT NULL "+
            ")";

    /**
     * First statement of the version-13 block. codigo_manejo is added later in that block and
     * manejo in version 15.
     */
    public static final String ADD_TABLE_CADASTRO_ANIMAL = "CREATE TABLE IF NOT EXISTS lbr_animal (" +
                                                            "_id  INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                            "codigo TEXT , " +
                                                            "codigo_especie TEXT , " +
                                                            "codigo_fazenda TEXT , " +
                                                            "chip TEXT , " +
                                                            "sisbov TEXT , " +
                                                            "sexo TEXT , " +
                                                            "data_nascimento TEXT , " +
                                                            "lote TEXT , " +
                                                            "curral TEXT " +
                                                            ")";


    /**
     * Builds the base tables, then replays every versioned step through onUpgrade. A new install
     * thus passes through the same ALTER and CREATE chain as an upgraded one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try
        {

            // Each CREATE uses IF NOT EXISTS, so tables already in the file are left as they are.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_safras(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_historico_exportacao (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_exportacao INTEGER, tipo_apontamento TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_usuario ( _id INTEGER PRIMARY KEY AUTOINCREMENT, usuario TEXT , senha TEXT , email_destinatario TEXT , cod_dravavel TEXT,perfil TEXT , ativo TEXT ); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_parametros(_id INTEGER PRIMARY KEY AUTOINCREMENT, data_instalacao INTEGER NOT NULL, data_ultimo_acesso INTEGER NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_licenca(_id INTEGER PRIMARY KEY AUTOINCREMENT, data_vencimento TEXT NOT NULL); ");
            // Created here with endereco, banco and fazenda, but the version-3 step run from
            // onUpgrade below drops and rebuilds it.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_sincronizacao (_id INTEGER PRIMARY KEY AUTOINCREMENT, endereco TEXT,banco TEXT,fazenda TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_valor_operacao (_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT, valor REAL, cod_periodo_producao TEXT, cod_operacao TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_fazenda (_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL,codigo_adab TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_rendimento_carcaca(_id INTEGER PRIMARY KEY AUTOINCREMENT, descricao TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_categoria(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_bancos(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_tipo_parto(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_tipo_morte(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_ocorrencia(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_destino_pos_morte(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_equipamento(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            // codigoFitossanidade is NOT NULL; line_id is added in the version-3 step.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_fases(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, codigoFitossanidade TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_operacao(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_fitossanidade(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_setor(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_curral(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL, setor TEXT, linha TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_periodo_prod(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_equipe(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            // setorId is NOT NULL TEXT; codigo_fazenda comes in the version-3 step.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_talhao(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL, setorId TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_operador(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_combustivel(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_ponto(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_turno(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_implementos(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_colaborador(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL,cpf TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_insumos(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_posto(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_tipo(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL); ");
            // Parent of t_leitura_cocho_curral, which links by id_leitura_cocho INTEGER. Both
            // tables gain columns in version 16.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_leitura_cocho(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT, fazenda TEXT, data TEXT, hora TEXT, setor TEXT, linha TEXT, data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT,leitura_cocho_id TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_leitura_cocho_curral (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_leitura_cocho INTEGER, cod_curral TEXT, curral TEXT, nota TEXT); ");
            // Parent of the pesos table, which links by id_mapa_pesagem INTEGER.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_mapa_pesagem_animais(_id INTEGER PRIMARY KEY AUTOINCREMENT, reg_oport TEXT, data_jejum TEXT, data_embarque TEXT, hora_inicio TEXT, cod_categoria TEXT, categoria TEXT, cod_qualidade TEXT, qualidade TEXT, rend_carcaca TEXT, obs TEXT, data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, cod_interno_apt TEXT,cpf_cnpj TEXT,data_pesagem TEXT,hora_final_pesagem TEXT, hora_inicial_pesagem TEXT, imagem TEXT, link_imagem_servidor TEXT, novo_nome_img TEXT, horaInicialEmbarque TEXT,horaFinalEmbarque TEXT,horaFinalJejum TEXT,mapa_pesagem_id TEXT ); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_mapa_pesagem_animais_pesos (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_mapa_pesagem INTEGER, peso TEXT, qtde_animais TEXT,ordem_pesagem TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_nascimento(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT, fazenda TEXT, sisbov_femea TEXT, chip_femea TEXT, data_nasc TEXT, cod_tipo_parto TEXT, tipo_parto TEXT, tipo_sexo TEXT, peso TEXT, sisbov_nascido TEXT, chip_nascido TEXT, destino TEXT, cod_categoria TEXT, categoria TEXT,cod_local TEXT, local TEXT, obs TEXT,data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT,nascimento_id TEXT ); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_morte(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT, fazenda TEXT, sisbov TEXT, chip TEXT, data TEXT, cod_tipo_morte TEXT, tipo_morte TEXT, cod_ocorrencia TEXT, ocorrencia TEXT, cod_pos_morte TEXT, pos_morte TEXT, manejo TEXT, obs TEXT,data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT,morte_id TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_pecuarista(_id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT, cpf_cnpj TEXT, rg TEXT, tel_pecuarista TEXT, celular TEXT, email TEXT, estado_civil TEXT, data_nasc TEXT, profissao TEXT, banco TEXT, agencia TEXT, conta_corrente TEXT,vend_encarregado TEXT,tel_vendedor TEXT,ender_cobranca TEXT,nome_fazenda TEXT,ender_fazenda TEXT,cod_categoria TEXT,categoria TEXT,cod_qualidade TEXT,qualidade TEXT,oferta TEXT,tipo_oport TEXT,frete TEXT,roteiro TEXT,perfil TEXT,atividade TEXT,tamanho_fazenda TEXT,rebanho_efetivo TEXT,data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, inscricao_estadual TEXT, tipo TEXT, codigo_banco TEXT, epoca_venda_inicial TEXT, epoca_venda_final TEXT, encerrar TEXT, cod_interno_apt TEXT,cadastro_pecuarista_id TEXT ); ");
            // Most columns are NOT NULL. data_inclusao, which ApontamentosRecentes filters on, is
            // added only in the version-2 step.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_transferencia_combustivel(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT NOT NULL, fazenda TEXT NOT NULL, data TEXT NOT NULL, hora TEXT NOT NULL, cod_ponto_origem TEXT NOT NULL, ponto_origem TEXT NOT NULL, cod_ponto_destino TEXT NOT NULL, ponto_destino TEXT NOT NULL, cod_combustivel TEXT NOT NULL, combustivel TEXT NOT NULL, contador_inicial INTEGER, contador_final INTEGER, litros REAL, exportado TEXT NOT NULL, data_exportacao INTEGER, tipo_apont TEXT NOT NULL,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT,transferencia_combustivel_id TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_tarefeiros(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT NOT NULL, fazenda TEXT NOT NULL, cod_setor TEXT NOT NULL, setor TEXT NOT NULL, cod_talhao TEXT NOT NULL,talhao TEXT NOT NULL, cod_periodo_producao TEXT NOT NULL,periodo_producao TEXT NOT NULL, cod_operacao TEXT NOT NULL, operacao TEXT NOT NULL, data TEXT NOT NULL, data_inclusao INTEGER , data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, tarefeiros_id TEXT ); ");
            // Linked to t_tarefeiros by tarefeiros_id TEXT; unidade de medida columns come in
            // version 19.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_tarefeiros_ponto( _id INTEGER PRIMARY KEY AUTOINCREMENT, tarefeiros_id TEXT,  cod_colaborador TEXT, nome_colaborador TEXT, hr_inicial TEXT, hr_final TEXT,producao REAL, faltou TEXT, valorOperacao REAL )");
            // Parent of the four child tables below, each linked by id_operacoes_agricolas
            // INTEGER.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_inicial TEXT, data_final TEXT, hora_inicial TEXT, hora_final TEXT, cod_fazenda TEXT, fazenda TEXT, cod_setor TEXT, setor TEXT, cod_periodo_producao TEXT, periodo_producao TEXT, cod_equipe TEXT, equipe TEXT, cod_operacao TEXT, operacao TEXT, cod_turno TEXT, turno TEXT, justificativa TEXT, data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, encerrar TEXT, recomendacao_tecnica TEXT, operacao_agricola_id TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas_talhoes (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_operacoes_agricolas INTEGER, cod_talhao TEXT, talhao TEXT, area TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas_equipamentos (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_operacoes_agricolas INTEGER, cod_equipamento TEXT, equipamento TEXT, cod_implemento TEXT, implemento TEXT, horimetro_inicial TEXT, horimetro_final TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas_insumos (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_operacoes_agricolas INTEGER, cod_insumo TEXT, insumo TEXT, dose TEXT, total_aplicado TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas_colaboradores (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_operacoes_agricolas INTEGER, cod_colaborador TEXT, colaborador TEXT, hora_inicial TEXT, hora_final TEXT); ");
            // Parent of the two veículo de apoio child tables below, linked by id_veiculo_apoio
            // INTEGER.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_veiculo_apoio (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_inicial TEXT, data_final TEXT, cod_fazenda TEXT, fazenda TEXT, cod_periodo_producao TEXT, periodo_producao TEXT, cod_equipe TEXT, equipe TEXT, cod_operacao TEXT, operacao TEXT, data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, encerrar TEXT, veiculo_apoio_id TEXT ); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_veiculo_apoio_equipamentos (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_veiculo_apoio INTEGER, cod_equipamento TEXT, equipamento TEXT, cod_implemento TEXT, implemento TEXT, horimetro_inicial TEXT, horimetro_final TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_veiculo_apoio_colaboradores (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_veiculo_apoio INTEGER, cod_colaborador TEXT, colaborador TEXT, hora_inicial TEXT, hora_final TEXT); ");
            // Many NOT NULL columns. More are added in the version-2 step and periodo_producao in
            // the version-10 step.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_abastecimentos(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT NOT NULL, fazenda TEXT NOT NULL, data TEXT NOT NULL, hora TEXT NOT NULL, cod_equipamento TEXT NOT NULL, equipamento TEXT NOT NULL, horimetro REAL,cod_operacao TEXT, operacao TEXT, cod_setor TEXT, setor TEXT, cod_talhao TEXT, talhao TEXT, cod_operador TEXT, operador TEXT, cod_combustivel TEXT NOT NULL, combustivel TEXT NOT NULL, cod_ponto TEXT, ponto TEXT, contador_inicial INTEGER, contador_final INTEGER, litros REAL, data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT,abastecimento_id TEXT ); ");
            // The item table below links to this one through cod_apt_fitossanidade TEXT.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_apt_fitossanidade (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_monitoramento     TEXT, cod_fazenda            TEXT, fazenda                TEXT, cod_periodo_producao   TEXT, periodo_producao       TEXT, data_inclusao          INTEGER, data_exportacao        INTEGER, exportado              TEXT, tipo_apont             TEXT,nome_usuario           TEXT,nome_disp              TEXT, cod_dravavel           TEXT, cod_interno_apt        TEXT,cod_inspetor           TEXT,nome_inspetor          TEXT,encerrar               TEXT, fitossanidade_id       TEXT); ");
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_apt_fitossanidade_itens (_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_apt_fitossanidade TEXT, cod_fitossanidade TEXT, fitossanidade TEXT, fase TEXT, cod_talhao TEXT, talhao TEXT, medicao TEXT,localizacao TEXT ); ");
            // nome_usuario has no declared type, so SQLite gives it no type affinity and stores
            // values as passed. The recent-records query still matches it by equality.
            db.execSQL ("CREATE TABLE IF NOT EXISTS t_registros_climaticos ( _id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT , fazenda TEXT , cod_posto TEXT , posto TEXT,cod_tipo TEXT , tipo TEXT, periodo_producao TEXT, medicao REAL, data TEXT, hora TEXT, data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,nome_usuario,nome_disp TEXT, cod_dravavel TEXT,registro_climatico_id TEXT); ");

            // Passes 0 as oldVersion so every if-block in onUpgrade runs in order. onUpgrade never
            // reads the newVersion argument.
            onUpgrade(db, 0, Parametros.getVersionCode());
        }
        catch(Exception ex)
        {
            // Any exception from the CREATEs or from onUpgrade ends here, including those from the
            // version-7 and version-10 steps that have no try block. It is shown and logged, not
            // rethrown, and every statement after the failing one is skipped.
            Toast.makeText(context, "Erro na criação de tabelas: " + ex.getMessage(), Toast.LENGTH_LONG).show();
            Logger.Write(ex.getMessage());
        }
    }

    /**
     * Applies each schema step whose number is above oldVersion, lowest first. For example,
     * oldVersion 17 runs both version-18 blocks and then 19, 20 and 21, while oldVersion 0 from
     * onCreate runs all of them. Inside a try block, the first failing statement, such as an ADD
     * COLUMN whose column already exists, skips the rest of that block and is only logged. Later
     * blocks still run, and the helper then stores the new version, so the skipped statements are
     * not retried on a later open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Column additions to tables onCreate already built, then two new link tables for
        // equipamento.
        if(oldVersion < 2)
        {
            try {

                db.execSQL(ADD_COLUMN_TRANSFERENCIACOMBUSTIVEL_DATA_INCLUSAO);
                db.execSQL(ADD_COLUMN_ABASTECIMENTO_CALIBRAGEM_PNEUS);
                db.execSQL(ADD_COLUMN_ABASTECIMENTO_REAPERTO_RODAS);
                db.execSQL(ADD_COLUMN_ABASTECIMENTO_VERIFICACAO_AGUA);
                db.execSQL(ADD_COLUMN_ABASTECIMENTO_VERIFICACAO_OLEO);
                db.execSQL(ADD_COLUMN_ABASTECIMENTO_VAZAMENTOS);
                db.execSQL(ADD_COLUMN_ABASTECIMENTO_RUIDOS);
                db.execSQL(ADD_COLUMN_ABASTECIMENTO_ALERTA_EQUIPE_MANUTENCAO);
                db.execSQL(ADD_COLUMN_ABASTECIMENTO_OS_INTERNA);
                db.execSQL(ADD_COLUMN_ABASTECIMENTO_RESPONSAVEL);
                db.execSQL(ADD_TABELA_EQUIPAMENTO_COMBUSTIVEL);
                db.execSQL(ADD_TABELA_EQUIPAMENTO_OPERACAO);

            }
            catch(Exception ex)
            {
                // Logged only; control continues with the version-3 block.
                Logger.Write(ex.getMessage());
            }
        }

        // Replaces t_sincronizacao and adds tarefeiros, elemento climático and período-talhão
        // tables. The drop must come before the create; otherwise the IF NOT EXISTS create would
        // keep the old columns.
        if(oldVersion < 3) {
            try {

                db.execSQL(DROP_ANTIGA_TABLE_SINCRONIZACAO);
                db.execSQL(ALTER_TABLE_SINCRONIZACAO);
                db.execSQL(ADD_TABLE_CADASTRO_TAREFEIROS);
                db.execSQL(ADD_TABLE_CADASTRO_TAREFEIROS_OPERACAO);
                db.execSQL(ADD_COLUMN_CADASTRO_CODIGO_FAZENDA_SETOR);
                db.execSQL(ADD_COLUMN_CADASTRO_LINE_ID_FASES);
                db.execSQL(ADD_TABLE_CADASTRO_ELEMENTOCLIMATICO);
                db.execSQL(ADD_COLUMN_CADASTRO_CODIGO_FAZENDA_PONTO);
                db.execSQL(ADD_COLUMN_CADASTRO_CODIGO_FAZENDA_TALHAO);
                db.execSQL(ADD_TABLE_CADASTRO_PERIODO_PRODUCAO_TALHAO);
                db.execSQL(ADD_COLUMN_APONTAMENTOS_TARFEEIROS_TABELA_VALORES);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // Adds the item and requisição de compra tables and the fazenda e-mail column.
        if(oldVersion < 4) {

            try {

                db.execSQL(ADD_TABELA_CADASTRO_ITEM);
                db.execSQL(ADD_TABELA_APONTAMENTO_REQUISICAOCOMPRA);
                db.execSQL(ADD_TABELA_APONTAMENTO_REQUISICAOCOMPRA_ITENS);
                db.execSQL(ADD_COLUMN_CADASTRO_FAZENDA_EMAIL_RESPONSAVEL);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // Adds tipo and url to the t_sincronizacao that the version-3 step rebuilt.
        if(oldVersion < 5) {
            try {
                db.execSQL(ADD_COLUMN_TIPO_SINCRONIZACAO);
                db.execSQL(ADD_COLUMN_URL_SINCRONIZACAO);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // Created on every upgrade path, even when oldVersion is 6 or higher and the block that
        // uses it is skipped.
        Generator generator = new Generator();

        // CreateTable returns a sequence of SQL strings for each model object, run one by one. A
        // failing string skips everything after it, including all of Alimentacao's statements if
        // one of Racao's fails.
        if (oldVersion < 6) {
            try {
                db.execSQL(ADD_COLUMN_COD_FAZENDA_CURRAL);

                // tabelas geradas a partir das classes de modelo
                for (String str : generator.CreateTable(new Racao())) {

                    db.execSQL(str);
                }

                for (String s : generator.CreateTable(new Alimentacao())) {

                    db.execSQL(s);
                }
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // No try block. An exception here propagates out of onUpgrade; the helper's transaction is
        // then rolled back and the stored version stays as it was, so every step runs again on the
        // next open.
        if (oldVersion < 7) {
            db.execSQL(ADD_COLUMN_DATA_EXPORTACAO_REQUISICAO_COMPRA);
        }

        // Licence columns; the second one fills existing rows with 0 through its DEFAULT.
        if(oldVersion < 8)
        {
            try {
                db.execSQL(ADD_COLUMN_CNPFCPF_LICENCIAMENTO);
                db.execSQL(ADD_COLUMN_PERMITIR_LOGIN_LICENCIAMENTO);
            }
            catch(Exception ex)
            {
                Logger.Write(ex.getMessage());
            }
        }


        // Tarefeiros status, then the colaborador NFC column.
        if(oldVersion < 9)
        {
            try {
                db.execSQL(ADD_COLUMN_STATUS_TAREFEIROS);
                db.execSQL(ADD_COLUMN_NFC_COLAB);
            }
            catch(Exception ex)
            {
                Logger.Write(ex.getMessage());
            }
        }

        // Also without a try block. If t_boletim_colheita already has nome_usuario, that ALTER
        // throws and ends onUpgrade in the same way as the version-7 step.
        if(oldVersion < 10)
        {
            db.execSQL (ADD_TABLE_APONTAMENTO_BOLETIM_COLHEITA);
            db.execSQL (ADD_TABLE_APONTAMENTO_BOLETIM_COLHEITA_EQUIPAMENTOS);
            db.execSQL (ADD_TABLE_APONTAMENTO_BOLETIM_COLHEITA_COLABORADORES);

            db.execSQL(ADD_TABLE_CADASTRO_VARIEDADE);
            db.execSQL(ADD_TABLE_CADASTRO_VARIEDADE_CULTURA);
            db.execSQL(ADD_COLUMN_APONTAMENTO_BOLETIM_COLHEITA_NOME_USUARIO);
            db.execSQL(ALTER_TABLE_PERIODO_PRODUCAO);
            db.execSQL(ADD_COLUMN_CADASTRO_OPERACAO_REFCOLHEITA);
        }

        // Recomendação técnica and parâmetro de sistema tables.
        if(oldVersion < 11)
        {
            try {
                db.execSQL(ADD_TABLE_CADASTRO_RECOMENDACAOTECNICA);
                db.execSQL(ADD_TABLE_CADASTRO_PARAMETRO_SISTEMA);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // The largest step. All its statements share one try block, so a failure at the first
        // CREATE leaves every later statement in this block unrun, and the stored version still
        // advances.
        if(oldVersion < 12)
        {
            try {
                db.execSQL(ADD_TABLE_CADASTRO_CLASSE_MANUTENCAO);
                db.execSQL(ADD_TABLE_CADASTRO_OPERACAO_MANUTENCAO);
                db.execSQL(ADD_TABLE_CADASTRO_MOTIVO_ENTRADA_MANUTENCAO);
                db.execSQL(ADD_TABLE_CADASTRO_BOX_OFICINA);
                db.execSQL(ADD_TABLE_CADASTRO_EQUIPAMENTO_SISTEMA_VEICULAR);

                db.execSQL(ADD_TABLE_APONTAMENTO_OFICINA);
                db.execSQL(ADD_TABLE_APONTAMENTO_OFICINA_MECANICOS);
                db.execSQL(ADD_TABLE_APONTAMENTO_OFICINA_APLICACOES);


                db.execSQL(ADD_TABLE_CADASTRO_VARIEDADE_ESTADIO);
                db.execSQL(ADD_TABLE_CADASTRO_INDICACAO_AVALIACAO_CULTURA);
                db.execSQL(ADD_TABLE_CADASTRO_GERMINACAO);

                db.execSQL(ALTER_TABLE_CADASTRO_VARIEDADE);
                db.execSQL(ALTER_TABLE_CADASTRO_VARIEDADE_CULTURA);

                db.execSQL(ADD_TABLE_CADASTRO_SAFRA);
                db.execSQL(ADD_TABLE_CADASTRO_DEPOSITOS);

                db.execSQL(ADD_COLUMN_CADASTRO_ITEM); //PARA id code_pasto
                db.execSQL(ADD_TABLE_APONTAMENTO_ITENS_LUBRIFICACAO);
                db.execSQL(ADD_TABLE_APONTAMENTO_LUBRIFICACAO);
                db.execSQL(ADD_COLUMN_EQUIPAMENTO_IMPLEMENTO);
                db.execSQL(ADD_TABLE_CADASTRO_DE_INTERVALO_RETORNO);
                db.execSQL(ADD_COLUMN_FITOSSAINIDADE_ENTRENOS_BROCADOS);
                db.execSQL(ADD_TABLE_IMG_MORTES);
                db.execSQL(ADD_COLUMN_ORDEM_TRATO_CURRAL);
                db.execSQL(ADD_TABLE_CADASTRO_PARAMETROSPECU);

            }

            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // Cattle, gate control and equipment additions; each ALTER here depends on a CREATE
        // earlier in the same block or in an earlier step.
        if(oldVersion < 13)
        {   try {
                db.execSQL (ADD_TABLE_CADASTRO_ANIMAL);
                db.execSQL(ADD_TABLE_APONTAMENTO_CONTROLE_PORTARIA);
                db.execSQL(ADD_TABLE_APONTAMENTO_INDIVIDUAL_ATIVIDADE_PECUARIA);
                db.execSQL(ADD_TABLE_APONTAMENTO_INDIVIDUAL_ATIVIDADE_PECUARIA_INSUMOS_UTILIZADOS);
                db.execSQL(ALTER_TABLE_ANIMAL_CODIGO_MANEJO);
                db.execSQL(ALTER_TABLE_FAZENDA_CODIGO_FILIAL);
                db.execSQL(ADD_TABLE_CADASTRO_INSUMO_PECU);
                db.execSQL(ADD_TABLE_CADASTRO_ENFERMIDADE);
                db.execSQL(ADD_TABLE_CADASTRO_PROTOCOLO_SANITARIO);
                db.execSQL(ADD_TABLE_CADASTRO_ESPECIE);
                db.execSQL(ALTER_TABLE_EQUIPAMENTOS_DISPONIBILIDADE);
                db.execSQL(ALTER_TABLE_EQUIPAMENTOS_MODELO_COD);
                db.execSQL(ALTER_TABLE_EQUIPAMENTOS_MODELO_DSC);
                db.execSQL(ADD_TABLE_CADASTRO_PARCEIRO_NEGOCIOS);
                db.execSQL(ADD_TABLE_CADASTRO_FILIAIS);
                db.execSQL(ADD_TABLE_CADASTRO_MOTORISTA);
                db.execSQL(ALTER_TABLE_EQUIPAMENTOS_PLACA);
                db.execSQL(ALTER_TABLE_EQUIPAMENTOS_PLACA_UF);
                db.execSQL(ADD_TABLE_CADASTRO_TIPO_CAMINHAO);
                db.execSQL(ADD_TABLE_CADASTRO_TIPO_COLHEITA);
                db.execSQL(ALTER_TABLE_APT_INDIVIDUAL_PECU_CODIGO_MANEJO);


            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // Boletim, colaborador and posto meteorológico additions. The boletim ALTER needs the
        // version-10 table.
        if(oldVersion < 14)
        {
            try {
                db.execSQL(ALTER_TABLE_BOLETIM_COLHEITA_TIPO_COLHEITA);
                db.execSQL(ALTER_TABLE_COLAB_OP_AGRICOLA);
                db.execSQL(ADD_TABLE_CADASTRO_POSTO_METERIOLOGICO_POR_TALHAO);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }

        }

        // Fitossanidade image column, the newer pecuária parameters table, and animal and morte
        // columns.
        if(oldVersion < 15)
        {   try {
                db.execSQL(ADD_COLUMN_FITOSSAINIDADE_IMG_LINK);
                db.execSQL(ADD_TABLE_PARAMETROS_PECUARIA_NOVO);
                db.execSQL(ADD_COLUMN_ANIMAL_TIPO_MANEJO);
                db.execSQL(ADD_COLUMN_APT_MORTE_RESPONSAVEL);
                db.execSQL(ADD_COLUMN_APT_MORTE_LOCALIZACAO);
                db.execSQL(ADD_COLUMN_APT_MORTE_TIPO_MANEJO);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // Confinamento table first, then the curral columns before the leitura columns. Both
        // parent and child tables come from onCreate.
        if(oldVersion < 16)
        {   try {
                db.execSQL (ADD_TABLE_CADASTRO_CONFINAMENTO);
                db.execSQL(ADD_COLUMN_LEITURA_COCHO_CURRAL_LEITURA);
                db.execSQL(ADD_COLUMN_LEITURA_COCHO_CURRAL_OBS);
                db.execSQL(ADD_COLUMN_LEITURA_COCHO_CURRAL_QUANTIDADE);

                db.execSQL(ADD_COLUMN_LEITURA_COCHO_CONFINAMENTO);
                db.execSQL(ADD_COLUMN_LEITURA_TIPO_METODOLOGIA);
                db.execSQL(ADD_COLUMN_LEITURA_COCHO_TURNO);
                db.execSQL(ADD_COLUMN_LEITURA_COCHO_RESPONSAVEL);
                db.execSQL(ADD_COLUMN_LEITURA_COCHO_TRATO);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // GTA, lote and desembarque tables. Each is CREATE IF NOT EXISTS, so a table already
        // present does not stop the block.
        if (oldVersion < 17) {
            try {
                db.execSQL(ADD_TABLE_CADASTRO_GTA_ENTRADA_ANIMAL);
                db.execSQL(ADD_TABLE_CADASTRO_LOTE_PECUARIO);
                db.execSQL(ADD_TABLE_APONTAMENTOS_DESEMBARQUE_ANIMAIS);
                db.execSQL(ADD_TABLE_APONTAMENTO_CONDICAO_ANIMAIS_DESEMBARQUE);
                db.execSQL(ADD_TABLE_APONTAMENTO_SINISTRO_OCORRENCIAS_ANIMAIS_DESEMBARQUE);
                db.execSQL(ADD_TABLE_APONTAMENTO_CONSULTA_GTA_ANIMAIS_DESEMBARQUE);
                db.execSQL(ADD_TABLE_CADASTRO_GTA_CATEGORIA);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }

        }

        // First of two blocks both gated on oldVersion below 18. They run back to back, and
        // because they are split, a failure here does not stop the refeições and pneu tables in
        // the next block.
        if (oldVersion < 18) {
            try {
                db.execSQL(ADD_TABLE_APONTAMENTOS_OPORTUINIDADE_COMPRA_CATEGORIAS);
                db.execSQL(ADD_TABLE_APONTAMENTOS_OPORTUINIDADE_COMPRA);

                db.execSQL(ADD_TABLE_CADASTRO_ENDERECO);
                db.execSQL(ADD_TABLE_CADASTRO_ROTAS);
                db.execSQL(ADD_TABLE_CADASTRO_FORMA_PAGAMENT);
                db.execSQL(ADD_TABLE_CADASTRO_CONDICAO_PAGAMENTO);
                db.execSQL(ADD_TABLE_CADASTRO_VENDEDORES_COMPRADORES);
                db.execSQL(ADD_TABLE_CADASTRO_CATEGORIAS);
                db.execSQL(ADD_TABLE_CADASTRO_CATEGORIA_ANIMAL);
                db.execSQL(ADD_TABLE_CADASTRO_RACA_ANIMAL);
                db.execSQL(ADD_TABLE_CADASTRO_TABELA_COTACAO);
                db.execSQL(ADD_TABLE_CADASTRO_REFEITORIO);

            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // Second version-18 block. It creates lbr_pneu, which the version-19 step then alters.
        if (oldVersion < 18) {
            try {
                db.execSQL(ADD_TABLE_APONTAMENTO_REGISTRO_REFEICOES);
                db.execSQL(ADD_TABLE_APONTAMENTO_REGISTRO_REFEICOES_ITENS);

                db.execSQL(ADD_TABLE_CADASTRO_MOTIVO_ELIMINCAO_PNEU);
                db.execSQL(ADD_TABLE_CADASTRO_MOTIVO_PARADA);
                db.execSQL(ADD_TABLE_CADASTRO_SITUACAO_PNEU);
                db.execSQL(ADD_TABLE_CADASTRO_MODELO_PNEU);
                db.execSQL(ADD_TABLE_CADASTRO_PNEU);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // Tarefeiros unidade de medida and safra columns, the pneu maintenance tables, and the
        // text número de fogo column.
        if (oldVersion < 19) {
            try {
                db.execSQL(ADD_COLUMN_CODIGO_UNIDADE_MEDIDA_TAREFEIROS_PONTO);
                db.execSQL(ADD_COLUMN_DESCRICAO_UNIDADE_MEDIDA_TAREFEIROS_PONTO);

                db.execSQL(ADD_COLUMN_DESCRICAO_SAFRA_TAREFEIROS);
                db.execSQL(ADD_COLUMN_CODIGO_SAFRA_TAREFEIROS);

                db.execSQL(ADD_COLUMN_OPERACOES_TAREFEIRO_CODIGO_UNIDADE_MEDIDA);
                db.execSQL(ADD_TABLE_CADASTRO_POSICAO_PNEU);
                db.execSQL(ADD_TABLE_APONTAMENTO_MANUTENCAO_PNEUS);
                db.execSQL(ADD_TABLE_APONTAMENTO_MANUTENCAO_PNEU_MANUTENCOES);
                db.execSQL(ADD_TABLE_APONTAMENTO_MANUTENCAO_MECANICOS);
                db.execSQL(ADD_COLUMN_TAREFEIRO_SERVICOS_DESCRICAO);

                db.execSQL(ADD_TABLE_CADASTRO_UNIDADE_MEDIDA);
                db.execSQL(ADD_COLUMN_NUMERO_FOGO_STRING_PNEU);
            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // numero_ponto on the fitossanidade items.
        if (oldVersion < 20) {
            try {
                db.execSQL(ADD_COLUMN_FITOSSAINIDADE_NUMERO_PONTO);

            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }

        // encerrar on the oficina service order.
        if (oldVersion < 21) {
            try {
                db.execSQL(ADD_COLUMN_SERVICOS_OFICINA_ENCERRAR);

            }
            catch (Exception ex) {
                Logger.Write(ex.getMessage());
            }
        }


    }

    /**
     * Deletes every row from a fixed list of reference tables and leaves the tables and their
     * columns in place. The Apontamentos record tables, t_usuario, t_licenca and t_sincronizacao
     * are not listed, so their rows stay.
     */
    public static void ApagaConteudoDoDb(SQLiteDatabase db) {

        // Kept apart from the Cadastro constants. A table is only cleared if its name is added
        // here, and some Cadastro tables, such as t_intervalo_retorno and
        // lbr_germinacao_da_planta, are not listed.
        List<String> tabelas = new ArrayList<>();

        tabelas.add("lbr_tarefeiros");
        tabelas.add("lbr_tarefeiros_operacao");
        tabelas.add("t_fazenda");
        tabelas.add("t_equipamento");
        tabelas.add("t_operacao");
        tabelas.add("t_setor");
        tabelas.add("t_periodo_prod");
        tabelas.add("t_periodo_prod_talhao");
        tabelas.add("t_equipe");
        tabelas.add("t_talhao");
        tabelas.add("t_combustivel");
        tabelas.add("t_ponto");
        tabelas.add("t_turno");
        tabelas.add("t_implementos");
        tabelas.add("t_colaborador");
        tabelas.add("t_insumos");
        tabelas.add("t_posto");
        tabelas.add("t_curral");
        tabelas.add("t_tipo_parto");
        tabelas.add("t_tipo_morte");
        tabelas.add("t_ocorrencia");
        tabelas.add("t_destino_pos_morte");
        tabelas.add("t_rendimento_carcaca");
        tabelas.add("t_bancos");
        tabelas.add("t_fitossanidade");
        tabelas.add("t_fases");
        tabelas.add("t_valor_operacao");
        tabelas.add("t_equipamento_operacao");
        tabelas.add("t_equipamento_combustivel");
        tabelas.add("lbr_elemento_climatico");
        tabelas.add("lbr_item");
        tabelas.add("lbr_variedade");
        tabelas.add("lbr_cultura");
        tabelas.add("lbr_variedade_estadio");
        tabelas.add("lbr_indicacao_avaliacao_cultura");
        tabelas.add("lbr_recomendacao_tecnica");
        tabelas.add("lbr_parametro_sistema");
        tabelas.add("lbr_classe_manutencao");
        tabelas.add("lbr_motivo_entrada_manutencao");
        tabelas.add("lbr_operacao_manutencao");
        tabelas.add("lbr_box_oficina");
        tabelas.add("lbr_equipamento_sistema_veicular");
        tabelas.add("t_safra");
        tabelas.add("t_depositos");
        tabelas.add("lbr_parametros_pecu");
        tabelas.add("lbr_animal");
        tabelas.add("lbr_protocolo_sanitario");
        tabelas.add("lbr_insumo_pecuario");
        tabelas.add("lbr_especie");
        tabelas.add("lbr_enfermidade");
        tabelas.add("lbr_motorista");
        tabelas.add("lbr_filiais");
        tabelas.add("lbr_parceiros_negocios");
        tabelas.add("lbr_tipo_caminhao");
        tabelas.add("lbr_tipo_colheita");
        tabelas.add("lbr_posto_met_por_talhao");
        tabelas.add("lbr_confinamento");
        tabelas.add("lbr_parametros_pecuaria");
        tabelas.add("lbr_gta_entrada_animal");
        tabelas.add("lbr_gta_entrada_categoria_animais");
        tabelas.add("lbr_lote_pecuario");
        tabelas.add("lbr_endereco");
        tabelas.add("lbr_rotas");
        tabelas.add("lbr_vend_compr");
        tabelas.add("lbr_cond_pagamento");
        tabelas.add("lbr_forma_pagamento");
        tabelas.add("lbr_faixa_preco_animal");
        tabelas.add("lbr_categoria_animal");
        tabelas.add("lbr_raca");
        tabelas.add("lbr_tabela_cotacao");
        tabelas.add("lbr_refeitorio");
        tabelas.add("lbr_motivo_padara");
        tabelas.add("lbr_motivo_eliminacao_pneu");
        tabelas.add("lbr_situacao_pneu");
        tabelas.add("lbr_modelo_pneu");
        tabelas.add("lbr_pneu");
        tabelas.add("lbr_posicao_pneus");
        tabelas.add("lbr_unidade_medida");
        // Same literal as Cadastro.Racao.
        tabelas.add("racao");

        // Each DELETE has its own try, so a table absent from this database is logged and the loop
        // moves on to the next name. A DELETE without WHERE leaves the AUTOINCREMENT counters that
        // SQLite keeps in sqlite_sequence, so rows inserted afterwards continue numbering past the
        // deleted ones.
        for (String tabela: tabelas) {
            try {
                // The table name is concatenated into the SQL because SQLite parameters cannot
                // stand for identifiers; every name comes from the literals above.
                db.execSQL("DELETE FROM " + tabela);
            }catch (Exception ex){
                ex.getStackTrace();
                Logger.Write(ex.getMessage());
            }
        }
    }

    /**
     * Names of the reference tables. Each literal must equal the name in the matching CREATE
     * statement or onCreate line, or queries built on it fail.
     */
    public static class Cadastro
    {
        public final static String Racao = "racao";
        public final static String Operacao = "t_operacao";
        public final static String MotivoEntradaManutencao = "lbr_motivo_entrada_manutencao";
        public final static String Fitossanidade = "t_fitossanidade";
        public final static String DestinoPosMorte = "t_destino_pos_morte";
        public final static String Depositos = "t_depositos";
        public final static String EquipamentoOperacao = "t_equipamento_operacao";
        public final static String Turno = "t_turno";
        public final static String Combustivel = "t_combustivel";
        public final static String Bancos = "t_bancos";
        public final static String Setor = "t_setor";
        public final static String Posto = "t_posto";
        public final static String SinistroOcorrencia = "t_ocorrencia";
        public final static String OperacaoManutencao = "lbr_operacao_manutencao";
        public final static String PosicaoPneus = "lbr_posicao_pneus";
        public final static String UnidadeMedida = "lbr_unidade_medida";
        public final static String Equipamento = "t_equipamento";
        public final static String Intervalo_retorno = "t_intervalo_retorno";
        public final static String TipoColheita = "lbr_tipo_colheita";
        public final static String TipoParto = "t_tipo_parto";
        public final static String TipoMorte = "t_tipo_morte";
        public final static String PeriodoProducao = "t_periodo_prod";
        public final static String PeriodoProducaoTalhao = "t_periodo_prod_talhao";
        public final static String EquipamentoCombustivel = "t_equipamento_combustivel";
        public final static String Item = "lbr_item";
        public final static String Variedade = "lbr_variedade";
        public final static String Cultura = "lbr_cultura";
        public final static String VariedadeEstadio = "lbr_variedade_estadio";
        public final static String IndicacaoAvaliacaoCulturas = "lbr_indicacao_avaliacao_cultura";
        public final static String GerminacaoDaPlanta = "lbr_germinacao_da_planta";
        public final static String ParametrosPecu = "lbr_parametros_pecu";
        public final static String ParametroSistema = "lbr_parametro_sistema";
        public final static String RecomendacaoTecnica = "lbr_recomendacao_tecnica";
        public final static String Animal = "lbr_animal";
        public final static String Tarefeiro = "lbr_tarefeiros";
        public final static String TarefeiroOperacao = "lbr_tarefeiros_operacao";
        public final static String ElementoClimatico = "lbr_elemento_climatico";
        public final static String IsumoPecuario = "lbr_insumo_pecuario";
        public final static String TipoCaminhao = "lbr_tipo_caminhao";
        public final static String Safra = "t_safra";
        public final static String PosoMetPorTalhao = "lbr_posto_met_por_talhao";
        public final static String Fases = "t_fases";
        public final static String Enfermidade = "lbr_enfermidade";
        public final static String ProtocoloSanitario = "lbr_protocolo_sanitario";
        public final static String ClasseManutencao = "lbr_classe_manutencao";
        public final static String EquipamentoSistemaVeicular = "lbr_equipamento_sistema_veicular";
        public final static String Especie = "lbr_especie";
        public final static String Curral = "t_curral";
        public final static String Ponto = "t_ponto";
        public final static String Implementos = "t_implementos";
        public final static String Insumos = "t_insumos";
        public final static String Colaborador = "t_colaborador";
        public final static String RendimentoCarcaca = "t_rendimento_carcaca";
        public final static String LotePecuario = "lbr_lote_pecuario";
        public final static String Endereco = "lbr_endereco";
        public final static String Rotas = "lbr_rotas";
        public final static String CategoriaAnimal = "lbr_categoria_animal";
        public final static String Raca = "lbr_raca";
        public final static String TabelaCotacao = "lbr_tabela_cotacao";
        public final static String FaixaPrecoAnimal = "lbr_faixa_preco_animal";
        public final static String Refeitorio = "lbr_refeitorio";
        public final static String FormaPagamento = "lbr_forma_pagamento";
        public final static String CondicaoPagamento = "lbr_cond_pagamento";
        public final static String MotivoParada = "lbr_motivo_padara";
        public final static String MotivosEliminacaoPneus = "lbr_motivo_eliminacao_pneu";
        public final static String SituacaoPneu = "lbr_situacao_pneu";
        public final static String ModeloPneu = "lbr_modelo_pneu";
        public final static String Pneu = "lbr_pneu";
        public final static String ParceiroNegocios = "lbr_parceiros_negocios";
        public final static String Filiais = "lbr_filiais";
        public final static String Motorista = "lbr_motorista";
        public final static String Fazenda = "t_fazenda";
        public final static String ParametrosPecuaria= "lbr_parametros_pecuaria";
        public final static String Confinamento = "lbr_confinamento";
        public final static String GTAEntradaAnimal = "lbr_gta_entrada_animal";
        public final static String GTAEntradaCategoriaAnimais = "lbr_gta_entrada_categoria_animais";
        public final static String Equipe = "t_equipe";
        public final static String BoxOficina = "lbr_box_oficina";
        public final static String VendedoresCompradores = "lbr_vend_compr";
        public final static String Sincronizacao = "t_sincronizacao";
        public final static String Talhao = "t_talhao";
        public final static String ValorOperacao = "t_valor_operacao";

    }

    /**
     * Names of the record tables, plus the label map and the recent-records query built on them.
     */
    public static class Apontamentos
    {
        public final static String BoletimColheita = "t_boletim_colheita";
        public final static String BoletimColheitaColaboradores = "t_boletim_colheita_colaboradores";
        public final static String BoletimColheitaEquipamentos = "t_boletim_colheita_equipamentos";
        public final static String Abastecimento = "t_abastecimentos";
        public final static String TransferenciaCombustivel = "t_transferencia_combustivel";
        public final static String LeituraCocho = "t_leitura_cocho";
        public final static String Pecuarista = "t_pecuarista";
        public final static String Morte = "t_morte";
        public final static String Nascimento = "t_nascimento";
        public final static String MapaPesagemAnimais = "t_mapa_pesagem_animais";
        public final static String OperacoesAgricolas = "t_operacoes_agricolas";
        public final static String VeiculoApoio = "t_veiculo_apoio";
        public final static String RegistrosClimaticos = "t_registros_climaticos";
        public final static String Fitossanidade = "t_apt_fitossanidade";
        public final static String FitossanidadeIten = "t_apt_fitossanidade_itens";
        public final static String ImgMorte = "t_apt_morte_imagem_links";
        public final static String ControlePortaria = "t_controle_portaria";
        public final static String AtividadeIndividualPecuaria = "t_atividade_individual_pecuaria";
        public final static String Lubrificacao = "t_lubrificacao";
        public final static String LubrificacaoItens = "t_lubrificacao_itens";
        public final static String AtividadeIndividualPecuariaInsumosUtilizados = "t_atividade_individual_pecuaria_insumos";
        public final static String OrdemServicoOficina = "t_ordem_servico_oficina";
        public final static String OrdemServicoOficinaMecanicos = "t_ordem_servico_oficina_mecanicos";
        public final static String OrdemServicoOficinaAplicacoes = "t_ordem_servico_oficina_aplicacoes";
        public final static String DesembarqueAnimais = "t_desembarque_animais";
        public final static String DesembarqueAnimaisCondicaoAnimais = "t_desembarque_condicao_animais";
        public final static String DesembarqueAnimaisSinistroOcorrencia = "t_desembarque_sinistro_ocorrencia";
        public final static String DesembarqueAnimaisSinistroConsultaGTA = "t_desembarque_consulta_gta";
        public final static String OportunidadeCompra = "t_oportuniade_compra";
        public final static String OportunidadeCompraCategorias = "t_oportuniade_compra_categorias";
        public final static String RegistroRefeicoes = "t_registro_refeicoes";
        public final static String RegistroRefeicoesItens = "t_registro_refeicoes_item";
        public final static String ManutencaoPneus = "t_manutencao_pneus";
        public final static String ManutencaoPneusManutencoes = "t_manutencao_pneus_manutencoes";
        public final static String ManutencaoPneusMecanicos = "t_manutencao_pneus_mecanicos";

        /**
         * Builds a new HashMap from Portuguese label to table name on each call. HashMap keeps no
         * insertion order, so ApontamentosRecentes returns labels in hash order. The keys are also
         * the case labels of its translation switches and must match them character for character.
         */
        public static Map<String, String> TodosApontamentos() {
            Map<String, String> map = new HashMap<>();

            map.put("Abastecimento", Abastecimento);
            map.put("Operações Agrícolas", OperacoesAgricolas);
            map.put("Fitossanidades", Fitossanidade);
            map.put("Registros Climáticos", RegistrosClimaticos);
            // t_tarefeiros has no constant in this class, so its name is written out here.
            map.put("Tarefeiros", "t_tarefeiros");
            map.put("Transferência de Combustível", TransferenciaCombustivel);
            map.put("Leitura de Cocho", LeituraCocho);
            map.put("Pecuarista", Pecuarista);

            map.put("Veiculo de Apoio", VeiculoApoio);
            map.put("Pesagem de Animais", MapaPesagemAnimais);
            map.put("Nascimento", Nascimento);
            map.put("Morte", Morte);
            // Takes the table name from MyMicroContext.TableName for the Alimentacao model instead
            // of from a constant.
            map.put("Alimentação", MyMicroContext.TableName(Alimentacao.class));
            map.put("Lubrificacao", Lubrificacao);
            map.put("Boletim de Colheita", BoletimColheita);
            map.put("Ordem de Serviço da Oficina", OrdemServicoOficina);
            map.put("Apontamento de Sanidade", AtividadeIndividualPecuaria);
            map.put("Controle de Portaria", ControlePortaria);
            map.put("Desembarque de Animais", DesembarqueAnimais);
            map.put("Oportunidade de Compra", OportunidadeCompra);
            map.put("Registro de Refeições", RegistroRefeicoes);
            map.put("Manutenção de Pneus", ManutencaoPneus);

            return map;
        }


        /**
         * Returns one label for each record table that has at least one row of the current user
         * with data_inclusao inside the last seven days, translated by device language. It opens
         * the file directly through the Context, not through the helper, so no onCreate or
         * onUpgrade runs here. If the file, a table or a column is absent, that table's query
         * throws, is logged and the table is left out; the result is an empty list when nothing
         * matches.
         */
        public static ArrayList<String> ApontamentosRecentes(Context context) {
            SQLiteDatabase database = context.openOrCreateDatabase(NOME_BANCO, Context.MODE_PRIVATE, null);

            ArrayList<String> recentes = new ArrayList<>();


            // One query per map entry; a failure in one entry is contained by the try inside the
            // loop.
            for (Map.Entry<String, String> map : TodosApontamentos().entrySet()) {

             try {
                    String tabela = map.getValue();

                    // strftime gives the date seven days before now, taken in UTC as SQLite's now
                    // is, as eight digits (year, month, day) without separators. data_inclusao is
                    // declared INTEGER, so SQLite converts that text to a number before comparing.
                    // A row counts only when its value is strictly greater, so a stored value
                    // equal to the cutoff day is excluded.
                    String where = "data_inclusao > strftime('%Y%m%d',date('now', '-7 day')) and nome_usuario = ?";

                    // A null column list returns every column, but only the row count is read. The
                    // user name is bound as a parameter.
                    Cursor dados = database.query(tabela, null, where, new String[]{String.valueOf(User.Usuario)}, null, null, null);

                    // A null cursor or zero rows adds no label for this table.
                    if (dados != null && dados.getCount() > 0) {

                        // Language code of the default locale. es and en get translated labels; pt
                        // and any other language keep the Portuguese key.
                        String idioma = Locale.getDefault().getLanguage();
                        String key;

                        switch (idioma) {
                            case "es":
                                switch (map.getKey()) {
                                    case "Abastecimento":
                                        key = "Abastecimiento";
                                        break;
                                    case "Operações Agrícolas":
                                        key = "Operaciones Agrícolas";
                                        break;
                                    case "Fitossanidades":
                                        key = "Fitosanidad";
                                        break;
                                    case "Registros Climáticos":
                                        key = "Registros Climáticos";
                                        break;
                                    case "Tarefeiros":
                                        key = "Contratista";
                                        break;
                                    case "Transferência de Combustível":
                                        key = "Transf. de Combustible";
                                        break;
                                    case "Leitura de Cocho":
                                        key = "Lectura de Cocho";
                                        break;
                                    case "Pecuarista":
                                        key = "Ganadero";
                                        break;
                                    case "Veiculo de Apoio":
                                        key = "Vehículo de Apoyo";
                                        break;
                                    case "Pesagem de Animais":
                                        key = "Pesaje de Animales";
                                        break;
                                    case "Nascimento":
                                        key = "Nacimiento";
                                        break;
                                    case "Morte":
                                        key = "Muerte";
                                        break;
                                    case "Alimentação":
                                        key = "Alimentación";
                                        break;
                                    case "Boletim de Colheita":
                                        key = "Boletín Cosecha";
                                        break;
                                    case "Ordem de Serviço da Oficina":
                                        key = "Orden Servicio de la taller";
                                        break;
                                    case "Lubrificacao":
                                        key = "Lubricación";
                                        break;
                                    case "Apontamento de Sanidade":
                                        key = "Nota de salud";
                                        break;
                                    case "Controle de Portaria":
                                        key = "Control de ordenanzas";
                                        break;
                                    case "Desembarque de Animais":
                                        key = "Animales de aterrizaje";
                                        break;
                                    case "Oportunidade de Compra":
                                        key = "Oportunidad de compra";
                                        break;
                                    case "Registro de Refeições":
                                        key = "Registro de comidas";
                                        break;
                                    case "Manutenção de Pneus":
                                        key = "Mantenimiento de Neumáticos";
                                        break;
                                    default:
                                        key = "";
                                        break;
                                }
                                break;
                            case "pt":
                                key = map.getKey();
                                break;
                            case "en":
                                switch (map.getKey()) {
                                    case "Abastecimento":
                                        key = "Fueling";
                                        break;
                                    case "Operações Agrícolas":
                                        key = "Agricultural Operations";
                                        break;
                                    case "Fitossanidades":
                                        key = "Phytosanitaries";
                                        break;
                                    case "Registros Climáticos":
                                        key = "Weather Records";
                                        break;
                                    case "Tarefeiros":
                                        key = "Contractor";
                                        break;
                                    case "Transferência de Combustível":
                                        key = "Fuel Transfer";
                                        break;
                                    case "Leitura de Cocho":
                                        key = "Reading of Trough";
                                        break;
                                    case "Pecuarista":
                                        key = "Cattleman";
                                        break;
                                    case "Veiculo de Apoio":
                                        key = "Support Vehicle";
                                        break;
                                    case "Pesagem de Animais":
                                        key = "Animals Weighing";
                                        break;
                                    case "Nascimento":
                                        key = "Birth";
                                        break;
                                    case "Morte":
                                        key = "Death";
                                        break;
                                    case "Alimentação":
                                        key = "Feeding";
                                        break;
                                    case "Boletim de Colheita":
                                        key = "Harvest Report";
                                        break;
                                    case "Ordem de Serviço da Oficina":
                                        key = "Workshop Service Order";
                                        break;
                                    case "Lubrificacao":
                                        key = "Lubrication";
                                        break;
                                    case "Apontamento de Sanidade":
                                        key = "Health Note";
                                        break;
                                    case "Controle de Portaria":
                                        key = "Ordinance Control";
                                        break;
                                    case "Desembarque de Animais":
                                        key = "Landing Animals";
                                        break;
                                    case "Oportunidade de Compra":
                                        key = "Purchase Opportunity";
                                        break;
                                    case "Registro de Refeições":
                                        key = "Registration of Meals";
                                        break;
                                    case "Manutenção de Pneus":
                                        key = "Tires Maintenance";
                                        break;
                                    // As in the Spanish switch, only a map key without an English
                                    // case falls through to the empty label.
                                    default:
                                        key = "";
                                        break;
                                }
                                break;
                            // Languages other than es, pt and en fall back to the Portuguese
                            // label, the same as pt.
                            default:
                                key = map.getKey();
                                break;
                        }

                        recentes.add(key);
                    }

                    // Released before moving to the next table, whether or not rows were found.
                    if (dados != null) {
                        dados.close();
                    }
                } catch (Exception ex) {
                    // A table or column absent from this file is the case this catch absorbs; the
                    // label is skipped and the loop continues.
                    Logger.Write("ApontamentosRecentes: " + ex.getMessage());

                }
            }

            // Closes the handle opened at the start, after every table has been queried.
            database.close();

            return recentes;
        }
    }

}
