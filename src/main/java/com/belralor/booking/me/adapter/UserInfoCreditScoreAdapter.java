/*
 * Supplies a ViewPager with fragments from a caller-given list, one page per fragment in list
 * order. FragmentStatePagerAdapter may destroy off-screen pages and later ask getItem for them
 * again.
 */
package com.belralor.booking.me.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 个人主页 信用分 ViewPager Adapter
 */
public class UserInfoCreditScoreAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public ArrayList<Fragment> fragments;

    public UserInfoCreditScoreAdapter(@NonNull FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public @NonNull
    Fragment getItem(int position) {
        return fragments.get(position);
    }
}
