/*
 * Drives a RecyclerView showing the rows of a driver's ride page: each RideMultiViewEntity in
 * multiViewEntities becomes one row, and its type picks the view that onCreateViewHolder builds.
 * An optional headerView sits at position 0, shifting every entity one position down. The current
 * RideEntity and cached row state (research, free-order info, extra fee) live in fields and are
 * pushed into holders on every bind. So the update methods only store the new value and refresh
 * the matching row when it lies inside the caller's position range. The ad setters rebuild their
 * rows in the shared list, re-sort through RideMultiViewEntity.driverSort when sortType is
 * positive, and refresh everything.
 */
package com.belralor.booking.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.communal.view.PublicBigImageView;
import com.belralor.booking.communal.view.PublicImageLinkView;
import com.belralor.booking.communal.view.PublicItemView;
import com.belralor.booking.communal.view.PublicSmallImageView;
import com.belralor.booking.communal.view.PublicTextLinkView;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.widget.DriverElectricChargeStationView;
import com.belralor.booking.driver.widget.DriverExtraFeeView;
import com.belralor.booking.driver.widget.DriverFreeOrderView;
import com.belralor.booking.driver.widget.DriverPreferentialGasStationView;
import com.belralor.booking.driver.widget.MultiOrderTaskViewDriver;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.FreeChargeInfoEntity;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.entity.jsonentity.RideAdListEntity;
import com.belralor.booking.home.widget.DriverTripInfoView;
import com.belralor.booking.home.widget.PublicMultiLinkView;
import com.belralor.booking.passenger.adapter.RideViewHolder;
import com.belralor.booking.passenger.entity.RideMultiViewEntity;
import com.belralor.booking.passenger.widget.CarpoolCancelView;
import com.belralor.booking.passenger.widget.CarpoolResearchView;
import com.belralor.booking.passenger.widget.RideOperationMenu;
import com.belralor.booking.passenger.widget.RideSequenceView;
import com.belralor.booking.passenger.widget.SecureCenterView;
import com.belralor.booking.passenger.widget.WelfareCenterCarpoolBonusView;
import com.belralor.booking.passenger.widget.WelfareCenterCouponView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.xlog.AppLogger;
import app.util.CollectionUtils;
import passenger.view.TextInputListener;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The listener and flag fields below are read when a holder of their type is created, so they must
 * be set before the RecyclerView first asks for that view type.
 */
@Instrumented
public class DriverRideAdapter extends RecyclerView.Adapter<RideViewHolder.BaseViewHolder> {

    /**
     * Static, and handed to every PatchProxy.proxy call below together with a per-method integer.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Research row state is kept here so that every bind of a ResearchViewHolder applies the
     * latest values stored by updateResearch.
     */
    public CarpoolResearchView.OnResearchClickListener researchListener;
    public ResearchEntity research;
    public int    researchCode;
    public boolean researchSelected;

    //免费单入口
    public FreeChargeInfoEntity freeChargeInfo;
    /**
     * Read only when a free-order row (type 212) is created.
     */
    public DriverFreeOrderView.FreeOrderListener freeOrderListener;

    /**
     * Passed as the second argument to every bindData call and to the cancel view at creation;
     * replaced by setRide.
     */
    public RideEntity ride;
    /**
     * Rows in display order: with a headerView, entity i is shown at adapter position i + 1,
     * otherwise at position i. Starts empty, but setMultiViewEntities can swap in any list,
     * including null.
     */
    public List<RideMultiViewEntity> multiViewEntities = new ArrayList<>();
    /**
     * Starts at 0; the ad setters sort only when it is above 0, while addEntity sorts whatever its
     * value.
     */
    public int sortType;
    /**
     * Together with menuEnabled and menuClickListener, this is passed to a menu holder (type 104)
     * only when it is created.
     */
    public boolean menuExpanded;//menu item是否展开
    public boolean menuEnabled;
    public View.OnClickListener menuClickListener;
    public CarpoolCancelView.OnCancelClickListener cancelListener;
    /**
     * These view fields hold the view from the most recent onCreateViewHolder call for their type
     * and stay null until then; creating another holder of the same type replaces the reference.
     */
    public MultiOrderTaskViewDriver multiOrderTaskView;//多状态组合订单
    public TextInputListener multiOrderTaskListener;
    public DriverPreferentialGasStationView preferentialGasStationView;//优惠加油站
    public DriverElectricChargeStationView electricChargeStationView;//优惠充电站
    public String logTag = "DriverRideAdapter";

