/*
 * Hands an app-wide callback to DialogScopeManager, which gives it only to scopes created
 * afterwards.
 */
package app.dialog

import android.app.Application

import app.dialog.scope.DialogScopeManager

class DialogInitializer(private val application: Application) {

    fun registerCallback(callback: () -> Unit) {
        // Replaces any earlier callback, but scopes that already exist keep the callback they were
        // created with.
        DialogScopeManager.setCallback(callback)
    }
}
