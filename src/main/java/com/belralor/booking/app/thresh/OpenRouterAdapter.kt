package com.belralor.booking.app.thresh

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.tortelix.order.service.data.api.response.BaseEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolAddPhoneCase
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolAddPhoneParam
import com.belralor.booking.R
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.communal.view.VirtualNoDialog
import com.belralor.booking.communal.view.VirtualNotAppDialog
import com.belralor.booking.dialog.RideVicariousCallDialog
import com.belralor.booking.entity.GetPhoneNum
import app.net.NetClient
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity
import com.belralor.booking.util.AdTrackUtil
import java.lang.ref.WeakReference

/**
 * Bridges Thresh page requests to native dialing, the virtual-number dialogs and the add-phone
 * dialog.
 */
internal class OpenRouterAdapter : IOpenRouterAdapter {

    override fun getUrlList(): List<String>? {
        return null
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no CALL_PHONE permission is
     * needed.
     */
    override fun dialPhone(activity: FragmentActivity, phone: String?) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        activity.startActivity(intent)
    }

    /**
     * @param    type 1.电话 2.陪人叫车(黑屏).
     **/
    override fun handleCallPhoneEvent(
        activity: FragmentActivity,
        type: Int,
        orderId: String,
        cid: String,
        rideId: String,
        entity: RideEntity?,
        extra: String?
    ) {
        // A missing entity, or an ended or cancelled order, shows nothing.
        if (entity == null || RideStatusUtil.isOrderEndOrCancel(entity.realStatus)) return
        // A group ride with a cid uses the cid as the number directly, with no number request, and
        // passes userType 0.
        if (!TextUtils.isEmpty(cid) && entity.isGroupRide()) {
            val phoneNum = GetPhoneNum()
            phoneNum.phone_num = cid
            if (type == 2) {
                // extra must be non-null on every path that reaches a dialog; the !! throws
                // otherwise.
                showCallPhoneDialogV2(activity, phoneNum, orderId, entity, 0, extra!!)
            } else {
                showCallPhoneDialog(activity, phoneNum, orderId, entity, 0, extra!!)
            }
        } else {
            if (type == 2) {
                // Type 2 is only handled when the host is the home activity; anywhere else it is
                // dropped silently.
                if (activity !is IHomeActivity)
                    return
                //动态开关控制黑屏
                if (RideHttpUtil.isBlackWindowVisible()) {
                    // Without a cid a virtual number is fetched first; the callback then shows the
                    // dialog with userType 1.
                    if (TextUtils.isEmpty(cid)) {
                        //请求接口获取虚拟号码,然后弹窗
                        RideHttpUtil.getPhoneNum(rideId, PhoneType.THIRD_PART_CALL_CAR, NetClient.ResultCallback(activity, PhoneNumCallback(type, this, activity, orderId, entity, extra!!)))
                    } else {
                        val phoneNum = GetPhoneNum()
                        phoneNum.phone_num = cid
                        showCallPhoneDialogV2(activity, phoneNum, orderId, entity, 0, extra!!)
                    }
                } else {
                    // With the switch off only a toast is shown.
                    ToastUtil.showToastResource(R.string.tip_test_funciton)
                }
            } else { // type=1 电话
                // Any type other than 2 fetches a number for calling the driver; the reply reaches
                // showCallPhoneDialog with userType 1.
                RideHttpUtil.getPhoneNum(rideId, PhoneType.CALL_TO_SER_DRI, NetClient.ResultCallback(activity, PhoneNumCallback(type, this, activity, orderId, entity, extra!!)))
            }
        }
    }

    override fun cancelOrder(
        activity: FragmentActivity,
        orderId: String,
        cancelType: String,
        requestCode: String
    ) {
    }

    /**
     * Only userType 1 picks the call type from passenger_status: statuses 1 and 3 give 3, every
     * other status gives 4. Any other userType gives 1 with the pickup tip.
     */
    fun showCallPhoneDialog(
        activity: FragmentActivity,
        phoneNum: GetPhoneNum,
        orderId: String,
        entity: RideEntity,
        userType: Int,
        extra: String
    ) {
        val callOutType: Int
        val callOutDisplayTips: String
        if (userType == 1) {
            when (entity.passenger_status) {
                0 -> {
                    callOutType = 4
                    callOutDisplayTips = "乘客不在车上"
                }
                1 -> {
                    callOutType = 3
                    callOutDisplayTips = "乘客在车上"
                }
                2 -> {
                    callOutType = 4
                    callOutDisplayTips = "乘客已下车"
                }
                3 -> {
                    callOutType = 3
                    callOutDisplayTips = "接乘客"
                }
                else -> {
                    callOutType = 4
                    callOutDisplayTips = "接乘客"
                }
            }
        } else {
            callOutType = 1
            callOutDisplayTips = "接乘客"
        }
        // The callback gets empty cid and rideId and takes callOutType as its type, so its modify
        // action sends 1 only when callOutType is 1.
        VirtualNoDialog.show(activity, NoDialogCallback(activity, callOutType, orderId, cid = "", rideId = "", entity, phoneNum, this), phoneNum.phone_num, callOutType,
            callOutDisplayTips, "")
    }

