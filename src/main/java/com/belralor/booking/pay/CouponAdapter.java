/*
 * Binds coupon entries into rows that show a face value with unit, the title, count, expiry and
 * rule description. The coupon type string controls both the rebate label (type "4") and the unit
 * suffix from getCouponTypeSymbol. Tapping the description or its icon passes the coupon at the
 * row's current position to the click listener. The list is kept by reference and replaced as a
 * whole through setCoupons.
 */
package com.belralor.booking.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.entity.CouponInfo;

import java.util.List;

import app.ui.SpannableTextBuilder;

/**
 * 优惠券列表适配器
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    public final Context context;
    public List<CouponInfo> coupons;
    public CouponClickListener clickListener;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coupon_details, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        // The adapter's own context resolves the colour, so it must not be null.
        CouponInfo coupon = coupons.get(position);
        int primaryColor = ContextCompat.getColor(context, R.color.color_FE5101);
        // A null type is treated as "", which hides the rebate label and gives no unit.
        String couponType = coupon.getRightCouponType() == null ? "" : coupon.getRightCouponType();

        if ("4".equals(couponType)) {
            holder.rebateLabel.setVisibility(View.VISIBLE);
            holder.rebateLabel.setText("返利");
        } else {
            holder.rebateLabel.setVisibility(View.GONE);
        }

        // 面值（大字号）+ 单位（小字号）
        String value = !TextUtils.isEmpty(coupon.getFaceValue()) ? coupon.getFaceValue() : "";
        // Builds the value at size 28 and the unit at size 12 in the same colour. Example: face
        // value "5" with type "2" gives a large "5" followed by a small "折".
        String unit = getCouponTypeSymbol(couponType);
        SpannableTextBuilder faceBuilder = new SpannableTextBuilder(context);
        faceBuilder.appendSizedBoldColored(value, 28, primaryColor);
        if (!TextUtils.isEmpty(unit)) {
            faceBuilder.appendSizedBoldColored(unit, 12, primaryColor);
        }
        holder.faceValueText.setText(faceBuilder.getText());

        // 优惠券名称
        holder.couponNameText.setText(!TextUtils.isEmpty(coupon.getCouponTitle()) ? coupon.getCouponTitle() : "");

        // 数量
        if (coupon.getQuantity() == null || coupon.getQuantity() <= 0) {
            holder.quantityText.setVisibility(View.GONE);
        } else {
            holder.quantityText.setVisibility(View.VISIBLE);
            holder.quantityText.setText(coupon.getQuantity() + "张");
        }

        // 有效期
        if (!TextUtils.isEmpty(coupon.getExpireDesc())) {
            holder.validTimeText.setVisibility(View.VISIBLE);
            holder.validTimeText.setText(coupon.getExpireDesc());
        } else {
            holder.validTimeText.setVisibility(View.GONE);
        }

        // 优惠券描述
        if (!TextUtils.isEmpty(coupon.getValidRuleDesc())) {
            holder.couponDescText.setVisibility(View.VISIBLE);
            holder.expandIcon.setVisibility(View.VISIBLE);
            // Each bind resets the row to one line and zero rotation, because a recycled row may
            // carry another coupon's display state.
            holder.couponDescText.setMaxLines(1);
            holder.couponDescText.setText(coupon.getValidRuleDesc());
            holder.expandIcon.setRotation(0);

            // 处理点击事件
            View.OnClickListener clickHandler = v -> {
                // Uses the position at click time. NO_POSITION means the row is no longer bound,
                // so no callback is made.
                int layoutPosition = holder.getAdapterPosition();
                if (layoutPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // 通知外部点击事件
                if (clickListener != null) {
                    clickListener.onCouponClick(coupons.get(layoutPosition));
                }
            };
            holder.expandIcon.setOnClickListener(clickHandler);
            holder.couponDescText.setOnClickListener(clickHandler);
        } else {
            holder.couponDescText.setVisibility(View.GONE);
            holder.expandIcon.setVisibility(View.GONE);
            // Listeners are cleared so a recycled row cannot report a coupon it no longer shows.
            holder.expandIcon.setOnClickListener(null);
            holder.couponDescText.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return coupons == null ? 0 : coupons.size();
    }

    public void setCoupons(List<CouponInfo> dataLists) {
        this.coupons = dataLists;
        notifyDataSetChanged();
    }

    public void setClickListener(CouponClickListener listener) {
        this.clickListener = listener;
    }

    public interface CouponClickListener {
        void onCouponClick(CouponInfo coupon);
    }

    /**
     * "1" and "3" map to "元", "2" to "折" and "4" to "%". Null or any other value gives an empty
     * unit.
     */
    public final String getCouponTypeSymbol(String couponType) {
        if ("1".equals(couponType) || "3".equals(couponType)) {
            return "元";
        } else if ("2".equals(couponType)) {
            return "折";
        } else if ("4".equals(couponType)) {
            return "%";
        } else {
            return "";
        }
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public TextView rebateLabel;
        public TextView faceValueText;
        public TextView couponNameText;
        public TextView quantityText;
        public TextView validTimeText;
        public TextView couponDescText;
        public ImageView expandIcon;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            rebateLabel = itemView.findViewById(R.id.tv_rebate_label);
            faceValueText = itemView.findViewById(R.id.tv_face_value);
            couponNameText = itemView.findViewById(R.id.tv_coupon_name);
            quantityText = itemView.findViewById(R.id.tv_quantity);
            validTimeText = itemView.findViewById(R.id.tv_valid_time);
            couponDescText = itemView.findViewById(R.id.tv_coupon_desc);
            expandIcon = itemView.findViewById(R.id.iv_expand);
        }
    }
}
