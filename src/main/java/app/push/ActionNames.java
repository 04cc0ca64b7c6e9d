/*
 * Holds string action names for app events, most with a Chinese note on what they signal, plus one
 * helper that sends an action. postActionEvent wraps a name and a Bundle into an ActionEvent and
 * passes it to BusDispatcher.postToBus, which forwards it to the MessageBus singleton. Every
 * constant is a compile-time String, so Java copies its value into the code that uses it, and
 * changing a value needs those callers rebuilt.
 */
package app.push;

import android.os.Bundle;

import app.chat.model.ActionEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 事件动作名称常量类
 * 定义应用中自定义事件的动作名称
 *
 */
public class ActionNames {

    /**
     * Hot-patch hook read by the PatchProxy.proxy call below; when PatchProxy reports that call as
     * supported, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 投诉成功 */
    public static final String ACTION_NOTIFY_COMPLAIN_SUC = "action_notify_complain_suc";

    /** 申述评价 */
    public static final String ACTION_NOTIFY_EVALUTION_APPEAL = "action_notify_evalution_appeal";

    /** 切换到司机标签页 */
    public static final String ACTION_SWITCH_TO_DRIVER_TAB = "action_switch_to_driver_tab";

    /** 引导遮罩关闭 */
    public static final String ACTION_GUIDE_MASK_CLOSED = "action_guide_mask_closed";

    /** 关闭历史订单页面 */
    public static final String ACTION_CLOSE_HISTORY_BOOKING = "action_close_history_booking";

    /** 刷新用户头像 */
    public static final String ACTION_REFRESH_USER_LOGO = "action_refresh_user_logo";

    /** 关闭选择车型页面 */
    public static final String ACTION_CLOSE_CHOOSE_CAR_TYPE_PAGE = "action_close_choose_car_type_page";

    /** 关闭登录验证手机页面 */
    public static final String ACTION_CLOSE_LOGIN_VERIFY_PHONE = "action_close_login_verify_phone";

    /** 关闭登录密码页面 */
    public static final String ACTION_CLOSE_LOGIN_PASSWORD = "action_close_login_password";

    /** 设置手机号 */
    public static final String ACTION_SET_PHONE_NUMBER = "action_set_phone_number";

    /** 确认提现 */
    public static final String ACTION_CONFIRM_WITHDRAW = "action_confirm_withdraw";

    /** 命运球WebView关闭 */
    public static final String ACTION_FATE_BALL_WEBVIEW_CLOSE = "action_fate_ball_webview_close";

    /** 微信支付动作 */
    public static final String WXPAY_ACTION_NAME = "WXPAY_ACTION_NAME";

    /** 下载进度更新 */
    public static final String ACTION_DOWNLOAD_PROGRESS_UPDATED = "action_download_progress_updated";

    /**
     * Has no note; like most names here, its value is the lowercase constant name.
     */
    public static final String ACTION_WATCHED_PASSENGERS_CHANGED = "action_watched_passengers_changed";

    /**
     * Unlike its neighbours, the value is upper case and equals the constant's own name, so code
     * comparing action strings must use this exact spelling.
     */
    public static final String ACTION_REFRESH_MY_ORDER_LIST = "ACTION_REFRESH_MY_ORDER_LIST";

    /** 周边出行取消 */
    public static final String TRAVEL_AROUND_CANCEL = "travel_around_cancel";

    /** 更新我的账户信息 */
    public static final String ACTION_NOTIFY_UPDATE_MY_ACCOUNT = "action_notify_update_my_account";

    /** 订单评价 */
    public static final String ACTION_NOTIFY_BOOKING_COMMENT = "action_notify_booking_comment";

    /** 二次抢单事件 */
    public static final String ACTION_BID_SECOND_MULTIRIDE_ORDER = "action_bid_second_multiride_order";

    /**
     * 发送事件到事件总线
     * 使用 BusDispatcher 分发事件
     *
     * @param action 事件动作名称
     * @param extras 事件数据包
     */
    public static void postActionEvent(String action, Bundle extras) {
        // Patch guard: if PatchProxy reports a replacement for this static method, it runs instead
        // and no event is posted.
        if (PatchProxy.proxy(new Object[]{action, extras}, null, changeQuickRedirect, true, 24222, new Class[]{String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The action and extras go into a single ActionEvent, sent through the plain postToBus
        // path rather than the sticky or ordered ones.
        BusDispatcher.postToBus(new ActionEvent(action, extras));
    }
}
