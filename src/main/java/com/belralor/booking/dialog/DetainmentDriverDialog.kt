/*
 * A bottom-sheet dialog that shows how closely a driver's route matches a passenger's, with
 * confirm and cancel buttons. newInstance puts the match value in the fragment arguments, onCreate
 * reads it into routeMatch, and onViewCreated then uses it to build the subtitle, so that order of
 * calls matters. A click on either button dismisses the dialog and then notifies the Listener
 * given to setListener, if one was set. Each method except getLayoutId first asks PatchProxy
 * whether a patch handles the call, and returns early if it does.
 */
package com.belralor.booking.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.cydeza.CydeZaHelper
import app.config.dynamic2.SpanTextBuilder
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

@Instrumented
class DetainmentDriverDialog : BaseBottomDialogFragment(), View.OnClickListener {

    companion object {
        // Hotfix redirect used by Robust patches
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val ROUTE_MATCH = "route_match"

        @JvmStatic
        fun newInstance(routeMatch: Int): DetainmentDriverDialog {
            // If the patch proxy reports the call as supported, its result is returned and the
            // normal construction below is skipped.
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(routeMatch), this, changeQuickRedirect, false, 2926,
                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType), DetainmentDriverDialog::class.java)
            if (result.isSupported) {
                return result.result as DetainmentDriverDialog
            }
            // Keeping the value in the arguments, not only in a field, lets it survive re-creation
            // of the fragment, because the framework restores the arguments.
            val args = Bundle()
            val fragment = DetainmentDriverDialog()
            args.putInt(ROUTE_MATCH, routeMatch)
            fragment.arguments = args
            return fragment
        }
    }

    private var subTitleView: TextView? = null
    private var confirmView: TextView? = null
    private var cancelView: TextView? = null
    /**
     * This is null until onCreate copies the value from the arguments.
     */
    private var routeMatch: Int? = null
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        if(PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 2921, arrayOf<Class<*>>(Listener::class.java), Void.TYPE).isSupported){
            return
        }
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_detain_driver
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 2922, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported){
            return
        }
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt returns 0 when the key is missing, so a bundle without ROUTE_MATCH gives 0
            // here, not null.
            routeMatch = arguments!!.getInt(ROUTE_MATCH)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if(PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 2923, arrayOf<Class<*>>(View::class.java, Bundle::class.java), Void.TYPE).isSupported){
            return
        }
        super.onViewCreated(view, savedInstanceState)
        subTitleView = view.findViewById(R.id.sub_title)
        confirmView = view.findViewById(R.id.tv_confirm)
        confirmView?.setOnClickListener(this)
        cancelView = view.findViewById(R.id.tv_cancel)
        cancelView?.setOnClickListener(this)
        // The local copy lets the null check smart-cast. If the fragment has no context, the
        // subtitle is left unset.
        val context = context
        if (context != null) {
            val builder = SpanTextBuilder(context)
            builder.appendSpans("与乘客顺路度高达")
            // A match of 85 appends "85%" in the highlight color between the two plain text
            // segments.
            builder.appendColoredText("$routeMatch%", ContextCompat.getColor(context, R.color.color_FF7700))
            builder.appendSpans("，可尝试沟通出发时间。")
            subTitleView?.text = builder.text
        }
    }

    override fun onClick(v: View?) {
        // The enter and end tracking calls must stay paired, so the early return for a patch also
        // calls onClickEventEnd.
        MethodInfo.onClickEventEnter(v,DetainmentDriverDialog::class.java)
        if(PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 2924, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported){

            MethodInfo.onClickEventEnd()
            return

        }

        CydeZaHelper.trackClick(v)
        // The dialog is dismissed before the listener runs. A click on any other view only runs
        // the tracking calls.
        if (v == cancelView) {
            dismiss()
            listener?.onCancel()
        } else if (v == confirmView) {
            dismiss()
            listener?.onConfirm()
        }
        MethodInfo.onClickEventEnd()
    }

    /**
     * Callback for the two buttons: each click on one of them calls exactly one of these methods.
     */
    interface Listener {
        fun onCancel()

        fun onConfirm()
    }
}
