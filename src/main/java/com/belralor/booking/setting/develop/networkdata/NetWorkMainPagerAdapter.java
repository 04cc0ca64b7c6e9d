/*
 * Supplies a ViewPager with a caller-built list of page views and a title for each position.
 * instantiateItem adds the view at a position to the pager's container and returns that same view
 * as the page key. isViewFromObject matches pages by identity, and destroyItem takes the view out
 * of the container again. Titles are fixed at two entries, so only two pages can have titles.
 */
package com.belralor.booking.setting.develop.networkdata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面viewpager adapter
 */
public class NetWorkMainPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The list is held by reference, not copied. Its size sets the page count, and its order sets
     * each page's position.
     */
    public List<View> pageViews;
    public List<String> titles = new ArrayList<>();

    public NetWorkMainPagerAdapter(Context context, List<View> pageViews) {
        super();
        this.pageViews = pageViews;
        titles.add("流量监控摘要");
        titles.add("流量监控列表");
    }
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 31000, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The view stays in pageViews, so instantiateItem can add the same instance back when that
        // page returns.
        container.removeView(this.pageViews.get(position));
    }

    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30998, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return this.pageViews.size();
    }

    @Nullable
    public CharSequence getPageTitle(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 30997, new Class[]{Integer.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // Only positions 0 and 1 have a title; any other position throws IndexOutOfBoundsException
        // from the list.
        return this.titles.get(position);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 30999, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        View view = this.pageViews.get(position);
        container.addView(view);
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
