/*
 * Shows the waiting screen of a taxi order over a map owned by an ancestor fragment, and keeps
 * nearby cars drawn on that map. onCreateView reads the ride from the activity-scoped
 * TaxiDetailViewModel, adds a pickup label and, when the ride has a destination, two destination
 * markers, then turns off map gestures. It also schedules a 15-second re-centre on the pickup and,
 * only for ride type 8, a 60-second Timer that fetches nearby cars again. Each fetch merges nearby
 * and predicted cars and diffs them against driverMarkers, so that each driver has one CarTrack
 * that is created, updated or retired. onDestroyView undoes the handler jobs, the timer, the
 * markers and the gesture setting.
 */
package com.belralor.booking.taxi.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.BitmapUtil;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CarTrace;
import com.belralor.booking.entity.jsonentity.CarTraceListEntity;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.widget.StrokeTextView;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.taxi.entity.TaxiDetailViewModel;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.widget.WaitAnimView;
import app.util2.ScreenUtil;

import app.map.MapViewHolder;
import app.map.MapViewProvider;

import app.taxi.map.CarTrack;

import map.option.MarkerOptions2;
import app.map4.MapSettingsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import storage2.UserPrefs;

import app.log2.Logger2;

/**
 * Implements MapViewProvider by handing back the nearest ancestor fragment that holds the map, so
 * this fragment never owns a map view itself.
 */
public class NewOrderFragment extends BaseFragment implements MapViewProvider {

    /**
     * Root view returned by onCreateView; it is also registered as a lifecycle observer in
     * onViewCreated.
     */
    public WaitAnimView waitAnimView;

    /**
     * Shared with the activity; onCreate must run before any method that reads the ride info,
     * since those calls go straight to this field.
     */
    public TaxiDetailViewModel viewModel;

    /**
     * Main-thread handler for the delayed and repeating jobs; onDestroyView removes everything
     * posted to it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public IMarker destNameMarker;
    public IMarker destIconMarker;

    /**
     * Created lazily on the first non-empty driver list and keyed by driver info, so the keys'
     * equals/hashCode decide whether a driver is new, updated or gone.
     */
    public ArrayMap<INearbyDriverInfo, CarTrack> driverMarkers = null;
    /**
     * Scratch list refilled on each showNearbyDrivers call with drivers that have dropped out of
     * the latest list.
     */
    public List<INearbyDriverInfo> removedDrivers = new ArrayList<>();
    /**
     * Null means no refresh timer is running; showNearbyDrivers relies on this when it restarts
     * the timer.
     */
    public Timer refreshTimer;
    /**
     * Scaled taxi icon that is cached once loaded; while it is null, new CarTracks get a null
     * bitmap.
     */
    public Bitmap taxiIconBitmap;

    /**
     * Pickup position set in onCreateView; it is used both to re-centre the map and to fetch cars
     * again.
     */
    public LatLng fromLatLng;

    public NewOrderFragment() {
    }

    public static NewOrderFragment newInstance() {
        return new NewOrderFragment();
    }

    @Override
    public MapViewHolder getMapViewHolder() {
        // The search starts at the parent fragment, not at this one.
        return findMapProvider(getParentFragment());
    }

    /**
     * Stops the refresh timer, calls start() on every CarTrack and then empties the map; the map
     * object itself is kept for reuse.
     */
    public void clearDriverMarkers() {
        stopRefreshTimer();
        if (driverMarkers != null) {
            for (int i = 0; i < driverMarkers.size(); i++) {
                driverMarkers.valueAt(i).start();
            }
            driverMarkers.clear();
        }
    }

    /**
     * Nearby cars come first, in their own order and with their own duplicates kept. Each non-null
     * predicted entry then adds its CarTrace only if an equal one is not already in the result.
     * For example, nearby [A, B] and predicted traces [B, C] give [A, B, C].
     */
    public final List<INearbyDriverInfo> mergeDriverList(List<CarTrace> list, List<PredictCarInfoEntity> predictCarInfoEntities) {
        List<INearbyDriverInfo> allDriverList = new ArrayList<>();
        if (list != null) {
            allDriverList.addAll(list);
        }
        if (predictCarInfoEntities != null) {
            for (int i = 0; i < predictCarInfoEntities.size(); i++) {
                if (predictCarInfoEntities.get(i) != null
                        && !allDriverList.contains(predictCarInfoEntities.get(i).getCarTrace())) {
                    allDriverList.add(predictCarInfoEntities.get(i).getCarTrace());
                }
            }
        }

        return allDriverList;
    }

