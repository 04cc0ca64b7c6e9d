/*
 * Shows one ad as an image with an optional header parsed from the ad's rich JSON, an ad corner
 * and a close icon. setData stores the ad and decides which parts are visible. The close icon
 * shows only for operation type 2 on the home activity. The header shows only when the JSON has a
 * non-empty template_title, and the see-more link only when that header shows and see_more_url is
 * non-empty. Taps on the image or title open the ad, the see-more link opens its url in a web
 * view, and the close icon hands the stored ad to the callback.
 */
package com.belralor.booking.common.widget;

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
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.JsonObject;

import home.MainShareHelper;

import app.passenger.RefreshCallBack;

import app.util3.ImageLoader2;

public class PublicSmallImageView extends LinearLayout {

    public Context context;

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

    @BindView(R.id.iv_close_ad)
    ImageView mIvCloseAd;

    public AdEntityVO adEntity;

    public RefreshCallBack callBack;

    public boolean enabled;

    public PublicSmallImageView(Context context) {
        super(context);
        init(context);
    }

    public PublicSmallImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicSmallImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_public_small_image_view, this);
        ButterKnife.bind(this);

        // Wired once here; the callback and the ad are read at tap time, so both can be set after
        // init.
        mIvCloseAd.setOnClickListener(
                new OnClickListener() {
                    @Override public void onClick(View v) {
                        CydeZaHelp.trackClick(v);
                        if (callBack != null) {
                            callBack.refresh(adEntity);
                        }
                    }
                }
        );
    }





    private void openSeeMore(String uri, View view) {

        WebviewActivity.openWebview(context, uri, "", false, false, false);
    }


    public void setData(AdEntityVO objEntity) {

        // An ad without an image url is ignored entirely, and earlier content and the stored ad
        // stay in place.
        if (objEntity == null || TextUtils.isEmpty(objEntity.getImageUrl())) {
            return;
        }

        adEntity = objEntity;

        // Expects a non-null information object, and the close icon shows only when both
        // conditions hold.
        if (objEntity.getInformation().getAdOperationType() == 2 && MainShareHelper.isHomeActivity(DiDaApplicationLike.getCurrentActivity())) {


            mIvCloseAd.setVisibility(VISIBLE);
        } else {
            mIvCloseAd.setVisibility(GONE);

        }
        if (imageView != null ) {
            ImageLoader2.loadCircleCallback(context, objEntity.getImageUrl(), imageView, R.drawable.public_banner_defalt);
        }

        // Empty or missing rich content hides the header without parsing.
        if (objEntity.getRichContent()==null || TextUtils.isEmpty(objEntity.getRichContent())) {
            top.setVisibility(GONE);
        } else {
            try {
                // A missing key is treated as empty. If the content cannot be parsed, the header
                // is hidden.
                JsonObject json = GsonUtil.fromJson(objEntity.getRichContent(), JsonObject.class);
                String title_str = json.has("template_title") ? json.get("template_title").getAsString() : null;

                if (title_str == null || TextUtils.isEmpty(title_str)) {
                    top.setVisibility(GONE);
                } else {

                    top.setVisibility(VISIBLE);

                    title.setText(title_str);
                    // Read only when a title exists, so a see-more url without a title is never
                    // shown.
                    String see_more_url = json.has("see_more_url") ? json.get("see_more_url").getAsString() : null;
                    if (TextUtils.isEmpty(see_more_url)) {
                        more.setVisibility(GONE);
                    } else {

                        more.setVisibility(VISIBLE);
                        more.setOnClickListener(
                                (v) -> {

                                    // The url is captured on each call, so every setData that
                                    // shows the link replaces its target.
                                    openSeeMore(see_more_url, v);
                                });
                    }
                }
            } catch (Exception e) {
                top.setVisibility(GONE);
            }
        }

        // Only the value 1 shows the ad corner.
        if (objEntity.getShowAdCorner() == 1) { //1展示

            ll_ad_tag.setVisibility(VISIBLE);

        } else {
            ll_ad_tag.setVisibility(GONE);

        }

        //  广告曝光埋点
        if (imageView != null) {
            // Exposure is bound to the image rather than to the whole view, and the title listener
            // is set only when the image exists.
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(),imageView,objEntity);
            imageView.setOnClickListener(v->{
                openAdDetail(objEntity,v);
            });

            title.setOnClickListener(v->{
                openAdTitle(objEntity,v);
            });
        }


    }

    /**
     * Image and title taps open the ad the same way, using the current activity rather than this
     * view's context.
     */
    public static void openAdDetail(AdEntityVO adEntity, View view) {
        AdTrackUtil.openAd(DiDaApplicationLike.getCurrentActivity(), adEntity);
    }

    public static void openAdTitle(AdEntityVO adEntity, View view) {
        AdTrackUtil.openAd(DiDaApplicationLike.getCurrentActivity(), adEntity);
    }

    public void setRefreshCAllBack(RefreshCallBack callBack) {
        this.callBack = callBack;
    }
}
