/*
 * Groups Size values into buckets keyed by AspectRatio, each bucket a TreeSet kept in ascending
 * area order. addSize places a size into the first existing ratio whose matches accepts it, or
 * opens a new bucket keyed by the size's own ratio. The getters hand out the live map contents
 * rather than copies, so callers that change them change the map. Each public method first asks
 * the patch proxy, and a supported result replaces the body.
 */
package photo.camera.size;

import androidx.collection.ArrayMap;

import com.belralor.booking.photo.camera.data.AspectRatio;

import camera.size.Size;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class SizeMap {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ArrayMap<AspectRatio, SortedSet<Size>> mRatios = new ArrayMap<>();

    public SizeMap() {
    }

    public boolean addSize(Size size) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 29686,
                new Class[]{Size.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns on the first matching ratio. True means the size was new to that bucket, and
        // false means an equal width and height was already there.
        for (AspectRatio ratio : mRatios.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = mRatios.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        // Not found. Add a new AspectRatio.
        final SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        // The new key comes from AspectRatio.of on this size's own dimensions. This is reached for
        // the very first size or whenever no existing ratio matches.
        mRatios.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public void removeRatio(AspectRatio ratio) {
        if (PatchProxy.proxy(new Object[]{ratio}, this, changeQuickRedirect, false, 29687,
                new Class[]{AspectRatio.class}, void.class).isSupported) {
            return;
        }
        mRatios.remove(ratio);
    }

    public SortedSet<Size> getSizes(AspectRatio ratio) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ratio}, this, changeQuickRedirect, false, 29689,
                new Class[]{AspectRatio.class}, SortedSet.class);
        if (result.isSupported) {
            return (SortedSet) result.result;
        }
        // Returns the live sorted set for the ratio, or null when the ratio has no bucket, for
        // example after removeRatio.
        return mRatios.get(ratio);
    }

    public Set<AspectRatio> getRatios() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29688, new Class[0],
                Set.class);
        if (result.isSupported) {
            return (Set) result.result;
        }
        return mRatios.keySet();
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29690, new Class[0], void.class).isSupported) {
            return;
        }
        mRatios.clear();
    }

    public boolean isEmpty() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29691, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mRatios.isEmpty();
    }

}
