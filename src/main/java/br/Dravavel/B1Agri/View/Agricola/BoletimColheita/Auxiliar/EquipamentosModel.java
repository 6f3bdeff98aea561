/*
 * Holds a single public list of harvest bulletin equipment that callers assign and read directly.
 */
package br.Dravavel.B1Agri.View.Agricola.BoletimColheita.Auxiliar;

import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.BoletimColheitas.BoletimEquipamento;

import java.util.ArrayList;

public class EquipamentosModel {

    public ArrayList<BoletimEquipamento> Equipamentos;

}
