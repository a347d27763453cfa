package jp.co.solnonor.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.solnonor.android.api.DaiwaAPI;
import jp.co.solnonor.mydroom.Await;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The shared module's parts that no job reaches. */
@RunWith(RobolectricTestRunner.class)
public class SharedModuleTest {

    @Test
    public void apiLogLeavesOutSessionCookies() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "SESSION_KEY=s3ss10n; path=/").setBody("{}"));
        server.start();
        List<String> lines = new ArrayList<>();
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { lines.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        Logger log = Logger.getLogger(OkHttpClient.class.getName());
        log.addHandler(handler);

        DaiwaAPI.getService().switchApiEndpoint(server.url("/").toString()).addParameters(null).login();
        Await.until(() -> lines.contains("<-- END HTTP"));
        log.removeHandler(handler);
        server.shutdown();

        assertTrue(lines.toString().contains("Set-Cookie"));
        assertFalse(lines.toString().contains("s3ss10n"));
    }
}
