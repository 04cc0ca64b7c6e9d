/*
 * Shows the passenger's usual carpool routes in a list that can be dragged and deleted, and opens
 * the add and edit screens. onResume asks the view model for the list. The observer set up in
 * onPreInitView puts one entry at the head of the list, then adds the usual routes, and hands the
 * result to the adapter. That head entry is a synthetic route_type 5 entry built from the work
 * route, or a route_type 4 placeholder when there is none. usualRouteIds keeps the comma-joined
 * ids of the real routes so that a finished drag can be compared with the last known order. The
 * lateinit views are assigned only in initView, so onPostInitView and setListener need it to have
 * run first.
 */
package com.belralor.booking.passenger.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PsgUsualRouteListRespV2
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.WorkRouteEntity
import com.belralor.booking.R
import com.belralor.booking.common.activity.BaseActivity
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.dialog.AlertDialog
import com.belralor.booking.entity.PassengerRouteModel
import com.belralor.booking.notification.EventBusHelper
import com.belralor.booking.notification.event.UpdateCarpoolUsualRouteEvent
import com.belralor.booking.passenger.adapter.PManagerRouteV2Adapter
import com.belralor.booking.passenger.viewmodel.PGetUsualRouteListViewModel
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.DensityUtil
import com.belralor.booking.widget.BottomNavigationBar

class PManagerUsualRouteV2Activity : BaseActivity() {

    /**
     * Holds the work route from the last successful load, or null. Delete and click handling read
     * it when the row is the route_type 5 entry.
     */
    private var workRoute: WorkRouteEntity? = null
    /**
     * Holds the comma-joined id_str values of entries whose route_type is neither 4 nor 5, in
     * adapter order. It is empty when there are none.
     */
    private var usualRouteIds: String = ""
    private var adapter: PManagerRouteV2Adapter? = null
    private lateinit var mViewModel: PGetUsualRouteListViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var bottomNavigationBar: BottomNavigationBar
    private lateinit var tvRight: TextView

