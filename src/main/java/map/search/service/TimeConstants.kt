/*
 * One week in milliseconds is 604,800,000, which still fits in an Int.
 */
package map.search.service

object TimeConstants {

    /** 一周里的毫秒数
     */
    const val WEEK_MILLIS: Int = 7 * 24 * 60 * 60 * 1000

}
