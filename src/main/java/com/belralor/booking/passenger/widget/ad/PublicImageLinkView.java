/*
 * Shows one ad as an image with a title, a subtitle and an optional ad-corner tag, and hands taps
 * on the whole view to AdClickUtils. init inflates, binds and installs the click listener once.
 * setData fills the children and registers exposure tracking, and a tap reads whichever ad setData
 * stored last. Clicks need the context to be an Activity, since openAd casts it.
 */
package com.belralor.booking.passenger.widget.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.util.AdClickUtils;
import com.belralor.booking.util.AdTrackUtil;

import app.util3.ImageLoader2;

/**
 * 公共图片链接组件
 */
public class PublicImageLinkView extends LinearLayout {

    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.ll_ad_tag)
    LinearLayout ll_ad_tag;

    public PublicImageLinkView(Context context) {
        super(context);
        init(context);
    }

    public PublicImageLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicImageLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Context context;
    public AdEntity adEntity;

    /**
     * Every constructor calls this. The listener sits on the view itself, so the whole item is the
     * tap target.
     */
    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_passenger_public_image_link_view, this);
        ButterKnife.bind(this);
        setOnClickListener(view -> openAd(context, view));
    }

    /**
     * A null ad is still stored, so later taps do nothing, while the children keep their previous
     * content; the null is also passed to exposure tracking. The image loads only for a non-empty
     * URL, with the public_banner_defalt drawable also passed. A show_ad_corner of 1 shows the tag
     * and any other value hides it.
     */
    public void setData(AdEntity adEntity) {
        this.adEntity = adEntity;
        if (adEntity != null) {
            if (imageView != null && !StringUtils.isEmpty(adEntity.getImage_url())) {
                ImageLoader2.loadCircleCallback(context, adEntity.getImage_url(), imageView, R.drawable.public_banner_defalt);
            }
            if (tv_title != null) {
                tv_title.setText(adEntity.getDescription());
            }
            if (tv_sub_title != null) {
                tv_sub_title.setText(adEntity.getDescriptionv2());
            }
            if (adEntity.getShow_ad_corner() == 1) {
                ll_ad_tag.setVisibility(VISIBLE);
            } else {
                ll_ad_tag.setVisibility(GONE);
            }
        }
        // Exposure is bound against the application's current activity, not against this view's
        // context.
        AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(),this, adEntity);
    }


    /**
     * Taps before the first setData, or after setData(null), are ignored.
     */
    private void openAd(Context context, View view) {
        if (adEntity != null) {
            AdClickUtils.handleAdClick((Activity) context, adEntity);
        }
    }
}
