/*
 * Shortens text longer than maxLength to its first maxLength - 1 characters plus "...".
 */
package app.text

import android.text.TextUtils

object TextShortener {
    fun truncate(text: String, maxLength: Int): String {
        var truncated = text
        if (!TextUtils.isEmpty(text) && text.length > maxLength) {
            // For example, with maxLength 5, "abcdefg" becomes "abcd...".
            truncated = text.substring(0, maxLength - 1) + "..."
        }
        return truncated
    }
}
