package com.tortelix.imservice.core.operation

/**
 * Sends the request's message through the HTTP fallback ("IM/temp").
 */
class HttpSendOperation : BaseOperation(OperationType.HTTP)
