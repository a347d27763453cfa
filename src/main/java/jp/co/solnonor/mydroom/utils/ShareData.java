/*
 * Holds process-wide state shared between the web identification flow and native screens: a flag
 * number, the chosen license type as a string, an upload flag and a picked album image. Setting
 * the bitmap shrinks it to fit within 1000x1000. getBase64Image later compresses it to JPEG
 * quality 80 and Base64-encodes it. Fields are plain and unsynchronized and last only as long as
 * the process.
 */
package jp.co.solnonor.mydroom.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.co.solnonor.mydroom.model.ImageSizeModel;

public class ShareData {
    /**
     * Created eagerly at class load. The private constructor keeps it the only instance.
     */
    private static volatile ShareData sInstance = new ShareData();

    private String webNyukyouIdentificationFlgNumber = "";
    /**
     * The default "0" yields 0 from getIdentificationLicenseTypeInt.
     */
    private String webNyukyouIdentificationLicenseType = "0";

    private boolean uploadImage = false;
    private Bitmap webNyukyouChosenFromAlbumBitmap = null;
    public File webNyukyouChosenFromAlbumFile = null;

    private ShareData() {
    }

    public static ShareData getInstance() {
        return sInstance;
    }

    public boolean isUploadImage() {
        return uploadImage;
    }

    public void setUploadImage(boolean uploadImage) {
        this.uploadImage = uploadImage;
    }

    public void setWebNyukyouIdentificationFlgNumber(String value) {
        webNyukyouIdentificationFlgNumber = value;
    }

    public String getWebNyukyouIdentificationFlgNumber() {
        return this.webNyukyouIdentificationFlgNumber;
    }

    public Bitmap getWebNyukyouChosenFromAlbumBitmap() {
        return webNyukyouChosenFromAlbumBitmap;
    }

    public void setWebNyukyouChosenFromAlbumBitmap(Bitmap bitmapResult) {
        // cache image
        if (bitmapResult != null) {
            // scale down to fit within 1000x1000
            Bitmap bmpResize = Bitmap.createBitmap(bitmapResult);
            ImageSizeModel originalSize = new ImageSizeModel(bmpResize.getWidth(), bmpResize.getHeight());
            ImageSizeModel targetSize = new ImageSizeModel(1000, 1000);
            // Smaller images keep their size, so 800x600 stays 800x600. sizeToFitSize supplies new
            // dimensions only when a side exceeds 1000.
            if (originalSize.width > targetSize.width || originalSize.height > targetSize.height) {
                originalSize = originalSize.sizeToFitSize(targetSize);
            }

            // A filter value of false means nearest-neighbour sampling when scaling.
            webNyukyouChosenFromAlbumBitmap = Bitmap.createScaledBitmap(bmpResize, originalSize.width, originalSize.height, false);

            // Integer division, so 1500 bytes logs as 1kb.
            Log.d("ShareData", "ShareData: " + webNyukyouChosenFromAlbumBitmap.getByteCount() / 1024 + "kb width: " + webNyukyouChosenFromAlbumBitmap.getWidth() + "height: " + webNyukyouChosenFromAlbumBitmap.getHeight());
        } else {
            webNyukyouChosenFromAlbumBitmap = null;
        }
    }

    public String getWebNyukyouIdentificationLicenseType() {
        return webNyukyouIdentificationLicenseType;
    }

    public void setWebNyukyouIdentificationLicenseType(String value) {
        webNyukyouIdentificationLicenseType = value;
    }

    public int getIdentificationLicenseTypeInt() {
        int identificationLicenseTypeInt = 0;
        // Falls back to 0 whenever Utils.isNumeric rejects the stored string.
        if (Utils.isNumeric(webNyukyouIdentificationLicenseType)) {
            identificationLicenseTypeInt = Integer.parseInt(webNyukyouIdentificationLicenseType);
        }
        return identificationLicenseTypeInt;
    }

    private byte[] getImageData() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Compress the bitmap
        webNyukyouChosenFromAlbumBitmap.compress(Bitmap.CompressFormat.JPEG, 80 /*Image Quality*/, stream);

        // Returns the JPEG bytes of the cached bitmap. A bitmap must have been set, or compress is
        // called on null.
        return stream.toByteArray();
    }

    public String getBase64Image() {
        // DEFAULT breaks lines every 76 characters and ends with a newline.
        return Base64.encodeToString(this.getImageData(), Base64.DEFAULT);
    }
}
