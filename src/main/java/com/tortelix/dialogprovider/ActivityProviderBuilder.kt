/*
 * Binds dialog delegates to one FragmentActivity and forwards show, dismiss and query calls to the
 * DialogScope that DialogScopeRegistry holds under the activity's key. register gives the delegate
 * this activity, attaches a lifecycle observer once per builder and records the delegate with a
 * null alias. The other methods look the scope up on every call and do nothing, or return false or
 * null, when the registry has none. On ON_DESTROY the scope's dialogs are dismissed and the key is
 * removed from the registry.
 */
package com.tortelix.dialogprovider

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tortelix.dialogprovider.core.DialogScopeRegistry
import com.tortelix.dialogprovider.delegate.BaseDelegate

class ActivityProviderBuilder(private val activity: FragmentActivity) {

    /**
     * Class name and hash code joined by "&", for example "<canonical name>&1234".
     * FragmentProviderBuilder builds the same string from its host activity, so both builders
     * reach the same scope.
     */
    private val key = String.format(FORMAT, activity.javaClass.canonicalName, activity.hashCode())

    companion object{

        private const val SEPARATOR = "&"

        private const val FORMAT = "%s$SEPARATOR%s"

    }

    fun dispatchData(data: Any) {
        val scope = DialogScopeRegistry.getScope(key) ?: return
        scope.dismissMatching(data)
    }

    fun canDisplay(data: Any):Boolean{
        val scope = DialogScopeRegistry.getScope(key) ?: return false
        // True only if a scope exists and no queued delegate holds data of the same runtime class.
        return !scope.containsData(data)
    }

    fun canDisplayNow(data : Any):Boolean{
        val scope = DialogScopeRegistry.getScope(key) ?: return false
        // Compares classes only with the head of the queue, so data whose class waits further back
        // still gives true.
        return !scope.isTopData(data)
    }

    fun <T : Any> register(clazz: Class<T>, delegate: BaseDelegate<T, *>): ActivityProviderBuilder {
        delegate.activity = activity
        ensureLifecycleObserver()
        DialogScopeRegistry.registerDelegate(key, null, clazz, delegate)
        return this
    }

    /**
     * Set after the first observer is added, so repeated register calls on this builder add just
     * one observer.
     */
    private var observerAttached = false

    private fun ensureLifecycleObserver() {
        if (observerAttached) return
        activity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                when(event){
                    Lifecycle.Event.ON_DESTROY -> {
                        // The scope is fetched and emptied before remove runs, because the lookup
                        // needs the key to still be registered.
                        DialogScopeRegistry.getScope(key)?.also { scope ->
                            scope.dismissAll()
                        }
                        DialogScopeRegistry.remove(key)
                    }
                    else -> {}
                }

            }
        })
        observerAttached = true
    }

    fun show(data: Any) {
        val scope = DialogScopeRegistry.getScope(key) ?: return
        scope.show(data = data)
    }


    fun getCurrentData() : Any? {
        val scope = DialogScopeRegistry.getScope(key)
        return scope?.getCurrentData()
    }

}
