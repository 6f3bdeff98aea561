/*
 * Saves a tyre maintenance record, with its lists of tyre changes and mechanic work entries, in
 * the local SQLite database bd_dravavel, and reads back records whose exportado is not 'S' as JSON
 * for sending. Salvar inserts the header row into t_manutencao_pneus and takes the highest _id. It
 * then inserts each child row into t_manutencao_pneus_manutencoes or t_manutencao_pneus_mecanicos
 * under that _id. GetAll calls GetAllManutencaoPneus, which loads each qualifying header, queries
 * both child tables by the header's _id, and builds the nested object that Gson then serializes.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ManutencaoPneu

import android.content.ContentValues
import android.content.Context

import br.Dravavel.B1Agri.Helpers.Configuracoes.DispositivoBluetooth
import br.Dravavel.B1Agri.Helpers.Utils.Logger
import br.Dravavel.B1Agri.Helpers.Utils.Utils
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento
import br.Dravavel.B1Agri.Model.Cadastros.SituacaoPneu
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson
import br.Dravavel.B1Agri.Model.Identity.User

import com.google.gson.GsonBuilder

/**
 * Holds one maintenance header and its two child lists, and serves as the IApontamento source for
 * export; GetAll and GetAllManutencaoPneus build new instances and do not read the fields of the
 * one they are called on.
 */
