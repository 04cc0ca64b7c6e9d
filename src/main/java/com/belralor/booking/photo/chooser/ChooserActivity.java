/*
 * Lets the user pick an image folder: after the layout is set up, it loads image groups with a
 * background MediaGroupLoader, fills the grid with them, and on a tap opens ImageListActivity with
 * that folder's paths. The multi-choice flag and the "image_path_list" selection from the incoming
 * intent are passed on unchanged. An OK result from the list screen is forwarded to this screen's
 * caller, and then this screen finishes.
 */
package com.belralor.booking.photo.chooser;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;

import java.util.ArrayList;

import app.photo.GroupAdapter;
import app.photo.ImageGroup;
import app.photo.MediaGroupLoader;
import app.photo.ResultListener;
import photo.chooser.TaskUtils;

/**
 * 相册首页
 */
public class ChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public GridView gridView;
    public GroupAdapter adapter;
    public MediaGroupLoader loadTask;
    public boolean multiChoice = false;
    public ArrayList<String> imagePathList;
    public static final String EXTRA_MULTI_CHOICE = "multi_chice";

    @Override
    public int getLayoutId() {
        return R.layout.photo_chooser;
    }

    @Override
    public void initView() {
        CustomTitleBarView titleBarView = findViewById(R.id.titleView);
        titleBarView.setTitleText(ResourceUtil.getInstance().getStringById(R.string.photo_chooser_title));
        titleBarView.setLeftTextVisivility(View.VISIBLE);
        titleBarView.setOnLeftTextClickListener(new CustomTitleBarView.OnLeftTextClickListener() {
            @Override
            public void onClick() {
                ChooserActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        gridView = findViewById(R.id.gridView);
    }

    @Override
    public void onPostInitView() {
        // Both extras come from the caller; a missing list stays null and is forwarded as null.
        multiChoice = getIntent().getBooleanExtra(EXTRA_MULTI_CHOICE,false);
        imagePathList = getIntent().getStringArrayListExtra("image_path_list");
        if (PhoneUtil.hasSdCard()) {
            // Skips starting a second loader while one is still running.
            if (null == loadTask || loadTask.getStatus() != AsyncTask.Status.RUNNING) {
                loadTask = new MediaGroupLoader(this, new ResultListener() {
                    @Override
                    public void onResult(boolean success, String info, Object data) {
                        // Only a successful load that delivers an ArrayList reaches setFolders;
                        // the element type is not checked before the cast.
                        if (success && null != data && data instanceof ArrayList) {
                            setFolders((ArrayList<ImageGroup>) data);
                        }
                    }
                });
                TaskUtils.executeTask(loadTask, new Void[0]);
            }
        } else {
            // Without external storage no load starts, so the grid stays empty.
            ToastUtil.showToastResource(R.string.no_sd_card);
        }
    }

    public final void setFolders(ArrayList<ImageGroup> imageGroups) {
        // For a null or empty list no adapter or click listener is set, so the grid shows nothing
        // and ignores taps.
        if (null != imageGroups && imageGroups.size() > 0) {
            adapter = new GroupAdapter(this, imageGroups, gridView);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ImageGroup folder = adapter.getItem(arg2);
        if (null != folder) {
            ArrayList<String> imageList = folder.getImagePaths();
            Intent intent = new Intent(this, ImageListActivity.class);
            intent.putStringArrayListExtra(ImageListActivity.EXTRA_IMAGES, imageList);
            intent.putExtra(EXTRA_MULTI_CHOICE, multiChoice);
            intent.putStringArrayListExtra("image_path_list", imagePathList);
            // The request code 10001 is not checked in onActivityResult.
            startActivityForResult(intent, 10001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is passed up with the child's data, which carries its "path" extra; a
        // cancelled child leaves this screen open.
        if(RESULT_OK == resultCode){
            setResult(RESULT_OK,data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
