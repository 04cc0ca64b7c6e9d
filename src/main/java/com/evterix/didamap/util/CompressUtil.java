package com.evterix.didamap.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses the route path sent with the sctx uploads: gzip, then Base64 without line breaks.
 */
public class CompressUtil {

    public static String compress(String text) throws IOException {
        if (text == null || text.length() == 0) {
            return text;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            gzip.close();
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
