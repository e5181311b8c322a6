/*
 * Activity that only sets its title from create_account; no layout is set, so the window stays
 * empty below the title.
 */
package mkcl.os.mscit.learner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mkcl.os.mscit.learner.R;

/**
 * Account creation: a plain screen with its title.
 */
public class CreateAcoountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.create_account);
    }
}
