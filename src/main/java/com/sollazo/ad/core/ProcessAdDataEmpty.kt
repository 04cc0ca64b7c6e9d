/*
 * A no-argument function object that always returns null.
 */
package com.sollazo.ad.core

data object ProcessAdDataEmpty : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
