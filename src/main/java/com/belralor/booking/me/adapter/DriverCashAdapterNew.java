/*
 * Shows a driver's cash coupons in a RecyclerView, with an optional footer row after the last
 * coupon. The caller supplies the list through setCoupons, toggles the footer with showFooter and
 * hideFooter, and sets page attributes through setPageInfo. onCreateViewHolder picks a coupon or
 * footer holder by view type and stores the parent's context in a shared field. The coupon
 * holder's constructor and its click handlers read that field. Each coupon holder's bind fills the
 * amount, description, background and labels from the coupon's set info and wires the use button
 * and description area.
 */
package com.belralor.booking.me.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.widget.CommonPriceTextView;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.DriverCouponSetEntity;

import app.util.TextHelper;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * Coupon rows come first; the footer, when shown, always takes the single extra position after
 * them.
 */
@Instrumented
public class DriverCashAdapterNew extends RecyclerView.Adapter<DriverCashAdapterNew.CouponsViewHolder> {
    public static final int TYPE_NORMAL = 0x0;
    public static final int TYPE_FOOTER = 0x1;

    /**
     * Held by reference as given, not copied, and it must not be null because getItemCount calls
     * size() on it.
     */
    public List<DriverCouponEntity> coupons;
    public CouponListener couponListener;

    /**
     * Adds one to the item count; for example 5 coupons with the footer give 6 items, and position
     * 5 is the footer.
     */
    public boolean showFooter = false;
    public FooterListener footerListener;

    /**
     * Both values stay 0 until setPageInfo is called and are sent with every use-button report.
     */
    public int pageType = 0;
    public int source = 0;
    /**
     * Set on each onCreateViewHolder call, before the holder is built, because the coupon holder's
     * constructor reads it to size the guideline.
     */
    public Context context;

    /**
     * Starts with an empty list so counting and binding work before any data arrives.
     */
    public DriverCashAdapterNew(CouponListener couponListener) {
        this.couponListener = couponListener;
        this.coupons = new ArrayList<>();
    }

    /**
     * Footer or not, the count is at least the number of coupons.
     */
    @Override
    public int getItemCount() {
        if (!showFooter) {
            return coupons.size();
        }
        return coupons.size() + 1;
    }

