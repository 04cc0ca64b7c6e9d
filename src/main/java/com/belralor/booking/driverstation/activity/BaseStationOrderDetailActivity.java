/*
 * Abstract base activity for a driver's station order detail screen that pairs a map with a detail
 * fragment. Most map callbacks are empty hooks; a camera status change posts true on the live-data
 * bus key "map_small_range_finish", and a camera move start sets isMapChanging. Touch dispatch
 * watches vertical drags so that initMapModule runs once a gesture has moved at least the scaled
 * edge slop. It also carries shared ride actions: fetching a passenger's phone number for
 * detailFragment, opening the dialer, the police-report screen, the warranty web page, and
 * stepping station order statuses. Most non-empty methods first offer the call to the Robust
 * PatchProxy and return early when a patch handles it.
 */
package com.belralor.booking.driverstation.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationPassengerRide;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.data.StationOrderStatus;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driverstation.fragment.BaseStationOrderDetailFragment;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.utils.LiveDataBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.analytics.events.ApiConfig;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import map.search.source.CameraParams;
import map.callback.MapStatusListener;

import java.util.HashMap;

public abstract class BaseStationOrderDetailActivity extends BaseActivity implements MapStatusListener {
    /**
     * Shared by every PatchProxy.proxy call here; each call site passes its own numeric id to tell
     * the methods apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;
    /**
     * Sentinel meaning no drag is being tracked; it is compared by exact equality, so only a real
     * raw Y equal to it would be mistaken for it.
     */
    public static final float INVALID_TOUCH_Y = -120161144;
    /**
     * Phone-number results are delivered only while this is non-null and attached.
     */
    public BaseStationOrderDetailFragment detailFragment;
    /**
     * Drag threshold in pixels from ViewConfiguration; it stays 0 until onCreate sets it, so any
     * move would count before then.
     */
    public int edgeSlop;
    public float lastTouchY = INVALID_TOUCH_Y;
    public boolean isAutoRefresh = true;
    public boolean isMapChanging = false;

    public abstract boolean initInputMethodManager();

    public abstract void showCallView();

    /**
     * Hook run from dispatchTouchEvent once a vertical drag passes edgeSlop; empty unless a
     * subclass overrides it.
     */
    public void initMapModule() {
    }

    public abstract void showOrderDetail();

    public abstract boolean reportPictureInPictureSupport();

    public abstract void reportPendingPermissionGrants();

    public void onDetailCollapsed() {
    }

    public abstract void showRide(StationPassengerRide ride);

    public abstract void showRideAt(StationPassengerRide ride, int position);

    public abstract void updateCounts(int upCount, int downCount);

    public abstract void completeRide(StationPassengerRide ride);

    public abstract void cancelRide(StationPassengerRide ride);

