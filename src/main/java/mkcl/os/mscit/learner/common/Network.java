/*
 * Checks connectivity through ConnectionDetector before network work and shows the no_internet
 * toast when offline, so callers need only test the returned boolean.
 */
package mkcl.os.mscit.learner.common;

import android.content.Context;
import android.widget.Toast;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.pushnotification.ConnectionDetector;

public class Network {

    /**
     * @return true when connected; else tells the learner and returns false.
     */
    public static boolean checkNetworkConncetion(Context context) {
        if (new ConnectionDetector(context).isConnectingToInternet())
            return true;
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
        return false;
    }
}
