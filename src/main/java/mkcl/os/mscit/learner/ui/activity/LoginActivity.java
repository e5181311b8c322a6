/*
 * Runs the learner's login screen and sends an already signed-in learner on to verification or the
 * dashboard. A tap on login checks the network and the two fields, then calls authenticateUser
 * asynchronously and reads the JWT from the Authorization response header. On success,
 * setProfileData stores the token and profile in LearnerSharedPreference, and
 * ImageDownloadAsyncTask downloads the profile image. When that task finishes it registers for
 * push notifications and opens the next screen. The static dialogs and fields are shared with the
 * network callbacks, and the push dialog and receiver are released in onDestroy.
 */
package mkcl.os.mscit.learner.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.application.LearnerApplication;
import mkcl.os.mscit.learner.common.ImageOperation;
import mkcl.os.mscit.learner.common.Network;
import mkcl.os.mscit.learner.pushnotification.ConnectionDetector;
import mkcl.os.mscit.learner.pushnotification.ServerUtilities;
import mkcl.os.mscit.learner.pushnotification.WakeLocker;
import mkcl.os.mscit.learner.rest.models.request.LoginParameter;
import mkcl.os.mscit.learner.rest.models.response.LoginModel;
import mkcl.os.mscit.learner.ui.widgets.progressbar.CustomProgressBar;
import mkcl.os.mscit.learner.utils.LearnerSharedPreference;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class LoginActivity extends AppCompatActivity implements
		View.OnClickListener {

	//CustomProgressBar
	public static Dialog dialog, mProgressDialog;

	private Button btn_login;

	/**
	 * TextView instances for contact links.
	 */
	private TextView txt_website, txt_mail, txt_call_queries, txt_call_support;
	/**
	 * EditText instance for Username.
	 */
	public static EditText edit_username;
	/**
	 * EditText instance for Password.
	 */
	public static EditText edit_password;
	/**
	 * Relative layout instance.
	 */
	public static RelativeLayout relLogin;
	/**
	 * Wrappers that show the empty-field errors set in verifyCredentials.
	 */
	private TextInputLayout til_username, til_password;
	/**
	 * Reused by every onClick branch; each branch overwrites it before starting an activity.
	 */
	private Intent intentAction;

	/**
	 * TextView instance for Registration.
	 */
	private TextView txt_create_account;

	/**
	 * TextView instance for Forgot Password.
	 */
	private TextView txt_forgot_password;

	// Connection detector
	ConnectionDetector cd;

	/**
	 * A missing "login_succesful" value defaults to true, so a fresh install gets the form;
	 * otherwise no views are bound and the screen hands off at once to VerifyDetailsActivity or
	 * DashboardActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// "login_succesful" stays true until a successful login stores false
		if (LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("login_succesful", true)) {
			initView();
			initlistener();
		} else {
			Log.d("Login Activity","GCM REGISTRTION="+LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("gcm_registration", false));
			// Registers for push only when the "gcm_registration" flag is not set; its default is
			// false.
			if (!LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("gcm_registration",false))
				registerForPushNotification();
			if(LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered", false)) {
				Intent verifyDetailIntent = new Intent(this,
						VerifyDetailsActivity.class);
				startActivity(verifyDetailIntent);
				// finishAffinity drops this and any lower activities of the task, so Back does not
				// return to login.
				finishAffinity();
			} else {
				Intent dashboardIntent = new Intent(this,
						DashboardActivity.class);
				startActivity(dashboardIntent);
				finishAffinity();
			}
		}
	}

	/**
	 * This method is used for initiating all views.
	 */
	private void initView() {
		btn_login = (Button) findViewById(R.id.btn_login);

		txt_website = (TextView) findViewById(R.id.txt_website);
		txt_mail = (TextView) findViewById(R.id.txt_mail);
		txt_call_queries = (TextView) findViewById(R.id.txt_phone_queries);
		txt_call_support = (TextView) findViewById(R.id.txt_phone_support);

		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);
		til_username = (TextInputLayout) findViewById(R.id.til_username);
		til_password = (TextInputLayout) findViewById(R.id.til_password);
		relLogin = (RelativeLayout) findViewById(R.id.rel_Login);
		txt_create_account = (TextView) findViewById(R.id.txt_create_account);
		txt_forgot_password = (TextView) findViewById(R.id.txt_forgot_passwordt);
	}

	/**
	 * This methos is used for binding listerner to views.
	 */
	private void initlistener() {
		btn_login.setOnClickListener(this);
		txt_website.setOnClickListener(this);
		txt_mail.setOnClickListener(this);
		txt_call_queries.setOnClickListener(this);
		txt_call_support.setOnClickListener(this);
		txt_create_account.setOnClickListener(this);
		txt_forgot_password.setOnClickListener(this);
	}

	/**
	 * Handles clicks for the seven views bound in initlistener, dispatching on view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_login:
			// The request is sent only if the network check passes and both fields are non-blank.
			if (Network.checkNetworkConncetion(this)) {
				if (verifyCredentials()) {
					checkLogin();
				}
			}
			break;

		case R.id.txt_forgot_passwordt:
			intentAction = new Intent(this, ForgotPasswordActivity.class);
			startActivity(intentAction);
			break;
			
		case R.id.txt_create_account:
			intentAction = new Intent(this, CreateAcoountActivity.class);
			startActivity(intentAction);
			break;

		case R.id.txt_phone_support:
			// Dials only the first 12 characters of the trimmed label; anything after them, such
			// as extra text, is left out of the number.
			intentAction = new Intent(Intent.ACTION_DIAL);
			intentAction.setData(Uri.parse("tel:"
					+ txt_call_support.getText().toString().trim()
					.substring(0, 12)));
			startActivity(intentAction);
			break;

		case R.id.txt_phone_queries:
			intentAction = new Intent(Intent.ACTION_DIAL);
			intentAction.setData(Uri.parse("tel:"
					+ txt_call_queries.getText().toString().trim()
					.substring(0, 12)));
			startActivity(intentAction);
			break;

		case R.id.txt_mail:
			String mail_string = txt_mail.getText().toString();
			intentAction = new Intent(Intent.ACTION_SEND);
			intentAction.putExtra(Intent.EXTRA_EMAIL, new String[] { mail_string });
			intentAction.putExtra(Intent.EXTRA_SUBJECT, "App Support");
			// The text/rfc822 type and the chooser let the user pick a mail app for the address
			// shown in the label.
			intentAction.setType("text/rfc822");
			startActivity(Intent.createChooser(intentAction, "Send mail"));
			break;

		case R.id.txt_website:
			intentAction = new Intent(Intent.ACTION_VIEW);
			// The label text itself is parsed as the URI to open.
			intentAction.setData(Uri.parse(txt_website.getText().toString()));
			startActivity(intentAction);
			break;

		default:
			break;
		}

	}

	/**
	 * This method is used for verifying credentials.
	 * 
	 * @return true if username and password are both filled in.
	 */
	private boolean verifyCredentials() {
		// Both fields are checked without returning early, so a user who leaves both blank sees
		// both errors at once; whitespace-only input counts as blank.
		boolean returnValue = true;
		removeAllError();
		if (edit_username.getText().toString().trim().equals("")) {
			returnValue = false;
			til_username.setError(getString(R.string.username_error));

		}
		if (edit_password.getText().toString().trim().equals("")) {
			returnValue = false;
			til_password.setError(getString(R.string.password_error));

		}
		return returnValue;

	}

	/**
	 * This method is used for removing all errors.
	 */
	private void removeAllError() {

		// Clears errors from a previous attempt before the fields are re-checked.
		til_username.setErrorEnabled(false);
		til_password.setErrorEnabled(false);
	}

	/**
	 * Sends the raw field text, untrimmed, as username and password; the Retrofit callback runs
	 * later, after this method has returned.
	 */
	private void checkLogin() {

		LoginParameter loginParameter = new LoginParameter();
		loginParameter.setUserName(edit_username.getText().toString());
		loginParameter.setPassword(edit_password.getText().toString());

		// Shown until a callback dismisses it; on the full success path it is dismissed here and
		// again in onPostExecute.
		mProgressDialog = CustomProgressBar.createProgressDialog(LoginActivity.this);

		try {
			LearnerApplication
					.getRestClient()
					.getInterfaceObj()
					.authenticateUser(loginParameter,
							new retrofit.Callback<LoginModel>() {
								@Override
								public void success(LoginModel loginModel, Response response) {
									String jwt = null;
									// Takes the first header whose name matches Authorization in
									// any letter case; if none matches, jwt stays null.
									List<Header> headerList = response.getHeaders();
									for (Header header : headerList) {
										if (header.getName().equalsIgnoreCase("Authorization")) {
											jwt = header.getValue();
											break;
										}
									}

									// Result 1 is success, 2 means wrong credentials, and any
									// other value is treated as a server error. A success with no
									// token saves nothing and shows a server error.
									if (loginModel.getResult() == 1) {
										if (jwt != null && !jwt.isEmpty()) {
											LearnerSharedPreference.getInstance(LoginActivity.this).saveStringPrefernce("Authorization",jwt);
											setProfileData(loginModel.getLoginModelNew(), loginModel.getCenter(), loginModel.getVerification());
										} else {
											Snackbar.make(relLogin,LoginActivity.this.getString(R.string.server_error),Snackbar.LENGTH_SHORT).show();
										}
										mProgressDialog.dismiss();
									} else if (loginModel.getResult() == 2) {
										mProgressDialog.dismiss();
										Snackbar.make(relLogin,LoginActivity.this.getString(R.string.wrong_credential),Snackbar.LENGTH_SHORT).show();
									} else {
										mProgressDialog.dismiss();
										Snackbar.make(relLogin,LoginActivity.this.getString(R.string.server_error),Snackbar.LENGTH_SHORT).show();
									}
								}

								@Override
								public void failure(RetrofitError error) {
									mProgressDialog.dismiss();
									Snackbar.make(relLogin,LoginActivity.this.getString(R.string.server_error),Snackbar.LENGTH_SHORT).show();
								}
							});
		} catch (Exception e) {
			// Covers exceptions thrown while building or sending the request, before any callback
			// runs.
			mProgressDialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * Copies the login response into LearnerSharedPreference; the other screens and the push
	 * registration read these keys.
	 */
	private void setProfileData(LoginModel.LoginModelNew user, LoginModel.Center center, LoginModel.Verification verification) {
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("LearnerId", user.getLearnerId());
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("LearnerCode", user.getLearnerCode());
		// For example, "Ravi", "K", "Patil" becomes "Ravi K Patil".
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("name", user.getfName()+" "+user.getmName()+" "+user.getlName());
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("image", user.getImage());
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("gender",user.getGender());
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("mobileNo", user.getMobileNo());
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("alternateMobNo", user.getAlternateMobNo());
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("email",user.getEmail());
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("dob",user.getDob());
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("address", user.getAddress());
		// Storing false here is what makes onCreate skip the form on the next launch.
		LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("login_succesful",false);
		LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("isRegistered",user.isRegistered());
		LearnerSharedPreference.getInstance(this).saveStringPrefernce("batchId",user.getBatchId());
		LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("verificationFlag",verification.isVerificationFlag());
		// courseName is written only when the verification flag is set, so an earlier value stays
		// otherwise.
		if(verification.isVerificationFlag())
			LearnerSharedPreference.getInstance(this).saveStringPrefernce("courseName",verification.getCourseName());
		Log.d("Batch Id","Batch Id="+user.getBatchId());
		// Center fields are stored only for registered learners; for others, center is not read at
		// all.
		if(user.isRegistered()) {
			LearnerSharedPreference.getInstance(this).saveStringPrefernce("centerId",center.getCenterId());
			LearnerSharedPreference.getInstance(this).saveStringPrefernce("centerName",center.getCenterName());
			LearnerSharedPreference.getInstance(this).saveStringPrefernce("centerPhone",center.getCenterMobile());
			// A null second line is left out, so address1 "Lane 1", address2 null and city "Town"
			// give "Lane 1\nTown".
			LearnerSharedPreference.getInstance(this).saveStringPrefernce("centerAddress",center.getCenterAddress1()+
					(center.getCenterAddress2()==null?"":"\n"+center.getCenterAddress2())+"\n"+
					center.getCenterCity());
		}
		// downloading profile image

		try {
			// The file name is the stored full name plus ".jpg", with "image" used when no name is
			// stored.
			new ImageDownloadAsyncTask(user.isRegistered()).execute(user.getImage(), LearnerSharedPreference.getInstance(this).fetchStringPrefernce("name","image")+ ".jpg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the profile image off the main thread and then moves on from login; isRegistered
	 * picks the next screen.
	 */
	private class ImageDownloadAsyncTask extends AsyncTask<String, String, String> {

		private boolean isRegistered;

		public ImageDownloadAsyncTask(boolean isRegistered) {
			this.isRegistered = isRegistered;
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread; the returned string is not used by onPostExecute.
			ImageOperation.downLoadImage(params[0], params[1]);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Runs after every download, even when the "gcm_registration" flag is already set.
			registerForPushNotification();

			Intent nextScreenIntent;
			// registered learners not yet verified on this device go to verification
			if (isRegistered && !LearnerSharedPreference.getInstance(LoginActivity.this).fetchStringPrefernce("already_verified_learner_id","12345")
					.equals(LearnerSharedPreference.getInstance(LoginActivity.this).fetchStringPrefernce("LearnerId","12345"))) {
				// A registered learner goes to verification unless "already_verified_learner_id"
				// equals the LearnerId just saved; both lookups fall back to the same default when
				// a key is absent.
				nextScreenIntent = new Intent(LoginActivity.this,
						VerifyDetailsActivity.class);
				nextScreenIntent.putExtra("from_which_city", 1);

			} else {
				// Clears "verify_succesful" whenever the learner goes straight to the dashboard.
				LearnerSharedPreference.getInstance(LoginActivity.this).saveBooleanPrefernce("verify_succesful",false);
				nextScreenIntent = new Intent(LoginActivity.this,
						DashboardActivity.class);
			}
			mProgressDialog.dismiss();
			startActivity(nextScreenIntent);
			// The progress dialog is dismissed before this activity is finished.
			finishAffinity();
		}
	}


	// Broadcast receiver
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

		// Acquires and at once releases a wake lock from WakeLocker for each broadcast on the
		// app's action.
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");

			WakeLocker.acquire(getApplicationContext());

			WakeLocker.release();
		}
	};
	
	// Register this device for GCM push notifications
    public void registerForPushNotification() {

		// The dialog is kept in the static field and dismissed in onDestroy.
		dialog = CustomProgressBar.createProgressDialog(LoginActivity.this);

		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection, nothing is registered and the receiver is not added.
		if (cd.isConnectingToInternet()) {
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkManifest(this);

			// Each call adds this receiver, and onDestroy unregisters it once.
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					"mkcl.os.mscit.learner"));

			// Get GCM registration id
			String regId = GCMRegistrar.getRegistrationId(this);

			// Check if regid already presents
			if (regId.equals("")) {
				// With no registration id stored yet, registration is started with GCM.
				GCMRegistrar.register(this,"YOUR_GCM_SENDER_ID");
			} else {
				// Both branches send the existing id to ServerUtilities.register, along with the
				// stored LearnerId and isRegistered flag (default true).
				if (GCMRegistrar.isRegisteredOnServer(this)) {
					ServerUtilities.register(this, regId,LearnerSharedPreference.getInstance(this).fetchStringPrefernce("LearnerId", ""),LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered",true));
				} else {
					ServerUtilities.register(this, regId,LearnerSharedPreference.getInstance(this).fetchStringPrefernce("LearnerId", ""),LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered",true));
				}
			}
		}
	}

	/**
	 * Dismisses the push dialog first so it does not outlive the activity window.
	 */
	@Override
	protected void onDestroy() {
		// The push registration's progress dialog is released with this screen.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Exceptions are ignored because this screen may never have registered the receiver, as
		// when the login form was shown; unregisterReceiver then throws.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

}
