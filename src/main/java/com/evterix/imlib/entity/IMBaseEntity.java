package com.evterix.imlib.entity;

import android.os.Parcelable;

/**
 * A message the IM service hands from its process to the app's (chat, location, push, ETA,
 * route refresh, bidding); the business modules receive them as lists of this type.
 */
public abstract class IMBaseEntity implements Parcelable {
}
