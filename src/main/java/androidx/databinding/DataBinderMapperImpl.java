/*
 * Turns a layout resource id and its already inflated root view into a new binding object. A
 * single switch picks the Impl class, whose constructor then walks the view tree, fills its typed
 * view fields and schedules a first binding pass. Nothing is cached here, so each call builds a
 * fresh binding.
 */
package androidx.databinding;

import android.view.View;

import jp.co.solnonor.android.databinding.ActivityCameraCertificateBindingImpl;
import jp.co.solnonor.android.databinding.ActivityMydroomWebViewBindingImpl;
import jp.co.solnonor.android.databinding.ActivitySelectBindingImpl;
import jp.co.solnonor.android.databinding.FragmentCertificateBindingImpl;
import jp.co.solnonor.android.databinding.FragmentFingerprintBindingImpl;
import jp.co.solnonor.android.databinding.FragmentLoginBindingImpl;
import jp.co.solnonor.android.databinding.FragmentMyDroomDialogBindingImpl;
import jp.co.solnonor.android.databinding.FragmentTopBindingImpl;
import jp.co.solnonor.android.databinding.LoginActivityBindingImpl;

/**
 * Finds the binding class for a layout id; DataBindingUtil asks it for every layout it inflates
 * or binds. Layouts without data binding give null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * component is handed unchanged to the chosen constructor; view must be the root of the layout
     * named by layoutId, since each Impl casts slot 0 of its mapped views to the root type it
     * expects.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Case labels must be distinct compile-time constants, so two layouts can never share an
        // entry here.
        switch (layoutId) {
            case jp.co.solnonor.android.R.layout.login_activity:
                return new LoginActivityBindingImpl(component, view);
            case jp.solnonor.droomapp.R.layout.activity_camera_certificate:
                return new ActivityCameraCertificateBindingImpl(component, view);
            case jp.solnonor.droomapp.R.layout.activity_mydroom_web_view:
                return new ActivityMydroomWebViewBindingImpl(component, view);
            case jp.solnonor.droomapp.R.layout.activity_select:
                return new ActivitySelectBindingImpl(component, view);
            case jp.solnonor.droomapp.R.layout.fragment_certificate:
                return new FragmentCertificateBindingImpl(component, view);
            case jp.solnonor.droomapp.R.layout.fragment_fingerprint:
                return new FragmentFingerprintBindingImpl(component, view);
            case jp.solnonor.droomapp.R.layout.fragment_login:
                return new FragmentLoginBindingImpl(component, view);
            case jp.solnonor.droomapp.R.layout.fragment_my_droom_dialog:
                return new FragmentMyDroomDialogBindingImpl(component, view);
            case jp.solnonor.droomapp.R.layout.fragment_top:
                return new FragmentTopBindingImpl(component, view);
        }
        // Any id not listed above gets null.
        return null;
    }
}
