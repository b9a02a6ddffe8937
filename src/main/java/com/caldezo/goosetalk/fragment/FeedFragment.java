/*
 * Builds the feed screen: a title bar above a TabLayout-driven ViewPager whose four pages are the
 * views of four FeedTab objects, each built with this fragment. currentTab tracks the selected
 * page and is the single target for the title-bar button handlers and forwarded activity results.
 * Selecting a page swaps the title-bar buttons, then calls onInit and refresh on the new tab. The
 * tabs must exist before initViewPager runs, since it reads their view fields.
 */
package com.caldezo.goosetalk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldezo.goosetalk.R;
import com.caldezo.goosetalk.adapter.ViewPagerAdapter;
import com.caldezo.goosetalk.feed.FeedTab;
import com.caldezo.goosetalk.feed.GooseTab;
import com.caldezo.goosetalk.feed.MarketTab;
import com.caldezo.goosetalk.feed.TaskTab;
import com.caldezo.goosetalk.feed.WalletTab;
import com.caldezo.goosetalk.settings.AudioSettings;
import com.caldezo.goosetalk.view.Titlebar;

import java.util.ArrayList;
import java.util.List;

public class FeedFragment extends BaseFragment {

    private static final String TAG = "FeedFragment";

    @BindView(R.id.title_bar)
    Titlebar titleBar;

    @BindView(R.id.tab)
    TabLayout tab;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.searchView)
    public SearchView searchView;

    @BindView(R.id.searchCancel)
    public TextView searchCancel;

    @BindView(R.id.searchGroup)
    public LinearLayout searchGroup;

    private FeedTab taskTab;
    private FeedTab gooseTab;
    private FeedTab marketTab;
    private FeedTab walletTab;

    /**
     * Starts as taskTab and is reassigned only in onPageSelected; the click handlers read it when
     * clicked, so they act on whichever tab is selected then.
     */
    private FeedTab currentTab;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, null);
        // Binding has to come before any use of titleBar, tab or viewpager below, because those
        // fields stay null until it runs.
        ButterKnife.bind(this, rootView);

        // The right-button listener set here is never replaced in onPageSelected, so on every page
        // the right button calls onShow of the current tab; only its icon changes per page.
        titleBar.setTitle(R.string.feed)
                .setButtonImage(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_help)
                .setButtonClickListener(Titlebar.TitleButton.RIGHT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentTab.onShow();
                    }
                });

        taskTab = new TaskTab(this);
        gooseTab = new GooseTab(this);
        marketTab = new MarketTab(this);
        walletTab = new WalletTab(this);

        // Page 0 is shown first, and the page listener is only added later in initViewPager, so
        // the task tab is initialised and refreshed here by hand.
        currentTab = taskTab;
        currentTab.onInit();
        taskTab.refresh();

        initViewPager();
        return rootView;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        // With audio disabled, the task tab's onShow runs even when another page is selected; with
        // it enabled, only a selected task tab is refreshed.
        if(!AudioSettings.getInstance().isEnabled()) {
            taskTab.onShow();
        } else {
            if (currentTab == taskTab) {
                currentTab.refresh();
            }
        }
    }

    private void initViewPager() {
        // List order fixes the page positions 0 to 3 that the switch in onPageSelected relies on;
        // the title array below must follow the same order.
        List<View> list = new ArrayList<>();
        list.add(taskTab.view);
        list.add(gooseTab.view);
        list.add(marketTab.view);
        list.add(walletTab.view);

        viewpager.setAdapter(new ViewPagerAdapter(getContext(), list, new int[]{R.string.task, R.string.feed, R.string.market, R.string.wallet}));
        tab.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                searchGroup.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        currentTab = taskTab;
                        titleBar.setButtonImage(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_help);
                        titleBar.setButtonImage(Titlebar.TitleButton.LEFT, -1).setButtonClickListener(Titlebar.TitleButton.LEFT, null);
                        break;
                    case 1:
                        currentTab = gooseTab;
                        // Only page 1 gets a left-button listener; pages 0, 2 and 3 clear it, so
                        // the reload action exists only there.
                        titleBar.setButtonImage(Titlebar.TitleButton.LEFT, R.drawable.sel_nav_refresh)
                                .setButtonClickListener(Titlebar.TitleButton.LEFT, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        currentTab.reload();
                                    }
                                });
                        titleBar.setButtonImage(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_share);
                        break;
                    case 2:
                        currentTab = marketTab;
                        titleBar.setButtonImage(Titlebar.TitleButton.LEFT, -1);
                        titleBar.setButtonImage(Titlebar.TitleButton.RIGHT, R.drawable.sel_nav_search);
                        titleBar.setButtonClickListener(Titlebar.TitleButton.LEFT, null);
                        break;
                    case 3:
                        currentTab = walletTab;
                        titleBar.setButtonImage(Titlebar.TitleButton.LEFT, -1);
                        titleBar.setButtonImage(Titlebar.TitleButton.RIGHT, -1);
                        titleBar.setButtonClickListener(Titlebar.TitleButton.LEFT, null);
                        break;
                }
                // onInit runs on every selection, not just the first; a position outside 0 to 3
                // would re-init and refresh the previous tab.
                currentTab.onInit();
                currentTab.refresh();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guards results that arrive before onCreateView has assigned a tab.
        if (currentTab != null) {
            currentTab.onActivityResult(requestCode, resultCode, data);
        }
    }
}
