/*
 * Holds the draft of a quick carpool order in one shared QuickOrderInfoEntityV950, reached through
 * a lazily created singleton, and keeps its fields consistent as the order page changes. init
 * fills in default passengers, a departure window and a provisional cross-city type of 1. The
 * update and set methods then merge in addresses, times, passengers, price range and the real
 * cross-city type from callers. updateOrderType reads the stored cross-city type and passenger
 * count to derive the accept-more flag and order type, and may rewrite the departure time.
 * clearEndAddress returns the draft to its defaults but keeps the start address.
 */
package app.placeorder.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.newpassengerhome.entity.QuickOrderInfoEntityV950;
import com.belralor.booking.newpassengerhome.hepler.NewHomePageConfigHelper;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.meituan.robust.ChangeQuickRedirect;

import app.xlog.AppLogger;
import app.talrevex.TalreVexTypeChecker;
import app.util.TimeUtils;
import app.util2.DateUtils2;
import com.belralor.booking.me.controller.UserManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Only one draft exists, because every method works on the singleton's single
 * quickOrderInfoEntity. The fields are public, so other code can also read or replace them
 * directly.
 */
public class PlaceAnOrderManagerV950 {
    public static PlaceAnOrderManagerV950 instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only changed by setEnabled and only read by isEnabled; nothing else in this class consults
     * it.
     */
    public boolean enabled = false;
    /**
     * Set by init, which skips its work while this is true and the entity exists.
     */
    public boolean initialized = false;
    /**
     * Created eagerly, so the null checks below only matter if this public field is replaced with
     * null.
     */
    public QuickOrderInfoEntityV950 quickOrderInfoEntity = new QuickOrderInfoEntityV950();

    public static PlaceAnOrderManagerV950 getInstance() {

        // Created on the first call and returned to every later caller.
        if (instance == null) {
            instance = new PlaceAnOrderManagerV950();
        }
        return instance;
    }


    public boolean isHomePageConfigEnabled() {
        return NewHomePageConfigHelper.Companion.getInstance().isHomePageEnabled();
    }

    /**
     * 初始化订单类型
     */
    private QuickOrderInfoEntityV950 initTalreVexType() {

        // Always replaces the entity. Type 1 reads as cross-city in isTalreVex, so after this
        // isTalreVex() is true until setTalreVexTypeEntity supplies the real type.
        quickOrderInfoEntity.setTalreVexTypeEntity(new TalreVexTypeEntity());
        quickOrderInfoEntity.getTalreVexTypeEntity().setCross_city_type(1);
        return quickOrderInfoEntity;
    }

    private QuickOrderInfoEntityV950 initQuickOrderInfo() {
        // An existing QuickOrderInfo is kept, so its addresses survive; only passengers, order
        // type and time are reset.
        if (quickOrderInfoEntity.getQuickOrderInfo() == null) {
            quickOrderInfoEntity.setQuickOrderInfo(new QuickOrderInfo());
        }
        // Both defaults dereference getQuickOrderInfo, so the creation above must come first.
        setDefaultPassengerInfo();
        setDefaultTime();
        return quickOrderInfoEntity;
    }

    /**
     * 初始化乘客人数
     */
    private QuickOrderInfoEntityV950 setDefaultPassengerInfo() {
        // Defaults are one adult, no babies, juniors or children, accept-more on and order type 0;
        // updateOrderType later maps type 0 into the cross-city or same-city range.
        quickOrderInfoEntity.getQuickOrderInfo().setPassengerNumber(1);
        quickOrderInfoEntity.getQuickOrderInfo().setAdultNum(1);
        quickOrderInfoEntity.getQuickOrderInfo().setBabyNum(0);
        quickOrderInfoEntity.getQuickOrderInfo().setJuniorNum(0);
        quickOrderInfoEntity.getQuickOrderInfo().setChildNum(0);
        quickOrderInfoEntity.getQuickOrderInfo().setAcceptMore(true);
        quickOrderInfoEntity.getQuickOrderInfo().setOrderTypeV950(0);
        return quickOrderInfoEntity;
    }

