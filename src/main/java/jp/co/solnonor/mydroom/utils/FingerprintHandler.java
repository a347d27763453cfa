/*
 * Follows the same pattern as BiometricPromptHandler but uses the older FingerprintManager API.
 * startAuth checks USE_FINGERPRINT, stores the flow type and listener, and registers this object
 * as the callback. Errors other than a cancel, help hints and failures put a message into
 * errorText. Success routes to onLogin or onRegister. No cancel path navigates anywhere, and
 * startAuth must precede every callback.
 */
package jp.co.solnonor.mydroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import jp.co.solnonor.mydroom.common.Screen;
import jp.co.solnonor.mydroom.view.fragment.FingerprintFragment;
import jp.solnonor.droomapp.R;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private Context context;
    private FingerprintFragment.OnFragmentInteractionListener mListener;
    private String mFingerprintType;

    public FingerprintHandler(Context context) {
        this.context = context;
    }

    public void startAuth(String currFingerprintType,
                          FingerprintFragment.OnFragmentInteractionListener listener,
                          FingerprintManager manager,
                          FingerprintManager.CryptoObject crypto) {
        CancellationSignal cancellationSignal = new CancellationSignal();

        // Without the permission it returns silently, leaving the listener and type unset.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mListener = listener;
        this.mFingerprintType = currFingerprintType;

        // Passes flags 0 and a null handler. The crypto object, when given, ties the fingerprint
        // match to that cipher.
        manager.authenticate(crypto, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Every error except a cancel, including lockouts, shows the too-many-attempts text.
        if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            update(context.getString(R.string.finger_too_many_attempts_try_again_later));
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        update(context.getString(R.string.finger_wipe_home_key_and_try_again));
    }

    @Override
    public void onAuthenticationFailed() {
        update(context.getString(R.string.finger_fingerprint_authentication_failed));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Logs the result object before routing.
        Log.i("onAuthenticationSucceeded", result.toString());
        // Exact name match. Any other type string ends authentication with no listener call.
        if(mFingerprintType.equals(FingerprintFragment.FINGERPRINT_TYPE.LOGIN.name())) {
            mListener.onLogin(Screen.FINGERPRINT);
        }else if(mFingerprintType.equals(FingerprintFragment.FINGERPRINT_TYPE.REGISTER.name())){
            mListener.onRegister(Screen.FINGERPRINT);
        }
    }

    /**
     * Writes only when the hosting activity's layout has errorText. The cast requires context to
     * be an Activity.
     */
    private void update(String message) {
        Activity activity = (Activity) context;
        TextView v = activity.findViewById(R.id.errorText);
        if (null != message && null != v) {
            v.setText(message);
        }
    }
}
