/*
 * Exposes methods that JavaScript in a WebView can call to drive native screens. changeActivity
 * records the license type in ShareData and opens SelectionImageActivity for a result. backToTop
 * replaces the current activity with SelectActivity. Each openExternal method hands a URL to
 * openFileFromWebChrome, which launches only http and https links and prefers Chrome before
 * falling back to any browser. Methods marked @JavascriptInterface run on the WebView's bridge
 * thread, not the UI thread.
 */
package jp.co.solnonor.mydroom.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import jp.co.solnonor.mydroom.view.activity.SelectActivity;
import jp.co.solnonor.mydroom.view.activity.SelectionImageActivity;
import jp.co.solnonor.mydroom.view.fragment.TopFragment;

public class JavaScriptInterface {
    Activity activity;
    /**
     * Request codes passed to startActivityForResult. Results return to the hosting activity's
     * onActivityResult under these values.
     */
    public static final int REQUEST_CODE_WEBVIEW = 9999;
    public static final int REQUEST_CODE_OPENFILEFROMWEBCHROME = 1222;
    /**
     * Set from outside. Only its nullness is checked, in openExternalSide.
     */
    public TopFragment topFragment;

    public JavaScriptInterface(Activity _activity) {
        this.activity = _activity;
    }

    // JavascriptInterfaceをWeb側から呼び出す場合には
    @JavascriptInterface
    public void changeActivity(String type) {
        Log.e("changeActivity", type);
        Intent intent = new Intent(activity, SelectionImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The type reaches SelectionImageActivity both as this intent extra and through the
        // ShareData singleton.
        intent.putExtra("briswell_com_my_droom_shared_preference_type_camera", type);

        ShareData.getInstance().setWebNyukyouIdentificationLicenseType(type);

        activity.startActivityForResult(intent, REQUEST_CODE_WEBVIEW);
    }

    // JavascriptInterfaceをWeb側から呼び出す場合には
    @JavascriptInterface
    public void backToTop() {
        Intent intent = new Intent(activity, SelectActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @JavascriptInterface
    public void openExternalSide(String ssl_chubb_domain, String doc_code, String name_doc) {
        final String url = ssl_chubb_domain + "/" + doc_code + "/" + name_doc;

        // Defers opening by 1000 ms through a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openFileFromWebChrome(url);
            }
        }, 1000);

        if (topFragment != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    // JavascriptInterfaceをWeb側から呼び出す場合には
    @JavascriptInterface
    public void openExternalRule(String url) {
        // Passes the URL straight through. Scheme filtering happens in openFileFromWebChrome.
        openFileFromWebChrome(url);
    }

    // JavascriptInterfaceをWeb側から呼び出す場合には
    @JavascriptInterface
    public void openExternalKinyu(String url) {
        openFileFromWebChrome(url);
    }

    // JavascriptInterfaceをWeb側から呼び出す場合には
    @JavascriptInterface
    public void openExternalPolicy(String url) {
        openFileFromWebChrome(url);
    }

    // JavascriptInterfaceをWeb側から呼び出す場合には
    @JavascriptInterface
    public void openExternalUrl(String url) {
        openFileFromWebChrome(url);
    }

    private void openFileFromWebChrome(String url) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A relative path with no scheme, or schemes such as file or javascript, is dropped
        // without any feedback.
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Targets Chrome's main activity explicitly, which throws ActivityNotFoundException when
        // Chrome is absent.
        intent.setClassName("com.android.chrome", "com.google.android.apps.chrome.Main");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_OPENFILEFROMWEBCHROME);
        } catch (ActivityNotFoundException ex) {
            // Chrome is not installed; let the system choose a browser
            try {
                // Clearing the component makes the intent implicit so any browser can handle it. A
                // failure here is swallowed and nothing opens.
                intent.setComponent(null);
                activity.startActivityForResult(intent, REQUEST_CODE_OPENFILEFROMWEBCHROME);
            } catch (Exception e) {
            }
        }
    }
}
