/*
 * Feeds a RecyclerView of coupon ads held in a list of AdEntityVO, and picks one of three holder
 * kinds from the list's total size rather than from each item. setCouponsData swaps the list and
 * forces a full rebind. onCreateViewHolder inflates the layout for the chosen type and records the
 * parent's Context, which onBindViewHolder later uses to size the spacer view in the multi-item
 * layout. Each holder's bind fills the image, texts and prices parsed from the entity's JSON rich
 * content, then wires click and exposure tracking through AdTrackUtil for the current activity.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.text.Spannable;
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
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.DeleteLineTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareCenterCouponsComponentAdapter extends RecyclerView.Adapter<WelfareCenterCouponsComponentAdapter.CouponViewHolder> {


    // 定义接口
    public interface OnCouponClickListener {
        void onCouponClick(int position, AdEntityVO adEntity);
    }

    /**
     * The adapter's current data, which may be null, in which case getItemCount reports 0. The
     * reference is stored as given, not copied, so changes made to that list elsewhere need a
     * notify call before they show.
     */
    public List<AdEntityVO> couponsData;

    /**
     * View type codes returned by getItemViewType. The value 0 is the fallback type, and it yields
     * an EmptyViewHolder2.
     */
    public int singleCouponViewType = 11;
    public int multiCouponViewType = 22;

    // 定义接口实例
    public OnCouponClickListener listener;

    public WelfareCenterCouponsComponentAdapter(OnCouponClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return couponsData != null ? couponsData.size() : 0;
    }

    /**
     * The type depends only on how many coupons there are, so every row gets the same type. A list
     * of 1 gives 11, the one-line layout. A list of 3 gives 22 at positions 0, 1 and 2. A null or
     * empty list gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (!ListUtils.isEmpty(couponsData)){
            if (couponsData.size() == 1){
                return singleCouponViewType;
            }else if (couponsData.size() > 1){
                return multiCouponViewType;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        // bind runs first, and the spacer adjustment below applies only to multi-item holders.
        holder.bind(couponsData.get(position));
        if (holder instanceof MultiCouponViewHolder){
            // Holders are recycled, so both branches are needed. A holder that last showed
            // position 2 with an 18dp spacer must get its default params back when it is rebound
            // to position 0, or it would keep the 18dp width.
            if (position != 0){
                if (context != null){
                    // 18dp is converted to pixels for the stored context, with full parent height,
                    // and a fresh LayoutParams is made on each bind.
                    LinearLayout.LayoutParams nothingLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dpToPxInt(context,18),ViewGroup.LayoutParams.MATCH_PARENT);
                    ((MultiCouponViewHolder) holder).nothingView.setLayoutParams(nothingLayoutParams);
                }
            } else {
                ((MultiCouponViewHolder) holder).nothingView.setLayoutParams(((MultiCouponViewHolder) holder).nothingDefaultParams);
            }
        }
    }

    /**
     * Set from the parent on every onCreateViewHolder call, so it is null until the first holder
     * is created. onBindViewHolder skips the spacer resize while it is null.
     */
    public Context context;

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Any type other than 11 and 22, which means 0, falls through to a blank View whose holder
        // binds nothing.
        if (viewType == singleCouponViewType) {
            // 加载单个 Item 的布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_component_one_line, parent, false);
            return new OneLineCouponViewHolder(view);
        } else if (viewType == multiCouponViewType) {
            // 加载多个 Item 的布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_component_layout, parent, false);
            return new MultiCouponViewHolder(view);
        }
        // 默认返回空视图
        return new EmptyViewHolder2(new View(parent.getContext()));

    }

    /**
     * Replaces the list reference and rebinds everything. Because the view type follows the list
     * size, going from 1 item to 2 changes every row from the one-line to the multi layout, and a
     * full notifyDataSetChanged covers that.
     */
    public void setCouponsData(List<AdEntityVO> couponsData) {
        this.couponsData = couponsData;
        notifyDataSetChanged();
    }

    /**
     * Common base class, so the adapter can hold either layout's holder and call bind without
     * knowing which one it has.
     */
    public abstract static class CouponViewHolder extends RecyclerView.ViewHolder {

        public AdEntity adEntity;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(AdEntityVO adEntity);
    }

    /**
     * Holder for the single-coupon layout. It finds its child views once at creation and reuses
     * them on each bind.
     */
    public class OneLineCouponViewHolder extends CouponViewHolder {

        public CustomRoundImageView couponPic;
        public TextView titleView;
        public TextView subTitleView;
        public TextView priceView;
        public DeleteLineTextView originalPriceView;
        public TextView purchaseView;

        public View nothingView;

        public OneLineCouponViewHolder(@NonNull View itemView) {
            super(itemView);

            couponPic = itemView.findViewById(R.id.civ_coupon_pic);
            titleView = itemView.findViewById(R.id.tv_coupon_title);
            subTitleView = itemView.findViewById(R.id.tv_coupon_sub_title);
            priceView = itemView.findViewById(R.id.tv_coupon_price);
            originalPriceView = itemView.findViewById(R.id.tv_coupon_original_price);
            purchaseView = itemView.findViewById(R.id.tv_coupon_purchase);

            nothingView = itemView.findViewById(R.id.nothing);
            // Typefaces are applied once here instead of on each bind, since they do not depend on
            // the data.
            priceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            originalPriceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

        }

        @Override
        public void bind(AdEntityVO adEntityVO) {
            // A null entity returns before any view is touched, so a recycled holder keeps
            // whatever it showed last.
            if (adEntityVO == null){
                return;
            }
            GlideImageUtil.loadPlaceholder(adEntityVO.getImageUrl(), couponPic, R.drawable.icon_coupon_default);
            titleView.setText(adEntityVO.getDescription() != null ? adEntityVO.getDescription() : "");
            subTitleView.setText(adEntityVO.getDescriptionv2() != null ? adEntityVO.getDescriptionv2() : "");
            // Prices and button text come only from the rich content. When it is null or empty,
            // those three views are left unchanged.
            if (!TextUtils.isEmpty(adEntityVO.getRichContent())){
                String richContent = adEntityVO.getRichContent();
                try {
                    // All three getString calls run before any view is set. If any key is missing,
                    // JSONObject throws JSONException and none of the price or button views
                    // change. The exception is only printed.
                    JSONObject jsonObject = new JSONObject(richContent);
                    String originalPrice = jsonObject.getString("original_price");
                    String sellingPrice = jsonObject.getString("selling_price");
                    String buttonText = jsonObject.getString("button_text");
                    if (!TextUtils.isEmpty(originalPrice)){
                        // Example: original_price "25" becomes " ¥25 ", where index 1 is the ¥
                        // sign. The span 1..2 shrinks just that sign to 10dp (true means
                        // density-independent pixels). The padding spaces and the digits keep the
                        // view's own size.
                        String originalPriceStr = " ¥" + originalPrice+" ";
                        SpannableStringBuilder spannableStringBuilder= new SpannableStringBuilder(originalPriceStr);
                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true),1, 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        originalPriceView.setText(spannableStringBuilder);
                    }
                    // An empty price string leaves the view as it was rather than clearing it.
                    if (!TextUtils.isEmpty(sellingPrice)){
                        // Here the ¥ is at index 0, so the span 0..1 covers it. For example, "18"
                        // gives "¥18" with a 10dp sign.
                        String sellingPriceStr = "¥"+sellingPrice;
                        SpannableStringBuilder spannableStringBuilder= new SpannableStringBuilder(sellingPriceStr);
                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true),0, 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceView.setText(spannableStringBuilder);
                    }
                    purchaseView.setText(buttonText != null ? buttonText : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new listener replaces the previous one on each bind, so a recycled view reports
            // clicks for the entity it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    AdTrackUtil.onAdClick(DiDaApplicationLike.getCurrentActivity(), adEntityVO);
                }
            });
            // Exposure tracking is tied to this itemView and the current entity each time the row
            // is bound.
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), itemView, adEntityVO);
        }
    }


    /**
     * Holder used when the list has more than one coupon. It binds content the same way as the
     * one-line holder and also exposes the spacer view that the adapter resizes by position.
     */
    public class MultiCouponViewHolder extends CouponViewHolder {
        public CustomRoundImageView couponPic;
        public TextView titleView;
        public TextView subTitleView;
        public TextView priceView;
        public DeleteLineTextView originalPriceView;
        public TextView purchaseView;

        public View nothingView;

        private ViewGroup.LayoutParams nothingDefaultParams;

        public MultiCouponViewHolder(@NonNull View itemView) {
            super(itemView);

            couponPic = itemView.findViewById(R.id.civ_coupon_pic);
            titleView = itemView.findViewById(R.id.tv_coupon_title);
            subTitleView = itemView.findViewById(R.id.tv_coupon_sub_title);
            priceView = itemView.findViewById(R.id.tv_coupon_price);
            originalPriceView = itemView.findViewById(R.id.tv_coupon_original_price);
            purchaseView = itemView.findViewById(R.id.tv_coupon_purchase);
            nothingView = itemView.findViewById(R.id.nothing);
            // Captured before the adapter ever changes the spacer, so it keeps the layout's
            // original params for restoring at position 0.
            nothingDefaultParams = nothingView.getLayoutParams();
            priceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            originalPriceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

        }

        /**
         * Same steps and rules as the one-line bind. Nothing happens for a null entity, the rich
         * content JSON needs all three keys, and click and exposure tracking are rebound.
         */
        @Override
        public void bind(AdEntityVO adEntityVO) {
            if (adEntityVO == null){
                return;
            }
            GlideImageUtil.loadPlaceholder(adEntityVO.getImageUrl(), couponPic, R.drawable.icon_coupon_default);
            titleView.setText(adEntityVO.getDescription() != null ? adEntityVO.getDescription() : "");
            subTitleView.setText(adEntityVO.getDescriptionv2() != null ? adEntityVO.getDescriptionv2() : "");
            if (!TextUtils.isEmpty(adEntityVO.getRichContent())){
                String richContent = adEntityVO.getRichContent();
                try {
                    JSONObject jsonObject = new JSONObject(richContent);
                    String originalPrice = jsonObject.getString("original_price");
                    String sellingPrice = jsonObject.getString("selling_price");
                    String buttonText = jsonObject.getString("button_text");
                    if (!TextUtils.isEmpty(originalPrice)){
                        String originalPriceStr = " ¥" + originalPrice+" ";
                        SpannableStringBuilder spannableStringBuilder= new SpannableStringBuilder(originalPriceStr);
                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true),1, 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        originalPriceView.setText(spannableStringBuilder);
                    }
                    if (!TextUtils.isEmpty(sellingPrice)){
                        String sellingPriceStr = "¥"+sellingPrice;
                        SpannableStringBuilder spannableStringBuilder= new SpannableStringBuilder(sellingPriceStr);
                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true),0, 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        priceView.setText(spannableStringBuilder);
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
                    AdTrackUtil.onAdClick(DiDaApplicationLike.getCurrentActivity(), adEntityVO);
                }
            });
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), itemView, adEntityVO);

        }
    }

    /**
     * Holder for type 0. It wraps the bare View made in onCreateViewHolder, and its bind does
     * nothing.
     */
    public class EmptyViewHolder2 extends CouponViewHolder {
        public EmptyViewHolder2(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(AdEntityVO coupons) {
            // 不做任何事情
        }
    }

}
