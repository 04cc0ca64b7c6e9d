/*
 * Renders a driver's coupon list in a RecyclerView, with an optional trailing footer row that
 * reports taps to a FooterClickListener. The adapter holds the coupon list and the footer flag;
 * getItemCount and getItemViewType derive the footer's position from them, and onCreateViewHolder
 * picks the coupon or footer layout. onBindViewHolder hands each coupon to
 * CouponViewNormalHolder.bind, which styles the card by availability, coupon kind and tag, then
 * wires clicks that open the hot-route list or forward to a CouponItemListener. The Context
 * captured in onCreateViewHolder is shared by the holders, so views must be created before they
 * are bound. Most methods first consult PatchProxy and return its result when it reports
 * isSupported.
 */
package com.belralor.booking.me.adapter;

import android.annotation.SuppressLint;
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
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.widget.CommonPriceTextView;
import com.belralor.booking.driver.activity.ThreshHotRouteListActivity;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.DriverCouponSetEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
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
 * Typed on the abstract CouponsViewHolder so one adapter can return both the coupon holder and the
 * footer holder.
 */
@Instrumented
public class DriverCashAdapterOdtNew extends RecyclerView.Adapter<DriverCashAdapterOdtNew.CouponsViewHolder> {

    /**
     * Passed to the PatchProxy.proxy calls in the adapter's own methods; the nested holders and
     * each anonymous click listener declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the parent in onCreateViewHolder and read by the coupon holder's constructor and
     * bind; it is null until the first holder is created.
     */
    private Context context;
    /**
     * View types returned by getItemViewType; any type other than TYPE_FOOTER is inflated as a
     * coupon row.
     */
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 0;
    /**
     * When true, one extra row follows the coupons, so the item count is coupons.size() + 1.
     */
    private boolean isFooterVisible = false;
    /**
     * Replaced wholesale by setCoupons; getItemCount calls size() on it, so it must stay non-null.
     */
    private List<DriverCouponEntity> coupons;
    private CouponItemListener couponListener;
    private FooterClickListener footerClickListener;
    /**
     * Sent with the click event in reportPageClick; both stay 0 unless setPageTypeAndSource is
     * called.
     */
    private int pageType = 0;
    private int source = 0;

