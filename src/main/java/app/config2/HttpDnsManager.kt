package app.config2

import android.content.Context
import com.alibaba.sdk.android.httpdns.NetType
import com.belralor.booking.app.httpdns.TencentDnsResolver

/**
 * HttpDnsApi over the app's HTTPDNS service (TencentDnsResolver); name tells the users apart.
 */
class HttpDnsManager(val name: String) : HttpDnsApi {

    private val service = TencentDnsResolver()

    override fun init(context: Context) {
        service.init(context)
    }

    override fun preResolveHosts(hostNames: ArrayList<String>) {
        service.prefetchHosts(hostNames)
    }

    override fun resolveHost(hostName: String, netType: NetType): Pair<Boolean, String> {
        return service.lookupHost(hostName, netType)
    }

    override fun cleanHostCache(hostNames: ArrayList<String>) {
        // The service keeps no per-host cache of its own here; the SDK expires entries itself.
    }
}
