/*
 * Bundles an Id, a Mensagem string and one public ArrayList field for each imported Cadastros
 * model type into a single plain object with no methods. No field has an initializer, so every
 * list and both strings stay null until something assigns them. Code that reads an instance must
 * treat a list that was never set as null, not as empty. Callers read and write the fields
 * directly, so the class enforces no rule about which lists are filled, how they are ordered or
 * whether they hold duplicates.
 */
package br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ViewModel;

import br.Dravavel.B1Agri.Model.Cadastros.Animal;
import br.Dravavel.B1Agri.Model.Cadastros.Banco;
import br.Dravavel.B1Agri.Model.Cadastros.BoxOficina;
import br.Dravavel.B1Agri.Model.Cadastros.CategoriaAnimal;
import br.Dravavel.B1Agri.Model.Cadastros.ClasseManutencao;
import br.Dravavel.B1Agri.Model.Cadastros.Colaborador;
import br.Dravavel.B1Agri.Model.Cadastros.Combustivel;
import br.Dravavel.B1Agri.Model.Cadastros.CondicaoPagamento;
import br.Dravavel.B1Agri.Model.Cadastros.Confinamento;
import br.Dravavel.B1Agri.Model.Cadastros.Curral;
import br.Dravavel.B1Agri.Model.Cadastros.Deposito;
import br.Dravavel.B1Agri.Model.Cadastros.DestinoPosMorte;
import br.Dravavel.B1Agri.Model.Cadastros.ElementoClimatico;
import br.Dravavel.B1Agri.Model.Cadastros.Endereco;
import br.Dravavel.B1Agri.Model.Cadastros.Enfermidade;
import br.Dravavel.B1Agri.Model.Cadastros.Equipamento;
import br.Dravavel.B1Agri.Model.Cadastros.Equipe;
import br.Dravavel.B1Agri.Model.Cadastros.Especie;
import br.Dravavel.B1Agri.Model.Cadastros.FaixaPrecoAnimal;
import br.Dravavel.B1Agri.Model.Cadastros.Fazenda;
import br.Dravavel.B1Agri.Model.Cadastros.Filial;
import br.Dravavel.B1Agri.Model.Cadastros.Fitossanidade;
import br.Dravavel.B1Agri.Model.Cadastros.FormaPagamento;
import br.Dravavel.B1Agri.Model.Cadastros.GTAEntradaAnimaisCategoria;
import br.Dravavel.B1Agri.Model.Cadastros.GtaEntradaAnimal;
import br.Dravavel.B1Agri.Model.Cadastros.IndicacaoAvaliacaoCultura;
import br.Dravavel.B1Agri.Model.Cadastros.Insumo;
import br.Dravavel.B1Agri.Model.Cadastros.InsumoPecuario;
import br.Dravavel.B1Agri.Model.Cadastros.Item;
import br.Dravavel.B1Agri.Model.Cadastros.LotePecuario;
import br.Dravavel.B1Agri.Model.Cadastros.ModelosPneu;
import br.Dravavel.B1Agri.Model.Cadastros.MotivoEntradaManutencao;
import br.Dravavel.B1Agri.Model.Cadastros.MotivoParada;
import br.Dravavel.B1Agri.Model.Cadastros.MotivosEliminacaoPneus;
import br.Dravavel.B1Agri.Model.Cadastros.Motorista;
import br.Dravavel.B1Agri.Model.Cadastros.OperacaoAgricola;
import br.Dravavel.B1Agri.Model.Cadastros.OperacaoManutencao;
import br.Dravavel.B1Agri.Model.Cadastros.ParametroPecuaria;
import br.Dravavel.B1Agri.Model.Cadastros.ParametroSistema;
import br.Dravavel.B1Agri.Model.Cadastros.ParametrosPecuaria;
import br.Dravavel.B1Agri.Model.Cadastros.ParceiroNegocio;
import br.Dravavel.B1Agri.Model.Cadastros.PeriodoProducao;
import br.Dravavel.B1Agri.Model.Cadastros.Pneu;
import br.Dravavel.B1Agri.Model.Cadastros.PontoAbastecimento;
import br.Dravavel.B1Agri.Model.Cadastros.PosicaoPneus;
import br.Dravavel.B1Agri.Model.Cadastros.PostoMeteorologico;
import br.Dravavel.B1Agri.Model.Cadastros.PostosMetPorTalhao;
import br.Dravavel.B1Agri.Model.Cadastros.ProtocoloSanitario;
import br.Dravavel.B1Agri.Model.Cadastros.Raca;
import br.Dravavel.B1Agri.Model.Cadastros.Racao;
import br.Dravavel.B1Agri.Model.Cadastros.RecomendacaoTecnica;
import br.Dravavel.B1Agri.Model.Cadastros.Refeitorio;
import br.Dravavel.B1Agri.Model.Cadastros.Rotas;
import br.Dravavel.B1Agri.Model.Cadastros.Safra;
import br.Dravavel.B1Agri.Model.Cadastros.ServicoTarefeiros;
import br.Dravavel.B1Agri.Model.Cadastros.Setor;
import br.Dravavel.B1Agri.Model.Cadastros.SinistroOcorrencia;
import br.Dravavel.B1Agri.Model.Cadastros.SituacaoPneu;
import br.Dravavel.B1Agri.Model.Cadastros.TabelaCotacao;
import br.Dravavel.B1Agri.Model.Cadastros.Talhao;
import br.Dravavel.B1Agri.Model.Cadastros.TipoCaminhao;
import br.Dravavel.B1Agri.Model.Cadastros.TipoColheita;
import br.Dravavel.B1Agri.Model.Cadastros.TipoMorte;
import br.Dravavel.B1Agri.Model.Cadastros.TipoParto;
import br.Dravavel.B1Agri.Model.Cadastros.Turno;
import br.Dravavel.B1Agri.Model.Cadastros.UnidadeMedida;
import br.Dravavel.B1Agri.Model.Cadastros.Variedade;
import br.Dravavel.B1Agri.Model.Cadastros.VendedoresCompradores;

