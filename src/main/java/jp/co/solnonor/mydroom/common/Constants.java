/*
 * Gathers app-wide constants in one place: SharedPreferences keys, request parameter and header
 * names, API endpoint paths, redirect query fragments, camera document type codes, and HTTP status
 * codes with their matching messages. Every field is public static final. PATH_FOLDER is the one
 * value computed by a method call, and that happens when the class is first initialized. Stored
 * preference keys and server-facing names must keep their exact strings, because saved data and
 * remote endpoints match them by value.
 */
package jp.co.solnonor.mydroom.common;

import android.os.Environment;

import java.io.File;

import jp.co.solnonor.android.common.Config;

/**
 * Holds only static fields and no instance state, so callers read each value through the class
 * name.
 */
public class Constants {
    /**
     * Kept as a String rather than an int, so comparisons with it must use equals.
     */
    public static final String APP_ID = "56";
    /**
     * Preference entries are looked up by these exact strings, so changing a value makes data
     * already saved under the old string unreachable.
     */
    public static final String SHARED_PREFERENCES_ACCOUNT = "briswell_com_my_droom_shared_preference_account";
    public static final String SHARED_PREFERENCES_LOGIN = "briswell_com_my_droom_shared_preference_login";
    public static final String SHARED_PREFERENCES_KEY = "briswell_com_my_droom_shared_preference_key";
    public static final String SHARED_PREFERENCES_KEY_NAME = "briswell_com_my_droom_shared_preference_key_name";
    /**
     * This key and the next one, like SHARED_PREFERENCES_AUTHORIZATION, lack the shared prefix;
     * entries already stored depend on these exact strings.
     */
    public static final String SHARED_PREFERENCES_KEY_CIPHER = "key_to_cipher";
    public static final String SHARED_PREFERENCES_ACCOUNT_TO_LOGIN = "account_to_auto_login";
    public static final String SHARED_PREFERENCES_TYPE_CAMERA = "briswell_com_my_droom_shared_preference_type_camera";
    public static final String AUTHORIZATION = "Authorization";
    /**
     * Joins the external storage root with the folder name using the platform separator; for a
     * root of /storage/emulated/0 the result is /storage/emulated/0/mydroom. It repeats the
     * literal in MY_FOLDER instead of using it, so editing one does not change the other.
     */
    public static final String PATH_FOLDER = Environment.getExternalStorageDirectory() + File.separator + "mydroom";

    /**
     * Any sender and receiver that match on this string must share this exact value.
     */
    public static final String  WebNyukyouActivity_BroadcastReceiver_ReloadData = "WebNyukyouActivityBroadcastReceiver.ReloadData";
    public static final String  WebNyukyouActivity_identification = "identification";
    public static final String  WebNyukyouActivity_SelectionImage = "SelectionImage.jpg";

    /**
     * Document kinds are told apart by these values, 0x01 through 0x06, so a new kind needs a
     * value not already used, for example 0x07.
     */
    public static final int TYPE_CAMERA_INSURANCE_CARD = 0x01;
    public static final int TYPE_CAMERA_DRIVER_LICENSE_TABLE = 0x02;
    public static final int TYPE_CAMERA_DRIVER_LICENSE_BACK = 0x03;
    public static final int TYPE_CAMERA_PASSPORT = 0x04;
    public static final int TYPE_CAMERA_REGISTER_CARD = 0x05;
    public static final int TYPE_CAMERA_ATTACHED_DOCUMENT = 0x06;
    /**
     * Each value equals its own name, so the result is carried and compared as plain text.
     */
    public static final String DETECT_LICENSE_SUCCESS = "DETECT_LICENSE_SUCCESS";
    public static final String DETECT_LICENSE_FAIL = "DETECT_LICENSE_FAIL";
    public static final String EXTRA_STR_FILE_PATH = "EXTRA_STR_FILE_PATH";
    public static final String CallBackToWebView = "CallBackToWebView";

    public static final String  FILE_NAME = "mydroom.html";

    /**
     * The site root (a host with no trailing slash) followed by the path.
     */
    public static final String URL_AUTO_LOGIN_CHINTAI = Config.URL_WEB_ROOT + "/auto/loginAPI";

