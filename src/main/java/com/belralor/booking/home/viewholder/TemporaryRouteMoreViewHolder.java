/*
 * Drives the "more" row at the end of a temporary-route list. bind stores the view model, sends an
 * exposure event once per holder, and shows a count badge and triangle from the inner-city or
 * intercity nearby count, depending on the selected tab. A click reads that stored view model.
 * When a config flag is on and the new home page is off, it opens the nearby business district
 * screen for the selected business or city; otherwise it only posts a filter event. A click report
 * and a track event follow.
 */
package com.belralor.booking.home.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.driver.activity.ThreshNearBusinessDistrictActivity;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.newpassengerhome.hepler.DriverNewHomePageConfigHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.push.BusDispatcher;
import app.chat.model.TemporaryRouteFilterEvent;
import app.util2.AdReporter;
import app.util2.ResourceHelper;
import app.analytics.order.DriverTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * 临时跑更多Item
 */
public final class TemporaryRouteMoreViewHolder extends RecyclerView.ViewHolder {

    /**
     * Robust patch hook: each method first asks PatchProxy whether a patch handles the call, and
     * returns at once if isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final LinearLayout numLayout;
    public final TextView numText;
    public final ImageView triangleImage;
    /**
     * Set after the first exposure report and not reset in this class, so a recycled holder
     * reports exposure only once in its lifetime.
     */
    public boolean eventSent;//是否曝光埋点标记

    /**
     * Assigned by bind and read at click time, so a click uses the latest bound model; it is null
     * until bind runs.
     */
    public DriverHomePageViewModel viewModel;


    public TemporaryRouteMoreViewHolder(View itemView) {
        super(itemView);
        numLayout = itemView.findViewById(R.id.llNum);
        numText = itemView.findViewById(R.id.tvNum);
        triangleImage = itemView.findViewById(R.id.iv_triangle);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, TemporaryRouteMoreViewHolder.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15657, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // onClickEventEnd is called before every return so that it always pairs with
                    // onClickEventEnter.
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                if (ConfigWrapperManager.Companion.getInstance().isDDTempRouteHotLineD()&&!DriverNewHomePageConfigHelper.Companion.getInstance().isNewHomePageEnabled()) {
                    // Posted before the null check, so the event goes out even when no view model
                    // has been bound.
                    BusDispatcher.postToBus(new TemporaryRouteFilterEvent(false, -1, false, false));
                    if (viewModel == null) {
                        // With no view model this path returns before reportClick and DriverTrack,
                        // so that click is not reported.
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    if (viewModel.isInnerCityTabSelected()) {
                        if (viewModel.selectedBusiness != null&&viewModel.selectedBusiness.getValue()!=null) {
                            // isAll is true when the selected business name is exactly "全部"; it is
                            // passed on as 1, otherwise 0.
                            boolean isAll = "全部".equals(viewModel.selectedBusiness.getValue().t1.getRouteBusinessName());
                            // This branch runs only when the inner-city tab is selected, so the
                            // second argument is always 3 here; the intercity branch below always
                            // passes 7.
                            ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(itemView.getContext(), viewModel.isInnerCityTabSelected() ? 3 : 7, isAll ? 1 : 0, viewModel.selectedBusiness.getValue().t1, 1, 1);
                        }
                    } else {
                        // Every level is null-checked; if any is missing, no screen opens, but the
                        // click is still reported below.
                        if (viewModel.selectedCity != null&&viewModel.selectedCity.getValue()!=null&&viewModel.selectedCity.getValue().t2!=null) {
                            boolean isAll = "全部".equals(viewModel.selectedCity.getValue().t2.getRouteBusinessName());
                            ThreshNearBusinessDistrictActivity.startNearBusinessDistrict(itemView.getContext(), viewModel.isInnerCityTabSelected() ? 3 : 7, isAll ? 1 : 0, viewModel.selectedCity.getValue().t2, 1, 1);
                        }
                    }

                } else {
                    BusDispatcher.postToBus(new TemporaryRouteFilterEvent(false, 0, true, false));
                }
                reportClick();
                // The tab code is 2 only for a bound model with intercity selected; inner-city or
                // a null model gives 1.
                DriverTrack.trackNearTemporaryRouteLabelClick("查看更多目的地", viewModel != null && !viewModel.isInnerCityTabSelected() ? 2 : 1, 5, 0);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * 更多曝光埋点
     */
    private void reportView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15655, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (eventSent) {
            return;
        }
        Map<String, Object> dataMap = new HashMap<>();
        if (viewModel != null && viewModel.newDriverHome != null && viewModel.newDriverHome.getValue() != null) {
            // Always reports the inner-city count, whichever tab is selected; 0 when no home data
            // is loaded.
            dataMap.put("more_tab_route_num", viewModel.newDriverHome.getValue().getNearby_innercity_num());
        } else {
            dataMap.put("more_tab_route_num", 0);
        }
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_nearTemporaryRoute_getMoreAddr_view", dataMap);
        // Set only after the event is sent, so later bind calls on this holder skip the report.
        eventSent = true;
    }

    public void bind(DriverHomePageViewModel viewModel) {
        if (PatchProxy.proxy(new Object[]{viewModel}, this, changeQuickRedirect, false, 15654, new Class[]{DriverHomePageViewModel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.viewModel = viewModel;
        // Exposure is reported before the data check, so it fires even when the badge ends up
        // hidden.
        reportView();
        if (viewModel == null || viewModel.newDriverHome == null || viewModel.newDriverHome.getValue() == null) {
            // With no data, the badge and triangle are hidden; numText keeps its old text but is
            // not visible.
            numLayout.setVisibility(View.GONE);
            triangleImage.setVisibility(View.GONE);
            return;
        }
        Typeface boldTypeface = ResourceHelper.getInstance().getBoldTypeface();
        numText.setTypeface(boldTypeface, Typeface.BOLD);
        // Example: inner-city tab with a nearby inner-city count of 5 shows "5"; a count of 0 or
        // less hides the badge and triangle.
        if (viewModel.isInnerCityTabSelected()) {
            if (viewModel.newDriverHome.getValue().getNearby_innercity_num() > 0) {
                numLayout.setVisibility(View.VISIBLE);
                triangleImage.setVisibility(View.VISIBLE);
                numText.setText(String.valueOf(viewModel.newDriverHome.getValue().getNearby_innercity_num()));
            } else {
                numLayout.setVisibility(View.GONE);
                triangleImage.setVisibility(View.GONE);
            }
        } else {
            if (viewModel.newDriverHome.getValue().getNearby_intercity_num() > 0) {
                numLayout.setVisibility(View.VISIBLE);
                triangleImage.setVisibility(View.VISIBLE);
                numText.setText(String.valueOf(viewModel.newDriverHome.getValue().getNearby_intercity_num()));
            } else {
                numLayout.setVisibility(View.GONE);
                triangleImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更多点击埋点
     */
    private void reportClick() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 15656, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike reportView there is no once-only flag, so every click reports; it uses the item's
        // context rather than the application context.
        Map<String, Object> dataMap = new HashMap<>();
        if (viewModel != null && viewModel.newDriverHome != null && viewModel.newDriverHome.getValue() != null) {
            dataMap.put("more_tab_route_num", viewModel.newDriverHome.getValue().getNearby_innercity_num());
        } else {
            dataMap.put("more_tab_route_num", 0);
        }
        AdReporter.onEvent(itemView.getContext(), "ckd_nearTemporaryRoute_getMoreAddr_click", dataMap);
    }


}
