/*
 * Builds a ServiceConfig and hands it, with the context, to the IMServiceEngine singleton. The
 * config is wired with the app's implementations of the IM service's tracking, HTTP, logging,
 * config, DNS, connection, preferences, signaling, user info, location, cache and database hooks.
 * start() only assigns the context and config on the engine and makes no other call on it.
 */
package im.service

import android.content.Context
import com.tortelix.imservice.IMServiceEngine
import com.tortelix.imservice.config.ServiceConfig
import com.belralor.booking.map.utils.LocationManager
import app.im2.ImConnectListener
import app.im2.ImDnsResolver
import zenladex.ErrorLogHandler
import zenladex.FaceDetectionHandler
import zenladex.MessageExceptionHandler
import zenladex.NameVerifyHandler
import zenladex.TokenOverdueHandler
import im.bridge.ImConfigImpl
import im.bridge.ImLogWriter
import im.bridge.ImLongStore
import im.bridge.ServiceDbHandlerImpl
import im.bridge.ServiceHttpFactoryImpl
import im.bridge.ServiceTrackerImpl
import im.bridge.SignalerHandlerImpl
import im.bridge.UserInfoHandlerImpl
import im.bridge.UserSpHandler

object ImServiceStarter {
    fun start(context: Context, startMode: Int) {
        val serviceConfig = ServiceConfig()
        serviceConfig.serviceTracker = ServiceTrackerImpl()
        serviceConfig.serviceHttpFactory = ServiceHttpFactoryImpl()
        serviceConfig.serviceLog = ImLogWriter()
        serviceConfig.imConfig = ImConfigImpl()
        serviceConfig.dnsListener = ImDnsResolver()
        serviceConfig.connectListener = ImConnectListener()
        serviceConfig.spHandler = UserSpHandler()
        serviceConfig.signalerHandler = SignalerHandlerImpl()
        serviceConfig.userInfoHandler = UserInfoHandlerImpl()
        serviceConfig.locationHandler = LocationManager.getInstance()
        serviceConfig.cacheCallback = ImLongStore()
        serviceConfig.dbHandler = ServiceDbHandlerImpl()
        // 主线程调度器
        serviceConfig.scheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread()

        // The four failure handlers are appended in this fixed order.
        serviceConfig.failHandlerList.add(TokenOverdueHandler())
        serviceConfig.failHandlerList.add(NameVerifyHandler())
        serviceConfig.failHandlerList.add(FaceDetectionHandler())
        serviceConfig.failHandlerList.add(MessageExceptionHandler())

        serviceConfig.errorHandler = ErrorLogHandler()
        serviceConfig.startServiceMode = startMode
        // Both properties are assigned on the shared INSTANCE, so a second call to start assigns a
        // new context and a new config.
        IMServiceEngine.INSTANCE.also {
            it.context = context
            it.serviceConfig = serviceConfig
        }
    }
}
