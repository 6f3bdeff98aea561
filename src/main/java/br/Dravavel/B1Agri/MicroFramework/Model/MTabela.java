/*
 * Mutable holder pairing a table name with its list of column descriptions.
 */
package br.Dravavel.B1Agri.MicroFramework.Model;

import java.util.ArrayList;

public class MTabela
{
    public String NomeTabela;
    ArrayList<MColumn> Campos;
}
