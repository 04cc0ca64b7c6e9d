/*
 * Finds the top offset, in the host's coordinates, for a full-width ad slot of fixed height, or
 * null when it cannot fit. Visible anchors are mapped from screen to host coordinates. A start row
 * is picked by ad type: just below the status bar, or for REWARD below the lowest anchor. The slot
 * is then pushed below any anchor it overlaps and checked against the host's edges.
 */
package ads.layout

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import com.sollazo.ad.model.AdType
import com.sollazo.ad.utils.DensityUtils
import com.sollazo.ad.utils.DimensUtils

/**
 * 根据锚点按钮布局计算广告位最终位置。
 */
class AdPlacementCalculator(
    @JvmField val adType: AdType,
    @JvmField val host: ViewGroup,
    @JvmField val anchors: List<View>,
) {
    /**
     * Slot height, side inset and gap, all converted from dp to pixels.
     */
    @JvmField val buttonHeight = DimensUtils.dp(76)
    @JvmField val horizontalMargin = DimensUtils.dp(16)
    @JvmField val verticalSpacing = DimensUtils.dp(8)

    fun computeAvailableTop(): Int? {
        // Also covers a host not yet laid out (width 0), since no slot width would remain between
        // the two margins.
        if (host.width <= horizontalMargin * 2) return null

        val hostLoc = IntArray(2)
        host.getLocationOnScreen(hostLoc)

        // Only shown anchors with a non-zero size count as obstacles.
        val anchorRects = buildList {
            anchors.forEach { v ->
                if (v.isShown && v.width > 0 && v.height > 0) {
                    val loc = IntArray(2)
                    v.getLocationOnScreen(loc)
                    // Subtracting the host's screen origin turns screen positions into
                    // host-relative positions, the same space the slot uses.
                    val left = loc[0] - hostLoc[0]
                    val top = loc[1] - hostLoc[1]
                    add(Rect(left, top, left + v.width, top + v.height))
                }
            }
        }

        val statusBarHeight = DensityUtils.getStatusBarHeight(host.context)
        // Example: status bar 24px, host at screen y 0 and spacing 8 give start 32; a host at
        // screen y 50 gives max(-26, 0) + 8 = 8.
        val startY = when (adType) {
            AdType.SPLASH -> {
                // 状态栏下方位置换算到宿主坐标系；宿主已在状态栏下方时取宿主顶部。
                maxOf(statusBarHeight - hostLoc[1], 0) + verticalSpacing
            }
            // 无可见锚点时退回状态栏下方位置。
            AdType.REWARD -> anchorRects.maxOfOrNull { it.bottom }?.let { it + verticalSpacing }
                ?: maxOf(statusBarHeight - hostLoc[1], 0) + verticalSpacing
            AdType.INTERSTITIAL -> maxOf(statusBarHeight - hostLoc[1], 0) + verticalSpacing
            else -> return null
        }

        val candidate = Rect(
            horizontalMargin,
            startY,
            host.width - horizontalMargin,
            startY + buttonHeight,
        )

        // 为避免遮挡，存在重叠时向下推移。
        for (anchor in anchorRects.sortedBy { it.top }) {
            // Rect.intersects needs real overlap, so an anchor that only touches the slot edge
            // does not push it. Example: slot 32..108 against anchor 20..100 moves to 108..184.
            if (Rect.intersects(candidate, anchor)) {
                candidate.top = anchor.bottom + verticalSpacing
                candidate.bottom = candidate.top + buttonHeight
            }
        }

        // Rejects a slot starting above the host.
        if (candidate.top < 0) return null
        // The bottom check is skipped while the host height is unknown (0); otherwise the slot
        // must end at least one gap above the host's bottom.
        if (host.height > 0 && candidate.top + buttonHeight > host.height - verticalSpacing) return null
        return candidate.top
    }
}
