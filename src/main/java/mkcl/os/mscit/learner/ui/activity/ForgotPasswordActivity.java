/*
 * Asks the server to recover login credentials from an email or username typed by the user. The
 * button handler decides which kind of input it is and passes a type code to the request. A
 * progress dialog covers the asynchronous call, and the server's numeric result selects a dialog
 * or a snackbar. Closing a dialog through the shared callback finishes the screen.
 */
package mkcl.os.mscit.learner.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.application.LearnerApplication;
import mkcl.os.mscit.learner.interfaces.IDailgoueInterface;
import mkcl.os.mscit.learner.rest.models.request.ForgotPasswordParameter;
import mkcl.os.mscit.learner.rest.models.response.ForgotPasswordModel;
import mkcl.os.mscit.learner.ui.widgets.dialog.LearnerDialog;
import mkcl.os.mscit.learner.ui.widgets.progressbar.CustomProgressBar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements IDailgoueInterface {

    private LinearLayout lin_forgot_password;
    private EditText edit_emailUsename;
    private Button btnRetriveMyCredentials;
    private IDailgoueInterface iDailgoueInterface;
    private TextInputLayout textInputLayoutEmailUsername;
    /**
     * Static so both asynchronous callbacks can dismiss the dialog created for the current
     * request.
     */
    public static Dialog mProgressDialog;
    /**
     * Type codes sent with the request: 1 for an email address, 2 for anything else.
     */
    private int TYPE_EMAILID = 1;
    private int TYPE_USERNAME = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initView();
        initlistener();
    }

    //InitView function
    private void initView() {

        lin_forgot_password = (LinearLayout) findViewById(R.id.lin_forgot_password);
        edit_emailUsename = (EditText) findViewById(R.id.edit_email_username);
        btnRetriveMyCredentials = (Button) findViewById(R.id.btn_retriveMyCredentials);
        textInputLayoutEmailUsername = (TextInputLayout) findViewById(R.id.til_email_username);
    }

    //initlisten the listener to the components
    private void initlistener() {
        // Keeps the activity as the dialog listener so the anonymous callbacks below can pass it
        // to LearnerDialog.
        iDailgoueInterface = this;
        btnRetriveMyCredentials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a completely empty field is rejected, so whitespace-only input passes this
                // test and is sent as a username.
                if (!edit_emailUsename.getText().toString().equals("")) {
                    if (Patterns.EMAIL_ADDRESS.matcher(edit_emailUsename.getText().toString().trim()).matches()) {
                        retriveCredentials(TYPE_EMAILID);
                    } else {
                        retriveCredentials(TYPE_USERNAME);
                    }
                } else {
                    // The error stays on the field until set again; nothing here clears it on a
                    // later valid submit.
                    textInputLayoutEmailUsername.setError("Please enter proper Username");
                }
            }
        });
    }

    /**
     * Function will retrive the credential for the login
     */
    private void retriveCredentials(int inputType) {
        try {
            // The dialog is created before the request so the success and failure callbacks always
            // have one to dismiss.
            mProgressDialog = CustomProgressBar.createProgressDialog(this);
            // The call is asynchronous; results come back through success or failure, not as a
            // return value.
            LearnerApplication.getRestClient().getInterfaceObj().forgotPassword(new ForgotPasswordParameter(edit_emailUsename.getText().toString(), inputType), new Callback<ForgotPasswordModel>() {
                @Override
                public void success(ForgotPasswordModel forgotPasswordModel, Response response) {
                    mProgressDialog.dismiss();
                    // Results 1 and 2 both offer login or exit, with different messages; 3 reports
                    // a wrong username with a single button.
                    if (forgotPasswordModel.getResult() == 1) {
                        LearnerDialog.showCustomDialog(ForgotPasswordActivity.this, getString(R.string.thank_you), getString(R.string.please_login_message), getString(R.string.login), "Exit", iDailgoueInterface);
                    } else if (forgotPasswordModel.getResult() == 2) {
                        LearnerDialog.showCustomDialog(ForgotPasswordActivity.this, getString(R.string.thank_you), getString(R.string.not_registered_email_message), getString(R.string.login), "Exit", iDailgoueInterface);

                    } else if (forgotPasswordModel.getResult() == 3) {
                        LearnerDialog.showCustomDialog(ForgotPasswordActivity.this, "Wrong Username", getString(R.string.wrong_username), "Exit", "", iDailgoueInterface);

                    } else if (forgotPasswordModel.getResult() == 0) {
                        // Result 0 means a server-side error; any result other than 0 to 3 only
                        // dismisses the progress dialog and shows nothing.
                        Snackbar.make(lin_forgot_password, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network or parsing failures dismiss the progress dialog and show the same
                    // generic server-error snackbar.
                    mProgressDialog.dismiss();
                    Snackbar.make(lin_forgot_password, getString(R.string.server_error), Snackbar.LENGTH_SHORT).show();

                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request reach this catch;
            // callback errors occur later and are not caught here.
            e.printStackTrace();
        }
    }

    @Override
    public void customDailgoue() {
        // Called through IDailgoueInterface by the result dialogs, since this activity is passed
        // as their listener; it finishes the screen and returns to the one that opened it.
        finish();
    }
}
