package jp.co.solnonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of fragment_top that have ids; each field is a non-null view from that layout.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentTopBinding extends ViewDataBinding {

    @NonNull
    public final android.webkit.WebView mWebViewTop;

    protected FragmentTopBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.webkit.WebView mWebViewTop
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mWebViewTop = mWebViewTop;
    }

}
