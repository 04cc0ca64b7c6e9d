/*
 * A queued image load for ImageLoader2, made of a file path, an optional target size and a
 * callback. Equality and hashing use only the path, so the loader's queue treats two requests for
 * the same file as one.
 */
package app.photo;

import android.graphics.Point;

public class ImageRequest {
    /**
     * A null or zero-sized point makes the loader fall back to the screen size.
     */
    public Point   size = null;
    public ImageLoader2.LoadCallback    callback    =   null;
    public String      path        =   "";


    public ImageRequest(String mPath, Point mSize, ImageLoader2.LoadCallback mCallBack) {
        super();
        this.path   = mPath;
        this.size   = mSize;
        this.callback   = mCallBack;
    }

    public ImageLoader2.LoadCallback getCallback() {
        return callback;
    }

    public String getPath() {
        return path;
    }

    public Point getSize() {
        return size;
    }

    public void setCallback(ImageLoader2.LoadCallback mCallBack) {
        this.callback = mCallBack;
    }

    public void setPath(String mPath) {
        this.path = mPath;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImageRequest   other = (ImageRequest) obj;
        // Size and callback are ignored, which lets addRequest replace an older request for the
        // same path. The path must be non-null.
        return path.equals(other.path);
    }

    public void setSize(Point mSize) {
        this.size = mSize;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "ImageRequest [mPath=" + path +
                ", mSize=" + size;
    }

    private interface LoadCallback extends ImageLoader2.LoadCallback {
    }
}
