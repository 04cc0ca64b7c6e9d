/*
 * Shows an icon loaded from a URL beside a text label, both taken from the driver_car_finance_item
 * layout, which is inflated into this LinearLayout. Each setter ignores null or empty input, so
 * the view keeps whatever it showed before.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.GlideImageUtils;

@Instrumented
public class DriverCarFinanceItem extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.adIcon)
    public ImageView adIcon;
    @BindView(R.id.adText)
    public TextView adText;

    public DriverCarFinanceItem(Context context) {
        this(context, null);
    }

    public DriverCarFinanceItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as its parent, and this must happen before
        // ButterKnife.bind, which finds adIcon and adText among the inflated views.
        XMLParseInstrumentation.inflate(context, R.layout.driver_car_finance_item, this);
        ButterKnife.bind(this);
    }

    public void setAdIcon(String iconUrl) {
        if (PatchProxy.proxy(new Object[]{iconUrl}, this, changeQuickRedirect, false, 16159, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty URL returns early, leaving the current image in place instead of
        // clearing it.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        GlideImageUtils.loadImage(iconUrl, adIcon);
    }

    public void setAdText(String adText) {
        // The patch check and the empty-text check share one condition: either one ends the call
        // before the label changes.
        if (PatchProxy.proxy(new Object[]{adText}, this, changeQuickRedirect, false, 16160, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(adText)) {
            return;
        }
        this.adText.setText(adText);
    }
}
