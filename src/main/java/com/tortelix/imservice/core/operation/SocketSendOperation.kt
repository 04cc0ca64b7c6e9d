package com.tortelix.imservice.core.operation

/**
 * Sends the request's message over the IM socket.
 */
class SocketSendOperation : BaseOperation(OperationType.SOCKET)
