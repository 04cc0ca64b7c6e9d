package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * One fixed channel entry of {@link AllFixedChannelEntity}; nothing reads its fields yet.
 */
public class FixedChannelEntity implements Serializable {
}