    @Override
    public void onMapStatusChange(CameraParams status) {
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 10462, new Class[]{CameraParams.class}, Void.TYPE).isSupported) {
            return;
        }
        LiveDataBus.getInstance().getLiveData("map_small_range_finish").postValue(true);
    }

    public void onStatusChanged(int status) {
    }

    /**
     * Called on every ACTION_DOWN before lastTouchY is recorded, so overrides still see the
     * previous value.
     */
    public void onTouchDown(MotionEvent event) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 10454, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Example with edgeSlop 24: down at raw Y 500, a move to 480 (distance 20) does nothing, a
        // move to 470 (distance 30) calls initMapModule and resets lastTouchY, so later moves in
        // the same gesture skip it until the next down.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                lastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (lastTouchY != INVALID_TOUCH_Y && Math.abs(lastTouchY - ev.getRawY()) >= edgeSlop) {
                    initMapModule();
                    lastTouchY = INVALID_TOUCH_Y;
                }
                break;
        }
        // The event always continues to the normal dispatch, whether or not the drag check fired.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 10461, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10453, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The window flag is set before super.onCreate so it is already in place when the base
        // class sets up the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, scaled for this display's density.
        edgeSlop = ViewConfiguration.get(this).getScaledEdgeSlop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onMapChangeStart(CameraParams cameraParams) {
        // Only the single-argument overload sets the flag; the two-argument overload and
        // onMapChangeFinish leave it unchanged.
        isMapChanging = true;
    }

    @Override
    public void onMapChangeStart(CameraParams cameraParams, int i) {

    }

    @Override
    public void onMapChangeFinish(CameraParams cameraParams, boolean b) {

    }


    @Override
    public void onMapClick(LatLng latLng) {


    }

    @Override
    public void onOverlayClick(String overlayID, LatLng latLng) {

    }

    @Override
    public void onMapRenderFinished() {

    }

    @Override
    public void onInfoWindowClickLocation(int width, int offsetHeight, int x, int y) {

    }

    @Override
    public boolean onMarkClick(IMarker iMarker) {
        return false;
    }

    @Override
    public void onMarkerDragStart(IMarker iMarker) {

    }

    @Override
    public void onMarkerDragEnd(IMarker iMarker) {

    }

    @Override
    public void onMapTouchEvent(MotionEvent motionEvent) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onMarkClick() {

    }
    /**
     * 拨打乘客电话
     */
    public void dialPassengerPhone(String stationRideId, StationPassengerRide entity, int callType, boolean showRealPhone){
        // The number is fetched asynchronously, and nothing is dialed here. Only stationRideId,
        // entity and callType reach the fragment.
        if (PatchProxy.proxy(new Object[]{stationRideId,entity,callType,new Byte(showRealPhone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10455, new Class[]{String.class,StationPassengerRide.class,int.class,boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Network work is split out so the patch check above and the request's own patch check
        // stay separate.
        requestPhoneNum(stationRideId,entity,callType);
    }

    /**
     * 通过订单id获取电话号码
     */
    private void requestPhoneNum(String rideId, StationPassengerRide entity, int callType) {
        if (PatchProxy.proxy(new Object[]{rideId, entity, callType}, this, changeQuickRedirect, false, 10456, new Class[]{String.class, StationPassengerRide.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>(1);
        // String.valueOf turns a null rideId into the text "null" rather than failing.
        paramsMap.put("ride_id", String.valueOf(rideId));
        // business_type is always sent as "1" from this path.
        paramsMap.put("business_type", "1");
        RestNetClient.getInstance().getAsync("carpool/base/system/phonenum", paramsMap, new NetClient.ApiCallback<GetPhoneNum>() {
            @Override
            public void onResponse(GetPhoneNum response) {
                // Inside the anonymous callback, this is the callback, while changeQuickRedirect
                // is the activity's static field.
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 10463, new Class[]{GetPhoneNum.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null response is dropped without any message to the user.
                if (response == null) {
                    return;
                }
                // The reply can arrive after the fragment is removed, so the isAdded check keeps
                // it from being given a number it cannot show.
                if (detailFragment != null && detailFragment.isAdded()) {
                    detailFragment.showPhoneNumber(response, rideId, entity, callType);
                }
            }

            @Override
            public void onFail(BaseEntity errResponse) {
                if (PatchProxy.proxy(new Object[]{errResponse}, this, changeQuickRedirect, false, 10465, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Business errors get the callback's default handling; only transport errors get
                // the toast below.
                super.onFail(errResponse);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 10464, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                ToastUtil.showToastRes(R.string.net_error_message);
            }
        });
    }

    /**
     * 拨打电话
     */
    public void dialNumber(String phoneNum) {
        if (PatchProxy.proxy(new Object[]{phoneNum}, this, changeQuickRedirect, false, 10457, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty number shows a toast saying the virtual number could not be fetched and asking
        // the user to try later; no intent is built.
        if (!TextHelper.isEmpty(phoneNum)) {
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in, not a direct
            // call, so the CALL_PHONE permission is not involved.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("tel:" + phoneNum));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("暂时无法拨打电话");
            }
        } else {
            ToastUtil.showToast("虚拟号获取异常，请稍后再试");
        }
    }

    /**
     * 报警
     */
    public void reportToPolice(StationPassengerRide entity, boolean needcheck) {
        if (PatchProxy.proxy(new Object[]{entity, new Byte(needcheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10458, new Class[]{StationPassengerRide.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A fresh RideEntity carries only the station ride id into the police-report screen; no
        // other ride fields are copied.
        RideEntity mRide = new RideEntity();
        mRide.setId(entity.getStation_ride_id());
        CallPoliceActivity.launchRideCall(BaseStationOrderDetailActivity.this, mRide, true);
    }

    /**
     * 跳保险页面
     */
    public void openWarrantyPage(String innoId, String rideId) {
        if (PatchProxy.proxy(new Object[]{innoId, rideId}, this, changeQuickRedirect, false, 10459, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: cid "5", innoId "A7", rideId "99" builds
        // "web-warranty/?cid=5&inno=A7&rid=99&type=1", which ApiConfig.resolveUrl then resolves
        // before the web view opens.
        StringBuilder builder = new StringBuilder();
        // The current user's cid is read at call time, so it reflects whoever is signed in when
        // the page opens.
        String userId = UserManager.getCid();
        builder.append("web-warranty/")
                .append("?cid=").append(userId)
                .append("&inno=").append(innoId)
                .append("&rid=").append(rideId)
                .append("&type=").append(1);
        WebviewActivity.openWebview(this, ApiConfig.resolveUrl(builder.toString()), "", false, false, true);
    }

    /**
     * 返回给定状态的下一个状态
     */
    @StationOrderStatus
    public static int nextStatus(@StationOrderStatus int status) {
        switch (status) {
            case 10:
                status = 20;
                break;
            case 20:
                status = 30;
                break;
            case 30:
                status = 40;
                break;
            case 40:
            case 41:
                status = 50;
                break;
            case 50:
            case 60:
                status = 61;
                break;
            default:
                break;
        }
        return status;
    }

}
