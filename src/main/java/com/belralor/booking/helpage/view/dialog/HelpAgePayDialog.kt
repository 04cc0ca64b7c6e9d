/*
 * Shows a bottom dialog that displays the fare for an assisted taxi ride, lets the user choose
 * among the offered payment methods and sends a pay-order request to the backend. newInstance puts
 * the ride entity, ride info and amount into the arguments. onCreate reads them back, and
 * onCreateView binds the views, creates the WeChat API object and fills the payment list,
 * restoring a saved choice from UserPrefs. Confirm builds the request map and posts it with a
 * PayOrderCallback. The callback either starts Alipay on a worker thread or sends a WeChat PayReq,
 * then dismisses the dialog; only the Alipay path reports back through PayListener.
 */
package com.belralor.booking.helpage.view.dialog

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.PaymentEntity
import com.belralor.booking.entity.WeixinPayloadEntity
import com.belralor.booking.entity.jsonentity.GetObteRixInfo
import com.belralor.booking.helpage.adapter.PayTypeAdapter
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.passenger.entity.CommonPayOrderResult
import com.belralor.booking.util.ProviderConfig
import storage2.UserPrefs
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import taxi.fare.FareCalculator

class HelpAgePayDialog : BaseBottomDialogFragment(), View.OnClickListener {
    /**
     * Uses the looper of the thread that creates the dialog, so the completion callback posted
     * from the Alipay worker thread runs back on that thread.
     */
    private val handler = Handler()

    private lateinit var obteRixInfo: GetObteRixInfo
    /**
     * Stays null until initPayTypes picks a default or the user taps an entry, and submitPayment
     * refuses to continue while it is null.
     */
    private var selectedPayment: PaymentEntity? = null
    private lateinit var moneyTv: TextView
    private lateinit var payRecyclerView: RecyclerView
    private lateinit var cancelTv: TextView
    private lateinit var confirmTv: TextView
    private lateinit var helpAgeTaxiRideEntity: HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity
    /**
     * Shown in moneyTv and sent unchanged as the "money" request parameter.
     */
    private var money = ""
    /**
     * PayOrderCallback reads this through its dialog reference to send the WeChat request.
     */
    private var wxApi: IWXAPI? = null
    /**
     * Called only after the Alipay flow returns; the WeChat path never calls it.
     */
    private var payListener: PayListener? = null

    fun setPayListener(onPayListener: PayListener) {
        this.payListener = onPayListener
    }

    interface PayListener {
        fun onPayComplete()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWidth(1f)
        arguments?.let {
            // Both serializable arguments must be present, and newInstance always supplies them.
            // bindViews reads obteRixInfo, so the dialog fails if it is created without them.
            helpAgeTaxiRideEntity = it.getSerializable(ARG_TAXI_RIDE_ENTITY) as HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity
            obteRixInfo = it.getSerializable(ARG_RIDE_INFO) as GetObteRixInfo
            // the amount to pay is passed under the "ride_id" key
            money = it.getString(ARG_RIDE_ID).toString()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_help_pay
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            bindViews(view)
        }

        // The WeChat app ID depends on whether the build is the release channel.
        wxApi = if (ProviderConfig.isReleaseChannel()) {
            WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_RELEASE")
        } else {
            WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_TEST")
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        wxApi!!.detach()
    }

    private fun bindViews(rootView: View) {
        moneyTv = rootView.findViewById(R.id.pay_money)
        payRecyclerView = rootView.findViewById(R.id.pay_type)
        cancelTv = rootView.findViewById(R.id.cancel_tv)
        confirmTv = rootView.findViewById(R.id.confirm_tv)

        cancelTv.setOnClickListener(this)
        confirmTv.setOnClickListener(this)

        moneyTv.text = "$money"

        // The selectable methods come from the ride info passed in the arguments.
        initPayTypes(obteRixInfo.paymentInfo)
    }

    override fun onClick(v: View?) {
        CydeZaHelp.trackViewOnClick(v)
        when (v?.id) {
            R.id.cancel_tv -> {
                dismiss()
            }

            R.id.confirm_tv -> {
                submitPayment()
            }

            else -> {
                // 其他情况不做处理
            }
        }
    }

    private fun submitPayment() {
        if (selectedPayment == null) {
            ToastUtil.showToastText("请选择支付方式")
            return
        }

        // Payment id 1 means WeChat and any other id means Alipay. Either WeChat check returns
        // before a request is built, so nothing is sent.
        val payChannel = if (selectedPayment!!.id == 1) {
            if (!wxApi!!.isWXAppInstalled) {
                ToastUtil.showToastText("未安装最新版本微信客户端，请选择其他支付方式")
                return
            }
            // minimum WeChat SDK version that supports payment
            if (wxApi!!.wxAppSupportAPI < 570425345) {
                ToastUtil.showToastText("未安装最新版本微信客户端，请选择其他支付方式")
                return
            }
            "weixin"
        } else {
            "alipay"
        }

        // The ride id comes from obteRixInfo.payInfo, not from the argument stored under the
        // "ride_id" key, which holds the price.
        val params = mutableMapOf("taxi_ride_id" to obteRixInfo.payInfo.ride_id.toString())
        params["user_cid"] = UserManager.getCid().toString()
        // Missing prices are sent as "0" rather than left out of the map.
        params["price"] = helpAgeTaxiRideEntity.single_price ?: "0"
        params["tolls_fee"] = helpAgeTaxiRideEntity.tolls_price ?: "0"
        params["extra_fee"] = helpAgeTaxiRideEntity.extra_fee.toString()
        // The coupon fields are added only when FareCalculator accepts the selected coupon,
        // otherwise both keys are absent.
        if (FareCalculator.hasValidCoupon(obteRixInfo)) {
            params["coupon_id"] = obteRixInfo.selectedCoupon.id
            params["coupon_credit"] = obteRixInfo.selectedCoupon.real_unit_price.toString()
        }
        params["payment_channel_id"] = payChannel
        params["money"] = money
        // 线下支付 置成 0
        params["offline"] = "0"
        params["balance_identifying"] = "1"
        // The channel string travels with the callback so the response can be routed to the
        // matching payment SDK.
        ChannelHelper.getInstance().postAsync("payment/taxi/order/pay/new", params, PayOrderCallback(payChannel, this))
    }

