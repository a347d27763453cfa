/*
 * Stand-in for androidx.camera.view.PreviewView (CameraX): CameraX is not served by any registry
 * reachable here and Robolectric has no camera. A FrameLayout that shows no picture; a Preview
 * given its surface provider makes captured frames the size of this view.
 */
package androidx.camera.view;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {

    private final Preview.SurfaceProvider mSurfaceProvider = new Preview.SurfaceProvider() {
        @Override
        public View getView() {
            return PreviewView.this;
        }
    };

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return mSurfaceProvider;
    }

    /**
     * The display of the window, or the default display while the view is not attached yet (the
     * host may run the camera set-up before the window is shown; the app asks its rotation then).
     */
    @Override
    public Display getDisplay() {
        Display display = super.getDisplay();
        if (display != null) {
            return display;
        }
        DisplayManager displayManager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY);
    }
}
