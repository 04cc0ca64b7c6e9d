/*
 * Provides TextView helpers: toggling fake bold on the view's paint, shortening text in the middle
 * of its 「」 section with dots, and colouring keywords in cancel-blame content.
 */
package com.belralor.booking.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.common.CancelBlameItemVO;
import com.tortelix.order.service.data.api.response.carpool.common.HighLightWord;

public class TextViewUtils {

	/**
	 * 设置字体加/减粗。
	 */
	public static void setFakeBold(@Nullable TextView textView, boolean fakeBoldText) {
		if (textView == null) {
			return;
		}
		Paint paint = textView.getPaint();
		if (paint == null) {
			return;
		}
		paint.setFakeBoldText(fakeBoldText);
		// Changing the paint does not trigger a redraw by itself. postInvalidate schedules one and
		// may be called from any thread.
		textView.postInvalidate();
	}

	public static void setEllipsizedText(TextView tv, float maxWidth, float textWidth, String text) {
		if (maxWidth >= textWidth) {
			tv.setText(text);
		} else {
			int sIndexOf = text.indexOf("「");
			int eIndexOf = text.lastIndexOf("」");
			// Without both brackets the full text is set, even when it is wider than maxWidth.
			if (eIndexOf == -1 || sIndexOf == -1) {
				tv.setText(text);
				return;
			}
			String middleSubText = text.substring(sIndexOf + 1, eIndexOf);
			int ellipsisIndex = sIndexOf;
			// Splits the bracketed part near its middle. For example, "去「ABCD」" has length 4, so
			// the split is at 1+2+1=4, giving left "去「AB." and right "..CD」". With "ABCDE" the
			// split is at 1+2+2=5.
			if (middleSubText.length() % 2 == 0) {
				ellipsisIndex += middleSubText.length() / 2 + 1;
			} else {
				ellipsisIndex += middleSubText.length() / 2 + 2;
			}
			String ellipsisLeftStr = text.substring(0, ellipsisIndex) + ".";
			String ellipsisRightStr = ".." + text.substring(ellipsisIndex);

			float leftLen = tv.getPaint().measureText(ellipsisLeftStr);
			float rightLen = tv.getPaint().measureText(ellipsisRightStr);
			// If the right half alone cannot fit, shortening the left side cannot help, so the
			// full text is shown instead.
			if (rightLen > maxWidth) {
				tv.setText(text);
				return;
			}
			int findCount = 0;
			// Trims the two sides in turn until they fit. On odd passes the left side loses its
			// dot and its last character, and the dot is added back. On even passes substring(3)
			// drops the right side's two dots and its first character, and the two dots are added
			// back.
			while (maxWidth - leftLen < rightLen) {
				findCount += 1;
				if (findCount % 2 == 0) {
					ellipsisRightStr = ".." + ellipsisRightStr.substring(3);
					rightLen = tv.getPaint().measureText(ellipsisRightStr);
				} else {
					ellipsisLeftStr = ellipsisLeftStr.substring(0, ellipsisLeftStr.length() - 2) + ".";
					leftLen = tv.getPaint().measureText(ellipsisLeftStr);
				}
			}
			tv.setText(String.format("%s%s", ellipsisLeftStr, ellipsisRightStr));
		}
	}

	public static void setHighlightedContent(CancelBlameItemVO item, TextView textView) {
		String content = item.getItem_content();
		// The regex matches a literal backslash followed by n, turning escaped sequences from the
		// server into real line breaks.
		content = content.replaceAll("\\\\n", "\n");

		SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

		if (item.getHighLightWord() != null) {
			for (HighLightWord highLightWord : item.getHighLightWord()) {
				// Only the first occurrence of each word is styled, because indexOf finds the
				// first match.
				if (content.contains(highLightWord.getHigh_light_content())) {
					int startIndex = content.indexOf(highLightWord.getHigh_light_content());
					int endIndex = startIndex + highLightWord.getHigh_light_content().length();

					// Words that carry a link URL are also set in bold. Every matched word gets
					// the #FF7700 colour.
					if (!TextUtils.isEmpty(highLightWord.getLink_url())) {
						// 设置加粗
						spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}

					// 设置颜色
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7700")), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
			textView.setText(spannableString);
		} else {
			textView.setText(content);
		}
	}
}
