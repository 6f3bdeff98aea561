/*
 * A plain holder with no validation: any field may be null, and with no equals or hashCode of its
 * own, two options sharing an Id stay distinct in collections.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Utils;

/**
 * One option of a spinner or autocomplete list: the code (Id), the text shown (Descricao) and,
 * where the list depends on another one, the parent code (Ref1).
 */
public class Apontamento {

    private String Id;
    private String Descricao;
    private String Ref1;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescricao() {
        return Descricao;
    }

    public void setDescricao(String descricao) {
        Descricao = descricao;
    }

    public String getRef1() {
        return Ref1;
    }

    public void setRef1(String ref1) {
        Ref1 = ref1;
    }

    @Override
    public String toString() {
        // Views that render items through toString show this label; a null Descricao returns null.
        return Descricao;
    }
}
