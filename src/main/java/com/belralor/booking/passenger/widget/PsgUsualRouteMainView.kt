/*
 * Shows a card on the passenger main page that is in one of three modes: a prompt to set a usual
 * route, a prompt built from the latest ride, or a horizontal list of saved routes. setData picks
 * the mode from show_type. It hides the prompt modes when shouldShowUsualRoute finds a recent
 * close date, which both close dialogs store under "sp_passenger_usual_route_time" in UserPrefs. A
 * scroll listener adds up the horizontal offset and reports the visible route ids once scrolling
 * stops. The list mode also reports them once, when the thread's message queue next goes idle.
 * Prompt clicks open the usual-route screen through ThreshRouter and log an analytics event.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.SpannableTextBuilder
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerLateRide
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListResp
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.app.thresh.ThreshRouter
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.passenger.adapter.PsgUsualRouteMainAdapter
import app.util2.ScreenUtil
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DateUtils2
import com.tortelix.imservice.util.GsonUtil
import com.belralor.booking.util.RideNavigationHelper
import storage2.UserPrefs
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs

/**
 * A LinearLayout whose only child is the inflated psg_usual_route_main_view layout; all child
 * views are looked up once in init, so they are ready before setData can be called.
 */
class PsgUsualRouteMainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var itemLaterSet: ConstraintLayout
    private lateinit var itemNormalSet: ConstraintLayout
    private lateinit var tvStartAddress: TextView
    private lateinit var tvEndAddress: TextView
    private lateinit var tvSetUsualRoute: TextView
    private lateinit var imgLaterClose: ImageView
    private lateinit var imgNormalClose: ImageView
    /**
     * Set by the host; called only after a close dialog is confirmed, right after the view hides
     * itself.
     */
    private var closeListener: OnUsualRouteCloseListener? = null
    /**
     * Latest ride from the last setData response; sent as JSON when the latest-ride prompt is
     * clicked, and may be null.
     */
    private var latestRide: PassengerLateRide? = null
    /**
     * Total horizontal scroll distance in pixels since creation, summed from onScrolled dx values.
     */
    private var scrollX: Int = 0
    /**
     * Value of scrollX at the last idle state; used to ignore small scrolls when reporting
     * exposure.
     */
    private var lastScrollX: Int = 0
    /**
     * Negative on purpose: used as the left offset of every card after the first, so each card
     * overlaps the one before it by 8dp.
     */
    private val itemSpacing = -ScreenUtil.dpToPxDefault(8f)
    private val itemSpacingWide = -ScreenUtil.dpToPxDefault(10f)

    private val adapter = PsgUsualRouteMainAdapter()

    interface OnUsualRouteCloseListener {
        fun onClose()
    }

    init {
        initViews()
        bindListeners()
    }

    private fun initViews() {
        // Inflated with attachToRoot false and then added by hand, so the layout becomes this
        // view's single child; findViewById below can only find the children after this add.
        LayoutInflater.from(context).inflate(R.layout.psg_usual_route_main_view, this, false)
            .also { addView(it) }
        recyclerView = findViewById(R.id.recyclerView)
        itemLaterSet = findViewById(R.id.itemLaterSet)
        itemNormalSet = findViewById(R.id.itemNormalSet)
        tvStartAddress = findViewById(R.id.tvStartAddress)
        tvEndAddress = findViewById(R.id.tvEndAddress)
        tvSetUsualRoute = findViewById(R.id.tvSetUsualRoute)
        imgLaterClose = findViewById(R.id.imgLaterClose)
        imgNormalClose = findViewById(R.id.imgNormalClose)
        // Horizontal list, so onScrolled gives the distances that matter in dx.
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val lp = view.layoutParams as RecyclerView.LayoutParams
                // Uses the layout position of the child; the first card gets no offset, and each
                // later card is shifted left by itemSpacing.
                val itemPosition = lp.viewLayoutPosition

                if (itemPosition != 0) {
                    outRect.set(itemSpacing.toInt(), 0, 0, 0)
                }
            }
        })
        recyclerView.adapter = adapter
    }

    private fun bindListeners() {
        // Latest-ride prompt: the route screen gets isFromMainPage plus the ride as a JSON string
        // under "lateRide" when one is known, and the click is logged with is_route 1.
        itemLaterSet.setOnClickListener {
            if (!ScreenUtil.isFastClick()) {
                val params = HashMap<String, Any>()
                params["isFromMainPage"] = true
                latestRide?.let {
                    params["lateRide"] = GsonUtil.objectToJson(it)
                }
                ThreshRouter.openPassengerUsualRoute(context, params)
                trackRouteSetClick(1)
            }
        }

        // Asks before closing; on confirm it stores today's compact date, hides this view and
        // notifies the listener. shouldShowUsualRoute reads that date back with the pattern
        // yyyyMMdd.
        imgLaterClose.setOnClickListener {
            if (!ScreenUtil.isFastClick()) {
                val dialog: BaseDialogFragment =
                    AlertDialog.Builder().setTitle("是否关闭添加常用路线吗？")
                        .setStyle(0)
                        .setMessage("关闭后，下次行程结束才能再次设置为常用路线。")
                        .setConfirmText("确认关闭")
                        .setCancelText("再想想")
                        .setConfirmClickListener { v: View? ->
                            val dateStr: String = DateUtils2.currentDateCompact()
                            UserPrefs.getInstance()
                                .cacheString("sp_passenger_usual_route_time", dateStr)
                            this@PsgUsualRouteMainView.visibility = GONE
                            closeListener?.onClose()
                        }
                        .create()
                // Needs the view's context to be a FragmentActivity; any other context type makes
                // this cast throw.
                dialog.show((this.context as FragmentActivity).supportFragmentManager, AlertDialog::class.java.name)
            }

        }

        // Plain prompt: opens the same route screen without "lateRide" and logs is_route 0.
        itemNormalSet.setOnClickListener {
            if (!ScreenUtil.isFastClick()) {
                val params = HashMap<String, Any>()
                params["isFromMainPage"] = true
                ThreshRouter.openPassengerUsualRoute(context, params)
                trackRouteSetClick(0)
            }
        }

        // Same close flow as the latest-ride prompt, but the message is a span: grey text with the
        // avatar and usual-route menu path in bold orange.
        imgNormalClose.setOnClickListener {
            if (!ScreenUtil.isFastClick()) {
                val alertMessage = SpannableTextBuilder(this.context)
                alertMessage.appendColored("关闭后，如想重新添加常用路线，可以在首页点击", ContextCompat.getColor(
                    context,
                    R.color.color_1C1F21
                ))
                alertMessage.appendColoredBold("「头像」-「常用路线」", ContextCompat.getColor(
                    context,
                    R.color.color_FE5101
                ))
                alertMessage.appendColored("进行添加。", ContextCompat.getColor(
                    context,
                    R.color.color_1C1F21
                ))

                val dialog: BaseDialogFragment =
                    AlertDialog.Builder().setTitle("是否关闭添加常用路线吗？")
                        .setStyle(0)
                        .setMessage(alertMessage.build())
                        .setConfirmText("确认关闭")
                        .setCancelText("再想想")
                        .setConfirmClickListener { v: View? ->
                            val dateStr: String = DateUtils2.currentDateCompact()
                            UserPrefs.getInstance()
                                .cacheString("sp_passenger_usual_route_time", dateStr)
                            this@PsgUsualRouteMainView.visibility = GONE
                            closeListener?.onClose()
                        }
                        .create()

                dialog.show((this.context as FragmentActivity).supportFragmentManager, AlertDialog::class.java.name)
            }
        }

        // Exposure is reported only when scrolling settles. Example: one scroll of 15px ends, the
        // difference from 0 is under 20, so nothing is sent and lastScrollX becomes 15. A later
        // scroll ends at 40, the difference is 25, so the visible ids are reported.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 在滚动状态变为静止时被调
                    if (abs(lastScrollX - scrollX) >= 20) {
                        trackRouteExposure()
                    }
                    // Updated on every idle state, even without a report, so the next difference
                    // is measured from where the list last stopped.
                    lastScrollX = scrollX
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 只需要关注水平滚动的距离（dx），不关注垂直滚动的距离（dy）
                scrollX += dx
            }
        })

        // Any tapped entry is passed to the route detail navigation as given.
        adapter.setItemClickListener(object : PsgUsualRouteMainAdapter.OnItemClickListener {
            override fun onItemClick(passengerUsualRouteEntity: PassengerUsualRouteEntity) {
                RideNavigationHelper.openUsualRouteDetail(
                    context,
                    passengerUsualRouteEntity
                )
            }

        })
    }

    /**
     * show_type 1 shows the plain prompt, and show_type 2 shows the latest-ride prompt, or the
     * plain prompt if latest_ride is null. Both hide the whole view inside the close period. Any
     * other value, including null, shows the route list and does not check the close date.
     */
    fun setData(psgUsualRouteListResp: PsgUsualRouteListResp) {
        val routes = psgUsualRouteListResp.routes
        this.latestRide = psgUsualRouteListResp.latest_ride
        if (psgUsualRouteListResp.show_type != null && psgUsualRouteListResp.show_type == 1) {
            if (shouldShowUsualRoute()) {
                visibility = VISIBLE
                itemNormalSet.visibility = VISIBLE
                itemLaterSet.visibility = GONE
                recyclerView.visibility = GONE
            } else {
                visibility = GONE
            }
        } else if (psgUsualRouteListResp.show_type != null && psgUsualRouteListResp.show_type == 2) {
            if (shouldShowUsualRoute()) {
                visibility = VISIBLE
                if (latestRide != null) {
                    itemLaterSet.visibility = VISIBLE
                    itemNormalSet.visibility = GONE
                    recyclerView.visibility = GONE

                    // Missing city ids count as 0, so two missing ids compare equal and only the
                    // short addresses are shown. When the ids differ, each side gets its city name
                    // and " · " in front of the short address, where the name is present.
                    val startId = latestRide?.start_poi?.city?.id?:0
                    val endId = latestRide?.end_poi?.city?.id?:0
                    if (startId != endId) {
                        val startCity = latestRide?.start_poi?.city?.cityName
                        if (!startCity.isNullOrEmpty()) {
                            tvStartAddress.text = "$startCity · ${latestRide?.start_poi?.short_address}"
                        } else {
                            tvStartAddress.text = latestRide?.start_poi?.short_address
                        }

                        val endCity = latestRide?.end_poi?.city?.cityName
                        if (!endCity.isNullOrEmpty()) {
                            tvEndAddress.text = "$endCity · ${latestRide?.end_poi?.short_address}"
                        } else {
                            tvEndAddress.text = latestRide?.end_poi?.short_address
                        }
                    } else {
                        tvStartAddress.text = latestRide?.start_poi?.short_address
                        tvEndAddress.text = latestRide?.end_poi?.short_address
                    }
                } else {
                    itemNormalSet.visibility = VISIBLE
                    itemLaterSet.visibility = GONE
                    recyclerView.visibility = GONE
                }
            } else {
                visibility = GONE
            }
        } else {
            visibility = VISIBLE
            recyclerView.visibility = VISIBLE
            itemLaterSet.visibility = GONE
            itemNormalSet.visibility = GONE
            // 判断是否有路线
            if (routes != null && routes.size > 0) {
                // The handler returns false, so it runs once and is removed. It fires when the
                // calling thread's queue is idle, after the list has had a chance to lay out its
                // children, so exposure sees the cards that are actually shown.
                Looper.myQueue().addIdleHandler {
                    trackRouteExposure()
                    false
                }
            }
            // Adds the placeholder from getAddUsualRouteItemData to the end of the response's own
            // routes list, so it becomes the last card after the saved routes. A null list is
            // passed to the adapter without it.
            if (routes != null) {
                (routes as MutableList<PassengerUsualRouteEntity>).addAll(getAddUsualRouteItemData())
            }
            adapter.setRoutes(routes)
        }
    }

    fun setOnUsualRouteCloseListener(listener: OnUsualRouteCloseListener) {
        this.closeListener = listener
    }

    fun setViewVisible(isShow: Boolean) {
        visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * Replaces the adapter data only: visibility is not changed and no placeholder is added. A
     * null routes list leaves the current items in place.
     */
    fun setRoutes(psgUsualRouteListResp: PsgUsualRouteListResp) {
        psgUsualRouteListResp.routes?.let {
            adapter.setRoutes(it)
        }
    }

    //判断是否显示常用路线
    private fun shouldShowUsualRoute(): Boolean {
        //判断当前时间和关闭时间的关系
        val lastCloseTime = UserPrefs.getInstance()
            .getString2("sp_passenger_usual_route_time", "")
        // The close date is parsed as local midnight of that day, plus the configured number of
        // days. Example: closed on day D with 7 days configured gives D+7 at 00:00; from that
        // moment on the current time is after it, so the card shows again. No stored date means
        // show.
        try {
            if (!StringUtils.isEmpty(lastCloseTime)) {
                // 解析关闭时间
                val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                val closeDate: Date = sdf.parse(lastCloseTime)
                val currentCalendar = Calendar.getInstance()
                val closeCalendar = Calendar.getInstance().apply {
                    time = closeDate
                    add(
                        Calendar.DATE,
                        DynamicConfigManager.getInstance().config.getpassenger_common_route_closure_expiration_time()
                    ) // 加上指定天数
                }

                if (currentCalendar.after(closeCalendar)) {
                    //超过指定天数后，显示常用路线
                    return true
                } else {
                    //如果是小于，不显示
                    return false
                }
            } else {
                //直接显示常用路线
                return true
            }
        } catch (e: Exception) {
            // A parse or config failure falls through to the final return, so the card is shown.
            e.printStackTrace()
        }
        return true
    }

    // 添加常用路线数据
    private fun getAddUsualRouteItemData(): List<PassengerUsualRouteEntity> {
        val passengerUsualRouteEntities = ArrayList<PassengerUsualRouteEntity>()
        // Builds the trailing placeholder card for adding a route; it carries route_type 2 into
        // the list, and getVisibleListItem leaves route_type 2 entries out of the exposure ids.
        val passengerUsualRouteEntity = PassengerUsualRouteEntity(
            0,
            "",
            0,
            2,
            0,
            "",
            "",
            "",
            null as MapPointEntity?,
            null as MapPointEntity?,
            0,
            0,
            0,
            0,
            0,
            null as String?
        )
        passengerUsualRouteEntities.add(passengerUsualRouteEntity)
        return passengerUsualRouteEntities
    }

    //获取视图中显示的列表
    private fun getVisibleListItem(): List<String> {
        // 获取当前适配器中的数据集合
        val routes = adapter.routes
        val visibleIdList: MutableList<String> = ArrayList<String>()
        // 遍历 RecyclerView 中的每个 item
        val childCount = recyclerView.childCount
        for (i in 0..<childCount) {
            val itemView = recyclerView.getChildAt(i)

            if (itemView != null) {
                val adapterPosition = recyclerView.getChildAdapterPosition(itemView)
                if (adapterPosition >= 0 && adapterPosition < routes.size) {
                    val route = routes[adapterPosition]
                    if (route.route_type != 2) {
                        // Entries with a null id_str are left out, so the list can be shorter than
                        // the number of visible cards.
                        route.id_str?.let { visibleIdList.add(it) }
                    }
                }
            }
        }
        return visibleIdList
    }

    /**
     * is_route is 1 from the latest-ride prompt and 0 from the plain prompt.
     */
    fun trackRouteSetClick(is_route: Int) {
        val params = HashMap<String, Any>()
        params["is_route"] = is_route
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context,
            "ckd_psg_setCommonRoutes_click",
            params
        )
    }

    fun trackRouteExposure() {
        val visibleIdList = getVisibleListItem()
        val params = HashMap<String, Any>()
        // The ids are sent as one JSON array string; an empty array is still sent when no saved
        // route card is visible.
        params["route_id_list"] = GsonUtil.listTojson(visibleIdList)
        AdTrackUtil.onEvent(
            DiDaApplicationLike.context,
            "ckd_psg_cmmonRoutes_view",
            params
        )
    }
}
