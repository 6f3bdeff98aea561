/*
 * Plain holder for one germination monitoring reading: the rodada argument, an evaluation label
 * and a numeric measurement, all set together by the constructor.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

public class RegistroMonitoramentoGerminacao {

    public String lGerminacao;
    public String lAvaliacao;
    public Double lMedicao = 0.0;
    public RegistroMonitoramentoGerminacao(String rodada, String avaliacao, Double medicao)
    {
        lGerminacao = rodada;
        lAvaliacao = avaliacao;
        lMedicao = medicao;
    }

}
