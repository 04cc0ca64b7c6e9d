/*
 * Contract for handing a helper a nullable decor view and an untyped, nullable parent.
 */
package com.tortelix.imservice.logic.business.push

import android.view.ViewGroup

interface IPushHelper {
    /**
     * 设置上下文
     */
    fun setDecorView(decorView: ViewGroup?, curParent: Any?)
}
