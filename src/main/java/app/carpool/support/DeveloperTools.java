/*
 * Routes numbered entries of a developer page to debug screens and toggles. openDevPage maps a
 * code either to a detail screen, which receives the code as an extra, or to one of the static
 * helpers below. Each helper works on the activity that DiDaApplicationLike reports as current.
 * Two on/off switches, the performance overlay and visual tracking, keep their state as an int
 * preference where 1 means on. Turning off mock location or visual tracking finishes every
 * activity and exits the app.
 */
package app.carpool.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.VisualTrakingDialog;
import com.belralor.booking.setting.activity.LogSimpleTextInfoActivity;
import com.belralor.booking.setting.activity.TrackerDataActivity;
import com.belralor.booking.setting.develop.DevInfoDetailPageActivity;

import app.cydeza.CydeZaCore;
import app.core.MapSdk;
import app.overlay.OverlayPermissionManager;
import app.prefs.AppPreferences;

public class DeveloperTools {

    /**
     * Extra key under which openDevPage passes the chosen code to DevInfoDetailPageActivity.
     */
    public static final String CLICK_INDEX_KEY = "ClickIndex";

    public static DeveloperTools instance = null;

    /**
     * Creates the shared instance on first call; the lock with a second null check stops two
     * threads that both saw null from each creating an instance.
     */
    public static DeveloperTools getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DeveloperTools.class) {
            if (instance == null) {
                instance = new DeveloperTools();
            }
        }
        return instance;
    }

    /**
     * Dispatches a developer-page code: the listed codes open the detail page, the codes 103, 201,
     * 202, 302, 401 and 501 call their helper, and any other code does nothing. For example 305
     * opens DevInfoDetailPageActivity with ClickIndex 305, while 999 falls through every branch.
     */
    public static void openDevPage(int i) {
        /**
         *  103 开发者选项
         *  201 埋点信息
         *  202 流量
         *  302 模拟位置
         *  401 可视化配置
         *  501 性能信息
         *  其余有效编号进入 DevInfoDetailPageActivity
         */
        if (i == 101 || i == 102 || i == 203
                || i == 301 || i == 303 || i == 304 || i == 305 || i == 306 || i == 307
                || i == 309 || i == 310 || i == 504 || i == 505) {
            Intent intent = new Intent(DiDaApplicationLike.getCurrentActivity(), DevInfoDetailPageActivity.class);
            intent.putExtra(CLICK_INDEX_KEY, i);
            DiDaApplicationLike.getCurrentActivity().startActivity(intent);
        } else if (i == 103) {
            openDeveloperSettings(DiDaApplicationLike.getCurrentActivity());
            return;
        } else if (i == 201) {
            openTrackerData();
        } else if (i == 202) {
            showTrafficDetail();
        } else if (i == 302) {
            confirmMockLocation();
        } else if (i == 401) {
            showVisualTrackingDialog();
        } else if (i == 501) {
            togglePerformanceData();
        }
    }

    /**
     * Tries three ways to open the system developer options, moving on only when starting the
     * previous one throws; if all three fail, the last error is only printed.
     */
    public static void openDeveloperSettings(Context c) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            // NEW_TASK lets the start succeed when c is not an Activity, such as an application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        } catch (Exception e) {
            // 无法直接打开开发者选项时，依次尝试其他启动方式

            try {
                // Second attempt names the settings app's development screen directly by package
                // and class.
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                intent.setAction("android.intent.action.View");

                c.startActivity(intent);
            } catch (Exception e1) {
                try {
                    // Last attempt uses the settings app's own action string.
                    Intent intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    c.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * A stored 1 means the overlay is showing, so it is hidden and the flag reset to 0; any other
     * value, including the default 0, attaches the overlay to the current activity. This method
     * itself writes only 0.
     */
    public static void togglePerformanceData() {
        int current = AppPreferences.getInstance().readInt("sp_performance_data_enable", 0);
        final boolean performanceDataEnabled = (current == 1) ? false : true;
        // 显示或隐藏性能数据浮层
        if (performanceDataEnabled) {
            OverlayPermissionManager.getInstance().attachToActivity(DiDaApplicationLike.getCurrentActivity());
        } else {
            AppPreferences.getInstance().cacheIntPlain("sp_performance_data_enable", 0);
            OverlayPermissionManager.getInstance().hideOverlay();
        }
    }

    public static void openTrackerData() {
        Intent intent = new Intent(DiDaApplicationLike.getCurrentActivity(), TrackerDataActivity.class);
        DiDaApplicationLike.getCurrentActivity().startActivity(intent);
    }

    /**
     * Builds a plain-text traffic report for the fixed driver package and shows it in
     * LogSimpleTextInfoActivity.
     */
    public static void showTrafficDetail() {
        String PACKAGE_NAME = "com.belralor.booking.driver";
        String totalKB = null;
        String receivedKB = null;
        String transmittedKB = null;
        StringBuilder sb = new StringBuilder();
        NetUtil.NetDataInfo netDataInfo = NetUtil.getAppTrafficInfo(PACKAGE_NAME, DiDaApplicationLike.context);
        // The since-cold-start section needs both the current reading and the baseline stored at
        // startup and reports their difference; e.g. 300000 received now minus 100000 at startup
        // gives 200000, shown as 195 after integer division by 1024.
        if (netDataInfo != null && DiDaApplicationLike.netDataColdStart != null) {
            long recievedColdStart = netDataInfo.received - DiDaApplicationLike.netDataColdStart.received;
            long transmittedColdStart = netDataInfo.transmitted - DiDaApplicationLike.netDataColdStart.transmitted;
            long totalKBColdStart = recievedColdStart + transmittedColdStart;
            totalKB = String.valueOf(totalKBColdStart / 1024) + "";
            receivedKB = String.valueOf(recievedColdStart / 1024) + "";
            transmittedKB = String.valueOf(transmittedColdStart / 1024) + "";
            sb.append("本次冷启动: \n");
            sb.append("Total : ").append(totalKB + "kb").append(" \n");
            sb.append("recived : ").append(receivedKB + "bk").append(" \n");
            sb.append("transmitted : ").append(transmittedKB + "bk").append(" \n");
        }
        // This section reports the raw counters as read, without subtracting the baseline.
        if (netDataInfo != null) {
            long totalKBLastOpen = netDataInfo.received + netDataInfo.transmitted;
            totalKB = String.valueOf(totalKBLastOpen / 1024) + "";
            receivedKB = String.valueOf(netDataInfo.received / 1024) + "";
            transmittedKB = String.valueOf(netDataInfo.transmitted / 1024) + "";
            sb.append("\n\n上次开机到现在: \n");
            sb.append("Total : ").append(totalKB + "kb").append(" \n");
            sb.append("recived : ").append(receivedKB + "bk").append(" \n");
            sb.append("transmitted : ").append(transmittedKB + "bk").append(" \n");

        }
        // The screen opens even when no reading was available, in which case the content is an
        // empty string.
        Intent intent = new Intent(DiDaApplicationLike.getCurrentActivity(), LogSimpleTextInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", "流量详情");
        intent.putExtra("EXTRA_CONTENT", sb.toString());
        DiDaApplicationLike.getCurrentActivity().startActivity(intent);
    }

    /**
     * On API 23 and up without the draw-over-other-apps permission, shows a toast, opens the
     * system permission page for this package with request code 1007, which comes back through the
     * activity's onActivityResult, and returns false. Below API 23 it returns true without
     * checking.
     */
    public static boolean checkOverlayPermission(Activity devPageActivity) {
        if (Build.VERSION.SDK_INT >= 23) {
            //检测是否开启悬浮框权限
            boolean isCan = Settings.canDrawOverlays(devPageActivity);
            if (!isCan) {
                ToastUtil.showToast("请设置允许显示在其他应用上层!");
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + devPageActivity.getPackageName()));
                devPageActivity.startActivityForResult(intent, 1007);
                return false;
            }
        }
        return true;
    }

    /**
     * With mock location off, shows a message dialog and changes nothing; with it on, turns it off
     * and exits the app.
     */
    public static void confirmMockLocation() {
        if (!MapSdk.getInstance().isMockLocation()) {
            new AlertDialog.Builder(DiDaApplicationLike.getCurrentActivity())
                    .setMessage("生产包不允许模拟位置,请使用debug包")
                    .setPositiveButton("sure", null)
                    .setNegativeButton("sure", null)
                    .create().show();
        } else if (MapSdk.getInstance().isMockLocation()) {
            MapSdk.getInstance().setMockLocation(false);
            DiDaApplicationLike.finishAllActivityAndExit();
        }
    }

    /**
     * Offers the opposite of the stored visual tracking state: a stored 1 means on, so the dialog
     * offers to turn it off; any other value offers to turn it on.
     */
    public static void showVisualTrackingDialog() {
        int isEnable = AppPreferences.getInstance().readRawInt("sp_auto_trackeredit_enable", 0);
        final boolean enabled = (isEnable == 1) ? false : true;

        VisualTrakingDialog visualTrakingDialog = new VisualTrakingDialog(DiDaApplicationLike.getCurrentActivity(), enabled);
        visualTrakingDialog.setListener(new VisualTrakingDialog.TrackerListener() {
            @Override
            public void onConfirm() {
                // Confirming stores the offered state, 1 for on and 0 for off.
                int editEnable = enabled ? 1 : 0;
                AppPreferences.getInstance().commitInt("sp_auto_trackeredit_enable", editEnable);

                // Turning on initializes CydeZaCore with the current activity before enabling it.
                if (enabled) {
                    CydeZaCore.initialize(DiDaApplicationLike.getCurrentActivity(), null);
                    CydeZaCore.enable(true, DiDaApplicationLike.getCurrentActivity().getApplication());
                } else {
                    CydeZaCore.enable(false, DiDaApplicationLike.getCurrentActivity().getApplication());
                }

                // Only turning off exits the app; turning on keeps it running.
                if(!enabled) {
                    DiDaApplicationLike.finishAllActivityAndExit();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // The hint text depends on the direction: the enable hint mentions a password and the
        // overlay permission, the disable hint a restart.
        visualTrakingDialog.setSysInfo(enabled ? "输入密码开启可视化埋点，首次授权悬浮弹窗请重启应用!" : "关闭后将重启应用!");
        visualTrakingDialog.show();
    }

    /**
     * Has the shape of a DialogInterface.OnClickListener callback, so it can be passed as a method
     * reference; it ignores both arguments, turns mock location on and exits the app.
     */
    public static void onExitConfirmed(DialogInterface dialog, int which) {
        MapSdk.getInstance().setMockLocation(true);
        //退出应用
        DiDaApplicationLike.finishAllActivityAndExit();
    }

}
