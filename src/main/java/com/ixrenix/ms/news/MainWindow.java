/*
 * Runs the app's main screen: a two-page ViewPager, with home news at position 0 and live news at
 * position 1, under a sliding tab strip with icon titles, plus a floating action menu. onCreate
 * builds the pages and starts rewarded-ad loading. It then shows the region dialog on first run
 * and a news dialog when the launching intent carries news extras, and finally starts an update
 * check. Choosing a region writes a block of region-specific strings into the private "news"
 * SharedPreferences file and rebuilds the pages. The same file drives the back-key chain: go to
 * the home page, ask to share, ask to rate, then need two presses to leave.
 */
package com.ixrenix.ms.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrenix.ms.news.assentials.PicassoClient;
import com.ixrenix.ms.news.fragments.HomeNews;
import com.ixrenix.ms.news.fragments.LiveNews;
import com.ixrenix.ms.news.mReceiver.MyNotificationService;
import com.ixrenix.ms.news.tabs.SlidingTabLayout;
import com.ixrenix.ms.news.util.AdManagerRewarded;
import com.ixrenix.ms.news.util.AnimationUtil;
import com.ixrenix.ms.news.util.MyDialog;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.javiersantos.appupdater.AppUpdater;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Activity that owns the pager, the menu and every dialog; its fields are filled in onCreate and
 * addPages and are read by click listeners created later.
 */
public class MainWindow extends AppCompatActivity {
    /**
     * The "news" preferences file, opened in onCreate before anything reads it; the region strings
     * and the isLanguageShow, is_notif_on, isShared and isRated flags all live here.
     */
    private SharedPreferences spre;
    /**
     * Pager whose positions are fixed by the order in addPages: 0 is homeNews, 1 is liveNews.
     * onBackPressed and the news dialog's view button both depend on that order.
     */
    private ViewPager vpHome;
    /**
     * Floating action menu; fabMenuItenClick collapses it before acting on the chosen item.
     */
    private FloatingActionsMenu fabMenu;
    /**
     * Counts presses at the last stage of onBackPressed. At 1 a press shows the exit toast and
     * raises it to 2; at 2 the next press leaves. onResume puts it back to 1, so leaving the
     * screen and returning restarts the two-press exit.
     */
    private int exitCount = 1;
    /**
     * Replaced by a new instance on every addPages call. The news dialog's view button reads this
     * field when clicked, so it reaches whichever home page instance is current at that moment.
     */
    private HomeNews homeNews;
    private LiveNews liveNews;
    /**
     * Wraps creation of the rewarded video ad; set only in initAds, and left null if that step
     * throws before the assignment.
     */
    AdManagerRewarded adManager;
    SlidingTabLayout mTabs;
    /**
     * Ad instance taken from adManager; its listener opens MyAdActivity once an ad has loaded.
     */
    RewardedVideoAd rewardedVideoAd;

