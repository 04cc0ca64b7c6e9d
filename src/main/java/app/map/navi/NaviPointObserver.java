/*
 * Takes a navigation-point lookup result, decodes it, and rewrites the coordinates of the given
 * MapPointEntity in place, then passes the result object on to a downstream emitter. The decrypted
 * JSON yields two coordinate pairs: real (lat/lon) and navigation (naviLat/naviLon). useNavPoint,
 * a remote config flag and the point's scene type decide which pair, if any, replaces the point's
 * position, and DriverTrack records each replacement with a numeric tag. The emitter is completed
 * inside onNext, so upstream completion does nothing here, while errors are forwarded unchanged.
 */
package app.map.navi;

import android.app.Activity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity;
import com.tortelix.order.service.data.api.response.common.RealNaviPointEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.belralor.booking.communal.viewmodel.MapSelectPointViewModel;

import app.util.TextHelper;
import app.util2.JsonUtils;
import app.analytics.order.DriverTrack;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NaviPointObserver implements Observer<MapNaviPointEntity> {
    public final MapSelectPointViewModel viewModel;
    public final boolean useNavPoint;
    /**
     * Changed in place by onNext; callers read the chosen coordinates from this same object.
     */
    public final MapPointEntity point;
    public final Activity activity;
    public final String fromTag;
    public final String sceneTag;
    public final String extraTag;
    /**
     * Downstream sink that onNext feeds and then completes, and that onError fails.
     */
    public final ObservableEmitter<MapNaviPointEntity> emitter;

    public NaviPointObserver(MapSelectPointViewModel viewModel,
                             boolean useNavPoint,
                             MapPointEntity point,
                             Activity activity,
                             String fromTag,
                             String sceneTag,
                             String extraTag,
                             ObservableEmitter<MapNaviPointEntity> emitter) {
        this.viewModel = viewModel;
        this.useNavPoint = useNavPoint;
        this.point = point;
        this.activity = activity;
        this.fromTag = fromTag;
        this.sceneTag = sceneTag;
        this.extraTag = extraTag;
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(MapNaviPointEntity result) {
        // Each branch below checks realNavEntity for null before it reads any field.
        RealNaviPointEntity realNavEntity = JsonUtils.fromJsonLogged(TextHelper.decryptParam(result.getNaviPoint()), RealNaviPointEntity.class);
        if (useNavPoint) {
            // A coordinate counts only when it is greater than zero; a zero or negative naviLat or
            // naviLon leaves the point untouched.
            if (realNavEntity != null && realNavEntity.naviLat > 0 && realNavEntity.naviLon > 0) {
                // With the flag off, the point keeps its coordinates but is still marked
                // isUseNavPoint 2 and fromType 1. For example, naviLat 30.1 and naviLon 120.2 then
                // change nothing in the position.
                if (ConfigWrapperManager.Companion.getInstance().isPassengerHomeUseNavPoint()) {
                    point.setLongitude(String.valueOf(realNavEntity.naviLon));
                    point.setLatitude(String.valueOf(realNavEntity.naviLat));
                    point.setIsUseNavPoint(1);
                    // The tracking arguments are the chosen pair, then the navigation pair, then
                    // the real pair, each given as longitude before latitude.
                    DriverTrack.trackGuidancePoint(activity, "2",
                            fromTag, sceneTag,
                            String.valueOf(realNavEntity.naviLon), String.valueOf(realNavEntity.naviLat),
                            String.valueOf(realNavEntity.naviLon), String.valueOf(realNavEntity.naviLat),
                            String.valueOf(realNavEntity.lon), String.valueOf(realNavEntity.lat),
                            extraTag);
                } else {
                    point.setIsUseNavPoint(2);
                }
                point.setFromType(1);
            }
        } else {
            // When navigation points are not wanted, positive real coordinates replace the point's
            // position instead.
            if (realNavEntity != null && realNavEntity.lat > 0 && realNavEntity.lon > 0) { // 使用真实经纬度
                point.setLongitude(String.valueOf(realNavEntity.lon));
                point.setLatitude(String.valueOf(realNavEntity.lat));
                point.setFromType(1);
                DriverTrack.trackGuidancePoint(activity, "1",
                        fromTag, sceneTag,
                        String.valueOf(realNavEntity.lon), String.valueOf(realNavEntity.lat),
                        String.valueOf(realNavEntity.naviLon), String.valueOf(realNavEntity.naviLat),
                        String.valueOf(realNavEntity.lon), String.valueOf(realNavEntity.lat),
                        extraTag);
            }
        }
        // Scene type 12 runs after the branches above and can overwrite their result. It prefers
        // the navigation pair, falls back to the real pair, and tags both cases "3".
        if (12 == point.getPointSceneType()) {
            if (realNavEntity != null && realNavEntity.naviLat > 0 && realNavEntity.naviLon > 0) {
                point.setLongitude(String.valueOf(realNavEntity.naviLon));
                point.setLatitude(String.valueOf(realNavEntity.naviLat));
                point.setFromType(1);
                DriverTrack.trackGuidancePoint(activity, "3",
                        fromTag, sceneTag,
                        String.valueOf(realNavEntity.naviLon), String.valueOf(realNavEntity.naviLat),
                        String.valueOf(realNavEntity.naviLon), String.valueOf(realNavEntity.naviLat),
                        String.valueOf(realNavEntity.lon), String.valueOf(realNavEntity.lat),
                        extraTag);
            } else if (realNavEntity != null && realNavEntity.lat > 0 && realNavEntity.lon > 0) { // 使用真实经纬度
                point.setLongitude(String.valueOf(realNavEntity.lon));
                point.setLatitude(String.valueOf(realNavEntity.lat));
                point.setFromType(1);
                DriverTrack.trackGuidancePoint(activity, "3",
                        fromTag, sceneTag,
                        String.valueOf(realNavEntity.lon), String.valueOf(realNavEntity.lat),
                        String.valueOf(realNavEntity.naviLon), String.valueOf(realNavEntity.naviLat),
                        String.valueOf(realNavEntity.lon), String.valueOf(realNavEntity.lat),
                        extraTag);
            }
        }
        // The emitted value is the original result object; the decoded coordinates travel only
        // through point.
        emitter.onNext(result);
        emitter.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        emitter.onError(e);
    }

    @Override
    public void onComplete() {
    }

}
