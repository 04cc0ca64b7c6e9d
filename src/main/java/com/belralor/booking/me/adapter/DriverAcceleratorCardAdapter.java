/*
 * Shows a list of driver accelerator coupon cards, optionally followed by one "view history"
 * footer row. While hasFooter is set, the footer takes the last position and the item count is the
 * coupon count plus one; getItemViewType picks the holder from that position. Card holders show
 * the name and the first time period, open a fixed schema link and report detail clicks to
 * CouponClickListener. The footer reports clicks to CheckHistoryListener. trackPageClick sends the
 * page type and source stored by setPageInfo.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * 司机加速包卡片列表适配器
 */
public class DriverAcceleratorCardAdapter extends RecyclerView.Adapter<DriverAcceleratorCardAdapter.BaseViewHolder> {
    /**
     * View types returned by getItemViewType; any type other than TYPE_FOOTER builds a coupon
     * card.
     */
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_ITEM = 0;

    /**
     * Must not be null, because getItemCount calls size on it; setCoupons stores the caller's list
     * reference.
     */
    public List<DriverCouponEntity> coupons;  //数据
    public CouponClickListener clickListener; //优惠券点击监听
    public CheckHistoryListener checkHistoryListener; //查看更多历史记录点击监听
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created; the card action button uses it.
     */
    public Context context;
    public boolean hasFooter = false;   //底部查看历史记录
    public int pageType = 0;
    public int source = 0;

    public interface CheckHistoryListener {
        void onCheckHistory();
    }

    public void setCheckHistoryListener(CheckHistoryListener listener) {
        this.checkHistoryListener = listener;
    }

    public void showFooter() {
        // The flag is set before the count is read, so getItemCount() - 1 is the new footer index;
        // with 3 coupons the footer is inserted at 3.
        hasFooter = true;
        notifyItemInserted(getItemCount() - 1);
    }

    public void hideFooter() {
        hasFooter = false;
        // A full refresh is used because the removed footer position is not reported.
        notifyDataSetChanged();
    }

    public DriverAcceleratorCardAdapter(CouponClickListener clickListener) {
        this.clickListener = clickListener;
        coupons = new ArrayList<>();
    }

    public void setPageInfo(int pageType, int source) {
        this.pageType = pageType;
        this.source = source;
    }

    public void setCoupons(List<DriverCouponEntity> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 coupons and a footer the count is 4, so only position 3 is the footer; without a
        // footer no position is.
        if (position == getItemCount() - 1 && hasFooter) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType != TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_driver_accelerator_card_item, parent, false);
            return new CouponViewHolder(itemView);
        } else {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_footer_layout, parent, false);
            return new FooterViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The size check skips a card holder whose position is past the list.
        if (holder instanceof CouponViewHolder && position < coupons.size()) {
            holder.bind(position, coupons.get(position));
        } else if (holder instanceof FooterViewHolder) {
            //查看更多记录
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    if (checkHistoryListener != null) {
                        checkHistoryListener.onCheckHistory();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (!hasFooter) {
            return coupons.size();
        } else {
            return coupons.size() +1;
        }

    }

    //加速包item
    public class CouponViewHolder extends BaseViewHolder {

        public TextView nameText, timeText;
        public View background;
        public ImageView actionButton;
        public LinearLayout peerDownLayout;

        public CouponViewHolder(@NotNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time_content);
            background = itemView.findViewById(R.id.view_bg);
            actionButton = itemView.findViewById(R.id.tv_button);
            peerDownLayout = itemView.findViewById(R.id.ll_peer_down);
        }

        @Override
        public void bind(int position, DriverCouponEntity d) {
            if (d == null) {
                return;
            }
            this.nameText.setText(d.getRightName());
            if (d.getAcceleratePeriodDetailList() != null && d.getAcceleratePeriodDetailList().size() > 0) {
                // Only the first period is shown, as "date start-end"; a date "M" with times 08:00
                // and 10:00 shows "M 08:00-10:00".
                DriverCouponEntity.AcceleratePeriodDetail detail =  d.getAcceleratePeriodDetailList().get(0);
                String month = d.getValidateDate();
                this.timeText.setText(String.format("%s %s-%s", month, detail.getAccelerateStartTime(), detail.getAccelerateEndTime()));
            } else {
                // Cleared because holders are recycled and would otherwise keep the previous
                // card's time.
                this.timeText.setText("");
            }
            // A tap on the card body is only tracked and triggers nothing else.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    // Opens the fixed in-app schema link through SchemaActivity, using the context
                    // captured when the holder was created.
                    SchemaActivity.start(context, "belralor://home?tab=2&business=1");
                }
            });
            peerDownLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    if (clickListener != null) {
                        // Passes the entity bound to this holder at bind time.
                        clickListener.onCouponDetailClick(d);
                    }
                }
            });
        }
    }

    //查看更多历史详情
    public class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, DriverCouponEntity driverCouponEntity) {

        }
    }


    //基础ViewHolder
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NotNull View itemView) {
            super(itemView);
        }
        /**
         * Called from onBindViewHolder with the position and its coupon; the footer's
         * implementation ignores both.
         */
        public abstract void bind(int position, DriverCouponEntity driverCouponEntity);
    }

    /**
     * Sends the click event with the pageType and source values last passed to setPageInfo, both 0
     * by default.
     */
    public final void trackPageClick() {
        Map<String, Object> analyticsMap = new HashMap<>();
        analyticsMap.put("page_type", pageType);
        analyticsMap.put("source", source);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_cash_coupon_page_click", analyticsMap);
    }

    //点击监听
    public interface CouponClickListener {
        void onCouponClick(int position, DriverCouponEntity coupon);


        /**
         * 查看详情
         */
        void onCouponDetailClick(DriverCouponEntity coupon);
    }
}
