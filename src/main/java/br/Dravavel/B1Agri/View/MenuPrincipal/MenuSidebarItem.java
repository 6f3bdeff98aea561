/*
 * Holds the label and icon MainActivity builds for each sidebar entry; both fields are public and
 * are set only by the constructor.
 */
package br.Dravavel.B1Agri.View.MenuPrincipal;

import android.graphics.drawable.Drawable;

/**
 * One row of the home screen's sidebar (ItemsMenuAdapter): its text and icon.
 */
public class MenuSidebarItem {
    public String Texto;
    public Drawable imagem;

    public MenuSidebarItem(String texto, Drawable imagem) {
        Texto = texto;
        this.imagem = imagem;
    }
}
