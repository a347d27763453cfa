/*
 * Robolectric tests for BaseDialogFragment, BaseFragment and TopFragment, each attached to a Host
 * activity that records the listener callbacks it receives in its calls list. The tests drive the
 * fragments directly: they cancel the dialog, click the notification's cancel button, or call
 * TopFragment's WebViewClient callbacks by hand. They then check host.calls, the cookie values
 * saved through SharedPreference, or the global layout listeners on the window's decor view. top()
 * must run before client(), because client() reads the WebView from the fragment's binding, and
 * the committed fragment's view supplies that binding.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnonor.android.common.BuildMode;
import jp.co.solnonor.mydroom.common.BaseDialogFragment;
import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.co.solnonor.mydroom.view.fragment.BaseFragment;
import jp.co.solnonor.mydroom.view.fragment.TopFragment;
import jp.solnonor.droomapp.R;

/** Shared dialog and fragment code that no screen of this version hosts: BaseDialogFragment, BaseFragment, TopFragment. */
@RunWith(RobolectricTestRunner.class)
public class CommonFragmentsTest {
    /**
     * Cookies are set for this base, and page URLs are built as BASE plus a path, so the cookie
     * lookup the fragment does for those pages finds what the test set.
     */
    private static final String BASE = BuildMode.myDroomBaseWebviewUrl();
    private SharedPreference prefs;

    @Before
    public void clearPreferences() {
        // Runs before getInstance, so prefs is fetched after the clear and the cookie assertions
        // see nothing saved by an earlier test.
        SharedPreference.clearSharedPreferences();
        prefs = SharedPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cancellingTheDialogReachesTheListener() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BaseDialogFragment dialog = BaseDialogFragment.newInstance(1, null, "message", "OK", null);
        dialog.show(host.getSupportFragmentManager(), null);
        // DialogFragment.show commits asynchronously, so the main looper is idled before
        // getDialog(); otherwise there is no dialog to cancel yet.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().cancel();
        // Dialog.cancel delivers the cancel callback through a posted message, so the looper is
        // idled again before host.calls is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.calls.contains("onSimpleDialogCancel"));
    }

