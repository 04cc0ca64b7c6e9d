/*
 * Declares an empty final class with no fields or methods.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

public final class TsBridgeHolderThree {
}
