/*
 * Stand-in for androidx.camera.core.UseCase (CameraX): CameraX is not served by any registry
 * reachable here and Robolectric has no camera. Base of Preview and ImageCapture; knows the use
 * cases it is bound together with.
 */
package androidx.camera.core;

import java.util.List;

public abstract class UseCase {

    private List<UseCase> mSession;

    UseCase() {
    }

    /** Set by ProcessCameraProvider: the use cases bound with this one, or null once unbound. */
    public final void setSession(List<UseCase> session) {
        mSession = session;
    }

    final List<UseCase> getSession() {
        return mSession;
    }
}
