/*
 * Stand-in for androidx.camera.core.Preview (CameraX): CameraX is not served by any registry
 * reachable here and Robolectric has no camera. Shows nothing; its surface provider names the view
 * whose size the captured frames take.
 */
package androidx.camera.core;

import android.view.View;

public final class Preview extends UseCase {

    private SurfaceProvider mSurfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        mSurfaceProvider = surfaceProvider;
    }

    View getView() {
        return mSurfaceProvider == null ? null : mSurfaceProvider.getView();
    }

    /** Where the preview goes: here only the view showing it (PreviewView gives one). */
    public interface SurfaceProvider {
        View getView();
    }

    public static final class Builder {

        public Preview build() {
            return new Preview();
        }
    }
}
