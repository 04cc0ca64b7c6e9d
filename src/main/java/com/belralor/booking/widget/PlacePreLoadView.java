/*
 * Builds a RelativeLayout whose content is the place_load_layout resource, inflated into the view
 * itself by every constructor through one shared helper; that helper first lets a Robust patch
 * take over, then inflates through the Bonree XML instrumentation wrapper.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Instrumented
public class PlacePreLoadView extends RelativeLayout {
    /**
     * Patch hook that PatchProxy consults before the inflation helper runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlacePreLoadView(Context context) {
        super(context);
        inflateLayout();
    }

    public PlacePreLoadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout();
    }

    public PlacePreLoadView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        inflateLayout();
    }

    private void inflateLayout() {
        // When a loaded patch reports this call as supported, the patch has done the work and the
        // inflation below is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater from = LayoutInflater.from(getContext());
        if (!(from instanceof LayoutInflater)) {
            from.inflate(R.layout.place_load_layout, this, true);
        } else {
            // An inflater from LayoutInflater.from passes the instanceof check, so inflation goes
            // through the instrumentation wrapper; attachToRoot true makes the layout's views
            // children of this view.
            XMLParseInstrumentation.inflate(from, R.layout.place_load_layout, this, true);
        }
    }
}
