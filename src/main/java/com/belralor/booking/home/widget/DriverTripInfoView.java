/*
 * Shows a ride's time and its start and end addresses in a ConstraintLayout filled from
 * view_driver_trip_info. Every constructor calls initView, which inflates the layout into this
 * view, stores the context and binds the three text fields. setData hides the whole view when the
 * ride or either address is missing. Otherwise a remote config flag decides visibility, and the
 * texts are filled.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Instrumented
public class DriverTripInfoView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tvStartAddress)
    public TextView tvStartAddress;
    @BindView(R.id.tvEndAddress)
    public TextView tvEndAddress;
    /**
     * Kept from initView, so it refers to whichever context the constructor received.
     */
    public Context context;

    public DriverTripInfoView(Context context) {
        super(context);
        initView(context);
    }

    public DriverTripInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverTripInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16163, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.view_driver_trip_info, this, true);
        } else {
            // attachToRoot is true, so the inflated views become children of this view before
            // binding looks them up.
            XMLParseInstrumentation.inflate(inflater, R.layout.view_driver_trip_info, this, true);
        }
        // Binding must come after inflation, because it resolves tv_time and both address views
        // from the inflated children.
        ButterKnife.bind(this);
    }

    public void setData(RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 16164, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // 当行程起点或终点名称 为空时不展示
        if (rideEntity == null || TextUtils.isEmpty(rideEntity.getRouteStartAddress()) || TextUtils.isEmpty(rideEntity.getRouteEndAddress())) {
            setVisibility(GONE);
            return;
        }
        // 控制是否展示
        if (1 == ConfigDynamic.getInstance().getConfigm().getDriverTripInfoVisiable()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        tvStartAddress.setText(rideEntity.getRouteStartAddress());
        tvEndAddress.setText(rideEntity.getRouteEndAddress());
        // The time text is set from getRoutePst without an empty check, unlike the two addresses.
        tv_time.setText(rideEntity.getRoutePst());
    }
}
