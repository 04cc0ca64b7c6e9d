package com.tencent.navix.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRouteData;

import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * The bar showing the traffic of the route ahead; the stand-in keeps the last data given to it.
 */
public class NavTrafficBar extends View {

    private NavDriveDataInfo dataInfo;
    private List<NavDriveRouteData> routeTraffic;

    public NavTrafficBar(Context context) {
        super(context);
    }

    public NavTrafficBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onNavDataInfoUpdate(NavDriveDataInfo info) {
        this.dataInfo = info;
        invalidate();
    }

    public void updateRouteTraffic(List<NavDriveRouteData> routeTraffic) {
        this.routeTraffic = routeTraffic;
        invalidate();
    }
}
