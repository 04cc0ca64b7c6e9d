/*
 * Sets up an activity window for a shared-element transition on one view. The window slides in
 * from the end and out to the start, and the shared view animates its bounds and transform.
 */
package com.belralor.booking.util;

import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;

public class TransitionHelper {

    public static void applySharedElementTransition(BaseActivity activity, View sharedView, String appUrl) {
        // Nothing changes when there is no view or no URL; the URL is only checked, never
        // otherwise used.
        if (sharedView == null || StringUtils.isEmpty(appUrl)) {
            return;
        }
        ViewCompat.setTransitionName(sharedView, "tool_bar_transition_name");
        // 设置transition
        activity.getWindow().setEnterTransition(new Slide(Gravity.END));
        activity.getWindow().setExitTransition(new Slide(Gravity.START));
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new ChangeBounds());
        transitionSet.addTransition(new ChangeTransform());
        transitionSet.addTarget(sharedView);
        activity.getWindow().setSharedElementEnterTransition(transitionSet);
        activity.getWindow().setSharedElementExitTransition(transitionSet);
    }
}
