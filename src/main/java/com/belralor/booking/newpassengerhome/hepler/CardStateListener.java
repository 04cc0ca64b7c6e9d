/*
 * Callback contract with a single no-argument notification that a card's state changed.
 */
package com.belralor.booking.newpassengerhome.hepler;

public interface CardStateListener {
    void onCardStateChanged( );
}
