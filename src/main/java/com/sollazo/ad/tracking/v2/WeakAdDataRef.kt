/*
 * Weak reference to an AdData, registered with a queue and compared by object identity, so
 * wrappers of one object are equal.
 */
package com.sollazo.ad.tracking.v2

import com.sollazo.ad.model.ATFOAdResponse

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * AdData 的弱引用，按对象身份（identityHashCode 与引用对象本身）判等。
 */
class WeakAdDataRef(
    referent: ATFOAdResponse.AdData,
    queue: ReferenceQueue<ATFOAdResponse.AdData>
) : WeakReference<ATFOAdResponse.AdData>(referent, queue) {
    /**
     * The hash is captured at construction, so it stays the same after the referent is collected.
     */
    val identityHash: Int = System.identityHashCode(referent)
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeakAdDataRef) return false
        return identityHash == other.identityHash && this.get() === other.get()
    }

    override fun hashCode(): Int = identityHash
}
