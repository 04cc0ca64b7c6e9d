/*
 * Holds an immutable pixel width and height. equals and hashCode compare both dimensions, while
 * compareTo orders by area, which the sorted sets in SizeMap rely on.
 */
package photo.camera.size;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Size implements Comparable<Size> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Orders by area: 640x480 against 800x600 gives 307200 - 480000, a negative value, so the
     * smaller area sorts first. Two sizes with the same area compare as 0.
     */
    @Override
    public int compareTo(@NonNull Size another) {
        return width * height - another.width * another.height;
    }

    public int getHeight() {
        return height;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof Size) {
            Size another = (Size) o;
            return width == another.width && height == another.height;
        }
        return false;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Worked case for 640x480: 640 rotated by 16 bits is 41943040, whose low 16 bits are zero, so
     * XOR with 480 gives 41943520.
     */
    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29685, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return width + "x" + height;
    }
}
