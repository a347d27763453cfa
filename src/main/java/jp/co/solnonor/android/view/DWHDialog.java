/*
 * DialogFragment that shows a full-screen, titleless popup with a transparent background. It has a
 * details button and a route button that share one listener, plus a close view that dismisses the
 * popup. setOnClickListener must be called before the dialog is first created, or onCreateDialog
 * throws.
 */
package jp.co.solnonor.android.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import jp.co.solnonor.android.R;

public class DWHDialog extends DialogFragment {
    private Button mBtnDetails;
    private Button mBtnRoute;
    private Dialog mDialog;

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView below, or the window rejects it.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mDialog.setContentView(R.layout.popup_laypout);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBtnDetails = (Button) mDialog.findViewById(R.id.popup_btn_details);
        mBtnRoute = (Button) mDialog.findViewById(R.id.popup_btn_route);

        View dismissLabelView = mDialog.findViewById(R.id.close_button);

        dismissLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // A dialog restored after rotation or process death has lost its listener; only close works.
        if (savedInstanceState == null || mOnClickListener != null) {
            // On first creation a missing listener throws here; the check is skipped only for a
            // restored dialog that has no listener.
            setButtonListener();
        }

        return mDialog;
    }

    private void setButtonListener() {

        if (null == mOnClickListener) {
            throw new IllegalArgumentException("OnClickListener is requested");
        }

        mBtnDetails.setOnClickListener(mOnClickListener);
        mBtnRoute.setOnClickListener(mOnClickListener);
    }

    /**
     * Does nothing if onCreateDialog has not run yet and mDialog is still null.
     */
    public void close() {
        if (null != mDialog) {
            dismiss();
        }
    }
}
