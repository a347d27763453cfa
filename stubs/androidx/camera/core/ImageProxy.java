/*
 * Stand-in for androidx.camera.core.ImageProxy (CameraX): CameraX is not served by any registry
 * reachable here. A captured image; for a capture its one plane holds the JPEG bytes.
 */
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {

    /** Throws IllegalStateException once the image is closed. */
    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
