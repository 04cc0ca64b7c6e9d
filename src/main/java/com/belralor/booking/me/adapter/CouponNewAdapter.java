/*
 * Backs a RecyclerView of a user's coupons: plain coupons, a purchasable weekly coupon card and a
 * worry-free card, with an optional ad image row on top and a history footer at the bottom.
 * getItemCount and getItemViewType work out the row count and row types from the showAdHeader and
 * showFooter flags and from each UserCouponEntity's card checks. onCreateViewHolder inflates one
 * holder per type, and onBindViewHolder shifts the position by one when the header shows before
 * calling that holder's bind. The holders are inner classes, so they read the adapter's context,
 * listeners, rideId, canShowLock and weeklyCardSelected. Coupon and weekly-card taps are reported
 * through the listener interfaces and also sent as tracking events that carry rideId and the
 * selection flags.
 */
package com.belralor.booking.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponSetEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.validation.constraints.NotNull;

import app.ui.SpannableTextBuilder;

public class CouponNewAdapter extends RecyclerView.Adapter<CouponNewAdapter.CouponViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; TYPE_AD
     * and TYPE_HEADER share the value 2, so a row typed TYPE_AD is inflated by the TYPE_HEADER
     * case as the ad header.
     */
    public static final int TYPE_NORMAL_COUPON = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_COUPON_CARD = 3;
    public static final int TYPE_WORRY_FREE_CARD = 4;

    /**
     * Data rows only; header and footer rows are not stored here but added on top by getItemCount.
     */
    public List<UserCouponEntity> couponList;
    public CouponClickListener onClickListener;
    public CheckHistoryListener checkHistoryListener;
    public ItemNotUseDetailListener itemNotUseDetailListener;
    public CouponSelectListener couponSelectListener;
    public WorrySelectListener worrySelectListener;
    /**
     * Captured from the parent in onCreateViewHolder and then used by every holder's constructor
     * and bind for screen size, colors, spans and starting activities.
     */
    public Context context;
    public String selectedCouponId = null;
    /**
     * When false, every coupon counts as usable in CouponItemHolder.bind regardless of its enable
     * flag; when true, the enable flag decides and the "use" icon is hidden.
     */
    public boolean canShowLock = false;
    public boolean showFooter = false;
    public boolean showAdHeader = false;
    public AdEntityVO adEntity;
    public String rideId = "";
    public boolean isNewGoodsFlag = false; // 是否是新客购买标签flag
    /**
     * Shared between holders: PayCouponCardHolder writes it on bind and on toggle, and
     * CouponItemHolder reads it to fill the is_select_weekcard tracking parameter.
     */
    public boolean weeklyCardSelected = false; // 周卡是否选中标志

    public CouponNewAdapter(CouponClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.couponList = new ArrayList<>();
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored before any holder is built, because CouponItemHolder's constructor reads context
        // to size its guideline.
        context = parent.getContext();
        CouponViewHolder couponViewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                // TYPE_HEADER has the same value as TYPE_AD, so this case serves the ad row at
                // position 0.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_header_layout, parent, false);
                couponViewHolder = new AdHeaderHolder(view);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_footer_layout, parent, false);
                couponViewHolder = new FooterHolder(view);
                break;
            case TYPE_COUPON_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_card_for_pay_coupon_dialog_layout, parent, false);
                couponViewHolder = new PayCouponCardHolder(view);
                break;
            case TYPE_WORRY_FREE_CARD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_worry_free_card, parent, false);
                couponViewHolder = new WorryFreeCardHolder(view);
                break;
            case TYPE_NORMAL_COUPON:
            // Any unknown type code falls back to the plain coupon layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_item_pro_new, parent, false);
                couponViewHolder = new CouponItemHolder(view);
                break;
        }
        return couponViewHolder;
    }

    public void setCanShowLock(boolean canShowlock) {
        this.canShowLock = canShowlock;
    }

    /**
     * Keeps the caller's list reference itself and sends no change notification.
     */
    public void setCouponList(List<UserCouponEntity> couponsData) {
        this.couponList = couponsData;
    }

    /**
     * The flag is set first so that getItemCount already includes the footer, making
     * getItemCount() - 1 the index of the newly added last row.
     */
    public void addFooter() {
        this.showFooter = true;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The ad entity must be set before the header is bound, since onBindViewHolder reads adEntity
     * to decide whether the header is shown.
     */
    public void addAdHeader(AdEntityVO adEntityVO) {
        this.adEntity = adEntityVO;
        this.showAdHeader = true;
        notifyItemInserted(0);
    }

    public void setCheckHistoryListener(CheckHistoryListener onCheckHistoryListener) {
        this.checkHistoryListener = onCheckHistoryListener;
    }

    public void setOnClickListener(CouponClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setCouponSelectListener(CouponSelectListener onCouponSelectedListener) {
        this.couponSelectListener = onCouponSelectedListener;
    }

    public void setItemNotUseDetailListener(ItemNotUseDetailListener onItemNotUseDetailClickListener) {
        this.itemNotUseDetailListener = onItemNotUseDetailClickListener;
    }

    public void setWorrySelectListener(WorrySelectListener worrySelectedListener) {
        this.worrySelectListener = worrySelectedListener;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    @Override
    public int getItemCount() {
        // Extra rows are added per flag: with 3 coupons, header and footer give 5, footer only
        // gives 4, header only falls through to the final +1 branch and also gives 4.
        if (showAdHeader || showFooter) {
            if (showAdHeader && showFooter) {
                return couponList.size() + 2;
            }

            if (!showAdHeader && showFooter) {
                return couponList.size() + 1;
            }


            return couponList.size() + 1;
        }
        return couponList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Once either extra row is shown, every data row is typed TYPE_NORMAL_COUPON; the card and
        // worry-free checks further down run only when neither flag is set.
        if (showAdHeader || showFooter) {
            if (position == 0 && showAdHeader) {
                return TYPE_AD;
            }

            // Uses the current count, so with 3 coupons plus header and footer the footer sits at
            // position 4.
            if (position == getItemCount() - 1 && showFooter) {
                return TYPE_FOOTER;
            }

            return TYPE_NORMAL_COUPON;

        }
        // Without header or footer, position maps straight to the list index; a coupon card is
        // checked before a worry-free card, so an entity answering true to both is shown as a
        // coupon card.
        if (couponList.get(position).isCouponCard()) {
            return TYPE_COUPON_CARD;
        } else if(couponList.get(position).isWorryFree()) {
            return TYPE_WORRY_FREE_CARD;
        } else {
            return TYPE_NORMAL_COUPON;
        }
    }

    /**
     * Clears the flag and redraws the whole list, since the removed row's position is not
     * reported.
     */
    public void hideFooter() {
        this.showFooter = false;
        notifyDataSetChanged();
    }

    /**
     * Only clears the flag; no notification is sent here.
     */
    public void hideAdHeader() {
        this.showAdHeader = false;
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        if (holder instanceof AdHeaderHolder) {
            // The header row is hidden with GONE rather than removed when there is no ad, no
            // information block or an empty image URL, so the position count stays the same.
            if (adEntity != null && adEntity.getInformation() != null
                    && !TextUtils.isEmpty(adEntity.getInformation().getImageUrl())) {
                holder.itemView.setVisibility(View.VISIBLE);
                GlideImageUtil.loadImage(adEntity.getInformation().getImageUrl(), ((AdHeaderHolder) holder).adImage);
                // Exposure tracking is bound to the image view each time the header is bound, and
                // then the click handler is attached.
                AdTrackUtil.bindAdExposureVo(context, ((AdHeaderHolder) holder).adImage, adEntity);
                ((AdHeaderHolder) holder).adImage.setOnClickListener(this::onAdClick);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
            // Header rows stop here because they carry no coupon data.
            return;
        }

        // Converts the adapter position to a list index: with the header shown, position 1 reads
        // couponList[0].
        int dataIndex = showAdHeader ? position - 1 : position;
        // The index bound keeps footer positions and any row past the data from reading outside
        // the list.
        if ((holder instanceof CouponItemHolder || holder instanceof PayCouponCardHolder) && dataIndex < couponList.size()) {
            // The adapter position, not dataIndex, is handed to bind; the card holders rely on
            // this to spot the first data row.
            holder.bind(position, couponList.get(dataIndex));
        } else if (holder instanceof WorryFreeCardHolder && dataIndex < couponList.size()) {
            holder.bind(position, couponList.get(dataIndex));
        } else if (holder instanceof FooterHolder) {
            // A fresh click listener is attached on each bind; it reports the click to
            // CydeZaHelp.trackClick and then notifies checkHistoryListener if one is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    if (checkHistoryListener != null) {
                        checkHistoryListener.onCheckHistoryClick();
                    }
                }
            });
        }
    }

    /**
     * Stores the chosen coupon id and the new-goods flag given by the caller.
     */
    public void setSelectedCoupon(String mSelectCouponId, boolean isNewsGoodsFlag) {
        selectedCouponId = mSelectCouponId;
        this.isNewGoodsFlag = isNewsGoodsFlag;
    }

    /**
     * Rounds to two decimals with NumberUtils and then passes the result to MoneyFormatter for the
     * yuan string used on the card prices.
     */
    public String formatPrice(float price) {
        return MoneyFormatter.formatYuanString(NumberUtils.formatTwoDecimals(price));
    }

    /**
     * 广告栏点击
     *
     * @param view view
     */
    private void onAdClick(View view) {
        // Uses the application's current activity, not the adapter's stored context, as the host
        // for the ad's click handling.
        AdTrackUtil.handleAdClick(DiDaApplicationLike.getCurrentActivity(), adEntity);
    }

    /**
     * 上下文转为activity
     */
    public final Activity getActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) cont).getBaseContext());
        }
        return null;
    }

    /**
     * Called with the adapter position and entity when a plain coupon row is tapped.
     */
    public interface CouponClickListener {
        void onCouponClick(int position, UserCouponEntity userCouponEntity);
    }

    /**
     * Receives the weekly card's new checked state after each toggle.
     */
    public interface CouponSelectListener {
        void onCouponSelected(boolean fianlySelected);
    }

    /**
     * Receives the worry-free card's new checked state after each toggle.
     */
    public interface WorrySelectListener {
        void onWorrySelected(boolean fianlySelected);
    }

    /**
     * Called when the description text of a plain coupon is tapped.
     */
    public interface ItemNotUseDetailListener {
        void onItemNotUseDetailClick(int position, UserCouponEntity userCouponEntity);
    }

    public interface CheckHistoryListener {
        void onCheckHistoryClick();
    }

    /**
     * Common base so that onBindViewHolder can call bind on any row; the header and footer holders
     * leave bind empty and are handled in the adapter.
     */
    public abstract static class CouponViewHolder extends RecyclerView.ViewHolder {
        public CouponViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position, UserCouponEntity userCouponEntity);
    }

    /**
     * Renders one plain coupon: amount, title, validity, description, a background picked by
     * coupon type, and a greyed overlay when the coupon cannot be used.
     */
    public class CouponItemHolder extends CouponViewHolder {
        public ConstraintLayout couponBgLayout;
        public View viewBg;
        public Guideline guideline;
        public TextView timeText;
        public TextView nameText;
        public TextView expireText;
        public TextView desText;
        public TextView failText;
        public Group descGroup;
        public TextView disMoneyText;
        public TextView disMoneyEndText;
        public TextView typeText;
        public ImageView useIcon;
        public ImageView noUseLabelIcon;
        public View layerView;
        public TextView itemTitleText;

        public CouponItemHolder(final @NotNull View itemView) {
            super(itemView);
            couponBgLayout = itemView.findViewById(R.id.coupon_bg);
            viewBg = itemView.findViewById(R.id.view_bg);
            guideline = itemView.findViewById(R.id.guideline);
            timeText = itemView.findViewById(R.id.time);
            nameText = itemView.findViewById(R.id.name);
            expireText = itemView.findViewById(R.id.expire);
            desText = itemView.findViewById(R.id.des);
            failText = itemView.findViewById(R.id.tvFail);
            descGroup = itemView.findViewById(R.id.groupDesc);
            disMoneyText = itemView.findViewById(R.id.dis_money);
            disMoneyEndText = itemView.findViewById(R.id.dis_money_end);
            typeText = itemView.findViewById(R.id.type);
            useIcon = itemView.findViewById(R.id.iv_use);
            noUseLabelIcon = itemView.findViewById(R.id.iv_no_use_label);
            layerView = itemView.findViewById(R.id.viewLayer);
            itemTitleText = itemView.findViewById(R.id.item_title);

            ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            // Places the guideline at about 22.8% of the screen width, for example 1080 px gives a
            // guideBegin of 246 after truncation.
            param.guideBegin = (int) (ScreenUtil.getScreenWidthPixels(context) * 0.22821);
            guideline.setLayoutParams(param);
        }


        @Override
        public void bind(int position, final UserCouponEntity userCouponEntity) {
            if (userCouponEntity == null) return;
            // Layout type 1 hides the coupon body, while the title row below can still show.
            couponBgLayout.setVisibility(userCouponEntity.getLayout_type() == 1 ? View.GONE : View.VISIBLE);
            itemTitleText.setVisibility(userCouponEntity.isShowUnableTitle() ? View.VISIBLE : View.GONE);
            expireText.setVisibility(TextUtils.isEmpty(userCouponEntity.getExpire_desc()) ? View.GONE : View.VISIBLE);
            expireText.setText(userCouponEntity.getExpire_desc());
            // For example, with canShowLock true and enable 0, canUse is false and the fail
            // reason, if any, is shown.
            boolean canUse = !canShowLock || (userCouponEntity.getEnable() != 0);
            if (!canUse && !TextUtils.isEmpty(userCouponEntity.getFail_reason())) {
                failText.setText(userCouponEntity.getFail_reason());
                failText.setVisibility(View.VISIBLE);
            } else {
                failText.setVisibility(View.GONE);
            }
            String descContent = "";
            if (userCouponEntity.getCoupon_set_info() != null) {
                CouponSetEntity couponSetEntity = userCouponEntity.getCoupon_set_info();
                // Coupon type 2 is shown as a discount: a stored discount of 0.85 becomes "8.5"
                // with the discount suffix; any other type shows the entity price in yuan.
                boolean isDiscount = couponSetEntity.getCoupon_type() == 2;
                if (isDiscount) {
                    disMoneyText.setText(NumberUtils.roundAndTrim(couponSetEntity.getDiscount() * 10, 2));
                    disMoneyEndText.setText(R.string.common_discount_pro);
                    descContent = couponSetEntity.getValue_max_desc();
                } else {
                    disMoneyText.setText(NumberUtils.roundAndTrim(userCouponEntity.getPrice(), 2));
                    disMoneyEndText.setText(R.string.common_yuan);
                    // An order minimum of effectively zero (below 0.000001) selects the order
                    // description; otherwise the minimum-value description is used.
                    descContent = couponSetEntity.getOrder_value_min() < 0.000001f ? couponSetEntity.getOrder_desc() : couponSetEntity.getValue_min_desc();
                }
                nameText.setText(couponSetEntity.getTitle());
                timeText.setText(userCouponEntity.getValid_time_desc());

                // Picks the background and "use" button art by set type; types 2 and 11 have their
                // own drawables and all other types share the default pair.
                switch (couponSetEntity.getType()) {
                    case 2: // 出租车券
                        viewBg.setBackgroundResource(R.drawable.bg_coupon_taxi);
                        useIcon.setBackgroundResource(R.drawable.btn_coupon_taxi_normal);
                        break;
                    case 11: // 通用券
                        viewBg.setBackgroundResource(R.drawable.bg_coupon_uni);
                        useIcon.setBackgroundResource(R.drawable.btn_coupon_uni_normal);
                        break;
                    default:
                        viewBg.setBackgroundResource(R.drawable.img_coupon_corpool_normal_new);
                        useIcon.setBackgroundResource(R.drawable.icon_coupon_passenger_to_use);
                        break;
                }

                // Only set type 4 gets the extra type label.
                if (couponSetEntity.getType() == 4) {
                    typeText.setText("智慧出行");
                    typeText.setVisibility(View.VISIBLE);
                } else {
                    typeText.setVisibility(View.GONE);
                }
            }
            // descContent stays empty when the entity has no coupon set info, so the description
            // group is hidden in that case.
            if (!TextUtils.isEmpty(descContent)) {
                desText.setText(descContent);
                descGroup.setVisibility(View.VISIBLE);
            } else {
                descGroup.setVisibility(View.GONE);
            }

            if (canUse) {
                layerView.setVisibility(View.GONE);
                noUseLabelIcon.setVisibility(View.GONE);
                // A usable coupon shows the "use" icon only when locking is off; an unusable one
                // always gets the overlay and the label and loses the icon.
                if (canShowLock) {
                    useIcon.setVisibility(View.GONE);
                } else {
                    useIcon.setVisibility(View.VISIBLE);
                }
            } else {
                layerView.setVisibility(View.VISIBLE);
                noUseLabelIcon.setVisibility(View.VISIBLE);
                useIcon.setVisibility(View.GONE);
            }
            // Listeners are set again on each bind so they capture this row's position and entity,
            // since holders are reused.
            itemView.setOnClickListener(v -> onCouponClick(position, userCouponEntity, v));
            desText.setOnClickListener(v -> onDescClick(position, userCouponEntity, v));
        }

        /**
         * 优惠劵点击
         *
         * @param position 优惠劵位置
         */
        private void onCouponClick(int position, UserCouponEntity userCouponEntity, View v) {
            // The tracking event is only sent when a click listener is set; it reports the current
            // weekly card selection and always marks a coupon as selected.
            if (onClickListener != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("ride_id", rideId);
                params.put("is_select_weekcard", weeklyCardSelected ? 1 : 0);
                params.put("is_select_coupon", 1);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_coupon_list_page_botton_ck", params);

                onClickListener.onCouponClick(position, userCouponEntity);
            }
        }

        /**
         * Forwards a tap on the description text to itemNotUseDetailListener, if one is set.
         */
        private void onDescClick(int position, UserCouponEntity userCouponEntity, View v) {
            if (itemNotUseDetailListener != null) {
                itemNotUseDetailListener.onItemNotUseDetailClick(position, userCouponEntity);
            }
        }
    }

    /**
     * 历史优惠劵点击
     */
    public class FooterHolder extends CouponViewHolder {
        /**
         * Has no views of its own to fill; the click handler for the history row is attached in
         * onBindViewHolder.
         */
        public FooterHolder(@NotNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position, UserCouponEntity userCouponEntity) {
        }
    }

    /**
     * 列表头部广告
     */

    public class AdHeaderHolder extends CouponViewHolder {
        /**
         * Filled and wired by onBindViewHolder, not by bind.
         */
        public ImageView adImage;

        public AdHeaderHolder(@NotNull View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.couponAdView);
        }

        @Override
        public void bind(int position, UserCouponEntity userCouponEntity) {
        }
    }

    /**
     * 周卡
     */

    public class PayCouponCardHolder extends CouponViewHolder {
        public ConstraintLayout rootLayout;
        public ViewGroup buyCouponView;
        public TextView discountMoneyText;
        public TextView priceText;
        public TextView originalPriceText;
        public ImageView weeklySelectIcon;
        public TextView weeklyTipsText;
        public View weeklySelectView;
        public TextView titleText;
        public TextView pageText;
        public TextView dayText;
        public TextView pointText;
        public TextView hourText;
        public TextView minText;
        public TextView secondsText;
        public TextView tipsText;
        public View countDownView;
        public TextView timeOverTipsText;

        public PayCouponCardHolder(@NotNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.coupon_card_rootview);
            buyCouponView = itemView.findViewById(R.id.buyCoupon);
            discountMoneyText = itemView.findViewById(R.id.tv_discount_money);
            priceText = itemView.findViewById(R.id.tv_card_price);
            originalPriceText = itemView.findViewById(R.id.tv_card_original_price);
            weeklySelectIcon = itemView.findViewById(R.id.ivWeeklySelect);
            weeklyTipsText = itemView.findViewById(R.id.tvWeeklyTips);
            weeklySelectView = itemView.findViewById(R.id.clWeeklySelect);
            titleText = itemView.findViewById(R.id.tv_coupon_Card_title);
            pageText = itemView.findViewById(R.id.tv_page);
            dayText = itemView.findViewById(R.id.day_one);
            pointText = itemView.findViewById(R.id.point_one);
            hourText = itemView.findViewById(R.id.hour_one);
            minText = itemView.findViewById(R.id.min_one);
            secondsText = itemView.findViewById(R.id.seconds_one);
            tipsText = itemView.findViewById(R.id.tv_tips);
            countDownView = itemView.findViewById(R.id.time_count_down);
            timeOverTipsText = itemView.findViewById(R.id.time_over_tips);
        }

        @Override
        public void bind(int position, final UserCouponEntity userCouponEntity) {
            if (userCouponEntity == null) {
                return;
            }
            // Without goods info nothing is bound, so the views keep whatever a previous bind left
            // in them.
            PaymentGoodsInfoEntity paymentGoodsInfoEntity = userCouponEntity.getGoods_info();
            if (paymentGoodsInfoEntity == null) return;
            // The section title shows only on the first data row: position 1 when the ad header is
            // present, otherwise position 0.
            if (showAdHeader && position == 1) {
                titleText.setVisibility(View.VISIBLE);
            } else if (!showAdHeader && position == 0) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            // The countdown is always hidden here, and the time-over tips line is always shown.
            countDownView.setVisibility(View.GONE);
            timeOverTipsText.setVisibility(View.VISIBLE);

            // Goods prices are divided by 100 before formatting, for example 1990 is formatted
            // from 19.9.
            String originalPrice = formatPrice(paymentGoodsInfoEntity.getGoodsOriginPrice() / 100.0f);
            originalPriceText.setText(String.format("¥%s", originalPrice));
            // setFlags replaces the whole paint flag set with just strike-through and
            // anti-aliasing.
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            SpannableTextBuilder pageBuilder = new SpannableTextBuilder(context);
            pageBuilder.appendText("共");
            pageBuilder.appendSized(String.valueOf(paymentGoodsInfoEntity.getCouponCount()), 26);
            pageBuilder.appendText("张");
            pageText.setText(pageBuilder.getText());

            SpannableTextBuilder discountTextBuilder = new SpannableTextBuilder(context);
            discountTextBuilder.appendText("本单立减");
            String discount = formatPrice(paymentGoodsInfoEntity.getGoodsDiscount() / 100.0f);
            // The formatted discount's length picks the span size: a one-character result such as
            // "5" is drawn at 26, while a longer one such as "12" is drawn at 13.
            if (!TextUtils.isEmpty(discount) && discount.length() > 1) {
                discountTextBuilder.appendSized(formatPrice(paymentGoodsInfoEntity.getGoodsDiscount() / 100.0f), 13);
            } else {
                discountTextBuilder.appendSized(formatPrice(paymentGoodsInfoEntity.getGoodsDiscount() / 100.0f), 26);
            }
            discountTextBuilder.appendText("元");
            discountMoneyText.setText(discountTextBuilder.getText());

            String price = formatPrice(paymentGoodsInfoEntity.getGoodsPrice() / 100.0f);
            SpannableTextBuilder priceBuilder = new SpannableTextBuilder(context);
            priceBuilder.appendSized("¥", 12);
            priceBuilder.appendTypeface(price, ResourceUtil.getInstance().getBarlowBoldTypeface());
            priceText.setText(priceBuilder.getText());

            // The icon state and the adapter-wide weeklyCardSelected both come from the entity on
            // each bind.
            weeklySelectIcon.setSelected(userCouponEntity.isWeeklyCardSelected());
            weeklyCardSelected = userCouponEntity.isWeeklyCardSelected();

            if (userCouponEntity.isWeeklyCardSelected()) {
                weeklyTipsText.setVisibility(View.GONE);
            } else {
                weeklyTipsText.setVisibility(View.VISIBLE);
                // The tip shows the saving as origin minus price, for example 3000 and 1990 give
                // "10.1" yuan before MoneyFormatter.
                float weekcdfPrice = paymentGoodsInfoEntity.getGoodsOriginPrice() / 100.0f - paymentGoodsInfoEntity.getGoodsPrice() / 100.0f;
                weeklyTipsText.setText("惊喜红包减" + MoneyFormatter.formatYuanFloat(weekcdfPrice) + "元");
            }

            // For new-goods items, the tips line shows the goods title instead of its layout text.
            if (paymentGoodsInfoEntity.isNew_goods_flag()) {
                timeOverTipsText.setText(paymentGoodsInfoEntity.getGoods_title());
            }

            rootLayout.setOnClickListener(v -> onCardClick(paymentGoodsInfoEntity, v));

            weeklySelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    // The toggle flips only the icon; the entity's weekly-card flag is not written
                    // here, so a later rebind restores the entity's value.
                    weeklySelectIcon.setSelected(!weeklySelectIcon.isSelected());
                    if (weeklySelectIcon.isSelected()) {
                        weeklyTipsText.setVisibility(View.GONE);
                    } else {
                        weeklyTipsText.setVisibility(View.VISIBLE);
                    }
                    if (couponSelectListener != null) {
                        couponSelectListener.onCouponSelected(weeklySelectIcon.isSelected());
                    }
                    // Keeps the shared flag in step so that later plain coupon clicks report the
                    // new weekly card state.
                    getOuterAdapter().weeklyCardSelected = weeklySelectIcon.isSelected();

                    // 打点
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("ride_id", rideId);
                    params.put("is_select_weekcard", weeklySelectIcon.isSelected() ? 1 : 0);
                    // Both the card and the coupon selection flags follow the toggled icon state.
                    params.put("is_select_coupon", weeklySelectIcon.isSelected() ? 1 : 0);
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_coupon_list_page_botton_ck", params);

                }
            });

        }

        /**
         * 查看周卡详情
         */
        private void onCardClick(PaymentGoodsInfoEntity paymentGoodsInfoEntity, View v) {
            // Opens the detail URL only when the stored context can be unwrapped to an Activity;
            // otherwise the tap does nothing.
            Activity activity = getActivity(context);
            if (activity != null) {
                WebviewActivity.startFromActivity(activity, paymentGoodsInfoEntity.getGoodsDetailUrl(), "", false, false, false);
            }
        }

        /**
         * Returns the enclosing adapter so the click listener can write its shared
         * weeklyCardSelected field.
         */
        final CouponNewAdapter getOuterAdapter() {
            return CouponNewAdapter.this;
        }
    }

    /**
     * Renders the worry-free card: server-supplied images and colors with local fallbacks, a
     * select toggle reported to worrySelectListener, and a tips dialog.
     */
    public class WorryFreeCardHolder extends CouponViewHolder {

        public View rootView;
        public ImageView mainBgImg;
        public ImageView titleImg;
        public ImageView selectIcon;
        public ImageView cardOneImg;
        public ImageView cardTwoImg;
        public TextView moneyNumText;
        public TextView moneyTagText;
        public TextView moneyOriginText;
        public ImageView iconImg;
        public TextView titleText;
        public ConstraintLayout titleLayout;

        public WorryFreeCardHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            mainBgImg = itemView.findViewById(R.id.main_bg);
            titleImg = itemView.findViewById(R.id.title_img);
            selectIcon = itemView.findViewById(R.id.select_icon);
            cardOneImg = itemView.findViewById(R.id.card_one);
            cardTwoImg = itemView.findViewById(R.id.card_two);
            moneyNumText = itemView.findViewById(R.id.money_num);
            moneyTagText = itemView.findViewById(R.id.money_tag);
            moneyOriginText = itemView.findViewById(R.id.money_text);
            iconImg = itemView.findViewById(R.id.img_icon);
            titleText = itemView.findViewById(R.id.tv_coupon_Card_title);
            titleLayout = itemView.findViewById(R.id.title_layout);
            // The strike-through is set once here because paint flags stay on the view across
            // rebinds.
            moneyOriginText.getPaint().setFlags(moneyOriginText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        @Override
        public void bind(int position, UserCouponEntity userCouponEntity) {
            // Same first-data-row rule as the weekly card: the title shows at position 1 with the
            // ad header, otherwise at position 0.
            if (showAdHeader && position == 1) {
                titleText.setVisibility(View.VISIBLE);
            } else if (!showAdHeader && position == 0) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }

            PaymentGoodsInfoEntity goodsInfo = userCouponEntity.getGoods_info();
            if (goodsInfo == null) {
                return;
            }

            // Prices are divided by 100 and formatted with MoneyFormatter.formatPriceString; the
            // original price is wrapped as "价值…元".
            moneyNumText.setText(MoneyFormatter.formatPriceString(goodsInfo.getGoodsPrice() / 100.0f));
            moneyOriginText.setText("价值" +
                    MoneyFormatter.formatPriceString(goodsInfo.getGoodsOriginPrice() / 100.0f)
                    + "元");
            // Each image loads from its goods URL with a bundled drawable as the fallback.
            GlideImageUtil.loadWithFallback(context, goodsInfo.getBack_ground_img(), mainBgImg, R.drawable.background_worry_free_card_payment);
            GlideImageUtil.loadWithFallback(context, goodsInfo.getLeft_img(), cardOneImg, R.drawable.subsidy_worry_free_card_payment);
            GlideImageUtil.loadWithFallback(context, goodsInfo.getRight_img(), cardTwoImg, R.drawable.coupon_worry_free_card_payment);
            GlideImageUtil.loadWithFallback(context, goodsInfo.getTitle_img(), titleImg, R.drawable.title_worry_free_card_payment);

            int originTextColor;
            try {
                // Any exception from parsing the server color string, including a missing value,
                // falls back to the bundled grey.
                originTextColor = Color.parseColor(goodsInfo.getOrigin_price_color());
            } catch (Exception e) {
                originTextColor = ContextCompat.getColor(context, R.color.color_6C757E);
            }
            moneyOriginText.setTextColor(originTextColor);

            int priceTextColor;
            try {
                priceTextColor = Color.parseColor(goodsInfo.getPrice_color());
            } catch (Exception e) {
                priceTextColor = ContextCompat.getColor(context, R.color.color_1C1F21);
            }
            moneyNumText.setTextColor(priceTextColor);
            // The price and its tag share one color, so they stay matched.
            moneyTagText.setTextColor(priceTextColor);

            // The icon's checked state is reset from the entity on each bind; the click handlers
            // below change only the icon.
            selectIcon.setSelected(userCouponEntity.isWorryCardSelected());

            // Each tap target except the title and the tips icon goes to a handler that flips the
            // select icon and reports it.
            titleImg.setOnClickListener(view -> onGoodsDetailClick(goodsInfo, view));
            cardOneImg.setOnClickListener(this::onCardOneClick);
            cardTwoImg.setOnClickListener(this::onCardTwoClick);
            mainBgImg.setOnClickListener(this::onMainBgClick);
            selectIcon.setOnClickListener(this::onSelectClick);
            iconImg.setOnClickListener(this::onTipsClick);

            // Posted so that it runs after layout, when the widths are measured: the title image
            // fills the title row minus the tips icon, for example 300 − 40 gives 260 px.
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleImg.getLayoutParams();
                    layoutParams.width = titleLayout.getWidth() - iconImg.getWidth();
                    titleImg.setLayoutParams(layoutParams);
                }
            });
        }

        private void onGoodsDetailClick(PaymentGoodsInfoEntity goodsInfoEntity, View v) {
            // Opens the goods detail URL from the stored context, with no check that it is an
            // Activity.
            WebviewActivity.openUrl(context, goodsInfoEntity.getGoodsDetailUrl());
        }

        /**
         * Flips the select icon and passes its new state to worrySelectListener, if one is set;
         * the other three toggle handlers below do the same.
         */
        private void onCardOneClick(View v) {
            selectIcon.setSelected(!selectIcon.isSelected());
            if (worrySelectListener != null) {
                worrySelectListener.onWorrySelected(selectIcon.isSelected());
            }
        }

        private void onCardTwoClick(View v) {
            selectIcon.setSelected(!selectIcon.isSelected());
            if (worrySelectListener != null) {
                worrySelectListener.onWorrySelected(selectIcon.isSelected());
            }
        }

        private void onMainBgClick(View v) {
            selectIcon.setSelected(!selectIcon.isSelected());
            if (worrySelectListener != null) {
                worrySelectListener.onWorrySelected(selectIcon.isSelected());
            }
        }

        private void onSelectClick(View v) {
            selectIcon.setSelected(!selectIcon.isSelected());
            if (worrySelectListener != null) {
                worrySelectListener.onWorrySelected(selectIcon.isSelected());
            }
        }

        private void onTipsClick(View view) {
            // Shows the worry-card tips text in a confirm dialog through DialogManager.
            DialogManager.showConfirmDialogWithBgFlag(context.getString(R.string.prepay_worry_card_tips), -1, true);
        }
    }
}
