/*
 * Collects the expense inputs of the simulation: five numeric fields plus a carcass-yield spinner
 * filled from the rendimento_carcaca string array. AtualizaDados copies each non-empty entry into
 * the static SimulacaoCompraVenda.Despesas fields, turning comma decimals into dots before
 * parsing. It needs the references set in onCreateView, and it must run before the result page
 * calculates, since that page reads only the shared model.
 */
package br.Dravavel.B1Agri.View.Pecuaria.SimuladorCompraVenda;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.SimulacaoCompraVendas.SimulacaoCompraVenda;
import br.Dravavel.B1Agri.R;

public class Simulacao_fragment_despesas extends Fragment implements FragmentCallExternal {
    TextInputEditText txtCustoGTA, txtValorFrete, txtValorCompra, txtCustoConfinamento, txtValorComissao;
    Spinner spnRcCompra;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View View = inflater.inflate(R.layout.fragment_simulacao_fragment_despesas, container, false);
        txtCustoGTA = (TextInputEditText) View.findViewById(R.id.txtCustoGta);
        txtValorFrete = (TextInputEditText) View.findViewById(R.id.txtValorFrete);
        txtValorCompra = (TextInputEditText) View.findViewById(R.id.txtValorCompra);
        txtCustoConfinamento = (TextInputEditText) View.findViewById(R.id.txtCustoConfinamento);
        txtValorComissao = (TextInputEditText) View.findViewById(R.id.txtValorComissao);
        spnRcCompra = (Spinner) View.findViewById(R.id.spnRcCompra);

        // Items come from R.array.rendimento_carcaca with custom item and dropdown layouts;
        // AtualizaDados re-reads this same array by position, so the selected index maps straight
        // to its string.
        ArrayAdapter<CharSequence> adapter =  ArrayAdapter.createFromResource(getContext(), R.array.rendimento_carcaca, R.layout.meu_novo_spinner);

        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnRcCompra.setAdapter(adapter);

        return View;
    }

    @Override
    public void AtualizaDados()
    {
        // Empty fields leave the previous Despesas value untouched; a decimal such as 3,5 becomes
        // 3.5 before parsing.
        if(!"".equals(txtCustoGTA.getText().toString()))
            SimulacaoCompraVenda.Despesas.CustoGTA = Double.parseDouble(txtCustoGTA.getText().toString().replace(",", "."));
        if(!"".equals(txtValorFrete.getText().toString()))
            SimulacaoCompraVenda.Despesas.ValorFrete = Double.parseDouble(txtValorFrete.getText().toString().replace(",", "."));
        if(!"".equals(txtValorCompra.getText().toString()))
            SimulacaoCompraVenda.Despesas.ValorCompra = Double.parseDouble(txtValorCompra.getText().toString().replace(",", "."));
        if(!"".equals(txtCustoConfinamento.getText().toString()))
            SimulacaoCompraVenda.Despesas.CustoConfinamento = Double.parseDouble(txtCustoConfinamento.getText().toString().replace(",", "."));
        if(!"".equals(txtValorComissao.getText().toString()))
            SimulacaoCompraVenda.Despesas.ValorComissao = Double.parseDouble(txtValorComissao.getText().toString().replace(",", "."));
        // Position 0 counts as no choice and leaves rcCompra as it was; otherwise the string at
        // the selected position, for example index 2, is stored as text rather than as a number.
        if(spnRcCompra.getSelectedItemPosition() != 0)
            SimulacaoCompraVenda.Despesas.rcCompra = getResources().getStringArray(R.array.rendimento_carcaca)[spnRcCompra.getSelectedItemPosition()];
    }
}
