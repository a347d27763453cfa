/*
 * Bridges login-related LoginModel calls to a BaseView. Each method first calls onStartApi, hands
 * a Subscriber to the model, and maps the raw Response to onNextApi or onErrorApi, tagged with an
 * api name the view can switch on. A reply counts as successful only when
 * Utils.callApiIsSuccessful accepts the BaseModel built from its body. Otherwise the view gets a
 * message from Utils.getMessageError together with the HTTP code. The login path also saves the
 * authorization header, selected cookie values, the cipher key and the password hash to
 * SharedPreference.
 */
package jp.co.solnonor.mydroom.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import jp.co.solnonor.android.activity.DWHApplication;
import jp.co.solnonor.mydroom.common.Screen;
import jp.co.solnonor.mydroom.model.BaseModel;
import jp.co.solnonor.mydroom.model.LoginModel;
import jp.co.solnonor.mydroom.model.RoomModel;
import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.co.solnonor.mydroom.utils.Utils;
import jp.co.solnonor.mydroom.view.custom.BaseView;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Subscriber;

public class LoginPresenter {

    /**
     * The single view that receives every start, finish, result and error event; it is set once in
     * the constructor.
     */
    private BaseView mBaseView;

    public LoginPresenter(BaseView baseView) {
        this.mBaseView = baseView;
    }

    /**
     * Success is always tagged with the literal loginapi, while errors use the caller's api name.
     */
    public void loginapi(final String api, LoginModel loginModel, Object dataRequest) {
        mBaseView.onStartApi();
        loginModel.loginapi(dataRequest, new Subscriber<Response<JsonObject>>() {
            @Override
            public void onCompleted() {
                // RxJava delivers onCompleted or onError, not both. After a failure the view
                // therefore gets onErrorApi but no onFinishApi.
                mBaseView.onFinishApi();
            }

            @Override
            public void onError(Throwable e) {
                // Any throwable, network or parsing, is reported with the same fixed message; the
                // throwable itself is not passed on.
                mBaseView.onErrorApi(api, "パース不可能なリクエストボディが来た場合に応答");
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                BaseModel baseModel = Utils.getBaseModel(jsonObjectResponse.body());
                if (Utils.callApiIsSuccessful(baseModel)) {
                    Gson gson = new Gson();
                    // This local shadows the loginModel parameter; the model decoded from the
                    // reply is what the view receives.
                    LoginModel loginModel = gson.fromJson(baseModel.getData(), LoginModel.class);
                    mBaseView.onNextApi("loginapi", loginModel);
                } else {
                    mBaseView.onErrorApi(api, Utils.getMessageError(baseModel.getMessage(), jsonObjectResponse.code()));
                }
            }
        });
    }

