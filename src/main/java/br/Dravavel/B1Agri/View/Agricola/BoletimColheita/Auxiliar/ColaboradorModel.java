/*
 * Holds two public lists that callers fill and read directly: the collaborators of a harvest
 * bulletin and the equipment allowed for them.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita.Auxiliar;

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimColaborador;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimEquipamento;

import java.util.ArrayList;

public class ColaboradorModel {

    public ArrayList<BoletimColaborador> Colaboradores;
    public ArrayList<BoletimEquipamento> EquipamentosPermitidos;
}
