package com.tencent.navix.ui.api;

import android.graphics.Rect;

/**
 * Stand-in for the Tencent Navigation SDK (navix) interface of this name, which Maven Central does not serve.
 * The default driving navigation panel: its styles and its callbacks.
 */
public interface NavigatorLayerViewDriveApi {

    enum UIStyle {
        Classic, Travel
    }

    interface ViewCallback {

        default void onFooterClick() {
        }

        void onEnlargedMapUIShow(Rect rect);

        void onEnlargedMapUIHide();
    }
}
