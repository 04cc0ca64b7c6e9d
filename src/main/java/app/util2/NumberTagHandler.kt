/*
 * Makes text between num tags bold and sized to textSize dp while Html parses markup. The opening
 * call records the start offset in the output and the closing call spans from it to the current
 * end, so both calls must come from the same parse, in order.
 */
package app.util2

import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import app.ui.text.FontStyleSpan
import app.util.ScreenUtil
import org.xml.sax.XMLReader

/**
 * html文本中，对num标签修改字体大小和字体
 */
class NumberTagHandler(var textSize: Float) : Html.TagHandler {
    /**
     * Holds only the latest opening offset, so nested num tags share one start.
     */
    private var spanStart = 0
    private var spanEnd = 0
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag == "num") {
            if (opening) {
                spanStart = output.length
            } else {
                spanEnd = output.length
                // textSize is read at each closing tag, so changing it during a parse affects
                // later tags.
                val pxSize = ScreenUtil.dpToPx(textSize)
                // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the span.
                output.setSpan(AbsoluteSizeSpan(pxSize), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val boldTypeface: Typeface = ResourceUtil.getInstance().boldTypeface
                output.setSpan(FontStyleSpan(boldTypeface), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
