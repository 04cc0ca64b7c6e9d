/*
 * Pulls the activity's bubbleDriverGuide view upward by giving it a top margin of -58 dp,
 * converted to pixels for the activity's display density, and then reapplies the layout params.
 */
package app.chat.guide;

import android.view.ViewGroup;

import com.belralor.booking.friend.activity.FriendChatActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.ScreenUtil;

public class DriverGuideMarginTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final FriendChatActivity activity;

    public DriverGuideMarginTask(FriendChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12203, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the view's parent to supply MarginLayoutParams; any other params type
        // throws ClassCastException here.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) activity.bubbleDriverGuide.getLayoutParams();
        marginLayoutParams.topMargin = ScreenUtil.dpToPx(activity, -58);
        // setLayoutParams requests a new layout; changing topMargin on the existing object alone
        // does not.
        activity.bubbleDriverGuide.setLayoutParams(marginLayoutParams);
    }
}
