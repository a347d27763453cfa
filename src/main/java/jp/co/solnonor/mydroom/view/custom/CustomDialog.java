/*
 * A popup built from the popup_custom layout with OK and Cancel buttons. Each tap is forwarded to
 * the callback object held in the public delegate field. The dialog does nothing else on a tap, so
 * dismissing it is up to the callback.
 */
package jp.co.solnonor.mydroom.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import jp.solnonor.droomapp.R;

/**
 * custom popup
 * using in BaseFragment
 */

public class CustomDialog extends Dialog {
    public CustomDialogCallback delegate;

    public CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContentView(R.layout.popup_custom);
        Button okButton = findViewById(R.id.btn_ok);
        Button cancelButton = findViewById(R.id.btn_cancel);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // delegate is read at tap time, not at construction, so it may be assigned after
                // the constructor returns but must be set before the user can tap either button.
                delegate.okCallback();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.cancelCallback();
            }
        });
    }

    public interface CustomDialogCallback {
        /**
         * callback when ok button is tapped
         */
        void okCallback();

        /**
         * callback when cancel button is tapped
         */
        void cancelCallback();
    }
}
