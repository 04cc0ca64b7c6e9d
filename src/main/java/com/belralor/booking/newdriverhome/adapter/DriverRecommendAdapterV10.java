/*
 * Fills the driver home recommendation area with one card per RecommendItemInfo, picking the card
 * by that item's type. getItemViewType reports the item's own type, and onCreateViewHolder builds
 * the matching card view in code. onBindViewHolder tests the same type to cast the holder and push
 * either the coupon list or the status, home and inspection data into the view. setItems swaps in
 * the caller's list only when it is non-empty, so an empty update keeps the last cards on screen.
 */
package com.belralor.booking.newdriverhome.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import app.util.CollectionUtils;
import com.belralor.booking.home.entity.EarnCouponEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.newdriverhome.item.RecommendItemInfo;
import com.belralor.booking.newdriverhome.widget.DriverCouponRollViewV10;
import com.belralor.booking.newdriverhome.widget.HomeDriverStatusItemNewv10;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机Home推荐区RecyclerView适配器 V10
 * <p>
 * 两种卡片:
 * <ul>
 *     <li>司机接单状态卡片 ({@link HomeDriverStatusItemNewv10})</li>
 *     <li>优惠券轮播卡片 ({@link DriverCouponRollViewV10})</li>
 * </ul>
 */
public class DriverRecommendAdapterV10 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 司机接单状态卡片类型
     */
    public static final int TYPE_DRIVER_STATUS = 1;
    /**
     * 优惠券轮播卡片类型
     */
    public static final int TYPE_COUPON_ROLL = 2;

    /**
     * Stores the caller's list itself, not a copy, once setItems accepts it.
     */
    @NonNull
    public List<RecommendItemInfo> items = new ArrayList<>();

    /**
     * 更新推荐数据列表, 空列表时保留原数据
     *
     * @param items 推荐区域数据
     */
    public void setItems(List<RecommendItemInfo> items) {
        // With an empty list (as judged by CollectionUtils.isEmpty) this returns before any
        // notify, so the previous cards remain rather than the area going blank.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 绑定卡片数据
     *
     * @param holder   卡片ViewHolder
     * @param position 数据位置
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendItemInfo recommendItemInfo = items.get(position);
        // This test must match onCreateViewHolder: both check only TYPE_COUPON_ROLL. Any other
        // type, 1 or say 0, gets a DriverStatusViewHolderV10, so the cast below holds. The total
        // size is passed so the status card knows how many cards share the area, e.g. 2 when a
        // coupon card is also present.
        if (recommendItemInfo.getItemType() == TYPE_COUPON_ROLL) {
            ((CouponRollViewHolderV10) holder).bindCoupons(recommendItemInfo.getCouponEntityList());
        } else {
            ((DriverStatusViewHolderV10) holder).bind(
                    recommendItemInfo.getDriverStatus(),
                    recommendItemInfo.getNewDriverHomeEntity(),
                    recommendItemInfo.getInspecInfoEntity(),
                    items.size());
        }
    }

    /**
     * 创建卡片ViewHolder
     *
     * @param parent   父容器
     * @param viewType 卡片类型
     * @return ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Card views are built straight from the parent's context with no XML layout. Type 2
        // yields the coupon roll, and every other value falls through to the status card.
        if (viewType == TYPE_COUPON_ROLL) {
            return new CouponRollViewHolderV10(new DriverCouponRollViewV10(parent.getContext()));
        }
        return new DriverStatusViewHolderV10(new HomeDriverStatusItemNewv10(parent.getContext()));
    }

    /**
     * @return 推荐卡片数量
     */
    @Override
    public int getItemCount() {
        // Returns 0 instead of calling size when isEmpty reports the list as empty.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * @param position 数据位置
     * @return 卡片类型
     */
    @Override
    public int getItemViewType(int position) {
        // Read straight from the data, so the item type decides both holder creation and the cast
        // in onBindViewHolder.
        return items.get(position).getItemType();
    }

    /**
     * 司机接单状态卡片ViewHolder
     */
    public class DriverStatusViewHolderV10 extends RecyclerView.ViewHolder {

        /**
         * The status card view itself is the itemView; bind casts it back to
         * HomeDriverStatusItemNewv10.
         */
        public DriverStatusViewHolderV10(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * 绑定接单状态
         *
         * @param status       接单状态
         * @param entity       首页数据
         * @param inspecInfo   检查信息
         * @param itemCount    推荐列表数量
         */
        public void bind(int status, NewDriverHomeEntity entity, InspecInfoEntity inspecInfo, int itemCount) {
            ((HomeDriverStatusItemNewv10) itemView).updateStatus(status, entity, inspecInfo, itemCount);
        }
    }

    /**
     * 优惠券轮播卡片ViewHolder
     */
    public class CouponRollViewHolderV10 extends RecyclerView.ViewHolder {

        /**
         * The coupon roll view itself is the itemView; bindCoupons casts it back to
         * DriverCouponRollViewV10 and hands it the list.
         */
        public CouponRollViewHolderV10(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * 绑定优惠券数据
         *
         * @param couponEntities 优惠券列表
         */
        public void bindCoupons(List<EarnCouponEntity> couponEntities) {
            ((DriverCouponRollViewV10) itemView).setCoupons(couponEntities);
        }
    }
}
