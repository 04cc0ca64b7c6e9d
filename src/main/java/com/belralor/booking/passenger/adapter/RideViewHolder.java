/*
 * Defines the RecyclerView view holders for a ride detail list, each nested class wrapping one
 * custom widget as its item view. BaseViewHolder.bindData is the shared entry point, and every
 * override calls it first so that an AdEntity payload is tagged onto the item view. Holders then
 * fill their widget in one of two ways: from the RideMultiViewEntity payload and RideEntity passed
 * to bindData, or through a typed setter such as setAddressInfo, setTask or setSequence that the
 * caller invokes with its own models. The ad-style holders bind only when the payload has the
 * expected type and otherwise leave the widget untouched. Several holders hand fixed integer
 * arguments to their widgets, and what those values mean is decided inside the widgets.
 */
package com.belralor.booking.passenger.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.SelfServiceResq;
import com.tortelix.order.state.passenger.state.model.PDriverCarModel;
import com.tortelix.order.state.passenger.state.model.PDriverModel;
import com.tortelix.order.state.passenger.state.model.PDriverRideModel;
import com.tortelix.order.state.passenger.state.model.PFeedBackModel;
import com.tortelix.order.state.passenger.state.model.PHighWayModel;
import com.tortelix.order.state.passenger.state.model.PStationAddressModel;
import com.tortelix.order.state.passenger.state.model.PStationSequenceModel;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.communal.view.PublicBigImageView;
import com.belralor.booking.communal.view.PublicImageLinkView;
import com.belralor.booking.communal.view.PublicItemView;
import com.belralor.booking.communal.view.PublicSmallImageView;
import com.belralor.booking.communal.view.PublicTextLinkView;
import com.belralor.booking.driver.widget.DriverElectricChargeStationView;
import com.belralor.booking.driver.widget.DriverExtraFeeView;
import com.belralor.booking.driver.widget.DriverFreeOrderView;
import com.belralor.booking.driver.widget.DriverPreferentialGasStationView;
import com.belralor.booking.driver.widget.MultiOrderTaskViewDriver;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.FreeChargeInfoEntity;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.home.widget.DriverTripInfoView;
import com.belralor.booking.home.widget.HomeTopViewNew;
import com.belralor.booking.home.widget.IndexImageView;
import com.belralor.booking.home.widget.PublicMultiLinkView;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.passenger.entity.RideSafeCenterEntity;
import com.belralor.booking.passenger.widget.CarpoolCancelView;
import com.belralor.booking.passenger.widget.CarpoolResearchView;
import com.belralor.booking.passenger.widget.CarpoolTaskView;
import com.belralor.booking.passenger.widget.PCarpoolCancelView;
import com.belralor.booking.passenger.widget.PassengerExtraFeeView;
import com.belralor.booking.passenger.widget.PassengerImChatView;
import com.belralor.booking.passenger.widget.RideAddressInfo;
import com.belralor.booking.passenger.widget.RideCarInfoView;
import com.belralor.booking.passenger.widget.RideDriverCompleteInfo;
import com.belralor.booking.passenger.widget.RideOperationMenu;
import com.belralor.booking.passenger.widget.RidePassengerRedFlower;
import com.belralor.booking.passenger.widget.RideSelfServiceView;
import com.belralor.booking.passenger.widget.RideSequenceView;
import com.belralor.booking.passenger.widget.SecureCenterView;
import com.belralor.booking.passenger.widget.StationAddressInfo;
import com.belralor.booking.passenger.widget.StationRideSequenceView;
import com.belralor.booking.passenger.widget.WelfareCenterCarpoolBonusView;
import com.belralor.booking.passenger.widget.WelfareCenterCouponView;

import app.cydeza.CydeZaHelper;
import app.device2.ImageLoader;
import app.util.TextHelper;
import app.util2.AdReporter;

import java.util.List;

/**
 * Only a namespace for the static holder classes below; it has no state of its own.
 */
