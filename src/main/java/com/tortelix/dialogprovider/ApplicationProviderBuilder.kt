/*
 * Hands one app-wide callback to DialogScopeRegistry through its only method, registerCallback.
 */
package com.tortelix.dialogprovider

import android.app.Application
import com.tortelix.dialogprovider.core.DialogScopeRegistry

class ApplicationProviderBuilder(private val application: Application) {

    fun registerCallback(callback: () -> Unit) {
        DialogScopeRegistry.setCallback(callback)
    }
}
