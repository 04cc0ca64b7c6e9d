/*
 * Shows the developer-mode menu as a four-column RecyclerView grid. initView binds views, sets the
 * title and calls initData, which builds an ordered list of section titles (TitleBean) and tool
 * entries (ContentBean) and hands it to RvGridTitleAdapter. Each entry carries a label, an icon
 * and an int code; codes such as 101 or 301 are the same values DevInfoDetailPageActivity switches
 * on. onActivityResult handles only REQUEST_SCAN_CODE results and opens the scanned text in
 * WebviewActivity.
 */
package com.belralor.booking.setting.develop;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.setting.develop.adapter.RvGridTitleAdapter;
import com.belralor.booking.setting.develop.bean.ContentBean;
import com.belralor.booking.setting.develop.bean.TitleBean;
import com.belralor.booking.widget.CommonToolBar;

import java.util.ArrayList;
import java.util.List;

import app.develop.resolver.ItemTypeResolver;
import manager.MapManager;
import storage2.UserPrefs;

public class NewDeveloperActivity extends BaseActivity {
    /**
     * Only results carrying this request code are handled in onActivityResult.
     */
    public static final int REQUEST_SCAN_CODE = 111;
    @BindView(R.id.titleBar)
    CommonToolBar titleBar;

    @BindView(R.id.develop_rv)
    RecyclerView recyclerView;

    /**
     * Mixed list of section titles and entries in display order; initData builds it anew on every
     * call.
     */
    public List<ItemTypeResolver> items;

    public final void initData() {
        // The grid lays items out in four columns; each TitleBean precedes the entries of its
        // section in the list.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);
        items = new ArrayList<>();
        TitleBean bean = new TitleBean("常用工具");
        items.add(bean);

        // ContentBean arguments are label, icon and code; the code, for example 101, is what
        // identifies the tool.
        ContentBean childBean = new ContentBean("环境信息", R.drawable.ic_dev_item_environment, 101);
        ContentBean childBean2 = new ContentBean("App 信息", R.drawable.ic_dev_item_app, 102);
        ContentBean childBean3 = new ContentBean("开发者选项", R.drawable.ic_dev_item_develop, 103);
        items.add(childBean);
        items.add(childBean2);
        items.add(childBean3);

        TitleBean bean2 = new TitleBean("数据统计");
        items.add(bean2);
        ContentBean childBean4 = new ContentBean("埋点统计", R.drawable.ic_dev_item_data, 201);
        ContentBean childBean5 = new ContentBean("流量统计", R.drawable.ic_dev_item_data_traffic, 202);
        ContentBean childBean6 = new ContentBean("网络统计", R.drawable.ic_dev_item_net_work, 203);
        items.add(childBean4);
        items.add(childBean5);
        items.add(childBean6);

        TitleBean bean3 = new TitleBean("实用功能");
        items.add(bean3);
        ContentBean childBean7 = new ContentBean("环境切换", R.drawable.ic_dev_item_env_change, 301);
        ContentBean childBean8 = new ContentBean("泳道切换", R.drawable.ic_dev_item_lane, 307);
        // The label reflects the mock-location state at build time: enabled gives the "turn off"
        // text, otherwise the "turn on" text; it only changes when initData runs again.
        String openClose = MapManager.getInstance().isMockLocationEnabled() ? "关闭位置模拟" : "打开位置模拟";
        ContentBean childBean9 = new ContentBean(openClose, R.drawable.ic_dev_item_location, 302);
        ContentBean childBean10 = new ContentBean("清理缓存", R.drawable.ic_dev_item_clean_cache, 303);
        ContentBean childBean11 = new ContentBean("Config 环境", R.drawable.ic_config, 304);

        items.add(childBean7);
        items.add(childBean8);
        items.add(childBean9);
        items.add(childBean10);
        items.add(childBean11);

        ContentBean childBean12 = new ContentBean("弱网模拟", R.drawable.ic_dev_item_weak_net, 305);
        items.add(childBean12);
        ContentBean childBean13 = new ContentBean("UI 手术刀", R.drawable.ic_dev_item_scalpel, 306);
        items.add(childBean13);

        ContentBean childBean14 = new ContentBean("自研专用", R.drawable.dev_ic_carpool, 309);
        items.add(childBean14);

        // Several entries below reuse ic_dev_item_app as their icon, so only their label and code
        // tell them apart.
        ContentBean childBean22 = new ContentBean("超时时长设置", R.drawable.ic_aliyun_net_time_out, 310);
        items.add(childBean22);

        ContentBean childBean23 = new ContentBean("DNS开关", R.drawable.ic_dev_item_app, 311);
        items.add(childBean23);

        ContentBean childBean24 = new ContentBean("动态化版本", R.drawable.ic_dev_item_app, 312);
        items.add(childBean24);

        ContentBean childBean25 = new ContentBean("扫描二维码", R.drawable.ic_dev_item_app, 313);
        items.add(childBean25);

        ContentBean childBean26 = new ContentBean("H5调试", R.drawable.ic_dev_item_app, 314);
        items.add(childBean26);

        ContentBean childBean27 = new ContentBean("组件", R.drawable.ic_dev_item_app, 315);
        items.add(childBean27);

        TitleBean bean4 = new TitleBean("业务相关");
        items.add(bean4);
        // Reads "sp_auto_trackeredit_enable" with 0 as the default; only the value 1 picks the
        // "turn off" label, and any other value, including a missing key, picks "turn on".
        String name = UserPrefs.getInstance().getIntRaw("sp_auto_trackeredit_enable", 0) == 1 ? "关闭可视化埋点" : "打开可视化埋点";
        ContentBean childBean15 = new ContentBean(name, R.drawable.ic_dev_item_virtual_data, 401);
        items.add(childBean15);


        TitleBean bean5 = new TitleBean("性能监控");
        items.add(bean5);

        ContentBean childBean16 = new ContentBean("性能数据", R.drawable.ic_dev_item_perfrom, 501);
        items.add(childBean16);
        ContentBean childBean17 = new ContentBean("卡顿监测", R.drawable.ic_dev_item_block_monitor, 504);
        items.add(childBean17);
        ContentBean childBean18 = new ContentBean("内存泄露", R.drawable.ic_dev_item_leak_mem, 505);
        items.add(childBean18);
        // Code 506 reuses the memory-leak icon of 505.
        ContentBean childBean21 = new ContentBean("Matrix性能分析", R.drawable.ic_dev_item_leak_mem, 506);
        items.add(childBean21);


        // The adapter receives this activity and the finished list; items are all added before it
        // is set.
        RvGridTitleAdapter adapter = new RvGridTitleAdapter(this, items);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_developer;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        titleBar.setOnLeftClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
        titleBar.setTitle("开发者模式");
        // A global AppCompat setting that lets vector drawables load from resources, turned on
        // here before the grid's icons are built.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Runs after ButterKnife.bind because initData uses recyclerView.
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 111 with RESULT_OK is handled; the "SCAN_RESULT" string extra is opened in
        // WebviewActivity with an empty second argument and three false flags.
        if (requestCode == REQUEST_SCAN_CODE) {
            if (resultCode == RESULT_OK) {
                WebviewActivity.startFromActivity(this, data.getStringExtra("SCAN_RESULT"), "", false, false, false);
            }
        }
    }
}
