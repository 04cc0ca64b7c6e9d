/*
 * Turns five custom tags inside text parsed by Html.fromHtml into spans: bo, r, m, num and l. At
 * an opening tag it records the current text offset and each color, size or href attribute. At the
 * closing tag it fills in the end offset. Each kind keeps its own open and close counters,
 * parallel lists of starts, ends and values, and stacks that tie each open tag to its list
 * entries. Once the close count matches the open count, that kind's values become color, size and
 * click spans, plus a bold span for m and num, and its value, start and end lists are cleared.
 * Nothing resets the counters, lastTag or tagCount, so that state carries over if an instance is
 * reused.
 */
package app.richtext.html;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.belralor.booking.app.DiDaApplicationLike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util2.ResourceUtil;
import app.ui.text.FontStyleSpan;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

/**
 * Html calls handleTag for each start and end tag it does not handle itself, passing the output
 * built so far. Offsets are recorded as text.length() at the moment each tag is seen.
 */
public class HtmlTagHandler implements Html.TagHandler {

    /**
     * Static hook passed to every PatchProxy call in this class. When a call reports isSupported,
     * the method returns at once, with the proxy's result if it has one, and skips its own body.
     * Each inner ClickableSpan declares its own hook of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the value of a clicked link exactly as it was read from the tag attribute, with
     * nothing trimmed or changed.
     */
    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    /**
     * Read when a click happens, not when the span is made, so it can be set or replaced after
     * parsing. When it is null, a click only reaches CydeZaHelper.trackClick.
     */
    public LinkClickListener listener;

    public HtmlTagHandler(LinkClickListener listener) {
        this.listener = listener;
    }

    public int redOpenCount = 0;   // <r> 标签开始数
    public int redCloseCount = 0;  // <r> 标签结束数

    public List<Integer> redStarts; // 属性值作用的开始位置
    public List<Integer> redEnds;   // 属性值作用的结束位置, -1 表示尚未结束

    public List<Integer> redCounts; // 单个 <r> 标签所包含的属性值数目
    public List<String> redValues;  // 属性值

    public Stack<Integer> redIndexStack; // 属性值索引
    public Stack<Integer> redCountStack; // 未结束的 <r> 标签所包含的属性值数目

    /**
     * Same layout and meaning as the r fields above, applied to bo tags.
     */
    public int boldOpenCount = 0;
    public int boldCloseCount = 0;

    public List<Integer> boldStarts;
    public List<Integer> boldEnds;

    public List<Integer> boldCounts;
    public List<String> boldValues;

    public Stack<Integer> boldIndexStack;
    public Stack<Integer> boldCountStack;

    /**
     * Same layout as the r fields, applied to m tags.
     */
    public int markOpenCount = 0;
    public int markCloseCount = 0;

    public List<Integer> markStarts;
    public List<Integer> markEnds;

    public List<Integer> markCounts;
    public List<String> markValues;

    public Stack<Integer> markIndexStack;
    public Stack<Integer> markCountStack;

    /**
     * Same layout as the r fields, applied to num tags.
     */
    public int numOpenCount = 0;
    public int numCloseCount = 0;

    public List<Integer> numStarts;
    public List<Integer> numEnds;

    public List<Integer> numCounts;
    public List<String> numValues;

    public Stack<Integer> numIndexStack;
    public Stack<Integer> numCountStack;

    /**
     * Same layout as the r fields, applied to l tags, plus a stack of open positions.
     */
    public int linkOpenCount = 0;
    public int linkCloseCount = 0;

    public List<Integer> linkStarts;
    public List<Integer> linkEnds;

    public List<Integer> linkCounts;
    public List<String> linkValues;

    public Stack<Integer> linkIndexStack;
    public Stack<Integer> linkCountStack;
    public Stack<Integer> linkPositionStack;

    /**
     * Name of the most recent opening tag of any name, and how many opening tags this instance has
     * seen. dispatchOpen uses the pair to end the first tag once, when the second tag opens.
     */
    public String lastTag = "";
    public int tagCount = 0;

