/*
 * Presents a small picker for an identity document image: the user can take a photo through
 * CameraLicenseActivity or pick any file from a system chooser. A picked image is decoded into a
 * bitmap and stored in the ShareData singleton, and a JPEG copy is written to disk and stored
 * beside it. Depending on the document type and the shared flag number, it then opens
 * LoadingOCRActivity or uploads the file. After an upload, it broadcasts a URL-encoded JSON result
 * to WebNyukyouActivity. Every failure path clears both shared values and closes the screen.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import jp.co.solnonor.mydroom.common.MyDroomDialog;
import jp.co.solnonor.mydroom.model.BaseModel;
import jp.co.solnonor.mydroom.model.OCRResponseModel;
import jp.co.solnonor.mydroom.network.APIController;
import jp.co.solnonor.mydroom.utils.ShareData;
import jp.solnonor.droomapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectionImageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SelectionImageActivity";

    Button cameraButton;
    Button albumButton;
    Button cancelButton;
    MyDroomDialog droomDialog;
    LinearLayout linearContainer;

    String mType; // 本人確認書類の種別（"2"・"4" はOCR画面へ進む）
    /**
     * Request code for the album chooser; onActivityResult only handles a picked image when the
     * result carries this code.
     */
    int PICK_IMAGE = 7000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_image);
        // Stretches the window to the full screen width while its height wraps the layout's
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        setOnClickEvent();

        // The type is read once here; onActivityResult switches on it, so it must be non-null by
        // the time an image comes back.
        mType = ShareData.getInstance().getWebNyukyouIdentificationLicenseType();

    }

    public void onClick(View v) {
        if (v == cancelButton) { //Quay về màn hình trước đó
            finish();
        } else if (v == albumButton) { //Check photo album
            Intent intent = new Intent();
            // Any MIME type is offered, and the chooser lets the user pick the app; the pick
            // returns through onActivityResult with PICK_IMAGE.
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
        } else if (v == cameraButton) { //Mở camera
            Intent mIntent = new Intent(this, CameraLicenseActivity.class);
            startActivity(mIntent);
            // The camera screen takes over this flow, so the picker closes instead of staying on
            // the back stack.
            finish();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancelled chooser, falls to the else branch, which clears
        // the shared bitmap and file and closes the screen.
        if (resultCode == RESULT_OK && requestCode == PICK_IMAGE) {
            // The buttons are hidden and a loading indicator is shown while the image is decoded,
            // written and possibly uploaded.
            linearContainer.setVisibility(View.INVISIBLE);
            droomDialog.addLoadingIndicator();
            //the selected photo's URL
            Uri selectedfile = data.getData();
            try {
                Bitmap webNyukyouChosenFromAlbumBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedfile);

                ShareData.getInstance().setWebNyukyouChosenFromAlbumBitmap(webNyukyouChosenFromAlbumBitmap);
                // The bitmap is stored first, so the JPEG copy is written from the shared
                // instance. A null file means the write failed, so the stored bitmap is cleared
                // again before closing.
                ShareData.getInstance().webNyukyouChosenFromAlbumFile = createFileFromBitmap(ShareData.getInstance().getWebNyukyouChosenFromAlbumBitmap());
                if(ShareData.getInstance().webNyukyouChosenFromAlbumFile == null){
                    ShareData.getInstance().setWebNyukyouChosenFromAlbumBitmap(null);
                    finish();
                    return;
                }

                // Types "2" and "4" go through gotoLoadingOCRActivity, which still uploads
                // directly when the shared flag number is "2"; every other type uploads at once.
                switch (mType) {
                    case "2":
                    case "4":
                        gotoLoadingOCRActivity();
                        break;
                    default:
                        uploadImage();
                        break;
                }

            } catch (IOException e) {
                // Decoding the content URI failed, so both shared values are reset and no
                // half-finished pick is left behind.
                ShareData.getInstance().setWebNyukyouChosenFromAlbumBitmap(null);
                ShareData.getInstance().webNyukyouChosenFromAlbumFile = null;
                e.printStackTrace();
                finish();
            }
        }
        else{
            ShareData.getInstance().setWebNyukyouChosenFromAlbumBitmap(null);
            ShareData.getInstance().webNyukyouChosenFromAlbumFile = null;
            finish();
        }
    }

    private void initView() {
        cameraButton = findViewById(R.id.camera_button);
        albumButton = findViewById(R.id.album_button);
        cancelButton = findViewById(R.id.cancel_button);

        linearContainer = findViewById(R.id.linear_container);
        droomDialog = new MyDroomDialog(this);
    }

    private void setOnClickEvent() {
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Writes bmp as JPEG at quality 80 under one fixed file name, so each pick overwrites the
     * previous one. Before Android 10 the external storage root is used; from Android 10 on, the
     * app's private files directory is used. Any exception is logged and null is returned, which
     * the caller treats as failure.
     */
    private File createFileFromBitmap(Bitmap bmp){
        OutputStream out = null;
        String filePath;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            filePath = Environment.getExternalStorageDirectory()
                    .toString();
        } else {
            filePath = this.getFilesDir().getPath();
        }
        File file = new File(filePath, "SelectionImage.jpg");
        try
        {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            return file;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e){
            e.printStackTrace();
        }
        catch (Exception e) { e.printStackTrace(); }
        finally {
            // Closes the stream on the failure paths; on success it was already closed above.
            if (out != null) {
                try { out.close(); } catch (IOException e) { e.printStackTrace(); }
            }
        }
        return null;
    }


    /**
     * Uploads the saved JPEG with the shared Base64 image and turns the server's reply into a
     * URL-encoded JSON string for the web screen. The upload flag is set before the null check, so
     * it stays set even when there is no file and the screen just closes.
     */
    private void uploadImage(){
        File currentFile = null;
        currentFile = ShareData.getInstance().webNyukyouChosenFromAlbumFile;
        ShareData.getInstance().setUploadImage(true);
        if(currentFile == null) {
            finish();
            return;
        }

        String imageBase64 = ShareData.getInstance().getBase64Image();
        APIController.getInstance().uploadImage(currentFile, imageBase64, null,
                new APIController.Callback() {
                    @Override
                    public void callbackResponse(Object response, String error) {
                        String encodeString = "";

                        // A null response and a non-200 code both open LoadingOCRErrorActivity and
                        // close this screen without broadcasting anything.
                        if (response == null) {
                            //error
                            Intent mIntent = new Intent(SelectionImageActivity.this, LoadingOCRErrorActivity.class);
                            startActivity(mIntent);

                            finish();
                            return;
                        } else {
                            BaseModel baseModel = (BaseModel) response;
                            String securePath = "";

                            // A missing key or unparsable data leaves securePath empty, and a 200
                            // reply still goes on with that empty path.
                            try {
                                JSONObject jsonData = new JSONObject(baseModel.getData());
                                if (jsonData.has("secure_file_path")) {
                                    securePath = jsonData.getString("secure_file_path");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (baseModel.getCode().equals(HttpURLConnection.HTTP_OK)) {
                                // Builds an OCR result with no recognised fields around the stored
                                // path, then adds the shared flg and the image path before
                                // URL-encoding the JSON as UTF-8.
                                OCRResponseModel ocrResponseModel = OCRResponseModel.fakeEmptyOCRResponseModel(securePath);
                                String ocrResponseData = ocrResponseModel.getOcrResponse();
                                // chưa có flg
                                JSONObject jsonData;

                                try {
                                    jsonData = new JSONObject(ocrResponseData);
                                    jsonData.put("flg" , ShareData.getInstance().getWebNyukyouIdentificationFlgNumber());
                                    jsonData.put("image_path" , ocrResponseModel.getSecureFilePath());
                                    encodeString = URLEncoder.encode(jsonData.toString(), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                    // encodeString becomes null here and is still broadcast.
                                    // WebNyukyouActivity treats a null or empty
                                    // DETECT_LICENSE_SUCCESS as failure and calls reloadImage with
                                    // the DETECT_LICENSE_FAIL extra, which this intent never sets.
                                    encodeString = null;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    encodeString = null;
                                }

                            } else {
                                //error
                                Intent mIntent = new Intent(SelectionImageActivity.this, LoadingOCRErrorActivity.class);
                                startActivity(mIntent);

                                finish();
                                return;
                            }

                            Intent intent = new Intent();
                            intent.setAction("WebNyukyouActivityBroadcastReceiver.ReloadData");
                            intent.putExtra("DETECT_LICENSE_SUCCESS", encodeString);
                            // The delivery path must match how WebNyukyouActivity registers its
                            // receiver: the local manager on Android 13 and up, otherwise a system
                            // broadcast limited to this package.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                LocalBroadcastManager.getInstance(SelectionImageActivity.this).sendBroadcast(intent);
                            }else {
                                intent.setPackage(getPackageName());
                                sendBroadcast(intent);
                            }
                        }

                        // Only the success path reaches here, because both error branches return
                        // earlier.
                        droomDialog.removeLoadingIndicator();
                        finish();
                    }
                });
    }


    private void gotoLoadingOCRActivity() {
        // Flag "2" skips the OCR screen and uploads directly. Otherwise the upload flag is set
        // before LoadingOCRActivity opens and this screen closes.
        if (ShareData.getInstance().getWebNyukyouIdentificationFlgNumber().equals("2")) {
            uploadImage();
        } else {
            Intent intent = new Intent(this, LoadingOCRActivity.class);
            ShareData.getInstance().setUploadImage(true);
            startActivity(intent);

            finish();
        }
    }
}
