/*
 * Retrofit interface mapping each request of the client class to a POST path relative to its base
 * URL. Most send their map as form-encoded fields; logout sends no body, and getPhotoInfo sends a
 * prebuilt JSON RequestBody and, lacking a trailing slash, resolves to that exact name under the
 * base path.
 */
package jp.co.solnonor.android.api;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DaiwaAPIService {

    @FormUrlEncoded
    @POST("login/")
    Call<JsonObject> requestLogin(@FieldMap HashMap<String, String> parameters);

    /**
     * With no body parameter, Retrofit posts an empty request body here.
     */
    @POST("ajax/logout/")
    Call<JsonObject> requestLogout();

    @FormUrlEncoded
    @POST("api/rooms/geo_distance/")
    Call<JsonObject> requestBukkenList(@FieldMap HashMap<String, String> parameters);

    @FormUrlEncoded
    @POST("api/stores/geo_distance/")
    Call<JsonObject> requestTenpoList(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("api/vr/rooms/list/")
    Call<JsonObject> requestVrEnabledBukkenList(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("api/vr/roomCount/")
    Call<JsonObject> requestVrBukkenCount(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("api/vr/rooms/")
    Call<JsonObject> requestBukkenVrImageList(@FieldMap Map<String, String> parameters);

    @POST("getPhotoInfo")
    Call<JsonObject> requestImageList(@Body RequestBody params);
}
