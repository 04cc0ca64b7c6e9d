// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// finds the images of a rich-text (HTML) message and their width.
package com.qiyukf.unicorn.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageSizeUtils {
    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern WIDTH = Pattern.compile("width\\s*=\\s*[\"']?(\\d+)", Pattern.CASE_INSENSITIVE);

    private ImageSizeUtils() {
    }

    public static boolean hasImage(String html) {
        return html != null && IMG.matcher(html).find();
    }

    /** The summed width of the images, each at most maxWidth (an image without a width counts as maxWidth). */
    public static int getImageWidth(String html, int maxWidth) {
        int total = 0;
        Matcher img = IMG.matcher(html);
        while (img.find()) {
            Matcher width = WIDTH.matcher(img.group());
            total += width.find() ? Math.min(maxWidth, Integer.parseInt(width.group(1))) : maxWidth;
        }
        return total;
    }
}
