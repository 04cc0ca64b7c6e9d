package app.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The shifted-time labels of DateUtil2. */
public class DateUtil2Test {

    @Test
    public void anUnparsableTimeGivesNoShiftedLabelInsteadOfACrash() {
        assertEquals("", DateUtil2.addMinutesFormatted("tomorrow", 15));
        assertEquals("", DateUtil2.addMinutesDayLabel("tomorrow", -15));
    }
}
