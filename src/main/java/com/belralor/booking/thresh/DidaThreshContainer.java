/*
 * Declares the host side that a Thresh page runs in. It covers the activity and view group holding
 * the page, and a default background image that can be shown or hidden. It also covers event
 * passing in both directions with the script, loading dialogs and runtime permission requests.
 * Finally it names the bundle type, path and context id that describe which script the page loads.
 */
package com.belralor.booking.thresh;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.thresh.bridge.EventCallBack;
import com.belralor.booking.thresh.bridge.tsbridge.EventCallbackForTs;

import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Thresh 引擎容器
 */
public interface DidaThreshContainer {

    /**
     * 获取threshBridge宿主界面
     */
    FragmentActivity getHostActivity();

    /**
     * 获取默认背景的View
     */
    ImageView getDefaultBackgroundImg();

    /**
     * 显示/隐藏默认背景
     */
    void showDefaultBackgroundImg(boolean show);

    /**
     * 获取thresh容器
     */
    ViewGroup getThreshContainer();

    /**
     * js 传递过来的参数
     */
    void triggerEvent(Map params);

    /**
     * 发送消息--(不需要回调)
     */
    void sendEvent(String method, Object data);

    /**
     * 需要回调的消息传递
     */
    void sendEvent(String method, String data, Object s);

    /**
     * 向整个页面通知
     */
    void sendPageEvent(String method, Object data);

    /**
     * 注册消息
     */
    void registerEvent(EventCallBack eventCallback);

    /**
     * 注册消息,做适配
     */
    void registerEvent(EventCallbackForTs eventCallback);

    /**
     * 显示加载框的接口
     */
    void showProgressDialog(String content);

    /**
     * 取消加载框的接口
     */
    void dismissProgressDialog();

    /**
     * 显示新的加载框
     */
    void showNewProgressDialog(@NotNull String title);

    /**
     * 取消新的加载框
     */
    void dismissNewProgressDialog();

    /**
     * 获取当前页面名称
     */
    String getPageName();

    /**
     * 获取当前页面所属业务
     */
    String getBusiness();

    /**
     * Takes a result in the same form as an activity result: request code, result code and data
     * intent.
     */
    void onDialogResult(int requestCode, int resultCode, Intent data);

    /**
     * 显示骨架图
     */
    void showFishBoneView() ;


    /**
     * Uses BaseActivity's own PermissionCallback, unlike the overloads below. Those use
     * PermissionDelegate.PermissionCallback and so get its granted/denied split and isClickCancel
     * flag.
     */
    void baseNewPermissions(String[] perms, String title, String errorTxt, BaseActivity.PermissionCallback callback);

    /**
     * The overloads differ only in which of errorTxt, showProgress and isSpecialOperation the
     * caller can set; this one sets neither flag.
     */
    void baseRequestPermissions(String[] permissions, String title,String errorTxt, PermissionDelegate.PermissionCallback callback);

    /**
     * No rationale text is passed here. In PermissionDelegate, isSpecialOperation set to true
     * skips the rationale dialog after a denial.
     */
    void baseRequestPermissions(String[] permissions, String title, PermissionDelegate.PermissionCallback callback, boolean isSpecialOperation);

    /**
     * @param permissions 需要申请的权限
     * @param title 权限申请对话框的title
     * @param errorTxt 权限申请的文案
     * @param callback 权限申请的callback
     * @param showProgress 是否显示原有的加载对话框
     * @param isSpecialOperation 是否是特殊权限(电话本等等)
     */
    void baseRequestPermissions(@NotNull String[] permissions, @NotNull String title, @NotNull String errorTxt, @NotNull PermissionDelegate.PermissionCallback callback, boolean showProgress, boolean isSpecialOperation);

    /**
     * 初始化Thresh 路由
     */
    void intRoute();

    /**
     * Thresh 相关
     */

    BundleType getBundleType();

    /**
     * Where the page's script bundle is found; the value from getBundleType tells which kind of
     * source this is.
     */
    String getBundlePath();

    /**
     * Id of the script context the page runs in.
     */
    String getContextId();
}
