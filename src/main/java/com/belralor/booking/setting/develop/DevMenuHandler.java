/*
 * Dispatches developer-menu item ids to debug actions. These open system developer settings,
 * tracker data, traffic statistics, a QR scanner and a test page; show and clear Thresh package
 * versions; and toggle the Matrix switch, mock location and visual tracking editing.
 * handleMenuItem is the entry point, and most actions start from
 * DiDaApplicationLike.getCurrentActivity(), so they assume an activity is in the foreground. Some
 * changes, such as turning off mock location or visual tracking, end by finishing all activities
 * and exiting. Preference-backed switches are read when their dialog is built and written from its
 * buttons.
 */
package com.belralor.booking.setting.develop;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tortelix.imservice.util.ThreadManager;
import com.evterix.cydeza.CydeZa;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.VisualTrakingDialog;
import com.belralor.booking.setting.activity.LogSimpleTextInfoActivity;
import com.belralor.booking.setting.activity.TrackerDataActivity;
import com.belralor.booking.thresh.load.BusinessType;
import com.belralor.booking.thresh.load.ThreshDownloadManager;
import com.belralor.booking.util.LocalFileUtils;
import com.king.zxing.CaptureActivity;

import app.perf.MatrixBootstrap;

import java.io.File;
import java.util.HashMap;

import manager.DidaMapManager;
import storage2.UserPrefs;

public class DevMenuHandler {

    public static DevMenuHandler instance;
    /**
     * Intent extra key under which the chosen menu id is passed to DevInfoDetailPageActivity.
     */
    public static final String EXTRA_CLICK_INDEX = "ClickIndex";

