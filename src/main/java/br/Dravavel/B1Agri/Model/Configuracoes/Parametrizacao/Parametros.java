/*
 * Holds the app's fixed configuration as static final constants: local and cloud database version
 * numbers, the app version name and code, the day, month and year of the last release, short codes
 * that tag each kind of record, and the sync service's base address and relative paths. Most
 * values are private and read through static getters, while the release date parts and service
 * addresses are public fields read directly. Every field is final and holds a primitive or a
 * String, so any value can be read at any time with no setup and no required call order.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Parametrizacao;

public class Parametros {

    // Versões da base de dados.
    private static final int versaoDb = 20;
    /**
     * Cloud database version, kept as its own number beside versaoDb and reached from outside only
     * through getVersaoDbNuvem.
     */
    private static final int versaoDbNuvem = 6;

    /**
     * Nome da versão do aplicativo.
     */
    private static final String versaoName = "0002.0230";
    /**
     * Integer version counterpart to the text name in versaoName, exposed through getVersionCode.
     */
    private final static int VERSION_CODE = 191;

    /**
     * Ano da última versão
     */
    public static final String AnoUltimaVersao = "2020";

    /**
     * Dia da última versão
     */
    public static final String DiaUltimaVersao = "06";

    /**
     * Mes da última versão
     */
    public static final String MesUltimaVersao = "01";

    /**
     * Siglas dos tipos de apontamento.
     */
    private static final String operacao_agricola = "OA";
    /**
     * Each record-type code is a distinct string here; if two types shared a code, anything keyed
     * on the code alone could not tell them apart.
     */
    private static final String abastecimento = "AB";
    private static final String registros_climaticos = "RC";
    private static final String transf_combustivel = "TT";
    private static final String leitura_cocho = "LC";
    private static final String morte = "MO";
    private static final String nascimento = "NA";
    private static final String mapa_pesagem_animais = "MP";
    private static final String tarefeiros = "TA";
    private static final String veiculo_apoio = "VA";
    private static final String cad_pecuarista = "CP";
    private static final String desembarqueAnimais = "DA";
    private static final String fitossanidade = "FI";
    private static final String alimentacao = "AA";
    private static final String controlePortaria = "PT";
    private static final String registroRefeicao = "RF";
    private static final String atividadeIndividualPecuaria = "AP";
    // Tipo Apontamentos Frota
    private static final String manutencaoPneus = "MNP";
    private static final String lubrificacao = "LB";

    // Oficina
    private static final String ordemServicoOficina = "OS";

    // Colheita
    private static final String boletimColheita = "BC";
    private static final String oportunidadeCompra = "OP";


    /**
     * Each path starts with a slash and EnderecoAPI ends without one, so plain concatenation such
     * as EnderecoAPI + GetServicoAPI gives exactly one separator between host and path.
     */
    public static final String GetServicoAPI = "/MobileSync.svc/getDadosSincronizacao";
    public static final String PostApontamentosAPI = "/MobileSync.svc/SincronizarApontamentos";
    public static final String TesteAutentificacaoAPI = "/MobileSync.svc/TesteAutenticacao";
    public static final String EnviadorEmailAPI = "/MobileSync.svc/enviarEmail";
    public static final String EnderecoAPI = "http://mobile.vendor.example";


    /**
     * Returns the constant directly; since it is a static final int, every call yields the same
     * value.
     */
    public static int getVersaoDbNuvem() {
        return versaoDbNuvem;
    }

    public static int getVersaoDb() {
        return versaoDb;
    }

    public static String getOperacao_agricola() {
        return operacao_agricola;
    }

    public static String getAtividadeIndividualPecuaria() {
        return atividadeIndividualPecuaria;
    }

    public static String getAbastecimento() {
        return abastecimento;
    }

    public static String getRegistros_climaticos() {
        return registros_climaticos;
    }

    public static String getTransf_combustivel() {
        return transf_combustivel;
    }

    public static String getLeitura_cocho() {
        return leitura_cocho;
    }

    public static String getMorte() {
        return morte;
    }

    public static String getNascimento() {
        return nascimento;
    }

    public static String getMapa_pesagem_animais() {
        return mapa_pesagem_animais;
    }

    public static String getTarefeiros() {
        return tarefeiros;
    }

    public static String getVeiculo_apoio() {
        return veiculo_apoio;
    }

    public static String getCad_pecuarista() {
        return cad_pecuarista;
    }

    public static String getFitossanidade() {
        return fitossanidade;
    }

    public static String getDesembarqueAnimais() {
        return desembarqueAnimais;
    }

    public static String getAlimentacao() {
        return alimentacao;
    }

    public static String getOrdemServicoOficina() {
        return ordemServicoOficina;
    }

    public static String getManutencaoPneus() {
        return manutencaoPneus;
    }

    public static String getLubrificacao() {
        return lubrificacao;
    }

    public static String getControlePortaria() {
        return controlePortaria;
    }

    public static String getRegistroRefeicao() {
        return registroRefeicao;
    }

    public static String getBoletimColheita() {
        return boletimColheita;
    }

    public static String getOportunidadeCompra() {
        return oportunidadeCompra;
    }

    /**
     * Kept as a String so the leading zeros in "0002.0230" survive; parsing it as a number would
     * drop them and change how it compares.
     */
    public static String getVersaoName() {
        return versaoName;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
