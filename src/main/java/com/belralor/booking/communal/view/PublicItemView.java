/*
 * Shows an ad as an item with an image, title and subtitle, clickable as a whole. init inflates
 * and binds the layout and puts one listener on the view itself. setData stores the AdEntity,
 * fills the image and texts, toggles the ad tag, and ties exposure tracking to this view using
 * DiDaApplicationLike's current activity. The listener reads adEntity at click time, so it acts on
 * the ad from the latest setData.
 */
package com.belralor.booking.communal.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.util.AdClickUtils;
import com.belralor.booking.util.AdTrackUtil;

import app.util3.ImageLoader2;

/**
 * 公共 文本+图片的item 组件
 */
public class PublicItemView extends RelativeLayout {

    public Context context;

    /**
     * Null until setData; while it is null, a click is only tracked, not handled.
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

    public PublicItemView(Context context) {
        super(context);
        init(context);
    }

    public PublicItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflate must come before bind so the bound views exist. Unlike PublicImageLinkView, the
     * click is reported to CydeZaHelp before the ad is handled.
     */
    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_public_item_view, this);
        ButterKnife.bind(this);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (adEntity != null) {
                    // The context captured in init must be an Activity, or this cast throws.
                    AdClickUtils.handleAdClick((Activity) context, adEntity);
                }
            }
        });
    }

    public void setData(AdEntity adEntity) {
        this.adEntity = adEntity;
        if (adEntity != null) {
            // An empty URL skips only the image load, so the previous image stays; the texts and
            // the tag are still set.
            if (imageView != null && !StringUtils.isEmpty(adEntity.getImage_url())) {
                ImageLoader2.loadCircleCallback(context, adEntity.getImage_url(), imageView, R.drawable.public_banner_defalt);
            }

            if (tv_title != null) {
                // getDescription fills the title and getDescriptionv2 the subtitle, set exactly as
                // returned.
                tv_title.setText(adEntity.getDescription());
            }

            if (tv_sub_title != null) {
                tv_sub_title.setText(adEntity.getDescriptionv2());
            }

            // Only a show_ad_corner of 1 shows the tag; any other value hides it.
            if (adEntity.getShow_ad_corner() == 1) {
                ll_ad_tag.setVisibility(VISIBLE);
            } else {
                ll_ad_tag.setVisibility(GONE);
            }
        }

        // Runs on every call, including for a null ad.
        AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(), this, adEntity);
    }
}
