/*
 * Process-wide client that sends the app's HTTP requests through a Retrofit service and reports
 * results to one registered ApiResponseCallback. Callers chain calls on the shared instance:
 * Builder() first, then optionally setCookieManager and an endpoint, then build() to create the
 * service, then registerEventListener and addParameters or addParametersWithoutKey before a
 * request method. Parameters, listener and the list of enqueued calls are instance state shared by
 * every request, so each request uses whatever was set last and each result goes to whichever
 * listener is registered when it completes. The instance is its own Retrofit Callback, turning
 * responses into onFinish and uncanceled failures into onFailure.
 */
package jp.co.solnonor.android.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jp.co.solnonor.android.common.Config;
import jp.co.solnonor.android.util.JavaNetCookieJar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DaiwaAPI implements Callback<JsonObject> {

    /**
     * Guards endpoint switching, parameter replacement, enqueueing and bulk cancellation; the
     * Retrofit callbacks run outside it.
     */
    private static final Object mLock = new Object();

    /**
     * Null until Builder() runs; getService() checks this field, not Loader, so it throws
     * IllegalAccessError before the first Builder() call even though Loader could supply the
     * instance.
     */
    private static DaiwaAPI mApi = null;

    private String mBaseServiceUrl;
    private CookieManager mCookieManager;
    private DaiwaAPIService mApiService;
    /**
     * Fields for the next request; null until addParameters or addParametersWithoutKey runs, and
     * checkCall rejects a request while it is null.
     */
    private HashMap<String,String> mParameters;
    private ApiResponseCallback mResponseObserver;
    private Call<JsonObject> mCall;
    /**
     * Every enqueued call is appended here and stays until cancelAllRequest or clean empties the
     * list, so finished calls remain listed too.
     */
    private List<Call<JsonObject>> mCallList = new ArrayList<>();

    private DaiwaAPI() {}

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first access to Loader, which happens in
     * Builder()'s first call.
     */
    private static final class Loader {
        static final DaiwaAPI INSTANCE = new DaiwaAPI();
    }

    /**
     * Returns the single instance without resetting any of its state, so a later Builder() call
     * keeps the previous listener, parameters and service.
     */
    public static DaiwaAPI Builder() {
        if(mApi == null) mApi = Loader.INSTANCE;
        return mApi;
    }

    public static DaiwaAPI getService() {
        if (mApi == null) throw new IllegalAccessError("API Object has not been initialized");
        return mApi;
    }

    /**
     * Keeps exactly one listener: a new one replaces the old and null is ignored, so detaching
     * needs unregisterEventListener.
     */
    public DaiwaAPI registerEventListener(ApiResponseCallback listener) {
        if(listener != null) {
            mResponseObserver = listener;
        }
        return this;
    }

    public DaiwaAPI unregisterEventListener() {
        if (mResponseObserver != null) {
            mResponseObserver = null;
        }
        return this;
    }

    /**
     * Drops the listener, parameters and call list without canceling the calls; a parameterized
     * request afterwards fails checkCall until new parameters are set, and addCall recreates the
     * list. If the parameters came from addParametersWithoutKey, the clear() here also empties the
     * caller's own map, since that map was stored by reference.
     */
    public DaiwaAPI clean() {
        this.unregisterEventListener();
        if (mParameters != null) {
            mParameters.clear();
            mParameters = null;
        }
        if (mCallList != null) {
            mCallList.clear();
            mCallList = null;
        }
        return this;
    }

    public DaiwaAPI setCookieManager(CookieManager cookieManager) {
        mCookieManager = cookieManager;
        return this;
    }

    /**
     * Must run before any request method, since those call mApiService; it also has to follow
     * setCookieManager for cookies to be kept, because the cookie jar is fixed into the client
     * here.
     */
    public DaiwaAPI build() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines and headers but not bodies, so form fields and
        // JSON payloads are not written to the log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Session cookies stay out of the device log.
        loggingInterceptor.redactHeader("Cookie");
        loggingInterceptor.redactHeader("Set-Cookie");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .readTimeout(Config.API_MAX_TIMEOUT_VALUE, TimeUnit.SECONDS)
                .connectTimeout(Config.API_MAX_TIMEOUT_VALUE, TimeUnit.SECONDS);
        // Without a cookie manager OkHttp keeps no cookies, so a session set by login would not
        // carry over to later calls.
        if (mCookieManager != null) {
            clientBuilder.cookieJar(new JavaNetCookieJar(mCookieManager));
        }

        // Null or empty falls back to the default endpoint; Retrofit rejects a base URL that does
        // not end in a slash, so a value given to switchApiEndpoint must end in one.
        if (mBaseServiceUrl == null || "".equals(mBaseServiceUrl)) {
            mBaseServiceUrl = Config.API_ENDPOINT_URL;
        }

        // Lenient parsing lets the converter accept JSON that is not strictly well-formed instead
        // of failing the call.
        Gson g = new GsonBuilder()
                .setLenient()
                .create();
        mApiService = new Retrofit.Builder()
                .baseUrl(mBaseServiceUrl)
                .addConverterFactory(GsonConverterFactory.create(g))
                .client(clientBuilder.build())
                .build()
                .create(DaiwaAPIService.class);
        return this;
    }

    /**
     * Replaces the base URL and rebuilds the whole client and service; calls enqueued before this
     * keep running on the old client.
     */
    public DaiwaAPI switchApiEndpoint(String newEndpoint) {
        synchronized (mLock) {
            mBaseServiceUrl = newEndpoint;
            return this.build();
        }
    }

    /**
     * Builds a fresh map with the API key put first and the caller's entries after it, so a caller
     * entry named by API_PARAM_KEY overrides the key; e.g. {lat=35.6, lon=139.7} becomes
     * {key=API_KEY, lat=35.6, lon=139.7}. A null map still yields a map holding only the key.
     */
    public DaiwaAPI addParameters(Map<String, String> map) {
        synchronized (mLock) {
            mParameters = new HashMap<>();
            mParameters.put(Config.API_PARAM_KEY, Config.API_KEY);
            if (map != null) {
                mParameters.putAll(map);
            }
            return this;
        }
    }

    /**
     * Stores the caller's map itself, not a copy, and adds no API key; later changes to that map
     * reach the next request.
     */
    public DaiwaAPI addParametersWithoutKey(HashMap<String,String> parameters) {
        synchronized (mLock) {
            mParameters = parameters;
            return this;
        }
    }

    /**
     * Unlike the list requests, login does not cancel calls already in flight.
     */
    public DaiwaAPI login() {
        synchronized (mLock) {
            if (!checkCall()) return this;
            Call<JsonObject> call = mApiService.requestLogin(mParameters);
            call.enqueue(this);
            addCall(call);
            return this;
        }
    }

    /**
     * Sends no parameters and skips checkCall, so it works while mParameters is null but the
     * listener gets no onRequest.
     */
    public DaiwaAPI logout() {
        synchronized (mLock) {
            Call<JsonObject> call = mApiService.requestLogout();
            call.enqueue(this);
            addCall(call);
            return this;
        }
    }

    /**
     * Each list request cancels every tracked call first, so an older result that has not yet
     * arrived is dropped; Retrofit reports such a call through onFailure, which only logs it.
     */
    public DaiwaAPI requestBukkenList() {
        synchronized (mLock) {
            if (!checkCall()) return this;
            cancelAllRequest();
            Call<JsonObject> call = mApiService.requestBukkenList(mParameters);
            call.enqueue(this);
            addCall(call);
            return this;
        }
    }

    public DaiwaAPI requestTenpoList() {
        synchronized (mLock) {
            if (!checkCall()) return this;
            cancelAllRequest();
            Call<JsonObject> call = mApiService.requestTenpoList(mParameters);
            call.enqueue(this);
            addCall(call);
            return this;
        }
    }

    public DaiwaAPI requestVrEnabledBukkenList() {
        synchronized (mLock) {
            if (!checkCall()) return this;
            cancelAllRequest();
            Call<JsonObject> call = mApiService.requestVrEnabledBukkenList(mParameters);
            call.enqueue(this);
            addCall(call);
            return this;
        }
    }

    public DaiwaAPI requestVrBukkenCount() {
        synchronized (mLock) {
            if (!checkCall()) return this;
            cancelAllRequest();
            Call<JsonObject> call = mApiService.requestVrBukkenCount(mParameters);
            call.enqueue(this);
            addCall(call);
            return this;
        }
    }

    public DaiwaAPI requestBukkenVrImageList() {
        synchronized (mLock) {
            if (!checkCall()) return this;
            cancelAllRequest();
            Call<JsonObject> call = mApiService.requestBukkenVrImageList(mParameters);
            call.enqueue(this);
            addCall(call);
            return this;
        }
    }

    /**
     * Reads the estate id from the current parameters and sends it in a JSON body instead of form
     * fields; the path resolves against the base URL of the last build(), and other calls are not
     * canceled. A map without the estate id sends null for it.
     */
    public DaiwaAPI requestImageList() {
        synchronized (mLock) {
            if (!checkCall()) return this;
            String estateId = mParameters.get(Config.SEARCH_ESTATE_ID_FIELD);
            Call<JsonObject> call = mApiService.requestImageList(createRequestBodyForImageApi(estateId));
            call.enqueue(this);
            addCall(call);
            return this;
        }
    }

    public void cancelRequests() {
        if (mCall != null) mCall.cancel();
    }

    /**
     * Cancels every tracked call, login and logout included, then empties the list; holding mLock
     * keeps a request method from adding a call mid-loop.
     */
    public void cancelAllRequest() {
        synchronized (mLock) {
            if (mCallList != null && mCallList.size() > 0) {
                for (Call<JsonObject> c : mCallList) {
                    if (c != null) c.cancel();
                }
                mCallList.clear();
            }
        }
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (mResponseObserver != null) {
            mResponseObserver.onFinish(response.body());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Canceled calls are only logged, so cancelAllRequest never reaches the listener as an
        // error.
        if (!call.isCanceled()) {
            if (mResponseObserver != null) {
                mResponseObserver.onFailure(t.getLocalizedMessage());
            }
        } else {
            Log.d("DaiwaAPI", "Request queue is being cancelled.");
        }
    }

    /**
     * Recreates the list after clean() set it to null.
     */
    private void addCall(Call<JsonObject> call) {
        if(mCallList == null) mCallList = new ArrayList<>();
        mCallList.add(call);
    }

    /**
     * With no parameters it reports INTERNAL_API_ERROR_MSG through onFailure and the caller stops;
     * otherwise it signals onRequest before the call is enqueued.
     */
    private boolean checkCall() {
        if (mParameters == null) {
            if (mResponseObserver != null) {
                mResponseObserver.onFailure(Config.INTERNAL_API_ERROR_MSG);
            }
            return false;
        }
        if (mResponseObserver != null) {
            mResponseObserver.onRequest();
        }
        return true;
    }

    /**
     * Builds {auth:{user field, password field}, search:{estate_id, sort}} from Config names and
     * values; e.g. lot "123" gives search {estate_id:"123", sort:"order"}.
     */
    private RequestBody createRequestBodyForImageApi(String lot) {
        JsonObject params = new JsonObject(), authParams = new JsonObject(), searchParams = new JsonObject();
        authParams.addProperty(Config.AUTH_USER_FIELD, Config.AUTH_ACCOUNT_NAME);
        authParams.addProperty(Config.AUTH_PASSWORD_FIELD, Config.AUTH_ACCOUNT_PASSWORD);
        searchParams.addProperty(Config.SEARCH_ESTATE_ID_FIELD, lot);
        searchParams.addProperty(Config.SEARCH_SORT_FIELD, Config.SEARCH_SORT_ORDER);
        params.add(Config.AUTH_BLOCK, authParams);
        params.add(Config.SEARCH_BLOCK, searchParams);
        return RequestBody.create(MediaType.parse("application/json"), params.toString());
    }
}
