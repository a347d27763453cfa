/*
 * Base screen that creates a LoginPresenter, passing itself, in onCreate and implements the
 * BaseView API callbacks. onNextApi and onErrorApi only write a debug log, and onStartApi and
 * onFinishApi do nothing. The lifecycle overrides add nothing beyond calling super.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.solnonor.mydroom.presenter.LoginPresenter;
import jp.co.solnonor.mydroom.view.custom.BaseView;

public class BaseActivity extends AppCompatActivity implements BaseView {
    private static final String TAG = "BaseActivity";

    private LoginPresenter mLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created once per instance and kept for the activity's lifetime; nothing
        // else in this class calls it.
        if (mLoginPresenter == null) {
            mLoginPresenter = new LoginPresenter(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onStartApi() {

    }

    @Override
    public void onNextApi(String url, Object data) {
        Log.d(TAG, "Action - onNextApi()");
    }

    @Override
    public void onFinishApi() {
    }

    @Override
    public void onErrorApi(String url, Object data) {
        Log.d(TAG, "Action - onErrorApi()");
    }
}
