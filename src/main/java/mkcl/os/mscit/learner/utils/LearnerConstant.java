/*
 * Holds the language codes, whose order sets the rows in SettingsActivity.
 */
package mkcl.os.mscit.learner.utils;

public class LearnerConstant {

    /** The language codes the learner can pick; the first is the default. */
    public static final String[] Languages_pr = {"en", "mr", "hi"};
}
