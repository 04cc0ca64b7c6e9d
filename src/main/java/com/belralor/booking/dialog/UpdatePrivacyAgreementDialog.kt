/*
 * Shows a non-cancelable notice that the user privacy agreement was updated, with a tappable link
 * to the agreement page. create packs the entity into the fragment arguments, and initViews reads
 * it back when the view is built, wires the two buttons and builds the linked sentence. Taps on
 * either button go to a listener the host sets through setOnButtonClickListener. Agreeing also
 * posts the agreement to the server when a user is logged in, and sends a tracking event.
 */
package com.belralor.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.home.entity.UpdatePrivacyEntity
import app.net.NetClient
import com.belralor.booking.http.ChannelHelper
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.order.service.data.api.response.BaseEntity
import home.MainShareHelper
import app.config.dynamic2.ClickableLinkMovementMethod
import app.ui.SpannableTextBuilder
import java.util.HashMap

/**
 * 用户隐私协议更新提示框
 */
class UpdatePrivacyAgreementDialog : BaseDialogFragment() {
    private var clickText: TextView? = null
    private var thinkAboutView: TextView? = null
    private var agreeButton: TextView? = null
    private var entity: UpdatePrivacyEntity? = null
    private var buttonClickListener: OnButtonClickListener? = null
    private var source = "1"

    companion object {
        /**
         * Bundle key under which create stores the entity and initViews reads it back.
         */
        const val DATA_KEY = "DATA"

        @JvmStatic
        fun newInstance(entity: UpdatePrivacyEntity): UpdatePrivacyAgreementDialog {
            // Delegates to create, so both factories build identical dialogs.
            return create(entity)
        }

        @JvmStatic
        fun create(entity: UpdatePrivacyEntity): UpdatePrivacyAgreementDialog {
            // The entity travels in the arguments Bundle rather than a field, so it survives the
            // fragment being recreated by the system.
            return UpdatePrivacyAgreementDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(DATA_KEY, entity)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_update_privacy_agreement

    override fun isBackgroundTransparent(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        initViews(view)
        // Together with the next line, this stops back presses and outside taps from closing the
        // dialog, leaving the two buttons as the only response.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the linked page records another view event.
        trackEvent("T_qckd_user_privacy_agreement_view")
    }

    fun initViews(view: View?) {
        // A missing argument yields a null entity; the link is then appended with a null url.
        entity = arguments?.getSerializable(DATA_KEY) as UpdatePrivacyEntity?
        clickText = view?.findViewById(R.id.click_text)
        thinkAboutView = view?.findViewById(R.id.think_about)
        agreeButton = view?.findViewById(R.id.agree_bt)
        thinkAboutView?.setOnClickListener {
            buttonClickListener?.onThinkAbout()
        }
        agreeButton?.setOnClickListener {
            // The listener is called before the save request, so the host reacts even when
            // saveAgreement returns early for a logged-out user.
            buttonClickListener?.onAgree()
            saveAgreement()
            trackEvent("T_qckd_user_privacy_agreement_accept_click")
        }
        val spanBuilder = SpannableTextBuilder(activity)
        spanBuilder.appendSpans("为更好地保障你的个人权益，我们更新了")
        // With no context attached the link text is left out, and the sentence reads without the
        // agreement name.
        context?.let {
            spanBuilder.appendLinkWebview(
                "《用户隐私协议》",
                ContextCompat.getColor(it, R.color.color_FF7700),
                entity?.agreement_info?.url
            )
        }
        spanBuilder.appendSpans("。")
        // Without this movement method the link span would not respond to taps.
        clickText?.movementMethod = ClickableLinkMovementMethod.getInstance()
        clickText?.setText(spanBuilder.text)
    }

    fun saveAgreement() {
        // Logged-out users get no server record of agreeing.
        if (!UserManager.isLoggedIn()) {
            return
        }
        val params = HashMap<String, String>().apply {
            put("user_cid", UserManager.getCid())
            put("business_type", "agreement_update")
            put("agreement_info", JSON.toJSONString(entity?.agreement_info))
        }
        // Posted asynchronously; AgreementSaveCallback makes no UI change for any outcome.
        ChannelHelper.getInstance().postAsync("user/base/agreement/save", params, AgreementSaveCallback())
    }

    fun trackEvent(key: String?) {
        // Role 1 gives "1", or "2" when the unverified driver page is saved; any other role gives
        // "2".
        val eventSource = if (UserManager.getUserRole() == 1) {
            if (MainShareHelper.isUnverifiedDriverPageSaved()) {
                "2"
            } else {
                "1"
            }
        } else {
            "2"
        }
        val data = HashMap<String, Any>()
        data["source"] = eventSource
        AdTrackUtil.onEvent(context, key, data)
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        buttonClickListener = listener
    }

    interface OnButtonClickListener {
        fun onThinkAbout()

        fun onAgree()
    }

    class AgreementSaveCallback : NetClient.ResultCallback<BaseEntity>() {

        override fun onResponse(response: BaseEntity?) {
            response?.isSuccess()
        }

        override fun onFail(error: BaseEntity?) {
        }

        override fun onNetError(e: Exception?) {
            super.onNetError(e)
        }
    }
}
