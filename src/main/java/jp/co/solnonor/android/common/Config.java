/*
 * App-wide constants plus a few mutable static flags. The domain-based URLs are computed once when
 * the class initializes, from BuildMode's host with PROTOCOL_PREFIX in front. The API constants
 * feed the client class: its default base URL, the key field added to parameter maps, the timeouts
 * and the image API's JSON field names. The non-final fields at the end are shared process-wide
 * state that any code may read and change.
 */
package jp.co.solnonor.android.common;

public class Config {

    public static final String PROTOCOL_PREFIX = "https://";

    public static final String INTERNAL_API_ERROR_MSG = "内部エラーが発生しました: APIパラメータが存在しませんでした。";

    /**
     * Pattern with quoted literal characters between the numeric fields and E for the day-of-week
     * name in the formatter's locale.
     */
    public static final String JAPAN_DATE_FORMAT = "yyyy'年'MM'月'dd'日' (E) HH:mm:ss";

    /** ストア接続する際のプレフィックス */
    public static final String GOOGLE_MARKET_ENDPOINT = "market://details?id=";
    /**
     * The market scheme and this web address both take the package id appended at the end.
     */
    public static final String GOOGLE_PLAY_STORE_ENDPOINT = PROTOCOL_PREFIX + "play.google.com/store/apps/details?id=";

    /** ドメインURL */
    public static final String DAIWA_DOMAIN = BuildMode.droomWebviewUrl();

    public static final String DOMAIN_PHOTO_REPORT = "www.photo-report.net";

    /** Web画面URL */
    public static final String URL_WEB_ROOT = PROTOCOL_PREFIX + DAIWA_DOMAIN;

    /** SQLite */
    public static final String DATABASE_NAME = "gps_house.db";

    public static final String PRELOAD_SCRIPT = "preload_v2.js";

    /** Shared Preferenceのキーを区別するための定数 */
    public static final String IS_LOGIN_KEY = "is_login";
    public static final String API_AUTO_LOGIN_KEY = "auto_login";
    public static final String COUNT_ACTIVITY_OPENED = "key_count_activity_opened";

    /** Shared Preferenceのキーを区別するための定数 */
    public static final String KEY_DATA_BASE = "key_data_base";

    /** APIのエンドポイント、パラメータ */
    public static final String API_ENDPOINT_URL = PROTOCOL_PREFIX + DAIWA_DOMAIN + "/chintai/";
    public static final String API_LOGIN_QUERY = "login";
    public static final String API_PARAM_LATITUDE = "lat";
    public static final String API_PARAM_LONGITUDE = "lon";
    public static final String API_PARAM_DISTANCE = "distance";
    public static final String API_PARAM_UNIT = "unit";
    public static final String API_PARAM_SIZE = "size";
    public static final String API_PARAM_USERNAME = "username";
    public static final String API_PARAM_PASSWORD = "password";
    /**
     * Name of the field addParameters puts into every map it builds, with API_KEY as its value.
     */
    public static final String API_PARAM_KEY = "key";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_UNIT = "m";
    /**
     * Seconds; used for both the connect and read timeouts of the client.
     */
    public static final int API_MAX_TIMEOUT_VALUE = 60;

    public static final int MAX_ITEM_SIZE_PER_REQUEST = 40;

    //type
    public static final int MAP_BUKKEN = 0;
    public static final int MAP_TEMPO = 1;
    public static final int MAX_DISTANCE_FOR_RELOAD_BUTTON = 2;
    public static final int MAX_TRACKING_RADIUS = 5000;
    public static final int MAP_DEFAULT_ZOOM = 13;

    /** ログ出力フラグ */
    public static final boolean PRINT_LOG = true;

    /** VRで使用されるすべてのセンサーを評価対象に使用するフラグ */
    public static final boolean USE_ALL_VR_SENSORS = false;
    /** メモリ診断のモード切り替え */
    public static final boolean isRunningUnderMemoryDiagnosingSession = false;

