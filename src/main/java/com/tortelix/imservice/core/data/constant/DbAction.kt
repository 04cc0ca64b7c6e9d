/*
 * Names the four database operations as plain constants without extra values.
 */
package com.tortelix.imservice.core.data.constant

enum class DbAction {
    ADD,
    DELETE,
    UPDATE,
    QUERY
}
