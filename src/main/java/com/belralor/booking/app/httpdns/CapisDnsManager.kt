/*
 * Maps host names to IP addresses through an HTTP DNS adapter. Its behaviour depends on a remotely
 * configured mode read once when the lazy singleton is built: negative skips resolution, zero
 * leaves caching to the adapter, and a positive value keeps a per-host cache that is persisted as
 * JSON and stays fresh for that many minutes. init must run first: it loads the stored map,
 * re-resolves stale hosts two seconds later on the main looper, and starts a timer that compares
 * cached IPs with a plain DNS lookup. Every later cache change is posted to the main-thread
 * handler and rewritten to preferences.
 */
package com.belralor.booking.app.httpdns

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.evterix.config.DynamicConfigManager
import app.config2.DnsBean
import app.config2.HttpDnsApi
import app.config2.HttpDnsManager
import app.prefs.AppPreferences
import app.util2.AdReporter
import com.belralor.booking.util.NetworkUtils
import app.xlog.AppLogger
import com.alibaba.sdk.android.httpdns.NetType
import com.bonree.sdk.agent.engine.external.GsonInstrumentation
import com.bonree.sdk.agent.engine.external.Instrumented
import com.belralor.booking.app.DiDaApplicationLike
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.LazyThreadSafetyMode
import org.xbill.DNS.Lookup
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.Type
import java.util.Timer
import java.util.TimerTask

@Instrumented
class CapisDnsManager {
    private var dnsMode: Int = 0// dns模式 -1 — 不使用dns解析域名 0- 只在内存中缓存域名;>0 本地缓存域名（数字为缓存时长 单位分钟）
    /**
     * recordFailure compares failNum + 1 to this for equality; with 3, calls one and two raise
     * failNum to 2 and the third call clears the entry.
     */
    private var maxFailCount: Int = 0//最大失败次数
    private var detectionTime: Int = 0//检测间隔
    private var context: Context? = null
    private var gson: Gson = Gson()
    /**
     * A null value marks a known host with no usable IP. This same map object is handed to
     * DnsHealthCheckTask, so its changes land here.
     */
    private var dnsCache = HashMap<String, DnsBean?>()//本地域名-ip缓存
    private var dnsAdapter: HttpDnsApi = HttpDnsManager("Capis")
    private var handler: Handler = Handler(Looper.getMainLooper())

    companion object {

        const val LOG_TAG = "Capis_DNS"

        val instance: CapisDnsManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CapisDnsManager() }

