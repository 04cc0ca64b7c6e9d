/*
 * Shows a single ad as an image, a title, a subtitle, an optional ad-corner tag and a link line,
 * with the link text and an image-click flag taken from the ad's rich-content JSON. init inflates,
 * binds and wires the link-line tap once; the tap reads the adEntity field, so it acts on whatever
 * setData stored last. Each setData call resets the image listener, refills the views and binds
 * exposure tracking to the link view.
 */
package com.belralor.booking.passenger.widget.ad;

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

public class PublicTextLinkView extends RelativeLayout {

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

    public PublicTextLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicTextLinkView(Context context) {
        super(context);
        init(context);
    }

    public PublicTextLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.layout_passenger_public_text_link_view, this);
        ButterKnife.bind(this);
        // Set once here, but it reads adEntity at tap time, so it does nothing before the first
        // setData with a non-null entity.
        tv_title_link.setOnClickListener(v -> onTitleLinkClicked(context, v));
    }

    public void setData(AdEntity adEntity) {
        this.adEntity = adEntity;
        // Cleared first so that a previous ad's image listener does not survive when the new
        // content has no img_link_url.
        if (imageView != null) imageView.setOnClickListener(null);
        if (adEntity != null) {
            // When the URL is empty, imageView is not touched at all.
            if (imageView != null && !StringUtils.isEmpty(adEntity.getImage_url())) {
                ImageLoader2.loadCircleCallback(context, adEntity.getImage_url(), imageView, R.drawable.public_banner_defalt);
            }
            if (tv_title != null) tv_title.setText(adEntity.getDescription());
            if (tv_sub_title != null) tv_sub_title.setText(adEntity.getDescriptionv2());
            // Only the value 1 shows the tag; any other value hides it.
            if (adEntity.getShow_ad_corner() == 1) {
                ll_ad_tag.setVisibility(VISIBLE);
            } else {
                ll_ad_tag.setVisibility(GONE);
            }
            String text = "";
            if(!TextUtils.isEmpty(adEntity.getRich_content())){
                try {
                    // A non-object value, a JSON null under a key, or a literal null document ends
                    // in an exception that the empty catch swallows. The link text and image
                    // listener then stay unset.
                    JsonObject richContent=new Gson().fromJson(adEntity.getRich_content(),JsonObject.class);
                    if(richContent.get("url_text")!=null){
                        text=richContent.get("url_text").getAsString();
                    }
                    // img_link_url must be present and non-empty, yet only the entity, not that
                    // URL, is passed on when the image is tapped.
                    if(richContent.get("img_link_url")!=null&&!TextUtils.isEmpty(richContent.get("img_link_url").getAsString())){
                        if(imageView!=null){
                            imageView.setOnClickListener(v -> onImageClicked(adEntity,v));
                        }
                    }
                }catch (Exception e){
                }
            }
            // When text is empty, tv_title_link keeps whatever it showed before.
            if(tv_title_link!=null&&!TextUtils.isEmpty(text)){
                tv_title_link.setText(text);
            }
        }
        // This runs even when adEntity is null, and it uses the current activity rather than this
        // view's context.
        AdTrackUtil.bindAdExposure(DiDaApplicationLike.getCurrentActivity(), tv_title_link, adEntity);

    }

    private void onTitleLinkClicked(Context context, View view) {
        if (adEntity != null) {
            // The view's context must be an Activity, or this cast throws.
            AdClickUtils.handleAdClick((Activity) context, adEntity);
        }
    }

    private void onImageClicked(AdEntity entity,View view) {
        // Uses the imageView field and the entity captured when setData ran, not the view
        // argument.
        AdTrackUtil.handleAdViewClick(DiDaApplicationLike.getCurrentActivity(),imageView,entity);
    }

}
