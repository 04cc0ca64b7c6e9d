/*
 * Routes payment work for several order scenes, chosen by the map's "identity" string, either to a
 * CommonPayFragment added without a view or straight to the shared PayManager singleton. Callers
 * pass loosely typed maps, and private helpers read keys from them, turn optional JSON or map side
 * parameters into string maps, pick a BasePay subclass from the channel id and build PayParams.
 * requestPayInfo fetches pay info through PayManager.getPayInfo, startPay launches a payment,
 * queryPayResult hands a callback to PayManager.resumePay, and setPayCallBack attaches a refresh
 * callback. Results from PayManager come back through anonymous PayFragment.PayCallback objects
 * that all call handlePayResult, which maps raw codes onto the caller's loading and finish
 * callbacks. Side parameters reach PayManager through addParams, setOrderParams, setExtraPayParams
 * and setRideId, each called before the call that starts the work.
 */
package com.belralor.booking.pay

import androidx.fragment.app.FragmentActivity
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.pay.PaymentInfoEntity
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo
import com.belralor.booking.passenger.entity.PayResultEntity
import com.belralor.booking.passenger.helper.ZhimaStatusStore
import com.belralor.booking.pay.payserver.BasePay
import com.belralor.booking.pay.payserver.PayManager
import com.belralor.booking.pay.payserver.payment_mode.ALiPauPay
import com.belralor.booking.pay.payserver.payment_mode.ALiPay
import com.belralor.booking.pay.payserver.payment_mode.BankCardPay
import com.belralor.booking.pay.payserver.payment_mode.DiDaPay
import com.belralor.booking.pay.payserver.payment_mode.DouYinPauPay
import com.belralor.booking.pay.payserver.payment_mode.DouYinPay
import com.belralor.booking.pay.payserver.payment_mode.JDPay
import com.belralor.booking.pay.payserver.payment_mode.UnionPay
import com.belralor.booking.pay.payserver.payment_mode.WXPauPay
import com.belralor.booking.pay.payserver.payment_mode.WXPay
import com.belralor.booking.pay.payserver.payment_mode.WXSignPay
import com.belralor.booking.thresh.DidaThreshActivity
import com.tortelix.imservice.util.GsonUtil
import com.google.gson.reflect.TypeToken
import app.order.callback.PayInfoListener
import paymodel.PayParams

/**
 * Holds only a companion object, so every member is reached as PayUtils.member with no instance;
 * the state these methods write lives in PayManager.getInstance(), not here.
 */
