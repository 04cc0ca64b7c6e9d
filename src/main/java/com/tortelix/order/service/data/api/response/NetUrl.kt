/*
 * Holds endpoint paths for use in Retrofit annotations, covering carpool rides, routes, accounts,
 * benefits, used cars, safety, messaging and user data. Each is a const val, which is what lets it
 * serve as an annotation argument such as @GET(NetUrl.URL_SELF_LIST). Most are relative and
 * resolve under the base URL's path, while a few begin with a slash.
 */
package com.tortelix.order.service.data.api.response

object NetUrl {
    const val CARPOOL_PASSENGER_QUERY_CASHBACK_POP_URL = "carpool/passengerquery/cashBack/pop"

    const val URL_ACCOUNT_QUERY_BANK_CARD = "account/query/carpool/bankcard" //查询关联银行卡

    const val URL_ACCOUNT_QUERY_PAY_BANK_CARD = "account/queryPayBankCard"         //查询代付支付银行卡
    const val URL_ACCOUNT_UNBIND_PAY_BANK_CARD = "account/unbindPayBankCard"       //解绑定代付支付银行卡
    const val URL_ACCOUNT_UNBIND_BANK_CARD = "account/user/bankcard"               //解绑代扣银行卡

    const val URL_BENEFIT_QUERYUSERBENEFIT = "marketing-benefits/benefit/queryUserBenefit" //福利查询
    const val URL_SEND_CODE = "user/sendCode" //发送验证码
    /**
     * The findBackAccount check and main paths share a stem with URL_PRE_CHECK further down, so
     * one prefix change touches all three.
     */
    const val URL_FINDBACKACCOUNT_CHECK = "user/findBackAccount/check"
    const val URL_FINDBACKACCOUNT = "user/findBackAccount"

    const val URL_PUT_CONFIRM_ARRIVED = "carpool/book/passenger/ride/geton" //确认乘客到达上车点

    const val URL_RIDE_DETAIL = "carpool/book/passenger/ride/detail"

    const val URL_GET_CLUE_DETAIL = "used-car/car/v1/clue/state" //同城拼车买车卖车获取状态


    const val URL_POST_USED_CAR_CLUE = "used-car/clue/v1/generate" //同城拼车买车卖车
    const val URL_POST_CANCEL_USED_CAR_CLUE = "used-car/clue/v1/cancel" //同城拼车买车卖车--取消引导卖车

    const val URL_GET_USED_CAR_LIST = "used-car/car/v1/list" //二手车列表

    const val URL_HOME_ODT_ROUTE = "carpool/list/driver/odt/broadcast" //首页司机拼车广播行程列表

    const val URL_HOME_DRIVER_STATION = "carpool/station/driver/home/gray"

    const val URL_PAYMENT_TRADE_QUERYUSERPROFIT = "payment/trade/queryUserProfit"


    /**
     * Starts with a slash, so Retrofit resolves it from the host root and ignores any path in the
     * base URL. The same holds for the other slash-prefixed entries.
     */
    const val URL_LIST_COUPON_INSTANCE = "/marketing-benefits/coupon/listCouponInstance"    //优惠券列表查询

    const val HANDLER_CANDIDATE_LINES = "carpoolpassenger/candidate/lines"

    /**
     * Read by SelfServiceApi.getSelfServiceList with userCid and an optional rideId.
     */
    const val URL_SELF_LIST = "carpool/ugc/user/self/list"

    const val URL_CARPOOL_ROUTE_DRIVER_SAME_WAY_INFO =
        "carpoolroute/passenger/usual/route/driverSameWayInfo"

    const val URL_CARPOOL_STATION_DRIVER_LOCATION_LIST = "carpool/station/driver/location/list"

    const val URL_CARPOOL_PASSENGER_USUAL_ROUTE_SORT = "carpoolroute/passenger/usual/route/sort"

    /**
     * A v2 route-list path beside the original just below; a caller picks the version by which
     * constant it names.
     */
    const val URL_CARPOOL_PASSENGER_USUAL_ROUTE_LIST_V2 =
        "carpoolroute/passenger/usual/route/list/v2"
    const val URL_CARPOOL_PASSENGER_USUAL_ROUTE_LIST =
        "carpoolroute/passenger/usual/route/list"

    const val URL_CARPOOL_PASSENGER_USUAL_ROUTE_LIST_IMPORT = "carpoolroute/passenger/work/route/import"

    const val URL_CARPOOL_PASSENGER_USUAL_ROUTE_DRIVER_COUNT =
        "carpoolroute/passenger/usual/route/driverCount"

