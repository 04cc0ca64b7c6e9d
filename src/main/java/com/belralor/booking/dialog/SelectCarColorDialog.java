/*
 * Bottom sheet offering car colors in a two-column grid. newInstance stores the preselected color
 * in the arguments, and onCreate reads it back and loads the full color list from CarColorUtils.
 * onCreateView then binds the grid and builds a CarColorAdapter from the list and the selection.
 * When the adapter reports a choice, the sheet dismisses itself and forwards the color name and
 * value to the listener given through setColorListener, if one is set. onCreate must have run
 * before onCreateView, because the adapter is built from colors and selectedColor.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.dialog.adapter.CarColorAdapter;
import com.belralor.booking.entity.CarColorEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util2.CarColorUtils;

import java.util.List;

public class SelectCarColorDialog extends BaseBottomDialogFragment{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument key shared by newInstance, which writes the selection, and onCreate, which reads
     * it.
     */
    public static final String EXTRA_SELECTED_COLOR = "extra_selected_color";

    @BindView(R.id.rv_car_color)
    public RecyclerView rvCarColor;


    public List<CarColorEntity> colors;

    public CarColorAdapter adapter;

    /**
     * Stays 0 when the fragment has no arguments. Bundle.getInt also returns 0 for a missing key.
     */
    public int selectedColor = 0;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_car_color;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    public static SelectCarColorDialog newInstance(int selectedColor) {
        // This method is static, so no instance is passed to the hook.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{selectedColor}, null, changeQuickRedirect, true, 4026, new Class[]{Integer.TYPE}, SelectCarColorDialog.class);
        if (result.isSupported) {
            return (SelectCarColorDialog) result.result;
        }
        SelectCarColorDialog fragment = new SelectCarColorDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SELECTED_COLOR, selectedColor);
        // Unlike constructor parameters, arguments survive fragment re-creation, so the
        // preselected color is restored after a configuration change.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4027, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            selectedColor = args.getInt(EXTRA_SELECTED_COLOR);
        }
        colors = CarColorUtils.getAll();
    }


    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4028, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The root view from super.onCreateView must contain rv_car_color, because binding and
        // initViews both depend on it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4030, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4029, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Two columns with vertical scrolling. For example, 7 colors fill 4 rows, and the last row
        // is half full.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        adapter = new CarColorAdapter(getActivity(), colors, selectedColor);
        adapter.setListener(new CarColorAdapter.OnColorSelectListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onColorSelected(String colorName, String colorValue) {
                if (PatchProxy.proxy(new Object[]{colorName, colorValue}, this, changeQuickRedirect, false, 4031, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The sheet is dismissed even when no colorListener is set, so every selection
                // closes it.
                dismiss();
                if (colorListener != null) {
                    colorListener.onColorSelected(colorName, colorValue);
                }
            }
        });
        rvCarColor.setLayoutManager(layoutManager);
        rvCarColor.setAdapter(adapter);
    }

    /**
     * Null until setColorListener is called. It can be set after the views exist, because the
     * adapter callback reads it only when a selection is made.
     */
    public ColorSelectListener colorListener;

    public void setColorListener(ColorSelectListener colorListener) {
        this.colorListener = colorListener;
    }

    public static interface ColorSelectListener {

        /**
         * Receives the chosen color's name and value exactly as CarColorAdapter reports them.
         */
        void onColorSelected(String colorName, String colorValue);

    }

}
