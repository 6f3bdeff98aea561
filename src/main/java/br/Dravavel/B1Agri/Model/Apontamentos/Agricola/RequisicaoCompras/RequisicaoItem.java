/*
 * One line of a purchase requisition, written and read by RequisicaoCompra.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.RequisicaoCompras;

public class RequisicaoItem {

    public String Code;
    public String DescricaoItem;
    public int Quantidade;
}
