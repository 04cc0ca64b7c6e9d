/*
 * An immutable description of a filled, outlined shape given by its points. zIndex defaults to 10,
 * and Java callers may leave it out.
 */
package map.option

import com.evterix.didamap.entity.LatLng

/**
 *  边框信息类
 */
data class StrokeOptions @JvmOverloads constructor(val fillColor: Int, val strokeColor: Int,
                         val strokeWidth: Int, val pointList: List<LatLng>,
                         val zIndex: Int = 10) {
    /**
     * The text output is labelled StrokeBuilder rather than the class name.
     */
    override fun toString(): String {
        return "StrokeBuilder(" +
                "fillColor=$fillColor," +
                " strokeColor=$strokeColor," +
                " strokeWidth=$strokeWidth," +
                " pointList=$pointList," +
                " zIndex=$zIndex" +
                ")"
    }
}
