/*
 * Operation that carries one key with a string value and is run by CacheExecutor.
 */
package com.tortelix.imservice.core.operation

class CacheOperation(
    val key: String,
    val value: String
) : BaseOperation(OperationType.CACHE)
