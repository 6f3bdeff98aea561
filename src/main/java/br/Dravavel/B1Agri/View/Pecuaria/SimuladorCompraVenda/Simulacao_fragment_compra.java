/*
 * Collects the purchase side of the buy/sell simulation. onCreateView inflates the form and keeps
 * references to five inputs, and AtualizaDados later copies whatever was typed into the static
 * SimulacaoCompraVenda.Compra fields. Nothing is written while the user types, so the result page
 * only sees these numbers after AtualizaDados has run, and onCreateView must run first or the
 * field references are still null.
 */
package br.Dravavel.B1Agri.View.Pecuaria.SimuladorCompraVenda;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.Dravavel.B1Agri.Helpers.Utils.MinMaxFilter;
import br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.SimulacaoCompraVendas.SimulacaoCompraVenda;
import br.Dravavel.B1Agri.R;

public class Simulacao_fragment_compra extends Fragment implements FragmentCallExternal {
    TextInputEditText txtQtdAnimal, txtDistanciaKm, txtCarga, txtPesoCompra, txtGMD;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View View = inflater.inflate(R.layout.fragment_simulacao_fragment_compra, container, false);
        txtQtdAnimal = (TextInputEditText) View.findViewById(R.id.txtQtdAnimal);
        txtDistanciaKm = (TextInputEditText) View.findViewById(R.id.txtDistanciaKm);
        txtCarga = (TextInputEditText) View.findViewById(R.id.txtCarga);
        txtPesoCompra = (TextInputEditText) View.findViewById(R.id.txtPesoCompra);
        txtGMD = (TextInputEditText) View.findViewById(R.id.txtGMD);
        // Head count and load size each get a MinMaxFilter bounded by 1 and Integer.MAX_VALUE; the
        // other three fields have no filter.
        txtQtdAnimal.setFilters(new InputFilter[]{new MinMaxFilter("1", String.valueOf(Integer.MAX_VALUE))});
        txtCarga.setFilters(new InputFilter[]{new MinMaxFilter("1", String.valueOf(Integer.MAX_VALUE))});
        return View;
    }

    @Override
    public void AtualizaDados()
    {
        // An empty field is skipped, so the shared value keeps whatever it held before and
        // clearing a field does not reset it. The head count is parsed as an int with no comma
        // replacement.
        if(!"".equals(txtQtdAnimal.getText().toString()))
            SimulacaoCompraVenda.Compra.QtdAnimal = Integer.parseInt(txtQtdAnimal.getText().toString());
        // Commas become dots so a typed 12,5 parses as 12.5; text parseDouble still rejects makes
        // it throw NumberFormatException.
        if(!"".equals(txtDistanciaKm.getText().toString()))
            SimulacaoCompraVenda.Compra.DistanciaKm = Double.parseDouble(txtDistanciaKm.getText().toString().replace(",", "."));
        if(!"".equals(txtCarga.getText().toString()))
            SimulacaoCompraVenda.Compra.Carga = Double.parseDouble(txtCarga.getText().toString().replace(",", "."));
        if(!"".equals(txtPesoCompra.getText().toString()))
            SimulacaoCompraVenda.Compra.PesoCompra = Double.parseDouble(txtPesoCompra.getText().toString().replace(",", "."));
        if(!"".equals(txtGMD.getText().toString()))
            SimulacaoCompraVenda.Compra.GMD = Double.parseDouble(txtGMD.getText().toString().replace(",", "."));
    }
}
