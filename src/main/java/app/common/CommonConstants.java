/*
 * Shared numeric constants: millisecond durations, each built from the previous unit (ONE_DAY_MS =
 * 24 × 60 × 60 × 1000 = 86,400,000), and a nested group of integer codes running from -1 down to
 * -17.
 */
package app.common;

public class CommonConstants {
    public final static int ZERO = 0;
    /**
     * Declared long, so every product built from it below is computed in long arithmetic.
     */
    public final static long ONE_SECOND_MS = 1000 ;
    public final static long ONE_MINUTE_MS = 60 * ONE_SECOND_MS;
    public final static long ONE_HOUR_MS = 60 * ONE_MINUTE_MS;
    public final static long ONE_DAY_MS = 24 * ONE_HOUR_MS;
    public final static long HALF_DAY_MS = 12 * ONE_HOUR_MS;
    public final static long FIFTEEN_MINUTES_MS = 15 * ONE_MINUTE_MS;
    public final static long THIRTY_MINUTES_MS = 30 * ONE_MINUTE_MS;
    public final static long FOUR_MINUTES_MS = 4 * ONE_MINUTE_MS;
    public final static long FIVE_MINUTES_MS = ONE_MINUTE_MS *5;
    public final static long TEN_MINUTES_MS = ONE_MINUTE_MS *10;
    /**
     * Holds 1,800,000, the same value as THIRTY_MINUTES_MS; THIRTY_MINUTES_MS_3 equals it too.
     */
    public final static long THIRTY_MINUTES_MS_2 = ONE_MINUTE_MS *30;
    public final static long TWO_HOURS_MS = ONE_HOUR_MS *2;
    public final static long THIRTY_MINUTES_MS_3 = ONE_MINUTE_MS *30;
    /**
     * Holds 300,000, the same value as FIVE_MINUTES_MS.
     */
    public final static long FIVE_MINUTES_MS_2 = ONE_MINUTE_MS *5;
    public final static long TEN_SECONDS_MS = ONE_SECOND_MS *10;
    public final static long FIVE_SECONDS_MS = ONE_SECOND_MS *5;
    /**
     * A plain count of 300 with no unit, unlike the millisecond fields around it.
     */
    public final static long THREE_HUNDRED = 300;
    public final static long TEN_MINUTES_MS_2 = ONE_MINUTE_MS * 10;
    /**
     * Boxed Long zero for code that needs an object rather than a primitive.
     */
    public final static Long ZERO_LONG = 0L;

    /**
     * Each constant equals the negative of the number in its name, so ERROR_7 is -7.
     */
    public interface ErrorCode2{
        int ERROR_1 = -1;
        int ERROR_2 = -2;
        int ERROR_3 = -3;
        int ERROR_4 = -4;
        int ERROR_5 = -5;
        int ERROR_6 = -6;
        int ERROR_7 = -7;
        int ERROR_8 = -8;
        int ERROR_9 = -9;
        int ERROR_10 = -10;
        int ERROR_11 = -11;
        int ERROR_12 = -12;
        int ERROR_13 = -13;
        int ERROR_14 = -14;
        int ERROR_15 = -15;
        int ERROR_16 = -16;
        int ERROR_17 = -17;
    }
}
