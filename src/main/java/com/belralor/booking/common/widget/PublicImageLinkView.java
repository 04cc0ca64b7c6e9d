/*
 * Shows an image-link ad card with an image, a title from description, a subtitle from
 * descriptionv2, an ad-corner tag and a close button on the home screen. setData fills these and
 * makes the whole card open the ad through AdTrackUtil. It also binds exposure tracking unless
 * setFromTs(true) was called first. A close click passes adEntity to the refresh callback.
 */
package com.belralor.booking.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;

import app.util3.ImageLoader2;

import home.MainShareHelper;

import app.passenger.RefreshCallBack;

public class PublicImageLinkView extends LinearLayout {

    public Context context;
    public RefreshCallBack callBack;
    public AdEntityVO adEntity;
    public boolean shouldShowClose;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.ll_ad_tag)
    LinearLayout ll_ad_tag;
    @BindView(R.id.iv_close_ad)
    ImageView mIvCloseAd;
    public int position;
    /**
     * When true, setData skips exposure binding; it must be set before setData to take effect.
     */
    public boolean fromTs = false;

    public PublicImageLinkView(Context context) {
        super(context);
        initView(context);
    }

    public PublicImageLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublicImageLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_public_image_link_view, this);
        ButterKnife.bind(this);
        // Attached once at init; it reads adEntity at click time, so it reflects the latest
        // setData.
        mIvCloseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                if (callBack != null) {
                    callBack.refresh(adEntity);
                }
            }
        });
    }

    public void setData(AdEntityVO entity) {
        if (entity != null) {
            adEntity = entity;
            // Unlike the big image view, no multi-style type is required; operation type 2 on the
            // home activity is enough.
            if (entity.getInformation().getAdOperationType() == 2
                    && MainShareHelper.isHomeActivity(DiDaApplicationLike.getCurrentActivity())) {
                mIvCloseAd.setVisibility(VISIBLE);
            } else {
                mIvCloseAd.setVisibility(GONE);
            }

            if (imageView != null) {
                // An empty URL or null context leaves the image from the previous bind.
                if (!TextUtils.isEmpty(entity.getImageUrl()) && context != null) {
                    if (context instanceof Activity) {
                        // A destroyed Activity gets the placeholder drawable directly instead of
                        // an image load.
                        if (!((Activity) context).isDestroyed()) {
                            ImageLoader2.loadCircleCallback(context, entity.getImageUrl(), imageView, R.drawable.public_banner_defalt);
                        } else {
                            imageView.setImageResource(R.drawable.public_banner_defalt);
                        }
                    } else {
                        ImageLoader2.loadCircleCallback(context, entity.getImageUrl(), imageView, R.drawable.public_banner_defalt);
                    }

                }
            }
            if (tv_title != null) {
                tv_title.setText(entity.getDescription());
            }
            if (tv_sub_title != null) {
                tv_sub_title.setText(entity.getDescriptionv2());
            }
            if (entity.getShowAdCorner() == 1) {
                ll_ad_tag.setVisibility(View.VISIBLE);
            } else {
                ll_ad_tag.setVisibility(View.GONE);
            }

            // The whole card is the click target, and its listener is replaced on every bind.
            setOnClickListener(v -> openAdDetail(entity, v));

            if(!fromTs){
                // Exposure is bound to the whole card with the entity just stored.
                AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(),this, adEntity);
            }

        }
    }

    public void setFromTs(boolean ts){
        fromTs = ts;
    }

    /**
     * Handles the click with the application's current activity, not this view's context.
     */
    public static void openAdDetail(AdEntityVO entity, View v) {
        AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), entity);
    }

    /**
     * Stores the position; nothing in this class reads it.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setRefreshCAllBack(RefreshCallBack callBack) {
        this.callBack = callBack;
    }
}
