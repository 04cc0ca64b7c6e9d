package com.belralor.booking.taxi.entity;

import java.io.Serializable;

/**
 * A compensation complaint's feedback: what the user submitted and when, and how it was resolved.
 * Field names follow the server's JSON keys.
 */
public class CompensationFeedbackEntity implements Serializable {
    public int status;
    public String feedback_time;
    public String solved_time;
    public String content;
    public String solved_content;
}
