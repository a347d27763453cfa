/*
 * Shared setup for the license-image tests. identification() resets ShareData to a given type and
 * flg with no image, and jpeg() writes a bitmap to a temporary JPEG. pickFromAlbum opens
 * SelectionImageActivity, clicks the album button and answers the chooser with a 2000x1500 content
 * URI. Broadcasts registers with LocalBroadcastManager for the ReloadData action when constructed
 * and collects intents until unregister() is called.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import jp.co.solnonor.mydroom.utils.ShareData;
import jp.co.solnonor.mydroom.view.activity.SelectionImageActivity;
import jp.solnonor.droomapp.R;

/** Shared set-up of J5-J7: ShareData, JPEG files, the album pick, the ReloadData broadcasts. */
final class LicenseFlow {
    /**
     * Only static helpers; no instances.
     */
    private LicenseFlow() {
    }

    /** The identification type and flg the page gave (J3/J4), and no image chosen yet. */
    static void identification(String type, String flg) {
        ShareData data = ShareData.getInstance();
        data.setWebNyukyouIdentificationLicenseType(type);
        data.setWebNyukyouIdentificationFlgNumber(flg);
        // Clearing the bitmap, file and upload flag stops one test from seeing the image another
        // test chose.
        data.setWebNyukyouChosenFromAlbumBitmap(null);
        data.webNyukyouChosenFromAlbumFile = null;
        data.setUploadImage(false);
    }

    static File jpeg(Bitmap bitmap) throws IOException {
        // The temporary file is removed when the JVM exits; the JPEG is written at quality 90.
        File file = File.createTempFile("photo", ".jpg");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** J5: opens the image choice for type/flg and picks a 2000x1500 image from the album. */
    static SelectionImageActivity pickFromAlbum(String type, String flg) {
        identification(type, flg);
        SelectionImageActivity activity = Robolectric.buildActivity(SelectionImageActivity.class).setup().get();
        activity.findViewById(R.id.album_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The activity starts a chooser, and the wrapped EXTRA_INTENT carries the GET_CONTENT
        // action.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // the app reads the pick with MediaStore.Images.Media.getBitmap, which Robolectric shadows
        ShadowBitmapFactory.provideWidthAndHeightHints(picked, 2000, 1500);
        // Returns the picked URI as a RESULT_OK result to the chooser request, which is how the
        // album pick reaches the activity.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        return activity;
    }

    /** Collects the ReloadData broadcasts (LocalBroadcastManager). */
    static final class Broadcasts extends BroadcastReceiver {
        /**
         * Broadcasts in arrival order, filled on the main thread.
         */
        final List<Intent> received = new ArrayList<>();

        Broadcasts() {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(this, new IntentFilter("WebNyukyouActivityBroadcastReceiver.ReloadData"));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }

        /** The URL-encoded JSON of the one success broadcast. */
        JSONObject successJson() throws Exception {
            // Only the first broadcast is read; the extra is UTF-8 URL-encoded JSON, so it is
            // decoded before parsing. With no broadcast received, get(0) throws.
            return new JSONObject(URLDecoder.decode(received.get(0).getStringExtra("DETECT_LICENSE_SUCCESS"), "UTF-8"));
        }

        /**
         * Undoes the constructor's registration.
         */
        void unregister() {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(this);
        }
    }
}