    /**
     * Checks once without the lock and again inside it, so concurrent first callers do not each
     * construct an instance.
     */
    public static DevMenuHandler getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DevMenuHandler.class) {
            if (instance == null) {
                instance = new DevMenuHandler();
            }
        }
        return instance;
    }

    /**
     * Ids fall into three groups. Ids handled in place return from the switch, ids that break out
     * open the detail page with their id, and any unlisted id returns without action. For example,
     * 201 opens tracker data directly, 301 breaks and opens the detail page with ClickIndex 301,
     * and 999 does nothing.
     */
    public static void handleMenuItem(int id) {
        switch (id) {
            case 101:
            case 102:
                break;
            case 103:
                openDevelopmentSettings(DiDaApplicationLike.getCurrentActivity());
                return;
            case 201:
                openTrackerData();
                return;
            case 202:
                showTrafficDetail();
                return;
            case 203:
                break;
            case 301:
            case 303:
            case 304:
            case 305:
            case 306:
            case 307:
                break;
            case 302:
                toggleMockLocation();
                return;
            case 309:
            case 310:
            case 311:
            case 314:
                break;
            case 312:
                // Shows the Thresh versions string; here the negative button clears downloaded
                // Thresh packages instead of cancelling.
                new AlertDialog.Builder(DiDaApplicationLike.getCurrentActivity())
                        .setTitle("动态化版本号")
                        .setMessage(ThreshDownloadManager.Companion.getInstance().getOsVersions())
                        .setPositiveButton("我知道了", (dialog, which) -> dismissDialog(dialog, which))
                        .setNegativeButton("清除动态化文件", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // File deletion runs on a background thread through ThreadManager,
                                // so the dialog click does not block the UI thread.
                                ThreadManager.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each business type has its own folder under
                                        // filesDir/didaThresh, named by BusinessType.getValue().
                                        // Only CARPOOL, FINANCE and UNI are removed here, each
                                        // only if it exists.
                                        File carpoolfile = new File(DiDaApplicationLike.context.getFilesDir().getAbsolutePath() + File.separator + "didaThresh" + File.separator + BusinessType.CARPOOL.getValue());
                                        if (carpoolfile.exists()) {
                                            LocalFileUtils.deleteDirectory(carpoolfile);
                                        }
                                        File financefile = new File(DiDaApplicationLike.context.getFilesDir().getAbsolutePath() + File.separator + "didaThresh" + File.separator + BusinessType.FINANCE.getValue());
                                        if (financefile.exists()) {
                                            LocalFileUtils.deleteDirectory(financefile);
                                        }

                                        File unifile = new File(DiDaApplicationLike.context.getFilesDir().getAbsolutePath() + File.separator + "didaThresh" + File.separator + BusinessType.UNI.getValue());
                                        if (unifile.exists()) {
                                            LocalFileUtils.deleteDirectory(unifile);
                                        }

                                        // Toasts must be shown on the main thread, so the
                                        // completion message is posted to the main looper after
                                        // all three deletions.
                                        Handler mHandler = new Handler(Looper.getMainLooper());
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToastText("文件删除完毕，重启APP后生效");
                                            }
                                        });
                                    }
                                });
                            }
                        }).create().show();
                return;
            case 313:
                Intent intent = new Intent(DiDaApplicationLike.getCurrentActivity(), CaptureActivity.class);
                // Request code 111 identifies the scan result when it comes back to the current
                // activity's onActivityResult.
                DiDaApplicationLike.getCurrentActivity().startActivityForResult(intent, 111);
                return;
            case 315:
                // Opens the UI test page through the Thresh router with an empty parameter map.
                ThreshPageRouter.INSTANCE.openPage(DiDaApplicationLike.getCurrentActivity(), "belralor://UITestPage", 0, new HashMap<>(), 0);
                return;
            case 401:
                showVisualTrackingDialog();
                return;
            case 504:
            case 505:
                break;
            case 506: {
                // The Matrix switch is kept in the private matrix_switch preferences under the key
                // enable and defaults to off; the dialog also reports whether Matrix is available.
                SharedPreferences mxPref = DiDaApplicationLike.context.getSharedPreferences("matrix_switch", android.content.Context.MODE_PRIVATE);
                boolean mxEnabled = mxPref.getBoolean("enable", false);
                boolean mxInstalled = MatrixBootstrap.isMatrixAvailable();
                String msg = "当前开关状态:" + (mxEnabled ? "已打开" : "已关闭") + "\n是否已安装:" + (mxInstalled ? "已安装" : "未安装");
                new AlertDialog.Builder(DiDaApplicationLike.getCurrentActivity())
                        .setTitle("Matrix性能检测")
                        .setMessage(msg)
                        .setPositiveButton(mxEnabled ? "关闭开关" : "打开开关", (dialog, which) -> toggleMatrixSwitch(mxEnabled, dialog, which))
                        .setNegativeButton("不改动", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                return;
            }
            default:
                return;
        }
        // Items that reach here open the detail page for their index, except 306 which needs a debug build
        if (id == 306) {
            ToastUtil.showToastText("非Debug包无此功能");
            return;
        }
        Intent detailIntent = new Intent(DiDaApplicationLike.getCurrentActivity(), DevInfoDetailPageActivity.class);
        detailIntent.putExtra(EXTRA_CLICK_INDEX, id);
        DiDaApplicationLike.getCurrentActivity().startActivity(detailIntent);
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 切换 Matrix 强制开关：写入 SharedPreferences 并提示 APP 重启生效
     */
    public static void toggleMatrixSwitch(boolean currentEnabled, DialogInterface dialog, int which) {
        android.content.SharedPreferences pref = DiDaApplicationLike.context.getSharedPreferences("matrix_switch", android.content.Context.MODE_PRIVATE);
        // apply() stores the inverted flag asynchronously; the toast tells the user it takes
        // effect after a restart.
        pref.edit().putBoolean("enable", !currentEnabled).apply();
        ToastUtil.showToastText("APP重启后生效");
        dialog.dismiss();
    }

    /**
     * Re-enables mock location, then finishes all activities and exits the app.
     */
    public static void exitAppAfterSwitch(DialogInterface dialog, int which) {
        DidaMapManager.getInstance().setMockLocationEnabled(true);
        DiDaApplicationLike.finishAllActivityAndExit();
    }

    /**
     * Reports traffic for the package com.belralor.booking.driver in two sections. The first
     * covers this cold start, as the difference from the snapshot in
     * DiDaApplicationLike.netDataColdStart; the second gives the raw counters since device boot. A
     * section is left out when its data is null, and the page opens even if both are left out.
     */
    public static void showTrafficDetail() {
        StringBuilder traffic = new StringBuilder();
        NetUtil.NetDataInfo currentData = NetUtil.getAppTrafficInfo(
                "com.belralor.booking.driver", DiDaApplicationLike.context);
        if (currentData != null && DiDaApplicationLike.netDataColdStart != null) {
            // Byte counts are divided by 1024 with integer division. For example, 5000 received
            // and 3000 transmitted bytes print Total 7 (8000/1024), received 4 and transmitted 2.
            long rx = currentData.received - DiDaApplicationLike.netDataColdStart.received;
            long tx = currentData.transmitted - DiDaApplicationLike.netDataColdStart.transmitted;
            traffic.append("本次冷启动: \n");
            traffic.append("Total : ").append((rx + tx) / 1024).append("kb \n");
            traffic.append("recived : ").append(rx / 1024).append("bk \n");
            traffic.append("transmitted : ").append(tx / 1024).append("bk \n");
        }
        if (currentData != null) {
            traffic.append("\n\n上次开机到现在: \n");
            traffic.append("Total : ").append((currentData.received + currentData.transmitted) / 1024).append("kb \n");
            traffic.append("recived : ").append(currentData.received / 1024).append("bk \n");
            traffic.append("transmitted : ").append(currentData.transmitted / 1024).append("bk \n");
        }
        Intent intent = new Intent(DiDaApplicationLike.getCurrentActivity(), LogSimpleTextInfoActivity.class);
        intent.putExtra("EXTRA_TITLE", "流量详情");
        intent.putExtra("EXTRA_CONTENT", traffic.toString());
        DiDaApplicationLike.getCurrentActivity().startActivity(intent);
    }

    /**
     * When mock location is off, a message dialog is shown and nothing changes. When it is on, it
     * is turned off and the app exits.
     */
    public static void toggleMockLocation() {
        if (!DidaMapManager.getInstance().isMockLocationEnabled()) {
            new AlertDialog.Builder(DiDaApplicationLike.getCurrentActivity())
                    .setMessage("生产包不允许模拟位置,请使用debug包")
                    .setPositiveButton("sure", null)
                    .setNegativeButton("sure", null)
                    .create().show();
            return;
        }
        if (DidaMapManager.getInstance().isMockLocationEnabled()) {
            DidaMapManager.getInstance().setMockLocationEnabled(false);
            DiDaApplicationLike.finishAllActivityAndExit();
        }
    }

    public static void showVisualTrackingDialog() {
        // The stored flag is 1 while editing is on; isOpen is true for any other value, which
        // means the dialog offers to turn editing on.
        final boolean isOpen = UserPrefs.getInstance().getIntRaw("sp_auto_trackeredit_enable", 0) != 1;
        VisualTrakingDialog visualTrakingDialog = new VisualTrakingDialog(DiDaApplicationLike.getCurrentActivity(), isOpen);
        visualTrakingDialog.setListener(new VisualTrakingDialog.TrackerListener() {
            @Override
            public void onConfirm() {
                // Confirm stores the new state, 1 for on and 0 for off. Turning on shows the edit
                // window and enables editing, and turning off disables editing.
                int state = isOpen ? 1 : 0;
                UserPrefs.getInstance().putInt2("sp_auto_trackeredit_enable", state);
                if (isOpen) {
                    CydeZa.showEditWindow(DiDaApplicationLike.getCurrentActivity(), null);
                    CydeZa.setEditEnabled(true, DiDaApplicationLike.getCurrentActivity().getApplication());
                } else {
                    CydeZa.setEditEnabled(false, DiDaApplicationLike.getCurrentActivity().getApplication());
                }
                // Only the turn-off path exits the app; turning on keeps it running.
                if (!isOpen) {
                    DiDaApplicationLike.finishAllActivityAndExit();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        visualTrakingDialog.setSysInfo(isOpen ? "输入密码开启可视化埋点，首次授权悬浮弹窗请重启应用!" : "关闭后将重启应用!");
        visualTrakingDialog.show();
    }

    /**
     * Tries three ways, in turn, to open the system developer options screen: the standard
     * settings action, an explicit component in the settings package, then an alternate action
     * string. Each failure falls through to the next attempt; if all three throw, the last stack
     * trace is printed and nothing opens. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start
     * the screen.
     */
    public static void openDevelopmentSettings(Context context) {
        Intent intent;
        ComponentName cn;
        try {
            intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                cn = new ComponentName("com.android.settings",
                        "com.android.settings.DevelopmentSettings");
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                intent.setAction("android.intent.action.View");
                context.startActivity(intent);
            } catch (Exception e1) {
                try {
                    intent = new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the tracker data page from the current activity.
     */
    public static void openTrackerData() {
        Intent intent = new Intent(DiDaApplicationLike.getCurrentActivity(), TrackerDataActivity.class);
        DiDaApplicationLike.getCurrentActivity().startActivity(intent);
    }
}
