/*
 * Shows one fixed web page in a WebView and lets that page close the screen through a bridge
 * object registered under the name in JAVASCRIPT_OBJ. After every finished load, two functions are
 * put on window.androidObj that forward to the bridge: backFunctionTop finishes the activity, and
 * backFunction does nothing. The back key calls the page's backFromAndroid while the WebView has
 * history and the current URL isn't the page followed by a fragment.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import jp.solnonor.droomapp.R;

public class WhiteListActivity extends AppCompatActivity {
    private WebView webView;
    private String JAVASCRIPT_OBJ = "javascript_obj";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        webView = findViewById(R.id.web_view);

        loadUrl();
    }

    private String currentUrl = "";
    private void loadUrl() {
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.addJavascriptInterface(new JavaScriptInterface(), JAVASCRIPT_OBJ);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Kept for onBackPressed, which checks it for the page URL followed by "#".
                currentUrl = url;

                javaScriptFunction();
            }
        });
        webView.loadUrl("https://portal.example/users/white-list");
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void backFunctionTop() {
            finish();
        }

        @JavascriptInterface
        public void backFunction() {

        }
    }

    private void javaScriptFunction() {
        // The functions are assigned onto window.androidObj, so the page must define that object
        // first. They are injected after each load because every new page starts with fresh script
        // state.
        webView.loadUrl("javascript: window.androidObj.backFunctionTop = function() { " + JAVASCRIPT_OBJ + ".backFunctionTop()}");
        webView.loadUrl("javascript: window.androidObj.backFunction = function() { " + JAVASCRIPT_OBJ + ".backFunction()}");
    }

    @Override
    protected void onDestroy() {
        webView.removeJavascriptInterface(JAVASCRIPT_OBJ);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack() && !currentUrl.contains("https://portal.example/users/white-list" + "#")) {
            webView.evaluateJavascript("javascript: backFromAndroid()", null);
        } else {
            super.onBackPressed();
        }
    }
}