    /** VR用カテゴリID (セット1) */
    public static final String ADV_SET_1_LARGE_CAT_ID = "00001";
    public static final String ADV_SET_1_MEDIUM_CAT_ID = "00002";
    public static final String ADV_SET_1_SMALL_CAT_ID = "00001";

    /** VR用カテゴリID (セット2) */
    public static final String ADV_SET_2_LARGE_CAT_ID = "00001";
    public static final String ADV_SET_2_MEDIUM_CAT_ID = "00001";
    public static final String ADV_SET_2_SMALL_CAT_ID = "00001";

    /** ADF用カテゴリIDの列名 */
    public static final String ADF_LARGE_CATEGORY_ID = "large_category_id";
    public static final String ADF_MEDIUM_CATEGORY_ID = "medium_category_id";
    public static final String ADF_SMALL_CATEGORY_ID = "small_category_id";

    /** ADF用フラグ */
    public static final String ADF_CHECK = "check";
    public static final String ADF_NO_TARGET = "notarget";
    public static final String ADV_IMAGE_NG = "NG";
    public static final int ADV_NO_TARGET = 1;

    /** APIバージョンチェックのエンドポイント */
    public static final String VERSION_API_ENDPOINT = API_ENDPOINT_URL + "appli/droomappversion/";

    /** ユーザ登録画面のエントリポイントアクション */
    public static final String ACTION_REGISTER = "provisional_registration/";
    public static final String ACTION_REISSUE = "reissue/";

    /** ログイン状態の永続化に利用 */
    public static final String LOGIN_COOKIE_NAME = "login_status";

    public static final String GOOGLE_API_ENDPOINT = "https://maps.googleapis.com/maps/api/";

    public static final String ABOUT_URL = URL_WEB_ROOT + "/appli/about/";

    /** 物件・店舗詳細画面のURLフォーマット */
    public static final String URL_ROOM_DETAIL = URL_WEB_ROOT + "%s";
    public static final String URL_TENPO_DETAIL = URL_WEB_ROOT + "/shop/%s/";

    /** 読み込みの最大時間 */
    public static final int MAX_LOAD_TIME_VALUE = 60;

    /** メモの最大件数 */
    public static final int MAX_MEMO_COUNT = 50;
    /** 設備の最大件数 */
    public static final int MAX_EQUIPMENT_COUNT = 50;

    /** Photo ReportのAPIエンドポイント */
    public static final String IMAGE_API_ENDPOINT = PROTOCOL_PREFIX + "www.photo-report.net/PhotoReportApis/";

    /** Photo Report APIの認証パラメータ */
    public static final String AUTH_BLOCK = "auth";
    public static final String AUTH_USER_FIELD = "user_account";
    public static final String AUTH_PASSWORD_FIELD = "password";
    public static final String AUTH_ACCOUNT_NAME = "api-user@example.com";
    /**
     * Given by the setting photo.report.api.password; the client carries no password of its own.
     */
    public static final String AUTH_ACCOUNT_PASSWORD = System.getProperty("photo.report.api.password");

    public static final String SEARCH_BLOCK = "search";
    public static final String SEARCH_ESTATE_ID_FIELD = "estate_id";
    public static final String SEARCH_SORT_FIELD = "sort";
    /**
     * Sent as the value of the sort field, not as a field name.
     */
    public static final String SEARCH_SORT_ORDER = "order";

    /** APIのレスポンス解析用key */
    public static final String RESPONSE_ERROR_KEY = "error";

    /** アプリ情報のインデックス */
    public static final int APP_INDEX_URL = 0;
    public static final int APP_INDEX_NAME = 1;
    public static final int APP_INDEX_DESCRIPTION = 2;

    /** 自動ログイン失敗時のエラーメッセージ表示フラグ */
    public static boolean errorMessageOnAutoLoginAttemptFailed = false;

    /** アプリのバージョンチェック完了フラグ */
    public static boolean hasAppCheckFinished = false;

    /** Play Store上のアプリバージョン */
    public static double appVersionOnPlayStore = 0.0;

    public static String appVersionOnApiServer = "0";

    /** 自動ログイン失敗フラグ */
    public static boolean attemptAutoLoginFailed = false;
}
