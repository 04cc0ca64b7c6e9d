/*
 * Turns an Avro schema JSON string into an AvroSchema tree by recursive descent. parse reads the
 * text with Gson and hands the root to parseSchema. parseSchema sends JSON strings to
 * parsePrimitive and arrays to Union. It sends objects to Union when their "type" is an array, and
 * to parseComplex otherwise. parseComplex and parseField call back into parseSchema for items,
 * values and field types, passing down the namespace in effect. Only the eight primitive names are
 * accepted as string types.
 */
package com.sollazo.ad.net.avro

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object AvroSchemaParser {

    private val gson = Gson()

    // ============================================
    // 工具方法
    // ============================================
    private fun JsonObject.getString(key: String): String {
        val element = get(key) ?: throw IllegalArgumentException("缺少 $key")
        // A missing key and a non-string value, such as a number or object, both end in
        // IllegalArgumentException, so "name" is mandatory wherever this is used.
        if (!element.isJsonPrimitive || !element.asJsonPrimitive.isString) {
            throw IllegalArgumentException("$key 必须是 string")
        }
        return element.asString
    }

    // ============================================
    // 2. 复杂类型解析（object schema）
    // ============================================
    private fun parseComplex(type: String, obj: JsonObject, parentNamespace: String?): AvroSchema {

        // 命名空间显式指定
        val ns = obj.get("namespace").takeIf { it is JsonPrimitive && it.isString }?.asJsonPrimitive?.asString
            ?: parentNamespace

        // The namespace resolved above is this object's own "namespace" when it is a string,
        // otherwise the parent's; a non-string namespace is ignored, not rejected.
        return when (type) {
            "record" -> {
                val name      = obj.getString("name")
                val namespace = ns
                // Each field gets this record's namespace as its parent, so nested types inherit
                // it; a missing "fields" gives an empty record, while a non-object entry makes
                // asJsonObject throw.
                val fields = obj.getAsJsonArray("fields")?.map { parseField(it.asJsonObject, namespace) }
                    ?: emptyList()

                AvroSchema.Record(
                    name = name,
                    namespace = namespace,
                    fields = fields
                )
            }

            "enum" -> {
                val name      = obj.getString("name")
                val namespace = ns
                // A missing "symbols" gives an enum with no symbols; symbols keep array order and
                // duplicates are not checked.
                val symbols = obj.getAsJsonArray("symbols")?.map { it.asString } ?: emptyList()

                AvroSchema.Enum(
                    name = name,
                    namespace = namespace,
                    symbols = symbols
                )
            }

            "array" -> {
                val items = obj["items"] ?: throw IllegalArgumentException("array 缺少 items")

                // Arrays and maps carry no name, but ns is still passed on so nodes inside items
                // or values inherit it.
                AvroSchema.Array(
                    items = parseSchema(items, ns)
                )
            }

            "map" -> {
                val values = obj["values"] ?: throw IllegalArgumentException("map 缺少 values")

                AvroSchema.Map(
                    values = parseSchema(values, ns)
                )
            }

            "fixed" -> {
                val name      = obj.getString("name")
                val namespace = ns
                val size      = obj.get("size")?.asInt ?: throw IllegalArgumentException("fixed 缺少 size")

                AvroSchema.Fixed(
                    name = name,
                    namespace = namespace,
                    size = size
                )
            }

            "null", "boolean", "int", "long", "float", "double", "bytes", "string" -> parsePrimitive(type, ns)

            "union" -> throw IllegalArgumentException(
                "union 应直接表示为 JSON array"
            )

            else -> throw IllegalArgumentException("不支持的复杂类型: $type")
        }
    }

    // ============================================
    // 3. Record 字段解析
    // ============================================
    private fun parseField(obj: JsonObject, parentNamespace: String?): AvroSchema.Record.Field {
        val name = obj.getString("name")
        val typeElement = obj["type"] ?: throw IllegalArgumentException("field $name 缺少 type")
        // An absent key gives Kotlin null and an explicit JSON null gives JsonNull, so "no
        // default" and "default is null" stay distinct; the value is kept unparsed and not checked
        // against the field type.
        val default = obj["default"]  // 可能为 null 或 JsonNull

        return AvroSchema.Record.Field(
            name = name,
            type = parseSchema(typeElement, parentNamespace),
            default = default
        )
    }

    // ============================================
    // 1. primitive / named 类型
    // ============================================
    private fun parsePrimitive(name: String, ns: String?): AvroSchema = when (name) {
        "null" -> AvroSchema.AvroNull
        "boolean" -> AvroSchema.AvroBoolean
        "int" -> AvroSchema.AvroInt
        "long" -> AvroSchema.AvroLong
        "float" -> AvroSchema.AvroFloat
        "double" -> AvroSchema.AvroDouble
        "bytes" -> AvroSchema.AvroBytes
        "string" -> AvroSchema.AvroString

        else -> throw IllegalArgumentException("不支持的 primitive/命名引用: $name")
    }

    // ============================================
    // 0. JsonElement → AvroSchema
    // ============================================
    private fun parseSchema(element: JsonElement, parentNamespace: String?): AvroSchema {

        if (element is JsonPrimitive && element.isString) {
            // A named-type reference such as "com.example.User" reaches parsePrimitive and throws,
            // since only primitive names are mapped.
            return parsePrimitive(element.asString, parentNamespace)
        }

        // 顶层或任意位置的 union 是 JsonArray
        if (element is JsonArray) {
            // Branches keep their array order; an empty array yields a Union with no options.
            val options = element.map { parseSchema(it, parentNamespace) }
            return AvroSchema.Union(options)
        }

        // object 类型 schema
        if (element !is JsonObject) {
            throw IllegalArgumentException("非法 schema 节点: $element")
        }

        val typeElement = element["type"]
            ?: throw IllegalArgumentException("schema object 缺少 type 字段: $element")

        // 可能是 { "type": ["null","string"], ... }
        if (typeElement.isJsonArray) {
            // In this form every key other than "type" is ignored, so {"type":["null","string"]}
            // becomes a Union of AvroNull and AvroString.
            val options = typeElement.asJsonArray.map { parseSchema(it, parentNamespace) }
            return AvroSchema.Union(options)
        }

        if (!typeElement.isJsonPrimitive || !typeElement.asJsonPrimitive.isString) {
            throw IllegalArgumentException("schema type 必须是 string 或 array: $typeElement")
        }

        val typeName = typeElement.asString

        // 复杂类型（含 namespace 继承）
        return parseComplex(typeName, element, parentNamespace)
    }

    // ============================================
    // 总入口
    // ============================================
    fun parse(schemaJson: String): AvroSchema {
        val root = gson.fromJson(schemaJson, JsonElement::class.java)
        // The root starts with no namespace, so a top-level record without "namespace" gets a null
        // namespace.
        return parseSchema(root, parentNamespace = null)
    }
}