    public static final String TIME_STAMP = "timestamp";

    public static final String PARAM_PASSWORD_HASH = "password_hash";
    /**
     * Written in lower case; HTTP header names ignore case, but a Java string or map lookup with
     * this key matches exactly.
     */
    public static final String PARAM_SET_COOKIE = "set-cookie";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_DATA = "data";
    public static final String PARAM_HASH_FLAG = "hash_flag";
    public static final String PARAM_REMEMBER_ME = "remember_me";
    public static final String PARAM_CAKEPHP = "CAKEPHP";

    /* API */
    public static final String API_GET_TIME_STAMP = "get_current_timestamp";
    public static final String API_GET_NASTA_ROOM_STATUS = "info";
    public static final String API_CERT_LOGIN = "cert_login";
    public static final String API_CERT_REG = "cert_reg";
    public static final String API_FIN_REG = "fin_reg";
    public static final String API_FIN_LOGIN = "fin_login";

    public static final String API_GET_ROOM_STATUS = "smartlockstatus";
    public static final String API_GET_ROOM_ID = "get_room_info";

    public static final String API_GET_LATEST_VERSION = "get_latest_version";

    /* API OCR */
    public static final String API_POST_UPLOAD_IMAGE = "upload-image";
    /**
     * The braces mark a transaction_id placeholder that has to be filled in before the path can be
     * requested.
     */
    public static final String API_GET_OCR_RESULT = "get-ocr-result/{transaction_id}";
    /**
     * Here type=license is part of the path itself, while the passport variant below is the bare
     * upload-license path.
     */
    public static final String API_POST_UPLOAD_LICENSE = "upload-license/type=license";
    public static final String API_POST_UPLOAD_PASSPORT = "upload-license";

    /* API LOGIN */
    public static final String API_GET_DATA_LOGIN = "get_data_login";
    public static final String API_LOGIN = "login";
    public static final String API_LOGOUT = "logout";

    public static final String API_LOGINAPI = "loginapi";
    public static final String API_AUTO_LOGIN_MY_DROOM = "users/auto/loginAPI";
    /* LICENSE TYPE */
    public static final String LICENSE_TYPE = "licenseType";
    /**
     * The two timestamp endpoints are separate names, so each login flow can fetch its own server
     * time.
     */
    public static final String CHINTAI_CURRENT_TIME_API = "get_current_timestamp_chintai";
    public static final String MYDROOM_CURRENT_TIME_API = "get_current_timestamp_mydroom";

    /* URL FORGOT PASSWORD */
    public static final String REDIRECT_URL_FOROT_PASSWORD = "&redirect_to=%2Fpassword%2F";
    public static final String REDIRECT_URL_REGISTER_ACCOUNT = "&redirect_to=%2Ftemp-member%2Fregistration1%2F";
    public static final String REDIRECT_URL_LOGIN_CERTIFICATE = "/login_certificate/";
    public static final String REDIRECT_URL_MYDROOM = "&redirect_to=";

    /* PARAMS */
    public static final String PARAM_IMAGE = "image";
    public static final String PARAM_TRANSACTION_ID = "transaction_id";
    public static final String PARAM_SUCCESS = "success";
    public static final String PARAM_MESSAGE = "message";
    public static final String PARAM_PASSWORD = "password";
    public static final String PARAM_SCREEN_NAME = "screen_name";
    public static final String PARAM_FINGERPRINT_KEY = "fingerprint_key";
    public static final String PARAM_SESSION_ID = "session_id";
    public static final String PARAM_SCREEN_NAME_CAKEPHP = "SCREEN_NAME";

    /**
     * One message per HTTP status, paired by name with the *_CODE constants below; for example,
     * HTTP_NOT_FOUND goes with HTTP_NOT_FOUND_CODE, 404.
     */
    public static final String HTTP_BAD_REQUEST = "パース不可能なリクエストボディが来た場合に応答";
    public static final String HTTP_UNAUTHORIZED = "認証がされていない、もしくは不正なトークンの場合に応答";
    public static final String HTTP_FORBIDDEN = "認証はされているが、認可されていないリソースへのリクエストに応答";
    public static final String HTTP_NOT_FOUND = "存在しないリソースへのリクエストに応答";
    public static final String HTTP_INTERNAL_SERVER_ERROR = "サーバ内部にエラーが発生した場合に応答";
    public static final String HTTP_SERVICE_UNAVAILABLE = "サービスが一時的に過負荷やメンテナンスで使用不可能である場合に応答";
    public static final String HTTP_GATEWAY_TIMEOUT = "サーバからの適切なレスポンスがなくタイムアウトした場合に応答";

