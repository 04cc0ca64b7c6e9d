/*
 * Bridges a navigation-point lookup into an outer ObservableEmitter. On each result it decrypts
 * the point string, parses it into a RealNaviPointEntity, moves the given MapPointEntity onto the
 * chosen coordinates and logs a guidance-point event. It then passes the original entity to the
 * emitter and completes it. Afterwards it reports to the SecureViewModel if the map point lies
 * more than 100 from the parsed real point. Errors are forwarded to the emitter; this observer's
 * own subscribe and complete callbacks do nothing.
 */
package app.config3;

import android.app.Activity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity;
import com.tortelix.order.service.data.api.response.common.RealNaviPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.me.controller.SecureViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.TextHelper;
import app.util2.JsonUtils;
import app.analytics.order.DriverTrack;
import com.evterix.didamap.util.GeoUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NaviPointObserver implements Observer<MapNaviPointEntity> {
    public final SecureViewModel viewModel;
    /**
     * When true, only the parsed real lat/lon may replace the map point; when false, the navi
     * coordinates are tried first.
     */
    public final boolean fromNavi;
    public final MapPointEntity mapPoint;
    public final Activity activity;
    public final String startName;
    public final String destName;
    public final String bizTag;
    public final ObservableEmitter emitter;
    public final int tripCode;

    public NaviPointObserver(SecureViewModel viewModel, boolean fromNavi, MapPointEntity mapPoint, Activity activity, String startName, String destName, String bizTag, ObservableEmitter emitter, int tripCode) {
        this.viewModel = viewModel;
        this.fromNavi = fromNavi;
        this.mapPoint = mapPoint;
        this.activity = activity;
        this.startName = startName;
        this.destName = destName;
        this.bizTag = bizTag;
        this.emitter = emitter;
        this.tripCode = tripCode;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(MapNaviPointEntity mapNaviPointEntity) {
        if (PatchProxy.proxy(new Object[]{mapNaviPointEntity}, this, changeQuickRedirect, false, 20923, new Class[]{MapNaviPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        String realNaviInfo = mapNaviPointEntity.getNaviPoint();
        realNaviInfo = TextHelper.decryptParam(realNaviInfo);
        // The null checks below cover a decrypted string that parses to nothing. In that case the
        // map point is left unchanged and no event is logged.
        RealNaviPointEntity realNaviInfoEntity = JsonUtils.fromJsonLogged(realNaviInfo, RealNaviPointEntity.class);
        if (!fromNavi) {
            // A coordinate counts only if it is strictly positive, so a zero from a missing field
            // rejects that pair. Example: naviLon 0 with lat 30 and lon 120 falls to the next
            // branch, which uses the real point.
            if (realNaviInfoEntity != null && realNaviInfoEntity.naviLon > 0 && realNaviInfoEntity.naviLat > 0) {
                mapPoint.setLongitude(String.valueOf(realNaviInfoEntity.naviLon));
                mapPoint.setLatitude(String.valueOf(realNaviInfoEntity.naviLat));
                mapPoint.setFromType(1);
                // The first argument tags the source: "2" for the navi point and "1" for the real
                // point. After the two names come the chosen lon/lat, then the navi pair, then the
                // real pair.
                DriverTrack.trackGuidancePoint(activity, "2", startName, destName, String.valueOf(realNaviInfoEntity.naviLon),
                        String.valueOf(realNaviInfoEntity.naviLat), String.valueOf(realNaviInfoEntity.naviLon),
                        String.valueOf(realNaviInfoEntity.naviLat), String.valueOf(realNaviInfoEntity.lon), String.valueOf(realNaviInfoEntity.lat), bizTag);

            } else if (realNaviInfoEntity != null && realNaviInfoEntity.lat > 0 && realNaviInfoEntity.lon > 0) {
                mapPoint.setLongitude(String.valueOf(realNaviInfoEntity.lon));
                mapPoint.setLatitude(String.valueOf(realNaviInfoEntity.lat));
                mapPoint.setFromType(1);
                DriverTrack.trackGuidancePoint(activity, "1", startName, destName, String.valueOf(realNaviInfoEntity.lon),
                        String.valueOf(realNaviInfoEntity.lat), String.valueOf(realNaviInfoEntity.naviLon),
                        String.valueOf(realNaviInfoEntity.naviLat), String.valueOf(realNaviInfoEntity.lon), String.valueOf(realNaviInfoEntity.lat), bizTag);
            }
        } else {
            if (realNaviInfoEntity != null && realNaviInfoEntity.lat > 0 && realNaviInfoEntity.lon > 0) {
                mapPoint.setLongitude(String.valueOf(realNaviInfoEntity.lon));
                mapPoint.setLatitude(String.valueOf(realNaviInfoEntity.lat));
                mapPoint.setFromType(1);
                DriverTrack.trackGuidancePoint(activity, "1", startName, destName, String.valueOf(realNaviInfoEntity.lon),
                        String.valueOf(realNaviInfoEntity.lat), String.valueOf(realNaviInfoEntity.naviLon),
                        String.valueOf(realNaviInfoEntity.naviLat), String.valueOf(realNaviInfoEntity.lon), String.valueOf(realNaviInfoEntity.lat), bizTag);
            }
        }
        // The unmodified entity is emitted and the stream completed before the distance check, so
        // downstream receives the result whatever the check finds.
        emitter.onNext(mapNaviPointEntity);
        emitter.onComplete();

        if (mapPoint != null && realNaviInfoEntity != null) {
            // The real point is built as a BAIDU-typed LatLng and passed through getBD() before
            // being measured against the map point's possibly updated LatLng.
            double distance = GeoUtils.distance(
                    mapPoint.getLatLng(),
                    new LatLng(realNaviInfoEntity.lat, realNaviInfoEntity.lon, TYPE.BAIDU).getBD()
            );
            // 与实际点距离超过 100 时上报
            if (distance > 100) {
                viewModel.reportUidError(bizTag, tripCode);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 20924, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Errors skip all parsing and go straight to the downstream emitter.
        emitter.onError(e);
    }

    @Override
    public void onComplete() {

    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
