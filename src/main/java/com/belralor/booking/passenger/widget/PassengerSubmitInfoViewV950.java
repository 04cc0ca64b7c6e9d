/*
 * Builds the passenger's order-submission panel: it inflates one layout and shows the start time,
 * passenger count, remarks, proxy-call phone, price and coupon text, and it forwards taps to a
 * PassengerSubmitCallback. Several fields hold shared state: orderType (4 means cosy or comfort, 5
 * means group), isAcceptMore, isInter, disallowMulti and selectPeopleNum. Setters such as
 * setPriceInfo and updateOrderState write these fields, and the labels built later in
 * setPeopleNumber, updateCouponText and onClick read them, so those setters should run before a
 * refresh if the labels are to match the current choice. Many interface methods here have empty
 * bodies or return constants.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

import passenger.view.FreeRideSubmitCallback;
import app.passenger.submit.PassengerSubmitCallback;

import app.passenger.submit.PassengerSubmitInfoView;

import app.ui.SpannableTextBuilder;

/**
 * Acts as its own click listener for the children registered in bindClickListeners, and the
 * onClick switch dispatches on view id.
 */
public class PassengerSubmitInfoViewV950 extends ConstraintLayout implements View.OnClickListener, PassengerSubmitInfoView {
    public OrderPriceViewV950 priceView;
    public ConstraintLayout containerLayout, submitOrderLayout;
    public LinearLayout tagLayout;
    public TextView personCountView, startTimeTag, behalfView, startTimeSubmitView;
    public TextView remarksView, submitTitleView, couponView;
    public LinearLayout submitOrderButtonLayout;
    /**
     * Set by setTalreVexType and read by getIsFixedPriceValue, which treats null as not fixed
     * price.
     */
    public TalreVexTypeEntity talreVexType;
    public MapPointEntity startPoint, endPoint;
    public FreeRideSubmitCallback freeRideCallback;
    /**
     * Passenger count kept as text. Null, empty or "0" shows the placeholder label, and
     * getSelectPeopleNumForInt turns non-digit text into 0.
     */
    public String selectPeopleNum;
    /**
     * Set to the inverse of isInner in setPriceInfo and to the single flag in updateOrderState. It
     * picks the carpool suffix wording and the experience flag sent on a price tap.
     */
    public boolean isInter = false;
    /**
     * reset puts this back to true, and a price tap with disallowMulti set also forces it to true.
     * updateCouponText uses it to choose between the cosy or multi coupon field and the single
     * field.
     */
    public boolean isAcceptMore = true;//默认接受拼车
    /**
     * Not assigned in this class; it is passed as the source value to the submit, count, remarks
     * and time callbacks.
     */
    public int submitSource = 0;
    /**
     * Not assigned in this class, so the animation start and stop methods do nothing until
     * something outside sets it.
     */
    public View animationView = null;
    public Context context;
    public PassengerSubmitCallback passengerSubmitCallback = null;
    /**
     * A value of 4 makes isCosyOrder and isComfortOrder true, and 5 makes isGroupOrder true.
     * updateOrderState sets 4 when update_to is true.
     */
    public int orderType = 0;//订单业务类型
    /**
     * 乘车人数是否无效
     */
    public boolean peopleNumInvalid = false;
    /**
     * Filled from the allowMulti argument of setPriceInfo and updateOrderState. When it is true,
     * the count label shows only the number plus '人', and a price tap forces accept-more on.
     */
    public boolean disallowMulti = false; // 是否不允许拼单

