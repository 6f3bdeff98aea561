/*
 * Builds the local SQLite schema for the app and gives the rest of the app one place to create
 * tables, read rows as cursors, flag rows as exported and log export runs. The create methods run
 * CREATE TABLE IF NOT EXISTS and report the outcome as a localized message string, so calling one
 * again leaves an existing table and its rows as they are. Header tables (operations, cocho
 * readings, weighing maps, support vehicles, tarefeiros) are paired with child tables that point
 * back to them through an id column. The select methods return cursors already moved to the first
 * row when rows exist. The update methods switch the exportado flag between 'S' and 'N' using a
 * WHERE clause supplied by the caller, which forms the export cycle: read rows with exportado =
 * 'N', process them, then mark them 'S'.
 */
package br.Dravavel.B1Agri.Model.AppContext;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.Helpers.Utils.Logger;
import br.Dravavel.B1Agri.Helpers.Utils.Utils;
import br.Dravavel.B1Agri.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every method opens "bd_dravavel" (or the given database) itself and closes it before returning,
 * so no connection stays open between calls. The handle lives in the shared field db, so two calls
 * running at once on the same instance overwrite each other's handle.
 */
public class Conexao {
    SQLiteDatabase db = null;  // declaro o banco de dados
    /**
     * Each update method builds a fresh ContentValues here just before use, so values from an
     * earlier call never carry into the next update; the insert methods use a local ContentValues
     * instead.
     */
    ContentValues cv;

