/*
 * Supplies the RecyclerView rows for a passenger ride screen: an optional header view followed by
 * a list of RideMultiViewEntity entries, each turned into a specific widget and view holder
 * according to its type code. When a header is set it occupies adapter position 0, so counting,
 * typing, binding and change notifications all shift list indices by one. Listeners, state and
 * ride data are stored first and read later: view creation wires listeners into new widgets, and
 * binding reads the ride entity, PassengerRideState, task progress, feedback and self-service
 * items. Ad entries get an appear_position parsed from their JSON rich content, are appended as
 * extra entries, and the list is then passed to RideMultiViewEntity.sort with the passenger
 * status. Almost every method first calls PatchProxy.proxy and returns that result instead of
 * running its own body when the result reports isSupported.
 */
package com.belralor.booking.passenger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.SelfServiceResq;
import com.tortelix.order.state.passenger.state.model.PFeedBackModel;
import com.belralor.booking.R;
import com.belralor.booking.communal.view.PublicBigImageView;
import com.belralor.booking.communal.view.PublicImageLinkView;
import com.belralor.booking.communal.view.PublicItemView;
import com.belralor.booking.communal.view.PublicSmallImageView;
import com.belralor.booking.communal.view.PublicTextLinkView;
import com.belralor.booking.driver.widget.DriverElectricChargeStationView;
import com.belralor.booking.driver.widget.DriverPreferentialGasStationView;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.widget.PublicMultiLinkView;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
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
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.order.passenger.state.PassengerRideState;
import app.util.CollectionUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Some mutators notify RecyclerView themselves (refreshEntity, removeEntity, addEntity, the
 * setters for ride, task and self-service data). Others only change viewEntities and leave
 * notification to the caller (addAdEntities, addAds, addGroupedAdEntities, setViewEntities,
 * setHeaderView).
 */
@Instrumented
public class PassengerRideAdapter extends RecyclerView.Adapter<RideViewHolder.BaseViewHolder> {

    /**
     * Static, and passed to every PatchProxy.proxy call in this class; parseAppearPosition is
     * static and passes null as the instance instead of this.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to every holder's bindData, and its passenger status is handed to each sort call; it
     * is replaced by the constructor, setRideEntity and refreshRideItems.
     */
    public RideEntity rideEntity;
    public PassengerRideState stateModel;
    /**
     * When non-null, this same View instance is the row at position 0 with view type 108, and
     * every list index maps to adapter position index + 1.
     */
    public View headerView;
    /**
     * Starts as an empty ArrayList; setViewEntities stores the caller's reference, so later
     * changes made through that reference are seen here too. getItemCount treats null as zero
     * entries.
     */
    public List<RideMultiViewEntity> viewEntities = new ArrayList<>();
    public TaskProcessEntity taskProcess;
    /**
     * Sent with the ride id to the cancel row at bind time; setting it does not notify, so an
     * already bound row shows the new model only after it is rebound.
     */
    public PFeedBackModel feedBackModel;
    /**
     * Both this field and the next are overwritten each time a 20317 or 20318 holder is created,
     * so each holds the most recently created view of its kind.
     */
    public DriverPreferentialGasStationView preferentialGasStationView;
    public DriverElectricChargeStationView electricChargeStationView;
    /**
     * Handed as-is to RideSelfServiceViewHolder on every bind; it may still be null if
     * setSelfServiceItems was never called.
     */
    public List<SelfServiceResq.SelfServiceItemEntity> selfServiceItems;
    /**
     * Reassigned on every creation of a type 105 holder, so it refers to the newest self-service
     * view.
     */
    public RideSelfServiceView selfServiceView;

    /**
     * viewEntities starts empty, so the item count stays 0 until entries or a header are added.
     */
    public PassengerRideAdapter(RideEntity rideEntity) {
        this.rideEntity = rideEntity;
    }


    /**
     * Only stores the model. onBindViewHolder reads it for most row kinds, so it has to be set
     * before the first bind, and rows already on screen change only when they are rebound.
     */
    public void setStateModel(PassengerRideState stateModel) {
        this.stateModel = stateModel;
    }