    /**
     * Adds one entry for each attribute present, checked in the order color, size, href. Each
     * entry gets the current length as its start, -1 as its end, its value, and its list index
     * pushed on linkIndexStack. Example: with empty lists at length 4, an l tag with color and
     * href adds starts [4,4], ends [-1,-1] and indices 0 and 1, then pushes 2 on linkCountStack,
     * so closeLink pops exactly two indices.
     */
    private void openLink(Editable text, XMLReader xmlReader) {
        if (PatchProxy.proxy(new Object[]{text, xmlReader}, this, changeQuickRedirect, false, 34490, new Class[]{Editable.class, XMLReader.class}, Void.TYPE).isSupported) {
            return;
        }
        linkOpenCount++;

        // Lists and stacks are created on the first l open and are never set back to null
        // afterwards.
        if (linkStarts == null) {
            linkStarts = new ArrayList<>();
        }
        if (linkValues == null) {
            linkValues = new ArrayList<>();
        }
        if (linkCounts == null) {
            linkCounts = new ArrayList<>();
        }
        if (linkEnds == null) {
            linkEnds = new ArrayList<>();
        }
        if (linkIndexStack == null) {
            linkIndexStack = new Stack<>();
        }
        if (linkCountStack == null) {
            linkCountStack = new Stack<>();
        }
        if (linkPositionStack == null) {
            linkPositionStack = new Stack<>();
        }

        int currentCount = 0;

        // getAttribute runs twice for each attribute, once to test it and once to store its value.
        if (getAttribute(xmlReader, "color") != null) {

            linkStarts.add(text.length());
            linkEnds.add(-1);
            linkValues.add(getAttribute(xmlReader, "color"));
            linkIndexStack.push(linkValues.size() - 1);

            currentCount++;
        }
        if (getAttribute(xmlReader, "size") != null) {

            linkStarts.add(text.length());
            linkValues.add(getAttribute(xmlReader, "size"));
            linkEnds.add(-1);
            linkIndexStack.push(linkValues.size() - 1);

            currentCount++;
        }
        if (getAttribute(xmlReader, "href") != null) {

            linkStarts.add(text.length());
            linkValues.add(getAttribute(xmlReader, "href"));
            linkEnds.add(-1);
            linkIndexStack.push(linkValues.size() - 1);

            currentCount++;
        }
        // With no recognized attribute, the tag gets one entry holding a fixed hex color string.
        // At close that entry yields a ForegroundColorSpan over the tag's text.
        if (currentCount == 0) {

            linkStarts.add(text.length());
            linkEnds.add(-1);
            linkValues.add("#2C2F39");
            linkIndexStack.push(linkValues.size() - 1);

            currentCount++;
        }
        // linkCounts keeps every tag's count in open order and is not cleared at close.
        // linkCountStack keeps counts only for tags still open.
        linkCounts.add(currentCount);
        linkCountStack.push(currentCount);
        linkPositionStack.push(text.length());
    }

    /**
     * Same recording as openLink, for m tags. Example: for <m size="12">a<m>b, the first open adds
     * index 0 with start 0 and value "12". The second adds index 1 with start 1 and the default
     * color. markCountStack then holds [1,1].
     */
    private void openMark(Editable text, XMLReader xmlReader) {
        if (PatchProxy.proxy(new Object[]{text, xmlReader}, this, changeQuickRedirect, false, 34488, new Class[]{Editable.class, XMLReader.class}, Void.TYPE).isSupported) {
            return;
        }
        markOpenCount++;
        if (markStarts == null) {
            markStarts = new ArrayList<>();
        }
        if (markValues == null) {
            markValues = new ArrayList<>();
        }

        if (markCounts == null) {
            markCounts = new ArrayList<>();
        }
        if (markEnds == null) {
            markEnds = new ArrayList<>();
        }

        if (markIndexStack == null) {
            markIndexStack = new Stack<>();
        }
        if (markCountStack == null) {
            markCountStack = new Stack<>();
        }

        int currentCount = 0;

        // Attribute names are compared with equals in getAttribute, so a tag written with Color or
        // SIZE adds no entry for that attribute.
        if (getAttribute(xmlReader, "color") != null) {

            markStarts.add(text.length());
            markEnds.add(-1);
            markValues.add(getAttribute(xmlReader, "color"));
            markIndexStack.push(markValues.size() - 1);

            currentCount++;
        }
        if (getAttribute(xmlReader, "size") != null) {

            markStarts.add(text.length());
            markValues.add(getAttribute(xmlReader, "size"));
            markEnds.add(-1);
            markIndexStack.push(markValues.size() - 1);

            currentCount++;
        }
        if (getAttribute(xmlReader, "href") != null) {

            markStarts.add(text.length());
            markValues.add(getAttribute(xmlReader, "href"));
            markEnds.add(-1);
            markIndexStack.push(markValues.size() - 1);

            currentCount++;
        }
        // Thanks to this default entry, a bare m tag still gets a color span at close, as well as
        // its bold span.
        if (currentCount == 0) {

            markStarts.add(text.length());
            markEnds.add(-1);
            markValues.add("#2C2F39");
            markIndexStack.push(markValues.size() - 1);

            currentCount++;
        }
        markCounts.add(currentCount);
        markCountStack.push(currentCount);
    }