        /**
         * 清楚指定域名IP
         */
        fun clearCache(dnsMap: HashMap<String, DnsBean?>, from: String, host: String, ip: String? = null) {
            // Callers null or remove entries before calling; this only reports the event and
            // persists the map it is given.
            AdReporter.onEvent(
                DiDaApplicationLike.context, "event_http_dns_clean_cache",
                mapOf(
                    "module" to "Capis", "from" to from,
                    "host" to host, "ip" to ip
                )
            )
            // This key equals LOG_TAG, which the other writers use, so init reads back every
            // stored version.
            AppPreferences.getInstance()
                .cacheStringPlain("Capis_DNS", GsonInstrumentation.toJson(Gson(), dnsMap))
            AppLogger.infoTagged(LOG_TAG, "清除本地指定IP …… HOST：$host 来自：$from")
        }
    }

    init {
        dnsMode = DynamicConfigManager.getInstance().config.getcapis_dns_config()
        maxFailCount = DynamicConfigManager.getInstance().config.getcapis_dns_fail_max()
        detectionTime = DynamicConfigManager.getInstance().config.getcapis_dns_detection_time()
    }

    /**
     * 初始化
     */
    fun init(context: Context, hostNames: ArrayList<String>) {
        this.context = context

        // Returns before the adapter is initialised, so there is no pre-resolution and no
        // health-check timer.
        if (dnsMode < 0) {
            return
        }

        dnsAdapter.init(context)
        // In mode zero the adapter pre-resolves and caches by itself; no local map or timer is
        // used.
        if (dnsMode == 0) {
            dnsAdapter.preResolveHosts(hostNames)
            return
        }

        //所有需要预解析的域名
        val preResolves = ArrayList<String>()
        preResolves.addAll(hostNames)

        //先从缓存中读取数据
        var dnsCacheStr = AppPreferences.getInstance().readCachedString("Capis_DNS", null)
        if (dnsCacheStr != null) {
            //如果不为空，那就反序列化一下
            val typeToken = object : TypeToken<HashMap<String, DnsBean?>>() {}.type//可以获取连类型都获取到
            // Replaces the empty map, possibly with hosts from earlier runs that are missing from
            // hostNames; pruneHosts drops those.
            dnsCache = gson.fromJson(dnsCacheStr, typeToken)
        }

        //先将所有域名都配置到dnsMap中,放置NPE
        for (host in hostNames) {
            // Gives every host a key so that the health check and pruneHosts see it even before
            // its first resolution.
            if (!dnsCache.containsKey(host)) {
                dnsCache[host] = null
            }
        }

        //获取当前时间戳
        val nowTime = System.currentTimeMillis()
        // With dnsMode 30 the window is 1,800,000 ms. An entry refreshed 10 minutes ago leaves
        // preResolves, one from 40 minutes ago stays, and null entries are always resolved again.
        for ((key, value) in dnsCache) {
            value?.let {
                //如果当前时间 减去 更新的时间 小于 dnsMode(分钟) 转换为 毫秒 比较
                if (nowTime - it.startTime < dnsMode * 60 * 1000) {
                    preResolves.remove(key)
                }
            }
        }

        //在回调完成初始化后 异步获取
        handler.postDelayed(Runnable {
            //加载需要缓存的
            for (host in preResolves) {
                // The time is taken before the lookup, so freshness counts from the request.
                var checkTime = System.currentTimeMillis()
                var ipAddress = dnsAdapter.resolveHost(host, NetType.v4)
                // first reports success and second is the address; a failure stores null so
                // resolveHost tries again.
                if (ipAddress.first) {
                    dnsCache[host] = DnsBean(checkTime, ipAddress.second)
                } else {
                    dnsCache[host] = null
                }
                AppLogger.infoTagged(LOG_TAG, "预解析域名${host}")
            }

            //这里才把dnsMap 保存进 缓存中
            AppPreferences.getInstance().cacheStringPlain(LOG_TAG, gson.toJson(dnsCache))
        }, 2000)
        //定时检测缓存的dns与运营商的ip是否一致
        val detectionTimes = detectionTime * 60L * 1000
        // Starts at once and repeats every detectionTime minutes; for example, 5 gives 300,000 ms.
        Timer().schedule(DnsHealthCheckTask(dnsCache, hostNames), 0, detectionTimes)
    }

    /**
     * init only calls init on whichever adapter is set at that moment, so a replacement needs to
     * be set before init.
     */
    fun setDnsAdapter(dnsAdapter: HttpDnsApi) {
        this.dnsAdapter = dnsAdapter
    }

    /**
     * 删除没有的域名
     */
    fun pruneHosts(hostNames: ArrayList<String>) {
        if (dnsMode <= 0) {
            return
        }
        handler.post(Runnable {
            // Example: cache {a, b, c} and hostNames [b, d] give {b}. Since the sizes differ, a
            // and c are removed and b becomes null. d is not added here, and the map {b: null} is
            // persisted. When the sets match, nothing changes or persists.
            val sameHosts = dnsCache.keys.intersect(hostNames)
            AppLogger.infoTagged(
                LOG_TAG,
                "hostNames: " + hostNames.toString() + " dnsMap: " + dnsCache.keys
            )
            if (sameHosts.size != dnsCache.keys.size || sameHosts.size != hostNames.size) {
                val list = ArrayList<String>()
                list.addAll(dnsCache.keys)
                for (host in list) {
                    if (sameHosts.contains(host)) {
                        // Keeps the key but drops the IP, so the next resolveHost fetches a fresh
                        // one.
                        dnsCache[host] = null//只是清除时间段
                    } else {
                        dnsCache.remove(host)
                    }
                }

                clearCache(dnsCache, "Jupiter", hostNames.toString())
            }
        })
    }

    /**
     * Only entries holding an IP are reset; null entries are ignored.
     */
    fun resetFailures(hostName: String) {
        if (dnsMode <= 0) {
            return
        }

        handler.post(Runnable {
            dnsCache[hostName]?.let {
                it.failNum = 0
            }
        })
    }

    fun recordFailure(hostName: String) {
        if (dnsMode <= 0) {
            return
        }

        handler.post(Runnable {
            dnsCache[hostName]?.let {
                if (it.failNum + 1 == maxFailCount) {
                    dnsCache[hostName] = null
                    clearCache(dnsCache, "Capis", hostName)
                } else {
                    it.failNum++
                }
            }
        })
    }

    /**
     * 配置http 服务器映射
     */
    fun resolveHost(hostName: String): String {
        if (dnsMode == -1) {
            return hostName
        }
        // Every call goes to the adapter, and second is returned whether or not first reports
        // success.
        if (dnsMode == 0) {
            AppLogger.infoTagged(LOG_TAG, "直接获取HTTPSDNS服务 HOST$hostName")
            return dnsAdapter.resolveHost(hostName, NetType.v4).second
        }

        var nowTime = System.currentTimeMillis()
        // A fresh cached IP returns at once without the adapter, using the same minute window as
        // init.
        dnsCache[hostName]?.let {
            //如果当前时间 减去 更新的时间 小于 dnsMode(分钟) 转换为 毫秒 比较
            if (nowTime - it.startTime < dnsMode * 60 * 1000) {
                AppLogger.infoTagged(
                    LOG_TAG,
                    "命中内存中的IP HOST" + hostName + "：" + it.ipAddress
                )

                return it.ipAddress
            }
        }
        // Runs on the caller's thread. The cache write is posted, so calls made before it runs
        // also go through the adapter.
        var ipAddress = dnsAdapter.resolveHost(hostName, NetType.v4)
        handler.post(Runnable {
            if (ipAddress.first) {
                dnsCache[hostName] = DnsBean(nowTime, ipAddress.second)
            } else {
                dnsCache[hostName] = null
            }
            AppPreferences.getInstance().cacheStringPlain(LOG_TAG, gson.toJson(dnsCache))
        })

        return ipAddress.second
    }

    /**
     * TimerTask类会使用子线程操作，更新dnsMap
     */
    @Instrumented
    class DnsHealthCheckTask(private val dnsMap: HashMap<String, DnsBean?>, private val hostNames: ArrayList<String>) :
        TimerTask() {

        /**
         * Posts to the main looper so that dnsMap is changed on the same thread as the manager's
         * own updates.
         */
        private var handler = Handler(Looper.getMainLooper())

        override fun run() {
            // When offline the whole round is skipped until the next period.
            if (!NetworkUtils.isConnected(DiDaApplicationLike.context)) {
                return
            }

            handler.post(Runnable {
                AppLogger.infoTagged(LOG_TAG, "健康检测" + hostNames + " ___ " + dnsMap.keys)
            })

            // Iterates the host list passed to init, not the current cache keys, and each lookup
            // blocks the timer thread.
            for (host in hostNames) {
                var resolver: SimpleResolver? = null
                var operatorIpAddress: String? = null
                try {
                    resolver = SimpleResolver("dns.alidns.com")
                    val lookup = Lookup(host, Type.A)
                    lookup.setResolver(resolver)
                    lookup.run()
                    if (lookup.result == Lookup.SUCCESSFUL) {
                        for (record in lookup.answers) {
                            // With several A records only the last one's text is kept. On an
                            // exception or a failed lookup it stays null.
                            operatorIpAddress = record.rdataToString()
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

                //开启主线程操作数据
                handler.post(Runnable {
                    //主线程操作
                    dnsMap[host]?.let {
                        // A null lookup result differs from any non-null cached IP, so a failed
                        // lookup also clears that entry. Null entries are skipped by the let.
                        if (it.ipAddress != operatorIpAddress) {
                            AppLogger.infoTagged(
                                LOG_TAG,
                                "当前域名缓存IP: " + it.ipAddress + ", " + "运营商IP：" + operatorIpAddress
                            )
                            dnsMap[host] = null
                            clearCache(dnsMap, "Operator", host, operatorIpAddress)
                        }
                    }
                })
            }
        }
    }
}
