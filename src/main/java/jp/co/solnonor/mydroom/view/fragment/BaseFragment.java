/*
 * Shows a single popup asking the user to allow notifications, using CustomDialog. A public flag
 * is set when the popup is built and cleared only by one of its two buttons, so calls while it is
 * open are ignored. OK opens the notification settings. Cancel tells the host, when the hosting
 * context implements the listener interface; otherwise nothing further happens.
 */
package jp.co.solnonor.mydroom.view.fragment;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import jp.co.solnonor.mydroom.utils.Utils;
import jp.co.solnonor.mydroom.view.custom.CustomDialog;

/**
 * BaseFragment
 */
public class BaseFragment extends Fragment {
    /**
     * 通知許可のアラートを表示中かどうか判定
     */
    public boolean isOpeningAlertNotification = false;

    /**
     * 通知を許可するかどうかのポップアップ
     */
    public CustomDialog alertNotificationDialog;

    /**
     * 各イベントリスナー
     */
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    /**
     * 通知の許可を求めるアラートを表示
     */
    public void showAlertNotification() {
        if (isOpeningAlertNotification) {
            return;
        }
        isOpeningAlertNotification = true;
        // Passing false for cancelable means back presses and outside taps do not close the popup,
        // so only the two buttons end it and reset the flag.
        alertNotificationDialog = new CustomDialog(getContext(), false, null);
        alertNotificationDialog.delegate = new CustomDialog.CustomDialogCallback() {
            @Override
            public void okCallback() {
                Utils.openSettingNotification(getActivity());
                alertNotificationDialog.dismiss();
                isOpeningAlertNotification = false;
            }

            @Override
            public void cancelCallback() {
                alertNotificationDialog.dismiss();
                isOpeningAlertNotification = false;

                // mListener stays null when the host does not implement the interface, because
                // onAttach assigns it only in that case.
                if (mListener != null) {
                    mListener.onDismissNotificationSetting();
                }
            }
        };
        alertNotificationDialog.show();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(View view);

        // 通知設定のアラートをキャンセルした時
        void onDismissNotificationSetting();

        // ネイティブアプリのログイン遷移
        void onFragmentInteractionNativeLogin(boolean isShowNavigationBar);
    }
}
