/*
 * Holds one album for the photo chooser: a directory name and the image paths found in it.
 * Identity rests on dirName alone, so ImageGroupLoadTask can build a throwaway group, find an
 * existing one with indexOf and append paths to it. Adapters read the count and the first path to
 * draw an album cover.
 */
package photo.chooser;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class ImageGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Paths are kept in insertion order, which is the order the loader's query returns them, and
     * the first one is used as the cover.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Starts empty rather than null, so equals and hashCode work on a fresh instance.
     */
    public String dirName = "";

    public ImageGroup() {
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public int getImageCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29703, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return imagePaths.size();
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    public void addImagePath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 29704, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // The list is public and may have been replaced with null, so it is recreated before
        // adding.
        if (this.imagePaths == null) {
            this.imagePaths = new ArrayList<>();
        }
        this.imagePaths.add(path);
    }

    public String getFirstImagePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29702, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (imagePaths.size() > 0) {
            return imagePaths.get(0);
        }
        // An empty group yields an empty string, so callers get no null and the adapter's path tag
        // stays a string.
        return "";
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 29706,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!(o instanceof ImageGroup)) {
            return false;
        }
        // Only dirName counts: two groups with the same name but different paths are equal.
        return this.dirName.equals(((ImageGroup) o).dirName);
    }

    @Override
    public int hashCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29707, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.dirName.hashCode();
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29705, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "ImageGroup [firstImgPath=" + getFirstImagePath() + ", dirName=" + dirName
                + ", imageCount=" + getImageCount() + "]";
    }
}
