/*
 * Activity that only sets its title from offer_of_month; no layout is set, so the window stays
 * empty below the title.
 */
package mkcl.os.mscit.learner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import mkcl.os.mscit.learner.R;

/**
 * Offer of the month: a plain screen with its title.
 */
public class TipOfDayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.offer_of_month);
    }
}
