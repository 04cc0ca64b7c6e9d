/*
 * Describes one image load for LocalImageLoader: a file path, a target size and the callback to
 * notify. Equality and hashing use the path alone, so requests for the same file count as one
 * whatever their size or callback.
 */
package photo.chooser;

import android.graphics.Point;

import com.belralor.booking.photo.chooser.LocalImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImageRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String path = "";
    public Point size = null;
    /**
     * Notified with the loaded bitmap; it plays no part in equality.
     */
    public LocalImageLoader.LoadCallback callback = null;

    public ImageRequest(String path, Point size, LocalImageLoader.LoadCallback callback) {
        super();
        this.path = path;
        this.size = size;
        this.callback = callback;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Point getSize() {
        return size;
    }

    public void setSize(Point size) {
        this.size = size;
    }

    public LocalImageLoader.LoadCallback getCallback() {
        return callback;
    }

    public void setCallback(LocalImageLoader.LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 29728,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance never equals an ImageRequest even
        // with the same path.
        if (ImageRequest.class != obj.getClass())
            return false;
        ImageRequest other = (ImageRequest) obj;

        // Size and callback are ignored, so two requests for one path with different Points are
        // equal.
        return path.equals(other.path);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29729, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Matches equals, which uses only the path, so equal requests share a hash.
        return path.hashCode();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29730, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "ImageRequest [mPath=" + path + ", mSize=" + size;
    }
}
