package com.sollazo.ad.net.avro

import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sollazo.ad.config.ATFOAvroConfig
import com.sollazo.ad.utils.LogUtils

/**
 * 埋点批量上报的请求体：avro 开启且 schema 可用时按 schema 编成 avro 二进制（Base64 文本），
 * 否则原样使用 JSON。
 */
object ATFOAvroBodyBuilder {

    private const val TAG = "ATFOAvroBodyBuilder"
    private const val ENDPOINT_REPORTS = "reports"

    /**
     * @return (请求体文本, 是否 avro, schema 版本)
     */
    fun buildEventsBody(json: String, isDebug: Boolean): Triple<String, Boolean, String?> {
        if (!ATFOAvroConfig.isEnabled()) return Triple(json, false, null)
        val schema = ATFOAvroSchemaProvider.schemaFor(ENDPOINT_REPORTS) ?: return Triple(json, false, null)
        return try {
            val encoder = AvroBinaryEncoder()
            // The batch is one array of event records.
            val items = JsonParser.parseString(json)
            write(encoder, if (schema is AvroSchema.Array) schema else AvroSchema.Array(schema), items)
            val body = Base64.encodeToString(encoder.toByteArray(), Base64.NO_WRAP)
            Triple(body, true, ATFOAvroSchemaProvider.CURRENT_SCHEMA_VERSION)
        } catch (e: Exception) {
            if (isDebug) LogUtils.w(TAG, "avro 编码失败，回退 JSON", e)
            Triple(json, false, null)
        }
    }

    private fun write(out: AvroBinaryEncoder, schema: AvroSchema, value: JsonElement?) {
        when (schema) {
            AvroSchema.AvroNull -> Unit
            AvroSchema.AvroBoolean -> out.writeBoolean(value.asBooleanOr(false))
            AvroSchema.AvroInt -> out.writeInt(value.asIntOr(0))
            AvroSchema.AvroLong -> out.writeLong(value.asLongOr(0L))
            AvroSchema.AvroFloat -> out.writeFloat(value.asFloatOr(0f))
            AvroSchema.AvroDouble -> out.writeDouble(value.asDoubleOr(0.0))
            AvroSchema.AvroBytes -> out.writeBytes(value.asBytesOr(ByteArray(0)))
            AvroSchema.AvroString -> out.writeString(value.asStringOr(""))
            is AvroSchema.Record -> {
                val obj = value as? JsonObject
                for (field in schema.fields) {
                    val v = obj?.get(field.name)
                    write(out, field.type, if (v == null || v.isJsonNull) field.default else v)
                }
            }
            is AvroSchema.Enum -> {
                val index = schema.symbols.indexOf(value.asStringOr(""))
                out.writeInt(if (index < 0) 0 else index)
            }
            is AvroSchema.Array -> {
                val arr = value as? JsonArray ?: JsonArray()
                out.writeArrayBlock(arr.size()) { arr.forEach { write(out, schema.items, it) } }
            }
            is AvroSchema.Map -> {
                val obj = value as? JsonObject ?: JsonObject()
                out.writeMapBlock(obj.size()) {
                    obj.entrySet().forEach { (k, v) ->
                        out.writeString(k)
                        write(out, schema.values, v)
                    }
                }
            }
            is AvroSchema.Fixed -> {
                val bytes = value.asBytesOr(ByteArray(schema.size))
                out.writeRaw(bytes.copyOf(schema.size))
            }
            is AvroSchema.Union -> {
                val isNull = value == null || value.isJsonNull
                val index = schema.options.indexOfFirst { (it == AvroSchema.AvroNull) == isNull }
                    .takeIf { it >= 0 } ?: 0
                out.writeLong(index.toLong())
                write(out, schema.options[index], value)
            }
        }
    }
}
