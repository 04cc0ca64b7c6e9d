package app.data.fetch;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;

/**
 * A DataFetcher that opens an {@link java.io.InputStream} for a file in the app's asset
 * directory.
 */
public class AssetFetcher extends StreamFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String assetName;
    public final Context context;

    /**
     * Base constructor.
     *
     * @param context A context; its application context is kept.
     * @param assetName The name of the asset to be loaded.
     */
    public AssetFetcher(Context context, String assetName) {
        // Only the application context is kept, so a fetcher that outlives the caller does not
        // hold an Activity.
        this.context = context.getApplicationContext();
        this.assetName = assetName;
    }

    /**
     * If a PatchProxy redirect reports the call as supported, its stream is returned and the asset
     * is not opened. AssetManager.open throws IOException when no asset has this name.
     */
    @Override
    public InputStream openStream() throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35999, new Class[0], InputStream.class);
        if (result.isSupported) {
            return (InputStream) result.result;
        }
        return context.getAssets().open(assetName);
    }
}
