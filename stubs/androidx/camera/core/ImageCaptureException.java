/*
 * Stand-in for androidx.camera.core.ImageCaptureException (CameraX): CameraX is not served by any
 * registry reachable here. The failure handed to ImageCapture.OnImageCapturedCallback.onError.
 */
package androidx.camera.core;

public class ImageCaptureException extends Exception {

    private final int mImageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        mImageCaptureError = imageCaptureError;
    }

    /** One of the ImageCapture.ERROR_ constants. */
    public int getImageCaptureError() {
        return mImageCaptureError;
    }
}
