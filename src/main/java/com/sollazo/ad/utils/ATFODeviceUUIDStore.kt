/*
 * Returns a random UUID stored in private SharedPreferences and cached in memory. get reads the
 * cache without locking, then checks again under the object lock, so only one thread reads or
 * creates the stored value.
 */
package com.sollazo.ad.utils

import android.content.Context

import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

object ATFODeviceUUIDStore {

    private const val PREF_NAME = "atfo_device"
    private const val KEY_UUID = "device_uuid"

    private val cachedUUID = AtomicReference<String?>()

    fun get(context: Context): String {
        cachedUUID.get()?.let { return it }

        synchronized(this) {
            cachedUUID.get()?.let { return it }

            val prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

            var uuid = prefs.getString(KEY_UUID, null)

            // Both a missing and an empty stored value cause a new UUID to be generated and saved.
            if (uuid.isNullOrEmpty()) {
                uuid = UUID.randomUUID().toString()
                prefs.edit().putString(KEY_UUID, uuid).apply()
            }

            cachedUUID.set(uuid)
            return uuid
        }
    }
}
