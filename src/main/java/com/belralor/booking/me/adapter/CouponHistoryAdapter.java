/*
 * Shows a user's coupons in a RecyclerView, optionally followed by one footer row, and turns each
 * coupon entity into a styled card. The item view type is chosen from the isAccelerator flag and
 * whether the row is the footer, and onCreateViewHolder picks the holder and layout from that
 * type. Each holder's bind picks driver or passenger rendering by the entity's runtime class. How
 * a card looks and whether it can be clicked depend on the tabStatus passed to the constructor.
 * Taps are passed on to the OnCouponActionListener given by the caller.
 */
package com.belralor.booking.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CouponSetEntity;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.DriverCouponSetEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.me.entity.BaseCouponEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NumberUtils;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.validation.constraints.NotNull;

public class CouponHistoryAdapter extends RecyclerView.Adapter<CouponHistoryAdapter.BaseCouponViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_COUPON = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_ACCELERATOR = 2;
    /**
     * Has the same value as TYPE_ACCELERATOR, so either name matches the accelerator case in
     * onCreateViewHolder.
     */
    public static final int TYPE_ACCELERATOR_CARD = 2;

    /**
     * Set from the parent in every onCreateViewHolder call, before any holder is built, because
     * the CouponViewHolder constructor and applyStyle read it.
     */
    public Context context;
    /**
     * Starts as an empty list; setCoupons replaces the reference, so it must not be set to null
     * while items are counted.
     */
    public List<BaseCouponEntity> coupons;
    /**
     * 当前 tab 的状态，如 use
     */
    public String tabStatus;
    /**
     * When true, one extra row is counted after the last coupon and bound as the footer.
     */
    public boolean showFooter = false;
    /**
     * Fixed at construction; it makes every non-footer row use the accelerator card layout instead
     * of the coupon layout.
     */
    public boolean isAccelerator = false;

    public OnCouponActionListener listener;

    /**
     * tabStatus must not be null, because the bind methods call equals on it; a value of "use"
     * makes cards render as usable.
     */
    public CouponHistoryAdapter(String tabStatus, OnCouponActionListener onClickListener, boolean isAccelerator) {
        this.tabStatus = tabStatus;
        this.listener = onClickListener;
        coupons = new ArrayList<>();
        this.isAccelerator = isAccelerator;
    }

    @Override
    public int getItemCount() {
        // With 3 coupons and the footer shown this returns 4; without the footer it returns 3.
        return (showFooter ? coupons.size() + 1 : coupons.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only the very last position can be the footer, and only while showFooter is set; with 3
        // coupons and a footer, position 3 is TYPE_FOOTER.
        if (position == getItemCount() - 1 && showFooter) {
            return TYPE_FOOTER;
        }
        // All non-footer rows share one type, so a single adapter never mixes accelerator cards
        // and coupon cards.
        return isAccelerator ? TYPE_ACCELERATOR_CARD : TYPE_COUPON;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponHistoryAdapter.BaseCouponViewHolder holder, int position) {
        // The size check skips the footer position, and FooterViewHolder is matched by neither
        // branch, so nothing is bound for the footer.
        if (holder instanceof CouponViewHolder && position < coupons.size()) {
            holder.bind(position, coupons.get(position));
        } else if (holder instanceof AcceleratorViewHolder && position < coupons.size()) {
            holder.bind(position, coupons.get(position));
        }
    }

    @NonNull
    @Override
    public CouponHistoryAdapter.BaseCouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must run before the holder constructors below, since CouponViewHolder uses context to
        // read the screen width.
        context = parent.getContext();
        switch (viewType) {
            case TYPE_ACCELERATOR_CARD:
                return new AcceleratorViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.coupon_driver_accelerator_card_expired_item, parent, false));
            case TYPE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.coupon_history_footer_layout, parent, false));
            case TYPE_COUPON:
            default:
                return new CouponViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_coupon_hitory_layout_new, parent, false));
        }
    }

    /**
     * Keeps the given list itself and redraws every row; passing null would make getItemCount
     * fail.
     */
    public void setCoupons(List<BaseCouponEntity> data) {
        this.coupons = data;
        notifyDataSetChanged();
    }

    public void showFooter() {
        showFooter = true;
        // After the flag is set, getItemCount() - 1 is the index of the new last row, which is the
        // footer's position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void hideFooter() {
        showFooter = false;
        // A full refresh is used here rather than a single removal notification.
        notifyDataSetChanged();
    }

    /**
     * ViewHolder
     */
    public abstract static class BaseCouponViewHolder extends RecyclerView.ViewHolder {

        public BaseCouponViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        /**
         * Fills the holder's views from the entity at the given adapter position.
         */
        public abstract void bind(int position, BaseCouponEntity couponEntity);
    }

    /**
     * 司机端和乘客端的优惠券
     */
    public class CouponViewHolder extends BaseCouponViewHolder {

        public View bgView;
        public Guideline guideline;
        public TextView timeView;
        public TextView titleView;
        public TextView descView;
        public TextView rightTagView;
        public ImageView downArrow;
        public Group descGroup;
        public ImageView rightLabel;

        public TextView disMoneyView;
        public TextView disMoneyEndView;
        public TextView typeView;
        public ImageView rightIcon;
        public View layerView;

        public CouponViewHolder(@NotNull View itemView) {
            super(itemView);

            bgView = itemView.findViewById(R.id.view_bg);
            guideline = itemView.findViewById(R.id.guideline);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_description);
            rightTagView = itemView.findViewById(R.id.tvRightTag);
            downArrow = itemView.findViewById(R.id.iv_down);
            descGroup = itemView.findViewById(R.id.groupDesc);

            disMoneyView = itemView.findViewById(R.id.dis_money);
            disMoneyEndView = itemView.findViewById(R.id.dis_money_end);
            typeView = itemView.findViewById(R.id.type);
            rightIcon = itemView.findViewById(R.id.ivRight);
            layerView = itemView.findViewById(R.id.viewLayer);
            rightLabel = itemView.findViewById(R.id.ivRightLabel);

            // With a 1080 px wide screen, guideBegin becomes (int)(1080 × 0.22821) = 246 px from
            // the start edge.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            // 按屏幕宽度的比例设置 guideline 的位置
            params.guideBegin = (int) (ScreenUtil.getScreenWidthPixels(context) * 0.22821);
            guideline.setLayoutParams(params);
        }

        @Override
        public void bind(int position, BaseCouponEntity entity) {
            // A null entity leaves the recycled views showing whatever they were last bound to.
            if (entity == null) {
                return ;
            }
            if (entity instanceof DriverCouponEntity) {
                bindDriverCoupon(position, (DriverCouponEntity) entity);
            } else if (entity instanceof UserCouponEntity) {
                bindUserCoupon(position, (UserCouponEntity) entity);
            }
        }

        /**
         * 绑定司机端优惠券数据
         */
        public final void bindDriverCoupon(int position, final DriverCouponEntity entity) {
            // Cards are usable only on the "use" tab; this value decides the style and is passed
            // to the listener when the description is tapped.
            final boolean isUsable = tabStatus.equals("use");
            // Nothing below reassigns this for driver coupons, so applyStyle always takes its
            // default background branch for them.
            int type = -1;
            if (entity.getCoupon_set_info() != null) {
                DriverCouponSetEntity setInfo = entity.getCoupon_set_info();
                titleView.setText(setInfo.getTitle());
                timeView.setText(entity.getValid_time_desc());
                rightIcon.setVisibility(View.GONE);

                String desc;
                // Coupon type "1" is a fixed amount, e.g. unit price 5.0 shown as the rounded
                // value with the yuan suffix.
                if ("1".equals(setInfo.getCoupon_type())) {
                    rightTagView.setVisibility(View.GONE);
                    disMoneyView.setText(NumberUtils.roundAndTrim(setInfo.getUnit_price().floatValue(), 2));
                    disMoneyEndView.setText("元");
                    // An exact zero minimum order means no threshold, so the general order
                    // description is shown instead of the minimum-value description.
                    if (setInfo.getOrder_value_min() == 0) {
                        desc = setInfo.getOrder_desc();
                    } else {
                        desc = setInfo.getValue_min_desc();
                    }
                } else if ("3".equals(setInfo.getCoupon_type())) {
                    rightTagView.setVisibility(View.GONE);
                    disMoneyView.setText(NumberUtils.roundAndTrim(setInfo.getDiscount_rate(), 2));
                    disMoneyEndView.setText("%");
                    if (StringUtils.isEmpty(setInfo.getValue_max_desc())) {
                        desc = setInfo.getOrder_desc();
                    } else {
                        desc = setInfo.getValue_max_desc();
                    }
                } else {
                    // Any other type is shown like type "3", but also shows the right-hand tag.
                    rightTagView.setVisibility(View.VISIBLE);
                    disMoneyView.setText(NumberUtils.roundAndTrim(setInfo.getDiscount_rate(), 2));
                    disMoneyEndView.setText("%");
                    if (StringUtils.isEmpty(setInfo.getValue_max_desc())) {
                        desc = setInfo.getOrder_desc();
                    } else {
                        desc = setInfo.getValue_max_desc();
                    }
                }

                // The whole description group is hidden when there is no text, so no empty row is
                // left.
                if (!TextUtils.isEmpty(desc)) {
                    descView.setText(desc);
                    descGroup.setVisibility(View.VISIBLE);
                } else {
                    descGroup.setVisibility(View.GONE);
                }
            }
            // 是否是司机端 金币兑换 的标识
            if (!TextUtils.isEmpty(entity.getTag()) && entity.getTag().equals("coin_exchange")) {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText("金币兑换");
            } else {
                typeView.setVisibility(View.GONE);
            }
            // A status of "expire" picks the expired label for cards that are not usable; usable
            // cards ignore it.
            applyStyle(isUsable, "expire".equals(entity.getStatus()), type);

            // Tapping the driver card only reports the click to the tracking helper; it does not
            // call the listener.
            itemView.setOnClickListener(v -> CydeZaHelp.trackViewOnClick(v));
            // Tapping the description passes the entity and its usable state to the listener's
            // onCouponSelected.
            descView.setOnClickListener(v -> onDriverCouponAction(entity, isUsable, v));
        }

        /**
         * 处理司机端 卡片 的点击事件
         */
        private void onDriverCouponAction(DriverCouponEntity entity, boolean isUsable, View view) {
            // The listener may be null, in which case the tap does nothing.
            if (listener != null) {
                listener.onCouponSelected(entity, isUsable);
            }
        }

        /**
         * 绑定乘客端优惠券数据
         */
        public final void bindUserCoupon(int position, final UserCouponEntity entity) {
            // As for driver coupons, tabStatus "use" marks the card as usable.
            final boolean isUsable = tabStatus.equals("use");
            int type = -1;
            rightTagView.setVisibility(View.GONE);
            if (entity.getCoupon_set_info() != null) {
                CouponSetEntity setInfo = entity.getCoupon_set_info();
                // Coupon type 2 is a discount rate; any other value is treated as a money amount
                // taken from the entity's price.
                boolean isDiscount = setInfo.getCoupon_type() == 2;
                String desc;
                if (isDiscount) {
                    disMoneyView.setText(NumberUtils.roundAndTrim(setInfo.getDiscount_rate(), 2));
                    disMoneyEndView.setText(R.string.common_discount_pro);
                    desc = setInfo.getValue_max_desc();
                } else {
                    disMoneyView.setText(NumberUtils.roundAndTrim(entity.getPrice(), 2));
                    disMoneyEndView.setText(R.string.common_yuan);
                    // A minimum order below 1e-6 is treated as zero, so it avoids an exact float
                    // comparison; for example 0.0 shows the order description and 10.0 shows the
                    // minimum-value description.
                    if (setInfo.getOrder_value_min() < 1e-06F) {
                        desc = setInfo.getOrder_desc();
                    } else {
                        desc = setInfo.getValue_min_desc();
                    }
                }
                if (!TextUtils.isEmpty(desc)) {
                    descView.setText(desc);
                    descGroup.setVisibility(View.VISIBLE);
                } else {
                    descGroup.setVisibility(View.GONE);
                }

                titleView.setText(setInfo.getTitle());
                timeView.setText(entity.getValid_time_desc());
                // This type number is also passed to applyStyle, where 2 and 11 pick their own
                // backgrounds and link buttons; 4 adds the label below.
                type = setInfo.getType();
                if (type == 4) {
                    typeView.setText("智慧出行");
                    typeView.setVisibility(View.VISIBLE);
                } else {
                    typeView.setVisibility(View.GONE);
                }
                // 乘客端 可用且有关联订单时显示右侧按钮
                boolean canLink = !TextUtils.isEmpty(entity.getRide_id()) &&
                        ("taxi".equals(entity.getOrder_type()) || "carpool".equals(entity.getOrder_type())
                        || "union".equals(entity.getOrder_type()));
                // rightIcon visibility is set here during bind, and onUseButtonClick reads it
                // later to decide whether a cell tap should do anything.
                if (isUsable && canLink) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
            }
            // If coupon_set_info is null, type stays -1 and the default style is applied.
            applyStyle(isUsable, "expire".equals(entity.getStatus()), type);

            // The whole cell routes through onUseButtonClick, which only acts when rightIcon is
            // visible.
            itemView.setOnClickListener(v -> onUseButtonClick(position, entity, v));
            // The description tap is separate from the cell tap and always calls onCouponSelected,
            // whether or not rightIcon is visible.
            descView.setOnClickListener(v -> onUserCouponAction(entity, isUsable, v));
        }

        /**
         * 处理乘客端 卡片 的点击事件
         */
        private void onUserCouponAction(UserCouponEntity entity, boolean isUsable, View view) {
            if (listener != null) {
                listener.onCouponSelected(entity, isUsable);
            }
        }

        private void onUseButtonClick(int position, final UserCouponEntity couponEntity, View view) {
            // 只有 rightIcon 显示时才响应整个 cell 的点击
            if (rightIcon.getVisibility() == View.VISIBLE) {
                // Records the tracking event before the listener is called, so the event is logged
                // even when no listener is set.
                trackWalletClick();
                if (listener != null) {
                    listener.onCouponUse(position, couponEntity);
                }
            }
        }

        // 钱包页面点击优惠券按钮埋点
        public final void trackWalletClick() {
            // Sends one event named by the fixed string below, with click_btn set to 1, through
            // AdTrackUtil using the adapter's context.
            HashMap<String, Object> eventValue = new HashMap<>();
            eventValue.put("click_btn", 1);
            AdTrackUtil.onEvent(context, "ddcx_user_coupon_list_page_wallet_coupon_botton_ck", eventValue);
        }

        /**
         * Reads the adapter's context, so it may run only after onCreateViewHolder has set it.
         * type matters only when isUsable is true; isExpire matters only when it is false.
         */
        public final void applyStyle(boolean isUsable, boolean isExpire, int type) {
            if (isUsable) {
                layerView.setVisibility(View.VISIBLE);
                downArrow.setImageResource(R.drawable.icon_odt_down);
                // Type 2 and type 11 each get a matching background and link button; every other
                // type, including -1, gets the default pair.
                if (type == 2) {
                    bgView.setBackgroundResource(R.drawable.bg_coupon_taxi);
                    rightIcon.setBackgroundResource(R.drawable.btn_coupon_taxi_link);
                } else if (type == 11) {
                    bgView.setBackgroundResource(R.drawable.bg_coupon_uni);
                    rightIcon.setBackgroundResource(R.drawable.btn_coupon_uni_link);
                } else {
                    bgView.setBackgroundResource(R.drawable.img_coupon_corpool_normal_new);
                    rightIcon.setBackgroundResource(R.drawable.icon_coupon_passenger_look);
                }

                // Usable cards use 4 dp top and 0 dp bottom margins and a 358:101 width-to-height
                // ratio for the background, taller than the 358:94 used for inactive cards.
                ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) bgView.getLayoutParams();
                bgParams.topMargin = app.util2.ScreenUtil.dpToPxInt(context, 4);
                bgParams.bottomMargin = app.util2.ScreenUtil.dpToPxInt(context, 0);
                bgParams.dimensionRatio = "h,358:101";
                bgView.setLayoutParams(bgParams);

                rightLabel.setVisibility(View.GONE);
                disMoneyView.setTextColor(context.getColor(R.color.white));
                disMoneyEndView.setTextColor(context.getColor(R.color.white));
                titleView.setTextColor(context.getColor(R.color.color_1C1F21));
                timeView.setTextColor(context.getColor(R.color.color_801C1F21));
                descView.setTextColor(context.getColor(R.color.color_E61C1F21));
                rightTagView.setTextColor(context.getColor(R.color.white));
            } else {
                // Inactive cards hide the overlay layer, use the grey background and arrow, and
                // show a status label in the corner.
                layerView.setVisibility(View.GONE);
                downArrow.setImageResource(R.drawable.icon_odt_down_gay);
                bgView.setBackgroundResource(R.drawable.img_coupon_corpool_gray_new);

                ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) bgView.getLayoutParams();
                bgParams.topMargin = app.util2.ScreenUtil.dpToPxInt(context, 8);
                bgParams.bottomMargin = app.util2.ScreenUtil.dpToPxInt(context, 6);
                bgParams.dimensionRatio = "h,358:94";
                bgView.setLayoutParams(bgParams);

                rightLabel.setVisibility(View.VISIBLE);
                // Shows the expired label when the status is "expire", and the other label for
                // every other status.
                if (isExpire) {
                    rightLabel.setImageResource(R.drawable.icon_coupon_passenger_expire);
                } else {
                    rightLabel.setImageResource(R.drawable.icon_coupon_passenger_valid);
                }
                // One grey text color is applied to every text view so the whole card looks
                // disabled.
                int color = context.getColor(R.color.color_4D1C1F21);
                disMoneyView.setTextColor(color);
                disMoneyEndView.setTextColor(color);
                rightTagView.setTextColor(color);
                titleView.setTextColor(color);
                timeView.setTextColor(color);
                descView.setTextColor(color);
            }
        }
    }

    /**
     * 加速包
     */
    public class AcceleratorViewHolder extends BaseCouponViewHolder {

        public TextView nameView;
        public TextView timeView;
        public View bgView;
        public ImageView detailIcon;
        public LinearLayout peerDownLayout;
        public ImageView actionButton;

        public AcceleratorViewHolder(@NotNull View itemView) {
            super(itemView);

            // Looks up the views from the accelerator card layout; the bind method below fills
            // them.
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time_content);
            bgView = itemView.findViewById(R.id.view_bg);
            detailIcon = itemView.findViewById(R.id.iv_detail);
            peerDownLayout = itemView.findViewById(R.id.ll_peer_down);
            actionButton = itemView.findViewById(R.id.tv_button);
        }

        @Override
        public void bind(int position, BaseCouponEntity couponEntity) {
            if (couponEntity == null) {
                return ;
            }
            // The button image depends only on the tab, not on the entity, and is set before the
            // type check so every entity type gets it.
            if (tabStatus.equals("use")) {
                actionButton.setImageResource(R.drawable.tv_accelerator_use_used);
            } else {
                actionButton.setImageResource(R.drawable.tv_accelerator_use_expired);
            }
            // Only driver entities fill the name, time and click handlers; other entity types keep
            // the recycled values.
            if (couponEntity instanceof DriverCouponEntity) {
                final DriverCouponEntity driverCouponEntity = (DriverCouponEntity) couponEntity;
                nameView.setText(driverCouponEntity.getRightName());
                // Needs a non-empty period list and a non-null date; otherwise the time text is
                // cleared.
                if (driverCouponEntity.getAcceleratePeriodDetailList() != null && driverCouponEntity.getAcceleratePeriodDetailList().size() > 0 && driverCouponEntity.getValidateDate() != null) {
                    DriverCouponEntity.AcceleratePeriodDetail acceleratePeriodDetail = driverCouponEntity.getAcceleratePeriodDetailList().get(0);
                    String date = driverCouponEntity.getValidateDate();
                    // Only the first period is shown: the date, a space, then that period's start
                    // and end times joined by a hyphen.
                    String content = date + " " + acceleratePeriodDetail.getAccelerateStartTime() + "-" + acceleratePeriodDetail.getAccelerateEndTime();
                    timeView.setText(content);
                } else {
                    timeView.setText("");
                }
                // 司机端 点击加速包卡片
                itemView.setOnClickListener(v -> {
                    CydeZaHelp.trackViewOnClick(v);
                });
                // 司机端 加速包 详情按钮
                peerDownLayout.setOnClickListener(v -> {
                    // Reports the click, then asks the listener, if one is set, to open the detail
                    // for this driver entity.
                    CydeZaHelp.trackViewOnClick(v);
                    if (listener != null) {
                        listener.onDriverCouponDetail(driverCouponEntity);
                    }
                });
            }
        }
    }

    /**
     * Holds the footer row; its layout has nothing to fill from data.
     */
    public class FooterViewHolder extends BaseCouponViewHolder {

        public FooterViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        /**
         * Left empty, and onBindViewHolder never calls it because the footer position is outside
         * the coupon list.
         */
        @Override
        public void bind(int position, BaseCouponEntity couponEntity) {

        }
    }

    /**
     * Callbacks for coupon taps; each caller checks that the listener is non-null before calling
     * it.
     */
    public interface OnCouponActionListener {

        /**
         * Called when the description is tapped, with whether the card is on the "use" tab.
         */
        void onCouponSelected(BaseCouponEntity entity, boolean isUsable);

        /**
         * Called for a passenger cell tap only while its link button is visible, with the adapter
         * position.
         */
        void onCouponUse(int position, BaseCouponEntity entity);

        // 司机端 加速包 的详情
        void onDriverCouponDetail(DriverCouponEntity entity);
    }
}
