/*
 * Checks the live-news tab (pager item 1) against the local server. The stored region, language
 * and query decide the search, and the reply fills a two-column RecyclerView grid. Searching
 * filters it, a tap opens the video, and offline shows an error image that reloads on tap. Items
 * are read only after an explicit measure and layout, because the grid creates no child views
 * before that. shown waits through Host.idleUntil, since replies arrive on background threads.
 */
package com.ixrenix.ms.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveNewsTest {

    private MainWindow activity;
    private View view;
    private RecyclerView list;

    @Before
    public void setUp() {
        // These values go into the search address built by Constants, so the server answers with
        // the four US news videos.
        RuntimeEnvironment.getApplication().getSharedPreferences("news", Context.MODE_PRIVATE).edit()
                .putString("region_code", "US").putString("relavance_lang", "en")
                .putString("query", "US news").commit();
    }

    private void launch() throws Exception {
        activity = Host.launch();
        ViewPager pager = activity.findViewById(R.id.container);
        // Page 1 of the pager is the live tab.
        view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        list = view.findViewById(R.id.rvYoutube);
    }

    /** Lays the grid out 720 px wide and the given height high. */
    private void layOut(int height) {
        // Exact specs make the RecyclerView lay out children. Without layout it has none, and
        // getChildCount is 0.
        list.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
    }

    /** Lays the grid out at a fixed size and returns its item views. */
    private List<View> items() {
        // 1280 px is tall enough for all four videos, which fill two rows of two.
        layOut(1280);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            items.add(list.getChildAt(i));
        return items;
    }

    /** Waits for a list of n videos and returns the shown titles. */
    private List<String> shown(int n) throws Exception {
        // Waits up to 15 s for an adapter holding exactly n videos.
        assertTrue(Host.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getItemCount() == n, 15000));
        List<String> titles = new ArrayList<>();
        for (View item : items())
            titles.add(((TextView) item.findViewById(R.id.tvTitle)).getText().toString());
        return titles;
    }

    @Test
    public void feedInGridSearchAndTapOpensVideo() throws Exception {
        launch();
        // The live tab shows a view with the text Ad.
        assertEquals("Ad", ((TextView) view.findViewById(R.id.adView)).getText().toString());
        assertEquals(Arrays.asList("US news live 1: world", "US news live 2: business",
                "US news live 3: sports", "US news live 4: weather"), shown(4));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Thumbnails load asynchronously, so this waits until every item has a drawable.
        assertTrue(Host.idleUntil(() -> items().stream().allMatch(item ->
                ((ImageView) item.findViewById(R.id.ivThumbnail)).getDrawable() != null), 15000));

        SearchView search = view.findViewById(R.id.svQuery);
        // a short text empties the list at once: the grid, one row high, scrolls on without it
        layOut(100);
        search.setQuery("us", false);
        list.scrollBy(0, 1000);
        assertEquals(4, shown(4).size());
        // Typing a longer text without submitting filters the list to the matching video.
        search.setQuery("sport", false);
        assertEquals(Arrays.asList("US news live 3: sports"), shown(1));
        // A two-letter text typed without submitting brings back all four videos.
        search.setQuery("we", false);
        assertEquals(4, shown(4).size());
        // Submitting the same two letters does search them.
        search.setQuery("we", true);
        assertEquals(Arrays.asList("US news live 4: weather"), shown(1));

        // Earlier starts are cleared, so the next one read is the one this tap caused.
        shadowOf(activity).clearNextStartedActivities();
        items().get(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The watch address carries the id the server gives that one remaining video.
        assertEquals("https://www.youtube.com/watch?v=vUSen3", intent.getDataString());
    }

    @Test
    public void offlineShowsErrorImageAndTapReloads() throws Exception {
        NetworkInfo online = Host.network(null);
        launch();
        View error = view.findViewById(R.id.ivErroMsg);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Offline, no request is made and no adapter is set.
        assertNull(list.getAdapter());

        Host.network(online);
        error.performClick();
        // The tap hides the error image and loads the feed.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(4, shown(4).size());

        // With the network gone, typing a search shows the error image at once.
        Host.network(null);
        ((SearchView) view.findViewById(R.id.svQuery)).setQuery("sport", false);
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
