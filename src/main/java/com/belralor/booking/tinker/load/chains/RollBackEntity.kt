/*
 * Holds one rollback flag in a data class with hand-written equality, hash and string form;
 * toString first passes its call to the Robust PatchProxy through the shared changeQuickRedirect
 * field.
 */
package com.belralor.booking.tinker.load.chains

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

data class RollBackEntity(var rollback: Boolean){

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other is RollBackEntity -> {
                if (this.rollback == other.rollback) {
                    return true
                }
                return false
            }
            else -> return false
        }
    }

    override fun hashCode(): Int {
        // Maps true to 1 and false to 0, so equal flags give equal hashes.
        return (if (this.rollback) 1 else 0).hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 33211, emptyArray<Class<*>>(), String::class.java)
        // A supported proxy result replaces the default string.
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "RollBackEntity(rollback=$rollback)"
    }


}
