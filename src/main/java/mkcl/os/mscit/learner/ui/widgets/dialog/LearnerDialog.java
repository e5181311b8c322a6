/*
 * Static helpers that build and show AlertDialogs on the given activity or context. Each button
 * closes its dialog whether or not it has a listener.
 */
package mkcl.os.mscit.learner.ui.widgets.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.interfaces.IDailgoueInterface;

public class LearnerDialog {

    /**
     * The positive button dismisses and calls customDailgoue(), the negative one dismisses; an
     * empty label hides its button.
     */
    public static void showCustomDialog(Activity activity, String title, String message, String positive, String negative, final IDailgoueInterface iDailgoueInterface) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        // Both labels must be non-null, since isEmpty is called on them; passing "" as negative
        // gives a one-button dialog.
        if (!positive.isEmpty())
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs after the click; the dialog closes by itself, so the callback need not
                    // dismiss it.
                    iDailgoueInterface.customDailgoue();
                }
            });
        if (!negative.isEmpty())
            builder.setNegativeButton(negative, null);
        builder.show();
    }

    /** A message with one OK button. */
    public static void popUpDialog(Context context, String title, String message) {
        // The null listener still closes the dialog when OK is tapped.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Yes finishes the activity, no dismisses. */
    public static void confirmationDialog(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes the activity that was passed in, and the dialog goes with it.
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.no, null).show();
    }
}
