/*
 * Helpers used around request handling: a URL filter, an error-code parser, a host-plus-path key
 * builder and address resolution for selected hosts. resolveAddresses asks HttpDnsResolver whether
 * the host qualifies and the switch is on, then reads the network type. It picks IPv4 or IPv6
 * resolution through CapisDnsiPv6Manager, reports that choice, and returns the addresses or null
 * so that default lookup is used.
 */
package app.net.interceptor

import app.net.HttpDnsResolver
import com.alibaba.sdk.android.httpdns.NetType
import com.alibaba.sdk.android.httpdns.net.HttpDnsNetworkDetector
import com.belralor.booking.app.httpdns.CapisDnsiPv6Manager
import com.belralor.booking.tinker.app.DiDaApplicationContext
import okhttp3.Request
import java.net.InetAddress
import java.net.URL
import java.util.regex.Pattern

object HttpDnsHelper {
    /**
     * capis 域名下、且不是 im 存储路径的请求返回 false，其余请求返回 true
     */
    @JvmStatic
    fun isCapisUrl(request: Request): Boolean {
        return if (request.url.toString().contains("capis")) {
            request.url.encodedPath.contains("/im/sctx/v2/store/path")
        } else true
    }

    /**
     * 从异常信息中解析 " ErrorCode=数字" 里的数字，解析不到时返回 0
     */
    @JvmStatic
    fun parseErrorCode(exception: String): Int {
        var result = 0
        // The leading space is part of the pattern, so "ErrorCode=7" at the very start of the
        // string does not match and gives 0.
        val regex = " ErrorCode=\\d+"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(exception)
        try {
            if (matcher.find()) {
                // Example: "timeout ErrorCode=503" matches " ErrorCode=503", the text after '=' is
                // "503", giving 503; a number beyond Int range throws in toInt, is caught, and 0
                // is returned.
                result = matcher.group(0)
                    .substring(matcher.group(0).indexOf("=") + 1)
                    .toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    @JvmStatic
    fun getHostAndPath(urlStr: String): String {
        val url = URL(urlStr)
        return url.host + url.path
    }

    @JvmStatic
    fun resolveAddresses(host: String?): List<InetAddress>? {
        // Null results when the host is empty or not a configured host, the switch is off, the
        // network type is null or none, resolution returns the host unchanged, or any step throws.
        if (!host.isNullOrEmpty() && HttpDnsResolver.getInstance().isHttpDnsHost(host)) {
            if (HttpDnsResolver.getInstance().isDnsSwitchEnabled()) {
                try {
                    val netType =
                        HttpDnsNetworkDetector.getInstance().getNetType(DiDaApplicationContext.application.applicationContext)
                    if (netType != null && netType != NetType.none) {
                        var resultNetType = 1
                        // A v6 or both network uses IPv6 only when it is enabled, otherwise IPv4;
                        // a v4 network always uses IPv4.
                        val ipString: String = if (netType == NetType.v6 || netType == NetType.both) {
                            if (HttpDnsResolver.getInstance().isIpv6Enabled()) {
                                resultNetType = 2
                                CapisDnsiPv6Manager.instance.resolveHost(host, NetType.v6)
                            } else {
                                CapisDnsiPv6Manager.instance.resolveHost(host, NetType.v4)
                            }
                        } else {
                            CapisDnsiPv6Manager.instance.resolveHost(host, NetType.v4)
                        }
                        // This is reported before the fallback check, so failed resolutions are
                        // reported too.
                        HttpDnsResolver.getInstance().reportIpv6Parse(
                            resultNetType,
                            netType,
                            host,
                            ipString
                        )

                        //没解析结果-走默认通道
                        if (ipString != host) {
                            return listOf(*InetAddress.getAllByName(ipString))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }
}
