/*
 * Base for fetchers backed by an InputStream: subclasses implement openStream, and the final,
 * synchronized load opens a fresh stream on each call and returns it wrapped in a
 * CountingInputStream. Because load is synchronized, concurrent calls on one instance open their
 * streams one at a time.
 */
package app.data.fetch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.io.ByteSource;
import app.io.CountingInputStream;

import java.io.IOException;
import java.io.InputStream;

public abstract class StreamFetcher implements DataFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Opens a stream connected to the data provided by this fetcher.
     */
    public abstract InputStream openStream() throws IOException;
    @Override
    public final synchronized ByteSource load() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36003, new Class[0], ByteSource.class);
        if (result.isSupported) {
            return (ByteSource) result.result;
        }
        InputStream source = openStream();
        ByteSource stream = new CountingInputStream(source);

        return stream;
    }
}
