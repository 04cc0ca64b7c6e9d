/*
 * Builds and shows one custom Toast for a push message, on the main thread that ToastHelper posts
 * it to. The toast is first registered in ToastHelper's list so cancelToasts can dismiss it. Its
 * inflated view gets a ToastTouchListener that later reads this runnable's context, extra and
 * trackerMsg. The title decides between a titled and an untitled layout. Reflection on the Toast's
 * private mTN and mParams then turns the window full width and wrap height, keeps the screen on
 * and makes it non-focusable. Any exception is printed and the toast is not shown.
 */
package app.push;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastCompat;

import org.json.JSONObject;

public class ToastRunnable implements Runnable {
    public final Context context;
    public final JSONObject extra;
    public final String trackerMsg;
    public final String title;
    public final String content;

    public ToastRunnable(final Context context, final JSONObject extra, final String tracker, final String title, final String content) {
        this.context = context;
        this.extra = extra;
        this.trackerMsg = tracker;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        try {
            // The Toast is created with the application context, while the layout is inflated from
            // the given context.
            Toast toast = new Toast(context.getApplicationContext());
            ToastCompat.patchToastHandler(toast);
            // Added before the view is built, so an exception later in this method leaves the
            // toast in the list without having been shown.
            ToastHelper.getActiveToasts().add(toast);

            View toastView = LayoutInflater.from(context).inflate(R.layout.toast, null);
            toastView.setOnTouchListener(new ToastTouchListener(this, toast));

            RelativeLayout titledLayout = toastView.findViewById(R.id.layout_with_title);
            LinearLayout noTitledLayout = toastView.findViewById(R.id.layout_no_title);

            TextView titleView = toastView.findViewById(R.id.tv_title);
            TextView contentView = toastView.findViewById(R.id.tv_content);
            TextView messageView = toastView.findViewById(R.id.tv_message);
            // An empty title, either of the two fixed titles or the app name selects the untitled
            // layout with content in tv_message. For example, a title equal to the app name shows
            // only the content.
            if (StringUtils.isEmpty(title)
                    || title.equals("示例打车")
                    || title.equals("示例司机")
                    || title.equals(context.getString(R.string.app_name))) {
                titledLayout.setVisibility(View.GONE);
                noTitledLayout.setVisibility(View.VISIBLE);
                messageView.setText(content);
            } else {
                titledLayout.setVisibility(View.VISIBLE);
                noTitledLayout.setVisibility(View.GONE);
                titleView.setText(title);
                contentView.setText(content);
            }

            toast.setView(toastView);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
            // If mTN or mParams does not exist, readField throws, the catch runs and show is never
            // reached.
            Object tnObject = ToastHelper.readField(toast, "mTN");
            if (tnObject != null) {
                Object params = ToastHelper.readField(tnObject, "mParams");
                if (params != null && params instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams wlp = (WindowManager.LayoutParams) params;
                    int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    // Plain assignment replaces every window flag already set in the params rather
                    // than adding these two.
                    wlp.flags = flag;
                    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
