/*
 * Holds integer codes for kinds of push message as public static final int constants, with no
 * methods and no other state. A caller reads a code by name, such as PushType.PUSH_TYPE_VOICE, and
 * gets a plain int. The values fall into loose bands: 1 and 2, 101 to 191, 301 to 332, 501, 601 to
 * 621, 701 to 704, 901 to 920, 1001 to 1161, 3002 to 3019, 4001 to 4043, 5001, 7001 and 7002,
 * 10005, and -1001. Declaration order does not follow value order.
 */
package com.tortelix.imservice.logic.business.push;

/**
 * Every member is a static constant with a literal initializer, so Java copies each value into any
 * class that reads it. After changing a number, rebuild the classes that use it, or they keep the
 * old value.
 */
public class PushType {

    /**
     * No two constants in this class share a value, checked across all of them. Keep it so when
     * adding one, because two names with the same int cannot be told apart at run time. Search the
     * whole class first, since codes of one band are spread over several places; for example, 113
     * sits below 116.
     */
    public static final int PUSH_TYPE_ORDER_AUTO_CANCELED = 101;
    public static final int PUSH_TYPE_DRIVER_BIG_BOOKING_RIDE = 102;
    public static final int PUSH_TYPE_PASSENGER_PAY_SUCCESS = 103;
    public static final int PUSH_TYPE_PAY_ACTION_TIMEOUT = 104;
    public static final int PUSH_TYPE_PASSENGER_HAS_PAID = 105;
    public static final int PUSH_TYPE_PASSENGER_CANCEL_ORDER_AFTER_BOOKING = 106;
    public static final int PUSH_TYPE_TIMED_REMINDER_DRIVER_BEFORE_SETOUT = 107;
    public static final int PUSH_TYPE_MONEY_TRANSFER_IN_ACCOUNT = 108;
    /**
     * The values jump from 109 to 114 here, and 110 to 112 are not assigned to any constant in
     * this class.
     */
    public static final int PUSH_TYPE_GOWORK_TRIP_ORDER_HAS_PUSHED = 109;

    public static final int PUSH_TYPE_GOHOME_TRIP_ORDER_HAS_PUSHED = 114;
    public static final int PUSH_TYPE_NEARBY_TRIP_ORDER_HAS_PUSHED = 115;
    public static final int PUSH_TYPE_PASSENGER_HAS_GOT_ON = 116;

    /**
     * This constant is declared after 114 to 116 yet numbered 113; its position in the source has
     * no effect on its value.
     */
    public static final int PUSH_TYPE_CAR_LICENSE_VERIFY_FAILED = 113;

