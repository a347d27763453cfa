/*
 * Keeps typed handles to the camera certificate screen's views that have ids; the Impl subclass
 * finds them once by id and passes them in, and the final fields let callers use them with no
 * further lookup.
 */
package jp.co.solnonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of activity_camera_certificate that have ids; each field is a non-null view from that layout.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityCameraCertificateBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button mButtonCancel;

    @NonNull
    public final android.widget.Button mButtonTakePhoto;

    @NonNull
    public final com.wonderkiln.camerakit.CameraView mCameraView;

    /**
     * Parameters follow field name order, not slot order: the Impl passes slots 2, 3 and 1.
     */
    protected ActivityCameraCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button mButtonCancel
        , android.widget.Button mButtonTakePhoto
        , com.wonderkiln.camerakit.CameraView mCameraView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mButtonCancel = mButtonCancel;
        this.mButtonTakePhoto = mButtonTakePhoto;
        this.mCameraView = mCameraView;
    }

}
