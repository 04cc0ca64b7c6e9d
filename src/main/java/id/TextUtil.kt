package id

/**
 * Number texts: a blank value shows as "-", and zero decimals are dropped ("12.50" gives "12.5",
 * "12.00" gives "12").
 */
object TextUtil {
    @JvmStatic
    fun formatMoney(value: String?): String {
        if (value.isNullOrBlank()) return "-"
        if (!value.contains('.')) return value
        return value.trimEnd('0').trimEnd('.')
    }
}

fun String?.toDisplayText(): String = TextUtil.formatMoney(this)
