/*
 * Three path lookups for different Android versions, all ending in lerCaminho, which reads the
 * MediaStore DATA column from the first row and closes the cursor. The API 19 variant handles
 * document URIs by querying the external images table with the id taken from the document id. For
 * any other URI it falls back to the plain content query.
 */
package br.Dravavel.B1Agri.Helpers.Utils;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Converte a Uri de uma imagem escolhida na galeria no caminho do arquivo, conforme a versao do
 * Android. Cada metodo devolve null quando o caminho nao e encontrado.
 */
public class CompatibilityPathUri {

    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries the content URI directly, which works for MediaStore content URIs that expose
        // the DATA column.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        return lerCaminho(cursor);
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
        // loadInBackground runs the query synchronously on the calling thread.
        return lerCaminho(cursorLoader.loadInBackground());
    }

    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        if (!DocumentsContract.isDocumentUri(context, uri))
            return getRealPathFromURI_BelowAPI11(context, uri);

        // O id do documento vem como "tipo:id"; o id e o _id da imagem no MediaStore.
        String wholeID = DocumentsContract.getDocumentId(uri);
        // For example, "image:42" gives "42"; an id without a colon is used whole.
        String id = wholeID.contains(":") ? wholeID.split(":")[1] : wholeID;

        String[] column = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                column, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
        return lerCaminho(cursor);
    }

    private static String lerCaminho(Cursor cursor) {
        if (cursor == null)
            return null;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
            // column, and the finally still closes the cursor.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        } finally {
            cursor.close();
        }
    }
}
