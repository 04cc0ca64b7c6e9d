/*
 * Shows an image popup anchored to the bottom of an activity's content view and reports its
 * impression, close and click through AdReporter. One parameter map (content as title, url, type
 * 1) is built once and shared by all three events. The close button only dismisses, while the
 * image click opens the entity's URL through SchemaActivity and then dismisses. Nothing is shown
 * without an image URL or a content view.
 */
package app.download;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.widget.AddPopupWindow;

import app.cydeza.CydeZaHelper;
import app.util.StringUtils2;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.Map;

public class BulletWindowHelper {

    public static void showBulletWindow(final Activity activity, final BulletWindowEntity bulletWindowEntity) {
        if (bulletWindowEntity == null || TextUtils.isEmpty(bulletWindowEntity.getImage_url()))
            return;
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", bulletWindowEntity.getContent());
        map.put("url", bulletWindowEntity.getUrl());
        map.put("type", 1);
        Animation showAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_grow_from_topright);
        Animation goneAnim = AnimationUtils.loadAnimation(activity, R.anim.popup_gone_from_topright);
        final AddPopupWindow popupWindowAdd = new AddPopupWindow(activity, showAnim, goneAnim);
        popupWindowAdd.loadImage(bulletWindowEntity.getImage_url());

        popupWindowAdd.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                AdReporter.onEvent(activity, "ckd_base_app_click_closePopup",map);

                if (popupWindowAdd != null) {
                    popupWindowAdd.dismissImmediately();
                }
            }
        });

        popupWindowAdd.setAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                AdReporter.onEvent(activity, "ckd_base_app_click_popup",map);
                String requestUrl = bulletWindowEntity.getUrl();
                // With an empty URL the click is still reported, but the popup stays open.
                if (!StringUtils2.isEmpty(requestUrl)) {
                    SchemaActivity.launchFromUrl(activity, requestUrl);
                    if (popupWindowAdd != null) {
                        popupWindowAdd.dismissImmediately();
                    }
                }
            }
        });


        // Listeners are attached before this check, but the impression is reported only once a
        // root view exists.
        View contentView = findRootView(activity);
        if (contentView == null)
            return;
        AdReporter.onEvent(activity, "ckd_base_app_popup",map);

        // Any exception while showing is caught and ignored, so the impression event may already
        // have been sent even if the popup does not appear.
        try {
            popupWindowAdd.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }catch (Exception e){

        }
    }

    /**
     * Returns the view with android.R.id.content from the decor view, or null when the activity or
     * its window is missing.
     */
    public static ViewGroup findRootView(Activity activity) {
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }


}
