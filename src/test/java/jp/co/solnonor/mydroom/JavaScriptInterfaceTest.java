/*
 * Tests the JavaScriptInterface object that WebNyukyouActivity registers on its WebView under the
 * name "JSInterface". Setup resets the identification type, grants the setting permissions, builds
 * the activity, and takes the bridge from the WebView shadow. Each test then calls bridge methods
 * directly and checks the activities started through ShadowActivity, in order.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import jp.co.solnonor.mydroom.utils.JavaScriptInterface;
import jp.co.solnonor.mydroom.utils.ShareData;
import jp.co.solnonor.mydroom.utils.Utils;
import jp.co.solnonor.mydroom.view.activity.SelectActivity;
import jp.co.solnonor.mydroom.view.activity.SelectionImageActivity;
import jp.co.solnonor.mydroom.view.activity.WebNyukyouActivity;
import jp.solnonor.droomapp.R;

/** J4: the bridge the residence page calls, as WebNyukyouActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {
    private WebNyukyouActivity activity;
    private JavaScriptInterface bridge;

    @Before
    public void openResidenceScreen() {
        // Starts from type "0", so storing "2" through changeActivity is observable.
        ShareData.getInstance().setWebNyukyouIdentificationLicenseType("0");
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission that Utils lists for the app, so the activity is built with all
        // of them held.
        shadowOf(app).grantPermissions(Utils.getSettingPermissions(app).toArray(new String[0]));
        activity = Robolectric.buildActivity(WebNyukyouActivity.class).setup().get();
        bridge = (JavaScriptInterface) shadowOf((WebView) activity.findViewById(R.id.mWebView)).getJavascriptInterface("JSInterface");
    }

    @Test
    public void bridgeOpensImageChoiceBrowserAndTop() {
        ShadowActivity screen = shadowOf(activity);
        // changeActivity stores the type in ShareData and opens SelectionImageActivity for a
        // result with request code 9999.
        bridge.changeActivity("2");
        assertEquals("2", ShareData.getInstance().getWebNyukyouIdentificationLicenseType());
        ShadowActivity.IntentForResult choice = screen.getNextStartedActivityForResult();
        assertEquals(SelectionImageActivity.class.getName(), choice.intent.getComponent().getClassName());
        assertEquals(9999, choice.requestCode);

        bridge.openExternalRule("https://tenant.example/rule.pdf");
        Intent browser = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://tenant.example/rule.pdf", browser.getDataString());

        // Returning to the top opens SelectActivity and finishes the residence screen.
        bridge.backToTop();
        assertEquals(SelectActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherSchemesAreIgnoredAndWithoutChromeHttpGoesToAnyBrowser() {
        // javascript:, file:, scheme-less and intent: addresses must start nothing; the looper is
        // run 2 s ahead so that a delayed start would also show up.
        bridge.openExternalKinyu("javascript:alert(1)");
        bridge.openExternalPolicy("file:///data/data/jp.solnonor.droomapp/shared_prefs/a.xml");
        bridge.openExternalRule("tenant.example/no-scheme");
        bridge.openExternalSide("intent://tenant.example", "doc", "a.pdf");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());

        Application app = activity.getApplication();
        // With checkActivities on, Robolectric throws if a started intent resolves to no activity,
        // so the browser below must really match.
        shadowOf(app).checkActivities(true);
        // Installs a browser that handles VIEW for http and https; the test then requires an http
        // link to resolve to it.
        ComponentName otherBrowser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(otherBrowser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherBrowser, web);
        bridge.openExternalUrl("http://tenant.example/page");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://tenant.example/page", browser.getDataString());
        assertEquals(otherBrowser, browser.resolveActivity(app.getPackageManager()));
    }
}
