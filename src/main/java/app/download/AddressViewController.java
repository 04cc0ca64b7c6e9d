/*
 * Routes the home page address form's callbacks to a home fragment through one shared instance. A
 * provider supplies the NewAddressView when none is set, and bindFragment registers this object as
 * that view's listener. Each click callback then forwards to the bound fragment. The view and
 * fragment references are held until clearAddressView or clearFragment drops them.
 */
package app.download;

import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.fragment.BaseHomeFragment;
import com.belralor.booking.home.widget.NewAddressView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.passenger.home.listener.NewAddressProvider;

/**
 * 首页地址表单交互代理
 */
public class AddressViewController implements NewAddressView.AddressListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first getInstance call and reused afterwards; creation takes no lock.
     */
    public static AddressViewController instance;

    public BaseHomeFragment fragment;

    public NewAddressProvider provider;
    
    public NewAddressView addressView;

    public static AddressViewController getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13872, new Class[0], AddressViewController.class);
        if (proxy.isSupported) {
            return (AddressViewController) proxy.result;
        }
        if (instance == null) {
            instance = new AddressViewController();
        }
        return instance;
    }


    /**
     * 设置地址提供者
     */
    public void setProvider(NewAddressProvider provider) {
        this.provider = provider;
    }

    public void setAddressView(NewAddressView addressView) {
        this.addressView = addressView;
    }

    public void clearAddressView() {
        // Drops the view reference, so the next getAddressView asks the provider again.
        this.addressView = null;
    }

    public void bindFragment(BaseHomeFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, this, changeQuickRedirect, false, 13873, new Class[]{BaseHomeFragment.class}, Void.TYPE).isSupported) {
            return;
        }
        this.fragment = fragment;
        // Fetches the view from the provider if none is set yet. setProvider or setAddressView
        // must therefore come before bindFragment for the listener to be attached.
        getAddressView();
        if (addressView != null) {
            addressView.setListener(this);
        }
    }

    public void clearFragment() {
        this.fragment = null;
    }

    public NewAddressView getAddressView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13874, new Class[0], NewAddressView.class);
        if (proxy.isSupported) {
            return (NewAddressView) proxy.result;
        }
        // An explicitly set view wins, and the provider is asked only when none is held. A null
        // from the provider leaves the field null.
        if (addressView == null && provider != null) {
            addressView = provider.getHomeAddressView();
        }
        return addressView;
    }

    @Override
    public void onStartAddressClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires a bound fragment; with fragment null, this and the other forwarding callbacks
        // throw NullPointerException.
        fragment.onStartClick();
    }

    @Override
    public void onEndAddressClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        fragment.onEndClick();
    }

    @Override
    public void onAddressComplete(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 13877, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The order info is not read. Completion only clears the end address on the held view,
        // which must be set.
        addressView.clearEndAddress();
    }

    @Override
    public void onAddressChangeRequested() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        fragment.onReset();
    }

    @Override
    public void onTaxiHelpClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13879, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        fragment.onTaxiHelpClick();
    }

    @Override
    public boolean onAllowCouponRewardsClicked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13880, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns the fragment's onStartTouch result unchanged.
        return fragment.onStartTouch();
    }
}
