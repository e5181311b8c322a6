/*
 * Lists the codes of LearnerConstant.Languages_pr in a ListView built in code. A tap stores the
 * chosen code, raises DashboardActivity.didLanguageChange and closes the screen.
 */
package mkcl.os.mscit.learner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import mkcl.os.mscit.learner.utils.LearnerConstant;
import mkcl.os.mscit.learner.utils.LearnerSharedPreference;

/**
 * Lists the languages; the one picked is stored as "language" and the dashboard recreates.
 */
public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listLanguages = new ListView(this);
        listLanguages.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LearnerConstant.Languages_pr));
        listLanguages.setOnItemClickListener(this);
        setContentView(listLanguages);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes the same array the adapter shows, so tapping the second row
        // stores "mr".
        LearnerSharedPreference.getInstance(this).saveStringPrefernce("language", LearnerConstant.Languages_pr[position]);
        // Records that a language has been picked at least once.
        LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("language_selection", true);
        DashboardActivity.didLanguageChange = true;
        // Returns to the screen below this one.
        finish();
    }
}
