/*
 * Holds one worker's entry for a day as plain values: person code, name, start and end times,
 * production, date, absence flag, unit value, CPF, and the unit of measure's code and description.
 * The constructor fills every field except Imprimido through the setters. Nothing checks or
 * converts the values, so the times and the date keep whatever text the caller passes.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.Tarefeiros;

public class TarefeiroHora {

    private String cod_Pessoa;
    private String nome;
    private String hrInicial;
    private String hrFinal;
    private double producao;
    private String data;
    private boolean faltou;
    private double valorUnidade;
    private String cpf;

    public String getCodUnidadeMedida() {
        return CodUnidadeMedida;
    }

    public void setCodUnidadeMedida(String codUnidadeMedida) {
        CodUnidadeMedida = codUnidadeMedida;
    }

    /**
     * Declared below its accessors but filled by the constructor like the other fields; the getter
     * and setter use this capitalised name.
     */
    private String CodUnidadeMedida;

    public String getDscUnidadeMedida() {
        return DscUnidadeMedida;
    }

    public void setDscUnidadeMedida(String dscUnidadeMedida) {
        DscUnidadeMedida = dscUnidadeMedida;
    }

    private String DscUnidadeMedida;

    /**
     * Public and left out of the constructor, so each new instance starts as false and callers
     * change it directly rather than through a setter.
     */
    public boolean Imprimido;

    public TarefeiroHora(String cod_Pessoa, String nome, String hrInicial, String hrFinal, double producao, String data
            , boolean faltou, double valorUnidade, String cpf, String CodUnidadeMedida, String DscUnidadeMedida) {
        this.setCpf(cpf);
        this.setValorUnidade(valorUnidade);
        this.setNome(nome);
        this.setHrInicial(hrInicial);
        this.setHrFinal(hrFinal);
        this.setCod_Pessoa(cod_Pessoa);
        this.setProducao(producao);
        this.setData(data);
        this.setFaltou(faltou);
        this.setCodUnidadeMedida(CodUnidadeMedida);
        this.setDscUnidadeMedida(DscUnidadeMedida);
    }

    public String getCod_Pessoa() {
        return cod_Pessoa;
    }

    public void setCod_Pessoa(String cod_Pessoa) {
        this.cod_Pessoa = cod_Pessoa;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getHrInicial() {
        return hrInicial;
    }

    public void setHrInicial(String hrInicial) {
        this.hrInicial = hrInicial;
    }

    public String getHrFinal() {
        return hrFinal;
    }

    public void setHrFinal(String hrFinal) {
        this.hrFinal = hrFinal;
    }

    public double getProducao() {
        return producao;
    }

    public void setProducao(double producao) {
        this.producao = producao;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Named with get rather than is, so callers reading the absence flag must use this name.
     */
    public boolean getFaltou() {
        return faltou;
    }

    public void setFaltou(boolean faltou) {
        this.faltou = faltou;
    }

    public double getValorUnidade() {
        return valorUnidade;
    }

    public void setValorUnidade(double valorUnidade) {
        this.valorUnidade = valorUnidade;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String cpf) {
        this.cpf = cpf;
    }
}
