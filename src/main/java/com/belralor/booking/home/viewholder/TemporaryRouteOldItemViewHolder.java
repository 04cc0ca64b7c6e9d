/*
 * Binds an older-style route order row on top of TemporaryRouteBaseItemViewHolder. bindOrder fills
 * the user header and text sizes. The overridden hooks fill the address rows and, according to the
 * ride background type, the ride tag and the ride's order type. Type 1 also shows a guide bubble.
 * adjustArrow places that bubble after layout, using a ConstraintSet built from where the tag sits
 * on screen.
 */
package com.belralor.booking.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.modle.RouteAddressModel;
import com.tortelix.order.service.logic.modle.RouteUserInfoModel;
import com.belralor.booking.R;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.log2.Logger2;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.util2.ScreenUtil;
import app.device2.ScreenUtils;

public class TemporaryRouteOldItemViewHolder extends TemporaryRouteBaseItemViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * endDistanceText is bound to the end_business view id.
         */
        public TextView startAddressText;
    public TextView endAddressText;
    public TextView startDistanceText;
    public TextView endDistanceText;

    public CircleImageView avatarImage;
    public TextView userNameText;
    public TextView detailText;
    public TextView onlineText;
    public LottieAnimationView onlineAnimation;

    public TemporaryRouteOldItemViewHolder(@NonNull View itemView, ItemActionListener listener) {
        super(itemView, listener);

                startAddressText = itemView.findViewById(R.id.start_address);
        endAddressText = itemView.findViewById(R.id.end_address);
        startDistanceText = itemView.findViewById(R.id.start_distance);
        endDistanceText = itemView.findViewById(R.id.end_business);

        avatarImage = itemView.findViewById(R.id.user_avatar);
        userNameText = itemView.findViewById(R.id.user_name);
        detailText = itemView.findViewById(R.id.tvDetail);
        onlineText = itemView.findViewById(R.id.tv_online);
        onlineAnimation = itemView.findViewById(R.id.iv_online);
    }

        /**
         * Returns without touching the header when user info is null, so a recycled row keeps the
         * previous item's avatar, name and online state.
         */
        private void highlightTitle(DriverOrderListNormalModel orderModel) {
        if (PatchProxy.proxy(new Object[]{orderModel}, this, changeQuickRedirect, false, 15660, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        RouteUserInfoModel userInfoModel = orderModel.getUserInfo();
        if (userInfoModel == null) {
            return;
        }

        GlideImageUtils.loadWithDefaultAvatar(userInfoModel.getLogoUrl(), avatarImage);
        userNameText.setText(userInfoModel.getTitle());
        if (!TextHelper.isEmpty(userInfoModel.getDetail())) {
            detailText.setText(userInfoModel.getDetail());
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(userInfoModel.getOnlineTitle())) {
            onlineText.setText(userInfoModel.getOnlineTitle());
            onlineText.setVisibility(View.VISIBLE);
            // onlineState 0 shows grey text with the animation hidden; any other value shows green
            // text and plays the online animation.
            if (userInfoModel.getOnlineState() == 0) {
                onlineAnimation.setVisibility(View.GONE);
                onlineText.setTextColor(ContextCompat.getColor(onlineText.getContext(), R.color.color_8D99A5));
            } else {
                onlineText.setTextColor(ContextCompat.getColor(onlineText.getContext(), R.color.color_009D49));
                onlineAnimation.setVisibility(View.VISIBLE);
                onlineAnimation.setAnimation("lottie/onlineState/data.json");
                // Stops any run still going from a previous bind before starting playback for this
                // item.
                if (onlineAnimation.isAnimating()) {
                    onlineAnimation.cancelAnimation();
                }
                onlineAnimation.playAnimation();
            }
        } else {
            onlineText.setVisibility(View.GONE);
            onlineAnimation.setVisibility(View.GONE);
            // Hidden online state also stops the animation, so an invisible view does not keep
            // animating.
            if (onlineAnimation.isAnimating()) {
                onlineAnimation.cancelAnimation();
            }
        }
        // The listener is replaced on each bind and captures this orderModel, so a tap reports the
        // ride of the item currently shown.
        avatarImage.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{orderModel, v}, this, changeQuickRedirect, false, 15665, new Class[]{DriverOrderListNormalModel.class, View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (actionListener != null) {
                actionListener.onRideItemInfoAction(orderModel.getRide());
            }
        });
    }

    @Override
    public void onBindAddressExtra(RouteAddressModel addressModel) {
        if (PatchProxy.proxy(new Object[]{addressModel}, this, changeQuickRedirect, false, 15659, new Class[]{RouteAddressModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null address leaves the four texts as they were from the last bind.
        if (addressModel != null) {
            startAddressText.setText(addressModel.getStartAddress());
            startDistanceText.setText(addressModel.getStartDistance());
            endAddressText.setText(addressModel.getEndAddress());
            endDistanceText.setText(addressModel.getEndDistance());
        }
    }

    @Override
        public void bindOrder(DriverOrderListNormalModel entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15658, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        super.bindOrder(entity);
        highlightTitle(entity);
        // startTimeView and matchDegreeView come from the base holder; their size is applied after
        // super.bindOrder and the header have run.
        MultiBookingListAdapter.applyTextSize(startTimeView, matchDegreeView);
    }

    @Override
        public void onBindOrderExtra(DriverOrderListNormalModel orderModel) {
        if (PatchProxy.proxy(new Object[]{orderModel}, this, changeQuickRedirect, false, 15662, new Class[]{DriverOrderListNormalModel.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onBindOrderExtra(orderModel);
        final int ecoType = orderModel.getEcoType();

        int rideBgType = orderModel.getRideBgType();

        // Types 1, 2 and 3 each set a tag image and write the same number into the ride's order
        // type, changing the ride entity itself; any other value leaves both unchanged.
        switch(rideBgType) {

            case 1:
                rideTypeTagView.setImageResource(R.drawable.tag_enjoy_multi_ride_list);

                orderModel.getRide().setOrderType(1);

                // Only type 1 triggers the guide bubble.
                showRideSubTypeGuide(orderModel.getRide());
                break;
            case 2:
                rideTypeTagView.setImageResource(R.drawable.tag_multi_ride_list);

                orderModel.getRide().setOrderType(2);

                break;
            case 3:

                rideTypeTagView.setImageResource(R.drawable.img_exclusive_list);

                orderModel.getRide().setOrderType(3);
                break;
        }

    }

    @Override
        public void showRideSubTypeGuide(RideItemInfoEntity ride) {

        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 15661, new Class[]{RideItemInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        super.showRideSubTypeGuide(ride);

        // Arrow direction is set to 0 before adjustArrow recomputes its bias and the bubble's
        // constraints.
        newDriverGuideBubble.setArrowDirection(0);


                adjustArrow();


    }

        private void adjustArrow() {
        // Skips when the bubble or the tag view is absent, because both are needed to place the
        // bubble.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15663, new Class[0], Void.TYPE).isSupported || newDriverGuideBubble == null || rideTypeTagView == null) {
            return;
        }
        // Posting to the tag view defers the work until after layout, so getX and getWidth hold
        // measured values.
        rideTypeTagView.post(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15664, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            try {
                                float screenWidth = ScreenUtils.getScreenWidth(rideTypeTagView.getContext());


                boolean isRightMostView = false;

                // The tag counts as right-most past two thirds of the screen; on a 1080-pixel
                // screen the threshold is 720, so a tag at x=800 takes the right-side layout.
                if (rideTypeTagView.getX() > screenWidth * 0.6666667f) {
                    isRightMostView = true;
                }
                ConstraintSet set = new ConstraintSet();
                if (!isRightMostView) {
                    // Left case example: x=300, width=120, screen 1080 gives an arrow bias of
                    // 0.9*420/1080=0.35, and the spacer bias set below is 300/1080*0.7≈0.19.
                    newDriverGuideBubble.setArrowBia(0.9f * ((rideTypeTagView.getX() + rideTypeTagView.getWidth()) / ScreenUtils.getScreenWidth(rideTypeTagView.getContext())));
                    set.clone(rootLayout);
                    set.clear(R.id.bubble_new_driver_guide, ConstraintSet.END);
                    set.clear(R.id.bubble_new_driver_guide, ConstraintSet.START);

                    set.setMargin(R.id.bubble_new_driver_guide, ConstraintSet.END, ScreenUtil.dpToPx(newDriverGuideBubble.getContext(), 0));
                    set.connect(R.id.bubble_new_driver_guide, ConstraintSet.START, R.id.space_driver_guide, ConstraintSet.START);
                    // The bubble's start is tied to the spacer, so moving the spacer by this bias
                    // moves the bubble toward the tag.
                    set.setHorizontalBias(R.id.space_driver_guide, (rideTypeTagView.getX() / ScreenUtils.getScreenWidth(rideTypeTagView.getContext())) * 0.7f);
                } else {
                    set.clone(rootLayout);
                    set.clear(R.id.bubble_new_driver_guide, ConstraintSet.END);
                    set.clear(R.id.bubble_new_driver_guide, ConstraintSet.START);
                    // Right case pins the bubble's end to the parent's end with a 5dp margin; a
                    // tag at x=800 on a 1080 screen gives an arrow bias of 0.9*800/1080≈0.67.
                    set.connect(R.id.bubble_new_driver_guide, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    set.setMargin(R.id.bubble_new_driver_guide, ConstraintSet.END, ScreenUtil.dpToPx(newDriverGuideBubble.getContext(), 5));
                    newDriverGuideBubble.setArrowBia(0.9f * (rideTypeTagView.getX() / ScreenUtils.getScreenWidth(rideTypeTagView.getContext())));
                }
                set.applyTo(rootLayout);

                // The bubble is made visible only after the constraints are applied, so it first
                // appears in its final place.
                newDriverGuideBubble.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // On any exception the error is logged and the bubble is not made visible here.
                Logger2.log(e);
            }
        });

    }
}
