/*
 * Builds a simple alert dialog from values packed into the fragment arguments by newInstance, then
 * reports positive, negative and cancel events to a Listener. The arguments live in a Bundle, so
 * they come back when the framework recreates the fragment, and onCreateDialog reads them again
 * each time it builds the dialog. Each event goes to the target fragment if it implements
 * Listener, otherwise to the host activity; if neither does, the event is dropped. The usage code
 * travels with the arguments, so one listener can tell several dialogs apart through getUsageCode.
 */
package jp.co.solnonor.mydroom.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * DialogFragment.
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * Bundle keys: newInstance writes the arguments and onCreateDialog reads them through these
     * same constants, so both sides always agree on each key.
     */
    private static final String ARG_USAGE_CODE = "usageCode";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_NEGATIVE_BUTTON = "negativeButton";
    private static final String ARG_POSITIVE_BUTTON = "positiveButton";

    /**
     * Set only in onCreateDialog, so it holds the default 0 until the dialog is built, and stays 0
     * if the fragment has no arguments.
     */
    private int usageCode;

    /**
     * A null title, message or label is stored as null and later skipped; for example, a null
     * negative label yields a dialog with only a positive button.
     */
    public static BaseDialogFragment newInstance(
            int usageCode,
            String title, String message,
            String negativeBtnLabel, String positiveBtnLabel
    ) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_USAGE_CODE, usageCode);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_NEGATIVE_BUTTON, negativeBtnLabel);
        args.putString(ARG_POSITIVE_BUTTON, positiveBtnLabel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 使用目的.
     */
    public int getUsageCode() {
        // Returns the value read in onCreateDialog, not the raw argument, so a call before the
        // dialog is built gives 0.
        return this.usageCode;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A fragment built with the plain constructor has no arguments, so it gets the default
        // DialogFragment dialog with no title or buttons.
        if (args == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        this.usageCode = args.getInt(ARG_USAGE_CODE, 0);
        String title = args.getString(ARG_TITLE, null);
        String message = args.getString(ARG_MESSAGE, null);
        String negativeStr = args.getString(ARG_NEGATIVE_BUTTON, null);
        String positiveStr = args.getString(ARG_POSITIVE_BUTTON, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveStr != null) {
            builder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The target fragment wins; the activity is asked only when there is no target
                    // or the target does not implement Listener.
                    Fragment fragment = getTargetFragment();
                    if (fragment instanceof Listener) {
                        ((Listener) fragment).onSimpleDialogPositiveClick(BaseDialogFragment.this);
                    } else if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onSimpleDialogPositiveClick(BaseDialogFragment.this);
                    }
                }
            });
        }
        if (negativeStr != null) {
            builder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Fragment fragment = getTargetFragment();
                    if (fragment instanceof Listener) {
                        ((Listener) fragment).onSimpleDialogNegativeClick(BaseDialogFragment.this);
                    } else if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onSimpleDialogNegativeClick(BaseDialogFragment.this);
                    }
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Button presses dismiss the dialog instead of cancelling it, so they do not also reach
        // this callback.
        super.onCancel(dialog);
        // Back key or outside touch: same lookup order as the buttons.
        Fragment fragment = getTargetFragment();
        if (fragment instanceof Listener) {
            ((Listener) fragment).onSimpleDialogCancel(this);
        } else if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onSimpleDialogCancel(this);
        }
    }

    /**
     * Callback.
     */
    public interface Listener {
        /**
         * Each callback receives the dialog itself, so the listener can call getUsageCode to see
         * which dialog fired.
         */
        void onSimpleDialogPositiveClick(BaseDialogFragment dialog);
        void onSimpleDialogNegativeClick(BaseDialogFragment dialog);
        void onSimpleDialogCancel(BaseDialogFragment dialog);
    }
}
