/*
 * Runs the learner's home screen: a navigation drawer with a profile header, a grid of tiles and a
 * toolbar menu, with an update check in the background. onCreate builds the views, then fills them
 * and creates the drawer toggle, then attaches listeners, in that order because the listeners need
 * objects made during setup. A check-update service is started when the stored check date has been
 * reached. While the screen is resumed, a local broadcast receiver waits for that check to finish
 * and shows an update dialog. Tile and drawer choices open web pages, share, settings, profile or
 * logout, and some choices need a network or a registered learner.
 */
package mkcl.os.mscit.learner.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;

import java.text.ParseException;
import java.util.Date;

import mkcl.os.mscit.learner.Books.ui.ActivityList.AboutScreen;
import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.application.LearnerApplication;
import mkcl.os.mscit.learner.common.ImageOperation;
import mkcl.os.mscit.learner.common.LearnerShareClass;
import mkcl.os.mscit.learner.common.Network;
import mkcl.os.mscit.learner.interfaces.IDailgoueInterface;
import mkcl.os.mscit.learner.services.CheckUpdateService;
import mkcl.os.mscit.learner.ui.widgets.dialog.LearnerDialog;
import mkcl.os.mscit.learner.utils.LearnerConstant;
import mkcl.os.mscit.learner.utils.LearnerDateTimePicker;
import mkcl.os.mscit.learner.utils.LearnerSharedPreference;
import mkcl.os.mscit.learner.utils.LearnerUtils;
import mkcl.os.mscit.learner.utils.MobileInformation;

