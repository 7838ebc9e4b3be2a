package com.ixrenix.ms.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsDialogTest {

    private static final String URL = "http://news.stub.example/us-3";
    private static final String DESC = "Made-up story 3 about sports from Stub US Daily.";

    @Before
    public void setUp() throws Exception {
        Host.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("news", Context.MODE_PRIVATE)
                .edit().putBoolean("isLanguageShow", false).commit();
    }

    private static Intent news(String image, String description) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWindow.class);
        intent.putExtra("Name", "Stub US Daily");
        intent.putExtra("Title", "Stub US Daily headline 3: sports");
        if (image != null)
            intent.putExtra("Image", image);
        if (description != null)
            intent.putExtra("Description", description);
        return intent.putExtra("URL", URL);
    }

    /** Checks the dialog, taps View more and checks the home tab's visible WebView. */
    private static void viewMore(MainWindow activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.ivNewsImage).isShown());
        assertEquals("Stub US Daily headline 3: sports",
                ((TextView) dialog.findViewById(R.id.tvNewsTitle)).getText().toString());
        assertEquals(DESC, ((TextView) dialog.findViewById(R.id.tvNewsDesc)).getText().toString().trim());
        ViewPager pager = activity.findViewById(R.id.container);
        pager.setCurrentItem(1);
        dialog.findViewById(R.id.btnViewMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, pager.getCurrentItem());
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void coldStartShowsDialogWithShareAndViewMore() {
        MainWindow activity = Robolectric.buildActivity(MainWindow.class,
                news("http://img.stub.example/news/us-3.png", DESC)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(URL, send.getStringExtra(Intent.EXTRA_TEXT));
        viewMore(activity);
    }

    @Test
    public void newIntentAfterRefreshAndRecreateLoadsInVisibleWebView() {
        ActivityController<MainWindow> controller =
                Robolectric.buildActivity(MainWindow.class, Host.launcherIntent()).setup();
        controller.get().findViewById(R.id.left_subfab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        controller.newIntent(news("http://img.stub.example/news/us-3.png", DESC));
        viewMore(controller.get());
    }

    @Test
    public void shortOrMissingImageOrDescriptionShowsNoDialog() {
        ActivityController<MainWindow> controller =
                Robolectric.buildActivity(MainWindow.class, news("http://a.b", DESC)).setup();
        controller.newIntent(news("http://img.stub.example/news/us-3.png", "Ten chars."));
        controller.newIntent(news(null, DESC));
        controller.newIntent(news("http://img.stub.example/news/us-3.png", null));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
