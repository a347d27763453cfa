/*
 * Drives WebNyukyouActivity under Robolectric and checks it through the WebView shadow: the URLs
 * it loads, the scripts it evaluates, the state it leaves in ShareData and APIController, and the
 * activities it starts. Robolectric's WebView loads nothing, so each test calls the WebViewClient
 * callbacks by hand through finishPage and idles the main looper to run what the activity posts.
 * Results come back through a local broadcast or a faked activity result.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import jp.co.solnonor.android.common.BuildMode;
import jp.co.solnonor.android.common.Config;
import jp.co.solnonor.mydroom.network.APIController;
import jp.co.solnonor.mydroom.utils.JavaScriptInterface;
import jp.co.solnonor.mydroom.utils.ShareData;
import jp.co.solnonor.mydroom.view.activity.SelectActivity;
import jp.co.solnonor.mydroom.view.activity.WebNyukyouActivity;
import jp.solnonor.droomapp.R;

/** J3: the residence web screen; J9: results coming back to its page. */
@RunWith(RobolectricTestRunner.class)
public class WebNyukyouActivityTest {
    /**
     * Its query holds flg=2, which is the value the tests expect to find stored after this page
     * finishes.
     */
    private static final String PAGE = "https://tenant.rental-portal.example/web-app/user/identification?flg=2";

    /**
     * ShareData and APIController are process-wide singletons that keep their values across tests.
     * Clearing the flag to "" and the cookies to null lets each test see what its own page loads
     * store.
     */
    @Before
    public void resetShared() {
        ShareData.getInstance().setWebNyukyouIdentificationFlgNumber("");
        APIController.getInstance().setCookies(null);
    }

