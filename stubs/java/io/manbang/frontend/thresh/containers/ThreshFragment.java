// Stand-in for io.manbang.frontend.thresh.containers.ThreshFragment of the Thresh dynamic page
// runtime (Manbang's Flutter container, not served by Maven Central). A renderer is not rebuilt:
// a plain fragment that opens the page named by its "route" argument and holds the page view and
// the placeholder image over it. The page's engine and native bridges are set up by the subclass.
package io.manbang.frontend.thresh.containers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import io.manbang.frontend.thresh.view.ThreshFlutterView;

public class ThreshFragment extends Fragment {

    private String contextId;
    private FrameLayout threshContainer;
    private ImageView defaultBackgroundImg;
    private ThreshFlutterView flutterView;
    private Bitmap snapShotBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        threshContainer = new FrameLayout(requireContext());
        flutterView = new ThreshFlutterView(requireContext(), this::getInitialRoute);
        threshContainer.addView(flutterView, matchParent());
        defaultBackgroundImg = new ImageView(requireContext());
        defaultBackgroundImg.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(threshContainer, matchParent());
        root.addView(defaultBackgroundImg, matchParent());
        return root;
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public String getInitialRoute() {
        Bundle arguments = getArguments();
        return ThreshFlutterActivityLaunchConfigs.initialRoute(
                arguments != null ? arguments.getString(ThreshFlutterActivityLaunchConfigs.EXTRA_INITIAL_ROUTE) : null,
                arguments != null ? arguments.getString(ThreshFlutterActivityLaunchConfigs.EXTRA_PAGE) : null);
    }

    public String getContextId() {
        if (contextId == null) {
            contextId = "threshRootID#" + ThreshActivity.CONTEXT_SEQUENCE.incrementAndGet();
        }
        return contextId;
    }

    public ThreshFlutterView getFlutterView() {
        return flutterView;
    }

    public ViewGroup getThreshContainer() {
        return threshContainer;
    }

    public ImageView getDefaultBackgroundImg() {
        return defaultBackgroundImg;
    }

    /**
     * The page comes back into view: the shared engine draws into it again.
     */
    public void onThreshOnResume() {
        if (flutterView != null) {
            flutterView.e();
        }
    }

    /**
     * The page leaves the view: the shared engine is released for other pages.
     */
    public void onThreshPause() {
        if (flutterView != null) {
            flutterView.detach();
        }
    }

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
     * Shows the kept frame over the page, while the page's view is away.
     */
    public void setSnapshotBg() {
        if (snapShotBitmap != null && defaultBackgroundImg != null) {
            defaultBackgroundImg.setImageBitmap(snapShotBitmap);
            defaultBackgroundImg.setVisibility(android.view.View.VISIBLE);
        }
    }
}
