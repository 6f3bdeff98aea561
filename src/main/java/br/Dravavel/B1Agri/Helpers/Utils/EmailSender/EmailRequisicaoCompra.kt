/*
 * Builds one HTML e-mail for each stored purchase requisition whose farm has a responsible
 * address, then hands the whole batch to MailSender. Enviar loads the requisitions, looks up each
 * farm's e-mail, and builds the subject, a body listing header fields and items, and a list of
 * values. It queues every e-mail together with the requisitions that produced them. It returns
 * true only when at least one e-mail was queued.
 */
package br.Dravavel.B1Agri.Helpers.Utils.EmailSender

import android.content.Context
import android.text.TextUtils
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RequisicaoCompras.RequisicaoCompra
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda
import br.Dravavel.B1Agri.R
import java.util.Locale

class EmailRequisicaoCompra(context: Context) {
    var context: Context? = context

    fun Enviar(lNaoTeveApontamento: Boolean): Boolean {
        val lista: ArrayList<EmailViewModel> = ArrayList()
        val enviadas: ArrayList<RequisicaoCompra> = ArrayList()
        val rr = RequisicaoCompra(context).GetAll(false)
        if (rr.size > 0) {
            try {
                for (rc in rr) {
                    // Requisitions whose farm has no responsible e-mail are skipped. They are also
                    // left out of enviadas, so they never reach the sender.
                    val email = Fazenda.GetEmailResponsavel(context, rc.Fazenda)
                    if (!TextUtils.isEmpty(email)) {
                        val corpo = EmailViewModel()
                        corpo.Usuario = rc.Usuario

                        corpo.Assunto = context?.getString(R.string.TITULOS_REQUISICAO_COMPRA)
                        corpo.TipoObjeto = "RequisicaoCompra"
                        // Monta Corpo
                        val strb = StringBuilder()
                        // Each field ends with "<br>" for the HTML body, followed by appendln's
                        // line separator.
                        strb.append( "${context?.getString(R.string.TITULOS_REQUISICAO_COMPRA)}<br>")
                        strb.appendln()
                        strb.append("${context?.getString(R.string.AGRI_ABAS_fazenda)}: ${rc.Fazenda}<br>")
                        strb.appendln()
                        strb.append("${context?.getString(R.string.REQUISICAO_COMPRA_PRIORIDADE)}: ${rc.Prioridade}<br>")
                        strb.appendln()
                        strb.append("${context?.getString(R.string.AGRI_ABAS_data)}: ${rc.Data}<br>")
                        strb.appendln()
                        strb.append(" * ${context?.getString(R.string.LABELS_ITENS_DA_REQUISICAO)}<br>")
                        strb.appendln()
                        for (ri in rc.requisicaoItems) {
                            strb.append( "&emsp; ${context?.getString(R.string.LABELS_CODIGO_ITEM)}: ${ri.Code}<br>")
                            strb.appendln()
                            strb.append("&emsp; ${context?.getString(R.string.LABELS_DESCRICAO_ITEM)}: ${ri.DescricaoItem}<br>")
                            strb.appendln()
                            strb.append("&emsp; ${context?.getString(R.string.REQUISICAO_COMPRA_QUANTIDADE)}: ${ri.Quantidade}<br>")
                            strb.appendln()
                            // A separator line goes only between items. With three items, it is
                            // drawn after the first and the second. The check uses equals, not
                            // identity.
                            if (rc.requisicaoItems[rc.requisicaoItems.size -1] != ri) {
                                strb.append("&emsp; ---------------------------------<br>")
                                strb.appendln()
                            }
                        }

                        corpo.Body = strb.toString()
                        corpo.Linguagem = Locale.getDefault().getLanguage()
                        // The values are positional: farm, then priority, then two empty strings.
                        val valores : ArrayList<String> = ArrayList()
                        valores.add( rc.Fazenda)
                        valores.add( rc.Prioridade)
                        valores.add( "")
                        valores.add( "")
                        // One field can hold several addresses separated by ';', so "a;b" gives
                        // two recipients. The pieces are not trimmed.
                        corpo.To = email.split(';')
                        corpo.Valores = valores
                        lista.add(corpo)
                        enviadas.add(rc)
                    }
                }
                if (lista.size > 0) {
                    // Sending runs asynchronously, so true means the batch was queued, not
                    // delivered. The requisitions that went into the e-mails are passed along
                    // with the flag, in the e-mails' order.
                    MailSender(context).Enviar(lista).execute( lNaoTeveApontamento, enviadas )
                    return true
                }
            } catch (ex: java.lang.Exception) {
                // Exceptions are passed on unchanged, so the caller sees any failure.
                throw ex
            }
        }
        // Reached when no requisitions are stored or none of their farms has an e-mail.
        return false
    }
}
