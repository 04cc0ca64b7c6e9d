/*
 * Singleton entry point that picks a vendor push provider for the device, starts its registration
 * and relays PushCallback events to the app's listeners. init must run first with an Application
 * context. It builds pushManager, detects the ROM in the main process (other processes get the
 * default provider), then creates and registers the provider. Several methods share the provider's
 * integer state: onRegisterFailed sets -1, which the network receiver retries, bindActivity sets 0
 * and onNotification sets 1. saveConfig writes the cache that detectRom reads on a later init.
 */
package com.evterix.lib.push;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import app.net.upload.ChannelUtils;
import app.push.util.PushCacheStore;
import app.push.util.PushLog;
import app.push.util.PushProcessUtil;

import app.push.vivo.VivoPushProvider;

import com.evterix.lib.push.provider.PushProvider;
import com.evterix.lib.push.util.DeviceUtil;

import app.sdk.push.core.PushCallback;
import app.analytics.callback.NotificationFactory;
import app.analytics.callback.SwitchListener;
import app.analytics.callback.TrackListener;
import app.model.EventPayload;
import app.sdk.push.core.listener.PushListener;
import app.sdk.push.core.model.CachedPushInfo;
import app.sdk.push.core.provider.honor.HonorPushProvider;
import app.sdk.push.core.provider.huawei.HuaweiPushProvider;
import app.sdk.push.core.provider.mi.MiPushProvider;
import app.sdk.push.core.provider.oppo.OppoPushProvider;
import app.sdk.push.core.provider.umeng.DefaultPushProvider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONObject;

/**
 * <p>
 * 推送入口
 */

public class PushAgent implements PushListener {

    public Context context;

    public PushCallback pushManager;

    public final static int MODE_SINGLE = 1;
    public final static int MODE_DOUBLE = 2;
    public final static int MODE_TRIPLE = 3;

    public TrackListener eventListener;
    public SwitchListener statusListener;

    /**
     * Eagerly created shared instance returned by getInstance. Its fields are filled through init
     * and the setters.
     */
    public final static PushAgent INSTANCE = new PushAgent();
    public PushProvider provider;
    /**
     * Holds one of the ROM_* names. createProvider matches on it, and any unmatched name selects
     * the default provider.
     */
    public String romType = "";

    public final static String ROM_UMENG = "UMENG";
    public final static String ROM_MI = "MI";
    public final static String ROM_HUAWEI = "HUAWEI";
    public final static String ROM_VIVO = "VIVO";
    public final static String ROM_OPPO = "OPPO";
    public final static String ROM_HONOR = "HONOR";

    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface BusinessType {
    }

    public static PushAgent getInstance() {
        return INSTANCE;
    }

    /**
     * A non-empty cached ROM name wins and ends detection. The exception is a value matching
     * DeviceUtil.ROM_TYPE.OPPO on an SDK below KITKAT, which falls through to querying the device.
     */
    private void detectRom() {
        //首先查询缓存信息的有效性
        CachedPushInfo info = PushCacheStore.load(context);
        if (info != null && !TextUtils.isEmpty(info.getRomType()) ) {
            romType = info.getRomType();
            //如果是OPPO且版本过低，继续按机型判断
            if(!DeviceUtil.ROM_TYPE.OPPO.equals(romType)
                    || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                return;
            }
        }
        //其次查询手机信息
        if (DeviceUtil.getRomType() == DeviceUtil.ROM_TYPE.EMUI) {
            romType = ROM_HUAWEI;
        }else if (DeviceUtil.getRomType() == DeviceUtil.ROM_TYPE.MIUI) {
            romType = ROM_MI;
        }else if (DeviceUtil.getRomType() == DeviceUtil.ROM_TYPE.OPPO
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            romType = ROM_OPPO;
        }else if(DeviceUtil.getRomType() == DeviceUtil.ROM_TYPE.VIVO){
            romType = ROM_VIVO;
        }else if(DeviceUtil.getRomType() == DeviceUtil.ROM_TYPE.HONOR){
            romType = ROM_HONOR;
        }else {
            romType = ROM_UMENG;
        }

    }

    public NetChangeReceiver netChangeReceiver;

    /**
     * The provider being replaced gets stop() first, so a repeated init calls stop on the old one
     * before createProvider installs a new one.
     */
    private void initProvider() {
        if (null != provider) {
            provider.stop();
        }

        createProvider(romType);
    }

    public PushCallback getPushManager() {
        return pushManager;
    }

    /**
     * Only a DefaultPushProvider receives the context. Other providers and a null context are
     * ignored.
     */
    public void attachContext(Context context) {
        if (null != context && provider instanceof DefaultPushProvider) {
            provider.onAttachContext(context);
        }
    }

    /**
     * pushManager must exist before createProvider, because every provider is built with it, and
     * this agent is passed to it as the listener.
     */
    public void init(Context context, PushConfig pushConfig, TrackListener eventListener) {
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("mContext must is application");
        }
        this.context = context;
        this.eventListener = eventListener;
        pushManager = new PushCallback(pushConfig, this);
        if (pushConfig.logEnabled) {
            PushLog.logLine("PUSH START INIT");
        }
        // ROM detection and the connectivity receiver happen only in the main process. Other
        // processes always end with a DefaultPushProvider.
        if (PushProcessUtil.isMainProcess(context)) {
            detectRom();
            //注册网络变化
            netChangeReceiver = new NetChangeReceiver(context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(netChangeReceiver, intentFilter);
        } else {
            romType = ROM_UMENG;
        }
        //开始初始化PUSH服务
        initProvider();
    }

