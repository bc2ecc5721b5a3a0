/*
 * Feeds a list of BaseFragment pages to a ViewPager2 through FragmentStateAdapter, built from
 * either an activity or a parent fragment. It can also link the pager to a TabLayout with optional
 * titles.
 */
package com.mobile.assistant.each.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mobile.assistant.each.base.BaseFragment;

import java.util.ArrayList;

/**
 * 描述: FragmentPager2 适配器
 */
public class FragmentAdapter2 extends FragmentStateAdapter {
    /**
     * There is no null check on this list, so it must be non-null before getItemCount or
     * createFragment is called.
     */
    private final ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    public FragmentAdapter2(@NonNull FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull FragmentActivity fragmentActivity, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragmentActivity);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

    public FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fragment);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the same stored instance for a position; the pager decides when to call this.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * 描述：设置标题
     */
    public void setupWithViewPager(TabLayout tabLayout, ViewPager2 viewPager2) {
        // The true argument turns on auto-refresh, so the mediator rebuilds tabs when the
        // adapter's data changes. A tab is named only when titles has one entry per fragment;
        // otherwise tabs stay untitled.
        new TabLayoutMediator(tabLayout, viewPager2, true, (tab, position) -> {
            if (titles != null && titles.size() == fragments.size()) tab.setText(titles.get(position));
        }).attach();
    }
}
