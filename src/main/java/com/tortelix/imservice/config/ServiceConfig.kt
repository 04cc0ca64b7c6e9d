package com.tortelix.imservice.config

import app.rx.Schedulers
import com.tortelix.order.service.config.IErrorHandler
import com.tortelix.order.service.config.IExceptionHandler
import com.evterix.imlib.CacheCallback
import com.evterix.imlib.ConnectListener
import com.evterix.imlib.DnsListener
import io.reactivex.Scheduler

/**
 *  IMService 所需配置类
 *
 */
class ServiceConfig(
    var serviceTracker: IServiceTracker? = null,  // 行为统计
    var serviceHttpFactory: IServiceHttpFactory? = null,
    var failHandlerList: MutableList<IExceptionHandler> = ArrayList(),
    var errorHandler: IErrorHandler? = null,            // http服务返回错误
    var serviceLog: IServiceLog? = null,                // im日志
    var scheduler: Scheduler = Schedulers.io(), // 业务方调度器指定
    var imConfig: IIMConfig? = null,
    var dnsListener: DnsListener? = null,
    var connectListener: ConnectListener? = null,      // 业务方socket 通道事件分发
    var spHandler: IServiceSpHandler? = null,
    var dbHandler: IServiceDbHandler? = null,
    var signalerHandler: ISignalerHandler? = null,
    var userInfoHandler: IUserInfoHandler? = null,
    var locationHandler: ILocationHandler? = null,
    var cacheCallback: CacheCallback? = null,
    // IM框架启动模式
    var startServiceMode: Int = 0,

)
