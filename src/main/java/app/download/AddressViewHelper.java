/*
 * Holds one shared helper that connects the home screen's address and order views to a host and a
 * fragment, and relays their address events. setHost must run before setFragment: setFragment
 * calls the two lazy getters, which fetch a view from the host only while its cached field is
 * null, then registers this helper as listener on each view it finds. Clicks and touches are then
 * forwarded to the fragment, and quick-order changes go to the host. The fragment and views stay
 * cached in fields until the clear methods or setters replace them, and each patched method first
 * lets a registered Robust hot patch take over.
 */
package app.download;

import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.NewAddressViewV950;
import com.belralor.booking.newpassengerhome.fragment.BaseHomeNewFragment;
import com.belralor.booking.newpassengerhome.widget.NewAddressView;
import com.belralor.booking.passenger.widget.PlaceAnOrderViewV950;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.passenger.home.listener.PlaceOrderHost;

public class AddressViewHelper implements NewAddressView.AddressListener, NewAddressViewV950.AddressListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getInstance creates this on first call with no locking, and the same object is returned
     * afterwards.
     */
    public static AddressViewHelper instance;
    public NewAddressView addressView;
    public BaseHomeNewFragment fragment;
    public PlaceOrderHost host;
    public PlaceAnOrderViewV950 placeOrderView;

    public static AddressViewHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13858, new Class[0], AddressViewHelper.class);
        if (proxy.isSupported) {
            return (AddressViewHelper) proxy.result;
        }
        // Every caller shares this one object, so host, fragment and cached views set by one
        // screen are seen by all later callers.
        if (instance == null) {
            instance = new AddressViewHelper();
        }
        return instance;
    }

    /**
     * Only stores the host; a host set after setFragment is asked for views only on the next
     * getter call that finds a null field.
     */
    public void setHost(PlaceOrderHost host2) {
        this.host = host2;
    }

    public void setFragment(BaseHomeNewFragment fragment2) {
        if (!PatchProxy.proxy(new Object[]{fragment2}, this, changeQuickRedirect, false, 13859, new Class[]{BaseHomeNewFragment.class}, Void.TYPE).isSupported) {
            this.fragment = fragment2;
            // With no host and no earlier setAddressView, the getter returns null and no listener
            // is attached, so events from that view never reach this helper.
            getAddressView();
            NewAddressView newAddressView = this.addressView;
            if (newAddressView != null) {
                newAddressView.setListener(this);
            }
            getPlaceOrderView();
            PlaceAnOrderViewV950 placeAnOrderViewV950 = this.placeOrderView;
            if (placeAnOrderViewV950 != null) {
                placeAnOrderViewV950.setAddressListener(this);
            }
        }
    }

    public NewAddressView getAddressView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13860, new Class[0], NewAddressView.class);
        if (proxy.isSupported) {
            return (NewAddressView) proxy.result;
        }
        // The host is queried only while the field is null; once a view is cached, a new host does
        // not replace it until clearAddressView or setAddressView.
        if (this.addressView == null) {
            PlaceOrderHost placeOrderHost = this.host;
            if (placeOrderHost != null) {
                this.addressView = placeOrderHost.getNewAddressView();
            }
        }
        return this.addressView;
    }

    public void setAddressView(NewAddressView addressView2) {
        this.addressView = addressView2;
    }

    public PlaceAnOrderViewV950 getPlaceOrderView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13861, new Class[0], PlaceAnOrderViewV950.class);
        if (proxy.isSupported) {
            return (PlaceAnOrderViewV950) proxy.result;
        }
        // Same caching as getAddressView; this view has no clear method, only
        // setPlaceOrderView(null).
        if (this.placeOrderView == null) {
            PlaceOrderHost placeOrderHost = this.host;
            if (placeOrderHost != null) {
                this.placeOrderView = placeOrderHost.getPlaceOrderView();
            }
        }
        return this.placeOrderView;
    }

    public void setPlaceOrderView(PlaceAnOrderViewV950 placeOrderView2) {
        this.placeOrderView = placeOrderView2;
    }

    /**
     * Dropping the cached view makes the next getAddressView call ask the host again.
     */
    public void clearAddressView() {
        this.addressView = null;
    }

    public void clearFragment() {
        this.fragment = null;
    }

    @Override
    public void onStartAddressClicked() {
        // Forwards to the fragment with no null check, so setFragment must have run before the
        // view can report a click.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13864, new Class[0], Void.TYPE).isSupported) {
            this.fragment.onStartAddressClicked();
        }
    }

    @Override
    public void onEndAddressClicked() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13865, new Class[0], Void.TYPE).isSupported) {
            this.fragment.onEndAddressClicked();
        }
    }

    @Override
    public void onQuickOrderSubmit(QuickOrderInfo quickOrderInfo) {
        if (!PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 13866, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            // This call needs a host, because there is no null check here, unlike
            // onQuickOrderUpdated.
            this.host.showQuickOrder(quickOrderInfo);
        }
    }

    @Override
    public void onQuickOrderUpdated(QuickOrderInfo quickOrderInfo) {
        if (!PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 13867, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            // A missing host simply drops the update here.
            PlaceOrderHost placeOrderHost = this.host;
            if (placeOrderHost != null) {
                placeOrderHost.updateQuickOrder(quickOrderInfo);
            }
        }
    }

    /**
     * Selecting a start address triggers nothing in this helper.
     */
    @Override
    public void onStartAddressSelected(QuickOrderInfo quickOrderInfo) {
    }

    @Override
    public void onAddressComplete(QuickOrderInfo quickOrderInfo) {
        if (!PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect, false, 13868, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            // Uses the cached field directly rather than getAddressView, so it relies on a view
            // already fetched or set.
            this.addressView.clearEndAddress();
        }
    }

    @Override
    public void onTipsClicked() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13869, new Class[0], Void.TYPE).isSupported) {
            this.fragment.onTipsClicked();
        }
    }

    @Override
    public void onCheckButtonClicked() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13870, new Class[0], Void.TYPE).isSupported) {
            this.fragment.onCheckButtonClicked();
        }
    }

    @Override
    public boolean onAllowCouponRewardsClicked() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13871, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return this.fragment.onAllowCouponRewardsClicked();
    }

    @Override
    public boolean onAddressTouchDown() {
        // Touch-down reuses the coupon-rewards decision, so both listener methods return the same
        // boolean from the fragment.
        return onAllowCouponRewardsClicked();
    }
}