    /**
     * Each constructor stores the context and builds the child views at once, so the public view
     * fields are set before any setter can run.
     */
    public PassengerSubmitInfoViewV950(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PassengerSubmitInfoViewV950(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PassengerSubmitInfoViewV950(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout with this view as the attached root, then looks up the children by id.
     * bindClickListeners has to come after these lookups because it calls setOnClickListener on
     * each found view directly.
     */
    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_new_passenger_submit_info_view_v950, this, true);
        priceView = findViewById(R.id.order_view_price_info);
        containerLayout = findViewById(R.id.cl_container);
        tagLayout = findViewById(R.id.ll_tag);
        startTimeTag = findViewById(R.id.tv_start_time_tag);
        personCountView = findViewById(R.id.tv_person_count);
        remarksView = findViewById(R.id.tv_remarks_add);
        behalfView = findViewById(R.id.tv_behalf);
        submitOrderLayout = findViewById(R.id.cl_submit_order);
        submitOrderButtonLayout = findViewById(R.id.ll_submit_order);
        submitTitleView = findViewById(R.id.tv_title_submit_order);
        startTimeSubmitView = findViewById(R.id.tv_start_time_submit);
        couponView = findViewById(R.id.tv_coupon);

        bindClickListeners();
    }

    /**
     * Both start-time variants do nothing here; setStartTime is the method that updates the views.
     */
    @Override
    public void setInnerStartTime(String mPlanStartTime) {

    }

    @Override
    public void setInterStartTime(String mPlanStartTime) {

    }

    /**
     * 是否为一口价方案
     */
    private boolean getIsFixedPriceValue() {
        // An order plan value of 13 counts as fixed price; before any type is set the answer is
        // false.
        return talreVexType == null ? false : talreVexType.getOrder_plan() == 13;
    }


    /**
     * A non-empty time goes onto the tag in bold size 14 with the selected look, and into the
     * separate submit-time view, which is shown. A null or empty time puts '现在出发' on the tag with
     * the unselected look and hides the submit-time view. For example, reset calls
     * setStartTime("") and so takes the else branch.
     */
    @Override
    public void setStartTime(String time) {
        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(context);
        if (!StringUtils.isEmpty(time)) {
            startTimeSubmitView.setText(time);
            startTimeSubmitView.setVisibility(VISIBLE);
            spannableTextBuilder.appendSizedBold(time, 14);
            // Background and colour are applied only when a context exists; the tag text is set
            // either way.
            if (null != context) {
                startTimeTag.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.public_place_select_bg, null));
                startTimeTag.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
            }
            startTimeTag.setText(spannableTextBuilder.getText());
        } else {
            startTimeSubmitView.setText("现在出发");
            startTimeSubmitView.setVisibility(GONE);
            spannableTextBuilder.appendSizedBold("现在出发", 14);
            if (null != context) {
                startTimeTag.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.public_place_unselect_bg, null));
                startTimeTag.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_B31C1F21, null));
            }
            startTimeTag.setText(spannableTextBuilder.getText());
        }
    }

    /**
     * highWayType is not read. Only whether remarks is empty decides between '已备注' with the
     * selected look and '添加出行偏好' with the unselected look.
     */
    @Override
    public void setRemarks(int highWayType, String remarks) {
        if (remarksView != null) {
            if (!TextUtils.isEmpty(remarks)) {
                remarksView.setText("已备注");
                if (null != context) {
                    remarksView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
                    remarksView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.public_place_select_bg, null));
                }
            } else {
                remarksView.setText("添加出行偏好");
                if (null != context) {
                    remarksView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_B31C1F21, null));
                    remarksView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.public_place_unselect_bg, null));
                }
            }
        }

    }

    /**
     * Stores only the free-ride callback. onClick reports to passengerSubmitCallback, which the
     * other setCallBack overload sets.
     */
    @Override
    public void setCallBack(FreeRideSubmitCallback freeRideSubmitCallback) {
        freeRideCallback = freeRideSubmitCallback;
    }

    /**
     * Updates the flags before drawing so that updateCouponText reads the right coupon field:
     * isInter becomes the inverse of isInner, and the allowMulti argument is kept in
     * disallowMulti. mPlanStartTime and peopleNumber are not read here.
     */
    @Override
    public void setPriceInfo(PriceRangeResp priceRange, CouponRidePriceEntity mInterRidePrice, String thanksFee, boolean m_accept_more, boolean isInner, String mPlanStartTime, String peopleNumber, boolean allowMulti) {
        disallowMulti = allowMulti;
        isAcceptMore = m_accept_more;
        this.isInter = !isInner;
        if (priceRange != null) {
            priceView.setPriceInfo(priceRange, mInterRidePrice, thanksFee, m_accept_more, isInner, allowMulti);
            setPriceViewVisible(true);
        } else {
            setPriceViewVisible(false);
        }
        // Runs whether or not priceRange is null; with null it only hides the coupon text.
        updateCouponText(priceRange, mInterRidePrice, thanksFee, isInner);
    }

    @Override
    public boolean isSpecialOrder() {
        return false;
    }



    /**
     * Start hides animationView and stop shows it again; both do nothing while the field is null.
     */
    @Override
    public void setAnimationStart() {
        if (animationView != null) {
            animationView.setVisibility(GONE);
        }

    }

    @Override
    public void setAnimationStop() {
        if (animationView != null) {
            animationView.setVisibility(VISIBLE);
        }
    }

    public PassengerSubmitCallback getPassengerSubmitV950Callback() {
        return passengerSubmitCallback;
    }

    @Override
    public void setCallBack(PassengerSubmitCallback passengerSubmitV950Callback) {
        this.passengerSubmitCallback = passengerSubmitV950Callback;
    }

    @Override
    public int getOrderType() {
        return orderType;
    }

    /**
     * Both this value and getOrderKind come from PassengerSubmitInfoHelper, given this view.
     */
    @Override
    public int getPartOrderType() {
        return PassengerSubmitInfoHelper.defaultIndex(this);
    }

    @Override
    public int getLocationStatus() {
        return 0;
    }

    @Override
    public void setLocationStatus(int mLocationStatus) {

    }

    @Override
    public int getOrderKind() {
        return PassengerSubmitInfoHelper.defaultOffset(this);
    }

    @Override
    public boolean isCarpoolEnabled() {
        return false;
    }

    @Override
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Same test as isCosyOrder: order type 4.
     */
    @Override
    public boolean isComfortOrder() {
        return this.orderType == 4;
    }

    /**
     * talreVexTypeEntity must not be null, since its getHelp_ride_gray value is read right after
     * it is stored. A value of 1 shows the proxy-call view, and any other value hides it.
     */
    @Override
    public void setTalreVexType(TalreVexTypeEntity talreVexTypeEntity) {
        this.talreVexType = talreVexTypeEntity;
        if (talreVexTypeEntity.getHelp_ride_gray() == 1) {
            if (behalfView != null) {
                behalfView.setVisibility(VISIBLE);
            }
        } else {
            if (behalfView != null) {
                behalfView.setVisibility(GONE);
            }
        }

    }

    @Override
    public void setAds(AdEntity map_boot_ad) {

    }

    @Override
    public void setAds(AdEntityVO map_boot_ad) {

    }

    /**
     * single becomes isInter. update_to true switches orderType to 4, but false leaves the current
     * type as it is. The new options go to priceView, and then the count label is rebuilt with
     * allowMulti, so a stored count of 4 or more can fire onAcceptMoreChanged from here.
     */
    @Override
    public void updateOrderState(boolean update_to, boolean single, String peopleNumber, boolean allowMulti) {
        this.isInter = single;

        if (update_to) {
            orderType = 4;
        }
        this.disallowMulti = allowMulti;
        this.selectPeopleNum = peopleNumber;
        priceView.setOrderOptions(single, isAcceptMore, update_to, isGroupOrder(),
                getIsFixedPriceValue(), selectPeopleNum, allowMulti);
        refreshPeopleNumber(allowMulti);

    }

    public void setmSelectPeopleNum(String mSelectPeopleNum) {
        this.selectPeopleNum = mSelectPeopleNum;
    }

    public String getmSelectPeopleNum() {
        return this.selectPeopleNum;
    }

    /**
     * Returns 0 for null, empty or non-digit text, so "-1" and "2+" both give 0, while "3" gives
     * 3.
     */
    public int getSelectPeopleNumForInt() {
        if (TextUtils.isEmpty(selectPeopleNum) || !TextUtils.isDigitsOnly(selectPeopleNum)) {
            return 0;
        }
        return Integer.parseInt(selectPeopleNum);
    }

    /**
     * Stores the count as text without redrawing the count label, so 2 becomes "2"; only the start
     * time is refreshed.
     */
    @Override
    public void setDefaultTimeAndPeople(String startTime, int peopleNumber) {
        selectPeopleNum = peopleNumber + "";
        setStartTime(startTime);

    }

    @Override
    public void setAddresses(String start, String end) {
        PassengerSubmitInfoHelper.onAddressSelected(this, start, end);
    }

    /**
     * An empty startTime keeps the time already shown. A null, empty or "0" count sets
     * peopleNumInvalid and keeps the previous selectPeopleNum, which is then redrawn. The isInter
     * argument is not read, so the field keeps its value.
     */
    @Override
    public void setTimeAndPeople(String startTime, String peopleNumber, boolean isInter) {
        if (!TextUtils.isEmpty(startTime)) {
            setStartTime(startTime);
        }
        if (StringUtils.isEmpty(peopleNumber) || StringUtils.equalsText(peopleNumber, "0")) {
            peopleNumInvalid = true;
        } else {
            this.selectPeopleNum = peopleNumber;
            peopleNumInvalid = false;
        }
        // Redraws using the stored disallowMulti flag.
        refreshPeopleNumber(disallowMulti);
    }

    /**
     * 刷新乘车人数
     */
    @Override
    public void refreshPeopleNumber(boolean allowMulti) {
        // Redraws from the stored count and accept-more flag, so callers choose only the multi
        // flag.
        setPeopleNumber(getmSelectPeopleNum(), isAcceptMore, allowMulti);
    }

    /**
     * 刷新乘车人数
     */
    @Override
    public void setPeopleNumber(String fixNum, boolean m_accept_more, boolean allowMulti) {
        if(personCountView == null){
            return;
        }
        // Stores the count and flag before building the label, because getSelectPeopleNumForInt
        // and the isAcceptMore check below read these fields.
        selectPeopleNum = fixNum;
        isAcceptMore = m_accept_more;
        // Null, empty or "0" shows the '选择人数' placeholder with the unselected look and skips the
        // check for four or more.
        if (StringUtils.isEmpty(fixNum) || "0".equals(fixNum)) {
            personCountView.setText("选择人数");
            if (null != context) {
                personCountView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.public_place_unselect_bg, null));
                personCountView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_B31C1F21, null));
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder(fixNum);
            // With allowMulti true, the label is just the count plus '人'. Otherwise the suffix
            // depends on accept-more and on whether the text is exactly "4". For example, "2" with
            // accept-more on an inter group order gives '2人，特价拼团', "2" without accept-more gives
            // '2人，独享', and "4" gives '4人，仅独享' either way.
            if (allowMulti) {
                // 不允许拼单
                stringBuilder.append("人");
            } else {
                // The "4" test compares text, so "5" with accept-more gets '5人，接受拼车' or the inter
                // carpool wording rather than the exclusive suffix.
                if (m_accept_more && !"4".equals(fixNum)) {
                    stringBuilder.append("人");
                    if (isInter) {
                        if (isGroupOrder()) {
                            stringBuilder.append("，特价拼团");
                        } else if (isCosyOrder()) {
                            stringBuilder.append("，优享1+1");
                        } else {
                            stringBuilder.append("，拼车");
                        }
                    } else {
                        stringBuilder.append("，接受拼车");
                    }
                } else if (!m_accept_more && !"4".equals(fixNum)) {
                    stringBuilder.append("人，独享");
                } else {
                    //4人时仅独享
                    stringBuilder.append("人，仅独享");
                }
            }
            personCountView.setText(stringBuilder.toString());
            if (null != context) {
                personCountView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.public_place_select_bg, null));
                personCountView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
            }
            // With four or more passengers and accept-more on, the callback is told to switch
            // accept-more off. The toast shows only when allowMulti is
            // false.
            if (getSelectPeopleNumForInt() >= 4 && isAcceptMore) {
                //超过3人时通知切换拼车选项
                if (getPassengerSubmitV950Callback() != null) {
                    getPassengerSubmitV950Callback().onAcceptMoreChanged(false, false, false);
                }
                if (!allowMulti) {
                    ToastUtil.showToast("乘车人数过多，已为你勾选「不接受拼车1+1」");
                }
            } else if (getSelectPeopleNumForInt() >= 4 && getPassengerSubmitV950Callback() != null) {
                if (getPassengerSubmitV950Callback().isCosyType()) {
                    getPassengerSubmitV950Callback().onAcceptMoreChanged(false, false, false);
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * A null priceView is ignored. Hiding uses GONE, so the price area takes no space.
     */
    public final void setPriceViewVisible(boolean visible) {
        if (priceView != null) {
            if (visible) {
                priceView.setVisibility(VISIBLE);
            } else {
                priceView.setVisibility(GONE);
            }
        }
    }

    public final boolean isCosyOrder() {
        return this.orderType == 4;
    }

    public final boolean isGroupOrder() {
        return this.orderType == 5;
    }

    @Override
    public void resetPriceView() {

    }

    /**
     * Clears the count and restores accept-more. The count label is redrawn only if a count was
     * set, so an already-empty label is left alone. Remarks and start time return to their
     * placeholder looks and the price view is hidden, while couponView, orderType and
     * disallowMulti keep their values.
     */
    @Override
    public void reset() {
        boolean hadPeople = !TextUtils.isEmpty(selectPeopleNum);
        selectPeopleNum = "";
        isAcceptMore = true;
        if (hadPeople) {
            refreshPeopleNumber(disallowMulti);
        }
        setRemarks(0,"");
        setStartTime("");
        priceView.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 计算优惠券展示文案
     */
    public final void updateCouponText(PriceRangeResp CouponPriceEntity, CouponRidePriceEntity mInterRidePrice, String thanksFee, boolean isInner) {

        // Adds bonus_price to one coupon field. Inner trips use coupon_price. Otherwise, group
        // orders use the group field, accept-more uses the cosy field for type 4 or the multi
        // field for other types, and no accept-more uses the single field. For example, multi 5.0
        // plus bonus 3.0 gives 8.0, shown as '优惠券可抵8.0元', and a sum of 0 or less hides the text.
        float coupon = 0.0f;
        if (CouponPriceEntity != null) {
            if (isInner) {
                coupon = (float) (CouponPriceEntity.getCoupon_price() + CouponPriceEntity.getBonus_price());
            } else {
                if (isGroupOrder()) {
                    coupon = (float) (CouponPriceEntity.getCoupon_price_group() + CouponPriceEntity.getBonus_price());
                } else {
                    if (isAcceptMore) {
                        if (isCosyOrder()) {
                            coupon = (float) (CouponPriceEntity.getCoupon_price_cosy() + CouponPriceEntity.getBonus_price());
                        } else {
                            coupon = (float) (CouponPriceEntity.getCoupon_price_multi() + CouponPriceEntity.getBonus_price());
                        }
                    } else {
                        coupon = (float) (CouponPriceEntity.getCoupon_price_single() + CouponPriceEntity.getBonus_price());
                    }
                }
            }
            if (coupon > 0) {
                String couponName = "优惠券可抵" + coupon + "元";
                couponView.setText(couponName);
                couponView.setVisibility(VISIBLE);
            } else {
                couponView.setVisibility(GONE);
            }
        } else {
            couponView.setVisibility(GONE);
        }
    }

    /**
     * Every tap is first passed to CydeZaHelp.trackViewClick and then dispatched on view id. Each
     * branch does nothing when passengerSubmitCallback is null.
     */
    @Override
    public void onClick(View v) {
        CydeZaHelp.trackViewClick(v);
        switch (v.getId()) {
            case R.id.ll_submit_order: // 立即下单
                if (getPassengerSubmitV950Callback() != null) {
                    getPassengerSubmitV950Callback().onOrderButtonClick(submitSource);
                }
                break;
            case R.id.order_view_price_info://价格修改
                if (getPassengerSubmitV950Callback() != null) {
                    // Group orders open the group price detail and skip the accept-more logic
                    // below.
                    if (isGroupOrder()) {
                        getPassengerSubmitV950Callback().onGroupPriceDetailClick();
                        return;
                    }
                    // experience is true when multi is disallowed, on non-inter trips, or on inter
                    // trips with accept-more on a type other than cosy. For example, an inter cosy
                    // order with accept-more gives false.
                    boolean experience = false;
                    if (disallowMulti) {
                        //禁止拼单
                        getPassengerSubmitV950Callback().onAcceptMoreChanged(true, false, false);
                        // Set before onPriceDetailClick below so that the call reports accept-more
                        // as true.
                        isAcceptMore = true;
                        experience = true;
                    } else {
                        if (!isInter) {
                            experience = true;
                        } else if (isAcceptMore && !isCosyOrder()) {
                            experience = true;
                        }
                    }
                    getPassengerSubmitV950Callback().onPriceDetailClick(isAcceptMore, priceView.getSaveMoney(), isCosyOrder(), experience, 0);
                }
                break;
            case R.id.tv_person_count:
                if (getPassengerSubmitV950Callback() != null) {
                    getPassengerSubmitV950Callback().onPersonNumberClick(submitSource);
                }
                break;
            case R.id.tv_remarks_add:
                if (getPassengerSubmitV950Callback() != null) {
                    getPassengerSubmitV950Callback().onPreferenceClick(submitSource, isGroupOrder());
                }
                break;
            case R.id.tv_start_time_tag:
                if (getPassengerSubmitV950Callback() != null) {
                    getPassengerSubmitV950Callback().onTimeClick(submitSource);
                }
                break;
            case R.id.tv_behalf:
                if (getPassengerSubmitV950Callback() != null) {
                    getPassengerSubmitV950Callback().onVicariousCallClick(containerLayout);
                }
                break;

            case R.id.llError:
                if (getPassengerSubmitV950Callback() != null) {
                    getPassengerSubmitV950Callback().onRequestPrice();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void setLoadingTrue() {

    }

    @Override
    public void setLoadingFalse() {

    }

    /**
     * The registered targets match the onClick cases for submit, price, start time, count, remarks
     * and proxy call.
     */
    public void bindClickListeners() {
        submitOrderButtonLayout.setOnClickListener(this);
        priceView.setOnClickListener(this);
        startTimeTag.setOnClickListener(this);
        personCountView.setOnClickListener(this);
        remarksView.setOnClickListener(this);
        behalfView.setOnClickListener(this);
    }

    /**
     * A non-empty phone replaces the label and gets the selected look. A null or empty phone
     * restores '代人叫车' with the unselected look.
     */
    @Override
    public void setVicariousPhone(String phone) {
        if (behalfView != null) {
            if (!TextUtils.isEmpty(phone)) {
                behalfView.setText(phone);
                if (null != context) {
                    behalfView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
                    behalfView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.public_place_select_bg, null));
                }
            } else {
                behalfView.setText("代人叫车");
                if (null != context) {
                    behalfView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_B31C1F21, null));
                    behalfView.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.public_place_unselect_bg, null));
                }
            }
        }

    }

    @Override
    public void setToLocationIsVisible(boolean isVisible) {

    }

    @Override
    public void onPlaceOrderError(int errorCode, String errorMessage) {

    }
}
