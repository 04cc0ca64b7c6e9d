/*
 * Shows a hint line and an urge button, and tells a registered listener when the button is
 * pressed. Construction inflates the layout into this view, looks up both text views, attaches the
 * click handler and builds a rate limiter bound to the host context's lifecycle. Each button click
 * asks the limiter whether the press may go ahead and hands that boolean to the listener.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.R;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.carpool.helper.EventLogger;
import app.carpool.helper.LifecycleTimer;

import java.util.concurrent.TimeUnit;

/**
 * 加急视图
 */
@Instrumented
public class HurryUpView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Shared by all instances; each guarded method first asks PatchProxy with it and, when the
     * result reports supported, returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView hintText;

    public TextView hurryButton;

    /**
     * Stays null until setHurryOnClickListener is called; until then button clicks start no
     * limiter and log no event.
     */
    public HurryClickListener hurryListener;

    /**
     * 加急司机接口调用限频
     */
    public LifecycleTimer urgeLimiter;

    public HurryUpView(Context context) {
        this(context, null);
    }

    public HurryUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HurryUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initUrgeLimiter(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28379, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The interval comes from dynamic config, read once per view at construction and treated
        // as seconds, so later config changes do not reach an existing view.
        final LifecycleTimer.TimerBuilder builder = new LifecycleTimer.TimerBuilder().setInterval(ConfigDynamic.getInstance().getConfigm().getPassengerCarpoolDetail_UrgeDriverLimiteTime()).setUnit(TimeUnit.SECONDS);
        urgeLimiter = builder.build();
        urgeLimiter.bindLifecycle(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28378, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true the layout's children are added to this ConstraintLayout, and
        // root is this view itself.
        final View root = LayoutInflater.from(context).inflate(R.layout.view_hurry_up, this, true);
        hintText = root.findViewById(R.id.tv_hurry_up_hint);
        hurryButton = root.findViewById(R.id.tv_hurry_up);
        bindClickListeners();
        initUrgeLimiter(context);
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28380, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hurryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, HurryUpView.class);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 28382, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The end marker must also run on this early return so that enter and end calls stay
            // paired.
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(v);
        if (v.getId() == R.id.tv_hurry_up) {
            if (hurryListener != null) {
                // tryStart is called only here, once a listener exists; a missing limiter passes
                // false. The event is logged after the listener returns.
                hurryListener.onHurryClick(urgeLimiter != null && urgeLimiter.tryStart());
                EventLogger.logEvent("ckd_detail_urge_button_click");
            }
        }
        MethodInfo.onClickEventEnd();
    }

    public void setHurryOnClickListener(HurryClickListener listener) {
        this.hurryListener = listener;
    }

    public void setHurryUpHint(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 28381, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        hintText.setText(hint);
    }

    public interface HurryClickListener {
        /**
         * 点击加急
         */
        void onHurryClick(boolean rationalClick);
    }
}
