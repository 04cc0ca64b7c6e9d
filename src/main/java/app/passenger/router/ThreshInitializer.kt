/*
 * Configures the Thresh framework at startup. It sets the engine config and report handler first,
 * then registers the deep-link, open-router and business adapters with DidaThresh, and finally
 * turns debug logging off under a fixed tag.
 */
package app.passenger.router

import android.app.Application
import com.belralor.booking.app.thresh.BusinessAdapter
import com.belralor.booking.thresh.DidaThresh
import io.manbang.frontend.thresh.Thresh
import evlatec.EvlaTec
import io.manbang.frontend.thresh.util.ThreshLogger

/**
 * Thresh初始化配置
 */
object ThreshInitializer {
    
    /**
     * 初始化Thresh框架
     */
    fun initThresh(app: Application) {
        Thresh.initConfig(EvlaTec(false, true, "main"))
        // Exceptions and performance data raised by Thresh reach ThreshReportHandler.
        Thresh.initThreshHandler(ThreshReportHandler(app))
        
        DidaThresh.registerRouter(DeepLinkRouter())
        DidaThresh.registerOpenRouter(PassengerRouterAdapter())
        DidaThresh.registerBusiness(BusinessAdapter())
        
        ThreshLogger.DEBUG = false
        ThreshLogger.setTag("Thresh#")
    }
}
