/*
 * Bottom-sheet dialog shown before placing a call through a virtual number. It reads the help-ride
 * flag, phone number and ride ID from its arguments and shows one of two layouts: when helpRide is
 * false, the number appears in the title along with change-phone and add-passenger rows; when
 * true, a masked-number row opens the phone-change screen. Clicks are tracked, and some also log
 * an analytics event. The add-passenger and call-out actions go to the CallActionListener the host
 * sets through setListener. Create the dialog through newInstance so the arguments exist when
 * onViewCreated runs.
 */
package com.belralor.booking.communal.view

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DisplayUtil
import com.belralor.booking.util.NumberUtils
import com.belralor.booking.widget.SimpleRoundImageView
import app.ui.SpannableTextBuilder
import java.util.HashMap
import kotlin.jvm.JvmStatic

class CallVirtualNumberDialog : BaseBottomDialogFragment(), View.OnClickListener {

    /**
     * Argument keys are shared by newInstance and onViewCreated; renaming a key on only one side
     * makes onViewCreated fall back to its defaults.
     */
    companion object {
        const val ARG_HELP_RIDE = "help_ride"
        const val ARG_PHONE_NUM = "phone_num"
        const val ARG_RIDE_ID = "ride_id"
        /**
         * Puts the three values into the arguments bundle rather than setting the public fields,
         * so they survive framework recreation and are applied again in onViewCreated.
         */
        @JvmStatic
        fun newInstance(
            isHelpRide: Boolean,
            phoneNum: String,
            rideId: String
        ): CallVirtualNumberDialog {
            val args = Bundle()
            args.putBoolean(ARG_HELP_RIDE, isHelpRide)
            args.putString(ARG_PHONE_NUM, phoneNum)
            args.putString(ARG_RIDE_ID, rideId)

            val fragment = CallVirtualNumberDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled in onViewCreated and used only through ?., so a view ID missing from the layout
     * silently skips the steps that use it.
     */
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var avatarImage: SimpleRoundImageView? = null
    private var changeSubTitleView: TextView? = null 
    private var addSubTitleView: TextView? = null 
    private var changePhoneLayout: ConstraintLayout? = null 
    private var addHelpRideLayout: ConstraintLayout? = null 
    private var notHelpRideLayout: LinearLayout? = null 
    private var phoneNumLayout: ConstraintLayout? = null
    private var notPhoneNumText: TextView? = null
    private var virtualPhoneNumText: TextView? = null
    private var callOutButton: TextView? = null

    /**
     * Overwritten from the arguments in onViewCreated whenever arguments are present, so values
     * assigned directly before showing are replaced.
     */
    var helpRide: Boolean = false
    var phoneNum: String? = null
    var rideId: String? = ""


    override fun getLayoutId(): Int = R.layout.dialog_call_virtual_number

    override fun isShowBottomClose(): Boolean = true

    /**
     * Matches the clicked view by reference against the stored views. The change-phone and
     * add-passenger rows log "ckd_PhoneCallPop_click" with the user role and click_type 1 or 2,
     * while the masked-number row opens the same phone-change screen without logging.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewOnClick(v)
        if (v == changePhoneLayout) {
            var map = HashMap<String, Any>()
            map["role"] = UserManager.getUserRole().toString() + ""
            map["click_type"] = "1"
            AdTrackUtil.onEvent(
                context,
                "ckd_PhoneCallPop_click",
                map
            )
            dismiss()
            // Passes the role, ride ID and current number so the phone-change screen opens for
            // this ride.
            OrderAlterPhoneActivity.launch(activity, UserManager.getUserRole(), rideId, phoneNum)
        } else if (v == phoneNumLayout) {
            dismiss()
            OrderAlterPhoneActivity.launch(activity, UserManager.getUserRole(), rideId, phoneNum)
        } else if (v == addHelpRideLayout) {
            var map = HashMap<String, Any>()
            map["role"] = UserManager.getUserRole().toString() + ""
            map["click_type"] = "2"
            AdTrackUtil.onEvent(
                context,
                "ckd_PhoneCallPop_click",
                map
            )
            dismiss()
            // If setListener was never called, the listener is null and this tap only dismisses
            // the dialog.
            listener?.onAddHelpRide()
        } else if (v == callOutButton) {
            // The listener is notified before dismiss here, the reverse of the add-passenger
            // branch.
            listener?.onCallOut()
            dismiss()
        }
    }

    /**
     * Kept only in this field, not in the arguments; the host supplies it through setListener
     * after creating the dialog.
     */
    private var listener: CallActionListener? = null

    fun setListener(listener: CallActionListener) {
        this.listener = listener
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each key falls back to its default when absent: false for helpRide and an empty string
        // for the phone and ride ID.
        arguments?.let {
            helpRide = it.getBoolean(ARG_HELP_RIDE, false)
            phoneNum = it.getString(ARG_PHONE_NUM, "")
            rideId = it.getString(ARG_RIDE_ID, "")
        }

        titleView = view.findViewById(R.id.tv_title)
        subTitleView = view.findViewById(R.id.tv_sub_title)
        avatarImage = view.findViewById(R.id.image)
        changeSubTitleView = view.findViewById(R.id.change_sub_title)
        addSubTitleView = view.findViewById(R.id.add_sub_title)
        changePhoneLayout = view.findViewById(R.id.change_phone)
        addHelpRideLayout = view.findViewById(R.id.add_help_ride)
        notHelpRideLayout = view.findViewById(R.id.not_help_ride_layout)  //视图1
        virtualPhoneNumText = view.findViewById(R.id.virtual_phone_num)
        phoneNumLayout = view.findViewById(R.id.phone_num_layout)  //视图2
        notPhoneNumText = view.findViewById(R.id.not_phone_num)
        callOutButton = view.findViewById(R.id.bt_call_out)
        changePhoneLayout?.setOnClickListener(this)
        addHelpRideLayout?.setOnClickListener(this)
        phoneNumLayout?.setOnClickListener(this)
        callOutButton?.setOnClickListener(this)

        // helpRide decides which of the two layouts is visible; each branch shows exactly one of
        // notHelpRideLayout and phoneNumLayout and hides the other.
        if (helpRide) {
            notHelpRideLayout?.visibility = View.GONE
            phoneNumLayout?.visibility = View.VISIBLE
            titleView?.text = ("确认如下是本机呼出号码")
            virtualPhoneNumText?.text = (NumberUtils.maskPhone(phoneNum))
            // Role 2 gets the shorter prompt without the "not riding yourself" clause; every other
            // role gets the longer one.
            if (UserManager.getUserRole() == 2) {
                notPhoneNumText?.text = ("若不是本机号码，")
            } else {
                notPhoneNumText?.text = ("若不是本机号码或非本人乘车，")
            }
        } else {
            // The title embeds the number masked by NumberUtils.maskPhone.
            titleView?.text =
                ("使用" + NumberUtils.maskPhone(phoneNum) + "呼出电话")
            notHelpRideLayout?.visibility = View.VISIBLE
            phoneNumLayout?.visibility = View.GONE
        }

        // 设置圆角大小为 20dp
        val cornerRadiusInPixels: Int =
            DisplayUtil.dpToPxInt(context, 20)

        // 调用 setRound 方法设置圆角
        avatarImage?.setRound(cornerRadiusInPixels, cornerRadiusInPixels, 0, 0)

        // The spannable texts are built only while a context is attached; without one, the
        // subtitle views keep their layout text.
        context?.let { ctx ->
            val spannableBuilder = SpannableTextBuilder(ctx)
            // The subtitle alternates red warning segments with plain segments in a fixed order:
            // mismatch warning, privacy notice, "virtual number", recording notice.
            spannableBuilder.appendColored(
                "本机呼出号码需与该号码一致，否则将呼叫失败。",
                ContextCompat.getColor(ctx, R.color.color_FA3130)
            )
            spannableBuilder.appendSpans("为了保证你的隐私安全和平台的服务质量，来电显示")
            spannableBuilder.appendColored(
                "虚拟号码，",
                ContextCompat.getColor(ctx, R.color.color_FA3130)
            )
            spannableBuilder.appendSpans("接听期间你的通话将会被录音。")
            subTitleView?.text = spannableBuilder.getText()

            val spannableBuilder2 = SpannableTextBuilder(ctx)
            spannableBuilder2.appendSpans("避免呼叫失败，请前往修改手机号 ")
            // The arrow drawable follows a trailing space, so it is separated from the prompt
            // text.
            spannableBuilder2.appendImageAligned(R.drawable.right_next_gray, 1)
            changeSubTitleView?.text = spannableBuilder2.getText()

            val spannableBuilder3 = SpannableTextBuilder(ctx)
            spannableBuilder3.appendSpans("为车主及时联系乘车人，请添加乘车人电话 ")
            spannableBuilder3.appendImageAligned(R.drawable.right_next_gray, 1)
            addSubTitleView?.text = spannableBuilder3.getText()
        }

    }


    /**
     * Callbacks for the two actions the dialog does not handle itself.
     */
    interface CallActionListener {
        fun onAddHelpRide()
        fun onCallOut()
    }

}
