/*
 * Robolectric tests of LoginActivity, covering input checks, accepted and refused logins, a stored
 * login that skips the form, and the contact and navigation links. The login helper builds a fresh
 * activity, fills both fields and presses login. The next helper waits for the screen the activity
 * starts and returns its class name, and click returns the intent a link started. Tests check the
 * profile and GCMRegistrar state that login leaves behind. Where the flow goes on to
 * VerifyDetailsActivity, they build that screen too.
 */
package mkcl.os.mscit.learner.ui.activity;

import static mkcl.os.mscit.learner.TestSupport.snackbar;
import static mkcl.os.mscit.learner.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.TestSupport;
import mkcl.os.mscit.learner.common.ImageOperation;
import mkcl.os.mscit.learner.utils.LearnerSharedPreference;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests seed and read back login state through this store.
     */
    private final LearnerSharedPreference preference = LearnerSharedPreference.getInstance(app);
    private LoginActivity activity;

    @Before
    public void startServer() throws Exception {
        TestSupport.start();
    }

    /**
     * Each call makes a new activity and keeps it in the field, so snackbar and click act on the
     * latest one.
     */
    private LoginActivity login(String userName, String password) {
        activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edit_username)).setText(userName);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** The screen that the activity opens, waiting for it. */
    private static String next(LoginActivity activity) {
        // Login ends later than the click, so this polls with peek, which leaves the intent
        // queued, before taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheLoginScreen() {
        // With nothing stored, the form is shown and no other screen is started.
        activity = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() {
        // A password of two spaces is expected to count as empty, just like the blank user name.
        login("", "  ");
        assertEquals(activity.getString(R.string.username_error), ((TextInputLayout) activity.findViewById(R.id.til_username)).getError());
        assertEquals(activity.getString(R.string.password_error), ((TextInputLayout) activity.findViewById(R.id.til_password)).getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void acceptedLoginStoresTheProfileAndTheLearnerVerifiesDetails() {
        // ravi's accepted login leads to verification. It is expected to have stored the profile,
        // a centre address joined by a newline, the photo under the learner's name and a GCM
        // registration id.
        assertEquals(VerifyDetailsActivity.class.getName(), next(login("ravi", "ravi@123")));
        assertEquals("Ravi Suresh Patil", preference.fetchStringPrefernce("name", null));
        assertEquals("FC Road\nPune", preference.fetchStringPrefernce("centerAddress", null));
        assertTrue(new File(ImageOperation.SDCARD + ".Learner/Ravi Suresh Patil.jpg").length() > 0);
        assertFalse(GCMRegistrar.getRegistrationId(activity).isEmpty());
        // Built without an intent, so its details can only come from what the login stored.
        VerifyDetailsActivity verify = Robolectric.setupActivity(VerifyDetailsActivity.class);
        assertTrue(verify.<TextView>findViewById(R.id.txt_details).getText().toString().endsWith("Computer basics\nCentre: Deccan Computers"));
        // Confirming goes to the dashboard and saves already_verified_learner_id, the key that
        // lets a later login skip this screen, as the next test shows.
        verify.findViewById(R.id.btn_confirm).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", preference.fetchStringPrefernce("already_verified_learner_id", null));
    }

    @Test
    public void learnersVerifiedHereAndUnregisteredLearnersGoToTheDashboard() {
        preference.saveStringPrefernce("already_verified_learner_id", "101");
        assertEquals(DashboardActivity.class.getName(), next(login("ravi", "ravi@123")));
        // Cleared, so asha's login starts from no stored state; she is expected to go straight to
        // the dashboard.
        preference.clearAllData();
        assertEquals(DashboardActivity.class.getName(), next(login("asha", "asha@123")));
    }

    @Test
    public void refusedLoginAndUnreachableServerShowTheirSnackbars() throws Exception {
        // A wrong password shows wrong_credential. With TestSupport stopped, the same login shows
        // server_error, and the finally block starts it again.
        assertEquals(app.getString(R.string.wrong_credential), snackbar(login("ravi", "wrong")));
        TestSupport.stop();
        try {
            assertEquals(app.getString(R.string.server_error), snackbar(login("ravi", "ravi@123")));
        } finally {
            TestSupport.start();
        }
    }

    @Test
    public void storedLoginGoesStraightOnAndRetriesPushRegistrationUntilTheServerTakesIt() {
        // A stored login: LearnerId is saved, login_succesful is saved as false, and a GCM
        // registration id exists to be sent.
        preference.saveBooleanPrefernce("login_succesful", false);
        preference.saveStringPrefernce("LearnerId", "101");
        GCMRegistrar.register(app, "sender");
        // Destroyed right after create: the redirect is expected from onCreate alone, and
        // registration must still finish after the screen is gone.
        assertEquals(DashboardActivity.class.getName(), next(Robolectric.buildActivity(LoginActivity.class).create().destroy().get()));
        // Polls until the registration flag is saved, then expects the dialog shown meanwhile to
        // be closed.
        waitFor(() -> preference.fetchBooleanPrefernce("gcm_registration", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Once isRegistered is true, the same stored login goes to verification instead.
        preference.saveBooleanPrefernce("isRegistered", true);
        assertEquals(VerifyDetailsActivity.class.getName(), next(Robolectric.buildActivity(LoginActivity.class).create().get()));
    }

    @Test
    public void contactLinksOpenTheWebsiteMailAndDialer() {
        activity = Robolectric.setupActivity(LoginActivity.class);
        Intent website = click(R.id.txt_website);
        // Action and data are joined into one string, so one assertion checks both.
        assertEquals(Intent.ACTION_VIEW + " " + activity.getString(R.string.website), website.getAction() + " " + website.getDataString());
        // The mail link starts a chooser; the email intent inside EXTRA_INTENT carries the address
        // as its first recipient.
        Intent mail = click(R.id.txt_mail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent queries = click(R.id.txt_phone_queries);
        assertEquals(Intent.ACTION_DIAL + " tel:020-00000001", queries.getAction() + " " + queries.getDataString());
        assertEquals("tel:020-00000002", click(R.id.txt_phone_support).getDataString());
    }

    @Test
    public void forgotPasswordAndCreateAccountOpenTheirScreens() {
        activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(ForgotPasswordActivity.class.getName(), click(R.id.txt_forgot_passwordt).getComponent().getClassName());
        // CreateAcoountActivity is launched with the link's intent only to check its title.
        CreateAcoountActivity create = Robolectric.buildActivity(CreateAcoountActivity.class, click(R.id.txt_create_account)).setup().get();
        assertEquals(activity.getString(R.string.create_account), create.getTitle());
    }
}
