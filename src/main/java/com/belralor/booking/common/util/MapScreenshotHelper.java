/*
 * Captures the map layer and the UI drawn above it as one window-sized bitmap, stores it in
 * SnapshotCache, then opens the driver navigation dialog. startNavigation records the activity and
 * point in static fields and calls captureMapThen. captureMapThen locates the map view and
 * captures it through TextureView.getBitmap, a SurfaceView PixelCopy or a window-region PixelCopy,
 * then passes the result to composeScreenshot. Composition draws the Flutter bitmap or the view
 * tree first, paints the map beneath it, and sets screenshotReady; only after that does the
 * onReady callback run. finishNavigation later consumes pendingPoint; PixelCopy results are posted
 * to the main looper, so the callback runs there.
 */
package com.belralor.booking.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.belralor.booking.me.activity.ThreshHalfDialogActivity;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;

import snapshot.SnapshotCache;

import java.util.HashMap;

/**
 * 司机视角专用 — 截取 Thresh 地图 + Flutter 透明 UI 合成快照，缓存后打开独立导航弹窗。
 */
public final class MapScreenshotHelper {

    /**
     * Page name passed to ThreshHalfDialogActivity to choose which page the half-screen dialog
     * shows.
     */
    public static final String NAVIGATION_PAGE_NAME = "DriverNavigationToolDialogPage";

    public interface BitmapCallback {
        void onResult(Bitmap bitmap);
    }

    /** 防重复触发标志 */
    public static boolean navigationPending;
    /** 截图是否已完成 */
    public static boolean screenshotReady;
    /** 当前触发导航的 Activity */
    public static FragmentActivity currentActivity;
    /** 待导航的点位 */
    public static PointInfo pendingPoint;
    /**
     * 触发地图截图 + 合成缓存。完成后执行 callback。
     */
    public static void captureMapThen(Activity activity, Runnable onReady) {
        // Cleared first so consumeScreenshotReady reports false until this round finishes
        // composing; if composeScreenshot returns early the flag stays false, but onReady still
        // runs.
        screenshotReady = false;
        View mapView = findMapView(activity, activity.findViewById(android.R.id.content));
        // The capture may call back at once (null or TextureView case) or later from a PixelCopy
        // result on the main looper; either way composition and onReady follow.
        captureViewBitmap(activity, mapView, mapBmp -> composeAndRun(activity, mapView, onReady, mapBmp));
    }

    /**
     * Lookup order: the proxy's real map view if it has been laid out, then the proxy itself, then
     * the largest SurfaceView, then the largest TextureView under the given root; null if none is
     * found.
     */
    public static View findMapView(Activity activity, View decor) {
        if (activity instanceof DidaThreshActivity) {
            DiDaMapViewProxy proxy = ((DidaThreshActivity) activity).getDidaMapViewProxy();
            if (proxy != null) {
                View mapView = proxy.getRealMapView();
                // A zero width or height means the view has not been laid out, and capturing it
                // would give nothing, so the next candidate is tried.
                if (mapView != null && mapView.getWidth() > 0 && mapView.getHeight() > 0) return mapView;
                if (proxy.getWidth() > 0 && proxy.getHeight() > 0) return proxy;
            }
        }
        SurfaceView sv = findSurfaceView(decor);
        if (sv != null) return sv;
        return findTextureView(decor);
    }

    public static void composeAndRun(Activity activity, View mapView, Runnable onReady, Bitmap mapBmp) {
        composeScreenshot(activity, mapBmp, mapView);
        onReady.run();
    }

    /**
     * Read-and-clear, so one composed snapshot is reported ready at most once.
     */
    public static boolean consumeScreenshotReady() {
        boolean ready = screenshotReady;
        screenshotReady = false;
        return ready;
    }

