/*
 * Holds one login state in static fields that all code using User shares.
 */
package br.Dravavel.B1Agri.Model.Identity;

public class User {

    public static boolean Logged;
    public static String Usuario;
    public static String Senha;
    public static String Perfil;
    public static String CodDravavel;
}
