/*
 * Converts the custom tags bo, r, m, num and l inside HTML given to Html.fromHtml into spans on
 * the output text: a foreground color, an absolute text size or a clickable link, plus bold
 * styling for m and a bold typeface for num. handleTag routes each tag to an open or close method
 * chosen by tag name. Opening records a start position and an attribute value in lists kept per
 * tag name, and a pair of stacks ties each close to its own open. Closing fills in end positions
 * and, once every open of that name is closed, turns each recorded entry into spans. The counters,
 * tagCount and previousTag are never reset, so a second parse with the same instance carries on
 * from the first one's state.
 */
package app.richtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.ResourceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

/**
 * 解析TextView中html格式的自定义标签
 */
public class NotificationCenter implements Html.TagHandler {

    /**
     * Receives the href string when a link span is clicked; when it is null, a click still runs
     * the helper call but sends no callback.
     */
    public LinkListener listener;
    /**
     * Parallel lists per tag name: at one index, Starts and Ends give the character range in the
     * output and Values the raw attribute string, and an end of -1 means the range is not closed
     * yet. Each list is created on the first open of its tag name, so it stays null for names
     * never seen.
     */
    public List<Integer> boStarts,numStarts,lStarts,mStarts,rStarts;
    public List<Integer> boEnds,numEnds, lEnds, mEnds, rEnds;
    /**
     * Counts holds, in opening order, how many entries each open added (1 to 3); fillEnds reads
     * only its first element.
     */
    public List<Integer> boCounts,numCounts, lCounts, mCounts, rCounts;
    public List<String> boValues,numValues, mValues, lValues, rValues;
    /**
     * Each count-stack entry says how many indices the matching close must pop from the value
     * stack, which pairs a close with the most recent unclosed open of the same name.
     */
    public Stack<Integer> boCountStack,numCountStack, mCountStack, lCountStack, rCountStack;
    public Stack<Integer> boValueStack,numValueStack, mValueStack, lValueStack, rValueStack;
    /**
     * Output length at each l open, pushed by openL.
     */
    public Stack<Integer> lPositionStack;

    /**
     * Open and close counters per tag name; spans are applied only when a close makes the two
     * equal, that is, when the outermost tag of that name closes.
     */
    public int rOpenCount = 0, rCloseCount = 0,boOpenCount=0,boCloseCount=0,mOpenCount=0,mCloseCount=0,numOpenCount=0,numCloseCount=0,lOpenCount=0,lCloseCount=0;
    /**
     * Name of the last opening tag handled, whatever its name, read by fillEnds.
     */
    public String previousTag = "";
    /**
     * Number of opening tags handled so far, including names this handler does not style.
     */
    public int tagCount = 0;


    public NotificationCenter(LinkListener listener) {
        this.listener = listener;
    }

