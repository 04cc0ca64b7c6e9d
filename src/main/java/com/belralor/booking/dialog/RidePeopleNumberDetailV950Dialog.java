/*
 * Runs a bottom-sheet dialog where a rider sets counts of adults, juniors and babies under a cap,
 * and chooses whether to accept sharing. The counts live in three TextViews, and every handler
 * parses them back, so the screen text is the real state once views are bound. Arguments go into
 * fields in onCreate, and refreshView applies them after ButterKnife binds the views. Clicks then
 * flow through onViewClicked into the add, subtract and switch handlers, which all keep
 * shareAccepted and orderTypeSelected in step. Those two fields drive the summary label, the top
 * image and the ride-type list. Confirming hands counts, the share flag and a passenger type to
 * confirmListener and sends tracking events.
 */
package com.belralor.booking.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.adapter.RideTypeAdapter;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.controller.PlaceAnOrderHelperV950;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.TalreVexRules;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.ui.CmsConfigCache;
import app.tracking.OrderEventTracker2;

@SuppressLint("NonConstantResourceId")
public final class RidePeopleNumberDetailV950Dialog extends BaseBottomDialogFragment {

    /**
     * Bundle keys read back in onCreate. Each one written by newInstanceWithTalreVex has a
     * matching read there.
     */
    public static final String KEY_IS_ACCEPT_SHARE = "isAcceptShare";
    public static final String KEY_SUB_TITLE = "subTitle";
    public static final String KEY_ORDER_TYPE = "orderType";
    public static final String KEY_ADULT_NUM = "AdultNum";
    public static final String KEY_CHILD_NUM = "ChildNum";
    public static final String KEY_JUNIOR_NUM = "JuniorNum";
    public static final String KEY_BABY_NUM = "BabyNum";
    public static final String KEY_FROM_PAGE = "FromPage";
    public static final String KEY_SAME_CITY = "SameCity";
    public static final String KEY_PASSENGER_TYPE = "PassengerType";
    public static final String KEY_SOURCE = "source";

    public static final String KEY_IS_ORDER_FROM_HOME_PAGE = "isOrderFromHomePage";
    public static final String KEY_CROSS_CITY_TYPE_ENTITY = "talreVexTypeEntity";
    public static final String KEY_ORDER_TYPE_SELECTED = "orderTypeSelected";
    public static final int DEFAULT_ORDER_TYPE_SELECTED = 1;

    @BindView(R.id.iv_adult_sub_num)
    ImageView iv_adult_sub_num;

    @BindView(R.id.iv_adult_add_num)
    ImageView iv_adult_add_num;

    @BindView(R.id.tv_adult_num)
    TextView tv_adult_num;

    @BindView(R.id.iv_junior_sub_num)
    ImageView iv_junior_sub_num;

    @BindView(R.id.iv_junior_add_num)
    ImageView iv_junior_add_num;

    @BindView(R.id.tv_junior_num)
    TextView tv_junior_num;

    @BindView(R.id.iv_baby_sub_num)
    ImageView iv_baby_sub_num;

    @BindView(R.id.iv_baby_add_num)
    ImageView iv_baby_add_num;

    @BindView(R.id.tv_baby_num)
    TextView tv_baby_num;

    @BindView(R.id.btSelectConfirm)
    TextView btSelectConfirm;

    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;

    @BindView(R.id.tv_baby_alert)
    TextView tv_baby_alert;
    @BindView(R.id.tv_junior_alert)
    TextView tv_junior_alert;

    @BindView(R.id.tv_people_number)
    TextView tv_people_number;

    @BindView(R.id.iv_share_switch)
    ImageView iv_share_switch;

    @BindView(R.id.re_share)
    RelativeLayout re_share;
    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;
    @BindView(R.id.rv_type)
    RecyclerView rv_type;

    /**
     * When true, a cancel reports onDismissed2(true) to dismissCallback. It only takes effect once
     * setCancelCallback has registered the cancel listener.
     */
    public boolean timeWindowForce;
    /** 当前页面主动选择的订单类型 */
    public int orderTypeSelected;
    /** 跨城订单类型 */
    public TalreVexTypeEntity talreVexTypeEntity;

