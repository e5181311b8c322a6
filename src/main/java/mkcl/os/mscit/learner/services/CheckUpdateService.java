/*
 * Runs as an IntentService, so onHandleIntent runs on a worker thread, one intent at a time, and
 * the service stops itself when its queue empties. That worker thread is what allows the blocking
 * checkUpdate call. The starting code passes its own version as "version_Code".
 */
package mkcl.os.mscit.learner.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.Calendar;

import mkcl.os.mscit.learner.application.LearnerApplication;
import mkcl.os.mscit.learner.utils.LearnerDateTimePicker;
import mkcl.os.mscit.learner.utils.LearnerSharedPreference;
import retrofit.RetrofitError;

/**
 * Asks the server for the newest version code, stores tomorrow as the next check date
 * ("chcek_date") and, when the server's version is newer than "version_Code", broadcasts
 * "checkUpdateComplete" locally. A failed call sends nothing.
 */
public class CheckUpdateService extends IntentService {

    public CheckUpdateService() {
        super("CheckUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // This throws RetrofitError before anything is stored, so a failed call also leaves
            // "chcek_date" unchanged.
            int latestVersion = LearnerApplication.getRestClient().getInterfaceObj().checkUpdate().getVersionCode();
            Calendar nextCheck = Calendar.getInstance();
            nextCheck.add(Calendar.DATE, 1);
            LearnerSharedPreference.getInstance(this).saveStringPrefernce("chcek_date", LearnerDateTimePicker.dateFormatter_show.format(nextCheck.getTime()));
            // A missing extra reads as 0, so any positive server version broadcasts. A server
            // version of 12 broadcasts against 11 but not against 12.
            if (latestVersion > intent.getIntExtra("version_Code", 0))
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("checkUpdateComplete"));
        } catch (RetrofitError e) {
            Log.e("CheckUpdateService", "update check failed", e);
        }
    }
}
