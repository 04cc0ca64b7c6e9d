/*
 * Configures an activity window with slide enter and exit transitions, and with a shared-element
 * transition that animates bounds and transform for the given view.
 */
package app.util2;

import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeTransform;
import android.transition.Slide;
import android.transition.TransitionSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.belralor.booking.common.activity.BaseActivity;

import app.util.TextHelper;

/**
 * 共享元素动画相关工具类
 */
public class TransitionUtils {

    public static void setupSharedElementTransition(BaseActivity activity, View title, String transitionName){

        // The method returns without touching the window if the view is null or transitionName is
        // empty; otherwise transitionName is not used.
        if (title == null || TextHelper.isEmpty(transitionName)){
            return;
        }
        // 设置共享元素的转场动画
        ViewCompat.setTransitionName(title, "tool_bar_transition_name");

        //设置过渡动画
        if (Build.VERSION.SDK_INT >= 21) {
            // Entering content slides in from the end edge, and exiting content slides out toward
            // the start edge.
            activity.getWindow().setEnterTransition(new Slide(Gravity.END ));
            activity.getWindow().setExitTransition(new Slide(Gravity.START));

            TransitionSet set = new TransitionSet();
            set.addTransition(new ChangeBounds());
            set.addTransition(new ChangeTransform());
            // The same set is used for shared-element enter and exit, and it targets only this
            // view.
            set.addTarget(title);
            activity.getWindow().setSharedElementEnterTransition(set);
            activity.getWindow().setSharedElementExitTransition(set);
        }
    }
}
