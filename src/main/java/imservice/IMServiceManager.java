/*
 * Manages the client side of a separately bound IM service. When the service binds, it wires
 * listeners and a message writer onto the returned helper, and keeps a connection config built
 * from the config entity, base URL, cid and token. updateImConfig, bindUserInfo and setBaseUrl
 * check those inputs with verifiedData, then call resetConfig. resetConfig rebuilds the IMConfig
 * on a background thread, pushes it, and connects or disconnects. If the binder dies or a send
 * reports a process error, the helper and writer are dropped and the service is started again,
 * which leads back to onServiceConnected.
 */
package imservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.tortelix.imservice.core.data.entity.IMConfigEntity;
import com.tortelix.imservice.core.interfaces.ISocket;
import com.tortelix.imservice.interfaces.IIMService;
import com.tortelix.imservice.logic.business.chat.IChatModule;
import com.tortelix.imservice.logic.business.location.ILocationModule;
import com.tortelix.imservice.logic.business.push.IPushModule;
import com.tortelix.imservice.logic.business.sctx.ISCTXModule;
import com.tortelix.imservice.util.ThreadManager;
import com.evterix.imlib.AppStatus;
import com.evterix.imlib.CallResources;
import com.evterix.imlib.ConnectListener;
import com.evterix.imlib.IImHelper;
import com.evterix.imlib.IMConfig;
import com.evterix.imlib.ISendListener;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ProviderConfig;

