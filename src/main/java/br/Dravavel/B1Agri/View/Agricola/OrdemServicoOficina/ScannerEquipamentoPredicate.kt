/*
 * Tests one equipment for ScannerEquipamentoLeitura's anyMatch. It reaches the activity through
 * the chain of Leitura, then Processor, then ClickListener, which is why test uses three owner
 * hops.
 */
package br.Dravavel.B1Agri.View.Agricola.OrdemServicoOficina

import br.Dravavel.B1Agri.Model.Cadastros.Equipamento

import com.annimon.stream.function.Predicate

internal class ScannerEquipamentoPredicate(val owner: ScannerEquipamentoLeitura) : Predicate<Equipamento> {
    /**
     * Matches an equipment whose Codigo equals the text currently in acEquipamento, which holds
     * the scanned value at that point.
     */
    override fun test(equipamento: Equipamento): Boolean = equipamento.Codigo == owner.owner.owner.activity.acEquipamento!!.text.toString()


}
