/*
 * Robolectric tests for fingerprint registration and login on LoginActivity. Registration starts
 * with the "SCREEN" extra set to FINGERPRINT_REGISTER, and login starts from the login form's
 * fingerprint button. allowBiometrics sets the USE_BIOMETRIC permission and the keyguard's secure
 * flag through shadows. ShadowBiometricPrompt then succeeds or fails the current session, while
 * pressPromptCancel reaches into the prompt's private receiver to report a cancel. The tests check
 * the title, status and error texts, the fingerprint key saved in SharedPreference, any dialog
 * shown, and whether the activity finishes. The TenantApi rule is active for every test.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.IBiometricServiceReceiver;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.co.solnonor.mydroom.view.activity.LoginActivity;
import jp.co.solnonor.mydroom.view.fragment.FingerprintFragment;
import jp.co.solnonor.mydroom.view.fragment.LoginFragment;
import jp.solnonor.droomapp.R;


/** J11: fingerprint registration and login on LoginActivity with FingerprintFragment. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    /**
     * Preference key under which registration stores the fingerprint key that a later fingerprint
     * login sends.
     */
    private static final String KEY_PREF = "briswell_com_my_droom_shared_preference_fingerprint_key";

    @Rule
    public final TenantApi api = new TenantApi();

    @Before
    public void clearPreferences() {
        SharedPreference.clearSharedPreferences();
    }

    private static LoginActivity start(String screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // With a null screen, no extra is added and LoginActivity opens its ordinary login form.
        if (screen != null) {
            intent.putExtra("SCREEN", screen);
        }
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The login form's fingerprint button. */
    private static LoginActivity startFingerprintLogin() {
        LoginActivity activity = start(null);
        activity.findViewById(R.id.mButtonFingerprint).performClick();
        Await.until(() -> true);
        return activity;
    }

    private static void allowBiometrics(boolean secureLockScreen) {
        // Grants the biometric permission and sets whether the keyguard counts as secure; passing
        // false leads to the lock-screen error path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_BIOMETRIC);
        shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE))
                .setIsKeyguardSecure(secureLockScreen);
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registrationSavesKeyAndFingerprintLoginUsesIt() {
        allowBiometrics(true);
        // Registration needs a logged-in session, so the test first logs in with ID and password
        // and waits for that screen to finish.
        LoginActivity login = start(null);
        ((EditText) login.findViewById(R.id.mEditTextID)).setText("tenant01");
        ((EditText) login.findViewById(R.id.mEditTextPassword)).setText("pass1234");
        login.findViewById(R.id.mButtonLoginId).performClick();
        Await.until(login::isFinishing);

        LoginActivity register = start("FINGERPRINT_REGISTER");
        assertEquals(register.getString(R.string.app_fin_01_title), text(register, R.id.textViewTitle));
        assertEquals(register.getString(R.string.app_fin_01_status), text(register, R.id.textViewStatus));
        // Completes the prompt the registration screen showed; a saved key and a removed loading
        // indicator are then expected.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Await.until(register::isFinishing);
        assertNotNull(SharedPreference.getInstance(register).getData(KEY_PREF));
        assertNull(register.findViewById(R.id.mk_loading_indicator));

        LoginActivity fingerprint = startFingerprintLogin();
        assertEquals(fingerprint.getString(R.string.app_lin_03_title), text(fingerprint, R.id.textViewTitle));
        assertEquals(fingerprint.getString(R.string.app_lin_03_status), text(fingerprint, R.id.textViewStatus));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Await.until(fingerprint::isFinishing);
        // After a successful fingerprint login, no dialog is expected at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingPermissionOrLockScreenShowsErrorText() {
        // allowBiometrics is not called first, so the permission is missing and registration shows
        // the permission error.
        LoginActivity noPermission = start("FINGERPRINT_REGISTER");
        assertEquals(noPermission.getString(R.string.finger_permission_not_enabled), text(noPermission, R.id.errorText));

        allowBiometrics(false);
        LoginActivity noLockScreen = startFingerprintLogin();
        assertEquals(noLockScreen.getString(R.string.finger_lock_screen_security_not_enabled_in_settings),
                text(noLockScreen, R.id.errorText));
        // With the lock screen not secure, the error is shown and no biometric prompt is ever
        // opened.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void unknownKeyShowsServerMessageThatOkDismisses() {
        allowBiometrics(true);
        // Stores a key that registration never produced, so the login after a successful prompt is
        // expected to end in the server's message dialog.
        SharedPreference.getInstance(RuntimeEnvironment.getApplication()).saveData(KEY_PREF, "unknown-key");
        LoginActivity activity = startFingerprintLogin();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Await.until(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("指紋認証が登録されていません。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(activity.findViewById(R.id.mk_loading_indicator));
        // The dialog's single OK action is its negative button; clicking it closes the dialog, and
        // the activity stays open.
        android.widget.Button ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.ok_action), ok.getText().toString());
        ok.performClick();
        Await.until(() -> !dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void promptCancelClosesRegistrationAndReturnsLoginToForm() {
        allowBiometrics(true);
        LoginActivity register = start("FINGERPRINT_REGISTER");
        pressPromptCancel();
        Await.until(register::isFinishing);

        LoginActivity login = startFingerprintLogin();
        pressPromptCancel();
        // Cancelling the login prompt puts LoginFragment back in frame_layout instead of finishing
        // the activity.
        Await.until(() -> login.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof LoginFragment);
        assertFalse(login.isFinishing());
    }

    /** The prompt's cancel button, as the system's biometric dialog reports it (DISMISSED_REASON_NEGATIVE). */
    private static void pressPromptCancel() {
        // BiometricPrompt's private receiver is used because the shadow does not offer a
        // cancel-button dismissal.
        IBiometricServiceReceiver receiver = ReflectionHelpers.getField(ShadowBiometricPrompt.getCurrentPrompt(), "mBiometricServiceReceiver");
        try {
            receiver.onDialogDismissed(2);
        } catch (android.os.RemoteException e) {
            // RemoteException is checked, so it is wrapped to fail the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void newInstanceKeepsTheGivenType() {
        LoginActivity activity = start(null);
        // A fragment built with the LOGIN type's name must show the login title, which shows the
        // given type was kept.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout,
                FingerprintFragment.newInstance(FingerprintFragment.FINGERPRINT_TYPE.LOGIN.name(), null)).commitNow();
        assertEquals(activity.getString(R.string.app_lin_03_title), text(activity, R.id.textViewTitle));
    }

    @Test
    public void resumingTheScreenStartsNoNewThreads() {
        allowBiometrics(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("SCREEN", "FINGERPRINT_REGISTER");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // Counts threads whose names start with "pool-", the names that Executors' default thread
        // factory gives. The count is taken before three failed-prompt pause/resume cycles and
        // compared after them, so any resume that left a new executor thread would raise it.
        long before = poolThreads();
        for (int i = 0; i < 3; i++) {
            ShadowBiometricPrompt.failCurrentSessionOnce();
            screen.pause().resume();
        }
        Await.until(() -> true);
        assertEquals(before, poolThreads());
        // The last failed session leaves the failure text in errorText.
        assertEquals(screen.get().getString(R.string.finger_fingerprint_authentication_failed), text(screen.get(), R.id.errorText));
    }

    private static long poolThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }
}