    /**
     * Label used for the destination name marker; it is styled like the pickup label but uses a
     * resource colour.
     */
    public final StrokeTextView createNameLabel() {
        StrokeTextView label = new StrokeTextView(getContext());
        label.setTextColor(getResources().getColor(R.color.color_292D39));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        label.getPaint().setFakeBoldText(true);
        return label;
    }

    /**
     * Syncs the cached icon with the icon URL stored in preferences, which defaults to empty. No
     * cache and a URL starts an async load. No cache and no URL clears the bitmap on every track.
     * A cache and no URL drops the cache and clears the tracks. A cache and a URL keeps the cache
     * as it is.
     */
    public final void updateTaxiIcon() {
        String taxiIconUri = UserPrefs.getInstance().getString2("sp_taxi_icon_url", "");
        if (taxiIconBitmap == null) {
            if (!StringUtils.isEmpty(taxiIconUri)) {
                // submit(240, 240) requests a bitmap at that size; the result is used only through
                // the listener.
                Glide.with(getContext()).asBitmap().load(taxiIconUri).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure; existing tracks keep
                        // whatever bitmap they already have.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap taxicarTempBitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (taxicarTempBitmap == null || taxicarTempBitmap.isRecycled()) {
                            return false;
                        }
                        // Uses a new main-thread Handler rather than the field, so onDestroyView's
                        // removeCallbacksAndMessages does not remove this post.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Scaled before caching; the scaled bitmap is then pushed to every
                                // existing track.
                                taxiIconBitmap = BitmapUtil.scaleBitmap(taxicarTempBitmap, DiDaApplicationLike.context);

                                if (driverMarkers != null && taxiIconBitmap != null) {
                                    for (int i = 0; i < driverMarkers.size(); i++) {
                                        driverMarkers.valueAt(i).setBitmap(taxiIconBitmap);
                                    }
                                }
                            }
                        });
                        return false;
                    }
                }).submit(240, 240);
            }else {
                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        driverMarkers.valueAt(i).setBitmap(null);
                    }
                }
            }
        } else {
            if (StringUtils.isEmpty(taxiIconUri)) {
                taxiIconBitmap = null;

                if (driverMarkers != null) {
                    for (int i = 0; i < driverMarkers.size(); i++) {
                        driverMarkers.valueAt(i).setBitmap(null);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no ancestor fragment implements MapViewHolder; callers skip their map work
     * in that case.
     */
    public final DiDaMapView findMapView() {
        MapViewHolder holder = getMapViewHolder();
        if (holder != null) {
            Logger2.log("find provider is " + holder.getClass().getCanonicalName());
            return holder.getMapView();
        } else {
            return null;
        }
    }

    /**
     * Sends an async request with the position's longitude, latitude and the user's cid. On a
     * non-null response while the fragment is still added, it notifies the view model and redraws
     * the merged nearby and predicted cars.
     */
    public final void loadNearbyCars(LatLng latLng) {
        if (latLng == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("lon", String.valueOf(latLng.lng));
        params.put("lat", String.valueOf(latLng.lat));
        params.put("user_cid", UserManager.getCid());

        ChannelHelper.getInstance().getAsync("taxiqrcolony/nearby/carlist", params, new NetClient.ResultCallback<CarTraceListEntity>() {
            @Override
            public void onResponse(CarTraceListEntity carTraceListEntity) {
                if (isAdded() && carTraceListEntity != null) {
                    if (viewModel != null) {
                        viewModel.notifyNearbyCarListModify(carTraceListEntity);
                    }
                    showNearbyDrivers(mergeDriverList(carTraceListEntity.getNearbyCar(), carTraceListEntity.getPredictCar()));
                }
            }

            @Override
            public void onFail(BaseEntity result) {
                super.onFail(result);
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
            }
        });
    }

    /**
     * Walks up the parent-fragment chain until it finds a MapViewHolder, or returns null when it
     * reaches the top.
     */
    public final MapViewHolder findMapProvider(Fragment fragment) {
        if (fragment instanceof MapViewHolder) {
            return (MapViewHolder) fragment;
        } else {
            if (fragment != null) {
                return findMapProvider(fragment.getParentFragment());
            } else {
                return null;
            }
        }
    }

    /**
     * Does nothing unless the list, the map view and its real map exist and the fragment is added.
     * A null list is ignored, while an empty list clears all cars.
     */
    public void showNearbyDrivers(List<INearbyDriverInfo> list) {
        DiDaMapView mapView = findMapView();
        if (list == null || mapView == null || mapView.getRealMapView() == null || !isAdded()) {
            return;
        }
        if (list.isEmpty()) {
            // clearDriverMarkers also stops the 60 s refresh timer, so a timer that was running
            // is started again afterwards.
            boolean timerRunning = refreshTimer != null;
            clearDriverMarkers();
            if (timerRunning) {
                startRefreshTimer();
            }
        } else {
            // Created here, not at construction, so that the empty-list path above never needs it.
            if (driverMarkers == null) {
                driverMarkers = new ArrayMap<>();
            }
            // Runs before new tracks are built so they can pick up an already cached icon.
            updateTaxiIcon();

            // Removed drivers are collected first and retired next, and only then are the keys
            // pruned. Calling start() after retainAll would no longer find their tracks.
            removedDrivers.clear();
            for (INearbyDriverInfo info : driverMarkers.keySet()) {
                if (!list.contains(info)) {
                    removedDrivers.add(info);
                }
            }
            for (INearbyDriverInfo info : removedDrivers) {
                driverMarkers.get(info).start();
            }
            boolean changed = driverMarkers.retainAll(list);
            if (changed) {
                new StringBuilder().append("移除了").append(removedDrivers.size()).append("个小车");
            }
            // For example, with a map of {A, B} and a list of [B, C], B gets its new locations and
            // C gets a new track.
            for (INearbyDriverInfo info : list) {
                boolean added = !driverMarkers.containsKey(info);
                // A new driver with no realtime locations gets no track, so it is checked again as
                // new on the next list. A null entry falls to the else branch and is skipped
                // there.
                if (added && info != null) {
                    if (info.getRealtimeLoc() != null && info.getRealtimeLoc().size() > 0) {
                        CarTrack carTrack = new CarTrack(this, mapView, info.getID(), info.getRealtimeLoc(), taxiIconBitmap, null);
                        driverMarkers.put(info, carTrack);
                    }
                } else {
                    CarTrack carTrack = driverMarkers.get(info);
                    if (carTrack != null && info != null) {
                        carTrack.addLocations(info.getRealtimeLoc());
                    }
                }
            }
        }
    }

    /**
     * Cancels any existing timer first, so at most one runs. The first tick comes after 60 s and
     * later ticks follow every 60 s. Each tick moves to the main thread through the handler.
     */
    public final void startRefreshTimer() {
        stopRefreshTimer();

        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(recenterTask);
            }
        }, 60 * 1000, 60 * 1000);
    }

    /**
     * Setting the field to null marks the timer as stopped, even when it was already null.
     */
    public final void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
    }

    /**
     * Fetches cars again for the ride's pickup, but only while the fragment is added and the ride
     * type is 8.
     */
    public void refreshCarsForRide() {
        if (!isAdded()) {
            return;
        }
        TaxiRideEntity rideEntity = viewModel.getRideInfo();
        if (rideEntity != null && rideEntity.getRide_type() == 8) {
            loadNearbyCars(rideEntity.getFrom_poi().newGetDDLatLng());
        }
    }

    /**
     * Runs on the main thread for each timer tick and fetches cars for the pickup while the
     * fragment is still added.
     */
    public Runnable recenterTask = new Runnable() {
        @Override
        public void run() {
            if (!isAdded()) {
                return;
            }
            if (fromLatLng != null) {
                loadNearbyCars(fromLatLng);
            }
        }
    };

    /**
     * Moves the map back to the pickup, with zoom 100, only while the fragment is resumed. It
     * reposts itself every 15 s in either case, and only onDestroyView's handler cleanup ends the
     * loop.
     */
    public Runnable nearbyRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (isResumed()) {
                DiDaMapView mapView = findMapView();
                if (mapView == null) {
                    // Returning here also ends the 15-second loop, because the repost below is
                    // skipped.
                    return;
                }
                DDMap ddMap = mapView.getDdMap();
                if (ddMap == null) {
                    return;
                }
                ddMap.moveToLocationWithZoom(fromLatLng, 100);
            }
            handler.postDelayed(this, 15 * 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the ride info put there before this fragment was created is
        // visible here.
        viewModel = ViewModelProviders.of(getActivity()).get(TaxiDetailViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        waitAnimView = new WaitAnimView(getContext());
        // Ride info is a hard precondition; without it the view cannot be built and a
        // NullPointerException is thrown.
        TaxiRideEntity rideEntity = viewModel.getRideInfo();
        if (rideEntity == null) {
            throw new NullPointerException("TaxiRideEntity is null");
        }
        final StrokeTextView fromNameLabel = new StrokeTextView(getContext());
        fromNameLabel.setTextColor(Color.parseColor("#FF464646"));
        fromNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        fromNameLabel.getPaint().setFakeBoldText(true);

        fromNameLabel.setText(StrokeTextView.wrapPoiName(rideEntity.getFrom_poi().getShort_address()));

        RelativeLayout.LayoutParams fromLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fromLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the pickup label below 45% of the screen height. For example, a 2000 px screen
        // gives 900 px, and dpToPx(50) at density 3 adds 150 px, for a top margin of 1050 px.
        fromLabelParams.topMargin = (int) (ScreenUtil.getScreenHeight() * 0.45f + DisplayUtils.dpToPx(50.0F));
        waitAnimView.addView(fromNameLabel, fromLabelParams);

        final DiDaMapView mapView = findMapView();
        if (mapView != null) {
            // Ride type 8 keeps the map flat, with a second argument of 0; every other ride type
            // passes -45.
            mapView.setOverlook(0.0F, rideEntity.getRide_type() == 8 ? 0 : -45);
            if (!rideEntity.isWithOutDest()) {
                TextView toNameLabel = createNameLabel();
                toNameLabel.setText(StrokeTextView.wrapPoiName(rideEntity.getTo_poi().getShort_address()));

                // The name label is anchored at its top centre and the icon at its centre, so the
                // text sits just below the destination point.
                destNameMarker = mapView.getDdMap().addMarker(new MarkerOptions2()
                        .anchor(0.5f, 0.0f)
                        .zIndex(8)
                        .iconView(mapView.getType(), toNameLabel)
                        .position(rideEntity.getTo_poi().newGetDDLatLng()));

                destIconMarker = mapView.getDdMap().addMarker(new MarkerOptions2()
                        .anchor(0.5f, 0.5f)
                        .zIndex(8)
                        .iconResource(mapView.getType(), R.drawable.public_map_and_point)
                        .position(rideEntity.getTo_poi().newGetDDLatLng()));
            }

            // Passes settings with gestures disabled; onDestroyView passes them again with
            // gestures enabled.
            mapView.getDdMap().setOnMapClickListener(new MapSettingsBuilder()
                    .enableGestures(false));
        }

        fromLatLng = rideEntity.getFrom_poi().newGetDDLatLng();

        // mapView may be null here because findMapView may find no holder.
        DDMap ddMap = mapView != null ? mapView.getDdMap() : null;
        if (ddMap != null) {
            ddMap.moveToLocationWithZoom(fromLatLng, 200);
        }
        // The re-centre loop starts for every ride type, while the car fetch and the 60-second
        // timer start only for ride type 8.
        handler.postDelayed(nearbyRefreshTask, 15 * 1000);
        if (rideEntity.getRide_type() == 8) {

            loadNearbyCars(fromLatLng);
            startRefreshTimer();
        }

        return waitAnimView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer follows the fragment's lifecycle, not the view's lifecycle.
        getLifecycle().addObserver(waitAnimView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending posts from the field handler, which ends the 15-second loop and any
        // timer ticks that are queued.
        handler.removeCallbacksAndMessages(null);
        DiDaMapView mapView = findMapView();
        if (mapView != null) {
            mapView.getDdMap().setOnMapClickListener(new MapSettingsBuilder()
                    .enableGestures(true));
        }
        // Also stops the refresh timer, so no new ticks arrive after the view is gone.
        clearDriverMarkers();

        // The destination markers are added to a map this fragment does not own, so they must be
        // removed here or they stay on the map.
        if (destNameMarker != null) {
            destNameMarker.remove();
        }

        if (destIconMarker != null) {
            destIconMarker.remove();
        }

    }
}
