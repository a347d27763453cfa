/*
 * Keeps typed handles to the fingerprint screen's submit button and three text views, which the
 * Impl subclass finds by id once and passes to the constructor.
 */
package jp.co.solnonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of fragment_fingerprint that have ids; each field is a non-null view from that layout.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentFingerprintBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button buttonSubmit;

    @NonNull
    public final android.widget.TextView errorText;

    @NonNull
    public final android.widget.TextView textViewStatus;

    @NonNull
    public final android.widget.TextView textViewTitle;

    /**
     * Name order here reverses slot order: the Impl passes slots 4, 3, 2 and 1, and 0 for
     * _localFieldCount as it watches no observable data.
     */
    protected FragmentFingerprintBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button buttonSubmit
        , android.widget.TextView errorText
        , android.widget.TextView textViewStatus
        , android.widget.TextView textViewTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonSubmit = buttonSubmit;
        this.errorText = errorText;
        this.textViewStatus = textViewStatus;
        this.textViewTitle = textViewTitle;
    }

}
