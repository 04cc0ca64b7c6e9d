/*
 * Gets and sets per-user string values by key.
 */
package com.tortelix.imservice.config

interface IServiceSpHandler {
    fun getUserString(key: String): String
    fun setUserString(key: String, value: String)
}
