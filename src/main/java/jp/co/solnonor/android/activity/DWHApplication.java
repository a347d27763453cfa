/*
 * Prepares process-wide services before any activity runs. It builds a cookie store shared by the
 * cookie manager singleton and the API client, deactivates any stored user session, and registers
 * the local database. It then publishes itself through a static field, and lazily creates and
 * caches two API service objects and an IO scheduler.
 */
package jp.co.solnonor.android.activity;

import java.net.CookieManager;
import java.net.CookiePolicy;

import jp.co.solnonor.android.api.DaiwaAPI;
import jp.co.solnonor.android.db.AccessDB;
import jp.co.solnonor.android.db.DefineDB;
import jp.co.solnonor.android.db.Entry.Equipment;
import jp.co.solnonor.android.db.Entry.Memo;
import jp.co.solnonor.android.util.DaiwaCookieManager;
import jp.co.solnonor.android.util.DaiwaCookieStore;
import jp.co.solnonor.android.util.SessionManager;
import jp.co.solnonor.mydroom.network.ApiServices;
import jp.co.solnonor.mydroom.network.MydroomApi;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class DWHApplication
		extends BaseApplicationWithDebug
{
	public static DWHApplication mApplication;

	private ApiServices mMydroomApi;
	private ApiServices apiLicenseServices;
    private Scheduler mScheduler;

    @Override
	public void onCreate()
	{
		super.onCreate();

		// Init singleton for cookie storage.
		DaiwaCookieStore store = new DaiwaCookieStore(this.getApplicationContext());
		// ACCEPT_ALL keeps cookies from any server, and the same store backs DaiwaCookieManager,
		// so both see one set of cookies.
		CookieManager cookieManager = new CookieManager(store, CookiePolicy.ACCEPT_ALL);
		DaiwaCookieManager.getInstance().setCookieStore(store);
		DaiwaAPI.Builder().setCookieManager(cookieManager).build();

		SessionManager sessionManager = SessionManager.createWithContext(this.getApplicationContext());
		// Runs at every process start, so each launch begins without an active user session.
		sessionManager.deactivateUserSession();

		initDataBase();
		// Assigned last, so getInstance returns null until the steps above have finished.
		mApplication = this;
	}

	public static DWHApplication getInstance() {  
		return mApplication;
	}

	private void initDataBase(){
		// Defines database gps_house.db at version 1 with MEMO and EQUIPMENT tables, using the
		// CREATE_TABLE statements of their entry classes.
		DefineDB mydb = new DefineDB("gps_house.db",  1);
		mydb.setTableDefenition("MEMO", Memo.CREATE_TABLE);
		mydb.setTableDefenition("EQUIPMENT", Equipment.CREATE_TABLE);
		AccessDB.addDB(this, mydb);
	}

	public ApiServices getMydroomApi(){
		// Created on the first call and reused afterwards; the two getters below follow the same
		// pattern.
		if (mMydroomApi == null){
			mMydroomApi = MydroomApi.createServices();
		}
		return this.mMydroomApi;
	}

	public ApiServices getApiLicenseServices(){
		if (apiLicenseServices == null){
			apiLicenseServices = MydroomApi.createApiLicenseServices();
		}
		return this.apiLicenseServices;
	}

    public Scheduler getScheduler(){
        if (this.mScheduler == null){
            this.mScheduler = Schedulers.io();
        }
        return mScheduler;
    }
}