    /**
     * There is no status mapping here. userType becomes the callback type, so a fetched number (1)
     * modifies with 1 and the cid path (0) modifies with 2.
     */
    fun showCallPhoneDialogV2(
        activity: FragmentActivity,
        phoneNumEntity: GetPhoneNum,
        orderId: String,
        entity: RideEntity?,
        userType: Int,
        extra: String?
    ) {
        VirtualNotAppDialog.show(activity, NotAppDialogCallback(activity, userType, orderId, cid = "", rideId = "", entity, phoneNumEntity, this), phoneNumEntity.phone_num)
    }

    override fun showRefundDialog(
        activity: FragmentActivity,
        orderId: String,
        cancelType: String,
        requestCode: String
    ) {
        RefundDialog.show(activity as FragmentActivity, orderId, cancelType, requestCode)
    }

    override fun showInsuranceDialog(
        activity: FragmentActivity,
        content: String?,
        url: String?
    ) {
        val dialogFragment = TextInsuranceDialog()
        val bundle = Bundle()
        dialogFragment.arguments = bundle
        dialogFragment.show(activity.supportFragmentManager, dialogFragment::class.java.simpleName)
    }

    override fun showRemindDialog(orderId: String?, activity: FragmentActivity) {
        ToastUtil.showToastText("提醒成功，该车即将到达出发地点")
    }

    override fun deleteDraftOrder(orderId: String, activity: FragmentActivity) {
        StringDialog.showDialog(activity, "确认删除订单？", "", "确认", "取消", DeleteOrderDialogAction(orderId, activity))
    }

    /**
     * Both flags are false here, unlike showAddPhoneDialog. The activity is held weakly while the
     * request is pending.
     */
    override fun showVicariousCallTip(activity: FragmentActivity?, entity: RideEntity?) {
        if (activity == null || entity == null) return
        RideVicariousCallDialog.requestData(entity, alwaysShow = false,
            ignoreDataError = false,
            listener = NetClientNonBaseResultCallback(RequestCallback(WeakReference(activity), entity)))
    }

    /**
     * Sends the added phone for the current user and this ride. The dialog stays open until the
     * server accepts it.
     */
    class VicariousCallListener(
        private val addPhoneCase: CarpoolAddPhoneCase,
        val entity: RideEntity,
        val dialog: RideVicariousCallDialog
    ) : RideVicariousCallDialog.OnBtClickListener {

        override fun onPhoneConfirmed(phone: String) {
            addPhoneCase.execute(CarpoolAddPhoneParam(UserManager.getCid(), entity.id, phone)
                , AddPhoneCallback(phone, dialog))
        }

        override fun onNoChange() {

        }

        override fun onCancel(v: View, dialog: RideVicariousCallDialog) {

        }

        class AddPhoneCallback(val phone: String, val dialog: RideVicariousCallDialog) :
            CustomCallBack<BaseEntity>() {
            /**
             * The phone is saved locally before the dialog closes, and only on success.
             */
            override fun onSuccess(t: BaseEntity?) {
                ToastUtil.showToastText("添加成功")
                RideVicariousCallDialog.savePhone(phone)
                dialog.dismiss()
            }

            /**
             * A null failure body or a network error shows nothing and leaves the dialog open for
             * another try.
             */
            override fun onFail(t: BaseEntity?) {
                if (t != null) {
                    ToastUtil.showToastText(t.message)
                }
            }

            override fun onError(throwable: Throwable) {

            }
        }
    }

    /**
     * Same request as showVicariousCallTip, but with alwaysShow and ignoreDataError both true.
     */
    override fun showAddPhoneDialog(activity: FragmentActivity?, entity: RideEntity?) {
        if (activity == null || entity == null) return
        RideVicariousCallDialog.requestData(entity, alwaysShow = true,
            ignoreDataError = true,
            listener = NetClientNonBaseResultCallback(RequestCallback(WeakReference(activity), entity)))
    }

    override fun enableDiscountCoupons(
        originPrice: String?,
        isUseCoupon: Boolean,
        couponBean: Any
    ): Boolean {
        return false
    }

    /**
     * Fetches a number for calling the passenger and dials it. orderId goes where a ride id is
     * passed elsewhere. A null reply does nothing.
     */
    override fun dialVirtualPhone(activity: FragmentActivity?, orderId: String?) {
        if (activity == null) return
        RideHttpUtil.getPhoneNum(orderId, PhoneType.CALL_TO_SER_PAS,
            NetClient.ResultCallback(activity, object : NetClient.ResultCallback<GetPhoneNum?>() {
                override fun onResponse(getPhoneNum: GetPhoneNum?) {
                    if (getPhoneNum == null) return
                    dialPhone(activity, getPhoneNum.phone_num)
                }

                override fun onFail(baseEntity: BaseEntity) {
                    super.onFail(baseEntity)
                }

                // A network error shows the generic network toast; other failures keep the base
                // handling.
                override fun onNetError(e: Exception) {
                    ToastUtil.showToastResource(R.string.net_error_message)
                }
            }))
    }

