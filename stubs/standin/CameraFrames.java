/*
 * Shared part of the camera stand-ins (CameraX, com.camerakit.CameraKitView,
 * com.wonderkiln.camerakit.CameraView): those libraries are not served by any registry reachable
 * here, and Robolectric has no camera. This is the device: each capture hands back one JPEG frame.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class CameraFrames {

    /** System property naming a JPEG file that every capture returns. */
    public static final String IMAGE_PROPERTY = "camera.stub.image";

    private static final int FALLBACK_WIDTH = 1280;
    private static final int FALLBACK_HEIGHT = 960;

    private CameraFrames() {
    }

    /**
     * The bytes of the file named by camera.stub.image when it is set and readable, else a solid
     * grey JPEG the size of the view (1280x960 when there is no view or it has no size yet).
     */
    public static byte[] capture(View view) {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path != null) {
            File file = new File(path);
            if (file.isFile() && file.canRead()) {
                try {
                    return Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    // Falls back to the plain frame.
                }
            }
        }
        boolean sized = view != null && view.getWidth() > 0 && view.getHeight() > 0;
        int width = sized ? view.getWidth() : FALLBACK_WIDTH;
        int height = sized ? view.getHeight() : FALLBACK_HEIGHT;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }

    /** Runs the task later on the main looper, where the camera libraries deliver their callbacks. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
