/*
 * Shows an ad as an image with a title and subtitle, with the whole view as one click target. init
 * inflates and binds the layout and sets a click listener on the view itself. setData stores the
 * AdEntity, fills the image and texts, toggles the ad tag, and ties exposure tracking to this view
 * using DiDaApplicationLike's current activity. The click handler reads adEntity when clicked.
 */
package com.belralor.booking.communal.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
 * 公共 横版图+文本 链接通用组件
 */
public class PublicImageLinkView extends LinearLayout {

    public Context context;

    /**
     * Read by onLinkClick at click time; while it is null, clicks do nothing.
     */
    public AdEntity adEntity;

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

    public PublicImageLinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicImageLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_public_image_link_view, this);
        ButterKnife.bind(this);

        // The listener sits on the whole view, not on the image, and reports nothing to
        // CydeZaHelp.
        setOnClickListener(v -> onLinkClick(context, v));
    }

    public void setData(AdEntity adEntity) {
        this.adEntity = adEntity;
        if (adEntity != null) {
            // An empty image URL skips only the image load; the texts and the tag below are still
            // set.
            if (imageView != null && !StringUtils.isEmpty(adEntity.getImage_url())) {
                ImageLoader2.loadCircleCallback(context, adEntity.getImage_url(), imageView, R.drawable.public_banner_defalt);
            }

            if (tv_title != null) {
                // getDescription fills the title and getDescriptionv2 the subtitle, set as
                // returned.
                tv_title.setText(adEntity.getDescription());
            }

            if (tv_sub_title != null) {
                tv_sub_title.setText(adEntity.getDescriptionv2());
            }

            // Only a show_ad_corner of 1 shows the tag.
            if (adEntity.getShow_ad_corner() == 1) {
                ll_ad_tag.setVisibility(VISIBLE);
            } else {
                ll_ad_tag.setVisibility(GONE);
            }
        }

        // Runs even for a null ad; the context here is the current activity, not the one stored in
        // init.
        AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(), this, adEntity);
    }

    private void onLinkClick(Context context, View v) {
        if (adEntity != null) {
            // The context captured in init must be an Activity, or this cast throws.
            AdClickUtils.handleAdClick((Activity) context, adEntity);
        }
    }

}
