/*
 * Specializes the base route item holder for one order row: it looks up extra address, distance
 * and online-status views, then overrides the base hooks to lay out addresses, choose the
 * ride-type tag image and show the passenger's online state. rideTypeTagView, startTimeView,
 * matchDegreeView and newDriverGuideBubble come from the base class, and bindOrder runs the base
 * binding before its own steps. getBaseRemarkType and onBindOrderExtra map the same bid_type_list
 * strings to the same four tag images, so a change to one mapping needs the same change in the
 * other. onBindOrderExtra also writes an order type back onto the ride model.
 */
package com.belralor.booking.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.RouteAddressModel;
import com.belralor.booking.R;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;
import app.util2.ScreenUtil;

public class TemporaryRouteItemViewHolder extends TemporaryRouteBaseItemViewHolder {
    /**
     * Static, shared by every instance; each override hands it to PatchProxy.proxy and returns
     * early when that call reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Group endGroup;
    public TextView endShortAddressView;
    public TextView endAddressView;


    /**
     * Shown for every ride type except 7, together with endGroup.
     */
    public Group startInnerGroup;
    public TextView startInnerDistanceView;
    public TextView startShortAddressView;

    /**
     * Shown only for ride type 7, together with endAddressLabelView.
     */
    public Group startInterGroup;
    public TextView startAddressView;
    public TextView startInterDistanceView;
    public TextView endAddressLabelView;
    public TextView onlineTextView;
    public LottieAnimationView onlineAnimationView;

    /**
     * All extra views are looked up once per holder, after the base constructor has run.
     */
    public TemporaryRouteItemViewHolder(@NonNull View itemView, ItemActionListener clickListener) {
        super(itemView, clickListener);
        this.startInnerGroup = itemView.findViewById(R.id.groupStartInner);
        this.startInnerDistanceView = itemView.findViewById(R.id.tvStartInnerDistance);
        this.startShortAddressView = itemView.findViewById(R.id.tvStartShortAddress);

        this.endGroup = itemView.findViewById(R.id.groupEndLayout);
        this.endShortAddressView = itemView.findViewById(R.id.tvShortAddress);
        this.endAddressView = itemView.findViewById(R.id.tvAddress);

        this.startInterGroup = itemView.findViewById(R.id.groupStartInter);
        this.startAddressView = itemView.findViewById(R.id.tvStartAddress);
        this.startInterDistanceView = itemView.findViewById(R.id.tvStartInterDistance);
        this.endAddressLabelView = itemView.findViewById(R.id.tvEndAddress);
        this.onlineTextView = itemView.findViewById(R.id.tv_online);
        this.onlineAnimationView = itemView.findViewById(R.id.iv_online);
    }

