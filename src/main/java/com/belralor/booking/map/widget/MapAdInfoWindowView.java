/*
 * An info window for a map advertisement point. It inflates its layout, fills the title, address,
 * description and optional icons from one point of an ad entity, and opens a call dialog when the
 * phone icon is tapped. The one- and two-argument constructors chain to the three-argument one,
 * which looks up the child views and wires the phone icon to this view's own onClick. setData
 * stores the point's phone number and onClick later reads it, so a tap opens a dialog only after
 * setData has seen a non-empty number.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.map.entity.AdPoint;
import com.belralor.booking.map.entity.LbsAdEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.ui.dialog.CallPhoneDialog;

@Instrumented
public class MapAdInfoWindowView extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView titleText;
    public TextView contentText;
    public TextView detailText;
    public ImageView phoneIcon;
    public ImageView adIcon;
    public TextView descriptionText;
    /**
     * Holds the last non-empty number stored by setData. A later point without a number does not
     * clear it, but the phone icon is then hidden.
     */
    public String phoneNumber;

    public MapAdInfoWindowView(Context context) {
        this(context,null);
    }

    public MapAdInfoWindowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MapAdInfoWindowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        XMLParseInstrumentation.inflate(LayoutInflater.from(context),R.layout.infowindow_map_ad, this, true);
        titleText = findViewById(R.id.tv_mapAd_title);
        contentText = findViewById(R.id.tv_mapAd_content);
        phoneIcon = findViewById(R.id.iv_mapAd_phone);
        descriptionText = findViewById(R.id.tv_mapAd_description);
        detailText = findViewById(R.id.tv_mapAd_detail);
        adIcon = findViewById(R.id.tv_mapAd_icon);
        // Passing this makes the view handle its own phone clicks; a later setCallListener call
        // can swap in another listener.
        setCallListener(this);
    }


    public void setCallListener(OnClickListener callListener){
        if (PatchProxy.proxy(new Object[]{callListener}, this, changeQuickRedirect, false, 18598, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null listener falls back to this view, so the phone icon is never left without a click
        // handler by this method.
        if (callListener == null) {
            phoneIcon.setOnClickListener(this);
        } else {
            phoneIcon.setOnClickListener(callListener);
        }
    }

    public void setData(LbsAdEntity adMapPoint,int index) {
        if (PatchProxy.proxy(new Object[]{adMapPoint,index}, this, changeQuickRedirect, false, 18597, new Class[]{LbsAdEntity.class,int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips a null entity and any index past the end of the points list. With 2 points, index
        // 1 passes because 1+1 > 2 is false, while index 2 returns early.
        if (adMapPoint == null || index+1 > adMapPoint.getPoints().size()){
            return;
        }

        AdPoint mapPointEntity = adMapPoint.getPoints().get(index);
        titleText.setText(mapPointEntity.getName());
        contentText.setText(mapPointEntity.getAddress());
        descriptionText.setText(TextUtils.isEmpty(adMapPoint.getDescription())? "" : adMapPoint.getDescription());
        // The landing URL alone decides whether the ad icon and detail text show; with no URL both
        // are GONE.
        if (TextUtils.isEmpty(adMapPoint.getLanding_url())){
            adIcon.setVisibility(GONE);
            detailText.setVisibility(GONE);
        }else {
            adIcon.setVisibility(VISIBLE);
            detailText.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(mapPointEntity.getTel())){
            phoneIcon.setVisibility(GONE);
        }else {
            phoneNumber = mapPointEntity.getTel();
            phoneIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every exit path, including both early returns, calls onClickEventEnd to pair with this
        // enter call.
        MethodInfo.onClickEventEnter(v, MapAdInfoWindowView.class);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18599, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(v);
        if (v.getId() == R.id.iv_mapAd_phone) {
            // With no stored number the click is still tracked, but no dialog opens.
            if (TextUtils.isEmpty(phoneNumber)) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CallPhoneDialog callPhoneDialog = new CallPhoneDialog(getContext());
            callPhoneDialog.setPhoneNumber(phoneNumber);
            callPhoneDialog.show();
        }
        MethodInfo.onClickEventEnd();
    }

}
