/*
 * Handles the Unicorn SDK's permission events. Before a permission request it shows a dialog
 * explaining the need, and after a denial it shows a toast pointing to system settings. Three
 * parallel tables indexed by the entry's scene type supply a short scene name, a dialog title and
 * a message, with index 10 as the notification scene. onEvent reports success to the SDK callback
 * only when the user confirms.
 */
package com.belralor.booking.notification.event;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import app.cydeza.CydeZaCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class DemoRequestPermissionEvent  implements UnicornEventBase<RequestPermissionEventEntry> {
    /**
     * Maps Android permission names to user-facing labels; both storage permissions share one
     * label and the three media permissions share another, so the set in transToPermissionStr
     * merges each group into one entry.
     */
    private Map<String,String> h5MessageHandlerMap =new HashMap<>();
    /**
     * Titles indexed by scene type, in the same order as permissionScenesName and
     * permissionScenesList; all three hold 11 entries, so the add calls must stay aligned.
     */
    private List<String> permissionScenesTitleList=new ArrayList<>();
    private List<String> permissionScenesList=new ArrayList<>();
    private Context mApplicationContext;
    /**
     * Short scene names for the denial toast; onDenyEvent checks scenesType against this array's
     * length before indexing.
     */
    String[] permissionScenesName={
            "从本地选择媒体文件(视频和图片)",
            "拍摄视频",
            "保存图片到本地",
            "保存视频到本地",
            "选择本地视频",
            "选择本地文件",
            "选择本地图片",
            "拍照",
            "语音",
            "视频客服",
            "通知栏",
    };

    public DemoRequestPermissionEvent(Context context){
        mApplicationContext = context;
        h5MessageHandlerMap.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        h5MessageHandlerMap.put(Manifest.permission.CAMERA, "相机");
        h5MessageHandlerMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        h5MessageHandlerMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        h5MessageHandlerMap.put(Manifest.permission.READ_MEDIA_AUDIO, "多媒体文件");
        h5MessageHandlerMap.put(Manifest.permission.READ_MEDIA_IMAGES, "多媒体文件");
        h5MessageHandlerMap.put(Manifest.permission.READ_MEDIA_VIDEO, "多媒体文件");
        h5MessageHandlerMap.put(Manifest.permission.POST_NOTIFICATIONS, "通知栏权限");

        permissionScenesTitleList.add("请开启存储权限");
        permissionScenesTitleList.add("请开启相机/麦克风权限");
        permissionScenesTitleList.add("请开启存储权限");
        permissionScenesTitleList.add("请开启存储权限");
        permissionScenesTitleList.add("请开启存储权限");
        permissionScenesTitleList.add("请开启存储权限");
        permissionScenesTitleList.add("请开启存储权限");
        permissionScenesTitleList.add("请开启相机权限");
        permissionScenesTitleList.add("请开启麦克风权限");
        permissionScenesTitleList.add("请开启相机/存储/麦克风权限");
        permissionScenesTitleList.add("请开启通知栏权限");

        permissionScenesList.add("App内的在线客服」、「投诉反馈」、「实名认证-身份证照片上传」、「实名认证-人脸识别」、「个人信息副本导出-人脸识别」、「绑卡提现」、「车主认证」、「安全筛查申诉」、「添加车辆」、「高速费」、「充电」相应服务功能，使用相册图片上传功能。");
        permissionScenesList.add("App内的「在线客服」、「投诉反馈」、「实名认证」、「绑卡提现」、「车主认证」、「高速费」相应服务功能，均需要使用相机拍照上传、扫描识别等功能以及拍摄后的存储。\n麦克风权限用于行程中「行程录音保护」、消息沟通中「语音通话」及「在线客服」的语音发送及视频拍摄相应服务功能。");
        permissionScenesList.add("App内的「在线客服」、「车主认证」、「高速费」、「充电」相应服务功能，使用相册图片上传功能。");
        permissionScenesList.add("App内的「在线客服」、「车主认证」、「高速费」、「充电」相应服务功能，使用相册图片上传功能。");
        permissionScenesList.add("App内的「在线客服」、「车主认证」、「高速费」、「充电」相应服务功能，使用相册图片上传功能。");
        permissionScenesList.add("App内的「在线客服」、「车主认证」、「高速费」、「充电」相应服务功能，使用相册图片上传功能。");
        permissionScenesList.add("App内的「在线客服」、「车主认证」、「高速费」、「充电」相应服务功能，使用相册图片上传功能。");
        permissionScenesList.add("App内的「在线客服」、「投诉反馈」、「实名认证-身份证照片上传」、「实名认证-人脸识别」、「个人信息副本导出-人脸识别」、「绑卡提现」、「车主认证」、「安全筛查申诉」、「添加车辆」、「高速费」、「充电」相应服务功能，使用相机拍照上传、扫描识别等功能。");
        permissionScenesList.add("用于行程中「行程录音保护」、消息沟通中「语音通话」、邀请乘客同行「录制语音留言」及「在线客服」的语音发送及视频拍摄相应服务功能。");
        permissionScenesList.add("用于行程中「行程录音保护」、消息沟通中「语音通话」、邀请乘客同行「录制语音留言」及「在线客服」的语音发送及视频拍摄相应服务功能。");

        permissionScenesList.add("通知栏权限");

    }
    /**
     * Turns raw permission names into readable labels joined by 、, skipping names not in the map.
     * Labels pass through a HashSet, so duplicates collapse and order is not fixed: CAMERA,
     * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE give 相机 and 存储 in either order. Null, empty
     * or all-unknown input returns "".
     */
    private String transToPermissionStr(List<String> permissionList){
        if (null==permissionList||permissionList.size()==0) {
            return "";
        }
        HashSet<String> list = new HashSet<>();
        for (int position = 0; position < permissionList.size(); position++) {
            if(!TextUtils.isEmpty(h5MessageHandlerMap.get(permissionList.get(position)))){
                list.add(h5MessageHandlerMap.get(permissionList.get(position)));
            }
        }
        if(list.isEmpty())return "";
        StringBuilder builder = new StringBuilder();
        for (String permission : list) {
            builder.append(permission);
            builder.append("、");
        }
        if (builder.length() > 0) {
            // 、 is one char, so a single deleteCharAt strips the trailing separator.
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Called after a denial: shows the scene's name when scenesType is below
     * permissionScenesName's length, otherwise a generic message, and returns true either way.
     */
    @Override
    public boolean onDenyEvent(Context context, RequestPermissionEventEntry requestPermissionEventEntry) {
        List<String> permissionList=requestPermissionEventEntry.getPermissionList();
        StringBuilder builder = new StringBuilder();
        builder.append("权限长度：").append(permissionList.size());
        int scenesType=requestPermissionEventEntry.getScenesType();
        if(scenesType<permissionScenesName.length) {
            ToastUtil.showToastText("没有权限，无法使用"+permissionScenesName[scenesType]+"功能！请前往系统设置中打开相应权限");
        }else {
            ToastUtil.showToastText("没有权限，无法使用相关功能！请前往系统设置中打开相应权限");
        }
        return true;

    }

    /**
     * Called before permissions are requested. It returns at once, without calling the callback,
     * when the context is a finishing activity or directly wraps one, so no dialog opens on a
     * closing screen.
     */
    @Override
    public void onEvent(RequestPermissionEventEntry requestPermissionEventEntry, Context context, EventCallback<RequestPermissionEventEntry> eventCallback) {
        if(null!=context) {
            if (context instanceof Activity) {
              if( ((Activity)context).isFinishing()){
                  return;
              }
            } else if (context instanceof ContextWrapper) {
                // Only one wrapper level is unwrapped; a wrapper nested inside another wrapper is
                // not checked.
                if (((ContextWrapper) context).getBaseContext() instanceof Activity) {
                    if(((Activity) ((ContextWrapper) context).getBaseContext()).isFinishing()){
                        return;
                    }
                }
            }
        }
        int scenesType=requestPermissionEventEntry.getScenesType();
        // The notification scene gets only a toast, shown with the constructor's context, and
        // eventCallback is not called.
        if(scenesType==10){
            Toast.makeText(mApplicationContext,"适配Android13,没有通知栏权限,需要给通知栏权限",Toast.LENGTH_SHORT).show();
            return;
        }
        // scenesType indexes the lists directly, so here it must lie in 0..9: 10 returned above
        // and each list holds 11 entries.
        String typeName= permissionScenesTitleList.get(scenesType);
        String permissionStr=transToPermissionStr(requestPermissionEventEntry.getPermissionList());
        new StringBuilder().append("=======").append(requestPermissionEventEntry.getPermissionList());
        new StringBuilder().append("=======type:").append(scenesType).append(",typeName:").append(typeName);
        String message= permissionScenesList.get(scenesType);
        if(scenesType==10){
            message= "为保证您"+typeName+"功能的正常使用，需要使用您的："+(TextUtils.isEmpty(permissionStr)?"相关":permissionStr)+"权限。";
        }
        // The dialog is shown through the support fragment manager of the activity found in
        // context, unwrapping ContextWrappers; without a FragmentActivity nothing is shown.
        Activity activity = CydeZaCore.getActivityFromContext(context);
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        // The cancel and dismiss handlers do nothing, so the SDK hears back only when the user
        // taps confirm.
        new AlertDialog.Builder()
                .setCancelText("稍后再说")
                .setConfirmText("去开启")
                .setTitle(TextUtils.isEmpty(typeName)?"权限申请":typeName)
                .setMessage(Html.fromHtml(message))
                .setDismissListener(dialog -> {
                }).setConfirmClickListener(view -> {
                eventCallback.onProcessEventSuccess(requestPermissionEventEntry);
                }).create().show(((FragmentActivity) activity).getSupportFragmentManager(), AlertDialog.class.getName());


    }
}
