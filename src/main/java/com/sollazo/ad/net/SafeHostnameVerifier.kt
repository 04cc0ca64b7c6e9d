/*
 * Accepts a TLS hostname only when it equals a listed domain or ends with a dot plus one, ignoring
 * case, and the platform default verifier also accepts it for the session.
 */
package com.sollazo.ad.net

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * 安全的主机名验证器，仅允许信任的域名及其子域名
 */
class SafeHostnameVerifier : HostnameVerifier {

    private val allowedDomains = setOf(
        "main.sample-service.example",
        "staging.sample-service.example",
        "metrics.sample-service.example",
        "ads.adsdk.example"
    )

    /**
     * Example: "api.ads.adsdk.example" passes the suffix test, while "xads.adsdk.example" fails it
     * because the dot is required.
     */
    override fun verify(hostname: String, session: SSLSession): Boolean {
        // 严格检查域名
        val allowed = allowedDomains.isNotEmpty() && allowedDomains.any { domain ->
            hostname.equals(domain, true) || hostname.endsWith(".$domain", true)
        }
        // 证书须与主机名匹配
        return allowed && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
