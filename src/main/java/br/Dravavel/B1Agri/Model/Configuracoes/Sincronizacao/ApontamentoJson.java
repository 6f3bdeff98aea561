/*
 * Pairs a record id with its JSON text; both Strings are set by the constructor and can be
 * replaced through setters without validation.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao;

public class ApontamentoJson {
    private String Id;
    private String Json;
    public ApontamentoJson(String Id, String Json) {
        this.Id = Id;
        this.Json = Json;
    }
    public String getId() {
        return Id;
    }
    public void setId(String id) {
        Id = id;
    }
    public String getJson() {
        return Json;
    }
    public void setJson(String json) {
        Json = json;
    }
}
