/*
 * A developer screen that lists build and device facts as titled rows in a one-column
 * RecyclerView. onCreateView binds the views and then builds the list. initRecyclerView creates
 * the shared items list, and fillAppInfo and fillPhoneInfo append rows to it in that order, which
 * sets the order shown on screen. The finished list is then handed to RvGridTitleAdapter, which
 * shows TitleBean entries as section headers and AppInfoBean entries as label and value pairs.
 */
package com.belralor.booking.setting.develop.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.setting.develop.adapter.RvGridTitleAdapter;
import com.belralor.booking.setting.develop.bean.AppInfoBean;
import com.belralor.booking.setting.develop.bean.TitleBean;
import com.belralor.booking.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import app.develop.resolver.ItemTypeResolver;

/**
 * 查看App打包信息
 */

public class AppInfoFragment extends BaseFragment {

    @BindView(R.id.app_info_rv)
    RecyclerView recyclerView;

    public List<ItemTypeResolver> items;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_info_layout, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }

    public final void initRecyclerView() {
        // A span count of 1 makes the grid a plain single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // items must exist before the fill methods run, because both of them add to it directly.
        items = new ArrayList<>();
        fillAppInfo();
        fillPhoneInfo();
        RvGridTitleAdapter adapter = new RvGridTitleAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
    }

    public final void fillAppInfo() {

        StringBuilder sb = new StringBuilder();
        // The "app" row's text joins a fixed value formatted by TimeFormatUtils.formatDateTime,
        // the current environment name and a fixed string, separated by single spaces.
        sb.append(TimeFormatUtils.formatDateTime(1795259403910L))
                .append(" ")
                .append(AppConfig.getEnv())
                .append(" ")
                .append("38057677");
        // The section title is added before the null check, so when package info cannot be read
        // the section shows only its header and no rows.
        TitleBean titleBean = new TitleBean("App 信息");
        items.add(titleBean);

        PackageInfo pi = getPackageInfo2(getContext());
        if (pi == null) {
            return;
        }
        AppInfoBean packageNameBean = new AppInfoBean("app", sb.toString());
        items.add(packageNameBean);

        AppInfoBean nameBean = new AppInfoBean("包名", pi.packageName);
        items.add(nameBean);

        AppInfoBean versionNameBean = new AppInfoBean("应用版本名", pi.versionName);
        items.add(versionNameBean);

        AppInfoBean versionCodeBean = new AppInfoBean("应用版本号", String.valueOf(pi.versionCode));
        items.add(versionCodeBean);

        // ApplicationInfo.minSdkVersion exists only from API 24 (N), so older systems skip this
        // row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppInfoBean minSdkBean = new AppInfoBean("最低系统版本号", String.valueOf(getContext().getApplicationInfo().minSdkVersion));
            items.add(minSdkBean);
        }

        AppInfoBean targetSdkBean = new AppInfoBean("目标系统版本号", String.valueOf(getContext().getApplicationInfo().targetSdkVersion));
        items.add(targetSdkBean);
    }

    /**
     * One catch covers every row in the section. If a lookup throws, the rows added before it stay
     * in the list, and the remaining ones are left out without any message.
     */
    public final void fillPhoneInfo() {
        TitleBean titleBean = new TitleBean("手机信息");
        items.add(titleBean);
        try {
            AppInfoBean deviceModeBean = new AppInfoBean("手机型号", Build.MANUFACTURER + " " + Build.MODEL);
            items.add(deviceModeBean);
            AppInfoBean sdkVersionBean = new AppInfoBean("系统版本", Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
            items.add(sdkVersionBean);
            AppInfoBean storageSizeBean = new AppInfoBean("系统剩余空间", DeviceUtils.getStorageUsage(getContext()));
            items.add(storageSizeBean);
            Point size = DeviceUtils.getScreenSize(getContext());
            AppInfoBean screenSizeBean = new AppInfoBean("分辨率", String.valueOf(size.x) + "x" + String.valueOf(size.y));
            items.add(screenSizeBean);
            AppInfoBean rulerSizeBean = new AppInfoBean("屏幕尺寸", String.valueOf(DeviceUtils.getScreenDiagonalInches(getActivity())));
            items.add(rulerSizeBean);
            AppInfoBean rootBean = new AppInfoBean("ROOT", String.valueOf(DeviceUtils.isRooted()));
            items.add(rootBean);

            AppInfoBean densityBean = new AppInfoBean("DENSITY", String.valueOf(Resources.getSystem().getDisplayMetrics().density));
            items.add(densityBean);

            AppInfoBean imeiBean = new AppInfoBean("IMEI", DeviceUtils.getDeviceImei());
            items.add(imeiBean);

        } catch (Exception e) {
        }
    }

    /**
     * Asks the PackageManager for this app's own package. It returns null only when the name is
     * not found, which makes fillAppInfo stop after its title. GET_ACTIVITIES also loads the
     * activity list, which the shown rows do not read.
     */
    public final PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);

            return pi;
        } catch (PackageManager.NameNotFoundException e) {
            return pi;
        }
    }

}
