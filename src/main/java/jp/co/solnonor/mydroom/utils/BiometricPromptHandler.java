/*
 * Connects the platform BiometricPrompt callbacks to the fingerprint screen. startAuth stores the
 * flow type and listener, then starts authentication with this object as the callback. Failures,
 * help hints and errors other than the two cancel codes write a message into the errorText view of
 * the hosting activity. Success calls onLogin or onRegister on the listener, chosen by the stored
 * type. A user cancel sends a REGISTER flow to SelectActivity and moves a LOGIN flow on through
 * onNextScreen. startAuth must run first, because the callbacks read mFingerprintType and
 * mListener without null checks.
 */
package jp.co.solnonor.mydroom.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.concurrent.Executor;

import jp.co.solnonor.mydroom.common.Screen;
import jp.co.solnonor.mydroom.view.activity.SelectActivity;
import jp.co.solnonor.mydroom.view.fragment.FingerprintFragment;
import jp.solnonor.droomapp.R;

public class BiometricPromptHandler extends android.hardware.biometrics.BiometricPrompt.AuthenticationCallback {

    /**
     * Must be an Activity, because update casts it to read the errorText view.
     */
    private Context context;
    private FingerprintFragment.OnFragmentInteractionListener mListener;
    private String mFingerprintType;

    public BiometricPromptHandler(Context context) {
        this.context = context;
    }

    public void startAuth(String currFingerprintType,
                          FingerprintFragment.OnFragmentInteractionListener listener,
                          android.hardware.biometrics.BiometricPrompt biometricPrompt,
                          android.hardware.biometrics.BiometricPrompt.CryptoObject crypto,
                          Executor executor) {
        CancellationSignal cancellationSignal = new CancellationSignal();

        // Without USE_BIOMETRIC it returns before storing the listener or type, so no prompt
        // appears and no callback is wired.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mListener = listener;
        this.mFingerprintType = currFingerprintType;



        biometricPrompt.authenticate(crypto, cancellationSignal, executor, this);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Every error other than the two cancel codes shows the same too-many-attempts text,
        // whatever errMsgId is.
        if (errMsgId != BiometricPrompt.BIOMETRIC_ERROR_CANCELED && errMsgId != BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
            update(context.getString(R.string.finger_too_many_attempts_try_again_later));
        }

        if (errMsgId == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED && context != null) {
            // Uses contains rather than equals, so any type string that includes REGISTER matches
            // here, and REGISTER is tested before LOGIN.
            if(mFingerprintType.contains(FingerprintFragment.FINGERPRINT_TYPE.REGISTER.name())) {
                Intent intent = new Intent(context.getApplicationContext(), SelectActivity.class);
                context.startActivity(intent);
            }else if (mFingerprintType.contains(FingerprintFragment.FINGERPRINT_TYPE.LOGIN.name())){
                mListener.onNextScreen(this.mFingerprintType);
            }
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
    public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
        // Exact match on the enum name, so a type that is neither LOGIN nor REGISTER ends
        // authentication with no callback to the listener.
        if(mFingerprintType.equals(FingerprintFragment.FINGERPRINT_TYPE.LOGIN.name())) {
            mListener.onLogin(Screen.FINGERPRINT);
        }else if(mFingerprintType.equals(FingerprintFragment.FINGERPRINT_TYPE.REGISTER.name())){
            mListener.onRegister(Screen.FINGERPRINT);
        }
    }

    /**
     * Shows the message only when the current layout has an errorText view. Otherwise it does
     * nothing.
     */
    private void update(String message) {
        Activity activity = (Activity) context;
        TextView v = activity.findViewById(R.id.errorText);
        if (null != message && null != v) {
            v.setText(message);
        }
    }
}
