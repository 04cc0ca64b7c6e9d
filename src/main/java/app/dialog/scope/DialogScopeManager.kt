/*
 * Process-wide map from a scope alias to its DialogScope, created the first time addDelegate is
 * called for that alias. Each new scope receives the callback stored at that moment, so
 * setCallback must run first for that scope to get it. removeScope drops the whole scope, while
 * removeFragment only forwards to that scope's removeAlias.
 */
package app.dialog.scope

import com.tortelix.dialogprovider.core.DialogScope
import com.tortelix.dialogprovider.delegate.BaseDelegate

object DialogScopeManager {

    private val scopes = HashMap<String, DialogScope>()

    private var callback: (() -> Unit)? = null

    fun getScope(activityAlias: String): DialogScope? {
        return scopes[activityAlias]
    }

    // 首次使用某个 scope 时创建并登记
    fun <T : Any> addDelegate(
        scope: String,
        fragmentAlias: String? = null,
        clazz: Class<T>,
        delegate: BaseDelegate<T, *>
    ) {
        var scopedStack = scopes[scope]
        // A second call with the same alias reuses the stored scope instead of replacing it.
        if (scopedStack == null) {
            scopedStack = DialogScope()
            scopes[scope] = scopedStack
            scopedStack.setChangeListener(callback)
        }
        scopedStack.register(fragmentAlias, clazz, delegate)
    }

    fun removeScope(activityAlias: String) {
        scopes.remove(activityAlias)
    }

    fun removeFragment(activityAlias: String, fragmentAlias: String) {
        val scopedStack = scopes[activityAlias]
        // An unknown activity alias is ignored silently.
        scopedStack?.removeAlias(fragmentAlias)
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }
}
