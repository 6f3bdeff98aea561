/*
 * Runtime-kept field annotation that Reader reads to emit one table column: name, SQL type,
 * optional NOT NULL.
 */
package br.Dravavel.B1Agri.MicroFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column
{
    String Tipo();

    String ForeignKey() default "";

    int Posicao();

    boolean Required() default false;

    String Name() default "";
}
