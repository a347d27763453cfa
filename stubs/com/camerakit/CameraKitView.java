/*
 * Stand-in for com.camerakit.CameraKitView (CameraKit 1.0): the library is not served by any
 * registry reachable here and Robolectric has no camera. A FrameLayout whose camera hands back the
 * frame of standin.CameraFrames; image callbacks are posted to the main looper.
 */
package com.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import standin.CameraFrames;

public class CameraKitView extends FrameLayout {

    private boolean mOpened;

    public CameraKitView(Context context) {
        super(context);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Opens the camera. */
    public void onStart() {
        mOpened = true;
    }

    /** Pauses the preview; the camera stays open. */
    public void onPause() {
    }

    /** Closes the camera. */
    public void onStop() {
        mOpened = false;
    }

    /** Takes one picture while the camera is open and hands it to the callback. */
    public void captureImage(ImageCallback callback) {
        if (!mOpened) {
            return;
        }
        CameraFrames.post(() -> callback.onImage(this, CameraFrames.capture(this)));
    }

    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }
}
