/*
 * Hosts the app's main web page in a WebView and links its login session to values kept in
 * SharedPreference. onViewCreated configures the view and clears cookies if a native-logout flag
 * is stored. It then restores saved cookies into CookieManager, installs the page and chrome
 * clients, loads the base URL with an app_version header, and attaches the JavaScript interface.
 * After each finished page the client copies session cookies into storage and asks the host
 * activity to refresh user info; a URL containing "logout" wipes the stored session and notifies
 * the activity. File-chooser requests keep the WebView's callback in a field reachable through
 * getters and setters.
 */
package jp.co.solnonor.mydroom.view.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.solnonor.android.common.BuildMode;
import jp.co.solnonor.android.databinding.FragmentTopBinding;
import jp.co.solnonor.android.util.AppVersionUtil;
import jp.co.solnonor.mydroom.common.MyDroomDialog;
import jp.co.solnonor.mydroom.utils.JavaScriptInterface;
import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.solnonor.droomapp.R;

/**
 * The host context must implement OnFragmentInteractionListener, or onAttach throws and the
 * fragment cannot be attached.
 */
public class TopFragment extends Fragment {

    private FragmentTopBinding mTopBinding;

    private MyDroomDialog mDialog;

    /**
     * Stays null until the end of onViewCreated, so updateJavascriptInterface checks it before
     * adding it to a page.
     */
    private JavaScriptInterface JSInterface;

    private OnFragmentInteractionListener mListener;

    private SharedPreference mLocal;

    private final String TAG = "TopFragment";

    /**
     * JSON array of cookie strings read when the view is created; set to null when a logout URL is
     * seen.
     */
    private String mCookie;

    /**
     * Only one of these two callbacks is filled per chooser request: the array form by
     * onShowFileChooser, the single-Uri form by the openFileChooser overloads.
     */
    private ValueCallback<Uri> mUploadMessageApi19;
    private ValueCallback<Uri[]> mUploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 888;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public TopFragment() {
    }

    /**
     * The two values travel in the arguments Bundle, so they are read back in onCreate after the
     * fragment is recreated.
     */
    @SuppressWarnings("WeakerAccess")
    public static TopFragment newInstance(String param1, String param2) {
        TopFragment fragment = new TopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTopBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_top, container, false);
        return mTopBinding.getRoot();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // JavaScript and DOM storage are needed by the loaded page, which calls saveAppVersion and
        // uses the JSInterface bridge.
        mTopBinding.mWebViewTop.getSettings().setJavaScriptEnabled(true);
        mTopBinding.mWebViewTop.getSettings().setDomStorageEnabled(true);
        mTopBinding.mWebViewTop.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mTopBinding.mWebViewTop.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mDialog = new MyDroomDialog(getActivity());
        mLocal = SharedPreference.getInstance(getActivity());
        mCookie = mLocal.getData("briswell_com_my_droom_shared_preference_set_cookies");
        Log.e("CookieManager", "init");

        mTopBinding.mWebViewTop.getSettings().setLoadWithOverviewMode(true);
        mTopBinding.mWebViewTop.getSettings().setDisplayZoomControls(true);
        mTopBinding.mWebViewTop.getSettings().setDomStorageEnabled( true );
        mTopBinding.mWebViewTop.getSettings().setUseWideViewPort(true);

        Log.d("CookieManager", String.valueOf(mLocal.getData("briswell_com_my_droom_shared_preference_logout_native")));

        // Any non-empty value of the logout flag clears views and cookies once; the flag is then
        // removed so later view creations keep their session.
        if (!TextUtils.isEmpty(mLocal.getData("briswell_com_my_droom_shared_preference_logout_native"))) {
            mTopBinding.mWebViewTop.removeAllViews();
            removeCookie();
            mLocal.removeData("briswell_com_my_droom_shared_preference_logout_native");
        }


        String cookiePassport = mLocal.getData("briswell_com_my_droom_shared_preference_set_cookies_passport");

        Log.d("cookiePassport", ":::" + !TextUtils.isEmpty(cookiePassport));

        // The full stored list wins over the single passport value. For example, a stored
        // '["CAKEPHP=abc","SCREEN_NAME=bob"]' gives two setCookie calls on the base URL; with no
        // list, a passport value "xyz" is set as "CAKEPHP=xyz".
        if (!TextUtils.isEmpty(mCookie)) {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            List<String> cookies = new Gson().fromJson(mCookie, listType);
            for (String item : cookies) {
                CookieManager.getInstance().setCookie(BuildMode.myDroomBaseWebviewUrl(), item);
            }
        } else if (!TextUtils.isEmpty(cookiePassport)) {
            CookieManager.getInstance().setCookie(BuildMode.myDroomBaseWebviewUrl(), "CAKEPHP=" + cookiePassport);
        }

