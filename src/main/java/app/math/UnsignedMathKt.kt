/*
 * Min and max helpers for UByte, UShort, UInt and ULong in pairwise, three-argument and vararg
 * forms. The pairwise forms compare in unsigned order; the three-argument forms nest two pairwise
 * calls; the vararg forms fold the pairwise helper over others, starting from the required first
 * value.
 */
package app.math

/**
 * Unsigned comparison: 65535u counts as larger than 1u, whereas the same 16 bits read as a signed
 * Short would be -1 and smaller.
 */
fun minUShort(a: UShort, b: UShort): UShort {
    if (a > b) return b else {
        return a
    }
}

fun maxUShort(a: UShort, b: UShort): UShort {
    if (a < b) return b else {
        return a
    }
}

fun maxUInt(a: UInt, b: UInt): UInt = if (a < b) b else a

fun maxUByte(a: UByte, b: UByte): UByte = if (a < b) b else a


@ExperimentalUnsignedTypes
fun maxUIntVararg(a: UInt, vararg others: UInt): UInt {
    var max: UInt = a
    for (e in others) {
        max = maxUInt(max, e)
    }
    return max
}

@ExperimentalUnsignedTypes
fun maxULongVararg(a: ULong, vararg others: ULong): ULong {
    var max: ULong = a
    for (e in others) {
        max = maxULong(max, e)
    }
    return max
}

/**
 * maxOf3UShort(2u, 9u, 4u) first takes max(9, 4) = 9, then max(2, 9) = 9.
 */
inline fun maxOf3UShort(a: UShort, b: UShort, c: UShort): UShort = maxUShort(a, maxUShort(b, c))
inline fun maxOf3UInt(a: UInt, b: UInt, c: UInt): UInt = maxUInt(a, maxUInt(b, c))


@ExperimentalUnsignedTypes
fun maxUByteVararg(a: UByte, vararg others: UByte): UByte {
    var max = a
    for (e in others) {
        max = maxUByte(max, e)
    }
    return max
}

inline fun maxOf3UByte(a: UByte, b: UByte, c: UByte) = maxUByte(a, maxUByte(b, c))

/**
 * Declared after maxULongVararg uses it, which works because top-level declaration order does not
 * matter in Kotlin.
 */
fun maxULong(a: ULong, b: ULong) = if (a < b) b else a

inline fun maxOf3ULong(a: ULong, b: ULong, c: ULong) = maxULong(a, maxULong(b, c))

@ExperimentalUnsignedTypes
fun maxUShortVararg(a: UShort, vararg others: UShort): UShort {
    var max: UShort = a
    for (e in others) {
        max = maxUShort(max, e)
    }
    return max
}

fun minUInt(a: UInt, b: UInt): UInt = if (a > b) b else a

fun minUByte(a: UByte, b: UByte): UByte = if (a > b) b else a

@ExperimentalUnsignedTypes
fun minUIntVararg(a: UInt, vararg others: UInt): UInt {
    var max: UInt = a
    for (e in others) {
        max = minUInt(max, e)
    }
    return max
}

@ExperimentalUnsignedTypes
fun minULongVararg(a: ULong, vararg others: ULong): ULong {
    var max: ULong = a
    for (e in others) {
        max = minULong(max, e)
    }
    return max
}

inline fun minOf3UShort(a: UShort, b: UShort, c: UShort): UShort = minUShort(a, minUShort(b, c))
inline fun minOf3UInt(a: UInt, b: UInt, c: UInt): UInt = minUInt(a, minUInt(b, c))


@ExperimentalUnsignedTypes
fun minUByteVararg(a: UByte, vararg others: UByte): UByte {
    var max = a
    for (e in others) {
        max = minUByte(max, e)
    }
    return max
}

inline fun minOf3UByte(a: UByte, b: UByte, c: UByte) = minUByte(a, minUByte(b, c))

fun minULong(a: ULong, b: ULong) = if (a > b) b else a

inline fun minOf3ULong(a: ULong, b: ULong, c: ULong) = minULong(a, minULong(b, c))

@ExperimentalUnsignedTypes
fun minUShortVararg(a: UShort, vararg others: UShort): UShort {
    var max: UShort = a
    for (e in others) {
        max = minUShort(max, e)
    }
    return max
}
