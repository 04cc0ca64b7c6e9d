/*
 * Runs the carpool ordering flow for one page. It keeps a cloned QuickOrderInfo and cached time
 * and passenger values, opens time-picker and passenger-count dialog fragments, and writes each
 * choice back into that order. Which dialog opens depends on the cross_city_type of the entity
 * given to setTalreVexType, on the page type and on feature flags read from
 * NewHomePageConfigHelper. The dialogs chain into each other: a time choice can open the passenger
 * dialog and a passenger choice can reopen the time dialog, with the num argument, forceShowNext
 * and fromReBook deciding where a chain stops. Results reach the page only through
 * OrderChangeListener callbacks, so setTalreVexType and setOrderInfo should be called before any
 * show method, because those methods return early without talreVexType and many steps read
 * orderInfo.
 */
package com.belralor.booking.passenger.utils;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.RidePeopleNumberDetailDialog;
import com.belralor.booking.dialog.RidePeopleNumberDetailV950Dialog;
import com.belralor.booking.dialog.TimeInnerNewDialog;
import com.belralor.booking.dialog.TimeInnerV950Dialog;
import com.belralor.booking.dialog.TimeInterNewDialog;
import com.belralor.booking.dialog.TimeInterV950Dialog;
import com.belralor.booking.dialog.UsualRouteAddTimeInnerDialog;
import com.belralor.booking.dialog.UsualRouteAddTimeInterDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.StationNameMatcher;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.tracking.OrderEventTracker2;

public class CarpoolTakeOrderHelper {

    /**
     * Candidate values for setRideType; rideType starts at 1 and is passed unchanged to the inter
     * time dialogs, the usual-route one included.
     */
    public static final int RIDE_TYPE_NORMAL = 1;
    public static final int RIDE_TYPE_SPECIAL = 2;

    private AppCompatActivity activity;
    /**
     * Page type from the constructor; 3 sends showTimeDialog down the inner-dialog path whatever
     * cross_city_type is, and the value is also handed to the inner dialog factories.
     */
    private int pageType;
    private TalreVexTypeEntity talreVexType;
    /**
     * Starts true before any order exists. Only setOrderInfo, setAddresses and updateInnerCityFlag
     * recompute it, so after setTalreVexType it can lag behind isTalreVex() until one of those
     * runs.
     */
    private boolean innerCity = true;
    /**
     * View whose performClick restarts the entry flow when a dialog closes without the data it
     * needed; when null, that click is skipped.
     */
    private ImageView entryView;
    private OrderChangeListener changeListener;
    /**
     * Passenger count as text, filled in setOrderInfo from the incoming order, with a count of 0
     * stored as "1".
     */
    private String passengerNumStr = "1";
    /**
     * Time configuration handed to every time dialog; showInterTimeDialog,
     * showVirtualInterTimeDialog, showTimeDialogReally and showStationTimeDialog replace it before
     * opening, and the help-ride day count is read from it.
     */
    private InterTimeConfigEntity interTimeConfig;
    /**
     * Refreshed from UserManager at the start of showTimeDialog and showWorkTimeDialog; when null,
     * the dialog helpers fall back to their built-in day counts and delays.
     */
    private CommonConfigsEntity commonConfigs;
    /**
     * Cached inter start time. loadPlanTimes prefers the planInterStartTime entry of the order's
     * bundle over the order's own field, and isOrderValid checks this cache rather than the order
     * when innerCity is false.
     */
    private String interPlanStartTime = "";
    /**
     * Mirrors of the order's plan start time and its text, copied by loadPlanTimes; the inner
     * dialogs use them as their preset and the passenger dismiss handlers test planStartTime.
     */
    private String planStartTime = "";
    private String planStartTimeStr = "";
    /**
     * With hasTimeType, mirrors the order's time type: a negative type leaves hasTimeType false,
     * type 0 gives timeChosen false, and any other type gives true. Both are handed to the inner
     * dialogs to preset their selection state.
     */
    private boolean timeChosen = true;
    private boolean hasTimeType = false;
    /**
     * Passed to both passenger dialogs; when it equals 2, their confirm callbacks leave the
     * order's acceptMore flag as it was.
     */
    private int planType = 1;
    /**
     * Passed to the inner time, older inter time and passenger dialog factories, and to the
     * tracePassengerShow events.
     */
    private int dialogType = 0;
    /**
     * When true, a show4 chain does not open the passenger dialog after a time choice, and a
     * passenger-dialog dismissal does not click entryView.
     */
    private boolean fromReBook = false;
    /**
     * Handed to both passenger dialogs in the argument named city.
     */
    private String title = "";

    /**
     * When set, a time choice with no passenger count moves on to the passenger dialog (unless
     * show4 and fromReBook are both set), and a passenger confirmation with no time text reopens
     * the time dialog.
     */
    private boolean forceShowNext = false;//是否强制显示下个弹窗
    /**
     * Takes effect only together with help_ride_gray equal to 1 on talreVexType: inner dialogs
     * then take their day count from interTimeConfig, and inter dialogs get setHelpRide(true).
     */
    private boolean helpRide=false;//是否是代叫人
    /**
     * Passed by submitOrderFlow as the show4 argument of showTimeDialog.
     */
    private boolean timeWindowForce=false;//是否时间窗口强制弹窗

    private int rideType = 1;//打车类型
    /**
     * Working order shared with all dialog callbacks, which change it in place and pass this same
     * instance to the listener.
     */
    public QuickOrderInfo orderInfo;
    /**
     * Written by the V950 time callbacks and by showTimeDialogV950 before it opens; used to preset
     * the V950 and usual-route inter dialogs.
     */
    private boolean rightNow= false;// 默认为false
    /**
     * Set only by showStationTimeDialog and passed to the V950 inner and inter factories; later
     * openings through other methods reuse the last values.
     */
    private boolean endStation = false;// 是否终点站
    private int stationTimeType = 0;// 站点时间弹窗类型

    /**
     * Marker used on the rideType argument; it declares no members, so the compiler does not
     * restrict the value.
     */
    public @interface RideType{

    }

    public void setRideType(@RideType int rideType  ) {
        this.rideType = rideType;
    }

    /**
     * 订单修改监听
     */
    public interface OrderChangeListener {
        /**
         * Fired by time callbacks that end the chain, and when a passenger dialog opened with
         * autoSelectTime is dismissed without restarting.
         */
        void onOrderConfirmed(QuickOrderInfo orderInfo);

        /**
         * Fired by submitOrderFlow, notifyOrderChanged and notifyTimeReset, never by the dialog
         * callbacks.
         */
        void onOrderUpdated(QuickOrderInfo orderInfo);

        /**
         * Fired when a time dialog closes while a passenger count is known, and after a passenger
         * confirmation that does not reopen the time dialog.
         */
        void onOrderDismissed(QuickOrderInfo orderInfo);

        /**
         * Fired after each time selection, after the confirm or passenger step of the same
         * callback has already run.
         */
        void onOrderTimeChanged(QuickOrderInfo orderInfo);
    }

    /**
     * @param activity 打开选择器的页面
     * @param type     页面类型
     */
    public CarpoolTakeOrderHelper(AppCompatActivity activity, int type) {
        // This activity's fragment manager hosts most dialogs; the two non-usual-route inter
        // dialogs use the application's current activity instead.
        this.activity = activity;
        this.pageType = type;
    }


