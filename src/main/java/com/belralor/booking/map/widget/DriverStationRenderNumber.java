/*
 * A number tag for the map. It inflates a small layout into itself, keeps handles to its number
 * text and background image, and shows text in a bold typeface. Each of the three constructors
 * runs initView once, right after the parent constructor, so the fields are set before setText is
 * called.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ResourceUtil;

@Instrumented
public class DriverStationRenderNumber extends ConstraintLayout {
    /**
     * Shared by every instance and passed to each patch proxy call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView numberText;
    public ImageView backgroundImage;

    public DriverStationRenderNumber(Context context) {
        super(context);
        initView(context);
    }

    public DriverStationRenderNumber(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public DriverStationRenderNumber(Context context, AttributeSet attributeSet , int defStyle) {
        super(context, attributeSet , defStyle);
        initView(context);
    }

    private void initView(Context context){
        // When the patch proxy reports the call as supported, the rest of initView is skipped, and
        // numberText and backgroundImage stay unset.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18596, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        View rootView = XMLParseInstrumentation.inflate(LayoutInflater.from(context),R.layout.driver_station_view_number_tag, this, true);
        numberText = rootView.findViewById(R.id.tvNumber);
        backgroundImage = rootView.findViewById(R.id.ivBackground);
        numberText.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }

    public void setText(CharSequence text){
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 18595, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        numberText.setText(text);
        // The bold typeface is applied again on every text change, not only when the layout is
        // inflated.
        numberText.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
    }

}
