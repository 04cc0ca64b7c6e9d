/*
 * Persists a debug switch as an int flag in MKUtils under "sp_h5_no_whitelist_open". onCreateView
 * binds the views, and initDebugSwitch loads the flag, where 1 means checked and any other value
 * means unchecked. It also registers a click on viewDebug that flips the switch and writes the new
 * state as 1 or 0.
 */
package com.belralor.booking.setting.develop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.util.MKUtils;

public class H5DebugSettingFragment extends BaseFragment {

    @BindView(R.id.switchDebug)
    Switch switchDebug;
    @BindView(R.id.viewDebug)
    View viewDebug;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_h5_setting_layout, container, false);
        ButterKnife.bind(this, view);

        initDebugSwitch();

        return view;
    }

    private void toggleDebugSwitch(View view){
        // The switch is flipped first and its new state is then read back, so the stored value
        // always matches what is shown.
        switchDebug.setChecked(!switchDebug.isChecked());
        MKUtils.INSTANCE.putValue("sp_h5_no_whitelist_open",
                switchDebug.isChecked() ? 1 : 0);
    }

    private void initDebugSwitch(){
        int openFlag = MKUtils.INSTANCE.getInt("sp_h5_no_whitelist_open", 0);
        switchDebug.setChecked(openFlag == 1);
        // The toggle is driven by clicks on viewDebug, not by a checked-change listener on the
        // switch itself.
        viewDebug.setOnClickListener(view -> toggleDebugSwitch(view));
    }
}
