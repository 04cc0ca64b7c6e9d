/*
 * Ad card view that inflates its own layout, binds its child views, and fills them from one
 * AdEntityVO passed to setData. setData shows the icon, two text lines, an ad corner tag and a
 * close button. It reads optional link text and an image-link key from the ad's JSON rich content,
 * and wires the title link and the image to open the ad target. The close button hands the current
 * ad to a RefreshCallBack set by the caller. setFromTs must be called before setData to stop
 * exposure tracking.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.text.TextUtils;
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
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;
import app.passenger.RefreshCallBack;
import app.util3.ImageLoader2;
import home.MainShareHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PublicTextLinkView extends RelativeLayout {

    public Context context;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.tv_title_link)
    TextView tv_title_link;

    @BindView(R.id.ll_ad_tag)
    LinearLayout ll_ad_tag;
    @BindView(R.id.iv_close_ad)
    ImageView mIvCloseAd;

    public boolean hasData;

    /**
     * Last ad given to setData; the close handler passes it to the refresh callback, so it stays
     * null until a non-null ad arrives.
     */
    public AdEntityVO adEntity;

    public RefreshCallBack refreshCallBack;
    /**
     * When true, setData skips exposure tracking; set it before setData, because tracking is bound
     * inside that call.
     */
    public boolean fromTs=false;
    public PublicTextLinkView(Context context) {
        super(context);
        init(context);
    }

    public PublicTextLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicTextLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: it inflates the layout into this view and binds the
     * annotated fields, which must happen before the close listener is attached to mIvCloseAd.
     */
    public void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.layout_public_text_link_view, this);
        ButterKnife.bind(this);
        mIvCloseAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                if (refreshCallBack != null) {
                    refreshCallBack.refresh(adEntity);
                }
            }
        });
    }

    /**
     * A null ad is ignored and the view keeps what the previous call set; views are not cleared
     * between calls, so anything not overwritten keeps earlier values.
     */
    public void setData(AdEntityVO adEntity) {
        if (adEntity != null) {
            this.adEntity = adEntity;
            // The close button shows only when the style type is anything other than 12 and the
            // current activity is the home activity; if either fails it is hidden.
            if(adEntity.getMultiStyleType()!=12 && MainShareHelper.isHomeActivity(DiDaApplicationLike.getCurrentActivity())){
                mIvCloseAd.setVisibility(VISIBLE);
            }else {
                mIvCloseAd.setVisibility(GONE);
            }

            // The image loads only for a non-empty URL; with an empty URL the image view keeps its
            // previous picture.
            if (imageView != null && !TextUtils.isEmpty(adEntity.getImageUrl())) {
                ImageLoader2.loadCircleCallback(context, adEntity.getImageUrl(), imageView, R.drawable.public_banner_defalt);
            }
            if (tv_title != null) {
                tv_title.setText(adEntity.getDescription());
            }

            if (tv_sub_title != null) {
                tv_sub_title.setText(adEntity.getDescriptionv2());
            }
            if (adEntity.getShowAdCorner() == 1) {
                ll_ad_tag.setVisibility(View.VISIBLE);
            } else {
                ll_ad_tag.setVisibility(View.GONE);
            }
            // Starts empty so the link text stays unchanged when rich content is missing, has no
            // url_text key, or fails to parse.
            String url_text = "";
            if (imageView != null) {
                // Clears any click handler left by a previous ad, so the image is clickable only
                // when this ad's rich content has a non-empty img_link_url.
                imageView.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(adEntity.getRichContent())) {
                try {
                    // Example: {"url_text":"More","img_link_url":"x"} sets the link text to More
                    // and makes the image open the ad, while {"url_text":"More"} alone leaves the
                    // image unclickable.
                    JsonObject richContent = new Gson().fromJson(adEntity.getRichContent(), JsonObject.class);
                    if (richContent.get("url_text") != null) {
                        url_text = richContent.get("url_text").getAsString();
                    }

                    if (richContent.get("img_link_url") != null && !TextUtils.isEmpty(richContent.get("img_link_url").getAsString())) {
                        if (imageView != null) {
                            imageView.setOnClickListener(v -> {
                                openAdFromImage(adEntity, v);
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (tv_title_link != null && !TextUtils.isEmpty(url_text)) {
                tv_title_link.setText(url_text);
            }

            if (tv_title_link != null) {
                // The link opens the ad target even when no url_text was found.
                tv_title_link.setOnClickListener(v -> {
                    openAdFromLink(adEntity, v);
                });
                if(!fromTs) {
                    AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), tv_title_link, adEntity);
                }
            }
        }
    }

    public void setFromTs(boolean fromTs){
        this.fromTs=fromTs;
    }
    public void setRefreshCAllBack(RefreshCallBack refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }
    /**
     * The view argument is not read; like openAdFromImage, this opens the ad from whichever
     * activity is current.
     */
    public static void openAdFromLink(AdEntityVO adEntity, View link) {
        AdTrackUtil.openAdTarget(DiDaApplicationLike.getCurrentActivity(), adEntity);
    }

    public static void openAdFromImage(AdEntityVO mAdEntity, View view) {
        AdTrackUtil.openAdTarget(DiDaApplicationLike.getCurrentActivity(), mAdEntity);
    }
}
