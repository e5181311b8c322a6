/*
 * Wraps ProgressDialog.show with the please_wait message.
 */
package mkcl.os.mscit.learner.ui.widgets.progressbar;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import mkcl.os.mscit.learner.R;

public class CustomProgressBar {

    /** Shows a progress dialog and returns it; the caller dismisses it. */
    public static Dialog createProgressDialog(Context context) {
        // Indeterminate and, with this overload, not cancelable, so only the caller's dismiss
        // closes it.
        return ProgressDialog.show(context, null, context.getString(R.string.please_wait), true);
    }
}
