/*
 * Collects the sale inputs: price, scale weight and a carcass-yield spinner built from the
 * rendimento_carcaca array. AtualizaDados writes them into the static SimulacaoCompraVenda.Venda
 * fields, which the result page reads when Calcular is clicked. It must run after onCreateView,
 * once the view references exist.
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

public class Simulacao_fragment_venda extends Fragment implements FragmentCallExternal {
    TextInputEditText txtPrecoVenda, txtPesoVendaBalanca;
    Spinner spnRendimentoCarcaca;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View View = inflater.inflate(R.layout.fragment_simulacao_fragment_venda, container, false);
        txtPrecoVenda = (TextInputEditText) View.findViewById(R.id.txtPrecoVenda);
        txtPesoVendaBalanca = (TextInputEditText) View.findViewById(R.id.txtPesoVendaBalanca);
        spnRendimentoCarcaca = (Spinner) View.findViewById(R.id.spnRendimentoCarcaca);


        // AtualizaDados indexes this same array resource, so the spinner position maps directly to
        // the stored string.
        ArrayAdapter<CharSequence> adapter =  ArrayAdapter.createFromResource(getContext(), R.array.rendimento_carcaca, R.layout.meu_novo_spinner);

        adapter.setDropDownViewResource(R.layout.meu_spinner_dropdown);
        spnRendimentoCarcaca.setAdapter(adapter);
        return View;
    }
    @Override
    public void AtualizaDados()
    {
        // Position 0 counts as no choice and keeps the old value; otherwise the string at the
        // selected index is stored as RendimentoCarcaca.
        if(spnRendimentoCarcaca.getSelectedItemPosition() != 0)
            SimulacaoCompraVenda.Venda.RendimentoCarcaca = getResources().getStringArray(R.array.rendimento_carcaca)[spnRendimentoCarcaca.getSelectedItemPosition()];
        // Empty fields keep their previous values; commas become dots so 12,5 parses as 12.5.
        if(!"".equals(txtPrecoVenda.getText().toString()))
            SimulacaoCompraVenda.Venda.PrecoVenda = Double.parseDouble(txtPrecoVenda.getText().toString().replace(",", "."));
        if(!"".equals(txtPesoVendaBalanca.getText().toString()))
            SimulacaoCompraVenda.Venda.PesoVendaBalanca = Double.parseDouble(txtPesoVendaBalanca.getText().toString().replace(",", "."));
    }

}