    /**
     * Sets up the screen in a fixed order: layout and views, preferences, pages, ads, then the
     * checks that may open dialogs, so those dialogs find the pager and preferences ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_window);
        // With ADJUST_PAN the window pans to keep the focused field visible when the soft keyboard
        // opens, instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must run before checkUsersTask and before any back press, since both read this file;
        // MODE_PRIVATE keeps the file to this app.
        spre = getSharedPreferences("news", Context.MODE_PRIVATE);
        fabMenu = findViewById(R.id.multiple_fab);
        // Builds the pager and its two pages; fabMenu and spre are already set, which the later
        // listeners need.
        init();
        // A failure in either ad step is swallowed here, so the screen still finishes setting up
        // without ads; initAds also has its own catch.
        try {
            // Initializes the Mobile Ads SDK with the app id from resources before initAds creates
            // an ad.
            MobileAds.initialize(this, getResources().getString(R.string.admob_id));
            initAds();
        } catch (Exception ignore) {
        }
        // A recreated activity gets its starting intent again, whose news dialog was shown once.
        if (savedInstanceState != null)
            getIntent().replaceExtras((Bundle) null);
        // Runs after the extras are cleared on recreation, so it sees news extras only on a fresh
        // start; replaceExtras(null) leaves getExtras returning null.
        checkUsersTask();
        // Last step; the check itself starts only when a network is available.
        checkAppVersion();
    }


    /**
     * Creates the rewarded ad through AdManagerRewarded, takes its RewardedVideoAd and sets a
     * listener whose only acting callback opens MyAdActivity when an ad loads. Any exception is
     * printed and the screen goes on without ads.
     */
    private void initAds() {
        // Load Rewarded Video Ad
        try {
            adManager = new AdManagerRewarded(this, "ca-app-pub-0000000000000000/0000000000");
            // createAd runs before getmRewardedVideoAd so there is an ad object to attach the
            // listener to.
            adManager.createAd();
            rewardedVideoAd = adManager.getmRewardedVideoAd();

            // Rewarded Video Ad Listener
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                // Called when an ad finishes loading; it starts MyAdActivity only if the ad
                // reports loaded and the static AdManagerRewarded.isRewardedAdsShowed flag is
                // still false.
                @Override
                public void onRewardedVideoAdLoaded() {
                    if (rewardedVideoAd.isLoaded()) {
                        // The flag is static and is read here but never written in this class, so
                        // code elsewhere decides whether later loads open the ad screen again.
                        if (!AdManagerRewarded.isRewardedAdsShowed) {
                            // MyAdActivity is started with a bare intent and no extras, so nothing
                            // from this activity is passed along.
                            Intent adIntent = new Intent(MainWindow.this, MyAdActivity.class);

                            startActivity(adIntent);
                        }
                    }
                }

                // This callback and the ones below it are left empty: opening, starting, closing,
                // reward, leaving the app, failing to load and completing change nothing in this
                // activity.
                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {

                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                // A failed load does nothing here, with no retry and no message, so the screen
                // simply runs without that ad.
                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }

                @Override
                public void onRewardedVideoCompleted() {
                }
            });
        } catch (Exception ex) {
            // Any setup failure is only printed; rewardedVideoAd may then stay null.
            ex.printStackTrace();
        }
    }

    /**
     * Finds the pager and tab strip, fills the pager, then links the strip to it. addPages must
     * come before setViewPager so the strip builds its tabs from an adapter that already holds
     * both pages.
     */
    private void init() {
        vpHome = findViewById(R.id.container);
        mTabs = findViewById(R.id.tabs);
        addPages();
        // Attach the view pager to the tab strip
        mTabs.setCustomTabView(R.layout.custome_tab_view, R.id.tabText);
        // Splits the strip width equally among the tabs, so each of the two tabs takes half.
        mTabs.setDistributeEvenly(true);
        mTabs.setViewPager(vpHome);
    }

    /**
     * Creates fresh home and live fragments and a new adapter around them. It is called from init,
     * from saveLangSettings after a region change and from the refresh menu item, so each call
     * throws away the pages shown before and builds them again.
     */
    private void addPages() {
        homeNews = new HomeNews();
        liveNews = new LiveNews();
        // The fragments that the manager still holds, from the last adapter or restored after a
        // recreation, go first; else the new adapter finds them under its tags and shows them.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments())
            transaction.remove(fragment);
        // commitNow applies the removals at once, before the new adapter looks for its fragments.
        // The loop removes every fragment the manager holds, not only the pager's.
        transaction.commitNow();
        // A new, empty adapter on each call; it takes the two pages in the order they are added
        // below.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(this, getSupportFragmentManager());
        // Added first, so it becomes position 0 and the page shown at start; onBackPressed and the
        // news dialog both treat 0 as home.
        pagerAdapter.addFragment(homeNews);
        // Position 1; a back press while this page is shown returns to position 0 instead of
        // leaving.
        pagerAdapter.addFragment(liveNews);
        // Setting the adapter makes the pager ask it for the count, the items and the tab titles.
        vpHome.setAdapter(pagerAdapter);
    }

    /**
     * Shows the news dialog for an intent carrying the extras Name, Title, Image, Description and
     * URL. The platform calls this when an intent reaches the running activity, and checkUsersTask
     * calls it with the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            // An intent without extras is ignored and no dialog opens.
            if (extras != null) {
                String sourceName = extras.getString("Name");
                String newsTitle = extras.getString("Title");
                String imageUrl = extras.getString("Image");
                String description = extras.getString("Description");
                String newsLink = extras.getString("URL");
                // Both the image URL and the description must be longer than 10 characters; an
                // 8-character description such as "Breaking" skips the dialog. A missing Image or
                // Description extra gives null and the length call throws; the catch below then
                // prints it and no dialog opens.
                if (imageUrl.length() > 10 && description.length() > 10) {
                    showNotificNews(sourceName, newsTitle, imageUrl, description, newsLink);
                }
            }

        } catch (Exception ex) {
            // Any failure while reading the extras or building the dialog is printed, and the
            // intent is otherwise ignored.
            ex.printStackTrace();
        }
    }

    /**
     * Builds and shows a dialog for one news item: the source name as title, a zoomable image, the
     * headline and the description. One button opens the link on the home page and another shares
     * it. The strings are used as given; title, source and link are not checked and may be null.
     */
    private void showNotificNews(String sourceName, String newsTitle, String imageUrl, String description, String newsLink) {
        final Dialog dialog = new Dialog(this);
        // The animation style is set on the window attributes before show, so it applies to this
        // dialog's entry and exit.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setTitle(sourceName);
        // The layout must be set before the findViewById calls below, which search the dialog's
        // own content.
        dialog.setContentView(R.layout.gn_notification_news);
        ImageView ivImage = dialog.findViewById(R.id.ivNewsImage);
        // The image is loaded through PicassoClient into the view, and the zoom attacher below is
        // added to that same view.
        PicassoClient.loadImage(this, imageUrl, ivImage);
        // PhotoViewAttacher adds pinch zoom and pan to the ImageView; update refreshes it to the
        // view's current drawable.
        PhotoViewAttacher pAttacher = new PhotoViewAttacher(ivImage);
        pAttacher.update();
        TextView tvTitle = dialog.findViewById(R.id.tvNewsTitle);
        TextView tvDesc = dialog.findViewById(R.id.tvNewsDesc);
        final Button btnView = dialog.findViewById(R.id.btnViewMore);
        final ImageButton btnShare = dialog.findViewById(R.id.btnShare);
        // Each text, the image and the view button slide in from the bottom; the share button gets
        // the separate button animation.
        AnimationUtil.animateBottomToUp(tvTitle);
        AnimationUtil.animateBottomToUp(tvDesc);
        AnimationUtil.animateBottomToUp(ivImage);
        AnimationUtil.animateBottomToUp(btnView);
        AnimationUtil.animateButton(btnShare);
        tvTitle.setText(newsTitle);
        // The four line breaks after the description leave blank lines at the end of the text.
        tvDesc.setText(description + "\n" + "\n" + "\n" + "\n");
        // Closes the dialog, switches the pager to the home page and asks that page to load the
        // news link.
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                vpHome.setCurrentItem(0);
                // homeNews is read at click time, so after a region change or a refresh this is
                // the newer instance that addPages made.
                homeNews.loadNews(newsLink);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the headline as the subject and the link as the body through a chooser
                // titled Share News.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // FLAG_ACTIVITY_NEW_DOCUMENT asks that the share target open as its own document
                // in the recent apps list.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, newsTitle);
                sendIntent.putExtra(Intent.EXTRA_TEXT, newsLink);
                startActivity(Intent.createChooser(sendIntent, "Share News"));

            }
        });
        dialog.show();
    }

    /**
     * Runs the first-run steps, then any news carried by the launching intent. isLanguageShow is
     * missing on first run and defaults to true, so the region dialog opens and, when online, the
     * notification service starts. saveLangSettings sets the flag false, after which neither
     * happens on launch.
     */
    private void checkUsersTask() {
        if (spre.getBoolean("isLanguageShow", true)) {
            choseLanguage();
            try {
                // The service is started only when a network is available; any exception from the
                // check or the start is ignored so setup goes on.
                if (MyDialog.isNetworkAvailable(this)) {
                    startService(new Intent(this, MyNotificationService.class));
                }
            } catch (Exception ignore) {
            }
        }

        // Hands the launching intent to onNewIntent; if the region dialog also opened above, the
        // news dialog is shown after it.
        if (getIntent().getExtras() != null) {
            onNewIntent(getIntent());
        }
    }

    /**
     * Shows the settings dialog with the region radio group, a notification checkbox, a share
     * button and a display button; it is used on first run and from the menu. Closing it with the
     * back key saves no region and leaves isLanguageShow as it was, so on first run it returns at
     * the next launch.
     */
    private void choseLanguage() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setTitle("Settings");
        dialog.setContentView(R.layout.gn_language_option_list);
        // Only taps outside are blocked; the dialog stays cancelable by the back key.
        dialog.setCanceledOnTouchOutside(false);

        // The group with id radioSex holds the lang1 to lang77 buttons that putLanguageSetting
        // matches.
        RadioGroup languageGroup = dialog.findViewById(R.id.radioSex);
        final Button displayButton = dialog.findViewById(R.id.btnDisplay);
        final ImageButton shareAppButton = dialog.findViewById(R.id.btnShareApp);
        final CheckBox chNotif = dialog.findViewById(R.id.chNotic);
        AnimationUtil.animateButton(shareAppButton);
        AnimationUtil.animateBottomToUp(displayButton);
        // Notifications count as on until the user turns them off, since the default here is true.
        chNotif.setChecked(spre.getBoolean("is_notif_on", true));
        // Saves the checkbox state on each tap, apart from the display button, so the choice is
        // kept even if the dialog is closed by back; the toast confirms the new state.
        chNotif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = spre.edit();
                if (chNotif.isChecked()) {
                    MyDialog.showLongToastMsg(MainWindow.this, "Notification ON");
                } else {
                    MyDialog.showLongToastMsg(MainWindow.this, "Notification OFF");
                }
                editor.putBoolean("is_notif_on", chNotif.isChecked());
                editor.apply();
            }
        });
        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        // Dismisses first, then saves the checked region. With no button checked the id is -1,
        // which matches no case, so nothing is stored.
        displayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                int radioId = languageGroup.getCheckedRadioButtonId();
                putLanguageSetting(radioId);
            }
        });
        dialog.show();
    }

    /**
     * Shares a plain-text store link with a fixed subject through a chooser; used by the settings
     * dialog, the menu and the share prompt.
     */
    private void shareApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Fast Google News");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ixrenix.ms.news");
        startActivity(Intent.createChooser(sendIntent, "Share App"));
    }

    /**
     * Maps the checked radio id to one region's settings and passes them to saveLangSettings.
     * Every call has the same eleven arguments: an edition query string, a notification feed URL,
     * six prompt strings from resources whose names end in the case's number, then region code,
     * language code and search query text.
     */
    private void putLanguageSetting(int id) {

        switch (id) {

            // Worked example of the argument layout: lang1 stores link ?ned=ar_me&hl=ar, the
            // google-news-sa feed, the share_msg1 to press_exit1 strings, region ME and language
            // ar.
            case R.id.lang1:
                saveLangSettings("?ned=ar_me&hl=ar", "http://newsapi.org/v2/top-headlines?sources=google-news-sa&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg1),
                        getResources().getString(R.string.yes1),
                        getResources().getString(R.string.not_now1),
                        getResources().getString(R.string.dont_ask1),
                        getResources().getString(R.string.exit1),
                        getResources().getString(R.string.press_exit1),
                        "ME", "ar", "اخبار عربية");
                break;

            // As in every case, the resource suffix follows the button number: lang2 reads
            // share_msg2, yes2, not_now2, dont_ask2, exit2 and press_exit2.
            case R.id.lang2:
                saveLangSettings("?ned=es_ar&hl=es-419", "http://newsapi.org/v2/top-headlines?sources=google-news-ar&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg2),
                        getResources().getString(R.string.yes2),
                        getResources().getString(R.string.not_now2),
                        getResources().getString(R.string.dont_ask2),
                        getResources().getString(R.string.exit2),
                        getResources().getString(R.string.press_exit2),
                        "AR", "es", "argentina noticias en vivo en español");
                break;

            case R.id.lang3:
                saveLangSettings("?ned=au&hl=en-AU", "http://newsapi.org/v2/top-headlines?sources=google-news-au&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg3),
                        getResources().getString(R.string.yes3),
                        getResources().getString(R.string.not_now3),
                        getResources().getString(R.string.dont_ask3),
                        getResources().getString(R.string.exit3),
                        getResources().getString(R.string.press_exit3),
                        "AU", "en", "Australian news");
                break;

            case R.id.lang4:
                saveLangSettings("?ned=de_at&hl=de-AT", "http://newsapi.org/v2/top-headlines?country=at&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg4),
                        getResources().getString(R.string.yes4),
                        getResources().getString(R.string.not_now4),
                        getResources().getString(R.string.dont_ask4),
                        getResources().getString(R.string.exit4),
                        getResources().getString(R.string.press_exit4),
                        "AT", "de", "Nachrichten");
                break;

            case R.id.lang5:
                saveLangSettings("?ned=bn_bd&hl=bn", "http://newsapi.org/v2/top-headlines?sources=google-news-in&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg5),
                        getResources().getString(R.string.yes5),
                        getResources().getString(R.string.not_now5),
                        getResources().getString(R.string.dont_ask5),
                        getResources().getString(R.string.exit5),
                        getResources().getString(R.string.press_exit5),
                        "BD", "bn", "Bangladesh bengali news");
                break;

            case R.id.lang6:
                saveLangSettings("?ned=fr_be&hl=fr", "http://newsapi.org/v2/top-headlines?country=be&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg6),
                        getResources().getString(R.string.yes6),
                        getResources().getString(R.string.not_now6),
                        getResources().getString(R.string.dont_ask6),
                        getResources().getString(R.string.exit6),
                        getResources().getString(R.string.press_exit6),
                        "BE", "fr", "Actualités en Belgique");
                break;

            // Shares region code BE with lang6 and differs only in language, nl here against fr
            // there; CA, CH and IL have similar pairs.
            case R.id.lang7:
                saveLangSettings("?ned=nl_be&hl=nl", "http://newsapi.org/v2/top-headlines?country=be&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg7),
                        getResources().getString(R.string.yes7),
                        getResources().getString(R.string.not_now7),
                        getResources().getString(R.string.dont_ask7),
                        getResources().getString(R.string.exit7),
                        getResources().getString(R.string.press_exit7),
                        "BE", "nl", "Belgium news");
                break;

            case R.id.lang8:
                saveLangSettings("?ned=en_bw&hl=en", "http://newsapi.org/v2/top-headlines?sources=google-news-ca&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg8),
                        getResources().getString(R.string.yes8),
                        getResources().getString(R.string.not_now8),
                        getResources().getString(R.string.dont_ask8),
                        getResources().getString(R.string.exit8),
                        getResources().getString(R.string.press_exit8),
                        "BW", "en", "Live news in Botswana");
                break;

            case R.id.lang9:
                saveLangSettings("?ned=pt-BR_br&hl=pt-BR", "http://newsapi.org/v2/top-headlines?sources=google-news-br&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg9),
                        getResources().getString(R.string.yes9),
                        getResources().getString(R.string.not_now9),
                        getResources().getString(R.string.dont_ask9),
                        getResources().getString(R.string.exit9),
                        getResources().getString(R.string.press_exit9),
                        "BR", "pt", "notícias ao vivo brasil");
                break;
            case R.id.lang10:
                saveLangSettings("?ned=bg_bg&hl=bg", "http://newsapi.org/v2/top-headlines?country=bg&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg10),
                        getResources().getString(R.string.yes10),
                        getResources().getString(R.string.not_now10),
                        getResources().getString(R.string.dont_ask10),
                        getResources().getString(R.string.exit10),
                        getResources().getString(R.string.press_exit10),
                        "BG", "bg", "Новини");
                break;
            case R.id.lang11:
                saveLangSettings("?ned=ca&hl=en-CA", "http://newsapi.org/v2/top-headlines?sources=google-news-ca&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg11),
                        getResources().getString(R.string.yes11),
                        getResources().getString(R.string.not_now11),
                        getResources().getString(R.string.dont_ask11),
                        getResources().getString(R.string.exit11),
                        getResources().getString(R.string.press_exit11),
                        "CA", "en", "Canada live news");
                break;
            case R.id.lang12:
                saveLangSettings("?ned=fr_ca&hl=fr-CA", "http://newsapi.org/v2/top-headlines?sources=google-news-ca&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg12),
                        getResources().getString(R.string.yes12),
                        getResources().getString(R.string.not_now12),
                        getResources().getString(R.string.dont_ask12),
                        getResources().getString(R.string.exit12),
                        getResources().getString(R.string.press_exit12),
                        "CA", "fr", "canada live news en français");
                break;
            case R.id.lang13:
                saveLangSettings("?ned=es_cl&hl=es-419", "http://newsapi.org/v2/top-headlines?sources=google-news-ca&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg13),
                        getResources().getString(R.string.yes13),
                        getResources().getString(R.string.not_now13),
                        getResources().getString(R.string.dont_ask13),
                        getResources().getString(R.string.exit13),
                        getResources().getString(R.string.press_exit13),
                        "CL", "es", "noticias de chile en vivo en español");
                break;
            case R.id.lang14:
                saveLangSettings("?ned=cn&hl=zh-CN", "http://newsapi.org/v2/top-headlines?country=cn&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg14),
                        getResources().getString(R.string.yes14),
                        getResources().getString(R.string.not_now14),
                        getResources().getString(R.string.dont_ask14),
                        getResources().getString(R.string.exit14),
                        getResources().getString(R.string.press_exit14),
                        "CN", "zh", "中国的中国直播新闻");
                break;
            case R.id.lang15:
                saveLangSettings("?ned=es_co&hl=es-419", "http://newsapi.org/v2/top-headlines?country=co&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg15),
                        getResources().getString(R.string.yes15),
                        getResources().getString(R.string.not_now15),
                        getResources().getString(R.string.dont_ask15),
                        getResources().getString(R.string.exit15),
                        getResources().getString(R.string.press_exit15),
                        "CO", "es", "colombia noticias en vivo en español");
                break;
            case R.id.lang16:
                saveLangSettings("?ned=es_cu&hl=es-419", "http://newsapi.org/v2/top-headlines?country=cu&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg16),
                        getResources().getString(R.string.yes16),
                        getResources().getString(R.string.not_now16),
                        getResources().getString(R.string.dont_ask16),
                        getResources().getString(R.string.exit16),
                        getResources().getString(R.string.press_exit16),
                        "CU", "es", "spanish news");
                break;
            case R.id.lang17:
                saveLangSettings("?ned=cs_cz&hl=cs", "http://newsapi.org/v2/top-headlines?country=cz&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg17),
                        getResources().getString(R.string.yes17),
                        getResources().getString(R.string.not_now17),
                        getResources().getString(R.string.dont_ask17),
                        getResources().getString(R.string.exit17),
                        getResources().getString(R.string.press_exit17),
                        "CZ", "cs", "Czech news");
                break;
            case R.id.lang18:
                saveLangSettings("?ned=ar_eg&hl=ar-EG", "http://newsapi.org/v2/top-headlines?country=eg&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg18),
                        getResources().getString(R.string.yes18),
                        getResources().getString(R.string.not_now18),
                        getResources().getString(R.string.dont_ask18),
                        getResources().getString(R.string.exit18),
                        getResources().getString(R.string.press_exit18),
                        "EG", "ar", "اخبار مصر العربية");
                break;
            // Stores the country=us feed as the notification link, as do lang22, lang37, lang38,
            // lang39, lang41, lang46, lang51, lang52, lang58, lang68, lang72, lang73, lang76 and
            // lang77.
            case R.id.lang19:
                saveLangSettings("?ned=en_et&hl=en", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg19),
                        getResources().getString(R.string.yes19),
                        getResources().getString(R.string.not_now19),
                        getResources().getString(R.string.dont_ask19),
                        getResources().getString(R.string.exit19),
                        getResources().getString(R.string.press_exit19),
                        "ET", "en", "Ethiopia live news in english");
                break;
            case R.id.lang20:
                saveLangSettings("?ned=fr&hl=fr", "http://newsapi.org/v2/top-headlines?sources=google-news-fr&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg20),
                        getResources().getString(R.string.yes20),
                        getResources().getString(R.string.not_now20),
                        getResources().getString(R.string.dont_ask20),
                        getResources().getString(R.string.exit20),
                        getResources().getString(R.string.press_exit20),
                        "FR", "fr", "french news");
                break;
            case R.id.lang21:
                saveLangSettings("?ned=de&hl=de", "http://newsapi.org/v2/top-headlines?country=de&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg21),
                        getResources().getString(R.string.yes21),
                        getResources().getString(R.string.not_now21),
                        getResources().getString(R.string.dont_ask21),
                        getResources().getString(R.string.exit21),
                        getResources().getString(R.string.press_exit21),
                        "DE", "de", "Deutsche Nachrichten");
                break;
            case R.id.lang22:
                saveLangSettings("?ned=en_gh&hl=en", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg22),
                        getResources().getString(R.string.yes22),
                        getResources().getString(R.string.not_now22),
                        getResources().getString(R.string.dont_ask22),
                        getResources().getString(R.string.exit22),
                        getResources().getString(R.string.press_exit22),
                        "GH", "en", "Ghana live news");
                break;
            case R.id.lang23:
                saveLangSettings("?ned=el_gr&hl=el", "http://newsapi.org/v2/top-headlines?country=gr&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg23),
                        getResources().getString(R.string.yes23),
                        getResources().getString(R.string.not_now23),
                        getResources().getString(R.string.dont_ask23),
                        getResources().getString(R.string.exit23),
                        getResources().getString(R.string.press_exit23),
                        "GR", "el", "Greek news");
                break;
            case R.id.lang24:
                saveLangSettings("?ned=hk&hl=zh-HK", "http://newsapi.org/v2/top-headlines?country=hk&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg24),
                        getResources().getString(R.string.yes24),
                        getResources().getString(R.string.not_now24),
                        getResources().getString(R.string.dont_ask24),
                        getResources().getString(R.string.exit24),
                        getResources().getString(R.string.press_exit24),
                        "HK", "zh", "香港直播新闻");
                break;
            case R.id.lang25:
                saveLangSettings("?ned=hu_hu&hl=hu", "http://newsapi.org/v2/top-headlines?country=hu&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg25),
                        getResources().getString(R.string.yes25),
                        getResources().getString(R.string.not_now25),
                        getResources().getString(R.string.dont_ask25),
                        getResources().getString(R.string.exit25),
                        getResources().getString(R.string.press_exit25),
                        "HU", "hu", "Hungarian news");
                break;
            // The lang26 strings are also the defaults that onBackPressed and showShareAlertDialog
            // fall back on while no region has been saved.
            case R.id.lang26:
                saveLangSettings("?ned=in&hl=en-IN", "http://newsapi.org/v2/top-headlines?sources=google-news-in&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg26),
                        getResources().getString(R.string.yes26),
                        getResources().getString(R.string.not_now26),
                        getResources().getString(R.string.dont_ask26),
                        getResources().getString(R.string.exit26),
                        getResources().getString(R.string.press_exit26),
                        "IN", "en", "Indian english news");
                break;
            // Region code IN is used by lang26 through lang30; they differ in language code (en,
            // hi, ta, ml, te) and in the query text.
            case R.id.lang27:
                saveLangSettings("?ned=hi_in&hl=hi", "http://newsapi.org/v2/top-headlines?sources=google-news-in&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg27),
                        getResources().getString(R.string.yes27),
                        getResources().getString(R.string.not_now27),
                        getResources().getString(R.string.dont_ask27),
                        getResources().getString(R.string.exit27),
                        getResources().getString(R.string.press_exit27),
                        "IN", "hi", "news in hindi");
                break;
            // Unlike the top-headlines feeds in the other cases, this notification feed uses the
            // everything endpoint with a single source.
            case R.id.lang28:
                saveLangSettings("?ned=ta_in&hl=ta",
                        "http://newsapi.org/v2/everything?sources=the-hindu&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg28),
                        getResources().getString(R.string.yes28),
                        getResources().getString(R.string.not_now28),
                        getResources().getString(R.string.dont_ask28),
                        getResources().getString(R.string.exit28),
                        getResources().getString(R.string.press_exit28),
                        "IN", "ta", "news in tamil");
                break;
            case R.id.lang29:
                saveLangSettings("?ned=ml_in&hl=ml", "http://newsapi.org/v2/top-headlines?sources=google-news-in&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg29),
                        getResources().getString(R.string.yes29),
                        getResources().getString(R.string.not_now29),
                        getResources().getString(R.string.dont_ask29),
                        getResources().getString(R.string.exit29),
                        getResources().getString(R.string.press_exit29),
                        "IN", "ml", "news in malayalam");
                break;
            case R.id.lang30:
                saveLangSettings("?ned=te_in&hl=te", "http://newsapi.org/v2/top-headlines?sources=google-news-in&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg30),
                        getResources().getString(R.string.yes30),
                        getResources().getString(R.string.not_now30),
                        getResources().getString(R.string.dont_ask30),
                        getResources().getString(R.string.exit30),
                        getResources().getString(R.string.press_exit30),
                        "IN", "te", "news in telugu");
                break;
            case R.id.lang31:
                saveLangSettings("?ned=id_id&hl=id", "http://newsapi.org/v2/top-headlines?country=id&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg31),
                        getResources().getString(R.string.yes31),
                        getResources().getString(R.string.not_now31),
                        getResources().getString(R.string.dont_ask31),
                        getResources().getString(R.string.exit31),
                        getResources().getString(R.string.press_exit31),
                        "ID", "id", "berita");
                break;
            case R.id.lang32:
                saveLangSettings("?ned=en_ie&hl=en-IE", "http://newsapi.org/v2/top-headlines?country=ie&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg32),
                        getResources().getString(R.string.yes32),
                        getResources().getString(R.string.not_now32),
                        getResources().getString(R.string.dont_ask32),
                        getResources().getString(R.string.exit32),
                        getResources().getString(R.string.press_exit32),
                        "IE", "en", "Ireland news");
                break;
            case R.id.lang33:
                saveLangSettings("?ned=en_il&hl=en", "http://newsapi.org/v2/top-headlines?sources=google-news-is&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg33),
                        getResources().getString(R.string.yes33),
                        getResources().getString(R.string.not_now33),
                        getResources().getString(R.string.dont_ask33),
                        getResources().getString(R.string.exit33),
                        getResources().getString(R.string.press_exit33),
                        "IL", "en", "israel news");
                break;
            case R.id.lang34:
                saveLangSettings("?ned=iw_il&hl=iw", "http://newsapi.org/v2/top-headlines?country=il&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg34),
                        getResources().getString(R.string.yes34),
                        getResources().getString(R.string.not_now34),
                        getResources().getString(R.string.dont_ask34),
                        getResources().getString(R.string.exit34),
                        getResources().getString(R.string.press_exit34),
                        "IL", "iw", "Hebrew news | חדשות");
                break;
            case R.id.lang35:
                saveLangSettings("?ned=it&hl=it", "http://newsapi.org/v2/top-headlines?sources=google-news-it&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg35),
                        getResources().getString(R.string.yes35),
                        getResources().getString(R.string.not_now35),
                        getResources().getString(R.string.dont_ask35),
                        getResources().getString(R.string.exit35),
                        getResources().getString(R.string.press_exit35),
                        "IT", "it", "Italian news");
                break;
            case R.id.lang36:
                saveLangSettings("?ned=jp&hl=ja", "http://newsapi.org/v2/top-headlines?country=jp&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg36),
                        getResources().getString(R.string.yes36),
                        getResources().getString(R.string.not_now36),
                        getResources().getString(R.string.dont_ask36),
                        getResources().getString(R.string.exit36),
                        getResources().getString(R.string.press_exit36),
                        "JP", "ja", "日本のニュース");
                break;
            case R.id.lang37:
                saveLangSettings("?ned=en_ke&hl=en", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg37),
                        getResources().getString(R.string.yes37),
                        getResources().getString(R.string.not_now37),
                        getResources().getString(R.string.dont_ask37),
                        getResources().getString(R.string.exit37),
                        getResources().getString(R.string.press_exit37),
                        "KE", "en", "Kenya live news");
                break;
            case R.id.lang38:
                saveLangSettings("?ned=kr&hl=ko", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg38),
                        getResources().getString(R.string.yes38),
                        getResources().getString(R.string.not_now38),
                        getResources().getString(R.string.dont_ask38),
                        getResources().getString(R.string.exit38),
                        getResources().getString(R.string.press_exit38),
                        "KR", "ko", "한국 뉴스");
                break;
            case R.id.lang39:
                saveLangSettings("?ned=ar_sa&hl=ar", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg39),
                        getResources().getString(R.string.yes39),
                        getResources().getString(R.string.not_now39),
                        getResources().getString(R.string.dont_ask39),
                        getResources().getString(R.string.exit39),
                        getResources().getString(R.string.press_exit39),
                        "SA", "ar", "أخبار عربية");
                break;
            case R.id.lang40:
                saveLangSettings("?ned=lv_lv&hl=lv", "http://newsapi.org/v2/top-headlines?country=lv&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg40),
                        getResources().getString(R.string.yes40),
                        getResources().getString(R.string.not_now40),
                        getResources().getString(R.string.dont_ask40),
                        getResources().getString(R.string.exit40),
                        getResources().getString(R.string.press_exit40),
                        "LV", "lv", "dzīvās ziņas");
                break;
            case R.id.lang41:
                saveLangSettings("?ned=ar_lb&hl=ar", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg41),
                        getResources().getString(R.string.yes41),
                        getResources().getString(R.string.not_now41),
                        getResources().getString(R.string.dont_ask41),
                        getResources().getString(R.string.exit41),
                        getResources().getString(R.string.press_exit41),
                        "LB", "ar", "أخبار عربية");
                break;
            case R.id.lang42:
                saveLangSettings("?ned=lt_lt&hl=lt", "http://newsapi.org/v2/top-headlines?country=lt&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg42),
                        getResources().getString(R.string.yes42),
                        getResources().getString(R.string.not_now42),
                        getResources().getString(R.string.dont_ask42),
                        getResources().getString(R.string.exit42),
                        getResources().getString(R.string.press_exit42),
                        "LT", "lt", "live news");
                break;
            case R.id.lang43:
                saveLangSettings("?ned=en_my&hl=en-MY", "http://newsapi.org/v2/top-headlines?country=my&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg43),
                        getResources().getString(R.string.yes43),
                        getResources().getString(R.string.not_now43),
                        getResources().getString(R.string.dont_ask43),
                        getResources().getString(R.string.exit43),
                        getResources().getString(R.string.press_exit43),
                        "MY", "en", "live news");
                break;
            case R.id.lang44:
                saveLangSettings("?ned=es_mx&hl=es-419", "http://newsapi.org/v2/top-headlines?country=mx&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg44),
                        getResources().getString(R.string.yes44),
                        getResources().getString(R.string.not_now44),
                        getResources().getString(R.string.dont_ask44),
                        getResources().getString(R.string.exit44),
                        getResources().getString(R.string.press_exit44),
                        "MX", "es", "mexico noticias en vivo");
                break;
            case R.id.lang45:
                saveLangSettings("?ned=fr_ma&hl=fr", "http://newsapi.org/v2/top-headlines?country=ma&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg45),
                        getResources().getString(R.string.yes45),
                        getResources().getString(R.string.not_now45),
                        getResources().getString(R.string.dont_ask45),
                        getResources().getString(R.string.exit45),
                        getResources().getString(R.string.press_exit45),
                        "MA", "fr", "nouvelles");
                break;
            case R.id.lang46:
                saveLangSettings("?ned=en_na&hl=en", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg46),
                        getResources().getString(R.string.yes46),
                        getResources().getString(R.string.not_now46),
                        getResources().getString(R.string.dont_ask46),
                        getResources().getString(R.string.exit46),
                        getResources().getString(R.string.press_exit46),
                        "NA", "en", "news");
                break;
            case R.id.lang47:
                saveLangSettings("?ned=nl_nl&hl=nl", "http://newsapi.org/v2/top-headlines?country=nl&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg47),
                        getResources().getString(R.string.yes47),
                        getResources().getString(R.string.not_now47),
                        getResources().getString(R.string.dont_ask47),
                        getResources().getString(R.string.exit47),
                        getResources().getString(R.string.press_exit47),
                        "NL", "nl", "nieuws");
                break;
            case R.id.lang48:
                saveLangSettings("?ned=nz&hl=en-NZ", "http://newsapi.org/v2/top-headlines?country=nz&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg48),
                        getResources().getString(R.string.yes48),
                        getResources().getString(R.string.not_now48),
                        getResources().getString(R.string.dont_ask48),
                        getResources().getString(R.string.exit48),
                        getResources().getString(R.string.press_exit48),
                        "NZ", "en", "new zealand live news");
                break;
            case R.id.lang49:
                saveLangSettings("?ned=en_ng&hl=en", "http://newsapi.org/v2/top-headlines?country=ng&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg49),
                        getResources().getString(R.string.yes49),
                        getResources().getString(R.string.not_now49),
                        getResources().getString(R.string.dont_ask49),
                        getResources().getString(R.string.exit49),
                        getResources().getString(R.string.press_exit49),
                        "NG", "en", "Nigeria live news");
                break;
            case R.id.lang50:
                saveLangSettings("?ned=no_no&hl=no", "http://newsapi.org/v2/top-headlines?country=no&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg50),
                        getResources().getString(R.string.yes50),
                        getResources().getString(R.string.not_now50),
                        getResources().getString(R.string.dont_ask50),
                        getResources().getString(R.string.exit50),
                        getResources().getString(R.string.press_exit50),
                        "NO", "no", "Norway news");
                break;
            case R.id.lang51:
                saveLangSettings("?ned=en_pk&hl=en", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg51),
                        getResources().getString(R.string.yes51),
                        getResources().getString(R.string.not_now51),
                        getResources().getString(R.string.dont_ask51),
                        getResources().getString(R.string.exit51),
                        getResources().getString(R.string.press_exit51),
                        "PK", "en", "Pakistan live news");
                break;
            case R.id.lang52:
                saveLangSettings("?ned=es_pe&hl=es-419", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg52),
                        getResources().getString(R.string.yes52),
                        getResources().getString(R.string.not_now52),
                        getResources().getString(R.string.dont_ask52),
                        getResources().getString(R.string.exit52),
                        getResources().getString(R.string.press_exit52),
                        "PE", "es", "perú noticias en vivo");
                break;
            case R.id.lang53:
                saveLangSettings("?ned=en_ph&hl=en", "http://newsapi.org/v2/top-headlines?country=ph&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg53),
                        getResources().getString(R.string.yes53),
                        getResources().getString(R.string.not_now53),
                        getResources().getString(R.string.dont_ask53),
                        getResources().getString(R.string.exit53),
                        getResources().getString(R.string.press_exit53),
                        "PH", "en", "Philippines live news");
                break;
            case R.id.lang54:
                saveLangSettings("?ned=pl_pl&hl=pl", "http://newsapi.org/v2/top-headlines?country=pl&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg54),
                        getResources().getString(R.string.yes54),
                        getResources().getString(R.string.not_now54),
                        getResources().getString(R.string.dont_ask54),
                        getResources().getString(R.string.exit54),
                        getResources().getString(R.string.press_exit54),
                        "PL", "pl", "Polskie wiadomości");
                break;
            case R.id.lang55:
                saveLangSettings("?ned=pt-PT_pt&hl=pt-PT", "http://newsapi.org/v2/top-headlines?country=pt&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg55),
                        getResources().getString(R.string.yes55),
                        getResources().getString(R.string.not_now55),
                        getResources().getString(R.string.dont_ask55),
                        getResources().getString(R.string.exit55),
                        getResources().getString(R.string.press_exit55),
                        "PT", "pt", "notícias ao vivo");
                break;
            case R.id.lang56:
                saveLangSettings("?ned=ro_ro&hl=ro", "http://newsapi.org/v2/top-headlines?country=ro&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg56),
                        getResources().getString(R.string.yes56),
                        getResources().getString(R.string.not_now56),
                        getResources().getString(R.string.dont_ask56),
                        getResources().getString(R.string.exit56),
                        getResources().getString(R.string.press_exit56),
                        "RO", "ro", "știri");
                break;
            case R.id.lang57:
                saveLangSettings("?ned=ru_ru&hl=ru", "http://newsapi.org/v2/top-headlines?sources=google-news-ru&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg57),
                        getResources().getString(R.string.yes57),
                        getResources().getString(R.string.not_now57),
                        getResources().getString(R.string.dont_ask57),
                        getResources().getString(R.string.exit57),
                        getResources().getString(R.string.press_exit57),
                        "RU", "ru", "новости России");
                break;
            case R.id.lang58:
                saveLangSettings("?ned=fr_sn&hl=fr", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg58),
                        getResources().getString(R.string.yes58),
                        getResources().getString(R.string.not_now58),
                        getResources().getString(R.string.dont_ask58),
                        getResources().getString(R.string.exit58),
                        getResources().getString(R.string.press_exit58),
                        "SN", "fr", "Sénégal actualité française");
                break;
            case R.id.lang59:
                saveLangSettings("?ned=sr_rs&hl=sr", "http://newsapi.org/v2/top-headlines?country=rs&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg59),
                        getResources().getString(R.string.yes59),
                        getResources().getString(R.string.not_now59),
                        getResources().getString(R.string.dont_ask59),
                        getResources().getString(R.string.exit59),
                        getResources().getString(R.string.press_exit59),
                        "RS", "sr", "вести");
                break;
            case R.id.lang60:
                saveLangSettings("?ned=en_sg&hl=en-SG", "http://newsapi.org/v2/top-headlines?country=sg&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg60),
                        getResources().getString(R.string.yes60),
                        getResources().getString(R.string.not_now60),
                        getResources().getString(R.string.dont_ask60),
                        getResources().getString(R.string.exit60),
                        getResources().getString(R.string.press_exit60),
                        "SG", "en", "Singapore live news");
                break;
            case R.id.lang61:
                saveLangSettings("?ned=sk_sk&hl=sk", "http://newsapi.org/v2/top-headlines?country=sk&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg61),
                        getResources().getString(R.string.yes61),
                        getResources().getString(R.string.not_now61),
                        getResources().getString(R.string.dont_ask61),
                        getResources().getString(R.string.exit61),
                        getResources().getString(R.string.press_exit61),
                        "SK", "sk", "Slovakia news");
                break;
            case R.id.lang62:
                saveLangSettings("?ned=sl_si&hl=sl", "http://newsapi.org/v2/top-headlines?country=si&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg62),
                        getResources().getString(R.string.yes62),
                        getResources().getString(R.string.not_now62),
                        getResources().getString(R.string.dont_ask62),
                        getResources().getString(R.string.exit62),
                        getResources().getString(R.string.press_exit62),
                        "SI", "sl", "Alowenian novice");
                break;
            case R.id.lang63:
                saveLangSettings("?ned=en_za&hl=en", "http://newsapi.org/v2/top-headlines?country=za&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg63),
                        getResources().getString(R.string.yes63),
                        getResources().getString(R.string.not_now63),
                        getResources().getString(R.string.dont_ask63),
                        getResources().getString(R.string.exit63),
                        getResources().getString(R.string.press_exit63),
                        "ZA", "en", "South Africa live news");
                break;
            case R.id.lang64:
                saveLangSettings("?ned=sv_se&hl=sv", "http://newsapi.org/v2/top-headlines?country=se&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg64),
                        getResources().getString(R.string.yes64),
                        getResources().getString(R.string.not_now64),
                        getResources().getString(R.string.dont_ask64),
                        getResources().getString(R.string.exit64),
                        getResources().getString(R.string.press_exit64),
                        "SE", "sv", "Swedish news");
                break;
            case R.id.lang65:
                saveLangSettings("?ned=de_ch&hl=de-CH", "http://newsapi.org/v2/top-headlines?country=ch&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg65),
                        getResources().getString(R.string.yes65),
                        getResources().getString(R.string.not_now65),
                        getResources().getString(R.string.dont_ask65),
                        getResources().getString(R.string.exit65),
                        getResources().getString(R.string.press_exit65),
                        "CH", "de", "Nachrichten");
                break;
            case R.id.lang66:
                saveLangSettings("?ned=fr_ch&hl=fr-CH", "http://newsapi.org/v2/top-headlines?country=ch&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg66),
                        getResources().getString(R.string.yes66),
                        getResources().getString(R.string.not_now66),
                        getResources().getString(R.string.dont_ask66),
                        getResources().getString(R.string.exit66),
                        getResources().getString(R.string.press_exit66),
                        "CH", "fr", "nouvelles");
                break;
            case R.id.lang67:
                saveLangSettings("?ned=tw&hl=zh-TW", "http://newsapi.org/v2/top-headlines?country=tw&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg67),
                        getResources().getString(R.string.yes67),
                        getResources().getString(R.string.not_now67),
                        getResources().getString(R.string.dont_ask67),
                        getResources().getString(R.string.exit67),
                        getResources().getString(R.string.press_exit67),
                        "TW", "zh", "台湾新闻");
                break;
            case R.id.lang68:
                saveLangSettings("?ned=en_tz&hl=en", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg68),
                        getResources().getString(R.string.yes68),
                        getResources().getString(R.string.not_now68),
                        getResources().getString(R.string.dont_ask68),
                        getResources().getString(R.string.exit68),
                        getResources().getString(R.string.press_exit68),
                        "TZ", "en", "news");
                break;
            case R.id.lang69:
                saveLangSettings("?ned=ar_ae&hl=ar", "http://newsapi.org/v2/top-headlines?country=ae&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg69),
                        getResources().getString(R.string.yes69),
                        getResources().getString(R.string.not_now69),
                        getResources().getString(R.string.dont_ask69),
                        getResources().getString(R.string.exit69),
                        getResources().getString(R.string.press_exit69),
                        "AE", "ar", "أخبار");
                break;
            case R.id.lang70:
                saveLangSettings("?ned=tr_tr&hl=tr", "http://newsapi.org/v2/top-headlines?country=tr&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg70),
                        getResources().getString(R.string.yes70),
                        getResources().getString(R.string.not_now70),
                        getResources().getString(R.string.dont_ask70),
                        getResources().getString(R.string.exit70),
                        getResources().getString(R.string.press_exit70),
                        "TR", "tr", "haber");
                break;
            // The region code here is UK, stored with the ?ned=uk edition and hl=en-GB.
            case R.id.lang71:
                saveLangSettings("?ned=uk&hl=en-GB", "http://newsapi.org/v2/top-headlines?sources=google-news-uk&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg71),
                        getResources().getString(R.string.yes71),
                        getResources().getString(R.string.not_now71),
                        getResources().getString(R.string.dont_ask71),
                        getResources().getString(R.string.exit71),
                        getResources().getString(R.string.press_exit71),
                        "UK", "en", "uk news");
                break;
            case R.id.lang72:
                saveLangSettings("?ned=us&hl=en", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg72),
                        getResources().getString(R.string.yes72),
                        getResources().getString(R.string.not_now72),
                        getResources().getString(R.string.dont_ask72),
                        getResources().getString(R.string.exit72),
                        getResources().getString(R.string.press_exit72),
                        "US", "en", "US news");
                break;
            case R.id.lang73:
                saveLangSettings("?ned=en_ug&hl=en", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg73),
                        getResources().getString(R.string.yes73),
                        getResources().getString(R.string.not_now73),
                        getResources().getString(R.string.dont_ask73),
                        getResources().getString(R.string.exit73),
                        getResources().getString(R.string.press_exit73),
                        "UG", "en", "Uganda news");
                break;
            case R.id.lang74:
                saveLangSettings("?ned=uk_ua&hl=uk", "http://newsapi.org/v2/top-headlines?country=ua&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg74),
                        getResources().getString(R.string.yes74),
                        getResources().getString(R.string.not_now74),
                        getResources().getString(R.string.dont_ask74),
                        getResources().getString(R.string.exit74),
                        getResources().getString(R.string.press_exit74),
                        "UA", "uk", "новини");
                break;
            case R.id.lang75:
                saveLangSettings("?ned=es_ve&hl=es-419", "http://newsapi.org/v2/top-headlines?country=ve&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg75),
                        getResources().getString(R.string.yes75),
                        getResources().getString(R.string.not_now75),
                        getResources().getString(R.string.dont_ask75),
                        getResources().getString(R.string.exit75),
                        getResources().getString(R.string.press_exit75),
                        "VE", "es", "noticias de venezuela");
                break;
            case R.id.lang76:
                saveLangSettings("?ned=vi_vn&hl=vi", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg76),
                        getResources().getString(R.string.yes76),
                        getResources().getString(R.string.not_now76),
                        getResources().getString(R.string.dont_ask76),
                        getResources().getString(R.string.exit76),
                        getResources().getString(R.string.press_exit76),
                        "VN", "vi", "Tin tức");
                break;
            case R.id.lang77:
                saveLangSettings("?ned=en_zw&hl=en", "http://newsapi.org/v2/top-headlines?country=us&apiKey=YOUR_NEWSAPI_KEY",
                        getResources().getString(R.string.share_msg77),
                        getResources().getString(R.string.yes77),
                        getResources().getString(R.string.not_now77),
                        getResources().getString(R.string.dont_ask77),
                        getResources().getString(R.string.exit77),
                        getResources().getString(R.string.press_exit77),
                        "ZW", "en", "Zimbabwe news");
                break;
            // Any other id, including -1 when nothing is checked, saves nothing; the dialog has
            // already been dismissed by then.
            default:
                break;
        }

    }

    /**
     * Saves one region's settings in a single editor: eleven strings plus two flags. apply writes
     * to disk in the background but updates the in-memory values at once, so any later read in
     * this process, such as after addPages builds new pages, sees the new region. Key names,
     * including relavance_lang, must match their readers elsewhere.
     */
    private void saveLangSettings(String link,
                                  String newsNotifLink,
                                  String help,
                                  String ok,
                                  String notNow,
                                  String dontAsk,
                                  String exit,
                                  String exitMsg,
                                  String regionCode,
                                  String relevanceLang,
                                  String query) {
        SharedPreferences.Editor editor = spre.edit();
        editor.putString("link", link);
        editor.putString("news_notif_link", newsNotifLink);
        editor.putString("help", help);
        editor.putString("ok", ok);
        editor.putString("not_now", notNow);
        editor.putString("dont_ask", dontAsk);
        // Resets isShared on every region choice, so the next back press on the home page offers
        // the share prompt again, now with the chosen region's strings.
        editor.putBoolean("isShared", false);
        editor.putString("exit", exit);
        editor.putString("exit_msg", exitMsg);
        editor.putString("region_code", regionCode);
        editor.putString("relavance_lang", relevanceLang);
        editor.putString("query", query);
        // Marks first-run setup done; from then on checkUsersTask skips the region dialog and the
        // service start.
        editor.putBoolean("isLanguageShow", false);
        editor.apply();
        // Rebuilds the pages only after the new values are in place.
        addPages();
        MyDialog.showShortToastMsg(MainWindow.this, "Refreshing..");
    }


    /**
     * Handles taps on the menu's items; its public void (View) signature lets a layout bind it by
     * name. Refresh rebuilds the pages, share sends the store link, settings reopens the region
     * dialog and the last item closes the screen.
     */
    public void fabMenuItenClick(View view) {
        // Collapses the menu before acting, so it closes even for ids that match no case.
        fabMenu.collapse();
        switch (view.getId()) {
            case R.id.left_subfab1:
                addPages();
                MyDialog.showShortToastMsg(MainWindow.this, "Refreshing..");
                break;

            case R.id.sub_fab2:
                shareApp();
                break;

            case R.id.sub_fab3:
                choseLanguage();
                break;

            case R.id.sub_fab4:
                // super.finish() ends the activity directly and skips the share, rating and
                // two-press steps of onBackPressed.
                super.finish();
                break;
        }
    }

    /**
     * Pager adapter that serves fragments in the order they were added and labels each tab with an
     * icon. It is an inner class, so getPageTitle uses the activity's resources.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Positions follow add order; addPages adds home first, then live.
         */
        private ArrayList<Fragment> fragments;
        /**
         * One icon per position, indexed like the fragment list; a third page needs a third icon,
         * or getPageTitle fails with an index error at position 2.
         */
        int icons[] = new int[]{R.drawable.home_news,
                R.drawable.live_news};

        public MyPagerAdapter(Context context, FragmentManager manager) {
            super(manager);
            fragments = new ArrayList<Fragment>();
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment is yet attached under the
         * position's tag, which is why addPages clears the manager first.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Must be called before the adapter is set on the pager, since nothing here tells the
         * pager the list changed.
         */
        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }


        /**
         * Builds a one-character label whose single space is covered by the position's icon, so
         * the tab shows only the image. The 55 by 55 pixel bounds fix the drawn size; ImageSpan
         * draws the drawable at its bounds, which are empty until set.
         */
        @Override
        public CharSequence getPageTitle(int position) {

            Drawable image = getResources().getDrawable(icons[position]);
            image.setBounds(0, 0, 55, 55);
            ImageSpan imageSpan = new ImageSpan(image);
            SpannableString ss = new SpannableString(" ");
            // SPAN_EXCLUSIVE_EXCLUSIVE over the single character, range 0 to 1, means text
            // inserted at either edge would not take the image.
            ss.setSpan(imageSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    /**
     * Back-key chain, checked in order. On the live page it goes to home; otherwise it shows the
     * share prompt if isShared is false, then the rating dialog if isRated is false. After that
     * the first press shows the exit toast and the second leaves. With isShared and isRated both
     * true, press 1 on home toasts and press 2 finishes.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onBackPressed() {
        // Position 1 is the live page; back from it returns to home without any prompt.
        if (vpHome.getCurrentItem() == 1) {
            vpHome.setCurrentItem(0);
        } else if (!spre.getBoolean("isShared", false)) {
            showShareAlertDialog();

        } else if (spre.getBoolean("isShared", false) && !spre.getBoolean("isRated", false)) {
            openRatingDialog();
        } else if (exitCount == 1) {
            // The toast text is the saved exit string, or exit26 while no region has been saved.
            MyDialog.showShortToastMsg(this, spre.getString("exit", getResources().getString(R.string.exit26)));
            exitCount++;
        } else {
            // Default back handling, which finishes this activity.
            super.onBackPressed();

        }
    }

    /**
     * Shows a rating dialog with a star bar and two buttons. Either button sets isRated, so the
     * dialog does not come back. Closing it with the back key leaves isRated false, and it opens
     * again on the next back press.
     */
    private void openRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(R.layout.rating_bar);
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        Button btnNo = dialog.findViewById(R.id.btnNo);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        // A one-element array lets the anonymous listener store the rating through a reference it
        // captures as final; it starts at 0.
        final float[] rate = new float[]{0};
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Keeps the latest value of the bar, overwriting any earlier one.
                rate[0] = v;
            }
        });
        // Declining also sets isRated, so the prompt is not offered again.
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = spre.edit();
                editor.putBoolean("isRated", true);
                editor.apply();
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isRated is set before the value is checked, so even a zero rating ends the
                // prompts.
                SharedPreferences.Editor editor = spre.edit();
                editor.putBoolean("isRated", true);
                editor.apply();
                dialog.dismiss();
                // There are three outcomes by the stored value. At 0 it asks for a rating. At 4 or
                // more, e.g. 4.5, it thanks the user and opens the store page. Anything between,
                // e.g. 3.5, only shows the submission message.
                if (rate[0] <= 0) {
                    MyDialog.showShortToastMsg(MainWindow.this, getResources().getString(R.string.please_give_any_msg));
                } else if (rate[0] >= 4) {
                    MyDialog.showLongToastMsg(MainWindow.this, getResources().getString(R.string.rating_submition_inplay));
                    rateApp();
                } else {
                    MyDialog.showLongToastMsg(MainWindow.this, getResources().getString(R.string.rating_submition_msg));
                }
            }
        });
        dialog.show();
    }


    /**
     * Opens the app's store listing, first with the market scheme; if no activity handles that,
     * ActivityNotFoundException leads to a retry with the https listing page, which a browser can
     * open.
     */
    public void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY drops the store screen from the back stack once the user leaves it;
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task in recent apps each time.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Asks the user to share the app, using strings saved with the region, or the lang26 resources
     * when none are saved. The ok button marks shared and opens the share chooser. dont_ask marks
     * shared and closes the screen. not_now leaves isShared false and runs the default back
     * action.
     */
    private void showShareAlertDialog() {
        final AlertDialog.Builder alertBuilder;
        // Picks the dialog theme by OS version: MyAlertDialogStyle from Lollipop on,
        // MyAlertDialogStyle2 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertBuilder = new AlertDialog.Builder(MainWindow.this, R.style.MyAlertDialogStyle);
        } else {
            alertBuilder = new AlertDialog.Builder(MainWindow.this, R.style.MyAlertDialogStyle2);
        }
        alertBuilder.setMessage(spre.getString("help", getResources().getString(R.string.share_msg26)));
        alertBuilder.setNeutralButton(spre.getString("ok", getResources().getString(R.string.yes26)), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = spre.edit();
                // Once isShared is true, the next back press on home moves on to the rating step.
                editor.putBoolean("isShared", true);
                editor.apply();
                dialog.dismiss();
                shareApp();
            }
        });
        alertBuilder.setNegativeButton(spre.getString("dont_ask", getResources().getString(R.string.dont_ask26)), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = spre.edit();
                editor.putBoolean("isShared", true);
                editor.apply();
                dialog.cancel();
                // MainWindow.super.finish() ends the activity from inside the listener, skipping
                // the rest of the back chain.
                MainWindow.super.finish();

            }
        });
        // Labeled with the not_now string; it does not set isShared, so the prompt shows again on
        // the next back press after the app is reopened.
        alertBuilder.setPositiveButton(spre.getString("not_now", getResources().getString(R.string.not_now26)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // MainWindow.super runs AppCompatActivity's back handling, not this class's
                // override, so the chain does not start over and the screen closes.
                MainWindow.super.onBackPressed();
            }
        });

        alertBuilder.create().show();
    }

    /**
     * Starts the AppUpdater check only when a network is available; any exception, from the
     * network check or from the library, is ignored.
     */
    private void checkAppVersion() {
        try {
            if (MyDialog.isNetworkAvailable(this)) {
                AppUpdater appUpdater = new AppUpdater(this);
                appUpdater.start();
            }
        } catch (Exception ignor) {
        }
    }

    /**
     * Runs each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the two-press exit, so a single press made before leaving does not count toward
        // it.
        exitCount = 1;
        // The warning repeats on every resume while offline; the pages are not reloaded here.
        if (!MyDialog.isNetworkAvailable(this))
            MyDialog.showLongToastMsg(this, "No Network Connection.");

    }


}