    public static LinkListener getListener(NotificationCenter notificationCenter){
        return notificationCenter.listener;
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * Click callback for link spans; it receives the href value exactly as it was written in the
     * tag.
     */
    public interface LinkListener {
        void onLink(String url);
    }

    /**
     * Object placed as a zero-length marker span at the end of the output when a link span is set;
     * it only carries the href.
     */
    public static class LinkMark {

        public String href;

        public LinkMark(String href) {
            this.href = href;
        }
    }

    public static class Placeholder {

    }


    /**
     * Converts sp to pixels using the display metrics and rounds by adding 0.5 before truncating;
     * 14 sp at a scaled density of 3.0 gives 42.0 + 0.5 = 42.5, which becomes 42.
     */
    public static int spToPx(Context context, float spValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Reads an attribute of the tag being opened by reflecting into private fields of the
     * XMLReader, so it depends on the parser's internal names theNewElement, theAtts, data and
     * length. Any failure, including a missing field, is printed and returns null, the same result
     * as an absent attribute.
     */
    public final String getAttribute(XMLReader opentag, String attribute) {
        String value = null;
        try {
            Field f = opentag.getClass().getDeclaredField("theNewElement");
            f.setAccessible(true);
            //获取属性
            Object element = f.get(opentag);
            Field f2 = element.getClass().getDeclaredField("theAtts");
            f2.setAccessible(true);
            Object attrs = f2.get(element);
            Field f3 = attrs.getClass().getDeclaredField("data");
            f3.setAccessible(true);
            String[] data = (String[]) f3.get(attrs);
            Field f4 = attrs.getClass().getDeclaredField("length");
            f4.setAccessible(true);

            int length = (int) f4.get(attrs);

            // The attribute array holds five strings per attribute; slot 1 is compared with the
            // wanted name and slot 4 is returned. The second attribute (i = 1) is therefore
            // matched at data[6] and read from data[9]. The first match wins.
            for (int i = 0; i < length; i++) {
                if (attribute.equals(data[i * 5 + 1])) {
                    value = data[i * 5 + 4];
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * The HTML parser calls this only for tags it does not handle itself; after that, only the
     * names bo, r, m, num and l (in any letter case) have any effect.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if (opening) {
            dispatchOpen(tag, output, xmlReader);
        } else {
            dispatchClose(tag, output);
        }
    }

    /**
     * 分派标签的open事件
     *
     * @param tag       标签
     */
    public final void dispatchOpen(String tag, Editable output, XMLReader xmlReader) {
        // tagCount equals 1 only while the second opening tag is handled, so this runs once per
        // parse. It gives the first opened tag's entries the current length as their end and
        // overwrites any end already set.
        if (tagCount == 1) {
            fillEnds(previousTag, output.length());
        }
        if (tag.equalsIgnoreCase("bo")) {
            openBo(output, xmlReader);
        } else if (tag.equalsIgnoreCase("r")) {
            openR(output, xmlReader);
        } else if (tag.equalsIgnoreCase("m")) {
            openM(output, xmlReader);
        } else if (tag.equalsIgnoreCase("num")) {
            openNum(output, xmlReader);
        } else if (tag.equalsIgnoreCase("l")) {
            openL(output, xmlReader);
        }

        // Both values are updated for every opening tag, whether or not it is recognized.
        previousTag = tag;
        tagCount++;
    }


    /**
     * 分派标签的close事件
     *
     * @param tag    标签
     */
    public final void dispatchClose(String tag, Editable output) {
        // Closing tags with any other name are ignored and no counter changes.
        if (tag.equalsIgnoreCase("bo")) {
            closeBo(output);
        } else if (tag.equalsIgnoreCase("r")) {
            closeR(output);
        } else if (tag.equalsIgnoreCase("m")) {
            closeM(output);
        } else if (tag.equalsIgnoreCase("num")) {
            closeNum(output);
        } else if (tag.equalsIgnoreCase("l")) {
            closeL(output);
        }
    }

    /**
     * Adds one entry for each attribute present, checked in the order color, size, href. Each
     * entry starts at the current output length with an end of -1, and its index is pushed. For
     * <bo color="#FF0000" size="14"> at length 5 on empty lists, this gives starts [5, 5], ends
     * [-1, -1], values ["#FF0000", "14"] and value stack [0, 1], and 2 goes onto both boCounts and
     * the count stack.
     */
    public final void openBo(Editable output, XMLReader xmlReader) {
        boOpenCount++;
        if (boStarts == null) {
            boStarts = new ArrayList<>();
        }
        if (boValues == null) {
            boValues = new ArrayList<>();
        }
        if (boCounts == null) {
            boCounts = new ArrayList<>();
        }
        if (boEnds == null) {
            boEnds = new ArrayList<>();
        }
        if (boValueStack == null) {
            boValueStack = new Stack<>();
        }
        if (boCountStack == null) {
            boCountStack = new Stack<>();
        }

        int count = 0;
        // The value is then fetched with a second getAttribute call, which repeats the reflective
        // lookup.
        if (getAttribute(xmlReader, "color") != null) {
            boStarts.add(output.length());
            boEnds.add(-1);
            boValues.add(getAttribute(xmlReader, "color"));
            // The pushed index is values.size() - 1, and it also indexes starts and ends because
            // all three lists grow together.
            boValueStack.push(boValues.size() - 1);
            count++;
        }
        if (getAttribute(xmlReader, "size") != null) {
            boStarts.add(output.length());
            boValues.add(getAttribute(xmlReader, "size"));
            boEnds.add(-1);
            boValueStack.push(boValues.size() - 1);
            count++;
        }
        if (getAttribute(xmlReader, "href") != null) {
            boStarts.add(output.length());
            boValues.add(getAttribute(xmlReader, "href"));
            boEnds.add(-1);
            boValueStack.push(boValues.size() - 1);
            count++;
        }
        // A tag with no color, size or href still gets one entry holding the default color, so its
        // range is colored anyway.
        if (count == 0) {
            boStarts.add(output.length());
            boEnds.add(-1);
            boValues.add(HEX_FORM_2C2F39);
            boValueStack.push(boValues.size() - 1);
            count++;
        }
        // The same count goes on the stack so that the matching close pops exactly this many
        // indices.
        boCounts.add(count);
        boCountStack.push(count);
    }

    /**
     * Records entries the same way openBo does, using the l lists, and also pushes the output
     * length onto lPositionStack.
     */
    public final void openL(Editable output, XMLReader xmlReader) {
        lOpenCount++;
        if (lStarts == null) {
            lStarts = new ArrayList<>();
        }
        if (lValues == null) {
            lValues = new ArrayList<>();
        }
        if (lCounts == null) {
            lCounts = new ArrayList<>();
        }
        if (lEnds == null) {
            lEnds = new ArrayList<>();
        }
        if (lValueStack == null) {
            lValueStack = new Stack<>();
        }
        if (lCountStack == null) {
            lCountStack = new Stack<>();
        }
        if (lPositionStack == null) {
            lPositionStack = new Stack<>();
        }
        int count = 0;
        if (getAttribute(xmlReader, "color") != null) {
            lStarts.add(output.length());
            lEnds.add(-1);
            lValues.add(getAttribute(xmlReader, "color"));
            lValueStack.push(lValues.size() - 1);
            count++;
        }
        if (getAttribute(xmlReader, "size") != null) {
            lStarts.add(output.length());
            lValues.add(getAttribute(xmlReader, "size"));
            lEnds.add(-1);
            lValueStack.push(lValues.size() - 1);
            count++;
        }
        if (getAttribute(xmlReader, "href") != null) {
            lStarts.add(output.length());
            lValues.add(getAttribute(xmlReader, "href"));
            lEnds.add(-1);
            lValueStack.push(lValues.size() - 1);
            count++;
        }
        if (count == 0) {
            lStarts.add(output.length());
            lEnds.add(-1);
            lValues.add(HEX_FORM_2C2F39);
            lValueStack.push(lValues.size() - 1);
            count++;
        }

        lCounts.add(count);
        lCountStack.push(count);
        lPositionStack.push(output.length());

    }

    /**
     * Records entries the same way openBo does, using the m lists; closeM later makes every m
     * range bold.
     */
    public final void openM(Editable output, XMLReader xmlReader) {
        mOpenCount++;
        if (mStarts == null) {
            mStarts = new ArrayList<>();
        }
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        if (mCounts == null) {
            mCounts = new ArrayList<>();
        }
        if (mEnds == null) {
            mEnds = new ArrayList<>();
        }
        if (mValueStack == null) {
            mValueStack = new Stack<>();
        }
        if (mCountStack == null) {
            mCountStack = new Stack<>();
        }

        int count = 0;
        if (getAttribute(xmlReader, "color") != null) {
            mStarts.add(output.length());
            mEnds.add(-1);
            mValues.add(getAttribute(xmlReader, "color"));
            mValueStack.push(mValues.size() - 1);
            count++;
        }
        if (getAttribute(xmlReader, "size") != null) {
            mStarts.add(output.length());
            mValues.add(getAttribute(xmlReader, "size"));
            mEnds.add(-1);
            mValueStack.push(mValues.size() - 1);
            count++;
        }
        if (getAttribute(xmlReader, "href") != null) {
            mStarts.add(output.length());
            mValues.add(getAttribute(xmlReader, "href"));
            mEnds.add(-1);
            mValueStack.push(mValues.size() - 1);
            count++;
        }
        if (count == 0) {
            mStarts.add(output.length());
            mEnds.add(-1);
            mValues.add(HEX_FORM_2C2F39);
            mValueStack.push(mValues.size() - 1);
            count++;
        }
        mCounts.add(count);
        mCountStack.push(count);

    }

    /**
     * Records entries the same way openBo does, using the num lists; closeNum later gives every
     * num range a typeface span.
     */
    public final void openNum(Editable output, XMLReader xmlReader) {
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
        if (numValueStack == null) {
            numValueStack = new Stack<>();
        }
        if (numCountStack == null) {
            numCountStack = new Stack<>();
        }

        int count = 0;
        if (getAttribute(xmlReader, "color") != null) {
            numStarts.add(output.length());
            numEnds.add(-1);
            numValues.add(getAttribute(xmlReader, "color"));
            numValueStack.push(numValues.size() - 1);
            count++;
        }
        if (getAttribute(xmlReader, "size") != null) {
            numStarts.add(output.length());
            numValues.add(getAttribute(xmlReader, "size"));
            numEnds.add(-1);
            numValueStack.push(numValues.size() - 1);
            count++;
        }
        if (getAttribute(xmlReader, "href") != null) {
            numStarts.add(output.length());
            numValues.add(getAttribute(xmlReader, "href"));
            numEnds.add(-1);
            numValueStack.push(numValues.size() - 1);
            count++;
        }
        if (count == 0) {
            numStarts.add(output.length());
            numEnds.add(-1);
            numValues.add(HEX_FORM_2C2F39);
            numValueStack.push(numValues.size() - 1);
            count++;
        }
        numCounts.add(count);
        numCountStack.push(count);

    }

    /**
     * Records entries the same way openBo does, using the r lists. For size and href the index is
     * pushed before the end is added, and indices stay aligned because they come from the values
     * list.
     */
    public final void openR(Editable output, XMLReader xmlReader) {
        rOpenCount++;
        if (rStarts == null) {
            rStarts = new ArrayList<>();
        }
        if (rValues == null) {
            rValues = new ArrayList<>();
        }
        if (rCounts == null) {
            rCounts = new ArrayList<>();
        }
        if (rEnds == null) {
            rEnds = new ArrayList<>();
        }
        if (rValueStack == null) {
            rValueStack = new Stack<>();
        }
        if (rCountStack == null) {
            rCountStack = new Stack<>();
        }

        int count = 0;
        if (getAttribute(xmlReader, "color") != null) {
            rStarts.add(output.length());
            rEnds.add(-1);
            rValues.add(getAttribute(xmlReader, "color"));
            rValueStack.push(rValues.size() - 1);
            count++;
        }
        if (getAttribute(xmlReader, "size") != null) {
            rStarts.add(output.length());
            rValues.add(getAttribute(xmlReader, "size"));
            rValueStack.push(rValues.size() - 1);
            rEnds.add(-1);
            count++;
        }
        if (getAttribute(xmlReader, "href") != null) {
            rStarts.add(output.length());
            rValues.add(getAttribute(xmlReader, "href"));
            rValueStack.push(rValues.size() - 1);
            rEnds.add(-1);
            count++;
        }
        if (count == 0) {
            rStarts.add(output.length());
            rEnds.add(-1);
            rValues.add(HEX_FORM_2C2F39);
            rValueStack.push(rValues.size() - 1);
            count++;
        }
        rCounts.add(count);
        rCountStack.push(count);
    }


    /**
     * The pop is guarded by the catch below. A close with no matching open empties the stack and
     * throws, and the catch takes that close back out of the close count.
     */
    public final void closeBo(Editable output) {
        boCloseCount++;

        try {
            int count = boCountStack.pop();
            // Pops exactly as many indices as the matching open pushed. An end that is already
            // set, for example by fillEnds, is kept, and only -1 ends take the current length.
            // Continuing the openBo example, a close at length 12 sets ends to [12, 12].
            for (int i = 0; i < count; i++) {
                int index = boValueStack.pop();
                if (boEnds.get(index) == -1) {
                    boEnds.set(index, output.length());
                }
            }
        } catch (Exception ex) {
            boCloseCount--;

        }


        // Nested bo tags are all styled at the outermost close. Each entry is classified in this
        // order: a leading '#' means a color, all digits mean a size in sp, one of five fixed
        // substrings means a link, and any other value gets no span.
        if (boCloseCount == boOpenCount && !isNullOrEmpty(boValues)) {
            try {
                for (int j = 0; j < boValues.size(); j++) {
                    String value = boValues.get(j);
                    // An unknown color gets no span, and the remaining entries are still applied.
                    if (value.startsWith("#")) {
                        if (isColor(value)) {
                            output.setSpan(new ForegroundColorSpan(Color.parseColor(value)), boStarts.get(j), boEnds.get(j), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (isNumeric(value)) {
                        // A digit string too long for an int, such as "99999999999", throws
                        // NumberFormatException here. The catch below then skips the remaining
                        // entries, and the lists keep their contents because the clear calls are
                        // skipped too.
                        int size = Integer.parseInt(value);
                        output.setSpan(new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context, size)), boStarts.get(j), boEnds.get(j), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (value.indexOf("www") != -1 || value.indexOf("http") != -1 || value.indexOf("belralor") != -1 || value.indexOf("evterix") != -1 || value.indexOf("html") != -1) {
                        // The link mark is a zero-length span at the current end of the output,
                        // not at the link's range.
                        appendMark(output, new NotificationCenter.LinkMark(value));
                        // The link span covers the tag's recorded range and turns off the
                        // underline. A click calls the helper first and then passes the href to
                        // the listener if one is set.
                        output.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                CydeZaHelp.a(widget);
                                if (getListener(NotificationCenter.this) != null) {
                                    getListener(NotificationCenter.this).onLink(value);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }, boStarts.get(j), boEnds.get(j), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }


                }
                // Only values, starts and ends are cleared; boCounts and the open and close
                // counters keep their totals for later tags.
                boValues.clear();
                boStarts.clear();
                boEnds.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Pops and applies spans the same way closeBo does, using the l lists and counters.
     */
    public final void closeL(Editable output) {
        lCloseCount++;
        try {
            int count = lCountStack.pop();
            for (int i = 0; i < count; i++) {
                int index = lValueStack.pop();
                if (lEnds.get(index) == -1) {
                    lEnds.set(index, output.length());
                }
            }
        } catch (Exception ex) {
            lCloseCount--;

        }

        if (lCloseCount == lOpenCount && !isNullOrEmpty(lValues)) {
            try {
                for (int i = 0; i < lValues.size(); i++) {
                    String value = lValues.get(i);
                    if (value.startsWith("#")) {
                        if (isColor(value)) {
                            output.setSpan(new ForegroundColorSpan(Color.parseColor(value)), lStarts.get(i), lEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (isNumeric(value)) {
                        int size = Integer.parseInt(value);
                        output.setSpan(new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context, size)), lStarts.get(i), lEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (value.indexOf("www") != -1 || value.indexOf("http") != -1 || value.indexOf("belralor") != -1 || value.indexOf("evterix") != -1 || value.indexOf("html") != -1) {
                        appendMark(output, new NotificationCenter.LinkMark(value));
                        output.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                CydeZaHelp.a(widget);
                                if (getListener(NotificationCenter.this) != null) {
                                    getListener(NotificationCenter.this).onLink(value);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }, lStarts.get(i), lEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                lValues.clear();
                lStarts.clear();
                lEnds.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Pops and applies spans the same way closeBo does, using the m lists, and also gives every
     * entry a bold StyleSpan over its range, even an entry whose value produced no other span.
     * When two entries share one range, that range is bolded twice.
     */
    public final void closeM(Editable output) {
        mCloseCount++;
        try {
            int count = mCountStack.pop();
            for (int i = 0; i < count; i++) {
                int index = mValueStack.pop();
                if (mEnds.get(index) == -1) {
                    mEnds.set(index, output.length());
                }
            }
        } catch (Exception ex) {
            mCloseCount--;

        }

        if (mCloseCount == mOpenCount && !isNullOrEmpty(mValues)) {
            try {
                for (int i = 0; i < mValues.size(); i++) {
                    String value = mValues.get(i);
                    if (value.startsWith("#")) {
                        if (isColor(value)) {
                            output.setSpan(new ForegroundColorSpan(Color.parseColor(value)), mStarts.get(i), mEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (isNumeric(value)) {
                        int size = Integer.parseInt(value);
                        output.setSpan(new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context, size)), mStarts.get(i), mEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (value.indexOf("www") != -1 || value.indexOf("http") != -1 || value.indexOf("belralor") != -1 || value.indexOf("evterix") != -1 || value.indexOf("html") != -1) {
                        appendMark(output, new NotificationCenter.LinkMark(value));
                        output.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                CydeZaHelp.a(widget);
                                if (getListener(NotificationCenter.this) != null) {
                                    getListener(NotificationCenter.this).onLink(value);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }, mStarts.get(i), mEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //设置加粗
                    output.setSpan(new StyleSpan(Typeface.BOLD), mStarts.get(i), mEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mValues.clear();
                mStarts.clear();
                mEnds.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Pops and applies spans the same way closeBo does, using the num lists, and also gives every
     * entry a PlainTypefaceSpan with the typeface from ResourceUtil, whether or not its value
     * produced another span.
     */
    public final void closeNum(Editable output) {
        numCloseCount++;
        try {
            int count = numCountStack.pop();
            for (int i = 0; i < count; i++) {
                int index = numValueStack.pop();
                if (numEnds.get(index) == -1) {
                    numEnds.set(index, output.length());
                }
            }
        } catch (Exception ex) {
            numCloseCount--;

        }

        if (numCloseCount == numOpenCount && !isNullOrEmpty(numValues)) {
            try {
                for (int i = 0; i < numValues.size(); i++) {
                    String value = numValues.get(i);
                    if (value.startsWith("#")) {
                        if (isColor(value)) {
                            output.setSpan(new ForegroundColorSpan(Color.parseColor(value)), numStarts.get(i), numEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (isNumeric(value)) {
                        int size = Integer.parseInt(value);
                        output.setSpan(new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context, size)), numStarts.get(i), numEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (value.indexOf("www") != -1 || value.indexOf("http") != -1 || value.indexOf("belralor") != -1 || value.indexOf("evterix") != -1 || value.indexOf("html") != -1) {
                        appendMark(output, new NotificationCenter.LinkMark(value));
                        output.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                CydeZaHelp.a(widget);
                                if (getListener(NotificationCenter.this) != null) {
                                    getListener(NotificationCenter.this).onLink(value);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }, numStarts.get(i), numEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    //设置加粗
                    output.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), numStarts.get(i), numEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                numValues.clear();
                numStarts.clear();
                numEnds.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Pops and applies spans the same way closeBo does, using the r lists and counters.
     */
    public final void closeR(Editable output) {
        rCloseCount++;

        try {
            int count = rCountStack.pop();
            for (int i = 0; i < count; i++) {
                int index = rValueStack.pop();
                if (rEnds.get(index) == -1) {
                    rEnds.set(index, output.length());
                }
            }
        } catch (Exception ex) {
            rCloseCount--;

        }

        if (rCloseCount == rOpenCount && !isNullOrEmpty(rValues)) {
            try {
                for (int i = 0; i < rValues.size(); i++) {
                    String value = rValues.get(i);
                    if (value.startsWith("#")) {
                        if (isColor(value)) {
                            output.setSpan(new ForegroundColorSpan(Color.parseColor(value)), rStarts.get(i), rEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else if (isNumeric(value)) {
                        int size = Integer.parseInt(value);
                        output.setSpan(new AbsoluteSizeSpan(spToPx(DiDaApplicationLike.context, size)), rStarts.get(i), rEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (value.indexOf("www") != -1 || value.indexOf("http") != -1 || value.indexOf("belralor") != -1 || value.indexOf("evterix") != -1 || value.indexOf("html") != -1) {
                        appendMark(output, new NotificationCenter.LinkMark(value));
                        output.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                CydeZaHelp.a(widget);
                                if (getListener(NotificationCenter.this) != null) {
                                    getListener(NotificationCenter.this).onLink(value);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);
                            }
                        }, rStarts.get(i), rEnds.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                rValues.clear();
                rStarts.clear();
                rEnds.clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // 第二个标签打开时，把第一个标签的结束位置设为当前位置
    public final void fillEnds(String tag, int pos) {
        // Returns without any change when the tag name has no lists or no entries. If a first <bo
        // color size> (count 2) is followed by another opening tag at length 8, ends[0] and
        // ends[1] become 8, and the later bo close keeps them because they are no longer -1.
        if (tag.equalsIgnoreCase("bo")) {
            if (boEnds == null || boEnds.isEmpty()) {
                return;
            }
            if (boCounts == null || boCounts.isEmpty()) {
                return;
            }
            // Only the first count ever recorded for this name is read, so the loop sets indices 0
            // to count - 1.
            for (int i = 0; i < boCounts.get(0); i++) {
                boEnds.set(i, pos);
            }
        } else if (tag.equalsIgnoreCase("r")) {
            if (rEnds == null || rEnds.isEmpty()) {
                return;
            }
            if (rCounts == null || rCounts.isEmpty()) {
                return;
            }
            for (int i = 0; i < rCounts.get(0); i++) {
                rEnds.set(i, pos);
            }
        } else if (tag.equalsIgnoreCase("m")) {
            if (mEnds == null || mEnds.isEmpty()) {
                return;
            }
            if (mCounts == null || mCounts.isEmpty()) {
                return;
            }
            for (int i = 0; i < mCounts.get(0); i++) {
                mEnds.set(i, pos);
            }
        } else if (tag.equalsIgnoreCase("num")) {
            if (numEnds == null || numEnds.isEmpty()) {
                return;
            }
            if (numCounts == null || numCounts.isEmpty()) {
                return;
            }
            for (int i = 0; i < numCounts.get(0); i++) {
                numEnds.set(i, pos);
            }
        } else if (tag.equalsIgnoreCase("l")) {
            if (lEnds == null || lEnds.isEmpty()) {
                return;
            }
            if (lCounts == null || lCounts.isEmpty()) {
                return;
            }
            for (int i = 0; i < lCounts.get(0); i++) {
                lEnds.set(i, pos);
            }
        }
    }

    /**
     * The pattern requires at least one digit and allows no other characters.
     */
    public boolean isNumeric(String str) {
        // The pattern is compiled on every call; "-5" and "1.5" both fail.
        return Pattern.compile("[0-9]+").matcher(str).matches();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a value it cannot parse, and this catch
     * also covers NumberFormatException, which is a subclass of it.
     */
    private static boolean isColor(String value) {
        try {
            Color.parseColor(value);
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Default value for tags with no color, size or href; because it starts with '#', the close
     * step applies it as a foreground color.
     */
    private static final String HEX_FORM_2C2F39 = "#2C2F39";


    /**
     * The mark is attached as a zero-length SPAN_MARK_MARK span at the current end of the text, so
     * it stays at that position as more text is appended.
     */
    public final void appendMark(Editable text, Object mark) {
        int len = text.length();
        text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }
}