    /**
     * Null until a type 211 row has been created.
     */
    public DriverExtraFeeView getExtraFeeView() {
        return extraFeeView;
    }

    public DriverExtraFeeView extraFeeView;
    public DriverExtraFeeResp driverExtraFee;
    /**
     * Handed to the extra fee view only when a type 211 row is created.
     */
    public DriverExtraFeeView.OnFeeActionListener extraFeeListener;//补贴入口

    /**
     * When non-null, takes adapter position 0 (view type 108) and adds one to the item count.
     */
    public View headerView;

    /**
     * Only stores the ride; rows arrive later through setMultiViewEntities, addEntity or the ad
     * setters.
     */
    public DriverRideAdapter(RideEntity ride) {
        super();
        this.ride = ride;
    }

    public void setExtraFeeListener(DriverExtraFeeView.OnFeeActionListener extraFeeListener){
        this.extraFeeListener = extraFeeListener;
    }

    public void setMenuExpanded(boolean menuExpanded) {
        this.menuExpanded = menuExpanded;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public MultiOrderTaskViewDriver getMultiOrderTaskView() {
        return multiOrderTaskView;
    }

    /**
     * Read only in onCreateViewHolder for type 20316, so it must be set before that row is first
     * created.
     */
    public void setMultiOrderTaskListener2(TextInputListener multiOrderTaskListener) {
        this.multiOrderTaskListener = multiOrderTaskListener;
    }

    public void setResearchListener(CarpoolResearchView.OnResearchClickListener listener) {
        this.researchListener = listener;
    }

    public void setMenuEnabled(boolean enable) {
        this.menuEnabled = enable;
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setCancelListener(CarpoolCancelView.OnCancelClickListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RideViewHolder.BaseViewHolder holder, int position) {
        // When PatchProxy reports the call as supported, the rest of the method is skipped. The
        // same guard opens every method below that has one, and those returning a value hand back
        // the proxy's result instead.
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6378, new Class[]{RideViewHolder.BaseViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The header has no entity in multiViewEntities, so every later row subtracts one from its
        // position to find its entity.
        if (headerView != null) {
            //因为multiViewEntities没有新建监控头
            if (position == 0) {
                // The header holder is bound with a null entity and only the ride.
                holder.bindData(null, ride);
            } else {
                holder.bindData(multiViewEntities.get(position -1), ride);
            }
        } else {
            holder.bindData(multiViewEntities.get(position), ride);
        }
        // These setters run after bindData on every bind, so values stored by updateResearch,
        // updateFreeCharge and updateExtraFee reach the row whenever it is rebound.
        if (holder instanceof RideViewHolder.ResearchViewHolder) {
            ((RideViewHolder.ResearchViewHolder) holder).setResearch(research, researchCode, researchSelected);
        }
        if (holder instanceof RideViewHolder.DvrFreeOrderViewHolder){
            ((RideViewHolder.DvrFreeOrderViewHolder) holder).setFreeInfo(freeChargeInfo);
        }
        if (holder instanceof RideViewHolder.DvrExtraFeeViewHolder){
            ((RideViewHolder.DvrExtraFeeViewHolder) holder).setExtraFee(ride,driverExtraFee);
        }
    }

    @NonNull
    @Override
    public RideViewHolder.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6363, new Class[]{ViewGroup.class, Integer.TYPE}, RideViewHolder.BaseViewHolder.class);
        if (result.isSupported) {
            return (RideViewHolder.BaseViewHolder) result.result;
        }
        // viewType comes from getItemViewType: 108 for the header, otherwise the entity's type.
        switch (viewType) {
            case 116:
                DriverTripInfoView tripInfoView = new DriverTripInfoView(parent.getContext());
                return new RideViewHolder.DriverTripInfoViewHolder(tripInfoView);
            case 209:
                // The cancel view gets the ride held at creation time; later rides reach this row
                // only through bindData.
                CarpoolCancelView cancelView = new CarpoolCancelView(parent.getContext(), 2);
                cancelView.setOnClickListener(cancelListener);
                cancelView.setData(2, ride);
                cancelView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RideViewHolder.CancelViewHolder(cancelView);
            case 201:
                LayoutInflater orangeLayoutInflater = LayoutInflater.from(parent.getContext());
                // Inflated with attachToRoot false because RecyclerView attaches item views itself
                // and rejects a holder view that is already attached.
                View orangeView = !(orangeLayoutInflater instanceof LayoutInflater) ? orangeLayoutInflater.inflate(R.layout.yn, parent, false) : XMLParseInstrumentation.inflate(orangeLayoutInflater, R.layout.yn, parent, false);

                return new RideViewHolder.OrangeViewHolder(orangeView);
            case 202:
                LayoutInflater swipeViewLayoutInflater = LayoutInflater.from(parent.getContext());
                View swipeView = !(swipeViewLayoutInflater instanceof LayoutInflater) ? swipeViewLayoutInflater.inflate(R.layout.a0s, parent, false) : XMLParseInstrumentation.inflate(swipeViewLayoutInflater, R.layout.a0s, parent, false);

                return new RideViewHolder.SlideViewViewHolder(swipeView);
            case 105:
                CarpoolResearchView researchView = new CarpoolResearchView(parent.getContext());
                // The research row starts hidden with zero height and a 20dp bottom padding; the
                // holder's type is set to 2 before it is returned.
                researchView.setVisibility(View.GONE);
                researchView.setPadding(0,0,0, (int) ScreenUtil.dpToPx(20.0F));
                researchView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0));
                RideViewHolder.ResearchViewHolder viewHolder = new RideViewHolder.ResearchViewHolder(researchView, researchListener);
                viewHolder.type = 2;
                return viewHolder;
            case 104:
                RideOperationMenu menuView = new RideOperationMenu(parent.getContext());
                menuView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Menu state is captured here, so changing menuExpanded, menuEnabled or
                // menuClickListener later doesn't reach a holder that already exists.
                return new RideViewHolder.MenuViewHolder(menuView, menuClickListener, menuExpanded, menuEnabled);
            case 106:
                SecureCenterView safeCenterView = new SecureCenterView(parent.getContext());
                safeCenterView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RideViewHolder.SafeCenterViewHolder(safeCenterView);
            case 107:
                RideSequenceView sequenceView = new RideSequenceView(parent.getContext());
                sequenceView.setLineBottomVisibility(View.VISIBLE);
                sequenceView.setPadding(0,(int) ScreenUtil.dpToPx(18.0F),0,0);
                sequenceView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RideViewHolder.SequenceViewHolder(sequenceView, null);
            // Types 20308 to 20318 are the rows setDriverAd2 builds from ads whose
            // multi_style_type is 8 to 18.
            case 20308:
                return new RideViewHolder.BigPicViewHolder(new PublicBigImageView(parent.getContext()));
            case 20309:
                return new RideViewHolder.SmallPicViewHolder(new PublicSmallImageView(parent.getContext()));
            case 20310:
                return new RideViewHolder.TextPicStyle1(new PublicImageLinkView(parent.getContext()));
            case 20311:
                return new RideViewHolder.TextPicStyle2(new PublicItemView(parent.getContext()));
            case 20312:
                return new RideViewHolder.TextWithLink(new PublicTextLinkView(parent.getContext()));
            case 20313:
                return new RideViewHolder.MultiLink(new PublicMultiLinkView(parent.getContext()));
            case 20314://里程奖励
                WelfareCenterCarpoolBonusView carpoolBonusView = new WelfareCenterCarpoolBonusView(parent.getContext());
                return new RideViewHolder.CarpoolBonus(carpoolBonusView);
            case 20315:
                WelfareCenterCouponView couponView = new WelfareCenterCouponView(parent.getContext());
                return new RideViewHolder.Coupon(couponView);
            case 20316://多状态组合订单
                // Keeping the view in the field lets getMultiOrderTaskView return it. Each
                // creation also calls onDestinationChanged once with an empty string when a
                // listener is set.
                multiOrderTaskView = new MultiOrderTaskViewDriver(parent.getContext());
                multiOrderTaskView.setMultiOrderTaskListener(multiOrderTaskListener);
                if (null != multiOrderTaskListener){
                    multiOrderTaskListener.onDestinationChanged("");
                }
                return new RideViewHolder.MultiOrderTask(multiOrderTaskView);
            case 20317://优惠加油站
                preferentialGasStationView = new DriverPreferentialGasStationView(parent.getContext());
                // getRecommendGasStationData is called on each new view, so every holder created
                // for this type triggers it once; the charge station case below does the same with
                // getEleChargeStationData.
                preferentialGasStationView.getRecommendGasStationData();
                return new RideViewHolder.PreferentialGasStation(preferentialGasStationView);
            case 20318://优惠充电站
                electricChargeStationView = new DriverElectricChargeStationView(parent.getContext());
                electricChargeStationView.getEleChargeStationData();
                return new RideViewHolder.ElectricChargeStation(electricChargeStationView);
            case 108://头部资讯
                //如果headerView已经被挂在其他view上，需要先从其他view上删除
                ViewParent parent1 = headerView.getParent();
                if (parent1 instanceof ViewGroup) {
                    ((ViewGroup) parent1).removeView(headerView);
                }
                // The same header View object serves every holder created for position 0, tagged
                // with tag_view_need_count set to true.
                headerView.setTag(R.id.tag_view_need_count, true);
                return new RideViewHolder.BaseViewHolder(headerView);
            case 212://司机免费出行
                // freeOrderView here and extraFeeView below are kept so getFreeOrderView and
                // getExtraFeeView can return the latest created view.
                freeOrderView = new DriverFreeOrderView(parent.getContext());
                freeOrderView.setOnClickListener(freeOrderListener);
                freeOrderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RideViewHolder.DvrFreeOrderViewHolder(freeOrderView);
            case 211://司机补贴入口
                extraFeeView = new DriverExtraFeeView(parent.getContext());
                extraFeeView.setOnClickListener(extraFeeListener);
                extraFeeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RideViewHolder.DvrExtraFeeViewHolder(extraFeeView);
            // Any unlisted type gets an empty View, so an entity with an unhandled type shows as a
            // blank row.
            default:
                return new RideViewHolder.BaseViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6379, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null list counts as zero rows and the header adds one; for example, 3 entities plus a
        // header give 4.
        int count = multiViewEntities == null ? 0 : multiViewEntities.size();
        if (headerView != null){
            count ++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6380, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Example: with a header and entities of types [104, 105], position 0 yields 108, position
        // 1 yields 104 and position 2 yields 105.
        if (headerView != null){
            if (position == 0){
                return 108;
            } else {
                return multiViewEntities.get(position - 1).getType();
            }
        } else {
            return multiViewEntities.get(position).getType();
        }
    }

    /**
     * 设置订单基本信息
     * 会去修改子项中的订单信息，重新渲染
     */
    public void setRide(RideEntity ride) {
        if (PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 6365, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every row is rebound, since each bindData call receives the ride.
        this.ride = ride;
        notifyDataSetChanged();
    }

    /**
     * 设置排序类型
     */
    public void setSortType(int sortType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sortType)}, this, changeQuickRedirect, false, 6364, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An unchanged value returns without sorting or refreshing; as sortType starts at 0,
        // setSortType(0) on a new adapter does nothing.
        if (this.sortType == sortType) {
            return;
        }
        this.sortType = sortType;
        // With an empty or null list only the value is stored, and it takes effect at the next
        // sorting call.
        if (!CollectionUtils.isEmpty(multiViewEntities)) {
            RideMultiViewEntity.driverSort(multiViewEntities, sortType);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加一个新的会影响到排序的entity
     */
    public void addEntity(RideMultiViewEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 6373, new Class[]{RideMultiViewEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (multiViewEntities == null) {
            return;
        }
        // Unlike the ad setters, this sorts even when sortType is 0. The whole list is refreshed
        // because the new entry can land at any position.
        multiViewEntities.add(entity);
        RideMultiViewEntity.driverSort(multiViewEntities, sortType);
        notifyDataSetChanged();
    }

    /**
     * 移除一个不需要的entity
     */
    public void removeEntity(int type, int seq) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(seq)}, this, changeQuickRedirect, false, 6367, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (multiViewEntities == null) {
            return;
        }
        int index = -1;
        // Only the first entity matching both type and seq is found and removed.
        for (int i = 0; i < multiViewEntities.size(); i++) {
            RideMultiViewEntity temp = multiViewEntities.get(i);
            if (temp.getType() == type && temp.getSeq() == seq) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        // No re-sort is needed, since removal keeps the others in order, so a single
        // notifyItemRemoved is enough.
        multiViewEntities.remove(index);

        // List index becomes adapter position: with a header, list index 2 is position 3.
        if (headerView == null) {
            notifyItemRemoved(index);
        } else {
            notifyItemRemoved(index +1);
        }
    }

    /**
     * 用于entity可能修改的情况
     */
    public void notifyEntityChanged(RideMultiViewEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 6368, new Class[]{RideMultiViewEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (multiViewEntities == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < multiViewEntities.size(); i++) {
            RideMultiViewEntity entity1 = multiViewEntities.get(i);
            // Matched by identity, not equals, so the caller must pass the very instance held in
            // the list; an equal copy is ignored.
            if (entity1 == entity) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        if (headerView == null) {
            notifyItemChanged(index);
        } else {
            notifyItemChanged(index + 1);
        }
    }

    /**
     * Returns the list index (not the adapter position) of the first entity of the given type,
     * skipping null entries. It returns -1 when none matches or the list is empty or null. Callers
     * add one for the header themselves.
     */
    private int positionOfType(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 6381, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (CollectionUtils.isEmpty(multiViewEntities)) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < multiViewEntities.size(); i++) {
            if (multiViewEntities.get(i) == null) {
                continue;
            }
            if (multiViewEntities.get(i).getType() == type) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Same search as positionOfType but without skipping nulls, so every element must be non-null;
     * the result is a list index, not an adapter position.
     */
    public int indexOfType(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 6366, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        if (CollectionUtils.isEmpty(multiViewEntities)) {
            return -1;
        }
        int index = -1;
        for (int i = 0; i < multiViewEntities.size(); i++) {
            if (multiViewEntities.get(i).getType() == type) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The research values are stored first, so they apply on any later bind even when nothing is
     * refreshed here. minIndex and maxIndex bound the adapter positions to refresh, both
     * inclusive.
     */
    public void updateResearch(ResearchEntity research,int code, int minIndex, int maxIndex,boolean selected) {
        if (PatchProxy.proxy(new Object[]{research,new Integer(code), new Integer(minIndex), new Integer(maxIndex),new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6369, new Class[]{ResearchEntity.class,Integer.TYPE, Integer.TYPE, Integer.TYPE,Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.research = research;
        this.researchCode = code;
        this.researchSelected = selected;
        int index = positionOfType(105);
        if (index == -1) {
            return;
        }
        if (headerView != null){
            index ++;
        }
        // Example: research entity at list index 3 with a header gives position 4; a range of 0 to
        // 3 skips the refresh, while 0 to 5 refreshes position 4.
        if (index < minIndex || index > maxIndex) {
            return;
        }
        notifyItemChanged(index);
    }

    //更新免费单
    public void updateFreeCharge(FreeChargeInfoEntity info,int minIndex, int maxIndex) {
        if (PatchProxy.proxy(new Object[]{info,new Integer(minIndex), new Integer(maxIndex)}, this, changeQuickRedirect, false, 6370, new Class[]{FreeChargeInfoEntity.class,Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same store-then-refresh-in-range steps as updateResearch, applied to the free-order row
        // (type 212).
        this.freeChargeInfo = info;
        int index = positionOfType(212);
        if (index == -1) {
            return;
        }
        if (headerView != null){
            index ++;
        }
        if (index < minIndex || index > maxIndex) {
            return;
        }
        notifyItemChanged(index);
    }

    public void setFreeOrderListener(DriverFreeOrderView.FreeOrderListener freeOrderListener) {
        this.freeOrderListener = freeOrderListener;
    }

    /**
     * Null until a type 212 row has been created.
     */
    public DriverFreeOrderView getFreeOrderView() {
        return freeOrderView;
    }

    public DriverFreeOrderView freeOrderView;

    /**
     * 更新补贴
     */
    public void updateExtraFee(DriverExtraFeeResp extraFee,int minIndex, int maxIndex){
        if (PatchProxy.proxy(new Object[]{extraFee,new Integer(minIndex), new Integer(maxIndex)}, this, changeQuickRedirect, false, 6371, new Class[]{DriverExtraFeeResp.class,Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same steps as updateFreeCharge, applied to the extra fee row (type 211);
        // onBindViewHolder passes the stored value to setExtraFee together with the current ride.
        this.driverExtraFee = extraFee;
        int index = positionOfType(211);
        if (index == -1) {
            return;
        }
        if (headerView != null){
            index ++;
        }
        if (index < minIndex || index > maxIndex) {
            return;
        }
        notifyItemChanged(index);
    }

    /**
     * 更新补贴
     */
    public void updateExtraFeeWithFlag(DriverExtraFeeResp extraFee, int minIndex, int maxIndex,boolean selected){
        if (PatchProxy.proxy(new Object[]{extraFee,new Integer(minIndex), new Integer(maxIndex),new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6372, new Class[]{DriverExtraFeeResp.class,Integer.TYPE, Integer.TYPE,Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Follows the same steps as updateExtraFee for the type 211 row.
        this.driverExtraFee = extraFee;
        int index = positionOfType(211);
        if (index == -1) {
            return;
        }
        if (headerView != null){
            index ++;
        }
        if (index < minIndex || index > maxIndex) {
            return;
        }
        notifyItemChanged(index);
    }

    /**
     * Doesn't notify, yet the item count and every position change by one, so the caller must
     * refresh afterwards.
     */
    public void setHeaderView(View headerView){
        this.headerView = headerView;
    }

    private void removeViewsOfType(int type){
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 6376, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(multiViewEntities)) {
            return;
        }
        // Iterator.remove drops every entity of the type during the walk without a
        // ConcurrentModificationException; the callers refresh afterwards.
        Iterator<RideMultiViewEntity> it = multiViewEntities.iterator();
        while (it.hasNext()){
            if (it.next().getType() == type){
                it.remove();
            }
        }
    }

    public void setMultiViewEntities(List<RideMultiViewEntity> list){
        // Keeps the given list itself with no refresh; later add and remove calls change the
        // caller's list, and the caller must notify.
        multiViewEntities = list;
    }

    public void setBannerAd2(AdNewEntity item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 6375, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.INSTANCE.infoTagged("OrderService","AdErrorTest: DriverRideAdapter: setBannerAd()");
        // Any earlier banner row is removed first, so repeated calls keep at most one type 202
        // row, and a null item or empty list just clears it. The new row holds the whole ad list.
        removeViewsOfType(202);
        if (item != null && !CollectionUtils.isEmpty(item.getList())) {
            RideMultiViewEntity viewEntity = new RideMultiViewEntity(202,202);
            viewEntity.setObject(item.getList());
            multiViewEntities.add(viewEntity);
        }

        if (sortType > 0) {
            RideMultiViewEntity.driverSort(multiViewEntities, sortType);
        }
        notifyDataSetChanged();
    }

    public void setOrangeStarAd2(AdNewEntity item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 6374, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.INSTANCE.infoTagged("OrderService","AdErrorTest: DriverRideAdapter: setOrangeStarAd()");
        removeViewsOfType(201);
        if (item != null && !CollectionUtils.isEmpty(item.getList())) {
            RideMultiViewEntity viewEntity = new RideMultiViewEntity(201,201);
            // Only the first ad in the list is kept for the type 201 row.
            viewEntity.setObject(item.getList().get(0));
            multiViewEntities.add(viewEntity);
        }

        if (sortType > 0) {
            RideMultiViewEntity.driverSort(multiViewEntities, sortType);
        }
        notifyDataSetChanged();
    }

    public void setDriverAd2(RideAdListEntity item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 6377, new Class[]{RideAdListEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.INSTANCE.infoTagged("OrderService","AdErrorTest: DriverRideAdapter: setDriverAd()");
        // All multi-style rows 20308 to 20318 are dropped first, so each call leaves exactly the
        // rows described by item, and a null item clears them.
        Iterator<RideMultiViewEntity> iterator = multiViewEntities.iterator();
        while (iterator.hasNext()) {
            RideMultiViewEntity entity = iterator.next();
            int type = entity.getType();
            switch (type) {
                case 20308:
                case 20309:
                case 20310:
                case 20311:
                case 20312:
                case 20313:
                case 20314://里程奖励
                case 20315:
                case 20316://多状态组合订单
                case 20317://优惠加油站
                case 20318://优惠充电站
                    iterator.remove();
                    break;
            }
        }
        if (item != null) {
            List<AdEntity> list = item.getMulti_style_ad();
            if (!CollectionUtils.isEmpty(list)) {
                for (AdEntity adEntity : list) {
                    if (adEntity == null) {
                        continue;
                    }

                    // A multi_style_type outside 8 to 18 leaves type at -1 and the ad is skipped.
                    // Example: 12 maps to 20312, while 7 adds nothing.
                    int type = -1;
                    switch (adEntity.getMulti_style_type()) {
                        case 8:
                            type = 20308;
                            break;
                        case 9:
                            type = 20309;
                            break;
                        case 10:
                            type = 20310;
                            break;
                        case 11:
                            type = 20311;
                            break;
                        case 12:
                            type = 20312;
                            break;
                        case 13:
                            type = 20313;
                            break;
                        case 14:
                            type = 20314;
                            break;
                        case 15:
                            type = 20315;
                            break;
                        case 16:
                            type = 20316;
                            break;
                        case 17:
                            type = 20317;
                            break;
                        case 18:
                            type = 20318;
                            break;
                    }
                    if (type > 0) {
                        // Every multi-style row gets seq 2034, so removeEntity(type, 2034) removes
                        // the first such row of that type.
                        RideMultiViewEntity viewEntity = new RideMultiViewEntity(type, 2034);
                        viewEntity.setObject(adEntity);
                        multiViewEntities.add(viewEntity);
                    }
                }
            }
        }

        // The list is sorted only when sortType is positive; with sortType 0 the rows are
        // appended unsorted. A full refresh is requested either way.
        if (sortType > 0) {
            RideMultiViewEntity.driverSort(multiViewEntities, sortType);
        }
        notifyDataSetChanged();
    }
}
