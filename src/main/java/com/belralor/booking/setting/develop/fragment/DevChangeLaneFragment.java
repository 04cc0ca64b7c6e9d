/*
 * Lets a developer pick a lane from a list fetched from GRAY_LIST_URL and stores the choice.
 * loadLaneList posts a form request; its success callback sorts the returned names, puts a "不设置泳道"
 * entry first, and hands the list to the main thread for refreshLaneList. refreshLaneList builds
 * the rows and records the row of the stored lane in currentLaneIndex. Tapping a row opens a
 * confirm dialog through LaneItemClickListener, and confirming runs LaneUseClickListener, which
 * moves the check mark, saves the lane to sp_current_lane and applies it through LaneConfig.
 * Nothing is deleted and the app keeps running.
 */
package com.belralor.booking.setting.develop.fragment;

import android.app.Activity;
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
import com.belralor.booking.dialog.SimpleDialog;
import com.belralor.booking.http.HttpClientManager2;
import com.belralor.booking.setting.develop.LaneConfig;
import com.belralor.booking.setting.develop.bean.LaneBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 切换开发环境的泳道
 */
public class DevChangeLaneFragment extends BaseFragment {

    public static final String GRAY_LIST_URL = "https://capis.appservice.example/appconfig/server/app/gray";

    @BindView(R.id.lv_env_list)
    ListView lvEnvList;
    @BindView(R.id.textView7)
    TextView textView;

    /**
     * Form fields for the lane request, asking for page 0 with page_size 100.
     */
    public HashMap<String, String> laneParams;
    /**
     * Bound to the main looper so the success callback can hand list updates to the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Index, in both grays and the row data, of the lane shown as current; LaneUseClickListener
     * unchecks this row before checking the new one.
     */
    public int currentLaneIndex;
    public CheckBox laneCheckBox;

    public final void loadLaneList() {
        textView.setText("泳道列表");
        laneParams = new HashMap<>();
        laneParams.put("page_size", "100");
        laneParams.put("page_num", "0");
        HttpClientManager2.getInstance().postFormAsync(GRAY_LIST_URL,laneParams, new HttpClientManager2.HttpCallback() {
            @Override
            public void failed(Call call, IOException e) {
            }

            @Override
            public void success(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                try {
                    // A parse failure, a null body or a null LaneBean ends in the empty catch
                    // below, so no list is shown.
                    String responseData = response.body().string();
                    Gson gson = new Gson();
                    LaneBean laneBean = gson.fromJson(responseData,LaneBean.class);
                    final List<String> grays = laneBean.getGrays();
                    if (grays == null || grays.isEmpty()){
                        return;
                    }
                    // Sorted before the placeholder is inserted, so "不设置泳道" stays on top: [b, a]
                    // becomes [不设置泳道, a, b].
                    Collections.sort(grays);
                    grays.add(0, "不设置泳道");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread just before use, since the fragment may
                            // have been detached while the request ran.
                            Activity mActivity = getActivity();
                            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                                return;
                            }
                            refreshLaneList(grays);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
    }

    public final void refreshLaneList(final List<String> grays) {
        // A missing preference defaults to the placeholder, which sits at index 0, so the first
        // row is marked current.
        String currentLane = UserPrefs.getInstance().getStringRaw("sp_current_lane", "不设置泳道");
        // Empty names get no row, so they are dropped here to keep lane and row positions aligned.
        for (int i = grays.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(grays.get(i))) {
                grays.remove(i);
            }
        }
        // Falls back to the last index when the stored lane is not in the list; the loop below
        // overwrites it on a match.
        currentLaneIndex = grays.size()-1;
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0;i< grays.size();i++) {
            String lane = grays.get(i);
            if (!TextUtils.isEmpty(lane)) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("env", lane);
                map.put("isCurrentEnv", lane.equals(currentLane));
                data.add(map);
            }
            if (lane.equals(currentLane)){
                currentLaneIndex = i;
            }
        }

        String[] from = new String[]{"env", "isCurrentEnv"};
        int[] to = new int[]{R.id.tv_env_name, R.id.box_env_checked};
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), data, R.layout.item_developer_envlist, from, to);
        lvEnvList.setAdapter(adapter);
        // The listener shares the same grays list and row maps the adapter shows, so edits to a
        // row map appear after notifyDataSetChanged.
        lvEnvList.setOnItemClickListener(new LaneItemClickListener(DevChangeLaneFragment.this,grays,adapter,data));
    }


    /**
     * Asks for confirmation before a lane is used, holding an explicit reference to the fragment
     * instead of being an inner class.
     */
    private static class LaneItemClickListener implements AdapterView.OnItemClickListener{

        private final DevChangeLaneFragment fragment;
        private final List grays;
        private final SimpleAdapter adapter;
        private final List data;

        public LaneItemClickListener(DevChangeLaneFragment fragment, List grays, SimpleAdapter adapter, List data) {
            this.fragment = fragment;
            this.grays = grays;
            this.adapter = adapter;
            this.data = data;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            SimpleDialog simpleDialog = new SimpleDialog(fragment.getContext());
            simpleDialog.setTitleText("提示");
            String lane = (String) grays.get(position);
            // The dialog is offered even for the lane already current; confirming then writes the
            // same value again.
            simpleDialog.setContent("确认使用 "+lane+" 泳道吗？");
            simpleDialog.setLeftButton("取消", null);
            simpleDialog.setRightButton("使用", new LaneUseClickListener(this,position));
            simpleDialog.show();
        }
    }


    /**
     * Applies a confirmed lane: it unchecks the row at currentLaneIndex, checks the tapped row,
     * refreshes the list, then saves and applies the lane name. Example: with current index 0, a
     * tap on row 2 sets data[0].isCurrentEnv false, data[2] true and currentLaneIndex 2. Any
     * exception is swallowed, and the steps after it are skipped.
     */
    private static class LaneUseClickListener implements View.OnClickListener {

        private final LaneItemClickListener itemListener;
        private final int position;

        public LaneUseClickListener(LaneItemClickListener itemClickListener, int position) {
            this.itemListener = itemClickListener;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            CydeZaHelp.trackViewClick(v);
            try {
                if (itemListener.adapter!=null){
                    Map<String,Object> map = (Map<String, Object>) itemListener.data.get(itemListener.fragment.currentLaneIndex);//把当前项置为非
                    map.put("isCurrentEnv",false);
                    itemListener.fragment.currentLaneIndex = position; // 记录最后一次点击项为当前选项
                    Map<String,Object> map1 = (Map<String, Object>) itemListener.data.get(itemListener.fragment.currentLaneIndex);
                    map1.put("isCurrentEnv",true);
                    itemListener.adapter.notifyDataSetChanged();
                    String targetLane = (String) itemListener.grays.get(position);
                    // sp_current_lane is the key refreshLaneList reads to mark the current row.
                    UserPrefs.getInstance().putString3("sp_current_lane", targetLane);
                    LaneConfig.getInstance().setLane(targetLane);
                }
            }catch (Exception ignored){

            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_environment_layout, container, false);
        ButterKnife.bind(this, view);
        loadLaneList();
        return view;
    }

}
