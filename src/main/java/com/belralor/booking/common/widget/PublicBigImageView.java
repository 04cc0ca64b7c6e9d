/*
 * Shows an image ad for one AdEntityVO, with an optional title bar, a "more" link, an ad-corner
 * tag and a close button. setData fills these from the entity and from the JSON in its rich
 * content, then binds exposure tracking and the click-through via AdTrackUtil. A close click
 * passes the bound entity to the refresh callback. An entity without an image URL is ignored and
 * the previous content stays.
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
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntityVO;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.JsonObject;

import app.util3.ImageLoader2;

import home.MainShareHelper;

import app.passenger.RefreshCallBack;

public class PublicBigImageView extends LinearLayout {

    public Context context;
    public RefreshCallBack callBack;
    public AdEntityVO adEntity;
    public boolean loaded;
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
    @BindView(R.id.iv_close_ad)
    ImageView mIvCloseAd;

    public PublicBigImageView(Context context) {
        super(context);
        initView(context);
    }

    public PublicBigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublicBigImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the context for image loading and opening the web view; views are bound before the
     * close listener is attached, since that listener goes on mIvCloseAd.
     */
    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_public_big_image_view, this);
        ButterKnife.bind(this);
        setCloseClickListener();
    }

    public final void setCloseClickListener() {
        // Reads adEntity at click time, so it passes whatever entity the last successful setData
        // stored; without a callback the click is only tracked.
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
            // An empty image URL leaves adEntity and every view as the previous bind left them.
            if (!TextUtils.isEmpty(entity.getImageUrl())) {
                adEntity = entity;
                // The close button shows only for operation type 2 with multi-style 9 while the
                // current activity is the home activity.
                if (entity.getInformation().getAdOperationType() == 2 && entity.getMultiStyleType() == 9
                        && MainShareHelper.isHomeActivity(DiDaApplicationLike.getCurrentActivity())) {
                    mIvCloseAd.setVisibility(VISIBLE);
                } else {
                    mIvCloseAd.setVisibility(GONE);
                }

                if (imageView != null) {
                    ImageLoader2.loadCircleCallback(context, entity.getImageUrl(), imageView, R.drawable.add_contacts_id);
                }
                if (!TextUtils.isEmpty(entity.getRichContent())) {
                    try {
                        // An exception from parsing or reading a non-string field ends this block
                        // silently, leaving the title bar and tags as the previous bind set them;
                        // image tracking below still runs.
                        JsonObject jsonObject = GsonUtil.fromJson(entity.getRichContent(), JsonObject.class);
                        // A missing "template_title" counts as empty and hides the title bar.
                        String adTitle = jsonObject.has("template_title") ? jsonObject.get("template_title").getAsString() : null;
                        // With a title, the tag moves into the title bar and the standalone tag is
                        // hidden; without one, the reverse happens, so at most one of the two tags
                        // is visible.
                        if (adTitle != null && !TextUtils.isEmpty(adTitle)) {
                            top.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            setBottomMargin(0);
                            title.setText(adTitle);
                            if (entity.getShowAdCorner() == 1) {
                                ll_show_title_ad_tag.setVisibility(View.VISIBLE);
                            } else {
                                ll_show_title_ad_tag.setVisibility(View.GONE);
                            }
                            ll_ad_tag.setVisibility(View.GONE);

                            // A missing "see_more_url" hides "more".
                            String seeMoreUrl = jsonObject.has("see_more_url") ? jsonObject.get("see_more_url").getAsString() : null;
                            if (seeMoreUrl != null && !TextUtils.isEmpty(seeMoreUrl)) {
                                more.setVisibility(VISIBLE);
                                // The URL is captured per bind, and each bind with a URL replaces
                                // the listener.
                                more.setOnClickListener(v -> openSeeMore(seeMoreUrl, v));
                            } else {
                                more.setVisibility(GONE);
                            }
                        } else {
                            top.setVisibility(View.GONE);
                            setBottomMargin(0);
                            if (entity.getShowAdCorner() == 1) {
                                ll_ad_tag.setVisibility(View.VISIBLE);
                            } else {
                                ll_ad_tag.setVisibility(View.GONE);
                            }
                            ll_show_title_ad_tag.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    top.setVisibility(View.GONE);
                    setBottomMargin(0);
                    if (entity.getShowAdCorner() == 1) {
                        ll_ad_tag.setVisibility(View.VISIBLE);
                    } else {
                        ll_ad_tag.setVisibility(View.GONE);
                    }
                    ll_show_title_ad_tag.setVisibility(View.GONE);
                }

                if (imageView != null) {
                    // Runs whether or not the rich content parsed, so exposure and click tracking
                    // always follow the image.
                    AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(),imageView, adEntity);
                    imageView.setOnClickListener(v -> openAdDetail(entity, v));
                }
            }
        }
    }

    /**
     * Opens the URL in WebviewActivity with an empty title and all three flags false.
     */
    private void openSeeMore(String url, View v) {
        WebviewActivity.openWebview(context, url, "", false,false,false);
    }

    /**
     * Uses the application's current activity rather than this view's context to handle the click.
     */
    public static void openAdDetail(AdEntityVO entity, View v) {
        AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), entity);
    }

    public void setRefreshCAllBack(RefreshCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Replaces the divider's layout params with new ones holding only full width, 0.5 dp height
     * and this bottom margin; every caller passes 0, giving a 0 px margin.
     */
    private void setBottomMargin(int margin) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dpToPx(context, 0.5f)
        );
        lp.bottomMargin = ScreenUtil.dpToPxInt(context, margin);
        line.setLayoutParams(lp);
    }
}
