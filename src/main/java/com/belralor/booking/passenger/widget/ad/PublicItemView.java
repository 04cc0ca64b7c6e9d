/*
 * Ad item built on a RelativeLayout. init inflates its layout, binds the children and sets a click
 * listener; setData fills the image, texts and ad-corner tag and registers exposure. The listener
 * reads adEntity through the static accessor at tap time, so each tap uses the last ad passed to
 * setData. While the ad is null, a tap is only tracked and handles nothing.
 */
package com.belralor.booking.passenger.widget.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Uses the same data binding as PublicImageLinkView, but on a RelativeLayout with its own layout.
 * Each click is recorded through CydeZaHelp before it is dispatched.
 */
public class PublicItemView extends RelativeLayout {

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

    public PublicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public Context context;
    public AdEntity adEntity;

    /**
     * Static accessor the anonymous click listener uses to read the current ad.
     */
    public static AdEntity getAdEntity(PublicItemView view) {
        return view.adEntity;
    }

    /**
     * Runs from every constructor. The context must be an Activity by the time an ad is tapped,
     * since the listener casts it.
     */
    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_passenger_public_item_view, this);
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before the null check, so taps are recorded even when no ad is
                // set.
                CydeZaHelp.trackViewClick(v);
                if (getAdEntity(PublicItemView.this) != null) {
                    AdClickUtils.handleAdClick((Activity) context, getAdEntity(PublicItemView.this));
                }
            }
        });
    }

    /**
     * Stores the ad before the null check, so passing null disables clicks while leaving the
     * previous image and texts on screen. Exposure is registered on every call, null included,
     * against the application's current activity.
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
            // Only a value of exactly 1 shows the tag; any other value hides it.
            if (adEntity.getShow_ad_corner() == 1) {
                ll_ad_tag.setVisibility(VISIBLE);
            } else {
                ll_ad_tag.setVisibility(GONE);
            }
        }
        AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(),this, adEntity);
    }
}
