/*
 * Shows the ID and password login screen, prefills the last saved ID from SharedPreference, and
 * passes button taps to the host activity through OnFragmentInteractionListener. The ID-login
 * button checks both fields, stores the ID in preferences and hands a JSON body to LoginPresenter.
 * The presenter reports back through the BaseView callbacks: onStartApi shows a loading indicator,
 * and onNextApi, onErrorApi and onFinishApi remove it. A non-null result is saved as JSON and
 * reported to the host as true, a null result as false, and a login error shows a popup with the
 * error text. onAttach sets the listener that onClick and onNextApi call directly.
 */
package jp.co.solnonor.mydroom.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import jp.co.solnonor.android.databinding.FragmentLoginBinding;
import jp.co.solnonor.mydroom.common.MyDroomDialog;
import jp.co.solnonor.mydroom.common.PopUpDlg;
import jp.co.solnonor.mydroom.common.Screen;
import jp.co.solnonor.mydroom.model.LoginModel;
import jp.co.solnonor.mydroom.presenter.LoginPresenter;
import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.co.solnonor.mydroom.utils.Utils;
import jp.co.solnonor.mydroom.view.custom.BaseView;
import jp.co.solnonor.mydroom.view.custom.CustomDialog;
import jp.solnonor.droomapp.R;

public class LoginFragment extends Fragment implements View.OnClickListener, BaseView {

	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	public final String TAG = LoginFragment.class.getName();

	/**
	 * Preference store used by the prefill, the login click and error handling; if getInstance
	 * returns null, onViewCreated stops before the prefill.
	 */
	private SharedPreference mLocal;

	private FragmentLoginBinding mLoginBinding;

	// Progress Dialog object
	private MyDroomDialog mDialog;

	/**
	 * Passed to the presenter as the request model, then replaced by whatever result onNextApi
	 * receives.
	 */
	private LoginModel mLoginModel;

	private PopUpDlg mConfirDlg;

	private LoginPresenter mLoginPresenter;

	private OnFragmentInteractionListener mListener;

