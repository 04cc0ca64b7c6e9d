package lib.dida.booking.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A one-line notice shown over the top of the page (e.g. "no network"); the back key closes it
 * first.
 */
public class TopNoticeView extends PopupWindow {

    private static TopNoticeView current;

    public TopNoticeView(Activity activity, String text, String bgColor, int iconRes, int arrowRes,
                         View.OnClickListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setCompoundDrawablePadding(padding / 2);
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes > 0 ? iconRes : 0, 0, arrowRes > 0 ? arrowRes : 0, 0);
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                textView.setBackgroundColor(Color.parseColor(bgColor));
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (listener != null) {
            textView.setOnClickListener(v -> {
                listener.onClick(v);
                dismiss();
            });
        }
        setContentView(textView);
    }

    /**
     * Shows the notice at the top of the activity, replacing one already shown; a duration above 0
     * (ms) closes it by itself.
     */
    public TopNoticeView show(Activity activity, int duration) {
        if (current != null && current != this && current.isShowing()) {
            current.dismiss();
        }
        current = this;
        View anchor = activity.getWindow().getDecorView();
        anchor.post(() -> {
            if (current == this && !activity.isFinishing()) {
                showAtLocation(anchor, Gravity.TOP, 0, 0);
            }
        });
        if (duration > 0) {
            anchor.postDelayed(this::dismiss, duration);
        }
        return this;
    }

    @Override
    public void dismiss() {
        if (current == this) {
            current = null;
        }
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Closes the notice on screen, if any; true when the back key was used for it.
     */
    public static boolean consumeBack() {
        if (current != null && current.isShowing()) {
            current.dismiss();
            return true;
        }
        return false;
    }
}
