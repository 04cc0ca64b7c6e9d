/*
 * Bottom dialog offering two choices and reporting the one tapped to a listener as TYPE_ONE or
 * TYPE_TWO. The listener must be set through setOnGotoClickListener before a tap, or the tap has
 * no effect.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

public class TaxiRadarGotoDialog extends BaseBottomDialogFragment {

    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;

    public OnGotoClickListener gotoClickListener;

    public void setOnGotoClickListener(OnGotoClickListener listener) {
        this.gotoClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_taxi_radar_goto;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout directly instead of calling the base class, then binds it so the
        // @OnClick handler is wired.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick({R.id.ll_one, R.id.ll_two})
    public void onViewClicked(View view) {
        // TYPE_ONE is also the fallback for any view id other than the two listed.
        int type = TYPE_ONE;
        if (view.getId() == R.id.ll_one) {
            type = TYPE_ONE;
        } else if (view.getId() == R.id.ll_two) {
            type = TYPE_TWO;
        }
        // The dialog dismisses only when a listener receives the choice; without one it stays
        // open.
        if (gotoClickListener != null) {
            gotoClickListener.onGoto(type);
            dismiss();
        }
    }

    public interface OnGotoClickListener {
        void onGoto(int type);
    }

}
