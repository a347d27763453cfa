/*
 * Gson-mapped record of the logged-in user whose methods also send the app's authentication
 * requests through the shared API held by DWHApplication. Every call builds an Rx observable, runs
 * it on the application's scheduler, delivers results on the Android main thread and hands each
 * Response<JsonObject> to the caller's Subscriber. Nothing is returned or stored on the instance.
 * register and login pick the request shape from the Screen value, so the runtime type of the
 * Object param must match that screen.
 */
package jp.co.solnonor.mydroom.model;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.File;

import jp.co.solnonor.android.activity.DWHApplication;
import jp.co.solnonor.mydroom.common.Screen;
import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.co.solnonor.mydroom.utils.Utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LoginModel {

    /**
     * Apart from key and passwordHash, each field is null when a response omits its JSON key.
     */
    @SerializedName("firstname_kana")
    private String firstnameKana;

    @SerializedName("id")
    private String id;

    @SerializedName("lastlogin_date")
    private String lastloginDate;

    @SerializedName("lastname_kana")
    private String lastnameKana;

    @SerializedName("name")
    private String name;

    @SerializedName("role")
    private String role;

    @SerializedName("screen_name")
    private String screenName;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("user_id")
    private String userId;

    /**
     * key and passwordHash start as empty strings. Gson builds this class through its no-argument
     * constructor, so they read as empty rather than null when a response omits them.
     */
    @SerializedName("key")
    private String key = "";

    @SerializedName("password_hash")
    private String passwordHash = "";

    public String getPasswordHash() {
        return passwordHash;
    }

    public String getKey() {
        return key;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastnameKana() {
        return lastnameKana;
    }

    public void setLastnameKana(String lastnameKana) {
        this.lastnameKana = lastnameKana;
    }

    public String getFirstnameKana() {
        return firstnameKana;
    }

    public void setFirstnameKana(String firstnameKana) {
        this.firstnameKana = firstnameKana;
    }

    public String getLastloginDate() {
        return lastloginDate;
    }

    public void setLastloginDate(String lastloginDate) {
        this.lastloginDate = lastloginDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * request must be an OkHttp RequestBody, or the cast throws ClassCastException. In RxJava 1
     * the position of subscribeOn in the chain does not matter: the request runs on the
     * application scheduler, and observeOn moves its results to the main thread.
     */
    public void loginapi(Object request, Subscriber<Response<JsonObject>> loginSubscriber) {
        RequestBody loginRequest = (RequestBody) request;
        Log.d("API", "Param LoginApi: " + loginRequest.toString());
        DWHApplication.getInstance().getMydroomApi()
                .loginAPI(loginRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DWHApplication.mApplication.getScheduler())
                .subscribe(loginSubscriber);
    }

    /**
     * Compares enum names, so a null screen throws NullPointerException. FINGERPRINT expects an
     * org.json JSONObject, which is sent as its string form; PASSPORT expects an image file path,
     * which is read with String.valueOf. Both branches send the cookie saved in SharedPreference
     * as a CAKEPHP= value.
     */
    public void register(Object param, Subscriber<Response<JsonObject>> subscriber, Screen screen) {
        if (Screen.FINGERPRINT.name().equals(screen.name())) {
            JSONObject request = (JSONObject) param;
            DWHApplication.getInstance().getMydroomApi().fingerprintRegister("CAKEPHP=" + SharedPreference.getInstance(DWHApplication.getInstance()).getData("briswell_com_my_droom_shared_preference_cookies"), request.toString()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(DWHApplication.mApplication.getScheduler())
                    .subscribe(subscriber);
        } else if (Screen.PASSPORT.name().equals(screen.name())) {
            // Current time from Utils.getCurrentTimeMillis, sent as a plain-text part beside the
            // image.
            RequestBody timestamp = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(Utils.getCurrentTimeMillis()));
            File file = new File(String.valueOf(param));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part is named image and keeps the file's own name. OkHttp opens the file only
            // when it writes the body, so an unreadable path fails the request through the
            // subscriber rather than failing this method.
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
            DWHApplication.getInstance().getMydroomApi().passportRegister("CAKEPHP=" + SharedPreference.getInstance(DWHApplication.getInstance()).getData("briswell_com_my_droom_shared_preference_cookies"), filePart, timestamp
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(DWHApplication.mApplication.getScheduler())
                    .subscribe(subscriber);
        } else if (Screen.LOGINID.name().equals(screen.name())) {

        }
    }

    /**
     * Unlike register, FINGERPRINT and LOGINID here expect a Gson JsonObject. PASSPORT expects
     * Object[] holding the image path at index 0 and a signature, or null for none, at index 1.
     * Any other type throws ClassCastException.
     */
    public void login(Object param, Subscriber<Response<JsonObject>> subscriber, Screen screen) {
        // Unlike the fingerprint branch of register, this request carries no cookie.
        if (Screen.FINGERPRINT.name().equals(screen.name())) {
            JsonObject request = (JsonObject) param;
            DWHApplication.getInstance().getMydroomApi().fingerprintLogin(request).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(DWHApplication.mApplication.getScheduler())
                    .subscribe(subscriber);
        } else if (Screen.PASSPORT.name().equals(screen.name())) {
            // The array needs at least two elements, or reading index 1 throws
            // ArrayIndexOutOfBoundsException.
            Object[] arrayParams = (Object[]) param;
            File file = new File(String.valueOf(arrayParams[0]));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
            RequestBody time = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(Utils.getCurrentTimeMillis()));
            // A null second element leaves signature null, and passportLogin receives that null
            // for the part.
            RequestBody signature = arrayParams[1] == null ? null : RequestBody.create(MediaType.parse("text/plain"), String.valueOf(arrayParams[1]));
            DWHApplication.getInstance().getMydroomApi().passportLogin(filePart, time, signature
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(DWHApplication.mApplication.getScheduler())
                    .subscribe(subscriber);
        } else if (Screen.LOGINID.name().equals(screen.name())) {
            JsonObject request = (JsonObject) param;
            DWHApplication.getInstance().getMydroomApi().login(request)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(DWHApplication.mApplication.getScheduler())
                    .subscribe(subscriber);
        }
    }

    /**
     * param and screen are not used, so every call makes the same request.
     */
    public void logout(Object param, Subscriber<Response<JsonObject>> subscriber, Screen screen) {
        DWHApplication.getInstance().getMydroomApi().logout().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DWHApplication.mApplication.getScheduler())
                .subscribe(subscriber);
    }


    public void getLatestVersion(Subscriber<Response<JsonObject>> subscriber) {
        // Asks for the latest version under the fixed platform key ANDROID.
        DWHApplication.getInstance().getMydroomApi().getLatestVersion("ANDROID").observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DWHApplication.mApplication.getScheduler())
                .subscribe(subscriber);
    }

    /**
     * request must be a Gson JsonObject. sessionKey is passed to the endpoint apart from the body.
     */
    public void getRoomId(Object request, String sessionKey, Subscriber<Response<JsonObject>> subscriber){

        // A request that is not a JsonObject throws ClassCastException before any call is made.
        JsonObject jsonObject = (JsonObject) request;
        DWHApplication.getInstance().getMydroomApi().getRoom(sessionKey, jsonObject).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(DWHApplication.mApplication.getScheduler())
                    .subscribe(subscriber);
    }

    /**
     * Lấy về timestamp của hệ thống
     */
    public void getCurrentTimeStamp(Subscriber<Response<JsonObject>> subscriber) {
        DWHApplication.getInstance().getMydroomApi().getCurrentTimeStamp().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DWHApplication.mApplication.getScheduler())
                .subscribe(subscriber);
    }
}
