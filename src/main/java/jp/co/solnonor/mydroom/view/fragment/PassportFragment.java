/*
 * Shows the certificate photo screen for both the login and the registration flow; the flow is
 * chosen by a passport type string read from the arguments. Taps on the photo, back and link
 * controls, and on a clickable span in the camera comment, are forwarded to the host activity
 * through OnFragmentInteractionListener. On resume, if an image path is stored in
 * SharedPreference, it shows that file with Picasso and then calls the host's onLogin or
 * onRegister with Screen.PASSPORT, depending on the type. Taking a photo clears the stored path
 * first, so only a newly saved image triggers this on the next resume.
 */
package jp.co.solnonor.mydroom.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import jp.co.solnonor.android.databinding.FragmentCertificateBinding;
import jp.co.solnonor.mydroom.common.Screen;
import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.solnonor.droomapp.R;

public class PassportFragment extends Fragment implements View.OnClickListener {

	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";

	private static final String ARG_PARAM2 = "param2";

	/**
	 * The names are compared as strings with the argument; a value matching neither leaves the
	 * back-button text at its layout default and skips onLogin and onRegister in onResume.
	 */
	public enum PASSPORT_TYPE {
		LOGIN,
		REGISTER
	}

	private String mParam1;
	private String mParam2;

	private FragmentCertificateBinding mCertificateBinding;

	private SharedPreference mLocal;

	private String mPassportType;

	/**
	 * @param param1
	 *            Parameter 1.
	 * @param param2
	 *            Parameter 2.
	 * @return A new instance of fragment PassportFragment.
	 */
	public static PassportFragment newInstance(String param1, String param2) {
		PassportFragment fragment = new PassportFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	public PassportFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The type comes from its own argument key, not from the param1 and param2 that
			// newInstance sets; if the key is missing, getString returns null.
			mPassportType = getArguments().getString("briswell_com_my_droom_shared_preference_passport_type");
		}
		mLocal = SharedPreference.getInstance(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Defines the xml file for the fragment
		mCertificateBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_certificate, container, false);
		// Return the root view
		return mCertificateBinding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mCertificateBinding.buttonTakePhoto.setOnClickListener(this);
		mCertificateBinding.mButtonPassportBack.setOnClickListener(this);
		mCertificateBinding.textViewLinkPassport.setOnClickListener(this);
		// The store is fetched here as well as in onCreate; onResume and onClick use it.
		mLocal = SharedPreference.getInstance(getActivity());

		// Set link comment
		SpannableString spanCameraComment = new SpannableString(getResources().getText(R.string.app_lin_02_camera_comment));
		ClickableSpan clickableSpanCamera = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The span's tap is forwarded with the comment TextView as the view, so the host
				// can tell it apart from the other controls.
				mListener.onFragmentInteraction(mCertificateBinding.textViewLinCameraComment);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// No underline plus the blue_link colour make the span look like a link.
				ds.setUnderlineText(false);
				ds.setColor(ContextCompat.getColor(getActivity(), R.color.blue_link));
			}
		};
		// Characters 48 to 50 of the string resource become clickable; the text must be at least
		// 51 characters long, or setSpan throws IndexOutOfBoundsException.
		spanCameraComment.setSpan(clickableSpanCamera, 48, 51, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is what sends taps to the ClickableSpan; the transparent highlight
		// hides the pressed-state background.
		mCertificateBinding.textViewLinCameraComment.setMovementMethod(LinkMovementMethod.getInstance());
		mCertificateBinding.textViewLinCameraComment.setHighlightColor(Color.TRANSPARENT);
		mCertificateBinding.textViewLinCameraComment.setText(spanCameraComment);

		if (PASSPORT_TYPE.LOGIN.name().equals(mPassportType)) {
			mCertificateBinding.mButtonPassportBack.setText(getResources().getText(R.string.app_lin_02_back));

		} else if (PASSPORT_TYPE.REGISTER.name().equals(mPassportType)) {
			mCertificateBinding.mButtonPassportBack.setText(getResources().getText(R.string.turn_back_register_button));
		}
	}

	private void ShowExif(ExifInterface exif) {
	}

	private String getTagString(String tag, ExifInterface exif){
		// Builds one "tag : value" line; getAttribute returns null for a missing tag, which prints
		// as "null".
		return(tag + " : " + exif.getAttribute(tag) + "\n");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("PassportFragment", "onResume");
		// The path is written elsewhere after a capture; an empty or missing path leaves the image
		// as onClick set it.
		String filepath = mLocal.getData("briswell_com_my_droom_shared_preference_image");
		if (!TextUtils.isEmpty(filepath)) {
			mCertificateBinding.imageViewCertificate.setVisibility(View.VISIBLE);
			ExifInterface exif = null;
			// An unreadable file only prints the stack trace; exif stays null and the image is
			// still loaded.
			try {
				exif = new ExifInterface(filepath);
			} catch (IOException e) {
				e.printStackTrace();
			}

			ShowExif(exif);

			String finalPath = "file://" + filepath;
			Picasso.with(getActivity()).load(finalPath).into(mCertificateBinding.imageViewCertificate);
			// The host is notified on every resume while a path is stored, not only the first;
			// onAttach set the listener before any resume.
			if (PASSPORT_TYPE.LOGIN.name().equals(mPassportType)) {
				mListener.onLogin(Screen.PASSPORT);

			} else if (PASSPORT_TYPE.REGISTER.name().equals(mPassportType)) {
				mListener.onRegister(Screen.PASSPORT);
			}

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

		void onRegister(Screen screen);

		void onLogin(Screen screen);
	}

	private OnFragmentInteractionListener mListener;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.buttonTakePhoto:
			if (mListener != null) {
				// Clearing the stored path before handing over to the host means the next onResume
				// shows an image and notifies the host only if a new path has been saved.
				mLocal.removeData("briswell_com_my_droom_shared_preference_image");
				mCertificateBinding.imageViewCertificate.setVisibility(View.GONE);
				mListener.onFragmentInteraction(mCertificateBinding.buttonTakePhoto);
			}
			break;

		case R.id.mButtonPassportBack:
			if (mListener != null) {
				mListener.onFragmentInteraction(mCertificateBinding.mButtonPassportBack);
			}
			break;

		case R.id.textViewLinkPassport:
			if (mListener != null) {
				mListener.onFragmentInteraction(mCertificateBinding.textViewLinkPassport);
			}
			break;

		default:
			break;
		}

	}
}
