/*
 * Binds to a remote IM helper service over Binder and gives it a connection config built from the
 * base URL, cid, token and the config entity. It also routes the service's connect, dispatch, DNS,
 * write and cache callbacks to local handlers. bindUserInfo, setBaseUrl and updateImConfig each
 * re-check their inputs with verifiedData; when all are present, resetConfig rebuilds the config,
 * pushes it and connects, and otherwise trackResetConfigFailure logs the first missing input.
 * onServiceConnected fills in the service and writer, and the death recipient clears them and
 * binds again. Most remote calls are skipped while no service is bound, and RemoteExceptions are
 * printed and swallowed.
 */
package app.im.message;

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
import com.evterix.imlib.IMConfig;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;

import app.analytics.events.ApiConfig;
import com.belralor.booking.me.controller.UserManager;
import com.evterix.imlib.CallResources;
import com.evterix.imlib.IImHelper;
import com.evterix.imlib.ISendListener;
import app.im.service.adapter.LongCacheCallback;
import app.net.im.listener.ConnectListener;
import app.net.im.listener.DnsService;
import app.net.im.manager.ChatModule2;
import app.net.im.manager.ImMessageSender;
import app.net.im.manager.MessageDispatcher;
import app.util2.AdReporter;
import app.xlog.AppLogger;

import java.util.HashMap;
import java.util.Map;

public class IMServiceManager implements ImMessageSender.SendErrorListener, IIMService, ISocket {
    private static final String LOG_PREFIX = "[IMServiceManager] ";
    /**
     * Registered as the connect listener each time onServiceConnected runs.
     */
    private final com.evterix.imlib.ConnectListener imListener = new ConnectListener();
    /**
     * Registered as the DNS listener on each connection.
     */
    private final DnsService socketEventRelay = new DnsService();
    /**
     * These three are volatile because the runnable in resetConfig reads them, possibly on another
     * thread; verifiedData may also fill cid and token from UserManager.
     */
    private volatile String baseUrl;
    private volatile String cid;
    private volatile String token;
    /**
     * Stays null until onServiceConnected runs and becomes null again after binder death; the
     * remote calls check it before use.
     */
    private IImHelper service;
    /**
     * Created on each connection with the cid current at that moment; getWriter binds again when
     * it is null.
     */
    private ImMessageSender writer;
    /**
     * Last config built by resetConfig; clearUserInfoAndDisconnect sets it to null, which also
     * stops onServiceConnected from connecting on its own.
     */
    private IMConfig imConfig;
    private Context context;
    /**
     * Registered with the status controller as its cache callback.
     */
    private final LongCacheCallback chatSendTracker = new LongCacheCallback();
    /**
     * Gets the ConnectOptions from updateImConfig and is also registered as the message
     * dispatcher.
     */
    private final MessageDispatcher connectionOptionsManager = new MessageDispatcher();
    /**
     * Write callback registered with the remote service; it forwards failures and acks to
     * ChatModule2.
     */
    private final ISendListener sendCallback = new ISendListener.Stub() {
        @Override
        public void sendFailure(int seqNo, String packageName, int code, boolean isJavaFailure, String msg) {
            AppLogger.instance.infoBlank(LOG_PREFIX + "im send failure, code = " + code + "error message = " + msg);

            ChatModule2.getInstance().onSendFail(packageName, code, isJavaFailure, msg);
            // Only failures with seqNo 21 are reported, with source "lib" because formSource is
            // true.
            if (seqNo == 21) {
                trackChatSendFailure(true, msg);
            }
        }

        @Override
        public void sendSuccess(String messageId, long seqId, long ts) {
            ChatModule2.getInstance().onSendAck(messageId, seqId, ts);
        }
    };
    /**
     * Set to the default entity by the constructor; verifiedData fails while it is null.
     */
    private IMConfigEntity configEntity;
    /**
     * Only incremented and logged; it does not limit how often the service is rebound.
     */
    private volatile int deadCount;
    /**
     * Unlinks itself and drops service and writer, so isDied and getWriter see the dead state,
     * then binds again through startService.
     */
    IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (service != null) {
                service.asBinder().unlinkToDeath(deathRecipient, 0);
            }

            writer = null;
            service = null;

            deadCount++;

