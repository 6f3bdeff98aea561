/*
 * Describes one item of a feed record, stored in alimentacao_item with CodeCurral, Quantidade,
 * CodePasto and Trato; Alimentacao reaches these rows through its Itens relationship.
 */
package br.Dravavel.B1Agri.Model.Apontamentos.Pecuaria.Alimentacoes;

import android.content.Context;

import br.Dravavel.B1Agri.MicroFramework.Annotations.Column;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Key;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Table;

@Table(Tipo = "Apontamento", ToTable = "alimentacao_item")
public class ItemAlimentacao {

	/**
	 * Unlike the key in Alimentacao, this key names its column explicitly.
	 */
	@Key(Posicao = 0, Name = "item_alimentacao_id")
	public int ItemAlimentacaoId;

	@Column(Name = "code_curral", Posicao = 1, Tipo = "TEXT", Required = true)
	public String CodeCurral;

	/**
	 * Apart from the key, this is the only field not stored as TEXT; it is kept as REAL.
	 */
	@Column(Name = "quantidade", Posicao = 2, Tipo = "REAL", Required = true)
	public double Quantidade;

	@Column(Name = "code_pasto", Posicao = 3, Tipo = "TEXT", Required = true)
	public String CodePasto;

	@Column(Name = "trato", Posicao = 4, Tipo = "TEXT", Required = true)
	public String Trato;

	private Context context;

	public ItemAlimentacao() {
	}


	public ItemAlimentacao(Context context) {
		this.context = context;
	}

	/**
	 * Sets every mapped field and leaves context null.
	 */
	public ItemAlimentacao(int itemAlimentacaoId, String codeCurral, double quantidade, String codePasto, String trato) {
		ItemAlimentacaoId = itemAlimentacaoId;
		CodeCurral = codeCurral;
		Quantidade = quantidade;
		CodePasto = codePasto;
		Trato = trato;
	}
}