    /**
     * Requires init to have run, since pushManager is used without a null check. State 1 triggers
     * startPush and then init; any other state rechecks support and registers again.
     */
    public void setAlias(String alias) {
        pushManager.setAlias(alias);
        if (null != provider) {
            if (provider.getState() == 1) {
                provider.startPush();
                provider.init();
            } else {
                provider.isSupported();
                provider.register();
            }
        }
    }

    /**
     * Acts only when the provider's state is 1, and then calls startPush on it.
     */
    public void stopProvider() {
        if (null != provider) {
            if (provider.getState() == 1) {
                provider.startPush();
            }
        }
    }

    public PushProvider getProvider() {
        return provider;
    }

    public class NetChangeReceiver extends BroadcastReceiver {
        public Context context;

        public NetChangeReceiver(Context context){
            this.context = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent){
                if (null != intent.getAction()
                        && intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    if (ChannelUtils.isNetworkAvailable(context)) {
                        // Reads the provider through providerOf on each use, so it sees whichever
                        // provider init installed most recently.
                        if (providerOf(PushAgent.this) != null) {
                            // 注册失败过的重新注册
                            if (providerOf(PushAgent.this).getState() == -1) {
                                providerOf(PushAgent.this).isSupported();
                                providerOf(PushAgent.this).register();
                            } else {
                                // Any state other than -1 gets unregister when the network becomes
                                // available.
                                providerOf(PushAgent.this).unregister();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the provider by ROM name, so "MI", for example, gives MiPushProvider. If the choice
     * reports isSupported false, romType resets to ROM_UMENG and a DefaultPushProvider replaces
     * it. register then runs on whichever provider remains.
     */
    private void createProvider(String romType) {
        if (ROM_HUAWEI.equals(romType)) {
            provider = new HuaweiPushProvider(context, pushManager);
        } else if (ROM_MI.equals(romType)) {
            provider = new MiPushProvider(context, pushManager);
        } else if (ROM_VIVO.equals(romType)) {
            provider = new VivoPushProvider(context, pushManager);
        } else if (ROM_OPPO.equals(romType)) {
            provider = new OppoPushProvider(context, pushManager);
        } else if(ROM_HONOR.equals(romType)){
            provider = new HonorPushProvider(context, pushManager);
        } else {
            provider = new DefaultPushProvider(context, pushManager);
        }

        if (!provider.isSupported()){
            this.romType = ROM_UMENG;
            provider = new DefaultPushProvider(context, pushManager);
        }

        PushLog.logLine(provider.getClass().getSimpleName() + "start  register");
        provider.register();
    }

    public void dispatchCommand(NotificationFactory command) {
        if (null != pushManager) {
            pushManager.dispatchCommand(command);
        }
    }

    @Override
    public void onTokenReceived(String s) {

    }

    @Override
    public void onResultReceived(final String message, int type) {
    }

    /**
     * Passes the result to the provider as alias success, and to statusListener if
     * setStatusListener has set one.
     */
    @Override
    public void onStatusChanged(String token, boolean isSuccess) {
        if (null != provider) {
            provider.setAliasSuccess(isSuccess);
        }

        if (null != statusListener) {
            statusListener.onFlagChanged(token, isSuccess);
        }
    }

    @Override
    public void onRegisterFailed(String msg) {
        // Marks the provider with state -1, the value NetChangeReceiver checks to register again
        // once the network is available.
        if (null != provider) {
            provider.setState(-1);
        }
    }

    /**
     *
     * 接收推送通知
     * @param pushNotification  推送消息信息
     */
    @Override
    public void onNotification(EventPayload pushNotification) {
        // While the state is 1, this returns before eventListener is reached. Otherwise it sets
        // state 1 and calls init, so a notification is forwarded only when the state was something
        // else.
        if (provider.getState() == 1){
            return;
        }else {
            if (null != provider) {
                provider.setState(1);
                provider.init();
            }
        }
        if (eventListener != null) {
            eventListener.onPayload(pushNotification);
        }
    }

    @Override
    public void onPassThrough(String message, int type, JSONObject extra) {
        if (eventListener != null) {
            eventListener.onJsonEvent(message, type, extra);
        }
    }

    public void setStatusListener(SwitchListener listener) {
        statusListener = listener;
    }

    @Override
    public void onMessage(String message, int type, JSONObject extra) {
        // Unlike onPassThrough, which calls onJsonEvent, this forwards through onJsonEventAsync.
        if (eventListener != null) {
            eventListener.onJsonEventAsync(message, type, extra);
        }
    }

    /**
     * 将Activity传给华为、荣耀推送
     */

    public void bindActivity(Activity activity) {
        // Only Huawei and Honor providers take the Activity, and both branches reset the state to
        // 0 before attaching it.
        if (null != activity && null != provider && provider instanceof HuaweiPushProvider) {
            provider.setState(0);
            provider.onAttachActivity(activity);
        }else if(null != activity && null != provider && provider instanceof HonorPushProvider){
            provider.setState(0);
            provider.onAttachActivity(activity);
        }
    }

    /**
     * Calls onStart on Huawei or Honor providers only, without changing the state.
     */
    public void unbindActivity() {
        if (null != provider && provider instanceof HuaweiPushProvider) {
            provider.onStart();
        }else if(null != provider && provider instanceof HonorPushProvider){
            provider.onStart();
        }
    }

    public static PushProvider providerOf(PushAgent pushAgent){
        return pushAgent.provider;
    }

    /**
     * 保存推送配置信息
     */
    public void saveConfig(String configJson) {
        // Null or empty JSON is ignored. Otherwise the parsed CachedPushInfo is stored with the
        // context set by init, and detectRom reads it on a later init.
        if (!TextUtils.isEmpty(configJson)) {
            CachedPushInfo info = new CachedPushInfo(configJson);
            romType.equals(info.getRomType());
            PushCacheStore.save(info, context);
        }

    }

}
