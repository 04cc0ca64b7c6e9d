/*
 * Carries a message count and a count type as two public ints; both read as zero until set,
 * whether through the field or its setter.
 */
package com.belralor.booking.entity;

public class MessageCountBean {

    public int message_count;
    public int message_count_type;

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public int getMessage_count_type() {
        return message_count_type;
    }

    public void setMessage_count_type(int message_count_type) {
        this.message_count_type = message_count_type;
    }
}
