/*
 * Mutable holder for one bitmap and how it is to be output: title, width, height, rotation and
 * quality, each with a plain getter and setter. Nothing is validated, so a null bitmap or zero,
 * negative or out-of-range numbers are stored exactly as given.
 */
package app.bitmap;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;

public class ComposeParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public int width;
    public Bitmap bitmap;
    public int height;
    public int rotation;
    public int quality;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getQuality() {
        return quality;
    }

    public int getRotation() {
        return rotation;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getHeight() {
        return height;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
