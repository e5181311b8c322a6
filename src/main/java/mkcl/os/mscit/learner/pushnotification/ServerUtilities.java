/*
 * Posts a device's push registration id with its learner id through the shared RestClient. The
 * request runs asynchronously. On success its callback records the result in GCMRegistrar and in
 * LearnerSharedPreference. On failure it only logs, so nothing is stored and a later call can send
 * the id again.
 */
package mkcl.os.mscit.learner.pushnotification;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.HashMap;
import java.util.Map;

import mkcl.os.mscit.learner.application.LearnerApplication;
import mkcl.os.mscit.learner.utils.LearnerSharedPreference;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServerUtilities {

    /**
     * Sends the push registration id to the app's server off the main thread. When the server
     * accepts it, it is marked registered on server and "gcm_registration" is stored true.
     */
    public static void register(final Context context, String regId, String learnerId, boolean isRegistered) {
        // These keys become the JSON field names in the request body, and isRegistered is sent as
        // a boolean, not a string.
        Map<String, Object> device = new HashMap<>();
        device.put("regId", regId);
        device.put("learnerId", learnerId);
        device.put("isRegistered", isRegistered);
        LearnerApplication.getRestClient().getInterfaceObj().registerDevice(device, new Callback<Response>() {
            @Override
            public void success(Response response, Response ignored) {
                GCMRegistrar.setRegisteredOnServer(context, true);
                LearnerSharedPreference.getInstance(context).saveBooleanPrefernce("gcm_registration", true);
            }

            @Override
            public void failure(RetrofitError error) {
                // Nothing retries here, and "gcm_registration" keeps its earlier value.
                Log.e("ServerUtilities", "push registration failed", error);
            }
        });
    }
}
