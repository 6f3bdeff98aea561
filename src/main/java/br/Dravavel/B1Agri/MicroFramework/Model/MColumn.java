/*
 * Mutable holder for a column's name, SQL type, NOT NULL flag and foreign key.
 */
package br.Dravavel.B1Agri.MicroFramework.Model;

public class MColumn
{
    public String NomeCampo;
    public boolean Required = false;
    public String Tipo = "TEXT";
    public String ForeignKey = "";
}
