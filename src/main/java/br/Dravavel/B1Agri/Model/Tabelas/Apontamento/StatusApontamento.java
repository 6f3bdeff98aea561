/*
 * Defines two statuses, each built with a two-letter code kept in text.
 */
package br.Dravavel.B1Agri.Model.Tabelas.Apontamento;

public enum StatusApontamento {
    EmAndamento("EM"),
    Concluido("CO");

    private final String text;

    StatusApontamento(final String text) {
        this.text = text;
    }
}
