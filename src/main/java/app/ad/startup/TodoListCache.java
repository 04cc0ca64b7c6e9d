package app.ad.startup;

import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.belralor.booking.home.entity.NewPassengerHomeEntity;
import com.belralor.booking.home.entity.PsgHomeInfoEntity;
import com.belralor.booking.home.entity.QuickInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TodoListCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<HashMap<String,Object>> quickTodos; /*快约list*/
    public List<HashMap<String,Object>> rideTodos;/*拼车list*/


    public static TodoListCache instance;
    /**
     * Lazily creates the one shared instance; being synchronized, two threads cannot both see null
     * here and each build an instance.
     */
    public static synchronized TodoListCache getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15572, new Class[0], TodoListCache.class);
        if(result.isSupported){
            return (TodoListCache) result.result;
        }
        if(instance == null){
            instance = new TodoListCache();
        }
        return instance;
    }


    public void fillTodoItems(List<NewGeneralRideEntity> list,List<HashMap<String,Object>> fillList){
        if (PatchProxy.proxy(new Object[]{list, fillList}, this, changeQuickRedirect, false, 15573, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each entity adds one map, appended after whatever fillList already holds, so entries
        // keep the order of the source list.
        for (NewGeneralRideEntity entity : list){
            HashMap<String,Object> o = new HashMap<>();
            o.put("type",entity.getType());
            o.put("state",entity.getBigStatus());
            o.put("order",entity.getBusiness_id());
            fillList.add(o);
        }

    }
    /**
     * 设置快约信息缓存
     *
     */
    public void setQuickTodos(List<NewGeneralRideEntity> list){
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 15575, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if(list != null && list.size() > 0){
            // A new list is made on each call, so a list object read from the field earlier is
            // left as it was.
            quickTodos = new ArrayList<>();
            fillTodoItems(list,quickTodos);
        }else{
            quickTodos = null;
        }
    }

    /**
     * 设置拼车信息缓存
     *
     */
    public void setRideTodos(List<NewGeneralRideEntity> list){
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 15574, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if(list != null && list.size() > 0){
            rideTodos = new ArrayList<>();
            fillTodoItems(list,rideTodos);
        }else{
            rideTodos = null;
        }

    }

    /**
     * 更新快约缓存
     */
    public void updateFromHomeInfo(PsgHomeInfoEntity entity){

        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15576, new Class[]{PsgHomeInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null entity or a missing passenger-home part clears the quick list; rideTodos is never
        // touched by this method.
        if(entity == null){
            quickTodos = null;
            return;
        }
        NewPassengerHomeEntity passengerHome = entity.getNewPassengerHomeEntity();
        if(passengerHome == null) {
            quickTodos = null;
            return;
        }
        if(passengerHome.getTodo_count() <= 0){
            quickTodos = null;
        }else{
            QuickInfoEntity info = passengerHome.getTodo_quick_info();
            if(info != null && passengerHome.getTodo_count() == 1){
                quickTodos = new ArrayList<>();
                HashMap<String,Object> todo = new HashMap<>();
                todo.put("type",info.getBusiness_type());
                try {
                    // The state is the larger of the two statuses parsed as integers, e.g. driver
                    // "3" and passenger "5" give 5; if either string fails to parse, the exception
                    // is swallowed and the map has no "state" key while "type" and "order" are
                    // still set.
                    todo.put("state", Math.max(Integer.parseInt(info.getDriver_status()), Integer.parseInt(info.getPassenger_status())));
                }catch (Exception ignore){}
                todo.put("order",info.getBusiness_id());
                quickTodos.add(todo);
            }else{
                quickTodos = null;
                return;
            }
        }
    }



    public Map<String,Object> getTodoSummary(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15577, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map<String, Object>) result.result;
        }
        HashMap<String,Object> map = new HashMap<>();
        List<HashMap<String,Object>> all = new ArrayList<>();
        if(quickTodos != null){
            all.addAll(quickTodos);
        }
        if(rideTodos != null){
            all.addAll(rideTodos);
        }
        map.put("todolist",all);
        return map;
    }
}
