/*
 * Hosts the web page from BuildMode.webNyuKyoWebURL() in a WebView, with a JavaScript bridge, a
 * right-side drawer menu and JavaScript calls that push native results into the page. A receiver
 * for the "WebNyukyouActivityBroadcastReceiver.ReloadData" action lives from onCreate to onDestroy
 * and forwards upload results from SelectionImageActivity. After each page load, the digits of an
 * identification page's flg query go into ShareData the first time, cookies go to APIController,
 * and deep-link path segments go to the page's callFromAndroid. Images returned through
 * onActivityResult are re-encoded to Base64 on a background task and handed to callFromActivity.
 * Permissions are requested at start, and the screen closes if none are granted.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.solnonor.android.common.BuildMode;
import jp.co.solnonor.android.common.Config;
import jp.co.solnonor.android.databinding.ActivityMydroomWebViewBinding;
import jp.co.solnonor.mydroom.common.MyDroomDialog;
import jp.co.solnonor.mydroom.model.LoginModel;
import jp.co.solnonor.mydroom.network.APIController;
import jp.co.solnonor.mydroom.presenter.LoginPresenter;
import jp.co.solnonor.mydroom.utils.JavaScriptInterface;
import jp.co.solnonor.mydroom.utils.ShareData;
import jp.co.solnonor.mydroom.utils.Utils;
import jp.co.solnonor.mydroom.view.custom.BaseView;
import jp.solnonor.droomapp.R;

public class WebNyukyouActivity extends BaseActivity implements BaseView, NavigationView.OnNavigationItemSelectedListener {

    private ActivityMydroomWebViewBinding mMainBinding;

    private LoginPresenter mLoginPresenter;
    private LoginModel mLoginModel;

    private MyDroomDialog mDialog;
    /**
     * Created with the activity, so the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private WebNyukyouActivityBroadcastReceiver broadcastReceiver=new WebNyukyouActivityBroadcastReceiver();

    private JavaScriptInterface JSInterface;
    private String currentUrl;
    private final String TAG = "WebNyukyouActivity";
    /**
     * Only permission results carrying this code are checked in onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CODE = 9999999;//requestCode for requestPermissions

    /**
     * Digits parsed from the flg query of the last identification page; they are copied into
     * ShareData only while the shared value is empty.
     */
    private String flagNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration mirrors SelectionImageActivity's send: through LocalBroadcastManager on
        // Android 13 and up, below that as a normal context receiver for the same action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("WebNyukyouActivityBroadcastReceiver.ReloadData"));
        }
        else {
            registerReceiver(broadcastReceiver,
                    new IntentFilter("WebNyukyouActivityBroadcastReceiver.ReloadData"));
        }
        mMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_mydroom_web_view);
        // The request is asynchronous; the page still loads, and the outcome arrives in
        // onRequestPermissionsResult.
        activityRequestPermissions(PERMISSION_REQUEST_CODE);
        Utils.setBackgroundForStatusBar(R.color.globalNavigatorColor, this);
        mLoginModel = new LoginModel();
        mLoginPresenter = new LoginPresenter(this);

        //Thiết lập cho menu bên phải
        mMainBinding.navView.setNavigationItemSelectedListener(this);
        mMainBinding.navView.setItemIconTintList(null);


        mDialog = new MyDroomDialog(this);
        mMainBinding.mWebView.setWebChromeClient(new WebChromeClient());
        mMainBinding.mWebView.getSettings().setLoadWithOverviewMode(true);
        mMainBinding.mWebView.getSettings().setDisplayZoomControls(true);
        mMainBinding.mWebView.getSettings().setDomStorageEnabled(true);
        mMainBinding.mWebView.getSettings().setUseWideViewPort(true);
        mMainBinding.mWebView.getSettings().setJavaScriptEnabled(true);
        mMainBinding.mWebView.getSettings().setDomStorageEnabled(true);
        mMainBinding.mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mMainBinding.mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Returning false lets the WebView load every navigation itself instead of handing links
        // to another app.
        mMainBinding.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("CallBackToWebView", "WebNyukyou ActivityshouldOverrideUrlLoading");
                return false;
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                Log.d("CallBackToWebView", "WebNyukyou ActivityonPageCommitVisible");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Paired with removeLoadingIndicator in onPageFinished.
                mDialog.addLoadingIndicator();
                Log.d("CallBackToWebView", "WebNyukyou ActivityonPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("CallBackToWebView", "WebNyukyou ActivityonPageFinished");
                CookieManager cookieManager = CookieManager.getInstance();
                String cookie = cookieManager.getCookie(url);

                // Only identification pages are parsed. The text after the first "?" has "flg="
                // removed and then every non-digit stripped, so "flg=2" gives "2" while
                // "flg=2&p=5" gives "25".
                if (url.contains("identification")) {
                    currentUrl = url;
                    String [] arrURL = currentUrl.split("\\?");
                    if (arrURL.length > 1) {
                        String query = arrURL[1];
                        if (query.contains("flg=")) {
                            flagNumber = query.replace("flg=", "");

                            flagNumber = flagNumber.replaceAll("\\D+","");

                            // The first flag seen is kept; later identification pages with another
                            // flg don't overwrite it here.
                            if (ShareData.getInstance().getWebNyukyouIdentificationFlgNumber().equals("")) {
                                ShareData.getInstance().setWebNyukyouIdentificationFlgNumber(flagNumber);
                            }

                            Log.d(TAG, "onPageFinished: flagNumber " + ShareData.getInstance().getWebNyukyouIdentificationFlgNumber());
                        }
                    }
                }

                Log.e("CookieManager", url);

                if (cookie != null) {
                    // Hands the cookies stored for the finished URL to APIController so its
                    // requests carry them.
                    APIController.getInstance().setCookies(cookie);
                }

                mDialog.removeLoadingIndicator();
                // The launch intent's data is never cleared, so a deep link's segments are sent to
                // the page after every finished load, not just the first.
                Uri intentData = getIntent().getData();
                if(intentData!= null) {
                    List<String> params = intentData.getPathSegments();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(params != null && params.size()>1) {
                                // Only the first two path segments are used; a link with the path
                                // /abc/12 runs callFromAndroid("abc",12).
                                String script = "callFromAndroid(" + toJsArgument(params.get(0)) + "," + toJsArgument(params.get(1)) + ")";
                                mMainBinding.mWebView.evaluateJavascript(script, null);
                            }
                        }
                    });
                }
            }
        });
        mMainBinding.mWebView.setWebChromeClient(new WebChromeClient());
        JSInterface = new JavaScriptInterface(this);
        // The page reaches JavaScriptInterface under the name JSInterface; this depends on
        // JavaScript being enabled above.
        mMainBinding.mWebView.addJavascriptInterface(JSInterface, "JSInterface");

        mMainBinding.mWebView.loadUrl(BuildMode.webNyuKyoWebURL());
        mMainBinding.linearLayoutIconRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the side menu from the end edge; its items are handled in
                // onNavigationItemSelected.
                mMainBinding.drawerLayout.openDrawer(Gravity.END);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Turns a path segment into a script argument. Whole or decimal numbers pass through bare, and
     * anything else becomes a quoted, escaped string literal: "42" gives 42, "-1.5" gives -1.5,
     * and "1e3" gives the quoted string "1e3".
     */
    private static String toJsArgument(String value) {
        if (value != null && value.matches("-?[0-9]+(\\.[0-9]+)?")) {
            return value;
        }
        return JSONObject.quote(value);
    }

    /**
     * A script string literal holding the text as the page got it from a javascript: URL, which
     * the web view percent-decodes before it runs (a missing text reads "null").
     */
    private static String toJsString(String value) {
        return JSONObject.quote(Uri.decode(String.valueOf(value)));
    }

    /**
     * Receives upload results from SelectionImageActivity. A non-empty DETECT_LICENSE_SUCCESS
     * value is passed to loadURLFromLicenseResponse; otherwise DETECT_LICENSE_FAIL goes to
     * reloadImage, and an absent extra arrives there as the text "null". Both paths show the
     * loading indicator first and remove it after the script call.
     */
    private class WebNyukyouActivityBroadcastReceiver extends BroadcastReceiver
    {
        @Override

        public void onReceive(Context context, Intent intent) {
            mDialog.addLoadingIndicator();
            String url = intent.getStringExtra("DETECT_LICENSE_SUCCESS");

            if(!TextUtils.isEmpty(url)) {
                try {
                    // onReceive already runs on the main thread in both registration modes, so
                    // runOnUiThread runs the block at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMainBinding.mWebView.evaluateJavascript("loadURLFromLicenseResponse(" + toJsString(url) + ")", null);
                            mDialog.removeLoadingIndicator();
                            Log.d("CallBackToWebView", "WebNyukyou ActivityHave Result load URL");
                        }
                    });
                } catch (Exception ex) {
                    Log.e("Exception :", ex.toString());
                }
            } else {
                String imagePath = intent.getStringExtra("DETECT_LICENSE_FAIL");

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMainBinding.mWebView.evaluateJavascript("reloadImage(" + toJsString(imagePath) + ")", null);
                            mDialog.removeLoadingIndicator();
                            Log.d("CallBackToWebView", "WebNyukyou ActivityHave Result load URL");
                        }
                    });
                } catch (Exception ex) {
                    Log.e("Exception :", ex.toString());
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Must use the same manager that onCreate chose under the same SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        else {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * アクセス許可のリクエスト
     *
     * @return false:リクエストしていない true:リクエスト中
     */
    private boolean activityRequestPermissions(int requestCode) {

        // Below Android 6 nothing is requested and false is returned. Otherwise the whole list
        // from Utils.getSettingPermissions is requested as soon as any one entry is not yet
        // granted, and true is returned.
        boolean result = false;

        // API23以降のみ実行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionRequest = false;
            ArrayList<String> requestPermissions = Utils.getSettingPermissions(this);

            // 設定でアクセス許可されてるものだけチェックする
            for (String permission : requestPermissions) {
                // 許可されていないのでリクエスト
                if (!Utils.hasSelfPermission(this, permission)) {
                    permissionRequest = true;
                    break;
                }
            }

            // リクエストする
            if (permissionRequest) {
                requestPermissions(requestPermissions.toArray(new String[0]), requestCode);
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {



        // One granted permission is enough to stay. If none were granted, or grantResults is empty
        // as with an interrupted request, a toast is shown and the screen closes.
        if(requestCode==PERMISSION_REQUEST_CODE){
            boolean authFlag = false;
            for (int grantResult : grantResults) {

                if (PackageManager.PERMISSION_GRANTED == grantResult) {
                    authFlag = true;
                    break;
                }
            }

            if (authFlag) {
                return;
            }

            Toast.makeText(this,"権限取得エラー",Toast.LENGTH_LONG).show();
            finish();
        }else {
            return;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Only OK results for the bridge's REQUEST_CODE_WEBVIEW that carry data are used; the
        // image path comes from EXTRA_STR_FILE_PATH.
        if(JavaScriptInterface.REQUEST_CODE_WEBVIEW == requestCode && RESULT_OK == resultCode && null != data){
            String imgPath = data.getStringExtra("EXTRA_STR_FILE_PATH");

            if( TextUtils.isEmpty(imgPath) ){
                Log.e(TAG, "onActivityResult: imgPath is Empty");
            }else {
                Log.e("imgpath : ", imgPath);
                new HandlerBitmap().execute(imgPath);
            }
        }
    }

    /**
     * Re-encodes the image at a file path as JPEG at quality 80 and then Base64 off the UI thread,
     * and passes the text to the page's callFromActivity through a javascript: URL.
     */
    private class HandlerBitmap extends AsyncTask <String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            Bitmap bitmap = BitmapFactory.decodeFile(params[0]);
            // Scaling to the bitmap's own width and height yields a copy of identical size, with
            // filtering on.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            Log.d(TAG, "doInBackground2: new bitmap " + bitmap.getByteCount() +"width: " + bitmap.getWidth()  + "height: " + bitmap.getHeight());

            byte[] imageBytes = baos.toByteArray();
            Log.d(TAG, "doInBackground: imageBytes " + imageBytes.length);

            // The whole JPEG is held in memory, and Base64 makes the text about a third larger
            // than the bytes.
            String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            return encodedImage;
        }

        @Override
        protected void onPostExecute(final String base64) {
            try {
                // onPostExecute already runs on the UI thread, so the block runs at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMainBinding.mWebView.loadUrl("javascript:callFromActivity(\""+ base64 + "\")");
                    }
                });
            } catch (Exception ex) {
                Log.e("Exception :", ex.toString());
            }
        }
    }

    /**
     * サイドメニュー選択イベント
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // ソフトキーボードを消す
        Utils.hideSoftKeyboard(this);

        // Unlisted item ids fall through to closing the drawer, and true is returned for every
        // item.
        switch (menuItem.getItemId()){
            case R.id.nav_droom:
                // Opens the site root outside the app and leaves this screen in place.
                openBrowserUrl(Config.URL_WEB_ROOT);
                break;
            case R.id.nav_top_select:
                //UIを選択画面にする
                Intent intent = new Intent(this, SelectActivity.class);
                // Switches to SelectActivity without a transition and removes this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();

                break;
        }
        mMainBinding.drawerLayout.closeDrawers();
        return true;
    }

    /**
     * ブラウザでURLを開く
     */
    private void openBrowserUrl(String url){

        Intent in = new Intent(Intent.ACTION_VIEW);
        in.setData(Uri.parse(url));
        // NEW_TASK lets the browser open in its own task.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and only leaves the activity when there is
        // none.
        if (mMainBinding.mWebView.canGoBack()) {
            mMainBinding.mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
