package com.belralor.booking.passenger.event;

/**
 * Carries the page a user asked for before logging in, so it opens once the login succeeds.
 */
public class JumpTypeAfterLoginEvent {
    private String jump_type;

    public JumpTypeAfterLoginEvent(String jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_type() {
        return jump_type;
    }
}
