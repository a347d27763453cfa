/*
 * Shows and animates a loading indicator for one activity. showLoadingIndicator inflates
 * loading_indicator_layout into the activity's content view or into a given ViewGroup. A
 * main-looper Handler then swaps the image through twelve frames every 200 ms until
 * hideLoadingIndicator sets the stop flag, cancels pending posts and removes the view. mParentView
 * records which parent was used so lookup and removal go to the same place, and mIsLoading tells
 * callers whether an indicator is up.
 */
package jp.co.solnonor.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.ImageView;

import jp.co.solnonor.android.R;

public class BaseInnerClass {
	private static final String LOADING_INDICATOR_NAME = "mk_loading_indicator";

	private Context mContext;
	private ViewGroup mParentView;
	private int mCurrentLoadingFrame = 0;
	private Runnable mLoadingRunnable;
	private boolean mStopLoadingIndicator = true;
	private boolean mIsLoading = false;
	/**
	 * Bound to the main looper, so frame updates run on the UI thread whichever thread started
	 * them.
	 */
	private final Handler mLoadingHandler = new Handler(Looper.getMainLooper());

	/**
	 * The context must be an Activity, since every other method casts it to one.
	 */
	public BaseInnerClass(Context c) {
		this.mContext = c;
	}

	/**
	 * True only when the activity is not finishing, not changing configuration and not destroyed.
	 */
	public boolean iAmStillAlive() {
		boolean iAmStillAlive = false;

		if (!isFinishing() && !isChangingConfigurations()) {
			if (!isDestroyed()) {
				iAmStillAlive = true;
			}
		}

		return iAmStillAlive;
	}

	/**
	 * Cancels only the pending frame task; the view and the flags are left as they are.
	 */
	public void removeTaskIndicator() {
		if (mLoadingRunnable != null) {
			mLoadingHandler.removeCallbacks(mLoadingRunnable);
		}
	}

	public boolean isInLoadingProgress() {
		return mIsLoading;
	}

	public void showLoadingIndicator() {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If an indicator is already present nothing happens, so at most one is added to
				// the content view.
				if (findLoadingIndicator() == null) {
					final ViewGroup parentView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
					final LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
					inflater.inflate(R.layout.loading_indicator_layout, parentView, true);

					final ImageView imageView = (ImageView) parentView.findViewById(R.id.mk_loading_indicator);
					if (imageView != null) {
						// mIsLoading is set only when the inflated layout really contains the
						// image view.
						mIsLoading = true;
						mLoadingRunnable = new Runnable() {
							@Override
							public void run() {
								if (mStopLoadingIndicator) {
									return;
								} else {
									imageView.setImageResource(getLoadingFrameImage());
									mLoadingHandler.postDelayed(this, 200);
								}
							}
						};
						// The stop flag must be cleared before the first post, or the runnable
						// would return on its first run; the first frame appears after 200 ms.
						mStopLoadingIndicator = false;
						mLoadingHandler.postDelayed(mLoadingRunnable, 200);
					}
				}
			}
		});
	}

	/**
	 * Unlike the no-argument version, this runs on the calling thread and remembers the parent, so
	 * findLoadingIndicator and hideLoadingIndicator use it until the indicator is hidden.
	 */
	public void showLoadingIndicator(final ViewGroup parentViewGroup) {
		mParentView = parentViewGroup;
		boolean isExists = findLoadingIndicator() != null;
		if (!isExists) {
			final LayoutInflater inflater = ((Activity) mParentView.getContext()).getLayoutInflater();
			inflater.inflate(R.layout.loading_indicator_layout, mParentView, true);

			final ImageView imageView = (ImageView) mParentView.findViewById(R.id.mk_loading_indicator);
			if (imageView != null) {
				mIsLoading = true;
				mLoadingRunnable = new Runnable() {
					@Override
					public void run() {
						if (mStopLoadingIndicator) {
							return;
						} else {
							imageView.setImageResource(getLoadingFrameImage());
							mLoadingHandler.postDelayed(this, 200);
						}
					}
				};
				mStopLoadingIndicator = false;
				mLoadingHandler.postDelayed(mLoadingRunnable, 200);
			}
		}
	}

	public void hideLoadingIndicator() {
		// Ends the frame animation, so the runnable no longer holds the activity and its view.
		mStopLoadingIndicator = true;
		removeTaskIndicator();
		final ImageView imageView = findLoadingIndicator();
		if (imageView != null) {
			mIsLoading = false;
			// A null mParentView means the indicator sits in the content view, so it is removed
			// from its own parent. Otherwise it is removed from the given parent, and mParentView
			// is cleared so later lookups go back to the content view.
			if (mParentView == null) {
				((ViewManager) imageView.getParent()).removeView(imageView);
			} else {
				mParentView.removeView(imageView);
				mParentView = null;
			}
		}
	}

	private ImageView findLoadingIndicator()
	{
		ImageView imageView = null;

		if (mParentView == null) {
			// The view id is resolved by resource name at runtime rather than through R.
			imageView = (ImageView) ((Activity) mContext).findViewById(mContext.getResources().getIdentifier(LOADING_INDICATOR_NAME, "id", mContext.getPackageName()));
		} else {
			imageView = (ImageView) mParentView.findViewById(R.id.mk_loading_indicator);
		}

		return imageView;
	}

	/**
	 * Returns the next frame and advances the counter, which wraps after 11: at 11 it returns
	 * loading12 and resets to 0. The counter therefore stays in 0–11, and the default branch would
	 * only match a value outside that range.
	 */
	private int getLoadingFrameImage() {
		int returnId;
		switch(mCurrentLoadingFrame) {
			case 0: {
				returnId = R.drawable.loading01;
				break;
			}
			case 1: {
				returnId = R.drawable.loading02;
				break;
			}
			case 2: {
				returnId = R.drawable.loading03;
				break;
			}
			case 3: {
				returnId = R.drawable.loading04;
				break;
			}
			case 4: {
				returnId = R.drawable.loading05;
				break;
			}
			case 5: {
				returnId = R.drawable.loading06;
				break;
			}
			case 6: {
				returnId = R.drawable.loading07;
				break;
			}
			case 7: {
				returnId = R.drawable.loading08;
				break;
			}
			case 8: {
				returnId = R.drawable.loading09;
				break;
			}
			case 9: {
				returnId = R.drawable.loading10;
				break;
			}
			case 10: {
				returnId = R.drawable.loading11;
				break;
			}
			case 11: {
				returnId = R.drawable.loading12;
				break;
			}
			default: {
				returnId = R.drawable.loading01;
				break;
			}
		}

		mCurrentLoadingFrame++;
		if (mCurrentLoadingFrame > 11) {
			mCurrentLoadingFrame = 0;
		}

		return returnId;
	}

	private boolean isDestroyed()
	{
		return ((Activity)mContext).isDestroyed();
	}

	private boolean isFinishing()
	{
		return ((Activity)mContext).isFinishing();
	}

	private boolean isChangingConfigurations()
	{
		return ((Activity)mContext).isChangingConfigurations();
	}

}
