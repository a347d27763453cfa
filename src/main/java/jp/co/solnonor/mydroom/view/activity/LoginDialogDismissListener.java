/*
 * Dismisses the dialog whose button was clicked and does nothing when the dialog is null; keeps
 * the LoginActivity passed to its constructor.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnClickListener {

    final LoginActivity loginActivity;

    LoginDialogDismissListener(final LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
