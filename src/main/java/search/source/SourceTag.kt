package search.source

/**
 * Fixed tags of the search, geocode and route sources, read through the shared instance.
 */
class SourceTag {
    val aiRegeo = "ai_regeo"
    val aiRecommend = "ai_recommend"
    val aiSearch = "ai_search"
    val elveRia = "ai_route"
    val otherRegeo = "other_regeo"
    val otherSearch = "other_search"
    val otherRoute = "other_route"

    companion object {
        @JvmField
        val instance = SourceTag()
    }
}
