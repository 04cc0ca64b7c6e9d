/*
 * Cuts over-long text down and appends three dots.
 */
package app.numfmt

import android.text.TextUtils

object TextTruncator {
    fun ellipsize(text:String,limit_count:Int) : String{
        var res = text
        if (!TextUtils.isEmpty(text) && text.length > limit_count) {
            // Limit 5 turns "abcdefgh" into "abcd...".
            val pre = text.substring(0, limit_count-1)
            res = "$pre..."
        }
        return res
    }

}
