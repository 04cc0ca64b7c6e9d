/*
 * Asks the server for an estimated order-acceptance time and hands the result to an
 * AcceptTimeListener. The constructor stores the route, service type, times and ride id, then ties
 * the instance to the activity's lifecycle if that activity is a LifecycleOwner. loadAcceptTime
 * sends the stored values in one asynchronous GET and maps every outcome to a single onAcceptTime
 * call: the time text and highlight on success, two empty strings otherwise.
 */
package carpool.order;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.entity.ForecastTimeEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import carpool.listener.AcceptTimeListener;

/**
 * 获取预计接单时间。
 */
public class AcceptTimeLoader {
    //起点
    public MapPointEntity startPoint;
    //终点
    public MapPointEntity endPoint;
    // 服务类型
    public String processType;
    // 订单的开始时间
    public String planStartTime;
    // 创建时间
    public String createTime;
    //订单号
    public String rideId;
    /**
     * May be null; every callback path checks it before calling, so a null listener simply drops
     * the result.
     */
    public AcceptTimeListener forecastListener;
    /**
     * Set only by the first bindLifecycle call that receives a LifecycleOwner, and held weakly so
     * this loader does not keep the activity alive.
     */
    public WeakReference<LifecycleOwner> lifecycleOwnerRef = null;


    public AcceptTimeLoader(Activity activity, MapPointEntity mapStartEntity, MapPointEntity mapEndEntity, String process_type, String plan_start_time, String create_time, String rideId, AcceptTimeListener orderForecastListener) {
        this.startPoint = mapStartEntity;
        this.endPoint = mapEndEntity;
        this.processType = process_type;
        this.planStartTime = plan_start_time;
        this.createTime = create_time;
        this.rideId = rideId;
        this.forecastListener = orderForecastListener;

        // An activity that is not a LifecycleOwner leaves lifecycleOwnerRef null and registers no
        // observer.
        bindLifecycle(activity);
    }

    /**
     * startPoint and endPoint must be non-null, since their coordinates are read without checks;
     * the other values may be null and go into the HashMap as they are.
     */
    public void loadAcceptTime(){
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("start_longitude", startPoint.getLongitude());
        params.put("start_latitude", startPoint.getLatitude());
        params.put("end_longitude", endPoint.getLongitude());
        params.put("end_latitude", endPoint.getLatitude());
        params.put("process_type", processType);
        params.put("plan_start_time", planStartTime);
        params.put("create_time", createTime);
        params.put("ride_id", rideId);

        ChannelHelper.getInstance().getAsync("carpool/passengerquery/accept/time", params, new NetClient.ResultCallback<ForecastTimeEntity>() {
            @Override
            public void onResponse(ForecastTimeEntity responseEntity) {
                if (forecastListener == null) return;
                if(responseEntity != null && responseEntity.isSuccess()) {
                    forecastListener.onAcceptTime(responseEntity.getAcceptTimeStr(), responseEntity.getHighlight());
                } else {
                    // A null or unsuccessful response gives the same two empty strings as onFail
                    // and onNetError, so the listener cannot tell these cases apart.
                    forecastListener.onAcceptTime("", "");
                }

            }

            @Override
            public void onFail(BaseEntity failEntity) {
                if (forecastListener != null) forecastListener.onAcceptTime("", "");
            }

            @Override
            public void onNetError(Exception error) {
                if (forecastListener != null) forecastListener.onAcceptTime("", "");
            }
        });
    }


    /**
     * Receives each lifecycle event forwarded by the observer that bindLifecycle registers.
     */
    public static void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        if (Lifecycle.Event.ON_DESTROY == event) {
        }
    }

    /**
     * Each call adds one more observer, so calling it again after the constructor delivers every
     * event twice; a later context is ignored once the first owner is stored.
     */
    public void bindLifecycle(Context lifecycleProvider) {
        if (!(lifecycleProvider instanceof LifecycleOwner)) return;
        if (lifecycleOwnerRef == null) {
            lifecycleOwnerRef = new WeakReference<>((LifecycleOwner) lifecycleProvider);
        }

        // The weakly held owner may already have been collected, in which case no observer is
        // added.
        if (lifecycleOwnerRef.get() == null) return;
        lifecycleOwnerRef.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                onLifecycleEvent(source, event);
            }
        });
    }
}