    public static void captureViewBitmap(Activity activity, View view, BitmapCallback callback) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            callback.onResult(null);
            return;
        }
        // TextureView content can be read directly on this thread, so no PixelCopy is needed.
        if (view instanceof TextureView) {
            callback.onResult(((TextureView) view).getBitmap());
            return;
        }
        // When the map view is a wrapper such as the proxy, the largest SurfaceView inside it is
        // copied instead.
        SurfaceView surfaceView = view instanceof SurfaceView ? (SurfaceView) view : findSurfaceView(view);
        // PixelCopy from a SurfaceView needs API 24; the bitmap is sized to the surface, not to
        // the outer view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && surfaceView != null && surfaceView.getWidth() > 0 && surfaceView.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
            try {
                // A failed copy result falls back to copying the same area from the window.
                PixelCopy.request(surfaceView, bitmap, copyResult -> onPixelCopyResult(callback, bitmap, activity, surfaceView, copyResult), new Handler(Looper.getMainLooper()));
                return;
            } catch (Throwable t) {
                // If the request throws, control falls through to the window-region capture below.
                t.printStackTrace();
            }
        }
        captureWindowRegion(activity, view, callback);
    }

    public static void onPixelCopyResult(BitmapCallback callback, Bitmap bitmap, Activity activity, SurfaceView surfaceView, int copyResult) {
        if (copyResult == PixelCopy.SUCCESS) {
            callback.onResult(bitmap);
        } else {
            captureWindowRegion(activity, surfaceView, callback);
        }
    }

    /** 截取 view hierarchy 中最大的 TextureView 内容 */
    public static Bitmap captureTextureBitmap(View root) {
        TextureView textureView = findTextureView(root);
        // Returns null when no TextureView exists or the largest one has zero size.
        if (textureView != null && textureView.getWidth() > 0 && textureView.getHeight() > 0) {
            return textureView.getBitmap();
        }
        return null;
    }

    /**
     * SurfaceView 截图失败时降级用 PixelCopy 按窗口区域截取，失败时返回 null。
     */
    public static void captureWindowRegion(Activity activity, View mapView, BitmapCallback callback) {
        Window window = activity.getWindow();
        // Copying a window region needs API 26; below that the callback gets null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || window == null
                || mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            callback.onResult(null);
            return;
        }

        int[] loc = new int[2];
        mapView.getLocationInWindow(loc);
        // Window coordinates of the map; a view at (0, 200) sized 1080x1600 gives rect (0, 200,
        // 1080, 1800).
        Rect rect = new Rect(loc[0], loc[1],
                loc[0] + mapView.getWidth(), loc[1] + mapView.getHeight());

        // Only the left and top edges are clamped, which shrinks the rect: left -50 with width
        // 1080 becomes 0..1030, width 1030.
        if (rect.left < 0) rect.left = 0;
        if (rect.top < 0) rect.top = 0;

        // Allocated after clamping, so the bitmap size matches the clamped rect.
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        try {
            PixelCopy.request(window, rect, bitmap, copyResult -> onWindowCopyResult(callback, bitmap, copyResult), new Handler(Looper.getMainLooper()));
        } catch (Throwable t) {
            t.printStackTrace();
            callback.onResult(null);
        }
    }

    public static void onWindowCopyResult(BitmapCallback callback, Bitmap bitmap, int copyResult) {
        // A failed copy yields null rather than a bitmap with unfilled pixels.
        callback.onResult(copyResult == PixelCopy.SUCCESS ? bitmap : null);
    }

    /**
     * 合成截图并缓存。
     *
     * @param activity  当前 Activity
     * @param mapBitmap 地图内容截图（可为 null）
     * @param mapView   地图 view（用于定位地图区域）
     */
    public static void composeScreenshot(Activity activity, Bitmap mapBitmap, View mapView) {
        View decor = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
        // Without a laid-out decor there is no canvas size; nothing is cached and screenshotReady
        // stays false.
        if (decor == null || decor.getWidth() <= 0 || decor.getHeight() <= 0) return;

        int w = decor.getWidth();
        int h = decor.getHeight();

        // 1. Flutter 引擎截图
        Bitmap flutterBmp = null;
        if (activity instanceof DidaThreshActivity) {
            flutterBmp = ((DidaThreshActivity) activity).copyFlutterBitmap();
        }

        // Returns only when all three are missing; with a map view but no bitmaps, the view tree
        // is still drawn with the map area left transparent.
        if (mapBitmap == null && flutterBmp == null && mapView == null) return;

        // 2. 创建合成画布
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        // 3. 计算地图 view 在窗口中的位置
        Rect mapRect = null;
        // The canvas has the decor's size, so window coordinates map directly onto it.
        if (mapBitmap != null && mapView != null) {
            int[] loc = new int[2];
            mapView.getLocationInWindow(loc);
            mapRect = new Rect(loc[0], loc[1], loc[0] + mapView.getWidth(), loc[1] + mapView.getHeight());
        } else if (mapBitmap != null) {
            // With no view to locate, the map bitmap is stretched over the whole canvas.
            mapRect = new Rect(0, 0, w, h);
        }

        // 4. Flutter 透明 UI 或 View 树降级绘制（地图区域被跳过）
        if (flutterBmp != null) {
            // The Flutter bitmap is scaled to fill the canvas, whatever its own size.
            canvas.drawBitmap(flutterBmp, null, new Rect(0, 0, w, h), null);
        } else {
            // Fallback draws the content tree with the map view skipped, leaving its area
            // transparent for the map layer.
            drawViewTree(activity.findViewById(android.R.id.content), canvas, mapView);
        }

        // 5. 地图内容绘制在底层
        if (mapBitmap != null && mapRect != null) {
            Paint mapPaint = new Paint();
            // DST_OVER paints the map only where the canvas is still transparent, keeping the UI
            // drawn earlier on top; this is why the map is drawn last.
            mapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            canvas.drawBitmap(mapBitmap, null, mapRect, mapPaint);
        }

        // 6. 缓存
        SnapshotCache.getInstance().setBitmap(result);
        // Set only after the cache holds the composed bitmap.
        screenshotReady = true;
    }

    /**
     * 递归手动绘制 View 树到 Canvas。
     */
    public static void drawViewTree(View view, Canvas canvas, View excludeSv) {
        // Invisible or gone subtrees are skipped entirely.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view == excludeSv) return;
        // Drawing an ancestor of the excluded view whole would paint the map too, so its children
        // are visited one by one instead; the ancestor's own background is not drawn.
        if (view instanceof ViewGroup && excludeSv != null && isDescendantOf((ViewGroup) view, excludeSv)) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                drawViewTree(vg.getChildAt(i), canvas, excludeSv);
            }
            return;
        }
        // getLocationInWindow includes every ancestor offset, so translating by it places the view
        // correctly on the window-sized canvas.
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        canvas.save();
        canvas.translate(loc[0], loc[1]);
        view.draw(canvas);
        canvas.restore();
    }

    /** 递归查找 view hierarchy 中最大的 SurfaceView */
    public static SurfaceView findSurfaceView(View root) {
        // One-element arrays serve as mutable out-parameters for the recursion; maxArea starting
        // at 0 means zero-size views are never chosen.
        SurfaceView[] ref = new SurfaceView[1];
        int[] maxArea = new int[1];
        findLargestSurfaceView(root, ref, maxArea);
        return ref[0];
    }

    /** 递归查找 view hierarchy 中最大的 TextureView */
    public static TextureView findTextureView(View root) {
        TextureView[] ref = new TextureView[1];
        int[] maxArea = new int[1];
        findLargestTextureView(root, ref, maxArea);
        return ref[0];
    }

    public static void findLargestSurfaceView(View view, SurfaceView[] ref, int[] maxArea) {
        if (view instanceof SurfaceView) {
            int area = view.getWidth() * view.getHeight();
            // Strictly greater: among equal areas, the first one met in depth-first order wins.
            if (area > maxArea[0]) { maxArea[0] = area; ref[0] = (SurfaceView) view; }
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) findLargestSurfaceView(vg.getChildAt(i), ref, maxArea);
        }
    }

    public static void findLargestTextureView(View view, TextureView[] ref, int[] maxArea) {
        if (view instanceof TextureView) {
            int area = view.getWidth() * view.getHeight();
            if (area > maxArea[0]) { maxArea[0] = area; ref[0] = (TextureView) view; }
        }
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) findLargestTextureView(vg.getChildAt(i), ref, maxArea);
        }
    }

    /**
     * Walks up the target's parent chain; false when the target is detached or under another
     * parent.
     */
    public static boolean isDescendantOf(ViewGroup parent, View target) {
        ViewParent p = target.getParent();
        while (p != null) { if (p == parent) return true; p = p.getParent(); }
        return false;
    }

    // ---- 导航启动流程 ----

    /**
     * 启动司机导航：Thresh 截图 → 合成缓存 → 底部弹窗。
     */
    public static void startNavigation(FragmentActivity activity, PointInfo point,
                                       String rideId, String navSource,
                                       String builtInAction) {
        // Invalid calls return before any static state is touched.
        if (activity == null || point == null || activity.isFinishing()) return;

        currentActivity = activity;
        pendingPoint = point;
        // navigationPending becomes false only in reset; finishNavigation leaves it set.
        navigationPending = true;

        HashMap<String, Object> params = new HashMap<>();
        params.put("rideId", rideId != null ? rideId : "");
        params.put("source", navSource != null ? navSource : "");
        // Defaults to "start_navigation" when the caller gives no action.
        params.put("builtInAction", builtInAction != null ? builtInAction : "start_navigation");
        params.put("address", point.getShortAddress() != null ? point.getShortAddress() : "");

        // The dialog opens after composition is attempted, whether or not a snapshot was cached.
        captureMapThen(activity, () -> openNavigationDialog(activity, params));
    }

    /** 打开底部弹窗 */
    public static void openNavigationDialog(FragmentActivity activity,
                                            HashMap<String, Object> params) {
        ThreshHalfDialogActivity.startFromContext(activity, NAVIGATION_PAGE_NAME, params, false);
    }

    /**
     * 处理底部弹窗返回的 Activity 结果。
     *
     * @return 始终为 false（不处理）
     */
    public static boolean handleActivityResult(FragmentActivity activity,
                                               int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * 完成导航：地图选择跳转 + 关闭当前页。
     */
    public static void finishNavigation(FragmentActivity activity,
                                        String map, String builtInAction) {
        // State is cleared before the checks below, so it is cleared even when they return early.
        PointInfo point = pendingPoint;
        pendingPoint = null;
        currentActivity = null;

        if (activity == null || activity.isFinishing()) return;
        // A missing point or an empty map name launches nothing and leaves the activity open.
        if (point == null || map == null || map.length() == 0) return;

        DriverNavigationHelper helper = new DriverNavigationHelper(activity);
        helper.handleMapSelection(map, builtInAction, point);
        // The activity is finished only after the selection has been handed to the helper.
        activity.finish();
    }

    /** 重置状态 */
    public static void reset() {
        // The only place navigationPending is cleared.
        navigationPending = false;
        currentActivity = null;
        pendingPoint = null;
    }

    /** 是否有导航进行中 */
    public static boolean isPending() {
        return navigationPending;
    }
}