    /**
     * Handles both registration flows and passes screen through to the model. Only the api names
     * fin_reg and cert_reg lead to onNextApi.
     */
    public void register(final String api, LoginModel loginModel, Object dataRequest, final Screen screen) {
        mBaseView.onStartApi();
        loginModel.register(dataRequest, new Subscriber<Response<JsonObject>>() {
            @Override
            public void onCompleted() {
                mBaseView.onFinishApi();
            }

            @Override
            public void onError(Throwable e) {
                mBaseView.onErrorApi(api, "パース不可能なリクエストボディが来た場合に応答");
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                BaseModel baseModel = Utils.getBaseModel(jsonObjectResponse.body());
                if (Utils.callApiIsSuccessful(baseModel)) {
                    String fingerprintKey = "";
                    try {
                        // fin_reg expects data to be a JSON object holding fingerprint_key; for
                        // example, {"fingerprint_key":"k1"} yields k1. A missing key or non-object
                        // data throws JSONException, which is only printed, so the view gets no
                        // onNextApi.
                        if ("fin_reg".equals(api)) {
                            JSONObject jsonObject = new JSONObject(baseModel.getData());
                            fingerprintKey = jsonObject.getString("fingerprint_key");
                            mBaseView.onNextApi(api, fingerprintKey);
                        } else if ("cert_reg".equals(api)) {
                            // cert_reg reports success with the empty string, since no key is read
                            // from its data.
                            mBaseView.onNextApi(api, fingerprintKey);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    mBaseView.onErrorApi(api, Utils.getMessageError(baseModel.getMessage(), jsonObjectResponse.code()));
                }
            }
        }, screen);
    }

    /**
     * On a successful reply, every save call is made before onNextApi, so the view is notified
     * only after all the writes have been issued.
     */
    public void login(final String api, LoginModel loginModel, Object dataRequest, final Screen screen) {
        mBaseView.onStartApi();
        loginModel.login(dataRequest, new Subscriber<Response<JsonObject>>() {
            @Override
            public void onCompleted() {
                mBaseView.onFinishApi();
            }

            @Override
            public void onError(Throwable e) {
                mBaseView.onErrorApi(api, "パース不可能なリクエストボディが来た場合に応答");
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                BaseModel baseModel = Utils.getBaseModel(jsonObjectResponse.body());
                if (Utils.callApiIsSuccessful(baseModel)) {
                    SharedPreference prefs = SharedPreference.getInstance(DWHApplication.mApplication);
                    Headers header = jsonObjectResponse.headers();
                    // OkHttp's toMultimap lower-cases header names, so set-cookie is looked up in
                    // lower case. The list holds one entry per Set-Cookie header.
                    List<String> setCookies = header.toMultimap().get("set-cookie");

                    // Saved on every successful call whatever the api name. Headers.get returns
                    // null when the header is absent, and that null is passed to saveData.
                    String authorization = jsonObjectResponse.headers().get("Authorization");
                    prefs.saveData("headers_authorization", authorization);
                    if (api.equals("login")) {
                        // Only a plain login stores the cookie list and parses cookies. The full
                        // list is kept as a JSON array, for example ["A=1; Path=/"].
                        prefs.saveData("briswell_com_my_droom_shared_preference_set_cookies", new Gson().toJson(setCookies));
                        // Each Set-Cookie line is split on semicolons. A segment containing one of
                        // the three names is cut after the name plus one character for the equals
                        // sign. For SESSION_KEY=abc; Path=/, the segment SESSION_KEY=abc gives
                        // substring(12), which is abc.
                        for (String cookie : setCookies) {
                            // Matching uses contains, so a segment holding the name anywhere is
                            // taken. A later match for the same name overwrites the value saved
                            // earlier.
                            if (cookie.contains("CAKEPHP")) {
                                String[] listCookie = cookie.split(";");
                                for (String keyAndValue : listCookie) {
                                    if (keyAndValue.contains("CAKEPHP")) {
                                        prefs.saveData("briswell_com_my_droom_shared_preference_cookies", keyAndValue.substring("CAKEPHP".length() + 1, keyAndValue.length())
                                        );
                                    }
                                }
                            }
                            if (cookie.contains("SCREEN_NAME")) {
                                String[] listCookie = cookie.split(";");
                                for (String keyAndValue : listCookie) {
                                    if (keyAndValue.contains("SCREEN_NAME")) {
                                        prefs.saveData("briswell_com_my_droom_shared_preference_screen_name", keyAndValue.substring("SCREEN_NAME".length() + 1, keyAndValue.length())
                                        );
                                    }
                                }
                            }
                            if (cookie.contains("SESSION_KEY")) {
                                String[] listCookie = cookie.split(";");
                                for (String keyAndValue : listCookie) {
                                    if (keyAndValue.contains("SESSION_KEY")) {
                                        prefs.saveData("briswell_com_my_droom_shared_preference_session_key", keyAndValue.substring("SESSION_KEY".length() + 1, keyAndValue.length())
                                        );
                                    }
                                }
                            }
                        }
                    }

                    Gson gson = new Gson();
                    // Decoded from the reply data. Its key is saved for every api name that
                    // reaches here.
                    LoginModel loginModel = gson.fromJson(baseModel.getData(), LoginModel.class);

                    prefs.saveData("key_to_cipher", loginModel.getKey());
                    // The password hash is saved only for these three login kinds. Any other api
                    // name leaves the stored hash untouched.
                    if (api.equals("fin_login") || api.equals("cert_login") || api.equals("login")) {
                        prefs.saveData("password_hash", loginModel.getPasswordHash());
                    }

                    mBaseView.onNextApi(api, loginModel);
                } else {
                    mBaseView.onErrorApi(api, Utils.getMessageError(baseModel.getMessage(), jsonObjectResponse.code()));
                }
            }
        }, screen);
    }


    /**
     * Success carries no data: the view gets the fixed name logout with null.
     */
    public void logout(final String api, LoginModel loginModel, Object dataRequest, final Screen screen) {
        mBaseView.onStartApi();
        loginModel.logout(dataRequest, new Subscriber<Response<JsonObject>>() {
            @Override
            public void onCompleted() {
                mBaseView.onFinishApi();
            }

            @Override
            public void onError(Throwable e) {
                mBaseView.onErrorApi(api, "パース不可能なリクエストボディが来た場合に応答");
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                BaseModel baseModel = Utils.getBaseModel(jsonObjectResponse.body());
                if (Utils.callApiIsSuccessful(baseModel)) {
                    mBaseView.onNextApi("logout", null);
                } else {
                    mBaseView.onErrorApi(api, Utils.getMessageError(baseModel.getMessage(), jsonObjectResponse.code()));
                }
            }
        }, screen);
    }

    /**
     * Outcomes for the view: null when data is absent, null when data lacks latest_version, the
     * version string otherwise, and an error when data is not a JSON object.
     */
    public void getLatestVersion(LoginModel loginModel) {
        mBaseView.onStartApi();
        loginModel.getLatestVersion(new Subscriber<Response<JsonObject>>() {
            @Override
            public void onCompleted() {
                mBaseView.onFinishApi();
            }

            @Override
            public void onError(Throwable e) {
                mBaseView.onErrorApi("getLatestVersion", "パース不可能なリクエストボディが来た場合に応答");
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                BaseModel baseModel = Utils.getBaseModel(jsonObjectResponse.body());
                if (Utils.callApiIsSuccessful(baseModel)) {
                    String strData = baseModel.getData();
                    String latestVersion = null;
                    if (strData == null) {
                        mBaseView.onNextApi("getLatestVersion", null);
                        return;
                    }
                    try {
                        JSONObject data = new JSONObject(strData);
                        if (data.has("latest_version")) {
                            latestVersion = data.getString("latest_version");
                        }
                        mBaseView.onNextApi("getLatestVersion", latestVersion);
                    } catch (JSONException e) {
                        mBaseView.onErrorApi("getLatestVersion", Utils.getMessageError(e.getLocalizedMessage(), jsonObjectResponse.code()));
                    }
                } else {
                    mBaseView.onErrorApi("getLatestVersion", Utils.getMessageError(baseModel.getMessage(), jsonObjectResponse.code()));
                }
            }
        });
    }

    /**
     * strSession is passed to the model alongside the request body. The view receives a RoomModel
     * under get_room_info, or null when data is absent.
     */
    public void getRoomId(LoginModel loginModel, Object body, String strSession) {
        mBaseView.onStartApi();
        loginModel.getRoomId(body, strSession, new Subscriber<Response<JsonObject>>() {
            @Override
            public void onCompleted() {
                mBaseView.onFinishApi();
            }

            @Override
            public void onError(Throwable e) {
                mBaseView.onErrorApi("get_room_info", "パース不可能なリクエストボディが来た場合に応答");
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                BaseModel baseModel = Utils.getBaseModel(jsonObjectResponse.body());
                if (Utils.callApiIsSuccessful(baseModel)) {
                    String strData = baseModel.getData();
                    RoomModel roomModel = null;
                    if (strData == null) {
                        mBaseView.onNextApi("get_room_info", null);
                        return;
                    }
                    try {
                        Gson gson = new Gson();
                        roomModel = gson.fromJson(baseModel.getData(), RoomModel.class);
                    } catch (Exception e) {
                        // unparsable data is passed on as a null room
                    }
                    mBaseView.onNextApi("get_room_info", roomModel);
                } else {
                    mBaseView.onErrorApi("get_room_info", Utils.getMessageError(baseModel.getMessage(), jsonObjectResponse.code()));
                }
            }
        });
    }

    /**
     * Reports current_time as a long under the caller's api name. The two empty cases differ: null
     * data sends null, while data without current_time sends 0 from the initial value.
     */
    public void getCurrentTimeStamp(final String api, LoginModel loginModel) {
        mBaseView.onStartApi();
        loginModel.getCurrentTimeStamp(new Subscriber<Response<JsonObject>>() {
            @Override
            public void onCompleted() {
                mBaseView.onFinishApi();
            }

            @Override
            public void onError(Throwable e) {
                mBaseView.onErrorApi(api, "パース不可能なリクエストボディが来た場合に応答");
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                BaseModel baseModel = Utils.getBaseModel(jsonObjectResponse.body());
                if (Utils.callApiIsSuccessful(baseModel)) {
                    String strData = baseModel.getData();
                    long dateTime = 0;
                    if (strData == null) {
                        mBaseView.onNextApi(api, null);
                        return;
                    }
                    try {
                        JSONObject data = new JSONObject(strData);
                        if (data.has("current_time")) {
                            // getLong also accepts a numeric string, so "123" becomes 123.
                            // Anything not convertible raises JSONException, and the view then
                            // gets an error.
                            dateTime = data.getLong("current_time");
                        }
                        mBaseView.onNextApi(api, dateTime);
                    } catch (JSONException e) {
                        mBaseView.onErrorApi(api, Utils.getMessageError(e.getLocalizedMessage(), jsonObjectResponse.code()));
                    }
                } else {
                    mBaseView.onErrorApi(api, Utils.getMessageError(baseModel.getMessage(), jsonObjectResponse.code()));
                }
            }
        });
    }
}
