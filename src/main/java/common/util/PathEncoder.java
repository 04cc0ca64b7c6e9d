package common.util;

import android.util.Base64;

import com.evterix.didamap.util.CompressUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Encodes the route path_info of the sctx uploads (gzip, then Base64 without line breaks) and
 * decodes it back.
 */
public class PathEncoder {

    public static String encode(String text) throws IOException {
        return CompressUtil.compress(text);
    }

    public static String decode(String text) throws IOException {
        if (text == null || text.length() == 0) {
            return text;
        }
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            gzip.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