import java.util.ArrayList;

public class SincronizacaoCadastro
{
    /**
     * Id and Mensagem are plain strings whose format is not checked here; an instance made by the
     * default constructor has both null.
     */
    public String Id;
    public String Mensagem;
    public ArrayList<Fazenda> Fazendas;
    public ArrayList<Safra> Safras;
    public ArrayList<Talhao> Talhoes;
    public ArrayList<Setor> Setores;
    public ArrayList<Colaborador> Colaboradores;
    public ArrayList<ClasseManutencao> ClasseManutencoes;
    /**
     * ModelosPneu, like Rotas, PosicaoPneus and several other fields, has the same simple name as
     * its element type. Inside this class a bare ModelosPneu in an expression resolves to the
     * field, so static members of the type must be reached through its full name here.
     */
    public ArrayList<ModelosPneu> ModelosPneu;
    public ArrayList<PosicaoPneus> PosicaoPneus;
    public ArrayList<MotivoEntradaManutencao> MotivoEntradasManutencoes;
    public ArrayList<Rotas> Rotas;
    public ArrayList<TipoCaminhao> TiposCaminhoes;
    /**
     * ParametroSistema is a list despite its singular name, as are ProtocoloSanitario and other
     * singular-named fields below.
     */
    public ArrayList<ParametroSistema> ParametroSistema;
    public ArrayList<OperacaoManutencao> OperacoesManutencoes;
    public ArrayList<SituacaoPneu> SituacoesPneu;
    public ArrayList<UnidadeMedida> UnidadeMedidas;
    public ArrayList<Pneu> Pneus;
    public ArrayList<Item> Itens;
    public ArrayList<Deposito> Depositos;
    public ArrayList<VendedoresCompradores> VendedoresCompradores;
    /**
     * The field name PostosMetePorTalhao differs by one letter from its element type
     * PostosMetPorTalhao, so a search for one spelling will not find the other.
     */
    public ArrayList<PostosMetPorTalhao> PostosMetePorTalhao;
    public ArrayList<PostoMeteorologico> PostosMeteorologicos;
    public ArrayList<RecomendacaoTecnica> RecomendacaoTecnica;
    public ArrayList<Fitossanidade> Fitossanidades;
    public ArrayList<IndicacaoAvaliacaoCultura> IndicacaoAvaliacaoCultura;
    public ArrayList<ElementoClimatico> ElementosClimaticos;
    public ArrayList<Variedade> Variedades;
    public ArrayList<TabelaCotacao> TabelaCotacoes;
    public ArrayList<BoxOficina> BoxOficinas;

