package app.richtext.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rich text as the tip dialogs build it with Html.fromHtml and this handler. */
@RunWith(RobolectricTestRunner.class)
public class HtmlTagHandlerTest {

    @Test
    public void aLinkTagOpenedFirstEndsWhereTheSecondTagOpens() {
        Spanned text = Html.fromHtml("<l color=\"#FF0000\">ab<r color=\"#00FF00\">cd</r></l>", null, new HtmlTagHandler(url -> { }));

        assertEquals("abcd", text.toString());
        boolean linkColored = false;
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (text.getSpanStart(span) == 0) { // the link's color; the r tag's starts at 2
                linkColored = true;
                assertEquals(2, text.getSpanEnd(span));
            }
        }
        assertTrue(linkColored);
    }
}
