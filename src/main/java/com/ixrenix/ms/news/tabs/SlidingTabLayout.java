/*
 * Builds a horizontal strip of tab views, one per page of a ViewPager, and keeps the strip and the
 * pager in step both ways. setCustomTabView must come before setViewPager, because
 * populateTabStrip inflates each tab from the stored layout and text ids. A tap on a tab sets the
 * pager's current item. The pager's page-change listener then calls selectTab, which marks exactly
 * one child as selected, tints it and scrolls it into view. Every setViewPager call clears the
 * strip and inflates the tabs anew from the adapter.
 */
package com.ixrenix.ms.news.tabs;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page of the ViewPager, made from a custom tab layout. A tap selects the
 * page, and the selected tab is marked and follows swipes.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int SELECTED_TAB_COLOR = 0x40000000;

    private final LinearLayout tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport stretches the strip to the full width when the tabs are narrower
        // than the screen, which the weights set in populateTabStrip need in order to split that
        // width.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Both ids stay 0 until this is called, so inflating a tab before then fails.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Old tabs are removed first, so calling this again rebuilds the strip rather than appending
     * to it. A null pager leaves the strip empty.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have its adapter; a null adapter fails on getCount.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflating with the strip as parent but not attaching it gives the view
            // LinearLayout.LayoutParams, which the cast below relies on. The strip's addView
            // attaches it later.
            View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            TextView tabTitleView = tabView.findViewById(tabViewTextViewId);
            tabTitleView.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // A width of 0 with weight 1 gives each tab an equal share of the width. For
                // example, two tabs on a 720 px strip get 360 px each.
                lp.width = 0;
                lp.weight = 1;
            }
            // A final copy of i for the click listener, so that each tab jumps to its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // Marks the pager's current page right after building, since no page-change event fires
        // for it.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            // setSelected lets state-based drawables or colours in the tab layout react. The
            // background tint is also cleared on every tab that is not selected.
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? SELECTED_TAB_COLOR : 0);
        }
        // getChildAt returns null for a position with no tab, for example an empty adapter with
        // current item 0. In that case the scroll is skipped. Before layout, getLeft is 0.
        View selected = tabStrip.getChildAt(position);
        if (selected != null)
            smoothScrollTo(selected.getLeft(), 0);
    }
}
