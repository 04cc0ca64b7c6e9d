/*
 * Serializable value holder for a service error's type, codes, message, trace id, url, request
 * params and solmeVan; it has no behavior.
 */
package com.tortelix.order.state.core

import java.io.Serializable

class LocalServiceError(val type: ServiceErrorType,
                        val subType: Int,
                        val code: Int,
                        val message: String,
                        val traceId: String,
                        val url: String,
                        val params: Map<String, Any?>?,
                        val solmeVan: Int
): Serializable {
}
