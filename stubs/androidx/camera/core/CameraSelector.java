/*
 * Stand-in for androidx.camera.core.CameraSelector (CameraX): CameraX is not served by any
 * registry reachable here and Robolectric has no camera. The stand-in device has one camera, so
 * the selector picks nothing.
 */
package androidx.camera.core;

public final class CameraSelector {

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