    /**
     * 初始化默认时间
     */
    private QuickOrderInfoEntityV950 setDefaultTime() {

        // The departure delay is 15 minutes unless the common configs give a positive delay; a
        // missing config, zero or a negative value keeps 15.
        int minutes = 15;
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        // 获取延迟分钟数
        if (configsEntity != null && configsEntity.getInnercity_carpool_time_delay() > 0) {
            minutes = configsEntity.getInnercity_carpool_time_delay();
        }

        // 当前时间取5整数倍向上取值
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(new Date(System.currentTimeMillis()));
        // Rounds the current minute up to the next multiple of 5, then adds the delay. At 10:07
        // with a delay of 15: 7 % 5 = 2, 5 - 2 = 3, 3 + 15 = 18, giving 10:25. An exact multiple
        // such as 10:10 still gets a full 5, giving 10:30. Seconds are not cleared.
        int min = 5 - calendarStart.get(Calendar.MINUTE) % 5 + minutes;
        calendarStart.add(Calendar.MINUTE, min);

        Calendar calendarDisplayStart = Calendar.getInstance();
        calendarDisplayStart.setTime(new Date(System.currentTimeMillis()));
        // The displayed window starts at the rounded-up time without the delay, 10:10 in the
        // example.
        int min1 = 5 - calendarDisplayStart.get(Calendar.MINUTE) % 5;
        calendarDisplayStart.add(Calendar.MINUTE, min1);
        Calendar calendarDisplayEnd = Calendar.getInstance();
        // The end is now plus the rounding plus twice the delay: 3 + 15 + 15 = 33 minutes, giving
        // 10:40. The window is therefore twice the delay long.
        calendarDisplayEnd.add(Calendar.MINUTE, min1 + minutes + minutes);

        String time = TimeUtils.formatMillisPattern(calendarStart.getTimeInMillis(), "yyyyMMddHHmmss");
        String displayStartTime = TimeUtils.formatMillisPattern(calendarDisplayStart.getTimeInMillis(), "yyyyMMddHHmmss");
        String formatStr1 = DateUtils2.formatRelativeDayTimeWithAfter(displayStartTime);
        String formatStr3 = DateUtils2.formatRelativeDayTimeMillis(calendarDisplayEnd.getTimeInMillis());
        // When start and end fall on the same calendar day, the end is shown as plain HH:mm.
        // Otherwise it keeps its relative-day label, so a window that passes midnight still shows
        // the end's day.
        formatStr3 = DateUtils2.isSameDayCalendar(calendarDisplayStart, calendarDisplayEnd) ? TimeUtils.formatMillisPattern(calendarDisplayEnd.getTimeInMillis(), "HH:mm") : formatStr3;
        String formatTimeStr = formatStr1 + '-' + formatStr3 + " 出发";
        // The stored plan start (10:25) is the midpoint of the displayed window (10:10 to 10:40),
        // and the bottom string repeats the window text.
        quickOrderInfoEntity.getQuickOrderInfo().setPlanStartTime(time);
        quickOrderInfoEntity.getQuickOrderInfo().setPlanStartTimeStr(formatTimeStr);
        // updateTimeInfo overwrites both of these whenever a caller supplies a time.
        quickOrderInfoEntity.getQuickOrderInfo().setTimeType(3);
        quickOrderInfoEntity.getQuickOrderInfo().setBottomString(formatTimeStr);
        quickOrderInfoEntity.getQuickOrderInfo().setPlanStartNow(true);
        return quickOrderInfoEntity;
    }


