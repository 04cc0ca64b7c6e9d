/*
 * Shows a JSON string, passed in through an intent extra, as a tree in a JsonRecyclerView. start
 * builds the intent, and initView finds the view. onPostInitView binds the string and then, the
 * first time the main thread's queue goes idle, clicks the expand control of each item on screen
 * once.
 */
package com.belralor.booking.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.yuyh.jsonviewer.library.JsonRecyclerView;
import com.yuyh.jsonviewer.library.view.JsonItemView;

public class JsonViewActivity extends BaseActivity {

    public JsonRecyclerView jsonRecyclerView;
    public static final String EXTRA_JSON_VAL = "extra_json_val";

    public static void start(Context context, String jsonStr) {
        // With no context nothing is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, JsonViewActivity.class);
        intent.putExtra(EXTRA_JSON_VAL, jsonStr);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_json_view;
    }

    @Override
    public void initView() {
        jsonRecyclerView = findViewById(R.id.rv_json);
    }

    @Override
    public void onPostInitView() {
        Intent intent = getIntent();
        if (null != intent) {
            String jsonStr = intent.getStringExtra(EXTRA_JSON_VAL);
            // If the extra is absent, jsonStr is null and is passed to bindJson as is.
            jsonRecyclerView.bindJson(jsonStr);
        }

        // 界面空闲后依次点击每一项的展开按钮
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // getChildCount covers only item views currently attached, so items beyond the
                // screen are not expanded.
                RecyclerView.LayoutManager layoutManager = jsonRecyclerView.getLayoutManager();
                int count = layoutManager.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = layoutManager.getChildAt(i);

                    try {
                        // Assumes each item's first child is a LinearLayout whose second child is
                        // the expand control; items that don't fit throw and are skipped by the
                        // empty catch.
                        JsonItemView parent = (JsonItemView) childView;
                        ((LinearLayout) parent.getChildAt(0)).getChildAt(1).performClick();

                    } catch (Exception e) {

                    }
                }
                // Returning false removes the idle handler, so the expansion happens only once.
                return false;
            }
        });

    }


}
