/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves.
 * Only the calls the app makes: each shows a plain android.widget.Toast with the given text and
 * length (short when none is given); the icon flag of the four-argument form is accepted and not drawn.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    /**
     * The real Toasty tints each kind differently and shows an icon unless told not to. Every
     * method here returns a plain Toast.makeText, so all four kinds look alike and withIcon is
     * ignored.
     */
    public static Toast success(Context context, CharSequence message) {
        return success(context, message, LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return success(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return error(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return warning(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return info(context, message, duration);
    }
}
