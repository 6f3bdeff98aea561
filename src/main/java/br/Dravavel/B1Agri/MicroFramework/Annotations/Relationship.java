/*
 * Field annotation naming a class whose table Reader creates with this foreign key column added.
 */
package br.Dravavel.B1Agri.MicroFramework.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Relationship
{
    String ForeignKey();

    int Posicao();

    Class Classe();
}