    private WebNyukyouActivity launch(Uri data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebNyukyouActivity.class).setData(data);
        return Robolectric.buildActivity(WebNyukyouActivity.class, intent).setup().get();
    }

    /**
     * Stands in for a real page load finishing, then idles so work posted from onPageFinished runs
     * before the caller asserts.
     */
    private static void finishPage(Activity activity, String url) {
        WebView web = activity.findViewById(R.id.mWebView);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void residenceScreenLoadsPageAndHandlesPagesMenuAndBack() {
        WebNyukyouActivity activity = launch(Uri.parse("droomapp://nyukyo/12/abc"));
        WebView web = activity.findViewById(R.id.mWebView);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(BuildMode.webNyuKyoWebURL(), shadowWeb.getLastLoadedUrl());
        assertTrue(shadowWeb.getJavascriptInterface("JSInterface") instanceof JavaScriptInterface);

        // The cookie must be in the CookieManager before onPageFinished, because the test expects
        // it copied into APIController when the page finishes.
        CookieManager.getInstance().setCookie(PAGE, "CAKEPHP=abc");
        WebViewClient client = shadowWeb.getWebViewClient();
        client.onPageStarted(web, PAGE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.mk_loading_indicator));
        finishPage(activity, PAGE);
        assertNull(activity.findViewById(R.id.mk_loading_indicator));
        // flg=2 from PAGE's query is stored, the cookie is copied but never logged, and the
        // intent's 12 and abc become callFromAndroid(12,"abc"), with the number left bare and the
        // string quoted.
        assertEquals("2", ShareData.getInstance().getWebNyukyouIdentificationFlgNumber());
        assertEquals("CAKEPHP=abc", APIController.getInstance().getCookies());
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("CAKEPHP=abc")));
        assertEquals("callFromAndroid(12,\"abc\")", shadowWeb.getLastEvaluatedJavascript());

        activity.findViewById(R.id.linearLayoutIconRight).performClick();
        // One second of looper time lets the drawer's posted open steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // the host draws nothing: run the slide step a draw pass would run
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // nav_droom leaves the app: it sends an ACTION_VIEW intent for Config.URL_WEB_ROOT.
        nav.getMenu().performIdentifierAction(R.id.nav_droom, 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Config.URL_WEB_ROOT, browser.getDataString());

        // Two history entries make the WebView able to go back, so back steps the page back once
        // instead of finishing the activity.
        shadowWeb.pushEntryToHistory(BuildMode.webNyuKyoWebURL());
        shadowWeb.pushEntryToHistory(PAGE);
        activity.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // nav_top_select starts SelectActivity and finishes this screen.
        nav.getMenu().performIdentifierAction(R.id.nav_top_select, 0);
        assertEquals(SelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void flagIsStoredOnlyFromTheFirstIdentificationPage() {
        WebNyukyouActivity activity = launch(null);
        finishPage(activity, "https://tenant.rental-portal.example/web-app/user/login?flg=7");
        assertEquals("", ShareData.getInstance().getWebNyukyouIdentificationFlgNumber());
        finishPage(activity, PAGE);
        finishPage(activity, "https://tenant.rental-portal.example/web-app/user/identification?flg=5");
        assertEquals("2", ShareData.getInstance().getWebNyukyouIdentificationFlgNumber());
    }

    @Test
    public void licenseResultAndPickedImageReachThePage() throws Exception {
        WebNyukyouActivity activity = launch(null);
        ShadowWebView shadowWeb = shadowOf((WebView) activity.findViewById(R.id.mWebView));
        // URL-encoded {"name":"O'Hara"}: the page gets it decoded, as from a javascript: URL
        Intent reload = new Intent("WebNyukyouActivityBroadcastReceiver.ReloadData").putExtra("DETECT_LICENSE_SUCCESS", "%7B%22name%22%3A%22O%27Hara%22%7D");
        // Sent through LocalBroadcastManager to the activity's registered receiver. The idle
        // delivers it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(reload);
        shadowOf(Looper.getMainLooper()).idle();
        // The URL-decoded JSON is passed as a JS string literal: double quotes are
        // backslash-escaped, and the single quote is left as it is.
        assertEquals("loadURLFromLicenseResponse(\"{\\\"name\\\":\\\"O'Hara\\\"}\")", shadowWeb.getLastEvaluatedJavascript());

        ((JavaScriptInterface) shadowWeb.getJavascriptInterface("JSInterface")).changeActivity("1");
        // The bridge's changeActivity("1") starts an activity for result. Its intent is kept so
        // the result below can be delivered against it.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File jpeg = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A real 40x30 JPEG is written so the returned path points at a file that can be
            // decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("EXTRA_STR_FILE_PATH", jpeg.getPath()));
        // The picked image reaches the page through loadUrl of a javascript: URL, and the test
        // waits for that URL instead of asserting at once.
        Await.until(() -> shadowWeb.getLastLoadedUrl().startsWith("javascript:callFromActivity("));
        String url = shadowWeb.getLastLoadedUrl();
        // Strips the leading javascript:callFromActivity(" and the trailing two characters ") to
        // get the base64 payload. Decoding it back to 40x30 shows the page received the picked
        // image's bytes.
        byte[] sent = Base64.decode(url.substring("javascript:callFromActivity(\"".length(), url.length() - 2), Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());
    }

    @Test
    public void failedOcrBroadcastReloadsTheImageInstead() {
        WebNyukyouActivity activity = launch(null);
        Intent reload = new Intent("WebNyukyouActivityBroadcastReceiver.ReloadData")
                .putExtra("DETECT_LICENSE_SUCCESS", "").putExtra("DETECT_LICENSE_FAIL", "upload/license/O'Hara.jpg");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(reload);
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty success value the fail path is sent instead: slashes come out escaped as
        // \/, and the single quote is kept.
        assertEquals("reloadImage(\"upload\\/license\\/O'Hara.jpg\")", shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastEvaluatedJavascript());
        assertNull(activity.findViewById(R.id.mk_loading_indicator));
    }

    @Test
    public void hiddenLoadingIndicatorStopsItsFrames() {
        WebNyukyouActivity activity = launch(null);
        WebView web = activity.findViewById(R.id.mWebView);
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ImageView indicator = activity.findViewById(R.id.mk_loading_indicator);
        finishPage(activity, PAGE);
        Drawable frame = indicator.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(frame, indicator.getDrawable());
    }
}
