package app.config.dynamic2;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for texts with clickable spans: a tap on a span runs its click; a touch anywhere
 * else is left to the view, so the text does not scroll and the view's own click still works.
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {

    private static ClickableLinkMovementMethod instance;

    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            Selection.removeSelection(buffer);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        } else {
            Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        return true;
    }
}
