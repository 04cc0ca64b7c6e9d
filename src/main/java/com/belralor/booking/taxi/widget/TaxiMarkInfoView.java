/*
 * Displays an address label for a taxi map marker, in either a two-line mode (short and long
 * address) or a one-line mode (short address only). The three-argument constructor inflates the
 * layout and looks up the child views. The setters then switch the visible text, the background
 * drawable and the bottom spacer height between the two modes. Each method first asks PatchProxy
 * whether a patch handles the call, and returns early if so.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.util2.ScreenUtil;

@Instrumented
public class TaxiMarkInfoView extends LinearLayout {
    /**
     * Static hook passed to PatchProxy by every method. When the proxy result reports the call as
     * supported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView shortAddressText;
    public TextView longAddressText;
    /**
     * These view fields stay null until the three-argument constructor assigns them, so no setter
     * may run before construction finishes.
     */
    public View viewBottomSpacer = null;
    public LinearLayout rootLayout = null;
    public View bottomView = null;


    /**
     * Each constructor chains down to the three-argument one, so every creation path inflates the
     * layout and wires the click listener.
     */
    public TaxiMarkInfoView(Context context) {
        this(context, null);
    }


    private void setBottomHeight(int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 32567, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // LayoutParams here is LinearLayout.LayoutParams, so the cast throws ClassCastException
        // unless the spacer's parent supplies that type.
        LayoutParams layoutParams = (LayoutParams) viewBottomSpacer.getLayoutParams();
        layoutParams.height = height;
        // Setting the params back on the view triggers a relayout; only mutating the height field
        // would not apply the change.
        viewBottomSpacer.setLayoutParams(layoutParams);
    }

    public void showBottom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32563, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // No method here hides bottomView again, so once shown it stays visible.
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Padding set by setShortAddress is not reset here, so after switching back to two-line mode
     * the 6dp top and bottom padding remains.
     */
    public void setLongAddress(String shortAddress, String longAddress) {
        if (PatchProxy.proxy(new Object[]{shortAddress, longAddress}, this, changeQuickRedirect, false, 32564, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        longAddressText.setVisibility(VISIBLE);
        shortAddressText.setText(shortAddress);
        longAddressText.setText(longAddress);
        rootLayout.setBackgroundResource(R.drawable.icon_font_bg);
        // The int cast truncates the float from dpToPx toward zero.
        setBottomHeight((int) ScreenUtil.dpToPx(10));
    }

    /**
     * This overload keeps the span styling of the text. Its remaining steps match the String
     * overload, so a change to one must be mirrored in the other.
     */
    public void setShortAddress(Spanned address) {
        if (PatchProxy.proxy(new Object[]{address}, this, changeQuickRedirect, false, 32566, new Class[]{Spanned.class}, Void.TYPE).isSupported) {
            return;
        }
        longAddressText.setVisibility(GONE);
        shortAddressText.setText(address);
        rootLayout.setBackgroundResource(R.drawable.icon_font_bg_samll);
        setBottomHeight((int) ScreenUtil.dpToPx(4));
        // Left and right padding are set to zero, which overrides any horizontal padding from the
        // layout file.
        rootLayout.setPadding(0, (int) ScreenUtil.dpToPx(6), 0, (int) ScreenUtil.dpToPx(6));
    }

    public void setShortAddress(String address) {
        if (PatchProxy.proxy(new Object[]{address}, this, changeQuickRedirect, false, 32565, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        longAddressText.setVisibility(GONE);
        shortAddressText.setText(address);
        rootLayout.setBackgroundResource(R.drawable.icon_font_bg_samll);
        setBottomHeight((int) ScreenUtil.dpToPx(4));
        rootLayout.setPadding(0, (int) ScreenUtil.dpToPx(6), 0, (int) ScreenUtil.dpToPx(6));
    }

    public TaxiMarkInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiMarkInfoView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation attaches the layout to this view, so it must run before the findViewById
        // lookups below.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.layout_taxi_mark_infowindow, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.layout_taxi_mark_infowindow, this, true);
        }
        rootLayout = findViewById(R.id.ll_root);
        // The view starts with the two-line background until one of the setters chooses a mode.
        rootLayout.setBackgroundResource(R.drawable.icon_font_bg);
        setOrientation(VERTICAL);
        bottomView = findViewById(R.id.bottom);
        shortAddressText = findViewById(R.id.tv_short);
        longAddressText = findViewById(R.id.tv_long);
        viewBottomSpacer = findViewById(R.id.view_bottom);
        // The click only reports the view to the tracking helper. The onClickEventEnter and
        // onClickEventEnd calls bracket both exit paths, including the early patched return.
        setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v,TaxiMarkInfoView.class);
                // This changeQuickRedirect is the anonymous class's own static field, separate
                // from the outer class's hook.
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32568, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }
}
