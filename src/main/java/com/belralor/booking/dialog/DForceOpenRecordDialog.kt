/*
 * Shows a bottom sheet with the state of the microphone permission and the recording-agreement
 * consent, and offers one button that leads to whichever of the two is still missing. newInstance
 * stores the ride id and both flags in the arguments. onCreate reads them back and derives
 * isAllGranted once, and onCreateView writes texts, colours and the button action from those
 * fields. Each button click dismisses the dialog, calls the matching RecordPermissionListener
 * method on permissionListener, and then logs a click event. The show event is logged in
 * onViewCreated, and all events go through trackEvent, which reduces the two flags to one status
 * code.
 */
package com.belralor.booking.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.util.AdTrackUtil
import java.util.HashMap

/**
 * 强制开启录音弹窗：展示麦克风权限与录音协议的状态，并引导开启。
 */
class DForceOpenRecordDialog : BaseBottomDialogFragment() {
    /**
     * Ride id taken from the arguments; it may be null and is only forwarded to the tracking map.
     */
    private var rideId: String? = null
    /**
     * Both flags default to false, so if there are no arguments the dialog treats both as missing.
     */
    private var isMicPermissionGranted: Boolean = false
    private var isRecordAgreementGranted: Boolean = false
    /** 麦克风权限与录音协议均已满足 */
    private var isAllGranted: Boolean = false

    /**
     * The listener is taken from the host Context only when that Context implements the interface,
     * and a listener assigned earlier is then replaced. Otherwise any listener already set through
     * the public property stays.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ForceOpenRecordDialogFactory.RecordPermissionListener) {
            permissionListener = context
        }
    }

    /**
     * Public and nullable: every callback uses a safe call, so with no listener a click only
     * dismisses the dialog and logs the event.
     */
    var permissionListener: ForceOpenRecordDialogFactory.RecordPermissionListener? = null

    /**
     * Because the companion is named, the listener type is referenced from outside as
     * ForceOpenRecordDialogFactory.RecordPermissionListener.
     */
    companion object ForceOpenRecordDialogFactory {
        private const val ARG_RIDE_ID = "ride_id"
        private const val ARG_IS_MIC_PERMISSION_GRANTED = "is_mic_permission_granted"
        private const val ARG_IS_RECORD_AGREEMENT_GRANTED = "is_record_agreement_granted"

        /**
         * Values go into the arguments Bundle rather than the constructor, so onCreate can read
         * them again when the fragment is recreated.
         */
        fun newInstance(
            rideId: String?,
            isMicPermissionGranted: Boolean,
            isRecordAgreementGranted: Boolean
        ): DForceOpenRecordDialog {
            return DForceOpenRecordDialog().apply {
                arguments =
                    Bundle().apply {
                        putString(ARG_RIDE_ID, rideId)
                        putBoolean(ARG_IS_MIC_PERMISSION_GRANTED, isMicPermissionGranted)
                        putBoolean(ARG_IS_RECORD_AGREEMENT_GRANTED, isRecordAgreementGranted)
                    }
            }
        }

        interface RecordPermissionListener {
            /**
             * This dialog always passes true, meaning the call comes from the dialog.
             */
            fun onKnow(isCallFromDialog: Boolean)

            fun requestMicPermission()

            fun requestRecordAgreement()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_d_force_open_record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            rideId = it.getString(ARG_RIDE_ID)
            isMicPermissionGranted = it.getBoolean(ARG_IS_MIC_PERMISSION_GRANTED)
            isRecordAgreementGranted = it.getBoolean(ARG_IS_RECORD_AGREEMENT_GRANTED)
        }
        // Computed once from the argument flags; a permission granted while the dialog is open is
        // not shown until a new instance is created.
        isAllGranted = isMicPermissionGranted && isRecordAgreementGranted
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The status views are filled only when the base class returns a non-null view; a null
        // result is passed through untouched.
        return super.onCreateView(inflater, container, savedInstanceState)?.also { v ->
            updateStatusViews(v)
        }
    }

