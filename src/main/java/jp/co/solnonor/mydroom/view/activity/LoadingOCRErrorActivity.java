/*
 * Error screen shown after an OCR request fails. Before setting its layout it requests portrait in
 * upload mode and landscape otherwise, the same choice the loading screen makes. The public
 * onClick(View) handler closes it.
 */
package jp.co.solnonor.mydroom.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.solnonor.mydroom.utils.ShareData;
import jp.solnonor.droomapp.R;

public class LoadingOCRErrorActivity
        extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenOrientation();
        setContentView(R.layout.activity_loading_ocr_error);
        Log.d("LoadingOCRErrorActivity", "Create");
    }

    private void setScreenOrientation(){
        if (ShareData.getInstance().isUploadImage()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    /**
     * Any view wired to this handler closes the screen; the loading screen has already finished,
     * so the user returns to the screen below it.
     */
    public void onClick(View v) {
        finish();
    }
}
