/*
 * Home screen with two tabs, each showing one fragment in a pager that can't be swiped. init sets
 * the transition animation, then builds the tabs, then the pages, then the ads. Tabs and pages are
 * linked by position, so the tab order in initTabs must match the fragment order in initPages. Tab
 * 0, "互传", shows HomeFragment, and tab 1 shows InterFragment. Ads depend on AdConfig: nothing when
 * adDisable is set, and otherwise the banners, plus a full-screen video when vacation equals
 * VACATION_HOLIDAY.
 */
package com.mobile.assistant.each;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.mobile.assistant.each.ad.AdActivity;
import com.mobile.assistant.each.ad.AdConfig;
import com.mobile.assistant.each.ad.AdManager;
import com.mobile.assistant.each.base.BaseFragment;
import com.mobile.assistant.each.fragment.HomeFragment;
import com.mobile.assistant.each.fragment.InterFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AdActivity {
    /**
     * These three fields are filled by MainActivity_ViewBinding from the ids in the annotations.
     */
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        //activity页面切换动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();
    }

    /**
     * 全屏视频广告和横幅广告
     */
    private void showDialogAd() {
        // When ads are disabled nothing is shown. The full-screen video only loads in holiday
        // mode, but the banners load otherwise.
        if (AdConfig.adDisable) return;
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // setActivity returns the manager, which lets the load call chain on it.
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        // The second banner container has no bound field, so it is looked up by id here.
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void initTabs() {
        // One builder is shared by both tabs. The icon scale, the 13sp text size (same normal and
        // selected) and the colour flags apply to each tab, and each tab sets only its own
        // drawables and text before build.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setSelectedIconScale(1.0f)
                .setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13))
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false);

        QMUITab communication = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("互传")
                .build(this);

        QMUITab network_speed = builder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("网络测速")
                .build(this);


        // The order of addTab gives the indices: communication is 0 and network_speed is 1.
        // notifyDataChanged makes the segment draw the tabs just added.
        tabSegment.addTab(communication)
                .addTab(network_speed);
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        List<BaseFragment> mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new InterFragment());
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mFragments));
        // With swiping off, the page changes only through tab selection.
        viewPager.setSwipeable(false);
        // Links the segment to the pager, so tab index i selects page i of the adapter.
        tabSegment.setupWithViewPager(viewPager, false);
    }


    /**
     * Static, so it holds no reference to the activity. Its pages come only from the list given to
     * the constructor.
     */
    private static class PageAdapter extends FragmentPagerAdapter {
        private final List<BaseFragment> list;

        public PageAdapter(@NonNull FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance from the list each time, indexed by position,
            // instead of creating a new one.
            return list.get(position);
        }

        @Override
        public int getCount() {
            // Two here, one per tab.
            return list.size();
        }
    }
}
