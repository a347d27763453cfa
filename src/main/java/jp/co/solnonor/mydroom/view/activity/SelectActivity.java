/*
 * Offers two choices: one opens the configured web root in an external browser, and the other
 * starts WebNyukyouActivity and closes this screen. Each resume asks LoginPresenter for the latest
 * app version. onNextApi compares that version with the installed one and, when the store version
 * is newer, shows a prompt that cannot be cancelled and opens the store listing. A failure of the
 * version call shows one error dialog at a time, tracked in mDialog and cleared by the dialog
 * callbacks.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import java.math.BigInteger;

import jp.co.solnonor.android.api.DaiwaAPI;
import jp.co.solnonor.android.common.Config;
import jp.co.solnonor.android.databinding.ActivitySelectBinding;
import jp.co.solnonor.android.util.AppVersionUtil;
import jp.co.solnonor.mydroom.common.BaseDialogFragment;
import jp.co.solnonor.mydroom.common.MyDroomDialog;
import jp.co.solnonor.mydroom.model.LoginModel;
import jp.co.solnonor.mydroom.presenter.LoginPresenter;
import jp.co.solnonor.mydroom.view.custom.BaseView;
import jp.solnonor.droomapp.R;

public class SelectActivity extends BaseActivity implements BaseView, BaseDialogFragment.Listener {

    private MyDroomDialog mMyDroomDialog;
    private LoginPresenter mLoginPresenter;
    /**
     * Error dialog now shown, or null; showDiaglogFragment opens a new one only while this is
     * null.
     */
    private BaseDialogFragment mDialog;
    private ActivitySelectBinding mActivitySelectBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivitySelectBinding = DataBindingUtil.setContentView(this, R.layout.activity_select);
        mMyDroomDialog = new MyDroomDialog(this);
        mLoginPresenter = new LoginPresenter(this);
        mActivitySelectBinding.linearLayoutDroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onPause removes the indicator again once another screen comes to the front.
                mMyDroomDialog.addLoadingIndicator();
                openBrowserUrl(Config.URL_WEB_ROOT);
            }
        });
        mActivitySelectBinding.linearLayoutResidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDroomDialog.addLoadingIndicator();
                Intent intentOther = new Intent(SelectActivity.this, WebNyukyouActivity.class);
                intentOther.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intentOther);
                // Finishing here takes this screen off the back stack, so back from the next
                // screen does not return to it.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        if (mLoginPresenter == null) {
            mLoginPresenter = new LoginPresenter(this);
        }
        // Runs on every resume, so the check repeats when the user comes back from the browser or
        // the store.
        mLoginPresenter.getLatestVersion(new LoginModel());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DaiwaAPI.getService().clean();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMyDroomDialog.removeLoadingIndicator();
    }

    @Override
    public void onStartApi() {
        mMyDroomDialog.addLoadingIndicator();

    }

    @Override
    public void onNextApi(String apiName, Object data) {
        mMyDroomDialog.removeLoadingIndicator();
        // A reply with no version means no comparison and no prompt.
        if (data == null) {
            return;
        }
        String latestVersion = (String) data;
        String strVerionName = AppVersionUtil.getAppVersion(this);
        // Comparison is part by part as numbers: latest "10.0" against installed "9.5" gives a
        // positive result and shows the prompt. Equal versions give 0.
        int check = compareVersions(latestVersion, strVerionName);
        // String.compareTo on text parts can return values above 1, and this test treats those as
        // newer too.
        if (check >= 1) {
            showUpdateVersionDialog();
        }
    }

    /**
     * Compares dotted versions part by part, as numbers where both parts are digits and as text
     * otherwise; a missing part counts as "0".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            // BigInteger keeps long digit runs from overflowing. Example: "2" against "2.0.1" pads
            // to 0 vs 0, then 0 vs 1, and gives -1; "1.0b" against "1.0a" compares "0b" and "0a"
            // as text and gives 1.
            int c = p.matches("\\d+") && q.matches("\\d+") ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void onErrorApi(String apiName, Object errorMessage) {
        mMyDroomDialog.removeLoadingIndicator();
        // A closing activity gets no dialog.
        if (isFinishing()) {
            return;
        }
        // Only failures of the version call produce a dialog, and one fixed message text is
        // skipped.
        if ("getLatestVersion".equalsIgnoreCase(apiName)
                && !String.valueOf(errorMessage).equalsIgnoreCase(
                "\u30d1\u30fc\u30b9\u4e0d\u53ef\u80fd\u306a\u30ea\u30af\u30a8\u30b9\u30c8\u30dc\u30c7\u30a3\u304c\u6765\u305f\u5834\u5408\u306b\u5fdc\u7b54")) {
            // Usage code 4 lets onSimpleDialogNegativeClick dismiss this dialog.
            showDiaglogFragment(4,
                    null,
                    String.valueOf(errorMessage),
                    getString(R.string.ok_action),
                    null);
        }
    }

    private void openBrowserUrl(String url) {
        Intent web = new Intent(Intent.ACTION_VIEW);
        web.setData(Uri.parse(url));
        web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(web);
    }

    private void showUpdateVersionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.msg_need_update_latest_version);
        // The prompt cannot be cancelled and has only a positive button, so it closes only by
        // going on to the store.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.ok_action),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = null;
                        String packageName = getPackageName();
                        try {
                            // Store app link first, with the web link used only if no app opens
                            // the first one.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id" + "=" + packageName));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            // The fallback reuses the same intent and flags and swaps only the
                            // data.
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id" + "=" + packageName));
                            startActivity(intent);
                        }
                    }
                });
        alertDialogBuilder.show();
    }


    private void showDiaglogFragment(int requestCode, String title, String message, String ok, String cancel) {
        // While an error dialog is tracked, further errors are dropped, so at most one shows at a
        // time.
        if (mDialog == null) {
            mDialog = BaseDialogFragment.newInstance(requestCode, title, message, ok, cancel);
            if (mDialog.getDialog() == null || !mDialog.getDialog().isShowing()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager != null) {
                    mDialog.show(fragmentManager, null);
                }
            }
            mDialog.setCancelable(false);
        }
    }

    @Override
    public void onSimpleDialogNegativeClick(BaseDialogFragment baseDialogFragment) {
        // Clearing the field lets the next error show a new dialog; only usage code 4 is dismissed
        // here.
        if (baseDialogFragment != null) {
            mDialog = null;
        }
        if (baseDialogFragment.getUsageCode() == 4) {
            baseDialogFragment.dismiss();
        }
    }

    @Override
    public void onSimpleDialogCancel(BaseDialogFragment baseDialogFragment) {

    }

    @Override
    public void onSimpleDialogPositiveClick(BaseDialogFragment baseDialogFragment) {
        // Dismisses whichever dialog was clicked and clears the field so a later error can show
        // again.
        if (baseDialogFragment != null) {
            baseDialogFragment.dismiss();
            mDialog = null;
        }
    }
}
