/*
 * Drives the bottom panel of a taxi booking screen. Each constructor inflates its own layout, and
 * the panel then shows a fare estimate, a payment choice, a by-meter toggle, a dispatch-fee chip
 * and a start time. Price data enters through setTextPaymentInfo, which hands off to
 * setTextPaymentMethod or setPriceInfo; both can queue an idle-time handler that places a coupon
 * hint above the fare once layout has settled. setAnimationStart, setAnimationStop and
 * setPriceText switch the panel between a loading state, a content state and an error view
 * inflated lazily from a ViewStub. The by-meter selection is kept in byMeterChecked. The coupon
 * hint's show/hide decision travels as a Boolean tag on tipCouponView.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.taxi.TaxiPassengerPriceResp;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.ViewOffsetUtils;
import com.belralor.booking.widget.PlacePreLoadView;

import app.map.callback.PanelCallback;
import app.ui.CmsConfigCache;
import passenger.view.SwitchListener;

/**
 * Bottom panel of the taxi booking page. It shows the estimated fare, payment method, by-meter,
 * dispatch fee and start time, and passes clicks to the PanelCallback callback. setCallback must run
 * before any click, setByMeterEnable or setByMeter, because those use the callback without a null
 * check.
 */
public class NewTaxiSubmitInfoView extends LinearLayout implements View.OnClickListener, TaxiPaymentView {
    public TextView paymentMethodView;//支付选择的textview
    public TextView byMeterView;//按表计费的textview
    public TextView dispatchFeeView;//调度费的textview
    public TextView taxiPriceView;//预计车费
    public View payDispatchLayout;
    public ImageView aboutPriceIcon;
    public TextView couponPriceView;//预计优惠券抵扣
    public TextView rmbView;//元
    public TextView couponView;//优惠券抵扣
    public TextView priceView;//元，请以计价器显示金额为准
    public Context context;
    public LoadingButton submitButton;//提交按钮
    public LinearLayout submitLayout;
    public LinearLayout taxiPriceLayout;
    public LinearLayout couponPriceLayout;
    public LinearLayout errorContainer;
    public TextView noCouponView;
    public TextView errorTipsView;
    public TextView errorRetryView;
    /**
     * Null until setPriceText first inflates the error ViewStub; isLoading, setAnimationStart and
     * setAnimationStop check it before use.
     */
    public View errorLayout;
    public ConstraintLayout priceInfoLayout;
    public PlacePreLoadView loadingView;
    public ImageView taxiGifImage;
    public AnimationDrawable loadingAnimation;
    public PanelCallback callback;
    public ConstraintLayout orderInfoLayout;
    public ConstraintLayout startTimeLayout;
    public TextView startTimeView;
    /**
     * Its tag holds a Boolean that tells updateTipPosition whether to show the coupon hint or keep
     * it invisible.
     */
    public TextView tipCouponView;
    /**
     * Set by setShowOtherCallBack and called by setToLocationIsVisible with no null check.
     */
    public SwitchListener showOtherCallback;

    public ImageView netErrorBg;
    public CustomRoundImageView configBgView;
    /**
     * Only stored by setLocationStatus and returned by getLocationStatus; it starts at 0.
     */
    public int locationStatus = 0;//定位状态
    public boolean dispatchFeeShown = false;
    /**
     * Mirrors the by-meter selection: onClick toggles from this value, and setByMeter and
     * setByMeterEnable overwrite it while also notifying the callback.
     */
    public boolean byMeterChecked = false;

    /**
     * True only after setPriceText has inflated the error view and while that view is visible;
     * before the first error it returns false because errorLayout is still null.
     */
    @Override
    public boolean isLoading() {
        return errorLayout != null && errorLayout.getVisibility() == View.VISIBLE;

    }