    public static final int PUSH_TYPE_FEEDBACK_MSG = 122;
    public static final int PUSH_TYPE_WITHDRAW_PASSWORD_RESET_MSG = 123;
    public static final int PUSH_TYPE_REPLACE_CARPHOTO = 124;
    public static final int PUSH_TYPE_DISTRIBUTE_COUPON = 128;
    public static final int PUSH_TYPE_VERIFYSTATUS_CHANGE = 134;
    /**
     * The 1001 to 1028 codes are listed out of numeric order here and further down. Sorted, they
     * skip 1007, 1017, 1020 and 1023.
     */
    public static final int PUSH_TYPE_TAXI_5_MIN_CLOSE = 1009;
    public static final int PUSH_TYPE_TAXI_BOOK_POOL = 1013;
    public static final int PUSH_TYPE_TAXI_NO_EVALUATE = 1014;
    public static final int PUSH_TYPE_TAXI_NO_COMMENT = 1015;
    public static final int PUSH_TYPE_TAXI_DRIVER_CANCEL_ORDER = 1005;
    public static final int PUSH_TYPE_TAXI_DRIVER_INFORM_PAYMENT = 1018;
    public static final int PUSH_TYPE_TAXI_DRIVER_BID_BOOKING_RIDE = 1002;
    public static final int PUSH_TYPE_TAXI_COMPANY_PAY_FAILED = 1021;
    /**
     * 1001 differs from PUSH_TYPE_DEFAULT (-1001) only in sign, so a dropped or added minus sign
     * turns one into the other.
     */
    public static final int PUSH_TYPE_TAXI_ORDER_AUTO_CANCELED = 1001;
    public static final int PUSH_TYPE_TAXI_NEW_COMMENT_FROM_DRIVER = 1004;
    public static final int PUSH_TYPE_TAXI_PASSENGER_PAY_SUCCESS = 1003;
    public static final int PUSH_TYPE_TAXI_CLOSE = 1012;
    public static final int PUSH_TYPE_TAXI_PRICE_CHANGED = 1010;
    public static final int PUSH_TYPE_TAXI_DISPATCH_FEE = 1026;
    public static final int PUSH_TYPE_TAXI_ARRIVE_START_NOTICE = 1011;
    public static final int PUSH_TYPE_TAXI_ARRIVE_START = 1006;
    public static final int PUSH_TYPE_TAXI_ARRIVED = 1019;
    public static final int PUSH_TYPE_TAXI_ARRIVEING = 1016;
    public static final int PUSH_TYPE_TAXI_ORDER_STATE_CHANGE = 1008;
    /**
     * 4041 lies among the 1xxx codes in the source but belongs numerically with the 4001 to 4043
     * band, next to 4043 further down.
     */
    public static final int PUSH_TYPE_USER_OFFLINE = 4041;
    public static final int PUSH_TYPE_USUAL_ROUTE_ORDER = 157;
    public static final int PUSH_TYPE_CONVERT_TO_TAXI = 159;
    public static final int PUSH_TYPE_DYNAMIC_THANKS = 158;
    public static final int PUSH_TYPE_CANCEL_ORDER_BEFORE_PAY = 156;
    public static final int PUSH_TYPE_CANCEL_ORDER_AFTER_PAY = 155;
    public static final int PUSH_TYPE_RIDE_AUTO_CONFIRM = 154;
    public static final int PUSH_TYPE_ORDER_DRIVER_CANCEL = 153;
    public static final int PUSH_TYPE_GENERAL_MASS = 131;
    public static final int PUSH_TYPE_REMIND_PASSENGER_TO_PAY = 132;
    public static final int PUSH_TYPE_NOTIFY_DRIVER_LOCATION = 133;
    public static final int PUSH_TYPE_NEW_COMMENT_FROM_DRIVER = 129;
    public static final int PUSH_TYPE_NEW_COMMENT_FROM_PASSENGER = 130;
    public static final int PUSH_TYPE_RIDE_DRIVER_UPDATE = 160;
    public static final int PUSH_TYPE_RIDE_PASSENGER_UPDATE = 161;
    public static final int PUSH_TYPE_RIDE_UPDATE_PSG_INFO = 162;

    public static final int PUSH_TYPE_REFRESH_COUPON = 170;
    /**
     * 621 is the highest 6xx value, set apart from the 601 to 615 run; no constant here has 602 or
     * 609.
     */
    public static final int PUSH_TYPE_CANCEL_ORDER = 621;
    public static final int PUSH_TYPE_MELETE_NOTICE = 920;
    //充值成功
    public static final int PUSH_TYPE_DRIVER_FREE_CHARGE = 173;
    public static final int PUSH_TYPE_NEW_NEWSPAPER = 610;
    public static final int PUSH_TYPE_POST_MSG = 603;
    //连接微信服务号
    public static final int PUSH_TYPE_BIND_WE_CHAT = 174;
    //自动到达开启
    public static final int PUSH_DRIVER_AUTO_ARRIVE_STAR = 175;
    //乘客确认上车为
    public static final int PUSH_PASSENGER_ALTER_CONFIRM_ON = 176;
    //开始录音
    public static final int PUSH_START_RECORD_VOICE = 177;
    //结束录音
    public static final int PUSH_END_RECORD_VOICE = 178;
    //挂断电话
    public static final int PUSH_HANG_UP_INVITE = 179;
    //乘客上车提醒
    public static final int PUSH_PASSENGER_BOARDING = 180;

    public static final int PUSH_TYPE_FREEPAY_FAILED = 1022;
    public static final int PUSH_TYPE_MESSAGE_HAS_SEEN = 1024;

