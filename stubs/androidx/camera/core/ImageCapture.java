/*
 * Stand-in for androidx.camera.core.ImageCapture (CameraX): CameraX is not served by any registry
 * reachable here and Robolectric has no camera. A capture takes the frame of standin.CameraFrames,
 * sized by the view of the Preview bound with it, and hands it over as a JPEG ImageProxy.
 */
package androidx.camera.core;

import android.view.View;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Executor;

import standin.CameraFrames;

public final class ImageCapture extends UseCase {

    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    public static final int ERROR_CAMERA_CLOSED = 3;

    private ImageCapture() {
    }

    /**
     * Takes one picture. The frame is made on the main looper and the callback runs on the
     * executor; when this use case is not bound, the callback gets onError with
     * ERROR_CAMERA_CLOSED.
     */
    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        List<UseCase> session = getSession();
        if (session == null) {
            executor.execute(() -> callback.onError(
                    new ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a camera", null)));
            return;
        }
        View frameView = null;
        for (UseCase useCase : session) {
            if (useCase instanceof Preview && frameView == null) {
                frameView = ((Preview) useCase).getView();
            }
        }
        View view = frameView;
        CameraFrames.post(() -> {
            byte[] jpeg = CameraFrames.capture(view);
            executor.execute(() -> callback.onCaptureSuccess(new JpegImage(jpeg)));
        });
    }

    public abstract static class OnImageCapturedCallback {

        /** The receiver must close the image. */
        public void onCaptureSuccess(ImageProxy image) {
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    /** Capture mode and target rotation are taken and ignored: the stand-in frame is upright. */
    public static final class Builder {

        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }

    private static final class JpegImage implements ImageProxy {

        private final PlaneProxy[] mPlanes;
        private boolean mClosed;

        JpegImage(byte[] jpeg) {
            ByteBuffer buffer = ByteBuffer.wrap(jpeg);
            mPlanes = new PlaneProxy[] {() -> buffer};
        }

        @Override
        public synchronized PlaneProxy[] getPlanes() {
            if (mClosed) {
                throw new IllegalStateException("Image is already closed");
            }
            return mPlanes;
        }

        @Override
        public synchronized void close() {
            mClosed = true;
        }
    }
}
