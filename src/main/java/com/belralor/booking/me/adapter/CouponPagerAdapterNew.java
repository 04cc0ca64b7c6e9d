/*
 * Feeds a FragmentPagerAdapter from two parallel lists: getItem and getPageTitle read fragments
 * and titles at the same position, while getCount takes its size from fragments alone, so titles
 * must have at least as many entries as fragments. Each override first hands its arguments to
 * PatchProxy, and when the returned result reports isSupported, that result is returned instead of
 * the list lookup.
 */
package com.belralor.booking.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class CouponPagerAdapterNew extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as passed in rather than copied, so later changes to the caller's list are seen by
     * getItem and getCount.
     */
    public List<Fragment> fragments;
    public List<String> titles;

    public CouponPagerAdapterNew(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20700, new Class[]{Integer.TYPE}, Fragment.class);
        return proxyResult.isSupported ? (Fragment) proxyResult.result : fragments.get(position);
    }

    @Override
    public String getPageTitle(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20701, new Class[]{Integer.TYPE}, String.class);
        return proxyResult.isSupported ? (String) proxyResult.result : titles.get(position);
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20702, new Class[0], Integer.TYPE);
        return proxyResult.isSupported ? (int) proxyResult.result : fragments.size();
    }
}
