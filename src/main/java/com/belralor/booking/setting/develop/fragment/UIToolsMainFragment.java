/*
 * Builds a settings screen with one switch whose checked state follows the stored int
 * "sp_ui_tool_enable", where 0 means off and any other value means on. On creation the layout is
 * inflated, the switch field is bound, the switch is set from the stored value and UETool is
 * called to match. After that, the listener writes 1 or 0 back and calls UETool each time the
 * switch is toggled.
 */
package com.belralor.booking.setting.develop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.uetools.UETool;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;

import app.prefs.AppPreferences;

public class UIToolsMainFragment extends BaseFragment {

    @BindView(R.id.ui_tools_switch)
    public Switch aSwitch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ui_tools_layout, container, false);
        ButterKnife.bind(this, view);
        // A missing key reads as 0, so the switch starts off until a nonzero value has been
        // cached.
        if (AppPreferences.getInstance().readInt("sp_ui_tool_enable", 0) == 0) {
            aSwitch.setChecked(false);
            UETool.g();
        } else {
            aSwitch.setChecked(true);
            if (!UETool.c(getContext())) {
                aSwitch.setChecked(true);
                AppPreferences.getInstance().cacheInt("sp_ui_tool_enable", 1);
            }
        }
        // The listener is attached only after the first setChecked calls, so those calls do not
        // trigger it.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!UETool.c(getContext())) {
                        aSwitch.setChecked(true);
                        AppPreferences.getInstance().cacheInt("sp_ui_tool_enable", 1);
                    }
                } else {
                    AppPreferences.getInstance().cacheInt("sp_ui_tool_enable", 0);
                    UETool.g();
                }
            }
        });
        return view;
    }
}
