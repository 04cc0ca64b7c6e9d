/*
 * Waits for a container's first global layout pass, unregisters itself, then asks the feed ad view
 * to size that container for the given slot and ad data. It only fires once it has been added to
 * the container's view tree observer.
 */
package app.ad.overlay;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sollazo.ad.model.ATFOAdResponse;
import com.sollazo.ad.model.ATFOAdSlot;
import com.sollazo.ad.view.FeedAdRenderView;

/**
 * Removes itself after the first layout pass and hands the laid-out container to the ad view.
 */
public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewGroup container;
    public final FeedAdRenderView adView;
    public final ATFOAdSlot adSlot;
    public final ATFOAdResponse.AdData adData;

    public LayoutReadyListener(ViewGroup container, FeedAdRenderView adView, ATFOAdSlot adSlot, ATFOAdResponse.AdData adData) {
        this.container = container;
        this.adView = adView;
        this.adSlot = adSlot;
        this.adData = adData;
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener before resizing keeps it from running again on the layout passes
        // that the resize itself triggers.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        adView.adjustContainerSize(container, adSlot, adData);
    }
}
