/*
 * Drives the ID login screen against the server from the TenantApi rule. A successful login must
 * close the screen and fill the session preferences without keeping the password. A rejected login
 * must show the server's message, keep only the ID for prefill and leave the screen open. Other
 * tests cover the empty-password guard, the browser links and restoring fragments after
 * recreation.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.co.solnonor.mydroom.view.activity.LoginActivity;
import jp.solnonor.droomapp.R;


/** J10: the ID login form against the tenant API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @Rule
    public final TenantApi api = new TenantApi();
    private SharedPreference prefs;

    @Before
    public void clearPreferences() {
        // Cleared before each test, because an account saved by an earlier test would otherwise
        // prefill the ID field and change what the next test sees.
        SharedPreference.clearSharedPreferences();
        prefs = SharedPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Fills both fields, clicks the ID login button and returns at once; the request finishes
     * later, so callers wait with Await before checking results.
     */
    private LoginActivity logIn(String id, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mEditTextID)).setText(id);
        ((EditText) activity.findViewById(R.id.mEditTextPassword)).setText(password);
        activity.findViewById(R.id.mButtonLoginId).performClick();
        return activity;
    }

    @Test
    public void loginStoresSessionAndClosesScreen() {
        LoginActivity activity = logIn("tenant01", "pass1234");
        // The loading indicator is attached right after the click, which shows the request runs
        // asynchronously.
        assertNotNull(activity.findViewById(R.id.mk_loading_indicator));
        Await.until(activity::isFinishing);

        assertNull(activity.findViewById(R.id.mk_loading_indicator));
        assertTrue(prefs.getData("headers_authorization").startsWith("Bearer "));
        assertTrue(prefs.getData("briswell_com_my_droom_shared_preference_set_cookies").contains("SESSION_KEY"));
        // The length checks fix the stored formats: 32 characters for the cookie value and the
        // cipher key, and 36 for the session key.
        assertEquals(32, prefs.getData("briswell_com_my_droom_shared_preference_cookies").length());
        assertEquals("tenant01", prefs.getData("briswell_com_my_droom_shared_preference_screen_name"));
        assertEquals(36, prefs.getData("briswell_com_my_droom_shared_preference_session_key").length());
        assertEquals(32, prefs.getData("key_to_cipher").length());
        assertFalse(prefs.getData("password_hash").isEmpty());
        assertTrue(prefs.getData("briswell_com_my_droom_shared_preference_user").contains("\"screen_name\":\"tenant01\""));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndDropsSavedPassword() {
        LoginActivity activity = logIn("tenant01", "wrong");
        Await.until(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("IDまたはパスワードが正しくありません。", message.getText().toString());
        // The saved account is the ID, a comma, a space and an empty password, so "tenant01, "
        // shows the wrong password was removed while the ID stayed.
        assertEquals("tenant01, ", prefs.getData("briswell_com_my_droom_shared_preference_account"));
        assertFalse(activity.isFinishing());

        // A new login screen reads that saved account and prefills only the ID.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("tenant01", ((EditText) again.findViewById(R.id.mEditTextID)).getText().toString());
    }

    @Test
    public void savedIdIsPrefilledAndEmptyPasswordSendsNothing() {
        // Saved accounts are stored as the ID and the password joined by a comma.
        prefs.saveData("briswell_com_my_droom_shared_preference_account", "tenant02,droom5678");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("tenant02", ((EditText) activity.findViewById(R.id.mEditTextID)).getText().toString());

        // The password field stays empty even though a password is saved, so the click must stop
        // at the toast, with no loading indicator and no auto-login account stored.
        activity.findViewById(R.id.mButtonLoginId).performClick();
        assertEquals("please input ID or password", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.mk_loading_indicator));
        assertNull(prefs.getData("account_to_auto_login"));
    }

    @Test
    public void registerAndForgotIdLinksOpenTheBrowser() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.mButtonRegister).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.textViewLinkId).performClick();
        Intent forgotId = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, register.getAction());
        assertTrue(register.getDataString().contains("registration1"));
        assertTrue(forgotId.getDataString().contains("password"));
    }

    @Test
    public void loginKeepsNoPasswordInPreferences() {
        LoginActivity activity = logIn("tenant01", "pass1234");
        Await.until(activity::isFinishing);
        // Every value in the app's preference file is checked as a string, so the password may not
        // appear under any key, including keys this test never names.
        for (Object value : RuntimeEnvironment.getApplication()
                .getSharedPreferences("briswell_com_my_droom_shared_preference_key", 0).getAll().values()) {
            assertFalse(String.valueOf(value).contains("pass1234"));
        }
    }

    @Test
    public void wrongPasswordWithCommaStillPrefillsId() {
        // The comma in this password matches the separator of the saved account, and the ID must
        // still be prefilled as "tenant01" alone.
        logIn("tenant01", "pass,1234");
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("tenant01", ((EditText) again.findViewById(R.id.mEditTextID)).getText().toString());
    }

    @Test
    public void recreationKeepsTheRestoredFragments() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.mEditTextID)).setText("tenant03");
        // Recreation must keep the typed ID in the restored fragment's field.
        login.recreate();
        assertEquals("tenant03", ((EditText) login.get().findViewById(R.id.mEditTextID)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("SCREEN", "FINGERPRINT_REGISTER");
        ActivityController<LoginActivity> register = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        register.recreate();
        // With the fingerprint-register extra, exactly one back-stack entry must survive
        // recreation; a count above one would mean the fragment was added again on top of the
        // restored one.
        assertEquals(1, register.get().getSupportFragmentManager().getBackStackEntryCount());
    }
}
