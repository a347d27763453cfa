/*
 * Runs biometric authentication for either login or registration, chosen by a type string that
 * newInstance stores in the arguments and onCreate reads back. onViewCreated sets the texts for
 * that type and wires the bottom button to the host's onNextScreen. On each resume the device is
 * checked, through FingerprintManager on Android 6 to 8 and through BiometricPrompt on 9 and
 * later. Then generateKey runs before cipherInit, which reuses the key store loaded there, and the
 * initialised cipher is handed to a handler that starts authentication. A failed check writes a
 * message to the bottom error text and starts nothing. The host activity must implement the
 * listener interface.
 */
package jp.co.solnonor.mydroom.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import jp.co.solnonor.android.databinding.FragmentFingerprintBinding;
import jp.co.solnonor.mydroom.common.Screen;
import jp.co.solnonor.mydroom.utils.BiometricPromptHandler;
import jp.co.solnonor.mydroom.utils.FingerprintHandler;
import jp.solnonor.droomapp.R;

/**
 * ログイン、又は生体認証の登録画面
 */
public class FingerprintFragment extends Fragment {

    /**
     * Only the constant names are used, and they are matched as substrings of the type string, so
     * any type string containing a name selects that behaviour.
     */
    public enum FINGERPRINT_TYPE {
        LOGIN,
        REGISTER
    }
    private FragmentFingerprintBinding mFingerprintBinding;

    private KeyStore mKeyStore;
    private Cipher mCipher;
    /**
     * Stays null when the fragment was created without arguments.
     */
    private String mFingerprintType;

    private OnFragmentInteractionListener mListener;

