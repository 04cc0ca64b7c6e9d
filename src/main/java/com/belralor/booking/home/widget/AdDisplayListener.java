/*
 * Callback receiving an ad's text, icon string and full ad entity.
 */
package com.belralor.booking.home.widget;

import com.belralor.booking.entity.AdEntityVO;

/**
 * 广告文案回调接口
 */
public interface AdDisplayListener {

    void setAdText(String adText);

    void setAdIcon(String adIcon);

    void setAdEntity(AdEntityVO adEntityVO);
}
