package jp.co.solnonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of activity_select that have ids; each field is a non-null view from that layout.
 */
@SuppressWarnings("unchecked")
public abstract class ActivitySelectBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout linearLayoutDroom;

    @NonNull
    public final android.widget.LinearLayout linearLayoutResidence;

    protected ActivitySelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout linearLayoutDroom
        , android.widget.LinearLayout linearLayoutResidence
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayoutDroom = linearLayoutDroom;
        this.linearLayoutResidence = linearLayoutResidence;
    }

}
