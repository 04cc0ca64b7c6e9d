package com.belralor.booking.friend.entity;

import java.io.Serializable;

/**
 * One of the user's saved chat phrases.
 */
public class UsualMessageEntity implements Serializable {
    public int message_id;
    public String message;

    public int getMessage_id() {
        return message_id;
    }

    public String getMessage() {
        return message;
    }
}