class ManutencaoPneus : IApontamento {
    /**
     * Salvar never writes this property; it stores Utils.DateTimeNow() in manutencao_pneus_id
     * instead. On read this gets that stored value, which GetAll uses as the ApontamentoJson key.
     */
    var ManutencaoPneusID: String? = null
    var CodEquipamento: String? = null
    var DscEquipamento: String? = null
    var CodMotivoManutencao: String? = null
    var DscMotivoManutencao: String? = null
    var CodMecanico: String? = null
    var DscMecanico: String? = null
    var CodOperador: String? = null
    var DscOperador: String? = null
    var DataEntrada: String? = null
    var DataEncerramento: String? = null
    var HoraEntrada: String? = null
    var HoraEncerramento: String? = null
    var HorimetroOdonmetro: Double? = null
    /**
     * Salvar always stores "N" here. GetAllManutencaoPneus only returns rows whose value is not
     * 'S'.
     */
    var Exportado: String? = null
    var DataExportacao: String? = null
    /**
     * Salvar ignores this and nome_disp, storing User.Usuario and
     * DispositivoBluetooth.GetName(context) instead. On read, a NULL in either column becomes "".
     */
    var nome_usuario: String? = null
    var nome_disp: String? = null
    /**
     * A null list is skipped by Salvar. On read it stays null, not empty, when a header has no
     * child rows; lMecanicos behaves the same way.
     */
    var lManutencoes: java.util.ArrayList<PneusManutencao>? = null
    var lMecanicos: java.util.ArrayList<Mecanicos>? = null
    /**
     * Returns the _id of the new header row. The header must be inserted first, because both child
     * loops need its _id.
     */
    fun Salvar(context: Context): Int {
        val dados = ContentValues()
        dados.put("manutencao_pneus_id", Utils.DateTimeNow())
        dados.put("cod_equipamento", CodEquipamento)
        dados.put("dsc_equipamento", DscEquipamento)
        dados.put("cod_motivo_manutencao", CodMotivoManutencao)
        dados.put("dsc_motivo_manutencao", DscMotivoManutencao)
        dados.put("cod_mecanico", CodMecanico)
        dados.put("dsc_mecanico", DscMecanico)
        dados.put("cod_operador", CodOperador)
        dados.put("dsc_operador", DscOperador)
        dados.put("data_entrada", DataEntrada)
        dados.put("data_encerramento", DataEncerramento)
        dados.put("hora_entrada", HoraEntrada)
        dados.put("hora_encerramento", HoraEncerramento)
        dados.put("horimetro", HorimetroOdonmetro)
        // The device and user come from the context and User.Usuario, not from this object's
        // properties.
        dados.put("nome_disp", DispositivoBluetooth.GetName(context))
        dados.put("nome_usuario", User.Usuario)
        dados.put("exportado", "N")
        dados.put("data_inclusao", Utils.DataInclusao())
        dados.put("data_exportacao", 0)
        // Must be the same database name that GetAllManutencaoPneus opens.
        val dbDravavel = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
        dbDravavel.insert("t_manutencao_pneus", null, dados)
        // _id do registro recém-inserido, usado como chave dos filhos
        val selectQuery = String.format("Select _id from %s order by 1 desc limit 1", "t_manutencao_pneus")
        // Orders by the first column (_id) descending, so this finds the new row only while it
        // holds the highest _id, meaning no other insert ran between the two calls.
        val c = dbDravavel.rawQuery(selectQuery, null)
        c.moveToFirst()
        // Index 0 is _id, the only column selected.
        val id = c.getInt(0)
        if (lManutencoes != null) {
            for (pneu in lManutencoes!!) {
                val pneusManutencaoData = ContentValues()
                pneusManutencaoData.put("codigo_pneu", pneu.Pneu)
                pneusManutencaoData.put("posicao_atual", pneu.PosicaoAtual)
                pneusManutencaoData.put("calibragem_padrao", pneu.CalibragemPadrao)
                pneusManutencaoData.put("motivo", pneu.Motivo)
                pneusManutencaoData.put("posicao_nova", pneu.NovaPosicao)
                pneusManutencaoData.put("nova_situacao", pneu.NovaSituacao)
                pneusManutencaoData.put("nova_calibragem", pneu.NovaCalibragem)
                pneusManutencaoData.put("eliminacao", pneu.Eliminacao)
                pneusManutencaoData.put("codigo_situacao_atual", pneu.CodSituacaoAtual)
                // The child column manutencao_pneus_id holds the header's integer _id, not the
                // timestamp stored in the header's own manutencao_pneus_id column.
                pneusManutencaoData.put("manutencao_pneus_id", id)
                dbDravavel.insert("t_manutencao_pneus_manutencoes", null, pneusManutencaoData)
            }
        }
        // An empty list inserts nothing, the same as null.
        if (lMecanicos != null) {
            for (mecanico in lMecanicos!!) {
                val pneusMecanicosData = ContentValues()
                pneusMecanicosData.put("cod_mecanico", mecanico.CodMecanico)
                pneusMecanicosData.put("dsc_mecanico", mecanico.DscMecanico)
                pneusMecanicosData.put("data", mecanico.Data)
                pneusMecanicosData.put("hora_inicio", mecanico.HoraInicio)
                pneusMecanicosData.put("hora_fim", mecanico.HoraFim)
                pneusMecanicosData.put("obs", mecanico.Observacoes)
                pneusMecanicosData.put("operacao_manutencao", mecanico.OperacaoManutencao)
                // Uses the same header _id as the tyre rows, so GetAllManutencaoPneus finds both
                // lists with one id.
                pneusMecanicosData.put("manutencao_pneus_id", id)
                dbDravavel.insert("t_manutencao_pneus_mecanicos", null, pneusMecanicosData)
            }
        }
        // The cursor stays open through the child inserts and is closed together with the
        // database.
        c.close()
        dbDravavel.close()
        return id
    }

    /**
     * ctx must not be null, because the !! throws. Each record is serialized with its nested
     * lists. The date format only affects java.util.Date fields, and this class has none, since
     * its fields are Strings, a Double and lists. If loading fails, the result is an empty list.
     */
    override fun GetAll(ctx: Context?): java.util.ArrayList<ApontamentoJson?>? {
        val apontamentoJsons: java.util.ArrayList<ApontamentoJson?> = java.util.ArrayList()
        val gson = GsonBuilder().setDateFormat("dd/MM/yyyy hh:mm").create()
        for (apt in GetAllManutencaoPneus(ctx!!)) {
            val json = gson.toJson(apt)
            apontamentoJsons.add(ApontamentoJson(apt.ManutencaoPneusID, json))
        }
        return apontamentoJsons
    }

