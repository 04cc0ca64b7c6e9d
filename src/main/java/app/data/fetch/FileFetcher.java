/*
 * Serves a file, named at construction, as a ByteSource: each synchronized load call wraps it in a
 * new FileRewindableStream, unless the Robust patch proxy supplies a result first.
 */
package app.data.fetch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.io.ByteSource;
import app.io.FileRewindableStream;

import java.io.File;
import java.io.IOException;

/**
 * A data fetcher that retrieves data streams from a file.
 */
public class FileFetcher implements DataFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ByteSource cachedStream;
    public final File file;
    /**
     * The name becomes a File at once, and the path isn't checked here.
     */
    public FileFetcher(String fileName) {
        file = new File(fileName);
    }

    @Override
    public synchronized ByteSource load() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36001, new Class[0], ByteSource.class);
        if (result.isSupported) {
            return (ByteSource) result.result;
        }
        return new FileRewindableStream(file);
    }
}
