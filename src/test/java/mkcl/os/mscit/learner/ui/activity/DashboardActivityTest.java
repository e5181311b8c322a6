/*
 * Robolectric tests of DashboardActivity. Before each test, a registered learner's login is saved
 * into LearnerSharedPreference and then the activity is built. The helpers click a tile or pick a
 * drawer item and return the intent that started, which tests inspect or hand to a new activity to
 * check its title or loaded URL. Some tests change a preference and rebuild the dashboard, since
 * header values are expected to be read at creation. The registration flag is instead expected to
 * be read at click time. Other tests cover recreation after a language change, logout, the back
 * key and the update check service.
 */
package mkcl.os.mscit.learner.ui.activity;

import static mkcl.os.mscit.learner.TestSupport.snackbar;
import static mkcl.os.mscit.learner.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import mkcl.os.mscit.learner.Books.app.Books.Books;
import mkcl.os.mscit.learner.Books.ui.ActivityList.AboutScreen;
import mkcl.os.mscit.learner.R;
import mkcl.os.mscit.learner.TestSupport;
import mkcl.os.mscit.learner.application.LearnerApplication;
import mkcl.os.mscit.learner.common.ImageOperation;
import mkcl.os.mscit.learner.services.CheckUpdateService;
import mkcl.os.mscit.learner.utils.LearnerSharedPreference;
import mkcl.os.mscit.learner.utils.LearnerUtils;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Prefix of every course URL the tests expect. The suffix is learner id, Authorization value
     * and language, so LearnerId 101, "token" and English give "101/token/en".
     */
    private static final String COURSES = "https://courses.example/learnerApp/#/learner/";
    /**
     * The store the tests write before building or clicking, and read back after logout.
     */
    private final LearnerSharedPreference preference = LearnerSharedPreference.getInstance(RuntimeEnvironment.getApplication());
    private DashboardActivity activity;

    /** A registered learner's login, stored as LoginActivity stores it. */
    @Before
    public void storeLogin() throws Exception {
        TestSupport.start();
        preference.saveBooleanPrefernce("isRegistered", true);
        preference.saveStringPrefernce("LearnerId", "101");
        preference.saveStringPrefernce("LearnerCode", "L2026-101");
        preference.saveStringPrefernce("name", "Ravi Suresh Patil");
        preference.saveStringPrefernce("centerName", "Deccan Computers");
        preference.saveStringPrefernce("Authorization", "token");
        // Built last, so that creation sees every value saved above.
        activity = Robolectric.setupActivity(DashboardActivity.class);
    }

    /**
     * Clicks the view and takes the next started intent off Robolectric's queue, giving null when
     * the click started no activity. Because the intent is taken, a later call never sees it
     * again.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Selects a drawer item by id without opening the drawer, then returns the started intent the
     * same way click does.
     */
    private Intent navigate(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Launches WebViewActivity with the intent and returns its title, so a test can check which
     * page label the intent leads to.
     */
    private static String title(Intent web) {
        return Robolectric.buildActivity(WebViewActivity.class, web).setup().get().getTitle().toString();
    }

    @Test
    public void theHeaderShowsThePhotoNameAndLearnerCodeAndOpensTheProfile() throws Exception {
        // The photo's file name follows the saved learner name. The dashboard from setup was built
        // before the file existed, hence the rebuild below.
        File photo = new File(ImageOperation.SDCARD + ".Learner/Ravi Suresh Patil.jpg");
        photo.getParentFile().mkdirs();
        Files.copy(Path.of("stubs/server/photo.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        activity = Robolectric.setupActivity(DashboardActivity.class);
        assertEquals("Ravi Suresh Patil", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("learner code - L2026-101", ((TextView) activity.findViewById(R.id.txt_user_id)).getText().toString());
        // The photo is only expected to appear once loading finishes, so the test polls instead of
        // asserting at once.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.userImage)).getDrawable() != null);
        // The header click's intent is handed to ProfileActivity, whose details must include the
        // saved centre name.
        TextView profile = Robolectric.buildActivity(ProfileActivity.class, click(R.id.lin_header)).setup().get().findViewById(R.id.txt_details);
        assertTrue(profile.getText().toString().contains("Centre: Deccan Computers"));

        // With no learner code saved, a rebuilt dashboard is expected to show the fallback text.
        preference.saveStringPrefernce("LearnerCode", null);
        activity = Robolectric.setupActivity(DashboardActivity.class);
        assertEquals("learner code - not available", ((TextView) activity.findViewById(R.id.txt_user_id)).getText().toString());
    }

    @Test
    public void myCoursesOpensTheLearnersCoursesOrTellsTheUnregisteredLearner() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, click(R.id.rel_my_cources)).setup().get();
        assertEquals("My courses", web.getTitle().toString());
        // The page is the first child of the content view, and the URL checked is the last one it
        // loaded.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(COURSES + "101/token/en", shadowOf(page).getLastLoadedUrl());

        // No rebuild here: the tile is expected to check registration when clicked. It then starts
        // nothing and shows the not_registerd dialog instead.
        preference.saveBooleanPrefernce("isRegistered", false);
        assertNull(click(R.id.rel_my_cources));
        assertEquals(activity.getString(R.string.not_registerd), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void allCoursesAndFeedbackOpenTheirPages() {
        Intent courses = click(R.id.rel_mkcl_cources);
        // All courses uses -1 where My courses puts the learner id.
        assertEquals(COURSES + "-1/token/en", courses.getStringExtra("web_url"));
        assertEquals("All courses", title(courses));
        Intent feedback = navigate(R.id.nav_feedback);
        // Feedback inserts feedbackDirect between the token and the language.
        assertEquals(COURSES + "101/token/feedbackDirect/en", feedback.getStringExtra("web_url"));
        assertEquals("Feedback", title(feedback));
    }

    @Test
    public void referAFriendOpensTheShareSheetAndSendsTheScreenHit() {
        // The click starts a chooser, so the share intent is the one wrapped inside EXTRA_INTENT.
        Intent share = click(R.id.rel_refer_friend).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.play_store_link), share.getStringExtra(Intent.EXTRA_TEXT));
        // The ReferFriend screen hit is expected to be the first one the application's tracker
        // recorded.
        assertEquals("ReferFriend", LearnerApplication.getInstance().getGoogleAnalyticsTracker().sentHits.get(0).get("screenName"));
        assertEquals(Intent.ACTION_CHOOSER, navigate(R.id.nav_share).getAction());
    }

    @Test
    public void offerOfTheMonthAndBecomeFacultyOpenTheirScreens() {
        // Only the target class is checked; TipOfDayActivity is never launched.
        assertEquals(TipOfDayActivity.class.getName(), click(R.id.rel_offer_month).getComponent().getClassName());
        // Become faculty opens AboutScreen, whose confirm button must lead to Books.
        AboutScreen about = Robolectric.buildActivity(AboutScreen.class, click(R.id.rel_become_faculty)).setup().get();
        assertEquals(activity.getString(R.string.mkcl_learner_app), about.getTitle().toString());
        assertTrue(((TextView) about.findViewById(R.id.txt_details)).getText().toString().contains("your course book"));
        about.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Books.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtherTilesAreComingSoon() {
        // The challenges tile starts no activity; only a snackbar with feature_coming_soon is
        // expected.
        assertNull(click(R.id.rel_challenges));
        assertEquals(activity.getString(R.string.feature_coming_soon), snackbar(activity));
    }

    @Test
    public void aLanguagePickedInSettingsRecreatesTheDashboardAndGoesIntoTheCourseUrls() {
        // Unlike setupActivity, a controller lets the test drive pause and resume, and it later
        // yields the recreated instance.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, navigate(R.id.nav_settings)).setup().get();
        // Picks the second language row; the URL checked at the end shows it as mr.
        shadowOf((ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(1);
        // Resuming after the settings screen is where the change is expected to be noticed,
        // clearing didLanguageChange and posting the recreation.
        controller.pause().resume();
        assertTrue(settings.isFinishing() && !DashboardActivity.didLanguageChange);
        // Runs the posted work, so the old dashboard is destroyed and the controller holds a new
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed() && controller.get() != activity);
        activity = controller.get();
        // The new instance's My courses URL now ends in mr instead of en.
        assertEquals(COURSES + "101/token/mr", click(R.id.rel_my_cources).getStringExtra("web_url"));
    }

    @Test
    public void logoutKeepsOnlyTheLanguageAndTheVerifiedLearner() {
        // Seeded so the test can tell these two kept keys apart from login keys such as LearnerId,
        // which logout clears.
        preference.saveStringPrefernce("language", "hi");
        preference.saveStringPrefernce("already_verified_learner_id", "101");
        assertEquals(LoginActivity.class.getName(), navigate(R.id.nav_logout).getComponent().getClassName());
        assertNull(preference.fetchStringPrefernce("LearnerId", null));
        assertEquals("hi", preference.fetchStringPrefernce("language", null));
        assertEquals("101", preference.fetchStringPrefernce("already_verified_learner_id", null));
    }

    @Test
    public void theNotificationsIconCarriesTheBadgeAndShowsASnackbar() {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The toolbar menu is expected to be filled in after creation, so the test waits for the
        // item.
        waitFor(() -> menu.findItem(R.id.action_notifications) != null);
        // The icon must be a LayerDrawable whose ic_badge layer is the app's BadgeDrawable.
        assertTrue(((LayerDrawable) menu.findItem(R.id.action_notifications).getIcon()).findDrawableByLayerId(R.id.ic_badge) instanceof LearnerUtils.BadgeDrawable);
        menu.performIdentifierAction(R.id.action_notifications, 0);
        assertEquals(activity.getString(R.string.no_notification_view), snackbar(activity));
    }

    @Test
    public void backClosesTheOpenDrawerElseAsksBeforeExiting() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the only motion comes from the back press.
        drawer.openDrawer(drawer.findViewById(R.id.nav_view), false);
        activity.onBackPressed();
        // Advancing the clock one second and then forcing computeScroll lets the drawer's close
        // run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        waitFor(() -> !drawer.isDrawerOpen(drawer.findViewById(R.id.nav_view)));
        // Closing the drawer must not also raise the exit dialog; only the second back press does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedOnceADay() {
        // Creating the dashboard is expected to start CheckUpdateService. The test takes that
        // intent and runs the service itself, synchronously.
        Intent check = shadowOf(activity).getNextStartedService();
        Robolectric.buildIntentService(CheckUpdateService.class, check).create().handleIntent();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Available!", shadowOf(update).getTitle());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button is expected to start an activity whose data is the Play Store link.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(activity.getString(R.string.play_store_link), shadowOf(activity).getNextStartedActivity().getDataString());
        // A second dashboard built afterwards starts no check, which is the once-a-day rule.
        assertNull(shadowOf(Robolectric.setupActivity(DashboardActivity.class)).getNextStartedService());
    }

    @Test
    public void theNewestVersionIsNotOffered() {
        // With version_Code set to 2 on the service intent, no dialog is expected.
        Intent check = shadowOf(activity).getNextStartedService().putExtra("version_Code", 2);
        Robolectric.buildIntentService(CheckUpdateService.class, check).create().handleIntent();
        // Idling first runs anything the service posted, so the null check is not made too early.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
