/*
 * Registers dialog delegates for a Fragment inside its host activity's scope and tags each one
 * with the fragment's own key as an alias. Every call rebuilds the activity key from
 * fragment.activity. While the fragment has no activity, show and dispatchData do nothing, the
 * queries return false or null, and register records nothing. show passes the alias, so delegates
 * registered by this fragment are chosen over the activity's default ones. On the fragment's
 * ON_DESTROY, only entries with this alias are dismissed, then DialogScopeRegistry.removeFragment
 * is called with both keys.
 */
package com.tortelix.dialogprovider

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tortelix.dialogprovider.core.DialogScopeRegistry
import com.tortelix.dialogprovider.delegate.BaseDelegate

class FragmentProviderBuilder(private var fragment: Fragment) {

    fun dispatchData(data: Any) {
        val scope = DialogScopeRegistry.getScope(buildKey() ?: return) ?: return
        scope.dismissMatching(data)
    }


    /**
     * The alias uses the activity key's format: class name, "&", hash code.
     */
    private var key = String.format("%s&%s", fragment.javaClass.canonicalName, fragment.hashCode())

    private fun getActivity() : FragmentActivity? {
        return fragment.activity
    }

    private fun buildKey() : String? {
        // Returns null while the fragment has no host activity.
        val activity = getActivity() ?: return null
        return String.format("%s&%s", activity.javaClass.canonicalName, activity.hashCode())
    }

    fun canDisplay(data: Any):Boolean{
        val key = buildKey() ?: return false
        val scope = DialogScopeRegistry.getScope(key) ?: return false
        return !scope.containsData(data)
    }

    fun canDisplayNow(data : Any):Boolean{
        val key = buildKey() ?: return false
        val scope = DialogScopeRegistry.getScope(key) ?: return false
        return !scope.isTopData(data)
    }

    fun <T : Any> register(clazz: Class<T>, delegate: BaseDelegate<T, *>): FragmentProviderBuilder {
        // The observer is attached before the key check, so it is added even when a missing
        // activity makes register return without recording the delegate.
        ensureLifecycleObserver()
        val key = buildKey() ?: return this
        delegate.activity = getActivity()
        delegate.alias = this.key
        DialogScopeRegistry.registerDelegate(key, this.key, clazz, delegate)
        return this
    }

    private var observerAttached = false

    private fun ensureLifecycleObserver() {
        if (observerAttached) return
        fragment.lifecycle.addObserver(object : LifecycleEventObserver{
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                when(event){
                    Lifecycle.Event.ON_DESTROY -> {
                        val key = buildKey() ?: return
                        // Only delegates tagged with this fragment's alias leave the queue; the
                        // activity's own dialogs stay queued.
                        DialogScopeRegistry.getScope(key)?.dismissAlias(this@FragmentProviderBuilder.key)
                        DialogScopeRegistry.removeFragment(key, this@FragmentProviderBuilder.key)
                    }
                    else -> {}
                }
            }
        })
        observerAttached = true
    }

    fun show(data: Any) {
        val key = buildKey() ?: return
        val holder = DialogScopeRegistry.getScope(key) ?: return
        holder.show(this.key, data)
    }

    fun getCurrentData() : Any? {
        val key = buildKey() ?: return null
        val scope = DialogScopeRegistry.getScope(key)
        return scope?.getCurrentData()
    }
}
