/*
 * Drives CameraCertificateActivity end to end under Robolectric. Each test writes a 2000x1500
 * JPEG, names it through the camera.stub.image property, opens the camera, draws it once and
 * presses the shutter. It then checks the saved file's folder, size and name, and the result
 * LoginActivity receives. Preferences are cleared first because one test reads the stored image
 * path.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.co.solnonor.mydroom.view.activity.CameraCertificateActivity;
import jp.co.solnonor.mydroom.view.activity.LoginActivity;
import jp.co.solnonor.mydroom.view.custom.MaskView;
import jp.solnonor.droomapp.R;

/** J12: the certificate camera, its crop and its result back to LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class CameraCertificateTest {
    /**
     * Preference key under which LoginActivity keeps the returned photo path.
     */
    private static final String IMAGE = "briswell_com_my_droom_shared_preference_image";

    @Before
    public void setUp() throws Exception {
        SharedPreference.clearSharedPreferences();
        File jpeg = File.createTempFile("frame", ".jpg");
        jpeg.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A blank 2000x1500 landscape frame; only its size matters to these tests.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("camera.stub.image", jpeg.getPath());
    }

    @After
    public void clearSettings() {
        // Cleared so a later test does not pick up this temporary file.
        System.clearProperty("camera.stub.image");
    }

    /** Opens the camera, draws the screen once (the mask sets its crop edges while drawing) and shoots. */
    private static CameraCertificateActivity shoot(Intent intent) {
        CameraCertificateActivity camera = Robolectric.buildActivity(CameraCertificateActivity.class, intent).setup().get();
        View screen = camera.getWindow().getDecorView();
        // An offscreen bitmap the size of the window is enough to draw into.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        camera.findViewById(R.id.mButtonTakePhoto).performClick();
        // Waits, up to Await's limit, for the activity to finish; it must finish with RESULT_OK.
        Await.until(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        return camera;
    }

    private static String size(CameraCertificateActivity camera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no pixels are decoded; outWidth and outHeight give the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shadowOf(camera).getResultIntent().getStringExtra("EXTRA_STR_FILE_PATH"), options);
        return options.outWidth + "x" + options.outHeight;
    }

    @Test
    public void photoPathReachesLoginAndCancelDropsIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View takePhoto = new View(login);
        takePhoto.setId(R.id.buttonTakePhoto);
        login.onFragmentInteraction(takePhoto);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The request code LoginActivity is expected to use when it starts the camera.
        assertEquals(49374, started.requestCode);

        CameraCertificateActivity camera = shoot(started.intent);
        MaskView mask = (MaskView) ((ViewGroup) camera.findViewById(R.id.mCameraView)).getChildAt(0);
        // The mask is the first child of the camera view, and its left crop edge, set while
        // drawing, must be 30.
        assertEquals(30, mask.getLeftCropImage());
        Intent result = shadowOf(camera).getResultIntent();
        String path = result.getStringExtra("EXTRA_STR_FILE_PATH");
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The photo must be saved in a mydroom folder under the public DCIM directory.
        assertEquals(new File(dcim, "mydroom"), new File(path).getParentFile());
        // The 2000x1500 frame turned upright and cut to the 3:2 mask, scaled to fit 1000x1000.
        assertEquals("1000x665", size(camera));

        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, result);
        // Delivering RESULT_OK to login must store the path under IMAGE.
        assertEquals(path, SharedPreference.getInstance(login).getData(IMAGE));

        CameraCertificateActivity again = Robolectric.buildActivity(CameraCertificateActivity.class, started.intent).setup().get();
        again.findViewById(R.id.mButtonCancel).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        // A second camera that is cancelled finishes with RESULT_CANCELED, and the stored path is
        // gone.
        assertNull(SharedPreference.getInstance(login).getData(IMAGE));
    }

    @Test
    public void types1And6KeepWholeFrameOthersAreCropped() {
        // Types 1 and 6 keep the 2000x1500 frame whole, turned upright; type 2 is turned and cut to the mask.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraCertificateActivity.class);
        // 2000x1500 turned upright is 1500x2000; fitting it inside 1000x1000 scales by 0.5, giving
        // 750x1000.
        for (String[] typeAndSize : new String[][]{{"1", "750x1000"}, {"6", "750x1000"}, {"2", "1000x665"}}) {
            intent.putExtra("briswell_com_my_droom_shared_preference_type_camera", typeAndSize[0]);
            // The type is the failure message, and the same intent is reused with its extra
            // overwritten each round.
            assertEquals(typeAndSize[0], typeAndSize[1], size(shoot(intent)));
        }
    }

    @Test
    public void afternoonPhotoIsNamedWithTheDayHour() {
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is now 15:xx
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(3 - LocalTime.now(ZoneOffset.UTC).getHour(), 24) - 12)));
        try {
            CameraCertificateActivity camera = shoot(new Intent(RuntimeEnvironment.getApplication(), CameraCertificateActivity.class));
            String name = new File(shadowOf(camera).getResultIntent().getStringExtra("EXTRA_STR_FILE_PATH")).getName();
            // Characters 12 and 13 of the file name are read as the hour; at 15:xx they must read
            // 13 or more, which a 12-hour clock, giving 03, would not.
            assertTrue(name, Integer.parseInt(name.substring(12, 14)) >= 13);
        } finally {
            // The default zone is process-wide, so it is restored even when the test fails.
            TimeZone.setDefault(zone);
        }
    }
}
