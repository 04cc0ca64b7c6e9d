package com.tortelix.imservice.core.operation

/**
 * Last step of every chain: reports failures and ends the chain with its result.
 */
class TraceOperation : BaseOperation(OperationType.TRACE)
