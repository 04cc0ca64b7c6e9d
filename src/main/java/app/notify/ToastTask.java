/*
 * Builds and shows one full-width custom toast at the top of the screen, on whatever thread runs
 * it, which is the main thread when posted by ToastHelper.showToast. run creates the toast and
 * registers it in ToastHelper's shared list. It then inflates the toast layout with a touch
 * listener for swipes and taps and fills either the titled section or the message-only section.
 * Finally it adjusts the toast window's layout params through reflection before showing it. Any
 * exception along the way is printed, and the toast is then not shown.
 */
package app.notify;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.TextHelper;
import app.util.ToastHooks;

import java.util.ArrayList;

import org.json.JSONObject;

@Instrumented
public final class ToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the touch listener, which reads context, json and pushReqId when the toast is
     * tapped.
     */
    public final Context context;
    public final JSONObject json;
    public final String pushReqId;
    public final String title;
    public final String message;

    public ToastTask(Context ctx, JSONObject json, String pushReqId, String title, String message) {
        this.context = ctx;
        this.json = json;
        this.pushReqId = pushReqId;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 29891, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 29891, new Class[0], Void.TYPE);
            return;
        }
        try {
            // The toast is built from the application context, while the passed context is still
            // used for inflating the layout.
            Toast toast = new Toast(context.getApplicationContext());
            ToastHooks.hookToast(toast);
            // Depends on ToastHelper.showToast having created the list; a null list would throw
            // here, and the catch below would end the run without showing anything.
            ArrayList toasts = ToastHelper.getToasts();
            toasts.add(toast);
            LayoutInflater inflater = LayoutInflater.from(context);
            // A non-null inflater is always a LayoutInflater, so the instrumented inflate call is
            // the branch taken.
            View layout = !(inflater instanceof LayoutInflater) ? inflater.inflate(R.layout.toast, null) : XMLParseInstrumentation.inflate(inflater, R.layout.toast, null);
            // The listener receives both this task and the toast, so a tap can open a page from
            // the task's data and then dismiss this toast.
            layout.setOnTouchListener(new ToastTouchListener(ToastTask.this, toast));
            RelativeLayout layoutWithTitle = layout.findViewById(R.id.layout_with_title);
            LinearLayout layoutWithoutTitle = layout.findViewById(R.id.layout_no_title);
            TextView titleTxt = layout.findViewById(com.baidu.idl.face.api.R.id.tv_title);
            TextView contentTxt = layout.findViewById(R.id.tv_content);
            TextView messageTxt = layout.findViewById(R.id.tv_message);
            // A null or empty title, or the fixed placeholder title, selects the message-only
            // layout; any other title shows the title and message in the titled layout.
            if (TextHelper.isEmpty(title) || title.equals("示例应用")) {
                // 没有自定义标题时，显示message
                layoutWithTitle.setVisibility(View.GONE);
                layoutWithoutTitle.setVisibility(View.VISIBLE);
                messageTxt.setText(message);
            } else {
                layoutWithTitle.setVisibility(View.VISIBLE);
                layoutWithoutTitle.setVisibility(View.GONE);
                titleTxt.setText(title);
                contentTxt.setText(message);
            }
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_LONG);
            // Pins the toast to the top edge with no offset and stretches it across the full
            // width.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            // Reads the private mTN field and then its mParams through reflection; if either field
            // is absent on the running platform, NoSuchFieldException reaches the catch and show()
            // below is never called.
            Object mTN = ToastHelper.getFieldValue(toast, "mTN");
            if (mTN != null) {
                Object mParams = ToastHelper.getFieldValue(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // 保持屏幕常亮，且不获取焦点
                    params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    // The plain assignment above replaces every flag the toast window already had
                    // with just these two. Width and height then make the window span the screen
                    // width and fit its content height.
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
