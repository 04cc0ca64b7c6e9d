/*
 * Web-view fragment that loads the configured H5 page for the driver home service key and draws it
 * over a transparent background.
 */
package com.belralor.booking.newdriverhome.v2;

import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.fragment.BasicFragmentWebview;

public class DriverServiceWebview extends BasicFragmentWebview implements BasicFragmentWebview.WebPageInfo {

    @Override
    public String getWebUrl() {
        return AppConfig.getH5Url("web-driver-home-service");
    }

    @Override
    public boolean isWebTransparent() {
        return true;
    }
}
