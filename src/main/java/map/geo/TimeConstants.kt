/*
 * Holds time constants; WEEK_MILLIS is 604,800,000, which fits in an Int.
 */
package map.geo

object TimeConstants {
    /** 一周的毫秒数  */
    const val WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000

}
