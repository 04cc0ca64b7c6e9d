package com.tortelix.imservice.core.socket

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.core.data.constant.IMStatus
import com.tortelix.imservice.core.data.constant.MessageType
import com.tortelix.imservice.core.data.entity.ConnectOptions
import com.tortelix.imservice.core.data.entity.IMConfigEntity
import com.tortelix.imservice.core.interfaces.ISocket
import com.tortelix.imservice.core.interfaces.MsgListener
import com.tortelix.imservice.core.interfaces.SocketSendCallBack
import com.tortelix.imservice.core.interfaces.SocketStatusListener
import com.tortelix.imservice.util.ThreadManager
import com.evterix.imlib.AppStatus
import com.evterix.imlib.IMConfig
import com.evterix.imlib.CallResources
import com.evterix.imlib.IImHelper
import com.evterix.imlib.ISendListener

/**
 * Keeps one binding to the remote IM service through IImHelper. startService binds it, and
 * onServiceConnected registers the callbacks and wraps the helper in a MessageWriterWrapper. Every
 * later remote call goes through imHelper and does nothing while it is null. bindUserInfo,
 * setBaseUrl and updateImConfig gather baseUrl, cid, token and the config entity. verifiedData
 * checks them, and resetConfig turns them into an IMConfig on a worker thread. When the binder
 * dies, imRecipient clears the helper and binds again.
 */
class IMSocketManager : MessageWriterWrapper.Monitor, ISocket {

    companion object {
        private const val TAG = "[IMServiceManager] "
    }

    private @Volatile
    var baseUrl: String? = null

    private @Volatile
    var token: String? = null

    private @Volatile
    /**
     * Cleared under the lock by clearUserInfoAndDisconnect; resetConfig reads it under the same
     * lock before it builds a config.
     */
    var cid: String? = null

    /**
     * The same instance is registered again on every bind, so listeners added by addMsgListener
     * stay in place across service restarts.
     */
    private var dispatcher = SocketDispatcher()

    private var sendCallBack: SocketSendCallBack? = null

    private var socketStatusListener: SocketStatusListener? = null

    private @Volatile
    /**
     * Incremented on each binder death and only logged by restartService; it is never reset.
     */
    var mDeadCount = 0

    /**
     * Built by resetConfig only when the entity, cid and token are all present, and set to null by
     * clearUserInfoAndDisconnect; onServiceConnected connects only when it is non-null.
     */
    private var config: IMConfig? = null

    private var configEntity: IMConfigEntity? = null

    private var writerWrapper: MessageWriterWrapper? = null

    private var imHelper: IImHelper? = null

    private val connection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            imHelper = IImHelper.Stub.asInterface(iBinder)
            imHelper?.let {
                try {
                    IMServiceEngine.INSTANCE.writeLog(TAG + " onServiceConnected success")
                    // The death link is made before the registrations below, so if the remote
                    // process dies from this point on, imRecipient still triggers a rebind.
                    it.asBinder()?.linkToDeath(imRecipient, 0)
                    // config callbacks
                    it.listenerRegistry()?.apply {
                        registerMessageDispatcher(dispatcher)
                        registerWriteCallBack(writeCallBack)
                        registerConnectListener(IMServiceEngine.INSTANCE.connectListener)
                        registerDnsListener(IMServiceEngine.INSTANCE.dnsListener)
                    }
                    
                    it.statusController()?.apply {
                        registerCacheCallback(IMServiceEngine.INSTANCE.cacheCallback)
                    }
                    
                    // A fresh wrapper is made for each new helper, with this manager passed as its
                    // Monitor; getMessageWriter hands it out.
                    writerWrapper = MessageWriterWrapper(it, this@IMSocketManager)
                    // If resetConfig built a config before the bind finished, its connect() found
                    // no helper, so the config is pushed and the connection opened here instead.
                    config?.let { boxConfig ->
                        it.updateConfig(boxConfig)
                        it.connect()
                        IMServiceEngine.INSTANCE.writeLog(TAG + " onServiceConnected updateConfig $boxConfig")
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    IMServiceEngine.INSTANCE.writeLog(TAG + " onServiceConnected RemoteException msg = ${e.message}")
                }
            }
            
            // Reached when asInterface gave null, as it does for a null binder; the writer then
            // stays null.
            if (imHelper == null) {
                IMServiceEngine.INSTANCE.writeLog(TAG + " onServiceConnected imHelper npl")
            }
        }