public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, IDailgoueInterface {

    private NavigationView navigationView;
    private DrawerLayout drawer;
    private LinearLayout lin_header;
    private Toolbar toolbar;
    private TextView txtName, txtId;
    private View header;
    private ImageView imgLearner;
    private RelativeLayout relExamPreparation, relMyCourse, relAcademicCalender, relReferFriends, relChallenges,
            relBecameFaculty, relOfferOfMonth, relMKCLCources;
    /**
     * Created in onCreate but only registered in onResume and unregistered in onPause, so the
     * update dialog can only appear while this screen is in the foreground.
     */
    private BroadcastReceiver mCheckUpdateReceiver;
    private ActionBarDrawerToggle toggle;
    /**
     * Public static flag read and cleared in onResume, where a true value rebuilds the activity
     * once.
     */
    public static boolean didLanguageChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        initView();
        initData();
        initlistener();
        // The receiver object must exist before onResume registers it; onResume always follows
        // onCreate, so building it here is early enough even though initData has already started
        // the service.
        mCheckUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                openCustomDialgoue();
            }
        };
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        relExamPreparation = (RelativeLayout) findViewById(R.id.rel_exam_preparation);
        relMyCourse = (RelativeLayout) findViewById(R.id.rel_my_cources);
        relAcademicCalender = (RelativeLayout) findViewById(R.id.rel_academic_calender);
        relReferFriends = (RelativeLayout) findViewById(R.id.rel_refer_friend);
        relChallenges = (RelativeLayout) findViewById(R.id.rel_challenges);
        relBecameFaculty = (RelativeLayout) findViewById(R.id.rel_become_faculty);
        relOfferOfMonth = (RelativeLayout) findViewById(R.id.rel_offer_month);
        relMKCLCources = (RelativeLayout) findViewById(R.id.rel_mkcl_cources);
    }

    /**
     * Function is used to initlisten ton the view element
     */
    private void initlistener() {
        // toggle and lin_header are only assigned in initData, so this method must run after it or
        // these calls would receive null.
        drawer.setDrawerListener(toggle);
        navigationView.setNavigationItemSelectedListener(this);
        //header click Listener
        lin_header.setOnClickListener(this);

        relExamPreparation.setOnClickListener(this);
        relMyCourse.setOnClickListener(this);
        relAcademicCalender.setOnClickListener(this);
        relReferFriends.setOnClickListener(this);
        relChallenges.setOnClickListener(this);
        relBecameFaculty.setOnClickListener(this);
        relOfferOfMonth.setOnClickListener(this);
        relMKCLCources.setOnClickListener(this);

    }

    //Function initialize the component
    private void initData() {
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the two calls
        // below depend on this line running first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        //Profile image header
        header = LayoutInflater
                .from(this)
                .inflate(R.layout.nav_header_dashboard, null);

        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Syncs the hamburger icon with the drawer's current open or closed state.
        toggle.syncState();

        lin_header = (LinearLayout) header.findViewById(R.id.lin_header);
        imgLearner = (ImageView) header.findViewById(R.id.userImage);
        txtName = (TextView) header.findViewById(R.id.txt_name);
        txtId = (TextView) header.findViewById(R.id.txt_user_id);

        navigationView.addHeaderView(header);
        setTitle(getString(R.string.title_activity_dashboard));

        // Registered learners get their saved photo from a path built as SDCARD + ".Learner/" +
        // the stored name (default "image") + ".jpg", so a stored name X loads .Learner/X.jpg;
        // everyone else gets the bundled profile icon.
        if (LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered", false)) {

            Glide.with(imgLearner.getContext())
                    .load(ImageOperation.SDCARD
                            + ".Learner/"
                            + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("name", "image")
                            + ".jpg")
                    .fitCenter()
                    .into(imgLearner);

        } else {
            Glide.with(imgLearner.getContext())
                    .load(R.drawable.profile_icon)
                    .fitCenter()
                    .into(imgLearner);
        }
        txtName.setText(LearnerSharedPreference.getInstance(this).fetchStringPrefernce("name", ""));
        // With no stored learner code, the line reads "<learner_code> - <not_available>".
        txtId.setText(getString(R.string.learner_code) + " - " + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("LearnerCode", getString(R.string.not_available)));

        // The check runs once per creation, so rotating or recreating the screen repeats it.
        checkUpdateAPP();
    }

    private void openCustomDialgoue() {
        LearnerDialog.showCustomDialog(this, "Update Available!", getResources().getString(R.string.update_msg), getResources().getString(R.string.update_btnName), getResources().getString(R.string.later_btnName), this);
    }

    ///check update App functionality
    private void checkUpdateAPP() {
        try {
            // The current date is formatted and then parsed with the same formatter, so it keeps
            // only the fields that formatter prints, matching how the stored date is read.
            String date = LearnerDateTimePicker.dateFormatter_show.format(new Date());
            Date system_date = LearnerDateTimePicker.dateFormatter_show.parse(date);
            // When "chcek_date" is not stored, the default is today's formatted date, so a first
            // run always passes the test below.
            Date check_date = LearnerDateTimePicker.dateFormatter_show.parse(LearnerSharedPreference.getInstance(this).fetchStringPrefernce("chcek_date", date));

            // The service starts when today is on or after the stored date; with a stored date one
            // day ahead it is skipped, and with today or an earlier date it runs.
            if (system_date.equals(check_date) || system_date.after(check_date)) {
                Log.d("checkUpdateAPP", " In checkUpdateAPP");
                Intent intentChcekUpdate = new Intent(this, CheckUpdateService.class);
                // The installed version is sent so the service can compare against it.
                intentChcekUpdate.putExtra("version_Code", MobileInformation.getAppVersion(this));
                startService(intentChcekUpdate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and only a back press with the drawer already closed
        // asks for exit confirmation.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            LearnerDialog.confirmationDialog(this, getString(R.string.exit), getString(R.string.do_yo_really_want));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);

        MenuItem item = menu.findItem(R.id.action_notifications);
        // The cast assumes the menu icon is a LayerDrawable; any other drawable type throws
        // ClassCastException here.
        LayerDrawable icon = (LayerDrawable) item.getIcon();

        // Update LayerDrawable's BadgeDrawable
        LearnerUtils.setBadgeCount(this, icon,0);

        // Returning false leaves the click unconsumed, so after the snackbar the activity's normal
        // options-item handling still receives it.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Snackbar.make(drawer, getString(R.string.no_notification_view), Snackbar.LENGTH_SHORT).show();
                return false;
            }
        });

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // Reminder and report only show a coming-soon snackbar.
            case R.id.nav_reminder:
                Snackbar.make(drawer, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.nav_my_report:
                Snackbar.make(drawer, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.nav_feedback:

                // Offline, break skips the launch but still reaches the drawer close after the
                // switch.
                if (!Network.checkNetworkConncetion(this))
                    break;

                // Feedback needs a registered learner; others get an explanatory dialog instead of
                // the page.
                if (LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered", false)) {
                    Intent feedbackIntent = new Intent(this, WebViewActivity.class);
                    // The page address carries stored learner id (default "-1"), authorization
                    // (default "learner"), a fixed feedback segment and language (default "en") as
                    // path segments.
                    feedbackIntent.putExtra("web_url", "https://courses.example/learnerApp/#/learner/" + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("LearnerId", "-1") + "/" + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("Authorization", "learner") + "/feedbackDirect/" + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("language", "en"));
                    // The title extra is an integer code shared with the other web launches in
                    // onClick.
                    feedbackIntent.putExtra("title", 3); //Send title for My Course :1,MKCL Course :2 and Feedback :3
                    startActivity(feedbackIntent);
                } else {
                    LearnerDialog.popUpDialog(this, getString(R.string.not_registerd), getString(R.string.not_registered_with_any_mkcl_cources));
                }
                break;

            case R.id.nav_share:
                LearnerShareClass.shareApp(this);
                break;

            case R.id.nav_settings:
                Intent settingIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingIntent);
                break;

            // Logout finishes this task stack, so closing the drawer afterwards has no visible
            // effect.
            case R.id.nav_logout:
                doLogout();
                break;

            default:
                break;
        }

        // Every branch, including the default and the offline feedback break, ends here, so the
        // drawer always closes and the item is reported as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onClick(View v) {
        // One listener serves the header and all eight tiles; every view registered in
        // initlistener has a case here.
        switch (v.getId()) {
            case R.id.rel_my_cources:

                // Offline, the method returns without launching and without any message from this
                // code.
                if (!Network.checkNetworkConncetion(this))
                    return;

                // Same registration gate and URL layout as the feedback item, but without the
                // feedback segment and with title code 1.
                if (LearnerSharedPreference.getInstance(this).fetchBooleanPrefernce("isRegistered", false)) {
                    Intent courseIntent = new Intent(this, WebViewActivity.class);
                    courseIntent.putExtra("web_url", "https://courses.example/learnerApp/#/learner/" + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("LearnerId", "-1") + "/" + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("Authorization", "learner") + "/" + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("language", "en"));
                    courseIntent.putExtra("title", 1); //Send title for My Course :1,MKCL Course :2 and Feedback :3
                    startActivity(courseIntent);
                } else {
                    LearnerDialog.popUpDialog(this, getString(R.string.not_registerd), getString(R.string.not_registered_with_any_mkcl_cources));
                }
                break;

            case R.id.rel_challenges:
                Snackbar.make(drawer, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.rel_exam_preparation:
                Snackbar.make(drawer, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.rel_become_faculty:
                // Passes the screen to launch, a title and an HTML page path as string extras for
                // AboutScreen to read.
                Intent intent = new Intent(this, AboutScreen.class);
                intent.putExtra("ACTIVITY_TO_LAUNCH", "Books.app.Books.Books");
                intent.putExtra("ABOUT_TEXT_TITLE", getString(R.string.mkcl_learner_app));
                intent.putExtra("ABOUT_TEXT", "Books/CR_about.html");
                startActivity(intent);
                break;

            case R.id.rel_mkcl_cources:

                if (!Network.checkNetworkConncetion(this))
                    return;

                Intent mkclCourseIntent = new Intent(this, WebViewActivity.class);
                // This page fixes the learner id segment at -1 and skips the registration check,
                // so unregistered users can open it.
                mkclCourseIntent.putExtra("web_url", "https://courses.example/learnerApp/#/learner/-1/" + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("Authorization", "learner") + "/" + LearnerSharedPreference.getInstance(this).fetchStringPrefernce("language", "en"));
                mkclCourseIntent.putExtra("title", 2); //Send title for My Course :1,MKCL Course :2 and Feedback :3
                startActivity(mkclCourseIntent);

                break;

            case R.id.rel_academic_calender:
                Snackbar.make(drawer, getString(R.string.feature_coming_soon), Snackbar.LENGTH_SHORT).show();
                break;

            case R.id.rel_refer_friend:
                LearnerShareClass.shareApp(this);
                // The share sheet is started first, then a screen-view hit named "ReferFriend" is
                // sent through the application's analytics tracker.
                LearnerApplication.getInstance().getGoogleAnalyticsTracker().setScreenName("ReferFriend");
                LearnerApplication.getInstance().getGoogleAnalyticsTracker().send(new HitBuilders.ScreenViewBuilder().build());
                break;

            case R.id.rel_offer_month:

                if (!Network.checkNetworkConncetion(this))
                    return;

                // Offline returns early, as with the other network-backed tiles.
                Intent tipOfDayIntent = new Intent(this, TipOfDayActivity.class);
                tipOfDayIntent.putExtra("from_which_city", 4);
                startActivity(tipOfDayIntent);

                break;

            case R.id.lin_header:
                // The drawer is closed before the profile screen opens so it is not left open on
                // return.
                drawer.closeDrawer(GravityCompat.START);

                Intent profileIntent = new Intent(this, ProfileActivity.class);
                startActivity(profileIntent);
                break;
        }
    }

    private void doLogout() {
        // Values that must survive logout are read before clearAllData wipes them; missing ones
        // fall back to "12345" and the first entry of Languages_pr.
        String alreadyVerifiedLearnerId = LearnerSharedPreference.getInstance(this).fetchStringPrefernce("already_verified_learner_id", "12345");
        String language = LearnerSharedPreference.getInstance(this).fetchStringPrefernce("language", LearnerConstant.Languages_pr[0]);
        // After clearing, only language, the verified learner id and two reset flags are written
        // back, so every other preference, including isRegistered, is gone.
        LearnerSharedPreference.getInstance(this).clearAllData();
        LearnerSharedPreference.getInstance(this).saveStringPrefernce("language", language);
        LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("language_selection", false);
        LearnerSharedPreference.getInstance(this).saveStringPrefernce("already_verified_learner_id", alreadyVerifiedLearnerId);
        LearnerSharedPreference.getInstance(this).saveBooleanPrefernce("coachmark_shared_flag", false);

        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        // finishAffinity removes this activity and those below it in the task, so Back from the
        // login screen cannot return to the dashboard.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        // Registration here pairs with unregistration in onPause, so each resume adds exactly one
        // registration.
        registerReceiver();
        if (didLanguageChange) {
            // The flag is cleared right after requesting the rebuild so the recreated instance's
            // own onResume does not rebuild again.
            recreate();
            didLanguageChange = false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering here means broadcasts sent while the screen is paused are not delivered
        // and no dialog is shown for them.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCheckUpdateReceiver);
        super.onPause();
    }

    @Override
    public void customDailgoue() {
        try {
            // Called through IDailgoueInterface, since this activity is passed as the listener to
            // showCustomDialog; opens the store link resource with ACTION_VIEW.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(getString(R.string.play_store_link)));
            startActivity(i);
        } catch (Exception e) {
            // If no app can handle the link, the exception is printed and nothing else happens.
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        // Only local broadcasts with action "checkUpdateComplete" reach the receiver and open the
        // update dialog.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCheckUpdateReceiver,
                new IntentFilter("checkUpdateComplete"));
    }
}
