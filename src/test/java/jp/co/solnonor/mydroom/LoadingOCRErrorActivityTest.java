/*
 * Opens the OCR error screen and checks that its first view shows the error message string. It
 * then clicks the second view and expects the activity to finish.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.solnonor.mydroom.view.activity.LoadingOCRErrorActivity;
import jp.solnonor.droomapp.R;

/** J8: the OCR error screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingOCRErrorActivityTest {

    @Test
    public void showsMessageAndButtonClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingOCRErrorActivity.class);
        LoadingOCRErrorActivity activity = Robolectric.buildActivity(LoadingOCRErrorActivity.class, intent).setup().get();
        // The content frame's first child is the inflated layout root, and the message and button
        // are read from it by position, so reordering the layout's children breaks this test.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(activity.getString(R.string.error_occur_msg), ((TextView) screen.getChildAt(0)).getText().toString());
        assertTrue(screen.getChildAt(0).isShown());
        screen.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
