package app.config2

import android.content.Context
import com.alibaba.sdk.android.httpdns.NetType

/**
 * HTTPDNS adapter used by the Capis DNS managers.
 */
interface HttpDnsApi {

    fun init(context: Context)

    fun preResolveHosts(hostNames: ArrayList<String>)

    /**
     * first is true when second is an IP address; otherwise second is the host name unchanged.
     */
    fun resolveHost(hostName: String, netType: NetType): Pair<Boolean, String>

    fun cleanHostCache(hostNames: ArrayList<String>)
}
