/*
 * Bottom dialog that lists installed navigation apps and a use-immediately action, and reports the
 * user's pick through NavChoiceListener. The factory packs arguments into a Bundle, and onCreate
 * reads them back into fields. onViewCreated then binds the views, and buildAppList checks which
 * apps are installed, sorts them by a remotely configured order and inflates one row per app. Taps
 * pass a navigation code to the listener and log an event via trackChoice. The listener must be
 * set with setNavChoiceListener first: without it, taps report and track nothing.
 */
package com.belralor.booking.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.common.util.DriverNavigationHelper
import com.belralor.booking.common.util.PackageUtil
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import com.belralor.booking.util.AdTrackUtil

class NewSelectNavigationDialog : BaseBottomDialogFragment(), View.OnClickListener {
    private var titleView: TextView? = null
    private var msgView: TextView? = null
    private var navigationLayout: ConstraintLayout? = null
    private var useImmediatelyView: TextView? = null
    private var needsRefresh: Boolean = false
    private var appListLayout: LinearLayout? = null
    /**
     * Read from the "TYPE" argument; only the value 3 changes the layout, in bindViews.
     */
    private var navType = 0
    /**
     * These public fields are overwritten in onCreate whenever arguments exist, so values assigned
     * directly before the dialog is shown do not survive if arguments were set.
     */
    var orderType = 0
    var isOrder = 0
    var role = 0

    /**
     * 从哪里进入
     */
    private val sourceFrom: String = ""
    var orderId: String = ""


    /**
     * These small integers become the ids of inflated app rows, and handleNavButtonClick compares
     * them to tell rows apart; when no remote order applies, they also set the fallback sort
     * order.
     */
    private val gaodeButtonId = 1
    private val useImmediatelyButtonId = 2
    private val baiduButtonId = 3

    private var listener: NavChoiceListener? = null

    companion object Factory {
        @JvmStatic
        fun newInstance(type: Int) = NewSelectNavigationDialog().apply {
            arguments = Bundle()
            arguments?.putInt("TYPE", type)
        }

        @JvmStatic
        fun newInstanceWithOrder(type: Int, role: Int, orderId: String, order_type: Int, is_order: Int) =
            NewSelectNavigationDialog().apply {
                arguments = Bundle().apply {
                    putInt("TYPE", type)
                    putInt("ORDER_TYPE", order_type)
                    putInt("IS_ORDER", is_order)
                    putString("ORDER_ID", orderId)
                    putInt("ROLE", role)
                }
            }
    }

    /**
     * Only the use_immediately view is routed here; app rows use their own lambda. The dialog is
     * dismissed before the listener is told, with code 4 for the listener and 1 for tracking.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewClick(v)
        val viewId = v?.id
        when (viewId) {
            R.id.use_immediately -> {
                dismiss()
                if (listener != null) {
                    listener!!.onNavChoice(this, 4)
                    trackChoice(1)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys fall back to 0, or to "" for ORDER_ID, so a dialog from newInstance gets
        // zero order fields.
        if (arguments != null) {
            navType =
                arguments!!.getInt("TYPE", 0)
            orderType = arguments!!.getInt("ORDER_TYPE", 0)
            isOrder = arguments!!.getInt("IS_ORDER", 0)
            role = arguments!!.getInt("ROLE", 0)
            orderId = arguments!!.getString("ORDER_ID", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }


    override fun getLayoutId(): Int {
        return R.layout.new_select_navigation_dialog
    }

    fun bindViews(view: View) {
        titleView = view.findViewById(R.id.tvTitle)
        msgView = view.findViewById(R.id.tvMsg)
        navigationLayout = view.findViewById(R.id.dida_navigation_layout)
        appListLayout = view.findViewById(R.id.llAppList)
        useImmediatelyView = view.findViewById(R.id.use_immediately)
        useImmediatelyView?.setOnClickListener(this)
        buildAppList()
        // With type 3 the title and message are forced visible; any other type leaves them as the
        // layout declares.
        when (navType) {
            3 -> {
                titleView?.visibility = View.VISIBLE
                msgView?.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    private fun buildAppList() {
        // Each entry is [key, row id, label, icon, isDefault], where the key is matched against
        // the config order and isDefault marks the app equal to the saved default (2 for the first
        // app, 1 for the second).
        val list = ArrayList<Array<Any>>(3)
        val defaultNavType = DriverNavigationHelper.getDefaultNavType()
        if (PackageUtil.isAmapInstalled(context)) {
            list.add(arrayOf("gd", gaodeButtonId, "高德地图", R.drawable.public_icon_gaode, defaultNavType == 2))
        }
        if (PackageUtil.isBaiduMapInstalled(context)) {
            list.add(arrayOf("bd", baiduButtonId, "百度地图", R.drawable.public_icon_baidu, defaultNavType == 1))
        }
        // When the list is empty or has one entry, the sort has nothing to reorder.
        val navOrderSet = ConfigDynamic.getInstance().configm.driverCarpoolDetail_NavToolRecommendList
        list.sortWith(Comparator { first, second -> compareNavOrder(navOrderSet, first, second) })
        for (info in list) {
            addAppItem(info)
        }
    }

    /**
     * Apps present in the config list come first, in list order; unlisted ones follow in row-id
     * order. For example, with order ["bd","gd"], "bd" is at index 0 and "gd" at index 1, so the
     * "bd" row goes first. With an empty order, the "gd" row (id 1) precedes the "bd" row (id 3).
     */
    private fun compareNavOrder(
        navOrderSet: List<String?>,
        first: Array<Any>,
        second: Array<Any>,

        ): Int {
        val indexOfId1 = navOrderSet.indexOf(first[0] as String?)
        val indexOfId2 = navOrderSet.indexOf(second[0] as String?)
        val btnId1 = first[1] as Int
        val btnId2 = second[1] as Int
        if (indexOfId1 != -1 && indexOfId2 != -1) {
            return if (indexOfId1 < indexOfId2) {
                -1
            } else 1
        }
        if (indexOfId1 == -1 && indexOfId2 == -1) {
            return if (btnId1 < btnId2) {
                -1
            } else 1
        }
        return if (indexOfId1 != -1) {
            -1
        } else 1
    }

