/*
 * Bottom-sheet consent dialog for sharing the user's data with a third party. It shows a title and
 * description built from titleType, the user's masked phone number, and protocol links fetched
 * from the server. The confirm button submits only once the protocol icon is selected. Submission
 * sends businessType to the server, then posts a BaiRongEvent on the event bus and dismisses the
 * dialog. Arguments are read in onCreate, so they are ready before onViewCreated binds the views,
 * fills them and starts the protocol request.
 */
package com.belralor.booking.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortelix.order.service.data.api.response.BaseEntity
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.http.ChannelHelper
import app.net.NetClient
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.BaiRongEvent
import com.belralor.booking.setting.entity.ProtocolArray
import com.belralor.booking.setting.entity.ProtocolInfo
import com.belralor.booking.util.ResourceUtil
import app.ui.SpannableTextBuilder
import kotlin.jvm.JvmStatic

class AuthorizationFinanceDialog : BaseBottomDialogFragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(businessType: String?, titleType: String?, phone: String?): AuthorizationFinanceDialog {
            val args = Bundle()
            args.putString(ARG_BUSINESS_TYPE, businessType)
            args.putString(ARG_TITLE_TYPE, titleType)
            args.putString(ARG_PHONE, phone)

            val fragment = AuthorizationFinanceDialog()
            fragment.arguments = args
            return fragment
        }


        const val ARG_BUSINESS_TYPE = "businessType"
        const val ARG_TITLE_TYPE = "titleType"
        const val ARG_PHONE = "phone"
    }

    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null
    private var phoneView: TextView? = null
    private var protocolSelectIcon: ImageView? = null
    private var protocolsView: TextView? = null

    /**
     * Defaults used when the arguments carry no value. updateViews may replace phone with the
     * signed-in user's number and then with its masked form.
     */
    private var businessType = "0"
    private var titleType = "借钱"
    private var phone: String = ""

    override fun getLayoutId(): Int = R.layout.dialog_authorization_finance

    override fun isShowBottomClose(): Boolean = false

    /**
     * The protocol icon's selected state acts as the agreement checkbox. Pressing confirm while it
     * is unselected shows a toast and keeps the dialog open.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewOnClick(v)
        if (v == confirmButton) {
            if (protocolSelectIcon?.isSelected == true) {
                submitAuthorization()
            } else {
                ToastUtil.showToastText("授权前先阅读并同意相关协议")
            }
        } else if (v == protocolSelectIcon) {
            // Toggles the selection, treating a missing icon or unset state as not selected.
            protocolSelectIcon?.isSelected = !(protocolSelectIcon?.isSelected == true)
        } else if (v == cancelButton) {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            arguments?.let {
                businessType = it.getString(ARG_BUSINESS_TYPE, "0")
                titleType = it.getString(ARG_TITLE_TYPE, "借钱")
                phone = it.getString(ARG_PHONE, "")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views must be bound before updateViews and the protocol callback write to them.
        bindViews(view)
        updateViews()
        loadProtocols()
    }

    private fun bindViews(view: View) {
        titleView = view.findViewById(R.id.tvTitle)
        descView = view.findViewById(R.id.tvDesc)
        confirmButton = view.findViewById(R.id.btConfirm)
        cancelButton = view.findViewById(R.id.btCancel)
        phoneView = view.findViewById(R.id.tvPhone)
        protocolSelectIcon = view.findViewById(R.id.ivProtocolSelect)
        protocolsView = view.findViewById(R.id.tvProtocols)

        cancelButton?.setOnClickListener(this)
        confirmButton?.setOnClickListener(this)
        protocolSelectIcon?.setOnClickListener(this)
    }

    private fun updateViews() {
        // Both texts insert titleType through String.format; for example, the default "借钱" gives
        // the title "借钱服务授权".
        titleView?.text = String.format("%s服务授权", titleType)
        descView?.text = String.format("同意第三方使用你以下信息，来为你提供%s服务。", titleType)
        // An empty phone argument falls back to the current user's phone, but only when a user
        // exists and that phone is non-empty.
        if (phone.isEmpty()) {
            if (UserManager.getCurrentUser() != null) {
                if (UserManager.getCurrentUserPhone().isNotEmpty()) {
                    phone = UserManager.getCurrentUserPhone()
                }
            }
        }

        // With no phone at all the line is hidden. Otherwise the phone field itself is overwritten
        // with its "*"-masked form.
        if (phone.isEmpty()) {
            phoneView?.visibility = View.GONE
        } else {
            phoneView?.visibility = View.VISIBLE
            phone = StringUtils.maskPhone(phone, "*")
            val spannableTextBuilder = SpannableTextBuilder(context)
            val styleSpan = StyleSpan(Typeface.BOLD)
            val typeface = ResourceUtil.getInstance().getBarlowBoldTypeface()
            spannableTextBuilder.appendSpans("手机号码：")
            // The masked number is drawn bold in the Barlow bold typeface from ResourceUtil.
            spannableTextBuilder.appendSpans(phone, typeface, styleSpan)
            spannableTextBuilder.appendSpans("，用于快捷登录。")
            phoneView?.text = spannableTextBuilder.getText()
        }
    }


    /**
     * Queries the protocol list for the user's cid. Only a non-empty list that arrives while a
     * context is attached updates protocolsView; in any other case the layout's text stays.
     */
    private fun loadProtocols() {
        val parameterMap: MutableMap<String, String> = HashMap()
        val userCid = UserManager.getCid()
        parameterMap["userCid"] = userCid
        ChannelHelper.getInstance()
            .getAsync("weimobpayment/bairong/queryRegProtocol", parameterMap, object : NetClient.ResultCallback<ProtocolArray>() {
                override fun onResponse(response: ProtocolArray) {
                    if (response.protocolArray?.isNotEmpty() == true) {
                        context?.let {
                            val spannableTextBuilder = SpannableTextBuilder(it)
                            spannableTextBuilder.appendColored("我已阅读并同意", Color.parseColor("#8D99A5"))
                            // After a grey lead-in, each protocol becomes a dark link whose title
                            // is wrapped in 《》 and which opens its protocolUrl.
                            for (protocolInfo in response.protocolArray) {
                                spannableTextBuilder.appendLinkWebview(
                                    "《${protocolInfo.protocolTiltle}》", Color.parseColor("#1C1F21"), protocolInfo.protocolUrl
                                )
                            }
                            // LinkMovementMethod is required for the link spans to receive taps.
                            protocolsView?.movementMethod = LinkMovementMethod.getInstance()
                            protocolsView?.text = spannableTextBuilder.getText()
                        }
                    }
                }
            })
    }

    private fun submitAuthorization() {
        // Sends agreeFlag "2" together with the businessType taken from the arguments.
        val params = LinkedHashMap<String, String>()
        params["userCid"] = UserManager.getCid()
        params["agreeFlag"] = "2"
        params["businessType"] = businessType
        ChannelHelper.getInstance().postAsync("weimobpayment/bairong/submitAuthorised", params, object : NetClient.ResultCallback<BaseEntity>() {
            // Posts the event and dismisses on every onResponse call, without inspecting the
            // response body.
            override fun onResponse(response: BaseEntity?) {

                EventBusHelper.post(BaiRongEvent())

                dismiss()
            }
        })
    }
}
