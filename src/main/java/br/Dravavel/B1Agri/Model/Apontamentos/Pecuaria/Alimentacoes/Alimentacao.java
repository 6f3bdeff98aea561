/*
 * Maps a feed record and its item list to the Alimentacao table through MicroFramework
 * annotations, and exports records not yet marked as exported for synchronization. Both GetAll
 * overloads query the bd_dravavel database through MicroContext with the same filter, exportado <>
 * 'S'. The IApontamento overload wraps each record as an ApontamentoJson keyed by ApontamentoId.
 * The no-argument overload returns the objects themselves and uses the context stored by the
 * Context constructor.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes;

import android.content.Context;

import br.Dravavel.B1Agri.MicroFramework.Annotations.Column;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Key;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Relationship;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Table;
import br.Dravavel.B1Agri.MicroFramework.MicroContext;
import br.Dravavel.B1Agri.Model.Apontamentos.Utils.IApontamento;
import br.Dravavel.B1Agri.Model.Configuracoes.Sincronizacao.ApontamentoJson;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Posicao values across the key, the columns and the relationship run from 0 to 11 without gaps,
 * but they do not follow declaration order: CodeResponsavel is 3 and Data is 4.
 */
@Table(Tipo = "Apontamento", ToTable = "Alimentacao")
public class Alimentacao implements IApontamento {

	@Key(Posicao = 0)
	public int AlimentacaoId;

	@Column(Name = "code_racao", Posicao = 1, Tipo = "TEXT", Required = true)
	public String CodeRacao;

	@Column(Name = "code_fazenda", Posicao = 2, Tipo = "TEXT", Required = true)
	public String CodeFazenda;

	@Column(Name = "data", Posicao = 4, Tipo = "INTEGER", Required = true)
	public int Data;

	/**
	 * Child rows are linked by the alimentacao_id column named here; ItemAlimentacao declares no
	 * field for it.
	 */
	@Relationship(Classe = ItemAlimentacao.class, ForeignKey = "alimentacao_id", Posicao = 5)
	public ArrayList<ItemAlimentacao> Itens;

	@Column(Name = "code_responsavel", Posicao = 3, Tipo = "TEXT", Required = true)
	public String CodeResponsavel;

	@Column(Name = "apontamento_id", Posicao = 6, Tipo = "TEXT", Required = true)
	public String ApontamentoId;

	@Column(Name = "exportado", Posicao = 7, Tipo = "TEXT", Required = true)
	public String Exportado;

	@Column(Name = "data_exportacao", Posicao = 8, Tipo = "TEXT")
	public String DataExportacao;

	@Column(Name = "data_inclusao", Posicao = 9, Tipo = "INTEGER")
	public String DataInclusao;

	@Column(Name = "nome_usuario", Posicao = 10, Tipo = "INTEGER")
	public String Usuario;

	@Column(Name = "code_safra", Posicao = 11, Tipo = "TEXT", Required = true)
	public String CodeSafra;


	/**
	 * Only the Context constructor sets this, and the no-argument GetAll reads it, so instances
	 * built with the other constructors give that overload a null context.
	 */
	private Context context;

	public Alimentacao(int alimentacaoId, String codeRacao, String codeFazenda, String codeResponsavel, int data,
                       ArrayList<ItemAlimentacao> itens, String apontamentoId, String exportado,
                       String dataExportacao, String dataInclusao, String usuario, String codeSafra) {
		AlimentacaoId = alimentacaoId;
		CodeRacao = codeRacao;
		CodeFazenda = codeFazenda;
		Data = data;
		Itens = itens;
		CodeResponsavel = codeResponsavel;
		ApontamentoId = apontamentoId;
		Exportado = exportado;
		DataExportacao = dataExportacao;
		DataInclusao = dataInclusao;
		Usuario = usuario;
		CodeSafra = codeSafra;
	}

	public Alimentacao(Context context) {
		this.context = context;
	}

	public Alimentacao() {
	}

	@Override
	public ArrayList<ApontamentoJson> GetAll(Context context) {

		ArrayList<ApontamentoJson> returnList = new ArrayList<>();
		// A fresh empty Alimentacao is passed as the template; the filter string keeps rows whose
		// exportado is anything other than 'S'.
		ArrayList<Alimentacao> lista = new MicroContext<Alimentacao>(context, "bd_dravavel").GetAll(new Alimentacao(), "exportado <> 'S'");

		for(Alimentacao a : lista) {
			// Gson serializes the whole object, Itens included, and ApontamentoId is paired with
			// it as the sync key.
			ApontamentoJson apontamentoJson = new ApontamentoJson(a.ApontamentoId, new Gson().toJson(a));
			returnList.add(apontamentoJson);
		}

		return returnList;
	}

	public ArrayList<Alimentacao> GetAll() {
		return new MicroContext<Alimentacao>(this.context, "bd_dravavel").GetAll( new Alimentacao(), "exportado <> 'S'");
	}
}