    private fun addAppItem(info: Array<Any>, recommended: Boolean = false) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_select_navagation_app_item, null, false)
        val appName = view.findViewById<TextView>(R.id.app_item_name)
        val appIcon = view.findViewById<ImageView>(R.id.app_item_icon)
        val appSelectedTag = view.findViewById<ImageView>(R.id.app_item_select)
        appName.text = info[2] as String
        appIcon.setImageResource(info[3] as Int)
        // info[4] drives the marker, text colour and weight together, so the default app stands
        // out in all three.
        appSelectedTag.visibility =
            if (info[4] as Boolean) View.VISIBLE else View.GONE
        appName.setTextColor(
            resources.getColor(
                if (info[4] as Boolean) R.color.color_1C1F21 else R.color.color_4D5663
            )
        )
        appName.setTypeface(null, if (info[4] as Boolean) Typeface.BOLD else Typeface.NORMAL)
        // The row id is set to the small button constant, not a resource id, so
        // handleNavButtonClick can match it.
        view.id = info[1] as Int
        // Added before reading layoutParams: the row was inflated without a parent and gets
        // LinearLayout params only once added, so the cast works only after this call.
        appListLayout!!.addView(view)
        val layoutParams =
            view.layoutParams as LinearLayout.LayoutParams
        layoutParams.rightMargin = DisplayUtils.dpToPx(30f)
        view.setOnClickListener { v -> handleNavButtonClick(v) }
    }

    /**
     * 选择地图后埋点
     * type 1 立即用车 2 百度 3 高德
     */
    fun trackChoice(type: Int) {
        // Each event carries the choice plus the order fields read in onCreate and the source
        // string.
        val sourceInfo: HashMap<String, Any> = HashMap()
        sourceInfo["type"] = type
        sourceInfo["is_order"] = isOrder
        sourceInfo["order_type"] = orderType
        sourceInfo["come"] = sourceFrom
        AdTrackUtil.onEvent(context, "ckd_base_choice_map", sourceInfo)
    }

    /**
     * Map rows pass code 2 for the first app and 1 for the second, and leave the dialog open; only
     * the use-immediately branch dismisses.
     */
    private fun handleNavButtonClick(v: View) {
        if (v.id == gaodeButtonId) {
            if (listener != null) {
                listener!!.onNavChoice(this, 2)
                trackChoice(3)
            }
        } else if (v.id == baiduButtonId) {
            if (listener != null) {
                listener!!.onNavChoice(this, 1)
                trackChoice(2)
            }
        } else if (v.id == useImmediatelyButtonId) {
            dismiss()
            if (listener != null) {
                listener!!.onNavChoice(this, 4)
                trackChoice(1)
            }
        }
    }

    fun setNavChoiceListener(l: NavChoiceListener?) {
        listener = l
    }

    /**
     * The type received is 1, 2 or 4, as sent by the click handlers above.
     */
    interface NavChoiceListener {
        fun onNavChoice(dialog: NewSelectNavigationDialog?, type: Int)
    }
}
