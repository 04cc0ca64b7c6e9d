/*
 * Builds the host lists used for domain resolution by merging fixed domain constants with lists
 * read at call time from HostConfigManager and ApiConfig. collectRestHosts turns dynamic REST URLs
 * and accessDomainList URLs into bare hosts, dropping duplicates and the fixed gateway entries.
 * collectImHosts takes hosts from host:port IM entries and adds webHosts only when the HttpDNS
 * switch is on.
 */
package app.domain.hosts

import app.analytics.events.ApiConfig
import app.config2.HttpDnsSwitch
import app.util.TextHelper
import app.hostconfig.HostConfigManager
import com.evterix.jupiter.HostType
import java.net.URL

/**
 * 域名资源集中管理
 */
object DomainHosts {

    /**
     * REST 基础 URL（收集 accessDomainList 中的 Host 时排除）
     */
    val restBaseUrls: List<String> = listOf(
        "https://gateway-east.carpool.example",
        "https://gateway-west.carpool.example"
    )

    /**
     * REST API 主域名（收集动态 REST Host 时排除）
     */
    val apiHosts: List<String> = listOf(
        "gateway.carpool.example"
    )

    /**
     * Web 域名集合
     */
    val webHosts: List<String> = listOf(
        "home.carpool.example",
        "portal.rideshare.example",
        "assets.rideshare.example",
        "assets.carpool.example",
        "files.carpool.example",
        "media.carpool.example",
        "member.rideshare.example"
    )

    /**
     * 收集 REST Host 列表
     */
    fun collectRestHosts(): ArrayList<String> {
        val hosts = ArrayList<String>()

        // 添加动态 Host 列表（排除 apiHosts）
        val dynamicList = HostConfigManager.getInstance().getDomainList(HostType.REST)
        for (url in dynamicList) {
            val host = extractHost(url)
            // Exclusion against apiHosts compares bare hosts, so any URL whose host is
            // gateway.carpool.example is left out.
            if (host !in hosts && host !in apiHosts) {
                hosts.add(host)
            }
        }

        // 添加 accessDomainList 中的 Host（排除 restBaseUrls）
        for (list in ApiConfig.accessDomainList.values) {
            for (url in list) {
                val host = extractHost(url)
                // Here the exclusion compares the whole URL string against restBaseUrls, while the
                // duplicate check still uses the host.
                if (host !in hosts && url !in restBaseUrls) {
                    hosts.add(extractHost(host))
                }
            }
        }

        return hosts
    }

    /**
     * 收集 IM Host 列表
     */
    fun collectImHosts(): ArrayList<String> {
        val hosts = ArrayList<String>()

        // 添加 IM 服务主机（取 host:port 中的 host）
        val imServers = HostConfigManager.getInstance().getDomainList(HostType.IM)
        for (server in imServers) {
            if (!TextHelper.isEmpty(server)) {
                val parts = server.split(":")
                if (parts.size == 2) {
                    hosts.add(parts[0])
                }
            }
        }

        // httpdns 开关开启时添加 Web 域名
        if (HttpDnsSwitch.isHttpDnsEnabled()) {
            // Web hosts are appended without a duplicate check against the IM hosts.
            for (host in webHosts) {
                if (!TextHelper.isEmpty(host)) {
                    hosts.add(host)
                }
            }
        }

        return hosts
    }

    /**
     * 从 URL 中提取 Host，解析失败时原样返回
     */
    private fun extractHost(url: String): String {
        return try {
            URL(url).host
        } catch (e: Exception) {
            // A value without a scheme, such as a bare host, fails to parse and is returned
            // unchanged.
            url
        }
    }
}
