/*
 * Empty model for the BidCallbackNo key; it carries no fields.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
class BidCallbackNoModel()
