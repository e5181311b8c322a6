/*
 * Callback for a dialog's positive button, handed to LearnerDialog.showCustomDialog.
 */
package mkcl.os.mscit.learner.interfaces;

/** Called by LearnerDialog.showCustomDialog's positive button. */
public interface IDailgoueInterface {

    void customDailgoue();
}
