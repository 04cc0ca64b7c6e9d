/*
 * Resolves host names through one shared resolver service held by a lazily created singleton. A
 * dynamic config value, read once at construction, can switch resolution off: at -1 the host name
 * is returned unchanged.
 */
package com.belralor.booking.app.httpdns

import android.content.Context
import com.alibaba.sdk.android.httpdns.NetType
import com.evterix.config.DynamicConfigManager

class DnsManager {

    companion object {
        /**
         * 使用[LazyThreadSafetyMode.SYNCHRONIZED]避免多线程环境下通过[DnsManager.getInstance] 获取实例
         * 出现的竞争问题和重复创建问题
         */
        @JvmStatic
        private val instanceHolder = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DnsManager()
        }

        fun getInstance(): DnsManager = instanceHolder.value
    }

    //云厂彩虹DNSservice
    private var service: HttpDnsService = TencentDnsResolver()

    private var dnsConfig = 0

    private var context: Context? = null

    init {
        // This value is read only once, when the singleton is first created, so later config
        // changes do not reach this instance.
        dnsConfig = DynamicConfigManager.getInstance().config.getdns_config()
    }

    fun resolveHost(hostName: String, netType: NetType): String {
        if (dnsConfig == -1) {//不使用DNS
            return hostName
        } else {
            // Per the interface contract, the second element is the IP on success and the original
            // host name on failure.
            return service.lookupHost(hostName, netType).second
        }
    }

    /**
     * 按 IPv4 解析域名；不使用 DNS 或解析失败时返回原域名
     */
    fun resolveIp(hostName: String): String {
        return resolveHost(hostName, NetType.v4)
    }

    /**
     * 刷新某个域名的解析结果：服务没有单个域名的清除接口，改为重新预取该域名
     */
    fun clearHostCache(hostName: String) {
        if (dnsConfig >= 0) service.prefetchHosts(arrayListOf(hostName))
    }

    fun init(context: Context) {
        this.context = context
        if (dnsConfig >= 0) service.init(context)
    }


}
