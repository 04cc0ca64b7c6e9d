/*
 * Builds Avro binary data in memory. Every write call appends to one growing buffer, and
 * toByteArray returns everything written so far. Values must therefore be written in the order the
 * schema lists them, and one instance serves one message. Ints, longs, and all lengths and counts
 * go through zigzag and then base-128 varint encoding.
 */
package com.sollazo.ad.net.avro

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Avro 二进制编码器。
 *
 * 编码规则：
 * - 字符串: long(length) + UTF-8
 * - bytes:  long(length) + raw
 * - int/long: zigzag varint
 * - boolean: 1 byte
 * - float: little-endian 4 bytes
 * - double: little-endian 8 bytes
 * - array/map: block 形式，count + items + 0 终止
 */
class AvroBinaryEncoder {
    private val output = ByteArrayOutputStream()

    fun toByteArray(): ByteArray = output.toByteArray()

    @Throws(IOException::class)
    fun writeRaw(bytes: ByteArray) {
        output.write(bytes)
    }

    /**
     * Example: -1 zigzags to 1 and 1 zigzags to 2, each taking one byte; Int.MIN_VALUE becomes
     * 0xFFFFFFFF and takes five bytes.
     */
    fun writeInt(value: Int) = writeVarLong(encodeZigZagInt(value))

    fun writeLong(value: Long) = writeVarLong(encodeZigZagLong(value))

    fun writeBoolean(value: Boolean) {
        output.write(if (value) 1 else 0)
    }

    @Throws(IOException::class)
    fun writeFloat(value: Float) {
        val bb = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        bb.putFloat(value)
        output.write(bb.array())
    }

    @Throws(IOException::class)
    fun writeDouble(value: Double) {
        val bb = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
        bb.putDouble(value)
        output.write(bb.array())
    }

    @Throws(IOException::class)
    fun writeString(value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        writeLong(bytes.size.toLong())
        output.write(bytes)
    }

    @Throws(IOException::class)
    fun writeBytes(value: ByteArray) {
        writeLong(value.size.toLong())
        output.write(value)
    }

    /**
     * An empty array is a single 0 byte. Otherwise the encoder writes the count, then whatever
     * block writes, then 0, so block must write exactly count items because the count goes out
     * before them unchecked. Three items start with 0x06.
     */
    fun writeArrayBlock(count: Int, block: () -> Unit) {
        if (count > 0) {
            writeLong(count.toLong())
            block()
        }
        writeLong(0L)
    }

    /**
     * Same layout as arrays; block must write count pairs of key string and value.
     */
    fun writeMapBlock(count: Int, block: () -> Unit) {
        if (count > 0) {
            writeLong(count.toLong())
            block()
        }
        writeLong(0L)
    }

    // 结果按无符号 32 位取值，避免高位被符号扩展成 10 字节 varint
    private fun encodeZigZagInt(n: Int): Long = ((n shl 1).xor(n shr 31)).toLong() and 0xffff_ffffL

    /**
     * Maps signed values to unsigned order, so 0, -1, 1, -2 become 0, 1, 2, 3 and small negative
     * values stay short.
     */
    private fun encodeZigZagLong(n: Long): Long = (n shl 1).xor(n shr 63)

    /**
     * Emits seven bits per byte, low bits first, with 0x80 set on every byte but the last. The
     * ushr shift lets negative inputs shrink to zero. Example: 300 gives 0xAC 0x02.
     */
    private fun writeVarLong(value: Long) {
        var v = value
        while ((v and 0x7FL.inv()) != 0L) {
            output.write(((v and 0x7FL) or 0x80L).toInt())
            v = v ushr 7
        }
        output.write(v.toInt())
    }

}
