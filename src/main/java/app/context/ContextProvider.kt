/*
 * Supplies an access token, a version code and an optional Android Context.
 */
package app.context

import android.content.Context

interface ContextProvider {
    fun getToken(): String?
    fun getVersionCode(): Int
    fun context(): Context?
}
