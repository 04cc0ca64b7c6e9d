package app.map.api

/**
 * A marker placed on a map and identified by a string id.
 */
interface MapMarker {
    /**
     * 获得标注id
     */
    val id: String

    /**
     * 移除
     */
    fun remove()
}
