/*
 * Launches MainWindow through Host and checks the app's main screen: the two iconised tabs and the
 * pager, the language dialog shown at start, the notification service, and the floating menu. It
 * also checks the back-press chain of share dialog, rating dialog and exit toast. Each test starts
 * from empty "news" preferences, and several set flags such as isShared or isRated before launch
 * to pick which step back reaches. Dialog button clicks are followed by idling the main looper, so
 * their posted work runs before the asserts.
 */
package com.ixrenix.ms.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.ixrenix.ms.news.mReceiver.MyNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    private static final String STORE = "details?id=com.ixrenix.ms.news";
    private SharedPreferences prefs;
    private MainWindow activity;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("news", Context.MODE_PRIVATE);
    }

    @Test
    public void launchShowsTabsPagerFabLanguageDialogAndStartsService() throws Exception {
        launch();
        // The tabs view's first child is the strip holding one view per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        for (int i = 0; i < 2; i++) {
            Spanned title = (Spanned) ((TextView) strip.getChildAt(i)).getText();
            // Each tab title carries exactly one ImageSpan.
            assertEquals(1, title.getSpans(0, title.length(), ImageSpan.class).length);
        }
        assertEquals(2, pager().getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.multiple_fab));
        RadioGroup langs = ShadowDialog.getLatestDialog().findViewById(R.id.radioSex);
        // The language dialog opens at launch with 77 options.
        assertEquals(77, langs.getChildCount());
        // Online, launch starts MyNotificationService.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void offlineLaunchToastsAndStartsNoService() throws Exception {
        Host.network(null);
        launch();
        assertTrue(ShadowToast.showedToast("No Network Connection."));
        // Offline, launch only shows a toast and starts no service.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void tabStripAndPagerFollowEachOther() throws Exception {
        launch();
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        // A tab tap moves the pager; setting the pager directly moves the selection back.
        strip.getChildAt(1).performClick();
        assertEquals(1, pager().getCurrentItem());
        assertTrue(strip.getChildAt(1).isSelected());
        pager().setCurrentItem(0);
        assertTrue(strip.getChildAt(0).isSelected());
        assertFalse(strip.getChildAt(1).isSelected());
    }

    @Test
    public void languageDialogStoresChoiceAndRebuildsPages() throws Exception {
        launch();
        WebView web = activity.findViewById(R.id.webView);
        // Before any language choice, the web view loads the base address with no link.
        assertEquals("https://news.google.com/news/", shadowOf(web).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox notif = dialog.findViewById(R.id.chNotic);
        // Each tap flips is_notif_on and shows a toast saying the new state.
        notif.performClick();
        assertFalse(prefs.getBoolean("is_notif_on", true));
        assertEquals("Notification OFF", ShadowToast.getTextOfLatestToast());
        notif.performClick();
        assertTrue(prefs.getBoolean("is_notif_on", false));
        assertEquals("Notification ON", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btnShareApp).performClick();
        assertShareChooser();

        // Choosing lang72 and pressing the button stores that language's texts and addresses and
        // closes the dialog.
        dialog.findViewById(R.id.lang72).performClick();
        dialog.findViewById(R.id.btnDisplay).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Each preference key is paired with the lang72 string it must hold; the key is the
        // message of a failing assert.
        String[] keys = {"help", "ok", "not_now", "dont_ask", "exit", "exit_msg"};
        int[] ids = {R.string.share_msg72, R.string.yes72, R.string.not_now72, R.string.dont_ask72,
                R.string.exit72, R.string.press_exit72};
        for (int i = 0; i < keys.length; i++)
            assertEquals(keys[i], activity.getString(ids[i]), prefs.getString(keys[i], null));
        assertEquals("?ned=us&hl=en", prefs.getString("link", null));
        assertEquals("http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                prefs.getString("news_notif_link", null));
        assertEquals("US", prefs.getString("region_code", null));
        assertEquals("en", prefs.getString("relavance_lang", null));
        assertEquals("US news", prefs.getString("query", null));
        assertFalse(prefs.getBoolean("isShared", true));
        // isShared is reset and isLanguageShow is cleared, so the dialog does not open again.
        assertFalse(prefs.getBoolean("isLanguageShow", true));
        // The pages are rebuilt after the choice.
        assertEquals("Refreshing..", ShadowToast.getTextOfLatestToast());
        // Looked up again, since the rebuilt page has a new web view.
        web = activity.findViewById(R.id.webView);
        assertEquals("https://news.google.com/news/?ned=us&hl=en", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void languageDialogWithoutChoiceStoresNothingAndReturns() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDisplay).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Closing without a choice stores nothing at all.
        assertTrue(prefs.getAll().isEmpty());
        launch();
        // A new launch opens the language dialog again, since nothing marks it as shown.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fabMenuItemsActAndCollapse() throws Exception {
        launch();
        // Kept to show that the refresh item installs a new adapter.
        Object adapter = pager().getAdapter();
        clickFab(R.id.left_subfab1);
        assertNotSame(adapter, pager().getAdapter());
        assertEquals("Refreshing..", ShadowToast.getTextOfLatestToast());
        clickFab(R.id.sub_fab2);
        assertShareChooser();
        Dialog first = ShadowDialog.getLatestDialog();
        // The language item opens a new dialog, not the one from launch.
        clickFab(R.id.sub_fab3);
        Dialog lang = ShadowDialog.getLatestDialog();
        assertNotSame(first, lang);
        assertTrue(lang.isShowing());
        assertNotNull(lang.findViewById(R.id.radioSex));
        assertFalse(activity.isFinishing());
        clickFab(R.id.sub_fab4);
        // The last item finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesLiveTabThenAsksToShare() throws Exception {
        launch();
        pager().setCurrentItem(1);
        activity.onBackPressed();
        // Back on the live tab first returns to tab 0 instead of opening a dialog.
        assertEquals(0, pager().getCurrentItem());
        AlertDialog share = backToDialog();
        assertEquals(activity.getString(R.string.share_msg26), shadowOf(share).getMessage().toString());
        assertEquals(activity.getString(R.string.not_now26),
                share.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.dont_ask26),
                share.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The neutral button sets isShared and opens the share chooser without leaving.
        click(share, AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.yes26));
        assertTrue(prefs.getBoolean("isShared", false));
        assertShareChooser();
        assertFalse(activity.isFinishing());

        // Stored texts replace the resource labels, and isShared is reset so back asks again.
        prefs.edit().putString("help", "Share?").putString("ok", "Yes").putString("dont_ask", "Never")
                .putString("not_now", "Later").putBoolean("isShared", false).commit();
        share = backToDialog();
        assertEquals("Share?", shadowOf(share).getMessage().toString());
        // The positive button leaves isShared false and finishes.
        click(share, AlertDialog.BUTTON_POSITIVE, "Later");
        assertFalse(prefs.getBoolean("isShared", false));
        assertTrue(activity.isFinishing());

        launch();
        // The negative button sets isShared and finishes.
        click(backToDialog(), AlertDialog.BUTTON_NEGATIVE, "Never");
        assertTrue(prefs.getBoolean("isShared", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingDialogAnswersByStars() throws Exception {
        // With isShared already set, back goes to the rating dialog instead.
        prefs.edit().putBoolean("isShared", true).commit();
        launch();
        // Zero stars asks for a rating.
        rate(0, R.id.btnYes);
        assertEquals(activity.getString(R.string.please_give_any_msg), ShadowToast.getTextOfLatestToast());
        rate(3, R.id.btnYes);
        assertEquals(activity.getString(R.string.rating_submition_msg), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // No with five stars shows nothing and opens nothing.
        rate(5, R.id.btnNo);
        assertNull(ShadowToast.getLatestToast());
        assertNull(started(Intent.ACTION_VIEW));
        rate(4, R.id.btnYes);
        assertEquals(activity.getString(R.string.rating_submition_inplay), ShadowToast.getTextOfLatestToast());
        assertEquals("market://" + STORE, started(Intent.ACTION_VIEW).getDataString());

        String web = "https://play.google.com/store/apps/" + STORE;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Main";
        shadowOf(activity.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate(5, R.id.btnYes);
        assertEquals(web, started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void exitToastThenSecondPressLeaves() throws Exception {
        // Both flags set, so back goes straight to the exit toast; a second press finishes.
        prefs.edit().putBoolean("isShared", true).putBoolean("isRated", true).commit();
        launch();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit26), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A stored exit text replaces the resource one.
        prefs.edit().putString("exit", "Again to leave").commit();
        launch();
        activity.onBackPressed();
        assertEquals("Again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private void launch() throws Exception {
        activity = Host.launch();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.container);
    }

    private void idle() {
        // Runs posted tasks, such as dialog dismissals, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickFab(int id) {
        FloatingActionsMenu menu = activity.findViewById(R.id.multiple_fab);
        // Expanded first, so each item's click is also checked to collapse the menu.
        menu.expand();
        activity.findViewById(id).performClick();
        idle();
        assertFalse(menu.isExpanded());
    }

    private AlertDialog backToDialog() {
        activity.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(AlertDialog dialog, int which, String label) {
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        idle();
    }

    private void rate(int stars, int button) {
        // isRated is reset so that every call reaches the rating dialog.
        prefs.edit().putBoolean("isRated", false).commit();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.findViewById(button).performClick();
        idle();
        // isRated is set whatever the answer, and the dialog closes.
        assertTrue(prefs.getBoolean("isRated", false));
        assertFalse(dialog.isShowing());
    }

    private Intent started(String action) {
        // Pulls started intents off the queue until one matches, discarding others along the way.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            if (action.equals(i.getAction()))
                return i;
        return null;
    }

    private void assertShareChooser() {
        // The share chooser wraps a SEND intent whose text is the app's store address.
        Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
