/*
 * Turns the values the other simulator pages stored in the static SimulacaoCompraVenda model into
 * per-head results. Its own AtualizaDados is empty; the work happens in the Calcular click
 * handler, which checks the required inputs in a fixed order, then derives weights in kilograms
 * and arrobas, freight, costs, projected revenue and a maximum purchase price. It writes them as
 * two-decimal text and reveals the four result cards. The handler reads the model at click time,
 * so the input pages' AtualizaDados must have run before the button is pressed.
 */
package br.Dravavel.B1Agri.View.Pecuaria.SimuladorCompraVenda;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.SimulacaoCompraVendas.SimulacaoCompraVenda;
import br.Dravavel.B1Agri.R;

public class Simulacao_fragment_resultado extends Fragment implements FragmentCallExternal {
    /**
     * Only the successful branch of the click handler changes these cards, setting all four to
     * VISIBLE.
     */
    CardView cardResultados, cardResultadosDespesas, cardResultadosCompra, cardResultadosVenda;
    Button btnCalcular;
    EditText txtLucroEsperado;
    TextView txtResultFreteCabeca, txtResultFreteArroba, txtResultValorCompraCabeca, txtResultTotalCabeca, txtResultCargaQtd, txtResultPesoCompraCabeca, txtPesoVendaBalancaArroba, txtResultPesoProduzidoVivoCabeca, txtResultPesoProduzidoVivoArroba,
    txtResultPesoAbateFrigorificoCabeca, txtResultPesoAbateFrigorificoArroba, txtResultPesoProduzidoFrigorificoArroba, txtResultPesoProduzidoFrigorificoCabeca, txtResultPesoDiasConfinamento, txtResultViabilidade,
    txtResultReceitaProjetadaCabeca,txtResultLucroProjetadoCabeca;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simulacao_fragment_resultado, container, false);
        btnCalcular = (Button) view.findViewById(R.id.btnCalcular);
        txtLucroEsperado = (EditText) view.findViewById(R.id.txtLucroEsperado);
        txtResultFreteCabeca = (TextView) view.findViewById(R.id.txtResultFreteCabeca);
        txtResultFreteArroba = (TextView) view.findViewById(R.id.txtResultFreteArroba);
        txtResultValorCompraCabeca = (TextView) view.findViewById(R.id.txtResultValorCompraCabeca);
        txtResultTotalCabeca = (TextView) view.findViewById(R.id.txtResultTotalCabeca);
        txtResultCargaQtd = (TextView) view.findViewById(R.id.txtResultCargaQtd);
        txtResultPesoCompraCabeca = (TextView) view.findViewById(R.id.txtResultPesoCompraCabeca);
        txtPesoVendaBalancaArroba = (TextView) view.findViewById(R.id.txtPesoVendaBalancaArroba);
        txtResultPesoProduzidoVivoCabeca = (TextView) view.findViewById(R.id.txtResultPesoProduzidoVivoCabeca);
        txtResultPesoProduzidoVivoArroba = (TextView) view.findViewById(R.id.txtResultPesoProduzidoVivoArroba);
        txtResultPesoAbateFrigorificoCabeca = (TextView) view.findViewById(R.id.txtResultPesoAbateFrigorificoCabeca);
        txtResultPesoAbateFrigorificoArroba = (TextView) view.findViewById(R.id.txtResultPesoAbateFrigorificoArroba);
        txtResultPesoProduzidoFrigorificoArroba = (TextView) view.findViewById(R.id.txtResultPesoProduzidoFrigorificoArroba);
        txtResultPesoProduzidoFrigorificoCabeca = (TextView) view.findViewById(R.id.txtResultPesoProduzidoFrigorificoCabeca);
        txtResultPesoDiasConfinamento = (TextView) view.findViewById(R.id.txtResultPesoDiasConfinamento);
        txtResultLucroProjetadoCabeca = (TextView) view.findViewById(R.id.txtResultLucroProjetadoCabeca);
        txtResultReceitaProjetadaCabeca = (TextView) view.findViewById(R.id.txtResultReceitaProjetadaCabeca);
        txtResultViabilidade = (TextView) view.findViewById(R.id.txtResultViabilidade);
        cardResultados = (CardView) view.findViewById(R.id.cardResultadoFinal);
        cardResultadosDespesas = (CardView) view.findViewById(R.id.cardResultadoDespesas);
        cardResultadosCompra = (CardView) view.findViewById(R.id.cardResultadoCompra);
        cardResultadosVenda= (CardView) view.findViewById(R.id.cardResultadoVenda);

        // Checks run in this order and the first failure shows its message and stops: purchase
        // weight, purchase yield, sale yield, then expected profit. Results are computed only when
        // all of them pass.
        btnCalcular.setOnClickListener(clickedView -> {
            // A zero purchase weight is rejected here because pesoCompraArroba, the divisor for
            // freight per arroba and for the maximum price, would otherwise be zero.
            if(SimulacaoCompraVenda.Compra.PesoCompra == 0)
            {
                AlertDialog.Builder popupPesoCompraNecessario = new AlertDialog.Builder(getActivity());
                popupPesoCompraNecessario.setMessage(getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoPesoCompraNecessario));
                // The empty listener only lets the dialog close when OK is tapped.
                popupPesoCompraNecessario.setPositiveButton("OK", (dialog, which) -> {

                });
                AlertDialog popup = popupPesoCompraNecessario.create();
                popup.show();
            }
            else if(SimulacaoCompraVenda.Despesas.RendimentoCarcaca() == null)
            {
                AlertDialog.Builder popupRcCompraNecessario = new AlertDialog.Builder(getActivity());
                popupRcCompraNecessario.setMessage(getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoRendimentoCompraNecessario));
                popupRcCompraNecessario.setPositiveButton("OK", (dialog, which) -> {

                });
                AlertDialog popup = popupRcCompraNecessario.create();
                popup.show();
            }
            else if(SimulacaoCompraVenda.Venda.RendimentoCarcaca() == null)
            {
                AlertDialog.Builder popupRcCompraNecessario = new AlertDialog.Builder(getActivity());
                popupRcCompraNecessario.setMessage(getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoRendimentoCompraNecessario));
                popupRcCompraNecessario.setPositiveButton("OK", (dialog, which) -> {

                });
                AlertDialog popup = popupRcCompraNecessario.create();
                popup.show();
            }
            else if("".equals(txtLucroEsperado.getText().toString()))
            {
                txtLucroEsperado.setError(getString(R.string.PECU_SIMUCOMPVEND_SIMFRESULTADO_CampoNecessario));
            }
            else {
                // Converts kilograms to arrobas by dividing by 15, then scales by the purchase
                // yield percentage: 300 kg at 50 gives 300 / 15 * 50 / 100 = 10.
                double pesoCompraArroba = SimulacaoCompraVenda.Compra.PesoCompra / 15 * SimulacaoCompraVenda.Despesas.RendimentoCarcaca() / 100;

                // Live weight gained per head in kg, e.g. 450 − 300 = 150; it also feeds the
                // confinement-days figure.
                double pesoProduzidoVivoCabeca = SimulacaoCompraVenda.Venda.PesoVendaBalanca - SimulacaoCompraVenda.Compra.PesoCompra;
                // Multiplies the scale weight by the sale yield over 50, e.g. 450 * (52 / 50) =
                // 468 kg; the next line subtracts the purchase weight, giving 468 − 300 = 168.
                double pesoAbateFrigorifico_cabeca = SimulacaoCompraVenda.Venda.PesoVendaBalanca * (SimulacaoCompraVenda.Venda.RendimentoCarcaca() / 50);
                double pesoProduzidoFrigorifico_cabeca = pesoAbateFrigorifico_cabeca - SimulacaoCompraVenda.Compra.PesoCompra;
                // Each arroba figure below applies the same /15 * yield / 100 conversion with the
                // sale yield, e.g. 450 kg at 52 gives 30 * 52 / 100 = 15.6.
                double pesoVendaBalancaArroba = (SimulacaoCompraVenda.Venda.PesoVendaBalanca / 15) * SimulacaoCompraVenda.Venda.RendimentoCarcaca() / 100;
                double pesoProduzidoVivoArroba = (pesoProduzidoVivoCabeca / 15) * SimulacaoCompraVenda.Venda.RendimentoCarcaca() / 100;
                double pesoAbateFrigorificoArroba = (pesoAbateFrigorifico_cabeca / 15) * SimulacaoCompraVenda.Venda.RendimentoCarcaca() / 100;
                double pesoProduzidoFrigorificoArroba = (pesoProduzidoFrigorifico_cabeca / 15)* SimulacaoCompraVenda.Venda.RendimentoCarcaca() / 100;

                // Days needed to reach the live gain at daily gain GMD, e.g. 150 / 1.5 = 100; a
                // GMD of 0 gives Infinity, which the display turns into 0.
                double pesoDiasConfinamento = pesoProduzidoVivoCabeca / SimulacaoCompraVenda.Compra.GMD;

                // Loads are rounded up: 25 head with 20 per load gives 1.25, and ceil makes it 2.
                double calculoCarga = (double)SimulacaoCompraVenda.Compra.QtdAnimal / SimulacaoCompraVenda.Compra.Carga;
                double cargaQtd;
                // 0 / 0 (no head count and no load typed) gives NaN, shown as 0 loads.
                if(Double.isNaN(Math.ceil(calculoCarga)))
                {
                    cargaQtd = 0;
                }
                else {
                    // Any load count with a fraction counts as one more whole truck.
                    cargaQtd = Math.ceil(calculoCarga);
                }
                // Multiplies the freight rate by distance and loads, e.g. 5 * 200 * 2 = 2000, and
                // the next line spreads that over the head count: 2000 / 25 = 80 per head.
                double freteMedio_total = (SimulacaoCompraVenda.Despesas.ValorFrete * SimulacaoCompraVenda.Compra.DistanciaKm * cargaQtd);
                double freteCabeca = freteMedio_total / SimulacaoCompraVenda.Compra.QtdAnimal;

                // Purchase value per head is the price per arroba times the purchase weight in
                // arrobas, e.g. 250 * 300 / 15 * 50 / 100 = 2500.
                double valorCompra_cabeca = SimulacaoCompraVenda.Despesas.ValorCompra * SimulacaoCompraVenda.Compra.PesoCompra / 15 * SimulacaoCompraVenda.Despesas.RendimentoCarcaca() / 100;
                // Adds GTA, confinement, freight and purchase per head, e.g. 30 + 400 + 80 + 2500
                // = 3010.
                double custoTotal_cabeca = SimulacaoCompraVenda.Despesas.CustoGTA + SimulacaoCompraVenda.Despesas.CustoConfinamento + freteCabeca + valorCompra_cabeca ;

                // Sells the slaughter weight in arrobas at the sale price, scaled by the sale
                // yield, then deducts the commission: 468 / 15 * 300 * 52 / 100 = 4867.20, minus
                // 50 gives 4817.20.
                double receitaProjetadaCabeca = (pesoAbateFrigorifico_cabeca / 15 * SimulacaoCompraVenda.Venda.PrecoVenda * SimulacaoCompraVenda.Venda.RendimentoCarcaca() / 100) - SimulacaoCompraVenda.Despesas.ValorComissao;
                // Preço máximo de compra por arroba: receita menos as despesas (sem o valor da compra) e o lucro esperado
                double precoVendaMaximo = (receitaProjetadaCabeca - SimulacaoCompraVenda.Despesas.CustoGTA - SimulacaoCompraVenda.Despesas.CustoConfinamento - freteCabeca - Double.parseDouble(txtLucroEsperado.getText().toString())) / pesoCompraArroba;

                // Continuing the example with expected profit 200, the maximum price is (4817.20 −
                // 30 − 400 − 80 − 200) / 10 = 410.72; these two variables are reused for the two
                // outputs that can divide by zero.
                double valorCalculado;
                String valorFormatado;
                /*------ RESULTADOS ------ */
                //Despesas
                txtResultFreteCabeca.setText(String.format("%.2f", freteCabeca));
                // Each value uses %.2f in the device's default locale, so the decimal separator
                // follows that locale; freight per arroba in the example is 80 / 10 = 8.00.
                txtResultFreteArroba.setText(String.format("%.2f", freteCabeca / pesoCompraArroba));

                //Compra
                txtResultValorCompraCabeca.setText(String.format("%.2f", valorCompra_cabeca));
                // Total cost per head, then the rounded-up load count, also shown with two
                // decimals, e.g. 2.00.
                txtResultTotalCabeca.setText(String.format("%.2f", custoTotal_cabeca));
                txtResultCargaQtd.setText(String.format("%.2f", cargaQtd));

                //Venda
                txtResultPesoCompraCabeca.setText(String.format("%.2f", pesoCompraArroba));
                // Sale scale weight in arrobas; the purchase row just above shows
                // pesoCompraArroba, an arroba figure rather than kilograms.
                txtPesoVendaBalancaArroba.setText(String.format("%.2f", pesoVendaBalancaArroba));
                txtResultPesoProduzidoVivoCabeca.setText(String.format("%.2f", pesoProduzidoVivoCabeca));
                txtResultPesoProduzidoVivoArroba.setText(String.format("%.2f", pesoProduzidoVivoArroba));
                txtResultPesoAbateFrigorificoCabeca.setText(String.format("%.2f", pesoAbateFrigorifico_cabeca));
                txtResultPesoAbateFrigorificoArroba.setText(String.format("%.2f", pesoAbateFrigorificoArroba));
                txtResultPesoProduzidoFrigorificoArroba.setText(String.format("%.2f", pesoProduzidoFrigorificoArroba));
                txtResultPesoProduzidoFrigorificoCabeca.setText(String.format("%.2f", pesoProduzidoFrigorifico_cabeca));
                valorCalculado = pesoDiasConfinamento;
                // Only Infinity, e.g. 150 / 0 when GMD is 0, is replaced by 0 here.
                valorFormatado = String.format("%.2f", Double.isInfinite(valorCalculado) ? 0 : valorCalculado);
                txtResultPesoDiasConfinamento.setText(valorFormatado);
                // Projected profit per head is revenue minus total cost, e.g. 4817.20 − 3010 =
                // 1807.20.
                txtResultLucroProjetadoCabeca.setText(String.format("%.2f", receitaProjetadaCabeca - custoTotal_cabeca));
                txtResultReceitaProjetadaCabeca.setText(String.format("%.2f", receitaProjetadaCabeca));
                valorCalculado = precoVendaMaximo;
                // A zero pesoCompraArroba, e.g. from a purchase yield of 0, would make the maximum
                // price Infinity, which is shown as 0.
                valorFormatado = String.format("%.2f", Double.isInfinite(valorCalculado) ? 0 : valorCalculado);
                txtResultViabilidade.setText(valorFormatado);

                // Cards are revealed only by a successful calculation; a later failed click leaves
                // earlier results visible.
                cardResultados.setVisibility(View.VISIBLE);
                cardResultadosDespesas.setVisibility(View.VISIBLE);
                cardResultadosCompra.setVisibility(View.VISIBLE);
                cardResultadosVenda.setVisibility(View.VISIBLE);
            }
        });

        return view;
    }

    /**
     * This page keeps no inputs in the model, and the expected-profit field is read directly by
     * the click handler, so there is nothing to copy.
     */
    @Override
    public void AtualizaDados()
    {
    }

}
