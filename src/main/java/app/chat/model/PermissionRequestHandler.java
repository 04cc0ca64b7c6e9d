/*
 * Handles permission-request events from the customer-service SDK event interface by showing a
 * bottom dialog that explains why the permissions are needed, and shows a toast when they are
 * denied. The constructor fills a map from permission names to display labels and two parallel
 * lists, titles and contents, whose positions match the scene type the event carries. onEvent
 * reads that scene type, picks the title and content at that index, and inflates a custom dialog
 * layout. Confirm reports the entry to the callback as processed, while cancel only closes the
 * dialog. onDenyEvent indexes featureNames by the same scene type to name the blocked feature.
 */
package app.chat.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import app.util2.ScreenUtil;
import app.cydeza.CydeZaHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public class PermissionRequestHandler implements UnicornEventBase<RequestPermissionEventEntry> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Several permissions share one label, for example both storage permissions, and
     * joinPermissionLabels removes the duplicates.
     */
    public Map<String, String> permissionLabels;
    /**
     * Indexed by scene type and kept parallel with sceneContents and featureNames, with 11 entries
     * each covering indexes 0 to 10.
     */
    public List<String> sceneTitles;
    public List<String> sceneContents;

    /**
     * Used only for the notification toast in onEvent. The dialog is built with the context passed
     * to onEvent instead.
     */
    public Context context;

    /**
     * Feature names for the denial toast, indexed by the same scene type as sceneTitles.
     */
    public String[] featureNames = new String[]{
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
            "通知栏"
    };

    /**
     * The order of the add calls below defines which scene index maps to which text, so inserting
     * an entry shifts every later scene.
     */
    public PermissionRequestHandler(Context context) {
        permissionLabels = new HashMap<>();
        sceneTitles = new ArrayList<>();
        sceneContents = new ArrayList<>();
        this.context = context;

        // 麦克风
        permissionLabels.put("android.permission.RECORD_AUDIO", "麦克风");
        // 相机
        permissionLabels.put("android.permission.CAMERA", "相机");
        // 存储
        permissionLabels.put("android.permission.READ_EXTERNAL_STORAGE", "存储");
        // Maps to the same label as the read permission, so a request for both shows one label.
        permissionLabels.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储");
        // Android 13权限
        permissionLabels.put("android.permission.READ_MEDIA_AUDIO", "多媒体文件");
        // The three media permissions share one label, so they collapse to a single entry when
        // joined.
        permissionLabels.put("android.permission.READ_MEDIA_IMAGES", "多媒体文件");
        permissionLabels.put("android.permission.READ_MEDIA_VIDEO", "多媒体文件");
        permissionLabels.put("android.permission.POST_NOTIFICATIONS", "通知栏权限"); // 通知栏权限

        // Position 0 here is scene type 0, and each following add is the next scene type.
        sceneTitles.add("请开启存储权限");
        sceneTitles.add("请开启相机/麦克风权限");
        sceneTitles.add("请开启存储权限");
        sceneTitles.add("请开启存储权限");
        sceneTitles.add("请开启存储权限");
        sceneTitles.add("请开启存储权限");
        sceneTitles.add("请开启存储权限");
        sceneTitles.add("请开启相机权限");
        sceneTitles.add("请开启麦克风权限");
        sceneTitles.add("请开启相机/存储/麦克风权限");
        // Index 10 is the notification scene, which onEvent answers with a toast before any title
        // lookup.
        sceneTitles.add("请开启通知栏权限"); //Android 13,通知栏权限

        sceneContents.add("App内的「在线客服」、「投诉反馈」、「车主认证」、「高速费」相应服务功能，使用相册图片上传功能。");
        sceneContents.add("App内的「在线客服」、「投诉反馈」、「实名认证」、「绑卡提现」、「车主认证」、「高速费」相应服务功能，均需要使用相机拍照上传、扫描识别等功能以及拍摄后的存储。\n麦克风权限用于行程中「行程录音保护」、消息沟通中「语音通话」及「在线客服」的语音发送及视频拍摄相应服务功能。");
        sceneContents.add("App内的「在线客服」、「投诉反馈」、「车主认证」、「高速费」相应服务功能，使用相册图片上传功能。");
        sceneContents.add("App内的「在线客服」、「投诉反馈」、「车主认证」、「高速费」相应服务功能，使用相册图片上传功能。");
        sceneContents.add("App内的「在线客服」、「投诉反馈」、「车主认证」、「高速费」相应服务功能，使用相册图片上传功能。");
        sceneContents.add("App内的「在线客服」、「投诉反馈」、「车主认证」、「高速费」相应服务功能，使用相册图片上传功能。");
        sceneContents.add("App内的「在线客服」、「投诉反馈」、「车主认证」、「高速费」相应服务功能，使用相册图片上传功能。");
        sceneContents.add("App内的「在线客服」、「投诉反馈」、「实名认证」、「绑卡提现」、「车主认证」、「高速费」相应服务功能，使用相机拍照上传、扫描识别等功能。");
        sceneContents.add("用于行程中「行程录音保护」、消息沟通中「语音通话」及「在线客服」的语音发送及视频拍摄相应服务功能。");
        sceneContents.add("用于行程中「行程录音保护」、消息沟通中「语音通话」及「在线客服」的语音发送及视频拍摄相应服务功能。");
        sceneContents.add("通知栏权限");
    }

    /**
     * 拼接权限label
     */
    private String joinPermissionLabels(List<String> labels) {
        // When a loaded patch reports isSupported, its result is returned and the body below is
        // skipped.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{labels}, this, changeQuickRedirect, false, 24299, new Class[]{List.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Null or empty input gives an empty string.
        if (labels == null || labels.size() == 0) {
            return "";
        }

        // A permission with no map entry is skipped. The HashSet removes repeated labels, so the
        // joined order follows the set's iteration order, not the request order.
        Set<String> set = new HashSet<>();
        for (int i = 0; i < labels.size(); i++) {
            if (!TextUtils.isEmpty(permissionLabels.get(labels.get(i)))) {
                set.add(permissionLabels.get(labels.get(i)));
            }
        }

        if (set.isEmpty()) {
            return "";
        }

        // Example: for [CAMERA, RECORD_AUDIO] the set holds 相机 and 麦克风, which builds "相机、麦克风、";
        // removing the final character leaves "相机、麦克风".
        StringBuilder stringBuilder = new StringBuilder();
        for (String temp : set) {
            stringBuilder.append(temp).append("、");
        }

        // Removes the one-character separator added after the last label.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    @Override
    public void onEvent(final RequestPermissionEventEntry entry, Context context, EventCallback<RequestPermissionEventEntry> callback) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{entry, context, callback}, this, changeQuickRedirect, false, 24300, new Class[]{RequestPermissionEventEntry.class, Context.class, EventCallback.class}, Void.TYPE);
        if (patchProxyResult.isSupported) {
            return;
        }

        // Showing a dialog on a finishing Activity cannot succeed, so the event is dropped without
        // calling the callback.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        } else if (context instanceof ContextWrapper) {
            // Unwraps exactly one ContextWrapper level to find an Activity underneath.
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity
                    && ((Activity) contextWrapper.getBaseContext()).isFinishing()) {
                return;
            }
        }

        // 场景
        int type = entry.getScenesType();
        // Scene 10 shows a short toast and returns without a dialog or callback call.
        if (type == 10) { // Android 13,通知栏权限
            Toast.makeText(this.context, "适配Android13,没有通知栏权限,需要给通知栏权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // The type is used directly as a list index, so it must be 0 to 9 here. Any other value
        // makes get throw IndexOutOfBoundsException.
        String typeName = sceneTitles.get(type);
        // 权限文言
        String permissionGroup = joinPermissionLabels(entry.getPermissionList());
        String permissionString = "=======" +  entry.getPermissionList();
        String typeString = "=======type:" + type + ",typeName:" + typeName;

        // For the types that reach this line, content is sceneContents.get(type), the entry at the
        // same index as the title.
        String content = type == 10 ? "为保证您" + typeName + "功能的正常使用，需要使用您的：" + (!TextUtils.isEmpty(permissionGroup) ? permissionGroup : "相关") + "权限。" :
                sceneContents.get(type);
        // The dialog is shown first; setContentView at the end of the method then swaps in the
        // custom view and window params.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // The null parent means the view's layout params come from the params passed to
        // setContentView.
        View view = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.dialog_qiyu_permission_request_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancle);


        tvTitle.setText(typeName);
        tvContent.setText(content);

        // Confirm records the click, reports the entry to the callback as processed, and then
        // closes the dialog.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // Every onClickEventEnter is matched by onClickEventEnd on both the patched path
                // and the normal path.
                MethodInfo.onClickEventEnter(v, PermissionRequestHandler.class);
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24302, new Class[]{View.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // This is the only place onEvent's flow notifies the callback of success.
                callback.onProcessEventSuccess(entry);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });

        // Cancel only records the click and closes the dialog; the callback is never told.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PermissionRequestHandler.class);
                PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24303, new Class[]{View.class}, Void.TYPE);
                if (patchProxyResult.isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                dialog.dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        Window dialogWindow = dialog.getWindow();
        // A transparent window background makes the padded area around the layout invisible.
        Drawable drawable = context.getResources().getDrawable(android.R.color.transparent);
        dialogWindow.setBackgroundDrawable(drawable);


        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // 设置对话框四个边的间距
        int margin = ScreenUtil.dpToPx(context, 16), bottom = ScreenUtil.dpToPx(context, 24);
        // The top padding pushes the dialog toward the bottom of the screen. Scene 1 has longer
        // content, so it reserves 310dp instead of 240dp. Example: a 2000px screen at density 3
        // gives 2000 - 720 = 1280px of top padding for other scenes.
        int top = type == 1 ?  ScreenUtil.getScreenHeight() - ScreenUtil.dpToPx(context, 310) : ScreenUtil.getScreenHeight() - ScreenUtil.dpToPx(context, 240);
        // 四个边对应：左上右下
        dialogWindow.getDecorView().setPadding(margin, top, margin, bottom);
        // Full width means the 16dp side padding alone sets the gap from the screen edges.
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高

        // The attributes are applied to the window, and the same params also go with the view into
        // setContentView.
        dialogWindow.setAttributes(params);
        dialog.setContentView(view, params);
    }

    @Override
    public boolean onDenyEvent(Context context, RequestPermissionEventEntry entry) {
        // A supported patch result replaces the return value.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, entry}, this, changeQuickRedirect, false, 24301, new Class[]{Context.class, RequestPermissionEventEntry.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        //弹框提示
        String len = "权限长度：" + entry.getPermissionList().size();
        int type = entry.getScenesType();
        // Types 0 to 10 name a specific feature, and any larger type falls back to a generic
        // message.
        if (type < featureNames.length) {
            ToastUtil.showToast("没有权限，无法使用" + featureNames[type] + "功能！请前往系统设置中打开相应权限");
        } else {
            ToastUtil.showToast("没有权限，无法使用相关功能！请前往系统设置中打开相应权限");
        }
        // Every unpatched call returns true.
        return true;
    }
}