	/**
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment LoginFragment.
	 */
	public static LoginFragment newInstance(String param1, String param2) {
		LoginFragment fragment = new LoginFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public LoginFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mLoginBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
		return mLoginBinding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The presenter gets this fragment as its BaseView, so API progress and results come back
		// through onStartApi, onNextApi, onErrorApi and onFinishApi below.
		mLoginPresenter = new LoginPresenter(this);
		mLoginBinding.mButtonLoginId.setOnClickListener(this);
		mLoginBinding.mButtonRegister.setOnClickListener(this);
		mLoginBinding.mButtonFingerprint.setOnClickListener(this);
		mLoginBinding.textViewLinkId.setOnClickListener(this);

		mDialog = new MyDroomDialog(getActivity());

		mLocal = SharedPreference.getInstance(getActivity());
		mLoginModel = new LoginModel();

		// Without a preference store there is no saved account to prefill.
		if (mLocal == null) {
			return;
		}

		// Prefill the saved account ID
		String data = mLocal.getData("briswell_com_my_droom_shared_preference_account");
		if(data == null) {
			return;
		}

		// The saved value has the form "<id>, " (see onClick), so split gives two parts, e.g.
		// "abc, " gives ["abc", " "]; an ID containing a comma yields more parts and is not
		// prefilled.
		String[] account = data.split(",");
		if (account.length == 2) {
			mLoginBinding.mEditTextID.setText(account[0]);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener; otherwise attaching fails at once with a
		// RuntimeException instead of at the first click.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * This interface must be implemented by activities that contain this fragment to allow an interaction in this fragment to be communicated to the activity.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(View v);

		void onFragmentInteractionNativeLogin(boolean result);

		void onDismissNotificationSetting();
	}

	private CustomDialog customDialog;
	private boolean isOpeningAlertNotification;

	private void showAlertNotification() {
		// The flag stops a second call from opening another dialog while one is showing; both
		// callbacks clear it after dismissing.
		if (isOpeningAlertNotification) {
			return;
		}
		isOpeningAlertNotification = true;
		customDialog = new CustomDialog(getContext(), false, null);
		customDialog.delegate = new CustomDialog.CustomDialogCallback() {
			@Override
			public void okCallback() {
				Utils.openSettingNotification(getActivity());
				customDialog.dismiss();
				isOpeningAlertNotification = false;
			}

			@Override
			public void cancelCallback() {
				customDialog.dismiss();
				isOpeningAlertNotification = false;
				// Only cancel notifies the host; OK opens the system notification settings
				// instead.
				if (mListener != null) {
					mListener.onDismissNotificationSetting();
				}
			}
		};
		customDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every tap, including taps that the switch ignores.
		Utils.hideSoftKeyboard(getActivity());
		switch (v.getId()) {
		case R.id.mButtonFingerprint:
			mListener.onFragmentInteraction(mLoginBinding.mButtonFingerprint);
			break;

		case R.id.mButtonRegister:
			mListener.onFragmentInteraction(mLoginBinding.mButtonRegister);
			break;

		case R.id.mButtonLoginId:
			String tEmail = mLoginBinding.mEditTextID.getText().toString();
			String tPass = mLoginBinding.mEditTextPassword.getText().toString();
			// If either field is empty, the toast is shown and nothing is written to preferences
			// or sent.
			if(TextUtils.isEmpty(tEmail) || TextUtils.isEmpty(tPass)) {
				Toast.makeText(getActivity(), "please input ID or password", Toast.LENGTH_LONG).show();
				return;
			}
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("screen_name", tEmail);
			jsonObject.addProperty("password", tPass);
			jsonObject.addProperty("remember_me", true);
			// A temporary store which is used to auto LOGIN (the ID only: auto login then sends password_hash).
			mLocal.saveData("account_to_auto_login",  tEmail);
			// The login flag is stored as the string "true" before the request goes out, so it
			// stays set even when the request later fails.
			mLocal.saveData("briswell_com_my_droom_shared_preference_login", String.valueOf(true));
			// Put the account to SharedPreference, without the password
			mLocal.saveData("briswell_com_my_droom_shared_preference_account", tEmail + ", ");
			// The tag "login" is what onErrorApi matches to decide whether to show the error popup
			// and rewrite the saved account.
			mLoginPresenter.login("login", mLoginModel, jsonObject, Screen.LOGINID);
			break;

		case R.id.textViewLinkId:
			mListener.onFragmentInteraction(mLoginBinding.textViewLinkId);
			break;

		default:
			break;
		}
	}

	@Override
	public void onStartApi() {
		mDialog.addLoadingIndicator();
	}

	@Override
	public void onNextApi(String api, Object data) {
		Log.e(TAG, "api :" + api);
		mDialog.removeLoadingIndicator();
		// The cast expects the presenter to deliver a LoginModel or null; null is reported to the
		// host as a failed login.
		mLoginModel = (LoginModel) data;
		if(mLoginModel != null) {
			// The whole result is stored as Gson JSON under the user key before the host is told,
			// so it is available when the host handles true.
			mLocal.saveData("briswell_com_my_droom_shared_preference_user", new Gson().toJson(mLoginModel));
			mListener.onFragmentInteractionNativeLogin(true);
		} else {
			mListener.onFragmentInteractionNativeLogin(false);
		}
	}

	@Override
	public void onErrorApi(String api, Object data) {
		mDialog.removeLoadingIndicator();

		// Errors from any other api tag only remove the loading indicator.
		if("login".equals(api)) {
			mConfirDlg = new PopUpDlg(getActivity(), true);
			// The message is String.valueOf(data), so a null error shows the text "null"; the
			// first listener does nothing and the second dismisses the dialog.
			mConfirDlg.show(null, String.valueOf(data), getString(R.string.ok_action), null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(dialog != null) {
								dialog.dismiss();
							}
						}
					});
			String savedAccount = mLocal.getData("briswell_com_my_droom_shared_preference_account");
			if(savedAccount != null) {
				// A two-part value is written back as "<id>, ", which keeps the ID for the next
				// prefill.
				String[] account = savedAccount.split(",");
				if (account.length == 2) {
					// Remove password
					mLocal.saveData("briswell_com_my_droom_shared_preference_account", account[0] + ", ");
				}
			}
		}
	}


	@Override
	public void onFinishApi() {
		mDialog.removeLoadingIndicator();
	}
}
