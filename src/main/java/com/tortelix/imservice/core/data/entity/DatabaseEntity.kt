package com.tortelix.imservice.core.data.entity

/**
 * Marks a class stored by the IM service's own ORMLite tables (DatabaseHelper/DatabaseTable).
 */
interface DatabaseEntity
