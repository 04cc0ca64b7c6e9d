package com.belralor.booking.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The time labels of DateUtils2. */
public class DateUtils2Test {

    @Test
    public void anUnparsableTimeGivesNoLabelInsteadOfACrash() {
        assertEquals("", DateUtils2.relativeTimeLabel("2024-05-01"));
    }
}
