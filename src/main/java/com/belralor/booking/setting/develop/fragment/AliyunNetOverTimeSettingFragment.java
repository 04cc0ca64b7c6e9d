/*
 * A developer screen where a network timeout value can be entered and saved under the
 * "sp_aliyun_net_time_out" preference key. In the online environment the field only shows a
 * notice, and no click listener is set on the button. Otherwise a stored value greater than zero
 * fills the field. The confirm button then checks the typed number, saves it, and writes it to
 * ChannelHelper.aliyunTimeout, so the new value takes effect at once without waiting for a
 * restart.
 */
package com.belralor.booking.setting.develop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.http.ChannelHelper;

import storage2.UserPrefs;

/**
 * description ：阿里云超时时间设置
 */
public class AliyunNetOverTimeSettingFragment extends BaseFragment {

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.et_time_out)
    EditText time_out;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dev_net_over_time_layout, container, false);
        ButterKnife.bind(this, root);

        // In this branch the stored timeout is neither read nor shown, and the button gets no
        // listener.
        if (AppConfig.isOnlineEnv()) {
            time_out.setText("线上环境不支持配置!");
        } else {
            // The default of -1 means nothing is stored yet. The > 0 check below then leaves the
            // field empty, and it does the same for a stored zero or negative value.
            int timeOut = UserPrefs.getInstance().getInt2("sp_aliyun_net_time_out", -1);
            if (timeOut > 0) {
                time_out.setText(timeOut + "");
            }
            btnConfirm.setClickable(true);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewOnClick(v);
                    // Text that is not a number makes parseInt throw. It is caught below and a
                    // toast is shown.
                    try {
                        // Empty input returns early with the same toast that the catch block shows
                        // for text that is not a number.
                        if (TextUtils.isEmpty(time_out.getText().toString())) {
                            ToastUtil.showToastText("请输入数字!");
                            return;
                        }
                        int timeOut = Integer.parseInt(time_out.getText().toString());
                        // Only 1 to 119 is accepted. Other numbers are dropped without a toast. An
                        // accepted value is saved and also set on ChannelHelper at once.
                        if (timeOut > 0 && timeOut < 120) {
                            UserPrefs.getInstance().cacheInt("sp_aliyun_net_time_out", timeOut);
                            // The persisted value and the static field are set together, so the
                            // current process and later reads of the preference see the same
                            // number.
                            ChannelHelper.aliyunTimeout = timeOut;
                            ToastUtil.showToastText("设置成功!");
                        }
                    } catch (Exception e) {
                        ToastUtil.showToastText("请输入数字!");
                    }
                }
            });
        }
        return root;
    }

}
