/*
 * Builds the profile text from values in LearnerSharedPreference, formatted through the
 * profile_details string, and shows it in the shared activity_details layout.
 */
package mkcl.os.mscit.learner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.utils.LearnerSharedPreference;

/**
 * Shows the stored profile, with the centre when one is stored.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The layout's confirm button has no role on this screen.
        findViewById(R.id.btn_confirm).setVisibility(View.GONE);
        LearnerSharedPreference preference = LearnerSharedPreference.getInstance(this);
        // Missing keys format as empty text, except LearnerCode, which falls back to the
        // not_available string.
        String profile = getString(R.string.profile_details, preference.fetchStringPrefernce("name", ""),
                preference.fetchStringPrefernce("LearnerCode", getString(R.string.not_available)),
                preference.fetchStringPrefernce("gender", ""), preference.fetchStringPrefernce("mobileNo", ""),
                preference.fetchStringPrefernce("alternateMobNo", ""), preference.fetchStringPrefernce("email", ""),
                preference.fetchStringPrefernce("dob", ""), preference.fetchStringPrefernce("address", ""));
        // The null default tells an absent centre from a stored one; a stored empty name still
        // appends the centre block.
        String centerName = preference.fetchStringPrefernce("centerName", null);
        if (centerName != null)
            profile += getString(R.string.centre_details, centerName, preference.fetchStringPrefernce("centerPhone", ""),
                    preference.fetchStringPrefernce("centerAddress", ""));
        ((TextView) findViewById(R.id.txt_details)).setText(profile);
    }
}
