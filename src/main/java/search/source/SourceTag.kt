package search.source

/**
 * These private vars are set nowhere here, so the getters always return these fixed tags.
 */
object SourceTag {
    private var aiRegeo = "ai_regeo"
    private var aiRecommend = "ai_recommend"
    private var aiSearch = "ai_search"
    private var elveRia = "ai_route"
    private var otherRegeo = "other_regeo"
    private var otherSearch = "other_search"
    private var otherRoute = "other_route"

    fun getAiRecommend() = aiRecommend

    fun getAiRegeo() = aiRegeo

    fun getElveRia() = elveRia

    fun getAiSearch() = aiSearch

    fun getOtherRegeo() = otherRegeo

    fun getOtherRoute() = otherRoute

    fun getOtherSearch() = otherSearch
}