    public static final int PUSH_CANCEL_AUTO_PUBLISH = 331;
    public static final int PUSH_CATE_BE_CALL = 615;
    public static final int PUSH_TYPE_TAB_RED_DOT = 604;
    /**
     * 1 and 2 are the only single-digit codes and the smallest positive values in the class.
     */
    public static final int PUSH_TYPE_MSG_TO_PASSENGER = 1;
    public static final int PUSH_TYPE_MSG_TO_DRIVER = 2;
    public static final int PUSH_REMIND_RED_FLOWER = 614;
    public static final int PUSH_TYPE_VOICE = 613;
    public static final int PUSH_TYPE_ONE_TO_ONE_MSG = 601;
    public static final int PUSH_TYPE_ONE_TO_ONE_MSG_FAST = 611;
    public static final int PUSH_TYPE_ONE_TO_ONE_MSG_COPY = 902;
    /**
     * 3007 and 4008 fall in different thousands bands although the names differ only in DRIVER
     * versus PASSENGER, so the band alone does not tell which name a code has.
     */
    public static final int PUSH_TYPE_PEER_DRIVER_INVITE = 3007;
    public static final int PUSH_TYPE_PEER_PASSENGER_INVITE = 4008;
    public static final int PUSH_TYPE_DRIVER_INTERCITY_ORDER_NEW = 301;
    public static final int PUSH_TYPE_PASSENGER_INTERCITY_ORDER = 312;
    public static final int PUSH_PSG_DRIVER_ROUTE_PUBLISH_AFTER_CANCEL = 328;
    /*************新push type*********/
    public static final int PUSH_TYPE_DRIVER_PACKAGE_ORDER = 303;
    public static final int PUSH_TYPE_EVALUATE = 4011;
    /**
     * Together with 328 above and 326 and 327 below, 321 to 328 form an unbroken run; 329 and 330
     * are skipped before 331 and 332.
     */
    public static final int PUSH_TYPE_FOLLOWED_ORDER = 321;
    public static final int PUSH_TYPE_DRIVER_INTERCITY_ORDER = 322;
    public static final int PUSH_TYPE_DRIVER_LOCAL_CITY_ORDER = 323;
    public static final int PUSH_TYPE_DRIVER_MULTI_RIDE_ORDER = 324;
    public static final int PUSH_TYPE_DRIVER_ZBY_ORDER = 325;
    public static final int PUSH_TYPE_D_ROUTE_AUTO_TIMEOUT_CANCEL = 326;            //司机顺风车自动到达线路时间过期
    public static final int PUSH_TYPE_DRIVER_15MINUTE = 327;
    public static final int PUSH_CARPOOL_PSG_EXTRA_FEE_NOTICE_SHOW = 181;          //满员运费浮动：提示乘客开始协商
    public static final int PUSH_CARPOOL_PSG_EXTRA_FEE_NOTICE_HIDE = 182;          //满员运费浮动：隐藏乘客费用协商浮层
    public static final int PUSH_CARPOOL_DVR_EXTRA_FEE_NOTICE_READ = 183;          //满员运费浮动：隐藏司机费用协商浮层
    public static final int PUSH_CARPOOL_NOTICE_CAN_PLACE_TAXI = 185;              //拼车通知：立即叫网约车
    public static final int PUSH_COUNT_DOWN_RECORD_VOICE = 190;                    //倒计时录音提示
    public static final int PUSH_GLOBAL_OPTIMIZATION_RIDE = 305;                   //智能规划
    public static final int PUSH_PSG_RECEIVE_EXTRA_FEE_REMIND = 191;               //接收到加价提醒
    public static final int PUSH_VEHICLE_VIOLATION = 184;                           //车辆违章弹窗
    public static final int PUSH_MULTI_ORDER_REFRESH = 332;
    public static final int PUSH_TYPE_BIND_WEBCHAT_NOTIFY_SERVICE = 605;
    public static final int PUSH_TYPE_RIDE_LOCK_UPDATE = 3017;
    /**
     * The 9xx codes are 901, 902, 903, 905 and 920, declared in four separate places.
     */
    public static final int PUSH_TYPE_LOGS_RECALL = 901;   // 存储日志主动上报
    public static final int PUSH_OPEN_RECORD_TIP = 905;   // 开启录音提示
    public static final int PUSH_TYPE_GOODS_PAY_NOTIFY = 3012;  //物流支付通知
    public static final int PUSH_TYPE_PASSENGER_WALLET = 165;   //乘客钱包余额变化
    public static final int PUSH_TYPE_DRIVER_WALLET = 166;   //司机钱包余额变化
    public static final int PUSH_TYPE_NIGHT_INTER_SHARE = 167;   //夜间拼夜间邀请
    public static final int PUSH_TYPE_ROUTE_OFFSET = 168;   //偏线检测
    public static final int PUSH_TYPE_PASSENGER_NOT_CONFIRM = 169;   //乘客逾期未确认被zdd分配

    /**
     * 164 is declared after 165 to 169; with it, every value from 164 through 185 is taken.
     */
    public static final int PUSH_TYPE_AUTO_BID_SUECCESS = 164; // 自动报价成功
    public static final int PUSH_TYPE_PASSENGER_CONFIRM_OFF = 172; // 提醒乘客确认下车
    public static final int PUSH_TYPE_PASSENGER_INVITE = 171;
    public static final int PUSH_TYPE_REAL_NAME_AUTHENTICATION = 3008;

