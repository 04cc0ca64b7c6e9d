/*
 * A bottom-sheet dialog that shows a destination name with two buttons, wait and look route, and
 * reports views and clicks to analytics. newInstance packs the destination, type and order id into
 * the fragment arguments. onCreate unpacks them and logs a view event, and onViewCreated binds the
 * views and takes the subtitle from dynamic config. The listener lives only in a field, so a
 * recreated instance has none until setOnLookRouteClickListener is called again.
 */
package com.belralor.booking.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.evterix.cydeza.CydeZaHelp
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.util.AdTrackUtil
import java.util.HashMap

class ShowNavigationDialog : BaseBottomDialogFragment(), View.OnClickListener {

    var titleView: TextView? = null

    var waitButton: TextView? = null

    var subTitleView: TextView? = null

    var lookRouteButton: TextView? = null

    private var destination: String = ""
    private var listener: OnLookRouteClickListener? = null
    private var type: Int = 0
    private var orderId: String = ""

    companion object {
        const val ARG_DESTINATION = "destination"
        const val ARG_TYPE = "type"
        const val ARG_ORDER_ID = "order_id"

        @JvmStatic
        fun newInstance(destination: String, type: Int, orderId: String?): ShowNavigationDialog {
            return ShowNavigationDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_DESTINATION, destination)
                    putInt(ARG_TYPE, type)
                    putString(ARG_ORDER_ID, orderId)
                }
                setDialogBg(null)
            }
        }
    }

    /**
     * type and orderId are the values unpacked in onCreate. clickType is 1 for look route and 2
     * for wait.
     */
    fun trackClick(clickType: Int) {
        val map = HashMap<String, Any>()
        map["click_type"] = clickType
        map["type"] = type
        map["order_id"] = orderId

        AdTrackUtil.onEvent(context, "qckd_ckeckRoute_click", map)
    }


    fun bindViews(view: View) {
        titleView = view.findViewById(R.id.title_destination)
        waitButton = view.findViewById(R.id.wait_bt)
        lookRouteButton = view.findViewById(R.id.look_route)
        subTitleView = view.findViewById(R.id.sub_title)

        waitButton?.setOnClickListener(this)
        lookRouteButton?.setOnClickListener(this)

        // Wraps the destination in corner brackets, giving 「name」.
        titleView?.text = "「${destination}」"

        // The subtitle comes from the remote config singleton, not from the arguments.
        val driverNavigation =
            DynamicConfigManager.getInstance().config.driverNavigation_DidaMapNavPopContent

        subTitleView?.text = driverNavigation.getlineDetail_content()
    }

    fun setOnLookRouteClickListener(onLookRouteClick: OnLookRouteClickListener) {
        listener = onLookRouteClick
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_show_navigation
    }

    override fun onClick(v: View?) {
        // Every click is passed to the view-click tracker before the button-specific handling.
        CydeZaHelp.trackViewClick(v)
        when (v?.id) {
            R.id.wait_bt -> {
                dismiss()

                trackClick(2)
            }

            // Tracks, then dismisses, then notifies the listener. With no listener set, this only
            // dismisses.
            R.id.look_route -> {
                trackClick(1)
                dismiss()
                listener?.onClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the fields keep their defaults of "", 0 and "".
        arguments?.let {
            destination = it.getString(ARG_DESTINATION).toString()
            type = it.getInt(ARG_TYPE)
            orderId = it.getString(ARG_ORDER_ID).toString()
        }

        // Runs on every onCreate, so a recreated fragment logs the view event again.
        val map = HashMap<String, Any>()
        map["order_id"] = orderId
        map["type"] = type
        AdTrackUtil.onEvent(context, "qckd_ckeckRoute_view", map)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    interface OnLookRouteClickListener {
        fun onClick()
    }
}
