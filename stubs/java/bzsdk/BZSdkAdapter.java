// Stand-in for the BZ ad SDK adapter bzsdk.BZSdkAdapter (its adapter module is not in the tree and not on Maven Central).
// No fill: init does nothing and the SDK never reports itself initialized, so no ad is requested.
package bzsdk;

import android.content.Context;

import com.sollazo.ad.config.AdConfig;
import com.sollazo.ad.listener.IAdRequest;
import com.sollazo.ad.listener.IAdSDK;
import com.sollazo.ad.listener.InitCallbackCoordinator;
import com.sollazo.ad.model.ATFOAdSlot;
import com.sollazo.ad.source.AdSource;

public class BZSdkAdapter implements IAdSDK {
    private final InitCallbackCoordinator coordinator;

    public BZSdkAdapter(InitCallbackCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public AdSource getAdSource() {
        return AdSource.BZ;
    }

    @Override
    public void init(Context context, AdConfig config) {
    }

    @Override
    public IAdRequest createAdRequest(Context context, ATFOAdSlot adSlot, String codeId, Object container) {
        throw new UnsupportedOperationException("no fill");
    }

    @Override
    public boolean isInitialized() {
        return false;
    }
}
