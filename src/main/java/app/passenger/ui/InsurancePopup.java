/*
 * Shows the insurance layout in a transparent PopupWindow placed near an anchor view. The
 * constructor builds the window and its content once, and show positions it from the anchor's
 * on-screen location each time it is called. A tap on the content or outside the window closes it.
 * Each public method first asks PatchProxy whether a redirected body should run instead, and
 * returns early if so.
 */
package app.passenger.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.util2.ScreenUtil;

@Instrumented
public class InsurancePopup {
    public PopupWindow popupWindow;
    public Context context;
    public View closeButton;
    /**
     * Redirect target shared by all instances; whenever PatchProxy reports a call as supported
     * through it, the method body that follows is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public InsurancePopup(Context context) {
        this.context = context;

        popupWindow = new PopupWindow(context);
        // The transparent background means only the inflated layout's own drawing is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Context ctx = context;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View view = null;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.insurance_pop_layout, null);
        }else{
            view = XMLParseInstrumentation.inflate(inflater, R.layout.insurance_pop_layout, null);
        }

        closeButton = view.findViewById(R.id.ivClose);

        // tapping anywhere on the popup content dismisses it
        view.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                // The enter and end calls bracket the click for the instrumentation SDK, so the
                // early-return path must also end the event.
                MethodInfo.onClickEventEnter(view, InsurancePopup.class);
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 28704, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(view);
                dismiss();
                MethodInfo.onClickEventEnd();
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setTouchable(true);
        // Touches outside the window close it, in addition to the content-click listener.
        popupWindow.setOutsideTouchable(true);
    }


    public void show(View parent,int gravity) {
        if (PatchProxy.proxy(new Object[]{parent, Integer.valueOf(gravity)}, this, changeQuickRedirect, false, 28702, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int[] location = new int[2];
        // The parent must be laid out and attached. The window is placed 23dp right of and 35dp
        // below the anchor's screen origin, with the dp values truncated to ints: an anchor at
        // (100, 400) at density 3 gives (169, 505). With a top-start gravity these are absolute
        // coordinates; with other gravities they are offsets from the gravity edge.
        parent.getLocationOnScreen(location);
        location[0] += (int) ScreenUtil.dpToPx(23f);
        location[1] += (int) ScreenUtil.dpToPx(35f);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//高度
        popupWindow.showAtLocation(parent, gravity, location[0], location[1]);
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when the window is not showing, so repeated calls have no effect.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
