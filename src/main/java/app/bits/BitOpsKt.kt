/*
 * Bitwise and, or, xor and invert for Byte and Short. Each widens the operands to Int, applies the
 * Int operator and truncates back, keeping only the low 8 or 16 bits.
 */
package app.bits

@SinceKotlin("1.1")
public inline infix fun Byte.andByte(other: Byte): Byte = toInt().and(other.toInt()).toByte()

@SinceKotlin("1.1")
public inline infix fun Short.andShort(other: Short): Short = toInt().and(other.toInt()).toShort()

@SinceKotlin("1.1")
public inline fun Byte.invByte(): Byte = toInt().inv().toByte()

@SinceKotlin("1.1")
public inline fun Short.invShort(): Short = toInt().inv().toShort()

@SinceKotlin("1.1")
public inline infix fun Byte.orByte(other: Byte): Byte = toInt().or(other.toInt()).toByte()

@SinceKotlin("1.1")
public inline infix fun Short.orShort(other: Short): Short = toInt().or(other.toInt()).toShort()

@SinceKotlin("1.1")
public inline infix fun Byte.xorByte(other: Byte): Byte = toInt().xor(other.toInt()).toByte()

@SinceKotlin("1.1")
public inline infix fun Short.xorShort(other: Short): Short = toInt().xor(other.toInt()).toShort()