    /**
     * Starts with an empty list and a hidden footer, so nothing is shown until setCoupons is
     * called.
     */
    public DriverCashAdapterOdtNew(CouponItemListener couponListener) {
        this.couponListener = couponListener;
        this.coupons = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // PatchProxy gets the arguments, a numeric id and the return type; when it reports
        // isSupported the boxed result is returned and the body below is skipped. The other
        // proxied methods follow the same pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20741, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Example: 5 coupons with the footer shown gives 6 rows, the footer being row 5.
        return !isFooterVisible ? coupons.size() : coupons.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 20742, new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Only the final row can be the footer, and only while isFooterVisible; with 3 coupons and
        // the footer shown, position 3 is TYPE_FOOTER and positions 0 to 2 are TYPE_NORMAL.
        return (position == getItemCount() - 1 && isFooterVisible) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @NonNull
    @Override
    public CouponsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 20739, new Class[]{ViewGroup.class, int.class}, CouponsViewHolder.class);
        if (result.isSupported) {
            return (CouponsViewHolder) result.result;
        }
        // Must be captured before a CouponViewNormalHolder is built, because its constructor reads
        // context for the screen width.
        context = parent.getContext();
        switch (viewType) {
            case TYPE_FOOTER: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // LayoutInflater.from returns a LayoutInflater, so the instanceof test holds for
                // it and inflation goes through XMLParseInstrumentation; attachToRoot is false
                // because RecyclerView adds the view itself.
                View view = !(inflater instanceof LayoutInflater)
                        ? inflater.inflate(R.layout.coupon_footer_layout, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.coupon_footer_layout, parent, false);
                return new FooterViewHolder(view);
            }
            // Every non-footer view type gets the coupon card layout.
            default: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = !(inflater instanceof LayoutInflater)
                        ? inflater.inflate(R.layout.coupon_driver_odt_new_item, parent, false)
                        : XMLParseInstrumentation.inflate(inflater, R.layout.coupon_driver_odt_new_item, parent, false);
                return new CouponViewNormalHolder(view);
            }
        }
    }

    public void showFooter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20737, new Class[0], void.class).isSupported) {
            return;
        }
        // The flag is set first so getItemCount already counts the footer and getItemCount() - 1
        // is its new index, equal to coupons.size().
        isFooterVisible = true;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Unlike showFooter, this rebinds the whole list rather than notifying a single removal.
     */
    public void hideFooter() {
        isFooterVisible = false;
        notifyDataSetChanged();
    }

    public void setFooterClickListener(FooterClickListener listener) {
        this.footerClickListener = listener;
    }

    public void setCoupons(List<DriverCouponEntity> coupons) {
        if (PatchProxy.proxy(new Object[]{coupons}, this, changeQuickRedirect, false, 20738, new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        // The caller's list is kept by reference, so later changes to it show up on the next count
        // or bind; it must not be null.
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull CouponsViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 20740, new Class[]{CouponsViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The size check keeps a coupon holder from reading past the list; the footer holder has
        // nothing to bind and only gets its click listener, set afresh on each bind.
        if (holder instanceof CouponViewNormalHolder && position < coupons.size()) {
            holder.bind(position, coupons.get(position));
        } else if (holder instanceof FooterViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // onClickEventEnter is paired with onClickEventEnd on both return paths,
                    // including the early return after a supported proxy.
                    MethodInfo.onClickEventEnter(v, DriverCashAdapterOdtNew.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20745, new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // With no footer listener registered, the tap is only tracked.
                    if (footerClickListener != null) {
                        footerClickListener.onFooterClick();
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * Texts longer than 12 characters keep their first 11 and gain an ellipsis, so a 13-character
     * text becomes 11 characters plus "...", 14 in all, while 12 or fewer pass unchanged. A null
     * text throws, since length() is called on it.
     */
    private String truncateText(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 20743, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return text.length() > 12 ? text.substring(0, 11) + "..." : text;
    }

    /**
     * Reports the click with the page type and source from setPageTypeAndSource, using the
     * application-wide context rather than the adapter's.
     */
    private void reportPageClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20744, new Class[0], void.class).isSupported) {
            return;
        }
        Map<String, Object> parm = new HashMap<>();
        parm.put("page_type", pageType);
        parm.put("source", source);
        AdReporter.onEvent(DiDaApplicationLike.context, "ckd_driver_cash_coupon_page_click", parm);
    }

    public void setPageTypeAndSource(int pageType, int source) {
        this.pageType = pageType;
        this.source = source;
    }

    /**
     * Inner rather than static, so it can read the adapter's context, truncateText,
     * reportPageClick and couponListener.
     */
    public class CouponViewNormalHolder extends CouponsViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public TextView timeView;
        public TextView titleView;
        public TextView expireView;
        public TextView descView;
        public TextView typeView;
        public CommonPriceTextView priceView;
        public TextView topDiscountView;
        public ImageView bottomDiscountView;
        public ImageView useIcon;
        public ImageView noUseIcon;
        public ConstraintLayout descLayout;
        public View backgroundView;
        public Guideline guideline;
        public ConstraintLayout  typeTwoLayout;
        public TextView  moneyTypeText;


        public CouponViewNormalHolder(@NotNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            titleView = itemView.findViewById(R.id.name);
            expireView = itemView.findViewById(R.id.expire);
            descView = itemView.findViewById(R.id.des);
            topDiscountView = itemView.findViewById(R.id.dis_des_top);
            bottomDiscountView = itemView.findViewById(R.id.dis_des_bottom);
            priceView = itemView.findViewById(R.id.dis_money);
            typeView = itemView.findViewById(R.id.type);
            backgroundView = itemView.findViewById(R.id.view_bg);
            guideline = itemView.findViewById(R.id.guideline7);
            useIcon = itemView.findViewById(R.id.iv_use);
            typeTwoLayout = itemView.findViewById(R.id.cl_type2);
            moneyTypeText = itemView.findViewById(R.id.tv_money_type2);
            descLayout = itemView.findViewById(R.id.cl_des);
            noUseIcon = itemView.findViewById(R.id.ic_no_use);
            // The guideline is placed at 23.23% of the display width, truncated to whole pixels;
            // on a 1080-pixel-wide display guideBegin becomes 250. This runs once per holder, when
            // it is created.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            params.guideBegin = (int)(ScreenUtils.getDisplayWidth(context)*0.2323);
            guideline.setLayoutParams(params);

        }

        /**
         * Returns without touching the views when the coupon or its coupon_set_info is null, so a
         * recycled holder then keeps its previous content. Otherwise it styles by availability,
         * fills text by coupon kind, adjusts by type and tag, and finally attaches click listeners
         * that capture this coupon.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public void bind(int position, DriverCouponEntity coupon) {
            if (PatchProxy.proxy(new Object[]{new Integer(position), coupon}, this, changeQuickRedirect, false, 20746, new Class[]{int.class, DriverCouponEntity.class}, void.class).isSupported) {
                return;
            }
            if (coupon == null) {
                return;
            }
            if (coupon.getCoupon_set_info() == null) {
                return;
            }
            DriverCouponSetEntity driverCouponSetEntity = coupon.getCoupon_set_info();
            // enable_by_time "0" selects the greyed no-use drawables and colors and shows
            // noUseIcon; any other non-null value selects the normal ones. When it is null neither
            // branch runs and the views keep the styling from their last bind.
            if (coupon.getEnable_by_time()!= null){
                if (("0").equals(coupon.getEnable_by_time())) {
                    backgroundView.setBackground(context.getDrawable(R.drawable.img_coupon_corpool_normal_no_use_odt_new));
                    expireView.setBackground(context.getDrawable(R.drawable.img_coupon_overdue_icon_no_use_new));
                    titleView.setTextColor(context.getColor(R.color.color_FFFFFF));
                    timeView.setTextColor(context.getColor(R.color.color_FFFFFF));
                    descView.setTextColor(context.getColor(R.color.color_FFFFFF));
                    useIcon.setBackground(context.getDrawable(R.drawable.bg_check_order_odt_no_use));
                    noUseIcon.setVisibility(View.VISIBLE);
                    typeView.setTextColor(context.getColor(R.color.color_CBD0D6));
                    typeView.setBackground(context.getDrawable(R.drawable.bg_help_age_modify_no_use_new));
                } else {
                    backgroundView.setBackground(context.getDrawable(R.drawable.img_coupon_corpool_normal_odt_new));
                    expireView.setBackground(context.getDrawable(R.drawable.img_coupon_overdue_icon_new));
                    titleView.setTextColor(context.getColor(R.color.color_1C1F21));
                    timeView.setTextColor(context.getColor(R.color.color_801C1F21));
                    descView.setTextColor(context.getColor(R.color.color_1C1F21));
                    useIcon.setBackground(context.getDrawable(R.drawable.bg_check_order_odt));
                    noUseIcon.setVisibility(View.GONE);
                    typeView.setTextColor(context.getColor(R.color.color_FE8B00));
                    typeView.setBackground(context.getDrawable(R.drawable.bg_help_age_modify_new));
                }
            }

            // A null or empty expiry description hides the badge instead of showing a blank one.
            expireView.setVisibility(TextUtils.isEmpty(coupon.getExpire_desc()) ? View.GONE : View.VISIBLE);
            expireView.setText(coupon.getExpire_desc());
            // Titles over 15 characters are cut to 14 plus an ellipsis, so a 16-character title
            // shows 14 characters and "..."; getTitle must not return null.
            if(driverCouponSetEntity.getTitle().length() > 15){
                titleView.setText(driverCouponSetEntity.getTitle().substring(0, 14) + "...");
            }else {
                titleView.setText(driverCouponSetEntity.getTitle());
            }

            timeView.setText(coupon.getValid_time_desc());
            // Coupon kind "1" shows unit_price as an amount with the 元 suffix; "3" shows
            // discount_rate with a % suffix and the bottom discount image; any other value shows
            // the type-two layout with the discount rate string and the maximum-value description,
            // hiding the price view.
            if (TextHelper.isEqual(driverCouponSetEntity.getCoupon_type(), "1")) {
                typeTwoLayout.setVisibility(View.GONE);

                priceView.setPriceProMaxNew(driverCouponSetEntity.getUnit_price(), 0);
                priceView.setTitleTextViewVisible(false);
                priceView.setSuffixTextView("元");
                priceView.setVisibility(View.VISIBLE);
                topDiscountView.setVisibility(View.GONE);
                bottomDiscountView.setVisibility(View.GONE);

                // Each branch shows the city description through truncateText, so getCity_desc
                // must not return null here.
                String show_text = truncateText(driverCouponSetEntity.getCity_desc());
                descView.setText(show_text);
            } else if (TextHelper.isEqual(driverCouponSetEntity.getCoupon_type(), "3")) {
                typeTwoLayout.setVisibility(View.GONE);
                topDiscountView.setVisibility(View.GONE);
                bottomDiscountView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
                priceView.setTitleTextViewVisible(false);
                priceView.setPricePro(driverCouponSetEntity.getDiscount_rate());
                priceView.setSuffixTextView("%");
                String show_text = truncateText(driverCouponSetEntity.getCity_desc());
                descView.setText(show_text);
            } else {
                typeTwoLayout.setVisibility(View.VISIBLE);

                moneyTypeText.setText(driverCouponSetEntity.getDiscount_rateString());
                ResourceUtil.getInstance().applyBoldTypeface(moneyTypeText);

                topDiscountView.setVisibility(View.VISIBLE);
                topDiscountView.setText(driverCouponSetEntity.getValue_max_desc());
                bottomDiscountView.setVisibility(View.GONE);
                priceView.setVisibility(View.GONE);
                String show_text = truncateText(driverCouponSetEntity.getCity_desc());
                descView.setText(show_text);
            }

            if (coupon.getCoupon_set_info() == null) {
                return;
            }
            // typeView is hidden for types 0, 1 and 2 and shown otherwise, but the tag check
            // further down sets its visibility again for every type except 0.
            int couponType = driverCouponSetEntity.getType();
            typeView.setVisibility((couponType == 0 || couponType == 1 || couponType == 2) ? View.GONE : View.VISIBLE);
            // type 0 coupons get neither tag handling nor click listeners
            if (couponType == 0) {
                useIcon.setOnClickListener(null);
                descLayout.setOnClickListener(null);
                return;
            }
            // For types 1, 2 and 4 the background is replaced by a fixed drawable, overriding the
            // one chosen from enable_by_time; other types keep it.
            switch (couponType) {
                case 1:
                    backgroundView.setBackgroundResource(R.drawable.img_coupon_corpool_normal);
                    break;
                case 2:
                    backgroundView.setBackgroundResource(R.drawable.img_coupon_taxi_normal);
                    break;
                case 4:
                    backgroundView.setBackgroundResource(R.drawable.img_coupon_taxi_normal);
                    typeView.setText("智慧出行");
                    break;
            }
            // Only the coin_exchange tag leaves typeView visible, with its own label; otherwise it
            // is hidden, which also hides the text set for type 4.
            if (!TextUtils.isEmpty(coupon.getTag()) && coupon.getTag().equals("coin_exchange")) {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText("金币兑换");
            } else {
                typeView.setVisibility(View.GONE);
            }


            // A tap on the card as a whole is only tracked; it neither navigates nor notifies a
            // listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DriverCashAdapterOdtNew.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20747, new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });

            useIcon.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DriverCashAdapterOdtNew.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20748, new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    DriverCouponSetEntity driverCouponSetEntity = coupon.getCoupon_set_info();
                    // The hot-route list opens only when enable_by_time is set to something other
                    // than "0"; for a null or "0" value the tap is only tracked. The page click is
                    // reported before navigation, and the coupon id is passed as a string.
                    if(coupon.getEnable_by_time()== null ||("0").equals(coupon.getEnable_by_time())) {

                    }else{
                        reportPageClick();
                        ThreshHotRouteListActivity.startHotRouteList(context, String.valueOf(coupon.getId()), "", 2);
                    }

                    MethodInfo.onClickEventEnd();
                }
            });

            descLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, DriverCashAdapterOdtNew.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 20749, new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // The coupon captured at bind time is forwarded, so the listener gets the
                    // coupon shown when the row was last bound.
                    if (couponListener != null) {
                        couponListener.onCouponDescClick(coupon);
                    }

                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * Common base so the adapter can hold both row kinds; bind receives the position and the
     * coupon at it.
     */
    public abstract static class CouponsViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CouponsViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, DriverCouponEntity coupon);
    }

    public class FooterViewHolder extends CouponsViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public FooterViewHolder(@NotNull View itemView) {
            super(itemView);

        }

        /**
         * Footer rows carry no coupon data; onBindViewHolder does not call this for them and wires
         * the footer click itself.
         */
        @Override
        public void bind(int position, DriverCouponEntity coupon) {

        }
    }

    /**
     * Notified when the footer row is tapped; registered through setFooterClickListener.
     */
    public interface FooterClickListener {
        void onFooterClick();
    }

    /**
     * onCouponDescClick is called when a coupon's description area is tapped; the listener given
     * to the constructor may be null, as that call checks for it.
     */
    public interface CouponItemListener {
        void onCouponItemClick(int position, DriverCouponEntity coupon);
        void onCouponDescClick(DriverCouponEntity coupon);
    }
}
