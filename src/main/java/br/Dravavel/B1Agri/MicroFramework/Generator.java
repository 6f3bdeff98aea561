/*
 * Passes the given model object to a new Reader and returns the string list its ReadTable builds.
 */
package br.Dravavel.B1Agri.MicroFramework;

import br.Dravavel.B1Agri.MicroFramework.Readers.Reader;

import java.util.ArrayList;

public class Generator {

    public Generator(){
    }

    public ArrayList<String> CreateTable (Object ObjectModel){
        Reader r = new Reader();
        return r.ReadTable(ObjectModel);
    }
}
