/*
 * Shows a ride the driver has accepted, with a subtitle giving the driver's distance and expected
 * arrival time at the pickup point. Once the views are set up, polling starts. Every ten seconds
 * the driver's location is fetched on an io thread. A driving route from driver to passenger is
 * then requested through the map view on the main thread, and the route's distance and duration,
 * each scaled by 0.8, are written into the subtitle. Failures in each stage are printed and turned
 * into empty results. etaDisposable holds the whole chain until the view is destroyed.
 */
package com.belralor.booking.helpage.view.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.map.routeplan.RoutePlanner2;
import com.belralor.booking.R;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.entity.EtaData;
import com.belralor.booking.helpage.model.DriverLocationResp;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.map.listener.RouteResultCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import app.ui.SpannableTextBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public final class HelpAgeRideRepliedFragment extends HelpAgeBaseRideDetailFragment {


    /**
     * Seconds between location polls; the first poll fires immediately.
     */
    public static final int POLL_INTERVAL_SECONDS = 10;
    /**
     * 接驾距离乘以0.8
     */
    public static final float DISTANCE_RATIO = 0.8f;

    public TextView subTitleView;
    public DiDaMapView mapView;

    /**
     * Holds the polling chain. It is set only when polling starts and is disposed in
     * onDestroyView.
     */
    public Disposable etaDisposable;

    public static HelpAgeRideRepliedFragment newInstance() {
        return new HelpAgeRideRepliedFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_age_ride_replied;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        subTitleView = rootView.findViewById(R.id.tvSubTitle);

        // Polling begins as soon as the views exist and uses whatever ride response the base class
        // holds at that moment. If none is there yet, no polling starts, and nothing in this class
        // starts it later.
        startEtaPolling();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (etaDisposable != null && !etaDisposable.isDisposed()) {
            etaDisposable.dispose();
        }
    }

    /**
     * Reads the ride id and the passenger's pickup position from the current ride response. The
     * chain is built only when the id is above 0 and the position is non-null.
     */
    public final void startEtaPolling() {
        long taxiRideId = 0;
        LatLng passengerLatLng = null;

        HelpAgeTaxiRideResp rideResp = getRideResp();
        if (rideResp != null && rideResp.getTaxi_ride() != null) {
            taxiRideId = rideResp.getTaxi_ride().getTaxi_ride_id();
            passengerLatLng = rideResp.getTaxi_ride().getFrom_poi().newGetDDLatLng();
        }

        if (taxiRideId > 0 && passengerLatLng != null) {
            final long finalTaxiRideId = taxiRideId;
            final LatLng finalPassengerLatLng = passengerLatLng;
            etaDisposable = Observable.interval(0, POLL_INTERVAL_SECONDS, TimeUnit.SECONDS)
                    .flatMap(aLong -> fetchDriverLocation(finalTaxiRideId))
                    .flatMap(driverLocationResp -> {
                        // A response without a point skips the route request and yields an empty
                        // EtaData for this tick.
                        if (driverLocationResp.getPoint() != null) {
                            final LatLng driverLatLng = new LatLng(driverLocationResp.getPoint().getLat(), driverLocationResp.getPoint().getLon());
                            return computeEta(driverLatLng, finalPassengerLatLng);
                        }

                        return Observable.just(new EtaData());
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> {
                        throwable.printStackTrace();
                        return new EtaData();
                    })
                    .subscribe(etaData -> {
                        int finalDistance = 0;
                        int finalDuration = 0;
                        if (etaData != null) {
                            // Both values are multiplied by DISTANCE_RATIO and truncated. A route
                            // with distance 1250 and duration 300 shows 1000 and 240.
                            finalDistance = (int) (etaData.distance * DISTANCE_RATIO);
                            finalDuration = (int) (etaData.duration * DISTANCE_RATIO);
                        }

                        showEtaText(finalDistance, finalDuration);
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        }
    }

    /**
     * 司机位置
     */
    public final Observable<DriverLocationResp> fetchDriverLocation(long taxiRideId) {
        // Wraps the async driverLoc request in an Observable. A response is emitted once, then the
        // stream completes. A server failure and a network error both become an error carrying the
        // message.
        return Observable.create(new ObservableOnSubscribe<DriverLocationResp>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<DriverLocationResp> emitter) throws Exception {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("ride_id", String.valueOf(taxiRideId));
                        ChannelHelper.getInstance().getAsync("taxiqr/ride/driverLoc", params, new NetClient.ResultCallback<DriverLocationResp>() {
                            @Override
                            public void onResponse(DriverLocationResp resultMsg) {
                                emitter.onNext(resultMsg);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFail(BaseEntity result) {
                                super.onFail(result);
                                emitter.onError(new Throwable(result.getMessage()));
                            }

                            @Override
                            public void onNetError(Exception exception) {
                                super.onNetError(exception);
                                emitter.onError(new Throwable(exception.getMessage()));
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return new DriverLocationResp();
                });
    }

    /**
     * 估算司机到乘客的ETA
     */
    public final Observable<EtaData> computeEta(LatLng driverLatLng, LatLng passengerLatLng) {
        if (mapView == null) {
            // The map view is taken from the shared RoutePlanner2 instance on first use and reused
            // afterwards.
            mapView = RoutePlanner2.getInstance().getMapView();
        }
        // The route request is started on the main thread. A failed or empty route becomes an
        // empty EtaData through onEtaError, so one tick's failure does not stop polling.
        return Observable.<EtaData>create(emitter -> computeEtaRoute(driverLatLng, passengerLatLng, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> onEtaError(throwable));
    }

    private void computeEtaRoute(LatLng driverLatLng, LatLng waiterLatLng, ObservableEmitter<EtaData> emitter) throws Exception {
        // Both points are sent in BD coordinates, with the driver as the start and the passenger
        // as the end.
        ReqWayPoint startPoint = new ReqWayPoint(driverLatLng.getBD().lat, driverLatLng.getBDLatLng().lng, 0, 1);
        ReqWayPoint endPoint = new ReqWayPoint(waiterLatLng.getBD().lat, waiterLatLng.getBD().lng, 0, 2);
        // The request time is the current epoch time in whole seconds.
        Long time = System.currentTimeMillis() / 1000;
        mapView.getDdMap().requestRouteBetween(false, startPoint, endPoint, "passengerOld", time, new RouteResultCallback() {
            @Override
            public void failed(int i, String s) {
                emitter.onError(new Throwable("compute eta failed"));
            }

            @Override
            public void success(ArrayList<RouteEntity> arrayList) {
                // Only the first returned route is used, with its duration and distance truncated
                // to int. An empty or null route list counts as failure.
                if (arrayList != null && !arrayList.isEmpty()) {
                    RouteEntity route = arrayList.get(0);
                    EtaData etaData = new EtaData();
                    etaData.duration = (int) route.getDuration();
                    etaData.distance = (int) route.getDistance();
                    emitter.onNext(etaData);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Throwable("compute eta failed"));
                }
            }
        });
    }

    /**
     * Shared error fallback for computeEta: prints the error and returns a fresh EtaData.
     */
    public static EtaData onEtaError(Throwable throwable) {
        throwable.printStackTrace();
        return new EtaData();
    }

    /**
     * Builds the subtitle from the distance, suffixed as meters, and the eta formatted by
     * formatDurationFull. Both values are in the accent color when an activity is attached, and
     * the text is plain otherwise. Does nothing before initViews has set the subtitle view.
     */
    public final void showEtaText(int distance, int eta) {
        if (subTitleView == null) {
            return;
        }

        String distanceText = String.valueOf(distance);
        final Context context = getActivity();
        if (context != null) {
            SpannableTextBuilder builder = new SpannableTextBuilder(context);
            builder.appendText("距离上车点");
            builder.appendColored(distanceText + "米", ResourcesCompat.getColor(context.getResources(), R.color.color_FF7700, null));
            builder.appendText("，预计");
            builder.appendColored(TimeFormatUtils.formatDurationFull(eta), ResourcesCompat.getColor(context.getResources(), R.color.color_FF7700, null));
            builder.appendText("到达");
            subTitleView.setText(builder.getText());

        } else {
            String content = String.format(Locale.getDefault(), "距离上车点%s米，预计%s到达", distanceText, TimeFormatUtils.formatDurationFull(eta));
            subTitleView.setText(content);
        }
    }

}
