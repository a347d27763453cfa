/*
 * Covers two calls that no other test reaches. The passport login upload through LoginModel is
 * checked by the multipart body the server receives. The session value lookup in Utils is checked
 * on a cookie that carries attributes.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.solnonor.mydroom.common.Screen;
import jp.co.solnonor.mydroom.model.LoginModel;
import jp.co.solnonor.mydroom.utils.Utils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import retrofit2.Response;

import rx.Subscriber;

/** Code that no job runs: the passport login call and the cookie value lookup. */
@RunWith(RobolectricTestRunner.class)
public class NoJobCodeTest {
    @After
    public void clearSettings() {
        // Cleared so that later tests do not send requests to this test's shut-down server.
        System.clearProperty("mydroom.api.url");
    }

    @Test
    public void passportLoginSendsTheSignature() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"message\":\"\",\"code\":200,\"data\":{}}"));
        server.start();
        System.setProperty("mydroom.api.url", server.url("/users/api/").toString());
        // The array holds the image path and then the signature; the subscriber ignores all
        // results because only the sent request is checked.
        new LoginModel().login(new Object[]{File.createTempFile("passport", ".jpg").getPath(), "sig-1"},
                new Subscriber<Response<JsonObject>>() {
                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                    }

                    public void onNext(Response<JsonObject> response) {
                    }
                }, Screen.PASSPORT);

        String body = server.takeRequest(10, TimeUnit.SECONDS).getBody().readUtf8();
        // (?s) lets the dots match across lines, and the pattern needs a part named signature
        // whose value sig-1 follows the blank header line.
        assertTrue(body.matches("(?s).*name=\"signature\".*\r\n\r\nsig-1\r\n.*"));
        server.shutdown();
    }

    @Test
    public void cookieFlagsAndPaddedValuesAreRead() {
        // The value keeps its "==" padding and stops at the first ";", so "ab==" comes back
        // without the path or the HttpOnly flag.
        assertEquals("ab==", Utils.getSessionID("CAKEPHP=ab==; path=/; HttpOnly", "CAKEPHP"));
    }
}
