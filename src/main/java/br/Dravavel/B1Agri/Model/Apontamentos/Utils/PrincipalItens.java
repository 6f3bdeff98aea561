/*
 * Holds the text for one menu row and picks its icon from the row's position, not from the item's
 * content.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Utils;

import br.Dravavel.B1Agri.R;

/**
 * One row of a module menu: the title (Menu), the line under it (Descricao) and its icon.
 */
public class PrincipalItens {

    private String Menu;
    private String Descricao;

    public String getMenu() {
        return Menu;
    }

    public void setMenu(String menu) {
        Menu = menu;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    /** The icon alternates with the row's position, so neighbouring rows are told apart. */
    public int getItemImagem(int position) {
        // Position 0 gives img_agri_menu, 1 gives dravavel_menu_icon and 2 gives img_agri_menu
        // again; a negative odd position also gives dravavel_menu_icon, because its remainder is
        // -1.
        return position % 2 == 0 ? R.drawable.img_agri_menu : R.drawable.dravavel_menu_icon;
    }
}
