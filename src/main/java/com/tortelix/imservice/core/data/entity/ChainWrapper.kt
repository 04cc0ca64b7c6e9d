/*
 * Holds a paused chain with its request until a socket send result resumes it.
 */
package com.tortelix.imservice.core.data.entity

import com.tortelix.imservice.core.executor.Executor
import com.tortelix.imservice.core.executor.Request

class ChainWrapper(val chain: Executor.Chain, val request: Request)
