/*
 * Listener that DaiwaAPI notifies when a request starts, returns a JSON body, or fails.
 */
package jp.co.solnonor.android.api;

import com.google.gson.JsonObject;

public interface ApiResponseCallback {
    void onRequest();
    void onFinish(final JsonObject response);
    void onFailure(String message);
}
