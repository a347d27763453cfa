/*
 * Runs a full-screen camera screen that frames an insurance card, driver licence or passport,
 * counts down, captures a photo and passes the result on. onCreate picks CameraX on API 34 and
 * newer and the CameraKit view below that. It then sizes a border to the document's aspect ratio
 * and wires the shutter button, and the lifecycle methods start and stop whichever preview is
 * visible. The countdown ends in captureImage, whose camera callback hands the image bytes to the
 * handlerImage task; that task crops and scales them to the border, saves a JPEG and stores the
 * bitmap and file in the ShareData singleton. Its onPostExecute then either opens
 * LoadingOCRActivity or calls uploadImage, which reports the server's file path through a
 * ReloadData broadcast or opens the error screen.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camerakit.CameraKitView;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.solnonor.android.util.Utils;
import jp.co.solnonor.mydroom.common.Constants;
import jp.co.solnonor.mydroom.model.BaseModel;
import jp.co.solnonor.mydroom.model.ImageSizeModel;
import jp.co.solnonor.mydroom.model.OCRResponseModel;
import jp.co.solnonor.mydroom.network.APIController;
import jp.co.solnonor.mydroom.utils.ShareData;
import jp.solnonor.droomapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraLicenseActivity extends AppCompatActivity {

    private static final String TAG = "CameraLicenseActivity";

    private LinearLayout linearContainBorder;
    private LinearLayout linearCountDown;
    private TextView tvCountDown;
    private TextView tvGuide;
    private TextView tvCountDownMessage;
    private CountDownTimer countDownTimer;

    /**
     * Document kind read from ShareData in getTypeCamera; it stays 0 until onCreate runs, and
     * setRatioAndFrame, cropImage and onPostExecute all branch on it.
     */
    private int mType = 0;
    /**
     * At most one save task is kept here; each capture callback cancels the previous one before
     * starting a new one, and onDestroy cancels it.
     */
    private handlerImage mHandlerImage;
    private float displayDensity;

    private View viewBottom;
    private View viewRight;
    private View viewLeft;
    private View viewTop;
    private CameraKitView cameraKitView;
    private PreviewView cameraXPreviewView;
    /**
     * Set only once the CameraX provider future completes, so it stays null on the CameraKit path
     * and in onPause before binding.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Null until startCameraX has bound the use cases; captureImageWithCameraX returns without
     * capturing while it is null.
     */
    private ImageCapture imageCapture;
    View viewBorder;
    ConstraintLayout constraintContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removed title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set Full Screen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must come after requestWindowFeature, because Android rejects window feature requests
        // once content has been set.
        setContentView(R.layout.activity_camera_license);

        // Looks up every view first, because the visibility switch and setRatioAndFrame below
        // dereference them.
        initView();

        // The same SDK check is repeated in captureImage, and onResume and onPause branch on the
        // visibility set here, so the preview shown and the capture path always agree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            cameraXPreviewView.setVisibility(View.VISIBLE);
            cameraKitView.setVisibility(View.GONE);
        }
        else {
            cameraXPreviewView.setVisibility(View.GONE);
            cameraKitView.setVisibility(View.VISIBLE);
        }

        // Must run before setRatioAndFrame, which picks the frame drawable, guide text and aspect
        // ratio from mType.
        getTypeCamera();

        setRatioAndFrame();

        ButtonClickEvent();
    }

    private void startCameraX() {

        // The provider arrives asynchronously; the listener runs on the main executor so it can
        // touch views and bind to this activity's lifecycle.
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();

                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(cameraXPreviewView.getSurfaceProvider());

                // Minimal-latency mode is used, and the rotation is taken from the preview's
                // display so the captured image matches the on-screen orientation.
                imageCapture = new ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .setTargetRotation( cameraXPreviewView.getDisplay().getRotation())
                        .build();

                CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

                // Unbinding first lets onResume call this again after onPause without binding the
                // same use cases twice.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);

            } catch(Exception e) {
                // Any failure in obtaining or binding the camera sends the user to the OCR error
                // screen and closes this one.
                e.printStackTrace();
                startActivity(new Intent(this, LoadingOCRErrorActivity.class));
                finish();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility was fixed in onCreate by SDK level, so exactly one of these branches starts a
        // camera.
        if (cameraKitView != null && cameraKitView.getVisibility() == View.VISIBLE) {
            cameraKitView.onStart();
        } else if (cameraXPreviewView != null && cameraXPreviewView.getVisibility() == View.VISIBLE) {
            startCameraX();
        }
    }

    @Override
    protected void onPause() {
        // Mirrors onResume so whichever camera was started is released while the activity is not
        // in the foreground.
        if (cameraKitView != null && cameraKitView.getVisibility() == View.VISIBLE) {
            cameraKitView.onStop();
        } else if (cameraXPreviewView != null && cameraXPreviewView.getVisibility() == View.VISIBLE) {
            if (cameraProvider != null) {
                cameraProvider.unbindAll();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending timer would otherwise call captureImage after the activity is gone, and a
        // running task would still call onPostExecute.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        if (mHandlerImage != null) {
            mHandlerImage.cancel(true);
            mHandlerImage = null;
        }
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void initView() {
        // Init View
        constraintContainer = findViewById(R.id.constraint_container);
        linearContainBorder = findViewById(R.id.contain_border_camera_linear_layout);
        linearCountDown = findViewById(R.id.linear_countdown);
        cameraKitView = findViewById(R.id.mCameraView);
        cameraXPreviewView = findViewById(R.id.camerax_preview_view);
        viewBorder = findViewById(R.id.view_border);
        tvCountDown = findViewById(R.id.tv_count_down);
        tvGuide = findViewById(R.id.tv_guide);
        tvCountDownMessage = findViewById(R.id.tv_count_down_message);
        viewTop = findViewById(R.id.view_top);
        viewLeft = findViewById(R.id.view_left);
        viewRight = findViewById(R.id.view_right);
        viewBottom = findViewById(R.id.view_bottom);
    }

    private void getTypeCamera() {
        // The value is one of the TYPE_CAMERA_ constants compared in setRatioAndFrame; any other
        // value falls through to its final else branch.
        mType = ShareData.getInstance().getIdentificationLicenseTypeInt();

    }

    private void setRatioAndFrame() {
        // Defaults to the insurance card ratio; only the passport branch replaces it, so the
        // licence types and unknown types reuse the insurance ratio.
        float ratioImage = getResources().getDimension(R.dimen.insurance_width) / getResources().getDimension(R.dimen.insurance_height);
        if (mType == Constants.TYPE_CAMERA_INSURANCE_CARD) {
            viewBorder.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_insurance));
            tvGuide.setText(R.string.guide_insurance);
            tvGuide.setVisibility(View.VISIBLE);
        }else if (mType == Constants.TYPE_CAMERA_DRIVER_LICENSE_TABLE) {
            viewBorder.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_license_front));
            tvGuide.setText(R.string.guide_license_front);
            tvGuide.setVisibility(View.VISIBLE);
        } else if (mType == Constants.TYPE_CAMERA_DRIVER_LICENSE_BACK) {
            viewBorder.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_license_back));
            tvGuide.setText(R.string.guide_license_back);
            tvGuide.setVisibility(View.VISIBLE);
        } else if (mType == Constants.TYPE_CAMERA_PASSPORT) {
            viewBorder.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_passport));
            tvGuide.setText(R.string.guide_passport);
            tvGuide.setVisibility(View.VISIBLE);
            ratioImage = getResources().getDimension(R.dimen.passport_width) / getResources().getDimension(R.dimen.passport_height);
        } else {
            // For an unknown type no frame drawable or guide is set, and the four mask views
            // around the border are hidden.
            viewBottom.setVisibility(View.INVISIBLE);
            viewRight.setVisibility(View.INVISIBLE);
            viewLeft.setVisibility(View.INVISIBLE);
            viewTop.setVisibility(View.INVISIBLE);
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);
        int screenHeight = outMetrics.heightPixels;
        int screenWidth = outMetrics.widthPixels;
        displayDensity = outMetrics.density;
        int screenDpi = outMetrics.densityDpi;
        float scaleDensity = outMetrics.scaledDensity;
        Log.d(TAG, "Resolution:  " + screenWidth + " x " + screenHeight);
        Log.d(TAG, "density: " + displayDensity);
        Log.d(TAG, "dpi: " + screenDpi);
        Log.d(TAG, "scaleDensity: " + scaleDensity);
        // Keeps a 50 dp margin above and below the border; the border height is derived from the
        // screen height and the width from the ratio.
        int margin = (int) Utils.convertDpToPixel(this, 50);
        int imageHeight = screenHeight - margin * 2;
        // Example: a 1080 px tall screen with a 131 px margin gives 1080 − 262 = 818 px of height,
        // and a ratio of 1.5 gives int(818 × 1.5) = 1227 px of width.
        int imageWidth = (int) (imageHeight * ratioImage);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(imageWidth, imageHeight);
        linearContainBorder.setLayoutParams(layoutParams);

        // Clones the current constraints, centres the border in the container, and pins the guide
        // and countdown box inside the border before applying them.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintContainer);
        constraintSet.connect(R.id.contain_border_camera_linear_layout, ConstraintSet.TOP, R.id.constraint_container, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.contain_border_camera_linear_layout, ConstraintSet.START, R.id.constraint_container, ConstraintSet.START, 0);
        constraintSet.connect(R.id.contain_border_camera_linear_layout, ConstraintSet.END, R.id.constraint_container, ConstraintSet.END, 0);
        constraintSet.connect(R.id.contain_border_camera_linear_layout, ConstraintSet.BOTTOM, R.id.constraint_container, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(R.id.tv_guide, ConstraintSet.START, R.id.contain_border_camera_linear_layout, ConstraintSet.START, 10);
        constraintSet.connect(R.id.tv_guide, ConstraintSet.END, R.id.contain_border_camera_linear_layout, ConstraintSet.END, 10);
        constraintSet.connect(R.id.linear_countdown, ConstraintSet.TOP, R.id.contain_border_camera_linear_layout, ConstraintSet.TOP, 0);
        constraintSet.connect(R.id.linear_countdown, ConstraintSet.START, R.id.contain_border_camera_linear_layout, ConstraintSet.START, 0);
        constraintSet.connect(R.id.linear_countdown, ConstraintSet.END, R.id.contain_border_camera_linear_layout, ConstraintSet.END, 0);
        constraintSet.connect(R.id.linear_countdown, ConstraintSet.BOTTOM, R.id.contain_border_camera_linear_layout, ConstraintSet.BOTTOM, 0);
        // A bias of 0.0 puts the countdown box at the top edge of the border for passports; other
        // types sit 10% down.
        if (mType == Constants.TYPE_CAMERA_PASSPORT) {
            constraintSet.setVerticalBias(R.id.linear_countdown, 0.0f);
        } else {
            constraintSet.setVerticalBias(R.id.linear_countdown, 0.1f);
        }
        constraintSet.applyTo(constraintContainer);
    }

    private void ButtonClickEvent() {
        final Button mButtonTakePhotoLandscape = findViewById(R.id.mButtonTakePhotoLandscape);
        // Null-checked because the button is looked up by id and the layout might not contain it.
        if (mButtonTakePhotoLandscape != null) {
            mButtonTakePhotoLandscape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    linearCountDown.setVisibility(View.VISIBLE);
                    tvGuide.setVisibility(View.INVISIBLE);
                    mButtonTakePhotoLandscape.setVisibility(View.INVISIBLE);
                    // Starts at 6200 ms with 1 s ticks, so ticks arrive at about 6.2, 5.2, 4.2,
                    // 3.2 and 2.2 s, and the tick near 1.2 s triggers the capture.
                    countDownTimer = new CountDownTimer(6200, 1000) {
                        public void onTick(long millisUntilFinished) {
                            tvCountDown.setVisibility(View.VISIBLE);
                            // Integer division floors the remaining time; for example 3180 ms
                            // gives "3", so the first tick (about 6200 ms gives 6) shows no text.
                            String countDown = String.valueOf((millisUntilFinished / 1000));
                            int number = Integer.parseInt(countDown);
                            if (number <= 5) {
                                tvCountDown.setText(String.format(getResources().getString(R.string.label_take_picture1) + "残り：%s秒", countDown));
                                switch (countDown) {
                                    // The first shown second makes the message line visible; the
                                    // following cases only change its text.
                                    case "5":
                                        tvCountDownMessage.setVisibility(View.VISIBLE);
                                        break;
                                    case "4":
                                        tvCountDownMessage.setText(getResources().getString(R.string.count_down_4s));
                                        break;
                                    case "3":
                                        tvCountDownMessage.setText(getResources().getString(R.string.count_down_3s));
                                        break;
                                    case "2":
                                        tvCountDownMessage.setText(getResources().getString(R.string.count_down_2s));
                                        break;
                                    case "1":
                                        tvCountDownMessage.setText(getResources().getString(R.string.count_down_1s));
                                        // Cancelling stops the timer's own onFinish, and the
                                        // explicit call captures at once, so captureImage runs
                                        // once per countdown instead of after the trailing 200 ms
                                        // as well.
                                        countDownTimer.cancel();
                                        countDownTimer.onFinish();
                                        break;
                                    // A tick below one second is still shown as 1 and triggers the
                                    // capture the same way as the "1" case.
                                    case "0":
                                        tvCountDown.setText(String.format(getResources().getString(R.string.label_take_picture1) + "残り：%s秒", "1"));
                                        countDownTimer.cancel();
                                        countDownTimer.onFinish();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        // Reached through the cancel-and-call in onTick, or by the timer itself if
                        // no tick reached "1" or "0".
                        public void onFinish() {
                            captureImage();
                        }
                    }.start();
                }
            });
        }
    }

    private void captureImage() {
        // Same SDK threshold as onCreate, so it uses the camera whose preview is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            captureImageWithCameraX();
        } else {
            captureImageWithCameraKit();
        }
    }

    private void captureImageWithCameraX() {
        ImageCapture imageCapture = this.imageCapture;
        // Copied to a local so the callback uses the instance that took the picture even if
        // startCameraX replaces the field later.
        if (imageCapture == null) {
            return;
        }
        imageCapture.takePicture(ContextCompat.getMainExecutor(this), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(ImageProxy imageProxy) {

                // The buffer must be copied into a byte array before close, since the ImageProxy's
                // planes are not usable after it is released.
                ByteBuffer buffer = imageProxy.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);

                // Release the ImageProxy
                imageProxy.close();
                // Cancels a still-running save so only the latest capture's task reaches
                // onPostExecute.
                if (mHandlerImage != null) {
                    mHandlerImage.cancel(true);
                    mHandlerImage = null;
                }
                mHandlerImage =  new handlerImage(bytes);
                mHandlerImage.execute();

                // Unbinding freezes the camera after one shot; onResume binds it again.
                cameraProvider.unbindAll();
            }

            @Override
            public void onError(ImageCaptureException exception) {
                exception.printStackTrace();
                // On a failed capture the countdown is hidden and the shutter button shown again
                // so the user can retry.
                linearCountDown.setVisibility(View.INVISIBLE);
                findViewById(R.id.mButtonTakePhotoLandscape).setVisibility(View.VISIBLE);
            }
        });
    }

    private void captureImageWithCameraKit() {
        // Returns without capturing if the CameraKit view is absent or hidden.
        if (cameraKitView != null && cameraKitView.getVisibility() == View.VISIBLE) {
            cameraKitView.captureImage(new CameraKitView.ImageCallback() {
                @Override
                public void onImage(CameraKitView cameraKitView, byte[] image) {
                    if (mHandlerImage != null) {
                        mHandlerImage.cancel(true);
                        mHandlerImage = null;
                    }
                    mHandlerImage =  new handlerImage(image);
                    mHandlerImage.execute();
                    // Pauses the preview after handing the bytes to the save task.
                    cameraKitView.onPause();
                }
            });
        }
    }

    private String generateFileName() {
        // The name has second resolution, so two captures within the same second produce the same
        // 14-digit stamp and the later file replaces the earlier one.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        return "img_" + timeStamp + ".jpg";
    }



    /**
     * Crop, resize and save the picture to local storage
     * Return path of file image
     *
     */
    private String savePicture(byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        Bitmap bitmap = null;
        Bitmap resizedBitmap = null;
        BufferedOutputStream outputStream = null;

        // Images go into a mydroom folder under the public DCIM directory; if it cannot be created
        // the method returns null and no ShareData fields are set.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath(), "/mydroom");
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }

        String imgName = generateFileName();
        String filePath = file.getPath() + File.separator + imgName;

        // Crops first so the resize below works on the framed document only.
        bitmap = cropImage(bytes, mType);
        ImageSizeModel imageSizeModel = new ImageSizeModel(bitmap.getWidth(), bitmap.getHeight());
        // Images larger than 1000 px on either side are fitted into 1000 × 1000 by sizeToFitSize;
        // smaller ones keep their size.
        ImageSizeModel maxSize = new ImageSizeModel(1000, 1000);
        //Calculate the width and height of the new bitmap
        if(imageSizeModel.width > maxSize.width || imageSizeModel.height > maxSize.height){
            imageSizeModel = imageSizeModel.sizeToFitSize(maxSize);
        }
        Log.e(TAG, "Bitmap b :" + Integer.toString(bitmap.getWidth()) + ": " + Integer.toString(bitmap.getHeight()));
        Log.d(TAG, "Bitmap b2: " + bitmap.getByteCount() / 1024 + "kb" + " width: " + bitmap.getWidth() + "height: " + bitmap.getHeight());
        //Resize bitmap
        resizedBitmap = Bitmap.createScaledBitmap(bitmap, imageSizeModel.width, imageSizeModel.height, false);
        // The bitmap is placed in ShareData before the file write, so it is already there if the
        // write fails, until the catch clears it.
        ShareData.getInstance().setWebNyukyouChosenFromAlbumBitmap(resizedBitmap);
        Log.e(TAG, "resizedBitmap :" + Integer.toString(resizedBitmap.getWidth()) + ": " + Integer.toString(resizedBitmap.getHeight()));

        try {
            // The JPEG is written straight to this stream at quality 100.
            fileOutputStream = new FileOutputStream(new File(filePath));
            outputStream = new BufferedOutputStream(fileOutputStream);

            //Write bitmap as JPEG to the file
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            Log.d(TAG, "doInBackground3: " + resizedBitmap.getByteCount() / 1024 + "kb" + " width: " + resizedBitmap.getWidth() + "height: " + resizedBitmap.getHeight());

            // On success both the bitmap and the saved file are published through ShareData;
            // uploadImage later reads the file from there.
            ShareData.getInstance().setWebNyukyouChosenFromAlbumBitmap(resizedBitmap);
            ShareData.getInstance().webNyukyouChosenFromAlbumFile = new File(filePath);
            return filePath;
        } catch (Exception e) {
            // On a write failure both shared fields are cleared so nothing downstream uses a
            // partial image, and the method falls through to return null.
            ShareData.getInstance().setWebNyukyouChosenFromAlbumBitmap(null);
            ShareData.getInstance().webNyukyouChosenFromAlbumFile = null;
        } finally {
            // Runs on success and on failure alike, logging the file size and then closing the
            // streams and releasing bitmaps.
            File imgFile = new File(filePath);
            Log.e(TAG, "imgFile :" + Long.toString(imgFile.length()));

            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                // ShareData may hold the very same bitmap (its setter does not always copy)
                Bitmap sharedBitmap = ShareData.getInstance().getWebNyukyouChosenFromAlbumBitmap();
                // Bitmaps are compared by identity so neither the decoded nor the scaled bitmap is
                // recycled while ShareData still points at it.
                if (bitmap != null && bitmap != sharedBitmap) {
                    bitmap.recycle();
                }
                if (resizedBitmap != null && resizedBitmap != sharedBitmap) {
                    resizedBitmap.recycle();
                }
            } catch (IOException e) {
                // Finish method
            }

        }
        // Reached only after the catch branch.
        return null;
    }

    private Bitmap cropImage(byte[] bytes, int mType) {

        // Convert byte[] to bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        // Create a matrix for rotating the image (if needed)
        Matrix matrix = new Matrix();
        matrix.postRotate(0); // No rotation needed in this case

        // Calculate ratios
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // Relies on the container having been laid out with a non-zero size, because both ratios
        // and the crop sizes divide by these values.
        int viewWidth = this.constraintContainer.getWidth();  // Width of the container layout
        int viewHeight = this.constraintContainer.getHeight(); // Height of the container layout

        // Each ratio tells how many image pixels correspond to one container pixel on that axis;
        // the larger one shows which axis has surplus to trim.
        float widthRatio = (float) originalWidth / viewWidth;
        float heightRatio = (float) originalHeight / viewHeight;

        // The first step is a centre crop of the photo to the container's aspect ratio, so view
        // coordinates can be scaled onto it.
        int newWidth, newHeight, xOffset, yOffset;

        // Determine which side to crop based on the aspect ratio
        if (widthRatio > heightRatio) {
            // Crop along the width
            newWidth = (viewWidth * originalHeight) / viewHeight;
            newHeight = originalHeight;
            xOffset = (originalWidth - newWidth) / 2;
            yOffset = 0;
        } else {
            // Crop along the height
            newWidth = originalWidth;
            // Example: a 4000×3000 photo in a 2400×1080 container gives ratios 1.67 and 2.78, so
            // this branch keeps width 4000, height 1080×4000/2400 = 1800, and yOffset
            // (3000−1800)/2 = 600.
            newHeight = (viewHeight * originalWidth) / viewWidth;
            xOffset = 0;
            yOffset = (originalHeight - newHeight) / 2;
        }

        // Crop the image
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, xOffset, yOffset, newWidth, newHeight, matrix, true);

        // Only the four known document types are cut down to the border; any other type keeps the
        // full centre crop.
        if (mType == Constants.TYPE_CAMERA_INSURANCE_CARD || mType == Constants.TYPE_CAMERA_DRIVER_LICENSE_TABLE
                || mType == Constants.TYPE_CAMERA_DRIVER_LICENSE_BACK || mType == Constants.TYPE_CAMERA_PASSPORT) {

            // Calculate scaling factor
            float scaleX = (float) newWidth / viewWidth;
            // Both scales are equal after the aspect-matching crop; for the example above they are
            // 4000/2400 = 1800/1080 ≈ 1.67.
            float scaleY = (float) newHeight / viewHeight;

            // Get border layout parameters
            int borderLeft = linearContainBorder.getLeft();
            int borderTop = linearContainBorder.getTop();
            int borderWidth = linearContainBorder.getWidth();
            int borderHeight = linearContainBorder.getHeight();

            // Scale border rectangle
            int scaledLeft = Math.round(borderLeft * scaleX);
            // Continuing the example, a border at 586, 131 with size 1227×818 scales to left 977,
            // top 218, width 2045 and height 1363.
            int scaledTop = Math.round(borderTop * scaleY);
            int scaledWidth = Math.round(borderWidth * scaleX);
            int scaledHeight = Math.round(borderHeight * scaleY);

            // Crop to the border only when it fits inside the cropped image
            if (scaledLeft + scaledWidth <= croppedBitmap.getWidth()
                    && scaledTop + scaledHeight <= croppedBitmap.getHeight()) {
                // Example check: 977 + 2045 = 3022 ≤ 4000 and 218 + 1363 = 1581 ≤ 1800, so the
                // border region is returned; if either sum overflows, the centre crop is returned
                // instead.
                return Bitmap.createBitmap(croppedBitmap, scaledLeft, scaledTop, scaledWidth, scaledHeight);
            }
            return croppedBitmap;

        }
        return croppedBitmap;
    }


    /**
     * Upload the saved image to the server
     */
    private void uploadImage() {
        // The upload flag is cleared before the request is made.
        ShareData.getInstance().setUploadImage(false);

        String imageBase64 = ShareData.getInstance().getBase64Image();
        File file = ShareData.getInstance().webNyukyouChosenFromAlbumFile;
        // If savePicture failed, ShareData holds no file and the screen closes without uploading.
        if (file == null) {
            finish();
            return;
        }
        // Sends the saved file and the Base64 string held in ShareData; the callback decides
        // between the broadcast and the error screen.
        APIController.getInstance().uploadImage(file, imageBase64, null, new APIController.Callback() {
            @Override
            public void callbackResponse(Object callbackObject, String message) {
                // A null response object is treated as a failed upload.
                if (callbackObject == null) {
                    startActivity(new Intent(CameraLicenseActivity.this, LoadingOCRErrorActivity.class));
                    finish();
                    return;
                }
                BaseModel baseModel = (BaseModel) callbackObject;

                // Stays empty when the data has no secure_file_path key or is not valid JSON, and
                // that empty path is then passed on.
                String imageShortPath = "";
                try {
                    JSONObject json = new JSONObject(baseModel.getData());
                    if (json.has("secure_file_path")) {
                        imageShortPath = json.getString("secure_file_path");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only an HTTP 200 code leads to the broadcast; any other code opens the error
                // screen.
                if (baseModel.getCode().equals(HttpURLConnection.HTTP_OK)) {

                    // The OCR payload is built locally from the uploaded path rather than from a
                    // server OCR result.
                    OCRResponseModel ocrResponseModel = OCRResponseModel.fakeEmptyOCRResponseModel(imageShortPath);

                    String dataResponse = ocrResponseModel.getOcrResponse();

                    String dataEncode = null;
                    try {
                        JSONObject jsonObject = new JSONObject(dataResponse);
                        // Adds the identification flag and image path to the payload, then
                        // URL-encodes the JSON as UTF-8; if either step throws, the extra below is
                        // null.
                        jsonObject.put("flg", ShareData.getInstance().getWebNyukyouIdentificationFlgNumber());
                        jsonObject.put("image_path", ocrResponseModel.getSecureFilePath());
                        dataEncode = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The action string must match the receiver's registration, or the reload is
                    // never delivered.
                    Intent broadcastIntent = new Intent("WebNyukyouActivityBroadcastReceiver.ReloadData");
                    broadcastIntent.putExtra("DETECT_LICENSE_SUCCESS", dataEncode);
                    // On API 33 and newer the broadcast stays inside the process through
                    // LocalBroadcastManager; older versions send a global broadcast limited to
                    // this app's package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        LocalBroadcastManager.getInstance(CameraLicenseActivity.this).sendBroadcast(broadcastIntent);
                    } else {
                        broadcastIntent.setPackage(getPackageName());
                        sendBroadcast(broadcastIntent);
                    }

                    finish();
                } else {
                    startActivity(new Intent(CameraLicenseActivity.this, LoadingOCRErrorActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Moves decoding, cropping, scaling and file writing off the main thread; its result decides
     * between OCR and upload on the main thread.
     */
    private class handlerImage extends AsyncTask<Void, Void, String> {

        private byte[] mData;

        public handlerImage(byte[] data) {
            mData = data;
        }

        @Override
        protected String doInBackground(Void... proxies) {
            // Returns the saved path, or null if the folder or the file could not be written.
            return savePicture(mData);

        }

        @Override
        protected void onPostExecute(String data) {
            String indentity_flg = ShareData.getInstance().getWebNyukyouIdentificationFlgNumber();
            // Only the TYPE_CAMERA_DRIVER_LICENSE_TABLE and passport types go to
            // LoadingOCRActivity, and only when the identification flag is not "2"; every other
            // case uploads.
            if ((mType == Constants.TYPE_CAMERA_DRIVER_LICENSE_TABLE || mType == Constants.TYPE_CAMERA_PASSPORT)
                    && !indentity_flg.equals("2")) {
                Intent intent = new Intent(CameraLicenseActivity.this, LoadingOCRActivity.class);
                intent.putExtra("licenseType", mType);
                // The path may be null when saving failed; LoadingOCRActivity receives it as
                // given.
                intent.putExtra("EXTRA_STR_FILE_PATH", data);
                ShareData.getInstance().setUploadImage(false);
                startActivity(intent);
                finish();
            } else {
                // uploadImage reads the file from ShareData rather than using the returned path.
                uploadImage();
            }
        }
    }
}
