package com.tencent.navix.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.navix.api.map.MapApi;
import com.tencent.navix.ui.api.NavigatorLayerViewDriveApi;
import com.tencent.navix.ui.api.config.NavMapVisionConfig;
import com.tencent.navix.ui.api.config.UIComponentConfig;
import com.tencent.navix.ui.api.config.ViewMarginConfig;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * The default driving navigation panel. The stand-in draws no guidance: it keeps its settings.
 */
public class NavigatorLayerViewDrive extends NavigatorLayerView implements NavigatorLayerViewDriveApi {

    /**
     * The map the panel draws on once it is attached to a layer; null before.
     */
    public MapApi mapPrivateApi;

    private UIStyle style = UIStyle.Classic;
    private UIComponentConfig uiComponentConfig;
    private ViewMarginConfig viewMarginConfig;
    private NavMapVisionConfig navMapVisionConfig;
    private ViewCallback viewCallback;
    private final java.util.List<ViewCallback> viewCallbacks = new java.util.ArrayList<>();

    public NavigatorLayerViewDrive(Context context) {
        super(context);
    }

    public NavigatorLayerViewDrive(Context context, UIStyle style) {
        super(context);
        this.style = style;
    }

    public NavigatorLayerViewDrive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof com.tencent.navix.api.layer.NavigatorLayerRootDrive) {
            mapPrivateApi = ((com.tencent.navix.api.layer.NavigatorLayerRootDrive) getParent()).getMapApi();
        }
    }

    public UIStyle getStyle() {
        return style;
    }

    public void setUIComponentConfig(UIComponentConfig config) {
        this.uiComponentConfig = config;
    }

    public UIComponentConfig getUIComponentConfig() {
        return uiComponentConfig;
    }

    public void setViewMarginConfig(ViewMarginConfig config) {
        this.viewMarginConfig = config;
    }

    public void setNavMapVisionConfig(NavMapVisionConfig config) {
        this.navMapVisionConfig = config;
    }

    public void setViewCallback(ViewCallback callback) {
        this.viewCallback = callback;
    }

    public void addViewCallback(ViewCallback callback) {
        if (callback != null && !viewCallbacks.contains(callback)) {
            viewCallbacks.add(callback);
        }
    }

    public void removeViewCallback(ViewCallback callback) {
        viewCallbacks.remove(callback);
    }
}
