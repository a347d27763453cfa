/*
 * Shows either a web page or a bundled notice image inside a dialog whose width comes from the
 * arguments. newInstance packs the URL, width and height into the arguments, and onCreate copies
 * them into fields. onViewCreated sets up the WebView and picks the image or the page by the URL,
 * while onStart applies the width to the dialog window. The close button dismisses the dialog.
 */
package jp.co.solnonor.mydroom.view.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import jp.co.solnonor.android.databinding.FragmentMyDroomDialogBinding;
import jp.solnonor.droomapp.R;

public class MyDroomDialogFragment extends DialogFragment {

	private final String TAG = "MyDroomDialogFragment";

	private FragmentMyDroomDialogBinding mMyDroomDialogBinding;

	private int mWidth;

	private int mHeight;

	private String mUrl;

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the dialog starts, after onCreate has read mWidth (0 if there were no
		// arguments); only the width is set, and the transparent window background leaves the
		// layout's own background as the visible edge.
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.width = mWidth;
		window.setAttributes(windowParams);
		window.setBackgroundDrawableResource(android.R.color.transparent);
	}

	/**
	 * onViewCreated calls mUrl.contains, so the fragment must be created through this method;
	 * without these arguments mUrl is null and a NullPointerException is thrown there.
	 */
	public static MyDroomDialogFragment newInstance(String url, int width, int height) {
		MyDroomDialogFragment fragment = new MyDroomDialogFragment();
		Bundle args = new Bundle();
		args.putString("briswell_com_my_droom_shared_preference_webview", url);
		args.putInt("briswell_com_my_droom_shared_preference_webview_width", width);
		args.putInt("briswell_com_my_droom_shared_preference_webview_height", height);
		fragment.setArguments(args);
		return fragment;
	}

	public MyDroomDialogFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mUrl = getArguments().getString("briswell_com_my_droom_shared_preference_webview");
			mWidth =  getArguments().getInt("briswell_com_my_droom_shared_preference_webview_width");
			mHeight =  getArguments().getInt("briswell_com_my_droom_shared_preference_webview_height");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Defines the xml file for the fragment
		mMyDroomDialogBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_my_droom_dialog, container, false);
		return mMyDroomDialogBinding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Dismiss the dialog when the user touches outside of it
		getDialog().setCanceledOnTouchOutside(true);
		// Remove dialog title
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// JavaScript and DOM storage are turned on for loaded pages; the wide viewport plus
		// overview mode scale a wide page down to fit the dialog width.
		mMyDroomDialogBinding.webViewMydroom.getSettings().setJavaScriptEnabled(true);
		mMyDroomDialogBinding.webViewMydroom.getSettings().setDomStorageEnabled(true);
		mMyDroomDialogBinding.webViewMydroom.setWebChromeClient(new WebChromeClient());
		mMyDroomDialogBinding.webViewMydroom.getSettings().setLoadWithOverviewMode(true);
		mMyDroomDialogBinding.webViewMydroom.getSettings().setDisplayZoomControls(true);
		mMyDroomDialogBinding.webViewMydroom.getSettings().setDomStorageEnabled(true);
		mMyDroomDialogBinding.webViewMydroom.getSettings().setUseWideViewPort(true);

		// Setting any WebViewClient keeps link navigation inside this WebView rather than handing
		// it to another app; both overrides are empty.
		mMyDroomDialogBinding.webViewMydroom.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}
		});

		// The notice image is shown as a bundled drawable instead of being loaded in the web view.
		if (mUrl.contains("file:///android_res/drawable/icon_login_notice.png")) {
			// Picasso loads the drawable by resource id; the WebView is hidden and the container
			// made transparent so that only the image shows.
			Picasso.with(getActivity()).load(R.drawable.icon_login_notice).into(mMyDroomDialogBinding.imageViewPassport);
			mMyDroomDialogBinding.webViewMydroom.setVisibility(View.GONE);
			mMyDroomDialogBinding.linearLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		} else {
			// Any other URL, including other file: URLs, goes to the WebView, because the check
			// above is a substring match.
			mMyDroomDialogBinding.webViewMydroom.loadUrl(mUrl);
			mMyDroomDialogBinding.webViewMydroom.setVisibility(View.VISIBLE);
			mMyDroomDialogBinding.linearLayout.setVisibility(View.VISIBLE);
		}
		mMyDroomDialogBinding.buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}
}
