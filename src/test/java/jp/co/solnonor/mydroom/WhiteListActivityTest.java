/*
 * Starts WhiteListActivity under Robolectric and checks that it loads the white-list URL with
 * JavaScript enabled. After onPageFinished is fired by hand, the page must be sent a javascript:
 * URL calling backFunction on the bridge registered as javascript_obj. Calling backFunctionTop on
 * that bridge must then finish the activity.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import jp.co.solnonor.mydroom.view.activity.WhiteListActivity;
import jp.solnonor.droomapp.R;

/** J13: the white-list page and its bridge's way back. */
@RunWith(RobolectricTestRunner.class)
public class WhiteListActivityTest {

    @Test
    public void loadsWhiteListAndBridgeBackFunctionTopCloses() throws Exception {
        WhiteListActivity activity = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://portal.example/users/white-list", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        shadow.getWebViewClient().onPageFinished(web, "https://portal.example/users/white-list");
        assertTrue(shadow.getLastLoadedUrl().contains("javascript_obj.backFunction()"));
        Object bridge = shadow.getJavascriptInterface("javascript_obj");
        assertFalse(activity.isFinishing());
        // The page calls backFunctionTop on the bridge object.
        Method back = bridge.getClass().getMethod("backFunctionTop");
        // getMethod finds only public methods, but invoking one declared in a class not accessible
        // from this package would still fail without this.
        back.setAccessible(true);
        back.invoke(bridge);
        assertTrue(activity.isFinishing());
    }
}
