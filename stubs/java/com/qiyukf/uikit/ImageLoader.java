// Stand-in for NetEase Qiyu customer service (com.qiyukf.unicorn:unicorn, not on Maven Central):
// the chat UI's image loader; no image loader is configured here, so a load fails and the view keeps its
// placeholder.
package com.qiyukf.uikit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadImage(String uri, ImageView imageView, int width, int height) {
    }

    public static void displayImage(String uri, ImageView imageView) {
    }

    public static void loadImage(String uri, int width, int height, ImageLoadListener listener) {
        if (listener != null) {
            listener.onImageLoadFailed(null);
        }
    }

    public interface ImageLoadListener {
        void onImageLoadSuccess(String uri, Bitmap bitmap);

        void onImageLoadFailed(Drawable placeholder);
    }
}