    /**
     * Also overwritten by the add handlers once the total reaches maxNum, holding the switch state
     * from just before it is forced off. The subtract handlers read it back.
     */
    public boolean acceptShare = true;  //是否接受拼车分享，默认接受
    public boolean shareAccepted = true;    //是否已接受分享
    /**
     * Seeded from arguments. refreshView may reset these to 1/0/0 before they are shown. After
     * that the TextViews, not these fields, hold the live counts.
     */
    public int adultNum = 1;
    public int childNum = 0;
    public int juniorNum = 0;
    public int babyNum = 0;
    public String subTitle;
    public int orderType;
    /**
     * Cap on adults plus juniors plus babies. refreshView lowers it to 2 when orderType is 4, and
     * nothing raises it again.
     */
    public int maxNum = 4;

    /**
     * trackType is set in onCreate to 1, 2 or 3, and trackNumLimit only sends its event when
     * fromPage is 1.
     */
    public int fromPage, trackType;//埋点需要

    public boolean sameCity;
    public int passengerType;
    public int source;

    /** 是否是从首页创建的订单，为true时跨城订单规则可生效 */
    public boolean isOrderFromHomePage;

    /**
     * Builds a dialog without the home-page cross-city rules: isOrderFromHomePage false, no
     * TalreVexTypeEntity, and orderTypeSelected 0.
     */
    public static RidePeopleNumberDetailV950Dialog newInstance(int orderType, boolean isAcceptShare, String subTitle, int adultNum, int childNum, int juniorNum, int babyNum, int fromPage, boolean sameCity, int passengerType, int source){
        return newInstanceWithTalreVex(orderType, isAcceptShare, subTitle, adultNum, childNum, juniorNum, babyNum, fromPage, sameCity, passengerType, source,
                false, null, 0);
    }

