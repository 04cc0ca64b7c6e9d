/*
 * Supplies a ViewPager with pages from a fixed list of fragments, each titled by the string at the
 * same index. The page count comes from the fragment list, so the title list must be at least as
 * long.
 */
package com.belralor.booking.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 使用碎片作为ViewPager的页面时使用的Adapter
 */
public class CouponPagerAdapter extends FragmentPagerAdapter {

    // 显示的碎片列表
    public List<Fragment> fragments;
    // 页面的标题
    public List<String> titles;

    public CouponPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public String getPageTitle(int position){
        // Indexes titles with the page position, so a shorter title list throws for the later
        // pages.
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }
}