    companion object Launcher {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be launched from a Context that is not an Activity.
         */
        fun start(activity: Context) {
            val intent = Intent(activity, PManagerUsualRouteV2Activity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    }

    /**
     * Returns a one-element list holding a route_type 4 entity with zero or empty fields. It fills
     * the head slot when there is no work route, and again after the work route is deleted.
     */
    private fun createAddRouteItem(): List<PassengerUsualRouteEntity> {
        val list = ArrayList<PassengerUsualRouteEntity>()
        list.add(PassengerUsualRouteEntity(0L, "", 0L, 4, 0, "", "", "", null, null, 0, 0, 0, 0, 0, null))
        return list
    }

    /**
     * Example: entries with types [5, 1 with id "a", 2 with id "b"] give "a,b". A null list, or
     * one holding only types 4 and 5, gives "".
     */
    private fun buildRouteIds(list: List<PassengerUsualRouteEntity>?): String {
        val sb = StringBuilder()
        if(list != null){
            for(item in list){
                if(item.route_type != 4 && item.route_type != 5){
                    sb.append(item.id_str).append(",")
                }
            }
        }
        if(sb.isNotEmpty()){
            // Drops the trailing comma. The guard stops the length from going negative when
            // nothing was appended.
            sb.setLength(sb.length - 1)
        }
        return sb.toString()
    }

    override fun onPreInitView() {
        super.onPreInitView()
        mViewModel = ViewModelProvider(this).get(PGetUsualRouteListViewModel::class.java)
        // Only responses with code 0 change the list. Any other response, or null, leaves the
        // adapter as it was.
        mViewModel.routeListV2Result.observe(this){ resp: PsgUsualRouteListRespV2? ->
            val list = ArrayList<PassengerUsualRouteEntity>()
            if(resp != null && resp.code == 0){
                val workRoute = resp.workRoute
                this.workRoute = workRoute
                if(workRoute != null){
                    // Type 5 marks the combined home and work entry. Its last argument is
                    // home_plan_start_time_end when that is non-empty, and home_plan_start_time
                    // otherwise.
                    val fakeEntity = PassengerUsualRouteEntity(
                        0L, "", 0L, 5, 0, workRoute.route_name, "", workRoute.work_plan_start_time,
                        workRoute.home_poi, workRoute.work_poi, 0, 0, 0, 0, 0, null,
                        workRoute.bookRightNow, workRoute.bookPeriodic, workRoute.bookLeadTime, 0,
                        if(TextUtils.isEmpty(workRoute.home_plan_start_time_end)) workRoute.home_plan_start_time
                        else workRoute.home_plan_start_time_end
                    )
                    list.add(fakeEntity)
                }else{
                    this.workRoute = null
                    list.addAll(createAddRouteItem())
                }
                resp.usualRoutes?.let {
                    list.addAll(it)
                }
                adapter?.setRoutes(list)
                // Recomputed from the adapter's routes after setRoutes, so it reflects exactly
                // what is displayed.
                usualRouteIds = buildRouteIds(adapter?.routes)
            }
        }
        // The emitted value is the removed position, and a negative value means no removal. The
        // progress dialog is dismissed in both cases.
        mViewModel.deleteResult.observe(this) {
            dismissProgressDialog()
            if(it >= 0){
                adapter?.removeRoute(it)
                usualRouteIds = buildRouteIds(adapter?.routes)
            }
        }
        // Handles the work route deletion. After the type 5 entry is removed, a type 4 placeholder
        // is inserted at index 0 so the head slot stays filled. The result is then copied into a
        // new list for setRoutes.
        mViewModel.deleteV2Result.observe(this){
            dismissProgressDialog()
            if(it >= 0){
                adapter?.removeRoute(it)
                val routes : MutableList<PassengerUsualRouteEntity> = adapter?.routes ?: ArrayList()
                routes.addAll(0, createAddRouteItem())
                val list = ArrayList<PassengerUsualRouteEntity>()
                list.addAll(routes)
                adapter?.setRoutes(list)
            }
        }
        // Reloads the list whatever the sort result was. The reload observer then resets
        // usualRouteIds from the returned order.
        mViewModel.sortResult.observe(this){
            dismissProgressDialog()
            mViewModel.loadRouteList2(1)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_manager_usual_route_v2

    override fun onPostInitView() {
        adapter = PManagerRouteV2Adapter()
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = linearLayoutManager

        // With more than one entry, the last item gets a top offset of minus 2dp so it overlaps
        // the item above. Example: with 3 routes, only position 2 gets top = -dip2px(2).
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val routes = adapter?.routes
                if(routes != null){
                    val pos = parent.getChildAdapterPosition(view)
                    if(routes.size > 1 && pos == routes.size - 1){
                        outRect.set(0, -DensityUtil.dip2px(view.context, 2), 0, 0)
                    }
                }
            }
        })
        recyclerView.adapter = adapter
        adapter?.attachItemTouchHelper(recyclerView)
        adapter?.setOnItemListener(object : PManagerRouteV2Adapter.OnRouteItemListener{
            // Dragging is refused while the RecyclerView is computing layout.
            override fun canDrag(): Boolean = !recyclerView.isComputingLayout

            // A sort request is sent only when the order of real route ids has changed and is
            // non-empty. Moving just the head entry gives the same id string, so no request goes
            // out.
            override fun onDragFinished() {
                val newIds = buildRouteIds(adapter?.routes)
                if(newIds != usualRouteIds){
                    if(newIds.isNotEmpty()){
                        showProgressDialog("")
                        mViewModel.sortRoutes(newIds)
                    }
                }
            }

            override fun onPositionSelected(position: Int) {

            }

            // On confirm, the entity at position is looked up. A type 5 entry is deleted through
            // deleteRouteV2 with both ids from workRoute, which become empty strings if workRoute
            // is null. Any other entry is deleted through deleteRoute with its id.
            override fun onDeleteRoute(id: String, position: Int) {
                val f = AlertDialog.Builder()
                    .setTitle("是否要删除该常用路线？")
                    .setTitleGravity(0)
                    .setContent("删除路线后，已预约行程将继续保留。")
                    .setConfirmText("确认删除")
                    .setCancelText("稍后再说")
                    .setConfirmListener { _, _ ->
                        showProgressDialog("")
                        val routeInfo = adapter?.routes?.get(position)
                        if(routeInfo != null){
                            if(routeInfo.route_type == 5){
                                val workRouteIdStr = workRoute?.work_route_id_str.orEmpty()
                                val homeRouteIdStr = workRoute?.home_route_id_str.orEmpty()
                                mViewModel.deleteRouteV2(position, workRouteIdStr, homeRouteIdStr)
                            }else{
                                mViewModel.deleteRoute(id, position)
                            }
                        }
                    }
                    .build()
                f.show(supportFragmentManager, AlertDialog::class.java.name)
            }

            // Counts the real routes (types other than 4 and 5) whose bookPeriodic equals 2, then
            // passes that count to the home and work route screen.
            override fun onAddRoute(position: Int) {
                //action of add
                var bookPeriodicCount = 0
                val routes = adapter?.routes
                routes?.apply {
                    for (route in this) {
                        if(route.route_type != 4 && route.route_type != 5){
                            route.bookPeriodic?.apply {
                                if(2 == this){
                                    bookPeriodicCount++
                                }
                            }
                        }
                    }
                }
                val model = PassengerRouteModel()
                model.setFromMainPage(false)
                model.setAutoBookCount(bookPeriodicCount)
                PassengerHomeWorkRouteActivity.start(this@PManagerUsualRouteV2Activity, model)
            }

            // Uses the same bookPeriodic == 2 count. A type 5 entry opens the home and work screen
            // with the stored workRoute. Any other entry opens the usual route screen with the
            // clicked entity.
            override fun onRouteClick(details: PassengerUsualRouteEntity) {
                val model = PassengerRouteModel()
                model.setFromMainPage(false)
                var bookPeriodicCount = 0
                adapter?.apply {
                    val routes = this.routes
                    routes?.apply {
                        for (route in this) {
                            if(route.route_type != 4 && route.route_type != 5){
                                route.bookPeriodic?.apply {
                                    if(2 == this){
                                        bookPeriodicCount++
                                    }
                                }
                            }
                        }
                    }
                }
                model.setAutoBookCount(bookPeriodicCount)
                if(details.route_type == 5){
                    model.setWorkRouteEntity(workRoute)
                    PassengerHomeWorkRouteActivity.start(this@PManagerUsualRouteV2Activity, model)
                }else{
                    model.setUsualRouteEntity(details)
                    PassengerUsualRouteAddActivity.start(this@PManagerUsualRouteV2Activity, model)
                }
            }
        })
    }

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
        bottomNavigationBar = findViewById(R.id.bottomNavigationBar)
        tvRight = findViewById(R.id.common_tv_right)
    }