    public void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }


    /**
     * Never returns null: a missing type is created with cross-city type 1, which makes isTalreVex
     * true.
     */
    public TalreVexTypeEntity getTalreVexTypeEntity() {

        if (quickOrderInfoEntity.getTalreVexTypeEntity() == null) {
            initTalreVexType();
        }
        return quickOrderInfoEntity.getTalreVexTypeEntity();
    }


    @Nullable
    public PriceRangeResp getPriceRangeResp() {
        // Null when no price range is stored, including after clearEndAddress.
        return quickOrderInfoEntity != null ? quickOrderInfoEntity.getPriceRangeResp() : null;
    }


    public QuickOrderInfo getQuickOrderInfo() {
        return quickOrderInfoEntity.getQuickOrderInfo();
    }


    public QuickOrderInfoEntityV950 getQuickOrderInfoEntity() {
        return quickOrderInfoEntity;
    }

    public void init() {

        if (initialized && quickOrderInfoEntity != null) {
            return;
        }
        if (quickOrderInfoEntity == null) {
            quickOrderInfoEntity = new QuickOrderInfoEntityV950();
        }
        initQuickOrderInfo();
        initTalreVexType();
        initialized = true;
    }

    /**
     * True only when both start and end addresses are set; clearEndAddress makes it false again.
     */
    public boolean isAddressComplete() {
        return quickOrderInfoEntity != null && quickOrderInfoEntity.getQuickOrderInfo() != null && quickOrderInfoEntity.getQuickOrderInfo().getStartAddress() != null && quickOrderInfoEntity.getQuickOrderInfo().getEndAddress() != null;
    }

    /**
     * 是否初始化了
     */
    public boolean isInitialized() {

        return initialized;
    }

    public boolean isEnabled() {

        return enabled;
    }

    /**
     * 是否是跨城单
     *
     * @return true 跨城地址; false 同城地址或者未获取跨城类型
     */
    public boolean isTalreVex() {
        return quickOrderInfoEntity != null && quickOrderInfoEntity.getTalreVexTypeEntity() != null
                && quickOrderInfoEntity.getTalreVexTypeEntity().getCross_city_type() == 1;
    }

    /**
     * 更新订单类型
     */
    public void updateOrderType() {
        // Restores defaults when either piece is missing. initQuickOrderInfo does not create a
        // missing cross-city type, so in that case isTalreVex is false and the same-city branch
        // runs.
        if (quickOrderInfoEntity.getTalreVexTypeEntity() == null || quickOrderInfoEntity.getQuickOrderInfo() == null) {
            initQuickOrderInfo();
            setDefaultTime();
        }
        boolean isAcceptMore = quickOrderInfoEntity.getQuickOrderInfo().isAcceptMore();
        int orderType = quickOrderInfoEntity.getQuickOrderInfo().getOrderTypeV950();

        // Cross-city orders only use types 0 and 1: 0 when accepting more passengers, 1 otherwise.
        // When order plan is enabled, accept-more is forced on, which gives 0.
        if (isTalreVex()) {
            if (TalreVexTypeChecker.isOrderPlanEnabled(quickOrderInfoEntity.getTalreVexTypeEntity())) {
                isAcceptMore = true;
            }

            // A type above 1 comes from the same-city range, so switching over resets the
            // departure time to the default; a type already at 0 or 1 keeps the chosen time.
            if (orderType > 1) {
                setDefaultTime();
            }

            orderType = isAcceptMore ? 0 : 1;

        } else { //同城单
            // A type below 2 means the draft comes from defaults or the cross-city range, so the
            // time is reset and a same-city type is picked afresh. After init (type 0, accept-more
            // on, 1 passenger) with order plan off, shouldUseNewCosy true gives 5 and false gives
            // 3.
            if (orderType < 2) { //设置默认初始化配置时间
                setDefaultTime();
                if (TalreVexTypeChecker.isOrderPlanEnabled(quickOrderInfoEntity.getTalreVexTypeEntity())) {
                    isAcceptMore = true;
                    orderType = 3;
                } else {
                    if (!isAcceptMore) {
                        orderType = 2;
                    } else {
                        if (TalreVexTypeChecker.shouldUseNewCosy(quickOrderInfoEntity.getTalreVexTypeEntity())
                                && quickOrderInfoEntity.getQuickOrderInfo().getPassengerNumber() < 3) {
                            orderType = 5;
                        } else {
                            orderType = 3;
                        }
                    }
                }
            } else {
                // Already same-city, so the chosen time is kept and the type is only corrected.
                // Order plan forces 3 with accept-more on, and accept-more off forces 2.
                if (TalreVexTypeChecker.isOrderPlanEnabled(quickOrderInfoEntity.getTalreVexTypeEntity())) {
                    orderType = 3;
                    isAcceptMore = true;
                } else if (!isAcceptMore) {
                    orderType = 2;
                } else {
                    // Without the new cosy option, 5 falls back to 3, and 4 survives only if cosy
                    // is enabled and fewer than 3 passengers travel. Types 2 and 3 pass through
                    // unchanged.
                    if (!TalreVexTypeChecker.shouldUseNewCosy(quickOrderInfoEntity.getTalreVexTypeEntity())) {
                        if (orderType == 5) {
                            orderType = 3;
                        }

                        if (orderType == 4) {
                            if (TalreVexTypeChecker.isCosyEnabled(quickOrderInfoEntity.getTalreVexTypeEntity())
                                    && quickOrderInfoEntity.getQuickOrderInfo().getPassengerNumber() < 3) {
                                orderType = 4;
                            } else {
                                orderType = 3;
                            }
                        }
                    } else {
                        // With the new cosy option, a 4 or 5 is re-derived only when cosy is
                        // disabled: 5 for fewer than 3 passengers, else 3. Type 4 with 2
                        // passengers becomes 5; with 3 passengers it becomes 3. Any other case
                        // keeps its type.
                        if (!TalreVexTypeChecker.isCosyEnabled(quickOrderInfoEntity.getTalreVexTypeEntity())
                                && (orderType == 4 || orderType == 5)) {
                            if (TalreVexTypeChecker.shouldUseNewCosy(quickOrderInfoEntity.getTalreVexTypeEntity())
                                    && quickOrderInfoEntity.getQuickOrderInfo().getPassengerNumber() < 3) {
                                orderType = 5;
                            } else {
                                orderType = 3;
                            }
                        }
                    }
                }
            }
        }

        // The flag and type are stored together here; the time may already have been rewritten
        // above.
        quickOrderInfoEntity.getQuickOrderInfo().setAcceptMore(isAcceptMore);
        quickOrderInfoEntity.getQuickOrderInfo().setOrderTypeV950(orderType);
    }

    /**
     * Keeps the start address but resets passengers, order type and time. Also clears the
     * vicarious phone, remarks and price range. The type reset makes isTalreVex() true again.
     */
    public void clearEndAddress() {
        // With no QuickOrderInfo nothing is created; only the type and price range are reset
        // below.
        if (quickOrderInfoEntity.getQuickOrderInfo() != null) {
            quickOrderInfoEntity.getQuickOrderInfo().setEndAddress(null);
            // Runs after the end address is cleared on the same object, so the start address
            // survives while passengers, order type and default time are reset.
            initQuickOrderInfo();
            // Set directly because resetVicariousPhone ignores empty strings.
            quickOrderInfoEntity.getQuickOrderInfo().setmVicariousPhoneNormal("");
            // Clears the remark and deadline text and stores -1 as the highway selection.
            resetRemark("", -1, "");
        }
        initTalreVexType();
        if (quickOrderInfoEntity != null) {
            quickOrderInfoEntity.setPriceRangeResp(null);
        }

        AppLogger.instance.infoTagged("PlaceAnOrderManagerV950", "clearEndAddress");
    }

    /**
     * With no stored QuickOrderInfo, the argument itself becomes the draft and nothing is logged.
     */
    public void updateTimeInfo(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return;
        }
        if (quickOrderInfoEntity.getQuickOrderInfo() == null) {
            quickOrderInfoEntity.setQuickOrderInfo(quickOrderInfo);
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Only non-empty strings are copied, so an empty or null field in the argument keeps the
        // stored value instead of clearing it.
        if (!TextUtils.isEmpty(quickOrderInfo.getPlanStartTime())) {
            quickOrderInfoEntity.getQuickOrderInfo().setPlanStartTime(quickOrderInfo.getPlanStartTime());
            sb.append("getPlanStartTime:").append(quickOrderInfo.getPlanStartTime());
        }
        if (!TextUtils.isEmpty(quickOrderInfo.getPlanStartTimeStr())) {
            quickOrderInfoEntity.getQuickOrderInfo().setPlanStartTimeStr(quickOrderInfo.getPlanStartTimeStr());
            sb.append("getPlanStartTimeStr:").append(quickOrderInfo.getPlanStartTimeStr());
        }
        if (!TextUtils.isEmpty(quickOrderInfo.getInterPlanStartTime())) {
            quickOrderInfoEntity.getQuickOrderInfo().setInterPlanStartTime(quickOrderInfo.getInterPlanStartTime());
            sb.append("getInterPlanStartTime:").append(quickOrderInfo.getInterPlanStartTime());
        }
        if (!TextUtils.isEmpty(quickOrderInfo.getBottomString())) {
            quickOrderInfoEntity.getQuickOrderInfo().setBottomString(quickOrderInfo.getBottomString());
            sb.append("getBottomString:").append(quickOrderInfo.getBottomString());
        }
        if (!TextUtils.isEmpty(quickOrderInfo.getInterPlanEndTime())) {
            quickOrderInfoEntity.getQuickOrderInfo().setInterPlanEndTime(quickOrderInfo.getInterPlanEndTime());
            sb.append("getInterPlanEndTime:").append(quickOrderInfo.getInterPlanEndTime());
        }
        // Unlike the strings, time type and plan-start-now are always copied, even when every
        // string was empty.
        quickOrderInfoEntity.getQuickOrderInfo().setTimeType(quickOrderInfo.getTimeType());
        quickOrderInfoEntity.getQuickOrderInfo().setPlanStartNow(quickOrderInfo.isPlanStartNow());
        sb.append("timeType:").append(quickOrderInfo.getTimeType()).append(" setPlanStartNow:").append(quickOrderInfo.isPlanStartNow());
        AppLogger.instance.infoTagged("PlaceAnOrderManagerV950", "timeChange:" + sb.toString());
    }

    /**
     * Replaces the whole draft info, addresses included; null is ignored.
     */
    public void setQuickOrderInfo(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return;
        }
        quickOrderInfoEntity.setQuickOrderInfo(quickOrderInfo);
    }

    /**
     * Copies accept-more, every passenger count and the order type without checks. updateOrderType
     * reads these, so the type it derives follows whatever count is stored when it runs.
     */
    public void updatePassengerInfo(QuickOrderInfo quickOrderInfo) {
        if (quickOrderInfo == null) {
            return;
        }
        if (quickOrderInfoEntity.getQuickOrderInfo() == null) {
            quickOrderInfoEntity.setQuickOrderInfo(quickOrderInfo);
            return;
        }
        quickOrderInfoEntity.getQuickOrderInfo().setAcceptMore(quickOrderInfo.isAcceptMore());
        quickOrderInfoEntity.getQuickOrderInfo().setPassengerNumber(quickOrderInfo.getPassengerNumber());
        quickOrderInfoEntity.getQuickOrderInfo().setAdultNum(quickOrderInfo.getAdultNum());
        quickOrderInfoEntity.getQuickOrderInfo().setBabyNum(quickOrderInfo.getBabyNum());
        quickOrderInfoEntity.getQuickOrderInfo().setJuniorNum(quickOrderInfo.getJuniorNum());
        quickOrderInfoEntity.getQuickOrderInfo().setChildNum(quickOrderInfo.getChildNum());
        quickOrderInfoEntity.getQuickOrderInfo().setOrderTypeV950(quickOrderInfo.getOrderTypeV950());
        StringBuilder stringBuilder = new StringBuilder();
        // Logs the values colon-separated in field order, for example true:2:2:0:0:0 for two
        // adults accepting more passengers.
        stringBuilder.append(quickOrderInfo.isAcceptMore()).append(":")
                .append(quickOrderInfo.getPassengerNumber()).append(":")
                .append(quickOrderInfo.getAdultNum()).append(":")
                .append(quickOrderInfo.getBabyNum()).append(":")
                .append(quickOrderInfo.getJuniorNum()).append(":")
                .append(quickOrderInfo.getChildNum());
        AppLogger.instance.infoTagged("PlaceAnOrderManagerV950", "timeChange:" + stringBuilder.toString());
    }

    /**
     * Overwrites remark, highway selection and deadline text together; the log line is written
     * even when no QuickOrderInfo exists.
     */
    public void resetRemark(String remark, int highway_select, String timeSelect) {
        if (quickOrderInfoEntity != null && quickOrderInfoEntity.getQuickOrderInfo() != null) {
            quickOrderInfoEntity.getQuickOrderInfo().setRemarks(remark);
            quickOrderInfoEntity.getQuickOrderInfo().setHighWaySelect(highway_select);
            quickOrderInfoEntity.getQuickOrderInfo().setSelectDeadLineTime(timeSelect);
        }

        AppLogger.instance.infoTagged("PlaceAnOrderManagerV950", "resetRemark:" + remark + ":" + highway_select + ":" + timeSelect);
    }

    public void resetVicariousPhone(String vicariousPhone) {
        // Empty or null numbers are ignored, so this cannot clear the stored number;
        // clearEndAddress does that directly.
        if (quickOrderInfoEntity != null && quickOrderInfoEntity.getQuickOrderInfo() != null && !TextUtils.isEmpty(vicariousPhone)) {
            quickOrderInfoEntity.getQuickOrderInfo().setmVicariousPhoneNormal(vicariousPhone);
        }
        AppLogger.instance.infoTagged("PlaceAnOrderManagerV950", "resetVicariousPhoneNormal:" + vicariousPhone);
    }

    /**
     * 更新地址
     */
    public boolean updateAddress(QuickOrderInfo quickOrderInfo) {
        // Returns true only when the argument carries at least one address and it was copied. A
        // null address in the argument leaves the stored one untouched, so this never clears an
        // address.
        if (quickOrderInfo == null) {
            return false;
        }
        // With no stored QuickOrderInfo the argument becomes the draft, yet false is returned even
        // if it holds addresses.
        if (quickOrderInfoEntity.getQuickOrderInfo() == null) {
            quickOrderInfoEntity.setQuickOrderInfo(quickOrderInfo);
            return false;
        }
        boolean isUpdate = false;
        StringBuilder sb = new StringBuilder();
        if (quickOrderInfo.getStartAddress() != null) {
            quickOrderInfoEntity.getQuickOrderInfo().setStartAddress(quickOrderInfo.getStartAddress());
            isUpdate = true;
            sb.append("start:").append(quickOrderInfo.getStartAddress().toString());
        }
        if (quickOrderInfo.getEndAddress() != null) {
            quickOrderInfoEntity.getQuickOrderInfo().setEndAddress(quickOrderInfo.getEndAddress());
            isUpdate = true;
            sb.append("end:").append(quickOrderInfo.getEndAddress().toString());
        }

        AppLogger.instance.infoTagged("PlaceAnOrderManagerV950", "addressChange:" + sb.toString());

        return isUpdate;
    }

    /**
     * The argument is not checked, so passing null clears the stored price range, as
     * clearEndAddress does.
     */
    public void setPriceRangeResp(PriceRangeResp resp) {
        quickOrderInfoEntity.setPriceRangeResp(resp);
    }

    /**
     * Null is ignored, so only init, getTalreVexTypeEntity or clearEndAddress reset the type.
     */
    public void setTalreVexTypeEntity(TalreVexTypeEntity entity) {
        if (entity == null) {
            return;
        }
        quickOrderInfoEntity.setTalreVexTypeEntity(entity);
    }
}
