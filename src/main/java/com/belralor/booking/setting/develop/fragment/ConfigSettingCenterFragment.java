/*
 * A developer screen that lists the names of the config environments as rows with checkboxes. The
 * checked row marks the name stored under "sp_current_config_env". Tapping a row opens a confirm
 * dialog. Confirming clears the old checkbox, checks the new one, and writes the chosen name back
 * under the same key. selectedPosition is shared between the list builder and the confirm
 * listener, so each confirm knows which row to uncheck.
 */
package com.belralor.booking.setting.develop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

public class ConfigSettingCenterFragment extends BaseFragment {

    public static final String ONLINE_CONFIG_URL = "https://capis.carpool.example/appconfig/server/app/config";
    public static final String TEST_CONFIG_URL = "https://pass-simu.carpool.example/appconfig/server/app/config";
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @BindView(R.id.lv_env_list)
    ListView lvEnvList;

    @BindView(R.id.textView7)
    TextView textView;

    /**
     * The index into data of the row that is currently checked. It is set in bindEnvList and
     * updated on each confirmed switch.
     */
    public int selectedPosition;

    public CheckBox envCheckBox;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_change_environment_layout, container, false);
        ButterKnife.bind(this, root);
        initEnvList();

        return root;
    }

    public final void initEnvList() {
        textView.setText("Config环境配置");
        List<String> grays = new ArrayList<>();
        grays.add("Online");
        grays.add("Aliyun");

        bindEnvList(grays);
    }

    public final void bindEnvList(List<String> grays) {

        // When nothing is stored the default is "Online", so a fresh install checks the first row.
        String currentEnv = UserPrefs.getInstance().getStringRaw("sp_current_config_env", "Online");
        // The index starts at the last entry. If the stored name matches no entry (for example
        // "Test"), selectedPosition stays 1 and no row is checked.
        selectedPosition = grays.size() - 1;

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < grays.size(); i++) {
            String grayName = grays.get(i);
            if (!TextUtils.isEmpty(grayName)) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("env", grayName);
                // Stored as a Boolean, which SimpleAdapter applies to the CheckBox as its checked
                // state.
                item.put("isCurrentEnv", grayName.equals(currentEnv));
                data.add(item);
            }

            if (grayName.equals(currentEnv)) {
                selectedPosition = (i);
            }
        }

        String[] from = {"env", "isCurrentEnv"};
        // "env" fills the name TextView and "isCurrentEnv" drives the CheckBox, pairing each key
        // by position with the view id at the same index.
        int[] to = {R.id.tv_env_name, R.id.box_env_checked};
        SimpleAdapter adapter = new SimpleAdapter(getContext(), data, R.layout.item_developer_envlist, from, to);
        lvEnvList.setAdapter(adapter);
        // The listener gets the same data list the adapter displays, so changes it makes to the
        // maps show up after notifyDataSetChanged.
        lvEnvList.setOnItemClickListener(new EnvItemClickListener(grays, adapter, data));

    }

    private class EnvItemClickListener implements AdapterView.OnItemClickListener {

        private SimpleAdapter adapter;
        private List<Map<String, Object>> data;
        private List<String> grays;

        public EnvItemClickListener(List<String> grays, SimpleAdapter adapter, List<Map<String, Object>> data) {
            this.grays = grays;
            this.adapter = adapter;
            this.data = data;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
            //弹窗
            final com.belralor.booking.dialog.SimpleDialog dialog = new com.belralor.booking.dialog.SimpleDialog(getContext());
            dialog.setTitleText("提示");
            // Nothing changes on a row tap. The switch only happens when the right button of the
            // dialog is pressed.
            dialog.setContent("确认 Config 使用 " + grays.get(position) + " 环境吗？");
            // With a null listener the left button only closes the dialog, as far as the shown
            // code goes.
            dialog.setLeftButton("取消", null);
            dialog.setRightButton("重启后更新", new EnvSwitchConfirmListener(position));
            dialog.show();
        }

        private class EnvSwitchConfirmListener implements View.OnClickListener {
            /**
             * The tapped row index, captured when the dialog opens and applied only on confirm.
             */
            private int position;

            public EnvSwitchConfirmListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View arg0) {
                CydeZaHelp.trackViewOnClick(arg0);
                try {
                    if (adapter != null) {
                        //更改状态
                        Map<String, Object> oldMap = data.get(selectedPosition);
                        oldMap.put("isCurrentEnv", false);
                        selectedPosition = (position);
                        Map<String, Object> newMap = data.get(selectedPosition);
                        newMap.put("isCurrentEnv", true);
                        adapter.notifyDataSetChanged();

                        //把选中的环境写到磁盘
                        final String currentEnv = grays.get(position);
                        // Uses the same key that bindEnvList reads, so the next time the list is
                        // built it checks this row.
                        UserPrefs.getInstance().putString3("sp_current_config_env", currentEnv);
                    }
                } catch (Exception e) {
                }
            }
        }
    }


}
