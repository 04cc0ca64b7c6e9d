/*
 * Shows ad coupons (AdEntity) in a RecyclerView whose row layout depends on the list size. A
 * single coupon uses the one-line layout, while two or more coupons all use the multi-line layout.
 * getItemViewType picks the type, and onCreateViewHolder inflates the matching layout and records
 * the parent context. onBindViewHolder calls the holder's bind and then, for multi-line rows,
 * sizes the "nothing" spacer. Both coupon holders fill the image, title and subtitle, plus the
 * prices and button text parsed from a rich_content JSON string. A row click passes the current
 * activity and the entity to AdTrackUtil.t.
 */
package com.belralor.booking.passenger.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.DeleteLineTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareCenterCouponsComponentAdapter extends RecyclerView.Adapter<WelfareCenterCouponsComponentAdapter.ComponentViewHolder> {

    /**
     * Null until setCouponsData runs; a null list yields zero items.
     */
    public List<AdEntity> coupons;
    public OnCouponClickListener clickListener;
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created. onBindViewHolder reads it to convert the spacer width from dp.
     */
    public Context context;

    /**
     * View type codes. They must differ from each other and from 0, which getItemViewType returns
     * when the list is null or empty.
     */
    public int oneLineViewType = 11;
    public int multiLineViewType = 22;

    public WelfareCenterCouponsComponentAdapter(OnCouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCouponClickListener {
        void onCouponClick(int position, AdEntity adEntity);
    }

    /**
     * Common base for all row holders, so onBindViewHolder can call bind without knowing which
     * layout was inflated.
     */
    public abstract static class ComponentViewHolder extends RecyclerView.ViewHolder {

        public AdEntity entity;

        public ComponentViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(AdEntity adEntity);
    }

    public class MultiLineViewHolder extends ComponentViewHolder {

        public CustomRoundImageView picView; // 优惠券图片
        public TextView titleView; // 标题
        public TextView subTitleView; // 副标题
        public TextView priceView; // 优惠价格
        public DeleteLineTextView originalPriceView; // 原价
        public TextView purchaseView; // 购买按钮
        public View nothingView;

        /**
         * Captured right after inflation, before any bind changes it. This lets position 0 restore
         * the layout's own spacer params on a recycled holder that earlier got the 18dp params.
         */
        private ViewGroup.LayoutParams nothingDefaultParams;

        public MultiLineViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.civ_coupon_pic);
            titleView = itemView.findViewById(R.id.tv_coupon_title);
            subTitleView = itemView.findViewById(R.id.tv_coupon_sub_title);
            priceView = itemView.findViewById(R.id.tv_coupon_price);
            originalPriceView = itemView.findViewById(R.id.tv_coupon_original_price);
            purchaseView = itemView.findViewById(R.id.tv_coupon_purchase);
            nothingView = itemView.findViewById(R.id.nothing);
            nothingDefaultParams = nothingView.getLayoutParams();

            priceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            originalPriceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        }

        /**
         * A null entity returns before anything is set. Spacer sizing is not done here but in the
         * adapter's onBindViewHolder, which knows the position.
         */
        @Override
        public void bind(AdEntity adEntity) {
            if (adEntity == null) {
                return;
            }
            GlideImageUtil.loadPlaceholder(adEntity.getImage_url(),
                    this.picView, R.drawable.icon_coupon_default);

            titleView.setText(adEntity.getDescription() != null ?
                    adEntity.getDescription() : "");

            subTitleView.setText(adEntity.getDescriptionv2() != null ?
                    adEntity.getDescriptionv2() : "");

            String rich_content = adEntity.getRich_content();
            if (!TextUtils.isEmpty(rich_content)) {
                try {
                    // All three keys are read before any view changes. Because getString throws
                    // JSONException on a missing key, one missing key leaves every price and
                    // button view as it was.
                    JSONObject jsonObject = new JSONObject(rich_content);
                    String originalPrice = jsonObject.getString("original_price");
                    String sellingPrice = jsonObject.getString("selling_price");
                    String buttonText = jsonObject.getString("button_text");
                    if (!TextUtils.isEmpty(originalPrice)) {
                        // e.g. "12" becomes " ¥12 ", and the span from index 1 to 2 shrinks only
                        // the yen sign to 10dp. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                        String originalPriceText = " \u00a5" + originalPrice + " ";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(originalPriceText);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                        ssb.setSpan(span, 1, 2, 33);
                        originalPriceView.setText(ssb);
                    }
                    if (!TextUtils.isEmpty(sellingPrice)) {
                        // e.g. "9.9" becomes "¥9.9", with the span from 0 to 1 setting the yen
                        // sign to 10dp.
                        String priceText = "\u00a5" + sellingPrice;
                        SpannableStringBuilder ssb = new SpannableStringBuilder(priceText);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                        ssb.setSpan(span, 0, 1, 33);
                        priceView.setText(ssb);
                    }
                    purchaseView.setText(buttonText != null ? buttonText : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Each bind sets a new listener, replacing the one left from the holder's previous
            // coupon.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    AdTrackUtil.t(DiDaApplicationLike.getCurrentActivity(), adEntity);
                }
            });
        }
    }

    /**
     * Holds the same views and binds them the same way as MultiLineViewHolder, but is inflated
     * from item_coupon_component_one_line and keeps no spacer params.
     */
    public class OneLineViewHolder extends ComponentViewHolder {

        public CustomRoundImageView picView; // 优惠券图片
        public TextView titleView; // 标题
        public TextView subTitleView; // 副标题
        public TextView priceView; // 优惠价格
        public DeleteLineTextView originalPriceView; // 原价
        public TextView purchaseView; // 购买按钮
        public View nothingView;

        public OneLineViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.civ_coupon_pic);
            titleView = itemView.findViewById(R.id.tv_coupon_title);
            subTitleView = itemView.findViewById(R.id.tv_coupon_sub_title);
            priceView = itemView.findViewById(R.id.tv_coupon_price);
            originalPriceView = itemView.findViewById(R.id.tv_coupon_original_price);
            purchaseView = itemView.findViewById(R.id.tv_coupon_purchase);
            nothingView = itemView.findViewById(R.id.nothing);

            priceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            originalPriceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        }

        @Override
        public void bind(AdEntity adEntity) {
            if (adEntity == null) {
                return;
            }
            GlideImageUtil.loadPlaceholder(adEntity.getImage_url(),
                    this.picView, R.drawable.icon_coupon_default);

            titleView.setText(adEntity.getDescription() != null ?
                    adEntity.getDescription() : "");

            subTitleView.setText(adEntity.getDescriptionv2() != null ?
                    adEntity.getDescriptionv2() : "");

            String rich_content = adEntity.getRich_content();
            if (!TextUtils.isEmpty(rich_content)) {
                try {
                    JSONObject jsonObject = new JSONObject(rich_content);
                    String originalPrice = jsonObject.getString("original_price");
                    String sellingPrice = jsonObject.getString("selling_price");
                    String buttonText = jsonObject.getString("button_text");
                    if (!TextUtils.isEmpty(originalPrice)) {
                        // Same padding and span range as in MultiLineViewHolder: only the yen sign
                        // at index 1 is set to 10dp.
                        String originalPriceText = " \u00a5" + originalPrice + " ";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(originalPriceText);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                        ssb.setSpan(span, 1, 2, 33);
                        originalPriceView.setText(ssb);
                    }
                    if (!TextUtils.isEmpty(sellingPrice)) {
                        String priceText = "\u00a5" + sellingPrice;
                        SpannableStringBuilder ssb = new SpannableStringBuilder(priceText);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                        ssb.setSpan(span, 0, 1, 33);
                        priceView.setText(ssb);
                    }
                    purchaseView.setText(buttonText != null ? buttonText : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    AdTrackUtil.t(DiDaApplicationLike.getCurrentActivity(), adEntity);
                }
            });
        }
    }

    /**
     * Wraps a bare View and has a bind that does nothing. onCreateViewHolder creates it for any
     * view type other than the two coupon types.
     */
    public class EmptyViewHolder2 extends ComponentViewHolder {

        public EmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(AdEntity adEntity) {

        }
    }

    @Override
    public int getItemCount() {
        return coupons != null ? coupons.size() : 0;
    }

    /**
     * Only the list size decides the type, so every position gets the same value. Size 1 gives 11.
     * Size 3 gives 22 for positions 0, 1 and 2. A null or empty list gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (!ListUtils.isEmpty(coupons)) {
            if (coupons.size() == 1) {
                return oneLineViewType;
            } else if (coupons.size() > 1){
                return multiLineViewType;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentViewHolder holder, int position) {
        AdEntity adEntity = coupons.get(position);
        holder.bind(adEntity);
        // Both spacer branches run on each bind because a recycled holder may carry params set for
        // another position. Position 0 restores the default params. Later positions get an
        // 18dp-wide, full-height spacer, but only when context is set; otherwise their params stay
        // unchanged.
        if (holder instanceof MultiLineViewHolder) {
            // 多行显示，只有第一个不显示间隔
            if (position != 0 && context != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dpToPxInt(context, 18),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                ((MultiLineViewHolder) holder).nothingView.setLayoutParams(layoutParams);
            } else if (position == 0) {
                ((MultiLineViewHolder) holder).nothingView.setLayoutParams(((MultiLineViewHolder) holder).nothingDefaultParams);
            }
        }
    }

    @NonNull
    @Override
    public ComponentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored on every holder creation, which always happens before that holder is bound, so
        // binds of created rows see a non-null context.
        this.context = parent.getContext();
        if (viewType == oneLineViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_component_one_line, parent, false);
            return new OneLineViewHolder(view);
        } else if (viewType == multiLineViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_component_layout, parent, false);
            return new MultiLineViewHolder(view);
        } else {
            return new EmptyViewHolder2(new View(parent.getContext()));
        }
    }

    /**
     * Replacing the list can switch every row's type, e.g. from one coupon to two.
     * notifyDataSetChanged re-queries the types and rebinds each row.
     */
    public void setCouponsData(List<AdEntity> couponsData) {
        this.coupons = couponsData;
        notifyDataSetChanged();
    }

}
