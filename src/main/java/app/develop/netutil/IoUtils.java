/*
 * Small stream helpers: copying a stream in chunks, closing with optional suppression of errors,
 * and turning a multi-valued header map into flat name-value pairs.
 */
package app.develop.netutil;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads chunks of up to buf.length bytes until end of stream and writes each one; neither
     * stream is flushed or closed here, so that stays the caller's job.
     */
    public static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        if (PatchProxy.proxy(new Object[]{in, out, buf}, null, changeQuickRedirect, true, 31102,
                new Class[]{InputStream.class, OutputStream.class, byte[].class}, void.class).isSupported) {
            return;
        }
        int count;
        while ((count = in.read(buf)) != -1) {
            out.write(buf, 0, count);
        }
    }

    /**
     * A null closeable is a no-op. With ignoreError set, an IOException from close is printed and
     * swallowed; otherwise it propagates to the caller.
     */
    public static void close(Closeable closeable, boolean ignoreError) throws IOException {
        if (PatchProxy.proxy(new Object[]{closeable, new Byte(ignoreError ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect,
                true, 31103, new Class[]{Closeable.class, boolean.class}, void.class).isSupported) {
            return;
        }
        if (closeable == null) {
            return;
        }
        if (ignoreError) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            closeable.close();
        }
    }

    public static ArrayList<Pair<String,String>> flattenHeaders(Map<String, List<String>> headers) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{headers}, null, changeQuickRedirect, true, 31104,
                new Class[]{Map.class}, ArrayList.class);
        if (proxyResult.isSupported) {
            return (ArrayList<Pair<String, String>>) proxyResult.result;
        }
        ArrayList<Pair<String, String>> result = new ArrayList<>();
        if (headers == null) return result;
        // Emits one pair per value in map iteration order, so {Accept: [a, b]} gives (Accept, a)
        // and (Accept, b). Entries whose key is null are dropped entirely.
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            for (String value : header.getValue()) {
                if (header.getKey() != null) {
                    result.add(Pair.create(header.getKey(), value));
                }
            }
        }
        return result;
    }
}
