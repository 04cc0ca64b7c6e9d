/*
 * Keeps the home screen's pending orders as small maps keyed type, state and order, and merges
 * them for callers. Ride orders and passenger to-do entries are held in two separate lists, and
 * each setter replaces its list wholesale or sets it to null. setPassengerTodoHome and
 * setPassengerTodoRides both write the passenger list, so whichever runs last wins. getTodoList
 * reads both lists and builds one combined result.
 */
package app.ad;

import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.PsgHomeInfoEntity;
import com.belralor.booking.home.entity.QuickInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页待处理订单缓存
 */
public class OrderTodoCache {
    /**
     * Shared instance, created lazily by getInstance. The field is public, so other code can also
     * replace it directly.
     */
    public static OrderTodoCache instance;
    public List<HashMap<String,Object>> rideOrderMaps;  //行程订单
    public List<HashMap<String,Object>> passengerTodoMaps; //乘客待处理订单

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public synchronized static OrderTodoCache getInstance() {
        if (instance == null) {
            instance = new OrderTodoCache();
        }
        return instance;
    }

    /**
     * A null or empty list clears the cached ride orders to null rather than to an empty list.
     */
    public void setRideOrders(List<NewGeneralRideEntity> rideEntities) {
        if ((rideEntities != null) && (rideEntities.size() > 0)) {
            rideOrderMaps = new ArrayList<>();
            fillOrderMaps(rideEntities,rideOrderMaps);
        } else {
            rideOrderMaps = null;
        }
    }

    /**
     * Appends to orderMaps without clearing it, turning each entity into one map with state taken
     * from getBigStatus. A null list or null entity throws NullPointerException.
     */
    public void fillOrderMaps(List<NewGeneralRideEntity> rideEntities,
                                 List<HashMap<String, Object>> orderMaps){
        for (NewGeneralRideEntity rideEntity : rideEntities) {
            HashMap<String,Object> rideMap = new HashMap<>();
            rideMap.put("type",rideEntity.getType());
            rideMap.put("state",rideEntity.getBigStatus());
            rideMap.put("order",rideEntity.getBusiness_id());
            orderMaps.add(rideMap);
        }
    }

    /**
     * 根据乘客首页信息 更新首页待处理的订单信息
     */
    public void setPassengerTodoHome(PsgHomeInfoEntity homeInfoEntity) {
        if (homeInfoEntity == null) {
            passengerTodoMaps = null;
            return;
        }
        NewPassengerHomeEntity passengerHome = homeInfoEntity.getNewPassengerHomeEntity();
        if (passengerHome == null) {
            passengerTodoMaps = null;
            return;
        }
        // An entry is built only when exactly one to-do exists and its quick info is present. A
        // count of zero, a negative count or a count above one clears the list.
        if (passengerHome.getTodo_count() <= 0) {
            passengerTodoMaps = null;
            return;
        }
        QuickInfoEntity todoQuickInfo = passengerHome.getTodo_quick_info();
        if ((todoQuickInfo == null)|| (passengerHome.getTodo_count() != 1)) {
            passengerTodoMaps = null;
            return;
        }
        HashMap<String,Object> passengerMap= new HashMap<>();
        passengerMap.put("type",todoQuickInfo.getBusiness_type());
        // state is the larger of the two parsed statuses; for example, "2" and "5" give 5. If
        // either status is null or not an integer, the exception is swallowed and the map has no
        // state key, while type and order are still set.
        try {
            passengerMap.put("state",Math.max(Integer.parseInt(todoQuickInfo.getDriver_status()),Integer.parseInt(todoQuickInfo.getPassenger_status())));
        } catch (Exception exception) {
        }
        passengerMap.put("order",todoQuickInfo.getBusiness_id());
        passengerTodoMaps = new ArrayList<>();
        passengerTodoMaps.add(passengerMap);
    }

    /**
     * 更新乘客待处理的行程
     */
    public void setPassengerTodoRides(List<NewGeneralRideEntity> rideEntities) {
        if ((rideEntities != null) && (rideEntities.size() > 0)) {
            passengerTodoMaps = new ArrayList<>();
            fillOrderMaps(rideEntities,passengerTodoMaps);
        } else {
            passengerTodoMaps = null;
        }
    }

    /**
     * 获取乘客待处理订单和行程订单的合并列表
     */
    public Map<String, Object> getTodoList() {
        Map<String, Object> todoMap = new HashMap<>();
        List<HashMap<String,Object>> todoOrders = new ArrayList<>();
        if (passengerTodoMaps != null) {
            todoOrders.addAll(passengerTodoMaps);
        }
        if (rideOrderMaps != null) {
            todoOrders.addAll(rideOrderMaps);
        }
        todoMap.put("todolist",todoOrders);
        return todoMap;
    }
}
