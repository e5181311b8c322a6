/*
 * Static holder for one partial wake lock, which keeps the CPU running while the screen may be
 * off.
 */
package mkcl.os.mscit.learner.pushnotification;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds a partial wake lock while a push message is handled.
 */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        // Dropping any earlier lock first means at most one is ever held.
        release();
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "learner:push");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null)
            wakeLock.release();
        // The field is cleared even when nothing was held, so release can be called any number of
        // times.
        wakeLock = null;
    }
}
