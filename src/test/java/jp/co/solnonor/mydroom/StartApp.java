/*
 * Starts the app's launcher activity against a local tenant API server and prints the visible text
 * on its first screen. Both API base URLs point at that server before the activity is built.
 * Robolectric then runs the activity up to a shown state. The decor view is walked depth-first to
 * print every shown TextView, and the server is stopped at the end.
 */
package jp.co.solnonor.mydroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tenantapi.TenantApiServer;

/**
 * Not a test: the README's start command. Starts the tenant API stand-in, points the app at it,
 * starts the manifest's launcher activity under Robolectric and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TenantApiServer server = new TenantApiServer(0);
        // Set before the activity is built, so any read of these properties during start-up
        // already sees the local server.
        System.setProperty("mydroom.api.url", server.url() + "users/api/");
        System.setProperty("mydroom.license.api.url", server.url() + "web-app/api/");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launch intent rather than being named here, so the
        // printout follows whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        Await.until(() -> true);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Recurses in child order. A view that is both a TextView and a ViewGroup is printed and also
     * descended into. isShown() is false if the view or any ancestor is hidden.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
