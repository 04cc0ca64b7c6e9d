/*
 * Lets the IM service pass its log lines to a writer the app provides.
 */
package com.tortelix.imservice.config

interface IServiceLog {
    fun writeLog(log: String)
}
