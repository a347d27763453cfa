/*
 * Static helpers used across the app: date formatting with a Japanese-locale pattern, delayed runs
 * on the main thread, Gson reads that fall back to a default, quote stripping, alert dialogs, a
 * parity flip, dp-to-pixel conversion and screen width. The dialog helpers share initAlert, which
 * wires the OK and optional cancel buttons to an IGenericEventListener.
 */
package jp.co.solnonor.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.solnonor.android.R;

public class Utils {
    public static final int CAMERA_PERMISSION = 2;

    /**
     * Parses and then re-formats with the same pattern, so valid input comes back in normalised
     * form. Empty input gives ""; null input or text that fails to parse also gives "", because
     * the exception is caught.
     */
    public static String getDateFromString(String dateString) {
        String result = "";
        if (!"".equals(dateString)) {
            // The E field prints the day-of-week name in Japanese.
            SimpleDateFormat format = new SimpleDateFormat("yyyy'\u5e74'MM'\u6708'dd'\u65e5' (E) HH:mm:ss", Locale.JAPAN);
            try {
                result = format.format(format.parse(dateString));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy'\u5e74'MM'\u6708'dd'\u65e5' (E) HH:mm:ss", Locale.JAPANESE);
        return sdf.format(new Date());
    }

    /**
     * Posts to the main looper, so it can be called from any thread. The callback's
     * registeredTime() value is the delay in milliseconds before delayedMethod runs.
     */
    public static void execute(final MethodExecutor callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.delayedMethod();
            }
        }, callback.registeredTime());
    }

    /**
     * Gives "" when the key is absent, holds JSON null, or getAsString throws
     * IllegalStateException; jsonObject itself must not be null.
     */
    public static String safeStringGet(JsonObject jsonObject, String key) {

        try {
            if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
                return jsonObject.get(key).getAsString();
            }
        } catch (IllegalStateException e) {
        }

        return "";
    }

    /**
     * Gives 0 when the key is absent, holds JSON null, or getAsDouble throws
     * IllegalStateException.
     */
    public static double safeDoubleGet(JsonObject jsonObject, String key) {

        try {
            if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
                return jsonObject.get(key).getAsDouble();
            }
        } catch (IllegalStateException e) {
        }

        return 0d;
    }

    /**
     * Example: " 2.5 " parses to 2.5 because parseDouble trims whitespace, while "abc" yields 0.0.
     */
    public  static double safeDoubleGet(String value) {

        double d = 0d;
        try {
            d = Double.parseDouble(value);
        } catch (NumberFormatException e) {
        }

        return d;
    }

    /**
     * Removes every double quote, not just the ones at the ends; for example, "\"a\"b\" " becomes
     * ab.
     */
    public static String stripQuote(String str) {
        return str.replace("\"", "").trim();
    }

   /**
    * Does nothing if the activity is finishing. Otherwise it builds the dialog on the UI thread,
    * always with a cancel button.
    */
   public  static void showAlert(final Context context, final String message, final String okLabel, final IGenericEventListener onButtonClickListener) {

        try {
            boolean isFinishing = ((Activity) context).isFinishing();
            if (isFinishing) {
                return;
            }
        } catch(Exception e) {
        }

        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog alertDialog = initAlert(context, message, okLabel, onButtonClickListener,true);
                alertDialog.show();
            }
        });
    }

    public static AlertDialog showAlertDialog(final Context context,
                                              final String message,
                                              final String okLabel,
                                              final IGenericEventListener onButtonClickListener,
                                              final boolean cancelable) {

        return initAlert(context, message, okLabel, onButtonClickListener, cancelable);
    }

    /**
     * setCancelable(false) always applies, so back presses and outside taps never close the
     * dialog. The cancelable argument only decides whether a cancel button is added.
     */
    private static AlertDialog initAlert(final Context context, final String message, final String okLabel, final IGenericEventListener onButtonClickListener, final boolean cancelable) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(okLabel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before the listener runs, so the listener
                            // may show another dialog.
                            dialog.dismiss();
                            if (null != onButtonClickListener) {
                                onButtonClickListener.onItemCallback();
                            }
                        }
                    });

            if (cancelable) {
                builder.setNegativeButton(R.string.cancel_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (null != onButtonClickListener) {
                            // Only GenericEventListener instances receive onCancel; other
                            // listeners get no call when cancel is pressed.
                            if (onButtonClickListener instanceof GenericEventListener) {
                                try {
                                    ((GenericEventListener) onButtonClickListener).onCancel();
                                } catch (UnsupportedOperationException | ClassCastException e) {
                                    Logger.e("Not supported method onCancel.");
                                }
                            }
                        }
                    }
                });
            }
            return builder.create();
    }

    /**
     * The OK button only dismisses the dialog; there is no callback.
     */
    public static void showAlert(final Context context, final String title, final String message) {

        ((Activity)context).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false).setMessage(message).setTitle(title).setPositiveButton(R.string.ok_action, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * Returns 1 for an even absolute value and 0 for an odd one. For example, 0 gives 1, 1 and -1
     * give 0, 2 gives 1 and -3 gives 0. Math.abs(Integer.MIN_VALUE) stays negative, so that input
     * gives -1.
     */
    public static int flip(int value) {
        int result = value;

        if (Math.abs(value) == 0 || Math.abs(value) == 1) {
            result = 1 - Math.abs(value);
        } else {
            result = (Math.abs(value) + 1) % 2;
        }

        return result;
    }

    public static int convertDpToPixel(Context context, float dp) {
        // Scales by densityDpi over 160. Example: densityDpi 480 gives a factor of 3, so 16 dp
        // becomes 48 px after rounding.
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    public static int screenWidth(Context context) {
        // widthPixels follows the current orientation, so the value changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
