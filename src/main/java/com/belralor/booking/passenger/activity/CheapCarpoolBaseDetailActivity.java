/*
 * Provides shared behaviour for carpool ride detail screens. It acts as a map status listener
 * whose callbacks are mostly empty for subclasses to override, watches vertical drags in
 * dispatchTouchEvent, and dials or requests a ride's phone number. onCreate turns on hardware
 * acceleration and reads the bold typeface and the scaled edge slop that the drag check compares
 * against. fetchPhoneNum sends an asynchronous request and hands a non-null reply to
 * orderFragment, which must be set and attached when the reply arrives. callPhone opens a tel: URI
 * for a given number. Each method that calls PatchProxy first returns the redirected result when
 * the call is reported as supported, skipping its own body.
 */
package com.belralor.booking.passenger.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.passenger.fragment.CheapBaseOrderFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import map.callback.MapStatusListener;
import map.search.source.CameraParams;
import app.util.TextHelper;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ResourceUtil;

import java.util.HashMap;

public abstract class CheapCarpoolBaseDetailActivity extends BaseActivity implements MapStatusListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isMapReady = true;
    /**
     * Set to true by onMapChangeStart(CameraParams); the two-argument overload leaves it
     * unchanged.
     */
    public boolean isMapMoving = false;
    public String rideId;
    public Typeface typeface;
    /**
     * Receives fetched phone numbers; a reply is dropped when this is null or not added to an
     * activity.
     */
    public CheapBaseOrderFragment orderFragment;
    public AlertDialog phoneDialog;
    public boolean isFirstLoad = true;

    public abstract void refreshOrderInfo();

    public abstract int initMapModule();

    public abstract boolean hasDriverArrived();

    public abstract void onRideStatusChanged();

    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;
    public static final int VALUE_100 = 100;
    // Marks that no touch-down position is recorded.
    public static final float NO_VALUE = -1.20161144E08F;
    /**
     * Y of the last down event in raw screen pixels, or NO_VALUE once a drag past edgeSlop has
     * been reported for the current gesture.
     */
    public float touchDownY = NO_VALUE;
    /**
     * Scaled edge slop from ViewConfiguration, set in onCreate; it is the pixel distance a drag
     * must reach before onTouchSlopExceeded fires.
     */
    public int edgeSlop;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When PatchProxy reports the call as supported, its boolean is returned and no drag
        // tracking happens.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 24558, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Action codes are the MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel.
        switch (ev.getAction()) {
            case 1:
            case 2:
            case 3:
                // Fires once per gesture. With edgeSlop 24 and a down at y=500, a move to 520
                // (distance 20) does nothing. A move to 530 (distance 30) calls
                // onTouchSlopExceeded and resets touchDownY, so later moves in the same gesture
                // are ignored until the next down.
                if (this.touchDownY == NO_VALUE || Math.abs(this.touchDownY - ev.getRawY()) < this.edgeSlop) {
                    break;
                } else {
                    onTouchSlopExceeded();
                    this.touchDownY = NO_VALUE;
                    break;
                }
            case 0:
                onTouchDown(ev);
                // Overwrites any start point left from an earlier gesture that ended without
                // reaching the slop.
                this.touchDownY = ev.getRawY();
                break;
        }
        // Once past the PatchProxy check, the event goes to the default dispatch, so the drag
        // check only observes touches and does not consume them.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called from dispatchTouchEvent at most once per gesture, when the vertical distance from the
     * down point reaches edgeSlop.
     */
    public void onTouchSlopExceeded() {
    }

    public void onTouchDown(MotionEvent ev) {
    }

    public abstract void onPanelSlide(int i, int i2);

    public abstract void onPanelMove(int i, int i2);

    public abstract void reportPictureInPictureSupport();

    public abstract boolean reportPendingPermissionGrants();

    public void initInputMethodManager() {
    }

    public void onMapReady() {
    }

    public void onTabSelected(int tabIndex) {
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onMapTouchEvent(MotionEvent motionEvent) {
    }

    @Override
    public void onMapStatusChange(CameraParams cameraParams) {
    }

    @Override
    public void onMapChangeStart(CameraParams cameraParams) {
        this.isMapMoving = true;
    }

    @Override
    public void onMapChangeStart(CameraParams cameraParams, int i) {
    }

    @Override
    public void onMapChangeFinish(CameraParams cameraParams, boolean z) {
    }

    @Override
    public void onMarkClick() {
    }

    @Override
    public boolean onMarkClick(IMarker marker) {
        return false;
    }

    @Override
    public void onMarkerDragStart(IMarker marker) {
    }

    @Override
    public void onMarkerDragEnd(IMarker marker) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24557, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // 16777216 is WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, set ahead of
            // super.onCreate while the window is still being prepared.
            getWindow().setFlags(16777216, 16777216);
        }
        super.onCreate(savedInstanceState);
        this.typeface = ResourceUtil.getInstance().getBoldTypeface();
        // Until this runs edgeSlop is 0, a threshold any nonzero drag would meet.
        this.edgeSlop = ViewConfiguration.get(this).getScaledEdgeSlop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24561, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    public void callPhone(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 24560, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty numbers stop here with a toast, so no blank tel: URI is launched.
        if (TextHelper.isEmpty(phone)) {
            ToastUtil.showToast("虚拟号获取异常，请稍后再试");
        } else {
            try {
                // ACTION_VIEW with a tel: URI goes to whichever app handles it. If none is
                // installed, the exception is caught and a toast is shown instead of crashing.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + phone)));
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("暂时无法拨打电话");
            }
        }
    }

    public void fetchPhoneNum(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 24559, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>(2);
        // String.valueOf sends a null rideId as the text "null".
        paramMap.put("ride_id", String.valueOf(rideId));
        paramMap.put("phone_type", "0");
        paramMap.put("business_type", "1");
        // The request is asynchronous; its callbacks run after this method returns, possibly after
        // the screen has changed.
        RestNetClient.getInstance().getAsync("carpool/base/system/phonenum", paramMap, new NetClient.RequestCallback2<GetPhoneNum>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNetError(Exception e) {
                if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 24563, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    // Network errors only show a generic toast; nothing is retried.
                    ToastUtil.showToastById(R.string.net_error_message);
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                if (!PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 24564, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    // Server-side failures fall back to the callback's default handling.
                    super.onFail(entity);
                }
            }

            @Override
            public void onResponse(GetPhoneNum getPhoneNum) {
                // The reply is forwarded only when it is non-null and orderFragment is set and
                // added, which drops replies arriving after the fragment is gone. The rideId
                // passed on is this method's argument, not the field.
                if (!PatchProxy.proxy(new Object[]{getPhoneNum}, this, changeQuickRedirect, false, 24562, new Class[]{GetPhoneNum.class}, Void.TYPE).isSupported && getPhoneNum != null && CheapCarpoolBaseDetailActivity.this.orderFragment != null && CheapCarpoolBaseDetailActivity.this.orderFragment.isAdded()) {
                    CheapCarpoolBaseDetailActivity.this.orderFragment.onPhoneNumFetched(getPhoneNum, rideId);
                }
            }
        });
    }
}
