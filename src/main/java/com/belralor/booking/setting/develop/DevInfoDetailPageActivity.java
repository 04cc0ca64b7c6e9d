/*
 * Hosts one developer-tool page, chosen by the int "ClickIndex" read from the launching intent.
 * initView binds the views, reads the code and passes the fragment from createFragment to
 * loadRootFragment, which puts it in root_container with no back-stack entry. createFragment also
 * sets the toolbar title, so it needs titleBar bound first. Pages can push further fragments with
 * replaceFragment or addFragment, and a fragment can register a BackPressListener to consume back
 * presses before the normal fragment and activity handling.
 */
package com.belralor.booking.setting.develop;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.setting.develop.block.BlockMonitorFragment;
import com.belralor.booking.setting.develop.fragment.AliyunNetOverTimeSettingFragment;
import com.belralor.booking.setting.develop.fragment.AppInfoFragment;
import com.belralor.booking.setting.develop.fragment.ConfigSettingCenterFragment;
import com.belralor.booking.setting.develop.fragment.DDSCTXConfigFragment;
import com.belralor.booking.setting.develop.fragment.DevChangeEnvironmentFragment;
import com.belralor.booking.setting.develop.fragment.DevChangeLaneFragment;
import com.belralor.booking.setting.develop.fragment.DevDataCleanFragment;
import com.belralor.booking.setting.develop.fragment.DnsSettingFragment;
import com.belralor.booking.setting.develop.fragment.EnvironmentFragment;
import com.belralor.booking.setting.develop.fragment.H5DebugSettingFragment;
import com.belralor.booking.setting.develop.fragment.LeakWatcherConfigFragment;
import com.belralor.booking.setting.develop.fragment.WeakNetFragment;
import com.belralor.booking.setting.develop.networkdata.NetWorkMonitorFragment;
import com.belralor.booking.widget.CommonToolBar;

/**
 * 开发者工具子页面容器，按 ClickIndex 展示对应页面
 */
public class DevInfoDetailPageActivity extends BaseActivity {

    /**
     * Set through the ButterKnife binding in initView; null until then and after unbind.
     */
    @BindView(R.id.root_container)
    FrameLayout frameLayout;

    @BindView(R.id.titleBar)
    CommonToolBar titleBar;

    /**
     * Holds the page code taken from the intent; the default 0 matches no case in createFragment.
     */
    public int clickIndex = 0;
    /**
     * Only one listener is held; a later setBackPressListener call replaces the earlier one, and
     * null turns interception off.
     */
    public BackPressListener backListener;

    public void onPostInitView() {
        hideSoftInput();
    }

    public BaseFragment createFragment() {
        BaseFragment fragment = null;
        // Each case sets the toolbar title as a side effect and returns a new fragment instance,
        // so two calls give two separate pages.
        switch (clickIndex) {
            case 101:
                //环境信息
                titleBar.setTitle("环境信息");
                fragment = new EnvironmentFragment();
                break;
            case 102:
                //app信息
                titleBar.setTitle("App 信息");
                fragment = new AppInfoFragment();
                break;
            case 203:
                //网络统计
                titleBar.setTitle("网络统计");
                fragment = new NetWorkMonitorFragment();
                break;
            case 301:
                //环境切换
                titleBar.setTitle("环境切换");
                fragment = new DevChangeEnvironmentFragment();
                break;
            case 303:
                //清理缓存
                titleBar.setTitle("清理缓存");
                fragment = new DevDataCleanFragment();
                break;
            case 304:
                //Config管理
                titleBar.setTitle("Config 配置中心");
                fragment = new ConfigSettingCenterFragment();
                break;
            case 305:
                //弱网模拟
                titleBar.setTitle("弱网模拟");
                fragment = new WeakNetFragment();
                break;
            case 306:
                //手术刀
                titleBar.setTitle("UI 手术刀");
                fragment = new NetWorkMonitorFragment();
                break;
            case 505:
                //内存泄露检测
                titleBar.setTitle("内存泄露检测(Debug)");
                fragment = new LeakWatcherConfigFragment();
                break;
            case 314:
                //h5调试
                titleBar.setTitle("H5调试设置");
                fragment = new H5DebugSettingFragment();
                break;
            case 307:
                //泳道切换
                titleBar.setTitle("泳道切换");
                fragment = new DevChangeLaneFragment();
                break;
            case 504:
                //卡顿监测
                titleBar.setTitle("卡顿检测");
                fragment = new BlockMonitorFragment();
                break;
            case 309:
                //配置中心
                titleBar.setTitle("自研配置中心");
                fragment = new DDSCTXConfigFragment();
                break;
            case 310:
                //超时时长设置
                titleBar.setTitle("阿里云网络超时时长设置");
                fragment = new AliyunNetOverTimeSettingFragment();
                break;
            case 311:
                //DNS设置
                titleBar.setTitle("DNS设置开关");
                fragment = new DnsSettingFragment();
                break;
            // Any code without a case, such as the default 0, leaves fragment null and the title
            // unchanged.
            default:
                break;
        }
        return fragment;
    }

    /**
     * Swaps the container's content and records a back-stack entry named after this class, so Back
     * returns to the previous page; commitAllowingStateLoss lets the commit go through even after
     * state is saved, at the cost of losing it on restore.
     */
    public void replaceFragment(BaseFragment showFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.root_container, showFragment)
                .addToBackStack(DevInfoDetailPageActivity.class.getName())
                .commitAllowingStateLoss();
    }

    public void setBackPressListener(BackPressListener listener) {
        backListener = listener;
    }

    /**
     * Shows the first page in the container, with no back stack entry; createFragment gives null
     * for an unknown code, and then the container stays empty.
     */
    public void loadRootFragment(int containerId, BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(containerId, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Reloads the current page, so it shows data changed by its own settings.
     */
    public void initData() {
        // Calls createFragment again, so the title is set anew and a new instance replaces the
        // shown page, with no back-stack entry added.
        loadRootFragment(R.id.root_container, createFragment());
    }

    /**
     * Unlike replaceFragment, this puts the new page on top of the one already in the container
     * without removing it; Back pops the added page off again.
     */
    public void addFragment(BaseFragment showFragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.root_container, showFragment)
                .addToBackStack(DevInfoDetailPageActivity.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_info_page;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // A missing extra gives 0, which leads to a null fragment and an empty container below.
        clickIndex = getIntent().getIntExtra("ClickIndex", 0);
        // The toolbar's back arrow finishes the activity directly, bypassing onBackPressed, the
        // registered listener and the fragment back stack, and plays the
        // push_left_in/push_right_out transition.
        titleBar.setOnLeftClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        });
        loadRootFragment(R.id.root_container, createFragment());
    }

    /**
     * A listener that returns true consumes the press; false, or no listener, falls to the default
     * handling, which pops a fragment back-stack entry first and finishes the activity only when
     * none is left.
     */
    @Override
    public void onBackPressed() {
        if (backListener != null) {
            boolean intercept = backListener.interceptBackPress();
            if (!intercept) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callback for the current page: return true to keep the back press from reaching the default
     * handling.
     */
    public interface BackPressListener {
        boolean interceptBackPress();
    }
}