    /**
     * Looks the entry up by reference identity (==), not equals, so only the exact object stored
     * in viewEntities matches and an equal copy does nothing. Example: the entry is at index 2 and
     * a header exists, so notifyItemChanged(3) is sent.
     */
    public void refreshEntity(RideMultiViewEntity entity){
        if(PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 25592, new Class[]{RideMultiViewEntity.class}, Void.TYPE).isSupported){
            return;
        }
        if(viewEntities != null){
            int position = -1;
            for (int i = 0; i < viewEntities.size(); i++) {
                if (viewEntities.get(i) == entity){
                    position = i;
                    break;
                }
            }
            // The entry is not in the list, so no notification is sent.
            if(position == -1){
                return;
            }

            // Converts the list index to an adapter position, because the header takes position 0.
            if(headerView == null){
                notifyItemChanged(position);
            }else {
                notifyItemChanged(position + 1);
            }
        }
    }


    /**
     * Attached to each RideDriverCompleteInfo (type 112) only when that view is created; holders
     * built before the setter runs keep the listener they were given.
     */
    public View.OnClickListener driverInfoClickListener;

    public void setDriverInfoClickListener(View.OnClickListener driverInfoClickListener) {
        this.driverInfoClickListener = driverInfoClickListener;
    }

    /**
     * Does not notify; the caller must refresh the adapter after swapping the list.
     */
    public void setViewEntities(List<RideMultiViewEntity> viewEntities) {
        this.viewEntities = viewEntities;
    }


    /**
     * A full refresh is used because the items reach the self-service row only through a rebind in
     * onBindViewHolder.
     */
    public void setSelfServiceItems(List<SelfServiceResq.SelfServiceItemEntity> items){
        if (PatchProxy.proxy(new Object[]{items},this,changeQuickRedirect,false,25593,new Class[]{List.class},Void.TYPE).isSupported){
            return;
        }
        selfServiceItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: four entries plus a header give 5; a null list with no header gives 0.
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,25600,new Class[0],Integer.TYPE);
        if(result.isSupported){
            return (Integer) result.result;
        }else{
            int count = viewEntities == null ? 0 : viewEntities.size();
            if (headerView != null) {//point：如果存在头部，那么就加一
                count = count + 1;
            }
            return count;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 with a header returns 108, which onCreateViewHolder maps to the header
        // holder. Example: with a header, position 3 reads viewEntities.get(2).getType().
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)},this,changeQuickRedirect,false,25601,new Class[]{Integer.TYPE},Integer.TYPE);
        if(result.isSupported){
            return (Integer) result.result;
        }
        if(headerView != null){
            if(position == 0){
                //头部的类型
                return 108;
            }else{
                return viewEntities.get(position - 1).getType();//因为存在头部，那么当前坐标也就-1
            }
        }else{
            // Without a header, positions and list indices are the same.
            return viewEntities.get(position).getType();
        }
    }

    public PassengerRideState getStateModel() {
        return stateModel;
    }

    /**
     * Appends at most one single-ad entry (type 201) for each appear position 1, 2 and 3, with seq
     * 2011, 2012 and 2013. Ads whose rich content parses to any other value, including the 0
     * returned on failure, are skipped. Sorts afterwards but does not notify. rideEntity must
     * already be set, because its passenger status is read directly.
     */
    public void addAdEntities(List<AdEntityVO> entities){
        if(PatchProxy.proxy(new Object[]{entities},this,changeQuickRedirect,false,25596,new Class[]{List.class},Void.TYPE).isSupported){
            return;
        }
        if (entities != null) {
            // These three locals mark which slots are already filled, so only the first ad seen
            // for each position is used.
            RideMultiViewEntity positionOneAd = null;
            RideMultiViewEntity positionTwoAd = null;
            RideMultiViewEntity positionThreeAd = null;
            for (AdEntityVO entity : entities){
                int appearPosition = parseAppearPosition(entity.getRichContent());
                // Example: ads with positions 1, 1 and 3 give two entries, 2011 holding the first
                // ad and 2013 holding the third; the second position-1 ad is dropped.
                switch (appearPosition){
                    case 1:
                        if(positionOneAd == null){
                            positionOneAd = new RideMultiViewEntity(201,2011);
                            positionOneAd.setObject(entity);
                            viewEntities.add(positionOneAd);
                        }
                        break;
                    case 2:
                        if(positionTwoAd == null){
                            positionTwoAd = new RideMultiViewEntity(201,2012);
                            positionTwoAd.setObject(entity);
                            viewEntities.add(positionTwoAd);
                        }
                        break;
                    case 3:
                        if (positionThreeAd == null){
                            positionThreeAd = new RideMultiViewEntity(201,2013);
                            positionThreeAd.setObject(entity);
                            viewEntities.add(positionThreeAd);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Hands the whole list and the current passenger status to RideMultiViewEntity.sort,
            // so the new ad entries are not necessarily left at the end.
            RideMultiViewEntity.sort(viewEntities, rideEntity.getPassenger_status());
        }
    }

    /**
     * Passed into the MenuViewHolder constructor for type 104, not set on the view itself.
     */
    public View.OnClickListener menuClickListener;

    public void setMenuClickListener(View.OnClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Each listener below is attached to its widget only inside onCreateViewHolder, so it has to
     * be set before the matching rows are first created.
     */
    public CarpoolResearchView.OnResearchClickListener researchListener;
    public PCarpoolCancelView.OnCancelClickListener cancelListener;
    public View.OnClickListener imChatClickListener;
    public RideCarInfoView.CarInfoListener carInfoListener;
    public View.OnClickListener addressClickListener;
    public View.OnClickListener taskClickListener;
    public PassengerExtraFeeView.FeeClickListener extraFeeListener;


    @NonNull
    @Override
    public RideViewHolder.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows built by the own-view cases get full width and wrap-content height through explicit
        // LayoutParams; the welfare, public, gas and charge views below are created without
        // LayoutParams.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent,new Integer(viewType)},this,changeQuickRedirect,false,25588,new Class[]{ViewGroup.class, Integer.TYPE},RideViewHolder.BaseViewHolder.class);
        if(result.isSupported){
            return (RideViewHolder.BaseViewHolder) result.result;
        }
        RideViewHolder.BaseViewHolder viewHolder;
        switch (viewType) {
            // ScreenUtil.dpToPx converts the 5dp top and bottom padding to pixels for the current
            // screen.
            case 101: {
                RideCarInfoView carInfo = new RideCarInfoView(parent.getContext());
                carInfo.setCarInfoOnClickListener(carInfoListener);
                carInfo.setPadding(0,(int) ScreenUtil.dpToPx(5),0,(int)ScreenUtil.dpToPx(5));
                carInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.DriverInfoViewHolder(carInfo);
                break;
            }
            // This row has only bottom padding, 20dp, and no top or side padding.
            case 1010: {
                PassengerImChatView driverImChatView = new PassengerImChatView(parent.getContext());
                driverImChatView.setContractOnClickListener(imChatClickListener);
                driverImChatView.setPadding(0,0,0,(int) ScreenUtil.dpToPx(20));
                driverImChatView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.IMChatViewHolder(driverImChatView);
                break;
            }
            case 102: {
                RideAddressInfo addressInfo = new RideAddressInfo(parent.getContext());
                addressInfo.setAddressClickListener(addressClickListener);
                addressInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.AddressViewHolder(addressInfo);
                break;
            }
            // The click listener is set on the whole task view, so a tap anywhere on the row
            // reaches taskClickListener.
            case 110:
                CarpoolTaskView taskView = new CarpoolTaskView(parent.getContext());
                taskView.setOnClickListener(taskClickListener);
                taskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.TaskViewHolder(taskView);
                break;
            case 109: {
                PCarpoolCancelView cancel = new PCarpoolCancelView(parent.getContext());
                cancel.setOnClickListener(cancelListener);
                cancel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.PCancelViewHolder(cancel);
                break;
            }
            // A View can have only one parent, and adding a view that already has one throws
            // IllegalStateException. The shared headerView is therefore detached from any previous
            // parent before RecyclerView adds it again. This case assumes headerView is non-null,
            // which holds when 108 comes from the header branch of getItemViewType.
            case 108:{
                ViewParent parent1 = headerView.getParent();
                if(parent1 instanceof ViewGroup){
                    ((ViewGroup)parent1).removeView(headerView);
                }
                headerView.setTag(R.id.tag_view_need_count,true);//point 2 设置,表示次Item需要计算数量
                viewHolder = new RideViewHolder.BaseViewHolder(headerView);
                break;
            }
            // The menu gets its listener through the holder constructor instead of a setter on the
            // view.
            case 104:{
                RideOperationMenu menu = new RideOperationMenu(parent.getContext());
                menu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.MenuViewHolder(menu,this.menuClickListener);
                break;
            }
            // The fee view's click listener and location type are fixed here at creation and never
            // changed at bind time.
            case 111:{
                PassengerExtraFeeView extraFeeView = new PassengerExtraFeeView(parent.getContext());
                extraFeeView.setOnClickListener(extraFeeListener);
                extraFeeView.setLocationType(2);
                extraFeeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.PsgExtraFeeViewHolder(extraFeeView);
                break;
            }
            case 112:{
                RideDriverCompleteInfo driverCompleteInfo = new RideDriverCompleteInfo(parent.getContext());
                driverCompleteInfo.setDriverInfoOnClickListener(driverInfoClickListener);
                driverCompleteInfo.setPadding(0,0,0,(int)ScreenUtil.dpToPx(25));
                driverCompleteInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.DriverCompleteInfoViewHolder(driverCompleteInfo);
                break;
            }
            case 113:{
                RidePassengerRedFlower redFlower = new RidePassengerRedFlower(parent.getContext());
                redFlower.setPadding(0,0,0,0);
                redFlower.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.RedFlowerViewHolder(redFlower);
                break;
            }
            // sequenceEnabled is read only here, when the holder is built, so a later call to
            // setSequenceEnabled does not change sequence rows that already exist.
            case 107:
                RideSequenceView sequenceView = new RideSequenceView(parent.getContext());
                sequenceView.setLineTopMarginTop(0);
                if (sequenceEnabled) {
                    sequenceView.setLineBottomTopMargin();
                }
                sequenceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.SequenceViewHolder(sequenceView,sequenceListener);
                break;
            // Station address rows get no listener; their address comes from
            // stateModel.getStationAddress() at bind time.
            case 114:
                StationAddressInfo stationAddressInfo = new StationAddressInfo(parent.getContext());
                stationAddressInfo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.StationAddressViewHolder(stationAddressInfo);
                break;
            // Like type 107, the bottom margin is applied only if sequenceEnabled was true when
            // this holder was created.
            case 115:
                StationRideSequenceView stationRideSequenceView = new StationRideSequenceView(parent.getContext());
                stationRideSequenceView.setTopMargin(0);
                if (sequenceEnabled) {
                    stationRideSequenceView.setBottomMargin(0);
                }
                stationRideSequenceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.StationSequenceViewHolder(stationRideSequenceView);
                break;
            // Creating the safety-center row clears sequenceEnabled, so 107 or 115 rows created
            // after it skip the bottom-margin call until setSequenceEnabled(true) runs again.
            case 106:
                sequenceEnabled = false;
                SecureCenterView secureView = new SecureCenterView(parent.getContext());
                secureView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RideViewHolder.SafeCenterViewHolder(secureView);
                break;
            // Keeps the view's own left and right padding, zeroes the top padding and sets 12dp at
            // the bottom; no LayoutParams are set here.
            case 105:
                selfServiceView = new RideSelfServiceView(parent.getContext());
                selfServiceView.setPadding(selfServiceView.getPaddingLeft(),0,selfServiceView.getPaddingRight(),(int) ScreenUtil.dpToPx(12));
                viewHolder = new RideViewHolder.RideSelfServiceViewHolder(selfServiceView);
                break;
            // Passing parent with attachToRoot false gives the inflated root layout params from
            // the parent without attaching it; RecyclerView attaches it later. This holder shows
            // the grouped ads that addGroupedAdEntities stores as type 202.
            case 202:{
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View adView = XMLParseInstrumentation.inflate(inflater, R.layout.item_slide_view_ad, parent, false);
                viewHolder = new RideViewHolder.SlideViewViewHolder(adView);
                break;
            }
            // Inflated the same way, for the single-ad type 201 entries created by addAdEntities.
            case 201:{
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View adView = XMLParseInstrumentation.inflate(inflater, R.layout.item_orange_star_ad, parent, false);
                viewHolder = new RideViewHolder.OrangeViewHolder(adView);
                break;
            }
            // The view starts loading its own data as soon as it is built, before any bind call.
            case 20318:
                electricChargeStationView = new DriverElectricChargeStationView(parent.getContext());
                electricChargeStationView.getEleChargeStationData();
                viewHolder = new RideViewHolder.ElectricChargeStation(electricChargeStationView);
                break;
            case 20317:
                preferentialGasStationView = new DriverPreferentialGasStationView(parent.getContext());
                preferentialGasStationView.getRecommendGasStationData();
                viewHolder = new RideViewHolder.PreferentialGasStation(preferentialGasStationView);
                break;
            // These welfare and public-content views are wrapped directly, with no listeners or
            // layout params; their content comes from the entry object in bindData.
            case 20314:
                viewHolder = new RideViewHolder.CarpoolBonus(new WelfareCenterCarpoolBonusView(parent.getContext()));
                break;
            case 20315:
                viewHolder = new RideViewHolder.Coupon(new WelfareCenterCouponView(parent.getContext()));
                break;
            case 20308:
                viewHolder = new RideViewHolder.BigPicViewHolder(new PublicBigImageView(parent.getContext()));
                break;
            case 20309:
                viewHolder = new RideViewHolder.SmallPicViewHolder(new PublicSmallImageView(parent.getContext()));
                break;
            case 20310:
                viewHolder = new RideViewHolder.TextPicStyle1(new PublicImageLinkView(parent.getContext()));
                break;
            case 20311:
                viewHolder = new RideViewHolder.TextPicStyle2(new PublicItemView(parent.getContext()));
                break;
            case 20312:
                viewHolder = new RideViewHolder.TextWithLink(new PublicTextLinkView(parent.getContext()));
                break;
            case 20313:
                viewHolder = new RideViewHolder.MultiLink(new PublicMultiLinkView(parent.getContext()));
                break;
            // Any type not listed, including the -1 that addAds produces for an unknown style,
            // gets an empty View wrapped in the base holder.
            default:
                View bvh = new View(parent.getContext());
                viewHolder = new RideViewHolder.BaseViewHolder(bvh);
        }
        return viewHolder;
    }

    /**
     * A full refresh is used because every holder receives rideEntity in bindData.
     */
    public void setRideEntity(RideEntity rideEntity) {
        if(PatchProxy.proxy(new Object[]{rideEntity},this,changeQuickRedirect,false,25589,new Class[]{RideEntity.class},Void.TYPE).isSupported){
            return;
        }
        this.rideEntity = rideEntity;
        notifyDataSetChanged();
    }

    public void setTaskClickListener(View.OnClickListener taskClickListener) {
        this.taskClickListener = taskClickListener;
    }

    /**
     * A full refresh is used because the task row reads taskProcess only when it is bound.
     */
    public void setTaskProcess(TaskProcessEntity taskProcess) {
        if(PatchProxy.proxy(new Object[]{taskProcess},this,changeQuickRedirect,false,25590,new Class[]{TaskProcessEntity.class},Void.TYPE).isSupported){
            return;
        }
        this.taskProcess = taskProcess;
        notifyDataSetChanged();
    }
    public void setFeedBackModel(PFeedBackModel model){
        this.feedBackModel = model;
    }

    public void setImChatClickListener(View.OnClickListener imChatClickListener) {
        this.imChatClickListener = imChatClickListener;
    }

    /**
     * Does not notify, even though adding or removing a header shifts every adapter position by
     * one.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Unlike addAdEntities, every non-null ad becomes its own entry, even when several share a
     * position. Example: style 9 at position 2 becomes type 20309 with seq 2032 and is shown by
     * SmallPicViewHolder. Sorts but does not notify.
     */
    public void addAds(List<AdEntity> adEntities){
        if(PatchProxy.proxy(new Object[]{adEntities},this,changeQuickRedirect,false,25598,new Class[]{List.class},Void.TYPE).isSupported){
            return;
        }
        if(adEntities!=null){
            for(AdEntity adEntity: adEntities){
                if(adEntity==null){
                    continue;
                }
                // Remains -1 when the appear position is 0 or anything outside 1 to 3.
                int seq=-1;
                int appearPosition = parseAppearPosition(adEntity.getRich_content());
                switch (appearPosition){
                    case 1:
                        seq = 2031;
                        break;
                    case 2:
                        seq=2032;
                        break;
                    case 3:
                        seq = 2033;
                        break;
                }
                // Style codes 8 to 15, 17 and 18 map to 20300 plus the style. Any other style
                // keeps -1, which onCreateViewHolder shows as an empty view.
                int type=-1;
                switch (adEntity.getMulti_style_type()){
                    case 8:
                        type=20308;
                        break;
                    case 9:
                        type=20309;
                        break;
                    case 10:
                        type=20310;
                        break;
                    case 11:
                        type=20311;
                        break;
                    case 12:
                        type=20312;
                        break;
                    case 13:
                        type=20313;
                        break;
                    case 14:
                        type=20314;
                        break;
                    case 15:
                        type=20315;
                        break;
                    case 17:
                        type=20317;
                        break;
                    case 18:
                        type=20318;
                        break;
                    default:break;
                }
                RideMultiViewEntity entity=new RideMultiViewEntity(type,seq);
                entity.setObject(adEntity);
                viewEntities.add(entity);
            }

            // Like addAdEntities, this reads rideEntity directly, so it must already be set.
            RideMultiViewEntity.sort(viewEntities, rideEntity.getPassenger_status());
        }
    }

    /**
     * Removes only the first entry whose type and seq both match, then sends a notification for
     * that one row. Example: a match at index 0 with a header present gives notifyItemRemoved(1).
     * Nothing happens if no entry matches.
     */
    public void removeEntity(int type,int seq){
        if(PatchProxy.proxy(new Object[]{new Integer(type),new Integer(seq)},this,changeQuickRedirect,false,25591,new Class[]{Integer.TYPE,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        if(viewEntities != null){
            int position = -1;
            for (int i = 0; i < viewEntities.size(); i++) {
                RideMultiViewEntity entity = viewEntities.get(i);
                if (entity.getType() == type && entity.getSeq() == seq){
                    position = i;
                    break;
                }
            }
            if(position == -1){
                return;
            }
            // The entry is removed before the notification, because RecyclerView expects the data
            // to have changed already when notifyItemRemoved arrives.
            viewEntities.remove(position);
            if(headerView == null){
                notifyItemRemoved(position);
            }else {
                notifyItemRemoved(position + 1);
            }
        }
    }

    /**
     * Stores the new ride, then redraws only the first row of the given type, and only if its
     * adapter position lies in startPosition..endPosition inclusive. Example: the type is at index
     * 3 with a header, giving position 4; a range of 2..6 refreshes row 4, while 5..9 refreshes
     * nothing.
     */
    public void refreshRideItems(RideEntity rideEntity,int type,int startPosition,int endPosition) {
        if(PatchProxy.proxy(new Object[]{rideEntity, new Integer(type), new Integer(startPosition), new Integer(endPosition)}, this, changeQuickRedirect, false, 25594, new Class[]{RideEntity.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported){
            return;
        }
        this.rideEntity = rideEntity;
        int index = findPositionByType(type);
        // No entry has this type, so nothing is refreshed, though rideEntity has still been
        // replaced.
        if (index == -1) return;
        if (headerView != null) index++; //存在头部时位置后移一位
        if(index >= startPosition && index <= endPosition){
            notifyItemChanged(index);
        }
    }
    public  void setResearchListener(CarpoolResearchView.OnResearchClickListener researchListener){
        this.researchListener = researchListener;
    }

    public void setCancelListener(PCarpoolCancelView.OnCancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setCarInfoListener(RideCarInfoView.CarInfoListener carInfoListener) {
        this.carInfoListener = carInfoListener;
    }

    public void setExtraFeeListener(PassengerExtraFeeView.FeeClickListener listener) {
        this.extraFeeListener = listener;
    }

    /**
     * Given to each SequenceViewHolder when it is created.
     */
    public SequenceListener sequenceListener;

    /**
     * Read only in onCreateViewHolder for types 107 and 115, and cleared whenever a type 106
     * holder is created.
     */
    public boolean sequenceEnabled = false;

    public void setSequenceListener(SequenceListener sequenceListener) {
        this.sequenceListener = sequenceListener;
    }

    /**
     * Supplied to each SequenceViewHolder at creation; this adapter itself never calls either
     * method.
     */
    public interface SequenceListener {
        void onSequenceChanged(RideSequenceView view);

        boolean isSequenceEnabled();
    }

    /**
     * Affects only sequence rows created afterwards.
     */
    public void setSequenceEnabled(boolean sequenceEnabled) {
        this.sequenceEnabled = sequenceEnabled;
    }

    /**
     * After the append the list is re-sorted, using passenger status 0 when no ride is set.
     * Sorting can move any entry, so the whole adapter is refreshed rather than one inserted row.
     */
    public void addEntity(RideMultiViewEntity entity){
        if(PatchProxy.proxy(new Object[]{entity},this,changeQuickRedirect,false,25595,new Class[]{RideMultiViewEntity.class},Void.TYPE).isSupported){
            return;
        }
        if(viewEntities != null){
            viewEntities.add(entity);
            RideMultiViewEntity.sort(viewEntities, rideEntity!=null ? rideEntity.getPassenger_status() : 0);
            notifyDataSetChanged();
        }
    }
    /**
     * Groups ads by appear position and adds one entry per non-empty group, type 202 with seq
     * 2021, 2022 or 2023, holding the whole group list. Ads with no valid position are dropped.
     * Example: positions 1, 3 and 1 give entry 2021 with two ads and entry 2023 with one. Does not
     * notify.
     */
    public void addGroupedAdEntities(List<AdEntityVO> entities){
        if(PatchProxy.proxy(new Object[]{entities},this,changeQuickRedirect,false,25597,new Class[]{List.class},Void.TYPE).isSupported){
            return;
        }
        if(entities!=null){
            List<AdEntityVO> type1 = new ArrayList<>();
            List<AdEntityVO> type2 = new ArrayList<>();
            List<AdEntityVO> type3 = new ArrayList<>();
            // 分类处理
            for (AdEntityVO entity : entities) {
                // Null ads are skipped before their rich content is read.
                if (entity == null) continue;

                int richType = parseAppearPosition(entity.getRichContent());
                switch (richType) {
                    case 1:
                        type1.add(entity);
                        break;
                    case 2:
                        type2.add(entity);
                        break;
                    case 3:
                        type3.add(entity);
                        break;
                }
            }

            if(!CollectionUtils.isEmpty(type1)) {
                // The local variable has the same name as its class, so inside each block
                // RideMultiViewEntity refers to this instance; in the sort call below, outside the
                // blocks, it refers to the class again.
                RideMultiViewEntity RideMultiViewEntity = new RideMultiViewEntity(202, 2021);
                RideMultiViewEntity.setObject(type1);
                viewEntities.add(RideMultiViewEntity);
            }
            if (!CollectionUtils.isEmpty(type2)) {
                RideMultiViewEntity RideMultiViewEntity = new RideMultiViewEntity(202, 2022);
                RideMultiViewEntity.setObject(type2);
                viewEntities.add(RideMultiViewEntity);
            }
            if (!CollectionUtils.isEmpty(type3)) {
                RideMultiViewEntity RideMultiViewEntity = new RideMultiViewEntity(202, 2023);
                RideMultiViewEntity.setObject(type3);
                viewEntities.add(RideMultiViewEntity);
            }
        }

            // Runs whether or not entities was null, so rideEntity must already be set; no
            // notification follows.
            RideMultiViewEntity.sort(viewEntities, rideEntity.getPassenger_status());

    }

    public void setAddressClickListener(View.OnClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    /**
     * The header row is bound with a null entry. Every holder then also receives its extra data
     * through the independent instanceof checks below, most of which read stateModel.
     */
    @Override
    public void onBindViewHolder(@NonNull RideViewHolder.BaseViewHolder holder, int position) {
        if(PatchProxy.proxy(new Object[]{holder,new Integer(position)},this,changeQuickRedirect,false,25599,new Class[]{RideViewHolder.BaseViewHolder.class, Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        if(headerView != null) {
            if (position == 0) {
                holder.bindData(null, rideEntity);
            } else {
                holder.bindData(viewEntities.get(position - 1),rideEntity);
            }
        }else {
            holder.bindData(viewEntities.get(position),rideEntity);
        }
        //point 注意stateModel不能为空
        if (holder instanceof RideViewHolder.AddressViewHolder) {
            ((RideViewHolder.AddressViewHolder) holder).setAddressInfo(stateModel.getPassengerCount(), stateModel.getSeatCount(), stateModel.getDriver(), stateModel.getDriverRide());
        }
        // Reads highWayModel from the driver ride returned by stateModel.
        if(holder instanceof RideViewHolder.PsgExtraFeeViewHolder){
            ((RideViewHolder.PsgExtraFeeViewHolder)holder).setHighWayFee(stateModel.getSeatCount(),stateModel.getDriverRide().highWayModel);
        }

        if(holder instanceof RideViewHolder.DriverInfoViewHolder){
            ((RideViewHolder.DriverInfoViewHolder)holder).setCarInfo(stateModel.getDriverCar(),stateModel.getDriver());
        }
        if(holder instanceof  RideViewHolder.IMChatViewHolder){
            ((RideViewHolder.IMChatViewHolder)holder).setDriver(stateModel.getDriver());
        }
        // Passes taskProcess as stored, which is null until setTaskProcess is called.
        if(holder instanceof RideViewHolder.TaskViewHolder){
            ((RideViewHolder.TaskViewHolder)holder).setTask(taskProcess);
        }

        // Combines the ride id from stateModel with the separately set feedBackModel.
        if(holder instanceof RideViewHolder.PCancelViewHolder){
            ((RideViewHolder.PCancelViewHolder)holder).setFeedback(stateModel.getRideId(),feedBackModel);
        }
        if(holder instanceof RideViewHolder.DriverCompleteInfoViewHolder){
            ((RideViewHolder.DriverCompleteInfoViewHolder)holder).setDriverInfo(stateModel.getSeatCount(),stateModel.getDriver());
        }
        if (holder instanceof RideViewHolder.StationAddressViewHolder) {
            ((RideViewHolder.StationAddressViewHolder) holder).setAddress(stateModel.getStationAddress());
        }
        if (holder instanceof RideViewHolder.StationSequenceViewHolder) {
            ((RideViewHolder.StationSequenceViewHolder) holder).setSequence(stateModel.getStationSequence());
        }
        // Gives the self-service row the list stored by setSelfServiceItems.
        if(holder instanceof RideViewHolder.RideSelfServiceViewHolder){
            ((RideViewHolder.RideSelfServiceViewHolder) holder).setSelfServiceItems(selfServiceItems);
        }
    }

    /**
     * Returns a list index, not an adapter position, for the first entry with this type, skipping
     * null entries. Returns -1 when the list is null, empty or has no match; callers add one for
     * the header themselves.
     */
    private int findPositionByType(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 25602, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            if (!CollectionUtils.isEmpty(viewEntities)) {
                for (int i = 0; i < viewEntities.size(); i++) {
                    RideMultiViewEntity entity = viewEntities.get(i);
                    if (null == entity) {
                        continue;
                    }
                    if (entity.getType() == type) {
                        return i;
                    }
                }
            }
            return -1;
        }
    }

    /**
     * Parses richContent as a JSON object and returns its integer appear_position. Example:
     * {"appear_position":2} gives 2. Any exception while parsing or reading, such as a missing
     * key, where get returns null, or a non-numeric value, ends in 0. Every caller treats 0 as not
     * belonging to any slot.
     */
    public static int parseAppearPosition(String richContent){
    PatchProxyResult result = PatchProxy.proxy(new Object[]{richContent},null,changeQuickRedirect,true,25603,new Class[]{String.class},Integer.TYPE);
    if(result.isSupported){
        return (Integer) result.result;
    }
        try {
            // A new Gson instance is created on every call; the instrumentation wrapper performs
            // the actual fromJson.
            Gson gson=new Gson();
            JsonObject jsonObject = GsonInstrumentation.fromJson(gson,richContent, JsonObject.class);
            JsonElement appear = jsonObject.get("appear_position");
            return appear.getAsInt();
        }catch (Exception e){
            // 解析失败时按 0 处理
        }
        return 0;
    }
}
