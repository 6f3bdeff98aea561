/*
 * Turns rows of static cursors on Abastecimento into id/description lists for autocomplete fields,
 * and clears field text that matches no list entry. The constructor builds the model and calls
 * CarregarDados before any list method reads the cursors. Each list method rewinds a shared
 * cursor, reads column 1 as the id and column 2 as the description, and steps one row per loop
 * pass. Every method moves the position of the cursors it reads, so two calls must not walk the
 * same cursor at once. Equipamentos(Object) and Combustiveis first collect ids from a link cursor,
 * then keep only the main rows whose id is among them.
 */
package br.Dravavel.B1Agri.Controller.Agricola.AbastecimentoController;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;

import br.Dravavel.B1Agri.Helpers.Utils.AutoCompleteUtils;
import br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Abastecimentos.Abastecimento;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.Apontamento;
import br.Dravavel.B1Agri.Model.AppContext.Conexao;
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento;
import br.Dravavel.B1Agri.Model.Cadastros.Setor;

import java.util.ArrayList;
import java.util.List;

public class AbastecimentoController {

    /**
     * The model made from the caller's context; the list methods read the cursors only after the
     * constructor's CarregarDados call.
     */
    public Abastecimento model;
    public Conexao conexao = new Conexao();

    List<Equipamento> lEquipamentos = null;

    public AbastecimentoController(Context context) {

        model = new Abastecimento(context);
        model.CarregarDados();
    }

    //region ADD REGISTROS NO AUTOCOMPLETETEXTVIEW

