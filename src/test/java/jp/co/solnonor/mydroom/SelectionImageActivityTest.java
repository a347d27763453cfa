/*
 * Tests the image choice screen after LicenseFlow sets up an identification, where the first
 * argument is the document type and the second the flg value. An album pick with flg 3 scales,
 * saves and uploads the image and reports the result in a broadcast. Types 2 and 4 with flg 1 go
 * to OCR instead, while flg 2 broadcasts even for type 4. The camera button opens the document
 * camera, and cancel only closes the screen.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.solnonor.mydroom.utils.ShareData;
import jp.co.solnonor.mydroom.view.activity.CameraLicenseActivity;
import jp.co.solnonor.mydroom.view.activity.LoadingOCRActivity;
import jp.co.solnonor.mydroom.view.activity.SelectionImageActivity;
import jp.solnonor.droomapp.R;


/** J5: the image choice (album pick, camera, cancel) and where a picked image goes. */
@RunWith(RobolectricTestRunner.class)
public class SelectionImageActivityTest {
    @Rule
    public final TenantApi api = new TenantApi();
    /**
     * Receives the broadcasts that the screen sends; it is created before each test and
     * unregistered after it, so receivers do not pile up across tests.
     */
    private LicenseFlow.Broadcasts broadcasts;

    @Before
    public void listenForBroadcasts() {
        broadcasts = new LicenseFlow.Broadcasts();
    }

    @After
    public void clearSettings() {
        broadcasts.unregister();
    }

    @Test
    public void albumPickIsScaledSavedUploadedAndBroadcast() throws Exception {
        SelectionImageActivity activity = LicenseFlow.pickFromAlbum("1", "3");
        assertNotNull(activity.findViewById(R.id.mk_loading_indicator));
        Await.until(() -> !broadcasts.received.isEmpty());

        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "SelectionImage.jpg").getPath());
        // The saved JPEG in the app's files directory is checked by its pixel size, which shows it
        // was rescaled before saving.
        assertEquals(1000, saved.getWidth());
        assertEquals(750, saved.getHeight());
        JSONObject json = broadcasts.successJson();
        assertEquals("200", json.getJSONObject("status").getString("code"));
        assertEquals("3", json.getString("flg"));
        // The upload reply gives a path under /secure/, along with status code 200 and the flg
        // that was sent.
        assertTrue(json.getString("image_path").startsWith("/secure/"));
        assertNull(activity.findViewById(R.id.mk_loading_indicator));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void licenseAndPassportGoToOcrUnlessFlgIs2() throws Exception {
        for (String type : new String[] {"2", "4"}) {
            SelectionImageActivity activity = LicenseFlow.pickFromAlbum(type, "1");
            assertEquals(LoadingOCRActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // The OCR route marks the image as waiting for upload in ShareData and sends no
            // broadcast itself, which is checked after the loop.
            assertTrue(ShareData.getInstance().isUploadImage());
            assertTrue(activity.isFinishing());
        }
        assertTrue(broadcasts.received.isEmpty());

        // Flg 2 overrides the document type: even type 4 uploads and broadcasts, and no OCR screen
        // is started.
        SelectionImageActivity flg2 = LicenseFlow.pickFromAlbum("4", "2");
        Await.until(() -> !broadcasts.received.isEmpty());
        assertEquals("2", broadcasts.successJson().getString("flg"));
        assertNull(shadowOf(flg2).getNextStartedActivity());
    }

    @Test
    public void cameraOpensDocumentCameraAndCancelCloses() {
        LicenseFlow.identification("2", "1");
        // Built with no intent, so the screen depends on the state that LicenseFlow.identification
        // set just before.
        SelectionImageActivity camera = Robolectric.buildActivity(SelectionImageActivity.class).setup().get();
        camera.findViewById(R.id.camera_button).performClick();
        assertEquals(CameraLicenseActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.isFinishing());

        SelectionImageActivity cancel = Robolectric.buildActivity(SelectionImageActivity.class).setup().get();
        cancel.findViewById(R.id.cancel_button).performClick();
        // Cancel starts nothing and finishes the screen.
        assertNull(shadowOf(cancel).getNextStartedActivity());
        assertTrue(cancel.isFinishing());
    }
}
