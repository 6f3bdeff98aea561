/*
 * Runtime-kept field annotation marking the column Reader emits as INTEGER PRIMARY KEY
 * AUTOINCREMENT.
 */
package br.Dravavel.B1Agri.MicroFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Key
{
    String Name() default "";

    int Posicao();

    String Tipo() default "";
}
