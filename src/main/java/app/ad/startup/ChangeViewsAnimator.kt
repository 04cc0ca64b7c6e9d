/*
 * Animates one view in a ConstraintLayout row growing while its siblings shrink. A 100 ms
 * ValueAnimator runs f from 0.01 to 0.20, and each frame sets horizontal weights and heights from
 * f. Each view's tag holds its current weight, where 1.0 means collapsed. On every frame the
 * siblings are narrowed first, then the target takes the remaining weight, the constraint set is
 * applied, and heights follow. The expandedView field links these steps and keeps its value
 * between calls. At the end, each WeightedView uses isExpanded() to snap to the expanded or the
 * collapsed size.
 */
package app.ad.startup

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.util2.dpToPx

class ChangeViewsAnimator(
    val container: ConstraintLayout?,
    val changeViews: List<View>?
) {
    interface WeightedView {
        fun onWeightChanged(
            weight: Float,
            @FloatRange(from = 0.0, to = 1.0) value: Float?,
            expanded: Boolean
        )

        fun onProgress(progress: Float)
        fun isExpanded(): Boolean
    }

    /**
     * Heights are in pixels, 144 dp collapsed and 170 dp expanded; the matching expanded weight is
     * defaultWeight + maxWeight = 1.2.
     */
    private val collapsedHeight: Int = 144f.dpToPx()
    private val expandedHeight: Int = 170f.dpToPx()
    private val minWeight = 0.01f
    private val maxWeight = 0.20f
    private val defaultWeight = 1.0f
    // The tag of each changing view holds its current horizontal weight; this is a view whose weight exceeds the default.
    private var expandedView: View? = null
    private val animDuration = 100

    /**
     * Does nothing if the container, the view list or the view is missing, or if the list is
     * empty. Layout changes run only while the view has ConstraintLayout.LayoutParams.
     */
    fun animateChange(view: View?) {
        container ?: return
        changeViews ?: return
        if (changeViews.isEmpty()) return
        view ?: return
        val animator = ValueAnimator.ofFloat(minWeight, maxWeight).apply {
            duration = animDuration.toLong()
            addUpdateListener {
                val floatValue = it.animatedValue as? Float ?: return@addUpdateListener
                if (view.layoutParams is ConstraintLayout.LayoutParams) {
                    val set = ConstraintSet()
                    set.clone(container)
                    // Must run before applyWeightToView, which reads the weight this step has just
                    // written to expandedView's tag.
                    applyWeights(view, floatValue, set)
                    applyWeightToView(set, view)
                    set.applyTo(container)
                    updateOtherHeights(view, floatValue)
                    updateHeight(view, floatValue)
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                // onProgress receives the last weight from the tag. The height and tag then snap
                // to 170 dp and 1.2 if the view reports expanded, else to 144 dp and 1.0. Views
                // that are not WeightedView keep the size set on the last frame.
                override fun onAnimationEnd(animation: Animator?) {
                    changeViews?.forEach {
                        if (it is WeightedView) {
                            it.onProgress((it.getTag() as? Float) ?: defaultWeight)
                            val layoutParams = it.getLayoutParams()
                            if (it.isExpanded()) {
                                layoutParams.height = expandedHeight
                                it.setTag(defaultWeight + maxWeight)
                            } else {
                                layoutParams.height = collapsedHeight
                                it.setTag(defaultWeight)
                            }
                            it.setLayoutParams(layoutParams)
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
            start()
        }
    }

    /**
     * The previously expanded sibling's weight is capped at 1.2 - f, so a tag of 1.2 becomes 1.1
     * at f = 0.1 and 1.0 at f = 0.2. Siblings without a Float tag start at 1.0. Once expandedView
     * is set, every sibling that is not expanded is written back as 1.0.
     */
    private fun applyWeights(view: View, f: Float, set: ConstraintSet) {
        changeViews?.forEach { v ->
            if (v == view) return@forEach
            if (v.tag !is Float) {
                v.tag = defaultWeight
            }
            if (((v.tag as Float)) > defaultWeight) {
                expandedView = v
            }
            expandedView?.apply {
                val tempTag = v.tag as? Float ?: return@apply
                val toWeight = if (tempTag > defaultWeight) {
                    minOf(tempTag, defaultWeight + maxWeight - f)
                } else {
                    defaultWeight
                }
                set.setHorizontalWeight(v.id, toWeight)
                v.tag = toWeight
                if (v is WeightedView) {
                    v.onWeightChanged(toWeight, toWeight(toWeight), false)
                }
            }
        }
    }

    /**
     * Maps a weight to a 0..1 fraction as (f - 1) × 0.01 / 0.2 × 100, which equals (f - 1) × 5,
     * clamped to that range. A weight of 1.1 gives 0.5, 1.2 gives 1.0, and anything at or below
     * 1.0 gives 0.
     */
    fun toWeight(f: Float): Float {
        val percent = ((f - defaultWeight) * minWeight).div(maxWeight) * 100f
        return when {
            percent < 0f -> 0f
            percent > defaultWeight -> defaultWeight
            else -> percent
        }
    }

    private fun applyWeightToView(set: ConstraintSet, view: View) {
        // Keeps the pair's total at 2.2. With an expanded sibling at 1.1, the target gets 2 + 0.2
        // - 1.1 = 1.1; with no expanded sibling it takes the full 1.2.
        val horizontalWeight: Float = if (expandedView == null) {
            val addWeight = defaultWeight + maxWeight
            addWeight
        } else {
            val lessWeight = (defaultWeight * 2) + maxWeight - (expandedView?.tag as Float)
            lessWeight
        }
        set.setHorizontalWeight(view.id, horizontalWeight)
        view.tag = horizontalWeight
        if (view is WeightedView) {
            view.onWeightChanged(horizontalWeight, toWeight(horizontalWeight), true)
        }
    }

    private fun updateHeight(view: View, f: Float) {
        val layoutParams = view.layoutParams
        // Grows from 144 dp by a factor of 1 + f. f = 0.1 gives about 158 dp, while f = 0.2 gives
        // about 173 dp and is clamped to 170 dp.
        val toHeight = (collapsedHeight * (1 + f)).toInt()
        layoutParams.height = if (toHeight >= expandedHeight) {
            expandedHeight
        } else {
            toHeight
        }
        view.layoutParams = layoutParams
    }

    private fun updateOtherHeights(view: View, f: Float) {
        changeViews?.forEach { v ->
            if (v === view) return@forEach
            if (v.tag !is Float) {
                return@forEach
            }
            val layoutParams = v.layoutParams
            // A sibling above weight 1.0 gets a height proportional to its weight, so a tag of 1.1
            // gives about 158 dp. Other siblings stay at 144 dp, and those without a Float tag are
            // skipped.
            if (((v.tag as Float)) > defaultWeight) {
                val tempTag = v.tag as Float
                val toWeight = if (tempTag > defaultWeight) {
                    tempTag
                } else {
                    defaultWeight
                }
                layoutParams.height = (collapsedHeight * toWeight).toInt()
            } else {
                layoutParams.height = collapsedHeight
            }
            v.layoutParams = layoutParams
        }
    }
}
