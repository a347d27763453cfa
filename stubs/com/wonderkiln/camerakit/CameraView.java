/*
 * Stand-in for com.wonderkiln.camerakit.CameraView (CameraKit 0.13): the library is not served by
 * any registry reachable here and Robolectric has no camera. A FrameLayout whose camera hands back
 * the frame of standin.CameraFrames; listener calls are posted to the main looper.
 */
package com.wonderkiln.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import standin.CameraFrames;

public class CameraView extends FrameLayout {

    private CameraListener mListener;
    private boolean mStarted;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCameraListener(CameraListener listener) {
        mListener = listener;
    }

    /** Opens the camera; the listener hears onCameraOpened. */
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        CameraFrames.post(() -> {
            if (mListener != null) {
                mListener.onCameraOpened();
            }
        });
    }

    /** Closes the camera; the listener hears onCameraClosed. */
    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        CameraFrames.post(() -> {
            if (mListener != null) {
                mListener.onCameraClosed();
            }
        });
    }

    /** Takes one picture while the camera is open; the listener gets it in onPictureTaken. */
    public void captureImage() {
        if (!mStarted) {
            return;
        }
        CameraFrames.post(() -> {
            byte[] jpeg = CameraFrames.capture(this);
            if (mListener != null) {
                mListener.onPictureTaken(jpeg);
            }
        });
    }
}
