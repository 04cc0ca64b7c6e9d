package com.belralor.booking.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belralor.booking.entity.DidaShareCarDriverFilterItemType;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's order filter dialog of the nearby-order list: one check box per filter chip of the
 * view model's shown filters, and a confirm button that hands the picked chips back by kind.
 */
public class SelectRideFromListDialogB extends DialogFragment {

    public static final String KEY_IS_INNER_CITY = "is_inner_city";
    public static final String KEY_SOURCE = "source";

    /**
     * Gets the picked chips, the carpool types and highway item ids of the picked chips, the
     * item id of the picked departure window (0 for none), the picked start dates, and whether
     * more than one date is picked.
     */
    public interface OnFilterConfirmListener {
        void onConfirm(List<OrderFilterModel> selectedList, List<Integer> carpoolTypeList,
                       List<Integer> tollFeeTypeList, int timeRange, List<String> dateList,
                       boolean isMultiDate);
    }

    public DriverHomePageViewModel viewModel;
    public OnFilterConfirmListener onFilterConfirmListener;
    public final List<CheckBox> checkBoxes = new ArrayList<>();

    public static SelectRideFromListDialogB newInstance(boolean isInnerCity, int source) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_INNER_CITY, isInnerCity);
        args.putInt(KEY_SOURCE, source);
        SelectRideFromListDialogB dialog = new SelectRideFromListDialogB();
        dialog.setArguments(args);
        return dialog;
    }

    public void setViewModel(DriverHomePageViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        this.onFilterConfirmListener = listener;
    }

    /**
     * The chips to show: the shown filters of the home view model, or null without one.
     */
    public List<OrderFilterModel> getFilters() {
        return viewModel != null ? viewModel.getShowSelectedFilters() : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        checkBoxes.clear();
        List<OrderFilterModel> filters = getFilters();
        if (filters != null) {
            for (OrderFilterModel model : filters) {
                CheckBox checkBox = new CheckBox(inflater.getContext());
                checkBox.setText(model.getContent());
                checkBox.setChecked(model.isSelected());
                checkBox.setTag(model);
                checkBoxes.add(checkBox);
                content.addView(checkBox);
            }
        }
        Button confirm = new Button(inflater.getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        content.addView(confirm);
        ScrollView scrollView = new ScrollView(inflater.getContext());
        scrollView.addView(content);
        return scrollView;
    }

    /**
     * Copies the check states into the models, sorts the picked chips by kind, tells the listener
     * and closes the dialog.
     */
    public void onConfirmClick() {
        List<OrderFilterModel> selected = new ArrayList<>();
        List<Integer> carpoolTypes = new ArrayList<>();
        List<Integer> tollFeeTypes = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        int timeRange = 0;
        for (CheckBox checkBox : checkBoxes) {
            OrderFilterModel model = (OrderFilterModel) checkBox.getTag();
            model.setSelected(checkBox.isChecked());
            if (!model.isSelected()) {
                continue;
            }
            selected.add(model);
            int itemType = model.getItemType();
            if (itemType == DidaShareCarDriverFilterItemType.CarpoolPrefrence.getValue()) {
                carpoolTypes.add(model.getItemId());
            } else if (itemType == DidaShareCarDriverFilterItemType.HighWay.getValue()) {
                tollFeeTypes.add(model.getItemId());
            } else if (itemType == DidaShareCarDriverFilterItemType.StartDate.getValue()) {
                dates.add(model.getFormatDataString());
            } else if (itemType == DidaShareCarDriverFilterItemType.LeftTime.getValue()) {
                timeRange = model.getItemId();
            }
        }
        if (onFilterConfirmListener != null) {
            onFilterConfirmListener.onConfirm(selected, carpoolTypes, tollFeeTypes, timeRange, dates, dates.size() > 1);
        }
        dismissAllowingStateLoss();
    }
}
