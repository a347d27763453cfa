/*
 * Robolectric tests for shared helpers: API header logging, password storage, page URLs, the
 * length-checking text field, the popup dialog, the two regex checks, cookie serialization and the
 * logger. Each test builds its own objects; the network test uses a MockWebServer and waits with
 * Await because answers come back on other threads.
 */
package jp.co.solnonor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.solnonor.android.api.DaiwaAPI;
import jp.co.solnonor.android.common.Config;
import jp.co.solnonor.android.util.Regex;
import jp.co.solnonor.android.util.SerializableHttpCookie;
import jp.co.solnonor.mydroom.common.Constants;
import jp.co.solnonor.android.util.SessionManager;
import jp.co.solnonor.android.view.DWHDialog;
import jp.co.solnonor.android.view.DWHEditText;
import jp.co.solnonor.mydroom.Await;
import jp.co.solnonor.mydroom.HttpLog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The shared module's parts that no job reaches. */
@RunWith(RobolectricTestRunner.class)
public class SharedModuleTest {

    @Test
    public void apiLogLeavesOutSessionCookies() throws Exception {
        MockWebServer server = new MockWebServer();
        // The session value is a distinct marker, so the log can be searched for it.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "SESSION_KEY=s3ss10n; path=/").setBody("{}"));
        server.start();
        List<String> lines;
        try (HttpLog log = new HttpLog()) {
            lines = log.lines;
            DaiwaAPI.getService().switchApiEndpoint(server.url("/").toString()).addParameters(null).login();
            // The END HTTP line comes after the response headers, so by then the Set-Cookie line
            // has been logged.
            Await.until(() -> lines.contains("<-- END HTTP"));
        }
        server.shutdown();

        // The header name must still appear while its value must not: the header was logged with
        // its value redacted.
        assertTrue(lines.toString().contains("Set-Cookie"));
        assertFalse(lines.toString().contains("s3ss10n"));
    }

    @Test
    public void rememberedPasswordIsStoredEncrypted() {
        Context app = RuntimeEnvironment.getApplication();
        SessionManager session = SessionManager.createWithContext(app);
        session.createNativeUserSession(true, "tenant01", "pass1234");

        // Scans every value in the preferences file for the plain password, then checks that the
        // session still gives it back.
        assertFalse(app.getSharedPreferences("solnonor_shared_prefs", Context.MODE_PRIVATE).getAll().toString().contains("pass1234"));
        assertEquals("pass1234", session.getSavedPassword());
    }

    @Test
    public void pageUrlsKeepTheSiteHost() {
        // Each page URL, including the one built from URL_TENPO_DETAIL with a sample id, must keep
        // the same site host.
        assertEquals("www.rental-portal.example", Uri.parse(Config.ABOUT_URL).getHost());
        assertEquals("www.rental-portal.example", Uri.parse(String.format(Config.URL_TENPO_DETAIL, "123")).getHost());
        assertEquals("www.rental-portal.example", Uri.parse(Constants.URL_AUTO_LOGIN_CHINTAI).getHost());
    }

    @Test
    public void lengthListenerHearsTextMeetingTheMinimumIsValid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWHEditText field = new DWHEditText(activity);
        List<Boolean> heard = new ArrayList<>();
        // heard records each boolean the listener is given.
        field.setOnCheckLengthListener(heard::add);
        field.setMinValue(4);
        activity.setContentView(field);
        field.requestFocus();
        // Text of length 4 meets the minimum of 4; the assertion expects exactly one report, true,
        // once focus leaves.
        field.setText("abcd");
        field.clearFocus();
        assertEquals(List.of(true), heard);
    }

    private static DWHDialog showPopup(Activity activity) {
        DWHDialog popup = new DWHDialog();
        popup.setOnClickListener(v -> { });
        popup.show(activity.getFragmentManager(), "popup");
        // Runs the show transaction now, so getDialog is ready when the method returns.
        activity.getFragmentManager().executePendingTransactions();
        return popup;
    }

    @Test
    public void popupIsFullscreen() {
        DWHDialog popup = showPopup(Robolectric.buildActivity(Activity.class).setup().get());
        int flags = popup.getDialog().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void popupSurvivesRotation() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        showPopup(controller.get());
        // Recreating the activity must bring the popup back under its tag.
        controller.recreate();
        assertNotNull(controller.get().getFragmentManager().findFragmentByTag("popup"));
    }

    @Test
    public void kanaWordsPass() {
        assertTrue(Regex.checkKana("カタカナ"));
    }

    @Test
    public void emailWithUnderscoreInTopLevelPartFails() {
        assertFalse(Regex.checkEmail("user@example.c_m"));
    }

    private static Object roundTrip(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        // Serializes value to bytes and reads it back, as storing and loading would.
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void restoredCookieCanBeSavedAgain() throws Exception {
        HttpCookie cookie = new HttpCookie("CAKEPHP", "abc");
        cookie.setPath("/");
        // Two round trips check that a cookie restored from bytes can itself be written again.
        Object again = roundTrip(roundTrip(new SerializableHttpCookie(cookie)));
        assertEquals("abc", ((SerializableHttpCookie) again).getCookie().getValue());
    }

    @Test
    public void loggerDoesNotKeepTheActivity() throws Exception {
        Activity activity = new Activity();
        jp.co.solnonor.android.util.Logger.TAG(activity).d("shown");
        // Once activity is cleared below, only something the logger kept could still hold the
        // activity.
        WeakReference<Activity> ref = new WeakReference<>(activity);
        activity = null;
        // Up to 20 collections 20 ms apart, about 400 ms in all, before the assertion.
        for (int i = 0; i < 20 && ref.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(ref.get());
    }
}
