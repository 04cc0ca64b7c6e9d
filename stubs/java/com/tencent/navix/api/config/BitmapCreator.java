package com.tencent.navix.api.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Makes a bitmap for a navigation map marker.
 */
public abstract class BitmapCreator {
    public abstract Bitmap create(Context context);

    public static class ResourceBitmapCreator extends BitmapCreator {

        private final int resId;

        public ResourceBitmapCreator(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }

        @Override
        public Bitmap create(Context context) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
    }
}
