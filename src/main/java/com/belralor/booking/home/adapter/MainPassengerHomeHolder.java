/*
 * Binds one destination entry into a passenger home list row and reports when it is picked. bind
 * fills the badge, icon, label and background from the MapPointEntity and installs a click handler
 * on the address area. A click passes the point to the select listener, then calls trackSelection,
 * which builds an event map and sends it through AdReporter. bind, the click handler and
 * trackSelection each first offer the call to PatchProxy with changeQuickRedirect, and return
 * early when it reports the call as handled.
 */
package com.belralor.booking.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.util2.AdReporter;
import app.util2.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MainPassengerHomeHolder extends DriverHistorySelectAdapter.BaseHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FrameLayout addressNameLayout;
    public FrameLayout backgroundLayout;
    public TextView countView;
    public TextView addressNameView;
    public ImageView iconView;

    /**
     * Looks the views up once, so bind can reuse them; each id must exist in the item layout, or
     * the field stays null.
     */
    public MainPassengerHomeHolder(@NonNull View itemView) {
        super(itemView);
        addressNameLayout = itemView.findViewById(R.id.fl_address_name);
        countView = itemView.findViewById(R.id.tv_count);
        backgroundLayout = itemView.findViewById(R.id.fra_bg);
        iconView = itemView.findViewById(R.id.icon_address);
        addressNameView = itemView.findViewById(R.id.tv_address_name);
    }

    @Override
    public void bind(MapPointEntity point, DriverHistorySelectAdapter.OnPoiSelectListener listener, int position, int businessType, List<MapPointEntity> tjdList) {
        // When the patch proxy handles the call, nothing is bound and no click handler is set.
        if (PatchProxy.proxy(new Object[]{point, listener, new Integer(position), new Integer(businessType), tjdList}, this, changeQuickRedirect, false, 13621, new Class[]{MapPointEntity.class, DriverHistorySelectAdapter.OnPoiSelectListener.class, Integer.TYPE, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each bind replaces the previous handler, so a click always reports the point, position
        // and list from the latest bind.
        addressNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MainPassengerHomeHolder.class);
                // Here `this` is the anonymous listener, not the holder; onClickEventEnd runs on
                // both exit paths to pair with the enter call above.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13623, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                if (listener != null) {
                    listener.onPoiSelected(point);
                }
                // A point flagged as both home and work reports type 2, since isHome is tested
                // first.
                if (point != null) {
                    // type: 2 for home, 1 for work, 0 otherwise
                    trackSelection(point.isHome ? 2 : (point.isWork ? 1 : 0), point, position, tjdList);
                }
                MethodInfo.onClickEventEnd();
            }
        });
        // A null or empty subsidiaryMsg hides the whole badge; otherwise the badge shows that
        // text.
        if (TextUtils.isEmpty(point.subsidiaryMsg)) {

            backgroundLayout.setVisibility(View.GONE);
        } else {
            backgroundLayout.setVisibility(View.VISIBLE);
            countView.setText(point.subsidiaryMsg);
        }
        // The home branch runs after this one, so a point with both flags ends up with the home
        // icon and label; with neither flag, icon and label are not changed here.
        if (point.isWork) {
            iconView.setImageResource(R.drawable.address_company_select_point);
            addressNameView.setText("去公司");
        }
        if (point.isHome) {
            iconView.setImageResource(R.drawable.address_home_select_point);
            addressNameView.setText("回家");
        }
        // Only the first row, position 0, gets the recommend background.
        addressNameLayout.setBackgroundResource(position == 0 ? R.drawable.home_recommend_bg : R.drawable.bg_rect_4dced5dc_r20);
    }

    private void trackSelection(int type,
                                MapPointEntity destination,
                                int position, List<MapPointEntity> tjdList) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), destination, new Integer(position), tjdList}, this, changeQuickRedirect, false, 13622, new Class[]{Integer.TYPE, MapPointEntity.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Either argument being null sends no event at all.
        if (destination == null || tjdList == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // business and page_type are fixed values; order carries the row position passed from
        // bind.
        params.put("business", 3);
        params.put("type", type);
        params.put("order", position);
        if (destination != null) {
            params.put("select_uid", destination.getUid());
            params.put("select_lat", destination.getLatitude());
            params.put("select_lng", destination.getLongitude());
            params.put("select_addr", destination.getShort_address());
        }
        if (tjdList != null) {
            // The whole candidate list is sent as one JSON string.
            params.put("tjd_list", JsonUtils.toJson(tjdList));
        }
        // Only getIs_history() equal to 1 reports 1; any other value reports 0.
        params.put("is_history", destination != null && destination.getIs_history() == 1 ? 1 : 0);
        params.put("page_type", 1);
        AdReporter.onEvent(DiDaApplicationContext.context, "ckd_list_tjd_end", params);
    }

}
