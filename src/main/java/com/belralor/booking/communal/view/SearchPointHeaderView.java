/*
 * Header view for a search screen that inflates a tips layout into itself, binds its child views
 * and fills an ad block from an AdEntityVO. setAdData decides for each ad piece whether it is
 * shown, based on which strings are empty, and makes the whole header report ad clicks. Two
 * setters let the host toggle the ad block and the same-address tip by passing View visibility
 * constants.
 */
package com.belralor.booking.communal.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;

public class SearchPointHeaderView extends LinearLayout {

    /**
     * Kept so the click handler can check whether it is an Activity before reporting an ad click.
     */
    private Context context;

    @BindView(R.id.root_view)
    LinearLayout rootView;

    //相同地点提示
    @BindView(R.id.same_address_layout)
    LinearLayout sameAddressLayout;

    //广告位
    @BindView(R.id.ad_layout)
    ConstraintLayout adLayout;
    @BindView(R.id.ad_bg)
    ImageView adBg;
    @BindView(R.id.ad_icon)
    ImageView adIcon;
    @BindView(R.id.ad_main_title)
    TextView adMainTitle;
    @BindView(R.id.ad_sub_title)
    TextView adSubTitle;
    @BindView(R.id.ad_look)
    TextView adLook;
    @BindView(R.id.bottom_line)
    View bottomLine;

    private View tipsView;

    public SearchPointHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SearchPointHeaderView(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchPointHeaderView(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All constructors go through here. The layout must be inflated before ButterKnife.bind,
     * because binding looks up the ids among this view's children and fails if any is missing.
     * Since inflate is given a non-null root, it attaches the layout and returns that root, so
     * tipsView is this header itself.
     */
    public final void init(Context context) {
        this.context = context;
        tipsView = LayoutInflater.from(context).inflate(R.layout.head_search_tips, this);
        ButterKnife.bind(this);
    }

    /**
     * Does nothing when the entity or its information is null, which leaves the previous ad
     * content. A non-empty background image hides the look label and bottom line; an empty one
     * shows them instead. For example, imageUrl "" leaves the label and line visible and the
     * background gone.
     */
    public void setAdData(AdEntityVO adEntity) {
        if (adEntity == null ||adEntity.getInformation()==null){
            return;
        }

        if (adEntity.getImageUrl2().isEmpty()) {
            adIcon.setVisibility(GONE);
        } else {
            adIcon.setVisibility(VISIBLE);
            GlideImageUtil.loadImage(adEntity.getImageUrl2(), adIcon);
        }

        if (adEntity.getImageUrl().isEmpty()) {
            adLook.setVisibility(VISIBLE);
            bottomLine.setVisibility(VISIBLE);
            adBg.setVisibility(GONE);
        } else {
            adLook.setVisibility(GONE);
            bottomLine.setVisibility(GONE);
            adBg.setVisibility(VISIBLE);
            GlideImageUtil.loadImage(adEntity.getImageUrl(), adBg);
        }

        if (adEntity.getDescription().isEmpty()) {
            adMainTitle.setVisibility(GONE);
        } else {
            adMainTitle.setVisibility(VISIBLE);
            adMainTitle.setText(adEntity.getDescription());
        }

        if (adEntity.getDescriptionv2().isEmpty()) {
            adSubTitle.setVisibility(GONE);
        } else {
            adSubTitle.setVisibility(VISIBLE);
            adSubTitle.setText(adEntity.getDescriptionv2());
        }

        // Each call replaces the listener, so a click reports the entity from the most recent
        // call. Reporting is skipped when the context is not an Activity.
        if (tipsView != null) {
            tipsView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    if (context instanceof Activity) {
                        AdTrackUtil.reportAdClick((Activity) context, adEntity);

                    }
                }
            });
        }

    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the ad block
     * only.
     */
    public void setAdShowOrGone(int showOrGone) {
        adLayout.setVisibility(showOrGone);
    }

    /**
     * Applies the given visibility constant to the same-address tip only, independently of the ad
     * block.
     */
    public void setShowSameAddressTips(int visible) {
        sameAddressLayout.setVisibility(visible);
    }

}
