/*
 * Ties screens to the shared API service: they register as its listener on resume, and on pause
 * all requests are cancelled and the service is cleaned.
 */
package jp.co.solnonor.android.activity;

import jp.co.solnonor.android.api.DaiwaAPI;

public class BaseApiActivity extends BaseActivity {

	@Override
	protected void onResume()
	{
		super.onResume();

		DaiwaAPI.getService().registerEventListener(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		DaiwaAPI.getService().cancelAllRequest();
		DaiwaAPI.getService().clean();
	}
}
