/*
 * Custom ad card that inflates its own layout, binds its child views and shows an AdEntity: image,
 * title, subtitle, an optional ad tag and link text taken from the entity's rich_content JSON.
 * Clicking the link text goes through AdClickUtils with the stored ad. A click listener is put on
 * the image only when rich_content carries a non-empty img_link_url, and that click goes through
 * AdTrackUtil. setData may be called again on the same view, so it resets the image listener each
 * time and rebinds exposure tracking on every call, even for a null entity.
 */
package com.belralor.booking.communal.view;

import android.app.Activity;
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

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.util.AdClickUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.util3.ImageLoader2;

public class PublicTextLinkView  extends RelativeLayout {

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

    public Context context;

    public AdEntity adEntity;

    public PublicTextLinkView(Context context) {
        super(context);
        initView(context);
    }

    public PublicTextLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublicTextLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }


    /**
     * All three constructors end here. Inflation must come before ButterKnife.bind, or the id
     * lookups would find no children. The listener reads adEntity only when tapped, so taps before
     * setData do nothing.
     */
    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_public_text_link_view, this);
        ButterKnife.bind(this);
        tv_title_link.setOnClickListener(view -> {
            onTitleLinkClick(context, view);
        });
    }
    private void onTitleLinkClick(Context context, View view) {
        if (adEntity != null) {
            // Assumes the view was created with an Activity context; any other Context fails this
            // cast at click time.
            AdClickUtils.handleAdClick((Activity) context, adEntity);
        }

    }

    public void setData(AdEntity entity) {
        adEntity = entity;
        if (entity != null) {
            if (imageView != null && !StringUtils.isEmpty(entity.getImage_url())) {
                ImageLoader2.loadCircleCallback(context, entity.getImage_url(), imageView, R.drawable.public_banner_defalt);
            }

            if (tv_title != null) {
                tv_title.setText(entity.getDescription());
            }

            if (tv_sub_title != null) {
                tv_sub_title.setText(entity.getDescriptionv2());
            }

            // Only the value 1 shows the tag; 0 or any other value hides it without reserving
            // space.
            if (entity.getShow_ad_corner() == 1) {
                ll_ad_tag.setVisibility(View.VISIBLE);
            } else {
                ll_ad_tag.setVisibility(View.GONE);
            }
            // Stays empty unless the JSON yields text, and an empty value leaves the link view's
            // current text unchanged.
            String urlText = "";
            if (imageView != null) {
                // Cleared first so a reused view does not keep the image click of an earlier
                // entity whose JSON had an image link.
                imageView.setOnClickListener(null);
            }
            // rich_content is a JSON object carrying the link text and an optional image link
            if (!TextUtils.isEmpty(entity.getRich_content())) {
                try {
                    JsonObject jsonObject = new Gson().fromJson(entity.getRich_content(), JsonObject.class);
                    // For {"url_text":"More"} urlText becomes "More" and the image stays
                    // unclickable, since img_link_url is absent.
                    urlText = jsonObject.get("url_text") == null ? "" : jsonObject.get("url_text").getAsString();
                    if (jsonObject.get("img_link_url") != null && !TextUtils.isEmpty(jsonObject.get("img_link_url").getAsString())) {
                        if (imageView != null) {
                            imageView.setOnClickListener((view) -> {
                                this.onImageClick(entity, view);
                            });
                        }
                    }
                } catch (Exception e) {
                }
            }

            if (tv_title_link != null && !TextUtils.isEmpty(urlText)) {
                tv_title_link.setText(urlText);
            }
        }

        // Runs even when entity is null, using the current activity rather than this view's
        // context.
        AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(), tv_title_link, entity);
    }

    private void onImageClick(AdEntity adEntity, View view) {
        // The view argument is unused; the bound imageView is always the one reported.
        AdTrackUtil.handleAdViewClick(DiDaApplicationLike.getCurrentActivity(), imageView, adEntity);
    }
}
