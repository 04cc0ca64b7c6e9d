/*
 * Shows a ride card inside a chat. Each constructor calls initView, which inflates the layout into
 * this view and binds the address, time and container fields. setData then fills those fields from
 * a NewGeneralRideEntity and sets a click handler that opens the order detail screen for that
 * ride. The screen opened depends on the ride's role.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.ClickTracker;
import app.util.TextHelper;
import app.util2.DateUtils2;
import app.util2.PassengerOrderNavigator;

/**
 * 行程信息
 */
@Deprecated
@Instrumented
public class ChatRideView extends RelativeLayout {

    /**
     * The Robust patch runtime reads this holder. Each method first asks PatchProxy.proxy whether
     * a patch handles the call, and returns at once if it does.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "ChatRideView";
    @BindView(R.id.ride_layout)
    public LinearLayout ride_layout;
    @BindView(R.id.tv_start_address)
    public TextView tv_start_address;
    @BindView(R.id.tv_end_address)
    public TextView tv_end_address;
    @BindView(R.id.tv_plan_start_time)
    public TextView tv_plan_start_time;
    /**
     * Kept by initView so the click handler can start navigation from the constructing context.
     */
    public Context context;

    public ChatRideView(Context context) {
        super(context);
        initView(context);
    }

    public ChatRideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatRideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setData(final NewGeneralRideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 22192, new Class[]{NewGeneralRideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null ride leaves whatever text and listener the views already have.
        if (ride == null) {
            return;
        }
        tv_start_address.setText(ride.getStart_point().getShort_address());
        tv_end_address.setText(ride.getEnd_point().getShort_address());
        // The time view is written only for a non-empty time. Otherwise it keeps its earlier text.
        // Spaces are stripped before the suffix is added: if the formatter gives "明天 08:00", the
        // view shows "明天08:00 出发".
        if (!TextHelper.isEmpty(ride.getPlan_start_time())) {
            tv_plan_start_time.setText(DateUtils2.formatRelativeDateTime(ride.getPlan_start_time()).replace(" ", "") + " 出发");
        }
        // Each call replaces the previous listener, so a tap always acts on the most recent ride
        // passed in.
        ride_layout.setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // onClickEventEnter and onClickEventEnd bracket the click for instrumentation. The
                // end call is made on both return paths.
                MethodInfo.onClickEventEnter(v, ChatRideView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22193, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ClickTracker.trackClick(v);
                // Role 1 opens the plain detail screen and role 2 opens the reminder variant. Any
                // other role does nothing on tap.
                if (ride.getRole() == 1) {
                    PassengerOrderNavigator.openOrderDetail(ChatRideView.this.context, String.valueOf(ride.getBusiness_id()), false);
                } else if (ride.getRole() == 2) {
                    PassengerOrderNavigator.openOrderDetailWithRemind(ChatRideView.this.context, "" + ride.getBusiness_id(), false, String.valueOf(12));
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 22191, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // The layout is attached to this view, so ButterKnife.bind can find the ids only after
        // this line. The Unbinder it returns is not kept.
        XMLParseInstrumentation.inflate(getContext(), R.layout.chat_ride_view, this);
        ButterKnife.bind(this);


    }
}
