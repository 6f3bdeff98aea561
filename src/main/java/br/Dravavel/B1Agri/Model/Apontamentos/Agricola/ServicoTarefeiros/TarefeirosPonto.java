/*
 * Plain value holder for one row of t_tarefeiros_ponto as mapped by ApontamentoTarefeiros. It
 * carries a person code and name, start and end times, production, an absence flag, an operation
 * value and a unit-of-measure code and description.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Agricola.ServicoTarefeiros;

public class TarefeirosPonto {
    /**
     * hrInicial and hrFinal are kept as the text stored. No parsing or ordering check between them
     * happens here.
     */
    private String nome, hrInicial, hrFinal, cod_Pessoa, CodUnidadeMedida, DscUnidadeMedida;

    public String getCodUnidadeMedida() {
        return CodUnidadeMedida;
    }

    public void setCodUnidadeMedida(String codUnidadeMedida) {
        CodUnidadeMedida = codUnidadeMedida;
    }

    public String getDscUnidadeMedida() {
        return DscUnidadeMedida;
    }

    public void setDscUnidadeMedida(String dscUnidadeMedida) {
        DscUnidadeMedida = dscUnidadeMedida;
    }

    /**
     * faltou is built by callers from an integer column, where 1 means true and any other value
     * means false.
     */
    private double producao, valorOperacao;
    private boolean faltou;

    /**
     * Both constructors go through the setters, so any logic later added to a setter also applies
     * at construction.
     */
    public TarefeirosPonto(String  cod_pessoa, String nome, String HrInicial, String HrFinal, double producao, boolean faltou, double valorOperacao, String CodUnidadeMedida, String DscUnidadeMedida){
        setNome(nome);
        setHrInicial(HrInicial);
        setHrFinal(HrFinal);
        setCod_Pessoa(cod_pessoa);
        setProducao(producao);
        setFaltou(faltou);
        setValorOperacao(valorOperacao);
        setCodUnidadeMedida(CodUnidadeMedida);
        setDscUnidadeMedida(DscUnidadeMedida);
    }

    /**
     * This form leaves valorOperacao at 0.0 and both unit-of-measure fields null.
     */
    public TarefeirosPonto(String  cod_pessoa, String nome, String HrInicial, String HrFinal, double producao, boolean faltou){
        setNome(nome);
        setHrInicial(HrInicial);
        setHrFinal(HrFinal);
        setCod_Pessoa(cod_pessoa);
        setProducao(producao);
        setFaltou(faltou);
    }

    public double getValorOperacao() {
        return valorOperacao;
    }

    public void setValorOperacao(double valorOperacao) {
        this.valorOperacao = valorOperacao;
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

    public boolean getFaltou() {
        return faltou;
    }

    public void setFaltou(boolean faltou) {
        this.faltou = faltou;
    }
}
