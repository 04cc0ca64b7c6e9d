/*
 * Groups camera sizes under the aspect ratio they match, each group a TreeSet ordered by
 * Size.compareTo, that is, by ascending area.
 */
package camera.size;

import androidx.collection.ArrayMap;

import com.belralor.booking.photo.camera.data.AspectRatio;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class SizeMap {

    public final ArrayMap<AspectRatio, SortedSet<Size>> sizesByRatio = new ArrayMap<>();

    /**
     * Files the size under the first existing ratio, in map order, whose matches accepts it. False
     * means that set already held an equal-area entry, since TreeSet tests membership through
     * compareTo. With no match, a new ratio is built from the size's own width and height.
     */
    public boolean addSize(Size size) {
        for (AspectRatio ratio : sizesByRatio.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = sizesByRatio.get(ratio);
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }
        // None of the existing ratio matches the provided size; add a new key
        final SortedSet<Size> sizes = new TreeSet<>();
        sizes.add(size);
        sizesByRatio.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    public void clearSizes() {
        sizesByRatio.clear();
    }

    public boolean isEmpty() {
        return sizesByRatio.isEmpty();
    }

    public Set<AspectRatio> getRatios() {
        return sizesByRatio.keySet();
    }

    public void removeRatio(AspectRatio ratio) {
        sizesByRatio.remove(ratio);
    }

    /**
     * Returns null for a ratio with no entry.
     */
    public SortedSet<Size> getSizes(AspectRatio ratio) {
        return sizesByRatio.get(ratio);
    }

}
