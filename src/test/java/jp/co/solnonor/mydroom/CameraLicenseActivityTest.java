/*
 * Drives CameraLicenseActivity under Robolectric in landscape with native graphics. Each test
 * prepares the identification flow with LicenseFlow, opens the camera, presses the shutter,
 * advances the main looper clock through the countdown and then waits for the activity to finish.
 * Type 2 sends the saved photo on to LoadingOCRActivity; types 3 and 5 upload the shot to a local
 * tenant API server and broadcast the answer. The stub photo and license API properties are
 * cleared after each test.
 */
package jp.co.solnonor.mydroom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.co.solnonor.mydroom.view.activity.CameraLicenseActivity;
import jp.co.solnonor.mydroom.view.activity.LoadingOCRActivity;
import jp.solnonor.droomapp.R;

import tenantapi.TenantApiServer;

/** J6: the document camera (landscape, as the manifest asks; native graphics so the crop's pixels can be read). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraLicenseActivityTest {
    @After
    public void clearSettings() {
        // Both properties are process-wide, so they are cleared before the next test runs.
        System.clearProperty("camera.stub.image");
        System.clearProperty("mydroom.license.api.url");
    }

    private static CameraLicenseActivity open(String type, String flg) {
        // Prepares the flow with the document type and flag before the activity is built.
        LicenseFlow.identification(type, flg);
        CameraLicenseActivity activity = Robolectric.buildActivity(CameraLicenseActivity.class).setup().get();
        // Runs anything the setup posted to the main looper before the test goes on.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** A blue 2000x1500 photo, red where the frame lies in the preview (which fills the screen, centred). */
    private static File photoWithRedFrame(View preview, View frame) throws Exception {
        Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The preview is fitted inside the photo and centred: a 1000x500 preview gives scale
        // min(2, 3) = 2, x0 = 0 and y0 = (1500 - 1000) / 2 = 250, so a frame at left 100 starts at
        // x = 200.
        float scale = Math.min(2000f / preview.getWidth(), 1500f / preview.getHeight());
        float x0 = (2000 - preview.getWidth() * scale) / 2;
        float y0 = (1500 - preview.getHeight() * scale) / 2;
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(x0 + frame.getLeft() * scale, y0 + frame.getTop() * scale,
                x0 + frame.getRight() * scale, y0 + frame.getBottom() * scale, red);
        return LicenseFlow.jpeg(photo);
    }

    @Test
    public void shutterCountsDownCapturesFrameAndGoesToOcr() throws Exception {
        CameraLicenseActivity activity = open("2", "1");
        TextView guide = activity.findViewById(R.id.tv_guide);
        // Type 2 shows the front-of-license guide.
        assertEquals(activity.getString(R.string.guide_license_front), guide.getText().toString());
        View frame = activity.findViewById(R.id.contain_border_camera_linear_layout);
        // The stub photo is built from the laid-out preview and frame, so its red area lies where
        // the frame is on screen.
        System.setProperty("camera.stub.image", photoWithRedFrame(activity.findViewById(R.id.camerax_preview_view), frame).getPath());

        activity.findViewById(R.id.mButtonTakePhotoLandscape).performClick();
        // Advancing the looper clock by 4 s must put the countdown at its two-seconds-left text
        // and hide the guide.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("撮影まで残り：2秒", ((TextView) activity.findViewById(R.id.tv_count_down)).getText().toString());
        assertEquals(View.INVISIBLE, guide.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one more second on the looper clock, the test waits in real time for the activity
        // to finish.
        Await.until(activity::isFinishing);

        Intent ocr = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingOCRActivity.class.getName(), ocr.getComponent().getClassName());
        File saved = new File(ocr.getStringExtra("EXTRA_STR_FILE_PATH"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "mydroom"), saved.getParentFile());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The crop is scaled to 1000 pixels wide, keeping the frame's height-to-width ratio within
        // 0.005.
        assertEquals(1000, image.getWidth());
        assertEquals((float) frame.getHeight() / frame.getWidth(), image.getHeight() / 1000f, 0.005f);
        int w = image.getWidth() - 1;
        int h = image.getHeight() - 1;
        // Each corner, 8 pixels in, must be red, so the crop lies inside the red frame; the loose
        // thresholds allow for JPEG colour error.
        for (int pixel : new int[] {image.getPixel(8, 8), image.getPixel(w - 8, 8), image.getPixel(8, h - 8), image.getPixel(w - 8, h - 8)}) {
            assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 60);
        }
    }

    @Test
    public void frameAndGuideFollowTheType() {
        // Guide strings in type order, read as guides[type - 1].
        int[] guides = {R.string.guide_insurance, R.string.guide_license_front, R.string.guide_license_back, R.string.guide_passport};
        for (int type = 1; type <= 4; type++) {
            CameraLicenseActivity activity = open(String.valueOf(type), "1");
            assertEquals(activity.getString(guides[type - 1]), ((TextView) activity.findViewById(R.id.tv_guide)).getText().toString());
            View frame = activity.findViewById(R.id.contain_border_camera_linear_layout);
            // Type 4 expects a 250:176 frame and the others 342:216, checked to within 0.01.
            float ratio = type == 4 ? 250f / 176f : 342f / 216f;
            assertEquals(ratio, (float) frame.getWidth() / frame.getHeight(), 0.01f);
        }
    }

    @Test
    public void otherTypesUploadTheCaptureAndBroadcast() throws Exception {
        TenantApiServer server = new TenantApiServer(0);
        // Points license API calls at the local server; the trailing slash is needed for a
        // Retrofit base URL.
        System.setProperty("mydroom.license.api.url", server.url() + "web-app/api/");
        // type 5 has the plain frame: no crop or scaling, so the saved bitmap is the one ShareData keeps
        for (String type : new String[] {"3", "5"}) {
            // Created before the camera opens so no broadcast is missed, and unregistered after
            // each round.
            LicenseFlow.Broadcasts broadcasts = new LicenseFlow.Broadcasts();
            CameraLicenseActivity activity = open(type, "1");
            activity.findViewById(R.id.mButtonTakePhotoLandscape).performClick();
            // Seven seconds covers the countdown; the upload then runs on real threads, so the
            // test waits for a broadcast.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
            Await.until(() -> !broadcasts.received.isEmpty());
            broadcasts.unregister();

            // The success answer must carry an image path under /secure/ and the flag 1 it was
            // given.
            assertTrue(broadcasts.successJson().getString("image_path").startsWith("/secure/"));
            assertEquals("1", broadcasts.successJson().getString("flg"));
            assertTrue(activity.isFinishing());
        }
        server.stop();
    }

    @Test
    public void countdownCapturesOnce() {
        CameraLicenseActivity activity = open("2", "1");
        View shutter = activity.findViewById(R.id.mButtonTakePhotoLandscape);
        shutter.performClick();
        // Runs the clock well past the countdown before waiting for the finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        Await.until(activity::isFinishing);
        // a second capture after the first has closed the camera would fail and bring the shutter back
        assertEquals(View.INVISIBLE, shutter.getVisibility());
    }

    @Test
    public void failedCaptureBringsTheShutterBack() {
        LicenseFlow.identification("2", "1");
        ActivityController<CameraLicenseActivity> controller = Robolectric.buildActivity(CameraLicenseActivity.class).setup();
        CameraLicenseActivity activity = controller.get();
        View shutter = activity.findViewById(R.id.mButtonTakePhotoLandscape);
        shutter.performClick();
        // the screen is left during the countdown: the camera is closed when the shot is due
        controller.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        controller.resume();
        // After resuming, the shutter is visible again and the countdown hidden, ready for a new
        // try.
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.linear_countdown).getVisibility());
        // The second attempt, with the screen kept open, must reach LoadingOCRActivity.
        shutter.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        Await.until(activity::isFinishing);
        assertEquals(LoadingOCRActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void frameWiderThanTheScreenStillSavesThePhoto() {
        // on a 4:3 screen the frame (screen height less margins, at the card's ratio) is wider than the preview
        CameraLicenseActivity activity = open("2", "1");
        activity.findViewById(R.id.mButtonTakePhotoLandscape).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        Await.until(activity::isFinishing);
        // The file must exist even though the frame is wider than the preview.
        assertTrue(new File(shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_STR_FILE_PATH")).isFile());
    }

    @Test
    public void afternoonPhotoIsNamedWithTheDayHour() {
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is now 15:xx
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(3 - LocalTime.now(ZoneOffset.UTC).getHour(), 24) - 12)));
        try {
            CameraLicenseActivity activity = open("2", "1");
            activity.findViewById(R.id.mButtonTakePhotoLandscape).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
            Await.until(activity::isFinishing);
            String name = new File(shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_STR_FILE_PATH")).getName();
            // Characters 12 and 13 of the file name hold the hour, which must read 13 or more.
            assertTrue(name, Integer.parseInt(name.substring(12, 14)) >= 13);
        } finally {
            // Restored in finally because the default zone is shared by every test in the process.
            TimeZone.setDefault(zone);
        }
    }
}
