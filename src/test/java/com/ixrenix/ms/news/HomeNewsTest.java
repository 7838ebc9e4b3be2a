/*
 * Drives the home tab's WebView under Robolectric. It launches MainWindow through Host, takes page
 * 0's fragment view, and replays the callbacks a real WebView would send: page start, finish,
 * progress 100, history entries and errors. It then checks the back and forward arrows, their
 * icons, and the error image with its tap-to-reload and 30-second timeout. setUp stores a link
 * before launch, so the home address is Google News with that link appended. Icons are checked
 * only after the finished helper has replayed a page end.
 */
package com.ixrenix.ms.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {

    /**
     * The Google News base address with the link stored in setUp appended.
     */
    private static final String URL = "https://news.google.com/news/?ned=us&hl=en";
    private static final String PAGE = "https://news.google.com/news/story/1";
    private View view;
    private WebView web;
    private WebViewClient client;

    @Before
    public void setUp() {
        // commit writes at once, so the value is there when the fragment builds its address at
        // launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("news", Context.MODE_PRIVATE)
                .edit().putString("link", "?ned=us&hl=en").commit();
    }

    private void launch() throws Exception {
        ViewPager pager = Host.launch().findViewById(R.id.container);
        view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        web = view.findViewById(R.id.webView);
        // The client is taken from the shadow, so the test can call its callbacks directly.
        client = shadowOf(web).getWebViewClient();
    }

    /** What the host does once a page is shown: onPageFinished and progress 100. */
    private void finished(String url) {
        client.onPageFinished(web, url);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
    }

    /** A link click: the client loads it, the host records it in history and finishes it. */
    private void open(String url) {
        // True means the app loads the link itself, which the shadow then records as the last
        // loaded URL.
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The shadow WebView builds no history from loads, so the entry is pushed by hand to make
        // goBack and goForward possible.
        shadowOf(web).pushEntryToHistory(url);
        finished(url);
    }

    private void assertIcons(int back, int forward) {
        assertEquals(back, shadowOf(((ImageButton) view.findViewById(R.id.webBack))
                .getDrawable()).getCreatedFromResId());
        assertEquals(forward, shadowOf(((ImageButton) view.findViewById(R.id.webForw))
                .getDrawable()).getCreatedFromResId());
    }

    @Test
    public void arrowsStepThroughHistoryAndSwitchIcons() throws Exception {
        launch();
        // Password saving is turned off on the WebView.
        assertFalse(web.getSettings().getSavePassword());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, URL, null);
        shadowOf(web).pushEntryToHistory(URL);
        finished(URL);
        // On the first page, both arrows show the 22 drawables, which mark a direction with no
        // step to take.
        assertIcons(R.drawable.ic_web_back22, R.drawable.ic_web_forw22);

        open(PAGE);
        // After one link, back is available and shows ic_web_back, while forward keeps its 22
        // drawable.
        assertIcons(R.drawable.ic_web_back, R.drawable.ic_web_forw22);
        view.findViewById(R.id.webBack).performClick();
        assertEquals(URL, web.getUrl());
        finished(URL);
        // After going back, the arrows swap: back shows 22 and forward shows ic_web_for.
        assertIcons(R.drawable.ic_web_back22, R.drawable.ic_web_for);
        view.findViewById(R.id.webForw).performClick();
        assertEquals(PAGE, web.getUrl());
        finished(PAGE);
        assertIcons(R.drawable.ic_web_back, R.drawable.ic_web_forw22);

        // the same page twice in a row: back skips the copy
        open(PAGE);
        // History is URL, PAGE, PAGE here, yet one back press lands on URL.
        view.findViewById(R.id.webBack).performClick();
        assertEquals(URL, web.getUrl());

        // the first page finished, so its 30 s check shows no error
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The web view stays visible and the error image stays hidden.
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ivErroMsg).getVisibility());
    }

    @Test
    public void backBeforeAnyPageFinished() throws Exception {
        // No page has finished in this test.
        launch();
        shadowOf(web).pushEntryToHistory(URL);
        assertTrue(client.shouldOverrideUrlLoading(web, PAGE));
        shadowOf(web).pushEntryToHistory(PAGE);
        view.findViewById(R.id.webBack).performClick();
        // Back still works before any onPageFinished has run.
        assertEquals(URL, web.getUrl());
    }

    @Test
    public void offlineTimeoutAndPageErrorShowErrorImage() throws Exception {
        // No network at launch; the old network info is kept to restore later.
        NetworkInfo online = Host.network(null);
        launch();
        View error = view.findViewById(R.id.ivErroMsg);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Offline, nothing is loaded at all.
        assertNull(shadowOf(web).getLastLoadedUrl());

        Host.network(online);
        // Tapping the error image reloads the home address once the network is back.
        error.performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // A page start hides the error image.
        client.onPageStarted(web, URL, null);
        assertEquals(View.GONE, error.getVisibility());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "lookup failed", URL);
        client.onPageFinished(web, URL);
        // A load error followed by the page end shows the error image in place of the web view.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());

        // a page that starts and never finishes
        error.performClick();
        // Started, and never finished, in this test.
        client.onPageStarted(web, URL, null);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        // After 30 s with no finish, the error image returns and a timeout toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("Whoops! Connection Time out Click Icon to Refresh.",
                ShadowToast.getTextOfLatestToast());
    }
}
