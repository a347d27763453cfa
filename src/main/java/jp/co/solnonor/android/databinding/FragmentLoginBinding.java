/*
 * Keeps typed handles to the login screen's id and password fields, three buttons and a link text
 * view; the Impl subclass finds them once by id and passes them in, and callers read input
 * straight from the EditText fields.
 */
package jp.co.solnonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of fragment_login that have ids; each field is a non-null view from that layout.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentLoginBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button mButtonFingerprint;

    @NonNull
    public final android.widget.Button mButtonLoginId;

    @NonNull
    public final android.widget.Button mButtonRegister;

    @NonNull
    public final android.widget.EditText mEditTextID;

    @NonNull
    public final android.widget.EditText mEditTextPassword;

    @NonNull
    public final android.widget.TextView textViewLinkId;

    /**
     * Parameters follow field name order; the Impl maps slots 5, 3, 6, 1, 2 and 4 onto them, so a
     * wrong index there hands a button where a text field is expected and fails its cast.
     */
    protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button mButtonFingerprint
        , android.widget.Button mButtonLoginId
        , android.widget.Button mButtonRegister
        , android.widget.EditText mEditTextID
        , android.widget.EditText mEditTextPassword
        , android.widget.TextView textViewLinkId
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mButtonFingerprint = mButtonFingerprint;
        this.mButtonLoginId = mButtonLoginId;
        this.mButtonRegister = mButtonRegister;
        this.mEditTextID = mEditTextID;
        this.mEditTextPassword = mEditTextPassword;
        this.textViewLinkId = textViewLinkId;
    }

}
