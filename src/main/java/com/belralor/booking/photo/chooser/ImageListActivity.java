/*
 * Shows one folder's image paths in a grid, sorted newest first by file modification time. In
 * single mode, a tap returns that path as a String "path" extra. In multi mode, taps toggle
 * selection in the ImagePickerAdapter, and the right title button returns the selected paths as an
 * ArrayList "path" extra. The caller's previously selected paths seed the adapter.
 */
package com.belralor.booking.photo.chooser;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.photo.ImagePickerAdapter;

/**
 * 图片列表
 */
public class ImageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public GridView gridView;
    public ArrayList<String> images = new ArrayList<>();                   //所有图片数据
    public ImagePickerAdapter adapter;                                   //图片适配器
    public boolean multiChoice = false;
    public ArrayList<String> imagePathList;                              //已经选中图片数据
    public static final String EXTRA_IMAGES = "extra_images";

    @Override
    public int getLayoutId() {
        return R.layout.photo_chooser_list;
    }

    @Override
    public void initView() {
        // Same key as ChooserActivity.EXTRA_MULTI_CHOICE; it is read here in initView because
        // whether the right button appears depends on it.
        multiChoice = getIntent().getBooleanExtra("multi_chice",false);
        imagePathList = getIntent().getStringArrayListExtra("image_path_list");
        CustomTitleBarView titleBarView = findViewById(R.id.titleView);
        titleBarView.setTitleText(ResourceUtil.getInstance().getStringById(R.string.photo_chooser_title));
        titleBarView.setLeftTextVisivility(View.VISIBLE);
        titleBarView.setOnLeftTextClickListener(new CustomTitleBarView.OnLeftTextClickListener() {
            @Override
            public void onClick() {
                ImageListActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        if(multiChoice){
            titleBarView.setRightText("确定");
            titleBarView.setRightTextVisibility(View.VISIBLE);
            titleBarView.setOnRightTextClickListener(new CustomTitleBarView.OnRightTextClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent();
                    // Falls back to an empty list when no adapter was built, for example when the
                    // intent had no EXTRA_IMAGES.
                    intent.putStringArrayListExtra("path", adapter != null ? adapter.getSelectedImages() : new ArrayList<String>());
                    ImageListActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        gridView = findViewById(R.id.gridView);
    }

    @Override
    public void onPostInitView() {
        if (getIntent().hasExtra(EXTRA_IMAGES)) {
            images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
            // Sorts in place, and the same list goes to the adapter, so grid positions match
            // indexes into images in onItemClick.
            Collections.sort(images,(new ModifiedTimeComparator()));
            showImages(images,imagePathList);
        }
    }

    public final void showImages(ArrayList<String> list,ArrayList<String> imagePathList) {
        adapter = new ImagePickerAdapter(this, list, imagePathList, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        if(multiChoice){
            // Selection lives in the adapter; nothing is returned until the title button is
            // pressed.
            adapter.toggleSelection(position);
        }else {
            Intent intent = new Intent();
            intent.putExtra("path", images.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_CANCELED);
        super.onBackPressed();
    }


    /**
     * Orders newer files first and puts empty paths last.
     */
    public class ModifiedTimeComparator implements Comparator<String> {

        @Override
        public int compare(String lpath, String rpath) {
            // Emptiness is as judged by StringUtils.isEmpty.
            if(StringUtils.isEmpty(lpath) && StringUtils.isEmpty(rpath)){
                return 0;
            }
            if(StringUtils.isEmpty(lpath)){
                return 1;
            }
            if(StringUtils.isEmpty(rpath)){
                return -1;
            }

            // Identical paths compare equal without touching the filesystem.
            if(lpath.equals(rpath)){
                return 0;
            }

            File lfile = new File(lpath);
            File rfile = new File(rpath);
            // File.lastModified gives 0 for a missing or unreadable file, so such paths sort after
            // existing ones.
            long lt = lfile.lastModified();
            long rt = rfile.lastModified();
            // The larger time comes first: with lt=200 and rt=100 this returns -1, so lpath sorts
            // before rpath.
            if(lt<rt){
                return 1;
            } else if (lt == rt) {
                return 0;
            }
            return -1;
        }
    }
}
