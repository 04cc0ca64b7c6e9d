/*
 * Renders and tracks the payment options for an unpaid ride order: a ride coupon, a weekly or
 * worry-free card purchase, wallet balance and carpool bonus money. The host first injects the
 * activity, ride id, ride entity, payment info, view model and price info through the setters at
 * the bottom, then calls setData to draw each section. Each tap or coupon result updates the
 * shared selection flags held here, passes the choice on to POrderUnpaidViewModel, and ends in
 * notifyPayChanged so the listener learns whether any discount or payment source is active. Coupon
 * choices come back either from the web coupon page through onCouponSelected or from
 * PayCouponDialog callbacks.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.RideCouponEntity;
import com.belralor.booking.entity.ObteRixInfoEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.fragment.POrderUnpaidViewModel;
import com.belralor.booking.passenger.helper.RideCouponHelper;
import com.belralor.booking.pay.PayCouponDialog;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;

import java.util.HashMap;
import java.util.List;

import app.ui.SpannableTextBuilder;

/**
 * State lives in public fields, so the host can read or preset it directly; the bound views below
 * are usable only after the constructor's initView has inflated and bound the layout.
 */
public class CommonPayView extends ConstraintLayout {

    @BindView(R.id.ivWeeklySelect)
    public ImageView ivWeeklySelect;
    @BindView(R.id.weekly_card)
    View weeklyCard;
    @BindView(R.id.tvAvailableCoupon)
    TextView tvAvailableCoupon;
    @BindView(R.id.tvWeeklyCardDiscountTips)
    TextView tvWeeklyCardDiscountTips;
    @BindView(R.id.tv_page)
    TextView tvCardPage;
    @BindView(R.id.tvCardUsed)
    TextView tvCardUsed;
    @BindView(R.id.tvCardPrice)
    TextView tvCardPrice;
    @BindView(R.id.tvCardOriginalPrice)
    TextView tvCardOriginalPrice;
    @BindView(R.id.groupWeeklyCard)
    Group groupWeeklyCard;
    @BindView(R.id.tv_discount_money)
    TextView tvDiscountMoney;
    @BindView(R.id.tv_current_order_reduce_money)
    TextView tv_current_order_reduce_money;
    @BindView(R.id.tv_discount_money_yuan)
    TextView tv_discount_money_yuan;
    @BindView(R.id.ll_discount_money)
    LinearLayout ll_discount_money;
    @BindView(R.id.worry_card_view)
    public WorryFreeCardView worryFreeCardView;

    @BindView(R.id.viewAllCoupon)
    View viewAllCoupon;
    @BindView(R.id.groupCoupon)
    Group groupCoupon;
    @BindView(R.id.tvCoupon)
    TextView tvCoupon;
    @BindView(R.id.tvCouponEnd)
    TextView tvCouponEnd;
    @BindView(R.id.tvMaxCount)
    TextView tvMaxCount;

    /**
     * The selected state of this checkbox is the source of truth for the weekly card;
     * weeklyCardSelected is copied from it after each change, and isCardUsed reads it directly.
     */
    @BindView(R.id.ivCardUsed)
    ImageView ivCardUsed;
    @BindView(R.id.tvCarpoolMoney)
    TextView tvCarpoolMoney;

    @BindView(com.belralor.booking.R.id.viewWallet)
    View viewWallet;
    @BindView(com.belralor.booking.R.id.viewWalletUsed)
    View viewWalletUsed;
    @BindView(com.belralor.booking.R.id.groupWallet)
    Group groupWallet;
    @BindView(com.belralor.booking.R.id.tvWallet)
    TextView tvWallet;
    @BindView(com.belralor.booking.R.id.tvWalletUsed)
    TextView tvWalletUsed;
    @BindView(com.belralor.booking.R.id.tvWalletUsedEnd)
    TextView tvWalletUsedEnd;
    /**
     * Its selected state decides whether wallet balance is used; setWallet and notifyPayChanged
     * both read it.
     */
    @BindView(com.belralor.booking.R.id.ivWalletUsed)
    public ImageView ivWalletUsed;
    @BindView(com.belralor.booking.R.id.groupCarpoolMoney)
    Group groupCarpoolMoney;
    @BindView(R.id.viewCarpoolMoney)
    View viewCarpoolMoney;
    @BindView(R.id.tvCarpoolMoneyTitle)
    TextView tvCarpoolMoneyTitle;

    @BindView(R.id.tvWalletTitle)
    TextView tvWalletTitle;
    @BindView(R.id.viewCarpoolMoneyUsed)
    View viewCarpoolMoneyUsed;
    /**
     * Its selected state decides whether carpool bonus money is used; toggled only when the bonus
     * passes the eligibility check.
     */
    @BindView(R.id.ivCarpoolMoneyUsed)
    public ImageView ivCarpoolMoneyUsed;
    @BindView(R.id.tvCarpoolMoneyDesc)
    TextView tvCarpoolMoneyDesc;
    @BindView(R.id.tvCarpoolMoneyUsed)
    TextView tvCarpoolMoneyUsed;
    @BindView(R.id.tvCarpoolMoneyUsedEnd)
    TextView tvCarpoolMoneyUsedEnd;
    @BindView(R.id.ivCarpoolMoneyTip)
    ImageView ivCarpoolMoneyTip;

    @BindView(com.belralor.booking.R.id.cl_weekly_discount_tip)
    View clWeeklyDiscountTip;
    @BindView(com.belralor.booking.R.id.tv_weekly_discount_tip)
    TextView tvWeeklyDiscountTip;


    public static final String prePayFeeTag = "PREPAYFEEACTIVITY";
    /**
     * The same text is assigned literally to fromSource when the coupon dialog changes the weekly
     * card selection.
     */
    public static final String couponDialogTag = "COUPON_DIALOG";

