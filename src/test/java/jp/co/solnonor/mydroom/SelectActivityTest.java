/*
 * Launches the select screen through the package's launcher intent and sets the API address by a
 * system property on each launch. On start the screen asks the server for the latest version.
 * Tests vary the server's reply and the tenant.latest.version property to cover four cases: no
 * prompt, an update prompt that opens the store, a server error dialog, and a transport failure
 * with no dialog. Other tests check the two choices, the presenter's callback tag, numeric version
 * comparison and the fallback to the store web page.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import jp.co.solnonor.android.common.Config;
import jp.co.solnonor.mydroom.model.LoginModel;
import jp.co.solnonor.mydroom.presenter.LoginPresenter;
import jp.co.solnonor.mydroom.view.custom.BaseView;
import jp.co.solnonor.mydroom.view.activity.SelectActivity;
import jp.co.solnonor.mydroom.view.activity.WebNyukyouActivity;
import jp.solnonor.droomapp.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;


/** J2: the select screen, its version check and its two choices. */
@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    @Rule
    public final TenantApi api = new TenantApi();

    @After
    public void clearSettings() {
        System.clearProperty("tenant.latest.version");
    }

    private SelectActivity launch(String apiUrl) {
        System.setProperty("mydroom.api.url", apiUrl);
        // The launcher intent is resolved from the manifest, and the assertion proves
        // SelectActivity is the entry point before the activity is built with that intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SelectActivity.class.getName(), launcher.getComponent().getClassName());
        ActivityController<SelectActivity> controller = Robolectric.buildActivity(SelectActivity.class, launcher).setup();
        return controller.get();
    }

    @Test
    public void launcherShowsTwoChoicesAndSameVersionNoPrompt() {
        SelectActivity activity = launch(api.usersApi());
        // The loading indicator is removed once the version request ends, so its absence marks the
        // check as done.
        Await.until(() -> activity.findViewById(R.id.mk_loading_indicator) == null);

        TextView droom = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.linearLayoutDroom)).getChildAt(0);
        TextView residence = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.linearLayoutResidence)).getChildAt(0);
        assertEquals("D-Room", droom.getText().toString());
        assertEquals("入居手続き", residence.getText().toString());
        // When the server's version matches the installed one, no alert dialog may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerVersionPromptOpensStorePage() {
        // A version of 9.0.0 is treated as newer than the installed one, so the update prompt must
        // appear.
        System.setProperty("tenant.latest.version", "9.0.0");
        SelectActivity activity = launch(api.usersApi());
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_need_update_latest_version), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> true);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button opens the store app's details page for this package, and the flags
        // are compared exactly, so it must set new-task and single-top and no other flags.
        assertEquals("market://details?id=jp.solnonor.droomapp", store.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, store.getFlags());
    }

    @Test
    public void apiErrorMessageShowsDialogThatOkDismisses() throws Exception {
        MockWebServer errorServer = new MockWebServer();
        // A reply with success set to false carries the message that the dialog shows.
        errorServer.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"メンテナンス中です\",\"code\":503,\"data\":[]}"));
        errorServer.start();
        launch(errorServer.url("/users/api/").toString());
        Await.until(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("メンテナンス中です", message.getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking OK must dismiss the dialog, and the wait also covers a dismiss that runs after
        // the click returns.
        Await.until(() -> !dialog.isShowing());
        errorServer.shutdown();
    }

    @Test
    public void transportFailureShowsNoDialog() throws Exception {
        // Starting and then shutting down the server gives a real local address that refuses
        // connections, so the request fails in transport instead of getting a server reply.
        MockWebServer closed = new MockWebServer();
        closed.start();
        String url = closed.url("/users/api/").toString();
        closed.shutdown();
        SelectActivity activity = launch(url);
        Await.until(() -> activity.findViewById(R.id.mk_loading_indicator) == null);

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void choicesOpenBrowserOrResidenceScreen() {
        SelectActivity activity = launch(api.usersApi());
        Await.until(() -> activity.findViewById(R.id.mk_loading_indicator) == null);

        // The D-Room choice opens the web root in a browser and keeps this screen open; the
        // residence choice starts WebNyukyouActivity and finishes this screen.
        activity.findViewById(R.id.linearLayoutDroom).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Config.URL_WEB_ROOT, browser.getDataString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.linearLayoutResidence).performClick();
        assertEquals(WebNyukyouActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nullMessageStillReadsTheVersion() throws Exception {
        MockWebServer server = new MockWebServer();
        // The message is null while the data holds a newer version, and the prompt must still
        // appear, so a null message must not stop the version from being read.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"message\":null,\"code\":200,\"data\":{\"latest_version\":\"9.0.0\"}}"));
        server.start();
        SelectActivity activity = launch(server.url("/users/api/").toString());
        Await.until(() -> activity.findViewById(R.id.mk_loading_indicator) == null);

        assertEquals(activity.getString(R.string.msg_need_update_latest_version),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        server.shutdown();
    }

    @Test
    public void versionReachesTheViewUnderItsOwnName() {
        // A copy-on-write list lets the callbacks add entries while the test thread reads it.
        List<String> tags = new CopyOnWriteArrayList<>();
        // The presenter gets a bare view that records each callback as its tag followed by the
        // value, so the first entry names both.
        new LoginPresenter(new BaseView() {
            public void onNextApi(String tag, Object response) {
                tags.add(tag + " " + response);
            }

            public void onErrorApi(String tag, Object throwable) {
                tags.add(tag + " " + throwable);
            }

            public void onFinishApi() {
            }

            public void onStartApi() {
            }
        }).getLatestVersion(new LoginModel());
        Await.until(() -> !tags.isEmpty());

        // The tag must be the method name getLatestVersion and the value the bare version string
        // 1.0.0.
        assertEquals("getLatestVersion 1.0.0", tags.get(0));
    }

    @Test
    public void twoDigitVersionPartIsComparedAsANumber() {
        // Compared as text, "10.0.0" would sort before "9.5.0" because '1' comes before '9';
        // compared as numbers, 10 exceeds 9, so the prompt must appear.
        System.setProperty("tenant.latest.version", "10.0.0");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "9.5.0";
        SelectActivity activity = launch(api.usersApi());
        Await.until(() -> activity.findViewById(R.id.mk_loading_indicator) == null);

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutStoreAppThePromptOpensTheStoreWebPage() {
        System.setProperty("tenant.latest.version", "9.0.0");
        // With activity checks on, starting an intent that no installed activity resolves throws
        // an error. Only an https browser is registered, so the market link cannot open and the
        // prompt must fall back to the store web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, https);
        SelectActivity activity = launch(api.usersApi());
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> true);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=jp.solnonor.droomapp", store.getDataString());
    }
}
