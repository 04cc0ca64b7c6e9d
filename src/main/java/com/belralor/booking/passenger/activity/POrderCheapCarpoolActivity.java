package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.entity.StationRideEntity;
import com.belralor.booking.passenger.viewmodel.CheapCarpoolViewModel;
import com.belralor.booking.passenger.widget.StationAddressInfo;
import com.belralor.booking.passenger.widget.StationRideTitle;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity;
import com.tortelix.order.state.passenger.state.model.PStationAddressModel;

import app.util2.PassengerOrderNavigator;

/**
 * Passenger page of a station (cheap carpool, business type 5) order. It loads the station ride
 * by its id and shows the status title and the address, seat and price card. Tapping the price or
 * seats on the card (see StationAddressInfo and StationRideTitle) opens the standard carpool
 * order the station ride belongs to.
 */
public class POrderCheapCarpoolActivity extends BaseActivity {
    public static final String EXTRA_STATION_RIDE_ID = "station_ride_id";

    public String stationRideId;
    public StationRideEntity stationRide;
    public CheapCarpoolViewModel viewModel;
    public StationRideTitle rideTitle;
    public StationAddressInfo addressInfo;

    /**
     * An empty id opens nothing. A context that is not an activity starts the page in a new task.
     */
    public static void start(Context context, String stationRideId) {
        if (context == null || TextUtils.isEmpty(stationRideId)) {
            return;
        }
        Intent intent = new Intent(context, POrderCheapCarpoolActivity.class);
        intent.putExtra(EXTRA_STATION_RIDE_ID, stationRideId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startOrder(Context context, String stationRideId) {
        start(context, stationRideId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stationRideId = getIntent().getStringExtra(EXTRA_STATION_RIDE_ID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        rideTitle = new StationRideTitle(this);
        addressInfo = new StationAddressInfo(this);
        root.addView(rideTitle);
        root.addView(addressInfo);
        setContentView(root);

        viewModel = new ViewModelProvider(this).get(CheapCarpoolViewModel.class);
        viewModel.getRideDetailLiveData().observe(this, this::bindStationRide);
        if (!TextUtils.isEmpty(stationRideId)) {
            viewModel.fetchRideDetail(stationRideId);
        }
    }

    public void bindStationRide(StationRideEntity ride) {
        if (ride == null) {
            return;
        }
        stationRide = ride;
        PStationAddressModel model = new PStationAddressModel();
        model.setPlanStartTime(nonNull(ride.getPlanStartTimeStr()));
        model.setStartAddress(shortAddress(ride.getStartStation()));
        model.setEndAddress(shortAddress(ride.getEndStation()));
        model.setSeatNum(String.valueOf(ride.getSeatNum()));
        model.setSurplusSeatNum(String.valueOf(ride.getSurplusSeatNum()));
        model.setRemarks(nonNull(ride.getDriverComment()));
        model.setPrice(String.valueOf(ride.getPrice()));
        model.setSubsidyPrice(nonNull(ride.getSubsidyPrice()));
        model.setFixedPrice(nonNull(ride.getSingleFixedPrice()));
        model.setOrderStatus(ride.getStatus());
        rideTitle.setTitleAndSubTitle(nonNull(ride.getTitle()), nonNull(ride.getSubtitle()),
                model.isConfirmOn(), model.getOrderComplete());
        addressInfo.setData(model);
    }

    /**
     * Opens the standard carpool order of this station ride; nothing happens before the ride has
     * loaded or when it has no carpool ride id.
     */
    public void openOrderDetail() {
        if (stationRide == null || TextUtils.isEmpty(stationRide.getRideId())) {
            return;
        }
        PassengerOrderNavigator.startPassengerOrderDetail(this, stationRide.getRideId());
    }

    public static String shortAddress(StationLocationEntity station) {
        return station == null ? "" : nonNull(station.getShortAddress());
    }

    public static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