    @Override
    public void onBindAddressExtra(RouteAddressModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 15638, new Class[]{RouteAddressModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null model returns early, so the groups keep the visibility a previous bind left.
        if (model == null)
            return;
        // Each branch sets all four visibilities, so a recycled row switches cleanly between the
        // ride type 7 layout and the other one.
        if (model.getRideType() == 7) {
            this.endGroup.setVisibility(View.GONE);
            this.startInnerGroup.setVisibility(View.GONE);
            this.startInterGroup.setVisibility(View.VISIBLE);
            this.endAddressLabelView.setVisibility(View.VISIBLE);

            this.startAddressView.setText(model.getStartAddress());
            this.startInterDistanceView.setText(model.getStartDistance());
            this.endAddressLabelView.setText(model.getEndAddress());

        } else {
            this.endGroup.setVisibility(View.VISIBLE);
            this.startInnerGroup.setVisibility(View.VISIBLE);
            this.startInterGroup.setVisibility(View.GONE);
            this.endAddressLabelView.setVisibility(View.GONE);

            // In this layout the short end view carries the end distance, and the short start view
            // carries the start address.
            this.endShortAddressView.setText(model.getEndDistance());
            this.endAddressView.setText(model.getEndAddress());

            this.startInnerDistanceView.setText(model.getStartDistance());
            this.startShortAddressView.setText(model.getStartAddress());
        }
    }

    @Override
    public int getBaseRemarkType(DriverOrderListNormalModel model) {
        // When PatchProxy takes the call, its boxed result is returned in place of the computed
        // value.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 15642, new Class[]{DriverOrderListNormalModel.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // -1 means no tag drawable applies.
        if (model == null) {
            return -1;
        }

        // For a mixed order the bid list must match one of four exact strings: "1,3" maps to index
        // 2 and returns img_exclusive_multi, while "3,1" or "1, 2" stays at -1. This branch also
        // sets the tag image, which the ride-background branch below does not.
        if (model.getRide()!=null&&model.getRide().getMix_order() == 1) {
            if(!TextHelper.isEmpty(model.getRide().getBid_type_list())){
                String bid_type_list = model.getRide().getBid_type_list();
                int index = -1;
                switch (bid_type_list) {
                    case "1,2":
                        index = 0;
                        break;
                    case "1,3":
                        index = 2;
                        break;
                    case "2,3":
                        index = 1;
                        break;
                    case "1,2,3":
                        index = 3;
                        break;
                }
                if (index == 0) {
                    rideTypeTagView.setImageResource(R.drawable.img_exclusive_enjoy);
                    return R.drawable.img_exclusive_enjoy;
                }
                if (index == 1) {
                    rideTypeTagView.setImageResource(R.drawable.img_multi_enjoy);
                    return R.drawable.img_multi_enjoy;
                }
                if (index == 2) {
                    rideTypeTagView.setImageResource(R.drawable.img_exclusive_multi);
                    return R.drawable.img_exclusive_multi;
                }
                if (index == 3) {
                    rideTypeTagView.setImageResource(R.drawable.img_exclusive_multi_enjoy);
                    return R.drawable.img_exclusive_multi_enjoy;
                }
            }

            // A mixed order with an empty or unmatched list returns -1 without falling through to
            // the ride-background types.
            return -1;
        }

        // Only background types 1 to 3 have a drawable; any other value returns -1.
        if (model.getRideBgType() == 1) {
            return R.drawable.tag_enjoy_multi_ride_near_list;
        }else if(model.getRideBgType()==2){
            return R.drawable.tag_multi_ride_near_list;
        }else if(model.getRideBgType()==3){
            return R.drawable.img_exclusive_near_list;
        }
        return -1;
    }

    @Override
    public void bindOrder(DriverOrderListNormalModel temporaryRouteItemModel) {
        if (PatchProxy.proxy(new Object[]{temporaryRouteItemModel}, this, changeQuickRedirect, false, 15639, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base binding runs first, then applyTextSize adjusts the time and match views it
        // filled.
        super.bindOrder(temporaryRouteItemModel);

        MultiBookingListAdapter.applyTextSize(startTimeView, matchDegreeView);

        // Without user info the method stops here, so the online views keep their previous state
        // and setOnlineTag is not called.
        if (temporaryRouteItemModel == null || temporaryRouteItemModel.getUserInfo() == null) {
            return;
        }
        String onlineTitle = temporaryRouteItemModel.getUserInfo().getOnlineTitle();
        if (!TextUtils.isEmpty(onlineTitle)) {
            onlineTextView.setText(onlineTitle);
            onlineTextView.setVisibility(View.VISIBLE);
            // State 0 shows the title in grey with the animation hidden; any other state shows it
            // in green and plays the animation.
            if (temporaryRouteItemModel.getUserInfo().getOnlineState() == 0) {
                onlineAnimationView.setVisibility(View.GONE);
                onlineTextView.setTextColor(ContextCompat.getColor(onlineTextView.getContext(), R.color.color_8D99A5));
            } else {
                onlineTextView.setTextColor(ContextCompat.getColor(onlineTextView.getContext(), R.color.color_009D49));
                onlineAnimationView.setVisibility(View.VISIBLE);
                onlineAnimationView.setAnimation("lottie/onlineState/data.json");
                // A running animation is cancelled first, so playAnimation restarts it from the
                // start on each bind.
                if (onlineAnimationView.isAnimating()) {
                    onlineAnimationView.cancelAnimation();
                }
                onlineAnimationView.playAnimation();
            }
        } else {
            onlineTextView.setVisibility(View.GONE);
            onlineAnimationView.setVisibility(View.GONE);
            if (onlineAnimationView.isAnimating()) {
                onlineAnimationView.cancelAnimation();
            }
        }
        // Called with the title even when it is empty, so the base class receives the empty case
        // as well.
        setOnlineTag(onlineTitle);
    }

    @Override
    public void showRideSubTypeGuide(RideItemInfoEntity rides) {
        if (PatchProxy.proxy(new Object[]{rides}, this, changeQuickRedirect, false, 15640, new Class[]{RideItemInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.showRideSubTypeGuide(rides);
        // The bubble uses arrow direction 1, with bias 0.18 for eco type 1 and 0.12 for others;
        // rides must be non-null because getEcoType is read from it.
        newDriverGuideBubble.setArrowDirection(1);
        newDriverGuideBubble.setArrowBia(rides.getEcoType() == 1 ? 0.18f : 0.12f);
    }

    @Override
    public void onBindOrderExtra(DriverOrderListNormalModel temporaryRouteItemModel) {
        if (PatchProxy.proxy(new Object[]{temporaryRouteItemModel}, this, changeQuickRedirect, false, 15641, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onBindOrderExtra(temporaryRouteItemModel);

        // Eco type 1 gets a tag 25.5dp high with a 2.5dp top margin, and others get 20dp with 7dp,
        // so both end near the same line (28dp versus 27dp); the int casts drop any fractional
        // pixels.
        int ecoType = temporaryRouteItemModel.getEcoType();
        // The cast requires the tag view to sit inside a FlexboxLayout.
        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) rideTypeTagView.getLayoutParams();
        if (ecoType == 1) {
            layoutParams.height = (int) ScreenUtil.dpToPx(25.5f);
            layoutParams.topMargin = (int) ScreenUtil.dpToPx(2.5f);
        } else {
            layoutParams.height = (int) ScreenUtil.dpToPx(20f);
            layoutParams.topMargin = (int) ScreenUtil.dpToPx(7f);
        }
        rideTypeTagView.setLayoutParams(layoutParams);

        // Mixed orders return at the end of this branch, so they never reach setOrderType or the
        // sub-type guide below.
        if (temporaryRouteItemModel != null&&temporaryRouteItemModel.getRide()!=null && temporaryRouteItemModel.getRide().getMix_order() == 1) {

            if(!TextHelper.isEmpty(temporaryRouteItemModel.getRide().getBid_type_list())){
                String bid_type_list = temporaryRouteItemModel.getRide().getBid_type_list();
                int index = -1;
                switch (bid_type_list) {
                    case "1,2":
                        index = 0;
                        break;
                    case "1,3":
                        index = 2;
                        break;
                    case "2,3":
                        index = 1;
                        break;
                    case "1,2,3":
                        index = 3;
                        break;
                }
                // An unmatched list leaves index at -1, so no case runs and the tag keeps the
                // image it already had.
                switch (index) {
                    case 0:
                        rideTypeTagView.setImageResource(R.drawable.img_exclusive_enjoy);
                        break;
                    case 1:
                        rideTypeTagView.setImageResource(R.drawable.img_multi_enjoy);
                        break;
                    case 2:
                        rideTypeTagView.setImageResource(R.drawable.img_exclusive_multi);
                        break;
                    case 3:
                        rideTypeTagView.setImageResource(R.drawable.img_exclusive_multi_enjoy);
                        break;
                }

            }

            return;

        }

        // Each case both sets the tag and writes the matching order type onto the ride; only type
        // 1 shows the sub-type guide, and other values change nothing.
        switch (temporaryRouteItemModel.getRideBgType()) {
            case 1:
                rideTypeTagView.setImageResource(R.drawable.tag_enjoy_multi_ride_near_list);
                temporaryRouteItemModel.getRide().setOrderType(1);
                showRideSubTypeGuide(temporaryRouteItemModel.getRide());
                break;
            case 2:
                rideTypeTagView.setImageResource(R.drawable.tag_multi_ride_near_list);
                temporaryRouteItemModel.getRide().setOrderType(2);
                break;
            case 3:
                rideTypeTagView.setImageResource(R.drawable.img_exclusive_near_list);
                temporaryRouteItemModel.getRide().setOrderType(3);
                break;
        }
    }
}
