/*
 * Holds one shared HTTP DNS adapter and the list of host names whose cached results it tracks.
 * Call init first: it keeps the context and, only when the DNS switch is positive, starts the
 * adapter and seeds the list. clearCache later swaps that list on the main thread when a different
 * set arrives, clearing the old hosts from the adapter. resolveHost passes lookups to the adapter.
 */
package com.belralor.booking.app.httpdns

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.belralor.booking.entity.dynamic_config.ConfigDynamic
import app.xlog.AppLogger
import app.config2.HttpDnsApi
import app.config2.HttpDnsManager
import com.alibaba.sdk.android.httpdns.NetType
import java.util.ArrayList
import kotlin.LazyThreadSafetyMode

class CapisDnsiPv6Manager {

    /**
     * Read once when the instance is built, so every later switch check uses this value.
     */
    private var dnsSwitch = ConfigDynamic.getInstance().configm.ipv6Config.getdns_switch()
    private var cacheHostNames = ArrayList<String>()
    private lateinit var context: Context
    private var dnsAdapter: HttpDnsApi = HttpDnsManager("Capis")
    private val handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CapisDnsiPv6Manager() }
        val instance by instanceLazy

        const val TAG = "OkHttpDnsIPv6Manager"
    }

    fun init(context: Context, hostNames: ArrayList<String>) {
        this.context = context
        if (dnsSwitch > 0) {
            dnsAdapter.init(context)
            cacheHostNames.clear()
            cacheHostNames.addAll(hostNames)
            AppLogger.instance.infoTagged(
                TAG,
                "init"
                        + " hostName: " + hostNames.toString()
                        + " dns_switch: " + ConfigDynamic.getInstance().configm.ipv6Config.getdns_switch()
                        + " ,ipv6_switch: " + ConfigDynamic.getInstance().configm.ipv6Config.getipv6_switch()
                        + " ,ttl: " + ConfigDynamic.getInstance().configm.ipv6Config.getttl()
            )

        }
    }

    fun clearCache(hostNames: ArrayList<String>) {
        if (dnsSwitch <= 0) {
            return
        }
        if (cacheHostNames.isEmpty()) {
            return
        }
        // The comparison and swap run later on the main looper, after this call has returned.
        handler.post {
            if (!isCacheHostNames(hostNames)) {
                AppLogger.instance.infoTagged(TAG, "clearCache newHostNames: $hostNames cacheHostNames: $cacheHostNames")
                dnsAdapter.cleanHostCache(cacheHostNames)
                cacheHostNames.clear()
                cacheHostNames.addAll(hostNames)
            }
        }
    }

    /**
     * Compares sizes, then membership only, ignoring order: ["a","b"] matches ["b","a"], and
     * ["a","a"] also matches ["a","b"].
     */
    fun isCacheHostNames(hostNames: ArrayList<String>): Boolean {
        if (hostNames.size != cacheHostNames.size) {
            return false
        }
        hostNames.forEach {
            if (!cacheHostNames.contains(it)) {
                return false
            }
        }
        return true
    }

    fun resolveHost(hostName: String, netType: NetType): String {
        // Returns only the second element of the pair the adapter gives back.
        return dnsAdapter.resolveHost(hostName, netType).second
    }
}