    /**
     * Same recording, for num tags. At close each num entry also gets a bold typeface from
     * ResourceUtil.
     */
    private void openNum(Editable text, XMLReader xmlReader) {
        if (PatchProxy.proxy(new Object[]{text, xmlReader}, this, changeQuickRedirect, false, 34489, new Class[]{Editable.class, XMLReader.class}, Void.TYPE).isSupported) {
            return;
        }
        numOpenCount++;
        if (numStarts == null) {
            numStarts = new ArrayList<>();
        }
        if (numValues == null) {
            numValues = new ArrayList<>();
        }
        if (numCounts == null) {
            numCounts = new ArrayList<>();
        }
        if (numEnds == null) {
            numEnds = new ArrayList<>();
        }
        if (numIndexStack == null) {
            numIndexStack = new Stack<>();
        }
        if (numCountStack == null) {
            numCountStack = new Stack<>();
        }

        int currentCount = 0;

        // Entries follow this fixed attribute order. Within one tag, the color entry always comes
        // before the size entry, whatever their order in the markup.
        if (getAttribute(xmlReader, "color") != null) {

            numStarts.add(text.length());
            numEnds.add(-1);
            numValues.add(getAttribute(xmlReader, "color"));
            numIndexStack.push(numValues.size() - 1);

            currentCount++;
        }

        if (getAttribute(xmlReader, "size") != null) {

            numStarts.add(text.length());
            numValues.add(getAttribute(xmlReader, "size"));
            numEnds.add(-1);
            numIndexStack.push(numValues.size() - 1);

            currentCount++;
        }

        if (getAttribute(xmlReader, "href") != null) {

            numStarts.add(text.length());
            numValues.add(getAttribute(xmlReader, "href"));
            numEnds.add(-1);
            numIndexStack.push(numValues.size() - 1);

            currentCount++;
        }
        if (currentCount == 0) {

            numStarts.add(text.length());
            numEnds.add(-1);
            numValues.add("#2C2F39");
            numIndexStack.push(numValues.size() - 1);

            currentCount++;
        }
        numCounts.add(currentCount);
        numCountStack.push(currentCount);
    }

    /**
     * Same recording, for r tags. At close an r entry gets only color, size or link spans, never a
     * style span.
     */
    private void openRed(Editable text, XMLReader xmlReader) {
        if (PatchProxy.proxy(new Object[]{text, xmlReader}, this, changeQuickRedirect, false, 34492, new Class[]{Editable.class, XMLReader.class}, Void.TYPE).isSupported) {
            return;
        }
        redOpenCount++;
        if (redStarts == null) {
            redStarts = new ArrayList<>();
        }
        if (redValues == null) {
            redValues = new ArrayList<>();
        }
        if (redCounts == null) {
            redCounts = new ArrayList<>();
        }
        if (redEnds == null) {
            redEnds = new ArrayList<>();
        }
        if (redIndexStack == null) {
            redIndexStack = new Stack<>();
        }
        if (redCountStack == null) {
            redCountStack = new Stack<>();
        }

        int currentCount = 0;

        if (getAttribute(xmlReader, "color") != null) {

            redStarts.add(text.length());
            redEnds.add(-1);
            redValues.add(getAttribute(xmlReader, "color"));
            redIndexStack.push(redValues.size() - 1);

            currentCount++;
        }

        if (getAttribute(xmlReader, "size") != null) {

            redStarts.add(text.length());
            redValues.add(getAttribute(xmlReader, "size"));
            // Pushing the index before adding the end changes nothing here. The index comes from
            // redValues, which already holds the new value.
            redIndexStack.push(redValues.size() - 1);
            redEnds.add(-1);

            currentCount++;
        }

        if (getAttribute(xmlReader, "href") != null) {

            redStarts.add(text.length());
            redValues.add(getAttribute(xmlReader, "href"));
            redIndexStack.push(redValues.size() - 1);
            redEnds.add(-1);

            currentCount++;
        }
        if (currentCount == 0) {

            redStarts.add(text.length());
            redEnds.add(-1);
            redValues.add("#2C2F39");
            redIndexStack.push(redValues.size() - 1);

            currentCount++;
        }

        redCounts.add(currentCount);
        redCountStack.push(currentCount);
    }