    // インスタンスを生成する
    public static FingerprintFragment newInstance(String type, String title) {
        FingerprintFragment fragment = new FingerprintFragment();

        // The type goes into the arguments so it is still there when the system recreates the
        // fragment; onCreate reads it back under the same key.
        Bundle args = new Bundle();
        args.putString("briswell_com_my_droom_shared_preference_fingerprint_type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFingerprintType = getArguments().getString("briswell_com_my_droom_shared_preference_fingerprint_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mFingerprintBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_fingerprint, container, false);
        return mFingerprintBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 登録か確認画面化でテキストを変更する
        if (mFingerprintType.contains(FINGERPRINT_TYPE.LOGIN.name())) {
            // LOGIN is tested first, so a type string containing both names gets the login texts,
            // and one containing neither keeps the layout's default texts.
            mFingerprintBinding.textViewTitle.setText(getResources().getText(R.string.app_lin_03_title));
            mFingerprintBinding.textViewStatus.setText(getResources().getText(R.string.app_lin_03_status));
            mFingerprintBinding.buttonSubmit.setText(getResources().getText(R.string.app_lin_03_back_login));
        } else if (mFingerprintType.contains(FINGERPRINT_TYPE.REGISTER.name())) {
            mFingerprintBinding.textViewTitle.setText(getResources().getText(R.string.app_fin_01_title));
            mFingerprintBinding.textViewStatus.setText(getResources().getText(R.string.app_fin_01_status));
            mFingerprintBinding.buttonSubmit.setText(getResources().getText(R.string.turn_back_register_button));
            // Only the register branch clears the error text here; onResume may set it again right
            // after.
            mFingerprintBinding.errorText.setText("");
        }

        // The button always passes the raw type string to the host, which decides where to go
        // next.
        mFingerprintBinding.buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ログインか登録画面に遷移させる
                mListener.onNextScreen(mFingerprintType);
            }
        });
    }

    // 画面がフォーカスされた時に呼ばれる
    @Override
    public void onResume() {
        super.onResume();
        // getActivity() is null when the fragment is not attached, and every step below needs the
        // activity for system services and permission checks.
        if (getActivity() == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Android 9未満、Android 6以上の場合は下記の処理を実行にする
            KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            FingerprintManager fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            // The checks run in a fixed order: hardware, permission, enrolled fingerprints, then a
            // secure lock screen. The first one that fails sets its message and returns before any
            // key is made.
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {  // 指紋読み取り機能がない
                mFingerprintBinding.errorText.setText(getResources().getText(R.string.finger_not_have));
                return;
            }
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {    // 指紋権限なし
                // パーミッション取得されない場合、下部にエラーテキストを出力する
                mFingerprintBinding.errorText.setText(getResources().getText(R.string.finger_permission_not_enabled));
                return;
            }
            if (!fingerprintManager.hasEnrolledFingerprints()) {    // 指紋が未登録
                mFingerprintBinding.errorText.setText(getResources().getText(R.string.finger_register_setting));
                return;
            }
            if (!keyguardManager.isKeyguardSecure()) {     // キーガードが未設定
                // ロック画面未設定の場合、下部にエラーテキストを出力する
                mFingerprintBinding.errorText.setText(getResources().getText(R.string.finger_lock_screen_security_not_enabled_in_settings));
                return;
            }

            // A new key is generated under the fixed alias on every resume that passes the checks,
            // before cipherInit reads it back.
            generateKey();

            // cipherInit returns false only when the key is permanently invalidated; then no
            // authentication starts and no error text is shown.
            if (cipherInit()) {
                @SuppressLint("MissingPermission")
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(mCipher);
                // The handler receives the same type string and listener used by this screen, plus
                // the crypto object that wraps the initialised cipher.
                FingerprintHandler handler = new FingerprintHandler(getActivity());
                handler.startAuth(mFingerprintType, mListener, fingerprintManager, cryptoObject);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9以上の場合はBiometricPromptを使用する
            // The callbacks run on the main thread: they touch the views and the fragments.
            Executor executor = getActivity().getMainExecutor();
            KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            // The prompt is built before the permission and lock-screen checks, but it only
            // reaches the handler once both checks pass and the cipher initialises.
            @SuppressLint("MissingPermission") BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(getActivity())
                    .setTitle(getResources().getString(R.string.fingerprint_title))
                    .setNegativeButton(getResources().getString(R.string.cancel_biometric_dialog), executor, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ダイアログの「キャンセル」をタップした時
                            // 登録の場合は画面を閉じ、ログインの場合は次の画面へ遷移する
                            if (mFingerprintType.contains(FINGERPRINT_TYPE.REGISTER.name())) {
                                getActivity().finish();
                            } else if (mFingerprintType.contains(FINGERPRINT_TYPE.LOGIN.name())) {
                                // For login this matches the bottom button, which passes the type
                                // string to the host. A type containing neither name does nothing
                                // on cancel.
                                mListener.onNextScreen(mFingerprintType);
                            }
                        }
                    })
                    .build();
            // Unlike the Android 6 to 8 branch, hardware and enrolment are not checked here. Only
            // the permission and a secure lock screen gate key generation.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) { // 指紋権限なし
                // パーミッション取得されない場合、下部にエラーテキストを出力する
                mFingerprintBinding.errorText.setText(getResources().getText(R.string.finger_permission_not_enabled));
                return;
            }
            if (!keyguardManager.isKeyguardSecure()) {     // キーガードが未設定
                // ロック画面未設定の場合、下部にエラーテキストを出力する
                mFingerprintBinding.errorText.setText(getResources().getText(R.string.finger_lock_screen_security_not_enabled_in_settings));
                return;
            }

            generateKey();

            if (cipherInit()) {
                @SuppressLint("MissingPermission")
                BiometricPrompt.CryptoObject cryptoObject = new BiometricPrompt.CryptoObject(mCipher);
                BiometricPromptHandler handler = new BiometricPromptHandler(getActivity());
                handler.startAuth(mFingerprintType, mListener, biometricPrompt, cryptoObject, executor);
            }
        } else {    // 生体認証機能がない端末の場合、エラーテキストを出力する
            // Reached only below Android 6, where neither fingerprint API exists.
            mFingerprintBinding.errorText.setText(getResources().getText(R.string.finger_not_have));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host without the interface fails at attach time, because the bottom button and the
            // prompt's cancel handler call mListener directly.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference releases the host activity once the fragment is detached.
        mListener = null;
    }

    // 指紋認証の時に必要.
    protected void generateKey() {
        try {
            // mKeyStore is shared with cipherInit, which uses this instance without creating its
            // own, so generateKey must run first.
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator;
        try {
            // A missing AES algorithm or key store provider is treated as fatal and rethrown
            // unchecked.
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance", e);
        }
        try {
            // The Android key store must be loaded before use; it takes no input stream or
            // password, hence null.
            mKeyStore.load(null);
            // The key allows encryption and decryption with CBC and PKCS7 padding; these must
            // match the transformation in cipherInit or cipher init fails. Because user
            // authentication is required, the key can only be used through an authenticated crypto
            // object.
            keyGenerator.init(new KeyGenParameterSpec.Builder("briswell_com_my_droom_shared_preference_key_name",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    public boolean cipherInit() {
        try {
            // Builds the transformation AES/CBC/PKCS7Padding from the same constants used in the
            // key spec.
            mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }
        try {
            mKeyStore.load(null);
            // The alias must equal the one used in generateKey; Android key store entries take no
            // password, hence null.
            SecretKey key = (SecretKey) mKeyStore.getKey("briswell_com_my_droom_shared_preference_key_name", null);
            // Without an explicit IV, encrypt mode lets the key store choose one.
            mCipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // Any other key store or key failure is treated as fatal.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void onLogin(Screen screen);

        void onRegister(Screen screen);

        /**
         * Receives the type string from this screen's button and from the prompt's cancel handler;
         * the parameter is typed as Object.
         */
        void onNextScreen(Object type);
    }
}
