/*
 * Shows an ad as a large image, optionally under a header row with a title and a "more" link that
 * opens a web page. init inflates the layout, binds the child views through ButterKnife and wires
 * the image click. setData stores the AdEntity, loads its image, reads the title and link from the
 * JSON in rich_content, and picks which of two ad tags to show. The click listener reads the
 * adEntity field when clicked, so it acts on the ad from the latest setData call.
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

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.util.AdClickUtils;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.JsonObject;

import app.util3.ImageLoader2;

/**
 * 公共 带标题的大图 banner 组件
 */
public class PublicBigImageView extends LinearLayout {

    /**
     * Kept from init because the click listener, the image load and the exposure binding all use
     * it later.
     */
    public Context context;

    /**
     * Latest ad passed to setData, possibly null; the image click reads it at click time and does
     * nothing while it is null.
     */
    public AdEntity adEntity;

    /**
     * Bound fields are package-private so the binding class in this package can assign them; they
     * stay null until ButterKnife.bind in init and are nulled again by that binding's unbind.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_ad_tag)
    LinearLayout ll_ad_tag;
    @BindView(R.id.ll_show_title_ad_tag)
    LinearLayout ll_show_title_ad_tag;
    @BindView(R.id.imageView)
    ImageView imageView;

    /**
     * Each constructor ends in init, so the layout is inflated and bound whether the view is built
     * in code or from XML.
     */
    public PublicBigImageView(Context context) {
        super(context);
        init(context);
    }

    public PublicBigImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicBigImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_public_big_image_view, this);
        // Binding must follow inflate, because the lookups search the children just added and
        // throw on a missing id.
        ButterKnife.bind(this);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the null check, so it is tracked even when no ad is
                // set.
                CydeZaHelp.trackViewOnClick(v);
                if (adEntity != null) {
                    // The context stored in init must be an Activity, or this cast throws.
                    AdClickUtils.handleAdClick((Activity) context, adEntity);
                }
            }
        });
    }

    public void setData(AdEntity adEntity) {
        this.adEntity = adEntity;
        // With no ad or an empty image URL, every child view keeps its previous state; only the
        // exposure binding below still runs.
        if (adEntity != null && !StringUtils.isEmpty(adEntity.getImage_url())) {
            if (imageView != null) {
                ImageLoader2.loadCircleCallback(context, adEntity.getImage_url(), imageView, R.drawable.public_banner_defalt);
            }

            // Plain layout: the header is hidden, and any ad tag shown is ll_ad_tag, never
            // ll_show_title_ad_tag.
            if (adEntity.getRich_content() == null || TextUtils.isEmpty(adEntity.getRich_content())) {
                top.setVisibility(GONE);
                setBottomMargin(0);
                // Only a show_ad_corner of 1 shows the tag; 0 or any other value hides it.
                if (adEntity.getShow_ad_corner() == 1) {
                    ll_ad_tag.setVisibility(VISIBLE);
                } else {
                    ll_ad_tag.setVisibility(GONE);
                }
                ll_show_title_ad_tag.setVisibility(GONE);
            } else {
                // A parse error or a missing key throws (get returns null for an absent key) and
                // is swallowed. The header and "more" are hidden first, so a failed parse leaves
                // neither showing the previous ad's content.
                top.setVisibility(GONE);
                more.setVisibility(GONE);
                try {
                    JsonObject object = GsonUtil.fromJson(adEntity.getRich_content(), JsonObject.class);
                    // For example, with rich_content of {}, get returns null and the
                    // NullPointerException is caught, so both ad tags keep whatever visibility the
                    // previous setData left.
                    String titleText = object.get("template_title").getAsString();
                    if (titleText == null || TextUtils.isEmpty(titleText)) {
                        top.setVisibility(GONE);
                        setBottomMargin(0);
                        if (adEntity.getShow_ad_corner() == 1) {
                            ll_ad_tag.setVisibility(VISIBLE);
                        } else {
                            ll_ad_tag.setVisibility(GONE);
                        }
                        ll_show_title_ad_tag.setVisibility(GONE);
                    } else {
                        // Titled layout: the header and its line show, and the tag moves to
                        // ll_show_title_ad_tag while ll_ad_tag hides, so at most one tag is
                        // visible.
                        top.setVisibility(VISIBLE);
                        line.setVisibility(VISIBLE);
                        setBottomMargin(0);
                        title.setText(titleText);
                        if (adEntity.getShow_ad_corner() == 1) {
                            ll_show_title_ad_tag.setVisibility(VISIBLE);
                        } else {
                            ll_show_title_ad_tag.setVisibility(GONE);
                        }
                        ll_ad_tag.setVisibility(GONE);

                        // Read only once a title is shown. If see_more_url is absent, the title is
                        // already visible when the exception stops processing, and "more" stays
                        // hidden.
                        String url = object.get("see_more_url").getAsString();
                        if (url == null || TextUtils.isEmpty(url)) {
                            more.setVisibility(GONE);
                        } else {
                            more.setVisibility(VISIBLE);
                            // The lambda captures this call's url, so each setData replaces the
                            // listener with one bound to the new link.
                            more.setOnClickListener(v -> openWebpage(url, v));
                        }
                    }
                } catch (Exception e) {
                    // 解析数据出错时忽略
                }
            }
        }

        // Runs on every call, with the ad possibly null, and ties exposure tracking to the image
        // view.
        AdTrackUtil.bindAdExposure(context, imageView, adEntity);
    }

    /**
     * Replaces the line's layout params with new full-width, 0.5dp-high ones, which drops any
     * rules the XML set on it. bottomMargin is in dp; every caller here passes 0, which gives a
     * 0px margin.
     */
    private void setBottomMargin(int bottomMargin) {
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, 0.5f));
        lineParams.bottomMargin = ScreenUtil.dpToPxInt(context, bottomMargin);
        line.setLayoutParams(lineParams);
    }

    private void openWebpage(String url, View view) {
        WebviewActivity.openWebview(context, url, "", false, false, false);
    }
}
