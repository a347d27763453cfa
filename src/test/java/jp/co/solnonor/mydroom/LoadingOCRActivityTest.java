/*
 * Tests LoadingOCRActivity and APIController against a MockWebServer whose dispatcher scripts
 * every reply from the test's fields. A path containing `failing` gets a body with code 500,
 * upload-license returns uploadData, and get-ocr-result records the poll time and returns
 * ocrStatus; any other path returns a secure_file_path. The system property
 * mydroom.license.api.url points the app's API base at the server and must be set before the
 * screen starts. startOcr then seeds ShareData with a 40x30 image and its JPEG. The tests check
 * the order of requests, the spacing of polls on the looper clock, the result dialog, the
 * ReloadData broadcasts and the error screen.
 */
package jp.co.solnonor.mydroom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.co.solnonor.mydroom.network.APIController;
import jp.co.solnonor.mydroom.utils.ShareData;
import jp.co.solnonor.mydroom.view.activity.LoadingOCRActivity;
import jp.co.solnonor.mydroom.view.activity.LoadingOCRErrorActivity;
import jp.co.solnonor.mydroom.view.activity.SelectionImageActivity;
import jp.solnonor.droomapp.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import tenantapi.TenantApiServer;

/** J7: OCR of the identification image, its polling, and the image-only upload when OCR gives nothing. */
@RunWith(RobolectricTestRunner.class)
public class LoadingOCRActivityTest {
    private TenantApiServer server;
    private MockWebServer api;
    private LicenseFlow.Broadcasts broadcasts;
    /** What the scripted API answers: upload-license's data, the OCR status, which call fails. */
    private volatile String uploadData = "{\"transaction_id\":\"t1\"}";
    private volatile int ocrStatus;
    /**
     * No request path in these tests contains "none", so by default no call fails.
     */
    private volatile String failing = "none";
    /**
     * Appended from the server thread, hence copy-on-write.
     */
    private final List<Long> pollTimes = new CopyOnWriteArrayList<>();
    private ActivityController<LoadingOCRActivity> ocr;