public class RideViewHolder {
    /**
     * Common parent of all holders here, so a caller can hold any of them as one type and call
     * bindData without knowing the concrete class.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public flag that holders may set when they are created; only MenuViewHolder assigns it
         * and reads it back during binding.
         */
        public boolean lastItem;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Both arguments may be null here, since the checks below guard against that, but most
         * subclasses read them without checks after calling this.
         */
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            //for ad item。 保存数据到View
            if (itemView != null  && rideMultiViewEntity != null
                    && rideMultiViewEntity.getObject() instanceof AdEntity) {
                // The tag is written only when the payload is an AdEntity; for any other payload
                // the tag keeps whatever value it already had.
                itemView.setTag(R.id.tag_view_ad_entity, rideMultiViewEntity.getObject());
            }
        }
    }

    /**
     * Wraps a RideOperationMenu row whose visibility, divider and last-row look are recomputed on
     * every bind.
     */
    public static class MenuViewHolder extends BaseViewHolder {
        public RideOperationMenu menuView;
        /**
         * Set once in the constructor; when true, the row bound at adapter position 1 has its top
         * divider hidden.
         */
        public boolean topDivider = false;

        /**
         * Shortcut for a row with no top-divider handling that never counts as the last item.
         */
        public MenuViewHolder(@NonNull RideOperationMenu itemView, View.OnClickListener onClickListener) {
            this(itemView, onClickListener,false,false);
        }

        public MenuViewHolder(@NonNull RideOperationMenu itemView, View.OnClickListener onClickListener,
                              boolean topDivider, boolean lastItem) {
            super(itemView);
            this.topDivider = topDivider;
            this.menuView = itemView;
            this.lastItem = lastItem;
            // One listener is attached to the whole row at creation, so it survives rebinding; it
            // must work out which row was clicked from the view passed to it.
            itemView.setOnClickListener(onClickListener);
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);

            // The payload must itself be a RideMenuEntity, otherwise this cast throws
            // ClassCastException.
            RideMenuEntity entity = (RideMenuEntity) rideMultiViewEntity;
            menuView.setData(entity);
            // The same params object is changed in both branches and written back at the end, so
            // the size change takes effect together with the visibility change.
            ViewGroup.LayoutParams itemVLp = itemView.getLayoutParams();
            if (entity.isVisible()) {
                itemView.setVisibility(View.VISIBLE);
                itemVLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemVLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }else {
                itemView.setVisibility(View.GONE);
                // A hidden row is GONE and also gets height 0, so it takes no space even if its
                // parent lays it out. A later visible bind restores WRAP_CONTENT height and
                // MATCH_PARENT width.
                itemVLp.height = 0;
            }
            // getAdapterPosition() counts from 0, so 1 is the second row. This branch only ever
            // hides the divider; it never shows it again.
            if (topDivider && getAdapterPosition() == 1) {
                menuView.showTopDivider(false);
            }
            // only the last position of the adapter keeps the last-item flag
            if (getBindingAdapter() != null){
                // Example: with 6 items and lastItem true, only the holder bound at position 5
                // gets true; the same holder bound at position 3 gets false.
                if (lastItem && getAdapterPosition() == getBindingAdapter().getItemCount() - 1){
                    menuView.setLastItem(lastItem);
                }else{
                    menuView.setLastItem(false);
                }
            }

            itemView.setLayoutParams(itemVLp);
        }
    }

    /**
     * The address widget is filled only through setAddressInfo; bindData does nothing beyond the
     * base tag step.
     */
    public static class AddressViewHolder extends BaseViewHolder{
        public RideAddressInfo addressInfoView;

        public AddressViewHolder(@NonNull RideAddressInfo itemView) {
            super(itemView);
            addressInfoView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
        }

        /**
         * Passes all four values straight to the widget, then chooses the visibility of its extra
         * section from orderState alone.
         */
        public void setAddressInfo(int rideWay, int orderState, PDriverModel mDriverModel, PDriverRideModel dModel ) {
            addressInfoView.setData(rideWay, orderState,mDriverModel, dModel);
            // Worked values: 30 and 40 hide the extra section (at most 40), 50 shows it, 60, 65
            // and 70 hide it, 80 shows it, 90 hides it, and 100 shows it.
            if (orderState == 90 || (orderState >= 60 && orderState <= 70) || orderState <= 40){
                addressInfoView.setExtraVisibility(View.GONE);
            }else {
                addressInfoView.setExtraVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Car and driver details come only through setCarInfo, not through bindData.
     */
    public static class DriverInfoViewHolder extends BaseViewHolder{
        public RideCarInfoView carInfoView;

        public DriverInfoViewHolder(@NonNull RideCarInfoView itemView) {
            super(itemView);
            carInfoView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
        }

        public void setCarInfo(PDriverCarModel mCarModel, PDriverModel mDriverModel) {
            carInfoView.setData(mCarModel, mDriverModel);
        }
    }

    /**
     * The chat widget receives the driver model through setDriver; binding adds nothing to it.
     */
    public static class IMChatViewHolder extends BaseViewHolder{
        public PassengerImChatView chatView;

        public IMChatViewHolder(@NonNull PassengerImChatView itemView) {
            super(itemView);
            chatView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
        }

        public void setDriver(PDriverModel driverModel) {
            chatView.setData(driverModel);
        }
    }

    /**
     * Complete driver info is filled only through setDriverInfo.
     */
    public static class DriverCompleteInfoViewHolder extends BaseViewHolder{
        public RideDriverCompleteInfo completeInfoView;

        public DriverCompleteInfoViewHolder(@NonNull RideDriverCompleteInfo itemView) {
            super(itemView);
            completeInfoView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
        }

        public void setDriverInfo(int rideType, PDriverModel mDriverModel) {
            // The content is made visible before the data is set, so each call to setDriverInfo
            // shows the section again even if it was hidden before.
            completeInfoView.setContentVisibility(View.VISIBLE);
            completeInfoView.setView(rideType, mDriverModel);
        }
    }

    /**
     * Unlike the holders above, this one fills its widget from the bindData payload itself.
     */
    public static class SafeCenterViewHolder extends BaseViewHolder{
        public SecureCenterView safeCenterView;

        public SafeCenterViewHolder(@NonNull SecureCenterView itemView) {
            super(itemView);
            safeCenterView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            // The payload object must be a RideSafeCenterEntity, otherwise this cast throws.
            safeCenterView.bindData((RideSafeCenterEntity)rideMultiViewEntity);
        }
    }

    /**
     * Holds a plain View and binds nothing beyond the base tag step.
     */
    public static class DriverTakeOrder extends BaseViewHolder{
        public DriverTakeOrder(@NonNull View itemView) {
            super(itemView);
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);

        }
    }

    /**
     * Fills the cancel widget from the ride on every bind.
     */
    public static class CancelViewHolder extends BaseViewHolder{
        public CarpoolCancelView cancelView;

        public CancelViewHolder(@NonNull CarpoolCancelView itemView) {
            super(itemView);
            cancelView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            // The RideEntity argument goes through without a null check, together with a fixed
            // first argument of 1 whose handling is inside the widget.
            cancelView.setData(1,RideEntity);
        }
    }

    /**
     * Filled only through setFeedback, which takes a reason text and a feedback model.
     */
    public static class PCancelViewHolder extends BaseViewHolder{
        public PCarpoolCancelView cancelView;

        public PCancelViewHolder(@NonNull PCarpoolCancelView itemView) {
            super(itemView);
            cancelView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
        }

        public void setFeedback(String reason,PFeedBackModel model) {
            cancelView.setData(reason,model);
        }
    }

    /**
     * Hands the payload object to the bonus widget with fixed arguments 1 and 10.
     */
    public static class CarpoolBonus extends BaseViewHolder{
        public WelfareCenterCarpoolBonusView bonusView;

        public CarpoolBonus(@NonNull WelfareCenterCarpoolBonusView itemView) {
            super(itemView);
            bonusView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            // Only an AdEntity payload gets the passenger status copied onto it first; RideEntity
            // must be non-null in that case. Any other payload is passed to the widget unchanged.
            if (rideMultiViewEntity.getObject() instanceof AdEntity){
                AdEntity ad = (AdEntity)rideMultiViewEntity.getObject();
                ad.setStatus(RideEntity.getPassenger_status());
            }
            bonusView.setData(rideMultiViewEntity.getObject(),1,10);
        }
    }

    /**
     * Binds the coupon widget only for an AdEntity payload; for any other payload the widget is
     * left as it was.
     */
    public static class Coupon extends BaseViewHolder{
        public WelfareCenterCouponView couponView;

        public Coupon(@NonNull WelfareCenterCouponView itemView) {
            super(itemView);
            couponView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            if (rideMultiViewEntity.getObject() instanceof AdEntity){
                AdEntity ad = (AdEntity)rideMultiViewEntity.getObject();
                // The coupon type is set on the shared AdEntity before it is passed on, so the
                // widget reads type 1, and so does any other holder later given the same object.
                ad.setCouponType(1);
                couponView.setData(ad,null,10);
            }
        }
    }

    /**
     * Has no bindData override, so binding only runs the base tag step; the task data comes only
     * through setTask.
     */
    public static class  TaskViewHolder extends BaseViewHolder{
        public CarpoolTaskView taskView;

        public TaskViewHolder(@NonNull CarpoolTaskView itemView) {
            super(itemView);
            taskView = itemView;
        }

        public void setTask(TaskProcessEntity taskProcessEntity) {
            taskView.setData(taskProcessEntity);
        }
    }

    /**
     * The click listener is attached once at creation; the data comes through setResearch.
     */
    public static class ResearchViewHolder
            extends BaseViewHolder {
        /**
         * Public so the caller can change it; the value is read at every setResearch call, so a
         * change made before that call takes effect.
         */
        public int type = 1;
        public CarpoolResearchView researchView;

        public ResearchViewHolder(@NonNull CarpoolResearchView itemView, CarpoolResearchView.OnResearchClickListener onResearchClickListener) {
            super(itemView);
            researchView = itemView;
            itemView.setOnClickListener(onResearchClickListener);
        }

        public void setResearch(ResearchEntity entity,int orderState,boolean isCarpool) {
            researchView.setData(type, entity,orderState,isCarpool);
        }
    }

    /**
     * Fills the widget from the ride on every bind.
     */
    public static class RedFlowerViewHolder
            extends BaseViewHolder {
        public RidePassengerRedFlower redFlowerView;

        public RedFlowerViewHolder(@NonNull RidePassengerRedFlower itemView) {
            super(itemView);
            redFlowerView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            // RideEntity must be non-null; its long id is passed together with the fixed string
            // "1".
            redFlowerView.setData(RideEntity.getLongId(),"1");
        }
    }

    /**
     * The widget is filled either by the listener or directly from the ride, depending on the
     * listener.
     */
    public static class SequenceViewHolder
            extends BaseViewHolder {
        public RideSequenceView sequenceView;
        /**
         * Optional listener given at creation; if it is null the holder always falls back to
         * filling the widget from the RideEntity.
         */
        public PassengerRideAdapter.SequenceListener callback;

        public SequenceViewHolder(@NonNull RideSequenceView itemView,@Nullable PassengerRideAdapter.SequenceListener callback) {
            super(itemView);
            sequenceView = itemView;
            this.callback = callback;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity,
                                              RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            // When the listener is present and enabled, the listener receives the view and takes
            // over filling it. In every other case the RideEntity is set directly, so a disabled
            // listener behaves the same as no listener.
            if (callback != null) {
                if (callback.isSequenceEnabled()){
                    callback.onSequenceChanged(sequenceView);
                }else{
                    sequenceView.setRideEntity(RideEntity);
                }
            }else{
                sequenceView.setRideEntity(RideEntity);
            }
        }
    }

    /**
     * On each bind only the source type is set on the task widget, to the fixed value 2.
     */
    public static class MultiOrderTask extends BaseViewHolder{
        public MultiOrderTaskViewDriver taskView;

        public MultiOrderTask(@NonNull MultiOrderTaskViewDriver itemView) {
            super(itemView);
            taskView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            taskView.setFromType(2);
        }
    }

    /**
     * On each bind only a fixed page type 4 and the carpool flag are set on the widget; no payload
     * data is used.
     */
    public static class ElectricChargeStation extends BaseViewHolder{
        public DriverElectricChargeStationView chargeStationView;

        public ElectricChargeStation(@NonNull DriverElectricChargeStationView itemView) {
            super(itemView);
            chargeStationView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            chargeStationView.setPageType(4);
            chargeStationView.setIsCarPool(true);
        }
    }

    /**
     * Binds in the same way as ElectricChargeStation: page type 4 and the carpool flag, with no
     * payload data.
     */
    public static class PreferentialGasStation extends BaseViewHolder{
        public DriverPreferentialGasStationView gasStationView;

        public PreferentialGasStation(@NonNull DriverPreferentialGasStationView itemView) {
            super(itemView);
            this.gasStationView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            gasStationView.setPageType(4);
            gasStationView.setIsCarPool(true);
        }
    }

    /**
     * Takes the ride on bind, while the free-charge details come separately through setFreeInfo.
     */
    public static class DvrFreeOrderViewHolder extends BaseViewHolder{
        public DriverFreeOrderView freeOrderView;

        public  DvrFreeOrderViewHolder(@NonNull DriverFreeOrderView itemView) {
            super(itemView);
            this.freeOrderView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            freeOrderView.setData(RideEntity);
        }

        public void setFreeInfo(FreeChargeInfoEntity freeChargeInfoEntity){
            freeOrderView.setFreeInfo(freeChargeInfoEntity);
        }
    }

    /**
     * Passes the ride entity to the trip info widget on every bind.
     */
    public static class DriverTripInfoViewHolder extends BaseViewHolder{
        public DriverTripInfoView tripInfoView;
        public DriverTripInfoViewHolder(@NonNull DriverTripInfoView itemView) {
            super(itemView);
            this.tripInfoView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            tripInfoView.setData(RideEntity);
        }
    }
    /**
     * Filled only through setSelfServiceItems, which passes the list to the widget as is.
     */
    public static class RideSelfServiceViewHolder extends BaseViewHolder{
        public RideSelfServiceView selfServiceView;
        public RideSelfServiceViewHolder(@NonNull RideSelfServiceView itemView) {
            super(itemView);
            this.selfServiceView = itemView;
        }

        public void setSelfServiceItems(List<SelfServiceResq.SelfServiceItemEntity> selfServiceItemEntities) {
            selfServiceView.setData(selfServiceItemEntities);
        }
    }

    /**
     * The extra-fee widget is filled only through setExtraFee, which needs both the ride and the
     * fee response.
     */
    public static class DvrExtraFeeViewHolder extends BaseViewHolder{
        public DriverExtraFeeView extraFeeView;

        public DvrExtraFeeViewHolder(@NonNull DriverExtraFeeView itemView) {
            super(itemView);
            extraFeeView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
        }

        public void setExtraFee(RideEntity RideEntity, DriverExtraFeeResp content){
            extraFeeView.setData(RideEntity, content);
        }
    }

    /**
     * Highway fee details come only through setHighWayFee; bindData does nothing beyond the base
     * tag step.
     */
    public static class PsgExtraFeeViewHolder extends BaseViewHolder{
        public PassengerExtraFeeView extraFeeView;

        public PsgExtraFeeViewHolder(@NonNull PassengerExtraFeeView itemView) {
            super(itemView);
            extraFeeView = itemView;
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
        }

        public void setHighWayFee(int type, PHighWayModel model){
            extraFeeView.setData(type, model);
        }
    }


    /**
     * An image ad row: it loads the ad image on bind, reports an exposure, and on click hands the
     * ad to AdReporter.
     */
    public static class OrangeViewHolder extends BaseViewHolder{
        public IndexImageView adImageView;
        /**
         * Written by bindData and read by the click listener when a click happens, so a click
         * always acts on the most recently bound ad.
         */
        public AdEntityVO adEntity;
        public OrangeViewHolder(@NonNull View itemView) {
            super(itemView);
            // The image is looked up by id inside the item view, so the layout passed in must
            // contain R.id.ivAd.
            adImageView = itemView.findViewById(R.id.ivAd);
            adImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The click is tracked before the position check below, so it is recorded even
                    // when no ad action follows.
                    CydeZaHelper.trackClick(view);

                    // RecyclerView returns a negative position (NO_POSITION) for a holder that is
                    // not currently bound, for example while it is being removed; in that case no
                    // ad action runs.
                    if (getAdapterPosition() < 0) {
                        return;
                    }
                    AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), adEntity);
                }
            });
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);

            // instanceof is false for null, so a null or non-AdEntityVO payload skips the image
            // load and exposure report, and adEntity keeps its earlier value.
            if(rideMultiViewEntity.getObject() instanceof AdEntityVO){
                adEntity = (AdEntityVO) rideMultiViewEntity.getObject();
                // Without image information or with an empty URL the method returns before
                // loading, so no exposure is reported for an ad that was never shown.
                if(adEntity == null || adEntity.getInformation() == null || TextHelper.isEmpty(adEntity.getInformation().getImageUrl())){
                    return;
                }
                if (this.adImageView == null) return;
                // The placeholder drawable appears until the URL loads.
                ImageLoader.loadUrlWithListener(adImageView.getContext(), adEntity.getInformation().getImageUrl(), this.adImageView, R.drawable.home_default_banner_placehold);

                // The exposure report runs only after the image load has been started.
                AdReporter.reportAdVoExposure(DiDaApplicationLike.getCurrentActivity(), this.adImageView, adEntity);
            }
        }
    }

    /**
     * Shows a large-image ad; only an AdEntity payload is bound, and any other payload leaves the
     * view unchanged.
     */
    public static class BigPicViewHolder extends BaseViewHolder{
        public PublicBigImageView bigImageView;

        public BigPicViewHolder(@NonNull PublicBigImageView itemView) {
            super(itemView);
            bigImageView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            if (rideMultiViewEntity.getObject() instanceof AdEntity) {
                bigImageView.setData((AdEntity)rideMultiViewEntity.getObject());
            }
        }
    }

    /**
     * Text-with-link ad row that binds only when the payload is an AdEntity.
     */
    public static class TextWithLink extends BaseViewHolder{
        public PublicTextLinkView linkView;

        public TextWithLink(@NonNull PublicTextLinkView itemView) {
            super(itemView);
            linkView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            if (rideMultiViewEntity.getObject() instanceof AdEntity) {
                linkView.setData((AdEntity)rideMultiViewEntity.getObject());
            }
        }
    }

    /**
     * Image-and-text ad row that binds only when the payload is an AdEntity.
     */
    public static class TextPicStyle2 extends BaseViewHolder{
        public PublicItemView picItemView;

        public TextPicStyle2(@NonNull PublicItemView itemView) {
            super(itemView);
            picItemView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            if (rideMultiViewEntity.getObject() instanceof AdEntity) {
                picItemView.setData((AdEntity)rideMultiViewEntity.getObject());
            }
        }
    }

    /**
     * Image-link ad row that binds only when the payload is an AdEntity.
     */
    public static class TextPicStyle1 extends BaseViewHolder{
        public PublicImageLinkView imageLinkView;

        public TextPicStyle1(@NonNull PublicImageLinkView itemView) {
            super(itemView);
            imageLinkView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            if (rideMultiViewEntity.getObject() instanceof AdEntity) {
                imageLinkView.setData((AdEntity)rideMultiViewEntity.getObject());
            }
        }
    }

    /**
     * Small-image ad row that binds only when the payload is an AdEntity.
     */
    public static class SmallPicViewHolder extends BaseViewHolder{
        public PublicSmallImageView smallImageView;

        public SmallPicViewHolder(@NonNull PublicSmallImageView itemView) {
            super(itemView);
            smallImageView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            if (rideMultiViewEntity.getObject() instanceof AdEntity) {
                smallImageView.setData((AdEntity)rideMultiViewEntity.getObject());
            }
        }
    }

    /**
     * Multi-link ad row that binds only when the payload is an AdEntity.
     */
    public static class MultiLink extends BaseViewHolder{
        public PublicMultiLinkView multiLinkView;

        public MultiLink(@NonNull PublicMultiLinkView itemView) {
            super(itemView);
            multiLinkView = itemView;
        }
        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            if (rideMultiViewEntity.getObject() instanceof AdEntity){
                multiLinkView.setData((AdEntity)rideMultiViewEntity.getObject());
            }
        }
    }

    /**
     * Hosts a HomeTopViewNew found by id inside the item view, so the layout must contain
     * R.id.ivAd of that type.
     */
    public static class SlideViewViewHolder extends BaseViewHolder{
        public HomeTopViewNew topView;

        public SlideViewViewHolder(@NonNull View itemView) {
            super(itemView);
            topView = itemView.findViewById(R.id.ivAd);
        }

        @Override
        public void bindData(RideMultiViewEntity rideMultiViewEntity, RideEntity RideEntity) {
            super.bindData(rideMultiViewEntity, RideEntity);
            // A payload that is not a List is skipped, and the view keeps its earlier ads.
            if(rideMultiViewEntity.getObject() instanceof List){
                // Only the container type is checked. The elements are assumed to be AdEntityVO, and
                // a wrong element type fails only where the view reads it.
                List<AdEntityVO> ads = (List<AdEntityVO>) rideMultiViewEntity.getObject();
               topView.setData(ads);
            }
        }
    }

    /**
     * The station sequence is filled only through setSequence.
     */
    public static class StationSequenceViewHolder extends BaseViewHolder {
        public StationRideSequenceView sequenceView;
        public StationSequenceViewHolder(@NonNull StationRideSequenceView itemView) {
            super(itemView);
            this.sequenceView = itemView;
        }

        public void setSequence(PStationSequenceModel mSequenceResp) {
            // A null model is ignored, so the view keeps the track info from the previous call.
            if (mSequenceResp != null) {
                sequenceView.setRideTrackInfos(mSequenceResp.getDateList());
            }
        }
    }

    /**
     * Station address data comes only through setAddress, which passes the model to the widget as
     * is.
     */
    public static class StationAddressViewHolder extends BaseViewHolder {
        public StationAddressInfo addressInfo;
        public StationAddressViewHolder(@NonNull StationAddressInfo itemView) {
            super(itemView);
            addressInfo = itemView;
        }

        public void setAddress(PStationAddressModel mStationAddressInfo) {
            addressInfo.setData(mStationAddressInfo);
        }
    }
}