class PayUtils {
    companion object {
        /**
         * 支付相关的通道type
         */
        const val PAY_TYPE_NONE = 0
        /**
         * Channel ids compared with PaymentInfoEntity.id in getPaymentClass; no constant has the
         * value 9, and 0, 3, 4, 6 and 8 have no class there, so on the PayManager paths of
         * startPay a payment with one of those ids returns without paying.
         */
        const val PAY_TYPE_WX = 1 //微信的type
        const val PAY_TYPE_ALI = 2 //阿里的type
        const val PAY_TYPE_THREE = 3
        const val PAY_TYPE_FOUR = 4
        const val PAY_TYPE_JD = 5 //京东的type
        /**
         * PAY_TYPE_SIX, PAY_TYPE_JD, PAY_TYPE_UNION and PAY_TYPE_WX are also passed as the
         * CommonPayFragment pay type by the fragment branches of startPay.
         */
        const val PAY_TYPE_SIX = 6
        const val PAY_TYPE_UNION = 7 //银联的type
        const val PAY_TYPE_EIGHT = 8
        const val PAY_TYPE_BANK_CARD = 10 //银行卡支付
        const val PAY_TYPE_DOUYIN = 11 // 抖音支付
        const val PAY_TYPE_DIDA = 12
        /**
         * getPaymentClass returns WXSignPay for this id whatever pau holds, and startPay asks for
         * it whenever extra["pau_status"] is 1, in place of the channel named by the payment.
         */
        const val PAY_TYPE_WX_SIGN = 13 //微信签约支付

        /**
         * 支付相关的结果状态
         */
        const val RESULT_OK: Int = 1
        /**
         * handlePayResult forwards RESULT_FAIL, RESULT_CANCELLED, RESULT_TIMEOUT and
         * RESULT_REFUSED to onPayFinish; RESULT_CANCEL and RESULT_ERROR_NINE have no case there.
         */
        const val RESULT_FAIL: Int = -1

        const val RESULT_CANCEL: Int = -2

        const val RESULT_CANCELLED: Int = -3

        /**
         * handlePayResult only hides the loading indicator for this code and sends no onPayFinish.
         */
        const val RESULT_NO_CALLBACK: Int = -6

        const val RESULT_TIMEOUT: Int = -7

        const val RESULT_REFUSED: Int = -8

        const val RESULT_ERROR_NINE: Int = -9

        /**
         * 1代表是支付成功，其它都是失败
         */
        const val PAY_SUCCESS_CODE = 1

        /**
         * Attaches a refresh callback for a scene: the goods-order scene hands it to an existing
         * CommonPayFragment, and the preview and uni_ride scenes hand it to the host activity.
         */
        fun setPayCallBack(
            activity: FragmentActivity,
            map: Map<String, Any?>,
            callBack: CommonPayFragment.RefreshCallBack
        ) {
            // identity must be a String or absent; an absent value becomes "" and matches no
            // branch, so nothing is registered.
            val identity = (map["identity"] as String?).orEmpty()

            when (identity) {
                "carpool_goodsOrder" -> {
                    // Looks up by the identity used as tag, the same tag scheme
                    // showCommonPayFragment uses, so the fragment must already be added under
                    // "carpool_goodsOrder"; if none exists or it is another fragment type, the
                    // callback is dropped without error.
                    val existingFragment = activity.supportFragmentManager.findFragmentByTag(identity)
                    (existingFragment as? CommonPayFragment)?.let {
                        it.setRefreshCallBack(callBack)
                    }
                }
                "carpool_preview",
                "uni_ride_cancel_fee" ,
                "uni_ride_fee" -> {
                    // Any activity other than DidaThreshActivity ignores the callback in these
                    // scenes.
                    if (activity is DidaThreshActivity) {
                        activity.setBankCallBack(callBack)
                    }
                }
            }
        }

        /**
         * Builds the smaller parameter set used for merged payments (isMergepayDoPay); each key
         * must hold a String or be absent, since another type makes the cast throw
         * ClassCastException, and absent keys become empty strings.
         */
        private fun buildCarpoolPayParams(map: Map<String, Any?>): PayParams {
            return PayParams().apply {
                setTransactionId(map["transactionId"] as String? ?: "")
                setCarpoolRideId(map["carpoolRideId"] as String? ?: "")
                setBalanceCredit(map["balance_credit"] as String? ?: "")
                // money arrives as text: "12.50" becomes 12.5, while a missing, empty or
                // non-numeric value such as "abc" becomes 0.0 instead of throwing.
                setMoney((map["money"] as String? ?: "").toDoubleOrNull() ?: 0.0)
                setPaymentChannelId(map["payment_channel_id"] as String? ?: "")
            }
        }

        /**
         * Builds the full order parameter set from extra; balance_identifying, goods_price,
         * order_type and price must be Int, new_goods_flag must be Boolean and the rest String,
         * and a value of any other type throws ClassCastException.
         */
        private fun buildOrderPayParams(map: Map<String, Any?>): PayParams {
            return PayParams().apply {
                setMoney((map["money"] as String? ?: "").toDoubleOrNull() ?: 0.0)
                setBalanceCredit(map["balance_credit"] as String? ?: "")
                setBalanceIdentifying(map["balance_identifying"] as Int? ?: 0)
                // Coupon credit and id default to "0" rather than "", unlike the other string
                // keys.
                setCouponCredit(map["coupon_credit"] as String? ?: "0")
                setCouponId(map["coupon_id"] as String? ?: "0")
                setCouponSetId(map["coupon_set_id"] as String? ?: "")
                setNewGoodsFlag(map["new_goods_flag"] as Boolean? ?: false)
                setGoodsCode(map["goods_code"] as String? ?: "")
                setRideId(map["ride_id"] as String? ?: "")
                // hasGoods is derived, not read: goods_id "g1" gives true, while a missing or ""
                // goods_id gives false; the same string is then stored as the goods id.
                setHasGoods((map["goods_id"] as String? ?: "").isNotEmpty())
                setGoodsId(map["goods_id"] as String? ?: "")
                setGoodsPrice(map["goods_price"] as Int? ?: 0)
                setGoodsType(map["goods_type"] as String? ?: "")
                setOrderType(map["order_type"] as Int? ?: 0)
                setPaymentChannelId(map["payment_channel_id"] as String? ?: "")
                setZhimaPaymentType(map["zhima_payment_type"] as String? ?: "")
                setPrice(map["price"] as Int? ?: 0)
                setTransactionId(map["transactionId"] as String? ?: "")
            }
        }

         /**
          * Fetches pay info for one of four scenes and reports it through payInfoCallBack. Each
          * branch shows loading before the request, and the listener's onPayUrl and onFail both
          * hide it again, onPayUrl forwarding only a non-null result to onOrderGoods. onPayInfo is
          * empty, so only those two paths reach the caller. An unknown identity does nothing, not
          * even show loading.
          */
         fun requestPayInfo(
            activity: FragmentActivity,
            map: Map<String, Any?>,
            payInfoCallBack: CommonPayFragment.OrderGoodsCallBack
        ) {
            val str = map["identity"] as String? ?: ""
            // Parsed once up front from a JSON string or a map (see toStringHashMap); null when
            // absent, blank, unparsable or empty, and read only by carpool_preview and the
            // uni_ride scenes.
            val payInfoOutParams = toStringHashMap(map["payInfoOutParams"])
            when (str) {
                "carpool_preview" -> {
                    val userCid = map["user_cid"] as String?
                    val rideId = map["ride_id"] as String? ?: ""
                    val abType = map["abType"] as String? ?: ""
                    // The early return comes before showLoading, so a rejected request leaves no
                    // loading indicator open.
                    if (StringUtils.isEmpty(rideId)) return

                    val payInfoListener = object : PayInfoListener {
                        override fun onPayUrl(obteRixInfo: String?) {
                            payInfoCallBack.hideLoading()
                            if (obteRixInfo != null) {
                                payInfoCallBack.onOrderGoods(obteRixInfo)
                            }
                        }

                        override fun onPayInfo(response: NewGetObteRixInfo?) {}

                        override fun onFail(response: BaseEntity?) {
                            payInfoCallBack.hideLoading()
                        }
                    }

                    // Loading is shown before the order params are stored and getPayInfo runs;
                    // only onPayUrl or onFail closes it.
                    payInfoCallBack.showLoading("")
                    // setOrderParams is called only when the caller supplied payInfoOutParams;
                    // without them this branch goes straight to getPayInfo.
                    if (payInfoOutParams != null) {
                        PayManager.getInstance().setOrderParams(payInfoOutParams.toObjectMap())
                    }
                    // Only rideId and abType come from the map here; the other arguments are fixed
                    // for this scene.
                    PayManager.getInstance().getPayInfo(
                        true,
                        10,
                        activity,
                        rideId,
                        1,
                        0,
                        "",
                        abType,
                        payInfoListener
                    )
                }
                "changeDestination" -> {
                    val rideId = map["ride_id"] as String? ?: ""
                    val transactionId = map["transactionId"] as String? ?: ""
                    // Both ids are required; either one empty returns before loading is shown.
                    if (StringUtils.isEmpty(rideId) || StringUtils.isEmpty(transactionId)) return

                    val payInfoListener = object : PayInfoListener {
                        override fun onPayUrl(obteRixInfo: String?) {
                            payInfoCallBack.hideLoading()
                            if (obteRixInfo != null) {
                                payInfoCallBack.onOrderGoods(obteRixInfo)
                            }
                        }

                        override fun onPayInfo(response: NewGetObteRixInfo?) {}

                        override fun onFail(response: BaseEntity?) {
                            payInfoCallBack.hideLoading()
                        }
                    }

                    payInfoCallBack.showLoading("")
                    // Unlike the other scenes, the order params are always built here from the
                    // scene name and the two ids, and payInfoOutParams is not read.
                    PayManager.getInstance().setOrderParams(
                        hashMapOf<String, Any>(
                            "scene" to "changeDestination",
                            "ride_id" to rideId,
                            "transactionId" to transactionId
                        )
                    )
                    // Same call shape as carpool_preview but with false first, a different fifth
                    // argument and a fixed empty abType.
                    PayManager.getInstance().getPayInfo(
                        false,
                        10,
                        activity,
                        rideId,
                        10,
                        0,
                        "",
                        "",
                        payInfoListener
                    )
                }
                "uni_ride_cancel_fee",
                "uni_ride_fee" -> {
                    val userCid = map["user_cid"] as String?
                    val rideId = map["ride_id"] as String? ?: ""
                    if (StringUtils.isEmpty(rideId)) return

                    val payInfoListener = object : PayInfoListener {
                        override fun onPayUrl(obteRixInfo: String?) {
                            payInfoCallBack.hideLoading()
                            if (obteRixInfo != null) {
                                payInfoCallBack.onOrderGoods(obteRixInfo)
                            }
                        }

                        override fun onPayInfo(response: NewGetObteRixInfo?) {}

                        override fun onFail(response: BaseEntity?) {
                            payInfoCallBack.hideLoading()
                        }
                    }

                    payInfoCallBack.showLoading("")
                    if (payInfoOutParams != null) {
                        PayManager.getInstance().setOrderParams(payInfoOutParams.toObjectMap())
                    }
                    // The fifth argument is the one value that separates the two scenes: 6 for
                    // "uni_ride_fee" and 7 for "uni_ride_cancel_fee".
                    PayManager.getInstance().getPayInfo(
                        false,
                        10,
                        activity,
                        rideId,
                        if (str == "uni_ride_fee") 6 else 7,
                        0,
                        "",
                        "",
                        payInfoListener
                    )
                }
            }
        }

        /**
         * Maps a channel id to the BasePay subclass PayManager should run. For WeChat, Alipay and
         * Douyin a non-empty pau selects the Pau variant, e.g. id 2 with pau "1" gives ALiPauPay
         * and with "" gives ALiPay; the other channels ignore pau. An id without a case, such as
         * 0, 3 or 8, gives null, which startPay treats as a reason to return.
         */
        private fun getPaymentClass(paymentId: Int, pau: String): Class<out BasePay>? {
            return when (paymentId) {
                PAY_TYPE_WX -> if (pau.isNotEmpty()) WXPauPay::class.java else WXPay::class.java
                PAY_TYPE_ALI -> if (pau.isNotEmpty()) ALiPauPay::class.java else ALiPay::class.java
                PAY_TYPE_JD -> JDPay::class.java
                PAY_TYPE_UNION -> UnionPay::class.java
                PAY_TYPE_BANK_CARD -> BankCardPay::class.java
                PAY_TYPE_DOUYIN -> if (pau.isNotEmpty()) DouYinPauPay::class.java else DouYinPay::class.java
                PAY_TYPE_DIDA -> DiDaPay::class.java
                PAY_TYPE_WX_SIGN -> WXSignPay::class.java
                else -> null
            }
        }

        /**
         * Removes any fragment already tagged with identity and adds a fresh CommonPayFragment
         * under that tag with no container view, so a repeated payment in one scene drops the
         * previous fragment.
         */
        private fun showCommonPayFragment(activity: FragmentActivity, identity: String, @CommonPayFragment.PayType payType: Int): CommonPayFragment {
            activity.supportFragmentManager.findFragmentByTag(identity)?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            val payFragment = CommonPayFragment.newInstance(payType)
            // commitNowAllowingStateLoss runs the add synchronously, so the fragment is attached
            // before the caller invokes payWithChannel on it; the state-loss variants avoid the
            // IllegalStateException thrown for commits after the activity has saved its state.
            activity.supportFragmentManager.beginTransaction().add(payFragment, identity).commitNowAllowingStateLoss()
            return payFragment
        }

        /**
         * Same remove-then-add steps as showCommonPayFragment, but creates a PayFragment.
         */
        private fun showPayFragment(activity: FragmentActivity, identity: String, payType: Int): PayFragment {
            activity.supportFragmentManager.findFragmentByTag(identity)?.let {
                activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
            val payFragment = PayFragment.newInstance(payType)
            activity.supportFragmentManager.beginTransaction().add(payFragment, identity).commitNowAllowingStateLoss()
            return payFragment
        }

        /**
         * Turns a raw result code from PayManager into the caller's callbacks. Each handled code
         * hides loading first; -11, -10, 1, -1 and -3 then call onPayFinish with the mapped code
         * and the result object. A code without a case, such as -2, -8 or -9, calls neither
         * method.
         */
        private fun handlePayResult(
            pau: String,
            errorCode: Int,
            result: PayResultEntity?,
            rideId: String,
            onPayCallBack: CommonPayFragment.PayCallBack
        ) {
            when (errorCode) {
                // raw codes -11 and -10 are reported as -8 and -7
                -11 -> {
                    onPayCallBack.hideLoading()
                    onPayCallBack.onPayFinish(RESULT_REFUSED, result)
                }
                -10 -> {
                    onPayCallBack.hideLoading()
                    onPayCallBack.onPayFinish(RESULT_TIMEOUT, result)
                }
                // This code only closes the loading indicator; no onPayFinish is sent.
                RESULT_NO_CALLBACK -> onPayCallBack.hideLoading()
                RESULT_OK -> {
                    onPayCallBack.hideLoading()
                    // ZhimaStatusStore.setZhimaOpened(rideId, true) runs before onPayFinish, so
                    // code reacting in onPayFinish can already read the stored flag for this ride.
                    if (pau.isNotEmpty()) ZhimaStatusStore.setZhimaOpened(rideId, true)
                    onPayCallBack.onPayFinish(RESULT_OK, result)
                }
                RESULT_FAIL -> {
                    onPayCallBack.hideLoading()
                    onPayCallBack.onPayFinish(RESULT_FAIL, result)
                }
                RESULT_CANCELLED -> {
                    onPayCallBack.hideLoading()
                    onPayCallBack.onPayFinish(RESULT_CANCELLED, result)
                }
            }
        }

        /**
         * For the carpool_preview and uni_ride scenes, stores any extra query params and hands
         * PayManager.resumePay a callback that routes result codes through handlePayResult. Other
         * identities, a missing extra or an empty ride id return without any call.
         */
        fun queryPayResult(activity: FragmentActivity, map: Map<String, Any?>, payCallBack: CommonPayFragment.PayCallBack) {
            val identity = map["identity"] as String? ?: ""
            val pau = map["pau"] as String? ?: ""
            // The cast checks only that the value is a Map; key and value types are not checked,
            // so each read below casts again.
            val extra = map["extra"] as Map<String, Any?>?
            val queryOutParams = toStringHashMap(map["queryOutParams"])
            when (identity) {
                "carpool_preview",
                "uni_ride_cancel_fee" ,
                "uni_ride_fee" -> {
                    if (extra == null) return
                    // Read with a safe cast, so a non-Boolean counts as false; when true the ride
                    // id comes from carpoolRideId, e.g. {isMergepayDoPay=true, carpoolRideId="c1",
                    // ride_id="r1"} uses "c1", otherwise it comes from ride_id.
                    val isMergePayDoPay = extra["isMergepayDoPay"] as? Boolean ?: false
                    val rideId = if (isMergePayDoPay) extra["carpoolRideId"] as String? ?: ""
                    else extra["ride_id"] as String? ?: ""
                    if (rideId.isEmpty()) return
                    
                    // toString accepts mapping_id of any type, e.g. the number 42 becomes "42"; a
                    // missing value gives "" and is not sent.
                    val orderId = extra["mapping_id"]?.toString() ?: ""
                    val payCallback = object : PayFragment.PayCallback {
                        override fun resetPayState() {
                        }

                        override fun onPayResultCode(errorCode: Int, result: PayResultEntity?) {
                            handlePayResult(pau, errorCode, result, rideId, payCallBack)
                        }
                        
                        // The hint from PayManager is dropped and the caller always gets an empty
                        // hint; every callback object in this class does the same.
                        override fun showLoading(hint: String?) {
                            payCallBack.showLoading("")
                        }

                        override fun hideLoading() {
                            payCallBack.hideLoading()
                        }
                    }

                    // Extra params are set only when there is something to send; queryOutParams
                    // entries are copied first, so the mapping_id from extra overwrites one of the
                    // same name from queryOutParams.
                    if (queryOutParams != null || orderId.isNotEmpty()) {
                        val params = hashMapOf<String, Any>()
                        queryOutParams?.let { params.putAll(it) }
                        if (orderId.isNotEmpty()) params["mapping_id"] = orderId
                        PayManager.getInstance().setExtraPayParams(params)
                    }

                    // setExtraPayParams, when it runs, comes before resumePay.
                    PayManager.getInstance().resumePay(payCallback)
                }
            }
        }
         /**
          * Starts a payment for the scene named by identity. WX_PAU_WEEK_CARD_PAY,
          * CANCEL_COMPENSATION, ACCOUNT_ARREARS, THANK_FEE and DRIVER_WEEK_CARD_PAY go through a
          * newly added CommonPayFragment and its payWithChannel; CARPOOL_HIGH_WAY_PAY,
          * changeDestination, carpool_preview and the two uni_ride scenes pick a BasePay class and
          * call PayManager.payWithInfoEntity directly. Every branch returns without a callback
          * when extra is missing, and an unknown identity does nothing.
          */
         fun startPay(
            activity: FragmentActivity,
            map: Map<String, Any?>,
            payCallBack: CommonPayFragment.PayCallBack
        ) {
            val identity = map["identity"] as String? ?: ""
            val payment = map["payment"] as String?
            val paymentInfoEntity = GsonUtil.fromJson(payment, PaymentInfoEntity::class.java)
            val pau = map["pau"] as String? ?: ""
            val extra = map["extra"] as Map<String, Any?>?
            val payOutParams = toStringHashMap(map["payOutParamsJson"])
            val queryOutParams = toStringHashMap(map["queryOutParams"])

            if (paymentInfoEntity == null) return

            when (identity) {
                "WX_PAU_WEEK_CARD_PAY" -> {
                    if (extra == null) return
                    // Defaults to true when absent, so a caller that sends no flag is handled as
                    // new goods and goodsCode is sent; otherwise goods_id and goods_price are
                    // sent.
                    val isNewGoodsPassenger = extra["isNewGoodsPassenger"] as Boolean? ?: true
                    val orderCode = extra["orderCode"] as String? ?: ""
                    val rideId = extra["ride_id"] as String? ?: ""
                    val payOrderParams = CommonPayFragment.PayOrderParams().apply {
                        if (isNewGoodsPassenger) {
                            this.setGoodsCode(extra["goodsCode"] as String? ?: "")
                        } else {
                            this.setGoodsId(extra["goods_id"] as String? ?: "")
                            this.setStringPrice(extra["goods_price"] as String? ?: "")
                        }
                    }
                    // The flag goes in the ninth argument of payWithChannel here, while
                    // DRIVER_WEEK_CARD_PAY passes its flag in the eighth, with the other slot
                    // null.
                    showCommonPayFragment(activity, identity, PAY_TYPE_SIX).payWithChannel(
                        paymentInfoEntity,
                        pau,
                        orderCode,
                        rideId,
                        payCallBack,
                        payOrderParams,
                        null,
                        isNewGoodsPassenger,
                        payOutParams,
                        queryOutParams
                    )
                }
                "CANCEL_COMPENSATION" -> {
                    if (extra == null) return
                    val rideId = extra["ride_id"] as String? ?: ""
                    // price arrives as text and is parsed to Int: "15" gives 15, while "15.5", ""
                    // or a missing value gives 0.
                    val price = (extra["price"] as String?)?.toIntOrNull() ?: 0
                    val payOrderParams = CommonPayFragment.PayOrderParams().apply {
                        this.setRideId(rideId)
                        this.setIntPrice(price)
                    }
                    // Passes the literal 9 as the fragment pay type, where the other fragment
                    // branches pass PAY_TYPE constants.
                    showCommonPayFragment(activity, identity, 9).payWithChannel(
                        paymentInfoEntity, pau, "", rideId, payCallBack, payOrderParams, null, null, payOutParams, queryOutParams
                    )
                }
                "ACCOUNT_ARREARS" -> {
                    if (extra == null) return
                    val payOrderParams = CommonPayFragment.PayOrderParams().apply {
                        this.setBusinessType("carpool_arrears_recharge")
                        this.setStringPrice(extra["third_money"] as String? ?: "")
                    }
                    showCommonPayFragment(activity, identity, PAY_TYPE_JD).payWithChannel(
                        paymentInfoEntity, pau, "", "", payCallBack, payOrderParams, null, null, payOutParams, queryOutParams
                    )
                }
                "THANK_FEE" -> {
                    if (extra == null) return
                    val rideId = extra["ride_id"] as String? ?: ""
                    val thankFeeId = extra["thank_fee_id"] as String? ?: ""
                    val price = extra["price"] as String? ?: ""
                    val payOrderParams = CommonPayFragment.PayOrderParams().apply {
                        this.setRideId(rideId)
                        this.setThankFeeId(thankFeeId)
                        this.setStringPrice(price)
                    }
                    showCommonPayFragment(activity, identity, PAY_TYPE_UNION).payWithChannel(
                        paymentInfoEntity,
                        pau,
                        "",
                        rideId,
                        payCallBack,
                        payOrderParams,
                        null,
                        null,
                        payOutParams,
                        queryOutParams
                    )
                }
                "CARPOOL_HIGH_WAY_PAY" -> {
                    if (extra == null) return
                    val rideId = extra["ride_id"] as String? ?: ""
                    if (rideId.isEmpty()) return

                    // pau_status must be an Int; 1 selects WXSignPay whatever channel the payment
                    // names, and any other value uses paymentInfoEntity.id, e.g. id 7 gives
                    // UnionPay. A channel with no class returns before any PayManager call.
                    val payStatus = extra["pau_status"] as Int? ?: 0
                    val paymentClass = if (payStatus == 1) {
                        getPaymentClass(PAY_TYPE_WX_SIGN, pau) ?: return
                    } else {
                        getPaymentClass(paymentInfoEntity.id, pau) ?: return
                    }
                    val goodsCodeListStr = extra["goods_code_list"] as String? ?: ""
                    // goods_code_list is sent only when non-empty, in its own addParams call
                    // separate from payOutParams.
                    if (goodsCodeListStr.isNotEmpty()){
                        val hashMapPayParams = hashMapOf<String, Any>().apply {
                            put("goods_code_list", goodsCodeListStr)
                        }
                        PayManager.getInstance().addParams(hashMapPayParams)
                    }
                    val payCallback = object: PayFragment.PayCallback {
                        override fun resetPayState() {
                        }

                        override fun onPayResultCode(errorCode: Int, result: PayResultEntity?) {
                            handlePayResult(pau, errorCode, result, rideId, payCallBack)
                        }

                        override fun showLoading(hint: String?) {
                            payCallBack.showLoading("")
                        }

                        override fun hideLoading() {
                            payCallBack.hideLoading()
                        }
                    }
                    if (payOutParams != null){
                        PayManager.getInstance().addParams(payOutParams.toObjectMap())
                    }
                    // PayManager calls run in this order before payWithInfoEntity: the goods list,
                    // payOutParams, then setRideId.
                    val payParams = buildOrderPayParams(extra)
                    PayManager.getInstance().setRideId(rideId)
                    // The literal 2 is this scene's pay type; the later scenes pass 10, 9, or 6, 7
                    // or 8 in the same position.
                    PayManager.getInstance().payWithInfoEntity(paymentClass, activity, payCallback, null, 2, payParams, false)
                }
                "DRIVER_WEEK_CARD_PAY" -> {
                    if (extra == null) return
                    // Same defaulting as the week-card branch above: a missing isNewGoods means
                    // new goods, which sends goodsCode and isSelectAliPayLater, otherwise goods_id
                    // and sign.
                    val isNewGoods = extra["isNewGoods"] as Boolean? ?: true
                    val orderCode = extra["orderCode"] as String? ?: ""
                    val rideId = extra["ride_id"] as String? ?: ""
                    val payOrderParams = CommonPayFragment.PayOrderParams().apply {
                        if (isNewGoods) {
                            this.setGoodsCode(extra["goodsCode"] as String? ?: "")
                            this.setSelectAliPayLater(extra["isSelectAliPayLater"] as Boolean? ?: false)
                        } else {
                            this.setGoodsId(extra["goods_id"] as String? ?: "")
                            this.setSign(extra["sign"] as String? ?: "")
                        }
                    }

                    showCommonPayFragment(activity, identity, PAY_TYPE_WX).payWithChannel(
                        paymentInfoEntity,
                        pau,
                        orderCode,
                        rideId,
                        payCallBack,
                        payOrderParams,
                        isNewGoods,
                        null,
                        payOutParams,
                        queryOutParams
                    )
                }
                "changeDestination" -> {
                    if (extra == null) return
                    // Safe cast: a missing or non-Boolean flag means a plain payment that reads
                    // ride_id; a merged payment reads carpoolRideId.
                    val isMergePayDoPay = extra["isMergepayDoPay"] as? Boolean ?: false
                    val rideId = if (isMergePayDoPay) extra["carpoolRideId"] as String? ?: ""
                    else extra["ride_id"] as String? ?: ""
                    // A merged payment needs both transactionId and carpoolRideId; a plain one
                    // needs only ride_id. Example: merged with transactionId "" returns at once,
                    // before anything reaches PayManager.
                    if (isMergePayDoPay) {
                        val transactionId = extra["transactionId"] as String? ?: ""
                        if (transactionId.isEmpty() || rideId.isEmpty()) return
                    } else if (rideId.isEmpty()) {
                        return
                    }

                    val payStatus = extra["pau_status"] as Int? ?: 0
                    val paymentClass = if (payStatus == 1) {
                        getPaymentClass(PAY_TYPE_WX_SIGN, pau) ?: return
                    } else {
                        getPaymentClass(paymentInfoEntity.id, pau) ?: return
                    }

                    // goods_code_list is sent only for a plain payment; the merged path does not
                    // read it.
                    if (!isMergePayDoPay) {
                        val goodsCodeListStr = extra["goods_code_list"] as String? ?: ""
                        if (goodsCodeListStr.isNotEmpty()){
                            val hashMapPayParams = hashMapOf<String, Any>().apply {
                                put("goods_code_list", goodsCodeListStr)
                            }
                            PayManager.getInstance().addParams(hashMapPayParams)
                        }
                    }

                    val payCallback = object: PayFragment.PayCallback {
                        override fun resetPayState() {
                        }

                        override fun onPayResultCode(errorCode: Int, result: PayResultEntity?) {
                            handlePayResult(pau, errorCode, result, rideId, payCallBack)
                        }

                        override fun showLoading(hint: String?) {
                            payCallBack.showLoading("")
                        }

                        override fun hideLoading() {
                            payCallBack.hideLoading()
                        }
                    }

                    // The builder follows the merge flag: merged payments send only transaction,
                    // ride, balance, money and channel fields.
                    val payParams = if (isMergePayDoPay) buildCarpoolPayParams(extra) else buildOrderPayParams(extra)

                    if (payOutParams != null){
                        PayManager.getInstance().addParams(payOutParams.toObjectMap())
                    }
                    // queryOutParams goes to setExtraPayParams while payOutParams goes to
                    // addParams; both run before setRideId and payWithInfoEntity.
                    if (queryOutParams != null){
                        PayManager.getInstance().setExtraPayParams(queryOutParams.toObjectMap())
                    }

                    PayManager.getInstance().setRideId(rideId)
                    PayManager.getInstance().payWithInfoEntity(paymentClass, activity, payCallback, null, 10, payParams, false)
                }
                "carpool_preview" -> {
                    if (extra == null) return
                    val rideId = extra["ride_id"] as String? ?: ""
                    val payStatus = extra["pau_status"] as Int? ?: 0
                    val mappingId = payOutParams?.get("mapping_id")
                    mappingId?.length
                    val paymentClass = if (payStatus == 1) {
                        getPaymentClass(PAY_TYPE_WX_SIGN, pau) ?: return
                    } else {
                        getPaymentClass(paymentInfoEntity.id, pau) ?: return
                    }

                    val goodsCodeListStr = extra["goods_code_list"] as String? ?: ""
                    // When payOutParams exists the goods list is written into that parsed map, so
                    // one addParams call carries both and a goods_code_list already in
                    // payOutParams is overwritten; without payOutParams the list is sent alone.
                    if (payOutParams != null) {
                        if (goodsCodeListStr.isNotEmpty()) {
                            payOutParams["goods_code_list"] = goodsCodeListStr
                        }
                        PayManager.getInstance().addParams(payOutParams.toObjectMap())
                    } else if (goodsCodeListStr.isNotEmpty()) {
                        val hashMapPayParams = hashMapOf<String, Any>().apply {
                            put("goods_code_list", goodsCodeListStr)
                        }
                        PayManager.getInstance().addParams(hashMapPayParams)
                    }

                    val payCallback = object: PayFragment.PayCallback {
                        override fun resetPayState() {
                        }

                        override fun onPayResultCode(errorCode: Int, result: PayResultEntity?) {
                            handlePayResult(pau, errorCode, result, rideId, payCallBack)
                        }

                        override fun showLoading(hint: String?) {
                            payCallBack.showLoading("")
                        }

                        override fun hideLoading() {
                            payCallBack.hideLoading()
                        }
                    }

                    // Always the full order builder here, since this scene reads no merge flag.
                    val payParams = buildOrderPayParams(extra)
                    if (queryOutParams != null){
                        PayManager.getInstance().setExtraPayParams(queryOutParams.toObjectMap())
                    }

                    PayManager.getInstance().setRideId(rideId)
                    PayManager.getInstance().payWithInfoEntity(paymentClass, activity, payCallback, null, 9, payParams, false)
                }
                "uni_ride_cancel_fee",
                "uni_ride_fee" -> {
                    if (extra == null) return
                    val isMergePayDoPay = extra["isMergepayDoPay"] as? Boolean ?: false
                    val rideId = if (isMergePayDoPay) extra["carpoolRideId"] as String? ?: ""
                    else extra["ride_id"] as String? ?: ""
                    if (isMergePayDoPay) {
                        val transactionId = extra["transactionId"] as String? ?: ""
                        if (transactionId.isEmpty() || rideId.isEmpty()) return
                    } else if (rideId.isEmpty()) {
                        return
                    }

                    val payStatus = extra["pau_status"] as Int? ?: 0
                    val paymentClass = if (payStatus == 1) {
                        getPaymentClass(PAY_TYPE_WX_SIGN, pau) ?: return
                    } else {
                        getPaymentClass(paymentInfoEntity.id, pau) ?: return
                    }

                    if (!isMergePayDoPay) {
                        val goodsCodeListStr = extra["goods_code_list"] as String? ?: ""
                        if (goodsCodeListStr.isNotEmpty()){
                            val hashMapPayParams = hashMapOf<String, Any>().apply {
                                put("goods_code_list", goodsCodeListStr)
                            }
                            PayManager.getInstance().addParams(hashMapPayParams)
                        }
                    }

                    val payCallback = object: PayFragment.PayCallback {
                        override fun resetPayState() {
                        }

                        override fun onPayResultCode(errorCode: Int, result: PayResultEntity?) {
                            handlePayResult(pau, errorCode, result, rideId, payCallBack)
                        }

                        override fun showLoading(hint: String?) {
                            payCallBack.showLoading("")
                        }

                        override fun hideLoading() {
                            payCallBack.hideLoading()
                        }
                    }

                    val payParams = if (isMergePayDoPay) buildCarpoolPayParams(extra) else buildOrderPayParams(extra)
                    // Pay type: a merged payment gives 8 in either scene; otherwise "uni_ride_fee"
                    // gives 6 and "uni_ride_cancel_fee" gives 7.
                    val payType = if (isMergePayDoPay) 8
                                  else if (identity == "uni_ride_fee") 6
                                  else 7

                    if (payOutParams != null){
                        PayManager.getInstance().addParams(payOutParams.toObjectMap())
                    }
                    if (queryOutParams != null){
                        PayManager.getInstance().setExtraPayParams(queryOutParams.toObjectMap())
                    }

                    PayManager.getInstance().setRideId(rideId)
                    PayManager.getInstance().payWithInfoEntity(paymentClass, activity, payCallback, null, payType, payParams, false)
                }
            }
        }

        /**
         * Copies a string map into a new HashMap<String, Any> sized to the source; Kotlin's
         * HashMap is invariant, so a HashMap<String, String> is not itself a HashMap<String, Any>.
         * The source map is not changed.
         */
        private fun HashMap<String, String>.toObjectMap(): HashMap<String, Any> =
            HashMap<String, Any>(size).also { target ->
                entries.forEach { (key, value) -> target[key] = value }
            }

        /**
         * Turns a side-parameter value into a string map, or null. A String is read as a JSON
         * object, so {"a":"1"} gives {a=1}; a blank string or any exception while parsing gives
         * null. Any type other than String or Map gives null.
         */
        private fun toStringHashMap(raw: Any?): HashMap<String, String>? {
            return when (raw) {
                null -> null
                is String -> {
                    if (raw.isBlank()) null
                    else try {
                        // The anonymous TypeToken subclass keeps the generic type HashMap<String,
                        // String> available to Gson at runtime, which a plain class literal would
                        // erase.
                        val type = object : TypeToken<HashMap<String, String>>() {}.type
                        GsonUtil.gson.fromJson<HashMap<String, String>>(raw, type)
                    } catch (e: Exception) {
                        null
                    }
                }
                is Map<*, *> -> {
                    // A Map keeps only entries whose key and value are both non-null, each turned
                    // into text with toString, so {1=2, x=null} gives {"1"="2"}; a result with no
                    // entries becomes null, so callers' null checks also skip maps with nothing to
                    // send.
                    HashMap<String, String>().apply {
                        raw.forEach { (key, value) ->
                            if (key != null && value != null) {
                                put(key.toString(), value.toString())
                            }
                        }
                    }.takeIf { it.isNotEmpty() }
                }
                else -> null
            }
        }
    }
}
