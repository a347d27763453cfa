/*
 * Base screen for the app's activities: onCreate sets up a shared frame with a toolbar, a
 * right-hand navigation drawer and a content area that subclasses fill through setViewContent. The
 * lifecycle callbacks tie together three pieces of state. The session manager is read in onResume
 * and used by the drawer's login item. Optional app indexing is enabled by setAppIndexingData,
 * started in onStart and ended in onStop. A loading indicator owned by BaseInnerClass is shown and
 * hidden by the API callbacks onRequest, onFinish and onFailure. Helpers start other activities,
 * show alert dialogs and parse numbers with a fallback.
 */
package jp.co.solnonor.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import jp.co.solnonor.android.R;
import jp.co.solnonor.android.api.ApiResponseCallback;
import jp.co.solnonor.android.common.Config;
import jp.co.solnonor.android.util.DaiwaConverter;
import jp.co.solnonor.android.util.IGenericEventListener;
import jp.co.solnonor.android.util.SessionManager;

/**
 * 画面の基底クラス
 */
public class BaseActivity extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener, ApiResponseCallback, DaiwaConverter
{

	/**
	 * 画面の要素定義
	 */
	protected static final int ERROR_DIALOG = 0;
	protected static final int INFO_DIALOG = 1;

	private LayoutInflater mLayoutInflater;

	/**
	 * Set only by setAppIndexingData and cleared on every onPause, so onStart starts indexing only
	 * if a subclass has set the data again since the last pause.
	 */
	private boolean mDoIndexing;
	private String mTitle;
	private String mDescription;
	private Uri mUrl;
	private GoogleApiClient mClient;

	private LinearLayout mLayoutRootApp;
	protected View mView;

	protected DrawerLayout mDrawer;
	protected NavigationView mNavigationView;
	protected Toolbar mToolbar;
	protected LinearLayout mBtnMenu;
	protected LinearLayout mBtnBack;
	protected LinearLayout mBtnPlus;
	protected ViewGroup mRootView;

	private SessionManager mSessionManager;
	/**
	 * Built during field initialisation with this activity as its context; BaseInnerClass casts
	 * that context to Activity everywhere, so it must stay an activity.
	 */
	private BaseInnerClass mBaseInnerClass = new BaseInnerClass(this);

	/**
	 * 画面を開く
	 * @param savedInstanceState the saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBackgroundForStatusBar();

		// setContentView must run before the findViewById calls below, since they all look up
		// views inside activity_base.
		setContentView(R.layout.activity_base);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mLayoutInflater = LayoutInflater.from(this);

		mLayoutRootApp = (LinearLayout) findViewById(R.id.layout_root_app);

		// Installs the toolbar as the action bar and wires its menu and back buttons before the
		// drawer toggle below is attached to the same toolbar.
		setupToolbar(mDrawer, mToolbar);

		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, mToolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				// Refreshes the login/logout title each time the drawer opens or closes, so it
				// matches the session state at that moment.
				updateLoginMenuState();
				super.onDrawerOpened(drawerView);
			}

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				updateLoginMenuState();
			}
		};
		mDrawer.setDrawerListener(toggle);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar's navigation icon toggles the right-hand drawer: it closes the
				// drawer when open and opens it otherwise.
				if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
					mDrawer.closeDrawer(Gravity.RIGHT);
				} else {
					mDrawer.openDrawer(Gravity.RIGHT);
				}
			}
		});

		mNavigationView = (NavigationView) findViewById(R.id.nav_view);
		mNavigationView.setNavigationItemSelectedListener(this);
		mNavigationView.setItemIconTintList(null);

		mRootView = (ViewGroup) findViewById(android.R.id.content);

		// The client is always built, but onStart connects it only when indexing data has been
		// set.
		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (mDoIndexing) {
			mClient.connect();
			AppIndex.AppIndexApi.start(mClient, getAction());
		}
	}

	@Override
	protected void onStop() {
		// connect() is asynchronous, so the client may not be connected yet. onPause has already
		// cleared mDoIndexing, so a connected client is what shows that indexing started.
		if (mClient.isConnected()) {
			AppIndex.AppIndexApi.end(mClient, getAction());
			mClient.disconnect();
		}
		super.onStop();
	}

	@SuppressWarnings("deprecation")
	protected void setBackgroundForStatusBar() {
		Window window = getWindow();
		// The window must draw system bar backgrounds and not be translucent for setStatusBarColor
		// to take effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.globalNavigatorColor));
	}

	/**
	 * Hook called from onDestroy; it does nothing here, and subclasses may override it.
	 */
	protected void attachMemoryDebugger() {
		// Do nothing
	}

