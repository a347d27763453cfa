/*
 * Builds Retrofit ApiServices for two base URLs through one factory. Each call makes a new OkHttp
 * client that logs headers with cookie values hidden, converts JSON with Gson and returns RxJava
 * types.
 */
package jp.co.solnonor.mydroom.network;

import java.util.concurrent.TimeUnit;

import jp.co.solnonor.android.common.BuildMode;
import jp.co.solnonor.android.common.Config;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the tenant API. The system properties mydroom.api.url and
 * mydroom.license.api.url point them at another server; without them the BuildMode URLs are used.
 */
public class MydroomApi {

    public static ApiServices createServices() {
        // The property is read on each call, so a test can set it before creating the services.
        return create(System.getProperty("mydroom.api.url", BuildMode.myDroomAPIURL()));
    }

    public static ApiServices createApiLicenseServices() {
        return create(System.getProperty("mydroom.license.api.url", BuildMode.licenseAPIURL()));
    }

    private static ApiServices create(String baseUrl) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines with their headers but no bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Session cookies stay out of the device log.
        loggingInterceptor.redactHeader("Cookie");
        loggingInterceptor.redactHeader("Set-Cookie");
        // The same Config value, in seconds, limits both connecting and reading.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .readTimeout(Config.API_MAX_TIMEOUT_VALUE, TimeUnit.SECONDS)
                .connectTimeout(Config.API_MAX_TIMEOUT_VALUE, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL that does not end in a slash, which is why the license test
        // passes one ending in web-app/api/.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build()
                .create(ApiServices.class);
    }
}