    @Before
    public void startApi() throws Exception {
        api = new MockWebServer();
        api.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The failure is in the JSON code only: the HTTP status stays 200.
                if (path.contains(failing)) {
                    return new MockResponse().setBody("{\"message\":\"error\",\"code\":500,\"data\":[]}");
                }
                String data = "{\"secure_file_path\":\"/secure/img.jpg\"}";
                if (path.contains("upload-license")) {
                    data = uploadData;
                } else if (path.contains("get-ocr-result")) {
                    // SystemClock here is Robolectric's main-looper clock, so the gaps between
                    // polls measure the scheduled delay, not wall time.
                    pollTimes.add(SystemClock.uptimeMillis());
                    data = "{\"status\":" + ocrStatus + "}";
                }
                return new MockResponse().setBody("{\"message\":\"\",\"code\":200,\"data\":" + data + "}");
            }
        });
        api.start();
        broadcasts = new LicenseFlow.Broadcasts();
    }

    @After
    public void stopApi() throws Exception {
        // Cleared so later tests use the app's default API base.
        System.clearProperty("mydroom.license.api.url");
        broadcasts.unregister();
        api.shutdown();
        // Only the first test starts a TenantApiServer.
        if (server != null) {
            server.stop();
        }
    }

    /** The OCR screen against the scripted API, for an image already chosen as J5/J6 leave it. */
    private LoadingOCRActivity startOcr(String type) throws Exception {
        System.setProperty("mydroom.license.api.url", api.url("/web-app/api/").toString());
        // Every OCR run uses flg "1"; the type decides which upload-license path is called.
        LicenseFlow.identification(type, "1");
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ShareData.getInstance().setWebNyukyouChosenFromAlbumBitmap(image);
        ShareData.getInstance().webNyukyouChosenFromAlbumFile = LicenseFlow.jpeg(image);
        ocr = Robolectric.buildActivity(LoadingOCRActivity.class).setup();
        return ocr.get();
    }

    /** Waits until a pending answer has started the retry timer, then lets its 4 s pass. */
    private static void nextRetry() {
        // A retry is posted for a future time only after a pending answer arrives. The loop waits
        // for that, then moves the clock 4000 ms, so a poll at time t leads to the next poll at t
        // + 4000.
        Await.until(() -> shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
    }

    private static AlertDialog awaitDialogAfter(Dialog previous) {
        // ShadowDialog keeps the last dialog across runs, so a new dialog is detected by identity.
        Await.until(() -> ShadowDialog.getLatestDialog() != previous);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickedLicenseIsReadAndTheOcrDataBroadcast() throws Exception {
        // Port 0 lets the system choose a free port.
        server = new TenantApiServer(0);
        System.setProperty("mydroom.license.api.url", server.url() + "web-app/api/");
        SelectionImageActivity choice = LicenseFlow.pickFromAlbum("2", "1");
        LoadingOCRActivity activity = Robolectric.buildActivity(LoadingOCRActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
        // the stand-in is still reading at the first poll: the clock runs on to the retry
        Await.until(() -> {
            // Moves the clock 1 s per check, so the retry timer fires while the result is still
            // pending at the first poll.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !broadcasts.received.isEmpty();
        });

        JSONObject json = broadcasts.successJson();
        String transaction = json.getJSONObject("data").getString("transaction_id");
        assertEquals("200", json.getJSONObject("status").getString("code"));
        assertEquals("1", json.getString("flg"));
        // The stored image path is built from the transaction ID returned in the OCR data.
        assertEquals("/secure/" + transaction + ".jpg", json.getString("image_path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failStatusesUploadTheImageAndOkBroadcastsTheFailPath() throws Exception {
        // Each status is a failure result; the whole flow is repeated for each one, with the
        // broadcasts cleared and the previous dialog noted.
        for (int status : new int[] {2, 3, 5, 8, 10}) {
            ocrStatus = status;
            broadcasts.received.clear();
            Dialog before = ShadowDialog.getLatestDialog();
            LoadingOCRActivity activity = startOcr("2");
            AlertDialog dialog = awaitDialogAfter(before);

            // For type "2", upload-license is called with "/type=license", then t1 is polled once,
            // then upload-image runs.
            assertEquals("/web-app/api/upload-license/type=license", api.takeRequest().getPath());
            assertEquals("/web-app/api/get-ocr-result/t1", api.takeRequest().getPath());
            RecordedRequest upload = api.takeRequest();
            assertEquals("/web-app/api/upload-image", upload.getPath());
            // (?s) lets . cross line breaks; the pattern requires a multipart part named
            // transaction_id whose body, after the blank line, is t1.
            assertTrue(upload.getBody().readUtf8().matches("(?s).*name=\"transaction_id\".*\r\n\r\nt1\r\n.*"));
            assertEquals(activity.getString(R.string.ocr_result_fail), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertTrue(broadcasts.received.isEmpty());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Await.until(() -> !broadcasts.received.isEmpty());
            // OK broadcasts an empty success and the secure_file_path from upload-image's reply as
            // the failure value.
            assertEquals("", broadcasts.received.get(0).getStringExtra("DETECT_LICENSE_SUCCESS"));
            assertEquals("/secure/img.jpg", broadcasts.received.get(0).getStringExtra("DETECT_LICENSE_FAIL"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void pendingResultIsPolledTenMoreTimesFourSecondsApartThenUploaded() throws Exception {
        // Status 1 counts as pending, so the screen keeps polling.
        ocrStatus = 1;
        startOcr("4");
        for (int retry = 0; retry < 10; retry++) {
            nextRetry();
        }
        awaitDialogAfter(null);

        assertEquals("/web-app/api/upload-license", api.takeRequest().getPath());
        // 11 polls are the first poll plus 10 retries, each 4000 ms apart. Then 13 requests = 1
        // upload-license + 11 polls + 1 upload-image.
        assertEquals(11, pollTimes.size());
        for (int i = 1; i < pollTimes.size(); i++) {
            assertEquals(4000, pollTimes.get(i) - pollTimes.get(i - 1));
        }
        assertEquals(13, api.getRequestCount());
    }

    @Test
    public void noTransactionIdUploadsTheImageWithoutPolling() throws Exception {
        // A reply without transaction_id skips polling, and upload-image is sent without that form
        // field.
        uploadData = "{}";
        startOcr("2");
        awaitDialogAfter(null);

        assertEquals("/web-app/api/upload-license/type=license", api.takeRequest().getPath());
        RecordedRequest upload = api.takeRequest();
        assertEquals("/web-app/api/upload-image", upload.getPath());
        assertFalse(upload.getBody().readUtf8().contains("name=\"transaction_id\""));
        assertTrue(pollTimes.isEmpty());
    }

    @Test
    public void apiFailureOpensTheErrorScreen() throws Exception {
        // Status 2 sends the flow on to upload-image, so each of the three calls below is reached
        // and can be made to fail in turn.
        ocrStatus = 2;
        for (String call : new String[] {"upload-license", "get-ocr-result", "upload-image"}) {
            failing = call;
            assertOpensErrorScreen(startOcr("4"));
        }
        // failing is still "upload-image" from the last loop pass, so this makes the album
        // screen's own upload fail.
        assertOpensErrorScreen(LicenseFlow.pickFromAlbum("3", "1")); // J5's own upload-image
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(broadcasts.received.isEmpty());
    }

    private static void assertOpensErrorScreen(Activity activity) {
        // The screen finishes and its next started activity must be the error screen.
        Await.until(activity::isFinishing);
        assertEquals(LoadingOCRErrorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The error texts that the four API calls hand their callbacks for one scripted reply. */
    private static List<String> errorsOf(MockResponse reply) throws Exception {
        MockWebServer server = new MockWebServer();
        // Four copies of the same reply are queued, one for each API call below.
        for (int i = 0; i < 4; i++) {
            server.enqueue(reply);
        }
        server.start();
        System.setProperty("mydroom.license.api.url", server.url("/web-app/api/").toString());
        List<String> errors = new CopyOnWriteArrayList<>();
        // Each callback result is recorded as "object error"; on failure the object is null.
        APIController.Callback callback = (object, error) -> errors.add(object + " " + error);
        APIController api = APIController.getInstance();
        api.uploadLicenseAPI("aGk=", callback);
        api.uploadPassportAPI("aGk=", callback);
        api.getOCResult("t1", callback);
        api.uploadImage(File.createTempFile("img", ".jpg"), "aGk=", null, callback);
        // The calls answer asynchronously, so the test waits for all four entries.
        Await.until(() -> errors.size() == 4);
        server.shutdown();
        return errors;
    }

    @Test
    public void emptySuccessReplyFailsWithItsStatusText() throws Exception {
        for (String error : errorsOf(new MockResponse().setStatus("HTTP/1.1 204 No Content"))) {
            // An empty 204 success gives the status message "No Content" as the error.
            assertEquals("null No Content", error);
        }
    }

    @Test
    public void failedReplyPassesTheServerText() throws Exception {
        String text = "{\"message\":\"画像を読めません\",\"code\":400}";
        for (String error : errorsOf(new MockResponse().setResponseCode(400).setBody(text))) {
            // A failed reply passes its body text through unchanged as the error.
            assertEquals("null " + text, error);
        }
    }

    @Test
    public void leavingWhileTheResultIsPendingStopsThePolling() throws Exception {
        ocrStatus = 1;
        startOcr("4");
        // Waits until the first pending answer has posted its retry, then destroys the screen
        // before the retry time.
        Await.until(() -> shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        ocr.pause().stop().destroy();
        // Running the clock past 4000 ms would fire the retry; the real 1 s sleep gives a late
        // request time to reach the server.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4000));
        Thread.sleep(1000);

        assertEquals(1, pollTimes.size());
    }

    @Test
    public void apiLogLeavesOutTheSessionCookie() throws Exception {
        List<String> lines;
        try (HttpLog log = new HttpLog()) {
            // The list is kept after close, so it can still be checked after the handler is
            // detached.
            lines = log.lines;
            // The cookie is both set on the client and returned by the server, so a Cookie header
            // is logged in each direction while its value must not appear.
            APIController.getInstance().setCookies("SESSION_KEY=s3ss10n");
            errorsOf(new MockResponse().setResponseCode(400).addHeader("Set-Cookie", "SESSION_KEY=s3ss10n"));
        }

        assertTrue(lines.toString().contains("Cookie"));
        assertFalse(lines.toString().contains("s3ss10n"));
    }
}
