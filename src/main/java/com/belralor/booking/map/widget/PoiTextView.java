/*
 * A frame layout that, when built through the attribute constructors, inflates a POI label layout
 * into itself and keeps its stroked text view so callers can set the label text through
 * setPoiText.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Instrumented
public class PoiTextView extends FrameLayout {
    /**
     * Hook passed to PatchProxy in setPoiText, where it decides whether a patch takes over the
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public StrokeTextView poiText;

    public PoiTextView(@NonNull Context context) {
        super(context);
    }

    public PoiTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.layout_taxi_ride_poi, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.layout_taxi_ride_poi, this, true);
        }
        // The lookup must follow inflation, because attaching to this view is what makes tv_poi
        // findable here.
        poiText = findViewById(R.id.tv_poi);
    }

    public void setPoiText(CharSequence text) {
        // When a patch reports it supports this call, the patch has handled it and the normal body
        // is skipped.
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 18622, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        poiText.setText(text);
    }
}
