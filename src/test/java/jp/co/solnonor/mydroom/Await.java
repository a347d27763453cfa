/*
 * Polls the condition every 20 ms for up to 15 s and fails the test after that.
 */
package jp.co.solnonor.mydroom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: API answers arrive on real threads. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            // Runs tasks posted to the main looper, where answers from other threads are handed
            // over.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs any tasks posted together with the change that met the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
