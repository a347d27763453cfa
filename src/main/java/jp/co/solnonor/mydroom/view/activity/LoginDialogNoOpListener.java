/*
 * Dialog click listener that ignores every click, leaving the dialog to its default handling;
 * keeps the LoginActivity passed to its constructor.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.content.DialogInterface;

class LoginDialogNoOpListener implements DialogInterface.OnClickListener {

    final LoginActivity loginActivity;

    LoginDialogNoOpListener(final LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