        // The keyboard listener is built before the clients are installed, so the field is already
        // set when onPageFinished adds or removes it.
        _initListenerKeyboardForWebView();

        mTopBinding.mWebViewTop.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleShouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleShouldOverrideUrlLoading(view, String.valueOf(request.getUrl()));
            }

            public boolean handleShouldOverrideUrlLoading(WebView webView, String url) {
                if (url.endsWith(".pdf") && !url.contains("docs.google")) {
                    String viewerUrl = "https://docs.google.com/viewer?embedded=true&url=" + url;
                    updateJavascriptInterface(webView, viewerUrl);
                    webView.loadUrl(viewerUrl);
                    return true;
                } else if (url.endsWith(".pdf")) {
                    updateJavascriptInterface(webView, url);
                    webView.loadUrl(url);
                    return true;
                }
                updateJavascriptInterface(webView, url);
                // Logout is detected by substring only, so any URL containing "logout" clears the
                // stored cookies and user data before the WebView loads it.
                if (url.contains("logout")) {
                    removeCookie();
                    mCookie = null;
                    mLocal.removeData("briswell_com_my_droom_shared_preference_set_cookies");
                    mLocal.removeData("briswell_com_my_droom_shared_preference_user");
                    String str = mLocal.getData("briswell_com_my_droom_shared_preference_account");
                    // Only a two-field value is rewritten. For example, "alice,xyz" is saved as
                    // "alice, ", keeping only the first field; values with any other comma count
                    // are left as they are.
                    if (str != null && str.split(",").length == 2) {
                        String account = str.split(",")[0];
                        mLocal.saveData("briswell_com_my_droom_shared_preference_account", account + ", ");
                    }

                    mListener.onLogout();
                }
                return false;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // WebResourceError.getDescription exists only from API 23, hence the version check
                // inside this callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.i(TAG, "onReceivedError: url:" + error.getDescription());

                }

                // Hiding the indicator here keeps a failed load from leaving it on screen, since
                // onPageStarted always adds one.
                mDialog.removeLoadingIndicator();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i(TAG, "onPageStarted: url: " + url);
                // The bridge is updated when each page starts, so a page's scripts see JSInterface
                // only when the page's host and scheme match the base URL.
                updateJavascriptInterface(view, url);
                mDialog.addLoadingIndicator();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished: " + url);
                // The keyboard listener is active only on pages whose URL contains "login"; on
                // every other page it is detached.
                if (url.contains("login")) {
                    // Removed first so that the listener is never added twice.
                    mTopBinding.mWebViewTop.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListenerWebView);
                    mTopBinding.mWebViewTop.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListenerWebView);
                } else {
                    mTopBinding.mWebViewTop.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListenerWebView);
                }
                // The version is passed to the page's saveAppVersion function only on base-URL
                // pages, where that function is expected to exist.
                if (url.contains(BuildMode.myDroomBaseWebviewUrl())) {
                    // add APP Version to webView
                    String appVersion = AppVersionUtil.getAppVersion(getContext());
                    if (appVersion != null && appVersion.length() > 0) {
                        Log.i(TAG, "onPageFinished: url: " + appVersion);
                        mTopBinding.mWebViewTop.loadUrl("javascript:saveAppVersion('" + appVersion + "')");
                    }
                }

                // Payment call-native pages return early, so they skip cookie capture and the
                // updateInfoUser callback.
                if (url.contains("payment/call-native/")) {
                    Log.i(TAG, "call-native: url: " + url);
                    mDialog.removeLoadingIndicator();
                    return;
                }

                String cookie = CookieManager.getInstance().getCookie(url);
                Log.e("CookieManager", url);
                // The whole cookie string is mirrored while user data is stored and dropped once
                // it is removed, for example after a logout URL.
                if (mLocal.getData("briswell_com_my_droom_shared_preference_user") != null) {
                    mLocal.saveData("briswell_com_my_droom_shared_preference_save_cookie", cookie);
                } else {
                    mLocal.removeData("briswell_com_my_droom_shared_preference_save_cookie");
                }
                // This local holds the stored list. Capture happens
                // only when no stored list contains CAKEPHP yet, so a captured session is not
                // overwritten by later pages.
                String storedCookies = mLocal.getData("briswell_com_my_droom_shared_preference_set_cookies");
                if (!TextUtils.isEmpty(cookie) &&
                        (storedCookies == null || !storedCookies.contains("CAKEPHP"))) {

                    if (cookie.contains("CAKEPHP") && cookie.contains("SCREEN_NAME") && cookie.contains("SESSION_KEY")) {
                        Log.d("API", "COOKIE:::::");
                        // Splitting on a semicolon plus optional spaces turns "CAKEPHP=abc;
                        // SCREEN_NAME=bob; SESSION_KEY=k1" into three entries, which are saved as
                        // a JSON array and restored on the next view creation.
                        String[] cookies = cookie.split(";\\s*");
                        mLocal.saveData("briswell_com_my_droom_shared_preference_set_cookies", new Gson().toJson(cookies));
                        for (String item : cookies) {
                            if (item.contains("CAKEPHP")) {
                                // Each item was already split on semicolons, so this inner split
                                // returns the item itself and the loop runs once.
                                String[] cakePhp = item.split(";");
                                for (String aCakePhp : cakePhp) {
                                    if (aCakePhp.contains("CAKEPHP")) {
                                        // Offset 8 drops the "CAKEPHP=" prefix (seven letters plus
                                        // '='), so "CAKEPHP=abc" stores "abc".
                                        mLocal.saveData("briswell_com_my_droom_shared_preference_cookies", aCakePhp.substring(8, aCakePhp.length()));
                                    }
                                }
                            }
                            if (item.contains("SCREEN_NAME")) {
                                String[] screenName = item.split(";");
                                for (String aScreenName : screenName) {
                                    if (aScreenName.contains("SCREEN_NAME")) {
                                        // "SCREEN_NAME=" is 12 characters, so "SCREEN_NAME=bob"
                                        // stores "bob".
                                        mLocal.saveData("briswell_com_my_droom_shared_preference_screen_name", aScreenName.substring(12, aScreenName.length()));
                                    }
                                }
                            }
                            if (item.contains("SESSION_KEY")) {
                                String[] sessionKey = item.split(";");
                                for (String aSessionKey : sessionKey) {
                                    if (aSessionKey.contains("SESSION_KEY")) {
                                        Log.e("CookieManager", url + "\nSESSIONKEY");
                                        // "SESSION_KEY=" is also 12 characters, so
                                        // "SESSION_KEY=k1" stores "k1".
                                        mLocal.saveData("briswell_com_my_droom_shared_preference_session_key", aSessionKey.substring(12, aSessionKey.length()));
                                    }
                                }
                            }
                        }


                    } else if (cookie.contains("CAKEPHP")) {
                        // With only CAKEPHP present, the list and the CAKEPHP value are saved,
                        // while the stored screen name and session key keep their earlier values.
                        Log.d("API", "COOKIE:::::");
                        String[] cookies = cookie.split(";\\s*");
                        mLocal.saveData("briswell_com_my_droom_shared_preference_set_cookies", new Gson().toJson(cookies));
                        for (String item : cookies) {
                            if (item.contains("CAKEPHP")) {
                                String[] cakePhp = item.split(";");
                                for (String aCakePhp : cakePhp) {
                                    if (aCakePhp.contains("CAKEPHP")) {
                                        mLocal.saveData("briswell_com_my_droom_shared_preference_cookies", aCakePhp.substring(8, aCakePhp.length()));
                                    }
                                }
                            }
                        }
                    }

                    // Both branches end the same way, so every finished page outside call-native
                    // hides the indicator and asks the host to refresh user info.
                    mDialog.removeLoadingIndicator();
                    if (mListener != null) {
                        mListener.updateInfoUser();
                    }
                } else {
                    mDialog.removeLoadingIndicator();
                    if (mListener != null) {
                        mListener.updateInfoUser();
                    }

                }
            }
        });

        mTopBinding.mWebViewTop.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this callback will be answered later; the
                // host opens the chooser through IntentFileChooser.
                mUploadMessage = filePathCallback;
                if (mListener != null) {
                    mListener.IntentFileChooser();
                }
                Log.i(TAG, "onShowFileChooser: url:");
                return true;
            }


            // Legacy single-file chooser callbacks
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String string) {
                // These overloads carry no @Override because the public WebChromeClient API does
                // not declare them; they keep the single-Uri callback in the same field.
                mUploadMessageApi19 = uploadMsg;

                if (mListener != null) {
                    mListener.IntentFileChooser();
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessageApi19 = uploadMsg;
                if (mListener != null) {
                    mListener.IntentFileChooser();
                }
            }

            // The raw ValueCallback is assigned to a ValueCallback<Uri> field through an unchecked
            // conversion.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessageApi19 = uploadMsg;
                if (mListener != null) {
                    mListener.IntentFileChooser();
                }
            }
        });

        // The version goes both in this header on the first request and, after load, to
        // saveAppVersion on base-URL pages.
        Map<String, String> header = new HashMap<>();
        header.put("app_version", AppVersionUtil.getAppVersion(getContext()));
        mTopBinding.mWebViewTop.loadUrl(BuildMode.myDroomBaseWebviewUrl(), header);
        // The interface is created after loading starts and is also added here; on later pages
        // updateJavascriptInterface adds or removes it by URL.
        JSInterface = new JavaScriptInterface(getActivity());
        JSInterface.topFragment = this;
        mTopBinding.mWebViewTop.addJavascriptInterface(JSInterface, "JSInterface");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Loading is stopped whenever the fragment leaves the screen, so a page in progress does
        // not keep running in the background.
        mTopBinding.mWebViewTop.stopLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view may already be off the window here, so the window's observer is used.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListenerWebView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here is why several callbacks check mListener for null before
        // calling it.
        mListener = null;
        mTopBinding.mWebViewTop.stopLoading();
    }

    /**
     * The cookie is read before removeAllCookie. When it contains SESSION_KEY, only the
     * SCREEN_NAME piece is set again; for example, "CAKEPHP=a; SCREEN_NAME=bob; SESSION_KEY=k"
     * restores " SCREEN_NAME=bob", with its leading space, because the split is on ";" alone.
     * Cache and history are cleared afterwards, so the page cannot navigate back to logged-in
     * content.
     */
    public void removeCookie() {
        Log.d("MyDroom", "RemoveCookie");
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();

        String cookie = cookieManager.getCookie(BuildMode.myDroomBaseWebviewUrl());

        cookieManager.removeAllCookie();

        if (cookie != null && cookie.contains("SESSION_KEY")) {
            String[] cookies = cookie.split(";");
            for (String s : cookies) {
                if (s.contains("SCREEN_NAME")) {
                    cookieManager.setCookie(BuildMode.myDroomBaseWebviewUrl(), s);
                    break;
                }
            }

        }
        mTopBinding.mWebViewTop.clearCache(true);
        mTopBinding.mWebViewTop.clearHistory();
    }

    /**
     * Callbacks the host activity must provide; this class calls onLogout, updateInfoUser and
     * IntentFileChooser.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);

        void onTopLoginSuccessful(boolean isSuccess);

        void onLogout();

        void updateInfoUser();

        void IntentFileChooser();
    }

    /**
     * WebViewキーボード関連リスナー
     */
    ViewTreeObserver.OnGlobalLayoutListener keyboardListenerWebView;

    /**
     * Builds the listener once per view creation; onPageFinished attaches it on login pages, where
     * the keyboard shifts the layout.
     */
    private void _initListenerKeyboardForWebView() {
        keyboardListenerWebView = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                mTopBinding.mWebViewTop.getWindowVisibleDisplayFrame(r);

                // The gap between the root height and the visible bottom is taken as the keyboard
                // height. For example, root 2000 and visible bottom 1200 give 800, above the 300
                // threshold (15%), so the bottom margin is set to -190; a gap of 100 restores 0.
                int heightDiff = mTopBinding.mWebViewTop.getRootView().getHeight() - r.bottom;
                Log.d(TAG, "keypadHeight = " + heightDiff);
                // if more than 15% of the root height, its probably a keyboard...
                if (heightDiff > mTopBinding.mWebViewTop.getRootView().getHeight() * 0.15) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopBinding.mWebViewTop.getLayoutParams();
                    params.bottomMargin = -190;
                    mTopBinding.mWebViewTop.setLayoutParams(params);
                } else {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopBinding.mWebViewTop.getLayoutParams();
                    params.bottomMargin = 0;
                    mTopBinding.mWebViewTop.setLayoutParams(params);
                }
            }
        };
    }

    private boolean isAppUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(BuildMode.myDroomBaseWebviewUrl());
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme());
    }

    /**
     * The bridge is added again for matching URLs and removed for all others, so navigating away
     * and back restores it under the same name.
     */
    private void updateJavascriptInterface(WebView webView, String url) {
        if (isAppUrl(url)) {
            if (JSInterface != null) {
                webView.addJavascriptInterface(JSInterface, "JSInterface");
            }
        } else {
            webView.removeJavascriptInterface("JSInterface");
        }
    }

    /**
     * Exposes the binding, which is null before onCreateView.
     */
    public FragmentTopBinding getTopBinding() {
        return mTopBinding;
    }

    /**
     * Holds the single-Uri callback stored by the openFileChooser overloads.
     */
    public ValueCallback<Uri> getUploadMessageApi19() {
        return mUploadMessageApi19;
    }

    public void setUploadMessageApi19(ValueCallback<Uri> mUploadMessageApi19) {
        this.mUploadMessageApi19 = mUploadMessageApi19;
    }

    /**
     * Holds the array callback stored by onShowFileChooser.
     */
    public ValueCallback<Uri[]> getUploadMessage() {
        return mUploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri[]> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }
}