    public AppCompatActivity activity;
    public String rideId;
    /**
     * Set by setGetObteRixInfo and null-checked at each use; it supplies the available coupon
     * count, the maximum deduction hint, the wallet balance and the bonus cents.
     */
    public ObteRixInfoEntity payInfo;
    public List<PaymentGoodsInfoEntity> goodsInfoList;
    /**
     * The card offered with this order; its type string picks which card block is drawn, and null
     * hides both blocks and the weekly tip.
     */
    public PaymentGoodsInfoEntity goodsInfo;
    public String fromSource = "";
    public String fromPageSource = "";
    public POrderUnpaidViewModel viewModel;
    public UserCouponEntity selectedCoupon;
    public POrderUnpaidViewModel.PriceInfo priceInfo;
    /**
     * These four bonus values are integer flags; the checks in this class treat only the value 1
     * as true.
     */
    public int showBonus;
    public int bonusUsable;
    public int bonusSelected;
    public int bonusUsedOften;
    /**
     * A nonzero value makes setWeeklyCardView send a view-tracking event; the default 0 sends
     * none.
     */
    public int payType = 0;

    public RideEntity rideEntity;

    /**
     * 周卡是否使用
     */
    public boolean weeklyCardSelected = false;
    /**
     * 无忧卡是否使用
     */
    public boolean worryCardSelected = false;

    /**
     * Records the kind of the last choice: 0 ride coupon (also set when bonus use is refused as
     * overused), 1 weekly card, 2 worry-free card, 3 carpool bonus, 4 wallet.
     */
    public int selectSource = 0;

    /**
     * Raised by setWeeklyOrWorryFree when either card type is drawn; nothing in this class lowers
     * it again.
     */
    public boolean hasCardType =false;

    /**
     * True while a ride coupon is applied; it is one of the inputs that make notifyPayChanged
     * report true.
     */
    public boolean couponApplied = false;

    /**
     * A value of -1 means no count has come back from the weekly coupon page, so
     * showWeeklyComboTip falls back to the counts in goodsInfo.
     */
    public int couponCount = -1;
    /**
     * Together with weeklyCardSelected it chooses the combo text in updateWeeklyDiscountTip.
     */
    public boolean couponSelected = false;
    /**
     * Created on first use in showCouponDialog and reused afterwards; its listeners are set again
     * on every show.
     */
    public PayCouponDialog couponDialog;


    /**
     * Callback for the host, telling it whether any discount or balance source is currently in
     * effect.
     */
    public interface OnPayChooseListener {

        void onPayChoose(boolean isSelected);

    }

    public OnPayChooseListener payChooseListener;

    public CommonPayView(@NonNull Context context) {
        this(context, null);
    }

