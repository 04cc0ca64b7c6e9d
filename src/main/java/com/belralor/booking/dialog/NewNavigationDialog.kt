/*
 * A bottom-sheet dialog that lets the user choose navigation to the start address or the end
 * address, reports the choice to a listener as 0 or 1, and logs analytics events. newInstance
 * packs suggest, order id, type and order status into the arguments. onCreate unpacks them and
 * logs a view event with the order id and type. onViewCreated wires the two images as click
 * targets and fills the subtitle from the dynamic config. Either click dismisses the dialog, but
 * the selection callback and click tracking run only when a listener is set.
 */
package com.belralor.booking.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evterix.cydeza.CydeZaHelp
import com.evterix.config.DynamicConfigManager
import com.evterix.config.entity.ConfigDynamicConfig
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.util.AdTrackUtil

class NewNavigationDialog : BaseBottomDialogFragment(), View.OnClickListener {
    private var suggest = 0
    private var type = 0
    private var orderId = ""
    /**
     * Defaults to -1 when no status is given. isKeyOrderStatusActive is true only for the value 1.
     */
    private var orderStatus = -1

    private var mainTitleView: TextView? = null
    private var subTitleView: TextView? = null
    private var startAddressImage: ImageView? = null
    private var endAddressImage: ImageView? = null

    private var listener: OnNavigationSelectListener? = null

    companion object {
        const val ARG_ORDER_ID = "order_id"
        const val ARG_TYPE = "type"
        const val ARG_KEY_ORDER_STATUS = "keyOrderStatus"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            suggest: Int,
            orderId: String,
            type: Int,
            orderStatus: Int = -1
        ): NewNavigationDialog {
            val fragment = NewNavigationDialog()
            val args = Bundle().apply {
                // The literal key "SUGGEST" must match the key read in onCreate.
                putInt("SUGGEST", suggest)
                putString(ARG_ORDER_ID, orderId)
                putInt(ARG_TYPE, type)
                putInt(ARG_KEY_ORDER_STATUS, orderStatus)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * click_type is 1 for the start address and 2 for the end address. It is sent with the order
     * id and type.
     */
    private fun trackClick(click_type: Int) {
        val params: MutableMap<String, Any> = HashMap()
        params["order_id"] = orderId
        params["type"] = type
        params["click_type"] = click_type
        AdTrackUtil.onEvent(context, "qckd_driver_checkgo_pop_click", params)
    }

    private fun initViews(view: View) {
        mainTitleView = view.findViewById(R.id.main_title)
        subTitleView = view.findViewById(R.id.sub_title)
        startAddressImage = view.findViewById(R.id.start_address_img)
        endAddressImage = view.findViewById(R.id.end_address_img)
        startAddressImage?.setOnClickListener(this)
        endAddressImage?.setOnClickListener(this)
        mainTitleView?.setText("查看导航路线")
        // The subtitle text is read from the dynamic config each time the view is created.
        val config = DynamicConfigManager.getInstance().getConfig()
        val driverNavigationEntiry: ConfigDynamicConfig.DriverNavigation_DidaMapNavPopContentEntity =
            config.getDriverNavigation_DidaMapNavPopContent()
        subTitleView?.setText(driverNavigationEntiry.getstartEnd_content())
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_new_navigation
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    fun isKeyOrderStatusActive(): Boolean {
        return 1 == orderStatus
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            suggest = it.getInt("SUGGEST")
            // A missing order id becomes the string "null", because Kotlin's toString on null
            // returns that text.
            orderId = it.getString(ARG_ORDER_ID).toString()
            type = it.getInt(ARG_TYPE)
            arguments?.let { data ->
                orderStatus = data.getInt(ARG_KEY_ORDER_STATUS)
            }
        }
        val params: MutableMap<String, Any> = HashMap()
        params["order_id"] = orderId
        params["type"] = type
        // The view event is logged on every onCreate, including when the fragment is recreated.
        AdTrackUtil.onEvent(context, "qckd_driver_checkgo_pop_view", params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onClick(v: View?) {
        CydeZaHelp.a(v)
        when (v?.id) {
            R.id.start_address_img -> {
                // With no listener set, neither the selection nor the click tracking happens, but
                // the dialog still closes.
                listener?.let {
                    it.onSelect(0)
                    trackClick(1)
                }
                dismiss()
            }

            R.id.end_address_img -> {
                listener?.let {
                    it.onSelect(1)
                    trackClick(2)
                }
                dismiss()
            }
        }
    }

    fun setOnNavigationSelectListener(listener: OnNavigationSelectListener) {
        this.listener = listener
    }

    interface OnNavigationSelectListener {
        fun onSelect(select: Int)
    }
}
