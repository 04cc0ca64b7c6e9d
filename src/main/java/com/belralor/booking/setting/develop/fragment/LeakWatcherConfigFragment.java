/*
 * Ties a switch to the "sp_leak_monitor_enable" int in UserPrefs and to LeakWatcherWrapper. On
 * view creation the saved value sets both the switch and the watcher, so opening this screen
 * re-applies the stored state. Later toggles write 1 or 0 and enable or disable the watcher to
 * match.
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

import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.leak.LeakWatcherWrapper;

import storage2.UserPrefs;

public class LeakWatcherConfigFragment extends BaseFragment {

    @BindView(R.id.leak_switch)
    Switch aSwitch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leak_config_layout, container, false);
        ButterKnife.bind(this, view);
        // A missing key reads as 0, so the watcher is off until enabled here; any non-zero value
        // counts as on.
        int leakEnable = UserPrefs.getInstance().getInt2("sp_leak_monitor_enable", 0);
        if (leakEnable == 0) {
            //关闭
            aSwitch.setChecked(false);
            LeakWatcherWrapper.getInstance().setEnabled(false);
        } else {
            //开启
            aSwitch.setChecked(true);
            LeakWatcherWrapper.getInstance().setEnabled(true);
        }
        // Registered after the initial setChecked, so restoring the saved state does not fire this
        // listener or rewrite the preference.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    UserPrefs.getInstance().cacheInt("sp_leak_monitor_enable", 1);
                    LeakWatcherWrapper.getInstance().setEnabled(true);
                } else {
                    UserPrefs.getInstance().cacheInt("sp_leak_monitor_enable", 0);
                    LeakWatcherWrapper.getInstance().setEnabled(false);
                }
            }
        });
        return view;
    }

}
