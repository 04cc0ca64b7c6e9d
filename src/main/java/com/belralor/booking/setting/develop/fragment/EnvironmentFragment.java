/*
 * Shows a developer screen with the current environment, device identifiers, host addresses and
 * config info, and offers actions on them. onCreateView inflates the layout and binds views
 * through ButterKnife. It then fills the device fields once, creates uiHandler, and calls
 * updateInfoText for the host and config fields. The refresh button fetches config again and calls
 * updateInfoText from the callback. Two buttons write or clear the "pref_key_x_flow_identify"
 * string in UserPrefs. Tapping the config text copies the cached config string to the clipboard
 * and opens it in JsonViewActivity.
 */
package com.belralor.booking.setting.develop.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.ConfigUpdater;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.http.HostConfig;
import com.belralor.booking.http.HostType;
import com.belralor.booking.setting.activity.JsonViewActivity;
import com.belralor.booking.setting.develop.DevInfoDetailPageActivity;
import com.belralor.booking.util.DeviceUtils;

import device.DidaUUDID;
import storage2.UserPrefs;

public class EnvironmentFragment extends BaseFragment {

    @BindView(R.id.tv_current_env)
    TextView tvCurrentEnv;
    @BindView(R.id.tv_http_ip)
    TextView tvHttpIp;
    @BindView(R.id.tv_h5_ip)
    TextView tvH5Ip;
    @BindView(R.id.tv_rest_ip)
    TextView tvRestIp;
    @BindView(R.id.tv_im_ip)
    TextView tvImIp;
    @BindView(R.id.ed_x_flow_header)
    EditText flowHeaderValue;
    @BindView(R.id.tv_config)
    TextView tvConfig;

    @BindView(R.id.tv_http_sign)
    TextView tvHttpSign;

    @BindView(R.id.tv_udid)
    TextView tvUDID;

    @BindView(R.id.tv_imei)
    TextView tvImei;

    @BindView(R.id.tv_imsi)
    TextView tvImsi;

    @BindView(R.id.tv_model)
    TextView tvModel;
    @BindView(R.id.tv_osInfo)
    TextView tvOsInfo;
    @BindView(R.id.tv_screenInfo)
    TextView tvScreenInfo;
    @BindView(R.id.tv_androidId)
    TextView tvAndroidId;

    /**
     * Created with the no-argument constructor in onCreateView, so it posts to the looper of the
     * thread that ran onCreateView; the refresh callbacks use it to show their toasts.
     */
    private Handler uiHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_environment_layout, container, false);
        // Must run before any bound field is touched; it fills every @BindView field and wires the
        // @OnClick methods through EnvironmentFragment_ViewBinding, which throws if a required id
        // is missing from the layout.
        ButterKnife.bind(this, view);

        tvCurrentEnv.setText(AppConfig.getEnv());

        // The device fields below are set only here; updateInfoText does not touch them, so a
        // refresh leaves them unchanged.
        tvUDID.setText(DidaUUDID.getInstance().getUdid());

        tvImei.setText(DeviceUtils.getDeviceImei());
        tvImsi.setText(DeviceUtils.getImsi());
        tvModel.setText(DeviceUtils.getDeviceModelName());
        tvOsInfo.setText(DeviceUtils.getAndroidVersion());
        tvScreenInfo.setText(DeviceUtils.getScreenInfo());


        // Created before updateInfoText and before the view is returned, so the handler already
        // exists by the time any button can be clicked.
        uiHandler = new Handler();

        updateInfoText();

        return view;
    }

    @OnClick(R.id.bt_refresh_ip)
    public void onRefreshClick() {

        AppConfig.releaseConfig();

        // onStart and execute each post a toast through uiHandler, so the toast runs on the
        // handler's thread whichever thread calls back; execute then re-reads the host values.
        DiDaApplicationLike.application.getIpListAndConfigInfo(new ConfigUpdater.ConfigTask() {
            @Override
            public void onStart() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastText("fail");
                    }
                });
            }

            @Override
            public void execute() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToastText("success");
                    }
                });
                updateInfoText();
            }
        });
    }

    /**
     * Reads the H5, REST and IM host URLs from the HostConfig singleton and the config version and
     * setting from AppConfig. The config text ends with a hint line meaning "tap to copy and view
     * config details". tvHttpSign shows the same UDID as tvUDID.
     */
    private void updateInfoText() {
        tvH5Ip.setText(HostConfig.getInstance().getHostUrl(HostType.H5));
        tvRestIp.setText(HostConfig.getInstance().getHostUrl(HostType.REST));
        tvImIp.setText(HostConfig.getInstance().getHostUrl(HostType.IM));
        tvConfig.setText(AppConfig.getConfigVersion() + "\n" + AppConfig.getConfigSetting() + "\n点击复制并查看config详情>");
        tvHttpSign.setText(DidaUUDID.getInstance().getUdid());
    }

    @OnClick(R.id.bt_reset_x_flow)
    public void resetXFlowIdentity() {
        flowHeaderValue.setText("");
        // Stores an empty string rather than removing the key; the toast text means "reset
        // succeeded".
        UserPrefs.getInstance().cacheString("pref_key_x_flow_identify", "");

        ToastUtil.showToastText("重置成功");

    }

    @OnClick(R.id.bt_update_x_flow)
    public void updateXFlowIdentity() {
        // flowIdentity stays null only if getText returns null; an empty field stores "".
        String flowIdentity = null;
        if (flowHeaderValue.getText() != null) {
            flowIdentity = flowHeaderValue.getText().toString();
        }
        UserPrefs.getInstance().cacheString("pref_key_x_flow_identify", flowIdentity);
        try {
            // initData is called only when the host activity is DevInfoDetailPageActivity. Any
            // exception from it is caught and dropped, so the "update succeeded" toast still
            // shows.
            if (getActivity() instanceof DevInfoDetailPageActivity) {
                ((DevInfoDetailPageActivity) getActivity()).initData();
            }
        } catch (Exception e) {
        }

        ToastUtil.showToastText("更新成功");

    }

    @OnClick(R.id.tv_config)
    public void copyConfigToClipBoard() {
        // Falls back to "" when nothing is cached, in which case empty text is copied and shown.
        String configInterface = UserPrefs.getInstance().getString2("pref_key_common_config_info", "");

        // getActivity must be non-null here, so this handler relies on the fragment being attached
        // when clicked.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, configInterface));

        ToastUtil.showToastResource(R.string.common_copy_success);

        // The viewer gets the same string that was just put on the clipboard.
        JsonViewActivity.start(getActivity(), configInterface);
    }

}
