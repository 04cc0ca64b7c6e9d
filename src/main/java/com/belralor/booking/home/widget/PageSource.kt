package com.belralor.booking.home.widget

/**
 * @description：页面来源
 */
object PageSource {
    /**周边内线入口**/
    const val NEAR_BY_INNER_LINE = "nearByInnerLine"

    /**周边城际线路入口**/
    const val NEAR_BY_INTERCITY_LINE = "nearByIntercityLine"

    /**搜索栏入口**/
    const val SEARCH_BAR = "searchBar"

    /**首页入口**/
    const val HOMEPAGE = "homepage"

}
