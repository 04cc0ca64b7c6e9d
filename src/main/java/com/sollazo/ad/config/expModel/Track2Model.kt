/*
 * Declares an empty class that is not a data class and has no properties, and @Keep stops
 * shrinking from removing it.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
class Track2Model
