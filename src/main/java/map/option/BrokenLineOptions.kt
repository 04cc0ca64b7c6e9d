/*
 * An immutable description of a polyline: its points plus line colour, width, stacking order and
 * border. Every parameter except the points has a default, so an unset line colour is transparent.
 * @JvmOverloads lets Java callers omit trailing parameters.
 */
package map.option

import android.graphics.Color
import com.evterix.didamap.entity.LatLng

/**
 *  折线信息类
 */
data class BrokenLineOptions @JvmOverloads constructor(val pointList: List<LatLng>, val lineColor: Int = Color.TRANSPARENT,
                             val lineWidth: Int = 5, val zIndex: Int = 0,
                             val borderColor: Int = Color.TRANSPARENT,
                             val borderWidth: Int = 0) {
    /**
     * Replaces the generated text, labelling it BrokenLineBuilder and the widths lineWith and
     * borderWith.
     */
    override fun toString(): String {
        return "BrokenLineBuilder(" +
                "pointList=$pointList," +
                " lineColor=$lineColor," +
                " lineWith=$lineWidth," +
                " zIndex=$zIndex," +
                " borderColor=$borderColor," +
                " borderWith=$borderWidth" +
                ")"
    }
}