    /**
     * Creates the header table for agricultural operations; the talhoes, equipamentos, insumos and
     * colaboradores tables below refer to its _id through their id_operacoes_agricolas column, but
     * no foreign key is declared, so deleting a header leaves its child rows in place.
     */
    public String createTableOpAgricolas(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            // Because of IF NOT EXISTS, a table created earlier with fewer columns keeps its old
            // layout; a column added to this statement only appears where the table did not exist
            // yet. Dates and times are TEXT, data_inclusao and data_exportacao are INTEGER, and
            // exportado holds the 'S'/'N' flag the update methods write.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "data_inicial TEXT, data_final TEXT, hora_inicial TEXT, hora_final TEXT, "
                    + "cod_fazenda TEXT, fazenda TEXT, cod_setor TEXT, setor TEXT, "
                    + "cod_periodo_producao TEXT, periodo_producao TEXT, cod_equipe TEXT, "
                    + "equipe TEXT, cod_operacao TEXT, operacao TEXT, "
                    + "cod_turno TEXT, turno TEXT, justificativa TEXT, "
                    + "data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,"
                    + "nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, encerrar TEXT, recomendacao_tecnica TEXT, operacao_agricola_id TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_OperacaoSucesso);
        } catch (Exception ex) {
            // Closing in the catch as well means a failed CREATE does not leave the handle open.
            db.close();
            // The result is the error resource text followed directly by the exception text, with
            // no separator between them.
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Child rows of t_operacoes_agricolas, linked through id_operacoes_agricolas; area is TEXT, so
     * any numeric work on it needs a cast in SQL or parsing in Java.
     */
    public String createTableOpAgricolasTalhoes(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas_talhoes (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "id_operacoes_agricolas INTEGER, cod_talhao TEXT, talhao TEXT, area TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_OperacaoSucesso);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Child rows pairing an equipment code with an implement code for one operation header; both
     * horimetro columns are TEXT, so subtracting or ordering them in SQL needs a cast to be
     * numeric.
     */
    public String createTableOpAgricolasEquipamentos(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas_equipamentos (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "id_operacoes_agricolas INTEGER, cod_equipamento TEXT, equipamento TEXT, cod_implemento TEXT, "
                    + "implemento TEXT, horimetro_inicial TEXT, horimetro_final TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_OperacaoSucesso);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Child rows, one per insumo, for one operation header; dose and total_aplicado are free TEXT
     * with no constraint tying one to the other.
     */
    public String createTableOpAgricolasInsumos(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas_insumos (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "id_operacoes_agricolas INTEGER, cod_insumo TEXT, insumo TEXT, dose TEXT, total_aplicado TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_OperacaoSucesso);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Child rows, one per colaborador, for one operation header, each with its own hora_inicial
     * and hora_final kept apart from the header's times.
     */
    public String createTableOpAgricolasColaboradores(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_operacoes_agricolas_colaboradores (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "id_operacoes_agricolas INTEGER, cod_colaborador TEXT, colaborador TEXT, "
                    + "hora_inicial TEXT, hora_final TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_OperacaoSucesso);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Header table for cocho readings; on success it returns its own table-specific string rather
     * than the generic success string used by the operation tables.
     */
    public String createTableLeituraCocho(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            // The table name is joined directly to the opening parenthesis with no space, which
            // SQLite accepts.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_leitura_cocho"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT, fazenda TEXT, data TEXT, hora TEXT, "
                    + "setor TEXT, linha TEXT, "
                    + "data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,"
                    + "nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT,leitura_cocho_id TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabLeituraCocho);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Child rows linked to a t_leitura_cocho header through id_leitura_cocho, one per curral, with
     * nota stored as TEXT.
     */
    public String createTableLeituraCochoCurral(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_leitura_cocho_curral "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_leitura_cocho INTEGER, cod_curral TEXT, "
                    + "curral TEXT, nota TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_OperacaoSucesso);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Header for a weighing map; individual weights go to t_mapa_pesagem_animais_pesos.
     * cod_interno_apt is the column update3 fills in, and imagem, link_imagem_servidor and
     * novo_nome_img hold image-related text next to the record.
     */
    public String createTableMapaPesagemAnimais(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            // Column names mix snake_case with camelCase such as horaInicialEmbarque; SQLite
            // matches column names without regard to case, but code building ContentValues or
            // reading cursors by name should use these exact spellings.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_mapa_pesagem_animais"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, reg_oport TEXT, "
                    + "data_jejum TEXT, data_embarque TEXT, hora_inicio TEXT, "
                    + "cod_categoria TEXT, categoria TEXT, cod_qualidade TEXT, "
                    + "qualidade TEXT, rend_carcaca TEXT, obs TEXT, "
                    + "data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,"
                    + "nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, cod_interno_apt TEXT,"
                    + "cpf_cnpj TEXT,data_pesagem TEXT,hora_final_pesagem TEXT, hora_inicial_pesagem TEXT, imagem TEXT, "
                    + "link_imagem_servidor TEXT, novo_nome_img TEXT, horaInicialEmbarque TEXT,"
                    + "horaFinalEmbarque TEXT,horaFinalJejum TEXT,mapa_pesagem_id TEXT );");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabMapaPesagemAnimais);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Each row is one weighing within a map, linked by id_mapa_pesagem; ordem_pesagem is TEXT, so
     * sorting by it without a cast compares strings, placing "10" before "2".
     */
    public String createTablePesagem(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_mapa_pesagem_animais_pesos "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_mapa_pesagem INTEGER, "
                    + "peso TEXT, qtde_animais TEXT,ordem_pesagem TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_OperacaoSucesso);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Header for support-vehicle records; unlike most create methods here it returns an empty
     * string on success, so a caller can tell failure only by a non-empty result.
     */
    public String createTableVeiculoApoio(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_veiculo_apoio "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, data_inicial TEXT, data_final TEXT, cod_fazenda TEXT, "
                    + "fazenda TEXT, cod_periodo_producao TEXT, periodo_producao TEXT, cod_equipe TEXT,"
                    + " equipe TEXT, cod_operacao TEXT, operacao TEXT, "
                    + "data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,"
                    + "nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, "
                    + "encerrar TEXT, veiculo_apoio_id TEXT );");
            db.close();
            return "";
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Child equipment rows for a t_veiculo_apoio header, keyed by id_veiculo_apoio, with the same
     * columns as the operation equipment table.
     */
    public String createTableVeiculoApoioEquipamentos(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_veiculo_apoio_equipamentos "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_veiculo_apoio INTEGER, cod_equipamento TEXT, "
                    + "equipamento TEXT, cod_implemento TEXT, implemento TEXT, horimetro_inicial TEXT, "
                    + "horimetro_final TEXT);");
            db.close();
            return "";
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Child colaborador rows for a t_veiculo_apoio header; it also returns an empty string on
     * success.
     */
    public String createTableVeiculoApoioColaboradores(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_veiculo_apoio_colaboradores "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, id_veiculo_apoio INTEGER, cod_colaborador TEXT, "
                    + "colaborador TEXT, hora_inicial TEXT, hora_final TEXT);");
            db.close();
            return "";
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Creates the climate-record table; medicao is REAL, so readings are stored and compared as
     * numbers, unlike most measures elsewhere in this schema, which are TEXT.
     */
    public String CreateRegistrosClimaticos(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            // nome_usuario is declared with no type; SQLite accepts this and gives the column no
            // type affinity, so each value keeps the type it was inserted with.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_registros_climaticos ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "cod_fazenda TEXT , fazenda TEXT , cod_posto TEXT , posto TEXT,cod_tipo TEXT , tipo TEXT, "
                    + "periodo_producao TEXT, medicao REAL, data TEXT, hora TEXT, data_inclusao INTEGER, "
                    + "data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,"
                    + "nome_usuario,nome_disp TEXT, cod_dravavel TEXT,registro_climatico_id TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabAbastecimento);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    //region TABELAS PECUARIA
    public String createTableNascimento(Context context) {
        // Birth records; each row stands alone with no child table and carries code/description
        // pairs plus the export-tracking columns shared by the other record tables.
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_nascimento"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT, fazenda TEXT, sisbov_femea TEXT, "
                    + "chip_femea TEXT, data_nasc TEXT, cod_tipo_parto TEXT, tipo_parto TEXT, "
                    + "tipo_sexo TEXT, peso TEXT, sisbov_nascido TEXT, chip_nascido TEXT, "
                    + "destino TEXT, cod_categoria TEXT, categoria TEXT,cod_local TEXT, local TEXT, obs TEXT,"
                    + "data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,"
                    + "nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT,nascimento_id TEXT );");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabNascimento);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Death records, laid out like t_nascimento: one flat row with code/description pairs for
     * tipo_morte, ocorrencia and pos_morte plus the shared export-tracking columns.
     */
    public String createTableMorte(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_morte"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT, fazenda TEXT, sisbov TEXT, "
                    + "chip TEXT, data TEXT, cod_tipo_morte TEXT, tipo_morte TEXT, cod_ocorrencia TEXT, "
                    + "ocorrencia TEXT, cod_pos_morte TEXT, pos_morte TEXT, manejo TEXT, "
                    + "obs TEXT,data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,"
                    + "nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT,morte_id TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabMorte);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Producer registration table; besides the shared export columns it has encerrar and
     * cod_interno_apt, the latter written by update3.
     */
    public String createCadastroPecuarista(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_pecuarista"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, nome TEXT, cpf_cnpj TEXT, rg TEXT, "
                    + "tel_pecuarista TEXT, celular TEXT, email TEXT, estado_civil TEXT, data_nasc TEXT, "
                    + "profissao TEXT, banco TEXT, agencia TEXT, conta_corrente TEXT,"
                    + "vend_encarregado TEXT,tel_vendedor TEXT,ender_cobranca TEXT,nome_fazenda TEXT,"
                    + "ender_fazenda TEXT,cod_categoria TEXT,categoria TEXT,cod_qualidade TEXT,qualidade TEXT,"
                    + "oferta TEXT,tipo_oport TEXT,frete TEXT,roteiro TEXT,perfil TEXT,atividade TEXT,"
                    + "tamanho_fazenda TEXT,rebanho_efetivo TEXT,data_inclusao INTEGER, data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,"
                    + "nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, inscricao_estadual TEXT, tipo TEXT, codigo_banco TEXT, "
                    + "epoca_venda_inicial TEXT, epoca_venda_final TEXT, encerrar TEXT, cod_interno_apt TEXT,"
                    + "cadastro_pecuarista_id TEXT );");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabCadastroPecuarista);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }
    //endregion

    //region TABELAS AGRICOLA
    public String createTableTarefeiros(Context context) {
        // Creates two tables in one call. Both execSQL calls run in order inside one try, so if
        // the first fails the second is never attempted and the returned error covers only the
        // first.
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            // Most columns are NOT NULL, so an insert that omits any of them, or passes null,
            // fails with a constraint error instead of storing a partial row.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_tarefeiros"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT NOT NULL, fazenda TEXT NOT NULL, "
                    + "cod_setor TEXT NOT NULL, setor TEXT NOT NULL, cod_talhao TEXT NOT NULL,"
                    + "talhao TEXT NOT NULL, cod_periodo_producao TEXT NOT NULL,periodo_producao TEXT NOT NULL, "
                    + "cod_operacao TEXT NOT NULL, operacao TEXT NOT NULL, data TEXT NOT NULL, "
                    + "data_inclusao INTEGER , data_exportacao INTEGER, exportado TEXT, tipo_apont TEXT,"
                    + "nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT, tarefeiros_id TEXT );");

            // Rows link to a t_tarefeiros row through tarefeiros_id, which is TEXT in both tables,
            // so the same string value must be written to each; producao and valorOperacao are
            // REAL.
            db.execSQL("CREATE TABLE IF NOT EXISTS t_tarefeiros_ponto( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, tarefeiros_id TEXT,  cod_colaborador TEXT, "
                    + "nome_colaborador TEXT, hr_inicial TEXT, hr_final TEXT,producao REAL, "
                    + "faltou TEXT, valorOperacao REAL )");

            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_OperacaoSucesso);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Fuel transfer table; exportado and tipo_apont are NOT NULL with no default, so every insert
     * must set them. Unlike the other record tables it has no data_inclusao column; contador
     * values are INTEGER and litros is REAL.
     */
    public String createTransferenciaCombustivel(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_transferencia_combustivel"
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, cod_fazenda TEXT NOT NULL, fazenda TEXT NOT NULL, "
                    + "data TEXT NOT NULL, hora TEXT NOT NULL, cod_ponto_origem TEXT NOT NULL, "
                    + "ponto_origem TEXT NOT NULL, cod_ponto_destino TEXT NOT NULL, ponto_destino TEXT NOT NULL,"
                    + " cod_combustivel TEXT NOT NULL, combustivel TEXT NOT NULL, contador_inicial INTEGER, "
                    + "contador_final INTEGER, litros REAL, exportado TEXT NOT NULL, data_exportacao INTEGER, "
                    + "tipo_apont TEXT NOT NULL,nome_usuario TEXT,nome_disp TEXT, cod_dravavel TEXT,transferencia_combustivel_id TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_OperacaoSucesso);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }
    //endregion

    //region TABELAS GERAIS
    public String createTableFazenda(Context context) {
        // Lookup table in the pattern used from here down: codigo and descricao are NOT NULL and
        // are read back through selectDados. t_fazenda adds an optional codigo_adab column.
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_fazenda(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL,codigo_adab TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabFazenda);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Category lookup with only codigo and descricao, the exact shape the default projection of
     * selectDados reads.
     */
    public String createTableCategoria(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_categoria(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabCategoria);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Bank lookup in the same two-column shape, returning its own success resource string.
     */
    public String createTableBancos(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_bancos(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabBancos);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Two-column lookup read by selectDados under the default projection.
     */
    public String createTableTipoParto(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_tipo_parto(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabTipoParto);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableTipoMorte(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_tipo_morte(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabTipoMorte);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * The success string returned here is the TabTipoOcorrencia resource, matching this table
     * rather than the method name.
     */
    public String createTableOcorrencia(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_ocorrencia(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabTipoOcorrencia);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableDestinoPosMorte(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_destino_pos_morte(_id INTEGER PRIMARY KEY AUTOINCREMENT, codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabDestinoPosMorte);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableEquipamento(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_equipamento(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabEquipamento);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableOperacao(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_operacao(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabOperacao);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableSetor(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_setor(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabSetor);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Curral lookup; besides codigo and descricao it has optional setor and linha columns, the
     * same pair the t_leitura_cocho header records.
     */
    public String createTableCurral(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_curral(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL, setor TEXT, linha TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabCurral);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * The table is named t_periodo_prod, shorter than the method name, so queries and selectDados
     * calls must pass that exact name.
     */
    public String createTablePeriodoProducao(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_periodo_prod(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabPeriodoProducao);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableEquipe(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_equipe(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabEquipe);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Talhao lookup; setorId is NOT NULL, so every row must name its setor when inserted.
     */
    public String createTableTalhao(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_talhao(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL, setorId TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabTalhao);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }
    //endregion

    //region TABELAS POSTO
    public String createTableCombustivel(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_combustivel(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabCombustivel);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTablePonto(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_ponto(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabPonto);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableTurno(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_turno(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabTurno);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableImplementos(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_implementos(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabImplementos);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    /**
     * Colaborador lookup with an optional cpf column next to the NOT NULL codigo and descricao.
     */
    public String createTableColaborador(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_colaborador(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL,cpf TEXT);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabColaborador);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableInsumos(Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_insumos(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabInsumos);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTablePosto(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_posto(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabPosto);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }

    public String createTableTipo(android.content.Context context) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_tipo(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "codigo TEXT NOT NULL, descricao TEXT NOT NULL);");
            db.close();
            return context.getString(R.string.MODEL_DBCONT_CONEXAO_TabTipo);
        } catch (Exception ex) {
            db.close();
            return context.getString(R.string.AGRI_MENU_Mensagem_Erro) + ex.getLocalizedMessage().toString();
        }
    }
    //endregion

    //region SELECTS
    public Cursor selectDados(String TableName, Context context, String sql) {
        // Reads only _id, codigo and descricao from a lookup table, sorted by descricao. sql is a
        // WHERE clause without the WHERE keyword and with no bind arguments, so any values must
        // already be quoted inside it; null returns every row.
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor c = db.query(TableName, new String[]{"_id", "codigo", "descricao"}, sql, null, null, null, "descricao ASC");
        // moveToFirst is called only when rows exist; an empty cursor comes back positioned before
        // the first row, so callers must check getCount or the result of a move before reading.
        if (c.getCount() > 0) {
            c.moveToFirst();
        }
        db.close();
        return c;
    }

    /**
     * Picks the projection by table name for tables whose columns differ from the codigo/descricao
     * pattern, and returns every row. Example: t_colaborador yields _id, codigo, descricao, cpf,
     * nmr_pulseira_nfc sorted by descricao; t_sincronizacao yields _id, endereco, banco, fazenda
     * with no ordering.
     */
    public Cursor selectDados(String TableName, Context context) {
        Cursor c = null;
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        String[] campos;
        // A switch on a String compares with equals, so TableName must match in exact case and
        // must not be null; any name not listed falls to the three-column default.
        switch (TableName) {
            case "t_equipamento_operacao":
                campos = new String[]{"_id", "cod_equipamento", "cod_operacao"};
                break;
            case "t_equipamento_combustivel":
                campos = new String[]{"_id", "cod_equipamento", "cod_combustivel"};
                break;
            case "t_sincronizacao":
                campos = new String[]{"_id", "endereco", "banco", "fazenda"};
                break;
            case "t_talhao":
                campos = new String[]{"_id", "codigo", "descricao", "setorId", "codigo_fazenda"};
                break;
            case "t_setor":
                campos = new String[]{"_id", "codigo", "descricao", "codigo_fazenda"};
                break;
            case "t_fazenda":
                campos = new String[]{"_id", "codigo", "descricao", "codigo_adab"};
                break;
            case "t_colaborador":
                campos = new String[]{"_id", "codigo", "descricao", "cpf", "nmr_pulseira_nfc"};
                break;
            case "t_fases":
                campos = new String[]{"_id", "codigo", "descricao", "codigoFitossanidade"};
                break;
            default:
                campos = new String[]{"_id", "codigo", "descricao"};
                break;
        }
        try {
            // The three tables excluded here are exactly the ones whose projection has no
            // descricao column, so ordering is skipped for them; every other table is sorted by
            // descricao.
            c = db.query(TableName, campos, null, null, null, null, !TableName.equals("t_sincronizacao") && !TableName.equals("t_equipamento_combustivel") && !TableName.equals("t_equipamento_operacao") ? "descricao ASC" : null);
            if (c.getCount() > 0) {
                c.moveToFirst();
            }
            db.close();
        } catch (Exception ex) {
            // A column named in campos that the table lacks makes query throw; the message goes to
            // Logger and, because c is still null at that point, the caller receives null.
            Logger.Write("Conexão | Select Dados | Ex: " + ex.getMessage());
        }
        return c;
    }

    /**
     * Returns every column and row of PTabela in storage order; on an empty table moveToFirst
     * returns false and the cursor stays before the first row.
     */
    public Cursor selecionarTodos(Context context, String PTabela) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor c = null;
        if (db != null) {
            // All-null arguments mean all columns, no filter, no grouping and no ordering.
            c = db.query(PTabela, null, null, null, null, null, null);
            if (c != null) {
                c.moveToFirst();
            }
        }
        db.close();
        return c;
    }

    /**
     * Runs a read statement against the named database, creating an empty database if it does not
     * exist yet. No bind arguments are used, so sql must be complete. Any exception, including a
     * syntax error, yields null, so null means failure while an empty cursor means no rows.
     */
    public Cursor ExecuteSql(Context context, String databaseName, String sql) {

        Cursor re = null;
        try {
            db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
            if (db != null) {
                re = db.rawQuery(sql, null);

                if (re != null) {
                    re.moveToFirst();
                }
            }
            db.close();
            return re;
        } catch (Exception ex) {
            return null;
        }
    }


    /**
     * Executa uma SQL no banco do Dravavel.
     */
    public Cursor ExecuteSql(Context context, String sql) {

        // Same flow as the overload above with the database fixed to bd_dravavel; the catch turns
        // a failed open or query into a null result.
        Cursor re = null;
        try {
            db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
            if (db != null) {
                re = db.rawQuery(sql, null);
                if (re != null) {
                    re.moveToFirst();
                }
            }
            db.close();
            return re;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns not-exported rows whose data column falls on or before RDataInclusao. It expects
     * data stored as text in dd/MM/yyyy form and RDataInclusao as an integer in yyyyMMdd form.
     */
    public Cursor selecionarApontamentos(Context context, String PTabela, int RDataInclusao) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor c = null;
        String sql;
        if (db != null) {
            // The substr calls take characters 7-10, 4-5 and 1-2 of dd/MM/yyyy, giving yyyyMMdd.
            // The int is placed inside quotes, so both sides compare as text, which orders like
            // numbers only when both are eight digits. For t_tarefeiros, status = 'CO' is also
            // required. PTabela goes into the SQL text unchanged.
            sql = PTabela.equals("t_tarefeiros") ? " SELECT *  FROM " + PTabela + " WHERE substr(data,7,4)||substr(data,4,2)||substr(data,1,2) <= '" + RDataInclusao + "' AND exportado = 'N' AND status = 'CO'" : " SELECT *  FROM " + PTabela + " WHERE substr(data,7,4)||substr(data,4,2)||substr(data,1,2) <= '" + RDataInclusao + "' AND exportado = 'N'";

            c = db.rawQuery(sql, null);

            if (c != null) {
                c.moveToFirst();
            }
            db.close();
        }
        return c;
    }

    /**
     * Every row of PTabela with exportado = 'N', whatever its date; without an exportado column
     * rawQuery throws, and nothing here catches it.
     */
    public Cursor selecionarApontamentos(Context context, String PTabela) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor c = null;
        String sql;
        if (db != null) {
            sql = " SELECT *  FROM " + PTabela + " WHERE exportado = 'N'";

            c = db.rawQuery(sql, null);

            if (c != null) {
                c.moveToFirst();
            }
            db.close();
        }
        return c;
    }

    /**
     * Like the overload above but also requires status = 'CO', so PTabela must have a status
     * column.
     */
    public Cursor selecionarApontamentosTarefeiro(Context context, String PTabela) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        Cursor c = null;
        String sql;
        if (db != null) {
            sql = " SELECT *  FROM " + PTabela + " WHERE exportado = 'N' AND status = 'CO'";
            c = db.rawQuery(sql, null);
            if (c != null) {
                c.moveToFirst();
            }
            db.close();
        }
        return c;
    }

    /**
     * Works on any database file, not only bd_dravavel. exportado is placed inside single quotes
     * in the WHERE clause, so passing 'N' or 'S' selects the rows on either side of the export
     * cycle.
     */
    public Cursor selecionarTodosNaoExportados(Context context, String Database, String PTabela, String exportado) {
        db = context.openOrCreateDatabase(Database, Context.MODE_PRIVATE, null);
        Cursor c = null;
        if (db != null) {
            c = db.query(PTabela, null, "exportado = '" + exportado + "'", null, null, null, null);
            if (c != null) {
                c.moveToFirst();
            }
        }
        db.close();
        return c;
    }
    //endregion

    //region UPDATES
    public String SetDataExported(Context ponteiroContexto, String nomeTabela, String condicao, int data_exportacao) {
        // Marks matching rows as exported with the timestamp given by the caller. condicao is a
        // WHERE clause without the keyword and with no arguments; null marks every row in the
        // table. The row count from update is discarded, so zero matches still produce the success
        // message built from the table name.
        String mensagem;
        try {
            db = ponteiroContexto.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

            cv = new ContentValues();
            // 'S' takes the rows out of the not-exported queries, which match exportado = 'N'
            // exactly.
            cv.put("exportado", "S");
            cv.put("data_exportacao", data_exportacao);

            db.update(nomeTabela, cv, condicao, null);
            db.close();
            mensagem = ponteiroContexto.getString(R.string.MODEL_DBCONT_CONEXAO_DadosTabela) + nomeTabela + ponteiroContexto.getString(R.string.MODEL_CONF_SINCR_AtualizadoSucesso);
        } catch (Exception ex) {
            // On failure the message uses the same error resource as the other update methods,
            // followed by the exception text.
            mensagem = ponteiroContexto.getString(R.string.MODEL_DBCONT_CONEXAO_ErroAtualizarRegClim) + ex.getLocalizedMessage();
        }
        return mensagem;
    }

    /**
     * Stamps data_exportacao with Utils.DateNowInteger() and returns a result the caller can
     * branch on: true only when at least one row changed, false for zero matches or for any
     * exception, which is logged.
     */
    public boolean SetDataExported(Context ponteiroContexto, String nomeTabela, String condicao) {
        int retorno;
        try {
            db = ponteiroContexto.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

            cv = new ContentValues();
            cv.put("exportado", "S");
            cv.put("data_exportacao", Utils.DateNowInteger());
            // update returns the number of rows changed, and that count alone decides the result.
            // Example: a condicao matching three rows gives 3 and true; one matching none gives 0
            // and false.
            retorno = db.update(nomeTabela, cv, condicao, null);
            db.close();
        } catch (Exception ex) {
            Logger.Write("\nAtualização de exportação de apontamento:\n\n" + ex.getMessage());
            return false;
        }
        return retorno > 0;
    }

    /**
     * Reverses SetDataExported: exportado goes back to 'N' and data_exportacao to 0, so the rows
     * reappear in the queries that filter on exportado = 'N'.
     */
    public String SetDataNotExported(Context ponteiroContexto, String nomeTabela, String condicao) {
        String mensagem;
        try {
            db = ponteiroContexto.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
            cv = new ContentValues();
            cv.put("exportado", "N");
            cv.put("data_exportacao", 0);

            db.update(nomeTabela, cv, condicao, null);
            db.close();
            mensagem = ponteiroContexto.getString(R.string.MODEL_DBCONT_CONEXAO_DadosTabela) + nomeTabela + ponteiroContexto.getString(R.string.MODEL_CONF_SINCR_AtualizadoSucesso);
        } catch (Exception ex) {
            mensagem = ponteiroContexto.getString(R.string.MODEL_DBCONT_CONEXAO_ErroAtualizarRegClim) + ex.getLocalizedMessage().toString();
        }
        return mensagem;
    }

    /**
     * Writes cod_interno_apt on matching rows and leaves exportado and data_exportacao untouched.
     * Among the tables created here only t_mapa_pesagem_animais and t_pecuarista have that column;
     * for other tables update throws and the error message is returned.
     */
    public String update3(Context ponteiroContexto, String nomeTabela, String condicao, String cod_interno) {
        String mensagem;
        try {
            db = ponteiroContexto.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);

            cv = new ContentValues();
            cv.put("cod_interno_apt", cod_interno);
            db.update(nomeTabela, cv, condicao, null);
            db.close();
            mensagem = ponteiroContexto.getString(R.string.MODEL_DBCONT_CONEXAO_DadosTabela) + nomeTabela + ponteiroContexto.getString(R.string.MODEL_CONF_SINCR_AtualizadoSucesso);
        } catch (Exception ex) {
            mensagem = ponteiroContexto.getString(R.string.MODEL_DBCONT_CONEXAO_ErroAtualizarRegClim) + ex.getLocalizedMessage().toString();
        }
        return mensagem;
    }
    //endregion

    //region Historico_Exportacao
    public String HistoricoNovaExportacao(Context context, int data_exportcao, String pTipoApontamento) {
        // Adds one row to t_historico_exportacao with the given integer time and record type, then
        // returns an empty string whatever the insert produced.
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        if (db != null) {
            ContentValues values = new ContentValues();

            values.put("data_exportacao", data_exportcao);
            values.put("tipo_apontamento", pTipoApontamento);

            // insert returns -1 instead of throwing when the row cannot be written, and that value
            // is not checked here.
            db.insert("t_historico_exportacao", null, values);
        }
        db.close();
        return "";
    }

    /**
     * Same insert, but data_exportacao is the current date as dd/MM/yyyy text from the device
     * clock and default time zone, so the column can hold text or integer values depending on
     * which overload wrote the row.
     */
    public String HistoricoNovaExportacao(Context context, String pTipoApontamento) {
        db = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null);
        if (db != null) {
            // Pegar a data atual.
            ContentValues values = new ContentValues();

            Calendar c = Calendar.getInstance();
            Date data = c.getTime();
            // Passar a data atual para o banco.
            values.put("data_exportacao", new SimpleDateFormat("dd/MM/yyyy").format(data));
            values.put("tipo_apontamento", pTipoApontamento);

            db.insert("t_historico_exportacao", null, values);
        }
        db.close();
        return "";
    }
    //endregion

    public String deletarBanco(Context context) {
        // Removes the bd_dravavel file and with it every table and row; the create methods must
        // run again before any read or update here can work. The boolean from deleteDatabase is
        // ignored, so the success message is returned even when there was no file to delete.
        try {
            context.deleteDatabase("bd_dravavel");
            return context.getString(R.string.BDDeletadoComSucesso);
        } catch (Exception ex) {
            return context.getString(R.string.PECU_Principal_Descricao_Erro) + ex.getLocalizedMessage();
        }
    }


}
