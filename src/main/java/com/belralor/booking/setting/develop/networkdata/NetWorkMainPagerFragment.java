/*
 * Hosts a two-page ViewPager, with a summary view and a network list view, plus two tab views that
 * follow and drive the current page. onCreateView inflates and binds the layout, then calls
 * initViews. initViews builds the pages, hands them to NetWorkMainPagerAdapter, labels both tabs
 * and wires the listeners. Tab clicks move the pager and page scrolling updates the selected tab,
 * so the two stay in step in both directions. The list view is initialised when it is built and
 * released in onDestroyView.
 */
package com.belralor.booking.setting.develop.networkdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import app.cydeza.ClickTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 网络监控数据页面
 */
@Instrumented
public class NetWorkMainPagerFragment extends BaseFragment implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public ViewPager viewPager;
    public NetWorkSummaryView summaryView;
    public NetworkListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When PatchProxy reports the call as handled, its result replaces the whole method body;
        // every method here starts with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 31001, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.fragment_net_work_main_page, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_net_work_main_page, container, false);
        }
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[] { view }, this, changeQuickRedirect, false, 31002, new Class[] { View.class }, Void.TYPE).isSupported)
            return;
        this.viewPager = (ViewPager) view.findViewById(R.id.vp_show);
        this.summaryView = new NetWorkSummaryView(getContext());
        this.listView = new NetworkListView(getContext());
        this.listView.init();
        // The list order fixes the page positions: summary is 0 and list is 1. onClick and
        // onPageScrolled both rely on this order.
        final List<View> viewArrayList = new ArrayList();
        viewArrayList.add(this.summaryView);
        viewArrayList.add(this.listView);
        this.viewPager.setAdapter(new NetWorkMainPagerAdapter(getContext(), viewArrayList));
        final View tabSummary = view.findViewById(R.id.tab_summary);
        ((TextView) tabSummary.findViewById(R.id.tab_text)).setText("流量监控摘要");
        ((ImageView) tabSummary.findViewById(R.id.tab_icon)).setImageResource(R.drawable.dk_net_work_monitor_summary_selector);
        // The pager opens on page 0, so the summary tab is marked selected up front;
        // onPageScrolled keeps the tabs in step afterwards.
        tabSummary.setSelected(true);
        tabSummary.setOnClickListener(this);
        final View tabList = view.findViewById(R.id.tab_list);
        ((TextView) tabList.findViewById(R.id.tab_text)).setText("流量监控列表");
        ((ImageView) tabList.findViewById(R.id.tab_icon)).setImageResource(R.drawable.dk_net_work_monitor_list_selector);
        tabList.setOnClickListener(this);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPageScrollStateChanged(int state) {}

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 31005, new Class[]{int.class, float.class, int.class}, Void.TYPE).isSupported)
                    return;
                // ViewPager passes the leftmost visible page here. During a swipe from page 0 to
                // page 1, position stays 0 and summary stays selected until page 1 settles. A
                // swipe back selects summary as soon as page 0 appears.
                if (position == 0) {
                    tabSummary.setSelected(true);
                    tabList.setSelected(false);
                    return;
                }
                // Any position other than 0 is treated as the list page, which is correct only
                // while there are exactly two pages.
                tabList.setSelected(true);
                tabSummary.setSelected(false);
            }

            public void onPageSelected(int position) {}
        });
    }

    public void onClick(View v) {
        // The enter call is matched by onClickEventEnd on both exit paths, including the patched
        // early return.
        MethodInfo.onClickEventEnter(v, NetWorkMainPagerFragment.class);
        if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 31003, new Class[] { View.class }, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        ClickTracker.trackClick(v);
        int i = v.getId();
        // The ids map to the page indices fixed in initViews, and clicks from any other view
        // change nothing. Passing true to setCurrentItem animates the switch.
        if (i == R.id.tab_summary) {
            this.viewPager.setCurrentItem(0, true);
        } else if (i == R.id.tab_list) {
            this.viewPager.setCurrentItem(1, true);
        }
        MethodInfo.onClickEventEnd();
    }

    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31004, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDestroyView();
        // listView is still null if initViews never ran, for example when a patch handled it. The
        // check avoids a NullPointerException on release.
        if (this.listView != null)
            this.listView.release();
    }
}
