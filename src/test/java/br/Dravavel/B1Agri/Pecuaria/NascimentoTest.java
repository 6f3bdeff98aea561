/*
 * Covers NascimentoActivity across three pages: farm and dam on the first; calf sex, weight,
 * SISBOV and destination on the second; location and category on the third. As on the death
 * screen, the dam comes from a scanned code, and the saved t_nascimento row takes her sisbov and
 * chip from lbr_animal. Extra females A11 and A12 let a second birth pick its dam from suggestions
 * instead of the scanner. The second test resets the sex choice and expects a toast and no row.
 */
package br.Dravavel.B1Agri.Pecuaria;

import static br.Dravavel.B1Agri.Apoio.texto;
import static br.Dravavel.B1Agri.Pecuaria.Tela.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.Dravavel.B1Agri.Apoio;
import br.Dravavel.B1Agri.R;
import br.Dravavel.B1Agri.View.Pecuaria.RegistroMorte.Home_Scanner;
import br.Dravavel.B1Agri.View.Pecuaria.RegistroNascimento.NascimentoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A birth, the dam found by a scanned SISBOV code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NascimentoTest {

    /**
     * The activity under test, rebuilt by preparar before each test.
     */
    NascimentoActivity a;

    @Before
    public void preparar() {
        Apoio.logado();
        Apoio.inserir("t_fazenda", "codigo", "F1", "descricao", "Fazenda Boa Vista");
        Apoio.inserir("t_tipo_parto", "codigo", "TP1", "descricao", "Normal");
        Apoio.inserir("t_categoria", "codigo", "C1", "descricao", "Bezerro");
        Apoio.inserir("t_curral", "codigo", "CUR1", "descricao", "Curral 1", "linha", "L1");
        Apoio.inserir("lbr_animal", "codigo", "A1", "codigo_fazenda", "F1", "sisbov", "105000001", "chip", "CH1",
                "sexo", "F", "codigo_manejo", "M-10", "manejo", "C", "curral", "CUR1",
                "codigo_especie", "BOV", "data_nascimento", "01/01/2022", "lote", "LT1");
        // For "11" this builds A11 with sisbov 105000011, chip CH11 and manejo VC-11; for "12" it
        // builds 105000012, CH12 and VC-12. Both manejo codes start with "VC-1", while A1's M-10
        // does not.
        for (String n : new String[]{"11", "12"})
            Apoio.inserir("lbr_animal", "codigo", "A" + n, "codigo_fazenda", "F1", "sisbov", "1050000" + n, "chip", "CH" + n,
                    "sexo", "F", "codigo_manejo", "VC-" + n, "manejo", "C", "curral", "CUR1", "codigo_especie", "BOV",
                    "data_nascimento", "01/01/2022", "lote", "LT1");
        a = Robolectric.buildActivity(NascimentoActivity.class,
                new Intent().putExtra("apontamento", new String[]{Apoio.USUARIO})).setup().get();
    }

    /** Fills the form; the dam comes from the scanner's "Contents". */
    void preencher() {
        escolher(a, R.id.sp_nasc_fazenda, 1);
        // imgBarCode2 starts Home_Scanner for a result, and the test answers it directly.
        a.findViewById(R.id.imgBarCode2).performClick();
        Intent scanner = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Home_Scanner.class.getName(), scanner.getComponent().getClassName());
        // "0105000001" resolves to A1, whose manejo M-10 appears in the field with id
        // ed_manejo_morte.
        shadowOf(a).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("Contents", "0105000001"));
        assertEquals("M-10", ((android.widget.TextView) a.findViewById(R.id.ed_manejo_morte)).getText().toString());
        texto(a, R.id.ed_data_nasc, "10/12/2026");
        escolher(a, R.id.sp_tipo_parto, 1);
        a.chamaSegundaPagina(null);
        escolher(a, R.id.sp_tipo_sexo, 1);
        // The weight is typed as "32" and stored as the text '32'.
        texto(a, R.id.ed_peso, "32");
        texto(a, R.id.ed_sisbov_nascido, "105000099");
        escolher(a, R.id.sp_destino, 1);
        a.chamaTerceiraPagina(null);
        // CUR1 is the only pen seeded, so index 1 stores cod_local 'CUR1'.
        escolher(a, R.id.sp_local, 1);
        escolher(a, R.id.sp_categoria, 1);
    }

    @Test
    public void registraNascimentoComMatrizLidaPeloScanner() throws Exception {
        preencher();
        a.confirmacao(a.findViewById(R.id.ed_obs_nasc));
        sim();
        assertEquals(1, Apoio.contar("t_nascimento", "cod_fazenda='F1' AND sisbov_femea='105000001' AND chip_femea='CH1'"
                + " AND data_nasc='10/12/2026' AND cod_tipo_parto='TP1' AND peso='32' AND sisbov_nascido='105000099'"
                + " AND cod_local='CUR1' AND cod_categoria='C1' AND exportado='N'"));

        // A second birth, its dam picked from the suggestions for "VC-1": the one picked is stored.
        preencher();
        // preencher scanned A1 again; picking VC-12 from the suggestions replaces her. The stored
        // dam is then sisbov 105000012 with chip CH12, so the last choice wins.
        sugestao(a, R.id.ed_manejo_morte, "VC-1", "VC-12");
        a.confirmacao(a.findViewById(R.id.ed_obs_nasc));
        sim();
        assertEquals(1, Apoio.contar("t_nascimento", "sisbov_femea='105000012' AND chip_femea='CH12'"));
    }

    @Test
    public void semTipoDeSexoAvisaENaoGrava() {
        preencher();
        // Index 0 in the sex spinner counts as no choice, which confirmacao rejects before
        // anything is saved.
        escolher(a, R.id.sp_tipo_sexo, 0);
        a.confirmacao(a.findViewById(R.id.ed_obs_nasc));
        assertEquals(a.getString(R.string.PECU_MENSAGEM_RegistroNascimento_TipoDoSexoObrigatorio), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Apoio.contar("t_nascimento", null));
    }
}
