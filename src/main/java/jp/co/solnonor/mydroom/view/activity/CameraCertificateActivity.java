/*
 * Takes a photo of a document through a camera view covered by a mask frame, then saves it on a
 * background task. The task decodes the JPEG, turns it upright, crops it to the mask for most
 * camera types, scales it to fit a 1000 by 1000 bound and writes it to a DCIM subfolder. The saved
 * path, or null on failure, goes back to the caller as the "EXTRA_STR_FILE_PATH" result with
 * RESULT_OK. The frame size set in onCreate is computed again in cutImage, so the two must change
 * together.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.wonderkiln.camerakit.CameraListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.solnonor.android.databinding.ActivityCameraCertificateBinding;
import jp.co.solnonor.mydroom.common.Constants;
import jp.co.solnonor.mydroom.common.MyDroomDialog;
import jp.co.solnonor.mydroom.model.ImageSizeModel;
import jp.co.solnonor.mydroom.utils.SharedPreference;
import jp.co.solnonor.mydroom.view.custom.MaskView;
import jp.solnonor.droomapp.R;

public class CameraCertificateActivity extends AppCompatActivity {

    private ActivityCameraCertificateBinding mCameraCertificateBinding;
    private SharedPreference mLocal;
    /**
     * Camera type parsed from the launch extras; stays 0 when there are no extras, and decides in
     * cutImage whether the image is cropped.
     */
    private int                mType;
    private MaskView           mMaskView;
    private final String       TAG     = "CameraCertificate";
    private MyDroomDialog mDialog;
    /**
     * Holds at most one save task; a new picture cancels the previous one, and onDestroy cancels
     * any that is pending.
     */
    private handlerImage       mHandlerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCameraCertificateBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_camera_certificate);
        mLocal = SharedPreference.getInstance(this);
        mDialog = new MyDroomDialog(this);

        //get width and height of view
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int height = mDisplayMetrics.heightPixels;
        int width = mDisplayMetrics.widthPixels;

        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            // The type arrives as a string extra; if the key is missing or the value is not
            // numeric, parseInt throws NumberFormatException and the screen fails to start.
            mType = Integer.parseInt(bd.getString(
                    "briswell_com_my_droom_shared_preference_type_camera"));
        }

        mMaskView = new MaskView(this);
        mMaskView.setWidth(width);
        mMaskView.setHeight(height);

        // Frame is 60 px narrower than the screen with a 3:2 aspect, e.g. a 1080 px wide screen
        // gives 1020 x 680 (1020 * 2 / 3).
        width -= 60;
        height = width * 2 / 3;
        mMaskView.setMaskWidth(width);
        mMaskView.setMaskHeight(height);
        // The mask covers the whole camera view.
        mCameraCertificateBinding.mCameraView.addView(mMaskView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mCameraCertificateBinding.mButtonTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The indicator stays up until onPostExecute removes it after the file is written.
                mDialog.addLoadingIndicator();
                mCameraCertificateBinding.mCameraView.captureImage();
            }
        });

        mCameraCertificateBinding.mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the stored image entry and closes without setting a result.
                mLocal.removeData("briswell_com_my_droom_shared_preference_image");
                finish();
            }
        });

        mCameraCertificateBinding.mCameraView.setCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened() {
                super.onCameraOpened();
            }

            @Override
            public void onCameraClosed() {
                super.onCameraClosed();
            }

            @Override
            public void onPictureTaken(byte[] jpeg) {
                // cancel(true) interrupts the old task, and a cancelled AsyncTask skips
                // onPostExecute, so only the newest picture reports a result.
                if (mHandlerImage != null) {
                    mHandlerImage.cancel(true);
                    mHandlerImage = null;
                }
                mHandlerImage = new handlerImage(jpeg);
                mHandlerImage.execute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraCertificateBinding.mCameraView.start();
    }

    @Override
    protected void onPause() {
        // The camera is stopped before super.onPause, and onResume starts it again.
        mCameraCertificateBinding.mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandlerImage != null) {
            mHandlerImage.cancel(true);
            mHandlerImage = null;
        }
    }

    /**
     * Name is built from the current time down to the second, so two captures in the same second
     * share a name and the later write replaces the earlier file.
     */
    private String generateFileName() {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.getDefault());
        return "img_" + sdf.format(new Date()) + ".jpg";
    }

    /**
     * Runs on the AsyncTask worker thread. Returns the written path, or null when the folder can't
     * be created or opening or writing the file throws.
     */
    private String savePicture(byte[] data) {
        String filePath;
        File imgFile;
        FileOutputStream fos = null;
        BufferedOutputStream buf = null;

        // Create save path
        final File file = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath(),
                "/mydroom");
        // mkdirs also creates missing parent folders; if the folder is absent and cannot be made,
        // null is returned before any decoding.
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        filePath = file.getPath() + File.separator + generateFileName();
        Bitmap b = cutImage(data, mType);

        final int SCHALEWIDTH = 1000;

        ImageSizeModel imageSize = new ImageSizeModel(b.getWidth(), b.getHeight());
        // The output size comes from sizeToFitSize with a 1000 x 1000 bound and feeds
        // createScaledBitmap below.
        imageSize = imageSize.sizeToFitSize(new ImageSizeModel(SCHALEWIDTH, SCHALEWIDTH));

        Log.e(TAG, "Bitmap b :" + Integer.toString(b.getWidth()) + ": " + Integer.toString((b.getHeight())));
        Log.d(TAG, "Bitmap b2: " + b.getByteCount()/1024 + "kb width: " + b.getWidth() + "height: " + b.getHeight());
        // CALCULATE THE WIDTH AND HEIGHT OF THE IMAGE
        Bitmap b2 = Bitmap.createScaledBitmap(b, imageSize.width, imageSize.height, false);
        Log.e(TAG, "resizedBitmap :" + Integer.toString(b2.getWidth()) + ": " + Integer.toString(b2.getHeight()));


        imgFile = new File(filePath);
        try {
            // Save imgFile
            try {
                fos = new FileOutputStream(imgFile);
                buf = new BufferedOutputStream(fos);
                // The JPEG is written at quality 100 through fos.
                b2.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Log.d(TAG, "doInBackground3: " + b2.getByteCount()/1024 + "kb width: " + b2.getWidth() + "height: " + b2.getHeight());
            } finally {
                Log.e(TAG, "imgFile :" + Long.toString(imgFile.length()));
                try {
                    if (null != fos) {
                        fos.flush();
                        fos.close();
                    }
                    if (null != buf) {
                        buf.flush();
                        buf.close();
                    }
                    // Both bitmaps are recycled here, so neither can be used once savePicture
                    // returns.
                    if (b != null)
                        b.recycle();
                    if (b2 != null)
                        b2.recycle();
                } catch (IOException e1) {
                }
            }
        } catch (Exception e) {
            return null;
        }

        return filePath;
    }

    /**
     * Saves one captured JPEG off the UI thread and delivers the resulting path back on the UI
     * thread.
     */
    private class handlerImage extends AsyncTask<Void, Void, String> {
        private byte[] mData;

        public handlerImage(byte[] data) {
            super();
            mData = data;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return savePicture(mData);
        }

        @Override
        protected void onPostExecute(String s) {
            // RESULT_OK is set even when s is null, so the caller has to check the path itself.
            mDialog.removeLoadingIndicator();
            Intent returnIntent = new Intent();
            returnIntent.putExtra("EXTRA_STR_FILE_PATH", s);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * type holds the camera type mType. The JPEG is decoded and turned upright,
     * then cropped to the mask for every type except 1 and 6.
     */
    private Bitmap cutImage(byte[] data, int type) {
        // decodeByteArray returns null for bytes it cannot decode.
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        matrix.reset();
        // A wider-than-tall image is rotated 90 degrees so the result is never wider than tall,
        // e.g. 4000 x 3000 becomes 3000 x 4000.
        if(b.getWidth() > b.getHeight()){
            // CHECK AND ROTATE THE IMAGE !
            matrix.postRotate(90);

        }
        Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
        b = resizedBitmap;
        int cropWidth ;
        int cropHeight;
        // Types 1 and 6 keep the whole upright image; the others are cropped to the mask frame
        if (type != Constants.TYPE_CAMERA_INSURANCE_CARD && type != Constants.TYPE_CAMERA_ATTACHED_DOCUMENT) {
            int viewWidth = mCameraCertificateBinding.mCameraView.getWidth();
            int viewHeight = mCameraCertificateBinding.mCameraView.getHeight();
            // Mask offsets are in view pixels and are scaled into bitmap pixels by the
            // bitmap-to-view ratio, e.g. bitmap width 3000, view width 1080, left offset 30 gives
            // 3000 * 30 / 1080 = 83 after integer division.
            int offsetLeftX = resizedBitmap.getWidth() * mMaskView.getLeftCropImage() / viewWidth;

            int offsetTopY = resizedBitmap.getHeight() * mMaskView.getTopCropImage() / viewHeight;

            //get width and height of view
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            // Same frame as in onCreate: screen width minus 60, height two-thirds of that width.
            cropWidth = mDisplayMetrics.widthPixels - 60;
            int height = cropWidth * 2 / 3;

            // Both sides are scaled by the height ratio so the 3:2 frame keeps its shape, e.g.
            // bitmap height 4000, view height 1920, frame 1020 x 680 gives 4000 * 1020 / 1920 =
            // 2125 by 4000 * 680 / 1920 = 1416.
            cropWidth =  resizedBitmap.getHeight() * cropWidth / viewHeight;
            cropHeight =  resizedBitmap.getHeight() * height / viewHeight;
            // createBitmap throws IllegalArgumentException if the offset plus the crop size runs
            // past the edge of the rotated bitmap.
            b = Bitmap.createBitmap(resizedBitmap, offsetLeftX, offsetTopY, cropWidth, cropHeight);
        }
        return b;
    }
}
