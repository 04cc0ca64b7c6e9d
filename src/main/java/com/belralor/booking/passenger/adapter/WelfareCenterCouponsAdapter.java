/*
 * Renders advertisement coupons (AdEntityVO) as rows. setCouponsData stores the list and rebinds
 * every row. onBindViewHolder takes the image, title and subtitle from the entity's information
 * part, and the prices and button text from a JSON string in its personal part. Each bound row is
 * passed with its entity to AdTrackUtil.s. A row click goes through the static openCoupon, which
 * hands the entity and the current activity to AdTrackUtil.R. A null information part or a null
 * personal part skips only its own section.
 */
package com.belralor.booking.passenger.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.AdPersonal;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.DeleteLineTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareCenterCouponsAdapter extends RecyclerView.Adapter<WelfareCenterCouponsAdapter.CouponViewHolder> {

    /**
     * Null until setCouponsData runs; getItemCount reports 0 while it is null.
     */
    public List<AdEntityVO> coupons;

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public CustomRoundImageView picView; // 优惠券图片
        public TextView titleView; // 标题
        public TextView subTitleView; // 副标题
        public TextView priceView; // 优惠价格
        public DeleteLineTextView originalPriceView; // 原价
        public TextView purchaseView; // 购买按钮
        public View nothingView;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.civ_coupon_pic);
            titleView = itemView.findViewById(R.id.tv_coupon_title);
            subTitleView = itemView.findViewById(R.id.tv_coupon_sub_title);
            priceView = itemView.findViewById(R.id.tv_coupon_price);
            originalPriceView = itemView.findViewById(R.id.tv_coupon_original_price);
            purchaseView = itemView.findViewById(R.id.tv_coupon_purchase);
            nothingView = itemView.findViewById(R.id.nothing);

            // The typeface does not depend on the item, so it is applied once when the holder is
            // created rather than on every bind.
            priceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
            originalPriceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        }
    }

    @Override
    public int getItemCount() {
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        AdEntityVO entityVO = coupons.get(position);
        // A null entry skips binding, the AdTrackUtil.s call and the click listener.
        if (entityVO != null) {
            AdInformation adInformation = entityVO.getInformation();
            if (adInformation != null) {
                GlideImageUtil.loadPlaceholder(adInformation.getImageUrl(),
                        holder.picView, R.drawable.icon_coupon_default);

                // A null description or descriptionv2 becomes empty text, so a recycled row does
                // not keep the previous coupon's title.
                holder.titleView.setText(adInformation.getDescription() != null ?
                        adInformation.getDescription() : "");

                holder.subTitleView.setText(adInformation.getDescriptionv2() != null ?
                        adInformation.getDescriptionv2() : "");
            }

            AdPersonal personal = entityVO.getPersonal();
            if (personal != null) {
                String rich_content = personal.getRichContent();
                // rich_content is parsed as a JSON object with original_price, selling_price and
                // button_text. getString throws JSONException when a key is missing. All three
                // keys are read before any view is touched, so one missing key leaves the price,
                // original price and button views unchanged.
                if (!TextUtils.isEmpty(rich_content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(rich_content);
                        String originalPrice = jsonObject.getString("original_price");
                        String sellingPrice = jsonObject.getString("selling_price");
                        String buttonText = jsonObject.getString("button_text");
                        if (!TextUtils.isEmpty(originalPrice)) {
                            // The original price is padded with a space on each side; e.g. "12"
                            // becomes " ¥12 ". The span from 1 to 2 sets only the yen sign to
                            // 10dp. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                            String originalPriceText = " \u00a5" + originalPrice + " ";
                            SpannableStringBuilder ssb = new SpannableStringBuilder(originalPriceText);
                            AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                            ssb.setSpan(span, 1, 2, 33);
                            holder.originalPriceView.setText(ssb);
                        }
                        if (!TextUtils.isEmpty(sellingPrice)) {
                            // e.g. "9.9" becomes "¥9.9"; the span from 0 to 1 sets the yen sign to
                            // 10dp, and the digits keep the view's own size.
                            String priceText = "\u00a5" + sellingPrice;
                            SpannableStringBuilder ssb = new SpannableStringBuilder(priceText);
                            AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
                            ssb.setSpan(span, 0, 1, 33);
                            holder.priceView.setText(ssb);
                        }
                        holder.purchaseView.setText(buttonText != null ? buttonText : "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Runs on every bind with the current activity, the row view and the entity, so it
            // runs again each time a recycled row shows this coupon.
            AdTrackUtil.s(DiDaApplicationLike.getCurrentActivity(), holder.itemView, entityVO);
            holder.itemView.setOnClickListener(v -> {
                openCoupon(entityVO, v);
            });
        }
    }

    /**
     * 处理优惠券点击
     */
    public static void openCoupon(AdEntityVO entityVO, View view) {
        AdTrackUtil.R(DiDaApplicationLike.getCurrentActivity(), entityVO);
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_layout, parent, false);
        return new CouponViewHolder(view);
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setCouponsData(List<AdEntityVO> couponsData) {
        this.coupons = couponsData;
        notifyDataSetChanged();
    }
}