            restartService();
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Order matters: link to death, register listeners, create the writer with the current
            // cid, then push imConfig if one was built before binding finished. While service was
            // null, pushConfigNowInternal and pushConfigToService only logged, so a config from an
            // earlier resetConfig is applied and connected here.
            service = IImHelper.Stub.asInterface(iBinder);
            if (service != null) {
                try {
                    AppLogger.instance.infoBlank(LOG_PREFIX + "onServiceConnected success");
                    service.asBinder().linkToDeath(deathRecipient, 0);

                    if (service.listenerRegistry() != null) {
                        service.listenerRegistry().registerConnectListener(imListener);
                        service.listenerRegistry().registerMessageDispatcher(connectionOptionsManager);
                        service.listenerRegistry().registerDnsListener(socketEventRelay);
                    }

                    writer = ImMessageSender.create(service, cid);
                    writer.setListener(IMServiceManager.this);

                    if (service.listenerRegistry() != null) {
                        service.listenerRegistry().registerWriteCallBack(sendCallback);
                    }
                    if (service.statusController() != null) {
                        service.statusController().registerCacheCallback(chatSendTracker);
                    }

                    if (imConfig != null) {
                        service.updateConfig(imConfig);
                        service.connect();

                        AppLogger.instance.infoBlank(LOG_PREFIX + "onServiceConnected updateConfig" + imConfig.toString());
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                    AppLogger.instance.infoBlank(LOG_PREFIX + "onServiceConnected RemoteException msg = " + e.getMessage());
                }

            } else {
                AppLogger.instance.infoBlank(LOG_PREFIX + "onServiceConnected imHelper npl");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs; service and writer stay set until binderDied clears them.
            AppLogger.instance.infoBlank("[onServiceDisconnected] onServiceDisconnected");
        }
    };
    public IMServiceManager(Context context) {
        super();

        this.context = context;

        // Applies the default entity. baseUrl is still null at this point, so unless DAFAULT
        // returns null, verifiedData fails and trackResetConfigFailure logs "baseUrl empty".
        updateImConfig(IMConfigEntity.DAFAULT());
    }

    @Override
    public void bindUserInfo(String ucid, String utoken) {
        // An empty id or token is ignored and the previous values stay in place.
        if (TextUtils.isEmpty(ucid) || TextUtils.isEmpty(utoken)) {
            return;
        }
        //旧cid, 旧token如果相同，则不需要执行后续操作
        if (this.cid != null && this.token != null && this.cid.equals(ucid) && this.token.equals(utoken)) {
            return;
        }

        AppLogger.instance.infoBlank(LOG_PREFIX + "bindUserInfo cid = " + ucid + " && token =  ***");


        this.cid = ucid;
        this.token = utoken;
        // Updates the existing writer so later sends carry the new cid without binding again.
        if (writer != null) {
            writer.setCid(ucid);
        }
        if (verifiedData()) {
            resetConfig("bindUserInfo");
        } else {
            trackResetConfigFailure(-1, "bindUserInfo");
        }
    }

    @Override
    public void clearUserInfoAndDisconnect() {
        AppLogger.instance.infoBlank(LOG_PREFIX + "clearUserInfoAndDisconnect");

        // With cid and token cleared, a resetConfig runnable still queued finds them empty when it
        // runs and skips rebuilding.
        imConfig = null;
        cid = null;
        token = null;

        if (writer != null) {
            // The writer gets an empty string here, not null.
            writer.setCid("");
        }

        disconnect();
    }

    @Override
    public ISocket getSocket() {
        return this;
    }

    @Override
    public String getConfigStr() {
        if (imConfig == null) {
            return "";
        }
        return imConfig.toString();
    }

    @Override
    public boolean isDied() {
        // True when no service was ever bound, when it was dropped after death, or when its remote
        // process is no longer alive.
        return service == null || service.asBinder() == null || !service.asBinder().isBinderAlive();
    }

    @Override
    public void setBaseUrl(String ceUrl) {
        if (TextUtils.isEmpty(ceUrl)) {
            return;
        }
        // The new URL is stored even while connected, but no reset follows then; it is used by the
        // next resetConfig.
        if (!TextUtils.equals(ceUrl, baseUrl)) {


            this.baseUrl = ceUrl;
        }

        if (isConnected()) {
            return;
        }

        if (verifiedData()) {
            resetConfig("setBaseUrl");
        } else {
            trackResetConfigFailure(-1, "setBaseUrl");
        }
    }

