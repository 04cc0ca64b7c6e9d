/*
 * Shows an ad as a small image with an optional title header and "more" link read from the JSON in
 * rich_content. init inflates and binds the layout and wires both the image and the title to the
 * same ad click. setData stores the AdEntity, loads the image, fills the header and sets the ad
 * tag, but returns before any of this when the ad is null or has no image URL. Both click handlers
 * read adEntity at click time.
 */
package com.belralor.booking.communal.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.util.AdClickUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.JsonObject;

import app.util3.ImageLoader2;

/**
 * 公共 带标题的小图 banner 组件
 */
public class PublicSmallImageView extends LinearLayout {

    public Context context;

    public AdEntity adEntity;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.top)
    View top;
    @BindView(R.id.ll_ad_tag)
    LinearLayout ll_ad_tag;
    @BindView(R.id.imageView)
    ImageView imageView;

    public PublicSmallImageView(Context context) {
        super(context);
        init(context);
    }

    public PublicSmallImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicSmallImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_public_small_image_view, this);
        ButterKnife.bind(this);

        // Image and title clicks lead to the same ad handling; neither click is reported to
        // CydeZaHelp.
        imageView.setOnClickListener(v -> onImageClick(context, v));
        title.setOnClickListener(v -> onTitleClick(context, v));
    }

    public void setData(AdEntity adEntity) {
        this.adEntity = adEntity;
        if (adEntity == null) {
            // These early returns also skip the exposure binding at the end and leave every child
            // view as it was.
            return;
        }
        if (StringUtils.isEmpty(adEntity.getImage_url())) {
            return;
        }
        if (imageView != null) {
            ImageLoader2.loadCircleCallback(context, adEntity.getImage_url(), imageView, R.drawable.public_banner_defalt);
        }

        if (adEntity.getRich_content() == null || TextUtils.isEmpty(adEntity.getRich_content())) {
            top.setVisibility(GONE);
        } else {
            // A parse error or a missing key (get returns null) is swallowed. The header and "more"
            // are hidden first, so a failed parse leaves neither showing the previous ad's content.
            top.setVisibility(GONE);
            more.setVisibility(GONE);
            try {
                JsonObject object = GsonUtil.fromJson(adEntity.getRich_content(), JsonObject.class);
                // For example, {"template_title":"Deals"} without see_more_url shows the title;
                // get("see_more_url") then returns null, the exception is caught and more stays
                // hidden. The ad tag is still set, because that code lies outside the try.
                String titleText = object.get("template_title").getAsString();
                if (titleText == null || TextUtils.isEmpty(titleText)) {
                    top.setVisibility(GONE);
                }else {
                    top.setVisibility(VISIBLE);
                    title.setText(titleText);

                    String url = object.get("see_more_url").getAsString();
                    if (url == null || TextUtils.isEmpty(url)) {
                        more.setVisibility(GONE);
                    }else {
                        more.setVisibility(VISIBLE);
                        // Each call replaces the listener with one bound to the new url.
                        more.setOnClickListener(v -> openMoreWebpage(url, v));
                    }
                }

            } catch (Exception e) {
                // 解析数据出错时忽略
            }
        }

        // Set for both the plain and the titled layout; only a value of 1 shows the tag.
        if (adEntity.getShow_ad_corner() == 1) {
            ll_ad_tag.setVisibility(VISIBLE);
        } else {
            ll_ad_tag.setVisibility(GONE);
        }
        // Reached only with a non-null ad that has an image URL.
        AdTrackUtil.bindAdExposure(context, imageView, adEntity);
    }

    private void onImageClick(Context context, View view) {
        if (adEntity != null) {
            // The context captured in init must be an Activity, or this cast throws.
            AdClickUtils.handleAdClick((Activity)context, adEntity);
        }
    }

    private void onTitleClick(Context context, View v) {
        if (adEntity != null) {
            AdClickUtils.handleAdClick((Activity)context, adEntity);
        }
    }

    private void openMoreWebpage(String url, View view) {
        WebviewActivity.openWebview(context, url, "", false, false, false);
    }
}
