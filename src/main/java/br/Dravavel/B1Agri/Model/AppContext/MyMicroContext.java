package br.Dravavel.B1Agri.Model.AppContext;

import android.content.Context;

import br.Dravavel.B1Agri.MicroFramework.MicroContext;

/**
 * Classe do micro framework para banco de dados em sqlite
 * Recomenda-se utilizar essa classe como auxiliadora para manipulação do banco de dados
 */
public class MyMicroContext extends MicroContext {
    /**
     * Binds the micro framework to the same "bd_dravavel" database that the other classes open
     * directly.
     */
    public MyMicroContext(Context context) {
        super(context, "bd_dravavel");
    }
}
