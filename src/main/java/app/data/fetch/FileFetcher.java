package app.data.fetch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.data.stream.DataStream;
import app.data.stream.FileStream;

import java.io.File;
import java.io.IOException;

/**
 * A data fetcher that retrieves data streams from a file.
 */
public class FileFetcher implements DataFetcher {
    /**
     * Each load builds a new FileStream for the same path. The path is not checked when the
     * fetcher is constructed, so a missing file shows up only when load runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataStream cachedStream;
    public final File file;
    public FileFetcher(String fileName) {
        file = new File(fileName);
    }

    @Override
    public synchronized DataStream load() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36001, new Class[0], DataStream.class);
        if (result.isSupported) {
            return (DataStream) result.result;
        }
        return new FileStream(file);
    }
}
