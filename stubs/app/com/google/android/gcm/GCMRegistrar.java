/*
 * Stand-in for Google's GCM client library (push registration), which no registry serves: it
 * hands over a registration id made on this device and keeps it, as the service would, in the
 * app's own storage. Nothing reaches Google.
 */
package com.google.android.gcm;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }

    /** Throws when the manifest does not request the network. */
    public static void checkManifest(Context context) {
        try {
            String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null && Arrays.asList(requested).contains(Manifest.permission.INTERNET))
                return;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("Application does not request permission " + Manifest.permission.INTERNET);
    }

    /** The registration id, or "" before registration. */
    public static String getRegistrationId(Context context) {
        return store(context).getString("regId", "");
    }

    public static void register(Context context, String... senderIds) {
        // Ignores senderIds and stores a random id at once; the GCM library instead asks Google's
        // service and receives the id later by broadcast.
        store(context).edit().putString("regId", UUID.randomUUID().toString()).apply();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return store(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        store(context).edit().putBoolean("onServer", flag).apply();
    }

    public static void onDestroy(Context context) {
        // The stand-in holds no receiver, so there is nothing to release.
    }
}
