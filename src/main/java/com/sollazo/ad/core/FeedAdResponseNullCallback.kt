package com.sollazo.ad.core

/**
 * [ATFOAdLoader] handleFeedAdResponse 中返回 null 的回调。
 */
private object FeedAdResponseNullCallback : () -> Nothing? {
    /**
     * Always yields null; typed Nothing? so it fits any nullable result.
     */
    override fun invoke(): Nothing? = null
}
