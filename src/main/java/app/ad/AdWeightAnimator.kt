/*
 * Animates a tap on one ad card in a ConstraintLayout so that card widens and grows while the
 * previously widened card shrinks back. Each view's tag holds its current horizontal weight as a
 * Float, where 1 means collapsed and 1.2 means expanded. On every frame it clones a ConstraintSet,
 * lowers the other cards' weights by that frame's increment, gives the chosen card the rest of a
 * 2.2 total, and then sets heights. When the animation ends, every AdItemCallback card is snapped
 * to its final state.
 */
package app.ad

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.belralor.booking.util.dp

/**
 * 广告权重动画控制器，用于管理广告卡片在展开与收起过程中的权重与高度动画。
 */
class AdWeightAnimator(
    val constraintLayout: ConstraintLayout?,
    val changeViews: List<View>?
) {
    /**
     * The card last seen with a weight above 1; it is kept across animations and never cleared,
     * and the chosen card's weight is derived from its tag.
     */
    private var focusView: View? = null
    private val collapsedHeight = 144.dp()
    private val expandedHeight = 170.dp()
    private val startWeight = 1f * 0.01f
    private val weightStep = 1f * 0.2f
    private val maxWeight: Float = 1f
    private val animDuration = 100

    /**
     * applyWeight runs on each frame for every updated card, setWeight runs once at the end with
     * the card's last tag weight, and isSelectedItem decides which card ends expanded.
     */
    interface AdItemCallback {
        /**
         * @param weight           当前横向权重值
         * @param fontScale        字体缩放值，范围 0.0 ~ 1.0
         * @param isSelectedWeight 是否为当前选中项
         */
        fun applyWeight(weight: Float, @FloatRange(from = 0.0, to = 1.0) fontScale: Float?, isSelectedWeight: Boolean)

        fun setWeight(weight: Float)

        fun isSelectedItem(): Boolean
    }

    /**
     * The font scale is (weight - 1) × 5 clamped to 0..1, so a weight of 1.1 gives 0.5 and 1.2
     * gives 1.
     */
    private fun computeClampedWeight(weight: Float): Float {

        // 根据权重计算字体缩放比例
        val fontScale =
            ((weight - maxWeight) * startWeight / weightStep * 100)

        return if (fontScale < 0f) {
            0f
        } else if (fontScale > maxWeight) {
            maxWeight
        } else {
            fontScale
        }
    }

    /**
     * 根据当前节点最新的权重，更新兄弟节点的高度
     * @param chooseView 当前选中的视图
     * @param weight 节点当前权重值
     */
    private fun updateViewHeights(chooseView: View, weight: Float) {
        // This runs after updateOtherWeights, so each tag already holds this frame's reduced
        // weight, which is used directly here.
        changeViews?.forEach { changeView ->
            if (changeView !== chooseView && changeView?.tag is Float) {
                val params = changeView.layoutParams
                // A tag weight above 1 scales the collapsed height, so 1.1 gives 1.1 × 144 dp; any
                // other weight keeps the card at collapsedHeight.
                val tagWeight = if ((changeView.tag as Float) > maxWeight)
                    changeView.tag as Float
                else maxWeight

                if ((changeView.tag as Float) > maxWeight) {
                    params.height = (collapsedHeight * tagWeight).toInt()
                } else {
                    params.height = collapsedHeight
                }
                changeView.layoutParams = params
            }
        }
    }

    fun animateWeightChange(chooseView: View?) {
        if (null == constraintLayout || changeViews == null || changeViews.isEmpty() || chooseView == null) return
        val animator = ValueAnimator.ofFloat(startWeight, weightStep)
        animator.duration = animDuration.toLong()
        // Starting at 0 makes the first delta include the 0.01 start value, so the deltas over the
        // whole run add up to 0.2.
        var previousValue = 0f
        animator.addUpdateListener { anim: ValueAnimator ->
            val animatedValue = anim.animatedValue

            if (animatedValue !is Float) return@addUpdateListener
            val weightValue = animatedValue

            if (chooseView.layoutParams is ConstraintLayout.LayoutParams) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(constraintLayout)

                // 更新其他 View 权重
                updateOtherWeights(chooseView, weightValue - previousValue, constraintSet)
                previousValue = weightValue

                // 更新当前 View 权重
                assignHorizontalWeight(constraintSet, chooseView)
                constraintSet.applyTo(constraintLayout)

                // 根据权重更新高度
                updateViewHeights(chooseView, weightValue)
                updateCollapsingHeight(chooseView, weightValue)
            }
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Whichever card reports isSelectedItem ends at expandedHeight with tag 1.2, and
                // every other callback card ends at collapsedHeight with tag 1; setWeight receives
                // the tag weight reached before this reset.
                changeViews?.forEach { view ->
                    if (view is AdItemCallback) {
                        val weight = if (view.tag is Float) view.tag as Float else maxWeight
                        view.setWeight(weight)

                        val params = view.layoutParams
                        if (view.isSelectedItem()) {
                            params.height = expandedHeight
                            view.tag = maxWeight + weightStep
                        } else {
                            params.height = collapsedHeight
                            view.tag = maxWeight
                        }
                        view.layoutParams = params

                    }
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })
        animator.start()
    }

    /**
     * 更新其他广告位权重
     * @param chooseView     点击的 view
     * @param weight         本帧动画增量
     * @param constraintSet ConstraintSet
     */
    private fun updateOtherWeights(chooseView: View, weight: Float, constraintSet: ConstraintSet) {
        changeViews?.forEach { changeView ->

            //不更新要變更的view
            if (changeView == chooseView){
                return@forEach
            }
            if (changeView.tag !is Float) {
                changeView.tag = maxWeight
            }

            if (changeView.tag as Float > maxWeight) {
                focusView = changeView
            }

            // While no other card has ever had a weight above 1, focusView stays null and the
            // other cards' weights are left alone.
            if (focusView != null && changeView.tag is Float) {
                // An expanded card loses this frame's delta, so 1.2 - 0.05 gives 1.15; a card at
                // or below 1 is held at 1.
                val tagWeight =
                    if ((changeView.tag as Float) > maxWeight) (changeView.tag as Float) - weight else maxWeight
                constraintSet.setHorizontalWeight(changeView.id, tagWeight)
                changeView.tag = tagWeight
                if (changeView is AdItemCallback) {
                    changeView.applyWeight(tagWeight, computeClampedWeight(tagWeight), false)
                }
            }
        }
    }

    /**
     * 更新选中 View 的权重
     * @param constraintSet ConstraintSet *
     * @param chooseView     view
     */
    private fun assignHorizontalWeight(constraintSet: ConstraintSet, chooseView: View) {
        // 根据 focusView 的权重计算当前 View 的权重
        val value: Float =
            if (focusView == null) maxWeight + weightStep else maxWeight * 2 + weightStep - (focusView?.tag as Float)
        constraintSet.setHorizontalWeight(chooseView.id, value)
        chooseView.tag = value
        if (chooseView is AdItemCallback) {
            chooseView.applyWeight(value, computeClampedWeight(value), true)
        }
    }

    private fun updateCollapsingHeight(chooseView: View, weight: Float) {
        val params = chooseView.layoutParams
        // Height follows the animated value up to expandedHeight; 144 × 1.2 = 172.8 dp exceeds
        // 170, so the final frames are capped.
        val value = (collapsedHeight * (1 + weight)).toInt()
        params.height = if (value < expandedHeight) value else expandedHeight
        chooseView.layoutParams = params
    }
}