    /**
     * PeridosProducao holds PeriodoProducao items; the field and type are spelled differently, so
     * search for both.
     */
    public ArrayList<PeriodoProducao> PeridosProducao;
    public ArrayList<LotePecuario> LotesPecuarios;
    public ArrayList<CategoriaAnimal> CategoriaAnimais;
    public ArrayList<Motorista> Motoristas;
    public ArrayList<Especie> Especies;
    public ArrayList<Raca> Racas;
    public ArrayList<Enfermidade> Enfermidades;
    /**
     * PecuariaParametros holds ParametrosPecuaria, while ParametroPecuaria two lines below holds
     * the separate singular type ParametroPecuaria. The two types are distinct, so a list of one
     * cannot be assigned to the other.
     */
    public ArrayList<ParametrosPecuaria> PecuariaParametros;
    public ArrayList<ProtocoloSanitario> ProtocoloSanitario;
    public ArrayList<ParametroPecuaria> ParametroPecuaria;
    public ArrayList<DestinoPosMorte> DestinosPosMorte;
    public ArrayList<TipoMorte> TiposMorte;
    public ArrayList<Animal> Animais;
    public ArrayList<FaixaPrecoAnimal> FaixaPrecoAnimais;
    public ArrayList<FormaPagamento> FormaPagamentos;
    public ArrayList<GtaEntradaAnimal> GtaEntradaAnimal;
    /**
     * GtaEntradaCategoriaAnimais holds GTAEntradaAnimaisCategoria items. Its words come in a
     * different order from the type name, and the GTA casing differs from the GtaEntradaAnimal
     * field above.
     */
    public ArrayList<GTAEntradaAnimaisCategoria> GtaEntradaCategoriaAnimais;
    public ArrayList<Banco> Bancos;
    public ArrayList<Filial> Filiais;
    public ArrayList<TipoParto> TiposParto;
    public ArrayList<CondicaoPagamento> CondicaoPagamentos;
    /**
     * Parceiros holds ParceiroNegocio items; its name drops the type's second word.
     */
    public ArrayList<ParceiroNegocio> Parceiros;
    public ArrayList<Endereco> Enderecos;

    public ArrayList<Turno> Turnos;
    public ArrayList<TipoColheita> TiposColheita;
    public ArrayList<ServicoTarefeiros> ServicosTarefeiros;
    public ArrayList<OperacaoAgricola> OperacoesAgricolas;
    public ArrayList<Equipe> Equipes;
    public ArrayList<Equipamento> Equipamentos;
    public ArrayList<Combustivel> Combustiveis;
    public ArrayList<Insumo> Insumos;
    public ArrayList<PontoAbastecimento> PontosAbastecimento;

    public ArrayList<Refeitorio> Refeitorios;
    public ArrayList<Confinamento> Confinamentos;
    public ArrayList<Curral> Currais;
    public ArrayList<MotivosEliminacaoPneus> MotivosEliminacaoPneus;
    public ArrayList<MotivoParada> MotivosParada;
    public ArrayList<Racao> Racoes;
    /**
     * InsumoPecuario holds InsumoPecuario items and is separate from the Insumos list of the plain
     * Insumo type.
     */
    public ArrayList<InsumoPecuario> InsumoPecuario;
    public ArrayList<SinistroOcorrencia> SinistrosOcorrencias;
}
