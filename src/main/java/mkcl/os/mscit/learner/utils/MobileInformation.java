/*
 * Reads this app's versionCode from PackageManager.
 */
package mkcl.os.mscit.learner.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MobileInformation {

    /** The manifest's versionCode. */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so the checked exception is rethrown
            // unchecked and callers need not handle it.
            throw new IllegalStateException(e);
        }
    }
}
