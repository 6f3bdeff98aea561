/*
 * Maps a feed record to the Racao table through annotations for MicroContext, which GetAll uses to
 * read the rows. Salvar does not use that mapping: it writes the code and description with
 * ContentValues into racao. An instance built with a Context is used for loading the list. The
 * other two constructors carry data: the no-argument one starts with id 0 and empty strings.
 */
package br.Dravavel.B1Agri.Model.Cadastros;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.Dravavel.B1Agri.MicroFramework.Annotations.Column;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Key;
import br.Dravavel.B1Agri.MicroFramework.Annotations.Table;
import br.Dravavel.B1Agri.MicroFramework.MicroContext;

import java.util.ArrayList;

@Table(ToTable = "Racao")
public class Racao implements ICadastro {

    @Key(Name = "racao_id", Posicao = 0)
    public int RacaoId;

    @Column(Name = "codigo", Posicao = 1, Tipo = "TEXT", Required = true)
    public String Codigo;

    @Column(Name = "descricao", Posicao = 2, Tipo = "TEXT")
    public String Descricao;

    private Context context;

    public Racao(int id, String codigo, String descricao)
    {
        this.RacaoId = id;
        this.Codigo = codigo;
        this.Descricao = descricao;
    }

    public Racao(Context context)
    {
        this.context = context;
    }

    public Racao() {

        this.RacaoId = 0;
        this.Codigo = "";
        this.Descricao = "";
    }

    /**
     * Needs an instance built with Racao(Context), since the context field is the only source for
     * opening bd_dravavel.
     */
    public ArrayList<Racao> GetAll() {
        ArrayList<Racao> Racoes;
        MicroContext<Racao> microContext = new MicroContext<>(this.context, "bd_dravavel");
        // A blank Racao is passed to MicroContext.GetAll, so the query does not take its input
        // from this instance's fields.
        Racoes = microContext.GetAll(new Racao());

        return Racoes;
    }

    @Override
    public int Salvar(SQLiteDatabase pdb, Context context) throws Exception {
        if (Codigo == null) return 0;
        // If the description is null, the code is stored in its place.
        if (Descricao == null) Descricao = Codigo;

        ContentValues cv = new ContentValues();
        cv.put("codigo", Codigo);
        cv.put("descricao", Descricao);
        // The return value of insert is discarded, so Salvar returns 0 whether or not a row was
        // added.
        pdb.insert("racao", null, cv);

        return 0;
    }

    @Override
    public String Identificador() {
        return Codigo;
    }

    @Override
    public String toString() {
        // toString returns the description, not the code. It is null if Descricao was set to null
        // through the three-argument constructor.
        return Descricao;
    }
}