    /**
     * Opening tags go to dispatchOpen, which also reads attributes from xmlReader. Closing tags go
     * to dispatchClose, which works from the recorded stacks alone.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (PatchProxy.proxy(new Object[]{new Byte(opening ? (byte) 1 : (byte) 0), tag, output, xmlReader}, this, changeQuickRedirect, false, 34485, new Class[]{Boolean.TYPE, String.class, Editable.class, XMLReader.class}, Void.TYPE).isSupported) {
            return;
        }
        if (opening) {
            dispatchOpen(tag, output, xmlReader);
        } else {
            dispatchClose(tag, output);
        }
    }

    /**
     * Tag names match case-insensitively, so bo and BO share one set of lists. Names that match
     * none of the five are still recorded in lastTag and counted in tagCount.
     */
    private void dispatchOpen(String tag, Editable text, XMLReader xmlReader) {
        if (PatchProxy.proxy(new Object[]{tag, text, xmlReader}, this, changeQuickRedirect, false, 34486, new Class[]{String.class, Editable.class, XMLReader.class}, Void.TYPE).isSupported) {
            return;
        }
        // 第二个标签开始时, 以当前位置作为上一个标签的结束位置
        if (tagCount == 1) {
            // tagCount only grows, so this runs only for the second opening tag this instance
            // sees. Example: in <m>ab<r>c</r>d</m>, opening r at length 2 sets the m entry's end
            // to 2. closeMark later keeps that 2, because it only fills ends still at -1. The m
            // spans therefore cover "ab" alone.
            setTagEnd(lastTag, text.length());
        }
        if (tag.equalsIgnoreCase("bo")) {
            openBold(text, xmlReader);
        }
        else if (tag.equalsIgnoreCase("r")) {
            openRed(text, xmlReader);
        }
        else if (tag.equalsIgnoreCase("m")) {
            openMark(text, xmlReader);
        }
        else if (tag.equalsIgnoreCase("num")) {
            openNum(text, xmlReader);
        } else if (tag.equalsIgnoreCase("l")) {
            openLink(text, xmlReader);
        }
        // Set for every opening tag, known name or not, after its open handler has run.
        lastTag = tag;
        tagCount++;
    }

