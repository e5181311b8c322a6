/*
 * Application subclass that the system creates before any activity or service. It publishes itself
 * and one RestClient through static getters and makes the analytics tracker lazily on first
 * request.
 */
package mkcl.os.mscit.learner.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.rest.RestClient;

/**
 * Holds the app-wide REST client, made once for the server named by the server_url setting, and
 * the analytics tracker.
 */
public class LearnerApplication extends Application {

    private static LearnerApplication instance;
    private static RestClient restClient;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are null until this runs, so getInstance and getRestClient must not be
        // called earlier, e.g. from static initialisers.
        instance = this;
        restClient = new RestClient(getString(R.string.server_url));
    }

    public static LearnerApplication getInstance() {
        return instance;
    }

    public static RestClient getRestClient() {
        return restClient;
    }

    /**
     * Synchronized so that two first calls on different threads still share one tracker.
     */
    public synchronized Tracker getGoogleAnalyticsTracker() {
        if (tracker == null)
            tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        return tracker;
    }
}
