/*
 * Shows a developer list of server environments fetched from a remote endpoint and lets the user
 * switch the app to one of them. onCreateView binds the views and calls loadEnvList, whose
 * response callback sorts the names and passes them to refreshEnvList, which builds the list rows
 * and the click handler. Choosing a different environment and confirming sets the new host
 * environment, deletes the app's external cache and files directories and most of its internal
 * data directory, stores the new name, and exits all activities. Picking the row already in use
 * only shows a toast.
 */
package com.belralor.booking.setting.develop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.SimpleDialog;
import com.belralor.booking.driver.entity.EnvEntity;
import com.belralor.booking.http.HostConfig;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.LocalFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

/**
 * 列表方式切换环境
 */
public class DevChangeEnvironmentFragment extends BaseFragment {

    /**
     * Filled by the ButterKnife bind in onCreateView; the binding class sets it back to null on
     * unbind.
     */
    @BindView(R.id.lv_env_list)
    ListView lvEnvList;

    /**
     * Request body for the environment list, rebuilt on each loadEnvList call; it holds only cid,
     * and only when the user has a non-empty one.
     */
    public HashMap<String, String> envParams;

    public final void loadEnvList() {
        envParams = new HashMap<>();
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            envParams.put("cid", UserManager.getCid());
        }
        // The callback acts only on a non-null, successful response with at least one name;
        // otherwise the list is left as it was.
        ChannelHelper.getInstance().postDirect("https://uni.appservice.example/app/uni/listenv", envParams, new NetClient.ResultCallback<EnvEntity>() {
            @Override
            public void onResponse(final EnvEntity response) {
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    final List<String> envList = response.getEnvList();
                    if (envList != null && envList.size() > 0) {
                        // Sorts in place, so the rows show in name order. The click handler reads
                        // the tapped row's own entry, so rows skipped for empty names do not matter.
                        Collections.sort(envList);
                        refreshEnvList(envList);
                    }
                }
            }
        });

    }

    /**
     * Builds one row map per non-empty name, keyed "env" for the label and "isCurrentEnv" for the
     * check box. For example, with names [dev, test] and AppConfig.getEnv() returning test, the
     * rows are {env=dev, isCurrentEnv=false} and {env=test, isCurrentEnv=true}.
     */
    public final void refreshEnvList(final List<String> envs) {

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (String env : envs) {
            if (!TextUtils.isEmpty(env)) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("env", env);
                map.put("isCurrentEnv", env.equals(AppConfig.getEnv()));
                data.add(map);
            }
        }

        String[] from = new String[]{"env", "isCurrentEnv"};
        int[] to = new int[]{R.id.tv_env_name, R.id.box_env_checked};
        // The response may arrive after the screen has gone, so the adapter is only built while
        // the hosting activity is alive; otherwise the rows are dropped.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.item_developer_envlist, from, to);
        lvEnvList.setAdapter(adapter);
        lvEnvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final String pickedEnv = (String) data.get(position).get("env");
                // Re-selecting the environment already in use ends with a toast and no dialog.
                if (AppConfig.getEnv().equals(pickedEnv)) {
                    ToastUtil.showToastText("当前已是" + pickedEnv + "环境");
                    return;
                }
                SimpleDialog simpleDialog = new SimpleDialog(getContext());
                simpleDialog.setTitleText("提示");
                simpleDialog.setContent("确认切换到" + pickedEnv + "环境吗？");
                simpleDialog.setLeftButton("取消", null);
                simpleDialog.setRightButton("切换", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        String targetEnv = pickedEnv;
                        // The switch runs in a fixed order: host config first, then the storage
                        // wipe, then the stored env name, then exit. AppConfig and the sp_env
                        // preference get the new name only after the deletions have run.
                        HostConfig.getInstance().setEnvironment(targetEnv);

                        LocalFileUtils.deleteDirectory(getActivity().getExternalCacheDir());
                        LocalFileUtils.deleteDirectory(getActivity().getExternalFilesDir(""));
                        // Wipes the package's internal data directory, passing its lib path as the
                        // part to keep.
                        LocalFileUtils.deleteDirectoryExcept("/data/data/" + getActivity().getPackageName()
                                , new File("/data/data/" + getActivity().getPackageName())
                                , getActivity().getPackageName() + "/lib");

                        AppConfig.setEnv(targetEnv);
                        UserPrefs.getInstance().putString3("sp_env", targetEnv);
                        // Closes every activity and exits, so nothing keeps running with state
                        // from the old environment.
                        DiDaApplicationLike.finishAllActivityAndExit();
                    }
                });

                simpleDialog.show();
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_environment_layout, container, false);
        ButterKnife.bind(this, view);
        loadEnvList();
        return view;
    }
}
