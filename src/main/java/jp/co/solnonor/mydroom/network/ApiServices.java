/*
 * Declares the Retrofit endpoints, each returning an RxJava Observable of the raw Response so
 * callers can read status, headers and body. Session-bound calls take the session string as the
 * Cookie header. Smart lock status sends it as SLAuth instead. Several calls, including login and
 * logout, send no session header at all.
 */
package jp.co.solnonor.mydroom.network;

import com.google.gson.JsonObject;

import jp.co.solnonor.mydroom.model.SmartLockRoomModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/* 共通API*/
public interface ApiServices {
    @GET("logout")
    Observable<Response<JsonObject>> logout();

    /**
     * Form-encoded post of the base64 image as image_base64. The license variant below differs
     * only by the type=license path segment.
     */
    @FormUrlEncoded
    @POST("upload-license")
    Observable<Response<JsonObject>> uploadPassport(@Header("Cookie") String sessionKey, @Field("image_base64") String bitmapString);

    @FormUrlEncoded
    @POST("upload-license/type=license")
    Observable<Response<JsonObject>> uploadLicense(@Header("Cookie") String sessionKey, @Field("image_base64") String bitmapString);

    @GET("get-ocr-result/{transaction_id}")
    Observable<Response<JsonObject>> getOCRResult(@Header("Cookie") String sessionKey, @Path("transaction_id") String transaction_id);

    @GET("get_latest_version")
    Observable<Response<JsonObject>> getLatestVersion(@Query("device_type") String device_type);

    @GET("get_current_timestamp")
    Observable<Response<JsonObject>> getCurrentTimeStamp();
    @GET("get_data_login")
    Observable<Response<JsonObject>> getDataLogin();

    /**
     * The image part carries its own field name inside the MultipartBody.Part, while
     * transaction_id and signature are named here.
     */
    @Multipart
    @POST("cert_login")
    Observable<Response<JsonObject>> passportLogin(@Part MultipartBody.Part image, @Part("transaction_id") RequestBody transaction_id, @Part("signature") RequestBody signature);

    @Multipart
    @POST("cert_reg")
    Observable<Response<JsonObject>> passportRegister(@Header("Cookie") String sessionKey, @Part MultipartBody.Part image, @Part("transaction_id") RequestBody transaction_id);


    @POST("fin_login")
    Observable<Response<JsonObject>> fingerprintLogin(@Body JsonObject body);

    @POST("fin_reg")
    Observable<Response<JsonObject>> fingerprintRegister(@Header("Cookie") String sessionKey, @Body String session_id);

    /**
     * Fixes the JSON content type; the JsonObject body is serialized by the converter the Retrofit
     * instance uses.
     */
    @POST("login")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<Response<JsonObject>> login(@Body JsonObject body);


    @POST("get_room_info")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<Response<JsonObject>> getRoom(@Header("Cookie") String sessionKey, @Body JsonObject body);

    /**
     * The session value goes in the SLAuth header rather than Cookie, and the body is a
     * SmartLockRoomModel.
     */
    @POST("smartlockstatus")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<Response<JsonObject>> getRoomStatus(@Header("SLAuth") String sessionKey, @Body SmartLockRoomModel body);


    /*api upload image*/
    @Multipart
    @POST("upload-image")
    Observable<Response<JsonObject>> uploadImage(@Header("Cookie") String sessionKey, @Part MultipartBody.Part image, @Part("IMAGE_BASE64") RequestBody imageBase64,
                                                 @Part("transaction_id") RequestBody transaction_id);

    @Multipart
    @POST("loginapi")
    Observable<Response<JsonObject>> loginAPI(@Part("session_id") RequestBody sessionId);

}
