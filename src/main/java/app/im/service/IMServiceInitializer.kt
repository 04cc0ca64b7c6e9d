/*
 * Builds a fresh ServiceConfig on every call and fills it with the app's adapters for tracking,
 * HTTP, logging, IM settings, DNS, connection, preferences, signaling, user info, location,
 * long-value cache and database. It also sets the RxAndroid main-thread scheduler, four
 * business-failure handlers and an error logger. Only after every field is set are the context and
 * config stored on IMServiceEngine.INSTANCE.
 */
package app.im.service

import android.content.Context
import app.cache.LocationHelper
import app.config.ErrorLogHandler
import app.config.FaceVerifyHandler
import app.config.LoginInvalidHandler
import app.config.NameVerifyHandler
import app.config.RichMessageHandler
import app.im.service.adapter.DbHandlerAdapter
import app.im.service.adapter.HttpFactoryAdapter
import app.im.service.adapter.IMConfigAdapter
import app.im.service.adapter.LogAdapter
import app.im.service.adapter.LongCacheCallback
import app.im.service.adapter.SpHandlerAdapter
import app.im.service.adapter.TrackerAdapter
import app.im.service.adapter.UserInfoHandlerAdapter
import app.net.im.listener.ConnectListener
import app.net.im.listener.DnsService
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.config.ServiceConfig
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * IM 服务初始化器
 *
 * 构建 ServiceConfig 并写入 IMServiceEngine。
 */
object IMServiceInitializer {

    fun initialize(context: Context) {
        val config = ServiceConfig()

        // 核心回调
        config.serviceTracker = TrackerAdapter()
        config.serviceHttpFactory = HttpFactoryAdapter()
        config.serviceLog = LogAdapter()
        config.imConfig = IMConfigAdapter()
        config.dnsListener = DnsService()
        config.connectListener = ConnectListener()

        // 桥接接口
        config.spHandler = SpHandlerAdapter()
        config.signalerHandler = im.bridge.SignalerHandlerImpl() // the calls live in app.voicecall (P2pCallManager, CallSignalHandler)
        config.userInfoHandler = UserInfoHandlerAdapter()
        // The neighbouring fields each get a new object, but the location handler is whatever
        // LocationHelper.getInstance() returns.
        config.locationHandler = LocationHelper.getInstance()
        config.cacheCallback = LongCacheCallback()
        config.dbHandler = DbHandlerAdapter()

        // 调度器
        config.scheduler = AndroidSchedulers.mainThread()

        // 业务失败处理链
        config.failHandlerList.add(LoginInvalidHandler())
        config.failHandlerList.add(NameVerifyHandler())
        config.failHandlerList.add(FaceVerifyHandler())
        config.failHandlerList.add(RichMessageHandler())

        // 错误处理
        config.errorHandler = ErrorLogHandler()

        // 写入引擎
        IMServiceEngine.INSTANCE.apply {
            // The caller's context and the config are written last, after every field is filled;
            // calling initialize again overwrites both with a newly built config.
            this.context = context
            this.serviceConfig = config
        }
    }
}
