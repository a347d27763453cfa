/*
 * Keeps typed handles to the web view screen's drawer, icon row, web view and navigation view,
 * filled once by the Impl subclass from views it finds by id.
 */
package jp.co.solnonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of activity_mydroom_web_view that have ids; each field is a non-null view from that layout.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityMydroomWebViewBinding extends ViewDataBinding {

    /**
     * Also the layout root: the Impl fills it from slot 0, so it is the same view as getRoot() and
     * is the view whose tag the Impl clears.
     */
    @NonNull
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;

    @NonNull
    public final android.widget.LinearLayout linearLayoutIconRight;

    @NonNull
    public final android.webkit.WebView mWebView;

    @NonNull
    public final com.google.android.material.navigation.NavigationView navView;

    protected ActivityMydroomWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , android.widget.LinearLayout linearLayoutIconRight
        , android.webkit.WebView mWebView
        , com.google.android.material.navigation.NavigationView navView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.linearLayoutIconRight = linearLayoutIconRight;
        this.mWebView = mWebView;
        this.navView = navView;
    }

}
