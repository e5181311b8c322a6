/*
 * A shared date format; Locale.US keeps its digits ASCII whatever the device language is.
 */
package mkcl.os.mscit.learner.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LearnerDateTimePicker {

    /** The app's date-only format. */
    public static final SimpleDateFormat dateFormatter_show = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
}
