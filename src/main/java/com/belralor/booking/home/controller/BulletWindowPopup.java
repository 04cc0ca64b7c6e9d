/*
 * Shows a promotional image popup anchored at the bottom of the activity's content view, built
 * from a BulletWindowEntity, and logs analytics events when it is shown, when its close button is
 * tapped and when the image is tapped. One params map (content as title, url, and type 1) is
 * captured by both click listeners and by the display event, so all three events carry the same
 * fields. Nothing is shown when the entity or its image URL is missing, or when the activity has
 * no content view to anchor the popup to.
 */
package com.belralor.booking.home.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.AddPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class BulletWindowPopup {
    /**
     * The popup window and its listeners are built before the content view is looked up, so when
     * that lookup fails the window is created but never shown and no display event is logged.
     */
    public static void showBulletWindow(final Activity activity, final BulletWindowEntity windowEntity) {
        if (windowEntity == null || TextUtils.isEmpty(windowEntity.getImage_url())) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("title", windowEntity.getContent());
        params.put("url", windowEntity.getUrl());
        params.put("type", 1);

        Animation topInAnimation = AnimationUtils.loadAnimation(activity, R.anim.popup_grow_from_topright);
        Animation gone_animation = AnimationUtils.loadAnimation(activity, R.anim.popup_gone_from_topright);
        final AddPopupWindow addPopupWindow = new AddPopupWindow(activity, topInAnimation, gone_animation);
        addPopupWindow.loadAddImage(windowEntity.getImage_url());
        addPopupWindow.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                AdTrackUtil.onEvent(activity, "ckd_base_app_click_closePopup",params);
                if(addPopupWindow!=null){
                    addPopupWindow.dismissWithoutAnimation();
                }
            }
        });
        addPopupWindow.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                AdTrackUtil.onEvent(activity, "ckd_base_app_click_popup",params);
                String url = windowEntity.getUrl();
                // A tap with an empty URL is logged but neither navigates nor dismisses, so the
                // popup stays open.
                if (!StringUtils.isEmpty(url)) {
                    SchemaActivity.launchFromUrl(activity, url);
                    if(addPopupWindow!=null){
                        addPopupWindow.dismissWithoutAnimation();
                    }
                }
            }
        });

        ViewGroup contentView = findContentView(activity);
        if (contentView == null) {
            return;
        }

        // The display event is sent before showAtLocation, so it is recorded even when showing
        // throws and the exception is caught below.
        AdTrackUtil.onEvent(activity,"ckd_base_app_popup",params);
        try {
            addPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
        }
    }

    public static ViewGroup findContentView(Activity activity) {
        if (null == activity || null == activity.getWindow() || null == activity.getWindow().getDecorView()) {
            return null;
        }

        // Returns the android.R.id.content frame that holds the activity's own layout; the checks
        // above turn a null activity, window or decor view into a null result instead of an
        // exception.
        return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

}
