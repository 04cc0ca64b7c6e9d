package app.net.upload;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.evterix.cydeza.wiget.FloatWindowView;

/**
 * Shows the tracking editor's draggable floating button (a FloatWindowView) as an overlay window
 * over the app; dragging moves the window, releasing it hands the view to the touch callback.
 */
public class FloatWindowManager {

    private static final int SIZE_DP = 48;

    private final WindowManager windowManager;
    private final FloatWindowView floatWindowView;
    private final WindowManager.LayoutParams layoutParams;
    private boolean showing;

    public FloatWindowManager(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        floatWindowView = new FloatWindowView(appContext);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        int size = (int) (SIZE_DP * appContext.getResources().getDisplayMetrics().density);
        layoutParams.width = size;
        layoutParams.height = size;
        layoutParams.x = 0;
        layoutParams.y = appContext.getResources().getDisplayMetrics().heightPixels / 2;
        floatWindowView.setWindowParam(layoutParams);
    }

    public void show() {
        if (showing || windowManager == null) {
            return;
        }
        windowManager.addView(floatWindowView, layoutParams);
        showing = true;
    }

    public FloatWindowView getFloatWindowView() {
        return floatWindowView;
    }
}