    class DeleteOrderDialogAction(
        private val orderId: String,
        private val activity: FragmentActivity
    ) : StringDialog.DialogBtnClickListener {

        override fun onLeftBtnClick() {

        }

        override fun onExtraBtnClick() {

        }

        override fun onRightBtnClick() {
        }
    }

    /**
     * Activity and entity are both held weakly. If either is gone when the reply arrives, no
     * dialog is shown. The base class gets whatever activity.get() returned at construction.
     */
    class RequestCallback(private val activity: WeakReference<FragmentActivity>, entity: RideEntity) : SimpleResultCallback2<RideVicariousCallDialog.VicariousCallDialogResp?>
        (activity.get()) {
        private val wr: WeakReference<RideEntity> = WeakReference(entity)

        override fun customOnResponse(t: RideVicariousCallDialog.VicariousCallDialogResp?) {
            val entity = wr.get() ?: return
            activity.get().let {
                it?.let { activity ->
                    val vicariousCallDialog = RideVicariousCallDialog(activity, wr)
                    vicariousCallDialog.setData(t, VicariousCallListener(CarpoolAddPhoneCase(), entity, vicariousCallDialog))
                    vicariousCallDialog.show()
                }
            }
        }
    }

    class NoDialogCallback(
        private val activity: FragmentActivity,
        private val type: Int,
        private val orderId: String,
        private val cid: String,
        private val rideId: String,
        private val entity: RideEntity,
        private val phoneNum: GetPhoneNum,
        private val adapter: OpenRouterAdapter
    ) : VirtualNoDialog.OnVirtualNoActionListener {

        override fun onCallOut() {
            // An empty number shows a failure toast instead of opening the dialer with a bare
            // "tel:".
            if (TextUtils.isEmpty(phoneNum.phone_num)) {
                ToastUtil.showToastText("获取号码失败")
                return
            }
            adapter.dialPhone(activity, phoneNum.phone_num)
        }

        override fun onModify() {
            // Modify mode is 1 only for type 1, otherwise 2. Tracking runs after the launch.
            OrderAlterPhoneActivity.launchWithRideIds(activity, if (type == 1) 1 else 2, orderId, cid, rideId)
            val map = HashMap<String, Any>()
            map["order_id"] = orderId
            map["status_p"] = entity.passenger_status
            map["role"] = UserManager.getUserRole()
            AdTrackUtil.onEvent(activity, "ckd_service_sfc_click_call_popup_modifyPhone", map)
        }
    }

    class NotAppDialogCallback(
        private val activity: FragmentActivity,
        private val type: Int,
        private val orderId: String,
        private val cid: String,
        private val rideId: String,
        private val entity: RideEntity?,
        private val phoneNum: GetPhoneNum,
        private val adapter: OpenRouterAdapter
    ) : VirtualNotAppDialog.ActionListener {

        override fun onCallOutClick() {
            if (TextUtils.isEmpty(phoneNum.phone_num)) {
                ToastUtil.showToastText("获取号码失败")
                return
            }
            adapter.dialPhone(activity, phoneNum.phone_num)
        }

        override fun onModifyClick() {
            OrderAlterPhoneActivity.launchWithRideIds(activity, if (type == 1) 1 else 2, orderId, cid, rideId)
            // The V2 path allows a null entity: the modify screen still opens, but tracking is
            // skipped.
            entity?.let {
                val map = HashMap<String, Any>()
                map["order_id"] = orderId
                map["status_p"] = entity.passenger_status
                map["role"] = UserManager.getUserRole()
                AdTrackUtil.onEvent(activity, "ckd_service_sfc_click_call_popup_modifyPhone", map)
            }
        }
    }

    /**
     * Receives a fetched virtual number and always shows the dialog with userType 1; type 2 uses
     * the V2 dialog.
     */
    class PhoneNumCallback(
        private val type: Int,
        private val adapter: OpenRouterAdapter,
        private val activity: FragmentActivity,
        private val orderId: String,
        private val entity: RideEntity,
        private val extra: String

    ) : NetClient.ResultCallback<GetPhoneNum>() {
        override fun onResponse(getPhoneNum: GetPhoneNum?) {
            // A null reply shows neither a dialog nor a toast.
            if (getPhoneNum == null) return
            if (type == 2) {
                adapter.showCallPhoneDialogV2(activity, getPhoneNum, orderId, entity, 1, extra)
            } else {
                adapter.showCallPhoneDialog(activity, getPhoneNum, orderId, entity, 1, extra)
            }

        }

        override fun onFail(baseEntity: BaseEntity) {
            super.onFail(baseEntity)
        }

        override fun onNetError(e: Exception) {
            ToastUtil.showToastResource(R.string.net_error_message)
        }
    }
}
