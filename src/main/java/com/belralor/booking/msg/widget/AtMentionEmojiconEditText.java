/*
 * Makes @-mention spans in an emoji edit text behave as single units. onCreateInputConnection
 * wraps the keyboard connection, so a one-character backward delete or a DEL key press first asks
 * deleteAtMentionBeforeCursor to remove a whole MentionSpan. When that method declines, normal
 * deletion goes ahead. onSelectionChanged calls findAtMentionSpan and moves any cursor or
 * selection that cuts into a span to that span's end. atomicAtDeletionEnabled turns both
 * behaviours off, and adjustingSelection and spanBounds are shared state for the selection step.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.rockerhieu.emojicon.EmojiconEditText;

/**
 * 支持 @ 提及整段处理的表情输入框：
 * <ul>
 *   <li>光标位于 {@link MentionSpan} 内或其末尾时按删除键，整段删除；</li>
 *   <li>光标或选区落入 {@link MentionSpan} 时，光标移到该段末尾；</li>
 *   <li>删除操作通过 {@link InputConnectionWrapper} 拦截。</li>
 * </ul>
 */
public class AtMentionEmojiconEditText extends EmojiconEditText {

    public AtMentionEmojiconEditText(Context context) {
        super(context);
    }

    public AtMentionEmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtMentionEmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Checked by both deleteAtMentionBeforeCursor and onSelectionChanged; false leaves the control
     * acting as a plain EmojiconEditText.
     */
    public boolean atomicAtDeletionEnabled = true;

    public void setAtomicAtDeletionEnabled(boolean enabled) {
        this.atomicAtDeletionEnabled = enabled;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // A null connection from super is returned as is, since there is nothing to wrap.
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        return new AtMentionInputConnection(connection, true, this);
    }

    /**
     * 由 {@link InputConnectionWrapper} 回调转发；光标在 &#64;xxx 内或其末尾按删除键
     * 时整段删除。
     */
    public boolean deleteAtMentionBeforeCursor() {
        if (!atomicAtDeletionEnabled) {
            return false;
        }
        Editable text = getText();
        if (text == null) {
            return false;
        }
        // Only a collapsed cursor qualifies; with a range selected, the normal delete removes the
        // range. A cursor at 0 has nothing before it.
        int cursor = getSelectionStart();
        if (cursor != getSelectionEnd()) {
            return false;
        }
        if (cursor <= 0) {
            return false;
        }
        // Only spans touching the character just before the cursor are fetched. Example: span
        // [3,7) with cursor 7 passes 7 > 3 and 7 <= 7, so text 3 to 7 is deleted and the cursor
        // goes to 3. With cursor 3 the check 3 > 3 fails, and one ordinary character is deleted.
        MentionSpan[] spans = text.getSpans(Math.max(0, cursor - 1), cursor, MentionSpan.class);
        if (spans.length == 0) {
            return false;
        }
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (cursor > start && cursor <= end) {
                // The span is removed before its text is deleted, and returning true tells the
                // input connection the delete was consumed.
                text.removeSpan(span);
                text.delete(start, end);
                setSelection(Math.max(0, start));
                return true;
            }
        }
        return false;
    }

    /**
     * True while onSelectionChanged calls setSelection itself; setSelection re-enters
     * onSelectionChanged, and the flag sends that nested call straight to super instead of
     * adjusting again.
     */
    public boolean adjustingSelection;
    /**
     * Reused output buffer for findAtMentionSpan, holding the new selection start and end.
     */
    public final int[] spanBounds = new int[2];

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Field initializers run after the super constructor. Any call made during
        // EmojiconEditText construction therefore sees false here and returns before spanBounds
        // exists.
        if (!atomicAtDeletionEnabled || adjustingSelection) {
            super.onSelectionChanged(selStart, selEnd);
            return;
        }
        Editable text = getText();
        if (text == null) {
            super.onSelectionChanged(selStart, selEnd);
            return;
        }
        if (!findAtMentionSpan(text, selStart, selEnd, spanBounds)) {
            super.onSelectionChanged(selStart, selEnd);
            return;
        }

        int newStart = spanBounds[0];
        int newEnd = spanBounds[1];
        if (newStart == selStart && newEnd == selEnd) {
            super.onSelectionChanged(selStart, selEnd);
            return;
        }

        adjustingSelection = true;
        try {
            // Both bounds are the span end, so the result is a cursor. Clamping to 0..len keeps
            // setSelection within the text, and the finally block clears the flag even if
            // setSelection throws.
            int len = text.length();
            int s = Math.max(0, Math.min(newStart, len));
            int e = Math.max(0, Math.min(newEnd, len));
            if (s > e) {
                int tmp = s;
                s = e;
                e = tmp;
            }
            setSelection(s, e);
        } finally {
            adjustingSelection = false;
        }
    }

    /**
     * 按当前选区寻找应对齐到的 {@link MentionSpan}：
     * <ul>
     *   <li>纯游标落在 span 内部（不含两端）→ 对齐到 span 末端；</li>
     *   <li>选区与 span 部分相交（未完整覆盖）→ 同样对齐到 span 末端。</li>
     * </ul>
     */
    public final boolean findAtMentionSpan(Editable text, int selStart, int selEnd, int[] out) {
        // The first matching span in getSpans order wins; out is written only when true is
        // returned.
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        if (spans.length == 0) {
            return false;
        }
        if (selStart == selEnd) {
            for (MentionSpan span : spans) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                if (end <= start) continue;
                // A cursor strictly inside the span jumps to the end. A cursor at the start or
                // the end is outside. Example: for span [3,7), cursors 4 to 6 go to 7, and 3 and
                // 7 stay.
                if (selStart > start && selStart < end) {
                    out[0] = end;
                    out[1] = end;
                    return true;
                }
            }
            return false;
        }
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (end <= start) continue;
            // A partial overlap collapses the selection to a cursor at the span end, so a partial
            // mention can never be selected. A selection covering the whole span stays. Example:
            // selection [1,5) with span [3,7) becomes cursor 7.
            if (selStart < end && selEnd > start && !(selStart <= start && selEnd >= end)) {
                out[0] = end;
                out[1] = end;
                return true;
            }
        }
        return false;
    }

    /**
     * 基于 {@link InputConnectionWrapper} 拦截删除相关 API：
     * <ul>
     *   <li>{@link #deleteSurroundingText}；</li>
     *   <li>{@link #sendKeyEvent} (KEYCODE_DEL)。</li>
     * </ul>
     */
    public static final class AtMentionInputConnection extends InputConnectionWrapper {

        public final AtMentionEmojiconEditText editText;

        public AtMentionInputConnection(InputConnection target, boolean mutable, AtMentionEmojiconEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a single-character backward delete is intercepted; larger or forward deletes,
            // or a false result, go to the wrapped connection.
            if (beforeLength == 1 && afterLength == 0 && editText.deleteAtMentionBeforeCursor()) {
                return true;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the ACTION_DOWN of DEL is checked, so the matching ACTION_UP still reaches the
            // wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (editText.deleteAtMentionBeforeCursor()) {
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }
    }
}