    /**
     * Any exception while reading is logged and turns the whole result into an empty list,
     * dropping records already built.
     */
    fun GetAllManutencaoPneus(context: Context): java.util.ArrayList<ManutencaoPneus> {
        val listaLeituras: java.util.ArrayList<ManutencaoPneus> = java.util.ArrayList()
        try {
            val dbDravavel = context.openOrCreateDatabase("bd_dravavel", Context.MODE_PRIVATE, null)
            // Lazy, so SituacaoPneu.GetAll runs only when the first tyre row needs a description,
            // and at most once per call.
            val situacoes by lazy { SituacaoPneu.GetAll(context) }
            // _id is selected first so that c.getInt(0) further down reads it. Headers with
            // exportado 'S' are skipped.
            val selectQuery = "Select  _id,  manutencao_pneus_id,  cod_equipamento,  dsc_equipamento," +
                    "  cod_motivo_manutencao,  dsc_motivo_manutencao,  cod_mecanico,  dsc_mecanico,  cod_operador," +
                    "  dsc_operador,  data_entrada,  data_encerramento,  hora_entrada,  hora_encerramento,  horimetro,  exportado," +
                    "  data_exportacao,  data_inclusao,  nome_usuario,  nome_disp  FROM t_manutencao_pneus WHERE  exportado <> 'S'"
            val c = dbDravavel.rawQuery(selectQuery, null)

            if (c != null && c.count > 0) {
                c.moveToFirst()
                // Runs exactly count times; for example, a count of 3 gives passes 1, 2 and 3. The
                // index is unused, and the cursor is advanced at the end of each pass.
                for (inc in 1.rangeTo(c.count)) {
                    val pneusManutencao = ManutencaoPneus()

                    pneusManutencao.ManutencaoPneusID = c.getString(c.getColumnIndex("manutencao_pneus_id"))
                    pneusManutencao.CodEquipamento = c.getString(c.getColumnIndex("cod_equipamento"))
                    pneusManutencao.DscEquipamento = c.getString(c.getColumnIndex("dsc_equipamento"))
                    pneusManutencao.CodMotivoManutencao = c.getString(c.getColumnIndex("cod_motivo_manutencao"))
                    pneusManutencao.DscMotivoManutencao = c.getString(c.getColumnIndex("dsc_motivo_manutencao"))
                    pneusManutencao.CodMecanico = c.getString(c.getColumnIndex("cod_mecanico"))
                    pneusManutencao.DscMecanico = c.getString(c.getColumnIndex("dsc_mecanico"))
                    pneusManutencao.CodOperador = c.getString(c.getColumnIndex("cod_operador"))
                    pneusManutencao.DscOperador = c.getString(c.getColumnIndex("dsc_operador"))
                    pneusManutencao.DataEntrada = c.getString(c.getColumnIndex("data_entrada"))
                    pneusManutencao.DataEncerramento = c.getString(c.getColumnIndex("data_encerramento"))
                    pneusManutencao.HoraEntrada = c.getString(c.getColumnIndex("hora_entrada"))
                    pneusManutencao.HoraEncerramento = c.getString(c.getColumnIndex("hora_encerramento"))
                    // horimetro holds the value of HorimetroOdonmetro that Salvar wrote.
                    pneusManutencao.HorimetroOdonmetro = c.getDouble(c.getColumnIndex("horimetro"))
                    // Only nome_usuario and nome_disp are turned from NULL into "". The other
                    // string columns keep null.
                    pneusManutencao.nome_usuario =
                        if (c.getString(c.getColumnIndex("nome_usuario")) == null) "" else c.getString(c.getColumnIndex("nome_usuario"))
                    pneusManutencao.Exportado = c.getString(c.getColumnIndex("exportado"))
                    pneusManutencao.DataExportacao = c.getString(c.getColumnIndex("data_exportacao"))
                    pneusManutencao.nome_disp =
                        if (c.getString(c.getColumnIndex("nome_disp")) == null) "" else c.getString(c.getColumnIndex("nome_disp"))

                    // The header _id matches the manutencao_pneus_id that Salvar wrote into both
                    // child tables.
                    val id = c.getInt(0)

                    var selectQuery = "Select * FROM t_manutencao_pneus_manutencoes WHERE manutencao_pneus_id = $id"
                    val cManutencoes = dbDravavel.rawQuery(selectQuery, null)

                    selectQuery = "Select * " +
                            " FROM t_manutencao_pneus_mecanicos WHERE manutencao_pneus_id = $id"
                    val cMecanicos = dbDravavel.rawQuery(selectQuery, null)

                    // With no matching rows, lManutencoes stays null.
                    if (cManutencoes != null && cManutencoes.count > 0) {
                        cManutencoes.moveToFirst()
                        pneusManutencao.lManutencoes = java.util.ArrayList()
                        for (inc2 in 1.rangeTo(cManutencoes.count)) {
                            // The last argument is the descricao of the SituacaoPneu whose codigo
                            // equals nova_situacao, or "" when none matches. For example, a
                            // nova_situacao of "7" with no situation coded "7" gives "".
                            pneusManutencao.lManutencoes!!.add(
                                PneusManutencao(
                                    cManutencoes.getString(cManutencoes.getColumnIndex("codigo_pneu")),
                                    cManutencoes.getString(cManutencoes.getColumnIndex("posicao_atual")),
                                    cManutencoes.getDouble(cManutencoes.getColumnIndex("calibragem_padrao")),
                                    cManutencoes.getString(cManutencoes.getColumnIndex("motivo")),
                                    cManutencoes.getString(cManutencoes.getColumnIndex("posicao_nova")),
                                    cManutencoes.getString(cManutencoes.getColumnIndex("nova_situacao")),
                                    cManutencoes.getDouble(cManutencoes.getColumnIndex("nova_calibragem")),
                                    cManutencoes.getString(cManutencoes.getColumnIndex("eliminacao")),
                                    cManutencoes.getString(cManutencoes.getColumnIndex("codigo_situacao_atual")),
                                    situacoes.firstOrNull { it.codigo == cManutencoes.getString(cManutencoes.getColumnIndex("nova_situacao")) }?.descricao ?: ""
                                )
                            )

                            // Advances to the next tyre row. Without it, every entry would repeat
                            // the first row.
                            cManutencoes.moveToNext()
                        }

                        cManutencoes.close()
                    }

                    // With no mechanic rows, lMecanicos stays null.
                    if (cMecanicos != null && cMecanicos.count > 0) {
                        cMecanicos.moveToFirst()
                        pneusManutencao.lMecanicos = java.util.ArrayList()
                        for (inc2 in 1.rangeTo(cMecanicos.count)) {
                            // The arguments follow the Mecanicos constructor order, with column
                            // obs feeding Observacoes. Its parameters are non-null Strings, so a
                            // NULL in any of these columns throws, and the catch below turns that
                            // into an empty result.
                            pneusManutencao.lMecanicos!!.add(
                                Mecanicos(
                                    cMecanicos.getString(cMecanicos.getColumnIndex("cod_mecanico")),
                                    cMecanicos.getString(cMecanicos.getColumnIndex("dsc_mecanico")),
                                    cMecanicos.getString(cMecanicos.getColumnIndex("data")),
                                    cMecanicos.getString(cMecanicos.getColumnIndex("hora_inicio")),
                                    cMecanicos.getString(cMecanicos.getColumnIndex("hora_fim")),
                                    cMecanicos.getString(cMecanicos.getColumnIndex("obs")),
                                    cMecanicos.getString(cMecanicos.getColumnIndex("operacao_manutencao"))
                                )
                            )

                            cMecanicos.moveToNext()
                        }

                        cMecanicos.close()
                    }

                    // The header fields are already copied, so advancing before the add does not
                    // change what is stored.
                    c.moveToNext()

                    listaLeituras.add(pneusManutencao)
                }

                c.close()
            }
        } catch (e: Exception) {
            // Only the exception message is logged, not the stack trace.
            Logger.Write("Falha ao buscar Apt. Manutencao Pneus " + e.message)
            return java.util.ArrayList()
        }

        return listaLeituras
    }
}
