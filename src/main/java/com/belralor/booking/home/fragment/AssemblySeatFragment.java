package com.belralor.booking.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.home.adapter.PsgSeatListAdapter;
import com.belralor.booking.passenger.viewmodel.PGetSeatViewModel;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.SeatRouteListResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteListInfoEntity;

import java.util.ArrayList;

/**
 * The passenger home's seat tab: the station seat routes on offer, loaded through
 * PGetSeatViewModel and listed with PsgSeatListAdapter. MainPassengerFragment switches it in and
 * out beside the carpool and taxi tabs.
 */
public class AssemblySeatFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public PsgSeatListAdapter adapter;
    public PGetSeatViewModel viewModel;
    public boolean loaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new PsgSeatListAdapter(new ArrayList<>(), null);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(PGetSeatViewModel.class);
        viewModel.getSeatRouteLiveData().observe(getViewLifecycleOwner(), result -> {
            SeatRouteListResp resp = result == null ? null : result.getSecond();
            ArrayList<StationRouteListInfoEntity> routes = resp == null ? null : resp.getRoute_list();
            adapter.updateData(routes == null ? new ArrayList<>() : routes, false);
        });
        reload(false);
    }

    /**
     * Loads the seat routes; without force only the first call loads.
     */
    public void reload(boolean force) {
        if (viewModel == null || (loaded && !force)) {
            return;
        }
        loaded = true;
        viewModel.loadSeatRoutes(1, null, null, null, null, null, null, null, true);
    }

    /**
     * Brings the tab to view and loads it if it never loaded.
     */
    public void show() {
        updateVisible(true);
        reload(false);
    }

    public void updateVisible(boolean visible) {
        View view = getView();
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Empties the list, e.g. after the user's usual routes were cleared; the next reload fills it.
     */
    public void clearUsualRoute() {
        if (adapter != null) {
            adapter.updateData(new ArrayList<>(), false);
        }
        loaded = false;
    }

    /**
     * A failed seat payment reloads the routes, so the seats shown are current.
     */
    public void handlePayFailed() {
        reload(true);
    }
}
