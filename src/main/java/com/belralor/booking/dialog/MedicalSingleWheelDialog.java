/*
 * A bottom sheet that shows one scrolling wheel of strings and reports the chosen entry. The
 * caller sets the list, title, optional width, default position and listener before showing;
 * onCreateView binds the views and fills the wheel from those values. If no list was given, the
 * wheel is left empty and onStart dismisses the dialog. Tapping confirm passes the wheel's
 * selected index and text to the listener and then dismisses.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.widget.DidaWheelView;

import java.util.ArrayList;

public class MedicalSingleWheelDialog extends BaseBottomDialogFragment {

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.wheelPicker)
    DidaWheelView wheelPicker;

    private String title;

    private int width;


    /**
     * Passed unchanged to setItemNumber; no setter changes it.
     */
    private int itemNumber = 3;

    /**
     * -1 means no default; any other value is passed to setDefault.
     */
    private int defaultPosition = -1;

    private ArrayList<String> dataList;

    private WheelSelectListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_medical_single_wheel;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    public MedicalSingleWheelDialog() {
        setHideable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, root);
        setupWheel();
        return root;
    }

    /**
     * Runs during onCreateView, so setData and the other setters must be called before the view is
     * created; without data even the title stays unset.
     */
    private void setupWheel() {
        if (dataList == null) {
            return;
        }
        tvTitle.setText(title);
        // A width of 0 or less keeps the layout's own width.
        if (width > 0) {
            ViewGroup.LayoutParams layoutParams = wheelPicker.getLayoutParams();
            layoutParams.width = width;
            wheelPicker.setLayoutParams(layoutParams);
        }
        wheelPicker.setItemNumber(itemNumber);
        wheelPicker.setData(dataList);
        if (defaultPosition != -1) {
            wheelPicker.setDefault(defaultPosition);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Handles a dialog shown without setData, which would otherwise display an empty wheel.
        if (dataList == null) {
            dismiss();
        }
    }

    @OnClick({R.id.tvConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                if (listener != null) {
                    listener.onSelected(wheelPicker.getSelected(), wheelPicker.getSelectedText());
                }
                // Dismisses whether or not a listener is set.
                dismiss();
                break;
        }
    }

    public void setData(ArrayList<String> datas) {
        this.dataList = datas;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public void setListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth2(int width) {
        this.width = width;
    }

    public interface WheelSelectListener {
        void onSelected(int position, String selectText);
    }

    public interface WheelCancelListener extends WheelSelectListener {
        void onCancel();
    }
}