    @Test
    public void notificationCancelReachesTheListener() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        // The fragment is added without a container and committed with commitNow, so it is
        // attached to Host before showAlertNotification runs.
        host.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.showAlertNotification();
        // The notification is the most recent dialog shown, so its cancel button is found there.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(host.calls.contains("onDismissNotificationSetting"));
    }

    /**
     * Adds a TopFragment to the activity's content view with commitNow, so its view and binding
     * exist as soon as this returns.
     */
    private static TopFragment top(Host host) {
        TopFragment top = TopFragment.newInstance(null, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top).commitNow();
        return top;
    }

    /**
     * The shadow returns the client the fragment installed, which lets tests call onPageFinished
     * and shouldOverrideUrlLoading without loading any page.
     */
    private static WebViewClient client(TopFragment top) {
        return shadowOf(top.getTopBinding().mWebViewTop).getWebViewClient();
    }

    @Test
    public void capturesCookiesThatAreNotFirstInTheHeader() {
        TopFragment top = top(Robolectric.buildActivity(Host.class).setup().get());
        // CAKEPHP is set after LANG, so the session value is not the first cookie stored for BASE;
        // the capture must find each cookie by name, not by position.
        for (String cookie : new String[] {"LANG=ja", "CAKEPHP=cake1", "SCREEN_NAME=tenant01", "SESSION_KEY=key1"}) {
            CookieManager.getInstance().setCookie(BASE, cookie);
        }
        // Finishing a mypage load is what triggers the capture; the three saved values are checked
        // below.
        client(top).onPageFinished(top.getTopBinding().mWebViewTop, BASE + "mypage");

        assertEquals("cake1", prefs.getData("briswell_com_my_droom_shared_preference_cookies"));
        assertEquals("tenant01", prefs.getData("briswell_com_my_droom_shared_preference_screen_name"));
        assertEquals("key1", prefs.getData("briswell_com_my_droom_shared_preference_session_key"));
    }

    @Test
    public void logoutLetsTheNextSessionBeCaptured() {
        // Seeds an earlier session: an old set-cookies JSON array and an old CAKEPHP value. The
        // second half of the test checks that this value is replaced.
        prefs.saveData("briswell_com_my_droom_shared_preference_set_cookies", "[\"CAKEPHP=old\"]");
        prefs.saveData("briswell_com_my_droom_shared_preference_cookies", "old");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TopFragment top = top(host);
        WebView web = top.getTopBinding().mWebViewTop;
        // The logout URL goes through shouldOverrideUrlLoading, and the fragment reports it to
        // Host as onLogout.
        client(top).shouldOverrideUrlLoading(web, BASE + "logout");
        assertTrue(host.calls.contains("onLogout"));

        // After logout, a new CAKEPHP value must be captured on the next mypage load; if the old
        // saved state still blocked the capture, "old" would remain.
        CookieManager.getInstance().setCookie(BASE, "CAKEPHP=new");
        client(top).onPageFinished(web, BASE + "mypage");
        assertEquals("new", prefs.getData("briswell_com_my_droom_shared_preference_cookies"));
    }

    @Test
    public void keyboardListenerGoesWithTheLoginPageAndTheView() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TopFragment top = top(host);
        WebView web = top.getTopBinding().mWebViewTop;
        // The private listener is read by reflection, so its identity can be compared with the
        // entries of the observer's list.
        Object listener = ReflectionHelpers.getField(top, "keyboardListenerWebView");
        // Two login loads come before leaving, so a second registration on the same page must not
        // leave an extra listener that one removal on mypage would miss.
        client(top).onPageFinished(web, BASE + "login");
        client(top).onPageFinished(web, BASE + "login");
        client(top).onPageFinished(web, BASE + "mypage");
        assertFalse(layoutListeners(host).contains(listener));

        client(top).onPageFinished(web, BASE + "login");
        // Removing the fragment while the login page is shown must also remove the listener from
        // the window's observer.
        host.getSupportFragmentManager().beginTransaction().remove(top).commitNow();
        assertFalse(layoutListeners(host).contains(listener));
    }

    private static List<?> layoutListeners(Host host) {
        // Reads ViewTreeObserver's private listener holder and its backing list; the holder is
        // null when no listener was ever added, and that case gives an empty list.
        Object listeners = ReflectionHelpers.getField(host.getWindow().getDecorView().getViewTreeObserver(), "mOnGlobalLayoutListeners");
        return listeners == null ? new ArrayList<>() : ReflectionHelpers.getField(listeners, "mData");
    }

    /** Host screen that records which listener calls arrive. */
    public static class Host extends FragmentActivity implements BaseDialogFragment.Listener,
            BaseFragment.OnFragmentInteractionListener, TopFragment.OnFragmentInteractionListener {
        /**
         * Names of the recorded callbacks, in arrival order; callbacks that add nothing here are
         * not asserted by any test.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onSimpleDialogPositiveClick(BaseDialogFragment dialog) { calls.add("onSimpleDialogPositiveClick"); }
        @Override public void onSimpleDialogNegativeClick(BaseDialogFragment dialog) { calls.add("onSimpleDialogNegativeClick"); }
        @Override public void onSimpleDialogCancel(BaseDialogFragment dialog) { calls.add("onSimpleDialogCancel"); }
        @Override public void onFragmentInteraction(View view) { }
        @Override public void onDismissNotificationSetting() { calls.add("onDismissNotificationSetting"); }
        @Override public void onFragmentInteractionNativeLogin(boolean isShowNavigationBar) { }
        @Override public void onFragmentInteraction(Uri uri) { }
        @Override public void onTopLoginSuccessful(boolean isSuccess) { }
        @Override public void onLogout() { calls.add("onLogout"); }
        @Override public void updateInfoUser() { }
        @Override public void IntentFileChooser() { }
    }
}
