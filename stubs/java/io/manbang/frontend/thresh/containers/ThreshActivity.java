// Stand-in for io.manbang.frontend.thresh.containers.ThreshActivity of the Thresh dynamic page
// runtime (Manbang's Flutter container, not served by Maven Central). A renderer is not rebuilt:
// this is a plain screen that opens the page named by its initial route and holds the views the
// app's containers use (the page view, the native map layer under it, the placeholder image over
// it). The page's engine and native bridges are set up by the subclass.
package io.manbang.frontend.thresh.containers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import io.manbang.frontend.thresh.view.ThreshFlutterView;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreshActivity extends AppCompatActivity {

    static final AtomicInteger CONTEXT_SEQUENCE = new AtomicInteger();

    private String contextId;
    private FrameLayout threshContainer;
    private FrameLayout threshMapContainer;
    private ImageView defaultBackgroundImg;
    private ImageView bottomSnapshotImg;
    private ThreshFlutterView flutterView;
    private Bitmap snapShotBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransparentPage() || isDialogStyle()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        FrameLayout root = new FrameLayout(this);
        threshMapContainer = new FrameLayout(this);
        threshContainer = new FrameLayout(this);
        flutterView = new ThreshFlutterView(this, this::getInitialRoute);
        threshContainer.addView(flutterView, matchParent());
        defaultBackgroundImg = new ImageView(this);
        defaultBackgroundImg.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomSnapshotImg = new ImageView(this);
        bottomSnapshotImg.setScaleType(ImageView.ScaleType.FIT_XY);
        bottomSnapshotImg.setVisibility(View.GONE);
        root.addView(bottomSnapshotImg, matchParent());
        root.addView(threshMapContainer, matchParent());
        root.addView(threshContainer, matchParent());
        root.addView(defaultBackgroundImg, matchParent());
        setContentView(root);
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public String getInitialRoute() {
        return ThreshFlutterActivityLaunchConfigs.initialRoute(
                getIntent().getStringExtra(ThreshFlutterActivityLaunchConfigs.EXTRA_INITIAL_ROUTE),
                getIntent().getStringExtra(ThreshFlutterActivityLaunchConfigs.EXTRA_PAGE));
    }

    /**
     * The id of this page container, unique in the process.
     */
    public String getContextId() {
        if (contextId == null) {
            contextId = "threshRootID#" + CONTEXT_SEQUENCE.incrementAndGet();
        }
        return contextId;
    }

    public ThreshFlutterView getFlutterView() {
        return flutterView;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterView != null ? flutterView.d().getAttachedFlutterEngine() : EngineRegistry.getInstance().getFlutterEngine();
    }

    public ViewGroup getThreshContainer() {
        return threshContainer;
    }

    public ViewGroup getThreshMapContainer() {
        return threshMapContainer;
    }

    public ImageView getDefaultBackgroundImg() {
        return defaultBackgroundImg;
    }

    /**
     * Whether the page is drawn over the screen below it: asked for with the background mode extra.
     */
    public boolean isTransparentPage() {
        String mode = getIntent().getStringExtra(ThreshFlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE_NEW);
        if (mode == null) {
            mode = getIntent().getStringExtra(ThreshFlutterActivityLaunchConfigs.EXTRA_BACKGROUND_MODE);
        }
        return ThreshFlutterActivityLaunchConfigs.BackgroundMode.transparent.name().equals(mode);
    }

    public boolean isDialogStyle() {
        return false;
    }

    /**
     * Before another screen opens over this one: the page's current frame is kept.
     */
    public void preStart() {
        saveSnapShotBitmap();
    }

    /**
     * Before this screen closes.
     */
    public void preFinish() {
    }

    /**
     * Keeps the current frame of the page, shown while the page's view is away.
     */
    public void saveSnapShotBitmap() {
        if (threshContainer == null || threshContainer.getWidth() <= 0 || threshContainer.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(threshContainer.getWidth(), threshContainer.getHeight(), Bitmap.Config.ARGB_8888);
        threshContainer.draw(new Canvas(bitmap));
        snapShotBitmap = bitmap;
    }

    public Bitmap getSnapShotBitmap() {
        return snapShotBitmap;
    }

    /**
     * Shows a picture of the screen below under the page (for half-screen pages); null shows none.
     */
    public void showBottomSnapshot(Bitmap bitmap) {
        if (bottomSnapshotImg == null || bitmap == null) {
            return;
        }
        bottomSnapshotImg.setImageBitmap(bitmap);
        bottomSnapshotImg.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the bottom picture once the page has drawn; animated fades it out.
     */
    public void hideSnapshot(boolean animated) {
        final ImageView view = bottomSnapshotImg;
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.post(() -> {
            if (animated) {
                view.animate().alpha(0f).withEndAction(() -> view.setVisibility(View.GONE)).start();
            } else {
                view.setVisibility(View.GONE);
            }
        });
    }
}
