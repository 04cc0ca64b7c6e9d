package com.belralor.booking.app.httpdns

import android.content.Context
import com.alibaba.sdk.android.httpdns.NetType

/**
 * DnsManager uses only second from lookupHost, so a failed lookup must still put a usable host
 * name there.
 */
interface HttpDnsService {

    /**
     * 初始化服务
     *
     * @param appCon 应用程序的 context
     */
    fun init(appCon: Context)

    /**
     * 提前拉取域名
     */
    fun prefetchHosts(hostNames: ArrayList<String>)

    /**
     * 拿到解析结果，
     * 如果	 @return.first 为true
     * @return.second 为ip地址
     * 如果	 @return.first 为false
     * @return.second 为原始域名
     */
    fun lookupHost(hostName: String, netType: NetType): Pair<Boolean, String>

}
