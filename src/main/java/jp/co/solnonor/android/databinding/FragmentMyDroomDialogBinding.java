/*
 * Keeps typed handles to the dialog's close button, image view, inner layout and web view, found
 * once by id in the Impl subclass and passed to the constructor.
 */
package jp.co.solnonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of fragment_my_droom_dialog that have ids; each field is a non-null view from that layout.
 */
@SuppressWarnings("unchecked")
public abstract class FragmentMyDroomDialogBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button buttonClose;

    @NonNull
    public final android.widget.ImageView imageViewPassport;

    /**
     * A child layout from slot 1, not the root; the Impl keeps the root separately in its own
     * private field.
     */
    @NonNull
    public final android.widget.LinearLayout linearLayout;

    @NonNull
    public final android.webkit.WebView webViewMydroom;

    /**
     * Filled from slots 4, 3, 1 and 2.
     */
    protected FragmentMyDroomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button buttonClose
        , android.widget.ImageView imageViewPassport
        , android.widget.LinearLayout linearLayout
        , android.webkit.WebView webViewMydroom
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonClose = buttonClose;
        this.imageViewPassport = imageViewPassport;
        this.linearLayout = linearLayout;
        this.webViewMydroom = webViewMydroom;
    }

}
