/*
 * Fetches an accept-time text for a ride and hands it to an AddressCallback. The constructor
 * stores the trip's start and end points, process type, planned start time, creation time and ride
 * id. It also registers a lifecycle observer when the activity is a LifecycleOwner.
 * requestAcceptTime sends all these values as query parameters in one asynchronous GET. It reports
 * through callback.onAddressSelected: the accept-time string and highlight on success, two empty
 * strings on any failure.
 */
package app.carpool.placeorder;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.entity.ForecastTimeEntity;

import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.order.passenger.callback.AddressCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AcceptTimeLoader {
    /**
     * Held weakly so this loader does not keep the activity alive. It is assigned only while null,
     * so the first successful bindLifecycle call fixes the owner.
     */
    public WeakReference<LifecycleOwner> lifecycleRef = null;

    public MapPointEntity startPoint;// 起点信息
    public MapPointEntity endPoint;// 终点信息
    public String planStartTime;//  出发预计时间
    public String createTime;
    public String rideId;//  订单id
    public String processType;

    /**
     * Receives every outcome; when it is null, responses and failures are dropped silently.
     */
    public AddressCallback callback;

    public AcceptTimeLoader(Activity activity,
                            MapPointEntity start,
                            MapPointEntity destination,
                            String processType,
                            String planStartTime,
                            String createTime,
                            String rideId,
                            AddressCallback locationCallback) {
        this.startPoint = start;
        this.endPoint = destination;
        this.processType = processType;
        this.planStartTime = planStartTime;
        this.createTime = createTime;
        this.rideId = rideId;
        this.callback = locationCallback;
        // The activity goes in as a Context; if it is not a LifecycleOwner, no observer is
        // registered.
        bindLifecycle(activity);

    }

    /**
     * Returns early for a non-LifecycleOwner context or an owner already cleared from the weak
     * reference. Because lifecycleRef is set only when null, a later call with a different owner
     * adds the observer to the first owner again.
     */
    public void bindLifecycle(Context context) {
        if (!(context instanceof LifecycleOwner)) {
            return;
        }

        if (lifecycleRef == null) {
            lifecycleRef = new WeakReference<>((LifecycleOwner) context);
        }

        if (lifecycleRef.get() == null) {
            return;
        }
        lifecycleRef.get().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
          if (Lifecycle.Event.ON_DESTROY == event) {
              // 当前无需处理
          }
        });
    }

    /**
     * Reads the fields at call time, so values changed after construction are sent. startPoint and
     * endPoint must be non-null, since their coordinates are read without a check.
     */
    public void requestAcceptTime () {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("start_longitude", startPoint.getLongitude());
        params.put("start_latitude", startPoint.getLatitude());
        params.put("end_longitude", endPoint.getLongitude());
        params.put("end_latitude", endPoint.getLatitude());
        params.put("process_type", processType);
        params.put("plan_start_time", planStartTime);
        params.put("create_time", createTime);
        params.put("ride_id", rideId);
        RestNetClient.getInstance().getAsync("carpool/passengerquery/accept/time", params, new NetClient.ApiCallback<ForecastTimeEntity>() {
            @Override
            public void onResponse(ForecastTimeEntity response) {
                if (callback == null) {
                    return;
                }
                // A null body or one whose isSuccess is false is handled like onFail and
                // onNetError. All three give the callback two empty strings, so the receiver
                // cannot tell them apart.
                if (response == null || !response.isSuccess()) {
                    callback.onAddressSelected("", "");
                } else {
                    callback.onAddressSelected(response.getAcceptTimeStr(), response.getHighlight());
                }
            }

            @Override
            public void onFail(BaseEntity errorReason) {
                if (callback != null) {
                    callback.onAddressSelected("", "");
                }
            }

            @Override
            public void onNetError(Exception exception) {
                if (callback != null) {
                    callback.onAddressSelected("", "");
                }
            }
        });
    }
}
