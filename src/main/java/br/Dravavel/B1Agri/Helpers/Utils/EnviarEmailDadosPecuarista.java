/*
 * Reuses EnviarEmail's background POST and toast. It overrides only the target, which is a fixed
 * address rather than one derived from params, and the form, which has no imagem field.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.content.Context;

import okhttp3.FormBody;

/**
 * Envia por e-mail os dados do pecuarista: faz um POST do XML do cadastro ao servidor da empresa,
 * que guarda e manda o e-mail.
 * Parametros do execute: [0] codigo (_id) do pecuarista, [1] XML. Campos: "id", "xml".
 * O envio e o aviso sao os do EnviarEmail.
 */
public class EnviarEmailDadosPecuarista extends EnviarEmail {

    public static final String LINK_ENVIAR_EMAIL = "https://app.pecuaria.example/enviar_email.php";

    public EnviarEmailDadosPecuarista(Context context) {
        // Passes null as the image name; the overridden formulario never reads it.
        super(context, null);
    }

    @Override
    protected String url(String[] params) {
        return LINK_ENVIAR_EMAIL;
    }

    @Override
    protected FormBody formulario(String[] params) {
        return new FormBody.Builder()
                .add("id", params[0])
                .add("xml", params[1])
                .build();
    }
}
