/*
 * Checks the work DWHApplication.onCreate does at start, and that cookies set on an API answer are
 * persisted. Both tests run the real code under Robolectric; the second waits with Await because
 * the answer is handled on other threads.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;



import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.solnonor.android.activity.DWHApplication;
import jp.co.solnonor.android.api.DaiwaAPI;
import jp.co.solnonor.android.db.AccessDB;
import jp.co.solnonor.android.util.DaiwaCookieManager;
import jp.co.solnonor.android.util.DaiwaCookieStore;
import jp.co.solnonor.android.util.SessionManager;
import jp.co.solnonor.android.util.SharedPrefUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** J1: what the application sets up when the process starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesDatabaseAndClearsSession() {
        DWHApplication app = (DWHApplication) RuntimeEnvironment.getApplication();
        // A login flag is set before onCreate, so the assertion shows that start clears it rather
        // than finding it unset.
        SharedPrefUtil.getInstance(app).put("is_login", true);
        app.onCreate();

        assertFalse(SessionManager.createWithContext(app).hasValidSession());
        assertTrue(AccessDB.databases.containsKey("gps_house.db"));
        // Opening the file separately, read-only, shows the tables exist on disk and not only
        // through the stored handles.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("gps_house.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Both table names are bound as parameters; a count of 2 means each one exists.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN (?, ?)", new String[]{"MEMO", "EQUIPMENT"});
        assertEquals(2, tables.getCount());
        tables.close();
        db.close();
    }

    @Test
    public void cookiesTheApiClientReceivesReachDaiwaCookieManager() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "login_status=true; path=/").setBody("{}"));
        server.start();
        // No session before the call, so the later wait proves the cookie came from this answer.
        assertFalse(DaiwaCookieManager.getInstance().hasValidSession());

        DaiwaAPI.getService().switchApiEndpoint(server.url("/").toString()).addParameters(null).login();

        Await.until(() -> DaiwaCookieManager.getInstance().hasValidSession());
        // A new store reads only from preferences, so finding the cookie there shows it was
        // written to disk, not just kept in memory.
        DaiwaCookieStore persisted = new DaiwaCookieStore(RuntimeEnvironment.getApplication());
        assertEquals("true", persisted.get(URI.create(server.url("/").toString())).get(0).getValue());
        server.shutdown();
    }
}
