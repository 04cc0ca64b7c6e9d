package com.belralor.booking.thresh.nativeview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.belralor.booking.thresh.LogUtils;
import com.belralor.booking.thresh.ThreshNativeViewStore;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.tortelix.imservice.util.GsonUtil;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * The driver's safety ball ("thresh/native_escort_safe_view") on a Thresh order page: the rolling
 * safety flag, kept in ThreshNativeViewStore under the page's view id so the page can refresh it
 * with the current ride. The passenger's counterpart is DidaSafetyPsgBallView.
 */
public class DidaSafetyBallView implements PlatformView {
    protected String TAG = "DiDa-" + this.getClass().getSimpleName();

    public static final String PARAMS = "params";
    public static final String DATA = "ride";
    public static final String SAFETY_BALL_VIEW = "thresh/native_escort_safe_view";
    public static final String NATIVE_VIEW_ID = "__viewId__";

    private final int platformViewId;
    private String viewId;
    private RideEntity mRideEntity;
    private final SecureFlagViewPro secureFlagView;

    /**
     * dataParams holds a map under "params" with the view id and, optionally, the ride JSON under
     * "ride".
     */
    public DidaSafetyBallView(Activity context, Map dataParams, int viewId) {
        platformViewId = viewId;
        LogUtils.log(TAG, "create start, platformViewId:" + platformViewId);
        Map params = (Map) dataParams.get(PARAMS);
        if (params != null) {
            Object viewIdVal = params.get(NATIVE_VIEW_ID);
            // Only a String id registers the view in the store.
            if (viewIdVal instanceof String) {
                this.viewId = (String) viewIdVal;
                ThreshNativeViewStore.INSTANCE.addNativeView(this.viewId, this);
            }
            mRideEntity = parseRide(params.get(DATA));
        }
        secureFlagView = new SecureFlagViewPro(context);
        LogUtils.log(TAG, "create end, platformViewId:" + platformViewId);
    }

    private static RideEntity parseRide(Object ride) {
        if (ride instanceof String && !TextUtils.isEmpty((String) ride)) {
            return GsonUtil.fromJson((String) ride, RideEntity.class);
        }
        return null;
    }

    @Override
    public View getView() {
        return secureFlagView;
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        // Rolling runs only while attached.
        secureFlagView.startRolls();
    }

    @Override
    public void onFlutterViewDetached() {
        secureFlagView.stopRolls();
    }

    @Override
    public void dispose() {
        LogUtils.log(TAG, "dispose, platformViewId:" + platformViewId);
        if (viewId != null) {
            ThreshNativeViewStore.INSTANCE.removeNativeView(viewId);
        }
        secureFlagView.stopRolls();
    }

    public int getPlatformViewId() {
        return platformViewId;
    }

    public RideEntity getRideEntity() {
        return mRideEntity;
    }

    /**
     * The page's "refresh" call: a new ride JSON under "ride" replaces the ride shown; without one
     * the view keeps its ride.
     */
    public void refresh(Map<String, Object> params) {
        if (params != null) {
            RideEntity ride = parseRide(params.get(DATA));
            if (ride != null) {
                mRideEntity = ride;
            }
        }
        secureFlagView.startRolls();
    }
}