    /**
     * Everything goes through the arguments Bundle rather than fields, so the values come back in
     * onCreate if the fragment is recreated. The entity must be Serializable to be stored this
     * way.
     */
    public static RidePeopleNumberDetailV950Dialog newInstanceWithTalreVex(int orderType, boolean isAcceptShare, String subTitle, int adultNum, int childNum, int juniorNum, int babyNum,
                                                             int fromPage, boolean sameCity, int passengerType, int source, boolean isOrderFromHomepage, TalreVexTypeEntity talreVexTypeEntity,
                                                                            int orderTypeSelected){
        RidePeopleNumberDetailV950Dialog dialog = new RidePeopleNumberDetailV950Dialog();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ORDER_TYPE, orderType);
        bundle.putBoolean(KEY_IS_ACCEPT_SHARE, isAcceptShare);
        bundle.putString(KEY_SUB_TITLE, subTitle);
        bundle.putInt(KEY_ADULT_NUM, adultNum);
        bundle.putInt(KEY_CHILD_NUM, childNum);
        bundle.putInt(KEY_BABY_NUM, babyNum);
        bundle.putInt(KEY_JUNIOR_NUM, juniorNum);
        bundle.putInt(KEY_FROM_PAGE, fromPage);
        bundle.putBoolean(KEY_SAME_CITY, sameCity);
        bundle.putInt(KEY_PASSENGER_TYPE, passengerType);
        bundle.putInt(KEY_SOURCE, source);
        bundle.putBoolean(KEY_IS_ORDER_FROM_HOME_PAGE, isOrderFromHomepage);
        bundle.putSerializable(KEY_CROSS_CITY_TYPE_ENTITY, talreVexTypeEntity);
        bundle.putInt(KEY_ORDER_TYPE_SELECTED, orderTypeSelected);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ride_people_num_detail_v950;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * If there are no arguments, the field defaults stay: 1 adult, share accepted. If a key is
     * missing, getInt gives 0, except the adult count, which falls back to 1.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bund = getArguments();
        if (bund != null) {
            acceptShare = bund.getBoolean(KEY_IS_ACCEPT_SHARE);
            orderType = bund.getInt(KEY_ORDER_TYPE);
            subTitle = bund.getString(KEY_SUB_TITLE);
            adultNum = bund.getInt(KEY_ADULT_NUM,1);
            childNum = bund.getInt(KEY_CHILD_NUM);
            juniorNum = bund.getInt(KEY_JUNIOR_NUM);
            babyNum = bund.getInt(KEY_BABY_NUM);
            fromPage = bund.getInt(KEY_FROM_PAGE);
            sameCity = bund.getBoolean(KEY_SAME_CITY);
            passengerType = bund.getInt(KEY_PASSENGER_TYPE);
            source = bund.getInt(KEY_SOURCE);
            // 从首页创建订单
            isOrderFromHomePage = bund.getBoolean(KEY_IS_ORDER_FROM_HOME_PAGE);
            // 跨城订单类型
            talreVexTypeEntity = (TalreVexTypeEntity) bund.getSerializable(KEY_CROSS_CITY_TYPE_ENTITY);
            // 选择的出行方式
            orderTypeSelected = bund.getInt(KEY_ORDER_TYPE_SELECTED);
        }
        // The switch starts at the passed-in preference.
        shareAccepted = acceptShare;
        // trackType is 1 for orderType 4; otherwise it is 2 if sharing was accepted and 3 if not.
        // For example, orderType 1 with sharing declined gives 3.
        trackType = orderType == 4 ? 1 : (acceptShare ? 2 : 3);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutId. The view must exist before binding, and refreshView
        // touches the bound views, so bind first and refresh second.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Objects.requireNonNull(view);
        ButterKnife.bind(this, view);
        refreshView();

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * First pass after binding: it clamps the incoming counts, draws icons and labels, and
     * registers the dismiss listener.
     */
    public final void refreshView() {

        // Example with orderType 4: maxNum becomes 2, so 1 adult and 1 junior already fills the
        // dialog.
        if (orderType == 4) maxNum = 2;
        //人数总和超过限额
        if (adultNum + juniorNum + babyNum > maxNum) {
            adultNum = 1;
            juniorNum = 0;
            babyNum = 0;
        } else {
            if (adultNum + childNum > maxNum) {
                adultNum = 1;
                juniorNum = 0;
                babyNum = 0;
            } else {
                if (juniorNum + babyNum != childNum) {
                    juniorNum = childNum;
                    babyNum = 0;
                }
            }
        }

        tv_adult_num.setText(adultNum + "");
        tv_junior_num.setText(juniorNum + "");
        tv_baby_num.setText(babyNum + "");

        // Minus icons look enabled only above each floor: 1 for adults, 0 for juniors and babies.
        if (adultNum > 1) {
            iv_adult_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal_v950));
        } else {
            iv_adult_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled_v950));
        }
        if (juniorNum > 0) {
            iv_junior_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal_v950));
        } else {
            iv_junior_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled_v950));
        }

        if (babyNum > 0) {
            iv_baby_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal_v950));
        } else {
            iv_baby_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled_v950));
        }

        // At exactly the cap, all plus icons grey out and updateShareState forces sharing off,
        // without a toast.
        if (adultNum + juniorNum + babyNum == maxNum) {
            iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            updateShareState(false);
        }
        // The TextUtils.isEmpty check alone already covers null.
        if (subTitle != null && !TextUtils.isEmpty(subTitle)) {
            setSubTitle(subTitle);
        }

        int num = adultNum + juniorNum + babyNum;
        // 是否展示拼车分享开关
        if (isShareEnabled()) {
            updateShareState(false);
            re_share.setVisibility(View.VISIBLE);
        } else {
            re_share.setVisibility(View.GONE);
            tv_people_number.setText(num + "人乘车");
        }
        refreshTopBg();
        // Registered on each refreshView call. notifyDismiss reaches dismissCallback unless the
        // confirm click has cleared it.
        setOnDismissListener(() -> notifyDismiss());
    }

    /**
     * 首页发单时，跨城规则未禁用则显示分享开关；
     * 否则订单类型为2~7时不显示分享开关
     */
    public final boolean isShareEnabled() {
        // The home-page path depends only on TalreVexRules, not on orderType.
        if (isOrderFromHomePage) {
            return !TalreVexRules.isTalreVexDisabled(talreVexTypeEntity);
        }
        return !(orderType == 2
                || orderType == 3
                || orderType == 4
                || orderType == 5
                || orderType == 6
                || orderType == 7);
    }


    @OnClick({R.id.iv_adult_sub_num, R.id.iv_adult_add_num, R.id.iv_junior_sub_num, R.id.iv_junior_add_num,
            R.id.iv_baby_sub_num, R.id.iv_baby_add_num, R.id.btSelectConfirm, R.id.iv_share_switch,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_adult_sub_num:
                onAdultSub();
                break;
            case R.id.iv_adult_add_num:
                onAdultAdd();
                break;
            case R.id.iv_junior_sub_num:
                onJuniorSub();
                break;
            case R.id.iv_junior_add_num:
                onJuniorAdd();
                break;
            case R.id.iv_baby_sub_num:
                onBabySub();
                break;
            case R.id.iv_baby_add_num:
                onBabyAdd();
                break;
            // Clearing dismissCallback first means the dismiss inside confirmPassengers does not
            // also report onDismissed2(false).
            case R.id.btSelectConfirm:
                dismissCallback = null;
                confirmPassengers();
                break;
            case R.id.iv_share_switch:
                // setShareAccepted resets orderTypeSelected to 0 or 2. Any cross-city choice below
                // has to be applied afterwards, or it would be overwritten.
                setShareAccepted(!shareAccepted);
                // At the cap, the toggle is undone and sharing stays off.
                if (getTotalNum() == maxNum) {
                    setShareAccepted(false);
                }
                if (isOrderFromHomePage && TalreVexRules.isTalreVexEnabled(talreVexTypeEntity)) {
                    if (shareAccepted) {
                        // Example: cross-city enabled, special price allowed, 2 riders, switch
                        // turned on gives 5. The same with 3 riders gives 3. Turning the switch
                        // off gives 2.
                        if (TalreVexRules.isSpecialPriceAllowed(talreVexTypeEntity) && getTotalNum() < 3) {
                            orderTypeSelected = 5;
                        } else {
                            orderTypeSelected = 3;
                        }
                    } else {
                        orderTypeSelected = 2;
                    }
                }

                // updateShareSwitch asks for the toast if the total is at the cap. refreshTopBg
                // then redraws the image and list for the final orderTypeSelected.
                updateShareSwitch();
                refreshTopBg();
                break;
        }
    }

    public final void onBabySub() {
        // The count is read from the TextView, not from babyNum, so it reflects earlier clicks.
        int baby = Integer.parseInt(tv_baby_num.getText().toString());
        //无法再继续减少
        if (checkZeroNum(baby)) return;

        baby--;
        // Reaching 0 turns the baby hint into a red warning taken from dynamic config text.
        if (baby == 0) {
            iv_baby_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled_v950));
            tv_baby_alert.setVisibility(View.VISIBLE);
            tv_baby_alert.setText(ConfigDynamic.getInstance().getTextm().getPassengerBook_ZeroPassengerTips());
            tv_baby_alert.setTextColor(getResources().getColor(R.color.color_FA3131));
        }
        //别的其他都变为可点击
        iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal_v950));
        iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal_v950));
        iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal_v950));
        tv_baby_num.setText(baby + "");
        // getTotalNum reads the TextViews after setText above, so this compares the new total.
        if (getTotalNum() >= maxNum) setShareAccepted(acceptShare);
        refreshPeopleNumberText();
        refreshTopBg();
    }

    /**
     * 人数为0时提示不可继续减少
     */
    public final boolean checkZeroNum(int num) {
        // Used by the junior and baby subtract handlers. Adults use their own floor of 1 instead.
        if (num == 0) {
            ToastUtil.showToastText("乘车人数不可继续减少");
            trackNumLimit();
            return true;
        }
        return false;
    }

    public final void onJuniorSub() {
        int junior = Integer.parseInt(tv_junior_num.getText().toString());
        //无法再继续减少
        if (checkZeroNum(junior)) return;

        junior--;
        if (junior == 0) {
            iv_junior_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled_v950));
            tv_junior_alert.setVisibility(View.VISIBLE);
            tv_junior_alert.setText(ConfigDynamic.getInstance().getTextm().getPassengerBook_ZeroPassengerTips());
            tv_junior_alert.setTextColor(getResources().getColor(R.color.color_FA3131));
        }
        iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal_v950));
        iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal_v950));
        iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal_v950));
        tv_junior_num.setText(junior + "");
        if (getTotalNum() >= maxNum) setShareAccepted(acceptShare);
        refreshPeopleNumberText();
        refreshTopBg();
    }

    public final void onAdultSub() {
        // Unlike juniors and babies, the decrement happens first and the result is checked against
        // 1. For example, a shown 1 becomes 0, which is refused, and the TextView keeps 1.
        int adult = Integer.parseInt(tv_adult_num.getText().toString());
        adult--;
        if (adult < 1) {
            ToastUtil.showToastText("至少1位成人乘车");
            trackNumLimit();
            return;
        }
        // At 1 adult, the minus icon greys out, because 1 is the floor.
        if (adult == 1) {
            iv_adult_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_disabled_v950));
        }
        iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal_v950));
        iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal_v950));
        iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_normal_v950));
        tv_adult_num.setText(adult + "");
        if (getTotalNum() >= maxNum) setShareAccepted(acceptShare);
        refreshPeopleNumberText();
        refreshTopBg();
    }

    /**
     * 刷新乘车人数文案及分享开关状态
     */
    public final void refreshPeopleNumberText() {
        // Only orderType 1 shows share wording. orderType 6 just forces sharing off at the cap.
        // Every other type shows the plain count.
        int num = getTotalNum();
        if (orderType == 1) {
            if (num == maxNum) {
                // At the cap, the switch is drawn grey and sharing is forced off. The label then
                // says sharing is not possible.
                iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_gray_v950));
                setShareAccepted(false);
                tv_people_number.setText(num + "人，仅独享");
            } else {
                if (shareAccepted) {//接受分享
                    // With the ride-type list visible, the label names the chosen ride type.
                    // Otherwise it uses the generic accept-sharing text.
                    tv_people_number.setText(num + "人，" + getRideTypeTitle(orderTypeSelected));
                    iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_open_v950));
                } else {//不接受分享
                    tv_people_number.setText(num + "人，独享");
                    if (num != maxNum) {
                        iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_close_v950));
                    }
                }
            }
        }else if(orderType == 6){
            if(num == maxNum){
                setShareAccepted(false);
            }
            tv_people_number.setText(num + "人乘车");
        } else {
            tv_people_number.setText(num + "人乘车");
        }
    }

    /**
     * The parameter shadows the field. Callers pass the field's current value.
     */
    public final String getRideTypeTitle(int orderTypeSelected) {
        if (shouldShowRideType()) {
            return PlaceAnOrderHelperV950.orderTypeName(orderTypeSelected);
        }
        return "接受拼车";
    }

    /**
     * The result passed to onConfirm is chosen in this order. Without a share switch, it is
     * orderTypeSelected as is. Without cross-city rules, it is 0 when sharing and 1 when not. With
     * cross-city rules, it is 2 when not sharing and orderTypeSelected when sharing. For example,
     * with cross-city enabled, sharing on and ride type 5, the result is 5.
     */
    public final int getPassengerType() {
        if (!isShareEnabled()) {
            return orderTypeSelected;
        }
        if (!TalreVexRules.isTalreVexEnabled(talreVexTypeEntity)) {
            return !shareAccepted ? 1 : 0;
        }
        if (!shareAccepted) {
            // 不接受拼车
            return 2;
        } else {
            return orderTypeSelected;
        }
    }

    /** 首页跨城订单接受拼车且人数未达上限时显示出行方式卡片 */
    public final boolean shouldShowRideType() {
        // At or above the cap, the list is hidden even if sharing was on.
        boolean numExceed = getTotalNum() >= maxNum;
        return isShareEnabled() && isOrderFromHomePage && TalreVexRules.isTalreVexEnabled(talreVexTypeEntity)
                && shareAccepted && !numExceed;
    }

    /**
     * 更新分享开关状态，人数达上限时弹出提示
     */
    public final void updateShareSwitch() {
        updateShareState(true);
    }

    /**
     * @param bshow 是否吊起toast提示
     */
    public final void updateShareState(boolean bshow) {
        // At the cap, sharing is forced off and the method returns before the open or closed
        // drawing below. Only orderType 1 or 5 gets the exclusive-only label and, if bshow is
        // true, the toast.
        int num = getTotalNum();
        //4人时候  如果打开了分享 toast提示，默认关闭分享
        if (num == maxNum) {
            setShareAccepted(false);
            iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_gray_v950));
            if (orderType == 1 || orderType == 5) {
                if (bshow) {
                    ToastUtil.showToastText("4人乘车，仅支持独享");
                    trackNumLimit();
                }
                tv_people_number.setText(num + "人，仅独享");
            } else {
                tv_people_number.setText(num + "人乘车");
            }
            return;
        } else {

            // Below the cap, the switch image and label follow the current shareAccepted.
            if (shareAccepted) {
                iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_open_v950));
                tv_people_number.setText(num + "人，" + getRideTypeTitle(orderTypeSelected));
            } else {
                iv_share_switch.setImageDrawable(getResources().getDrawable(R.drawable.public_switched_close_v950));
                tv_people_number.setText(num + "人，独享");
            }
        }
    }

    /**
     * Every share change also resets orderTypeSelected: 0 when accepted, 2 when not. It then
     * redraws the top image, which may also show or hide the ride-type list.
     */
    public final void setShareAccepted(boolean isShareAccepted) {
        shareAccepted = isShareAccepted;
        if (isShareAccepted) {
            orderTypeSelected = 0;
        } else {
            orderTypeSelected = 2;
        }
        refreshTopBg();
    }

    public final int getTotalNum() {
        // Returns 0 before ButterKnife has bound the views, so the cap checks that call it early
        // see an empty dialog. Any non-numeric text in the count views would throw
        // NumberFormatException.
        if (tv_adult_num == null || tv_junior_num == null || tv_baby_num == null) {
            return 0;
        } else {
            return Integer.parseInt(tv_adult_num.getText().toString()) + Integer.parseInt(tv_junior_num.getText().toString()) + Integer.parseInt(tv_baby_num.getText().toString());
        }
    }

    public final void onAdultAdd() {

        int adult = Integer.parseInt(tv_adult_num.getText().toString());
        int junior = Integer.parseInt(tv_junior_num.getText().toString());
        int baby = Integer.parseInt(tv_baby_num.getText().toString());

        // 人数已达上限
        if (checkMaxNum(adult + junior + baby)) return;

        adult++;
        int num = adult + junior + baby;
        //当前人数不支持所选出行方式时，弹窗提示并重置
        if (checkSpecialCase(num)) resetSpecialPassengerType();

        // Saves the switch state before the cap logic below turns sharing off.
        if (num >= maxNum) {
            acceptShare = shareAccepted;
        }

        tv_adult_num.setText(adult + "");
        if (num == maxNum) {
            //加号都变为不可点击
            iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            //默认关闭分享
            checkShareRestriction();
            // checkShareRestriction must run before this call. updateShareState forces sharing
            // off at the limit, so afterwards the shareAccepted check would always be false; the
            // toast is decided there, so none is asked for here. The TextView is written above,
            // so getTotalNum reads the new count.
            updateShareState(false);
        }

        // After an increment there are at least 2 adults, so the adult minus icon is enabled.
        iv_adult_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal_v950));
        refreshPeopleNumberText();
        refreshTopBg();
    }

    public final void onJuniorAdd() {
        int adult = Integer.parseInt(tv_adult_num.getText().toString());
        int junior = Integer.parseInt(tv_junior_num.getText().toString());
        int baby = Integer.parseInt(tv_baby_num.getText().toString());

        // 人数已达上限
        if (checkMaxNum(adult + junior + baby)) return;

        junior++;
        int num = adult + junior + baby;
        //当前人数不支持所选出行方式时，弹窗提示并重置
        if (checkSpecialCase(num)) resetSpecialPassengerType();
        if (num >= maxNum) {
            acceptShare = shareAccepted;
        }

        // Always true after the increment. It swaps any red zero warning for the neutral child
        // hint text.
        if (junior > 0) {
            tv_junior_alert.setVisibility(View.VISIBLE);
            tv_junior_alert.setText(ConfigDynamic.getInstance().getTextm().getPassengerBook_ChildrenTips());
            tv_junior_alert.setTextColor(getResources().getColor(R.color.color_2C2F39));
        }

        // As in onAdultAdd, the share-restriction toast is decided before updateShareState turns
        // sharing off. Here too the junior TextView already holds the new count.
        tv_junior_num.setText(junior + "");
        if (num == maxNum) {
            //加号都变为不可点击
            checkShareRestriction();
            iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            //默认关闭分享
            updateShareState(false);
        }

        // After an increment there is at least 1 junior, so the minus icon is enabled.
        iv_junior_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal_v950));
        refreshPeopleNumberText();
        refreshTopBg();
    }

    public final void onBabyAdd() {
        int adult = Integer.parseInt(tv_adult_num.getText().toString());
        int junior = Integer.parseInt(tv_junior_num.getText().toString());
        int baby = Integer.parseInt(tv_baby_num.getText().toString());

        // 人数已达上限
        if (checkMaxNum(adult + junior + baby)) return;
        baby++;
        int num = adult + junior + baby;
        //当前人数不支持所选出行方式时，弹窗提示并重置
        if (checkSpecialCase(num)) resetSpecialPassengerType();
        if (num >= maxNum) {
            acceptShare = shareAccepted;
        }

        // Always true here. It replaces a red zero warning with the neutral infant hint.
        if (baby > 0) {
            tv_baby_alert.setVisibility(View.VISIBLE);
            tv_baby_alert.setText(ConfigDynamic.getInstance().getTextm().getPassengerBook_InfantTips());
            tv_baby_alert.setTextColor(getResources().getColor(R.color.color_2C2F39));
        }

        // Same order as onJuniorAdd: share-restriction toast first, then updateShareState, which
        // reads the baby count after the increment.
        tv_baby_num.setText(baby + "");
        if (num == maxNum) {
            //加号都变为不可点击
            checkShareRestriction();
            iv_adult_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            iv_junior_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            iv_baby_add_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_add_disabled_v950));
            //默认关闭分享
            updateShareState(false);
        }

        // The baby count is now at least 1, so the minus icon is enabled.
        iv_baby_sub_num.setImageDrawable(getResources().getDrawable(R.drawable.public_popup_minus_normal_v950));
        refreshPeopleNumberText();
        refreshTopBg();
    }

    /**
     * Callers pass the total before adding one. The message differs only when orderType is 4.
     */
    public final boolean checkMaxNum(int num) {
        if (num >= maxNum) {
            if (orderType == 4) {
                ToastUtil.showToastText("3人乘车，不支持优享1+1");
            } else {
                ToastUtil.showToastText("最多4人乘车");
            }
            trackNumLimit();
            return true;
        }
        return false;
    }

    /**
     * Called at the cap before updateShareState clears shareAccepted. It only toasts if sharing
     * was still on under orderType 1 or 5.
     */
    public final void checkShareRestriction() {
        //当前选择接受拼车
        if (shareAccepted && (orderType == 1 || orderType == 5)) {
            ToastUtil.showToastText("4人乘车，仅支持独享");
            trackNumLimit();
        }
    }

    /**
     * Returns true only for the 3-rider case with ride type 4 or 5 selected, which tells the
     * caller to reset the type. The 4-rider orderType 5 branch only shows a toast and a tracking
     * event, then returns false.
     */
    public final boolean checkSpecialCase(int num) {
        if (num == 3 && (orderType == 5 || isOrderFromHomePage && TalreVexRules.isTalreVexEnabled(talreVexTypeEntity))
                && (orderTypeSelected == 4 || orderTypeSelected == 5)) {
            if (orderTypeSelected == 5) {
                ToastUtil.showToastText("3人乘车，不支持特价拼团");
            }else{
                ToastUtil.showToastText("3人乘车，不支持优享1+1");
            }
            trackNumLimit();
            return true;
        }
        if (num == 4 && orderType == 5) {
            ToastUtil.showToastText("4人乘车，仅支持独享");
            trackNumLimit();
        }
        return false;
    }

    /**
     * 人数变化后，首页跨城订单若选中的出行方式为4或5，重置为3
     */
    public final void resetSpecialPassengerType() {
        // Without home-page cross-city rules this does nothing, even after checkSpecialCase
        // returned true.
        if (isOrderFromHomePage && TalreVexRules.isTalreVexEnabled(talreVexTypeEntity)) {
            if (orderTypeSelected == 4
                    || orderTypeSelected == 5) {
                orderTypeSelected = 3;
            }
        }
    }

    /**
     * Notified with false on dismiss and with true on cancel when timeWindowForce is set. The
     * confirm click clears it.
     */
    public RidePeopleNumberDetailDialog.DoNothingListener dismissCallback;

    public void setDismissCallback(RidePeopleNumberDetailDialog.DoNothingListener mDoNothingListener) {
        dismissCallback = mDoNothingListener;
    }

    /**
     * The cancel listener is only registered when this is called.
     */
    public void setCancelCallback() {
        setOnCancelListener(() -> notifyCancel());
    }

    public void setTimeWindowForce(boolean isTimeWindowForce) {
        timeWindowForce = isTimeWindowForce;
    }

    private void notifyCancel() {
        if (dismissCallback != null && timeWindowForce) {
            dismissCallback.onDismissed2(true);
        }
    }

    private void notifyDismiss() {
        if (dismissCallback != null) dismissCallback.onDismissed2(false);
    }

    /**
     * Without a listener, the dialog just closes and nothing is tracked.
     */
    public final void confirmPassengers() {
        if (confirmListener == null) {
            dismiss();
            return;
        }

        // The counts are passed as the raw TextView strings. The passenger type comes from
        // getPassengerType.
        confirmListener.onConfirm(tv_adult_num.getText().toString(), tv_junior_num.getText().toString(),
                tv_baby_num.getText().toString(), shareAccepted, getPassengerType());
        // The share flag is 1 only when the switch is offered and accepted, otherwise 2. The
        // sameCity flag is 1 or 2 in the same way.
        OrderEventTracker2.tracePassengerConfirmClick(Integer.parseInt(tv_adult_num.getText().toString()),
                Integer.parseInt(tv_junior_num.getText().toString()), Integer.parseInt(tv_baby_num.getText().toString()),
                (isShareEnabled() && shareAccepted) ? 1 : 2, sameCity ? 1 : 2, passengerType, source);

        Map<String, Object> map = new HashMap<>();
        map.put("passenger_num",   "" + getTotalNum());
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_click_setPassengerNum", map);
        dismiss();
    }

    // 人数限制提示埋点
    public final void trackNumLimit() {
        // The event is skipped unless the dialog was opened with fromPage 1.
        if (fromPage == 1 && trackType != 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", trackType);
            AdTrackUtil.onEvent(getContext(), "ckd_change_route_nublimit_view", map);
        }
    }

    public void setConfirmListener(PassengerConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * If this is null, confirming just closes the dialog.
     */
    public PassengerConfirmListener confirmListener;

    public interface PassengerConfirmListener {
        void onConfirm(String adultNum, String juniorNum, String babyNum, boolean share, int passengerType);
    }

    public void setSubTitle(String text) {
        tv_sub_title.setVisibility(View.VISIBLE);
        tv_sub_title.setText(text);
    }

    /**
     * A configured CMS image URL is preferred, with the bundled drawable passed as fallback.
     * Without a URL, the drawable alone is used, and the image view is hidden when there is none.
     * For example, type 4 has no URL but maps to public_img_youxiang.
     */
    public final void refreshTopBg() {
        String url = getTopBgUrl(orderTypeSelected);
        if (!TextUtils.isEmpty(url)) {
            iv_top_bg.setVisibility(View.VISIBLE);
            GlideImageUtil.loadWithFallbackRes(url, iv_top_bg, getTopBgResId(orderTypeSelected));
        } else {
            int resId = getTopBgResId(orderTypeSelected);
            if (resId > 0) {
                iv_top_bg.setVisibility(View.VISIBLE);
                iv_top_bg.setImageResource(resId);
            } else {
                iv_top_bg.setVisibility(View.GONE);
            }
        }

        // Each background refresh also re-syncs the ride-type list with the current total and
        // selection.
        if (shouldShowRideType()) {
            rv_type.setVisibility(View.VISIBLE);
            refreshRideType();
        } else {
            rv_type.setVisibility(View.GONE);
        }
    }

    public final String getTopBgUrl(int orderTypeSelected) {
        // Only types 0, 3 and 2 have a CMS URL. An empty result sends refreshTopBg to
        // getTopBgResId.
        if (orderTypeSelected == 3 || orderTypeSelected == 0) {
            return CmsConfigCache.INSTANCE.getConfigImage().getpublic_img_pinche().getimageUrl();
        } else if (orderTypeSelected == 2) {
            return CmsConfigCache.INSTANCE.getConfigImage().getpublic_img_duxiang().getimageUrl();
        }
        return "";
    }

    /**
     * Returns -1 for any other type. refreshTopBg treats values at or below 0 as having no image.
     */
    public final int getTopBgResId(int orderTypeSelected) {
        if (orderTypeSelected == 3 || orderTypeSelected == 0) {
            return R.drawable.public_img_pinche;
        } else if (orderTypeSelected == 2) {
            return R.drawable.public_img_duxiang;
        } else if (orderTypeSelected == 4) {
            return R.drawable.public_img_youxiang;
        } else if (orderTypeSelected == 5) {
            return R.drawable.public_img_pintuan;
        }
        return -1;
    }

    public RideTypeAdapter rideTypeAdapter;

    public final void refreshRideType() {
        // The adapter is created once, capturing talreVexTypeEntity at that moment. Later calls
        // only pass the total and the current selection.
        if (rideTypeAdapter == null) {
            rideTypeAdapter = new RideTypeAdapter(rideTypeListener, talreVexTypeEntity);
            rv_type.setAdapter(rideTypeAdapter);
        }
        rideTypeAdapter.refresh(getTotalNum(), orderTypeSelected);
    }

    /**
     * The user's pick replaces orderTypeSelected. refreshTopBg then updates the image and passes
     * the new selection to the adapter, before the summary label is rewritten with the ride type
     * name.
     */
    public final RideTypeAdapter.OnRideTypeSelectListener rideTypeListener = new RideTypeAdapter.OnRideTypeSelectListener() {
        @Override
        public void onRideTypeSelected(int type) {
            orderTypeSelected = type;
            refreshTopBg();
            refreshPeopleNumberText();
        }
    };
}
