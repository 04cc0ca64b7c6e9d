/*
 * Inflates the car service layout into a full-width container. Each time the view is attached to a
 * window, it runs the optional show callback and then reports a service-module exposure event.
 * Detaching and reattaching the view repeats both steps.
 */
package com.belralor.booking.newdriverhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;

public class DriverServiceView extends LinearLayout {

    public final Context context;
    public OnShowCallback showCallback;
    /**
     * The callback must be set before attachment to run for that attachment; passing null turns it
     * off.
     */
    public void setOnAttachedToWindowBack(OnShowCallback onAttachedToWindowBack) {
        this.showCallback = onAttachedToWindowBack;
    }

    public interface OnShowCallback {
        void onShow();
    }

    public DriverServiceView(Context context) {
        this(context, null);
    }

    public DriverServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.car_service_layout, this, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The callback runs before the exposure event is sent.
        if (showCallback != null) showCallback.onShow();
        // The event carries an empty parameter map and uses the application-wide context rather
        // than this view's context.
        HashMap<String,Object> params = new HashMap<>();
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_service_module_sw", params);
    }
}
