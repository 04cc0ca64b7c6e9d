/*
 * Holds the action strings that identify NotifyEvent messages, and a helper that posts one through
 * EventBusHelper; subscribers tell events apart by comparing the action string.
 */
package com.belralor.booking.notification;

import android.os.Bundle;

import com.belralor.booking.notification.event.NotifyEvent;

/**
 * EventBus的操作常量类
 */
public class NotifyActions {

    /**
     * Events are matched on these string values, not on the constant names, so each value must
     * stay distinct and keep its exact text.
     */
    public static final String ACTION_UPDATE_MY_ACCOUNT = "action_notify_update_my_account";

    public static final String ACTION_COMPLAIN_SUCCESS = "action_notify_complain_suc";

    public static final String ACTION_EVALUATION_APPEAL = "action_notify_evalution_appeal";

    public static final String ACTION_BOOKING_COMMENT = "action_notify_booking_comment";

    public static final String ACTION_SWITCH_TO_DRIVER_TAB = "action_switch_to_driver_tab";

    public static final String ACTION_GUIDE_MASK_CLOSED = "action_guide_mask_closed";

    public static final String ACTION_CLOSE_HISTORY_BOOKING = "action_close_history_booking";

    public static final String ACTION_REFRESH_USER_LOGO = "action_refresh_user_logo";

    public static final String ACTION_CLOSE_CHOOSE_CAR_TYPE_PAGE = "action_close_choose_car_type_page";

    public static final String ACTION_CLOSE_LOGIN_VERIFY_PHONE = "action_close_login_verify_phone";

    public static final String ACTION_CLOSE_LOGIN_PASSWORD = "action_close_login_password";

    public static final String ACTION_SET_PHONE_NUMBER = "action_set_phone_number";

    public static final String ACTION_CONFIRM_WITHDRAW = "action_confirm_withdraw";

    public static final String ACTION_FATE_BALL_WEBVIEW_CLOSE = "action_fate_ball_webview_close";

    /**
     * Unlike most actions here, this value and ACTION_REFRESH_MY_ORDER_LIST's value are upper
     * case; the exact text is what gets compared.
     */
    public static final String WXPAY_ACTION_NAME = "WXPAY_ACTION_NAME";
    /**
     * 文件下载进度更新广播
     */
    public static final String ACTION_DOWNLOAD_PROGRESS_UPDATED = "action_download_progress_updated";


    public static final String ACTION_WATCHED_PASSENGERS_CHANGED = "action_watched_passengers_changed";

    public static final String ACTION_REFRESH_MY_ORDER_LIST = "ACTION_REFRESH_MY_ORDER_LIST";

    public static final String ACTION_BID_SECOND_MULTIRIDE_ORDER = "action_bid_second_multiride_order";

    public static final String ACTION_TRAVEL_AROUND_CANCEL = "travel_around_cancel";

    /**
     * @param action   事件Action
     * @param bundle   附加数据
     */
    public static void sendNotifyEvent(String action, Bundle bundle) {
        // Posted as a normal, non-sticky event, so only subscribers registered at that moment
        // receive it; bundle goes into the event as given.
        EventBusHelper.post(new NotifyEvent(action, bundle));
    }

}
