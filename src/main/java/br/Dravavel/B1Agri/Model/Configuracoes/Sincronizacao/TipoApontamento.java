/*
 * Numbers the kinds of record from 1 to 13 in declaration order, each constant keeping its number
 * in the private codigo field.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao;

public enum TipoApontamento {
    OperacaoAgricola(1),
    Abastecimento(2),
    RegistroClimatico(3),
    TransferenciaCombustivel(4),
    LeituraCocho(5),
    ApontamentoMorte(6),
    Nascimento(7),
    MapaPesagem(8),
    ServicoTarefeiros(9),
    VeiculosApoio(10),
    Pecuarista(11),
    Fitossanidade(12), Alimentacao(13);

    private int codigo;

    TipoApontamento(int codigo) {
        this.codigo = codigo;
    }

}
