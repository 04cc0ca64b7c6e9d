/*
 * Shows one switch that overrides a DNS setting otherwise taken from dynamic config, storing the
 * override under sp_dns_setting_open.
 */
package com.belralor.booking.setting.develop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.util.MKUtils;

/**
 * DNS 配置
 *
 */
public class DnsSettingFragment extends BaseFragment {

    @BindView(R.id.switch_btn)
    Switch switchBt;
    @BindView(R.id.switch_layout)
    RelativeLayout switchLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dns_setting_layout, container, false);
        ButterKnife.bind(this, view);
        initSwitch();
        return view;
    }

    public final void initSwitch() {
        // The stored value is a three-way override: 1 forces on, 2 forces off, and anything else,
        // including the default 0, shows the dns_switch value from the IPv6 section of the dynamic
        // config, on when it is above 0.
        int dns_switch = MKUtils.INSTANCE.getInt("sp_dns_setting_open", 0);
        if (dns_switch == 1) {
            switchBt.setChecked(true);
        } else if (dns_switch == 2) {
            switchBt.setChecked(false);
        } else {
            boolean darkModel = DynamicConfigManager.getInstance().getConfig().getIpv6Config().getdns_switch() > 0;
            switchBt.setChecked(darkModel);
        }
        // A tap stores the opposite of the shown state before flipping the switch, so from the
        // first tap on, the stored choice wins over the config. Example: with the override unset
        // and a config value of 1, the switch shows on; a tap stores 2 and turns it off.
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                if (switchBt.isChecked()) {
                    MKUtils.INSTANCE.putValue("sp_dns_setting_open", 2);
                } else {
                    MKUtils.INSTANCE.putValue("sp_dns_setting_open", 1);
                }
                switchBt.setChecked(!switchBt.isChecked());
            }
        });
    }
}
