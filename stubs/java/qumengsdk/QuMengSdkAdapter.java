// Stand-in for the QuMeng ad SDK adapter qumengsdk.QuMengSdkAdapter (its adapter module is not in the tree and not on Maven Central).
// No fill: init does nothing and the SDK never reports itself initialized, so no ad is requested.
package qumengsdk;

import android.content.Context;

import com.sollazo.ad.config.AdConfig;
import com.sollazo.ad.listener.IAdRequest;
import com.sollazo.ad.listener.IAdSDK;
import com.sollazo.ad.listener.InitCallbackCoordinator;
import com.sollazo.ad.model.ATFOAdSlot;
import com.sollazo.ad.source.AdSource;

public class QuMengSdkAdapter implements IAdSDK {
    private final InitCallbackCoordinator coordinator;

    public QuMengSdkAdapter(InitCallbackCoordinator coordinator) {
        this.coordinator = coordinator;
    }

    @Override
    public AdSource getAdSource() {
        return AdSource.QM;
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
