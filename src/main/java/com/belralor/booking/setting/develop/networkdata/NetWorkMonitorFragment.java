/*
 * Shows a network-monitor switch and a button that opens the traffic pages. Each time the view is
 * created, setupControls reads a stored flag, sets the switch to match, and starts or stops
 * NetworkRecordCollector to match. The collector therefore follows the stored flag, not the
 * switch. The button swaps in NetWorkMainPagerFragment through the host activity.
 */
package com.belralor.booking.setting.develop.networkdata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.setting.develop.DevInfoDetailPageActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.ClickTracker;
import app.prefs.AppPreferences;
import app.develop.netutil.NetworkRecordCollector;

@Instrumented
public class NetWorkMonitorFragment extends BaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.net_data_switch)
    public Switch netSwitch;

    @BindView(R.id.btn_show_data)
    public Button showData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 31006, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.fragment_net_work_layout, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_net_work_layout, container, false);
        }
        // Binding has to come before setupControls, which uses netSwitch and showData; without it
        // both fields would be null.
        ButterKnife.bind(this, view);
        setupControls();
        return view;
    }

    private void setupControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 31007, new Class[0], Void.TYPE).isSupported)
            return;
        // The flag defaults to 0 when it was never stored. 0 means off, and any other value, such
        // as 1 or -1, counts as on.
        int i = AppPreferences.getInstance().readInt("sp_net_data_monitor_enable", 0);
        if (i == 0) {
            netSwitch.setChecked(false);
            // stop or start runs on every view creation, so reopening this page re-applies the
            // stored state to the collector.
            NetworkRecordCollector.getInstance().stop();
        } else {
            netSwitch.setChecked(true);
            NetworkRecordCollector.getInstance().start();
        }

        // The switch only shows a hint; toggling is not available here
        this.netSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 31008, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported)
                    return;
                ToastUtil.showToastText("仅 Debug 可用!");
            }
        });
        this.showData.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // onClickEventEnter is paired with onClickEventEnd on both the patched return and
                // the normal path.
                MethodInfo.onClickEventEnter(v, NetWorkMonitorFragment.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 31009, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                ClickTracker.trackClick(v);
                // Only a DevInfoDetailPageActivity host can swap fragments. Under any other host,
                // or when getActivity returns null, the click is tracked but nothing opens.
                if (NetWorkMonitorFragment.this.getActivity() instanceof DevInfoDetailPageActivity)
                    ((DevInfoDetailPageActivity)NetWorkMonitorFragment.this.getActivity()).replaceFragment(new NetWorkMainPagerFragment());
                MethodInfo.onClickEventEnd();
            }
        });
    }
}