    /**
     * Shares the work/route stem with the import path above, unlike the usual/route delete below.
     * The HTTP verb comes from whichever annotation uses it.
     */
    const val URL_CARPOOL_PASSENGER_USUAL_ROUTE_DELETE_V2 =
        "carpoolroute/passenger/work/route"

    const val URL_CARPOOL_PASSENGER_USUAL_ROUTE_DELETE =
        "carpoolroute/passenger/usual/route"

    const val URL_DRIVER_SAVE_VIN = "user/driver/elec/save/vin"
    /**
     * Differs from the passenger status path at URL_PASSENGER_UPDATE_RIDE_ORDER only in its role
     * prefix.
     */
    const val URL_DRIVER_UPDATE_RIDE_ORDER = "carpooldriver/ride/status"

    const val URL_CARPOOL_REQUEST_PRICE = "carpool/base/passenger/price/new"

    const val URL_PRE_CHECK = "user/findBackAccount/precheck"

    const val URL_CARPOOL_PASSENGER_NEW = "carpool/book/passenger/new"
    /**
     * Used by ICarpoolPhoneCheck.carpoolAddPhone as a form POST of user, ride and phone.
     */
    const val URL_ADD_PHONE = "carpool/book/passenger/ride/phone" //行程添加乘车人手机号
    /**
     * Used by ICarpoolPhoneCheck's GET, which sends userCid and passengerPhone as query values.
     */
    const val URL_PHONE_CHECK = "carpool/book/passenger/phone/check" //校验乘车人手机号
    const val URL_PASSENGER_UPDATE_RIDE_ORDER = "carpoolpassenger/ride/status"
    const val URL_USER_DRIVER_INFO = "user/driver/info/base"
    const val URL_USER_DRIVER_CAR_INFO = "user/driver/carinfo"

    const val URL_GET_PASSENGER_OR_DRIVER_CANCELBLAME = "/carpool/risk/cancel/window"

    const val URl_SUBMIT_PASSENGER_CANCEL_REASON = "carpoolpassenger/base/ride/cancelReason"
    const val URl_RIDE_CANCEL_TIP = "carpool/passengerquery/ride/cancel/tip"

    const val URl_SUBMIT_DRIVER_CANCEL_REASON = "carpooldriver/base/ride/cancelReason"

    const val URL_PASSENGER_DRIVER_BREACH_COMPENSATION =
        "carpool/passengerquery/compensation/getDriverBreachCompensation"

    const val URL_IM_USER_STATE = "im/userState"

    /**
     * A separate taxi cancel-reason path from URL_SUBMIT_TAXI_CANCEL_REASON, which adds a ride
     * segment.
     */
    const val URL_TAXI_CANCEL_REASON = "taxi/base/cancel/reason"



    //获取行程待办列表（乘客版）
    const val URL_HOME_GET_TODO_LIST = "carpool/passengerquery/passenger/ride/list/todo"

    const val URL_PASSENGER_ROUTE_LIST = "/carpool/odt-station/passenger/route/list"
    const val URL_CARPOOL_ODT_STATION_PASSENGER_ROUTE_DETAIL =
        "carpool/odt-station/passenger/route/detail"

    const val URL_SUBMIT_TAXI_CANCEL_REASON = "taxi/ride/base/cancelReason" //提交网约车乘客取消行程原因

    const val URL_CARPOOL_CANCEL_REASON = "carpool/sustain/cancel/reason" //乘客拼车取消原因

    //    司机端验车
    const val URL_DRIVER_QUERY_INSPEC = "user/driver/query/inspect"

    const val URL_DRIVER_SUBMIT_INSPEC = "/user/driver/submit/inspect"

    /**
     * Slash-prefixed like the coupon path, while the related night-alone scene path below is
     * relative.
     */
    const val URL_NIGHT_CLICk = "/carpool/safety/women/nightalone/popup/click"
    const val URL_SCENE_NIGHT = "carpool/safety/scene/nightalone"

    const val URL_MSG_UNREAD = "im/voicecall/unread"

    const val URL_USER_BASE_APPRAISE_INFO = "user/base/appraise/info"

    //拼车乘客端所有行程列表
    const val URL_USER_RIDE_FULFILLMENT_LIST ="carpool/his/user/ride/fulfillment/list"

    const val URL_USER_BASE_UPDATE_DOT = "user/base/updateDot"

    const val URL_IDENTITY_INFO = "user/identity/info"
}
