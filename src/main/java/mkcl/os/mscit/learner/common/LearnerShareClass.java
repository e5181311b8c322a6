/*
 * Builds a plain-text share intent that carries the app name as the subject and the store link as
 * the body.
 */
package mkcl.os.mscit.learner.common;

import android.content.Context;
import android.content.Intent;

import mkcl.os.mscit.learner.R;

public class LearnerShareClass {

    /** Opens a share sheet with the app's store link. */
    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.play_store_link));
        // The chooser offers every app that accepts text. Pass an Activity as context, because
        // starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    }
}
