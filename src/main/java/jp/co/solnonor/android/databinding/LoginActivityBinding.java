/*
 * Data-binding base type for the login_activity layout. It exposes three views from that layout (a
 * frame layout, the right-hand toolbar icon container and the toolbar) as final fields, and offers
 * static factories that either inflate the layout or bind a view that already exists. Each one- or
 * two-argument factory supplies DataBindingUtil's default component and delegates to its
 * deprecated overload. That overload passes R.layout.login_activity to ViewDataBinding. A concrete
 * subclass finds the views and hands them to the protected constructor.
 */
package jp.co.solnonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.solnonor.android.R;

@SuppressWarnings("unchecked")
public abstract class LoginActivityBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout frameLayout;

    @NonNull
    public final android.widget.LinearLayout layoutToolbarIconRight;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Subclasses pass in views they have already located. The fields are final, so they are
     * assigned only here.
     */
    protected LoginActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout frameLayout
        , android.widget.LinearLayout layoutToolbarIconRight
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameLayout = frameLayout;
        this.layoutToolbarIconRight = layoutToolbarIconRight;
        this.toolbar = toolbar;
    }

    public static LoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.login_activity. When attachToRoot is true, the new
        // view is added to root.
        return ViewDataBinding.<LoginActivityBinding>inflateInternal(inflater, R.layout.login_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated    @NonNull
    public static LoginActivityBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null root with attachToRoot false returns a detached view, whose layout params do not
        // come from any parent.
        return ViewDataBinding.<LoginActivityBinding>inflateInternal(inflater, R.layout.login_activity, null, false, bindingComponent);
    }

    public static LoginActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LoginActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on ViewDataBinding.bind returning the binding generated for
        // R.layout.login_activity.
        return (LoginActivityBinding)bind(bindingComponent, view, R.layout.login_activity);
    }

}
