/*
 * Class annotation giving the table name Reader lowercases into CREATE and ALTER TABLE.
 */
package br.Dravavel.B1Agri.MicroFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table
{
    String ToTable();
    String Tipo() default "Cadastro";
}