    override fun onBackPressed() {
        // The keyboard is hidden first, then normal back handling runs.
        DensityUtil.hideSoftInput(this, null)
        super.onBackPressed()
        // Posted after the default back handling so that other screens can refresh their usual
        // route data.
        EventBusHelper.post(UpdateCarpoolUsualRouteEvent())
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made on the add and edit screens show when this
        // screen returns.
        mViewModel.loadRouteList2(1)
        AdTrackUtil.onEvent(this, "ckd_psg_manageCommonRoutesPage_view")
    }

    override fun setListener() {
        super.setListener()
        bottomNavigationBar.setOnBackImageViewClickListener { onBackPressed() }
        tvRight.setOnClickListener {
            val routes = adapter?.routes
            // The size includes the head placeholder or work route entry. So once a load has
            // succeeded, 6 entries means at most 5 usual routes.
            if(routes != null && routes.size >= 6){
                ToastUtil.showToast("已达添加上限，请删除后再添加")
            }else{
                // The new route's position is the current entry count, or 1 when the adapter has
                // no list. Example: with 3 entries, setPosition receives 3.
                val pos = routes?.size ?: 1
                // Counts the real routes with bookPeriodic == 2, the same way as onAddRoute, for
                // the add screen.
                var bookPeriodicCount = 0
                val routes = adapter?.routes
                if(routes != null){
                    for (route in routes) {
                        if(route.route_type != 4 && route.route_type != 5){
                            route.bookPeriodic?.apply {
                                if(2 == this){
                                    bookPeriodicCount++
                                }
                            }
                        }
                    }
                }
                val model = PassengerRouteModel()
                model.setPosition(pos)
                model.setFromMainPage(false)
                model.setAutoBookCount(bookPeriodicCount)
                PassengerUsualRouteAddActivity.start(this, model)
                AdTrackUtil.onEvent(this, "ckd_psg_manageCommonRoutesPage_click")
            }
        }
    }
}
