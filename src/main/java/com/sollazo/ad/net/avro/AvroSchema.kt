package com.sollazo.ad.net.avro

import com.google.gson.JsonElement

/**
 * Avro schema 节点（由 [AvroSchemaParser] 从 .avsc 解析）
 */
sealed class AvroSchema {
    object AvroNull : AvroSchema()
    object AvroBoolean : AvroSchema()
    object AvroInt : AvroSchema()
    object AvroLong : AvroSchema()
    object AvroFloat : AvroSchema()
    object AvroDouble : AvroSchema()
    object AvroBytes : AvroSchema()
    object AvroString : AvroSchema()

    data class Record(val name: String, val namespace: String?, val fields: List<Field>) : AvroSchema() {
        data class Field(val name: String, val type: AvroSchema, val default: JsonElement?)
    }

    data class Enum(val name: String, val namespace: String?, val symbols: List<String>) : AvroSchema()

    data class Array(val items: AvroSchema) : AvroSchema()

    data class Map(val values: AvroSchema) : AvroSchema()

    data class Fixed(val name: String, val namespace: String?, val size: Int) : AvroSchema()

    data class Union(val options: List<AvroSchema>) : AvroSchema()
}