    /**
     * Switches the panel into its error state. The first call inflates the ViewStub and caches its
     * children. The null check matters because a ViewStub can be inflated only once and then
     * leaves the hierarchy, so a second lookup would find nothing.
     */
    @Override
    public void setPriceText(int errorCode, String errorText) {
        if (errorLayout == null) {
            ViewStub viewStub = findViewById(R.id.errorLayout);
            errorLayout = viewStub.inflate();
            errorContainer = errorLayout.findViewById(R.id.llError);
            errorTipsView = errorLayout.findViewById(R.id.tvErrorTips);
            netErrorBg = errorLayout.findViewById(R.id.netErrorBg);
            errorRetryView = errorLayout.findViewById(R.id.tvErrorRetry);
            errorContainer.setOnClickListener(this);
        }

        // Code 3010 gets a different picture, no retry label and a disabled container, so tapping
        // it never reaches callback.onRetryClick; any other code allows a retry.
        if (errorCode == 3010){
            netErrorBg.setImageResource(R.drawable.img_place_the_orde_to_reset);
            errorRetryView.setVisibility(View.GONE);
            errorContainer.setEnabled(false);
        }else {
            netErrorBg.setImageResource(R.drawable.img_order_page_refresh);
            errorRetryView.setVisibility(View.VISIBLE);
            errorContainer.setEnabled(true);
        }
        // Shows the error text, stops the submit spinner and hides the price, image, payment row
        // and submit row; INVISIBLE keeps their space in the layout, unlike GONE.
        errorTipsView.setText(errorText);
        netErrorBg.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        submitButton.setLoading(false);
        priceInfoLayout.setVisibility(View.INVISIBLE);
        taxiGifImage.setVisibility(View.INVISIBLE);
        payDispatchLayout.setVisibility(View.INVISIBLE);
        submitLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Only resets the start-time label to the depart-now text, the same as showPaymentMethod does.
     */
    @Override
    public void showDispatchFee() {
        startTimeView.setText("立即出发");
    }

    /**
     * Only clears dispatchFeeShown; the chip's visibility is changed by setAddDispatchFeeEnable.
     */
    @Override
    public void hideDispatchFee() {
        dispatchFeeShown = false;
    }

    @Override
    public void showPaymentMethod() {
        startTimeView.setText("立即出发");
    }

    @Override
    public int getLocationStatus() {
        return locationStatus;
    }

    /**
     * Reads the pay type back from the label text written by setTextPaymentMethod: 2 when it shows
     * the enterprise-pay text, 1 for any other text including the initial layout text, and 0 only
     * if the view was never found.
     */
    @Override
    public int getPayType() {
        if (paymentMethodView==null){
            return 0;
        }
        if("企业支付".equals(paymentMethodView.getText().toString()) ){
            return 2;
        }else {
            return 1;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Every constructor runs initViews, so all child views exist and have listeners before any
     * setter is called.
     */
    public NewTaxiSubmitInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    public NewTaxiSubmitInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NewTaxiSubmitInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    /**
     * Cancels any pending idle placement first; otherwise a queued updateTipPosition could make
     * the hint visible again. Setting the tag to false keeps any later run hiding it.
     */
    public void hideTipCoupon() {
        Looper.myQueue().removeIdleHandler(tipPositionHandler);
        if (tipCouponView != null) {
            tipCouponView.setVisibility(INVISIBLE);
            tipCouponView.setTag(false);
        }
    }

    /**
     * 初始化布局
     */
    public final void initViews() {
        // attachToRoot true adds the inflated layout as children of this LinearLayout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_new_taxi_submit_info_view, this, true);
        paymentMethodView = (TextView) findViewById(R.id.tv_payment_method);
        byMeterView = (TextView) findViewById(R.id.rl_by_meter);
        dispatchFeeView = (TextView) findViewById(R.id.ll_dispatch_fee);
        taxiPriceView = (TextView) findViewById(R.id.tv_taxi_price);
        payDispatchLayout = findViewById(R.id.ll_pay_dispatch);
        aboutPriceIcon = findViewById(R.id.tv_about_price);

        taxiPriceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        couponPriceView = (TextView) findViewById(R.id.tv_coupon_price);
        rmbView = (TextView) findViewById(R.id.tv_rmb);
        couponView = (TextView) findViewById(R.id.tv_coupon);
        priceView = (TextView) findViewById(R.id.tv_price);
        submitButton = (LoadingButton) findViewById(R.id.bt_submit);
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
        taxiPriceLayout = (LinearLayout) findViewById(R.id.ll_taxi_price);
        couponPriceLayout = (LinearLayout) findViewById(R.id.ll_coupon_price);
        noCouponView = (TextView) findViewById(R.id.tv_no_coupon);
        priceInfoLayout = findViewById(R.id.ll_price_info);
        loadingView = findViewById(R.id.image_loading);
        taxiGifImage = findViewById(R.id.taxi_gif_image);
        orderInfoLayout = findViewById(R.id.rl_taxi_order_info);
        tipCouponView = findViewById(R.id.tvTipCoupon);
        configBgView = findViewById(R.id.config_bg);
        startTimeLayout = findViewById(R.id.cl_start_time);
        startTimeView = findViewById(R.id.tv_start_time);

        couponPriceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());

        CmsConfigCache cmsConfigCache = CmsConfigCache.INSTANCE;
        // The taxi image URL comes from the CMS config cache, and a bundled drawable is passed as
        // the placeholder for the load.
        String carUrl = cmsConfigCache.getConfigImage().getPassengerBook_TaxiImg_Url().getimageUrl();
        GlideImageUtil.loadWithPlaceholder(getContext(), carUrl, taxiGifImage, R.drawable.fadan_chuzuche_1);

        // 接入运营配置
        String bgUrl = cmsConfigCache.getConfigImage().getPassengerBook_Button_BackgroundUrl().getimageUrl();
        // When a configured button background URL is present, the image is loaded into
        // configBgView and the submit button's background is replaced with a transparent drawable;
        // an empty URL hides configBgView instead.
        if (!TextUtils.isEmpty(bgUrl)) {
            configBgView.setVisibility(View.VISIBLE);
            GlideImageUtil.loadImage(bgUrl, configBgView);
            submitButton.setBackgroundResource(R.drawable.bg_transparent_r20);
        } else {
            configBgView.setVisibility(View.GONE);
        }
        aboutPriceIcon.setVisibility(View.GONE);
        bindClickListeners();
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        paymentMethodView.setOnClickListener(this);
        byMeterView.setOnClickListener(this);
        dispatchFeeView.setOnClickListener(this);
        taxiPriceLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
    }

    /**
     * Removing and then adding keeps at most one copy of the handler queued. Looper.myQueue is the
     * calling thread's queue, so this must run on the UI thread. The handler fires when that queue
     * goes idle, after pending layout messages, so measured sizes and offsets are current.
     */
    public final void refreshTipPosition() {
        Looper.myQueue().removeIdleHandler(tipPositionHandler);
        Looper.myQueue().addIdleHandler(tipPositionHandler);
    }

    /**
     * Returning false from an IdleHandler removes it after one run, so each refreshTipPosition
     * call yields a single placement.
     */
    public MessageQueue.IdleHandler tipPositionHandler = () -> updateTipPosition();

    // 空闲时把优惠券提示摆到预计车费上方
    private boolean updateTipPosition() {
        // The tag must already hold a Boolean. The personal branch of setTextPaymentMethod and
        // setPriceInfo set it on every path before calling refreshTipPosition; an unset tag would
        // fail the unboxing cast.
        boolean show = (boolean) tipCouponView.getTag();
        if (show) {
            int[] offsetInOrderInfo = ViewOffsetUtils.getOffsetInRoot(taxiPriceView, orderInfoLayout);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tipCouponView.getLayoutParams();
            // Places the hint's bottom 5dp above the fare text. For example, with the fare at
            // y=120px inside orderInfoLayout, a 40px-tall hint and 5dp = 10px, topMargin = 120 -
            // 40 - 10 = 70.
            params.topMargin = offsetInOrderInfo[1] - tipCouponView.getMeasuredHeight() - DisplayUtils.dpToPx(5.0F);
            tipCouponView.setLayoutParams(params);
            tipCouponView.setVisibility(VISIBLE);
        } else {
            tipCouponView.setVisibility(INVISIBLE);
        }
        return false;
    }

    /**
     * 设置是否显示企业支付文字
     *
     * @param payType 2 = 企业支付，其他 = 个人支付
     * @param priceResp 价格信息
     * @param isPlaceOrder 未提示企业支付失败时是否提示已选择企业付
     *
     */
    @Override
    public void setTextPaymentInfo(int payType, TaxiPassengerPriceResp priceResp, boolean isPlaceOrder) {
        if (priceResp!=null){
            if (1 == priceResp.getEnterprise_pay_enable()){
                paymentMethodView.setVisibility(View.VISIBLE);
                setTextPaymentMethod(payType, priceResp, isPlaceOrder);
            }else {
                paymentMethodView.setVisibility(View.GONE);
                setPriceInfo(priceResp);
            }
        }else {
            paymentMethodView.setVisibility(View.GONE);
        }
    }
    /**
     * Sets the pay label, which getPayType later reads back, and the price text for that pay type.
     * hide_price 0 shows a low~high range in large type with the unit visible. hide_price 1 shows
     * the meter label in smaller type with the unit hidden. Any other value leaves the price area
     * as it was.
     */
    @Override
    public void setTextPaymentMethod(int payType, TaxiPassengerPriceResp priceResp, boolean isPlaceOrder) {

        if (payType == 2) {
            paymentMethodView.setText("企业支付");
            if (priceResp != null) {
                if (priceResp.getHide_price() == 0) {
                    taxiPriceLayout.setVisibility(View.VISIBLE);
                    // Both enterprise bounds are divided by 100 before being joined with ~.
                    taxiPriceView.setText(priceResp.getEnterprise_total_price()/100 + "~" + priceResp.getEnterprise_max_price()/100);
                    taxiPriceView.setTextSize(27);
                    rmbView.setVisibility(VISIBLE);
                    couponView.setText("优惠券已抵扣");
                    priceView.setText("元，请以计价器显示金额为准");
                    noCouponView.setText("请以计价器显示金额为准");
                } else if (priceResp.getHide_price() == 1) {
                    taxiPriceLayout.setVisibility(View.VISIBLE);
                    taxiPriceView.setText("打表计价");
                    taxiPriceView.setTextSize(24);
                    rmbView.setVisibility(GONE);
                    couponView.setText("优惠券可抵");
                    priceView.setText("元，请在下车前支付车费");
                    noCouponView.setText("请在下车前支付车费");
                }
            }


            // Enterprise pay shows no coupon: the hint is hidden, and if the coupon row was
            // showing, the plain note replaces it. The tag is left unchanged here, and
            // refreshTipPosition is not called on this branch.
            tipCouponView.setVisibility(INVISIBLE);
            if (couponPriceLayout.getVisibility()==View.VISIBLE){
                couponPriceLayout.setVisibility(View.GONE);
                noCouponView.setVisibility(View.VISIBLE);
            }

            // A failure message with state 1 takes priority. The enterprise-selected toast appears
            // only when isPlaceOrder is true and no failure toast was shown.
            boolean showToast = false;
            if (priceResp != null && priceResp.getEnterprise_pay_info() != null) {
                if (priceResp.getEnterprise_pay_info().getEnterprise_pay_state() == 1 && !StringUtils.isEmpty(priceResp.getEnterprise_pay_info().getEnterprise_pay_fail_msg())) {
                    showToast = true;
                    ToastUtil.showToastText(priceResp.getEnterprise_pay_info().getEnterprise_pay_fail_msg());
                }
            }

            if (isPlaceOrder && !showToast) {
                ToastUtil.showToastText("已选择企业付");
            }

        } else {
            paymentMethodView.setText("个人支付");

            if (priceResp != null) {
                if (priceResp.getHide_price() == 0) {

                    // With hide_price 0 but no single total price, the price row keeps its
                    // previous content.
                    if (priceResp.getSingle_total_price() != null) {
                        taxiPriceLayout.setVisibility(View.VISIBLE);
                        // The low bound is shown as received, while the high bound is divided by
                        // 100.
                        taxiPriceView.setText(priceResp.getSingle_total_price() + "~" + priceResp.getMax_price()/100);
                        taxiPriceView.setTextSize(27);
                        rmbView.setVisibility(VISIBLE);
                        couponView.setText("优惠券已抵扣");
                        priceView.setText("元，请以计价器显示金额为准");
                        noCouponView.setText("请以计价器显示金额为准");
                    }
                } else if (priceResp.getHide_price() == 1) {
                    taxiPriceLayout.setVisibility(View.VISIBLE);
                    taxiPriceView.setText("打表计价");
                    taxiPriceView.setTextSize(24);
                    rmbView.setVisibility(GONE);
                    couponView.setText("优惠券可抵");
                    priceView.setText("元，请在下车前支付车费");
                    noCouponView.setText("请在下车前支付车费");
                }
            }

            // The coupon amount arrives as a string, and Double.parseDouble throws
            // NumberFormatException for non-numeric text, which is not caught here. A positive
            // amount sets the hint text and sets the tag to true for the idle placement. The
            // coupon row itself stays GONE in both branches.
            if (priceResp != null && priceResp.getSingle_coupon_price() != null) {
                if (Double.parseDouble(priceResp.getSingle_coupon_price()) > 0) {
                    couponPriceLayout.setVisibility(View.GONE);
                    noCouponView.setVisibility(View.VISIBLE);
                    couponPriceView.setText("" + MoneyFormatter.formatYuanString(priceResp.getSingle_coupon_price()));
                    tipCouponView.setText("优惠券可抵" + MoneyFormatter.formatYuanString(priceResp.getSingle_coupon_price())+"元");
                    tipCouponView.setTag(true);
                }else {
                    couponPriceLayout.setVisibility(View.GONE);
                    noCouponView.setVisibility(View.VISIBLE);
                    tipCouponView.setTag(false);
                    tipCouponView.setVisibility(INVISIBLE);
                }
            }else {
                noCouponView.setVisibility(View.VISIBLE);
                couponPriceLayout.setVisibility(View.GONE);
                tipCouponView.setTag(false);
                tipCouponView.setVisibility(INVISIBLE);
            }
            // Queued for every personal-pay result, so the hint is either positioned or hidden
            // after layout.
            refreshTipPosition();

        }
    }

    /**
     * 设置按表计费是否显示，未设置出发时间时才显示
     */
    @Override
    public void setByMeterEnable(int by_meter_enable, String planStartTime) {
        if (by_meter_enable==1 && StringUtils.isEmpty(planStartTime)){
            byMeterView.setVisibility(View.VISIBLE);
        }else {
            byMeterView.setVisibility(View.GONE);

            byMeterChecked = false;
            callback.onByMeterChanged(false);
        }
    }

    @Override
    public void setByMeter(boolean ok, boolean byMeter) {
        if (byMeter){
            byMeterChecked = true;
            callback.onByMeterChanged(true);
            byMeterView.setBackgroundResource(R.drawable.bg_1aff7700_r20_1);
            if (ok){
                ToastUtil.showToastText(StringUtils.formatPlaceholders(getResources().getString(R.string.TaxiOrderDetail_NewOrder_selectMeterToast)));
            }
        } else {
            byMeterChecked = false;
            callback.onByMeterChanged(false);
            byMeterView.setBackgroundResource(R.drawable.rect_ced5dc_r20);
        }
    }

    @Override
    public void setIvStartTime(String planStartTime) {
        startTimeView.setText(DateTimeUtils.formatDayLabelSpaced(planStartTime) + " 出发");
    }

    /**
     * 设置调度费是否显示
     *
     * @param dispatchFeeEnable 为1且最高调度费不小于20时显示
     * @param taxi_max_tksfee 最高调度费
     */
    @Override
    public void setAddDispatchFeeEnable(int dispatchFeeEnable, int taxi_max_tksfee) {
        if (dispatchFeeEnable == 1 && taxi_max_tksfee >= 20) {
            dispatchFeeView.setVisibility(View.VISIBLE);
        } else {
            dispatchFeeView.setVisibility(View.GONE);
        }
        dispatchFeeView.setText("调度费");
        dispatchFeeView.setBackgroundResource(R.drawable.rect_ced5dc_r20);
    }

    /**
     * 设置调度费选中金额
     *
     * @param dispatchfee 调度费
     */
    @Override
    public void setDispatchFee(float dispatchfee) {
        if (dispatchfee == 0) {
            dispatchFeeView.setText("调度费");
            dispatchFeeView.setBackgroundResource(R.drawable.rect_ced5dc_r20);
        } else {
            dispatchFeeView.setText(NumberUtils.formatOptionalDecimal(dispatchfee) + "元调度费");
            dispatchFeeView.setBackgroundResource(R.drawable.bg_1aff7700_r20_1);
        }
    }

    /**
     * Fills the personal-pay price when enterprise pay is disabled. It follows the personal branch
     * of setTextPaymentMethod, except that couponPriceView is not filled. A null response still
     * sets the hint tag to false and hides the hint.
     */
    public void setPriceInfo(TaxiPassengerPriceResp priceResp) {
        if (priceResp != null) {
            if (priceResp.getHide_price() == 0) {
                if (priceResp.getSingle_total_price() != null) {
                    taxiPriceLayout.setVisibility(View.VISIBLE);
                    taxiPriceView.setText(priceResp.getSingle_total_price() + "~" + priceResp.getMax_price() / 100);
                    taxiPriceView.setTextSize(27);
                    rmbView.setVisibility(VISIBLE);
                    couponView.setText("优惠券已抵扣");
                    priceView.setText("，请以计价器显示金额为准");
                    noCouponView.setText("请以计价器显示金额为准");
                }

            } else if (priceResp.getHide_price() == 1) {
                taxiPriceLayout.setVisibility(View.VISIBLE);
                taxiPriceView.setText("打表计价");
                taxiPriceView.setTextSize(24);
                rmbView.setVisibility(GONE);
                couponView.setText("优惠券可抵");
                priceView.setText("，请在下车前支付车费");
                noCouponView.setText("请在下车前支付车费");

            }
        }
        // Same coupon rule as in setTextPaymentMethod: only an amount above 0 sets the tag to
        // true, and the coupon row stays GONE either way.
        if (priceResp != null && priceResp.getSingle_coupon_price() != null) {
            if (Double.parseDouble(priceResp.getSingle_coupon_price()) > 0) {
                couponPriceLayout.setVisibility(View.GONE);
                noCouponView.setVisibility(View.VISIBLE);
                tipCouponView.setText("优惠券可抵" + MoneyFormatter.formatYuanString(priceResp.getSingle_coupon_price())+"元");
                tipCouponView.setTag(true);
            }else {
                couponPriceLayout.setVisibility(View.GONE);
                noCouponView.setVisibility(View.VISIBLE);
                tipCouponView.setTag(false);
                tipCouponView.setVisibility(INVISIBLE);
            }
        }else {
            tipCouponView.setTag(false);
            tipCouponView.setVisibility(INVISIBLE);
        }
        refreshTipPosition();
    }

    @Override
    public void setToLocationIsVisible(boolean isShow) {
        showOtherCallback.onToggled(isShow);
    }

    public void setShowOtherCallBack(SwitchListener showOtherCallback) {
        this.showOtherCallback = showOtherCallback;
    }

    @Override
    public void setCallback(PanelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setLoadingFalse() {
        if (null != submitButton) {
            submitButton.setLoading(false);
        }
    }

    @Override
    public void setAnimationStart() {
        loadingView.setVisibility(View.VISIBLE);
        priceInfoLayout.setVisibility(View.INVISIBLE);
        payDispatchLayout.setVisibility(View.INVISIBLE);
        taxiGifImage.setVisibility(View.INVISIBLE);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void setAnimationStop() {
        loadingView.setVisibility(View.GONE);
        priceInfoLayout.setVisibility(View.VISIBLE);
        taxiGifImage.setVisibility(View.VISIBLE);
        payDispatchLayout.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(View.VISIBLE);
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLocationStatus(int locationStatus) {
        this.locationStatus = locationStatus;
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.bt_submit:
                submitButton.setLoading(true);
                callback.onSubmitClick();
                break;
            case R.id.cl_start_time:
                callback.onStartTimeClick();
                break;
            case R.id.tv_payment_method:
                callback.onPaymentMethodClick();
                break;
            // Reached only when setPriceText left the container enabled, that is, for any code
            // other than 3010.
            case R.id.llError:
                callback.onRetryClick();
                break;
            case R.id.rl_by_meter:
                // Flips the local selection. The selected toast appears only when turning the
                // option on, and the callback always receives the new state; for example, false to
                // true shows the toast and sends true.
                if (byMeterChecked) {
                    byMeterChecked = false;
                    byMeterView.setBackgroundResource(R.drawable.rect_ced5dc_r20);

                } else {
                    byMeterChecked = true;
                    byMeterView.setBackgroundResource(R.drawable.bg_1aff7700_r20_1);
                    ToastUtil.showToastText(StringUtils.formatPlaceholders(getResources().getString(R.string.TaxiOrderDetail_NewOrder_selectMeterToast)));

                }
                callback.onByMeterChanged(byMeterChecked);
                break;
            case R.id.ll_dispatch_fee:
                callback.onDispatchFeeClick();
                break;
            default:
                break;
        }

    }

}