    private fun initPayTypes(paymentEntity: List<PaymentEntity>) {
        // A value of -1 means the user has never tapped a payment type in this dialog.
        val payType = UserPrefs.getInstance().getInt2("help_pay_type", -1)
        if (payType == -1) {
            // The entry with id 1 is checked and selected, and all others are unchecked. With ids
            // [2, 1], index 1 ends up selected; if no entry has id 1, selectedPayment stays null.
            for (entity in paymentEntity) {
                if (entity.id == 1) {
                    selectedPayment = entity
                }
                entity.isCheck = entity.id == 1
            }
        } else {
            // The saved index is used directly as a list position, and only positions 0 and 1 get
            // their check flags set.
            selectedPayment = paymentEntity[payType]
            if (payType == 0) {
                paymentEntity[0].isCheck = true
                paymentEntity[1].isCheck = false
            } else {
                paymentEntity[0].isCheck = false
                paymentEntity[1].isCheck = true
            }
        }
        val adapter = PayTypeAdapter(paymentEntity)
        payRecyclerView.adapter = adapter
        adapter.setOnPayClickListener(object : PayTypeAdapter.OnPayClickListener {
            // Each tap updates the selection and flags, saves the index for the next time the
            // dialog opens, and passes the list back to the adapter so it redraws.
            override fun onPayClick(payment: PaymentEntity, index: Int) {
                selectedPayment = payment
                if (index == 0) {
                    paymentEntity[0].isCheck = true
                    paymentEntity[1].isCheck = false
                } else {
                    paymentEntity[0].isCheck = false
                    paymentEntity[1].isCheck = true
                }
                UserPrefs.getInstance().cacheInt("help_pay_type", index)
                adapter.setPayTypes(paymentEntity)
            }
        })
    }

    /**
     * Keeps a reference to the dialog to reach wxApi, handler and payListener after the network
     * response arrives.
     */
    class PayOrderCallback(private val payChannel: String, private val dialog: HelpAgePayDialog) :
        NetClient.ResultCallback<CommonPayOrderResult>() {
        override fun onResponse(response: CommonPayOrderResult?) {
            // A non-empty signed order string takes priority. If it is present while the channel
            // is "weixin", neither branch runs and the dialog stays open.
            if (!StringUtils.isEmpty(response!!.payment_signed_order_info_string)) {
                val orderStr = response.payment_signed_order_info_string
                if (payChannel == "alipay") {
                    // payV2 blocks until Alipay returns, so it runs on a new thread. The dialog is
                    // dismissed at once, before the payment finishes.
                    val payTask = Thread { launchAlipay(dialog, orderStr) }
                    payTask.start()
                    dialog.dismiss()
                }
            } else if (response.weixin_payload != null) {
                // Returns without dismissing, so the dialog stays visible.
                if (dialog.wxApi == null) {
                    return
                }
                val req = PayReq()
                val weixinPayload: WeixinPayloadEntity = response.weixin_payload
                req.appId = weixinPayload.appid
                req.partnerId = weixinPayload.partnerid
                req.prepayId = weixinPayload.prepayid
                req.nonceStr = weixinPayload.noncestr
                // PayReq takes the timestamp as text, so the numeric payload value is converted.
                req.timeStamp = weixinPayload.timestamp.toString()
                req.packageValue = weixinPayload.wxpackage
                req.sign = weixinPayload.sign
                // The result of the WeChat payment is not reported through PayListener here.
                dialog.wxApi!!.sendReq(req)
                dialog.dismiss()
            }
        }

        companion object {
            private fun launchAlipay(dialog: HelpAgePayDialog, orderStr: String) {
                // When the dialog has no context, the is Activity check fails and neither payment
                // nor listener notification happens.
                val activity = dialog.context
                if (activity is Activity) {
                    val alipay = PayTask(activity)
                    alipay.payV2(orderStr, true)
                    // Posted after payV2 returns, whatever the payment outcome was.
                    dialog.handler.post { notifyPayComplete(dialog) }
                }
            }

            private fun notifyPayComplete(dialog: HelpAgePayDialog) {
                if (dialog.payListener != null) {
                    dialog.payListener?.onPayComplete()
                }
            }
        }
    }

    companion object {
        /**
         * Public, unlike the other keys, so code outside this class can read the same argument.
         */
        const val ARG_TAXI_RIDE_ENTITY = "taxi_ride_entity"
        private val ARG_RIDE_INFO = "ride_info"
        private val ARG_RIDE_ID = "ride_id"

        @JvmStatic
        fun newInstance(
            taxiRideEntity: HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity,
            info: GetObteRixInfo,
            price: String
        ) = HelpAgePayDialog().apply {
            // The price is stored under ARG_RIDE_ID and read back into money in onCreate.
            arguments = Bundle().apply {
                putSerializable(ARG_TAXI_RIDE_ENTITY, taxiRideEntity)
                putSerializable(ARG_RIDE_INFO, info)
                putString(ARG_RIDE_ID, price)
            }
        }
    }
}
