/*
 * Reads the learner's name, code, course and centre from LearnerSharedPreference into the
 * verify_details_text string shown in activity_details. The confirm button records the
 * verification and moves on to the dashboard.
 */
package mkcl.os.mscit.learner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.utils.LearnerSharedPreference;

/**
 * Shows the stored details of a registered learner; confirming marks the learner as verified on
 * this device and opens the dashboard.
 */
public class VerifyDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Absent keys show as empty text in the formatted string.
        LearnerSharedPreference preference = LearnerSharedPreference.getInstance(this);
        ((TextView) findViewById(R.id.txt_details)).setText(getString(R.string.verify_details_text,
                preference.fetchStringPrefernce("name", ""), preference.fetchStringPrefernce("LearnerCode", ""),
                preference.fetchStringPrefernce("courseName", ""), preference.fetchStringPrefernce("centerName", "")));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LearnerSharedPreference preference = LearnerSharedPreference.getInstance(this);
        // Copies "LearnerId" into "already_verified_learner_id"; a learner with no stored id
        // stores an empty string.
        preference.saveStringPrefernce("already_verified_learner_id", preference.fetchStringPrefernce("LearnerId", ""));
        startActivity(new Intent(this, DashboardActivity.class));
        // Finishing keeps this screen off the back stack, so pressing back on the dashboard does
        // not return here.
        finish();
    }
}
