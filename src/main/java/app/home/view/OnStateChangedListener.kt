/*
 * Single-method callback reporting a shown or hidden state, usable as a Kotlin lambda.
 */
package app.home.view

// 状态变化监听器
fun interface OnStateChangedListener {
    fun onStateChanged(isShow: Boolean)
}