    /**
     * -1001 is the only negative value, so a code below zero here can only be this one.
     */
    public static final int PUSH_TYPE_DEFAULT = -1001; // 默认类型
    /**
     * 10005 is the largest value and the only five-digit one.
     */
    public static final int PUSH_TYPE_CALL_UNI_ORDER = 10005; // 多端统一呼单
    /**
     * 7001 and 7002 are the only 7xxx codes. The values 701, 703 and 704 below are separate codes,
     * and 702 is skipped.
     */
    public static final int PUSH_TYPE_UNI_ORDER_STATUS_CHANGED = 7001;  //统一订单状态修改
    public static final int PUSH_TYPE_UNI_CHANNEL_HANDS_UP = 7002;  //统一呼叫挂断事件推送
    public static final int PUSH_TYPE_DRIVER_PK_RESULT = 4043; // pk结果
    public static final int PUSH_TYPE_PASSENGER_THANK_FEE = 3019;
    public static final int PUSH_TYPE_CHANGE_TIME = 3002; // 乘客修改出发时间通知
    public static final int PUSH_TYPE_FRIEND_REQUEST = 701; // 好友请求
    public static final int PUSH_TYPE_FRIEND_MSG = 703; // 好友消息
    public static final int PUSH_TYPE_GROUP_MSG = 704; // 群组消息
    public static final int PUSH_TYPE_REFRESH_PSG_RADAR = 3015; // 乘客雷达刷新
    public static final int PUSH_TYPE_TAXI_COMPLAIN_DIALOG = 1027; // 网约车投诉弹窗推送
    public static final int PUSH_TYPE_EMERGENCY_SEND_MESSAGE = 606; // 紧急联系人通知
    /*************新push type*********/

    public static final int PUSH_TYPE_COMPENSATION_FEEDBACK_RESULT = 1025;
    public static final int PUSH_TYPE_NEW_COUPON = 608;         // 领券推送
    public static final int PUSH_TYPE_WITHDRAW_FAIL = 607;         // 提现失败推送
    public static final int PUSH_TYPE_BADGE = 4010;               //角标数量更新
    public static final int PUSH_TYPE_PASSENGER_INSTANT_DISCOUNT = 3018;         // 被动拼车乘客秒杀优惠券

    public static final int PUSH_USER_NPS_SURVEY = 1028;                //网约车订单完成，用户NPS问卷调查

    public static final int PUSH_TYPE_WELFARE_CENTER_FINISH_REWARD_TASK = 612;

    /**
     * 501 is the only value between 332 and 601.
     */
    public static final int PUSH_DRIVER_HOME_BANK_CARD_AUTHENTICATION = 501;

    public static final int PUSH_DVR_COUPON_TIP = 4001;//司机转单优惠券推送

    public static final int PUSH_TYPE_LISTENER = 4014;

    public static final int PUSH_TYPE_SHARE_INVITE_SUCCESS = 3011;

    public static final int PUSH_TYPE_LISTEN_ORDER = 4015;
    public static final int PUSH_TYPE_ORDER_ADD_MORE = 3009;
    public static final int PUSH_TYPE_SHARE_INVITE_PASSENGER = 3010;
    public static final int PUSH_TYPE_SHARE_INVITE_DRIVER = 4009;

    /**
     * 5001 is the only value between 4043 and 7001.
     */
    public static final int PUSH_PSG_PEACETIME_DRIVER_ROUTE = 5001;

    public static final int PUSH_AI_AVATAR_GENERATED = 4012;
    public static final int PUSH_AI_AVATAR_GENERATED_CONTROLLED_BY_RISK = 4013;

    /**
     * 1161 is declared before 1160, and these two are the only codes above 1028 and below 3002.
     */
    public static final int PUSH_CARPOOL_DVR_RESEARCH_SUBMITTED = 1161;
    public static final int PUSH_CARPOOL_PSG_RESEARCH_SUBMITTED = 1160;
    public static final int PUSH_TYPE_PSG_HOME_DIALOG = 3013;

    /**
     * 903 belongs with the 9xx codes and 4002 with the 4001 to 4043 band, though both are declared
     * last.
     */
    public static final int PUSH_TYPE_FACE_DETECTION_BEFORE_RIDE = 903;
    public static final int PUSH_TYPE_FACE_DETECTION_PASS = 4002;
}
