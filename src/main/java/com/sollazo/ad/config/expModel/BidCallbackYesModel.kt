/*
 * Empty model for the BidCallbackYes key; it carries no fields.
 */
package com.sollazo.ad.config.expModel

import androidx.annotation.Keep

@Keep
class BidCallbackYesModel()
