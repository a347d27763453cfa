/*
 * Shows a waiting screen while an identity image is sent for OCR and the result is polled.
 * onCreate sets the orientation, views and status texts, reads the license type from ShareData and
 * then uploads, choosing the license or the passport upload by that type. A returned transaction
 * ID is polled with getOCRResult until it succeeds (the OCR JSON is broadcast to the web screen),
 * fails, or runs out of retries. On failure the album file is uploaded and its secure path is
 * broadcast after an OK dialog. A null response at any request opens LoadingOCRErrorActivity.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import jp.co.solnonor.mydroom.model.BaseModel;
import jp.co.solnonor.mydroom.model.OCRResponseModel;
import jp.co.solnonor.mydroom.model.TransactionModel;
import jp.co.solnonor.mydroom.network.APIController;
import jp.co.solnonor.mydroom.utils.ShareData;
import jp.solnonor.droomapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingOCRActivity extends AppCompatActivity {
    private static final String TAG = "LoadingOCRActivity";

    /**
     * License type codes matched against ShareData's identification type; only these two values
     * start an upload.
     */
    private static final int LICENSE_FRONT = 2;
    private static final int PASSPORT = 4;

    String imagePath;

    private TextView tvChecking;
    private TextView tvImageStatus;

    /**
     * Polling limits: up to 10 retries, each after a 4000 ms wait, so about 40 s of waiting on top
     * of the request times before giving up.
     */
    private int retry_count = 0;
    private int max_retry_count = 10;
    private int waiting_time = 4000;
    /** The pending retry wait, cancelled when the screen is destroyed. */
    private CountDownTimer retryTimer;

    private int licenseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_ocr);
        setScreenOrientation();
        initView();
        // Replaces the status texts only in upload mode; otherwise the layout's own texts stay.
        isUpLoadImage();
        // Must run before getTransactionId, which branches on licenseType.
        getLicenseType();
        getTransactionId();
        Log.d(TAG, "onCreate: ");
    }

    @Override
    protected void onDestroy() {
        // Stops a pending retry so that no OCR poll starts after the screen is gone.
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        super.onDestroy();
    }


    private void setScreenOrientation(){
        if (ShareData.getInstance().isUploadImage()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void initView(){
        tvImageStatus = findViewById(R.id.tv_image_status);
        tvChecking = findViewById(R.id.tv_checking);
    }

    private void isUpLoadImage(){
        if (ShareData.getInstance().isUploadImage()) {
            tvImageStatus.setText(getResources().getString(R.string.upload_status));
            tvChecking.setText(getResources().getString(R.string.check_upload_image));
        }
    }

    private String getImageBase64(){
        return ShareData.getInstance().getBase64Image();
    }

    /**
     * Get Transaction ID.
     */
    private void getTransactionId() {
        APIController api = APIController.getInstance();
        if (licenseType == LICENSE_FRONT) {
            Log.wtf(TAG, "uploadLicenseAPI: ");
            api.uploadLicenseAPI(getImageBase64(), new APIController.Callback() {
                @Override
                public void callbackResponse(Object object, String errorMessage) {
                    // Only object decides the outcome; errorMessage is not read on any path in
                    // this class.
                    if (object == null) {
                        Log.d("changToErrorActivity", "getTransactionId object null");
                        changeToErrorActivity();
                    } else {
                        TransactionModel responseModel = (TransactionModel) object;
                        // Without a transaction ID the failure path runs with a null ID, so the
                        // image is uploaded without one.
                        if (responseModel.getTransactionId() == null || !responseModel.hasTransactionId()) {
                            processWhenOCRFail(null);
                            Log.d("TestData", "Transaction == null");
                        } else {
                            Log.d("TestData", "Transaction != null");
                            getOCRResult(responseModel.getTransactionId());
                        }
                    }
                }
            });
        } else if (licenseType == PASSPORT) {
            api.uploadPassportAPI(getImageBase64(), new APIController.Callback() {
                @Override
                public void callbackResponse(Object object, String errorMessage) {
                    if (object == null) {
                        Log.d("changToErrorActivity", "UploadPassport object null");
                        changeToErrorActivity();
                    } else {
                        TransactionModel response = (TransactionModel) object;
                        if (response == null || !response.hasTransactionId()) {
                            processWhenOCRFail(null);
                        } else {
                            getOCRResult(response.getTransactionId());
                        }
                    }
                }
            });
        }
    }

    private void getOCRResult(final String transactionId) {
        APIController api = APIController.getInstance();
        api.getOCResult(transactionId, new APIController.Callback() {
            @Override
            public void callbackResponse(Object object, String errorMessage) {
                if (object == null) {
                    Log.d("changToErrorActivity", "getOCR object null");
                    changeToErrorActivity();
                } else {
                    OCRResponseModel responseOCRModel = (OCRResponseModel) object;
                    int status = responseOCRModel.getStatus();
                    // Statuses 2, 3, 5, 8 and 10 end as failure and 11 as success; any other
                    // status is treated as still pending and polled again.
                    switch (status) {
                        case 2:
                        case 3:
                        case 5:
                        case 8:
                        case 10:
                            //getting ocr data fail
                            processWhenOCRFail(transactionId);
                            break;
                        case 11:
                            //getting ocr data success
                            sendUrlToWebView(responseOCRModel);
                            break;
                        default:
                            // retry_count counts scheduled polls for the whole screen: the first
                            // request plus 10 retries gives 11 polls, and a pending status on the
                            // 11th ends as failure.
                            if (retry_count < max_retry_count) {
                                // The one-second ticks only log; the poll is sent from onFinish
                                // once waiting_time ms have passed.
                                retryTimer = new CountDownTimer(waiting_time, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        Log.d("SecondCountDown", String.valueOf(millisUntilFinished / 1000));
                                    }

                                    public void onFinish() {
                                        getOCRResult(transactionId);
                                        retry_count++;
                                        Log.v("Retry_Loading", String.valueOf(retry_count));
                                    }
                                }.start();
                            } else {
                                processWhenOCRFail(transactionId);
                            }
                    }
                }
            }
        });
    }

    /**
     * Process when getting data ocr fail
     */
    private void processWhenOCRFail(String transactionId) {
        if (transactionId == null) {
            transactionId = null;
        }

        // The album file stored in ShareData is uploaded so the web screen still gets an image
        // path; without that file the screen closes and sends no broadcast.
        File f = ShareData.getInstance().webNyukyouChosenFromAlbumFile;
        if (f == null) {
            finish();
        } else {
            final String imageBase64 = getImageBase64();
            APIController.getInstance().uploadImage(f, imageBase64, transactionId, new APIController.Callback() {
                @Override
                public void callbackResponse(Object object, String errorMessage) {
                    if (object == null) {
                        Log.d("changToErrorActivity", "UploadImage object null");
                        changeToErrorActivity();
                    } else {
                        BaseModel response = (BaseModel) object;
                        // The path stays empty when data lacks secure_file_path or is not valid
                        // JSON, and the flow goes on with the empty value.
                        String secureFilePath = "";
                        try {
                            JSONObject data = new JSONObject(response.getData());
                            if (data.has("secure_file_path"))
                                secureFilePath = data.getString("secure_file_path");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success needs getCode() to equal HTTP_OK (200); any other code opens the
                        // error screen, even if a path was parsed.
                        if (!response.getCode().equals(HttpURLConnection.HTTP_OK)) {
                            Log.d("changToErrorActivity", "UploadImage HTTP fail");
                            changeToErrorActivity();
                        } else {
                            // Builds an OCR model that holds only the secure path, which the fail
                            // broadcast reads.
                            final OCRResponseModel ocrResponseModel = OCRResponseModel.fakeEmptyOCRResponseModel(secureFilePath);
                            AlertDialog.Builder alert = new AlertDialog.Builder(LoadingOCRActivity.this);
                            alert.setMessage(R.string.ocr_result_fail);
                            // Not cancelable, so the broadcast and finish happen only through OK.
                            alert.setCancelable(false);
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setAction("WebNyukyouActivityBroadcastReceiver.ReloadData");
                                    // The fail broadcast carries an empty success extra and the
                                    // secure path in the fail extra.
                                    intent.putExtra("DETECT_LICENSE_SUCCESS", "");
                                    intent.putExtra("DETECT_LICENSE_FAIL",  ocrResponseModel.getSecureFilePath());
                                    // From API 33 the broadcast goes through
                                    // LocalBroadcastManager, which only reaches receivers
                                    // registered with it in this process. Older versions use
                                    // sendBroadcast bound to this app's package. The receiver must
                                    // register the same way on each version.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        LocalBroadcastManager.getInstance(LoadingOCRActivity.this).sendBroadcast(intent);
                                    } else {
                                        intent.setPackage(getPackageName());
                                        sendBroadcast(intent);
                                    }
                                    finish();
                                }
                            });
                            AlertDialog dialog = alert.create();
                            dialog.show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Merges the OCR JSON with the identification flag and the image path, then URL-encodes it as
     * UTF-8 for the success extra, e.g. {"a":1} encodes to %7B%22a%22%3A1%7D.
     */
    private void sendUrlToWebView(OCRResponseModel responseModel) {
        String ocrData = responseModel.getOcrResponse();
        String encodeJsonStr = null;
        try {
            JSONObject jsonRequest = new JSONObject(ocrData);
            jsonRequest.put("flg", ShareData.getInstance().getWebNyukyouIdentificationFlgNumber());
            jsonRequest.put("image_path", responseModel.getSecureFilePath());
            encodeJsonStr = URLEncoder.encode(jsonRequest.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the OCR data is not valid JSON, encodeJsonStr stays null and the broadcast carries
        // null as the success extra.
        Intent intent = new Intent();
        intent.setAction("WebNyukyouActivityBroadcastReceiver.ReloadData");
        intent.putExtra("DETECT_LICENSE_SUCCESS", encodeJsonStr);
        // Same per-version delivery as the fail broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
        finish();
        Log.d("CallBackToWebView", "Loading OCR ActivityBack to Web View");
    }

    /**
     * The error screen replaces this one, so going back from it does not return to the loading
     * screen.
     */
    private void changeToErrorActivity() {
        Intent intent = new Intent(LoadingOCRActivity.this, LoadingOCRErrorActivity.class);
        startActivity(intent);
        finish();
    }


    private void getLicenseType(){
        licenseType = ShareData.getInstance().getIdentificationLicenseTypeInt();
    }

    private boolean isNetworkConnect() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline; otherwise the device is online if
        // either the mobile or the Wi-Fi network reports CONNECTED.
        if (cm != null) {
            return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()
                    == NetworkInfo.State.CONNECTED
                    || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()
                    == NetworkInfo.State.CONNECTED;
        }
        return false;
    }
}
