/*
 * Serves a raw Android resource, chosen by id, through openStream, which StreamFetcher.load wraps
 * in a counting ByteSource.
 */
package app.data.fetch;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;

public class ResourceFetcher extends StreamFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    public final int resourceId;

    public ResourceFetcher(Context context, int resourceId) {
        // Only the application context is stored, not the one passed in, and openStream reads the
        // resource through it.
        this.context = context.getApplicationContext();
        this.resourceId = resourceId;
    }
    @Override
    public InputStream openStream() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 36002, new Class[0], InputStream.class);
        if (result.isSupported) {
            return (InputStream) result.result;
        }
        // openRawResource throws Resources.NotFoundException, an unchecked exception, for an
        // unknown id.
        return context.getResources().openRawResource(resourceId);
    }
}
