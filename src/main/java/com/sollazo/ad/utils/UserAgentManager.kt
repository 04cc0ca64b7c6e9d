/*
 * Returns the WebView default user agent, fetching it from the platform once and caching it under
 * a fixed key.
 */
package com.sollazo.ad.utils

import android.content.Context
import android.webkit.WebSettings

object UserAgentManager {

    private const val KEY_USER_AGENT_CACHE = "key_atfo_user_agent_cache"

    /**
     * 单例用户UA的获取
     */
    fun getUserAgent(context: Context): String {
        var userAgent = MMKVUtils.getString(KEY_USER_AGENT_CACHE)
        // An empty cached value counts as missing and is fetched again.
        if (userAgent.isNullOrEmpty()) {
            userAgent = WebSettings.getDefaultUserAgent(context)
            MMKVUtils.putString(KEY_USER_AGENT_CACHE, userAgent)
        }
        return userAgent ?: ""
    }

}
