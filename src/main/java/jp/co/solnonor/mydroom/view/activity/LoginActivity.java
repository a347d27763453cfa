/*
 * Hosts the sign-in screens as fragments in one frame and acts as the view for LoginPresenter. The
 * launch intent picks the starting fragment. Fragments then report clicks and login or register
 * requests back here, and these become presenter calls for fingerprint or certificate-image login
 * and registration. Results arrive through the BaseView callbacks, which drive a loading
 * indicator, save the fingerprint key, show error dialogs and close the activity. SharedPreference
 * carries data between steps: the camera result stores an image path that the certificate calls
 * read, and fingerprint registration stores the key that fingerprint login later sends.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import jp.co.solnonor.android.databinding.LoginActivityBinding;
import jp.co.solnonor.mydroom.common.BaseDialogFragment;
import jp.co.solnonor.mydroom.common.MyDroomDialog;
import jp.co.solnonor.mydroom.common.PopUpDlg;
import jp.co.solnonor.mydroom.common.Screen;
import jp.co.solnonor.mydroom.model.LoginModel;
import jp.co.solnonor.mydroom.presenter.LoginPresenter;
import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.co.solnonor.mydroom.utils.Utils;
import jp.co.solnonor.mydroom.view.custom.BaseView;
import jp.co.solnonor.mydroom.view.fragment.FingerprintFragment;
import jp.co.solnonor.mydroom.view.fragment.LoginFragment;
import jp.co.solnonor.mydroom.view.fragment.MyDroomDialogFragment;
import jp.co.solnonor.mydroom.view.fragment.PassportFragment;
import jp.solnonor.droomapp.R;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements
        LoginFragment.OnFragmentInteractionListener,
        PassportFragment.OnFragmentInteractionListener,
        FingerprintFragment.OnFragmentInteractionListener,
        BaseView,
        BaseDialogFragment.Listener {

    private final String TAG = "LoginActivity";
    private FragmentManager fragmentManager;
    private LoginFragment loginFragment;
    private LoginPresenter mLoginPresenter;
    private SharedPreference mLocal;
    /**
     * Shared by every presenter call made here; methods that find it null create a new one before
     * use.
     */
    private LoginModel mLoginModel;
    /**
     * Request code handled by onRequestPermissionsResult; a refusal under this code closes the
     * activity.
     */
    public final int PERMISSION_REQUEST_CODE = 1;
    private MyDroomDialogFragment mMyDroomDialogFragment = null;
    private PopUpDlg mConfirDlg;
    private MyDroomDialog mDialog;
    private String screenNext;
    /**
     * Arguments that showClassFragment attaches to the next fragment; callers set it first, and it
     * is not cleared afterwards, so a later call reuses the last value.
     */
    private Bundle bundle = null;
    private LoginActivityBinding loginActivityBinding;
    /**
     * True when the activity is launched straight into fingerprint registration; onBackPressed
     * then finishes the activity.
     */
    private boolean registerFlag = false;
    /**
     * Latest dialog from showDiaglogFragment; onSimpleDialogNegativeClick dismisses it through
     * this field.
     */
    private BaseDialogFragment mBaseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundForStatusBar();
        loginActivityBinding = DataBindingUtil.setContentView(this, R.layout.login_activity);
        fragmentManager = getSupportFragmentManager();
        mLocal = SharedPreference.getInstance(this);
        mLoginModel = new LoginModel();
        mLoginPresenter = new LoginPresenter(this);
        mDialog = new MyDroomDialog(this);
        // The SCREEN extra picks the first fragment. The match ignores case, and a missing extra
        // leads to the login form. A recreated activity keeps the fragments it restored.
        screenNext = getIntent().getStringExtra("SCREEN");
        if ("FINGERPRINT_REGISTER".equalsIgnoreCase(screenNext)) {
            registerFlag = true;
            bundle = new Bundle();
            // The type travels as the enum's string form; the fingerprint button uses the same key
            // with LOGIN.
            bundle.putString("briswell_com_my_droom_shared_preference_fingerprint_type",
                    String.valueOf(FingerprintFragment.FINGERPRINT_TYPE.REGISTER));
            if (savedInstanceState == null) {
                showClassFragment(FingerprintFragment.class);
            }
        } else if (savedInstanceState == null) {
            registerFlag = false;
            try {
                // Added without a back-stack entry, so it stays as the base screen that later
                // fragments return to.
                loginFragment = LoginFragment.newInstance(null, null);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_layout, loginFragment, loginFragment.TAG).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFragmentInteraction(View view) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        if (mMyDroomDialogFragment != null) {
            mMyDroomDialogFragment = null;
        }
        switch (view.getId()) {
            case R.id.mButtonRegister:
                // Opens the registration page in an external browser rather than inside the app.
                openBrowserUrl("https://resident-portal.example/"
                        .concat("users/auto/loginAPI?token=x&redirect_to=%2Ftemp-member%2Fregistration1%2F"));
                break;
            case R.id.mButtonFingerprint:
                // A fresh bundle replaces any earlier arguments, so the fingerprint fragment opens
                // in login mode.
                bundle = new Bundle();
                bundle.putString("briswell_com_my_droom_shared_preference_fingerprint_type",
                        String.valueOf(FingerprintFragment.FINGERPRINT_TYPE.LOGIN));
                showClassFragment(FingerprintFragment.class);
                break;
            case R.id.textViewLinkPassport:
                mMyDroomDialogFragment = MyDroomDialogFragment.newInstance(
                        "file:///android_res/drawable/icon_login_notice.png", width, height);
                mMyDroomDialogFragment.show(fragmentManager, "");
                break;
            case R.id.buttonTakePhoto:
                Intent intent = new Intent(this, CameraCertificateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // onActivityResult matches the same request code and stores the returned image
                // path.
                startActivityForResult(intent, 49374);
                break;
            case R.id.mButtonPassportBack:
                onBackPressed();
                break;
            case R.id.textViewLinkId:
                openBrowserUrl("https://resident-portal.example/"
                        .concat("users/auto/loginAPI?token=x&redirect_to=%2Fpassword%2F"));
                break;
            case R.id.textViewLinCameraComment:
                autoLogin("get_current_timestamp_mydroom");
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds the model or presenter if either is null, then asks the presenter for the current
     * timestamp under the given API name.
     */
    private void autoLogin(String apiName) {
        if (mLoginModel == null) {
            mLoginModel = new LoginModel();
        }
        if (mLoginPresenter == null) {
            mLoginPresenter = new LoginPresenter(this);
        }
        mLoginPresenter.getCurrentTimeStamp(apiName, mLoginModel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the loading indicator so it does not stay on screen while the activity is paused,
        // for example while the camera or browser is in front.
        mDialog.removeLoadingIndicator();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera request is handled; cancelled results or results without data change
        // nothing.
        if (49374 == requestCode) {
            if (RESULT_OK == resultCode && data != null) {
                String imgPath = data.getStringExtra("EXTRA_STR_FILE_PATH");
                if (TextUtils.isEmpty(imgPath)) {
                    Log.e(TAG, "onActivityResult: imgPath is Empty");
                } else {
                    // onRegister and onLogin read this path back for certificate registration and
                    // login.
                    mLocal.saveData("briswell_com_my_droom_shared_preference_image", imgPath);
                }
            }
        }
    }

    private void openBrowserUrl(String url) {
        Intent web = new Intent(Intent.ACTION_VIEW);
        web.setData(Uri.parse(url));
        web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(web);
    }

    /**
     * Creates the fragment by reflection, so the class needs a public no-argument constructor; on
     * failure the stack trace is printed and the current fragment stays.
     */
    public void showClassFragment(Class fragmentClass) {
        try {
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, fragment, null)
                    .addToBackStack(null)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                boolean granted = false;
                // One granted entry is enough. Example: results {DENIED, GRANTED} keep the
                // activity open, while {DENIED} or an empty array shows the toast and finishes.
                for (int item : grantResults) {
                    if (item == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                        break;
                    }
                }
                if (granted) {
                    return;
                } else {
                    // Shows a fixed error text and closes the activity.
                    Toast.makeText(this, "\u6a29\u9650\u53d6\u5f97\u30a8\u30e9\u30fc", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            }
            default:

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In register mode the activity finishes here, and the back-stack handling below still
        // runs.
        if (registerFlag) {
            finish();
        }
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Fragments added by showClassFragment are popped first; with none left, the default
            // back action runs.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRegister(Screen screen) {
        if (Screen.FINGERPRINT == screen) {
            // Fingerprint registration sends an empty body; onNextApi saves the key that comes
            // back.
            JSONObject paramsBody;
            paramsBody = new JSONObject();
            mLoginPresenter.register("fin_reg", mLoginModel, paramsBody, Screen.FINGERPRINT);
        } else if (Screen.PASSPORT == screen) {
            // Certificate registration sends the image path saved by onActivityResult.
            String params = mLocal.getData("briswell_com_my_droom_shared_preference_image");
            mLoginPresenter.register("cert_reg", mLoginModel, params, Screen.PASSPORT);
        } else if (Screen.LOGINID == screen) {

        }
    }

    @Override
    public void onLogin(Screen screen) {
        Utils.hideSoftKeyboard(this);
        if (Screen.FINGERPRINT == screen) {
            JsonObject paramsBody;
            paramsBody = new JsonObject();
            // Sends the key that onNextApi stored after a successful fingerprint registration.
            paramsBody.addProperty("fingerprint_key",
                    mLocal.getData("briswell_com_my_droom_shared_preference_fingerprint_key"));
            mLoginPresenter.login("fin_login", mLoginModel, paramsBody, Screen.FINGERPRINT);
        } else if (Screen.PASSPORT == screen) {
            Object paramsBody = null;
            paramsBody = mLocal.getData("briswell_com_my_droom_shared_preference_image");
            if (mLoginModel == null) {
                mLoginModel  = new LoginModel();
            }
            // The presenter gets the stored image path as the first of two array elements, with
            // the second left null.
            mLoginPresenter.login("cert_login", mLoginModel, new Object[]{paramsBody, null}, Screen.PASSPORT);
        } else if (Screen.LOGINID == screen) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNextScreen(Object data) {
        // The result is matched by substring of the fingerprint type names: LOGIN returns to the
        // previous screen, REGISTER closes the activity, and anything else is ignored.
        String dataResult = (String) data;
        if (dataResult.contains(FingerprintFragment.FINGERPRINT_TYPE.LOGIN.name())) {
            onBackPressed();
        } else if (dataResult.contains(FingerprintFragment.FINGERPRINT_TYPE.REGISTER.name())) {
            finish();
        }

    }

    @Override
    public void onFragmentInteractionNativeLogin(boolean nextSceen) {
        // A true flag from the login fragment closes the activity; false leaves it open.
        if (nextSceen) {
            finish();
        }
    }


    private void setBackgroundForStatusBar() {
        Window window = getWindow();
        // The status bar colour only shows with translucency cleared and system-bar backgrounds
        // drawn, so both flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.globalNavigatorColor));
    }

    @Override
    public void onStartApi() {
        // Paired with removal in onFinishApi, onNextApi, onErrorApi and onPause.
        mDialog.addLoadingIndicator();
    }

    private void showDiaglogFragment(int requestCode, String title, String message, String ok, String cancel) {
        // A new dialog is built on each call, so the showing check below passes for it;
        // commitAllowingStateLoss lets it be added even after the activity state is saved.
        mBaseDialog = BaseDialogFragment.newInstance(requestCode, title, message, ok, cancel);
        if (mBaseDialog != null) {
            if (mBaseDialog.getDialog() == null || !mBaseDialog.getDialog().isShowing()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(mBaseDialog, null);
                    ft.commitAllowingStateLoss();
                }
            }
            mBaseDialog.setCancelable(false);
        }
    }

    @Override
    public void onFinishApi() {
        mDialog.removeLoadingIndicator();
    }

    @Override
    public void onNextApi(String api, Object data) {
        mDialog.removeLoadingIndicator();
        if ("fin_reg".equals(api)) {
            // The returned value becomes the fingerprint key that onLogin reads; String.valueOf
            // stores a null result as the text "null".
            mLocal.saveData("briswell_com_my_droom_shared_preference_fingerprint_key", String.valueOf(data));
        }
        // Successful fingerprint registration or login closes the activity; other API names, such
        // as the certificate or timestamp calls, only clear the indicator.
        if ("fin_reg".equals(api) || "fin_login".equals(api)) {
            finish();
        }
    }

    @Override
    public void onErrorApi(String api, Object data) {
        mDialog.removeLoadingIndicator();
        // Usage code 0 marks this as an error dialog for onSimpleDialogNegativeClick; no cancel
        // text is given.
        showDiaglogFragment(0, null, String.valueOf(data), getString(R.string.ok_action), null);
    }

    /**
     * On API 23 and later, requests the whole list from Utils.getSettingPermissions when any one
     * permission is missing, and returns true. Otherwise, and always on older versions, returns
     * false without asking. The answer arrives in onRequestPermissionsResult under the given code.
     */
    private boolean activityRequestPermissions(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = Utils.getSettingPermissions(this);
            boolean permissionMissing = false;
            for (String permission : permissions) {
                if (!Utils.hasSelfPermission(this, permission)) {
                    permissionMissing = true;
                    break;
                }
            }
            if (permissionMissing) {
                requestPermissions(
                        permissions.toArray(new String[0]),
                        requestCode);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDismissNotificationSetting() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onSimpleDialogNegativeClick(BaseDialogFragment baseDialogFragment) {
        // Only dialogs with usage code 0, the error dialogs from onErrorApi, are dismissed,
        // through the stored mBaseDialog.
        if (baseDialogFragment.getUsageCode() == 0) {
            mBaseDialog.dismiss();
        }
    }

    @Override
    public void onSimpleDialogCancel(BaseDialogFragment baseDialogFragment) {

    }

    @Override
    public void onSimpleDialogPositiveClick(BaseDialogFragment baseDialogFragment) {

    }
}
