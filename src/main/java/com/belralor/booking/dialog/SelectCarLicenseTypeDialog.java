/*
 * Shows a list of car license types, loaded from CarLicenseTypeProvider in onCreate, and passes
 * the int given to newInstance to the adapter as selectedColor. onCreate reads the arguments and
 * the list first. onCreateView then binds the views and builds the list in initViews. A tap on an
 * entry closes the dialog and forwards that entry to the TypeSelectedListener, if one was set.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.dialog.adapter.CarLicenseTypeAdapter;
import com.belralor.booking.entity.CarLicenseTypeEntity;
import app.util2.CarLicenseTypeProvider;

import java.util.List;

public class SelectCarLicenseTypeDialog extends BaseBottomDialogFragment {
    public static final String EXTRA_SELECTED_COLOR = "extra_selected_color";
    @BindView(R.id.tv_car_type)
    RecyclerView rvCarLicenseType;
    @BindView(R.id.title)
    TextView tvTitle;
    public List<CarLicenseTypeEntity> licenseTypes;

    public int selectedColor;

    public CarLicenseTypeAdapter adapter;

    public TypeSelectedListener typeListener;

    /**
     * Puts the value in the arguments rather than a field, so onCreate can read it back whenever
     * the fragment is created from these arguments.
     */
    public static SelectCarLicenseTypeDialog newInstance(int selectedColor) {
        SelectCarLicenseTypeDialog dialog = new SelectCarLicenseTypeDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SELECTED_COLOR, selectedColor);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Needs the bound views and the licenseTypes list, so it runs only after ButterKnife.bind in
     * onCreateView, which itself comes after onCreate has loaded the list.
     */
    public final void initViews() {
        tvTitle.setText("该车辆的所属类型是");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        adapter = new CarLicenseTypeAdapter(getActivity(), licenseTypes, selectedColor);
        adapter.setListener(new CarLicenseTypeAdapter.OnLicenseTypeSelectListener() {
            @Override
            public void onTypeSelected(CarLicenseTypeEntity licenseTypeEntity) {

                // The dialog is dismissed before the listener hears about the choice; with a null
                // listener the choice is simply dropped.
                SelectCarLicenseTypeDialog.this.dismiss();

                if (typeListener != null) {
                    typeListener.onTypeSelected(licenseTypeEntity);
                }
            }
        });
        rvCarLicenseType.setLayoutManager(layoutManager);
        rvCarLicenseType.setAdapter(adapter);
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_car_license_type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments selectedColor keeps its default of 0.
        if (getArguments() != null) {
            selectedColor = getArguments().getInt(EXTRA_SELECTED_COLOR);
        }
        licenseTypes = CarLicenseTypeProvider.getCarLicenseTypes();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills rvCarLicenseType and tvTitle through SelectCarLicenseTypeDialog_ViewBinding;
        // initViews must not run before this.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setTypeListener(TypeSelectedListener listener) {
        typeListener = listener;
    }

    public interface TypeSelectedListener {
        void onTypeSelected(CarLicenseTypeEntity licenseTypeEntity);
    }

}