    /**
     * Every lookup is null-safe, so a layout that lacks one of these ids just skips that block.
     */
    private fun updateStatusViews(rootView: View) {
        // 麦克风权限状态
        rootView.findViewById<TextView>(R.id.tvMicPermissionStatus)?.apply {
            if (isMicPermissionGranted) {
                setTextColor(ResourcesCompat.getColor(resources, R.color.color_3F71FA, null))
                text = "已开启"
            } else {
                setTextColor(ResourcesCompat.getColor(resources, R.color.color_801C1F21, null))
                text = "未开启"
            }
        }
        // 录音协议状态
        rootView.findViewById<TextView>(R.id.tvRecordAgreementStatus)?.apply {
            if (isRecordAgreementGranted) {
                setTextColor(ResourcesCompat.getColor(resources, R.color.color_3F71FA, null))
                text = "已授权"
            } else {
                setTextColor(ResourcesCompat.getColor(resources, R.color.color_801C1F21, null))
                text = "未授权"
            }
        }
        // 录音开关说明文案
        rootView.findViewById<TextView>(R.id.tvRecordSwitchSubTitle)?.apply {
            // Only both grants together switch the subtitle to the neutral explanation; a single
            // missing grant shows the warning text in red.
            if (isAllGranted) {
                setTextColor(ResourcesCompat.getColor(resources, R.color.color_B31C1F21, null))
                text =
                    "车内环境音将被记录并上传，如遇纠纷时，可向平台申请核查。"
            } else {
                setTextColor(ResourcesCompat.getColor(resources, R.color.color_A80606, null))
                text =
                    "未开启时，如遇危险或司乘纠纷时面临取证及判责风险，建议开启以保障自身权益。"
            }
        }
        // 录音开关状态文案
        rootView.findViewById<TextView>(R.id.tvRecordSwitchStatus)?.apply {
            if (isAllGranted) {
                // When both are granted the switch status label is hidden, not relabelled.
                visibility = View.GONE
            } else {
                text = "未开启"
                setTextColor(ResourcesCompat.getColor(resources, R.color.color_801C1F21, null))
                visibility = View.VISIBLE
            }
        }

        // 按钮：均满足时仅关闭；录音协议未授权时去授权协议；否则去开启麦克风权限
        rootView.findViewById<Button>(R.id.button_ok)?.apply {
            // The recording agreement is checked before the microphone. With both missing the
            // button asks for the agreement, and only with agreement true and mic false does it
            // ask for the microphone permission.
            if (isAllGranted) {
                setOnClickListener { onKnowClick(it) }
                text = getString(R.string.common_know)
            } else if (!isRecordAgreementGranted) {
                setOnClickListener { onRecordAgreementClick(it) }
                text = "授权录音信息收集协议"
            } else {
                setOnClickListener { onMicPermissionClick(it) }
                text = "开启麦克风权限"
            }
        }
    }

    /**
     * 上报弹窗埋点
     * @param isRecordAgreementGranted 录音协议是否已同意
     * @param isMicPermissionGranted 麦克风权限是否已开启
     */
    private fun trackEvent(
        eventName: String,
        rideId: String?,
        isRecordAgreementGranted: Boolean,
        isMicPermissionGranted: Boolean
    ) {
        // The order of branches matters: after the both-false and both-true cases, mic false means
        // the agreement is true (2), and the else case is mic true with agreement false (3). For
        // example, mic granted and agreement not granted gives 3.
        val status = when {
            !isMicPermissionGranted && !isRecordAgreementGranted -> 1
            isMicPermissionGranted && isRecordAgreementGranted -> 4
            !isMicPermissionGranted -> 2
            else -> 3
        }
        // The ride id can be null, so the map allows null values.
        val map = HashMap<String, Any?>()
        map["ride_id"] = rideId
        map["status"] = status
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context,
            eventName,
            map
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view logs the show event again.
        trackEvent(
            "ddcx_sfc_driver_order_detail_page_driver_soundRecording_pop_sw",
            rideId,
            isRecordAgreementGranted,
            isMicPermissionGranted
        )
    }

    /** 麦克风与录音协议已全部满足后，点击按钮 */
    private fun onKnowClick(view: View) {
        // The dialog is dismissed before the listener runs; tracking comes last and still reads
        // this fragment's fields.
        dismiss()
        permissionListener?.onKnow(true)
        trackEvent(
            "ddcx_sfc_driver_order_detail_page_driver_soundRecording_pop_ck",
            rideId,
            isRecordAgreementGranted,
            isMicPermissionGranted
        )
    }

    /** 录音协议未授权：点击去授权录音协议 */
    private fun onRecordAgreementClick(view: View) {
        dismiss()
        permissionListener?.requestRecordAgreement()
        trackEvent(
            "ddcx_sfc_driver_order_detail_page_driver_soundRecording_pop_ck",
            rideId,
            isRecordAgreementGranted,
            isMicPermissionGranted
        )
    }

    /** 录音协议已授权、麦克风未开启：点击去开启麦克风权限 */
    private fun onMicPermissionClick(view: View) {
        dismiss()
        permissionListener?.requestMicPermission()
        trackEvent(
            "ddcx_sfc_driver_order_detail_page_driver_soundRecording_pop_ck",
            rideId,
            isRecordAgreementGranted,
            isMicPermissionGranted
        )
    }

    /**
     * Asks the base bottom dialog to show its close control.
     */
    override fun isShowBottomClose(): Boolean {
        return true
    }
}
