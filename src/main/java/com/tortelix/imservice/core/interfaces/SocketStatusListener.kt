/*
 * Notified whenever the socket's connection options change.
 */
package com.tortelix.imservice.core.interfaces

import com.tortelix.imservice.core.data.entity.ConnectOptions

interface SocketStatusListener {
    fun onConnectOptionChanged(option: ConnectOptions)
}
