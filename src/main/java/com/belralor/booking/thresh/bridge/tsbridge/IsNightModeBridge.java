/*
 * Reports whether night mode is enabled, based on the custom map settings stored as JSON in user
 * preferences.
 */
package com.belralor.booking.thresh.bridge.tsbridge;

import android.text.TextUtils;

import com.belralor.booking.entity.GDCustomSettingBean;
import com.tortelix.imservice.util.GsonUtil;

import callback.ResultCallback;

import java.util.Map;

import storage2.UserPrefs;

public class IsNightModeBridge implements INativeBridge {

    /**
     * The field is overwritten on every call, so it only holds the most recently read settings.
     */
    private GDCustomSettingBean mSettingBean = null;

    @Override
    public Object invoke(String code, String functionName, Map<String, Object> params, ResultCallback callback) {
        String gdCustom = UserPrefs.getInstance().getString2(
                "sp_custom_gd_setting","");
        // An empty preference yields a default settings bean. A stored value is reparsed on every
        // call.
        if(!TextUtils.isEmpty(gdCustom)){
            mSettingBean = GsonUtil.fromJson(gdCustom,
                    GDCustomSettingBean.class);
        }else {
            mSettingBean = new GDCustomSettingBean();
        }
        // Returns false if parsing produced null.
        if (null != mSettingBean) {
            return mSettingBean.isNightMode();
        } else {
            return false;
        }
    }
}
