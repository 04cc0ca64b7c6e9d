/*
 * Holds 22 integer result-code constants, each named after its own value, so a code is matched by
 * its number rather than by a meaning. All are public static final ints set to literals, which
 * makes them compile-time constants inlined at each use, so changing a value requires recompiling
 * the callers.
 */
package app.analytics.events;

public final class ResultCodes {
    public static final int CODE_1581 = 1581;
    public static final int CODE_115028 = 115028;
    public static final int CODE_1607 = 1607;
    public static final int CODE_1646 = 1646;
    public static final int CODE_1667 = 1667;
    public static final int CODE_5045 = 5045;
    public static final int CODE_607 = 607;
    public static final int CODE_605 = 605;
    public static final int CODE_212 = 212;
    public static final int CODE_115018 = 115018;
    public static final int CODE_113008 = 113008;
    public static final int CODE_113001 = 113001;
    public static final int CODE_1553 = 1553;
    public static final int CODE_200002 = 200002;
    public static final int CODE_151102 = 151102;
    public static final int CODE_0 = 0;
    public static final int CODE_5053 = 5053;
    public static final int CODE_5052 = 5052;
    public static final int CODE_114002 = 114002;
    public static final int CODE_151103 = 151103;
    public static final int CODE_114007 = 114007;
    public static final int CODE_114008 = 114008;
}
