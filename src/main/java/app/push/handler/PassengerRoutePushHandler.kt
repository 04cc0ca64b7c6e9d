/*
 * Handles passenger route push notifications. Receive events go straight to the base class. On a
 * click, it calls the base handling, switches the home tab to the passenger tab, then dispatches
 * on the push type. Type 5001 builds a ride from the start and end fields in the extra data and
 * opens route detail with it. Type 328 opens route detail by push id and route id. Other types get
 * only the base and tab handling.
 */
package app.push.handler

import android.content.Context
import com.tortelix.imservice.logic.business.push.PushEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.common.util.HomeTabUtil
import com.belralor.booking.passenger.activity.PRouteDetailActivity
import com.belralor.booking.tab.model.TabNameEnum

class PassengerRoutePushHandler : BasePushClass() {

    override fun sendReceiveEvent(pushEntity: PushEntity) {
        super.sendReceiveEvent(pushEntity)
    }

    override fun sendClickEvent(pushEntity: PushEntity, msgType: Int) {
        super.sendClickEvent(pushEntity, msgType)

        // Runs before the type check, so every clicked push switches the tab, even one whose type
        // matches neither branch.
        HomeTabUtil.handleHomeTab(TabNameEnum.PASSENGER)
        
        val extraMsg = pushEntity.extraData

        when(pushEntity.pushType) {
            5001 -> {
                // 乘客行程推送
                val context: Context = context ?: return
                
                // Reached only when the base context is non-null; otherwise the branch returns
                // before reading any field.
                val routeId = extraMsg.optString("routeId")
                val type = extraMsg.optInt("type")
                val matchPercent = extraMsg.optString("matchPercent")
                val ss = extraMsg.optString("ss")
                val ee = extraMsg.optString("ee")
                
                // 构建乘客行程路线，设置起点和终点
                val route = RideEntity().apply {
                    // 设置出发点
                    val fromPoi = MapPointEntity().apply {
                        setLatitude(extraMsg.optString("rideStartLatitude"))
                        setLongitude(extraMsg.optString("rideStartLongitude"))
                        short_address = extraMsg.optString("rideStartAddress")
                    }
                    setFrom_poi(fromPoi)
                    
                    // 设置到达点
                    val toPoi = MapPointEntity().apply {
                        setLatitude(extraMsg.optString("rideEndLatitude"))
                        setLongitude(extraMsg.optString("rideEndLongitude"))
                        short_address = extraMsg.optString("rideEndAddress")
                    }
                    setTo_poi(toPoi)
                    
                    // The ride gets an empty id, so the detail screen learns the route from the
                    // routeId passed alongside it.
                    id = ""
                }
                PRouteDetailActivity.openFromRoutePush(context, route, routeId, type, matchPercent, ss, ee, null)
            }
            328 -> {
                // 打开路线详情
                val context: Context = context ?: return
                
                val routeId = extraMsg.optString("routeId")
                // Same key names as in branch 5001, but only the id and type are read here.
                val type = extraMsg.optInt("type")
                
                PRouteDetailActivity.openFromCancelPush(context, pushEntity.pushId, routeId, type, null)
            }

        }
    }

    /**
     * Returns true for every push, whatever its type.
     */
    override fun canShowPopUi(pushEntity: PushEntity): Boolean {
        // 乘客行程推送可以显示弹窗
        return true
    }
}
