/*
 * Colors mentions of all members, of the user's own label and of the user's group nickname in a
 * SpannableString, all in one resource color. Each label becomes a literal pattern that must start
 * with "@" and be followed by whitespace, listed punctuation or the end of the text, and every
 * match gets its own color span.
 */
package com.belralor.booking.msg.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.belralor.booking.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 群聊中对「@...」内容做高亮着色（仅正文视觉样式，不解析 Markdown）。
 */
public final class MentionHighlighter {

    public static void highlightMentions(Context context, SpannableString sp,
                                         String selfMentionLabel, String selfGroupNickname,
                                         String atAllMembersLabel
    ) {
        // A null context or text, or empty text, leaves the text unchanged; an empty label skips
        // only its own pattern.
        if (context == null || sp == null || sp.length() == 0) return;

        int color = ContextCompat.getColor(context, R.color.im_at_mention_message_highlight);
        if (!TextUtils.isEmpty(atAllMembersLabel)) {
            // Pattern.quote matches the label literally; for the label "all", "@all," and a final
            // "@all" match but "@allx" does not.
            Pattern pattern = Pattern.compile(
                    "@" + Pattern.quote(atAllMembersLabel) + "(?=\\s|[\\u3000\\uFF0C\\u3002,.!?;:\\]\\)}\"'\\r\\n]|$)");
            highlightPattern(sp, pattern, color);
        }
        if (!TextUtils.isEmpty(selfMentionLabel)) {
            Pattern pattern = Pattern.compile(
                    "@" + Pattern.quote(selfMentionLabel) + "(?=\\s|[\\u3000\\uFF0C\\u3002,.!?;:\\]\\)}\"'\\r\\n]|$)");
            highlightPattern(sp, pattern, color);
        }
        // A nickname equal to the self label is skipped, so the same text does not get a second
        // span.
        if (!TextUtils.isEmpty(selfGroupNickname)
                && !selfGroupNickname.equals(selfMentionLabel)) {
            Pattern pattern = Pattern.compile(
                    "@" + Pattern.quote(selfGroupNickname) + "(?=\\s|[\\u3000\\uFF0C\\u3002,.!?;:\\]\\)}\"'\\r\\n]|$)");
            highlightPattern(sp, pattern, color);
        }
    }

    public static void highlightPattern(SpannableString sp, Pattern pattern, int color) {
        Matcher m = pattern.matcher(sp);
        // Spans are added to the given text in place, and overlapping matches from different
        // patterns get separate spans.
        while (m.find()) {
            sp.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
