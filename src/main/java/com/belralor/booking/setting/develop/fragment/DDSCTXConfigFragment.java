package com.belralor.booking.setting.develop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.evterix.didamap.location.entity.DefaultPersist;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;

import app.core.MapSdk;

/**
 * 司乘同显(SCTX) 调试配置. Fields are bound by DDSCTXConfigFragment_ViewBinding; every switch is
 * kept in the map SDK persist, so it outlives the process.
 */
public class DDSCTXConfigFragment extends BaseFragment {

    /** Read by TencentSctxManager: "1" turns on the system mock GPS. */
    private static final String SYS_MOCK_KEY = "dd_sctx_sys_mock";
    private static final String MOCK_CAR_ICON_KEY = "dd_sctx_mock_car_icon";
    private static final String USE_TX_MAP_KEY = "dd_sctx_use_tx_map";
    private static final String POI_CACHE_TIME_KEY = "dd_sctx_poi_cache_time";
    private static final String MOCK_LIMIT_SPEED_KEY = "dd_sctx_mock_limit_speed";

    Switch switchCompat;
    Switch carSwitch;
    Switch sysMock;
    TextView currentConfig;
    Switch txSwitch;
    Switch poiCacheSwitch;
    EditText et_mock_location_limit_speed;
    Button btn_save_limit_speed;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ddsctx_config, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        final DefaultPersist persist = MapSdk.getInstance().getPersist();
        if (persist == null) {
            return;
        }
        switchCompat.setChecked(MapSdk.getInstance().isMockLocation());
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MapSdk.getInstance().setMockLocation(isChecked);
                showCurrentConfig(persist);
            }
        });
        bindFlag(persist, sysMock, SYS_MOCK_KEY);
        bindFlag(persist, carSwitch, MOCK_CAR_ICON_KEY);
        bindFlag(persist, txSwitch, USE_TX_MAP_KEY);
        bindFlag(persist, poiCacheSwitch, POI_CACHE_TIME_KEY);
        et_mock_location_limit_speed.setText(persist.getString(MOCK_LIMIT_SPEED_KEY));
        btn_save_limit_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                persist.saveString(MOCK_LIMIT_SPEED_KEY, et_mock_location_limit_speed.getText().toString().trim());
                showCurrentConfig(persist);
            }
        });
        showCurrentConfig(persist);
    }

    /** A "1"/"0" string flag, the form TencentSctxManager reads. */
    private void bindFlag(final DefaultPersist persist, Switch view, final String key) {
        view.setChecked("1".equals(persist.getString(key)));
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                persist.saveString(key, isChecked ? "1" : "0");
                showCurrentConfig(persist);
            }
        });
    }

    private void showCurrentConfig(DefaultPersist persist) {
        currentConfig.setText("mock定位: " + MapSdk.getInstance().isMockLocation()
                + "\n系统mock: " + persist.getString(SYS_MOCK_KEY)
                + "\nmock车标: " + persist.getString(MOCK_CAR_ICON_KEY)
                + "\n腾讯地图: " + persist.getString(USE_TX_MAP_KEY)
                + "\npoi缓存时长: " + persist.getString(POI_CACHE_TIME_KEY)
                + "\nmock限速: " + persist.getString(MOCK_LIMIT_SPEED_KEY));
    }
}
