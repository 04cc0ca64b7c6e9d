/*
 * Opens a page whose name and parameter map travel as intent extras, and relays two kinds of
 * event-bus events to that page while the activity is alive. Each relayed event becomes a
 * "push_callBack" map with pushType and pushId keys, handed to the inherited sendEvent.
 * Registering in onCreate and unregistering in onDestroy bound the window in which these handlers
 * run.
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.PushEvent;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.thresh.DidaThreshActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PassengerPreviewOrderDetailPageActivity extends DidaThreshActivity {

    public static final String PAGE_NAME = "PassengerPreviewOrderDetailPage";
    public String orderId = "";
    public RideEntity rideEntity = null;


    /**
     * startActivity from a non-Activity context, such as an application context, requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void launch(Context context, HashMap<String, Object> params) {
        Intent intent = new Intent(context, PassengerPreviewOrderDetailPageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("page", PAGE_NAME);
        intent.putExtra("parameter", params);
        intent.putExtra("destroy_engine_with_activity", true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushEvent pushEvent) {
        if (pushEvent != null) {
            int type = pushEvent.getPushType();
            if (type == 160) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("pushType", type);
                map.put("pushId", String.valueOf(pushEvent.getPushId()));
                sendEvent("push_callBack", map);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent cancelOrderEvent) {
        // This reuses the same "push_callBack" channel and keys as a push, so the page receives a
        // type 101 cancel event in the same shape. Here the ride id is passed as getRideId returns
        // it.
        if (cancelOrderEvent.getType() == 101) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("pushType", cancelOrderEvent.getType());
            map.put("pushId", cancelOrderEvent.getRideId());
            sendEvent("push_callBack", map);
        }
    }
}