    /**
     * Only the last position is the footer, and only while showFooter is true.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && showFooter) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * The flag is set before notifying, so getItemCount() - 1 is already the new footer's index.
     */
    public void showFooter() {
        this.showFooter = true;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Refreshes the whole list rather than notifying a single removal.
     */
    public void hideFooter() {
        this.showFooter = false;
        notifyDataSetChanged();
    }

    public void setFooterListener(FooterListener footerListener) {
        this.footerListener = footerListener;
    }

    public interface FooterListener {
        void onFooterClick();
    }

    /**
     * Replaces the reference and redraws everything.
     */
    public void setCoupons(List<DriverCouponEntity> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public void setPageInfo(int pageType, int source) {
        this.pageType = pageType;
        this.source = source;
    }

    /**
     * Builds the event attributes from the values set through setPageInfo.
     */
    private void reportPageClick() {
        Map<String, Object> attr = new HashMap<>();
        attr.put("page_type", pageType);
        attr.put("source", source);
        AdReporter.onEvent(DiDaApplicationLike.context,"ckd_driver_cash_coupon_page_click",attr);
    }

    @NonNull
    @Override
    public CouponsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here because the coupon holder built next reads this field in its constructor.
        context = parent.getContext();
        View v;
        if(viewType != TYPE_FOOTER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_driver_new_item, parent, false);
            return new CouponViewNormalHolder(v);
        }else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_footer_layout, parent, false);
            return new FooterViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CouponsViewHolder holder, int position) {
        // The size check keeps the footer position from indexing past the list; the footer only
        // gets its click handler.
        if (holder instanceof CouponViewNormalHolder && position < coupons.size()) {
            holder.bind(position,coupons.get(position));
        }else if(holder instanceof FooterViewHolder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick();
                    }
                }
            });
        }
    }

    /**
     * Single item clicks go to onCouponClick; taps on the description area go to
     * onCouponDescClick.
     */
    public interface CouponListener {
        void onCouponClick(int pos, DriverCouponEntity couponEntity);
        void onCouponDescClick(DriverCouponEntity couponEntity);
    }

    // Only the first text is shown; cut to 11 characters plus "..." when longer than 12
    private String truncateText(String originText,String weekRuleStr){
        // Concatenating with an empty string turns a null description into the text "null". A
        // 15-character text becomes its first 11 characters plus "...", 14 in all; a 12-character
        // text is kept whole.
        String text=""+originText;
        return text.length() > 12 ? text.substring(0, 11) + "..." : text;
    }

    /**
     * Binds one coupon; the coupon_type string picks how the amount is shown and the numeric type
     * picks the background and click behaviour.
     */
    public class CouponViewNormalHolder extends CouponsViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView expireView;
        public TextView typeView;
        public TextView descView;
        public CommonPriceTextView disMoneyView;
        public TextView disDescTopView;
        public ImageView disDescBottomView;
        public View bgView;
        public Guideline guideline;

        //优惠券类型2
        public TextView  moneyTypeView;
        public ConstraintLayout typeTwoLayout;


        public ImageView useView;
        public ConstraintLayout descLayout;
        public ImageView downView;
        public CouponViewNormalHolder(@NotNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            nameView = itemView.findViewById(R.id.name);
            expireView = itemView.findViewById(R.id.expire);
            descView = itemView.findViewById(R.id.des);
            disDescTopView = itemView.findViewById(R.id.dis_des_top);
            disDescBottomView = itemView.findViewById(R.id.dis_des_bottom);
            disMoneyView = itemView.findViewById(R.id.dis_money);
            typeView = itemView.findViewById(R.id.type);
            bgView = itemView.findViewById(R.id.view_bg);
            guideline=itemView.findViewById(R.id.guideline7);
            useView=itemView.findViewById(R.id.iv_use);
            typeTwoLayout=itemView.findViewById(R.id.cl_type2);
            moneyTypeView=itemView.findViewById(R.id.tv_money_type2);
            descLayout=itemView.findViewById(R.id.cl_des);
            downView=itemView.findViewById(R.id.iv_down);

            // Places the guideline at 23.23% of the display width; on a 1080-pixel-wide display
            // that is 250 pixels after the cast drops the fraction.
            ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            params.guideBegin= (int)(ScreenUtils.getDisplayWidth(context)*0.2323);
            guideline.setLayoutParams(params);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int pos, DriverCouponEntity couponEntity) {
            // Returns early without touching the views when the coupon or its set info is missing.
            if (couponEntity == null) {
                return;
            }
            if (couponEntity.getCoupon_set_info() == null) {
                return;
            }
            DriverCouponSetEntity couponSetEntity = couponEntity.getCoupon_set_info();
           // Hidden when the expiry text is empty, so no blank gap is left.
           expireView.setVisibility(TextUtils.isEmpty(couponEntity.getExpire_desc()) ? View.GONE : View.VISIBLE);
            expireView.setText(couponEntity.getExpire_desc());
            // Titles over 10 characters keep their first 9 plus "..."; an 11-character title shows
            // as 12 characters.
            if(couponSetEntity.getTitle().length()>10){
                nameView.setText(couponSetEntity.getTitle().substring(0,9)+"...");
            }else{
                nameView.setText(couponSetEntity.getTitle());
            }
            timeView.setText(couponEntity.getValid_time_desc());



            // Type "1" is a fixed amount with a yuan suffix. The description is the order text
            // when there is no minimum order value, otherwise the minimum-value text.
            if(TextHelper.isEqual(couponSetEntity.getCoupon_type(),"1")){
                typeTwoLayout.setVisibility(View.GONE);
                disMoneyView.setPriceProMaxNew(couponSetEntity.getUnit_price(),0);
                disMoneyView.setTitleTextViewVisible(false);
                disMoneyView.setSuffixTextView("元");
                disMoneyView.setVisibility(View.VISIBLE);
                disDescTopView.setVisibility(View.GONE);
                disDescBottomView.setVisibility(View.GONE);
                String originText;
                if(couponSetEntity.getOrder_value_min()==0){
                    originText=couponSetEntity.getOrder_desc();
                }else{
                    originText=couponSetEntity.getValue_min_desc();
                }
                String desc=truncateText(originText,couponSetEntity.getWeek_rule_desc());
                descView.setText(desc);


            }else if(TextHelper.isEqual(couponSetEntity.getCoupon_type(),"3")){
                // Type "3" shows the discount rate with a percent suffix and the bottom image
                // instead of the top label.
                typeTwoLayout.setVisibility(View.GONE);
                disDescTopView.setVisibility(View.GONE);
                disDescBottomView.setVisibility(View.VISIBLE);
                disMoneyView.setVisibility(View.VISIBLE);
                disMoneyView.setTitleTextViewVisible(false);
                disMoneyView.setPricePro(couponSetEntity.getDiscount_rate());
                disMoneyView.setSuffixTextView("%");
                String originText;
                // The maximum-value text wins when it is present; otherwise the order text is
                // used.
                if(TextHelper.isEmpty(couponSetEntity.getValue_max_desc())){
                    originText=couponSetEntity.getOrder_desc();
                }else{
                    originText=couponSetEntity.getValue_max_desc();
                }
                String desc=truncateText(originText,couponSetEntity.getWeek_rule_desc());
                descView.setText(desc);

            }else{
                // Any other coupon_type uses the second layout with the rate string in bold, and
                // the maximum-value text appears both on top and as the description.
                typeTwoLayout.setVisibility(View.VISIBLE);
                moneyTypeView.setText(couponSetEntity.getDiscount_rateString());
                ResourceUtil.getInstance().applyBoldTypeface(moneyTypeView);
                disDescTopView.setVisibility(View.VISIBLE);
                disDescTopView.setText(couponSetEntity.getValue_max_desc());
                disDescBottomView.setVisibility(View.GONE);
                disMoneyView.setVisibility(View.GONE);
                String originText;
                if(TextHelper.isEmpty(couponSetEntity.getValue_max_desc())){
                    originText=couponSetEntity.getOrder_desc();
                }else{
                    originText=couponSetEntity.getValue_max_desc();
                }
                String desc=truncateText(originText,couponSetEntity.getWeek_rule_desc());
                descView.setText(desc);
            }

            if (couponEntity.getCoupon_set_info() == null) {
                return;
            }

            // Types 0, 1 and 2 hide the type label at first; for any non-zero type the tag check
            // below then sets the final visibility.
            int couponType = couponSetEntity.getType();
            typeView.setVisibility(couponType == 0 || couponType == 1 || couponType == 2 ? View.GONE : View.VISIBLE);
            if (couponType != 0) {
                switch (couponType) {
                    case 1:
                        bgView.setBackgroundResource(R.drawable.img_coupon_corpool_normal_new);
                        break;
                    case 2:
                        bgView.setBackgroundResource(R.drawable.img_coupon_taxi_normal_new);
                        break;
                    case 4:
                        bgView.setBackgroundResource(R.drawable.img_coupon_taxi_normal_new);
                        typeView.setText("智慧出行");
                        break;
                }

                // Only the coin exchange tag shows the label, with its own text; every other tag
                // hides it, whatever the switch above set.
                if(!TextUtils.isEmpty(couponEntity.getTag())&&couponEntity.getTag().equals("coin_exchange")){
                    typeView.setVisibility(View.VISIBLE);
                    typeView.setText("金币兑换");
                }else{
                    typeView.setVisibility(View.GONE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

                // Opens the home screen link, reports the click, and then closes the hosting
                // screen when the context is an Activity.
                useView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemaActivity.start(context, "belralor://home?tab=2&business=2");
                        reportPageClick();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
                // Hands the bound coupon to the listener; since bind runs again for each recycled
                // holder, the captured coupon is the current one.
                descLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (couponListener != null) {
                            couponListener.onCouponDescClick(couponEntity);
                        }
                    }
                });
            } else {
                // Clears handlers for type 0 so a recycled holder doesn't keep handlers from a
                // coupon it showed before.
                useView.setOnClickListener(null);
                descLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * The footer's click handling is set in onBindViewHolder, so its bind has nothing to fill.
     */
    public class FooterViewHolder extends CouponsViewHolder {

        public FooterViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int pos, DriverCouponEntity couponEntity) {

        }
    }

    /**
     * Base type for both row holders, letting onBindViewHolder pass every coupon through one bind
     * call.
     */
    public static abstract  class CouponsViewHolder extends RecyclerView.ViewHolder {

        public CouponsViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int pos, DriverCouponEntity couponEntity);
    }
}
