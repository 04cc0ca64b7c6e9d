/*
 * Lists the app data directory's subfolders as switch rows so a developer can delete selected
 * ones. loadCleanItems puts a select-all row first, then one row per subfolder name, each inflated
 * into itemWrap with its own click toggle. The clean button opens a confirm dialog, and only on
 * confirm does deleteCheckedData walk the rows after the first and delete the folder of each
 * switched-on row. Each folder path is rebuilt from its row title, so the titles are the only link
 * between the rows and the files.
 */
package com.belralor.booking.setting.develop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.util.LocalFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 开发模式数据清理页面
 *
 */
public class DevDataCleanFragment extends BaseFragment {

    @BindView(R.id.setting_list)
    RecyclerView recyclerView;
    @BindView(R.id.item_wrap)
    LinearLayout itemWrap;
    @BindView(R.id.btn_clean)
    Button btnClean;

    /**
     * Row titles in display order; index 0 is the select-all entry, matching child 0 of itemWrap.
     */
    public List<String> cleanItemNames = new ArrayList<>();

    /**
     * 加载清理列表
     */
    public final void loadCleanItems(){
        //默认项
        cleanItemNames.clear();
        cleanItemNames.add("全选");
        String DBdir = LocalFileUtils.getAppDataDir();
        File DBdirFile = new File(DBdir);
        File[] DBfiles = DBdirFile.listFiles();
        if (DBfiles != null) {
            for (File DBfile : DBfiles) {
                // Skips plain files and any name containing a dot or "lib", so, for example,
                // databases and shared_prefs are offered but lib or app_lib are not.
                if (DBfile == null || !DBfile.isDirectory() || DBfile.getName().contains(".") || DBfile.getName().contains("lib")) {
                    continue;
                }
                cleanItemNames.add(DBfile.getName());
            }
        }

        if (cleanItemNames.isEmpty()) {
            return;
        }
        for (String cleanItemName : cleanItemNames) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dev_data_clean_item, null);
            TextView title = (TextView) layout.findViewById(R.id.tv_name);
            title.setText(cleanItemName);
            Switch switchButton = (Switch) layout.findViewById(R.id.switch_btn);
            switchButton.setChecked(false);
            // Clicks go to the whole row, and the switch is flipped in code. The select-all row
            // flips itself and then sets every row, itself included, to its new state; other rows
            // flip only themselves and leave select-all as it is.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    if (title.getText().equals("全选")){
                        switchButton.setChecked(!switchButton.isChecked());
                        if (switchButton.isChecked()){
                            for (int i = 0;i<itemWrap.getChildCount();i++){
                                RelativeLayout layout1 = (RelativeLayout) itemWrap.getChildAt(i);
                                Switch switch1 = (Switch) layout1.findViewById(R.id.switch_btn);
                                switch1.setChecked(true);
                            }
                        }else {
                            for (int i =0; i<itemWrap.getChildCount();i++){
                                RelativeLayout layout1 = (RelativeLayout) itemWrap.getChildAt(i);
                                Switch switch1 = (Switch) layout1.findViewById(R.id.switch_btn);
                                switch1.setChecked(false);
                            }
                        }
                    }else {
                        switchButton.setChecked(!switchButton.isChecked());
                    }
                }
            });

            itemWrap.addView(layout);
        }
    }

    /**
     * 展示 删除本地数据的 对话框
     */
    public final void showCleanConfirmDialog() {
        // Deletion happens only through the confirm listener.
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle("提示")
                .setMessage("确认删除本地数据")
                .setStyle(1)
                .setCancelText("取消")
                .setConfirmText("确认")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        deleteCheckedData();
                    }
                })
                .create();
        // Uses the activity's support fragment manager, so the fragment must be attached when the
        // button is tapped.
        dialog.show(getActivity().getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    /**
     * 删除选中项
     */
    public final void deleteCheckedData(){
        // Starts at 1 to skip the select-all row, whose title is not a folder.
        for (int i = 1;i<itemWrap.getChildCount();i++){
            RelativeLayout layout = (RelativeLayout) itemWrap.getChildAt(i);
            Switch switchBtn = (Switch) layout.findViewById(R.id.switch_btn);
            if (switchBtn.isChecked()){
                TextView title = (TextView) layout.findViewById(R.id.tv_name);
                // The path is rebuilt from the row title; for example, title databases gives
                // getAppDataDir() + "/databases". The folder is deleted only if it still exists as
                // a directory, so rows for folders already removed do nothing.
                File deleteDir = new File(LocalFileUtils.getAppDataDir()+ File.separator + title.getText());
                if(deleteDir.exists() && deleteDir.isDirectory()){
                    LocalFileUtils.deleteDirectory(deleteDir);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_clean_layout, container, false);
        ButterKnife.bind(this, view);
        // Rows are built once per view creation, before the clean button can be used.
        loadCleanItems();//读取列表项
        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                showCleanConfirmDialog();
            }
        });
        return view;
    }

}