    public ArrayList<Apontamento> Fazendas() {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_fazenda.getCount() > 0) {
            Abastecimento.cursor_fazenda.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_fazenda.getCount(); i++) {
                Apontamento pt = new Apontamento();
                pt.setId(Abastecimento.cursor_fazenda.getString(1));
                pt.setDescricao(Abastecimento.cursor_fazenda.getString(2));
                lista.add(pt);
                Abastecimento.cursor_fazenda.moveToNext();
            }
        }

        return lista;
    }

    /**
     * Lists every equipment row without filtering, with the same empty-cursor rule as Fazendas.
     */
    public ArrayList<Apontamento> Equipamentos() {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_equip.getCount() > 0) {
            Abastecimento.cursor_equip.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_equip.getCount(); i++) {
                Apontamento pt = new Apontamento();
                pt.setId(Abastecimento.cursor_equip.getString(1));
                pt.setDescricao(Abastecimento.cursor_equip.getString(2));
                lista.add(pt);
                Abastecimento.cursor_equip.moveToNext();
            }
        }

        return lista;
    }

    /**
     * operacao must be an Apontamento or the cast throws. Link rows whose column 2 equals the
     * operation id give equipment ids from column 1, and only equipment rows with those ids are
     * kept. Example: link rows (E1,OP5),(E2,OP7) and id OP5 give [E1], so of equipment E1,E2,E3
     * only E1 is returned. An id collected twice adds its equipment twice. The list is empty when
     * the operation or equipment cursor has no rows.
     */
    public ArrayList<Apontamento> Equipamentos(Object operacao) {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_operacao.getCount() > 0 && Abastecimento.cursor_equip.getCount() > 0) {
            ArrayList<String> listaEquipes = new ArrayList<>();
            Abastecimento.cursor_equipe_operacao.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_equipe_operacao.getCount(); i++) {
                if (Abastecimento.cursor_equipe_operacao.getString(2).equals(((Apontamento) operacao).getId()))
                    listaEquipes.add(Abastecimento.cursor_equipe_operacao.getString(1));
                Abastecimento.cursor_equipe_operacao.moveToNext();
            }

            // Each equipment row is checked against every collected id before the cursor advances,
            // so the outer loop moves one row per pass.
            Abastecimento.cursor_equip.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_equip.getCount(); i++) {
                for (String equipe : listaEquipes) {
                    if (Abastecimento.cursor_equip.getString(1).equals(equipe)) {
                        Apontamento pt = new Apontamento();
                        pt.setId(Abastecimento.cursor_equip.getString(1));
                        pt.setDescricao(Abastecimento.cursor_equip.getString(2));
                        lista.add(pt);
                    }
                }
                Abastecimento.cursor_equip.moveToNext();
            }
        }

        return lista;
    }

    /**
     * Lists every operation row, with the same empty-cursor rule as Fazendas.
     */
    public ArrayList<Apontamento> Operacoes() {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_operacao.getCount() > 0) {
            Abastecimento.cursor_operacao.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_operacao.getCount(); i++) {
                Apontamento pt = new Apontamento();
                pt.setId(Abastecimento.cursor_operacao.getString(1));
                pt.setDescricao(Abastecimento.cursor_operacao.getString(2));
                lista.add(pt);
                Abastecimento.cursor_operacao.moveToNext();
            }
        }

        return lista;
    }

    /**
     * Lists every sector row, with the same empty-cursor rule as Fazendas.
     */
    public ArrayList<Apontamento> Setores() {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_setor.getCount() > 0) {
            Abastecimento.cursor_setor.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_setor.getCount(); i++) {
                Apontamento pt = new Apontamento();
                pt.setId(Abastecimento.cursor_setor.getString(1));
                pt.setDescricao(Abastecimento.cursor_setor.getString(2));
                lista.add(pt);
                Abastecimento.cursor_setor.moveToNext();
            }
        }

        return lista;
    }

    /**
     * Keeps plot rows whose column 3 equals setor.Codigo. Example: with code S2, plot rows
     * (T1,S1),(T2,S2) give only T2. A null setor or null Codigo gives an empty list. The plot
     * cursor is read only when the sector cursor has rows.
     */
    public ArrayList<Apontamento> Talhoes(Setor setor) {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (setor != null && setor.Codigo != null)
            if (Abastecimento.cursor_setor.getCount() > 0) {
                Abastecimento.cursor_setor.moveToFirst();
                Abastecimento.cursor_talhao.moveToFirst();
                for (int i = 0; i < Abastecimento.cursor_talhao.getCount(); i++) {
                    if (setor.Codigo.equals(Abastecimento.cursor_talhao.getString(3))) {
                        Apontamento pt = new Apontamento();
                        pt.setId(Abastecimento.cursor_talhao.getString(1));
                        pt.setDescricao(Abastecimento.cursor_talhao.getString(2));
                        lista.add(pt);
                        // Both branches advance the plot cursor, so every row is visited once
                        // whether or not it matches.
                        Abastecimento.cursor_talhao.moveToNext();
                    } else
                        Abastecimento.cursor_talhao.moveToNext();
                }
            }

        return lista;
    }

    /**
     * Same filter as the Setor overload, keyed on setor.getId(). setor has no null check here, so
     * it must be non-null whenever the sector cursor has rows.
     */
    public ArrayList<Apontamento> Talhoes(Apontamento setor) {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_setor.getCount() > 0) {
            Abastecimento.cursor_setor.moveToFirst();
            Abastecimento.cursor_talhao.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_talhao.getCount(); i++) {
                if (setor.getId().equals(Abastecimento.cursor_talhao.getString(3))) {
                    Apontamento pt = new Apontamento();
                    pt.setId(Abastecimento.cursor_talhao.getString(1));
                    pt.setDescricao(Abastecimento.cursor_talhao.getString(2));
                    lista.add(pt);
                    Abastecimento.cursor_talhao.moveToNext();
                } else
                    Abastecimento.cursor_talhao.moveToNext();
            }
        }
        return lista;
    }

    /**
     * Returns every plot row unfiltered. It is still gated on the sector cursor's count, so with
     * no sectors it returns an empty list even when plots exist.
     */
    public ArrayList<Apontamento> Talhoes() {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_setor.getCount() > 0) {
            Abastecimento.cursor_setor.moveToFirst();
            Abastecimento.cursor_talhao.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_talhao.getCount(); i++) {
                Apontamento pt = new Apontamento();
                pt.setId(Abastecimento.cursor_talhao.getString(1));
                pt.setDescricao(Abastecimento.cursor_talhao.getString(2));
                lista.add(pt);
                Abastecimento.cursor_talhao.moveToNext();
            }
        }
        return lista;
    }

    /**
     * Lists every operator row, with the same empty-cursor rule as Fazendas.
     */
    public ArrayList<Apontamento> Operadores() {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_operador.getCount() > 0) {
            Abastecimento.cursor_operador.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_operador.getCount(); i++) {
                Apontamento pt = new Apontamento();
                pt.setId(Abastecimento.cursor_operador.getString(1));
                pt.setDescricao(Abastecimento.cursor_operador.getString(2));
                lista.add(pt);
                Abastecimento.cursor_operador.moveToNext();
            }
        }

        return lista;
    }

    /**
     * codEquipe must be an Apontamento. Link rows whose column 1 equals its id give fuel ids from
     * column 2, and fuel rows with those ids are kept. Example: links (E1,D1),(E1,G1),(E2,D1) and
     * id E1 give [D1,G1], so fuel rows D1 and G1 are returned. The list is empty when the fuel
     * cursor has no rows.
     */
    public ArrayList<Apontamento> Combustiveis(Object codEquipe) {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_combust.getCount() > 0) {
            ArrayList<String> lEquipeCombustivel = new ArrayList<>();
            Abastecimento.cursor_equipe_combustivel.moveToFirst();
            // cursor_equipe_combustivel is rewound here, so this loop starts at its first row.
            for (int i = 0; i < Abastecimento.cursor_equipe_combustivel.getCount(); i++) {
                if (Abastecimento.cursor_equipe_combustivel.getString(1).equals(((Apontamento) codEquipe).getId()))
                    lEquipeCombustivel.add(Abastecimento.cursor_equipe_combustivel.getString(2));
                Abastecimento.cursor_equipe_combustivel.moveToNext();
            }

            // cursor_combust is rewound here before its rows are read.
            Abastecimento.cursor_combust.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_combust.getCount(); i++) {
                for (String equipeCombust : lEquipeCombustivel) {
                    if (Abastecimento.cursor_combust.getString(1).equals(equipeCombust)) {
                        Apontamento pt = new Apontamento();
                        pt.setId(Abastecimento.cursor_combust.getString(1));
                        pt.setDescricao(Abastecimento.cursor_combust.getString(2));
                        lista.add(pt);
                    }
                }
                Abastecimento.cursor_combust.moveToNext();
            }
        }

        return lista;
    }

    /**
     * Lists every point row, with the same empty-cursor rule as Fazendas.
     */
    public ArrayList<Apontamento> Pontos() {
        ArrayList<Apontamento> lista = new ArrayList<>();

        if (Abastecimento.cursor_ponto.getCount() > 0) {
            Abastecimento.cursor_ponto.moveToFirst();
            for (int i = 0; i < Abastecimento.cursor_ponto.getCount(); i++) {
                Apontamento pt = new Apontamento();
                pt.setId(Abastecimento.cursor_ponto.getString(1));
                pt.setDescricao(Abastecimento.cursor_ponto.getString(2));
                lista.add(pt);
                Abastecimento.cursor_ponto.moveToNext();
            }
        }

        return lista;
    }

    /**
     * Text with a comma is split on ", ", each piece not found in it is blanked, and the field is
     * rewritten only when a piece changed. Example: "A, X, B" with X unknown becomes "A, , B".
     * Text without a comma is checked whole. "A,B" has no ", " separator, so it is checked as one
     * piece.
     */
    public void LoseFocusEdt(ArrayList<Apontamento> it, AutoCompleteTextView auto) {

        AutoCompleteUtils autoUtls = new AutoCompleteUtils();

        if (auto.getText().toString().indexOf(",") >= 0) {
            String[] strListConteudo = auto.getText().toString().split(", ");
            if (strListConteudo.length > 0) {
                boolean alterado = false;
                for (int i = 0; i <= strListConteudo.length - 1; i++) {
                    if (!autoUtls.VerificaSeExisteConteudo(it, strListConteudo[i])) {
                        strListConteudo[i] = "";
                        alterado = true;
                    }
                }
                if (alterado)
                    auto.setText(TextUtils.join(", ", strListConteudo));
            }
        } else {
            if (!autoUtls.VerificaSeExisteConteudo(it, auto.getText().toString()))
                auto.setText(auto.getText().toString().replace(auto.getText().toString(), ""));
        }
    }

    //endregion

}
