/*
 * Mutable holder for an image to share: a bitmap and/or a URL, plus a size and an x,y position.
 * The public fields and the getters and setters are interchangeable and do no validation. Ints
 * default to 0 and references to null until set.
 */
package share;

import android.graphics.Bitmap;

public class ShareImage {

    public Bitmap bitmap;
    public String url;
    public int width;
    public int height;
    public int x;
    public int y;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
