/*
 * Shows coupon ads on the driver home page, either as one large card or as a horizontal list, and
 * hides itself when there are none. bindAds, called directly or through bindViewModel, chooses the
 * mode from the list size. One ad fills the inline card views; more go to CouponAdapter, whose
 * holders repeat the same filling steps for each item. Both paths take title texts from the ad's
 * information and optional price and button text from a JSON string in its personal data, and send
 * taps to AdTrackUtil.openAdUrl. The "more" area opens the welfare-center web page with the role
 * given to bindAds.
 */
package com.belralor.booking.newdriverhome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class HomeCouponView extends LinearLayout {
    /**
     * One adapter instance is created with the view and attached to recyclerView in the
     * constructor. bindAds only swaps its items, so the list never gets a new adapter.
     */
    public final CouponAdapter adapter = new CouponAdapter();

    /**
     * Builds the address by appending "?role=" and the role to the H5 address for
     * "web-welfarecenter/", so role 2 ends in "?role=2". The clicked view is not used, and the
     * page is opened from the application context.
     */
    public static void openWelfareCenter(int role, View v) {
        WebviewActivity.openWebview(
                DiDaApplicationLike.context,
                AppConfig.getH5Url("web-welfarecenter/") + "?role=" + role,
                "",
                false,
                false,
                false
        );
    }

    /**
     * Shown only when more than one ad is bound.
     */
    public StartSnapRecyclerView recyclerView;

    public ViewGroup moreContainer;

    public ViewGroup userRootContainer;

    /**
     * This container and the card views below it, down to bottomContainer, are filled only when
     * exactly one ad is bound.
     */
    public ViewGroup singleAdContainer;

    public ViewGroup rootContainer;
    public CustomRoundImageView adImage;
    public TextView titleView;
    public TextView subTitleView;
    public TextView moneyView;
    public TextView unitView;
    public TextView originalMoneyView;
    public TextView buyView;
    public ViewGroup bottomContainer;

    /**
     * Returns without action when the ad has no information or an empty ad URL, so tapping such a
     * card does nothing. The image view's context is cast to Activity, so this view must be hosted
     * in an Activity.
     */
    private void onAdClicked(AdEntityVO adEntityVO, View v) {
        if (adEntityVO.getInformation() == null || TextUtils.isEmpty(adEntityVO.getInformation().getAdUrl())) {
            return;
        }
        AdTrackUtil.openAdUrl((Activity) adImage.getContext(), adEntityVO);
    }

    public HomeCouponView(Context context) {
        this(context, null);
    }

    public HomeCouponView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Width fills the parent and height wraps the content. A parent that adds this view with
        // its own params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view itself, so the lookups below search those children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_coupon_layout, this, true);
        recyclerView = rootView.findViewById(R.id.rv_coupon);
        moreContainer = rootView.findViewById(R.id.ll_more);
        userRootContainer = rootView.findViewById(R.id.cl_user_root);
        singleAdContainer = rootView.findViewById(R.id.ll_single_coupon_ad);
        rootContainer = rootView.findViewById(R.id.ll_root);
        adImage = rootView.findViewById(R.id.iv_ad);
        titleView = rootView.findViewById(R.id.tv_title);
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        moneyView = rootView.findViewById(R.id.tv_money);
        unitView = rootView.findViewById(R.id.tv_unit);
        originalMoneyView = rootView.findViewById(R.id.tv_original_money);
        buyView = rootView.findViewById(R.id.tv_buy);
        bottomContainer = rootView.findViewById(R.id.ll_bottom);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null view model leaves the view unchanged. Otherwise it reads the current value of
     * driverCouponAds once, without observing later changes, and binds it with the fixed role 2.
     */
    public void bindViewModel(@Nullable DriverHomePageViewModel viewModel) {
        if (viewModel == null) {
            return;
        }
        bindAds(viewModel.driverCouponAds.getValue(), 2);
    }

    public void bindAds(@Nullable List<AdEntityVO> ads, int role) {
        // Set on every call so the welfare link carries the latest role, even when the list is
        // empty and the view is then hidden.
        moreContainer.setOnClickListener((v) -> openWelfareCenter(role, v));
        if (ads != null && !ads.isEmpty()) {
            // Exactly one ad uses the inline card. For example, 3 ads go to the list, and a null
            // or empty list hides everything.
            if (ads.size() == 1) {
                setVisibility(VISIBLE);
                AdEntityVO ad = ads.get(0);
                userRootContainer.setVisibility(View.VISIBLE);
                singleAdContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // An image is loaded only when the ad's information has a non-empty image URL;
                // otherwise adImage is left as it was.
                if (!(ad.getInformation() == null || TextUtils.isEmpty(ad.getInformation().getImageUrl()))) {
                    GlideImageUtil.loadImageWithContext(DiDaApplicationLike.context, ad.getImageUrl(), adImage, null);
                }
                rootContainer.setOnClickListener((v) -> onAdClicked(ad, v));
                // Each text is set only when its source is non-empty, so an empty description
                // leaves whatever the view already showed.
                if (!(ad.getInformation() == null || TextUtils.isEmpty(ad.getInformation().getDescription()))) {
                    titleView.setText(ad.getInformation().getDescription());
                }
                if (!(ad.getInformation() == null || TextUtils.isEmpty(ad.getInformation().getDescriptionv2()))) {
                    subTitleView.setText(ad.getInformation().getDescriptionv2());
                }
                // Rich content is parsed as a JSON object. For example,
                // {"selling_price":"9.9","original_price":"19.9","button_text":"Buy"} shows 9.9, a
                // struck-through "19.9元" and "Buy". Without rich content the price row is hidden.
                if (!(ad.getPersonal() == null || TextUtils.isEmpty(ad.getPersonal().getRichContent()))) {
                    bottomContainer.setVisibility(View.VISIBLE);
                    // Malformed JSON makes Gson throw here.
                    JsonObject extParams = new Gson().fromJson(ad.getPersonal().getRichContent(), JsonObject.class);
                    // A key that is missing or holds JSON null is skipped, and the matching view
                    // keeps its text.
                    if (extParams.get("selling_price") != null && !extParams.get("selling_price").isJsonNull()) {
                        String price = extParams.get("selling_price").getAsString();
                        if (!TextUtils.isEmpty(price)) {
                            moneyView.setText(price);
                        }
                    }
                    if (extParams.get("original_price") != null && !extParams.get("original_price").isJsonNull()) {
                        String originalPrice = extParams.get("original_price").getAsString();
                        if (!TextUtils.isEmpty(originalPrice)) {
                            originalMoneyView.setText(originalPrice + "元");
                            // setFlags replaces the whole flag set, so the next line turns
                            // anti-aliasing back on after the strike-through is added.
                            originalMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            originalMoneyView.getPaint().setAntiAlias(true);//抗锯齿
                        }
                    }
                    if (extParams.get("button_text") != null && !extParams.get("button_text").isJsonNull()) {
                        String buttonText = extParams.get("button_text").getAsString();
                        if (!TextUtils.isEmpty(buttonText)) {
                            buyView.setText(buttonText);
                        }
                    }
                } else {
                    bottomContainer.setVisibility(View.GONE);
                }
                // Called after the card content is set, with singleAdContainer as the view tied to
                // this ad.
                AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.context, singleAdContainer, ad);
            } else {
                setVisibility(VISIBLE);
                userRootContainer.setVisibility(View.VISIBLE);
                singleAdContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // replaceItems copies the list into the adapter's own list. The scroll reset then
                // shows the new first item instead of the old scroll offset.
                adapter.replaceItems(ads);
                recyclerView.scrollToPosition(0);
            }
        } else {
            // Hides this view as well as its sections, so the page gives no space to coupons when
            // there are none.
            setVisibility(GONE);
            userRootContainer.setVisibility(View.GONE);
            singleAdContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public static class CouponAdapter extends RecyclerView.Adapter<CouponAdViewHolder> {
        /**
         * Uses the same URL check as the single-card click. The Activity cast uses the context of
         * the holder's image view, which comes from the inflating parent.
         */
        public static void onAdItemClicked(AdEntityVO adEntityVO, CouponAdViewHolder holder, View v) {
            if (adEntityVO.getInformation() == null || TextUtils.isEmpty(adEntityVO.getInformation().getAdUrl())) {
                return;
            }
            AdTrackUtil.openAdUrl((Activity) CouponAdViewHolder.getAdImage(holder).getContext(), adEntityVO);
        }

        /**
         * Owned by the adapter; within the adapter, only replaceItems changes it.
         */
        public final List<AdEntityVO> items = new ArrayList<>();

        /**
         * The list is cleared first, so a null source leaves it empty. The full notify then
         * redraws every row.
         */
        public void replaceItems(List<AdEntityVO> source) {
            items.clear();
            if (source != null) {
                items.addAll(source);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CouponAdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CouponAdViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_coupon_ad_image_layout, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull CouponAdViewHolder holder, int position) {
            // A null entry returns before any view is touched, so a recycled holder keeps the
            // content of the ad it last showed.
            AdEntityVO adEntityVO = items.get(position);
            if (adEntityVO == null) {
                return;
            }
            // As in the single card, each view is written only when its source is non-empty, so a
            // recycled holder keeps earlier values for empty fields.
            if (!(adEntityVO.getInformation() == null || TextUtils.isEmpty(adEntityVO.getInformation().getImageUrl()))) {
                GlideImageUtil.loadImageWithContext(DiDaApplicationLike.context, adEntityVO.getImageUrl(), CouponAdViewHolder.getAdImage(holder), null);
            }
            CouponAdViewHolder.getRootContainer(holder).setOnClickListener((v) -> onAdItemClicked(adEntityVO, holder, v));
            if (!(adEntityVO.getInformation() == null || TextUtils.isEmpty(adEntityVO.getInformation().getDescription()))) {
                CouponAdViewHolder.getTitleView(holder).setText(adEntityVO.getInformation().getDescription());
            }
            if (!(adEntityVO.getInformation() == null || TextUtils.isEmpty(adEntityVO.getInformation().getDescriptionv2()))) {
                CouponAdViewHolder.getSubTitleView(holder).setText(adEntityVO.getInformation().getDescriptionv2());
            }
            if (!(adEntityVO.getPersonal() == null || TextUtils.isEmpty(adEntityVO.getPersonal().getRichContent()))) {
                CouponAdViewHolder.getBottomContainer(holder).setVisibility(View.VISIBLE);
                JsonObject extParams = new Gson().fromJson(adEntityVO.getPersonal().getRichContent(), JsonObject.class);
                // A key that is present is read with getAsString, so its value must be a JSON
                // primitive.
                if (extParams.get("selling_price") != null) {
                    String price = extParams.get("selling_price").getAsString();
                    if (!TextUtils.isEmpty(price)) {
                        CouponAdViewHolder.getMoneyView(holder).setText(price);
                    }
                }
                if (extParams.get("original_price") != null) {
                    String originalPrice = extParams.get("original_price").getAsString();
                    if (!TextUtils.isEmpty(originalPrice)) {
                        CouponAdViewHolder.getOriginalMoneyView(holder).setText(originalPrice + "元");
                        // As in the single card, anti-aliasing is restored after setFlags replaces
                        // the paint's flags.
                        CouponAdViewHolder.getOriginalMoneyView(holder).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        CouponAdViewHolder.getOriginalMoneyView(holder).getPaint().setAntiAlias(true);//抗锯齿
                    }
                }
                if (extParams.get("button_text") != null) {
                    String buttonText = extParams.get("button_text").getAsString();
                    if (!TextUtils.isEmpty(buttonText)) {
                        CouponAdViewHolder.getBuyView(holder).setText(buttonText);
                    }
                }
            } else {
                CouponAdViewHolder.getBottomContainer(holder).setVisibility(View.GONE);
            }
            // Called after the row content is set, with the row's root container as the view tied
            // to this ad.
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.context, CouponAdViewHolder.getRootContainer(holder), adEntityVO);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Holds the views of one list card. The adapter reads them through the static getters.
     */
    public static class CouponAdViewHolder extends RecyclerView.ViewHolder {
        public static CustomRoundImageView getAdImage(CouponAdViewHolder holder) {
            return holder.adImage;
        }

        public static ViewGroup getRootContainer(CouponAdViewHolder holder) {
            return holder.rootContainer;
        }

        public static TextView getTitleView(CouponAdViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getSubTitleView(CouponAdViewHolder holder) {
            return holder.subTitleView;
        }

        public static TextView getMoneyView(CouponAdViewHolder holder) {
            return holder.moneyView;
        }

        public static TextView getOriginalMoneyView(CouponAdViewHolder holder) {
            return holder.originalMoneyView;
        }

        public static TextView getBuyView(CouponAdViewHolder holder) {
            return holder.buyView;
        }

        public static ViewGroup getBottomContainer(CouponAdViewHolder holder) {
            return holder.bottomContainer;
        }

        public ViewGroup rootContainer;
        public CustomRoundImageView adImage;
        public TextView titleView;
        public TextView subTitleView;
        public TextView moneyView;
        public TextView unitView;
        public TextView originalMoneyView;
        public TextView buyView;

        public ViewGroup bottomContainer;

        /**
         * Looks up, in the item layout, the same view ids that the single card uses.
         */
        public CouponAdViewHolder(@NonNull View itemView) {
            super(itemView);
            rootContainer = itemView.findViewById(R.id.ll_root);
            adImage = itemView.findViewById(R.id.iv_ad);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            moneyView = itemView.findViewById(R.id.tv_money);
            unitView = itemView.findViewById(R.id.tv_unit);
            originalMoneyView = itemView.findViewById(R.id.tv_original_money);
            buyView = itemView.findViewById(R.id.tv_buy);
            bottomContainer = itemView.findViewById(R.id.ll_bottom);
        }
    }
}