    /**
     * For the named kind, sets the ends of entries 0 to counts.get(0)-1 to index. Those are the
     * value entries of the first tag counted in that kind's counts list, as long as the value
     * lists have not been cleared since. It does nothing when that kind's lists are null or empty,
     * for example after that kind has closed and been cleared. It also does nothing when the name
     * is not one of the five.
     */
    private void setTagEnd(String s, int index) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(index)}, this, changeQuickRedirect, false, 34487, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (s.equalsIgnoreCase("bo")) {
            if (boldEnds != null && !boldEnds.isEmpty() && boldCounts != null && !boldCounts.isEmpty()) {
                for (int i = 0; i < boldCounts.get(0); i++) {
                    boldEnds.set(i, index);
                }
            }
        }

        else if (s.equalsIgnoreCase("r")) {
            if (redEnds != null && !redEnds.isEmpty() && redCounts != null && !redCounts.isEmpty()) {
                for (int i = 0; i < redCounts.get(0); i++) {
                    redEnds.set(i, index);
                }
            }
        }
        else if (s.equalsIgnoreCase("m")) {
            if (markEnds != null && !markEnds.isEmpty() && markCounts != null && !markCounts.isEmpty()) {
                for (int i = 0; i < markCounts.get(0); i++) {
                    markEnds.set(i, index);
                }
            }
        }
        else if (s.equalsIgnoreCase("num")) {
            if (numEnds != null && !numEnds.isEmpty() && numCounts != null && !numCounts.isEmpty()) {
                for (int i = 0; i < numCounts.get(0); i++) {
                    numEnds.set(i, index);
                }
            }
        } else if (s.equalsIgnoreCase("l")) {
            if (linkEnds != null && !linkEnds.isEmpty() && linkCounts != null && !linkCounts.isEmpty()) {
                for (int i = 0; i < linkCounts.get(0); i++) {
                    linkEnds.set(i, index);
                }
            }
        }
    }

    /**
     * Closing tags with other names are ignored. Closing never changes lastTag or tagCount.
     */
    private void dispatchClose(String tag, Editable text) {
        if (PatchProxy.proxy(new Object[]{tag, text}, this, changeQuickRedirect, false, 34493, new Class[]{String.class, Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tag.equalsIgnoreCase("bo")) {
            closeBold(text);
        }

        else if (tag.equalsIgnoreCase("r")) {
            closeRed(text);
        }

        else if (tag.equalsIgnoreCase("m")) {
            closeMark(text);
        }

        else if (tag.equalsIgnoreCase("num")) {
            closeNum(text);
        } else if (tag.equalsIgnoreCase("l")) {
            closeLink(text);
        }
    }


    /**
     * Fills the ends of the closing m tag's entries. Once every m that was opened has closed, it
     * applies spans for all recorded m values: color, size or clickable link, chosen by the
     * value's form. Every entry also gets a bold StyleSpan over its range, whatever its form.
     */
    private void closeMark(Editable text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 34496, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        markCloseCount++;

        try {
            // Pops this tag's value count, then that many indices. Tags of one kind must nest, so
            // the top of the index stack always belongs to the tag being closed. A close with no
            // open before it makes pop throw, or meets a null stack. The catch then takes that
            // close back out of the close count.
            int currentCount = markCountStack.pop();
            for (int i = 0; i < currentCount; i++) {
                int currentIndex = markIndexStack.pop();
                // An end already set by setTagEnd is kept. Only ends still at -1 take the current
                // length.
                if (markEnds.get(currentIndex) == -1) {
                    markEnds.set(currentIndex, text.length());
                }
            }
        } catch (Exception e) {
            markCloseCount--;

        }

        // Spans are applied only when the outermost tag of this kind closes. For
        // "<m>a<m>b</m>c</m>" nothing is applied at the first close and both values at the second.
        if (markCloseCount == markOpenCount) {
            // Traced case: a lone </m> with no open first. The close count becomes 1, pop fails on
            // the null stack, and the catch brings it back to 0. Open and close are then both 0,
            // and this check stops the loop from running over a null list.
            if (!isNullOrEmpty(markValues)) {
                try {
                    for (int i = 0; i < markValues.size(); i++) {
                        final String value = markValues.get(i);
                        // A value is classed by its form, not by the attribute it came from. A
                        // leading "#" means a color, all digits mean a size in sp, anything else
                        // is tried as a link. A malformed color gets no span, and the remaining
                        // values are still applied.
                        if (value.startsWith("#")) {
                            if (isColor(value)) {
                                // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either
                                // edge of the range does not take the style.
                                text.setSpan(
                                        new ForegroundColorSpan(Color.parseColor(value)),
                                        markStarts.get(i).intValue(),
                                        markEnds.get(i).intValue(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else if (isNumeric(value)) {
                            // parseInt rejects digit strings beyond int range. That lands in the
                            // catch below, which skips the remaining values.
                            int textSize = Integer.parseInt(value);
                            // spToPx converts the sp number into pixels using the application
                            // context's display metrics. Example: 14 becomes 42 px where the
                            // scaled density is 3.0.
                            text.setSpan(
                                    new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context,textSize)),
                                    markStarts.get(i).intValue(),
                                    markEnds.get(i).intValue(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            // Link detection is a case-sensitive substring test, and any value
                            // containing one of these five strings counts. Any other value that is
                            // neither a color nor a number gets no color, size or click span, only
                            // the bold span below.
                            if (value.indexOf("www") != -1
                                    || value.indexOf("http") != -1
                                    || value.indexOf("examplecarpool") != -1
                                    || value.indexOf("exampletravel") != -1
                                    || value.indexOf("html") != -1) {
                                // A zero-length UrlMarker holding the value is placed first, at
                                // the end of the whole output. The clickable span itself covers
                                // only the tag's own range.
                                appendSpan(text, new UrlMarker(value));
                                text.setSpan(new ClickableSpan() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View widget) {
                                        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 34508, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // The click is passed to CydeZaHelper.trackClick before
                                        // the listener sees it.
                                        CydeZaHelper.trackClick(widget);

                                        if (listener != null) {
                                            // value is this loop pass's final local variable. Each
                                            // span therefore reports its own value, even after the
                                            // lists below have been cleared.
                                            listener.onLinkClick(value);
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 34509, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // There is no super call, so ClickableSpan's default link
                                        // color and underline are never applied. The text keeps
                                        // the colors from its other spans and stays without an
                                        // underline.
                                        ds.setUnderlineText(false);
                                    }
                                }, markStarts.get(i).intValue(), markEnds.get(i).intValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Applied to every m entry, color, size and link alike. A tag with two
                        // attributes gets two identical bold spans over the same range.
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        text.setSpan(
                                styleSpan,
                                markStarts.get(i).intValue(),
                                markEnds.get(i).intValue(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    // The lists are cleared only after every span is set. markCounts and both
                    // counters are not reset, so the open and close counts keep rising over later
                    // m tags and still match when balanced. Indices restart at 0 because the index
                    // stack is empty by now.
                    markValues.clear();
                    markStarts.clear();
                    markEnds.clear();
                } catch (Exception e) {
                    // Spans set before the failing value stay on the text. The lists keep their
                    // entries because the clear calls above are skipped.
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Same close steps, for num. Example: <num size="20">12</num> at offset 0 records index 0. The
     * close pops count 1 and sets numEnds[0] to 2, making both counts 1. An AbsoluteSizeSpan of
     * spToPx(20) and a bold FontStyleSpan then cover offsets 0 to 2.
     */
    private void closeNum(Editable text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 34494, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        numCloseCount++;
        try {
            int currentCount = numCountStack.pop();
            for (int i = 0; i < currentCount; i++) {
                int currentIndex = numIndexStack.pop();
                if (numEnds.get(currentIndex) == -1) {
                    numEnds.set(currentIndex, text.length());
                }
            }
        } catch (Exception e) {
            // Undoing the increment keeps the close count from passing the open count. Example:
            // after one balanced pair, a stray </num> would leave the counts at 1 and 2, and no
            // later num tag could ever make them equal.
            numCloseCount--;
        }

        if (numCloseCount == numOpenCount) {
            if (!isNullOrEmpty(numValues)) {
                try {
                    for (int i = 0; i < numValues.size(); i++) {
                        final String value = numValues.get(i);
                        if (value.startsWith("#")) {
                            if (isColor(value)) {
                                text.setSpan(
                                        new ForegroundColorSpan(Color.parseColor(value)),
                                        numStarts.get(i).intValue(),
                                        numEnds.get(i).intValue(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else if (isNumeric(value)) {
                            int textSize = Integer.parseInt(value);
                            text.setSpan(
                                    new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context,textSize)),
                                    numStarts.get(i).intValue(),
                                    numEnds.get(i).intValue(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            if (value.indexOf("www") != -1
                                    || value.indexOf("http") != -1
                                    || value.indexOf("examplecarpool") != -1
                                    || value.indexOf("exampletravel") != -1
                                    || value.indexOf("html") != -1) {
                                appendSpan(text, new UrlMarker(value));
                                text.setSpan(new ClickableSpan() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View widget) {
                                        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 34504, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        CydeZaHelper.trackClick(widget);

                                        if (listener != null) {
                                            listener.onLinkClick(value);
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 34505, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        ds.setUnderlineText(false);
                                    }
                                }, numStarts.get(i).intValue(), numEnds.get(i).intValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Every num entry also gets a FontStyleSpan with the bold typeface from
                        // ResourceUtil, as closeMark adds a StyleSpan.
                        text.setSpan(
                                new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()),
                                numStarts.get(i).intValue(),
                                numEnds.get(i).intValue(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    numValues.clear();
                    numStarts.clear();
                    numEnds.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same close steps, for r, but with no style span. An r value that is not a color, a number or
     * a link leaves its text unchanged.
     */
    private void closeRed(Editable text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 34499, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        redCloseCount++;

        try {
            int currentCount = redCountStack.pop();
            for (int i = 0; i < currentCount; i++) {
                int currentIndex = redIndexStack.pop();
                // Inner tags close first and pop only their own indices. In <r>a<r>b</r>c</r>, the
                // inner close fills entry 1 with 2 and the outer close fills entry 0 with 3.
                if (redEnds.get(currentIndex) == -1) {
                    redEnds.set(currentIndex, text.length());
                }
            }
        } catch (Exception e) {
            redCloseCount--;

        }
        // Spans are applied only at the outermost r close, and the inner ranges wait until then.
        // Their ends are already fixed by that point.
        if (redCloseCount == redOpenCount) {
            if (!isNullOrEmpty(redValues)) {
                try {
                    for (int i = 0; i < redValues.size(); i++) {
                        final String value = redValues.get(i);
                        if (value.startsWith("#")) {
                            if (isColor(value)) {
                                text.setSpan(
                                        new ForegroundColorSpan(Color.parseColor(value)),
                                        redStarts.get(i).intValue(),
                                        redEnds.get(i).intValue(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else if (isNumeric(value)) {
                            int textSize = Integer.parseInt(value);
                            text.setSpan(
                                    new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context,textSize)),
                                    redStarts.get(i).intValue(),
                                    redEnds.get(i).intValue(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            if (value.indexOf("www") != -1
                                    || value.indexOf("http") != -1
                                    || value.indexOf("examplecarpool") != -1
                                    || value.indexOf("exampletravel") != -1
                                    || value.indexOf("html") != -1) {
                                appendSpan(text, new UrlMarker(value));
                                text.setSpan(new ClickableSpan() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View widget) {
                                        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 34512, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        CydeZaHelper.trackClick(widget);

                                        if (listener != null) {
                                            listener.onLinkClick(value);
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 34513, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        ds.setUnderlineText(false);
                                    }
                                }, redStarts.get(i).intValue(), redEnds.get(i).intValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    redValues.clear();
                    redStarts.clear();
                    redEnds.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same close steps, for l. An l tag with only an href gets a clickable span and no color,
     * because the default color entry is added only when the tag has no recognized attribute.
     */
    private void closeLink(Editable text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 34495, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        linkCloseCount++;
        try {
            int currentCount = linkCountStack.pop();
            for (int i = 0; i < currentCount; i++) {
                int currentIndex = linkIndexStack.pop();
                if (linkEnds.get(currentIndex).intValue() == -1) {
                    linkEnds.set(currentIndex, text.length());
                }
            }
        } catch (Exception e) {
            linkCloseCount--;

        }
        // A lone </l> with no open first leaves both counts at 0, and the null linkValues check
        // below then skips the loop.
        if (linkCloseCount == linkOpenCount) {
            if (!isNullOrEmpty(linkValues)) {
                try {
                    for (int i = 0; i < linkValues.size(); i++) {
                        final String value = linkValues.get(i);
                        if (value.startsWith("#")) {
                            if (isColor(value)) {
                                text.setSpan(
                                        new ForegroundColorSpan(Color.parseColor(value)),
                                        linkStarts.get(i).intValue(),
                                        linkEnds.get(i).intValue(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else if (isNumeric(value)) {
                            int textSize = Integer.parseInt(value);
                            text.setSpan(
                                    new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context,textSize)),
                                    linkStarts.get(i).intValue(),
                                    linkEnds.get(i).intValue(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            if (value.indexOf("www") != -1
                                    || value.indexOf("http") != -1
                                    || value.indexOf("examplecarpool") != -1
                                    || value.indexOf("exampletravel") != -1
                                    || value.indexOf("html") != -1) {
                                appendSpan(text, new UrlMarker(value));
                                text.setSpan(new ClickableSpan() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View widget) {
                                        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 34506, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        CydeZaHelper.trackClick(widget);

                                        if (listener != null) {
                                            listener.onLinkClick(value);
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 34507, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        ds.setUnderlineText(false);
                                    }
                                }, linkStarts.get(i).intValue(), linkEnds.get(i).intValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                    }
                    linkValues.clear();
                    linkStarts.clear();
                    linkEnds.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same recording, for bo tags. closeBold applies only color, size and link spans, and adds no
     * style span for bo.
     */
    private void openBold(Editable text, XMLReader xmlReader) {
        if (PatchProxy.proxy(new Object[]{text, xmlReader}, this, changeQuickRedirect, false, 34491, new Class[]{Editable.class, XMLReader.class}, Void.TYPE).isSupported) {
            return;
        }
        boldOpenCount++;
        if (boldStarts == null) {
            boldStarts = new ArrayList<>();
        }
        if (boldValues == null) {
            boldValues = new ArrayList<>();
        }
        if (boldCounts == null) {
            boldCounts = new ArrayList<>();
        }
        if (boldEnds == null) {
            boldEnds = new ArrayList<>();
        }
        if (boldIndexStack == null) {
            boldIndexStack = new Stack<>();
        }
        if (boldCountStack == null) {
            boldCountStack = new Stack<>();
        }

        int currentCount = 0;

        if (getAttribute(xmlReader, "color") != null) {

            boldStarts.add(text.length());
            boldEnds.add(-1);
            boldValues.add(getAttribute(xmlReader, "color"));
            boldIndexStack.push(boldValues.size() - 1);

            currentCount++;
        }

        if (getAttribute(xmlReader, "size") != null) {

            boldStarts.add(text.length());
            boldValues.add(getAttribute(xmlReader, "size"));
            boldEnds.add(-1);
            boldIndexStack.push(boldValues.size() - 1);

            currentCount++;
        }

        if (getAttribute(xmlReader, "href") != null) {

            boldStarts.add(text.length());
            boldValues.add(getAttribute(xmlReader, "href"));
            boldEnds.add(-1);
            boldIndexStack.push(boldValues.size() - 1);

            currentCount++;
        }
        if (currentCount == 0) {

            boldStarts.add(text.length());
            boldEnds.add(-1);
            boldValues.add("#2C2F39");
            boldIndexStack.push(boldValues.size() - 1);

            currentCount++;
        }

        boldCounts.add(currentCount);
        boldCountStack.push(currentCount);
    }

    /**
     * Same close steps, for bo. Example: <bo color=... size="16">x</bo> makes two entries over the
     * same range. The first becomes a ForegroundColorSpan when its color parses, and the second an
     * AbsoluteSizeSpan.
     */
    private void closeBold(Editable text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 34497, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            return;
        }
        boldCloseCount++;

        try {
            int currentCount = boldCountStack.pop();
            for (int i = 0; i < currentCount; i++) {
                int currentIndex = boldIndexStack.pop();
                if (boldEnds.get(currentIndex) == -1) {
                    boldEnds.set(currentIndex, text.length());
                }
            }
        } catch (Exception e) {
            boldCloseCount--;

        }

        if (boldCloseCount == boldOpenCount) {
            if (!isNullOrEmpty(boldValues)) {
                try {
                    for (int i = 0; i < boldValues.size(); i++) {
                        final String value = boldValues.get(i);
                        if (value.startsWith("#")) {
                            if (isColor(value)) {
                                text.setSpan(
                                        new ForegroundColorSpan(Color.parseColor(value)),
                                        boldStarts.get(i).intValue(),
                                        boldEnds.get(i).intValue(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        } else if (isNumeric(value)) {
                            int textSize = Integer.parseInt(value);
                            text.setSpan(
                                    new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context,textSize)),
                                    boldStarts.get(i).intValue(),
                                    boldEnds.get(i).intValue(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            if (value.indexOf("www") != -1
                                    || value.indexOf("http") != -1
                                    || value.indexOf("examplecarpool") != -1
                                    || value.indexOf("exampletravel") != -1
                                    || value.indexOf("html") != -1) {
                                appendSpan(text, new UrlMarker(value));
                                text.setSpan(new ClickableSpan() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onClick(View widget) {
                                        if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 34510, new Class[]{View.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        CydeZaHelper.trackClick(widget);

                                        if (listener != null) {
                                            listener.onLinkClick(value);
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 34511, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        ds.setUnderlineText(false);
                                    }
                                }, boldStarts.get(i).intValue(), boldEnds.get(i).intValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                    }
                    boldValues.clear();
                    boldStarts.clear();
                    boldEnds.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only for non-empty strings made entirely of ASCII digits. Signs, spaces and decimal
     * points fail, and a null str throws.
     */
    public boolean isNumeric(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 34498, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // matches() must cover the whole string, so "12px" fails. The pattern is compiled again on
        // every call.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Decides by whether Color.parseColor accepts the value. Callers pass only strings that start
     * with "#", so only six- or eight-digit hex forms pass. A color that passes is parsed again
     * when its span is made.
     */
    private static boolean isColor(String value) {
        try {
            Color.parseColor(value);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Places a zero-length span at the current end of text. With SPAN_MARK_MARK, text appended at
     * that offset later goes after the marker, not before it.
     */
    private void appendSpan(Editable text, Object what) {
        if (PatchProxy.proxy(new Object[]{text, what}, this, changeQuickRedirect, false, 34500, new Class[]{Editable.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        int len = text.length();
        text.setSpan(what, len, len, Spannable.SPAN_MARK_MARK);
    }


    // 通过反射读取解析器当前元素的属性值
    private String getAttribute(XMLReader xmlReader, String attributeName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{xmlReader, attributeName}, this, changeQuickRedirect, false, 34501, new Class[]{XMLReader.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Walks the parser's private fields: theNewElement, then its theAtts, then that object's
        // data and length. It returns the value of the first attribute whose name equals
        // attributeName exactly. A missing field, a null object or a wrong type is caught, printed
        // and turned into null, the same result as an absent attribute.
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            // 每个属性在 data 中占 5 项, 第 2 项为名称, 第 5 项为值
            for (int i = 0; i < len; i++) {
                // Worked case: with two attributes, the second one's name sits at data[6] and its
                // value at data[9].
                if (attributeName.equals(data[i * 5 + 1])) {
                    return data[i * 5 + 4];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null and empty collections both count as empty. The PatchProxy call passes null as its
     * target because this method is static.
     */
    public static boolean isNullOrEmpty(Collection collection) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{collection}, null, changeQuickRedirect, true, 34502, new Class[]{Collection.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return collection == null || collection.isEmpty();
    }

    /**
     * Zero-length marker that appendSpan places at the output's end whenever a link span is made.
     * It holds the raw attribute value.
     */
    public static class UrlMarker {
        public String url;

        public UrlMarker(String url) {
            this.url = url;
        }
    }

    public static class EmptyMarker {
    }


    /**
     * Converts sp to pixels through TypedValue.applyDimension with the context's display metrics,
     * then adds 0.5 before the int cast to round. Example: 14 sp at a scaled density of 2.625
     * gives 36.75, plus 0.5 is 37.25, cast to 37. The local named scaledDensity holds that pixel
     * value.
     */
    public static int spToPx(Context context, float spValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 34503, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        float scaledDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
        return (int) (scaledDensity + 0.5f);
    }
}
