package app.data.fetch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.data.stream.ByteBufferStream;
import app.data.stream.DataStream;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Subclasses supply the bytes. Each load wraps whatever readBuffer returns in a new
 * ByteBufferStream.
 */
public abstract class ByteBufferFetcher implements DataFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract ByteBuffer readBuffer();
    @Override
    public DataStream load() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36000, new Class[0], DataStream.class);
        if (result.isSupported) {
            return (DataStream) result.result;
        }
        ByteBuffer data = readBuffer();
        return new ByteBufferStream(data);
    }
}
