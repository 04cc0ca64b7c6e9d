/*
 * Turns a ByteBuffer that a subclass supplies through readBuffer into a ByteSource: load wraps it
 * in a ByteBufferStream, unless the Robust patch proxy reports a supported patch, in which case
 * that patch's result is returned instead.
 */
package app.data.fetch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.data.stream.ByteBufferStream;
import app.io.ByteSource;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class ByteBufferFetcher implements DataFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract ByteBuffer readBuffer();
    @Override
    public ByteSource load() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36000, new Class[0], ByteSource.class);
        if (result.isSupported) {
            return (ByteSource) result.result;
        }
        ByteBuffer data = readBuffer();
        return new ByteBufferStream(data);
    }
}
