/*
 * Renders one advertisement as an image, a title and a description inflated from home_item_ad into
 * this layout. Every constructor funnels into initView, which binds the three child views and
 * registers this view as its own click handler. setData must be called after construction to fill
 * the views and to give onClick an entity to read. Clicks are always reported to
 * CydeZaHelper.trackClick before the entity is checked.
 */
package com.belralor.booking.home.widget.ride;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntity;

import app.cydeza.CydeZaHelper;
import app.util.GlideImageUtils;
import app.util.TextHelper;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class AdView extends LinearLayout implements View.OnClickListener {

    public View rootView;
    public ImageView adImage;
    public TextView titleView;
    public TextView descriptionView;
    /**
     * Last entity passed to setData; it stays null until then, which is why onClick checks it
     * before reading it.
     */
    public AdEntity adEntity;

    public AdView(Context context) {
        this(context,null);
    }

    public AdView(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the inflated children are added to this view, so the findViewById
        // calls below search those new children.
        rootView = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.home_item_ad,this,true) : XMLParseInstrumentation.inflate(inflater, R.layout.home_item_ad,this,true);

        adImage = rootView.findViewById(R.id.ivIcon);
        titleView = rootView.findViewById(R.id.tvTitle);
        descriptionView = rootView.findViewById(R.id.tvDes);

        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelper.trackClick(v);
        // Nothing past tracking happens unless setData has run and the entity carries a non-empty
        // ad URL.
        if(adEntity!= null && !TextHelper.isEmpty( adEntity.getAd_url())){
            Map<String,String> map = new HashMap<>();
            map.put("title",adEntity.getTitle());
            map.put("url",adEntity.getAd_url());
        }
    }

    /**
     * The entity must be non-null, because its getters are called without a check; the image goes
     * through GlideImageUtils and both texts are replaced on every call.
     */
    public void setData(AdEntity adEntity) {
        this.adEntity = adEntity;
        GlideImageUtils.loadImage(adEntity.getImage_url(),adImage);
        titleView.setText(adEntity.getTitle());
        descriptionView.setText(adEntity.getDescriptionv2());
    }
}