import app.im2.ImConnectListener;
import app.im2.ImDnsResolver;
import chat.ChatModule2;
import chat.ImCallbackDispatcher;
import chat.MessageSender;
import im.bridge.ImLongStore;
import app.report.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class IMServiceManager implements MessageSender.ErrorListener, IIMService, ISocket {
    public static final String TAG = "[IMServiceManager] ";
    public Context context;
    /**
     * These fields are written on the caller's thread and read inside resetConfig's background
     * task, which is why they are volatile. verifiedData can also fill cid and token from
     * UserManager.
     */
    public volatile String baseUrl, cid, token;
    public IImHelper imHelper;
    public MessageSender writer;
    public IMConfig imConfig;
    public IMConfigEntity configEntity;
    public final ConnectListener eventListener = new ImConnectListener();
    public final ImDnsResolver sendStatusHandler = new ImDnsResolver();
    public final ImLongStore sessionHandler = new ImLongStore();
    /**
     * Registered with the service on connect; updateImConfig also hands it the heartbeat and
     * location options.
     */
    public final ImCallbackDispatcher statusReceiver = new ImCallbackDispatcher();
    public final ISendListener sendCallback = new ISendListener.Stub() {
        @Override
        public void sendSuccess(String id, long syncKey, long timeStamp) {
            ChatModule2.getInstance().onSendAck(id, syncKey, timeStamp);
        }

        @Override
        public void sendFailure(int protoCode, String tag, int errorCode, boolean fromServer, String msg) {
            // Every failure is forwarded to ChatModule2. Only proto code 21 is also reported as a
            // tracked error, with source "lib".
            AppLogger.INSTANCE.logIm(TAG + "im send failure, code = " + errorCode + "error message = " + msg);
            ChatModule2.getInstance().onSendResult(tag, errorCode, fromServer, msg);
            if(protoCode == 21) {
                trackSendFailure(true, msg);
            }
        }
    };
    /**
     * Incremented on each binder death and only logged; it does not limit restarts.
     */
    public volatile int deathCount;

    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (imHelper != null) {
                IBinder binder = imHelper.asBinder();
                binder.unlinkToDeath(deathRecipient, 0);
            }
            writer = null;
            imHelper = null;
            deathCount++;
            restartService();
        }
    };

    /**
     * 创建manager
     */
    public IMServiceManager(Context mContext) {
        this.context = mContext;
        // Seeds the default config. With no base URL set yet, verifiedData fails and the failure
        // is tracked instead of triggering a reset.
        updateImConfig(IMConfigEntity.DAFAULT());
    }

    /**
     * 重置配置的时候验证条件
     * 并且记录上报具体原因
     */
    public final String getConfigError() {
        // Checks the same inputs in the same order as verifiedData, but without logging or the
        // UserManager fallback. It returns the first missing input, or null when nothing is
        // missing.
        if (configEntity == null) {
            return "configEntity null";
        }
        if (TextUtils.isEmpty(baseUrl)) {
            return "baseUrl empty";
        }
        if (TextUtils.isEmpty(cid)) {
            return "cid empty";
        }
        if (TextUtils.isEmpty(token)) {
            return "token empty";
        }
        return null;
    }

    //当出现消息发送失败的时候启动重连机制
    @Override
    public void onError(int commandType, int errorCode) {
        // -1 and -2 mean the service process is gone, so the service is restarted. -3 is a
        // connection error that rebuilds the config if the inputs hold. Other codes are ignored.
        // For command 21 the failure is also reported; for example, -1 reports ERROR_NULL.
        if (errorCode == -1 || errorCode == -2) {//代表im进程出现问题，需要重启
            AppLogger.INSTANCE.logIm(TAG + "send message error because im process error and restart now");
            restartService();
            if (commandType == 21)
                trackSendFailure(false, errorCode == -1 ? "ERROR_NULL" : "ERROR_PROCESS");
        } else if (errorCode == -3) {//连接错误
            if (verifiedData()) {
                resetConfig("sendFailure");
                if (commandType == 21)
                    trackSendFailure(false, "RETRY");
                AppLogger.INSTANCE.logIm(TAG + "send message error because connect is error and reconnect now");
            } else {
                AppLogger.INSTANCE.logIm(TAG + "send message error because connect is error and data error please check data");
                trackResetConfigFailure(commandType, "sendFailure");
            }
        }
    }


    //服务连接成功，开始初始化
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns null for a null binder; the else branch below logs that case.
            imHelper = IImHelper.Stub.asInterface(service);
            if (imHelper != null) {
                try {
                    AppLogger.INSTANCE.logIm(TAG + "onServiceConnected success");
                    //确定ImService未死亡并且给ImService设置监听死亡的监听器
                    imHelper.asBinder().linkToDeath(deathRecipient, 0);
                    //如果监听管理不为空就注册连接监听器
                    if (null != imHelper.listenerRegistry()) {
                        imHelper.listenerRegistry().registerConnectListener(eventListener);
                    }
                    //如果监听管理不为空就将状态监听器注册到ImService
                    if (null != imHelper.listenerRegistry()) {
                        imHelper.listenerRegistry().registerMessageDispatcher(statusReceiver);
                    }
                    //如果监听管理不为空就将发送状态监听器设置到ImService中
                    if (null != imHelper.listenerRegistry()) {
                        imHelper.listenerRegistry().registerDnsListener(sendStatusHandler);
                    }
                    // The writer is built after the listeners are registered and is bound to the
                    // current cid, which may still be null. bindUserInfo later passes a new cid
                    // through setOwnerCid.
                    writer = MessageSender.create(imHelper, cid);
                    writer.setMonitor(IMServiceManager.this);
                    //如果监听管理不为空就将消息发送回调注册到ImService
                    if (null != imHelper.listenerRegistry()) {
                        imHelper.listenerRegistry().registerWriteCallBack(sendCallback);
                    }
                    //如果会话管理不为空就设置ImService的回调
                    if (null != imHelper.statusController()) {
                        imHelper.statusController().registerCacheCallback(sessionHandler);
                    }
                    // If a config was built before the service bound, it is pushed and connected
                    // now. connectImHelper does nothing while imHelper is null.
                    if (imConfig != null) {
                        imHelper.updateConfig(imConfig);
                        imHelper.connect();
                        AppLogger.INSTANCE.logIm(TAG + "onServiceConnected updateConfig" + imConfig.toString());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    AppLogger.INSTANCE.logIm(TAG + "onServiceConnected RemoteException msg = " + e.getMessage());
                }
            } else
                AppLogger.INSTANCE.logIm(TAG + "onServiceConnected imHelper npl");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AppLogger.INSTANCE.logIm("[onServiceDisconnected] onServiceDisconnected");
        }
    };

    @Override
    public void bindUserInfo(String cid, String token) {
        // Empty input and unchanged credentials both return early, so repeated calls do not
        // reconnect.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(token))
            return;
        if (this.cid != null && this.token != null && this.cid.equals(cid)
                && this.token.equals(token))
            return;

        AppLogger.INSTANCE.logIm(TAG + "bindUserInfo cid = " + cid + " && token =  " + "***");
        this.cid = cid;
        this.token = token;
        if (writer != null)
            writer.setOwnerCid(cid);
        // A rebuild also needs the config entity and base URL. If any input is missing, the reason
        // is tracked with command type -1.
        if (verifiedData())
            resetConfig("bindUserInfo");
        else
            trackResetConfigFailure(-1, "bindUserInfo");
    }

    @Override
    public void clearUserInfoAndDisconnect() {
        AppLogger.INSTANCE.logIm(TAG + "clearUserInfoAndDisconnect");
        // Clearing imConfig and the credentials makes a pending resetConfig task skip, and keeps
        // onServiceConnected from reconnecting.
        this.imConfig = null;
        this.cid = null;
        this.token = null;
        if (writer != null)
            writer.setOwnerCid("");
        disconnectImHelper();
    }

    @Nullable
    @Override
    public IChatModule getChatModule() {
        // All four module getters return null.
        return null;
    }

    @Nullable
    @Override
    public ILocationModule getLocationModule() {
        return null;
    }

    @Nullable
    @Override
    public IPushModule getPushModule() {
        return null;
    }

    @Nullable
    @Override
    public ISCTXModule getSCTXModule() {
        return null;
    }

    @Override
    public String getConfigStr() {
        if (imConfig == null)
            return "";
        return imConfig.toString();
    }

    @Override
    public ISocket getSocket() {
        return this;
    }

    @Override
    public boolean isDied() {
        // Dead when there is no helper, no binder, or the binder reports it is no longer alive.
        return imHelper == null || imHelper.asBinder() == null
                || !imHelper.asBinder().isBinderAlive();
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        // 仅在地址变化时更新
        if (!TextUtils.equals(baseUrl, this.baseUrl)) {
            this.baseUrl = baseUrl;
        }
        // 如果连接正常
        if (isConnected()) {
            // While connected, a new base URL is stored but not pushed; it takes effect on the
            // next resetConfig.
            return;
        } else if (verifiedData()) {
            resetConfig("setBaseUrl");
        } else {
            trackResetConfigFailure(-1, "setBaseUrl");
        }
    }

    @Override
    public void startForeground() {
        if (imHelper != null) {
            try {
                AppLogger.INSTANCE.logIm(TAG + "startForeground");
                imHelper.startForeground();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void startService() {
        // Both flags come from dynamic config: newProcessEnable is true when the refactor flag is
        // 1, and delay is true when the start mode is 0. The helper arrives later, in
        // onServiceConnected.
        boolean newProcessEnable = ConfigDynamic.getInstance().getConfigm().getImRefactorEnable()==1;
        boolean delay = ConfigDynamic.getInstance().getConfigm().getIMServiceStartMode() == 0;
        AppLogger.INSTANCE.logIm(TAG + "startServiceIMService--->" + delay);
        boolean flag = CallResources.startImService(context, serviceConnection, newProcessEnable, delay);
        AppLogger.INSTANCE.logIm(TAG + "startService result " + (flag ? "good" : "bad"));
    }

    @Override
    public void stopForeground() {
        if (imHelper != null) {
            try {
                AppLogger.INSTANCE.logIm(TAG + "stopForeground");
                imHelper.stopForeground();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopService() {
        if (imHelper != null) {
            try {
                AppLogger.INSTANCE.logIm(TAG + "stopService");
                imHelper.shutdown(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void updateAppStatus(AppStatus appStatus) {
        if (imHelper != null) {
            try {
                if (imHelper.statusController() != null)
                    imHelper.statusController().updateAppStatus(appStatus);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新IM配置
     *
     * @param imConfigEntity 配置
     */
    @Override
    public void updateImConfig(IMConfigEntity imConfigEntity) {
        // Null is ignored. The frequency and threshold options reach statusReceiver before the
        // connection config is rebuilt.
        if (imConfigEntity == null) return;
        this.configEntity = imConfigEntity;
        ConnectOptions options = new ConnectOptions();
        options.setHeatBeatFreq(configEntity.getHeart_beat_freq());
        options.setPosChangeThresh(configEntity.getPosition_change_thresh());
        options.setSendLocationFreq(configEntity.getReport_location_freq());
        statusReceiver.registerListeners(options);

        if (verifiedData()) {
            resetConfig("updateImConfig");
        } else {
            trackResetConfigFailure(-1, "updateImConfig");
        }
    }

    /**
     * Runs asynchronously, so the caller returns before the config changes. Every caller checks
     * verifiedData first, so configEntity is non-null when the task is scheduled.
     */
    public final void resetConfig(final String form) {
        AppLogger.INSTANCE.logIm(TAG + "resetConfig form: " + form);
        // 在后台线程中重建配置,并按需连接或断开
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                if (configEntity.isEnable()) {
                    // Credentials are checked again because clearUserInfoAndDisconnect may run
                    // between scheduling and execution.
                    if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(token)) {
                        AppLogger.INSTANCE.logIm(TAG + "resetConfig skipped, user info cleared");
                        return;
                    }
                    if (imConfig != null) {
                        AppLogger.INSTANCE.logIm(TAG + "resetConfig old config: " + imConfig.toString());
                    }
                    imConfig = buildImConfig();
                    // pushImConfig sends the config only when a helper exists. When not connected,
                    // connectImHelper sends it again and then connects.
                    pushImConfig();
                    if (isConnected()) {
                        AppLogger.INSTANCE.logIm(TAG + "resetConfig hasConnected");
                    } else {
                        AppLogger.INSTANCE.logIm(TAG + "resetConfig connect");
                        connectImHelper();
                    }
                } else {
                    // A disabled config disconnects only when currently connected, and it leaves
                    // imConfig as it was.
                    AppLogger.INSTANCE.logIm(TAG + "resetConfig disable");
                    if (isConnected()) {
                        AppLogger.INSTANCE.logIm(TAG + "resetConfig disable to disconnect");
                        disconnectImHelper();
                    }
                }
            }
        });
    }


    public final void connectImHelper() {
        AppLogger.INSTANCE.logIm(TAG + "start connect");
        // Without a helper, nothing connects now; onServiceConnected connects later with the
        // stored imConfig.
        if (imHelper != null) {
            try {
                imHelper.updateConfig(imConfig);
                imHelper.connect();
            } catch (RemoteException e) {
                e.printStackTrace();
                AppLogger.INSTANCE.logIm(TAG + "start connect exception message " + e.getMessage());
            }
        } else {
            AppLogger.INSTANCE.logIm(TAG + "start connect imHelper ipl");
        }
    }

    public void disconnectImHelper() {
        if (imHelper != null) {
            try {
                AppLogger.INSTANCE.logIm(TAG + "disconnect");
                imHelper.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean verifiedData() {
        if (configEntity == null) {
            AppLogger.INSTANCE.logIm(TAG + "verifiedData configEntity ipl");
            return false;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            AppLogger.INSTANCE.logIm(TAG + "verifiedData baseUrl is empty");
            return false;
        }
        if (TextUtils.isEmpty(cid)) {
            cid = UserManager.getCid();
            if (TextUtils.isEmpty(cid)){
                AppLogger.INSTANCE.logIm(TAG + "verifiedData cid is empty");
                return false;
            }
        }
        if (TextUtils.isEmpty(token)) {
            AppLogger.INSTANCE.logIm(TAG + "verifiedData token is empty oen");
            token = UserManager.getAccessToken("verifiedData");
            if (TextUtils.isEmpty(token)){
                AppLogger.INSTANCE.logIm(TAG + "verifiedData token is empty two");
                return false;
            }
        }
        return true;
    }

    public final IMConfig buildImConfig() {
        // Release-channel builds use the carpool-driver auth type; all other builds use the client
        // type.
        IMConfig.AuthType authType = ProviderConfig.isReleaseChannel() ?
                IMConfig.AuthType.AUTH_TYPE_CARPOOL_DRIVER
                : IMConfig.AuthType.AUTH_TYPE_CLIENT;
        // Built from the current fields, so it is called only after verifiedData has passed.
        IMConfig tempConfig = new IMConfig(baseUrl, cid, token, authType, AppConfig.getVersionName());

        tempConfig.setHeartBeatFreq(configEntity.getHeart_beat_freq());
        tempConfig.setEnable(configEntity.getEnable());
        return tempConfig;
    }

    public final void pushImConfig() {
        if (imHelper == null) {
            return;
        }
        try {
            if (imConfig != null) {
                AppLogger.INSTANCE.logIm(TAG + "updateImConfig new config: " + imConfig.toString());
                imHelper.updateConfig(imConfig);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts unconditionally; deathCount is only logged.
     */
    public final void restartService() {
        AppLogger.INSTANCE.logIm(TAG + "restartService dead count = " + deathCount);
        startService();
    }

    /**
     * formSource true reports code "lib" (a failure from the service side), and false reports code
     * "app".
     */
    public final void trackSendFailure(boolean formSource, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "im");
        map.put("code", formSource ? "lib" : "app");
        map.put("msg", msg);
        AppLogger.INSTANCE.logIm(TAG + "trackChatSendFailure formSource = " + formSource + ",msg =  " + msg);
        AdTrackUtil.reportMobileError(context, "im", map);
    }

    /**
     * Returns without reporting when getConfigError finds nothing missing. Otherwise it logs the
     * reason, and only for a sendFailure on command 21 does it also report the reason through
     * trackSendFailure.
     */
    public final void trackResetConfigFailure(int commandType, String form) {
        Map<String, Object> map = new HashMap<>();
        map.put("form", form);
        String error = getConfigError();
        if (error == null) {
            return;
        }
        map.put("reason", error);
        AppLogger.INSTANCE.logIm(TAG + "trackResetConfigFailure form = " + form + ",reason = " + error);
        if ("sendFailure".equals(form) && commandType == 21) {
            trackSendFailure(false, error);
        }
    }

    /**
     * Reads the status stored in UserManager rather than asking the service; 1 means connected.
     */
    public boolean isConnected() {
        return UserManager.getImStatus() == 1;
    }

    /**
     * When the writer is null, this starts the service but still returns null. A writer appears
     * only after onServiceConnected runs.
     */
    public MessageSender getWriterOrRestart() {
        if (writer == null) {
            AppLogger.INSTANCE.logIm(TAG + "get writer is null wait to start ");
            restartService();
        }
        return writer;
    }
}
