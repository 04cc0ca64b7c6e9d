package com.belralor.booking.home.fragment;

import android.os.Bundle;

import com.belralor.booking.driver.viewmodel.ThreshDriverRadarVM;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;

import java.util.List;

/**
 * The driver's order filter dialog of the home page and the radar page. Shows the selected
 * filters of whichever view model it is given, and reports a confirm as the picked chips, carpool
 * types, highway item ids and departure window.
 */
public class SelectRideFromListDialog extends SelectRideFromListDialogB {

    /**
     * isConfirm is true when the selection comes from the confirm button.
     */
    public interface OnFilterListener {
        void onFilter(List<OrderFilterModel> selectedList, List<Integer> carpoolTypeList,
                      List<Integer> tollFeeTypeList, int timeRange, boolean isConfirm);
    }

    public ThreshDriverRadarVM radarViewModel;

    public static SelectRideFromListDialog newInstance(boolean isInnerCity, int source) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_INNER_CITY, isInnerCity);
        args.putInt(KEY_SOURCE, source);
        SelectRideFromListDialog dialog = new SelectRideFromListDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setViewModel(ThreshDriverRadarVM viewModel) {
        this.radarViewModel = viewModel;
    }

    @Override
    public void setViewModel(DriverHomePageViewModel viewModel) {
        super.setViewModel(viewModel);
    }

    public void setOnFilterListener(final OnFilterListener listener) {
        setOnFilterConfirmListener(new OnFilterConfirmListener() {
            @Override
            public void onConfirm(List<OrderFilterModel> selectedList, List<Integer> carpoolTypeList,
                                  List<Integer> tollFeeTypeList, int timeRange, List<String> dateList,
                                  boolean isMultiDate) {
                listener.onFilter(selectedList, carpoolTypeList, tollFeeTypeList, timeRange, true);
            }
        });
    }

    /**
     * The radar page's selected filters when a radar view model is set, else the home page's.
     */
    @Override
    public List<OrderFilterModel> getFilters() {
        if (radarViewModel != null) {
            return radarViewModel.getSelectedFilters();
        }
        return super.getFilters();
    }
}