	/**
	 * セッション情報を取得し Activity の復帰準備を実施
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// A new SessionManager is made on every resume. getSessionManager, the drawer's login item
		// and updateLoginMenuState read this field, and before the first onResume it is null.
		mSessionManager = SessionManager.createWithContext(this.getApplicationContext());
		if (mSessionManager.isAutoLogin() && !mSessionManager.hasValidSession()) {
			if (Config.attemptAutoLoginFailed) {
				if (Config.errorMessageOnAutoLoginAttemptFailed) {
				}
			}
		}
	}

	/**
	 * インデックス登録を止め、ローディング表示を片付ける
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		mDoIndexing = false;
		// Cancels pending frame posts and removes the indicator view, so no spinner survives into
		// the next visible state.
		mBaseInnerClass.removeTaskIndicator();
		mBaseInnerClass.hideLoadingIndicator();
	}

	/**
	 * これ以上 Activity をマネージする必要がないときに呼び出される<br>
	 * finish()やGC発動などにより呼び出される可能性あり
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		attachMemoryDebugger();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// For the home button the activity is finished, and the item is still passed on to the
		// superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		// If the drawer is open, back only closes it; the class-name checks below run on a later
		// back press.
		if (mDrawer.isDrawerOpen(GravityCompat.END)) {
			mDrawer.closeDrawer(GravityCompat.END);
		} else {
			// Activities whose class name ends with GPSMapsActivity or VRRefineActivity, or
			// contains qrcode anywhere, do not leave on back here; every other activity gets the
			// default back behaviour.
			if (!this.getClass().getName().endsWith("GPSMapsActivity")
					&& !this.getClass().getName().endsWith("VRRefineActivity")) {

				if (this.getClass().getName().contains("qrcode")) {
					if (this.getClass().getName().contains("QRCodeHistoryActivity")) {
					}
				} else {
					super.onBackPressed();
				}
			}
		}
	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// The drawer closes for every item, and returning true below marks the item as selected
		// whatever its id.
		mDrawer.closeDrawer(GravityCompat.END);
		// Handle navigation view item clicks here.
		switch (item.getItemId()) {
			case R.id.nav_mydroom: {
				// Finishing returns to whatever activity lies beneath this one in the task.
				finish();
				break;
			}
			case R.id.nav_login: {
				// Here the login item only ends a valid session; with no valid session it does
				// nothing in this class.
				if (mSessionManager.hasValidSession()) {
					mSessionManager.destroyUserSession();
				}break;
			}
		}

		return true;
	}

	/**
	 * Starts the target activity without a transition animation.
	 */
	protected void openActivity(AppCompatActivity from, Class<?> to)
	{
		Intent intent = new Intent(from, to);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	protected void openActivityTop(AppCompatActivity from, Class<?> to)
	{
		Intent intent = new Intent(from, to);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// With CLEAR_TOP, if the target is already in the task, the activities above it are
		// finished and it is brought to the front.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	/**
	 * Each map entry becomes a String extra under its key. A null map throws, and an empty map
	 * behaves like the two-argument openActivity.
	 */
	protected void openActivity(AppCompatActivity from, Class<?> to, HashMap<String, String> data)
	{
		if (data == null) {
			throw new IllegalArgumentException("Data is requested");
		}
		Intent intent = new Intent(from, to);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		for (Map.Entry<String, String> entry: data.entrySet()){
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		startActivity(intent);
	}

	/**
	 * CycleのToolbar設定
	 * @param toolbar Toolbar
	 */
	protected void setupToolbar(final DrawerLayout drawerLayout, Toolbar toolbar)
	{
		// Throws at once on a null toolbar, because every step below uses it.
		if (toolbar == null) {
			throw new IllegalArgumentException("Toolbar is null");
		}

		// An empty title and zero content insets let the custom toolbar layout use the whole bar.
		setTitle("");
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);

		mBtnMenu = (LinearLayout) toolbar.findViewById(R.id.btn_menu);
		mBtnBack = (LinearLayout) toolbar.findViewById(R.id.btn_back);
		// mBtnPlus gets no listener here; subclasses attach their own and toggle it through
		// showPlusButton.
		mBtnPlus = (LinearLayout) toolbar.findViewById(R.id.btn_plus);


		mBtnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(GravityCompat.END);
			}
		});
		// The toolbar back button runs the same logic as system back, including closing the drawer
		// and the class-name checks.
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setHomeAsUpIndicator(R.drawable.ic_menu);
			// Hiding the home-as-up indicator and the title leaves only the custom buttons
			// visible.
			ab.setDisplayHomeAsUpEnabled(false);
			ab.setDisplayShowTitleEnabled(false);
		}
	}

	/**
	 * Must be called after onCreate, since it uses the inflater and root layout set there. The
	 * view is inflated with no parent, so it gets explicit MATCH_PARENT params, and earlier
	 * content is removed first, so repeated calls replace it.
	 */
	protected void setViewContent(int childViewResId)
	{
		mView = mLayoutInflater.inflate(childViewResId, null);

		mLayoutRootApp.removeAllViews();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutRootApp.addView(mView, param);
	}

	protected void showBackButton(boolean show) {
		// Null-checked because the buttons are assigned only in setupToolbar; GONE also frees the
		// button's space in the toolbar.
		if (mBtnBack != null) {
			if (show) {
				mBtnBack.setVisibility(View.VISIBLE);
			} else {
				mBtnBack.setVisibility(View.GONE);
			}
		}
	}

	protected void showPlusButton(boolean show) {
		if (mBtnPlus != null) {
			if (show) {
				mBtnPlus.setVisibility(View.VISIBLE);
			} else {
				mBtnPlus.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Expects exactly {url, title, description}. Any other length, or a null or empty url, leaves
	 * the indexing state as it was. A missing title or description falls back to a string
	 * resource, e.g. {"u", null, ""} indexes u with both defaults.
	 */
	protected void setAppIndexingData(String[] properties) {
		if (properties != null && properties.length == 3) {
			if (properties[0] != null && !"".equals(properties[0])) {
				mDoIndexing = true;
				mUrl = Uri.parse(properties[0]);
				mTitle = properties[1];
				if (mTitle == null || "".equals(mTitle)) {
					mTitle = getString(R.string.app_index_def_name);
				}
				mDescription = properties[2];
				if (mDescription == null || "".equals(mDescription)) {
					mDescription = getString(R.string.app_index_def_desc);
				}
			}
		}
	}

	/**
	 * Built from the current fields; onStart and onStop both call it, so start and end report the
	 * same action.
	 */
	private Action getAction() {
		Thing object = new Thing.Builder()
				.setName(mTitle)
				.setDescription(mDescription)
				.setUrl(mUrl)
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	protected void addLoadingIndicator() {
		// Skips activities that are finishing, reconfiguring or destroyed, and the loading-flag
		// check keeps a second request from adding a second indicator.
		if (mBaseInnerClass.iAmStillAlive() && !mBaseInnerClass.isInLoadingProgress()) {
			mBaseInnerClass.showLoadingIndicator();
		}
	}

	protected void removeLoadingIndicator() {
		if (mBaseInnerClass.iAmStillAlive() && mBaseInnerClass.isInLoadingProgress()) {
			mBaseInnerClass.hideLoadingIndicator();
		}
	}

	protected void updateLoginMenuState() {
		// The login entry is taken to be at index 5; with five or fewer items nothing is retitled.
		if (mNavigationView.getMenu().size() > 5) {
			if (mSessionManager.hasValidSession()) { // Login or Register
				mNavigationView.getMenu().getItem(5).setTitle(R.string.menu_logout);
			}
			else {
				mNavigationView.getMenu().getItem(5).setTitle(R.string.menu_login);
			}
		}
	}

	protected SessionManager getSessionManager() {
		return mSessionManager;
	}

	protected void showMessage(
			String iconUrl,
			String message,
			String okMessage,
			String cancelMessage,
			int requestCode,
			final IGenericEventListener listener
	) {
		// Nothing is shown once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		final String labelOk = (okMessage != null) ? okMessage : getString(R.string.ok_action);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The dialog cannot be dismissed by back or by an outside touch; only its buttons close
		// it.
		builder.setCancelable(false);
		builder
				.setMessage(message)
				.setPositiveButton(labelOk, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The OK button calls the listener only when one was given.
						if (listener != null) {
							dialog.dismiss();
							listener.onItemCallback();
						}
					}
				});

		if (cancelMessage != null) {
			// A negative button appears only when cancelMessage is given; with a null handler it
			// just closes the dialog.
			builder.setNegativeButton(cancelMessage, null);
		}

		builder.show();
	}

	protected void showMessage(
			String message,
			String okMessage,
			String cancelMessage,
			final IGenericEventListener okHandler,
			final IGenericEventListener cancelHandler
	) {
		if (isFinishing()) {
			return;
		}
		final String labelOk = (okMessage != null) ? okMessage : getString(R.string.ok_action);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setCancelable(false);
		builder
				.setMessage(message)
				.setPositiveButton(labelOk, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (okHandler != null) {
							dialog.dismiss();
							okHandler.onItemCallback();
						}
					}
				});

		if (cancelMessage != null) {
			builder.setNegativeButton(cancelMessage, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The cancel handler runs only when one was given, mirroring the OK button
					// above.
					if (cancelHandler != null) {
						dialog.dismiss();
						cancelHandler.onItemCallback();
					}
				}
			});
		}
		builder.show();

	}

	protected void showHtmlMessage(
			String iconUrl,
			String message,
			String okMessage,
			String cancelMessage,
			int requestCode,
			final IGenericEventListener listener
	) {
		if (isFinishing()) {
			return;
		}
		final String labelOk = (okMessage != null) ? okMessage : getString(R.string.ok_action);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Same dialog as the first showMessage, except the message is passed through Html.fromHtml
		// so markup in it renders as styled text.
		builder
				.setCancelable(false)
				.setMessage(Html.fromHtml(message))
				.setPositiveButton(labelOk, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (listener != null) {
							dialog.dismiss();
							listener.onItemCallback();
						}
					}
				})
		;

		if (cancelMessage != null) {
			builder.setNegativeButton(cancelMessage, null);
		}
		builder.show();
	}

	// callback event request status
	@Override
	public void onRequest(){
		// Each request shows the indicator, and both onFinish and onFailure hide it whatever the
		// response holds.
		addLoadingIndicator();
	}

	@Override
	public void onFinish(JsonObject jsonObject) {
		removeLoadingIndicator();
	}

	@Override
	public void onFailure(String errorMessage) {
		removeLoadingIndicator();
	}

	@Override
	public int toInt(String number, int defaultValue){
		// Any parse failure returns defaultValue; "42" gives 42, while null or "12a" gives
		// defaultValue.
		try { defaultValue = Integer.parseInt(number); } catch (Exception e) {}
		return defaultValue;
	}

	@Override
	public double toDouble(String number, double defaultValue){
		// Same fallback as toInt: "1.5" gives 1.5, while "" or null gives defaultValue.
		try { defaultValue = Double.parseDouble(number); } catch (Exception e) {}
		return defaultValue;
	}

}
