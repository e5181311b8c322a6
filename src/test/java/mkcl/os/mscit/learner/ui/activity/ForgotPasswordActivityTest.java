/*
 * Robolectric tests of ForgotPasswordActivity. Each test types a user name or email, presses the
 * retrieve button and checks the dialog or error that answers. The retrieve helper waits past the
 * progress dialog shown during the request and returns the answering AlertDialog. TestSupport is
 * started before each test; the server-error test stops it and starts it again.
 */
package mkcl.os.mscit.learner.ui.activity;

import static mkcl.os.mscit.learner.TestSupport.snackbar;
import static mkcl.os.mscit.learner.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private ForgotPasswordActivity activity;

    @Before
    public void openScreen() throws Exception {
        TestSupport.start();
        activity = Robolectric.setupActivity(ForgotPasswordActivity.class);
    }

    /** Sends text and returns the dialog that answers. */
    private AlertDialog retrieve(String text) {
        ((EditText) activity.findViewById(R.id.edit_email_username)).setText(text);
        activity.findViewById(R.id.btn_retriveMyCredentials).performClick();
        // While the request is pending, the progress dialog is the latest dialog, so waiting until
        // it is replaced yields the answer.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        // With the field left empty, the click only sets the error text, and no dialog of any kind
        // appears, not even a progress dialog.
        activity.findViewById(R.id.btn_retriveMyCredentials).performClick();
        assertEquals("Please enter proper Username", ((TextInputLayout) activity.findViewById(R.id.til_email_username)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLearnersUserNameGetsTheLoginDialogWhoseLoginButtonReturnsToLogin() {
        // A known user name gets a two-button dialog, and its positive button closes this screen.
        AlertDialog dialog = retrieve("ravi");
        assertEquals(activity.getString(R.string.please_login_message), shadowOf(dialog).getMessage());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void anUnknownEmailIsSentAsAnEmail() {
        // This input is expected to be handled as an email. An unknown one gets the thank-you
        // title and the not-registered message.
        AlertDialog dialog = retrieve("nobody@example.org");
        assertEquals(activity.getString(R.string.thank_you), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.not_registered_email_message), shadowOf(dialog).getMessage());
    }

    @Test
    public void anUnknownUserNameGetsWrongUsernameWithOneButton() {
        // An unknown user name gets a single Exit button; the negative button is still present but
        // hidden with GONE.
        AlertDialog dialog = retrieve("nobody");
        assertEquals("Wrong Username", shadowOf(dialog).getTitle());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void anUnreachableServerShowsTheServerErrorSnackbar() throws Exception {
        // Stopped only for this test and restarted in finally, so a failing assertion cannot leave
        // it stopped for later tests.
        TestSupport.stop();
        try {
            ((EditText) activity.findViewById(R.id.edit_email_username)).setText("ravi");
            activity.findViewById(R.id.btn_retriveMyCredentials).performClick();
            assertEquals(activity.getString(R.string.server_error), snackbar(activity));
        } finally {
            TestSupport.start();
        }
    }
}
