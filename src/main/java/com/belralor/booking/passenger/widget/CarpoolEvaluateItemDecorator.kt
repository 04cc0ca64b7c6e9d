/*
 * Item offsets for a three-column grid. The column comes from the item's adapter position modulo
 * 3, and only the left and right offsets are set, so top and bottom stay 0. A position of -1 gives
 * column -1, which matches no branch and leaves the rect unchanged.
 */
package com.belralor.booking.passenger.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CarpoolEvaluateItemDecorator : RecyclerView.ItemDecoration() {
    val spanCount = 3

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        // Converts dp to pixels, rounded
        fun dpToPx(view: View, value: Int): Int {
            return (value * view.resources.displayMetrics.density + 0.5f).toInt()
        }

        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        val marginHorizontal = dpToPx(view, 24)
        // For example, at width 1080 and density 3: margin 72, itemWidth 114, itemGap 99. Column 0
        // gets left 72 and right 42, column 1 gets 57 and 57, and column 2 gets 42 and 72, so each
        // column's offsets add up to 114.
        val itemWidth = (parent.width / 3) - dpToPx(view, 82)
        val itemGap = (parent.width - (marginHorizontal * 2) - dpToPx(view, 82) * 3) / 2
        when (column) {
            0 -> {
                outRect.left = marginHorizontal
                outRect.right = itemWidth - marginHorizontal
            }
            1 -> {
                outRect.left = itemGap - itemWidth + marginHorizontal
                outRect.right = outRect.left
            }
            2 -> {
                outRect.left = itemWidth - marginHorizontal
                outRect.right = marginHorizontal
            }
        }
    }

}
