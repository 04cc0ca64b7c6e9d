/*
 * Shows one image ad. setData stores the ad and, only when it has an image URL, loads the image
 * and binds exposure tracking for the image view. A tap passes the view to
 * CydeZaHelp.trackViewOnClick and then opens the stored ad's target from the current activity. All
 * three constructors run initView, so the click listener exists before any data arrives.
 */
package com.belralor.booking.communal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util3.ImageLoader2;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.util.AdTrackUtil;

public class OrangeStarBigImageAdView extends LinearLayout {

    public IndexImageView imageView;

    /**
     * The click listener reads this at tap time, so the latest setData value is the one that gets
     * opened.
     */
    public AdEntityVO adEntity;

    public OrangeStarBigImageAdView(Context context) {
        super(context);
        initView(context);
    }

    public OrangeStarBigImageAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrangeStarBigImageAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        View view = View.inflate(context, R.layout.item_orange_star_ad, this);
        imageView = view.findViewById(R.id.ivAd);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                AdTrackUtil.openAdTarget(DiDaApplicationLike.getCurrentActivity(), adEntity);
            }
        });
    }

    public void setData(AdEntityVO adEntityVO) {
        this.adEntity = adEntityVO;
        // The ad is always stored, but a null ad, missing information or an empty URL skips both
        // the image load and the exposure binding.
        if (adEntity != null && adEntity.getInformation() != null && !StringUtils.isEmpty(adEntity.getInformation().getImageUrl())){
            if (imageView != null) {
                // The placeholder drawable is passed along with the image URL.
                ImageLoader2.loadCircleCallback(imageView.getContext(), adEntity.getInformation().getImageUrl(), imageView, R.drawable.home_default_banner_placehold);
                // Exposure is bound only on the path that requested an image, so ads without
                // images are not registered.
                AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), imageView, adEntity);
            }
        }
    }
}
