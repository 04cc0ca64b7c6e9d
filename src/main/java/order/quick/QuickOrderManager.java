/*
 * Keeps one shared quick-order draft and applies default and adjustment rules to it. Callers get
 * it through getInstance and call init to fill passenger defaults, a rounded departure window and
 * a cross-city type entity. They then merge partial QuickOrderInfo updates for time, addresses and
 * passengers into the stored info. adjustOrderType reconciles the order type code and the
 * accept-more flag with the current type entity, and clearEndAddress rolls the draft back to
 * defaults. The draft's state lives in orderEntity and the public flag fields, so every caller
 * reads and changes the same draft.
 */
package order.quick;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.entity.QuickOrderInfoEntityV950;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.utils.TalreVexRules;
import com.belralor.booking.util.DateUtils2;

import java.util.Calendar;
import java.util.Date;

import app.report.AppLogger;

public class QuickOrderManager {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static QuickOrderManager instance;

    /**
     * Holds the draft's QuickOrderInfo, type entity and price range; init recreates it only if it
     * has become null.
     */
    public QuickOrderInfoEntityV950 orderEntity = new QuickOrderInfoEntityV950();

    //是否有有效的，正在进行的快捷订单
    public boolean hasTodoList = false;

    //是否有常用路线
    public boolean psgUsualRoute = false;

    /**
     * Set at the end of init's first full run, so later init calls leave the draft as it is.
     */
    public boolean initialized = false;

    public static QuickOrderManager getInstance() {
        if (instance == null) {
            instance = new QuickOrderManager();
        }
        return instance;
    }


