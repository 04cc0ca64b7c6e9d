/*
 * RxJava observer that resolves a guidance point for an order, writes it into a MapPointEntity and
 * relays the result to an outer emitter. onNext decrypts and parses the point string, picks a
 * coordinate pair to copy into pointEntity based on useNaviPoint, and logs the choice with
 * DriverTrack. It then emits the original entity, completes, and reports an error through the view
 * model when the stored point lies more than 100 from the parsed one. Errors go to the emitter
 * unchanged.
 */
package app.order.navigation;

import android.app.Activity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity;
import com.tortelix.order.service.data.api.response.common.RealNaviPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.driver.viewmodel.DOrderBaseViewModel;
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

    public static ChangeQuickRedirect changeQuickRedirect;

    public final DOrderBaseViewModel viewModel;
    public final boolean useNaviPoint;
    public final MapPointEntity pointEntity;
    public final Activity activity;
    public final String orderId;
    public final String stage;
    public final String source;
    /**
     * onNext sends one item and then completes this emitter.
     */
    public final ObservableEmitter emitter;
    public final int index;

    public NaviPointObserver(DOrderBaseViewModel viewModel, boolean useNaviPoint, MapPointEntity pointEntity, Activity activity, String orderId, String stage, String source, ObservableEmitter emitter, int index) {
        this.viewModel = viewModel;
        this.useNaviPoint = useNaviPoint;
        this.pointEntity = pointEntity;
        this.activity = activity;
        this.orderId = orderId;
        this.stage = stage;
        this.source = source;
        this.emitter = emitter;
        this.index = index;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(MapNaviPointEntity mapNaviPointEntity) {
        if (PatchProxy.proxy(new Object[]{mapNaviPointEntity}, this, changeQuickRedirect, false, 8779, new Class[]{MapNaviPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        // Parsing may yield null; every later use of naviPoint is guarded, and a null result
        // leaves pointEntity unchanged.
        RealNaviPointEntity naviPoint = JsonUtils.fromJsonLogged(TextHelper.decryptParam(mapNaviPointEntity.getNaviPoint()), RealNaviPointEntity.class);
        if (!useNaviPoint) {
            // A pair is used only when both values are above zero. With useNaviPoint false, the
            // naviLon/naviLat pair wins and is tracked as "2"; if it fails, for example naviLon 0
            // with lat and lon positive, lat/lon is copied and tracked as "1".
            if (naviPoint != null && naviPoint.naviLon > 0 && naviPoint.naviLat > 0) {
                pointEntity.setLongitude(String.valueOf(naviPoint.naviLon));
                pointEntity.setLatitude(String.valueOf(naviPoint.naviLat));
                pointEntity.setFromType(1);
                // Tracking receives the chosen longitude and latitude, then the navi pair, then
                // the plain pair.
                DriverTrack.trackGuidancePoint(activity, "2", orderId, stage, String.valueOf(naviPoint.naviLon), String.valueOf(naviPoint.naviLat), String.valueOf(naviPoint.naviLon), String.valueOf(naviPoint.naviLat), String.valueOf(naviPoint.lon), String.valueOf(naviPoint.lat), source);
            } else if (naviPoint != null && naviPoint.lat > 0 && naviPoint.lon > 0) {
                pointEntity.setLongitude(String.valueOf(naviPoint.lon));
                pointEntity.setLatitude(String.valueOf(naviPoint.lat));
                pointEntity.setFromType(1);
                DriverTrack.trackGuidancePoint(activity, "1", orderId, stage, String.valueOf(naviPoint.lon), String.valueOf(naviPoint.lat), String.valueOf(naviPoint.naviLon), String.valueOf(naviPoint.naviLat), String.valueOf(naviPoint.lon), String.valueOf(naviPoint.lat), source);
            }
        } else {
            // With useNaviPoint true, only the lat/lon pair is considered, so navi coordinates
            // never replace the point.
            if (naviPoint != null && naviPoint.lat > 0 && naviPoint.lon > 0) {
                pointEntity.setLongitude(String.valueOf(naviPoint.lon));
                pointEntity.setLatitude(String.valueOf(naviPoint.lat));
                pointEntity.setFromType(1);
                DriverTrack.trackGuidancePoint(activity, "1", orderId, stage, String.valueOf(naviPoint.lon), String.valueOf(naviPoint.lat), String.valueOf(naviPoint.naviLon), String.valueOf(naviPoint.naviLat), String.valueOf(naviPoint.lon), String.valueOf(naviPoint.lat), source);
            }
        }
        // The original entity is emitted and completed before the distance check, so downstream
        // continues whether or not an error is reported.
        emitter.onNext(mapNaviPointEntity);
        emitter.onComplete();
        if (pointEntity != null && naviPoint != null) {
            // The parsed lat/lon is built as a BAIDU-type LatLng and converted with getBD before
            // measuring; a gap above 100 from pointEntity's current position triggers
            // reportUidError with source and index.
            if (GeoUtils.getDistance(pointEntity.getLatLng(), new LatLng(naviPoint.lat, naviPoint.lon, TYPE.BAIDU).getBD()) > 100) {
                viewModel.reportUidError(source, index);
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 8780, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }

        // Source errors go to the emitter, so the outer observable ends with the same error.
        emitter.onError(e);
    }

    @Override
    public void onComplete() {
    }
}
