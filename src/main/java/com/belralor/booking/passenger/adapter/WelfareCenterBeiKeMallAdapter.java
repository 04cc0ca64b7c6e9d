/*
 * Shows a list of mall commodities in a RecyclerView. setGoodsData stores the list and triggers a
 * full rebind, and getItemCount reports its size, or zero while no list is set. onCreateViewHolder
 * inflates one row layout, and onBindViewHolder fills the sold count, label, image, price and name
 * from the commodity at that position. A click anywhere on a row passes the row's position and
 * commodity to the listener given at construction, as long as that listener is not null.
 */
package com.belralor.booking.passenger.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.passenger.entity.WelfareCenterCommodityEntity;
import com.belralor.booking.passenger.widget.RoundBackgroundSpan;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.ResourceUtil;

import java.util.List;

public class WelfareCenterBeiKeMallAdapter extends RecyclerView.Adapter<WelfareCenterBeiKeMallAdapter.ViewHolder> {

    /**
     * Null until setGoodsData runs; getItemCount treats null as an empty list, so the adapter can
     * be attached before any data arrives.
     */
    public List<WelfareCenterCommodityEntity> goodsList;
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, WelfareCenterCommodityEntity commodity);
    }

    public WelfareCenterBeiKeMallAdapter(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up each child view once per inflated row so that binds only set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomRoundImageView picView; // 商品图片
        public TextView soldCountView; // 已售件数
        public TextView labelView; // 标签，新品等
        public TextView nameView; // 商品名
        public TextView priceView; // 价格

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.civ_goods_pic);
            soldCountView = itemView.findViewById(R.id.tv_sold_count);
            labelView = itemView.findViewById(R.id.tv_newProducts);
            nameView = itemView.findViewById(R.id.tv_description);
            priceView = itemView.findViewById(R.id.tv_products_money);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WelfareCenterCommodityEntity commodity = goodsList.get(position);
        // A null sales count still writes "已售0件", but the view is hidden further down, so only
        // real counts are ever visible; e.g. 35 gives "已售35件".
        int saleCount = 0;
        if (commodity.getSales_num() != null) {
            saleCount = commodity.getSales_num();
        }
        holder.soldCountView.setText("已售" + saleCount + "件");
        // Label text and label visibility depend on the same emptiness check, so a null or empty
        // label leaves the view hidden with blank text.
        String label = "";
        if (!TextUtils.isEmpty(commodity.getLabel())) {
            label = commodity.getLabel();
        }
        holder.labelView.setText(label);

        GlideImageUtil.loadPlaceholder(commodity.getImg_url(),holder.picView, R.drawable.icon_coupon_default);

        if (!TextUtils.isEmpty(commodity.getLabel())) {
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }

        // Visibility is set in both branches on every bind because holders are recycled; a row
        // reused from an item that had sales would otherwise stay visible.
        if (commodity.getSales_num() != null) {
            holder.soldCountView.setVisibility(View.VISIBLE);
        } else {
            holder.soldCountView.setVisibility(View.GONE);
        }

        holder.priceView.setText(commodity.getLowest_sell_price());
        holder.priceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

        // A collage value of 1 prefixes the name with "拼团 ". The span from index 0 to 2 covers
        // just the two prefix characters, leaving the space and the name plain. It receives the
        // colour #CCFA3131, white, and pixel sizes converted from 12sp and 4dp.
        if (commodity.getCollage() == 1) {
            String name = commodity.getName();
            String collagePrefix = "拼团 ";
            SpannableStringBuilder ssb = new SpannableStringBuilder(collagePrefix + name);
            RoundBackgroundSpan span = new RoundBackgroundSpan(Color.parseColor("#CCFA3131"),
                    Color.WHITE, DisplayUtils.spToPx(12.0F), DisplayUtils.dpToPx(4.0F));
            ssb.setSpan(span, 0, 2, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            holder.nameView.setText(ssb);
        } else {
            holder.nameView.setText(commodity.getName());
        }

        // Each bind replaces the listener, and the listener uses the position and commodity
        // captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                if (clickListener != null) {
                    clickListener.onItemClick(position, commodity);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shell_mall_layout, parent,
                false);
        return new ViewHolder(view);
    }

    /**
     * Keeps the caller's list reference and redraws every row; changes the caller makes to that
     * list later appear only after another notify.
     */
    public void setGoodsData(List<WelfareCenterCommodityEntity> goodsData) {
        this.goodsList = goodsData;
        notifyDataSetChanged();
    }
}
