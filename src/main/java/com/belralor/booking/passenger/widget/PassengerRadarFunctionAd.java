/*
 * Builds one ad row for the passenger radar page from item_passenger_radar_function_ad. The
 * constructors inflate the layout into this ConstraintLayout and cache its child views, and the
 * setters then fill them. setText always writes the title, shows the description only when it is
 * non-empty, and shows either the text button or the icon depending on goText. The four-argument
 * form handles the tip first and then delegates. setBtnHighlight restyles the text button, and
 * nothing here undoes it.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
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
import com.meituan.robust.PatchProxyResult;

/**
 * 乘客端雷达页功能区广告位
 */
@Instrumented
public class PassengerRadarFunctionAd extends ConstraintLayout {
    /**
     * Shared by every instance; when PatchProxy reports isSupported, the guarded method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached once in initView. The setters use them without null checks, so the layout must
     * contain every looked-up id.
     */
    public TextView titleView;
    public TextView tipView;
    public TextView desView;
    public TextView goView;
    public ImageView goIconView;
    public View lineView;

    public PassengerRadarFunctionAd(Context context) {
        this(context, null);
    }

    public PassengerRadarFunctionAd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so inflation happens exactly once per instance.
     */
    public PassengerRadarFunctionAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28632, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // For any non-null inflater this test is true, so the XMLParseInstrumentation path is the
        // one taken.
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.item_passenger_radar_function_ad, this, true);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.item_passenger_radar_function_ad, this, true);
        }
        titleView = view.findViewById(R.id.functionAdTitle);
        tipView = view.findViewById(R.id.functionAdTip);
        desView = view.findViewById(R.id.functionAdDes);
        goView = view.findViewById(R.id.functionAdGo);
        goIconView = view.findViewById(R.id.functionIvGo);
        lineView = view.findViewById(R.id.viewLine);
    }

    /**
     * Applies any View visibility constant to the divider as given.
     */
    public void setLineHideShow(int visibility){
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 28634, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        lineView.setVisibility(visibility);

    }

    public void setText(String title, String des, String goText){
        if (PatchProxy.proxy(new Object[]{title, des, goText}, this, changeQuickRedirect, false, 28633, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title is always written, even when null or empty.
        titleView.setText(title);

        if (!TextUtils.isEmpty(des)) {
            desView.setVisibility(VISIBLE);
            desView.setText(des);
        }else {
            desView.setVisibility(GONE);
        }

        // An empty or null goText falls back to the icon. For example, setText(t, null, "") shows
        // the title and icon only, with the description and text button hidden.
        if (TextUtils.isEmpty(goText)){
            goIconView.setVisibility(VISIBLE);
            goView.setVisibility(GONE);
        } else {
            goIconView.setVisibility(GONE);
            goView.setText(goText);
            goView.setVisibility(VISIBLE);
        }
    }

    /**
     * A null or empty tip hides tipView. The three-argument form never touches tipView, so it
     * keeps whatever state the last four-argument call left.
     */
    public void setText(String title, String des, String goText, String tip){
        if (PatchProxy.proxy(new Object[]{title, des, goText, tip}, this, changeQuickRedirect, false, 28636, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            tipView.setVisibility(VISIBLE);
            tipView.setText(tip);
        }else {
            tipView.setVisibility(GONE);
        }

        setText(title,des,goText);
    }

    /**
     * Reads back what setText last wrote; before any setText it returns the text the layout
     * provides.
     */
    public String getTitle(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28637, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }else {
            return titleView.getText().toString();
        }

    }

    /**
     * Only changes the background drawable and text color of goView; visibility is still governed
     * by setText.
     */
    public void setBtnHighlight(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        goView.setBackgroundResource(R.drawable.bg_4dffdb75_r18);
        goView.setTextColor(goView.getResources().getColor(R.color.color_DF9900));
    }
}
