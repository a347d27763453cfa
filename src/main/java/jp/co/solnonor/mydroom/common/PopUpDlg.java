/*
 * Creates one AlertDialog in the constructor; each call to show fills in its title, message and
 * buttons and then displays it.
 */
package jp.co.solnonor.mydroom.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * ポップアップダイアログクラス
 */
public class PopUpDlg {
    private AlertDialog mDlg;
    private Context mContext;
    private AlertDialog alertDialog;

    /**
     * A null context fails here at once rather than later inside the builder.
     */
    public PopUpDlg(Context context, boolean outsideOff) {
        if (context == null) {
            throw new RuntimeException("Context is null. Need a context to create Popup!");
        }

        mDlg = (new AlertDialog.Builder(context)).create();
        // When outsideOff is true, touches outside the dialog do not cancel it; this setting does
        // not govern the back key.
        mDlg.setCanceledOnTouchOutside(!outsideOff);
        mContext = context;
    }

    public void show(String title, String message, String positiveBtnMsg, String negativeBtnMsg,
                     DialogInterface.OnClickListener positiveClicklister,
                     DialogInterface.OnClickListener negativeClicklister) {
        if (mDlg != null) {
            mDlg.setTitle(title);
            mDlg.setMessage(message);
            // A null or empty label skips setButton, so that button slot keeps whatever an earlier
            // show call set on the same dialog.
            if (!TextUtils.isEmpty(positiveBtnMsg))
                mDlg.setButton(DialogInterface.BUTTON_POSITIVE, positiveBtnMsg, positiveClicklister);
            if (!TextUtils.isEmpty(negativeBtnMsg))
                mDlg.setButton(DialogInterface.BUTTON_NEGATIVE, negativeBtnMsg, negativeClicklister);
            mDlg.show();
        }
    }
}