    /**
     * 设置时间选择配置
     * */
    public void setInterTimeConfig(InterTimeConfigEntity configEntity){
        // Stored as given; it takes effect on the next dialog that opens.
        interTimeConfig = configEntity;
    }

    /**
     * 设置是否时间窗口强制弹窗
     * */
    public void setTimeWindowForce(boolean force){
        timeWindowForce = force;
    }


    /**
     * @param info 设置下单类信息
     */
    public void setOrderInfo(QuickOrderInfo info) {
        // A null argument is ignored and keeps the previous order. The clone becomes the working
        // order while the counts and time type below are read from the caller's object; if cloning
        // throws, orderInfo keeps its previous value.
        if (info == null) return;
        try {
            orderInfo = (QuickOrderInfo) info.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // innerCity stores isTalreVex(), so it is true exactly when cross_city_type is 1. Every
        // branch below that tests innerCity follows that value.
        innerCity = isTalreVex();
        // Drops any price range left from the previous order.
        priceRange = null;
        if (info.getPassengerNumber() == 0) {
            passengerNumStr = "1";
        } else {
            passengerNumStr = String.valueOf(info.getPassengerNumber());
        }
        // A zero adult count is stored as 1, so a fresh order opens the passenger dialog with one
        // adult; the other counts are copied as they are.
        this.adultNum = info.getAdultNum();
        if (this.adultNum==0) {
            this.adultNum = 1;
        }
        this.childNum = info.getChildNum();
        this.juniorNum = info.getJuniorNum();
        this.babyNum = info.getBabyNum();
        // The cached inter start time is cleared here and filled again by loadPlanTimes at the
        // end.
        interPlanStartTime = null;
        timeChosen = true;
        // Worked cases: time type -1 gives timeChosen true and hasTimeType false; 0 gives false
        // and true; 2 gives true and true.
        if (info.getTimeType() >= 0) {
            timeChosen = info.getTimeType() != 0;
            hasTimeType = true;
        } else {
            hasTimeType = false;
        }
        // Copies the working order's time fields into the cache fields the dialogs preset from.
        loadPlanTimes();
    }


    /**
     * @param changeListener 引起订单变动相关操作监听
     */
    public void setChangeListener(OrderChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setPlanType(int plan){
        planType=plan;
    }

    public void setTitle(String title){
        this.title = title;
    }
    /**
     * @return 获取由用户选择动作导致变化所产生的新订单信息
     */
    public QuickOrderInfo getCurrentOrder() {
        // Returns the live working order, so callers see, and can change, the same object the
        // dialogs write to.
        return orderInfo;
    }

    /**
     * @param startAddress 设置起点
     * @param endAddress   设置终点
     */
    public void setAddresses(MapPointEntity startAddress, MapPointEntity endAddress) {
        // The price range is cleared either way; the addresses are written only when an order
        // exists.
        priceRange = null;
        if (orderInfo != null) {
            orderInfo.setStartAddress(startAddress);
            orderInfo.setEndAddress(endAddress);
        }
        // The left side reads the old flag before the assignment stores the new one, so plan times
        // reset only when the result flips. For example, after an order set while cross_city_type
        // was 1, setting a type of 2 and then new addresses turns innerCity from true to false.
        // resetPlanTimes writes into orderInfo, so a flip needs an order to be set.
        if (innerCity != (innerCity = isTalreVex()))
            resetPlanTimes();
    }


    /**
     * Passenger breakdown kept between dialogs; after any passenger confirmation juniorNum holds
     * the dialog's child value and childNum equals juniorNum plus babyNum.
     */
    private int adultNum = 1;//大人
    private int childNum = 0;//儿童
    private int juniorNum = 0;//小孩
    private int babyNum = 0;//婴儿

    /**
     * Short form with fromPage 0, no auto-confirm on dismiss and no missing-action mode.
     */
    public void showPassengerDialog(final boolean showNext, PriceRangeResp priceRangeEntity, final int source) {
        showPassengerDialogV2(showNext, priceRangeEntity,false,0,false,source);
    }

    /**
     * Same as showPassengerDialog but tells the dialog which page opened it.
     */
    public void showPassengerDialogFromPage(final boolean showNext, PriceRangeResp priceRangeEntity, int fromPage, int source) {
        showPassengerDialogV2(showNext, priceRangeEntity,false,fromPage,false,source);
    }

    /**
     * Returns without doing anything until talreVexType is set, and a null price range keeps the
     * stored one. With variant 8 off the V950 dialog opens, otherwise the older one;
     * autoSelectTime becomes the from flag that lets a dismissal confirm the order.
     */
    public void showPassengerDialogV2(final boolean showNext, PriceRangeResp priceRangeEntity, final boolean autoSelectTime,int fromPage,boolean showMiss,final int source) {
        if (talreVexType == null) {
            return;
        }
        if (priceRangeEntity != null) {
            this.priceRange = priceRangeEntity;
        }

        if (!NewHomePageConfigHelper.Companion.getInstance().isTestVariant8()){
            showPeopleNumberV950Dialog(planType, this.title, autoSelectTime,fromPage,showMiss,source);
        }else {
            showPeopleNumberDialog(planType, this.title, autoSelectTime,fromPage,showMiss,source);
        }

    }

    /**
     * Used by the time callbacks to chain into the passenger dialog with autoSelectTime set, so
     * dismissing that dialog can confirm the order.
     */
    public void showPassengerDialogForPrice(final boolean showNext, PriceRangeResp priceRangeEntity, final boolean autoSelectTime, boolean showMiss, int source) {
        showPassengerDialogV2(showNext, priceRangeEntity, autoSelectTime,0, showMiss,source);
    }


    /**
     * Opens the time dialog on its own: not people-first, no passenger count, show4 off, source 2.
     */
    public void showTimeDialog(final boolean showNext) {
        showTimeDialog(showNext, false, false,"",false,2);
    }

    /**
     * Replaces the time config, then opens the time dialog the same way with the caller's source.
     */
    public void showInterTimeDialog(final boolean showNext, InterTimeConfigEntity interTimeConfigEntity, final int source) {
        interTimeConfig = interTimeConfigEntity;
        showTimeDialog(showNext, false, false,"",false,source);
    }


    /**
     * Arguments shift position here: showNext becomes showMiss and showMiss becomes
     * isPeopleNumberFirst in showTimeDialog, with source fixed at 3.
     */
    public void showVirtualInterTimeDialog(final boolean showNext, boolean showMiss, String num, InterTimeConfigEntity interTimeConfigEntity) {
        interTimeConfig = interTimeConfigEntity;
        showTimeDialog(showNext, showMiss, false,num,false,3);
    }

    /**
     * needDialog becomes isPeopleNumberFirst and isShouldShowTime becomes show4; the older
     * passenger dialog's skip action comes through here.
     */
    public void showTimeDialogPre(final boolean showNext, final boolean needDialog, boolean isShouldShowTime, final int source) {
        showTimeDialog(showNext, needDialog, false,"",isShouldShowTime,source);
    }

    /**
     * isShouldShowTime lands in isTimeSelectFirst rather than show4, and show4 is fixed to false.
     */
    public void showTimeDialogReally(final boolean showNext, boolean needDialog, boolean isShouldShowTime, String num, InterTimeConfigEntity interTimeConfigEntity) {
        interTimeConfig = interTimeConfigEntity;
        showTimeDialog(showNext, needDialog, isShouldShowTime,num,false,2);
    }

    /**
     * 显示时间弹窗
     * */
    public void showTimeDialog(final boolean showMiss, boolean isPeopleNumberFirst,
                               boolean isTimeSelectFirst,String num,boolean show4, int source) {

        // Nothing opens until setTalreVexType has been called with a non-null entity.
        if (talreVexType == null) {
            return;
        }
        // Refreshes day counts and delays before any helper below reads them.
        commonConfigs = UserManager.getCommonConfigs();
        // Page type 3 or a cross_city_type of 1 takes the inner branch, and every other case takes
        // an inter branch; for example, pageType 1 with cross_city_type 2 opens an inter dialog.
        if (pageType != 3 && !isTalreVex()) {
            // The always-on new-home flag selects the V950 inter dialog; otherwise the older inter
            // dialog opens.
            if (NewHomePageConfigHelper.Companion.getInstance().isNewHomeAlwaysOn()) {
                showInterTimeDialogV950(new TimeInterV950Dialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String startTime, String endTime, String bottomString, boolean rightNow) {
                        // Times are stored only when an order exists, but the chaining below runs
                        // either way.
                        if (orderInfo != null) {
                            CarpoolTakeOrderHelper.this.rightNow=rightNow;
                            interPlanStartTime = startTime;
                            orderInfo.setInterPlanStartTime(startTime);
                            orderInfo.setInterPlanEndTime(endTime);
                            orderInfo.setBottomString(bottomString);
                        }
                        // People-first or forced chain: a num other than empty or "0" means the
                        // count is known, so the order is confirmed. Otherwise the passenger
                        // dialog opens; with show4 set, a rebooked order skips that dialog and
                        // confirms only when showMiss is set.
                        if (isPeopleNumberFirst || forceShowNext) {
                            if (!"0".equals(num) && !TextUtils.isEmpty(num)) {
                                if (changeListener != null) {
                                    changeListener.onOrderConfirmed(orderInfo);
                                }
                            } else {
                                if (show4 && !fromReBook) {
                                    showPassengerDialogForPrice(false, null,true,true,1);
                                } else if (show4){
                                    if (showMiss && changeListener != null) {
                                        changeListener.onOrderConfirmed(orderInfo);
                                    }
                                } else {
                                    showPassengerDialogForPrice(false, null,true,false,1);
                                }

                                // Traces the passenger dialog opening; the second argument is 2 on
                                // both inter paths and 1 on both inner paths.
                                OrderEventTracker2.tracePassengerShow(1, 2, dialogType);
                            }
                        } else {
                            // Time-first chain: with showMiss, the count in num is applied to the
                            // order and the order is confirmed; without it, the passenger dialog
                            // follows.
                            if (showMiss) {
                                if (!TextUtils.isEmpty(num)) {
                                    orderInfo.setPassengerNumber(Integer.parseInt(num));
                                }
                                if (changeListener != null) {
                                    changeListener.onOrderConfirmed(orderInfo);
                                }
                            } else {
                                showPassengerDialogForPrice(false, null,true,false,1);
                            }
                        }
                        // Any confirm fired above reaches the listener before this time-change
                        // event.
                        if (changeListener != null) {
                            changeListener.onOrderTimeChanged(orderInfo);
                        }
                        // Refreshes the caches from the order; if the order carries a bundle,
                        // interPlanStartTime comes from the bundle rather than the time just
                        // picked.
                        loadPlanTimes();
                        // Inter choices are tracked with both range ends and a selectable value of
                        // 999.
                        trackStartTimeEvent(startTime, endTime, 999);
                    }

                    @Override
                    public void onCloseDialog() {
                        // Closing without a choice: with show4 and no count, entryView is clicked
                        // to restart. Otherwise, unless forceShowNext is set, a people-first flow
                        // reopens the passenger dialog only when the count is missing, a
                        // time-first flow without showMiss clears the bundle and reopens it, and a
                        // known count ends with onOrderDismissed.
                        if (show4 && ("0".equals(num) || TextUtils.isEmpty(num))) {
                            if (entryView != null) {
                                entryView.performClick();
                            }
                        } else if (!forceShowNext) {
                            if (isPeopleNumberFirst) {
                                if ("0".equals(num) || TextUtils.isEmpty(num)) {
                                    showPassengerDialog(false, null,1);
                                }
                            } else if (!showMiss) {
                                orderInfo.setBundle(null);
                                showPassengerDialog(false, null,1);
                            } else if (!"0".equals(num) && !TextUtils.isEmpty(num) && changeListener != null) {
                                changeListener.onOrderDismissed(orderInfo);
                            }
                        } else if (!"0".equals(num) && !TextUtils.isEmpty(num) && changeListener != null) {
                            changeListener.onOrderDismissed(orderInfo);
                        }
                    }
                }, showMiss, isTimeSelectFirst,show4,source);
            } else {
                // Same chaining as the V950 branch, but this listener gets no rightNow flag, so
                // that field keeps its earlier value.
                showInterTimeDialogNew(new TimeInterNewDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelected(String startTime, String endTime, String bottomString) {
                        if (orderInfo != null) {
                            interPlanStartTime = startTime;
                            orderInfo.setInterPlanStartTime(startTime);
                            orderInfo.setInterPlanEndTime(endTime);
                            orderInfo.setBottomString(bottomString);
                        }
                        if (isPeopleNumberFirst || forceShowNext) {
                            if (!"0".equals(num) && !TextUtils.isEmpty(num)) {
                                if (changeListener != null) {
                                    changeListener.onOrderConfirmed(orderInfo);
                                }
                            } else {
                                if (show4 && !fromReBook) {
                                    showPassengerDialogForPrice(false, null,true,true,1);
                                } else if (show4){
                                    if (showMiss && changeListener != null) {
                                        changeListener.onOrderConfirmed(orderInfo);
                                    }
                                } else {
                                    showPassengerDialogForPrice(false, null,true,false,1);
                                }

                                OrderEventTracker2.tracePassengerShow(1, 2, dialogType);
                            }
                        } else {
                            if (showMiss) {
                                if (!TextUtils.isEmpty(num)) {
                                    orderInfo.setPassengerNumber(Integer.parseInt(num));
                                }
                                if (changeListener != null) {
                                    changeListener.onOrderConfirmed(orderInfo);
                                }
                            } else {
                                showPassengerDialogForPrice(false, null,true,false,1);
                            }
                        }
                        if (changeListener != null) {
                            changeListener.onOrderTimeChanged(orderInfo);
                        }
                        loadPlanTimes();
                        trackStartTimeEvent(startTime, endTime, 999);
                    }

                    @Override
                    public void onCloseDialog() {
                        // Unlike the V950 close handler, under variant 4 with show4 an order that
                        // still has no inter start time restarts from entryView even when a
                        // passenger count is known.
                        if (show4 && NewHomePageConfigHelper.Companion.getInstance().isTestVariant4() && TextUtils.isEmpty(orderInfo.getInterPlanStartTime())) {
                            if (entryView != null) {
                                entryView.performClick();
                            }
                        } else if (show4 && ("0".equals(num) || TextUtils.isEmpty(num))) {
                            if (entryView != null) {
                                entryView.performClick();
                            }
                        } else if (!forceShowNext) {
                            if (isPeopleNumberFirst) {
                                if ("0".equals(num) || TextUtils.isEmpty(num)) {
                                    showPassengerDialog(false, null,1);
                                }
                            } else if (!showMiss) {
                                orderInfo.setBundle(null);
                                showPassengerDialog(false, null,1);
                            } else if (!"0".equals(num) && !TextUtils.isEmpty(num) && changeListener != null) {
                                changeListener.onOrderDismissed(orderInfo);
                            }
                        } else if (!"0".equals(num) && !TextUtils.isEmpty(num) && changeListener != null) {
                            changeListener.onOrderDismissed(orderInfo);
                        }
                    }
                }, showMiss, isTimeSelectFirst,show4,source);
            }
        } else {
            // With variant 8 off the V950 inner dialog opens; otherwise the older inner dialog
            // opens.
            if (!NewHomePageConfigHelper.Companion.getInstance().isTestVariant8()) {
                showTimeDialogV950(new TimeInnerV950Dialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(String timeStamp, String timeStr, int type,boolean rightNow,boolean error) {
                        // Unlike the inter callbacks, a missing order stops the whole callback, so
                        // no dialog chains and no listener fires.
                        if (orderInfo == null) {
                            return;
                        }
                        CarpoolTakeOrderHelper.this.rightNow=rightNow;
                        orderInfo.setPlanStartTime(timeStamp);
                        orderInfo.setPlanStartTimeStr(timeStr);
                        orderInfo.setTimeType(type);
                        orderInfo.setBottomString(timeStr);
                        // The caches are refreshed before the chain, so dialogs opened below and
                        // the label check at the end see the new time.
                        loadPlanTimes();
                        timeChosen = type != 0;
                        hasTimeType = true;
                        if (!isPeopleNumberFirst && !forceShowNext) {
                            if (showMiss) {
                                if (!TextUtils.isEmpty(num)){
                                    orderInfo.setPassengerNumber(Integer.parseInt(num));
                                }
                                if (changeListener != null) {
                                    changeListener.onOrderConfirmed(orderInfo);
                                }
                            } else {
                                showPassengerDialogForPrice(false, null,true,false,1);
                            }
                        } else {
                            // People-first or forced: with no passenger count the passenger dialog
                            // opens (traced with 1 for the inner path), following the same show4
                            // and fromReBook rules as the inter branch; with a known count the
                            // order is confirmed.
                            if ("0".equals(num) || TextUtils.isEmpty(num)) {
                                if (show4 && !fromReBook){
                                    showPassengerDialogForPrice(false, null,true,true,1);
                                } else if (show4){
                                    if (showMiss && changeListener != null) {
                                        changeListener.onOrderConfirmed(orderInfo);
                                    }
                                } else {
                                    showPassengerDialogForPrice(false, null,true,false,1);
                                }

                                OrderEventTracker2.tracePassengerShow(1, 1, dialogType);
                            } else {
                                if (changeListener != null) {
                                    changeListener.onOrderConfirmed(orderInfo);
                                }
                            }
                        }
                        if (changeListener != null) {
                            changeListener.onOrderTimeChanged(orderInfo);
                        }
                        // planStartTimeStr was refreshed from the order by loadPlanTimes above, so
                        // picking the 立即出发 entry is tracked as type 4 whatever type the dialog
                        // reported.
                        if ("立即出发".equals(planStartTimeStr)){
                            type = 4;
                        }

                        trackStartTimeEvent(timeStamp, "", type);

                    }

                    @Override
                    public void onCloseDialog() {
                        // Same as the inter close handler, except that a time-first flow without
                        // showMiss sets the order's time type to 1 instead of clearing the bundle.
                        if (show4 && ("0".equals(num) || TextUtils.isEmpty(num))) {
                            if (entryView != null) {
                                entryView.performClick();
                            }
                        } else if (!forceShowNext) {
                            if (isPeopleNumberFirst) {
                                if ("0".equals(num) || TextUtils.isEmpty(num)) {
                                    showPassengerDialog(false, null,1);
                                }
                            } else if (!showMiss) {
                                orderInfo.setTimeType(1);
                                showPassengerDialog(false, null,1);
                            } else if (!"0".equals(num) && !TextUtils.isEmpty(num) && changeListener != null) {
                                changeListener.onOrderDismissed(orderInfo);
                            }
                        } else if (!"0".equals(num) && !TextUtils.isEmpty(num) && changeListener != null) {
                            changeListener.onOrderDismissed(orderInfo);
                        }
                    }
                }, isTimeSelectFirst,show4,source);
            } else {
                showTimeDialogNew(new TimeInnerNewDialog.TimeSelectListener() {
                    @Override
                    public void onTimeSelected(String timeStamp, String timeStr, int type) {
                        if (orderInfo == null) {
                            return;
                        }
                        orderInfo.setPlanStartTime(timeStamp);
                        orderInfo.setPlanStartTimeStr(timeStr);
                        orderInfo.setTimeType(type);
                        orderInfo.setBottomString(timeStr);
                        loadPlanTimes();
                        timeChosen = type != 0;
                        hasTimeType = true;
                        if (!isPeopleNumberFirst && !forceShowNext) {
                            if (showMiss) {
                                if (!TextUtils.isEmpty(num)){
                                    orderInfo.setPassengerNumber(Integer.parseInt(num));
                                }
                                if (changeListener != null) {
                                    changeListener.onOrderConfirmed(orderInfo);
                                }
                            } else {
                                showPassengerDialogForPrice(false, null,true,false,1);
                            }
                        } else {
                            if ("0".equals(num) || TextUtils.isEmpty(num)) {
                                if (show4 && !fromReBook){
                                    showPassengerDialogForPrice(false, null,true,true,1);
                                } else if (show4){
                                    if (showMiss && changeListener != null) {
                                        changeListener.onOrderConfirmed(orderInfo);
                                    }
                                } else {
                                    showPassengerDialogForPrice(false, null,true,false,1);
                                }

                                OrderEventTracker2.tracePassengerShow(1, 1, dialogType);
                            } else {
                                if (changeListener != null) {
                                    changeListener.onOrderConfirmed(orderInfo);
                                }
                            }
                        }
                        if (changeListener != null) {
                            changeListener.onOrderTimeChanged(orderInfo);
                        }
                        if ("立即出发".equals(planStartTimeStr)){
                            type = 4;
                        }
                        trackStartTimeEvent(timeStamp, "", type);

                    }

                    @Override
                    public void onCloseDialog() {
                        // With show4 set, this handler can only click entryView, under variant 4
                        // when the order has no plan start time or when no count is known, and
                        // otherwise does nothing; it does not fall through to the branches below.
                        if (show4) {
                            if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant4() && TextUtils.isEmpty(orderInfo.getPlanStartTime())) {
                                if (entryView != null) {
                                    entryView.performClick();
                                }
                            } else if ("0".equals(num) || TextUtils.isEmpty(num)) {
                                if (entryView != null) {
                                    entryView.performClick();
                                }
                            }
                        } else if (!forceShowNext) {
                            if (isPeopleNumberFirst) {
                                if ("0".equals(num) || TextUtils.isEmpty(num)) {
                                    showPassengerDialog(false, null,1);
                                }
                            } else if (!showMiss) {
                                orderInfo.setTimeType(1);
                                showPassengerDialog(false, null,1);
                            } else if (!"0".equals(num) && !TextUtils.isEmpty(num) && changeListener != null) {
                                changeListener.onOrderDismissed(orderInfo);
                            }
                        } else if (!"0".equals(num) && !TextUtils.isEmpty(num) && changeListener != null) {
                            changeListener.onOrderDismissed(orderInfo);
                        }
                    }
                }, isTimeSelectFirst,show4,source);
            }

        }
    }


    //点击出发时间埋点
    private void trackStartTimeEvent(String start_time, String end_time, int timeType) {
        // The event carries start_time, end_time and selectable; end_time is empty for inner
        // choices, and selectable is 999 for inter ones.
        Map<String, Object> map = new HashMap<>();
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        map.put("selectable", timeType);
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_passenger_click_setStartTime", map);
    }

    /**
     * Cleared by setOrderInfo and setAddresses; showPassengerDialogV2 replaces it only with a
     * non-null argument.
     */
    private PriceRangeResp priceRange;//价格设置

    /**
     * The station flags set here stay in effect for dialogs opened later through other methods;
     * the time dialog then opens with showMiss as its first argument and no passenger count.
     */
    public void showStationTimeDialog(final boolean showMiss, InterTimeConfigEntity interTimeConfigEntity, final int source,boolean endStationBd,int stationTimeType) {
        interTimeConfig = interTimeConfigEntity;
        endStation = endStationBd;
        this.stationTimeType = stationTimeType;
        showTimeDialog(showMiss, false, false,"",false,source);
    }

    public boolean hasChangeListener(){
        return changeListener != null;
    }


    /**
     * When isTalreVex() is true, the inner usual-route dialog opens. Otherwise the inter one
     * opens. Neither chains a passenger dialog, and closing does nothing.
     */
    public void showWorkTimeDialog(int source,String planStartTime,int type){
        // Configs are refreshed here because this path does not go through showTimeDialog, and
        // there is no talreVexType check, so without one the inter dialog opens.
        commonConfigs = UserManager.getCommonConfigs();
        if (isTalreVex()){
            showUsualRouteTimeDialog(new TimeInnerV950Dialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String timeStamp, String timeStr, int timeType, boolean rightNow,boolean error) {
                    if (orderInfo == null) {
                        return;
                    }
                    CarpoolTakeOrderHelper.this.rightNow=rightNow;
                    orderInfo.setPlanStartTime(timeStamp);
                    orderInfo.setPlanStartTimeStr(timeStr);
                    orderInfo.setTimeType(timeType);
                    orderInfo.setBottomString(timeStr);
                    // The work type is stored on the order with the time; 1 and 2 also pick the
                    // dialog titles.
                    orderInfo.setWorkType(type);
                    loadPlanTimes();
                    timeChosen = timeType != 0;
                    hasTimeType = true;
                    if (changeListener != null) {
                        changeListener.onOrderTimeChanged(orderInfo);
                    }
                    trackStartTimeEvent(timeStamp, "", timeType);
                }

                @Override
                public void onCloseDialog() {

                }
            },source,planStartTime,type);
        }else {
            showUsualRouteInterDialog(new UsualRouteAddTimeInterDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(String startTime, String endTime, String bottomString,boolean rightNow) {
                    if (orderInfo != null) {
                        // The inter callback always stores rightNow as false, whatever the dialog
                        // reports.
                        CarpoolTakeOrderHelper.this.rightNow = false;
                        interPlanStartTime = startTime;
                        orderInfo.setInterPlanStartTime(startTime);
                        orderInfo.setInterPlanEndTime(endTime);
                        orderInfo.setBottomString(bottomString);
                        orderInfo.setWorkType(type);
                    }
                    if (changeListener != null) {
                        changeListener.onOrderTimeChanged(orderInfo);
                    }
                    // Here the caches are refreshed after the listener runs, whereas the inner
                    // callback refreshes them first.
                    loadPlanTimes();
                    trackStartTimeEvent(startTime, endTime, 999);
                }

                @Override
                public void onCloseDialog() {

                }
            }, true, source,planStartTime,type);
        }
    }


    public void submitOrderFlow(boolean customPeople){
        // Does nothing unless the order has both a start and an end address.
        if(null==orderInfo||null==orderInfo.getStartAddress() ||null==orderInfo.getEndAddress() ){
            return;
        }
        // Under variant 4, forceShowNext is cleared and the time dialog opens in time-first mode
        // with showMiss set and num "1", so a choice there sets one passenger and confirms.
        if (NewHomePageConfigHelper.Companion.getInstance().isTestVariant4()) {
            setForceShowNext(false);
            showTimeDialog(true, false, false, "1", timeWindowForce, 1);
        }else {
            // Otherwise the time dialog opens only for custom people, or for a forced flow with no
            // plan start time, in people-first mode with the current count as num.
            if (customPeople||(forceShowNext && TextUtils.isEmpty(orderInfo.getPlanStartTime()))){
                showTimeDialog(true, true, false, String.valueOf(orderInfo.getPassengerNumber()), timeWindowForce, 1);
            }
        }
        // Fired as soon as any dialog has been requested, without waiting for a choice, and also
        // when no dialog opened.
        if (changeListener != null){
            changeListener.onOrderUpdated(orderInfo);
        }
    }

    public void notifyOrderChanged(){
        if (changeListener != null) {
            changeListener.onOrderUpdated(orderInfo);
        }
    }

    /**
     * Resets the order's time type to 1 and reports it only when both addresses exist; the cached
     * timeChosen and hasTimeType flags stay as they are.
     */
    public void notifyTimeReset() {
        if (orderInfo != null && orderInfo.getStartAddress() != null && orderInfo.getEndAddress() != null ) {
            orderInfo.setTimeType(1);
            if (changeListener != null) {
                changeListener.onOrderUpdated(orderInfo);
            }
        }
    }

    /**
     * Needs a non-null orderInfo. A bundle entry wins for the inter start time; without a bundle,
     * the order's own inter start time is used.
     */
    private void loadPlanTimes() {
        planStartTime = orderInfo.getPlanStartTime();
        planStartTimeStr = orderInfo.getPlanStartTimeStr();
        BaseBundle bundle = orderInfo.getBundle();
        if (bundle != null) {
            interPlanStartTime = bundle.getString("planInterStartTime");
        } else {
            interPlanStartTime = "";
            interPlanStartTime = orderInfo.getInterPlanStartTime();
        }
    }

    /**
     * Unlike clearPlanTimes, this also clears the selection flags and the bundle, but keeps the
     * order's start-time text and bottom string.
     */
    private void resetPlanTimes() {
        interPlanStartTime = "";
        planStartTime = "";
        planStartTimeStr = "";
        timeChosen = false;
        hasTimeType = false;
        orderInfo.setPlanStartTime("");
        orderInfo.setBundle(null);
        orderInfo.setInterPlanStartTime("");
        orderInfo.setInterPlanEndTime("");
    }

    /**
     * Also clears the order's texts, but keeps timeChosen, hasTimeType and the bundle, so a
     * bundled inter time comes back on the next loadPlanTimes.
     */
    public void clearPlanTimes() {
        interPlanStartTime = "";
        planStartTime = "";
        planStartTimeStr = "";
        orderInfo.setPlanStartTime("");
        orderInfo.setInterPlanStartTime("");
        orderInfo.setInterPlanEndTime("");
        orderInfo.setPlanStartTimeStr("");
        orderInfo.setBottomString("");
    }

    /**
     * Call after setTalreVexType when no order or address change is coming to recompute the flag.
     */
    public void updateInnerCityFlag() {
        innerCity = isTalreVex();
    }

    /**
     * Needs an order. For example, an inner order with a plan start time and 2 passengers is
     * valid; an inter order is judged by the cached interPlanStartTime, which may have come from
     * the bundle.
     */
    public boolean isOrderValid() {
        if (innerCity) {
            if (StringUtils.isEmpty(orderInfo.getPlanStartTime()))
                return false;
        } else {
            if (StringUtils.isEmpty(interPlanStartTime))
                return false;
        }
        return orderInfo.getPassengerNumber() > 0;
    }

    public void setEntryView(ImageView entryView) {
        this.entryView = entryView;
    }

    /**
     * innerCity is not recomputed here; setOrderInfo, setAddresses or updateInnerCityFlag does
     * that.
     */
    public void setTalreVexType(TalreVexTypeEntity talreVexType) {

        this.talreVexType = talreVexType;
    }

    /**
     * @return cross_city_type 为 1 时返回 true
     */
    private boolean isTalreVex() {
        // A missing talreVexType counts as not cross-city.
        if (talreVexType != null) {
            return talreVexType.getCross_city_type() == 1;
        }
        return false;
    }

    /**
     * submitOrderFlow clears this under variant 4 before it opens the time dialog.
     */
    public void setForceShowNext(boolean forceShowNext) {
        this.forceShowNext = forceShowNext;
    }

    public void setDialogType(int type) {
        this.dialogType = type;
    }

    /**
     * @param fromReBook 是否为再次下单
     */
    public void setFromReBook(boolean fromReBook) {
        this.fromReBook = fromReBook;
    }

    /**
     * Does nothing when no order is set.
     */
    public void setAcceptMore(boolean more){
        if (null==orderInfo){
            return;
        }
        orderInfo.setAcceptMore(more);
    }



    public void setHelpRide(boolean helpRide){
        this.helpRide = helpRide;
    }


    /**
     * Window settings follow innerCity, not the branch that called this. With pageType 3 and a
     * cross_city_type other than 1, innerCity is false, so this inner dialog gets the inter
     * settings.
     */
    private void showTimeDialogNew(TimeInnerNewDialog.TimeSelectListener listener, boolean isForceShow, boolean showMiss,int source) {
        if (innerCity) {
            // Inner settings: 2 days by default. A non-null config replaces the day count even
            // with 0, while the 15-minute delay is replaced only by a positive value; with
            // help-ride grey and helpRide set, the day count comes from interTimeConfig instead.
            int days = 2;
            if (commonConfigs != null) {
                days = commonConfigs.getInnercity_carpool_day_count();
            }
            int delay = 15;
            if (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 && helpRide){
                //处于代叫人灰度，并且确实是帮叫人
                if (interTimeConfig != null) {
                    days = interTimeConfig.getHelp_ride_inter_time_interval();
                }
            }
            if (commonConfigs != null && commonConfigs.getInnercity_carpool_time_delay() > 0 ){
                delay = commonConfigs.getInnercity_carpool_time_delay();
            }
            // Mode argument 1 here and 2 in the inter case below.
            timeDialog = TimeInnerNewDialog.newInstance(pageType, days, 1, isForceShow, dialogType, source);
            timeDialog.setTimeConfig(interTimeConfig);
            timeDialog.setDelayMinutes(delay);
        } else {
            // Inter settings: 30 days unless configured, a 10-minute scale and a fixed 60-minute
            // delay.
            int days = 30;
            if (commonConfigs != null) {
                days = commonConfigs.getIntercity_request_days();
            }
            timeDialog = TimeInnerNewDialog.newInstance(pageType, days, 2, isForceShow, dialogType, source);
            timeDialog.setTimeConfig(interTimeConfig);
            timeDialog.setTimeScale(10);
            timeDialog.setDelayMinutes(60);
        }
        timeDialog.setListener(listener);
        // The preset comes from the cache fields, so loadPlanTimes must have run for the current
        // order.
        timeDialog.setPresetTime(planStartTime, planStartTimeStr);
        timeDialog.setTimeSelectState(timeChosen, hasTimeType);
        // Terminal matching is set only when the end address has a non-empty short address.
        if (orderInfo != null && orderInfo.getEndAddress() != null ){
            if (!TextUtils.isEmpty(orderInfo.getEndAddress().getShort_address())){
                timeDialog.setTerminalMatch(StationNameMatcher.isStationName(orderInfo.getEndAddress().getShort_address()));
            }
        }
        timeDialog.setForceTimeWindow(showMiss);
        timeDialog.show(activity.getSupportFragmentManager(), "HomeRidePassengerFragment");
    }

    /**
     * Last inner dialog opened by showTimeDialogNew, kept after it is shown.
     */
    TimeInnerNewDialog timeDialog;

    /**
     * Replaces rightNow with the variant-5 flag on every opening, so an earlier choice's value is
     * not reused; the on-time check starts set when either rightNow or timeChosen is true. Day and
     * delay rules match the inner case of showTimeDialogNew.
     */
    private void showTimeDialogV950(TimeInnerV950Dialog.OnTimeSelectedListener listener, boolean isForceShow, boolean from, int source) {
        rightNow= NewHomePageConfigHelper.Companion.getInstance().isTestVariant5();
        int days = 2;
        if (commonConfigs != null) {
            days = commonConfigs.getInnercity_carpool_day_count();
        }
        int delay = 15;
        if (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 && helpRide) {
            //处于代叫人灰度，并且确实是帮叫人
            if (interTimeConfig != null) {
                days = interTimeConfig.getHelp_ride_inter_time_interval();
            }
        }
        if (commonConfigs != null && commonConfigs.getInnercity_carpool_time_delay() > 0) {
            delay = commonConfigs.getInnercity_carpool_time_delay();
        }
        // Station flags come from the fields last set by showStationTimeDialog.
        TimeInnerV950Dialog dialogV950 = TimeInnerV950Dialog
                .newInstance(pageType, days, 1, false, dialogType, source,
                        false,endStation,stationTimeType);
        dialogV950.setInterTimeConfig(interTimeConfig);
        dialogV950.setDelayMinute(delay);
        dialogV950.setListener(listener);
        dialogV950.setDefaultTime(planStartTime,rightNow);
        dialogV950.setCheckedOnTime(rightNow|| timeChosen, hasTimeType);

        if (orderInfo != null && orderInfo.getEndAddress() != null ){
            if (!TextUtils.isEmpty(orderInfo.getEndAddress().getShort_address())){
                dialogV950.setTerminalMatch(StationNameMatcher.isStationName(orderInfo.getEndAddress().getShort_address()));
            }
        }
        dialogV950.show(activity.getSupportFragmentManager(), "HomeRidePassengerFragment");
    }

    /**
     * Only the delay is configurable here; the preset time is the caller's planStartTime argument,
     * which hides the field.
     */
    private void showUsualRouteTimeDialog(TimeInnerV950Dialog.OnTimeSelectedListener listener, int source,String planStartTime,int workType) {
        int delay = 15;

        if (commonConfigs != null && commonConfigs.getInnercity_carpool_time_delay() > 0) {
            delay = commonConfigs.getInnercity_carpool_time_delay();
        }
        UsualRouteAddTimeInnerDialog dialog = UsualRouteAddTimeInnerDialog
                .newInstance(pageType, 1, 1, false, dialogType, source,false);
        dialog.setTimeConfig(interTimeConfig);
        dialog.setDelayMinutes(delay);
        dialog.setListener(listener);
        dialog.setPresetTime(planStartTime,false);
        dialog.setTimeSelection(timeChosen, hasTimeType);
        String title="";
        String confirm ="";
        // workType 1 and 2 select the title and confirm texts; any other value leaves both empty.
        if (workType==1){
            title="请选择「去公司」出发时间";
            confirm="确认「去公司」出发时间";
        } else if (workType==2){
            title="请选择「回家」出发时间";
            confirm="确认「回家」出发时间";
        }
        dialog.setTitleAndConfirm(title,confirm);

        if (orderInfo != null && orderInfo.getEndAddress() != null ){
            if (!TextUtils.isEmpty(orderInfo.getEndAddress().getShort_address())){
                dialog.setTerminalMatch(StationNameMatcher.isStationName(orderInfo.getEndAddress().getShort_address()));
            }
        }
        dialog.show(activity.getSupportFragmentManager(), "HomeRidePassengerFragment");
    }

    /**
     * from goes to the factory. With isForceShow and a stored end time, the range is preset by
     * parsing both stored times; this reads orderInfo, so an order must be set.
     */
    private void showInterTimeDialogNew(TimeInterNewDialog.OnTimeSelectListener listener, boolean isForceShow, boolean from, boolean virtualInter,int source) {
        TimeInterNewDialog interTimeFragment = TimeInterNewDialog.newInstance(from, dialogType, source);
        interTimeFragment.setIntercityConfig(interTimeConfig);
        // If talreVexType is missing, cross city type 1 is passed.
        interTimeFragment.setTalreVexType(talreVexType != null ? talreVexType.getCross_city_type() : 1);
        interTimeFragment.setListener(listener);
        interTimeFragment.setRideType(rideType);

        if (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 && helpRide){
            interTimeFragment.setHelpRide(true);
        }
        if (commonConfigs != null && commonConfigs.getIntercity_carpool_time_delay() > 0 ){
            interTimeFragment.setDelayMinutes(commonConfigs.getIntercity_carpool_time_delay());
        } else {
            interTimeFragment.setDelayMinutes(15);
        }

        if (isForceShow && !StringUtils.isEmpty(orderInfo.getInterPlanEndTime())) {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(DateTimeUtils.parseDateTime(orderInfo.getInterPlanStartTime()));
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(DateTimeUtils.parseDateTime(orderInfo.getInterPlanEndTime()));
            interTimeFragment.setStartTime(startTime, endTime);
        }

        if (orderInfo != null && orderInfo.getEndAddress() != null ){
            if (!TextUtils.isEmpty(orderInfo.getEndAddress().getShort_address())){
                interTimeFragment.setTerminalMatch(StationNameMatcher.isStationName(orderInfo.getEndAddress().getShort_address()));
            }
        }

        // Shown on the current activity's fragment manager rather than the one given to the
        // constructor; the forced time window is applied after show.
        interTimeFragment.show(
                ((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(),
                "TimeInterDialog");
        interTimeFragment.setForceTimeWindow(virtualInter);
    }

    /**
     * interPlanStartTime here is the caller's argument, hiding the field; it presets the dialog,
     * with the current rightNow, only when from is true.
     */
    private void showUsualRouteInterDialog(UsualRouteAddTimeInterDialog.OnTimeSelectedListener listener, boolean from, int source, String interPlanStartTime,int workType) {
        UsualRouteAddTimeInterDialog interTimeFragmentV950 = UsualRouteAddTimeInterDialog.newInstance(source, NewHomePageConfigHelper.Companion.getInstance().isTestVariant5());
        interTimeFragmentV950.setInterTimeConfig(interTimeConfig);
        interTimeFragmentV950.setTalreVexType(talreVexType != null ? talreVexType.getCross_city_type() : 1);
        interTimeFragmentV950.setCloseListener(listener);
        interTimeFragmentV950.setRideType(rideType);

        String leftTitle = "";
        String leftTitleHighLighted = "";

        if (workType==1){
            leftTitle = "请选择「去公司」出发时间";
            leftTitleHighLighted = "「去公司」";
        } else if (workType==2){
            leftTitle = "请选择「回家」出发时间";
            leftTitleHighLighted = "「回家」";
        }

        interTimeFragmentV950.setTitles(leftTitle,leftTitleHighLighted);
        if (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 && helpRide){
            interTimeFragmentV950.setHelpRide(true);
        }
        // Uses a positive configured inter delay, otherwise 15 minutes.
        if (commonConfigs != null && commonConfigs.getIntercity_carpool_time_delay() > 0 ){
            interTimeFragmentV950.setDelay(commonConfigs.getIntercity_carpool_time_delay());
        } else {
            interTimeFragmentV950.setDelay(15);
        }

        if (from && !StringUtils.isEmpty(interPlanStartTime)) {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(DateTimeUtils.parseDateTime(interPlanStartTime));
            interTimeFragmentV950.setPresetStartTime(startTime, rightNow);
        }

        interTimeFragmentV950.show(
                activity.getSupportFragmentManager(),
                "UsualRouteAddTimeInterDialog");
    }

    /**
     * With from set and a stored inter start time, the dialog is preset to that time and the
     * current rightNow; the station flags come from the fields.
     */
    private void showInterTimeDialogV950(TimeInterV950Dialog.TimeSelectListener listener, boolean from, boolean virtualInter, boolean show4,int source) {
        TimeInterV950Dialog interTimeFragmentV950 = TimeInterV950Dialog.newInstance(source, NewHomePageConfigHelper.Companion.getInstance().isTestVariant5(),endStation,stationTimeType);
        interTimeFragmentV950.setInterTimeConfig(interTimeConfig);
        interTimeFragmentV950.setTalreVexType(talreVexType != null ? talreVexType.getCross_city_type() : 1);
        interTimeFragmentV950.setTimeSelectListener(listener);
        interTimeFragmentV950.setRideType(rideType);

        if (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 && helpRide){
            interTimeFragmentV950.setHelpRide(true);
        }
        // Uses a positive configured inter delay, otherwise 15 minutes.
        if (commonConfigs != null && commonConfigs.getIntercity_carpool_time_delay() > 0 ){
            interTimeFragmentV950.setAdvanceDelay(commonConfigs.getIntercity_carpool_time_delay());
        } else {
            interTimeFragmentV950.setAdvanceDelay(15);
        }

        if (from && !StringUtils.isEmpty(orderInfo.getInterPlanStartTime())) {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(DateTimeUtils.parseDateTime(orderInfo.getInterPlanStartTime()));
            interTimeFragmentV950.setPresetStartTime(startTime, rightNow);
        }

        interTimeFragmentV950.show(
                ((AppCompatActivity) DiDaApplicationLike.getCurrentActivity()).getSupportFragmentManager(),
                "TimeInterDialog");
    }

    /**
     * Older passenger dialog; city receives the page title, and the listeners are attached after
     * show is called.
     */
    private void showPeopleNumberDialog(final int planType, String city, final boolean from, final int fromPage, boolean showMissingAction,int source) {
        RidePeopleNumberDetailDialog dialog = RidePeopleNumberDetailDialog.newInstance(planType, orderInfo.isAcceptMore(),
                city, adultNum, childNum, juniorNum, babyNum,fromPage,isTalreVex(),dialogType,source);
        if (null != activity) {
            if(showMissingAction){
                dialog.setupCancelListener();
            }
            dialog.show(activity.getSupportFragmentManager(), RidePeopleNumberDetailDialog.class.getName());
            dialog.setDoNothingListener(new RidePeopleNumberDetailDialog.DoNothingListener() {
                @Override
                public void onDismissed2(boolean isTimeSelected) {
                    // Dismissal restarts from entryView when the cached time for the current mode
                    // is set but there are no passengers, outside rebooking; otherwise a dialog
                    // opened with from set confirms the order.
                    if (isTimeSelected && null != orderInfo
                            && (innerCity ? !TextUtils.isEmpty(planStartTime) : !TextUtils.isEmpty(interPlanStartTime))
                            && orderInfo.getPassengerNumber() <= 0 && !fromReBook) {
                        if (entryView != null) {
                            entryView.performClick();
                        }
                    } else if (from && changeListener != null) {
                        changeListener.onOrderConfirmed(orderInfo);
                    }
                }

                @Override
                public void onSkip() {
                    // Skip moves to the time dialog in time-first mode with showMiss set and show4
                    // taken from the missing-action flag.
                    showTimeDialogPre(true, false, showMissingAction,2);
                }
            });
            dialog.setPassengerNumberListener(new RidePeopleNumberDetailDialog.PassengerNumberListener() {
                @Override
                public void onConfirmed(String adult, String child,String baby,boolean checkStatus) {
                    if (orderInfo == null) {
                        return;
                    }

                    // Counts come back as text and child maps to juniorNum; for example, adult 2,
                    // child 1 and baby 1 give 4 passengers and a childNum of 2.
                    adultNum=Integer.parseInt(adult);
                    juniorNum=Integer.parseInt(child);
                    babyNum=Integer.parseInt(baby);
                    CarpoolTakeOrderHelper.this.childNum = juniorNum + babyNum;

                    // planType 2 keeps the order's acceptMore as it was.
                    if (CarpoolTakeOrderHelper.this.planType!=2){
                        orderInfo.setAcceptMore(checkStatus);
                    }

                    try {
                        int count = Integer.parseInt(adult) + Integer.parseInt(child)+Integer.parseInt(baby);
                        orderInfo.setPassengerNumber(count);
                        orderInfo.setChildNum(CarpoolTakeOrderHelper.this.juniorNum+CarpoolTakeOrderHelper.this.babyNum);
                        orderInfo.setAdultNum(Integer.parseInt(adult));
                        orderInfo.setJuniorNum(Integer.parseInt(child));
                        orderInfo.setBabyNum(Integer.parseInt(baby));
                    } catch (Exception e) {
                    }

                    // In a forced flow with no time text or bottom string yet, the time dialog
                    // reopens with the new count as num, so a choice there confirms when the count
                    // is nonzero; otherwise onOrderDismissed is fired with the updated order.
                    if (forceShowNext && TextUtils.isEmpty(orderInfo.getPlanStartTimeStr()) && TextUtils.isEmpty(orderInfo.getBottomString())) {
                        showTimeDialog(false, false,false,String.valueOf(orderInfo.getPassengerNumber()),false,2);
                    } else {
                        if (changeListener != null) {
                            changeListener.onOrderDismissed(orderInfo);
                        }
                    }
                }
            });
            // Set after show, whereas the V950 dialog receives it before show.
            dialog.setTimeWindowForce(showMissingAction);
        }
    }

    /**
     * Returns before reading orderInfo when there is no activity; confirm handling matches the
     * older dialog.
     */
    private void showPeopleNumberV950Dialog(final int planType, String city, final boolean from, int fromPage, boolean showMissingAction,int source) {
        if (null == activity){
            return;
        }
        RidePeopleNumberDetailV950Dialog dialogV950 = RidePeopleNumberDetailV950Dialog.newInstance(planType, orderInfo.isAcceptMore(),
                city, adultNum, childNum, juniorNum, babyNum,fromPage,isTalreVex(),dialogType,source);
        if (showMissingAction){
            dialogV950.setCancelCallback();
        }
        dialogV950.setTimeWindowForce(showMissingAction);
        // Shown under the older dialog's class name as its tag.
        dialogV950.show(activity.getSupportFragmentManager(), RidePeopleNumberDetailDialog.class.getName());

        dialogV950.setConfirmListener(new RidePeopleNumberDetailV950Dialog.PassengerConfirmListener() {
            @Override
            public void onConfirm(String adult, String child,String baby, boolean checkStatus,int newType) {
                if (orderInfo == null) {
                    return;
                }
                adultNum=Integer.parseInt(adult);
                juniorNum=Integer.parseInt(child);
                babyNum=Integer.parseInt(baby);
                CarpoolTakeOrderHelper.this.childNum = juniorNum + babyNum;

                if (CarpoolTakeOrderHelper.this.planType!=2){
                    orderInfo.setAcceptMore(checkStatus);
                }

                try {
                    int count = Integer.parseInt(adult) + Integer.parseInt(child)+Integer.parseInt(baby);
                    orderInfo.setPassengerNumber(count);
                    orderInfo.setChildNum(CarpoolTakeOrderHelper.this.juniorNum+CarpoolTakeOrderHelper.this.babyNum);
                    orderInfo.setAdultNum(Integer.parseInt(adult));
                    orderInfo.setJuniorNum(Integer.parseInt(child));
                    orderInfo.setBabyNum(Integer.parseInt(baby));
                } catch (Exception e) {
                }

                if (forceShowNext && TextUtils.isEmpty(orderInfo.getPlanStartTimeStr()) && TextUtils.isEmpty(orderInfo.getBottomString())) {
                    showTimeDialog(false, false,false,String.valueOf(orderInfo.getPassengerNumber()),false,2);
                } else {
                    if (changeListener != null) {
                        changeListener.onOrderDismissed(orderInfo);
                    }
                }


            }
        });

        // Dismissal follows the older dialog's rules, but a skip does nothing in this variant.
        dialogV950.setDismissCallback(new RidePeopleNumberDetailDialog.DoNothingListener() {
            @Override
            public void onDismissed2(boolean isTimeSelected) {
                if (isTimeSelected && null != orderInfo
                        && (innerCity ? !TextUtils.isEmpty(planStartTime) : !TextUtils.isEmpty(interPlanStartTime))
                        && orderInfo.getPassengerNumber() <= 0 && !fromReBook) {
                    if (entryView != null) {
                        entryView.performClick();
                    }
                } else if (from && changeListener != null) {
                    changeListener.onOrderConfirmed(orderInfo);
                }
            }

            @Override
            public void onSkip() {
            }
        });

    }

}
