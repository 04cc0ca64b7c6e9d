/*
 * Plain mutable holder for an image's id, title, url, size, bitmap and ticker.
 */
package app.model;

import android.graphics.Bitmap;

public class ImageInfo {
    public String id;
    public String title;
    public String url;
    public int width;
    public int height;
    public Bitmap icon;
    public String ticker;
}