    @Override
    public void startForeground() {
        if (service != null) {
            try {
                AppLogger.instance.infoBlank(LOG_PREFIX + "startForeground");
                service.startForeground();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startService() {
        // The third argument is true only when the dynamic config's getImRefactorEnable() returns
        // 1. The returned result is only logged; the service reference arrives later in
        // onServiceConnected.
        boolean result = CallResources.bindService(context, serviceConnection, ConfigDynamic.getInstance().getConfigm().getImRefactorEnable() == 1, true);
        AppLogger.instance.infoBlank(LOG_PREFIX + "startService result " + (result ? "good" : "bad"));
    }

    @Override
    public void stopForeground() {
        if (service != null) {
            try {
                AppLogger.instance.infoBlank(LOG_PREFIX + "stopForeground");
                service.stopForeground();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopService() {
        if (service != null) {
            try {
                AppLogger.instance.infoBlank(LOG_PREFIX + "stopService");
                service.shutdown(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateAppStatus(AppStatus status) {
        if (service != null) {
            try {
                if (service.statusController() != null) {
                    service.statusController().updateAppStatus(status);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateImConfig(IMConfigEntity configEntity) {
        if (configEntity == null) {
            return;
        }

        this.configEntity = configEntity;

        // Only these three values go to the dispatcher; buildImConfig reads the heartbeat
        // frequency again for IMConfig.
        ConnectOptions connectOptions = new ConnectOptions();
        connectOptions.setHeatBeatFreq(this.configEntity.getHeart_beat_freq());
        connectOptions.setPosChangeThresh(this.configEntity.getPosition_change_thresh());
        connectOptions.setSendLocationFreq(this.configEntity.getReport_location_freq());

        connectionOptionsManager.applyOptions(connectOptions);

        if (verifiedData()) {
            resetConfig("updateImConfig");
        } else {
            trackResetConfigFailure(-1, "updateImConfig");
        }
    }

    @Override
    public boolean verifiedData() {
        // Checks the same items in the same order as getConfigError, but fills an empty cid or
        // token from UserManager. Example: cid is null and UserManager.getCid returns "42", so cid
        // becomes "42" and the token check runs next.
        if (configEntity == null) {
            AppLogger.instance.infoBlank(LOG_PREFIX + "verifiedData configEntity ipl");
            return false;
        }

        if (TextUtils.isEmpty(baseUrl)) {
            AppLogger.instance.infoBlank(LOG_PREFIX + "verifiedData baseUrl is empty");
            return false;
        }
        if (TextUtils.isEmpty(cid)) {
            cid = UserManager.getCid();
            if (TextUtils.isEmpty(cid)) {
                AppLogger.instance.infoBlank(LOG_PREFIX + "verifiedData cid is empty");
                return false;
            }
        }

        if (TextUtils.isEmpty(token)) {
            AppLogger.instance.infoBlank(LOG_PREFIX + "verifiedData token is empty oen");
            token = UserManager.getAccessToken("verifiedData");
            if (TextUtils.isEmpty(token)) {
                AppLogger.instance.infoBlank(LOG_PREFIX + "verifiedData token is empty two");
                return false;
            }
        }

        return true;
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


    /**
     * Sends the config and then connects; pushConfigNowInternal only sends the config. resetConfig
     * calls both when not connected, so updateConfig runs twice before connect.
     */
    private void pushConfigToService() {
        AppLogger.instance.infoBlank(LOG_PREFIX + "start connect");
        if (service != null) {
            try {
                service.updateConfig(imConfig);
                service.connect();
            } catch (RemoteException e) {
                e.printStackTrace();
                AppLogger.instance.infoBlank(LOG_PREFIX + "start connect exception message " + e.getMessage());
            }
        } else {
            AppLogger.instance.infoBlank(LOG_PREFIX + "start connect imHelper ipl");
        }
    }

    private IMConfig buildImConfig() {
        // The auth type is fixed; the app id comes from ApiConfig. Only the heartbeat frequency
        // and the enable flag are copied from configEntity.
        IMConfig imConfig = new IMConfig(this.baseUrl,
                this.cid,
                this.token,
                IMConfig.AuthType.AUTH_TYPE_CARPOOL_DRIVER,
                ApiConfig.getAppId());
        imConfig.setHeartBeatFreq(configEntity.getHeart_beat_freq());
        imConfig.setEnable(configEntity.getEnable());
        return imConfig;
    }

    /**
     * Returns the first missing item, checked in order, or null when all are present. Unlike
     * verifiedData it does not fill in cid or token.
     */
    private String getConfigError() {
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

    /**
     * Only binds again; unlinking and clearing are done in binderDied. getWriter and onError call
     * it while the old service may still be set.
     */
    private void restartService() {
        AppLogger.instance.infoBlank(LOG_PREFIX + "restartService dead count = " + deadCount);

        startService();
    }

    private void pushConfigNowInternal() {
        if (service != null) {
            try {
                if (imConfig != null) {
                    AppLogger.instance.infoBlank(LOG_PREFIX + "updateImConfig new config: " + imConfig.toString());
                    service.updateConfig(imConfig);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null while binding is in progress, because the writer exists only after
     * onServiceConnected; callers must handle null.
     */
    public ImMessageSender getWriter() {
        if (writer == null) {
            AppLogger.instance.infoBlank(LOG_PREFIX + "get writer is null wait to start ");
            restartService();
        }
        return writer;
    }

    /**
     * Based on UserManager.getLoginType() being 1, not on the socket state reported by the
     * service.
     */
    public boolean isConnected() {
        return UserManager.getLoginType() == 1;
    }

    public void disconnect() {
        if (service != null) {
            try {
                AppLogger.instance.infoBlank(LOG_PREFIX + "disconnect");
                service.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int seqNo, int type) {
        // Types -1 and -2 bind the service again; -3 rebuilds the config through resetConfig;
        // other types are ignored. The report uses "ERROR_NULL" for -1 and "ERROR_PROCESS" for -2.
        if (type == -1 || type == -2) {
            AppLogger.instance.infoBlank(LOG_PREFIX + "send message error because im process error and restart now");
            restartService();
            if (seqNo == 21) {
                trackChatSendFailure(false, type == -1 ? "ERROR_NULL" : "ERROR_PROCESS");
            }
        } else if (type == -3) {
            if (verifiedData()) {
                resetConfig("sendFailure");
                if (seqNo == 21) {
                    trackChatSendFailure(false, "RETRY");
                }
                AppLogger.instance.infoBlank(LOG_PREFIX + "send message error because connect is error and reconnect now");
            } else {
                AppLogger.instance.infoBlank(LOG_PREFIX + "send message error because connect is error and data error please check data");
                trackResetConfigFailure(seqNo, "sendFailure");
            }
        }
    }

    /**
     * `form` names the caller and appears only in the log. The runnable reads the fields when it
     * runs, not when it is queued, so it sees the latest cid, token and configEntity.
     */
    private void resetConfig(final String form) {
        AppLogger.instance.infoBlank(LOG_PREFIX + "resetConfig form: " + form);
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // When enabled, it rebuilds and pushes the config and connects unless isConnected;
                // when disabled, it only disconnects if isConnected.
                if (configEntity.isEnable()) {
                    if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(token)) {
                        AppLogger.instance.infoBlank(LOG_PREFIX + "resetConfig skipped, user info cleared");
                        return;
                    }
                    if (imConfig != null) {
                        AppLogger.instance.infoBlank(LOG_PREFIX + "resetConfig old config: " + imConfig.toString());
                    }
                    imConfig = buildImConfig();

                    pushConfigNowInternal();

                    if (isConnected()) {
                        AppLogger.instance.infoBlank(LOG_PREFIX + "resetConfig hasConnected");
                    } else {
                        AppLogger.instance.infoBlank(LOG_PREFIX + "resetConfig connect");
                        pushConfigToService();
                    }

                } else {
                    AppLogger.instance.infoBlank(LOG_PREFIX + "resetConfig disable");
                    if (isConnected()) {
                        AppLogger.instance.infoBlank(LOG_PREFIX + "resetConfig disable to disconnect");
                        disconnect();
                    }
                }
            }
        });
    }

    /**
     * formSource true gives code "lib" (from sendCallback); false gives "app" (from onError and
     * trackResetConfigFailure).
     */
    private void trackChatSendFailure(boolean formSource, String msg) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("type", "im");
        maps.put("code", formSource ? "lib" : "app");
        maps.put("msg", msg);
        AppLogger.instance.infoBlank(LOG_PREFIX + "trackChatSendFailure formSource = " + formSource + ",msg =  " + msg);

        AdReporter.reportMobileError(context, "im", maps);
    }

    /**
     * Logs the first missing item; only a sendFailure with seqNo 21 also reports through
     * trackChatSendFailure. Other callers pass -1, so they only log.
     */
    private void trackResetConfigFailure(int seqNo, String form) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("form", form);

        String reason = getConfigError();

        if (reason == null) {
            return;
        }

        maps.put("reason", reason);

        AppLogger.instance.infoBlank(LOG_PREFIX + "trackResetConfigFailure form = " + form + ",reason = " + reason);

        if ("sendFailure".equals(form) && seqNo == 21) {
            trackChatSendFailure(false, reason);
        }
    }
}