    public static final String TYPE_SCREEN_REGISTER = "SCREEN";
    public static final String FINGERPRINT_REGISTER = "FINGERPRINT_REGISTER";
    public static final String KEY = "key";

    /**
     * Standard HTTP status codes. Each one is a separate constant, so their order here carries no
     * meaning.
     */
    public static final int HTTP_SUCCESS_CODE = 200;
    public static final int HTTP_BAD_REQUEST_CODE = 400;
    public static final int HTTP_UNAUTHORIZED_CODE = 401;
    public static final int HTTP_FORBIDDEN_CODE = 403;
    public static final int HTTP_SERVICE_UNAVAILABLE_CODE = 503;
    public static final int HTTP_INTERNAL_SERVER_ERROR_CODE = 500;
    public static final int HTTP_GATEWAY_TIMEOUT_CODE = 504;
    public static final int HTTP_NOT_FOUND_CODE = 404;

    /* SHARED PREFERENCES */
    public static final String SHARED_PREFERENCES_WEBVIEW_HEIGHT = "briswell_com_my_droom_shared_preference_webview_height";
    public static final String SHARED_PREFERENCES_WEBVIEW_WIDTH = "briswell_com_my_droom_shared_preference_webview_width";
    public static final String SHARED_PREFERENCES_WEBVIEW = "briswell_com_my_droom_shared_preference_webview";
    public static final String SHARED_PREFERENCES_LOGOUT_NATIVE = "briswell_com_my_droom_shared_preference_logout_native";
    public static final String SHARED_PREFERENCES_IMAGE = "briswell_com_my_droom_shared_preference_image";
    public static final String SHARED_PREFERENCES_COOKIES = "briswell_com_my_droom_shared_preference_cookies";
    public static final String SHARED_PREFERENCES_AUTHORIZATION = "headers_authorization";
    public static final String SHARED_PREFERENCES_USER = "briswell_com_my_droom_shared_preference_user";
    public static final String SHARED_PREFERENCES_SESSION_KEY = "briswell_com_my_droom_shared_preference_session_key";
    public static final String SHARED_PREFERENCES_FINGERPRINT_KEY = "briswell_com_my_droom_shared_preference_fingerprint_key";
    public static final String SHARED_PREFERENCES_SET_COOKIES = "briswell_com_my_droom_shared_preference_set_cookies";
    public static final String SHARED_PREFERENCES_SCREEN_NAME = "briswell_com_my_droom_shared_preference_screen_name";
    public static final String SHARED_PREFERENCES_SET_COOKIES_PASSPORT = "briswell_com_my_droom_shared_preference_set_cookies_passport";
    public static final String SHARED_PREFERENCES_FINGERPRINT_TYPE = "briswell_com_my_droom_shared_preference_fingerprint_type";
    public static final String SHARED_PREFERENCES_PASSPORT_TYPE = "briswell_com_my_droom_shared_preference_passport_type";
    public static final String SHARED_PREFERENCES_SAVE_COOKIE = "briswell_com_my_droom_shared_preference_save_cookie";


    /**
     * Written out in full rather than built from Config.URL_WEB_ROOT, so it does not follow that
     * root.
     */
    public static final String  URL_LOAD_WHITE_LIST = "https://app.example/users/white-list";

    /**
     * The android_res scheme makes a WebView load the image from the app's drawable resources, so
     * it works only while that drawable ships with the app.
     */
    public static final String  URL_WEBVIEW_PASSPORT_IMAGE = "file:///android_res/drawable/icon_login_notice.png";

    public static final String  URL_WEBVIEW_LOGOUT = "logout";

    public static final String MY_FOLDER = "mydroom";

    public static final int  CameraCertificateCountDown = 6200;
}