    public CommonPayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation and binding happen here, so every bound field is set before any other method
        // can run.
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view as the root, so binding it below fills
        // this object's fields.
        View view = inflater.inflate(R.layout.view_common_pay, this, true);
        ButterKnife.bind(view);
    }


    @OnClick({R.id.viewCardUsed,R.id.viewAllCoupon, R.id.viewWalletUsed, R.id.viewCarpoolMoneyUsed, R.id.cl_weekly_discount_tip,R.id.ivCarpoolMoneyTip,R.id.tvCarpoolMoney,R.id.tvCarpoolMoneyTitle,R.id.clWeeklySelect,R.id.img_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.viewAllCoupon:
                // Opens the coupon page in ride-coupon mode, preselecting the view model's current
                // user coupon if there is one.
                String url = buildWebCouponUrl("payCoupon", viewModel != null ? viewModel.userCoupon : null);
                WebviewActivity.openUrl(DiDaApplicationLike.context, url);
                break;
            case R.id.viewCardUsed:
            // Both the card row and its select area toggle the weekly card in the same way.
            case R.id.clWeeklySelect:
                {
                    selectSource = 1;
                    fromSource = fromPageSource;
                    // The checkbox is flipped first and the flag is copied from it, so the two
                    // cannot drift apart.
                    ivCardUsed.setSelected(!ivCardUsed.isSelected());
                    weeklyCardSelected = ivCardUsed.isSelected();
                    // The weekly and worry-free cards exclude each other, so choosing the weekly
                    // card unchecks the worry-free card.
                    if(weeklyCardSelected){
                        worryCardSelected =false;
                        worryFreeCardView.setViewSelected(false);
                    }
                    // Unchecking the card also drops its package coupon in the view model; in both
                    // cases couponSelected is cleared, so the tip shows the discount or coupon
                    // value instead of the combo text.
                    if (!weeklyCardSelected && viewModel != null) {
                        viewModel.selectPackageCoupon(null);
                        couponSelected = false;
                    } else if (weeklyCardSelected) {
                        couponSelected = false;
                    }
                    if (viewModel != null) {
                        viewModel.setGoodsSelected(ivCardUsed.isSelected());
                        viewModel.selectGoodsType(ivCardUsed.isSelected(), 1);
                        // resetCouponAbandoned is called only when the card has just become
                        // selected.
                        if (weeklyCardSelected) {
                            viewModel.resetCouponAbandoned();
                        }
                    }
                    updateWeeklyDiscountTip();
                    notifyPayChanged();
                }
                break;
            case R.id.cl_weekly_discount_tip:
                // Opens the same coupon page in weekly card mode; getCouponId then sends the
                // package coupon's coupon set id instead of its own id.
                String webUrl = buildWebCouponUrl("payWeekCard", viewModel != null ? viewModel.packageCoupon : null);
                WebviewActivity.openUrl(DiDaApplicationLike.context, webUrl);
                break;
            case R.id.tvCarpoolMoney:
            // All three carpool money tap targets open the same help page.
            case R.id.ivCarpoolMoneyTip:
            case R.id.tvCarpoolMoneyTitle:
                WebviewActivity.openWebview(activity, AppConfig.getH5Url("web/baseh5/go/code/Ms9eF"), "", false, false, false);
                break;
            case R.id.viewWalletUsed:
                // Without a positive balance the toggle is refused with a toast, and the checkbox
                // and view model stay unchanged.
                if (payInfo == null || payInfo.getPayaccount_info() == null || payInfo.getPayaccount_info().getTotal_balance() <= 0) {
                    ToastUtil.showToastText(getResources().getString(R.string.common_pay_no_balance_now));
                } else {
                    selectSource = 4;
                    ivWalletUsed.setSelected(!ivWalletUsed.isSelected());
                    if (viewModel != null) {
                        viewModel.onBalanceSelected(ivWalletUsed.isSelected());
                    }
                    notifyPayChanged();
                }

                break;


            case R.id.viewCarpoolMoneyUsed:
                // A bonus flagged as used too often cannot be toggled; notifyPayChanged below
                // still runs in every branch.
                if (bonusUsedOften == 1) {
                    selectSource = 0;
                    ToastUtil.showToastText(getResources().getString(R.string.common_pay_carpool_money_has_used));
                } else {
                    // Same eligibility rule as setCarpoolMoney: usable flag 1 and bonus cents at
                    // least the ride's threshold, e.g. 500 against a threshold of 300 toggles, 200
                    // shows the can't-use toast.
                    if (bonusUsable == 1 && rideEntity != null && payInfo != null && payInfo.getPayaccount_info() != null && payInfo.getPayaccount_info().getBonus_cent() >= rideEntity.getThreshold_bonus_cent()) {
                        selectSource = 3;
                        ivCarpoolMoneyUsed.setSelected(!ivCarpoolMoneyUsed.isSelected());
                        if (viewModel != null) {
                            viewModel.onBonusSelected(ivCarpoolMoneyUsed.isSelected());
                        }
                    } else {
                        ToastUtil.showToastText(getResources().getString(R.string.common_pay_carpool_money_can_not_use));
                    }
                }
                notifyPayChanged();
                break;
            case R.id.img_bg:
                // The goods detail page opens only when a card is offered.
                if (goodsInfo != null) {
                    WebviewActivity.startFromActivity(activity, goodsInfo.getGoodsDetailUrl(), "", false, false, false);
                }
                break;
            default:
        }
    }

    /**
     * Shows the count in orange at 16sp followed by the "available" text at 13sp, e.g. size 3
     * reads "3张可用"; the amount fields and the weekly card discount text are hidden.
     */
    public void setCouponAvailable(int size) {
        groupCoupon.setVisibility(VISIBLE);
        tvCoupon.setVisibility(GONE);
        tvCouponEnd.setVisibility(GONE);
        tvAvailableCoupon.setVisibility(VISIBLE);
        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendSpanStyled(String.valueOf(size), 16, getResources().getColor(R.color.color_FF7700));
        builder.appendSizedColored("张可用", 13, getResources().getColor(R.color.color_1C1F21));
        tvAvailableCoupon.setText(builder.getText());
        tvWeeklyCardDiscountTips.setVisibility(GONE);
    }

    /**
     * 显示优惠券抵扣金额
     */
    public void setCouponDiscount(float discount) {
        // The discount is in yuan; it is formatted into the common_pay_negative string and
        // followed by a bold dark yuan suffix.
        groupCoupon.setVisibility(VISIBLE);
        groupCoupon.setEnabled(true);
        tvAvailableCoupon.setVisibility(GONE);
        tvCouponEnd.setVisibility(VISIBLE);
        tvCoupon.setVisibility(VISIBLE);
        tvCoupon.setText(String.format(getResources().getString(R.string.common_pay_negative), MoneyFormatter.formatPriceString(discount)));
        tvCouponEnd.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        tvCouponEnd.setTextColor(getResources().getColor(R.color.color_1C1F21));
        tvCouponEnd.setText(getResources().getString(R.string.common_yuan));
        tvWeeklyCardDiscountTips.setVisibility(GONE);
    }

    /**
     * Clears the texts and returns the suffix to normal weight and its default color, so a later
     * setCouponDiscount starts from a neutral state.
     */
    public void setNoCouponAvailable() {
        groupCoupon.setVisibility(GONE);
        tvWeeklyCardDiscountTips.setVisibility(GONE);
        tvAvailableCoupon.setVisibility(GONE);
        tvCoupon.setVisibility(GONE);
        tvCouponEnd.setVisibility(GONE);
        tvCoupon.setText("");
        tvCouponEnd.setText("");
        tvCouponEnd.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        tvCouponEnd.setTextColor(getResources().getColor(R.color.color_6C757E));
    }

    @BindView(R.id.tv_weekly_tip_coupon_label)
    TextView tvWeeklyTipCouponLabel;
    @BindView(R.id.tv_weekly_tip_coupon_value)
    TextView tvWeeklyTipCouponValue;

    /**
     * Goods amounts are in cents: a discount of 1500 becomes 15.0 before formatting into the "buy
     * the package and save" text.
     */
    private void setPayMoney(PaymentGoodsInfoEntity item) {
        tvWeeklyCardDiscountTips.setText(String.format("购买券包立减%s元", MoneyFormatter.formatPriceString(item.getGoodsDiscount() / 100.0f)));
    }

    /**
     * true shows the one-line tip and hides the label and value pair; false does the reverse for
     * showWeeklyCouponValue.
     */
    private void setWeeklyTipSingleLineVisible(boolean visible) {
        if (tvWeeklyDiscountTip != null) {
            tvWeeklyDiscountTip.setVisibility(visible ? VISIBLE : GONE);
        }
        if (tvWeeklyTipCouponLabel != null) {
            tvWeeklyTipCouponLabel.setVisibility(visible ? GONE : VISIBLE);
        }
        if (tvWeeklyTipCouponValue != null) {
            tvWeeklyTipCouponValue.setVisibility(visible ? GONE : VISIBLE);
        }
    }

    /**
     * Draws the sections in order: coupon, carpool money, wallet, then card block; the wallet step
     * keeps the current checkbox state and runs only when no card is offered.
     */
    public void setData() {
        setCoupon();
        setCarpoolMoney();
        if (goodsInfo == null){
            setWalletSelect(ivWalletUsed.isSelected());
        }
        setWeeklyOrWorryFree();
        // When a card is offered it starts unselected and the view model is told so; viewModel
        // must already be set here, since these calls don't check for null.
        if(goodsInfo != null){
            ivCardUsed.setSelected(false);
            weeklyCardSelected = ivCardUsed.isSelected();
            viewModel.setGoodsSelected(false);
            viewModel.selectGoodsType(false, 1);
        }
        notifyPayChanged();
    }

    /**
     * Like setData, but the wallet checkbox is set to the given value instead of its current
     * state.
     */
    public void setData(boolean isSelect) {
        setCoupon();
        setCarpoolMoney();
        if(selectedCoupon != null){
            // With a preselected coupon the wallet choice is posted 200 ms later on the current
            // thread's looper, so it runs after setWeeklyOrWorryFree below and after the coupon
            // selection made in setCoupon.
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   setWalletSelect(isSelect);
               }
           }, 200);
        }else {
            setWalletSelect(isSelect);
        }
        setWeeklyOrWorryFree();

    }

    /**
     * 通知外部支付信息变化
     */
    public void notifyPayChanged() {
        // Reports true when a ride coupon is applied, wallet or bonus is checked, or the weekly
        // card is checked while its block is visible; a check on a hidden weekly block is not
        // counted.
        if (payChooseListener != null) {
            payChooseListener.onPayChoose(couponApplied
                    || ivWalletUsed.isSelected()
                    || ivCarpoolMoneyUsed.isSelected()
                    || (ivCardUsed.isSelected() && groupWeeklyCard.getVisibility() == VISIBLE));
        }
    }

    public void setWeeklyCardView(PaymentGoodsInfoEntity goodsInfoEntity) {
        // A tracking event is sent only for a nonzero payType, tagged with the goods id.
        if(payType != 0){
            reportWeeklyCardView(payType, goodsInfoEntity.getGoodsId());
        }
        // Builds the count text as "共", the coupon count, then "张", e.g. 5 coupons give "共5张".
        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendText("共");
        builder.appendText(String.valueOf(goodsInfoEntity.getCouponCount()));
        builder.appendText("张");
        tvCardPage.setText(builder.getText());
        String money = MoneyFormatter.formatPriceString(goodsInfoEntity.getGoodsDiscount() / 100f);
        if(!TextUtils.isEmpty(money)) {
            // Short amounts get a large 32sp font aligned to the top; longer ones drop to 20sp and
            // are centered, with the yuan label nudged down. For example "15" is large and "15.5"
            // is small.
            if (money.length() <= 3) {
                tvDiscountMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                ll_discount_money.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
                tv_discount_money_yuan.setPadding(0, 0, 0, 0);
                tvDiscountMoney.setPadding(0, ScreenUtil.dpToPxInt(activity, 3), ScreenUtil.dpToPxInt(activity, 3), 0);
            } else {
                tvDiscountMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                ll_discount_money.setGravity(Gravity.CENTER);
                tv_discount_money_yuan.setPadding(0, ScreenUtil.dpToPxInt(activity, 7), 0, 0);
                tvDiscountMoney.setPadding(0, 0, 0, 0);
            }
        }
        tvDiscountMoney.setText(money);
        tv_current_order_reduce_money.setText(money);
        String price = MoneyFormatter.formatPriceString(goodsInfoEntity.getGoodsOriginPrice() / 100f);
        tvCardOriginalPrice.setText(String.format("原价%s元", price));
        // OR-ing the strike-through flag into the paint keeps the flags already set.
        tvCardOriginalPrice.getPaint().setFlags(tvCardOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tvWeeklyCardDiscountTips.setText(String.format("购买券包立减%s元", MoneyFormatter.formatPriceString(goodsInfoEntity.getGoodsDiscount() / 100.0f)));
        updateWeeklyDiscountTip();
        String payMoney = MoneyFormatter.formatPriceString(goodsInfoEntity.getGoodsPrice() / 100f);
        tvCardPrice.setText(payMoney);
        tvCardUsed.setText(payMoney + "元");
        setPayMoney(goodsInfoEntity);
        // Drawing the weekly card block also unchecks the worry-free card view.
        worryFreeCardView.setViewSelected(false);
    }

    /**
     * Passes the goods to the worry-free card view, fills the discount text and unchecks the
     * weekly card checkbox.
     */
    public void setWorryCardView(PaymentGoodsInfoEntity goodsInfoEntity) {
        worryFreeCardView.setCardData(goodsInfoEntity);
        setPayMoney(goodsInfoEntity);
        ivCardUsed.setSelected(false);
    }

    public void setWeeklyOrWorryFree() {
        // The goods type string decides which block is drawn: the weekly/monthly card text picks
        // the weekly block, the worry-free text picks the worry-free view, and anything else hides
        // both blocks.
        if (goodsInfo != null && goodsInfo.getType().equals("周卡月卡")) {
            groupWeeklyCard.setVisibility(VISIBLE);
            worryFreeCardView.setVisibility(GONE);
            setWeeklyCardView(goodsInfo);
            hasCardType = true;
        } else if (goodsInfo != null && goodsInfo.getType().equals("无忧卡")) {
            groupWeeklyCard.setVisibility(GONE);
            worryFreeCardView.setVisibility(VISIBLE);
            setWorryCardView(goodsInfo);
            hasCardType = true;
        } else {
            groupWeeklyCard.setVisibility(GONE);
            worryFreeCardView.setVisibility(GONE);
            tvWeeklyCardDiscountTips.setVisibility(GONE);
        }

        // The worry-free listener is registered on every call; like the weekly handler it records
        // the source and clears the weekly flag, but it leaves the weekly checkbox and the
        // discount tip unchanged.
        worryFreeCardView.setOnSelectClickListener(new WorryFreeCardView.OnSelectClickListener() {
            @Override
            public void onSelectChanged(boolean isSelected) {
                fromSource = fromPageSource;
                selectSource = 2;
                worryCardSelected = isSelected;
                if (isSelected) {
                    weeklyCardSelected = false;
                }
                if (viewModel != null) {
                    viewModel.setGoodsSelected(isSelected);
                    viewModel.selectGoodsType(isSelected, 2);
                }
                notifyPayChanged();
            }
        });

    }

    /**
     * True once setWeeklyOrWorryFree has drawn either card type.
     */
    public boolean isCardAvailable() {
        return hasCardType;
    }

    public boolean isCardUsed() {
        return ivCardUsed.isSelected();
    }

    /**
     * Chooses one of three tips: combo text when the weekly card and a coupon within it are both
     * selected, the package coupon value when only the card is selected, otherwise the "buy the
     * card and save" discount.
     */
    public final void updateWeeklyDiscountTip() {
        // Returns quietly if the tip views are unbound, and hides the tip when no card is offered.
        if (clWeeklyDiscountTip == null || tvWeeklyDiscountTip == null) {
            return;
        }
        if (goodsInfo == null) {
            clWeeklyDiscountTip.setVisibility(GONE);
            return;
        }
        clWeeklyDiscountTip.setVisibility(VISIBLE);

        boolean hasWeeklyCoupon = viewModel != null && viewModel.packageCoupon != null;
        if (weeklyCardSelected && couponSelected) {
            showWeeklyComboTip();
        } else if (weeklyCardSelected) {
            showWeeklyCouponValue(hasWeeklyCoupon ? viewModel.packageCoupon : null);
        } else {
            showWeeklyDiscountTip();
        }
    }

    public final void showWeeklyComboTip() {

        setWeeklyTipSingleLineVisible(true);
        // Count precedence: couponCount from the weekly coupon page if it is 0 or more, else the
        // parsed coupon_available_count, else getCouponCount when the parsed value is 0 or less.
        int cnt = couponCount;
        if (cnt < 0) {
            // A non-numeric string counts as 0 and so falls through to getCouponCount; e.g. "abc"
            // with a coupon count of 4 shows 4.
            try {
                cnt = goodsInfo != null && !TextUtils.isEmpty(goodsInfo.getCoupon_available_count())
                        ? Integer.parseInt(goodsInfo.getCoupon_available_count()) : 0;
            } catch (Exception e) {
                cnt = 0;
            }
            if (cnt <= 0) {
                cnt = goodsInfo != null ? goodsInfo.getCouponCount() : 0;
            }
        }
        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendText("周卡套餐中 ");
        // Math.max keeps a negative count from showing, e.g. "周卡套餐中 4 张券可用".
        builder.appendSpanStyled(String.valueOf(Math.max(cnt, 0)), 13, getResources().getColor(R.color.color_1C1F21));
        builder.appendText(" 张券可用");
        tvWeeklyDiscountTip.setText(builder.getText());
    }

    /**
     * Called only after updateWeeklyDiscountTip has checked that goodsInfo is not null.
     */
    public final void showWeeklyDiscountTip() {
        setWeeklyTipSingleLineVisible(true);
        // A discount of 800 cents becomes 8.0 before formatting, then shows as "-8…" in orange at
        // 16sp followed by the yuan text.
        String discount = MoneyFormatter.formatPriceString(goodsInfo.getGoodsDiscount() / 100.0f);
        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendText("购买周卡后本单将 ");
        builder.appendSpanStyled("-" + discount, 16, getResources().getColor(R.color.color_FE5101));
        builder.appendText(" 元");
        tvWeeklyDiscountTip.setText(builder.getText());
    }

    /**
     * Value precedence: the coupon's real unit price if positive, else its coupon set unit price,
     * else the goods discount in cents divided by 100; without a coupon or goods the value stays
     * 0.
     */
    public final void showWeeklyCouponValue(UserCouponEntity weeklyCoupon) {
        setWeeklyTipSingleLineVisible(false);
        float value = 0f;
        if (weeklyCoupon != null) {
            if (weeklyCoupon.getReal_unit_price() > 0) {
                value = weeklyCoupon.getReal_unit_price();
            } else if (weeklyCoupon.getCoupon_set_info() != null) {
                value = weeklyCoupon.getCoupon_set_info().getUnit_price();
            }
        }
        if (value <= 0 && goodsInfo != null) {
            value = goodsInfo.getGoodsDiscount() / 100f;
        }
        String formattedValue = MoneyFormatter.formatPriceString(value);
        tvWeeklyTipCouponValue.setText("-" + formattedValue + " 元");
    }

    /**
     * Sends the weekly card view event with the pay type, the ride id as the order id and the
     * goods id.
     */
    public final void reportWeeklyCardView(int type, String weekid) {
        HashMap<String, Object> map = new HashMap();
        map.put("type", type);
        map.put("order_id", rideId);
        map.put("weekid", weekid);
        AdTrackUtil.onEvent(getContext(), "ckd_paybank_weekcark_view", map);
    }

    public void setCoupon() {
        // Shows the available coupon count, or hides the coupon row when payInfo is missing or the
        // count is 0.
        if (payInfo != null && payInfo.getAvailableCoupons_count() > 0) {
            setCouponAvailable(payInfo.getAvailableCoupons_count());
        } else {
            setNoCouponAvailable();
        }
        // A preselected coupon is pushed to the view model and marks couponApplied; this method
        // never clears that flag.
        if (viewModel != null && selectedCoupon != null) {
            viewModel.selectUserCoupon(selectedCoupon);
            couponApplied = true;
        }
        // 未选中优惠券时显示最高可减金额
        if (selectedCoupon == null && payInfo != null && !TextUtils.isEmpty(payInfo.getCouponMaxDeductAmount())) {
            tvMaxCount.setText(String.format("有可用优惠券，最高可减%s 元", payInfo.getCouponMaxDeductAmount()));
            tvMaxCount.setVisibility(VISIBLE);
        } else {
            tvMaxCount.setVisibility(GONE);
        }

    }

    public void setCarpoolMoney() {
        // Eligibility: usable flag 1, ride and account info present, and bonus cents at or above
        // the ride's threshold; otherwise the whole bonus row and its texts are hidden.
        if (bonusUsable == 1 && rideEntity != null && payInfo != null && payInfo.getPayaccount_info() != null && payInfo.getPayaccount_info().getBonus_cent() >= rideEntity.getThreshold_bonus_cent()) {
            groupCarpoolMoney.setVisibility(VISIBLE);
            setCarpoolMoneyDesc();
            if (bonusUsable == 1 && payInfo != null && payInfo.getPayaccount_info() != null && rideEntity != null && payInfo.getPayaccount_info().getBonus_cent() >= rideEntity.getThreshold_bonus_cent()) {
                // Checks the bonus automatically only when the server marked it selected and it
                // isn't flagged as used too often; it never unchecks an already checked box.
                if (bonusSelected == 1) {
                    if (bonusUsedOften != 1) {
                        ivCarpoolMoneyUsed.setSelected(true);
                        if(viewModel!=null){
                            viewModel.onBonusSelected(true);
                        }
                    }
                }
            } else {
                ivCarpoolMoneyUsed.setSelected(false);
            }
            String bonusDetail = "";
            if (rideEntity != null && payInfo != null && payInfo.getPayaccount_info() != null) {
                // Without an expiration string the detail shows the most the bonus can cover:
                // bonus 1200 with a max of 500 gives min = 500, i.e. 5.0 yuan; a non-empty
                // expiration string is shown as it stands.
                if (TextUtils.isEmpty(payInfo.getPayaccount_info().getBonus_expiration_date())) {
                    if (payInfo.getPayaccount_info().getBonus_cent() >= rideEntity.getThreshold_bonus_cent()) {
                        int use = Math.min(payInfo.getPayaccount_info().getBonus_cent(), rideEntity.getMax_bonus_cent());
                        bonusDetail = getResources().getString(R.string.carpool_bonus_max_use, MoneyFormatter.formatPriceString(use / 100f));
                    } else {
                        bonusDetail = ResourceUtil.getInstance().getFormattedString(R.string.carpool_bonus_use_tips, MoneyFormatter.formatPriceString(rideEntity.getThreshold_bonus_cent() / 100f));
                    }
                } else {
                    bonusDetail = payInfo.getPayaccount_info().getBonus_expiration_date();
                }
            }
            // The final text has the form "[<bonus>元，<detail>]", and the detail part is left out
            // when it is empty.
            StringBuilder builder = new StringBuilder();
            if (payInfo != null && payInfo.getPayaccount_info() != null) {
                builder.append(String.format("[%s元",MoneyFormatter.formatPriceString(payInfo.getPayaccount_info().getBonus_cent() / 100f)));
                if (!StringUtils.isEmpty(bonusDetail)) {
                    builder.append("，").append(bonusDetail);
                }
                builder.append("]");
            }
            tvCarpoolMoney.setText(builder.toString());
        } else {
            groupCarpoolMoney.setVisibility(GONE);
            tvCarpoolMoneyDesc.setVisibility(GONE);
            tvCarpoolMoneyUsed.setVisibility(GONE);
            tvCarpoolMoneyUsedEnd.setVisibility(GONE);
        }
    }

    public void setCarpoolMoneyDesc() {
        // The highlight text comes from the user's common configs; an empty or missing value hides
        // the description.
        CommonConfigsEntity entity = UserManager.getCommonConfigs();
        String title = "";
        if (entity != null) {
            title = entity.getIcon_bonus_highlight();
        }
        if (!TextUtils.isEmpty(title)) {
            tvCarpoolMoneyDesc.setVisibility(VISIBLE);
            tvCarpoolMoneyDesc.setText(title);
        } else {
            tvCarpoolMoneyDesc.setVisibility(GONE);
        }
    }

    /**
     * Shows the deduction only while the bonus is checked; the amount is the cents value from
     * priceInfo divided by 100, and the old text stays if priceInfo is null.
     */
    public void setCarpoolMoneySelect() {
        if (ivCarpoolMoneyUsed.isSelected()) {
            tvCarpoolMoneyUsedEnd.setVisibility(VISIBLE);
            tvCarpoolMoneyUsed.setVisibility(VISIBLE);
            if (priceInfo != null) {
                tvCarpoolMoneyUsed.setText(String.format(getResources().getString(R.string.common_pay_negative), MoneyFormatter.formatPriceString(priceInfo.getDidaMoney() / 100.0f)));
            }
            tvCarpoolMoneyUsedEnd.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            tvCarpoolMoneyUsedEnd.setTextColor(getResources().getColor(R.color.color_1C1F21));
            tvCarpoolMoneyUsedEnd.setText(getResources().getString(R.string.common_yuan));

        } else {
            tvCarpoolMoneyUsedEnd.setVisibility(GONE);
            tvCarpoolMoneyUsed.setVisibility(GONE);
        }
    }

    public void setWallet() {
        // A positive total balance shows the wallet row; the balance goes to the formatter without
        // dividing by 100, unlike the cent fields.
        if (payInfo != null && payInfo.getPayaccount_info() != null && payInfo.getPayaccount_info().getTotal_balance() > 0) {
            groupWallet.setVisibility(VISIBLE);
            double balance = payInfo.getPayaccount_info().getTotal_balance();
            tvWallet.setText(String.format(getResources().getString(R.string.common_pay_balance), MoneyFormatter.formatPriceString(balance)));
            if (ivWalletUsed.isSelected()) {
                tvWalletUsed.setVisibility(VISIBLE);
                tvWalletUsedEnd.setVisibility(VISIBLE);
                if (priceInfo != null) {
                    tvWalletUsed.setText(String.format(getResources().getString(R.string.common_pay_negative), MoneyFormatter.formatPriceString(priceInfo.getUsedBalance())));
                }
                tvWalletUsedEnd.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                tvWalletUsedEnd.setTextColor(getResources().getColor(R.color.color_1C1F21));
                tvWalletUsedEnd.setText(getResources().getString(R.string.common_yuan));
                // With the wallet checked, a balance_identifying value of 1 picks the coin purse
                // title; any other value picks the cost detail title.
                if (payInfo.getPayaccount_info().getBalance_identifying() == 1) {
                    tvWalletTitle.setText(getResources().getString(R.string.common_account_coin_purse));
                } else {
                    tvWalletTitle.setText(getResources().getString(R.string.total_cost_detail_title));
                }
            } else {
                tvWalletUsed.setVisibility(GONE);
                tvWalletUsedEnd.setVisibility(GONE);
            }
        } else {
            // Without a balance the checkbox is also cleared, so a stale selection can't feed
            // notifyPayChanged.
            ivWalletUsed.setSelected(false);
            tvWallet.setText(getResources().getString(R.string.common_pay_no_balance));
            groupWallet.setVisibility(GONE);
            tvWalletUsed.setVisibility(GONE);
            tvWalletUsedEnd.setVisibility(GONE);

        }
    }

    /**
     * 余额大于0且 isSelect 为 true 时选中余额支付，否则不使用余额
     */
    public void setWalletSelect(boolean isSelect) {
        // The wallet is selected only with a positive balance and isSelect true; in every other
        // case it is deselected and the view model is told false.
        if (payInfo != null && payInfo.getPayaccount_info() != null && payInfo.getPayaccount_info().getTotal_balance() > 0 && isSelect) {
            ivWalletUsed.setSelected(true);
            if (viewModel != null) {
                viewModel.onBalanceSelected(true);
            }
        } else {
            ivWalletUsed.setSelected(false);
            if (viewModel != null) {
                viewModel.onBalanceSelected(false);
            }
        }
    }

    public final String buildWebCouponUrl(String showSource, UserCouponEntity selectCouponInfo) {
        // Builds, for example, base + "?fromType=payCoupon&rideId=r1&selCouponId=c9"; a null
        // rideId becomes an empty value, and goodsCode is added only in weekly card mode.
        StringBuilder urlBuilder = new StringBuilder(AppConfig.getH5Url("web-select-coupon/"));
        urlBuilder.append("?fromType=").append(showSource);
        urlBuilder.append("&rideId=").append(rideId != null ? rideId : "");

        if ("payWeekCard".equals(showSource)) {
            if (goodsInfo != null && !TextUtils.isEmpty(goodsInfo.getGoods_code())) {
                urlBuilder.append("&goodsCode=").append(goodsInfo.getGoods_code());
            }
        }

        String selectCouponId = getCouponId(selectCouponInfo, showSource);
        if (!TextUtils.isEmpty(selectCouponId)) {
            urlBuilder.append("&selCouponId=").append(selectCouponId);
        }

        return urlBuilder.toString();
    }

    /**
     * Never returns null: weekly card mode uses the coupon set id, other modes use the coupon's
     * own id, and missing values give an empty string, which drops the parameter.
     */
    public final String getCouponId(UserCouponEntity selectCouponInfo, String showSource) {
        if (selectCouponInfo == null) {
            return "";
        }
        if ("payWeekCard".equals(showSource)) {
            if (selectCouponInfo.getCoupon_set_info() == null || TextUtils.isEmpty(selectCouponInfo.getCoupon_set_info().getId())) {
                return "";
            }
            return selectCouponInfo.getCoupon_set_info().getId();
        } else {
            return TextUtils.isEmpty(selectCouponInfo.getId()) ? "" : selectCouponInfo.getId();
        }
    }

    /**
     * 处理选券页返回的优惠券，fromType 区分普通优惠券与周卡券
     */
    public void onCouponSelected(UserCouponEntity userCouponEntity, String fromType, int couponSize) {
        // Results are ignored without a view model and for any fromType other than the two handled
        // below.
        if (viewModel == null) {
            return;
        }
        // Ride coupon result: a coupon applies its discount using the same price precedence as
        // showWeeklyCouponValue, but without the goods fallback; null restores the available count
        // and the max-deduction hint.
        if ("payCoupon".equals(fromType)) {
            selectSource = 0;
            viewModel.selectUserCoupon(userCouponEntity);
            if (userCouponEntity != null) {
                couponSelected = true;
                couponApplied = true;
                tvMaxCount.setVisibility(GONE);
                float dis = 0f;
                if (userCouponEntity.getReal_unit_price() > 0) {
                    dis = userCouponEntity.getReal_unit_price();
                } else if (userCouponEntity.getCoupon_set_info() != null) {
                    dis = userCouponEntity.getCoupon_set_info().getUnit_price();
                }
                setCouponDiscount(dis);
            } else {
                couponApplied = false;
                if (payInfo != null && payInfo.getAvailableCoupons_count() > 0) {
                    setCouponAvailable(payInfo.getAvailableCoupons_count());
                    tvMaxCount.setVisibility(VISIBLE);
                } else {
                    setNoCouponAvailable();
                }
            }
            updateWeeklyDiscountTip();
            notifyPayChanged();
        } else if ("payWeekCard".equals(fromType)) {
            // A negative couponSize leaves the previous count, so the combo tip can still fall
            // back to the goods counts.
            if (couponSize >= 0) {
                couponCount = couponSize;
            }
            // A returned package coupon is handed to the view model, the ride coupon flags are
            // cleared, and the weekly card is checked if it wasn't already.
            if (userCouponEntity != null) {
                couponSelected = false;
                viewModel.selectPackageCoupon(userCouponEntity);
                couponApplied = false;
                if (payInfo != null && payInfo.getAvailableCoupons_count() > 0) {
                    setCouponAvailable(payInfo.getAvailableCoupons_count());
                    tvMaxCount.setVisibility(VISIBLE);
                } else {
                    setNoCouponAvailable();
                    tvMaxCount.setVisibility(GONE);
                }
                if (!weeklyCardSelected) {
                    ivCardUsed.setSelected(true);
                    weeklyCardSelected = true;
                    selectSource = 1;
                    viewModel.setGoodsSelected(true);
                    viewModel.selectGoodsType(true, 1);
                }
            } else {
                // No package coupon returned: couponSelected is set so the combo tip shows; if the
                // card was already checked, the view model gets selectPackageCouponOrAbandon(null,
                // true) instead of a new selection.
                couponSelected = true;
                couponApplied = false;
                if (payInfo != null && payInfo.getAvailableCoupons_count() > 0) {
                    setCouponAvailable(payInfo.getAvailableCoupons_count());
                    tvMaxCount.setVisibility(VISIBLE);
                } else {
                    setNoCouponAvailable();
                }
                if (!weeklyCardSelected) {
                    ivCardUsed.setSelected(true);
                    weeklyCardSelected = true;
                    selectSource = 1;
                    viewModel.setGoodsSelected(true);
                    viewModel.selectGoodsType(true, 1);
                } else {
                    viewModel.selectPackageCouponOrAbandon(null, true);
                }
            }
            updateWeeklyDiscountTip();
            notifyPayChanged();
        }
    }

    public final void loadCouponsAndShowDialog() {
        // Package coupons are requested only when the ride has candidate line ids; a null result
        // or a failure shows no dialog, and no line ids opens the dialog in payment mode.
        if (rideEntity != null && !TextUtils.isEmpty(rideEntity.getCandidate_ride_line_ids_to_str())) {
            new RideCouponHelper<>().requestCoupon(rideEntity.getId(), rideEntity.getCandidate_ride_line_ids_to_str(), new RideCouponHelper.RideCouponCallback() {
                @Override
                public void onSuccess(RideCouponEntity rideCouponEntity) {
                    if (rideCouponEntity == null) {
                        return;
                    }
                    showCouponDialog(rideCouponEntity.getList());
                }

                @Override
                public void onFailure() {
                }
            });
        } else {
            showCouponDialog(null);
        }
    }

    public final void showCouponDialog(List<UserCouponEntity> packageCouponList) {
        if (couponDialog == null) {
            couponDialog = new PayCouponDialog();
        }
        // Preselects the current coupon id; the flag passed with it is true only for a new
        // weekly/monthly card offer.
        if (priceInfo != null) {
            couponDialog.setSelectedCoupon(priceInfo.getCouponId(),
                    goodsInfo != null && goodsInfo.getType().equals("周卡月卡") && goodsInfo.isNew_goods_flag());
        }
        if (rideEntity != null) {
            couponDialog.setRide(rideEntity.getId(), rideEntity.getSuggest_price());
            couponDialog.setTrackRideId(rideId);
        }
        couponDialog.setCouponSelectListener(new PayCouponDialog.CouponSelectListener() {
            @Override
            public void onCouponSelected(UserCouponEntity selected, int size) {
                // Mirrors the ride coupon branch of onCouponSelected, except that the
                // max-deduction hint is shown again before the coupon count is checked.
                if (viewModel == null) return;
                selectSource = 0;
                viewModel.selectUserCoupon(selected);
                if (selected != null) {
                    couponSelected = true;
                    couponApplied = true;
                    tvMaxCount.setVisibility(GONE);
                    // 从优惠券对象取实际抵扣金额
                    float dis = selected.getReal_unit_price() > 0
                            ? selected.getReal_unit_price()
                            : (selected.getCoupon_set_info() != null
                            ? selected.getCoupon_set_info().getUnit_price() : 0f);
                    setCouponDiscount(dis);
                } else {
                    couponApplied = false;
                    tvMaxCount.setVisibility(VISIBLE);
                    // 恢复显示可用张数
                    if (payInfo != null && payInfo.getAvailableCoupons_count() > 0) {
                        setCouponAvailable(payInfo.getAvailableCoupons_count());
                    } else {
                        setNoCouponAvailable();
                    }
                }
                updateWeeklyDiscountTip();
                notifyPayChanged();
            }
        });
        couponDialog.setGoodsSelectListener(new PayCouponDialog.GoodsSelectListener() {
            @Override
            public void onGoodsSelected(boolean isSelected) {
                // Records the dialog as the source of the card choice, which getmFromSource then
                // returns; unchecking the card also drops its package coupon.
                fromSource = "COUPON_DIALOG";
                ivCardUsed.setSelected(isSelected);
                selectSource = 1;
                weeklyCardSelected = isSelected;
                if (isSelected) {
                    worryCardSelected = false;
                    worryFreeCardView.setViewSelected(false);
                } else if (viewModel != null) {
                    viewModel.selectPackageCoupon(null);
                }
                if (viewModel != null) {
                    viewModel.setGoodsSelected(isSelected);
                    viewModel.selectGoodsType(isSelected, 1);
                }
                updateWeeklyDiscountTip();
                notifyPayChanged();
            }
        });
        couponDialog.setCouponToggleListener(new PayCouponDialog.CouponToggleListener() {
            @Override
            public void onCouponToggled(boolean isSelected) {
                // Selecting the worry-free card in the dialog unchecks the weekly card;
                // deselecting it leaves the weekly card as it is.
                worryFreeCardView.setViewSelected(isSelected);
                selectSource = 2;
                worryCardSelected = isSelected;
                if (isSelected) {
                    weeklyCardSelected = false;
                    ivCardUsed.setSelected(false);
                }
                if (viewModel != null) {
                    viewModel.setGoodsSelected(isSelected);
                    viewModel.selectGoodsType(isSelected, 2);
                }
                notifyPayChanged();
            }
        });
        // Without a package coupon list the dialog opens in payment mode with both card flags;
        // with one it opens in goods mode with the weekly flag and the list.
        if (packageCouponList == null) {
            couponDialog.showForPayment(activity,weeklyCardSelected, worryCardSelected, goodsInfoList, null);
        } else {
            couponDialog.showForGoods(activity,weeklyCardSelected, goodsInfoList, packageCouponList);
        }
    }

    /**
     * Returns the page source after a tap on a card in this view, or the dialog tag after a card
     * choice in the dialog.
     */
    public String getmFromSource(){
        return fromSource;
    }
    /*-- Setters --*/
    public void setOnPayChooseListener(OnPayChooseListener payChooseListener) {
        this.payChooseListener = payChooseListener;
    }

    public void setContext(AppCompatActivity context) {
        activity = context;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setFromPageSource(String fromPageSource) {
        this.fromPageSource = fromPageSource;
    }

    public void setRideEntity(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }

    public void setGetObteRixInfo(NewGetObteRixInfo newGetObteRixInfo) {
        // Overwrites all the payment fields at once, including goodsInfo; a later setGoodsInfo can
        // replace the card offer separately.
        payInfo = newGetObteRixInfo.getPayInfo();
        goodsInfoList = newGetObteRixInfo.getGoodsInfo();
        goodsInfo = newGetObteRixInfo.getCardType();
        selectedCoupon = newGetObteRixInfo.getSelectedCoupon();
        showBonus = newGetObteRixInfo.getShowBonus();
        bonusUsable = newGetObteRixInfo.getIsBonusUseAble();
        bonusSelected = newGetObteRixInfo.getBonusSelected();
        bonusUsedOften = newGetObteRixInfo.getBonusUseToOften();
    }

    public void setViewModel(POrderUnpaidViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setPriceInfo(POrderUnpaidViewModel.PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setGoodsInfo(PaymentGoodsInfoEntity goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Stored as payType; a nonzero value enables the weekly card view event.
     */
    public void setType(int type) {
        this.payType = type;
    }

}