        // Only logs; recovery comes from imRecipient, which is linked to the binder's death.
        override fun onServiceDisconnected(componentName: ComponentName?) {
            IMServiceEngine.INSTANCE.writeLog("[onServiceDisconnected] onServiceDisconnected")
        }
    }

    private val imRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            // Drops the helper and the writer, so isDied reports true and getMessageWriter returns
            // null and rebinds until the new connection arrives.
            imHelper?.asBinder()?.unlinkToDeath(this, 0)
            
            writerWrapper = null
            imHelper = null
            mDeadCount++
            restartService()
        }
    }

    /**
     * Callback stub that the remote service calls; null strings coming across the binder become
     * empty strings before sendCallBack sees them.
     */
    private val writeCallBack = object : ISendListener.Stub() {
        override fun sendFailure(protocol: Int, error: String?, code: Int, formSource: Boolean, msg: String?) {
            // sendCallBack takes formSource before code, the reverse of this method's parameter
            // order.
            sendCallBack?.sendFailure(protocol, error ?: "", formSource, code, msg ?: "")
            IMServiceEngine.INSTANCE.writeLog(TAG + " im send failure, code = $code; error message = $msg")
            if (protocol == 21) { // MSG_CHAT
                trackChatSendFailure(true, msg ?: "")
            }
        }

        override fun sendSuccess(id: String?, serverId: Long, timestamp: Long) {
            sendCallBack?.sendSuccess(id ?: "", serverId, timestamp)
        }
    }

    override val configStr: String
        get() = config?.toString() ?: ""

    override fun updateAppStatus(status: AppStatus) {
        imHelper?.let {
            try {
                it.statusController()?.updateAppStatus(status)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun bindUserInfo(cid: String?, token: String?) {
        // The call is ignored when either value is empty, or when both match what is already held
        // (a new token for the same cid, as a new login's ticket, resets the config).
        if (cid.isNullOrEmpty() || token.isNullOrEmpty() || (this.cid == cid && this.token == token)) {
            return
        }
        IMServiceEngine.INSTANCE.writeLog("$TAG bindUserInfo cid = $cid && token =  ***")
        this.cid = cid
        this.token = token
        if (verifiedData()) {
            resetConfig("bindUserInfo")
        } else {
            trackResetConfigFailure(-1, "bindUserInfo")
        }
    }

    override fun startService() {
        // startServiceMode 0 makes bindService also start the service; any other value passes
        // false.
        val startService: Boolean = if (IMServiceEngine.INSTANCE.serviceConfig.startServiceMode == 0) {
            true
        } else {
            false
        }

        IMServiceEngine.INSTANCE.writeLog("startServiceMode--->${startService}")
        // The result only reaches the log; imHelper is set later, when onServiceConnected runs.
        val result = CallResources.bindService(IMServiceEngine.INSTANCE.context,connection,
            IMServiceEngine.INSTANCE.iMConfig?.getImRefactorEnable() == true,startService)
        IMServiceEngine.INSTANCE.writeLog( "$TAG startService result = ${if (result) "good" else "bad"}")
    }

    override fun isDied(): Boolean {
        // True when no helper is bound as well as when its binder is no longer alive.
        return !(imHelper?.asBinder()?.isBinderAlive ?: false)
    }

    /**
     * Can return null: a missing writer starts a rebind, but the wrapper only exists after
     * onServiceConnected, so callers must cope with null.
     */
    fun getMessageWriter(): MessageWriterWrapper? {
        if (writerWrapper == null) {
            IMServiceEngine.INSTANCE.writeLog("$TAG get writer is null wait to start")
            restartService()
        }
        return writerWrapper
    }

    fun addMsgListener(type: MessageType, listener: MsgListener) {
        dispatcher.addMsgListener(type, listener)
    }

    /**
     * Sets the callbacks that writeCallBack and updateImConfig use, then applies the default
     * entity; unless verifiedData can fill baseUrl, cid and token from the engine, only the
     * failure is tracked.
     */
    fun init(sendCallBack: SocketSendCallBack, socketStatusListener: SocketStatusListener) {
        this.sendCallBack = sendCallBack
        this.socketStatusListener = socketStatusListener
        updateImConfig(IMConfigEntity.DAFAULT())
    }

    override fun startForeground() {
        imHelper?.apply {
            try {
                IMServiceEngine.INSTANCE.writeLog("$TAG startForeground")
                startForeground()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun stopForeground() {
        imHelper?.apply {
            try {
                IMServiceEngine.INSTANCE.writeLog("$TAG stopForeground")
                stopForeground()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun clearUserInfoAndDisconnect() {
        IMServiceEngine.INSTANCE.writeLog(TAG + " clearUserInfoAndDisconnect")
        // Held so that a resetConfig running on the worker cannot build a config from the old cid
        // and token while they are being cleared.
        synchronized(this) {
            config = null
            cid = null
            token = null
            disconnect()
        }
    }

    override fun stopService() {
        imHelper?.apply {
            try {
                IMServiceEngine.INSTANCE.writeLog("$TAG stopService")
                // Asks the remote side to shut down; it does nothing if no helper is bound.
                shutdown(true)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun setBaseUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (url != baseUrl) {
            baseUrl = url
        }
        // While connected, a new url is only stored and is used by the next resetConfig; when not
        // connected, the config is rebuilt and a connection is tried.
        if (isConnected()) {
            return
        }
        if (verifiedData()) {
            resetConfig("setBaseUrl")
        } else {
            trackResetConfigFailure(-1, "setBaseUrl")
        }
    }

    override fun updateImConfig(imConfigEntity: IMConfigEntity?) {
        if (imConfigEntity == null) {
            return
        }
        // A null entity is ignored entirely; otherwise the heartbeat and location settings are
        // announced to the status listener before the config is rebuilt.
        this.configEntity = imConfigEntity
        // publish config change event
        val connectOptions = ConnectOptions().apply {
            heatBeatFreq = imConfigEntity.heart_beat_freq
            posChangeThresh = imConfigEntity.position_change_thresh
            sendLocationFreq = imConfigEntity.report_location_freq
        }
        socketStatusListener?.onConnectOptionChanged(connectOptions)
        if (verifiedData()) {
            resetConfig("updateImConfig")
        } else {
            trackResetConfigFailure(-1, "updateImConfig")
        }
    }

    /**
     * The error string is logged as a sync id and forwarded only when it is non-empty. The code
     * then chooses recovery: ERROR_NULL or ERROR_PROCESS rebinds the service, ERROR_CONNECT
     * rebuilds the config if verifiedData passes, and any other code gets no recovery.
     */
    override fun sendFailure(protocol: Int, code: Int, error: String?) {
        if (!error.isNullOrEmpty()) {
            IMServiceEngine.INSTANCE.writeLog("${TAG}: sendFailure: syncId = $error")
            sendCallBack?.sendFailure(protocol, error, false, code, "sendFailure: error code = $code")
        }

        when (code) {
            IMStatus.ERROR_NULL.code, IMStatus.ERROR_PROCESS.code -> {
                IMServiceEngine.INSTANCE.writeLog("$TAG send message error because im process error and restart now")
                restartService()

                if (protocol == 21) { // MSG_CHAT
                    trackChatSendFailure(false, if (code == IMStatus.ERROR_NULL.code) "ERROR_NULL" else "ERROR_PROCESS")
                }
            }

            IMStatus.ERROR_CONNECT.code -> {
                if (verifiedData()) {
                    resetConfig("sendFailure")
                    if (protocol == 21) { // MSG_CHAT
                        trackChatSendFailure(false, "RETRY")
                    }
                    IMServiceEngine.INSTANCE.writeLog("$TAG send message error because connect is error and reconnect now")
                } else {
                    trackResetConfigFailure(protocol, "sendFailure")
                    IMServiceEngine.INSTANCE.writeLog("$TAG send message error because connect is error and data error please check data")
                }
            }
        }
    }

    /**
     * Checks the entity, then baseUrl, cid and token, and returns false at the first miss. It also
     * fills empty values from IMServiceEngine, and values filled this way stay set even when a
     * later check fails.
     */
    override fun verifiedData(): Boolean {
        if (configEntity == null) {
            IMServiceEngine.INSTANCE.writeLog(TAG + " verifiedData configEntity ipl")
            return false
        }
        // Like cid and token below, a missing line is taken from the app's config (its IM line).
        if (baseUrl.isNullOrEmpty()) baseUrl = IMServiceEngine.INSTANCE.iMConfig?.getBaseUrl()
        if (baseUrl.isNullOrEmpty()) {
            IMServiceEngine.INSTANCE.writeLog(TAG + " verifiedData baseUrl is empty")
            return false
        }
        if (cid.isNullOrEmpty()) {
            cid = IMServiceEngine.INSTANCE.userCid
            if (cid.isNullOrEmpty()) {
                IMServiceEngine.INSTANCE.writeLog(TAG + " verifiedData baseUrl is empty")
                return false
            }
        }
        
        if (token.isNullOrEmpty()) {
            IMServiceEngine.INSTANCE.writeLog(TAG + " verifiedData token is empty one")
            token = IMServiceEngine.INSTANCE.iMConfig?.getUserTokenFromManager()?:""
            if (token.isNullOrEmpty()) {
                IMServiceEngine.INSTANCE.writeLog("$TAG verifiedData token is empty two")
                return false
            }
        }
        return true
    }

    /**
     * Runs on ThreadManager, and the lock keeps it from overlapping clearUserInfoAndDisconnect or
     * another reset.
     */
    private fun resetConfig(from: String?) {
        IMServiceEngine.INSTANCE.writeLog("$TAG resetConfig form: $from")
        ThreadManager.execute {
            synchronized(this@IMSocketManager) {
            // cid and token are checked again here because clearUserInfoAndDisconnect may have
            // cleared them after verifiedData passed; if either is empty, the reset does nothing.
            configEntity?.takeIf { !cid.isNullOrEmpty() && !token.isNullOrEmpty() }?.let {
                if (it.isEnable) {
                    config?.let { config ->
                        IMServiceEngine.INSTANCE.writeLog("$TAG resetConfig old config: $config")
                    }
                    
                    // createImConfig reads the fields as they are now, so changes made between
                    // scheduling and running are included.
                    config = createImConfig()
                    updateImConfig()
                    
                    if (isConnected()) {
                        IMServiceEngine.INSTANCE.writeLog("$TAG resetConfig hasConnected")
                    } else {
                        IMServiceEngine.INSTANCE.writeLog("$TAG resetConfig connect")
                        connect()
                    }
                } else {
                    // A disabled entity leaves the old config in place and only closes a live
                    // connection.
                    IMServiceEngine.INSTANCE.writeLog("$TAG resetConfig disable")
                    if (isConnected()) {
                        IMServiceEngine.INSTANCE.writeLog("$TAG resetConfig disable to disconnect")
                        disconnect()
                    }
                }
            }
            }
        }
    }

    private fun restartService() {
        IMServiceEngine.INSTANCE.writeLog("$TAG restartService dead count = $mDeadCount")
        startService()
    }
    
    /**
     * Uses the carpool-driver auth type when the engine reports a driver app, otherwise the client
     * type; heartbeat frequency and the enable flag come from the entity when there is one.
     */
    private fun createImConfig(): IMConfig {
        return IMConfig(baseUrl, cid, token, 
            if (IMServiceEngine.INSTANCE.iMConfig?.isDriverApp() == true) IMConfig.AuthType.AUTH_TYPE_CARPOOL_DRIVER else IMConfig.AuthType.AUTH_TYPE_CLIENT,
            IMServiceEngine.INSTANCE.appVersion
        ).apply {
            configEntity?.let {
                setHeartBeatFreq(it.heart_beat_freq)
                setEnable(it.enable)
            }
        }
    }

    /**
     * Pushes the config without connecting; if no helper is bound yet, onServiceConnected applies
     * it later.
     */
    private fun updateImConfig() {
        imHelper?.apply {
            try {
                this@IMSocketManager.config?.let {
                    IMServiceEngine.INSTANCE.writeLog("$TAG updateImConfig new config: $it")
                    updateConfig(it)
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }
    
    private fun connect() {
        IMServiceEngine.INSTANCE.writeLog("$TAG start connect")
        imHelper?.apply {
            try {
                // The config is pushed again before connecting, so this method does not depend on
                // updateImConfig having succeeded.
                updateConfig(this@IMSocketManager.config)
                connect()
            } catch (e: RemoteException) {
                e.printStackTrace()
                IMServiceEngine.INSTANCE.writeLog("$TAG start connect exception message ${e.message}")
            }
        }
        
        if (imHelper == null) {
            IMServiceEngine.INSTANCE.writeLog("$TAG start connect imHelper ipl")
        }
    }
    
    private fun disconnect() {
        imHelper?.apply {
            try {
                IMServiceEngine.INSTANCE.writeLog("$TAG disconnect")
                disconnect()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }
    
    private fun isConnected(): Boolean {
        // Reads the engine's status and not imHelper; a status of 1 counts as connected, so this
        // can be true while no helper is bound.
        return IMServiceEngine.INSTANCE.imStatus == 1
    }

    /**
     * Reports the first missing value in the same order verifiedData checks them; callers other
     * than sendFailure pass -1 as the protocol.
     */
    private fun trackResetConfigFailure(protocol: Int, form: String) {
        val map = hashMapOf<String, String?>(
                "form" to form
        )
        val reason = when {
            configEntity == null -> "configEntity null"
            baseUrl.isNullOrEmpty() -> "baseUrl empty"
            cid.isNullOrEmpty() -> "cid empty"
            token.isNullOrEmpty() -> "token empty"
            else -> null
        }
        if (reason != null) {
            map["reason"] = reason
            IMServiceEngine.INSTANCE.writeLog("$TAG trackResetConfigFailure form = $form,reason = $reason")
            // 如果是发送消息的问题才需要埋这个
            if ("sendFailure" == form && protocol == 21) { // MSG_CHAT
                trackChatSendFailure(false, reason)
            }
        }
    }

    /**
     * The code field is lib when the remote writeCallBack reported the failure (formSource true)
     * and app when this class raised it.
     */
    private fun trackChatSendFailure(formSource: Boolean, msg: String?) {
        val map = hashMapOf<String, String?>(
                "type" to "im",
                "code" to if (formSource) "lib" else "app",
                "msg" to msg
        )
        IMServiceEngine.INSTANCE.writeLog("$TAG trackChatSendFailure formSource = $formSource, msg = $msg")
        // The cast only changes the static type; a null msg still reaches the tracker as a null
        // value.
        @Suppress("UNCHECKED_CAST")
        IMServiceEngine.INSTANCE.writeMobileErrorTracker("im", map as Map<String, Any>)
    }
}
