/*
 * Shows the 31 one-character province prefixes as a six-column grid so the user can pick one for a
 * plate. The previously chosen prefix travels through the arguments into the adapter. A tap
 * reports the prefix to ProvinceSelectedListener, if set, and then dismisses the dialog.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.dialog.adapter.CarProvinceAdapter;

import java.util.Arrays;

/**
 * @Description: (车牌地区选择)
 */
public class SelectCarProvinceDialog extends BaseBottomDialogFragment {
    public static final String EXTRA_SELECTED_PROVINCE = "extra_selected_province";

    @BindView(R.id.rvProvince)
    RecyclerView rvProvince;
    /**
     * 31 entries in a six-column grid give five full rows and a sixth row with a single cell; the
     * array order is the grid order.
     */
    public String[] provinces = {"京", "沪", "粤", "冀", "津", "渝", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵",
            "青", "藏", "川", "宁", "琼"};
    public String selectedProvince;

    public ProvinceSelectedListener listener;

    public static SelectCarProvinceDialog newInstance(String selectedProvince) {
        SelectCarProvinceDialog dialog = new SelectCarProvinceDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_SELECTED_PROVINCE, selectedProvince);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ProvinceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_car_province;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments selectedProvince stays null and is still passed to the adapter.
        if (getArguments() != null) {
            selectedProvince = getArguments().getString(EXTRA_SELECTED_PROVINCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first, since rvProvince is null until
        // SelectCarProvinceDialog_ViewBinding fills it.
        ButterKnife.bind(this, view);

        // Arrays.asList wraps the array as a fixed-size list, so the adapter sees the same 31
        // entries in the same order.
        CarProvinceAdapter adapter = new CarProvinceAdapter(getContext(), Arrays.asList(provinces), selectedProvince);
        adapter.setListener(new CarProvinceAdapter.OnProvinceSelectListener() {
            @Override
            public void onProvinceSelected(String province) {
                // Unlike the license type dialog, the listener is called before dismiss.
                if (listener != null) {
                    listener.onProvinceSelected(province);
                }
                dismiss();
            }
        });
        rvProvince.setLayoutManager(new GridLayoutManager(getContext(), 6));
        rvProvince.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Receives the tapped prefix string exactly as it appears in provinces.
     */
    public interface ProvinceSelectedListener {
        void onProvinceSelected(String province);
    }
}
