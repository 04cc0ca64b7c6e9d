/*
 * Drives the second step of a ride order form: departure-time title, passenger count, remarks and
 * vicarious-call menus, a submit button, one of two lazily inflated price cards, and an error
 * layout that can replace them. The host pushes state in through the overridden base-class setters
 * for price, time, people, remarks, loading animation and errors. User taps go back out through
 * the base class's FreeRideSubmitCallback, each followed by analytics events. showCarpoolInfo must
 * run before any price card exists, because it inflates the card and sets the apply-place mode
 * that later clicks report. startTime, selectedPeopleNum and errorShown are cached here to shape
 * analytics and the part order type.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.widget.InnerPlaceMultiOrderPriceCard;
import com.belralor.booking.home.widget.InnerPlaceOriginOrderPriceCard;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.newpassengerhome.widget.NewOrderCouponView;
import com.belralor.booking.newpassengerhome.widget.NewStylePlaceMenu;
import com.belralor.booking.newpassengerhome.widget.PassengerOrderNewTitleView;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.PlacePreLoadView;

import java.util.HashMap;

import app.tracking.OrderEventTracker2;
import passenger.view.FreeRideSubmitCallback;
import passenger.view.SwitchListener;
import app.ui.SpannableTextBuilder;

public class NewPassengerSubmitPart2InfoView extends BaseNewPassengerSubmitInfoView implements View.OnClickListener {


    /**
     * Handed to the callback when the vicarious-call menu is tapped.
     */
    public LinearLayout rootView;
    public NewStylePlaceMenu helpOrderMenu;
    public ConstraintLayout container;
    public NewStylePlaceMenu peopleNumberMenu;
    public PassengerOrderNewTitleView titleView;
    public LoadingButton submitButton;
    public InnerPlaceOriginOrderPriceCard originPriceCard;
    public ImageView configIcon;
    public ImageView backIcon;
    public View payDispatchView;
    public PlacePreLoadView loadingView;
    /**
     * Resolved only on first need in showCarpoolInfo, so originPriceCard and multiPriceCard stay
     * null until then and callers here null-check them.
     */
    public ViewStub originStub, multiStub;
    public InnerPlaceMultiOrderPriceCard multiPriceCard;
    public NewStylePlaceMenu remarksMenu;
    public CustomRoundImageView configBg;
    public Context context;

    /**
     * Starts null and is set only through setShowOtherCallBack, which setToLocationIsVisible
     * relies on.
     */
    public SwitchListener showOtherListener;

    public NewOrderCouponView couponView;
    public ConstraintLayout errorLayout;
    public LinearLayout errorContainer;
    public ImageView errorBg;
    public TextView retryText;

    /**
     * Notified only at the end of showTip, after the panel has switched to its error state.
     */
    public OnUpdateUIListener updateListener;

    public int pendingOrderCount = 0;
    /**
     * Set by setCarpoolTip when a time is known but the count is empty or "0"; while true, a title
     * tap also records a reset-departure-time trace.
     */
    public boolean peopleNumInvalid = false;
    /**
     * Last value given to setInnerStartTime; together with selectedPeopleNum it gives
     * is_double_set in analytics: 1 if either is empty, 2 when both are set.
     */
    public String startTime = "";
    public String selectedPeopleNum = "";

    /**
     * Every constructor stores the context before initViews, because inflation uses this field
     * rather than getContext().
     */
    public NewPassengerSubmitPart2InfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NewPassengerSubmitPart2InfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public NewPassengerSubmitPart2InfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @Override
    public boolean isSubmitEnabled() {
        return false;
    }

    @Nullable
    @Override
    public View getOnBackView() {
        return backIcon;
    }

    /**
     * Multi mode defers to the card's checked type; alone mode with an inflated card yields 4; any
     * other case, including before showCarpoolInfo has inflated a card, yields 0.
     */
    @Override
    public int getOrderType() {
        if (isChecked() && multiPriceCard != null) {
            return multiPriceCard.getCheckedType();
        } else if (isInnerAloneMode() && originPriceCard != null) {
            return 4;
        }

        return 0;
    }

    /**
     * Yields 14 while errorShown is set (by showTip, cleared by showCarpoolInfo and reset),
     * otherwise 2; the value goes into the reset-departure-time trace.
     */
    @Override
    public int getPartOrderType() {
        if (errorShown) {
            return 14;
        }

        return 2;
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so
     * findViewById works directly; price cards and error children are resolved later, not here.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_new_passenger_submit_info_view_part2, this, true);

        container = findViewById(R.id.cl_container);
        peopleNumberMenu = findViewById(R.id.ll_people_number);
        titleView = findViewById(R.id.view_new_title);
        helpOrderMenu = findViewById(R.id.ll_help_order);
        rootView = findViewById(R.id.root_view);

        peopleNumberMenu.setArrowGone(View.GONE);
        helpOrderMenu.setArrowGone(View.GONE);
        submitButton = findViewById(R.id.bt_submit);
        payDispatchView = findViewById(R.id.ll_pay_dispatch);
        loadingView = findViewById(R.id.image_loading);

        remarksMenu = findViewById(R.id.tv_add_remarks);
        remarksMenu.setArrowGone(View.GONE);

        configIcon = findViewById(R.id.ivNewConfig);
        backIcon = findViewById(R.id.ivBack);
        configBg = findViewById(R.id.config_bg);

        couponView = findViewById(R.id.coupon_layout);
        errorLayout = findViewById(R.id.errorLayout);

        bindClickListeners();
    }

    /**
     * The error container's listener is added later in showTip, because its children are looked up
     * only there.
     */
    public final void bindClickListeners() {
        titleView.setOnClickListener(this);
        helpOrderMenu.setOnClickListener(this);
        peopleNumberMenu.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        remarksMenu.setOnClickListener(this);
        // Passing null still makes this view clickable, so taps on empty areas of the panel stop
        // here instead of reaching views behind it, without running any handler.
        setOnClickListener(null);
    }

    /**
     * Showing reveals only the card that matches the current mode, so a card left over from an
     * earlier mode stays hidden; hiding makes both INVISIBLE, which keeps their layout space.
     */
    public final void setPriceCardsVisible(boolean isShow) {
        if (isShow) {
            if (isInnerAloneMode()) {
                if (originPriceCard != null) {
                    originPriceCard.setVisibility(VISIBLE);
                }
            }

            if (isChecked()) {
                if (multiPriceCard != null) {
                    multiPriceCard.setVisibility(VISIBLE);
                }
            }
        } else {
            if (originPriceCard != null) {
                originPriceCard.setVisibility(INVISIBLE);
            }
            if (multiPriceCard != null) {
                multiPriceCard.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Every event carries route_type 1 and is_double_set; doublePoints adds is_login, and in this
     * class only the submit tap asks for it. Example: startTime "" with people "2" gives
     * is_double_set 1.
     */
    public final void trackEvent(String eventKey, boolean doublePoints) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("route_type", 1);
        map.put("is_double_set", TextUtils.isEmpty(startTime) || TextUtils.isEmpty(selectedPeopleNum) ? 1 : 2);
        if (doublePoints) {
            map.put("is_login", UserManager.isLoggedIn() ? 1 : 0);
        }
        AdTrackUtil.onEvent(getContext(), eventKey, map);
    }

    /**
     * Reads multiPriceCard without a null check, so it must only be called once that card is
     * inflated; here it runs only from the card's own price listener.
     */
    public final void trackPriceClick(int clickType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("default_tab", multiPriceCard.getDefaultTab());
        map.put("is_double_set", TextUtils.isEmpty(startTime) || TextUtils.isEmpty(selectedPeopleNum) ? 1 : 2);
        map.put("click_price", clickType);
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_sfc_inter_route_price_click", map);
    }

    /**
     * Like trackPriceClick, it needs multiPriceCard to exist and is called only from that card's
     * order-type listener.
     */
    public final void trackTabClick(int clickTab) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("default_tab", multiPriceCard.getDefaultTab());
        map.put("is_double_set", TextUtils.isEmpty(startTime) || TextUtils.isEmpty(selectedPeopleNum) ? 1 : 2);
        map.put("click_tab", clickTab);
        AdTrackUtil.onEvent(getContext(), "ckd_passenger_sfc_inter_route_tab_click", map);
    }

    /**
     * True from showTip until the next showCarpoolInfo or reset.
     */
    public boolean errorShown = false;

    @Override
    public void setLoadingTrue() {
        if (submitButton != null) {
            submitButton.setLoading(true);
        }
    }

    @Override
    public void setLoadingFalse() {
        if (submitButton != null) {
            submitButton.setLoading(false);
        }
    }

    @Override
    public void showTip(int errorCode, String tip) {
        errorShown = true;

        // The error children are looked up again on every call, and the container gets this view
        // as its click listener, which routes to onPriceRefresh.
        errorContainer = errorLayout.findViewById(R.id.llError);
        errorContainer.setOnClickListener(this);
        errorBg = errorLayout.findViewById(R.id.netErrorBg);
        retryText = errorLayout.findViewById(R.id.tvErrorRetry);

        // Code 1527 gets its own image, hides the retry text and disables the container so its tap
        // does nothing; any other code shows the retry text and re-enables it.
        if (errorCode == 1527) {
            errorBg.setImageResource(R.drawable.img_place_the_orde_to_reset);
            retryText.setVisibility(View.GONE);
            errorContainer.setEnabled(false);
        } else {
            errorBg.setImageResource(R.drawable.img_net_error_v950);
            retryText.setVisibility(View.VISIBLE);
            errorContainer.setEnabled(true);
        }

        TextView errorTip = errorContainer.findViewById(R.id.tvErrorTips);
        // An empty tip keeps whatever text the layout or an earlier call left.
        if (!TextUtils.isEmpty(tip)) {
            errorTip.setText(tip);
        }

        // The title, loading view, pay row and coupon go GONE, while the submit button, config
        // background and price cards go INVISIBLE and keep their space.
        errorLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        payDispatchView.setVisibility(GONE);
        submitButton.setVisibility(INVISIBLE);
        configBg.setVisibility(INVISIBLE);
        couponView.setVisibility(GONE);
        setPriceCardsVisible(false);

        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }

    @Override
    public void showCarpoolInfo(boolean isComfort, boolean isInter, String peopleNum, boolean isDisallowMulti) {
        super.showCarpoolInfo(isComfort, isInter, peopleNum, isDisallowMulti);
        // Any earlier error state is cleared here; this is the only place in the class that hides
        // the error layout.
        errorLayout.setVisibility(GONE);
        errorShown = false;
        View changeView;

        // An empty peopleNum picks the single-price card and the alone place mode, a non-empty one
        // the multi card and the multi place mode; each stub inflates once, and the callback is
        // rebound on every call.
        if (TextUtils.isEmpty(peopleNum)) {
            if (originPriceCard == null) {
                originStub = findViewById(R.id.vsOrigin);
                originPriceCard = (InnerPlaceOriginOrderPriceCard) originStub.inflate();
            }
            originPriceCard.setCallBack(this, getFreeRideSubmitCallback());
            changeView = originPriceCard;
            setMApplyPlaceMode(getModePlaceInnerAlone());
        } else {
            if (multiPriceCard == null) {
                multiStub = findViewById(R.id.vsMulti);
                multiPriceCard = (InnerPlaceMultiOrderPriceCard) multiStub.inflate();
            }
            multiPriceCard.setCallBack(this, getFreeRideSubmitCallback());
            changeView = multiPriceCard;
            setMApplyPlaceMode(getModePlaceInnerMulti());
        }

        // Both cards can exist after the mode switches, so the one not chosen is made INVISIBLE.
        if (originPriceCard != null) {
            originPriceCard.setVisibility(changeView == originPriceCard ? VISIBLE : INVISIBLE);
        }

        if (multiPriceCard != null) {
            multiPriceCard.setVisibility(changeView == multiPriceCard ? VISIBLE : INVISIBLE);
            // A count of exactly "4" puts the multi card in its gray state; any other count
            // restores it, even when the alone card is the one shown.
            if ("4".equals(peopleNum)) {
                multiPriceCard.setMultiGrayState();
            } else {
                multiPriceCard.setMultiGrayNormal();
            }
            // Listeners are registered again on each call, replacing the earlier ones; coupon text
            // follows every type change, but analytics fire only for user clicks, with tab 1 for
            // order type 5 and 2 for any other.
            multiPriceCard.setOnOrderTypeClickListener(new InnerPlaceMultiOrderPriceCard.OnOrderTypeClickListener() {
                @Override
                public void onOrderTypeClick(float couponFloat, boolean isClick, int orderType) {
                    couponView.setText(couponFloat);

                    if (isClick) {
                        if (orderType == 5) {
                            trackTabClick(1);
                        } else {
                            trackTabClick(2);
                        }
                    }
                }
            });

            // Order type 5 maps to click_price 1 and any other type to 2.
            multiPriceCard.setOnPriceClickListener(new InnerPlaceMultiOrderPriceCard.OnPriceClickListener() {
                @Override
                public void onPriceTypeClick(int orderType) {
                    if (orderType == 5) {
                        trackPriceClick(1);
                    } else {
                        trackPriceClick(2);
                    }
                }
            });
        }
    }

    @Override
    public void refreshPrice() {
        super.refreshPrice();

        // Resets the remarks label the same way setRemarks does for empty remarks.
        remarksMenu.setMenuText("添加备注");
        remarksMenu.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        // Every tap is first passed to trackViewOnClick; each case then calls the callback only
        // when one is set, but its analytics fire either way.
        CydeZaHelp.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.bt_submit://提交
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onSubmitClick(getMApplyPlaceMode());
                }
                trackEvent("ckd_passenger_sfc_order_button_click", true);
                break;
            case R.id.llError:
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onPriceRefresh();
                }
                break;
            case R.id.tv_select_time:
            case R.id.view_new_title:// 出发时间
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onDepartureTimeClick(getMApplyPlaceMode());
                }
                // Records the reset trace only while setCarpoolTip has flagged a missing passenger
                // count.
                if (peopleNumInvalid) {
                    OrderEventTracker2.traceResetDepartureTimeClick(isInterMode(), getMApplyPlaceMode(), getPartOrderType());
                }
                trackEvent("ckd_passenger_sfc_set_time_click", false);
                break;
            case R.id.ll_people_number:// 人数
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onPassengerNumberClick(getMApplyPlaceMode());
                }
                trackEvent("ckd_passenger_sfc_set_person_click", false);
                break;
            case R.id.tv_add_remarks://备注
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onRemarksClick(getMApplyPlaceMode(), false);
                }
                AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click_remarks");
                trackEvent("ckd_passenger_sfc_preference_click", false);

                break;
            case R.id.ll_help_order://代人叫车
                if (getFreeRideSubmitCallback() != null) {
                    getFreeRideSubmitCallback().onVicariousCallClick(rootView);
                }
                trackEvent("ckd_passenger_sfc_other_person_click", false);
                break;
        }
    }


    public void setOnUpdateUIListener(OnUpdateUIListener input) {
        this.updateListener = input;
    }

    @Override
    public void setShowOtherCallBack(@NonNull SwitchListener callback) {
        this.showOtherListener = callback;
    }

    /**
     * Rebuilds the count label from the stored count and accept-more flag, passing input as the
     * reset flag, so enabling always picks the take_order_alone_num suffix.
     */
    @Override
    public void setSubmitEnabled(boolean input) {
        String tempPeopleNum = getMSelectPeopleNum();
        boolean flag = isAcceptMore();
        setPeopleNumber(tempPeopleNum, flag, input);
    }

    /**
     * Alone mode wins when its card exists; otherwise the multi card gets the price only when
     * checked, and with neither the price is dropped. The multi card takes the coupon entity but
     * not planStartTime, couponType or isHigh.
     */
    @Override
    public void setPriceInfo(PriceRangeResp priceRangeEntity, CouponRidePriceEntity couponRidePriceEntity, String ifvoucher, boolean shuttleInternalRisk, boolean fundhasbeh, String planStartTime, String couponType, boolean isHigh) {
        if (isInnerAloneMode() && originPriceCard != null) {
            originPriceCard.setPriceInfo(priceRangeEntity, ifvoucher, shuttleInternalRisk, fundhasbeh, planStartTime, couponType, isHigh);
        } else if (isChecked()) {
            if (multiPriceCard != null) {
                multiPriceCard.setPriceInfo(priceRangeEntity, couponRidePriceEntity, ifvoucher, shuttleInternalRisk);
            }
        }
    }


    @Override
    public int getPriceType() {
        return 0;
    }

    /**
     * A non-empty phone becomes the checked menu label; an empty one restores the default label
     * unchecked.
     */
    @Override
    public void setVicariousPhone(String phoneNum) {
        super.setVicariousPhone(phoneNum);

        if (!StringUtils.isEmpty(phoneNum)) {
            helpOrderMenu.setMenuText(phoneNum);
            helpOrderMenu.setChecked(true);
        } else {
            helpOrderMenu.setMenuText("代人叫车");
            helpOrderMenu.setChecked(false);
        }
    }

    /**
     * Stores startTime for analytics before formatting. A set time gives a two-line submit text, a
     * bold size-20 heading over the time in size 12, and puts the time in the title; an empty one
     * gives a single bold size-17 prompt and the default title.
     */
    @Override
    public void setInnerStartTime(String startTime) {
        this.startTime = startTime;

        SpannableTextBuilder ssb = new SpannableTextBuilder(context);

        if (!StringUtils.isEmpty(startTime)) {
            ssb.appendSizedBold("立即预约顺风车", 20);
            ssb.appendText("\n");
            ssb.appendSized(this.startTime, 12);
            submitButton.setText(ssb.getText());
            titleView.setText(startTime);
        } else {
            ssb.appendSizedBold("请选择出发时间", 17);
            submitButton.setText(ssb.getText());
            titleView.setText("选择时间");
        }
    }

    @Override
    public void setPeopleNumber(String peopleNumber, boolean shouldFlash, boolean reset) {
        this.selectedPeopleNum = peopleNumber;

        if (peopleNumberMenu != null) {
            setMSelectPeopleNum(peopleNumber);
            // Empty or "0" counts as no selection and shows the select-number prompt unchecked.
            if (!StringUtils.isEmpty(peopleNumber) && !"0".equals(peopleNumber)) {
                StringBuilder sb = new StringBuilder(peopleNumber);
                // Only one path picks take_order_alone_num_2: reset false, the alone card's
                // single-select not visible, and a count of exactly "4". Example: "4" with reset
                // false and no alone card gives "4" plus alone_num_2; "3" in that case gives
                // alone_num.
                if (reset) {
                    sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num));
                } else {
                    if (originPriceCard != null && originPriceCard.isSingleSelectVisible()) {
                        sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num));
                    } else if (shouldFlash && !"4".equals(peopleNumber)) {
                        sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num));
                    } else if (!shouldFlash && !"4".equals(peopleNumber)) {
                        sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num));
                    } else {
                        sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_2));
                    }
                }

                peopleNumberMenu.setMenuText(sb.toString());
                peopleNumberMenu.setChecked(true);

                // A count of 4 or more turns accept-more off. When the alone card's single-select
                // is visible and accept-more was on, the card's flag is also set and the callback
                // gets the new value; otherwise this happens only if the callback reports enabled.
                if (getSelectPeopleNumForInt() >= 4 && originPriceCard != null && originPriceCard.isSingleSelectVisible() && isAcceptMore()) {
                    setAcceptMore(false);
                    originPriceCard.setSelectFlag(true);
                    if (getFreeRideSubmitCallback() != null) {
                        getFreeRideSubmitCallback().onSubmitStateChanged(isAcceptMore(), false, false);
                    }
                } else if (getSelectPeopleNumForInt() >= 4 && getFreeRideSubmitCallback() != null && getFreeRideSubmitCallback().isEnabled()) {
                    setAcceptMore(false);
                    getFreeRideSubmitCallback().onSubmitStateChanged(false, false, false);
                }
            } else {
                peopleNumberMenu.setMenuText(ResourceUtil.getInstance().getStringById(R.string.take_order_select_num));
                peopleNumberMenu.setChecked(false);
            }

            // The car image flashes only if shouldFlash holds and accept-more is still on after
            // the step above, so a count that just cleared accept-more shows it off.
            if (isInnerAloneMode() && originPriceCard != null) {
                originPriceCard.setCarImage(shouldFlash && isAcceptMore());
            }
        }
    }

    @Override
    public void setCarpoolTip(String time, String peopleNum, boolean isInter) {
        // A known time with an empty or "0" count replaces the submit text with a count prompt and
        // sets peopleNumInvalid; otherwise the flag clears and, only for non-inter routes,
        // setInnerStartTime redraws the time text.
        if (!StringUtils.isEmpty(time) && (StringUtils.isEmpty(peopleNum) || StringUtils.equalsText(peopleNum, "0"))) {
            SpannableTextBuilder builder = new SpannableTextBuilder(context);
            builder.appendSizedBold("请选择乘车人数", 17);
            submitButton.setText(builder.getText());
            peopleNumInvalid = true;
        } else {
            peopleNumInvalid = false;
            if (!isInter) {
                setInnerStartTime(time);
            }
        }
    }

    @Override
    public void setAnimationStart() {
        super.setAnimationStart();

        // The pay row and config icon become INVISIBLE while loading; setAnimationStop brings back
        // the pay row and cards but leaves configIcon hidden.
        loadingView.setVisibility(VISIBLE);
        payDispatchView.setVisibility(INVISIBLE);
        configIcon.setVisibility(INVISIBLE);

        setPriceCardsVisible(false);
    }

    @Override
    public void setAnimationStop() {
        super.setAnimationStop();

        loadingView.setVisibility(GONE);
        payDispatchView.setVisibility(VISIBLE);
        setPriceCardsVisible(true);
    }

    @Override
    public void setToLocationIsVisible(boolean flag) {
        // Needs setShowOtherCallBack to have run first, since showOtherListener has no default.
        showOtherListener.onToggled(flag);
    }

    @Override
    public void setRemarks(int remarksCount, String remarks) {
        // Only whether the remarks text is empty matters; remarksCount is not read.
        if (!TextUtils.isEmpty(remarks)) {
            remarksMenu.setMenuText("已备注");
            remarksMenu.setChecked(true);
        } else {
            remarksMenu.setMenuText("添加备注");
            remarksMenu.setChecked(false);
        }
    }

    @Override
    public void setAds(AdEntity adEntity) {

    }

    @Override
    public void setAds(AdEntityVO adEntityVO) {
        super.setAds(adEntityVO);
    }

    @Override
    public void reset() {
        // Clears the error flag and each inflated card's selection but leaves the error layout's
        // visibility as it was; showCarpoolInfo is what hides it.
        super.reset();
        errorShown = false;

        if (configIcon != null) {
            configIcon.setVisibility(INVISIBLE);
        }

        if (originPriceCard != null) {
            originPriceCard.resetTipsAndFlag();
        }

        if (multiPriceCard != null) {
            multiPriceCard.resetCheckedType();
        }
    }

    @Override
    public boolean isAdsShowing() {
        return false;
    }

    @Override
    public void setCallBack(FreeRideSubmitCallback callback) {
        // The base class stores the callback first; only the card of the current mode is rebound
        // here, and showCarpoolInfo rebinds whichever card it picks.
        super.setCallBack(callback);

        if (isInnerAloneMode() && originPriceCard != null) {
            originPriceCard.setCallBack(this, callback);
        } else if (isChecked() && multiPriceCard != null) {
            multiPriceCard.setCallBack(this, callback);
        }
    }

    /**
     * Lets the host react once the panel has switched to its error state.
     */
    public interface OnUpdateUIListener {
        void onUpdate();
    }

}
