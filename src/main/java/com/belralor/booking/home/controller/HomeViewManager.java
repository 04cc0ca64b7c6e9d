/*
 * Holds one shared instance with the passenger address views, the taxi helper view and the current
 * home fragment. Each view gets this object as its listener when it is set or when a fragment
 * attaches. Most events are forwarded to the attached fragment and are dropped while none is
 * attached. Address completion is handled here instead, by clearing the end address in both
 * address views. Views and the fragment are released separately, through clearViews and
 * detachFragment.
 */
package com.belralor.booking.home.controller;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.newpassengerhome.fragment.BaseHomeFragmentNew;
import com.belralor.booking.newpassengerhome.widget.PassengerAddressView;
import com.belralor.booking.newpassengerhome.widget.TaxiHelperViewNew;

public class HomeViewManager implements PassengerAddressView.PassengerAddressListener, TaxiHelperViewNew.TaxiHelperListener {

    /**
     * Created on the first getInstance call and never reset by any method here.
     */
    public static HomeViewManager instance;
    public PassengerAddressView carpoolAddressView;
    public PassengerAddressView taxiAddressView;
    public TaxiHelperViewNew taxiHelperView;
    public BaseHomeFragmentNew homeFragment;

    public static HomeViewManager getInstance() {
        if (instance == null) {
            instance = new HomeViewManager();
        }
        return instance;
    }

    public PassengerAddressView getCarpoolAddressView() {
        return carpoolAddressView;
    }

    public PassengerAddressView getTaxiAddressView() {
        return taxiAddressView;
    }

    public TaxiHelperViewNew getTaxiHelperView() {
        return taxiHelperView;
    }

    @Override
    public void onChangeClicked() {
        if (homeFragment != null) {
            homeFragment.onChangeClicked();
        }
    }

    /**
     * Drops only the view references; the fragment stays attached.
     */
    public void clearViews() {
        carpoolAddressView = null;
        taxiAddressView = null;
        taxiHelperView = null;
    }

    public void detachFragment(BaseHomeFragmentNew fragment) {
        // Clears only when the same fragment detaches, so a late detach from an old fragment keeps
        // a newer one attached.
        if (homeFragment == fragment) {
            homeFragment = null;
        }
    }

    public void setCarpoolAddressView(PassengerAddressView carpoolAddressView) {
        this.carpoolAddressView = carpoolAddressView;
        if (this.carpoolAddressView != null) {
            this.carpoolAddressView.setListener(this);
        }
    }

    @Override
    public void onConfirm() {
        if (homeFragment != null) {
            homeFragment.onConfirm();
        }
    }

    public void attachFragment(BaseHomeFragmentNew fragment) {
        this.homeFragment = fragment;
        // Registers again on views set before this fragment arrived, so their events reach it.
        if (getTaxiAddressView() != null) {
            getTaxiAddressView().setListener(this);
        }
        if (getCarpoolAddressView() != null) {
            getCarpoolAddressView().setListener(this);
        }
        if (getTaxiHelperView() != null) {
            getTaxiHelperView().setListener(this);
        }
    }

    public void setTaxiAddressView(PassengerAddressView taxiAddressView) {
        this.taxiAddressView = taxiAddressView;
        if (this.taxiAddressView != null) {
            this.taxiAddressView.setListener(this);
        }
    }

    @Override
    public void onRecommendAddressSelected(MapPointEntity mapPoint) {
        if (homeFragment != null) {
            homeFragment.onRecommendAddressSelected(mapPoint);
        }
    }

    public void setTaxiHelperView(TaxiHelperViewNew taxiHelperView) {
        this.taxiHelperView = taxiHelperView;
        if (this.taxiHelperView != null) {
            this.taxiHelperView.setListener(this);
        }
    }

    @Override
    public void onOrderTaxi() {
        if (homeFragment != null) {
            homeFragment.onOrderTaxi();
        }
    }

    @Override
    public void onCarSelected(String selectedCarType) {
        if (homeFragment != null) {
            homeFragment.onCarSelected(selectedCarType);
        }
    }

    @Override
    public void onAddressComplete(QuickOrderInfo quickOrderInfo) {
        // Both views are cleared, whichever one reported completion.
        if (carpoolAddressView != null) {
            carpoolAddressView.clearEndAddress();
        }
        if (taxiAddressView != null) {
            taxiAddressView.clearEndAddress();
        }
    }

    @Override
    public void onEndAddressClicked() {
        if (homeFragment != null) {
            homeFragment.onEndAddressClicked();
        }
    }

    @Override
    public void onStartAddressClicked() {
        if (homeFragment != null) {
            homeFragment.onStartAddressClicked();
        }
    }
}