    /**
     * 设置快捷下单参数
     */
    public void setQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return;
        }

        // Replaces the whole stored info with the given object, unlike the merge methods, which
        // copy selected fields.
        orderEntity.setQuickOrderInfo(quickOrderInfo);
    }


    /**
     * 以外部输入为主，进行该quickorderinfo覆盖
     */
    public void mergeTimeInfo(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return;
        }

        // With no stored info yet, the input object itself becomes the stored info, and no
        // field-by-field merge or log happens.
        if (orderEntity.getQuickOrderInfo() == null) {
            orderEntity.setQuickOrderInfo(quickOrderInfo);
            return;
        }

        String timeChange = "";
        // Empty or null strings are skipped, so they keep the stored value rather than clearing
        // it.
        if (!TextUtils.isEmpty(quickOrderInfo.getPlanStartTime())) {
            orderEntity.getQuickOrderInfo().setPlanStartTime(quickOrderInfo.getPlanStartTime());
            timeChange += "getPlanStartTime:" + quickOrderInfo.getPlanStartTime();
        }


        if (!TextUtils.isEmpty(quickOrderInfo.getPlanStartTimeStr())) {
            orderEntity.getQuickOrderInfo().setPlanStartTimeStr(quickOrderInfo.getPlanStartTimeStr());
            timeChange += "getPlanStartTimeStr:" + quickOrderInfo.getPlanStartTimeStr();
        }

        if (!TextUtils.isEmpty(quickOrderInfo.getInterPlanStartTime())) {
            orderEntity.getQuickOrderInfo().setInterPlanStartTime(quickOrderInfo.getInterPlanStartTime());
            timeChange += "getInterPlanStartTime:" + quickOrderInfo.getInterPlanStartTime();
        }

        if (!TextUtils.isEmpty(quickOrderInfo.getBottomString())) {
            orderEntity.getQuickOrderInfo().setBottomString(quickOrderInfo.getBottomString());
            timeChange += "getBottomString:" + quickOrderInfo.getBottomString();
        }

        if (!TextUtils.isEmpty(quickOrderInfo.getInterPlanEndTime())) {
            orderEntity.getQuickOrderInfo().setInterPlanEndTime(quickOrderInfo.getInterPlanEndTime());
            timeChange += "getInterPlanEndTime:" + quickOrderInfo.getInterPlanEndTime();
        }

        // Unlike the strings above, the time type and start-now flag are always copied, even when
        // the caller left them at their defaults.
        orderEntity.getQuickOrderInfo().setTimeType(quickOrderInfo.getTimeType());
        orderEntity.getQuickOrderInfo().setPlanStartNow(quickOrderInfo.isPlanStartNow());

        timeChange = timeChange + "timeType:" + quickOrderInfo.getTimeType() + " setPlanStartNow:" + quickOrderInfo.isPlanStartNow();

        AppLogger.INSTANCE.info("PlaceAnOrderManagerV950", "timeChange:" + timeChange);
    }


    /**
     * 合并起终点地址，任一地址有变化时返回true
     */
    public boolean mergeAddresses(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return false;
        }

        // Adopting the input whole returns false, even if it carries addresses.
        if (orderEntity.getQuickOrderInfo() == null) {
            orderEntity.setQuickOrderInfo(quickOrderInfo);
            return false;
        }

        boolean encounterAddrsChange = false;

        String addressChange = "";
        // A null address leaves the stored one in place; any non-null address counts as a change,
        // since no equality check is made.
        if (quickOrderInfo.getStartAddress() != null) {
            orderEntity.getQuickOrderInfo().setStartAddress(quickOrderInfo.getStartAddress());
            addressChange += "start:" + quickOrderInfo.getStartAddress().toString();

            encounterAddrsChange = true;
        }

        if (quickOrderInfo.getEndAddress() != null) {
            orderEntity.getQuickOrderInfo().setEndAddress(quickOrderInfo.getEndAddress());
            addressChange += "end:" + quickOrderInfo.getEndAddress().toString();
            encounterAddrsChange = true;
        }


        AppLogger.INSTANCE.info("PlaceAnOrderManagerV950", "addressChange:" + addressChange);


        return encounterAddrsChange;
    }


    /**
     * 清除终点地址并重置其他下单信息
     */
    public void clearEndAddress() {
        // Everything in this block needs stored info, while the type entity and price range below
        // are reset either way.
        if (orderEntity.getQuickOrderInfo() != null) {
            orderEntity.getQuickOrderInfo().setEndAddress(null);
            //重置乘客人数及出发时间
            initQuickOrderInfo();

            // Cleared directly because resetVicariousPhone skips empty strings.
            orderEntity.getQuickOrderInfo().setmVicariousPhoneNormal("");
            // Empty remarks and deadline are written, with -1 as the highway selection.
            resetRemarks("", -1, "");
        }

        // Returns to the default type with cross-city type 1, so isTalreVex reports true
        // afterwards.
        initTalreVexType();

        if (orderEntity != null) {
            // Drops the price range, so getPriceRange returns null until setPriceRange is called
            // again.
            orderEntity.setPriceRangeResp(null);
        }

        AppLogger.INSTANCE.info("PlaceAnOrderManagerV950", "clearEndAddress");
    }

    public TalreVexTypeEntity getTalreVexType() {
        // Lazily fills in the cross-city default when nothing is stored, so the result then comes
        // from initTalreVexType.
        if (orderEntity.getTalreVexTypeEntity() == null) {
            initTalreVexType();
        }
        return orderEntity.getTalreVexTypeEntity();
    }


    public QuickOrderInfo getQuickOrderInfo() {
        return orderEntity.getQuickOrderInfo();
    }

    public QuickOrderInfoEntityV950 getOrderEntity() {
        return orderEntity;
    }

    //初始化下单信息，只执行一次
    public void init() {
        // Returns early only after a full run; a null orderEntity forces re-creation and a fresh
        // run even when already initialized.
        if (initialized && orderEntity != null) {
            return;
        }

        if (orderEntity == null) {
            orderEntity = new QuickOrderInfoEntityV950();
        }

        // Order matters: initQuickOrderInfo creates the QuickOrderInfo that the defaults and plan
        // time are written into, and initialized is set only after both steps.
        initQuickOrderInfo();

        initTalreVexType();

        initialized = true;
    }

    /**
     * True only when the draft exists and both start and end are non-null; clearEndAddress makes
     * it false.
     */
    public boolean hasBothAddresses() {
        return (orderEntity != null
                && orderEntity.getQuickOrderInfo() != null
                && orderEntity.getQuickOrderInfo().getStartAddress() != null
                && orderEntity.getQuickOrderInfo().getEndAddress() != null);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean getHasTodoList() {
        return hasTodoList;
    }

    public boolean isTalreVex() {
        // Cross-city type 1 is what initTalreVexType writes, so a fresh or cleared draft counts as
        // this kind.
        return orderEntity != null && orderEntity.getTalreVexTypeEntity() != null && orderEntity.getTalreVexTypeEntity().getCross_city_type() == 1;
    }

    public boolean getPsgUsualRoute() {
        return psgUsualRoute;
    }



    /**
     * 开关打开，全部使用新首页
     */
    public boolean isNewHomePageEnabled() {
        return NewHomePageConfigHelper.Companion.getInstance().isNewHomeAlwaysOn();
    }

    /**
     * 仅合并人数相关的信息
     */
    public void mergePassengerInfo(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return;
        }

        // As in the other merges, the first input is adopted whole.
        if (orderEntity.getQuickOrderInfo() == null) {
            orderEntity.setQuickOrderInfo(quickOrderInfo);
            return;
        }

        // All counts, accept-more and the order type code are copied unconditionally, so zeros in
        // the input overwrite stored counts.
        orderEntity.getQuickOrderInfo().setAcceptMore(quickOrderInfo.isAcceptMore());

        orderEntity.getQuickOrderInfo().setPassengerNumber(quickOrderInfo.getPassengerNumber());
        orderEntity.getQuickOrderInfo().setAdultNum(quickOrderInfo.getAdultNum());

        orderEntity.getQuickOrderInfo().setBabyNum(quickOrderInfo.getBabyNum());

        orderEntity.getQuickOrderInfo().setJuniorNum(quickOrderInfo.getJuniorNum());

        orderEntity.getQuickOrderInfo().setChildNum(quickOrderInfo.getChildNum());
        orderEntity.getQuickOrderInfo().setOrderTypeV950(quickOrderInfo.getOrderTypeV950());


        AppLogger.INSTANCE.info("PlaceAnOrderManagerV950", "timeChange:" + quickOrderInfo.isAcceptMore() + ":" + quickOrderInfo.getPassengerNumber() + ":" + quickOrderInfo.getAdultNum() + ":" + quickOrderInfo.getBabyNum() + ":" + quickOrderInfo.getJuniorNum() + ":" + quickOrderInfo.getChildNum());
    }

    //重置跨城类型，默认为跨城
    public final QuickOrderInfoEntityV950 initTalreVexType() {
        // Replaces the entity instead of editing it, so anything set through setTalreVexType is
        // dropped.
        orderEntity.setTalreVexTypeEntity(new TalreVexTypeEntity());
        orderEntity.getTalreVexTypeEntity().setCross_city_type(1);

        return orderEntity;
    }

    public final QuickOrderInfoEntityV950 initQuickOrderInfo() {
        // An existing QuickOrderInfo is kept, so addresses, remarks and other fields survive; only
        // passengers and plan time are overwritten.
        if (orderEntity.getQuickOrderInfo() == null) {
            orderEntity.setQuickOrderInfo(new QuickOrderInfo());
        }

        resetPassengerDefaults();

        initPlanTime();

        return orderEntity;
    }


    /**
     * 成人乘客人数1个
     * 其他乘客人数0人
     * 可接受多乘客拼车
     */
    public final QuickOrderInfoEntityV950 resetPassengerDefaults() {
        orderEntity.getQuickOrderInfo().setPassengerNumber(1);
        orderEntity.getQuickOrderInfo().setAdultNum(1);
        orderEntity.getQuickOrderInfo().setBabyNum(0);
        orderEntity.getQuickOrderInfo().setJuniorNum(0);
        orderEntity.getQuickOrderInfo().setChildNum(0);
        orderEntity.getQuickOrderInfo().setAcceptMore(true);
        // Code 0 is also what adjustOrderType gives a cross-city draft that accepts more
        // passengers.
        orderEntity.getQuickOrderInfo().setOrderTypeV950(0);
        return orderEntity;
    }

    /**
     * 初始化计划时间
     */
    public final QuickOrderInfoEntityV950 initPlanTime() {
        int nextOrderDelayMinute = 15;
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        // The configured in-city carpool delay replaces the 15-minute default only when it is
        // positive.
        if (commonConfigs != null && commonConfigs.getInnercity_carpool_time_delay() > 0) {
            nextOrderDelayMinute = commonConfigs.getInnercity_carpool_time_delay();
        }

        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(new Date(System.currentTimeMillis()));
        // Rounds up to the next multiple of five minutes, then adds the delay: at 10:07 with delay
        // 15 this adds 3 + 15 = 18, giving 10:25; at exactly 10:10 it adds 5 + 15, so a
        // five-minute mark is still pushed forward. Seconds are kept.
        calendarStart.add(Calendar.MINUTE, 5 - calendarStart.get(Calendar.MINUTE) % 5 + nextOrderDelayMinute);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(new Date(System.currentTimeMillis()));
        // The window start is the next five-minute mark without any delay: 10:07 gives 10:10.
        int deckTime = 5 - calendarEnd.get(Calendar.MINUTE) % 5;
        calendarEnd.add(Calendar.MINUTE, deckTime);

        Calendar calendarSend = Calendar.getInstance();
        // The window end is that mark plus twice the delay: 10:07 with delay 15 gives 10:10 + 30 =
        // 10:40. This calendar reads its own current time.
        calendarSend.add(Calendar.MINUTE, deckTime + 2 * nextOrderDelayMinute);

        //格式化字符串
        String planStartTime = TimeFormatUtils.formatMillis(calendarStart.getTimeInMillis(), "yyyyMMddHHmmss");
        String planStartTimeStr = DateUtils2.formatDayTimeShort(TimeFormatUtils.formatMillis(calendarEnd.getTimeInMillis(), "yyyyMMddHHmmss"));
        String planStartTimeStr2 = DateUtils2.formatMillisRelativeTime(calendarSend.getTimeInMillis());
        // On the same calendar day the end shows only HH:mm; across midnight it keeps the relative
        // format.
        boolean sameDay = DateUtils2.isSameCalendarDay(calendarEnd, calendarSend);
        if (sameDay) {
            planStartTimeStr2 = TimeFormatUtils.formatMillis(calendarSend.getTimeInMillis(), "HH:mm");
        }
        // With the example times, the label is the formatted 10:10 start, a dash, 10:40 and 出发.
        planStartTimeStr = planStartTimeStr + "-" + planStartTimeStr2 + " 出发";


        // The stored start is the delayed mark (10:25 in the example), while the label shows the
        // undelayed 10:10 to 10:40 window; the bottom string repeats the label.
        orderEntity.getQuickOrderInfo().setPlanStartTime(planStartTime);
        orderEntity.getQuickOrderInfo().setPlanStartTimeStr(planStartTimeStr);
        orderEntity.getQuickOrderInfo().setTimeType(3);
        orderEntity.getQuickOrderInfo().setBottomString(planStartTimeStr);
        orderEntity.getQuickOrderInfo().setPlanStartNow(true);

        return orderEntity;
    }

    /**
     * 拼车专线的类型调整规则
     */
    public void adjustOrderType() {
        // If only the type entity is missing, this still resets the passengers and plan time of an
        // existing draft.
        if (orderEntity.getTalreVexTypeEntity() == null || orderEntity.getQuickOrderInfo() == null) {
            initQuickOrderInfo();
            initPlanTime();
            getTalreVexType();
        }

        boolean acceptMore = orderEntity.getQuickOrderInfo().isAcceptMore();
        int orderType = orderEntity.getQuickOrderInfo().getOrderTypeV950();

        // Non-cross-city branch: codes 0 and 1 are the ones the cross-city branch assigns, so a
        // draft arriving with them gets a fresh plan time and a new code.
        if (!isTalreVex()) {
            if (orderType < 2) {
                initPlanTime();

                //专拼线路
                if (TalreVexRules.isSpecialTalreVex(orderEntity.getTalreVexTypeEntity())) {
                    // A special line always becomes code 3 with accept-more forced on.
                    orderType = 3;
                    acceptMore = true;
                } else if (!acceptMore) {
                    orderType = 2;
                } else {
                    // Example: with accept-more on, carpool allowed and 2 passengers, the result
                    // is 5; with 3 passengers or carpool not allowed, it is 3.
                    if (TalreVexRules.isCarpoolAllowed(orderEntity.getTalreVexTypeEntity()) && orderEntity.getQuickOrderInfo().getPassengerNumber() < 3)
                        orderType = 5;
                    else
                        orderType = 3;
                }
            } else {
                //专拼线路
                if (TalreVexRules.isSpecialTalreVex(orderEntity.getTalreVexTypeEntity())) {
                    // Codes of 2 and above are kept where the rules below allow, except that a
                    // special line always resolves to 3.
                    if (orderType != 3) {
                        orderType = 3;
                    }
                    acceptMore = true;
                } else if (!acceptMore) {
                    orderType = 2;
                } else if (!TalreVexRules.isCarpoolAllowed(orderEntity.getTalreVexTypeEntity())) {
                    // Without carpool, 5 falls back to 3, and 4 survives only when the intercity
                    // check reports disabled and fewer than 3 passengers ride; other codes pass
                    // through unchanged.
                    if (orderType == 5) {
                        orderType = 3;
                    }
                    if (orderType == 4) {
                        if (TalreVexRules.isIntercityDisabled(orderEntity.getTalreVexTypeEntity()) && orderEntity.getQuickOrderInfo().getPassengerNumber() < 3)
                            orderType = 4;
                        else
                            orderType = 3;
                    }
                } else {
                    //carpool分支
                    if (!TalreVexRules.isIntercityDisabled(orderEntity.getTalreVexTypeEntity())) {
                        // With carpool allowed and the intercity check not disabled, 4 and 5 both
                        // resolve by passenger count (under 3 gives 5, otherwise 3); when it is
                        // disabled, codes stay as they are.
                        if (orderType == 4 || orderType == 5) {
                            if (TalreVexRules.isCarpoolAllowed(orderEntity.getTalreVexTypeEntity()) && orderEntity.getQuickOrderInfo().getPassengerNumber() < 3)
                                orderType = 5;
                            else
                                orderType = 3;
                        }
                    }
                }
            }
        } else {
            //专拼线路
            if (TalreVexRules.isSpecialTalreVex(orderEntity.getTalreVexTypeEntity())) {
                // A special line forces accept-more, so in this branch it always ends as code 0.
                acceptMore = true;
            }

            //订单类型大于1时重置出发时间
            if (orderType > 1) {
                // Codes above 1 come from the non-cross-city rules, so switching back also resets
                // the plan time.
                initPlanTime();
            }

            // Example: a cross-city draft with accept-more off ends as 1, and turning accept-more
            // on gives 0.
            if (acceptMore) {
                orderType = 0;
            } else {
                orderType = 1;
            }
        }

        // Both results are written back, even when unchanged.
        orderEntity.getQuickOrderInfo().setAcceptMore(acceptMore);
        orderEntity.getQuickOrderInfo().setOrderTypeV950(orderType);
    }


    /**
     * All three values are written as given, so empty arguments clear the remarks; the log line
     * runs even when nothing was stored.
     */
    public void resetRemarks(String remarks, int mCurHighWaySelect, String mRemarkSelectTime) {
        if (orderEntity != null && orderEntity.getQuickOrderInfo() != null) {
            orderEntity.getQuickOrderInfo().setRemarks(remarks);
            orderEntity.getQuickOrderInfo().setHighWaySelect(mCurHighWaySelect);
            orderEntity.getQuickOrderInfo().setSelectDeadLineTime(mRemarkSelectTime);
        }

        AppLogger.INSTANCE.info("PlaceAnOrderManagerV950", "resetRemark:" + remarks + ":" + mCurHighWaySelect + ":" + mRemarkSelectTime);
    }

    public void resetVicariousPhone(String mPhone) {
        // An empty phone is ignored, so this cannot clear the number; clearEndAddress does that.
        if (orderEntity != null && orderEntity.getQuickOrderInfo() != null && !TextUtils.isEmpty(mPhone)) {
            orderEntity.getQuickOrderInfo().setmVicariousPhoneNormal(mPhone);
        }

        AppLogger.INSTANCE.info("PlaceAnOrderManagerV950", "resetVicariousPhoneNormal:" + mPhone);
    }

    public void setTalreVexType(TalreVexTypeEntity talreVexType) {
        if (talreVexType == null) {
            return;
        }

        // Stored as given until initTalreVexType replaces it, which init's first run and
        // clearEndAddress both call.
        orderEntity.setTalreVexTypeEntity(talreVexType);
    }

    public void setHasTodoList(boolean hasToolList) {
        this.hasTodoList = hasToolList;
    }

    public void setPriceRange(PriceRangeResp priceRange) {
        // Null is accepted and clears the stored range.
        orderEntity.setPriceRangeResp(priceRange);
    }

    @Nullable
    public PriceRangeResp getPriceRange() {
        if (orderEntity != null) {
            return orderEntity.getPriceRangeResp();
        }
        return null;
    }


    public void setPsgUsualRoute(boolean psgUsualRoute) {
        this.psgUsualRoute = psgUsualRoute;
    }

}
