/*
 * Holds string constants that name the sections of the home screen.
 */
package app.home.section

object HomeSectionNames {
    const val NEAR_BY_INNER_LINE = "nearByInnerLine"
    const val NEAR_BY_INTERCITY_LINE = "nearByIntercityLine"
    const val SEARCH_BAR = "searchBar"
    const val HOMEPAGE = "homepage"
}
