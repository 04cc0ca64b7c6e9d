package com.belralor.booking.passenger.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belralor.booking.passenger.entity.PrepaymentCouponEntity;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtil;

/**
 * Rows of the weekly/monthly card dialog: picture, title, subtitle and the sale price with the
 * struck-through original price. A tap hands the row's detail url to the listener.
 */
public class WeeklyCardAdapter extends RecyclerView.Adapter<WeeklyCardAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String schemeUrl);
    }

    private final List<PrepaymentCouponEntity> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setData(List<PrepaymentCouponEntity> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrepaymentCouponEntity item = items.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvSubTitle.setText(item.getSub_title());
        holder.tvSubTitle.setVisibility(TextUtils.isEmpty(item.getSub_title()) ? View.GONE : View.VISIBLE);
        holder.tvPrice.setText(item.getSalePrice() + "元");
        if (item.getOrigin_price() > item.getSalePrice()) {
            holder.tvOriginPrice.setVisibility(View.VISIBLE);
            holder.tvOriginPrice.setText(item.getOrigin_price() + "元");
        } else {
            holder.tvOriginPrice.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getImage_url())) {
            Glide.with(holder.itemView).load(item.getImage_url()).into(holder.ivImage);
        } else {
            Glide.with(holder.itemView).clear(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item.getDetail_url());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvSubTitle;
        public TextView tvPrice;
        public TextView tvOriginPrice;

        public ViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            int padding = ScreenUtil.dpToPx(context, 12);
            root.setPadding(padding, padding, padding, padding);
            ivImage = new ImageView(context);
            int size = ScreenUtil.dpToPx(context, 48);
            root.addView(ivImage, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            tvTitle = new TextView(context);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTitle.setTextColor(0xFF333333);
            tvSubTitle = new TextView(context);
            tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvSubTitle.setTextColor(0xFF999999);
            texts.addView(tvTitle);
            texts.addView(tvSubTitle);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            LinearLayout prices = new LinearLayout(context);
            prices.setOrientation(LinearLayout.VERTICAL);
            prices.setGravity(Gravity.END);
            tvPrice = new TextView(context);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvPrice.setTextColor(0xFFFF7700);
            tvOriginPrice = new TextView(context);
            tvOriginPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvOriginPrice.setTextColor(0xFF999999);
            tvOriginPrice.setPaintFlags(tvOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            prices.addView(tvPrice);
            prices.addView(tvOriginPrice);
            root.addView(prices);
        }
    }
}
