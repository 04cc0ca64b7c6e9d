/*
 * A singleton usable as any () -> Nothing? callback.
 */
package com.sollazo.ad.core

/** 空实现：[ATFOAdLoader] 竞价流程中使用，始终返回 null */
data object StartBiddingEmpty : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
