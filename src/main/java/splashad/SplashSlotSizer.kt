/*
 * Computes the width and height for a splash ad view from the slot's requested size and, when
 * given, the container's measured size.
 */
package splashad

import android.view.ViewGroup
import com.sollazo.ad.model.ATFOAdSlot

object SplashSlotSizer {

    /**
     * 解析实际可用宽高。
     * - 有容器：两者都有效时取广告原始与容器的较小值，否则取有效的一方
     * - 无容器：用广告原始尺寸（宽无效时用 MATCH_PARENT，高无效时用 0）
     */
    fun resolveSize(slot: ATFOAdSlot, container: ViewGroup?): Pair<Int, Int> {
        val slotW = slot.width
        val slotH = slot.height
        // A container that has not been laid out yet reports 0, which the checks below treat as
        // invalid.
        val containerW = container?.width ?: 0
        val containerH = container?.height ?: 0

        if (container == null) {
            return Pair(if (slotW > 0) slotW else ViewGroup.LayoutParams.MATCH_PARENT,
                        if (slotH > 0) slotH else 0)
        }

        // For example, slot 1080 and container 720 give 720. Slot 0 and container 720 give 720.
        // Both 0 give MATCH_PARENT.
        val finalWidth = when {
            slotW > 0 && containerW > 0 -> minOf(slotW, containerW)
            containerW > 0 -> containerW
            slotW > 0 -> slotW
            else -> ViewGroup.LayoutParams.MATCH_PARENT
        }
        val finalHeight = when {
            slotH > 0 && containerH > 0 -> minOf(slotH, containerH)
            containerH > 0 -> containerH
            slotH > 0 -> slotH
            else -> 0
        }
        return Pair(finalWidth, finalHeight)
    }
}
