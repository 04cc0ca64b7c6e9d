/*
 * Bottom-sheet dialog with a single confirm button. onCreateDialog sets a gradient top image when
 * a context exists. onCreateView then binds the button and makes its click call the stored
 * OnConfirmListener. Clicking confirm does not dismiss the dialog; the listener must do that if it
 * is needed.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;

public class DriverOpenLocationDialog extends BaseBottomDialogFragment {
    /**
     * The returned dialog uses the given listener; setCallback() can replace it later.
     */
    public static DriverOpenLocationDialog newInstance(OnConfirmListener callback){
        DriverOpenLocationDialog dialog = new DriverOpenLocationDialog();
        dialog.setCallback(callback);
        return dialog;
    }
    public interface OnConfirmListener {
        void callBack();
    }
    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    /**
     * Held only in memory, so a fragment the system recreates through its no-arg constructor has a
     * null callback until setCallback runs again, and clicks do nothing meanwhile.
     */
    public OnConfirmListener callback;
    public void setCallback(OnConfirmListener callback) {
        this.callback = callback;
    }
    @Override
    public int getLayoutId() {
        return R.layout.driver_open_location_dailog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getContext() is null when the fragment is not attached, and the top image is then
        // skipped.
        if (getContext() != null) {
            setTopViewSrc(ContextCompat.getDrawable(getContext(), R.drawable.public_gradient_driver_location));
        }

        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must run before bt_confirm is touched, because the field stays null until it is bound.
        ButterKnife.bind(this, view);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                if (callback != null) {
                    callback.callBack();
                }
            }
        });
        return view;
    }
}
