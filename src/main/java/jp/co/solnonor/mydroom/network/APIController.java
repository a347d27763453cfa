/*
 * Wraps the license-service calls for identity-document upload and OCR in one shared object. Each
 * public method builds a request, attaches the cookie string stored by setCookies, runs the
 * request on the application scheduler and reports back on the Android main thread. Every reply
 * passes through the same ladder of checks. An HTTP failure gives the error body text. An empty
 * body gives the HTTP status message. A BaseModel whose isSuccess is false gives its message. Only
 * a successful BaseModel yields a result object, which reaches the caller through Callback.
 */
package jp.co.solnonor.mydroom.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;

import jp.co.solnonor.android.activity.DWHApplication;
import jp.co.solnonor.mydroom.model.BaseModel;
import jp.co.solnonor.mydroom.model.OCRResponseModel;
import jp.co.solnonor.mydroom.model.TransactionModel;
import jp.co.solnonor.mydroom.utils.Utils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class APIController {
    /**
     * Created on first use by getInstance and then kept, so the cookie value set once is shared by
     * every caller in the process.
     */
    private static APIController single_instance = null;
    String TAG = "APIController";
    /**
     * Stays null until setCookies runs. Retrofit leaves out a header whose value is null, so
     * requests made before that go without it.
     */
    private String cookies;

    private APIController() {

    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static APIController getInstance() {
        if (single_instance == null)
            single_instance = new APIController();
        return single_instance;
    }

    /**
     * Holds the raw value passed as the first argument of all four request methods. It is read at
     * each call, so a new value takes effect on the next request.
     */
    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public String getCookies() {
        return this.cookies;
    }

    /**
     * Sends a base64 image string as a license upload and, on success, decodes the reply's data
     * into a TransactionModel for the callback.
     */
    public void uploadLicenseAPI(String bitmapString, final Callback callback) {
        // observeOn puts the Subscriber callbacks on the main thread, while subscribeOn runs the
        // request on the application scheduler. In RxJava the position of subscribeOn in the chain
        // does not change which thread subscribes.
        DWHApplication.getInstance()
                .getApiLicenseServices()
                .uploadLicense(cookies, bitmapString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DWHApplication.mApplication.getScheduler())
                .subscribe(new Subscriber<Response<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        Log.wtf(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.wtf(TAG, "onError: " + e.getMessage());
                        // Transport errors and exceptions arrive here instead of onNext. The
                        // callback gets a null result and the throwable's message, which can
                        // itself be null.
                        if (callback != null) {
                            callback.callbackResponse(null, e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        Log.wtf(TAG, "onNext: " + jsonObjectResponse);
                        // The checks run in order. A non-2xx status goes to errorText. A 2xx reply
                        // with no parsed body reports the status message. A parsed body whose
                        // BaseModel fails reports that model's message.
                        if (jsonObjectResponse.isSuccessful()) {
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                BaseModel baseModel = Utils.getBaseModelWithoutParamsSuccess(jsonObjectResponse.body());
                                if (baseModel.isSuccess()) {
                                    Gson gson = new Gson();
                                    // Gson returns null for a null string, so a successful reply
                                    // without data reaches the callback as a null result with a
                                    // null error.
                                    TransactionModel transactionModel = gson.fromJson(baseModel.getData(), TransactionModel.class);
                                    // Unlike onError, this path calls the callback without a null
                                    // check, so a caller must pass a callback whenever a reply can
                                    // arrive.
                                    callback.callbackResponse(transactionModel, null);
                                } else {
                                    callback.callbackResponse(null, baseModel.getMessage());
                                }
                            } else {
                                callback.callbackResponse(null, jsonObjectResponse.message());
                            }
                        } else {
                            callback.callbackResponse(null, errorText(jsonObjectResponse));
                        }
                    }
                });
    }

    /**
     * Same ladder and TransactionModel result as uploadLicenseAPI. Only the service method
     * differs, and no reply is logged.
     */
    public void uploadPassportAPI(String bitmapString, final Callback callback) {
        DWHApplication.getInstance()
                .getApiLicenseServices()
                .uploadPassport(cookies, bitmapString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DWHApplication.mApplication.getScheduler())
                .subscribe(new Subscriber<Response<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        Log.wtf(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.wtf(TAG, "onError: " + e.getMessage());
                        if (callback != null) {
                            callback.callbackResponse(null, e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        if (jsonObjectResponse.isSuccessful()) {
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                BaseModel baseModel = Utils.getBaseModelWithoutParamsSuccess(jsonObjectResponse.body());
                                if (baseModel.isSuccess()) {
                                    Gson gson = new Gson();
                                    TransactionModel transactionModel = gson.fromJson(baseModel.getData(), TransactionModel.class);
                                    callback.callbackResponse(transactionModel, null);
                                } else {
                                    callback.callbackResponse(null, baseModel.getMessage());
                                }
                            } else {
                                callback.callbackResponse(null, jsonObjectResponse.message());
                            }
                        } else {
                            callback.callbackResponse(null, errorText(jsonObjectResponse));
                        }
                    }
                });
    }

    /**
     * Fetches the OCR outcome for the given transaction id and hands back an OCRResponseModel.
     */
    public void getOCResult(String transactionID, final Callback callback) {
        DWHApplication.getInstance()
                .getApiLicenseServices()
                .getOCRResult(cookies, transactionID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DWHApplication.mApplication.getScheduler())
                .subscribe(new Subscriber<Response<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        Log.wtf(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.wtf(TAG, "onError: " + e.getMessage());
                        if (callback != null) {
                            callback.callbackResponse(null, e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        Log.i(TAG, "onNext: CookieManager " + jsonObjectResponse.body());
                        if (jsonObjectResponse.isSuccessful()) {
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                BaseModel baseModel = Utils.getBaseModelWithoutParamsSuccess(jsonObjectResponse.body());
                                if (baseModel.isSuccess()) {
                                    Gson gson = new Gson();
                                    OCRResponseModel ocrResponseModel = gson.fromJson(baseModel.getData(), OCRResponseModel.class);
                                    // Only a status of 11 triggers parseResponseModel before the
                                    // model is handed over. Any other status is passed on exactly
                                    // as Gson decoded it.
                                    if (ocrResponseModel.getStatus().intValue() == 11) {
                                        ocrResponseModel.parseResponseModel();
                                    }
                                    callback.callbackResponse(ocrResponseModel, null);
                                } else {
                                    callback.callbackResponse(null, baseModel.getMessage());
                                }
                            } else {
                                callback.callbackResponse(null, jsonObjectResponse.message());
                            }
                        } else {
                            callback.callbackResponse(null, errorText(jsonObjectResponse));
                        }
                    }
                });
    }

    /**
     * Posts a multipart request. The file goes under the IMAGE field with its own file name, the
     * base64 text goes as a plain-text part, and the transaction id is added as text when given.
     * On success the callback receives the BaseModel itself, not decoded data.
     */
    public void uploadImage(File imageFile, String imageBase64, String transaction_id, final Callback callback) {
        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part requestImageFile = MultipartBody.Part.createFormData("IMAGE", imageFile.getName(), requestFile);
        RequestBody requestImageBase = RequestBody.create(MediaType.parse("text/plain"), imageBase64);
        // Left null when no transaction id is given. Retrofit omits a null part, so the request
        // then carries only the two image parts.
        RequestBody requestTransactionId = null;
        if (transaction_id != null) {
            requestTransactionId = RequestBody.create(MediaType.parse("text/plain"), transaction_id);
        }
        DWHApplication.getInstance()
                .getApiLicenseServices()
                .uploadImage(cookies, requestImageFile, requestImageBase, requestTransactionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(DWHApplication.mApplication.getScheduler())
                .subscribe(new Subscriber<Response<JsonObject>>() {
                    @Override
                    public void onCompleted() {
                        Log.wtf(TAG, "onCompleted: ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.wtf(TAG, "onError: " + e.getMessage());
                        if (callback != null) {
                            callback.callbackResponse(null, e.getLocalizedMessage());
                        }

                    }

                    @Override
                    public void onNext(Response<JsonObject> responseBodyResponse) {
                        // Same checks as the other methods, with the HTTP failure test written
                        // first.
                        if (!responseBodyResponse.isSuccessful()) {
                            callback.callbackResponse(null, errorText(responseBodyResponse));
                        } else {
                            JsonObject body = responseBodyResponse.body();
                            if (body != null) {
                                BaseModel baseModel = Utils.getBaseModelWithoutParamsSuccess(responseBodyResponse.body());
                                if (baseModel.isSuccess()) {
                                    callback.callbackResponse(baseModel, null);
                                } else {
                                    callback.callbackResponse(null, baseModel.getMessage());
                                }
                            } else {
                                callback.callbackResponse(null, responseBodyResponse.message());
                            }
                        }
                    }
                });
    }

    /**
     * The error body of a failed reply, as the server sent it.
     */
    private static String errorText(Response<JsonObject> response) {
        try {
            // ResponseBody.string reads the whole error body and closes it, so this text cannot be
            // read again from the same response.
            return response.errorBody().string();
        } catch (IOException e) {
            // A read failure is reported as the exception's message so the callback still gets
            // text, though that message may be null.
            return e.getLocalizedMessage();
        }
    }

    /**
     * Single result channel for every request. The object argument carries the method's result, a
     * TransactionModel, OCRResponseModel or BaseModel depending on which method was called; error
     * carries the message.
     */
    public interface Callback {
        void callbackResponse(Object object, String error);
    }
}
