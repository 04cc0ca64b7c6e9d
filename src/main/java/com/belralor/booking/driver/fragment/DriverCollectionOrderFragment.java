/*
 * Shows a driver's collected ride orders as swipeable cards in a ViewPager, with a bottom bar
 * summarising the selected rides and a confirm button that bids on them. onCreateView reads the
 * arguments (MapMarkRidesInfo, route ids, source page), fills selectedRideIds from rides already
 * flagged map_mark_selected == 1, draws the bar and builds the pager. A tap on a card goes through
 * UserController to a DayNightStatusListener, which stores the card's position in selectedIndex
 * and sends a request to the shared DriverCollectionVM. The LiveData results come back to
 * onSelectResult, onCancelSelectResult, onRemoveResult and onBidResult, which read selectedIndex,
 * so it must be set before each request. The host DriverCollectionOrderActivity is told about
 * changes through showRideOnMap and selectRideOnMap, and selectRideById lets it move the pager.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.driver.BidCollectionOrdersResp;
import com.tortelix.order.service.data.api.response.carpool.driver.MapMarkRidesInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.SelectCollectionOrderResp;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverCollectionOrderActivity;
import com.belralor.booking.driver.viewmodel.DriverCollectionVM;
import com.belralor.booking.me.widget.FlipViewPager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CircleImageView;
import com.belralor.booking.widget.HideTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏订单展示页面
 */
public class DriverCollectionOrderFragment extends BaseFragment {

    /**
     * Callbacks from a pager card to the fragment. The index is the card's position in the
     * adapter's ride list when the card was bound, and rideEntity is the ride bound to that card.
     * setupViewPager installs the only implementation shown, and it stores the index in
     * selectedIndex before calling the view model.
     */
    public interface DayNightStatusListener {
        /**
         * 订单点击删除
         */
        void onRideRemove(int index, RideEntity rideEntity);
        /**
         * 订单点击回复
         */
        void onRideSelectToggle(boolean isChecked, int index, RideEntity rideEntity);
        /**
         * 订单点击
         */
        void onRideClick(int index, RideEntity rideEntity);
    }

    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    public static final String KEY_TEMPORARY_ROUTE_ID = "temporary_route_id";
    public static final String KEY_USUAL_ROUTE_ID = "usual_route_id";
    public static final String KEY_COLLECTION_ENTITY = "CollectionEntity";
    public static final String KEY_FROM_PAGE = "fromPage";

    /**
     * Injected by ButterKnife.bind in onCreateView, so this and the other bound views are null
     * until that call.
     */
    @BindView(R.id.vp_order_details)
    FlipViewPager viewPager;

    @BindView(R.id.ll_bottom)
    LinearLayout mLLBottom;

    @BindView(R.id.cl_ride_card)
    ConstraintLayout mCLRideCard;


    //总优惠
    @BindView(R.id.tv_coupon_price)
    TextView mTvCouponPrice;

    //合计金额
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;

    //顺路系数
    @BindView(R.id.tv_transit_degree)
    TextView mTvTransitDegree;

    /**
     * Visible only when more than one ride is selected; see updateBottomBar.
     */
    @BindView(R.id.tv_piece_into_tag)
    TextView mTvPieceIntoTag;


    /**
     * Restyled by updateBottomBar: 16sp bold for one selected ride, 12sp regular for several.
     */
    @BindView(R.id.tv_money_tag)
    TextView mTvMoneyTag;

    //已选择订单
    @BindView(R.id.tv_select_order_num)
    TextView mTvSelectOrderNum;

    //人数
    @BindView(R.id.tv_select_person_num)
    TextView mTvSelectPersonNum;

    //提交
    @BindView(R.id.btConfirm)
    HideTextView mBtConfirm;

    /**
     * This and the overview icon are handled in onViewClicked.
     */
    @BindView(R.id.ivBack)
    ImageView mIvBack;


    @BindView(R.id.ivOverView)
    ImageView mIvOverView;


    /**
     * Argument snapshot that supplies the initial ride list. updateBottomBar overwrites its
     * selected percent, and the confirm button sends that percent with the bid.
     */
    public MapMarkRidesInfo mapMarkRidesInfo;
    /**
     * Source page read from the arguments and attached as "page" to every tracking event.
     */
    public int fromPage;

    /**
     * Filled with getLong in onCreateView, so a missing argument becomes 0 rather than null.
     */
    public Long usualRouteId;
    public Long temporaryRouteId;
    public DriverCollectionVM viewModel;
    public UserController pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Page most recently reported by onPageSelected.
     */
    public int currentIndex = 0;
    /**
     * Position of the card whose select, cancel or delete request is in flight. It is -1 until the
     * first card action, and the result handlers index rideList and itemViews with it.
     */
    public int selectedIndex = -1;
    /**
     * The same list reference is handed to UserController, so removing an entry here also changes
     * the adapter's count.
     */
    public List<RideEntity> rideList = new ArrayList<>();
    /**
     * One inflated card per ride, in the same order as rideList; setupViewPager rebuilds it.
     */
    public List<View> itemViews = new ArrayList<>();
    /**
     * Selected ride ids in the order they were picked, without duplicates; the confirm button
     * joins them for the bid.
     */
    public List<String> selectedRideIds = new ArrayList<>();

    /**
     * Every non-zero code is tracked. The four listed codes remove the card at selectedIndex, and
     * the screen closes once no cards are left. Any other response that carries map info marks the
     * ride selected, refreshes the bar, flips the card's look and focuses the ride on the map.
     */
    private void onSelectResult(@Nullable SelectCollectionOrderResp selectCollectionOrderResp) {
        if (selectCollectionOrderResp != null) {
            int code = selectCollectionOrderResp.getCode();
            if (code != 0) {
                trackCheckFailed(code);
            }
            // These codes show the server's message and drop the ride instead of selecting it.
            if (code == DriverCollectionVM.CODE_114026||code ==DriverCollectionVM.CODE_116022||code ==DriverCollectionVM.CODE_116020||code ==DriverCollectionVM.CODE_116021) {

                ToastUtil.showToastText(selectCollectionOrderResp.getMessage());
                removeRide(selectCollectionOrderResp);
                if (rideList.size() == 0) {
                        getActivity().finish();
                }

            } else if (selectCollectionOrderResp.getMapMarkRidesInfo() != null) {
                // The contains check keeps each id in the list at most once.
                if (!selectedRideIds.contains(rideList.get(selectedIndex).getId())) {
                    selectedRideIds.add(rideList.get(selectedIndex).getId());
                }
                updateBottomBar(selectCollectionOrderResp.getMapMarkRidesInfo());
                //更新item的选中状态
                RideEntity rideEntity = rideList.get(selectedIndex);
                View itemView = itemViews.get(selectedIndex);
                ConstraintLayout cl_item_root = itemView.findViewById(R.id.cl_item_root);
                ImageView iv_select = itemView.findViewById(R.id.iv_select);
                TextView tv_select = itemView.findViewById(R.id.tv_select);

                // The card's look and its map_mark_selected flag are flipped from their current
                // value, using the same two states that bindItemView draws.
                if (rideEntity.getMap_mark_selected() == 0) {
                    cl_item_root.setBackground(getResources().getDrawable(R.drawable.aff));
                    iv_select.setSelected(true);
                    rideEntity.setMap_mark_selected(1);
                    tv_select.setTextColor(getActivity().getColor(R.color.i7));
                    tv_select.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    cl_item_root.setBackground(getResources().getDrawable(R.drawable.afe));
                    iv_select.setSelected(false);
                    rideEntity.setMap_mark_selected(0);
                    tv_select.setTextColor(getActivity().getColor(R.color.ce));
                    tv_select.setTypeface(Typeface.DEFAULT);
                }
                if (getActivity() != null && getActivity() instanceof DriverCollectionOrderActivity) {
                    ((DriverCollectionOrderActivity) getActivity()).showRideOnMap(selectCollectionOrderResp.getMapMarkRidesInfo(), rideEntity.getId());
                }
            }
        }
    }

    /**
     * Mirrors the success path of onSelectResult, but removes the id and passes an empty ride id
     * so the map focuses no ride. A null response, or one without map info, only shows a failure
     * toast and leaves the local state unchanged.
     */
    private void onCancelSelectResult(@Nullable SelectCollectionOrderResp selectCollectionOrderResp) {
        if (selectCollectionOrderResp != null && selectCollectionOrderResp.getMapMarkRidesInfo() != null) {
            if (selectedRideIds.contains(rideList.get(selectedIndex).getId())) {
                selectedRideIds.remove(rideList.get(selectedIndex).getId());
            }
            updateBottomBar(selectCollectionOrderResp.getMapMarkRidesInfo());
            //更新item的选中状态
            RideEntity rideEntity = rideList.get(selectedIndex);
            View itemView = itemViews.get(selectedIndex);
            ConstraintLayout cl_item_root = itemView.findViewById(R.id.cl_item_root);
            ImageView iv_select = itemView.findViewById(R.id.iv_select);
            TextView tv_select = itemView.findViewById(R.id.tv_select);

            if (rideEntity.getMap_mark_selected() == 0) {
                cl_item_root.setBackground(getResources().getDrawable(R.drawable.aff));
                iv_select.setSelected(true);
                rideEntity.setMap_mark_selected(1);
                tv_select.setTextColor(getActivity().getColor(R.color.i7));
                tv_select.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                cl_item_root.setBackground(getResources().getDrawable(R.drawable.afe));
                iv_select.setSelected(false);
                rideEntity.setMap_mark_selected(0);
                tv_select.setTextColor(getActivity().getColor(R.color.ce));
                tv_select.setTypeface(Typeface.DEFAULT);
            }
            if (getActivity() != null && getActivity() instanceof DriverCollectionOrderActivity) {
                ((DriverCollectionOrderActivity) getActivity()).showRideOnMap(selectCollectionOrderResp.getMapMarkRidesInfo(), "");
            }
        } else {
            ToastUtil.showToastText("取消失败");
        }
    }

    /**
     * A null response is ignored. Otherwise it is passed on to removeRide, which reads its ride info.
     */
    private void onRemoveResult(@Nullable SelectCollectionOrderResp deleteCollectionOrderResp) {
        if (deleteCollectionOrderResp == null) {
            return;
        }
        // removeRide drops the ride at selectedIndex, which onRideRemove set before the delete
        // request; the map is then redrawn with no focused ride.
        removeRide(deleteCollectionOrderResp);
        if (getActivity() != null && getActivity() instanceof DriverCollectionOrderActivity) {
            ((DriverCollectionOrderActivity) getActivity()).showRideOnMap(deleteCollectionOrderResp.getMapMarkRidesInfo(), "");
        }
    }

    /**
     * Any non-null response counts as success: it opens the detail page of the first returned ride
     * id and closes this screen. The progress dialog shown by the confirm button is dismissed in
     * both branches.
     */
    private void onBidResult(@Nullable BidCollectionOrdersResp resultData) {
        // 竞价成功，跳转到订单详情
        if (resultData != null) {
            RideNavigationHelper.openDriverOrderDetailSimple(mActivity,resultData.getRide_ids().get(0)+"",false,"0",0);
            dismissProgressDialog();
            getActivity().finish();
        } else {
            //竞价失败
            dismissProgressDialog();
        }
    }


    /**
     * All four values are read back in onCreateView. The map info travels as a Serializable, so
     * the fragment gets it back through getSerializable rather than as the caller's reference.
     */
    public static DriverCollectionOrderFragment newInstance(MapMarkRidesInfo mapMarkRidesInfo, long usual_route_id, long temporary_route_id, int fromPage) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_COLLECTION_ENTITY, mapMarkRidesInfo);
        bundle.putLong(KEY_USUAL_ROUTE_ID, usual_route_id);
        bundle.putLong(KEY_TEMPORARY_ROUTE_ID, temporary_route_id);
        bundle.putInt(KEY_FROM_PAGE, fromPage);
        DriverCollectionOrderFragment fragment = new DriverCollectionOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each track method sends one AdTrackUtil event with the source page under "page", plus fields
     * specific to that event.
     */
    public final void trackRideClick(String rideId) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("page", fromPage);
        eventMap.put("ride_id", rideId);
        AdTrackUtil.onEvent(getActivity(), "ckd_sfc_driver_mapOrderList_clickRideCard", eventMap);
    }

    public final void trackDelete(String rideId) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("page", fromPage);
        eventMap.put("ride_id", rideId);
        AdTrackUtil.onEvent(getActivity(), "ckd_sfc_driver_mapOrderList_clickDelete", eventMap);
    }

    public final void trackCheckFailed(int reason) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("page", fromPage);
        eventMap.put("reason", reason);
        AdTrackUtil.onEvent(getActivity(), "ckd_sfc_driver_mapOrderList_check_failed_pop_view", eventMap);
    }

    /**
     * setupViewPager passes action 1 for a select request and 2 for a cancel request.
     */
    public final void trackCheck(int action, String rideId) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("page", fromPage);
        eventMap.put("action", action);
        eventMap.put("ride_id", rideId);
        AdTrackUtil.onEvent(getActivity(), "ckd_sfc_driver_mapOrderList_check", eventMap);
    }

    /**
     * Sends the live selectedRideIds list, which holds every id picked at the moment of the tap.
     */
    public final void trackReply() {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("page", fromPage);
        eventMap.put("ride_list", selectedRideIds);
        AdTrackUtil.onEvent(getActivity(), "ckd_sfc_driver_MapPage_click_reply", eventMap);
    }

    @SuppressLint("MissingInflatedId")
    public final View inflateItemView(){
        // Inflated with a null parent; the card is attached to the pager later, in
        // UserController.instantiateItem.
        return LayoutInflater.from(getActivity()).inflate(R.layout.x1, null);
    }

    /**
     * Drops the ride at selectedIndex and removes its id from the selection. With no rides left it
     * switches to the empty layout; otherwise it rebuilds the whole pager, because the cards are
     * pre-inflated per position. It then refreshes the bar from the response.
     */
    public final void removeRide(SelectCollectionOrderResp deleteCollectionOrderResp) {
        if (selectedRideIds.contains(rideList.get(selectedIndex).getId())){
            selectedRideIds.remove(rideList.get(selectedIndex).getId());
        }

        rideList.remove(selectedIndex);
        // Empty layout: hides the card area and restyles the bottom panel, setting its height from
        // ScreenUtil.getPxValue(300).
        if (rideList.size() == 0) {
            mCLRideCard.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = mLLBottom.getLayoutParams();
            layoutParams.height = (int) ScreenUtil.getPxValue(300);
            mLLBottom.setPadding(0, 10, 0, 0);
            mLLBottom.setBackground(getResources().getDrawable(R.drawable.afg));
            mLLBottom.setLayoutParams(layoutParams);
        } else {
            setupViewPager();
            // The page shown after a removal depends only on the removed index. Removing index 0
            // from [A,B,C] leaves [B,C] and shows page 0 (B). Removing index 2 shows page 1 (B).
            if (selectedIndex < 1) {
                selectedIndex = 0;
            } else {
                selectedIndex = selectedIndex - 1;
            }
            viewPager.setCurrentItem(selectedIndex);
        }
        // A response without map info puts the bar in its zero state.
        updateBottomBar(deleteCollectionOrderResp.getMapMarkRidesInfo());
    }

    /**
     * Returns -1 while the pager view is not bound.
     */
    public int getViewPagerHeight() {
        if(viewPager != null){
            return viewPager.getHeight();
        } else {
            return -1;
        }
    }
    @SuppressLint("SetTextI18n")
    public final void updateBottomBar(MapMarkRidesInfo mapMarkRidesInfo) {
        if (mapMarkRidesInfo != null && selectedRideIds.size() != 0) {
            //已选择订单
            if (selectedRideIds.size() > 1) {
                mTvPieceIntoTag.setVisibility(View.VISIBLE);
                mTvMoneyTag.setTypeface(Typeface.DEFAULT);
                mTvMoneyTag.setTextSize(12);
            } else {
                mTvPieceIntoTag.setVisibility(View.GONE);
                mTvMoneyTag.setTypeface(Typeface.DEFAULT_BOLD);
                mTvMoneyTag.setTextSize(16);
            }
            mTvTransitDegree.setVisibility(View.VISIBLE);
            mTvCouponPrice.setVisibility(View.VISIBLE);
            mTvTransitDegree.setText(mapMarkRidesInfo.getSelectedRidesPercent() + "%顺路度");
            Typeface barlowBoldTypeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
            mTvTotalPrice.setTypeface(barlowBoldTypeface, Typeface.BOLD);
            mTvTotalPrice.setText(MoneyFormatter.formatFenAsYuanInt(mapMarkRidesInfo.getSelectedRidesPrice()));
            mTvSelectOrderNum.setText("已选" + mapMarkRidesInfo.getSelectedRidesCount() + "单");
            mTvSelectPersonNum.setText("共" + mapMarkRidesInfo.getSelectedRidesPersonNum() + "人");

            if (mapMarkRidesInfo.getSelectedRidesCouponPrice() == 0) {
                mTvCouponPrice.setVisibility(View.GONE);
            } else {
                mTvCouponPrice.setText("包含" + MoneyFormatter.formatFenAsYuanInt(mapMarkRidesInfo.getSelectedRidesCouponPrice()) + "元券");
            }

            // Keeps the fragment's own info up to date so the confirm button sends the latest
            // percent; this.mapMarkRidesInfo must be non-null when this branch runs.
            this.mapMarkRidesInfo.setSelectedRidesPercent(mapMarkRidesInfo.getSelectedRidesPercent());
        } else {
            mTvTransitDegree.setVisibility(View.GONE);
            mTvCouponPrice.setVisibility(View.GONE);
            mTvPieceIntoTag.setVisibility(View.GONE);
            mTvTotalPrice.setText("--");
            mTvSelectOrderNum.setText("已选0单");
            mTvSelectPersonNum.setText("共0人");
        }
    }

    /**
     * Builds fresh card views and a new adapter on every call. It swaps out the previous page
     * listener, sets the margins and installs the card callbacks. With an empty list it only hides
     * the card area.
     */
    public final void setupViewPager() {
        if (rideList == null || rideList.size() == 0) {
            mCLRideCard.setVisibility(View.GONE);
            return;
        }
        ScreenUtil.getScreenWidth();
        viewPager.setPageMargin(0);
        viewPager.setAnimationEnabled(true);
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        itemViews = new ArrayList<>();
        for (int i = 0; i < rideList.size(); i++) {
            itemViews.add(inflateItemView());
        }

        pagerAdapter = new UserController(getActivity(), itemViews, rideList, mapMarkRidesInfo);
        viewPager.setAdapter(pagerAdapter);

        // Detaching the previous listener before adding a new one leaves exactly one listener
        // after repeated rebuilds.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                viewPager.setCurrentItem(currentIndex);

                // With several cards, page 0 gets 14dp left and 26dp right margins and every later
                // page gets the reverse. A single card keeps the 14/14 margins set below.
                if (rideList.size() > 1) {
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
                    if (index == 0) {
                        layoutParams.leftMargin = (int) ScreenUtil.dpToPxDefault(14);
                        layoutParams.rightMargin = (int) ScreenUtil.dpToPxDefault(26);
                    } else {
                        layoutParams.leftMargin = (int) ScreenUtil.dpToPxDefault(26);
                        layoutParams.rightMargin = (int) ScreenUtil.dpToPxDefault(14);
                    }
                    viewPager.setLayoutParams(layoutParams);
                }
                //选中地图上显示
                if (getActivity() != null && getActivity() instanceof DriverCollectionOrderActivity) {
                    DriverCollectionOrderActivity driverCollectionOrderActivity =
                            (DriverCollectionOrderActivity) getActivity();
                    String rideId = "";
                    // An index past the end of the list sends an empty ride id to the map.
                    if (rideList != null && rideList.size() > index) {
                        rideId = rideList.get(index).getId();
                    }
                    driverCollectionOrderActivity.selectRideOnMap(currentIndex, rideId);
                }

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams)viewPager.getLayoutParams();
        // Initial margins: 14/14 for one card, 14/26 for several.
        if(rideList.size() == 1){
            layoutParams.leftMargin = (int)ScreenUtil.dpToPxDefault(14);
            layoutParams.rightMargin = (int)ScreenUtil.dpToPxDefault(14);
        } else {
            layoutParams.leftMargin = (int)ScreenUtil.dpToPxDefault(14);
            layoutParams.rightMargin = (int)ScreenUtil.dpToPxDefault(26);
        }
        viewPager.setLayoutParams(layoutParams);
        pagerAdapter.setListener(new DayNightStatusListener() {
            @Override
            public void onRideRemove(int index, RideEntity rideEntity) {
                // The index must be stored before the request, because onRemoveResult and
                // removeRide read it.
                selectedIndex = index;
                viewModel.deleteCollectionOrder(usualRouteId, temporaryRouteId, rideEntity.getId(), "detail");
                trackDelete(rideEntity.getId());
            }

            @Override
            public void onRideSelectToggle(boolean isSelected, int index, RideEntity rideEntity) {
                // isSelected is true when the card's flag is 1. A selected card sends a cancel
                // request (action 2); any other card sends a select request (action 1).
                selectedIndex = index;
                if (isSelected) {
                    //表示选中状态，需要取消回复
                    viewModel.cancelCollectionOrder(usualRouteId, temporaryRouteId, rideEntity.getId());
                    trackCheck(2, rideEntity.getId());
                } else {
                    viewModel.selectCollectionOrder(usualRouteId, temporaryRouteId, rideEntity.getId());
                    trackCheck(1, rideEntity.getId());
                }
            }

            @Override
            public void onRideClick(int index, RideEntity rideEntity) {
                // Opening a ride's detail page leaves the selection and selectedIndex unchanged.
                RideNavigationHelper.openDriverOrderDetailSimple(getHostActivity(DriverCollectionOrderFragment.this),""+rideEntity.getId(),false,"0",0);
                trackRideClick(rideEntity.getId());
            }
        });
    }

    /**
     * These static helpers take an instance and expose its fields and tracking methods; the
     * confirm listener in onCreateView uses several of them.
     */
    public static Activity getHostActivity(DriverCollectionOrderFragment fragment) {
        return fragment.mActivity;
    }

    public static Long getUsualRouteId(DriverCollectionOrderFragment fragment) {
        return fragment.usualRouteId;
    }

    public static void showProgress(DriverCollectionOrderFragment fragment, String msg) {
        fragment.showProgressDialog(msg);
    }

    public static Long getTemporaryRouteId(DriverCollectionOrderFragment fragment) {
        return fragment.temporaryRouteId;
    }

    public static void reportRideClick(DriverCollectionOrderFragment fragment, String id) {
        fragment.trackRideClick(id);
    }

    public static MapMarkRidesInfo getMapMarkRidesInfo(DriverCollectionOrderFragment fragment) {
        return fragment.mapMarkRidesInfo;
    }

    public static void reportCheck(DriverCollectionOrderFragment fragment, int type, String id) {
        fragment.trackCheck(type, id);
    }

    public static DriverCollectionVM getViewModel(DriverCollectionOrderFragment fragment) {
        return fragment.viewModel;
    }

    public static int getCurrentIndex(DriverCollectionOrderFragment fragment) {
        return fragment.currentIndex;
    }

    public static void reportDelete(DriverCollectionOrderFragment fragment, String id) {
        fragment.trackDelete(id);
    }

    /**
     * Assigns the index and returns the value it assigned.
     */
    public static int setCurrentIndex(DriverCollectionOrderFragment fragment, int index) {
        return fragment.currentIndex = index;
    }

    public static List getRideList(DriverCollectionOrderFragment fragment) {
        return fragment.rideList;
    }

    public static int setSelectedIndex(DriverCollectionOrderFragment fragment, int index) {
        return fragment.selectedIndex = index;
    }

    public static void reportReply(DriverCollectionOrderFragment fragment) {
        fragment.trackReply();
    }

    @Override
    public void initAndBindVM() {
        super.initAndBindVM();
        viewModel = new ViewModelProvider(getActivity()).get(DriverCollectionVM.class);
        viewModel.getSelectResultLiveData().observe(this,
                this::onSelectResult);
        viewModel.getCancelResultLiveData().observe(this,
                this::onCancelSelectResult);
        viewModel.getDeleteResultLiveData().observe(this,
                this::onRemoveResult);
        viewModel.getBidOrdersLiveData().observe(this,
                this::onBidResult);
    }

    /**
     * Moves the pager to the first ride whose id matches. Nothing happens if there is no match or
     * the pager is not bound. A real page change then fires onPageSelected, which reports back to
     * the activity.
     */
    public void selectRideById(int indexInList, String rideId) {
        if (viewPager != null) {
            for (int i = 0; i < rideList.size(); i++) {
                RideEntity rideEntity = rideList.get(i);
                if (rideEntity.getId().equals(rideId)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.oo, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mapMarkRidesInfo = (MapMarkRidesInfo) bundle.getSerializable(KEY_COLLECTION_ENTITY);
            usualRouteId = bundle.getLong(KEY_USUAL_ROUTE_ID);
            temporaryRouteId = bundle.getLong(KEY_TEMPORARY_ROUTE_ID);
            fromPage = bundle.getInt(KEY_FROM_PAGE);
            if (mapMarkRidesInfo != null) {
                rideList = mapMarkRidesInfo.getRideList();
            }
        }

        // Rides the server already marks as selected start in the selection, so the bar and the
        // bid include them.
        for (int i = 0; i < rideList.size(); i++) {
            if (rideList.get(i).getMap_mark_selected() == 1) {
                selectedRideIds.add(rideList.get(i).getId());
            }
        }
        // With nothing selected, only a toast is shown. Otherwise the ids are joined with a comma
        // after each one, so ["11","12"] becomes "11,12,". A progress dialog is shown and the bid
        // is sent with the selected percent, or "" when no info exists; the result arrives in
        // onBidResult.
        mBtConfirm.setOnClickListener(new HideTextView.OnTapListener() {
            @Override
            public void onSingleTap(View v, MotionEvent e1, MotionEvent e2) {
                if (selectedRideIds.size() == 0) {
                    ToastUtil.showToastText("请选择订单");
                } else {
                    DriverCollectionOrderFragment.reportReply(DriverCollectionOrderFragment.this);
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selectedRideIds.size(); i++) {

                        builder.append(selectedRideIds.get(i));
                        builder.append(",");
                    }

                    DriverCollectionOrderFragment.showProgress(DriverCollectionOrderFragment.this, "");
                    DriverCollectionOrderFragment.getViewModel(DriverCollectionOrderFragment.this).bidCollectionOrders(DriverCollectionOrderFragment.getUsualRouteId(DriverCollectionOrderFragment.this),
                            DriverCollectionOrderFragment.getTemporaryRouteId(DriverCollectionOrderFragment.this), builder.toString(), DriverCollectionOrderFragment.getMapMarkRidesInfo(DriverCollectionOrderFragment.this) != null ?
                                    DriverCollectionOrderFragment.getMapMarkRidesInfo(DriverCollectionOrderFragment.this).getSelectedRidesPercent() : "");
                }
            }
        });
        updateBottomBar(mapMarkRidesInfo);
        setupViewPager();
        return view;
    }

    /**
     * Back is forwarded to the activity only while the fragment is attached; the overview icon
     * asks the host activity to refresh its map.
     */
    @OnClick({R.id.ivBack, R.id.ivOverView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                if (isAdded()) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.ivOverView:
                if (getActivity() != null && getActivity() instanceof DriverCollectionOrderActivity) {
                    ((DriverCollectionOrderActivity) getActivity()).refreshMapFragment();
                }

                break;
        }
    }

    /**
     * PagerAdapter over the pre-inflated cards. A position means the same index in itemViews and
     * in rides, and both are the fragment's list references. The count follows rides.size().
     */
    public static class UserController extends PagerAdapter {
        public List<View> itemViews;
        public Context context;
        public List<RideEntity> rides;
        public DayNightStatusListener listener;

        public UserController(Context activity, List<View> list, List<RideEntity> mRideLists, MapMarkRidesInfo mapMarkRidesInfo) {
            this.itemViews = list;
            this.context = activity;
            this.rides = mRideLists;
        }

        public void setListener(DayNightStatusListener callBack) {
            listener = callBack;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is only detached, and stays in itemViews so it can be reused when the page
            // is instantiated again.
            container.removeView(itemViews.get(position));
        }

        @Override
        public int getCount() {
            return rides.size();
        }

        @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Reuses the pre-inflated card and rebinds it each time the page is instantiated, so
            // its look follows the ride's current flag.
            View itemView = itemViews.get(position);
            bindItemView(itemView, position);
            container.addView(itemView);
            return itemView;
        }

        @SuppressLint("SetTextI18n")
        public final void bindItemView(View itemView, int position) {
            RideEntity rideEntity = rides.get(position);
            ConstraintLayout cl_item_root = itemView.findViewById(R.id.cl_item_root);
            LinearLayout ll_map_check = itemView.findViewById(R.id.ll_map_check);
            ImageView iv_select = itemView.findViewById(R.id.iv_select);
            ImageView iv_close = itemView.findViewById(R.id.iv_close);
            TextView tv_start_time = itemView.findViewById(R.id.tv_start_time);
            TextView tv_transit_degree = itemView.findViewById(R.id.tv_transit_degree);
            TextView tv_start_address = itemView.findViewById(R.id.tv_start_address);
            TextView tv_start_distance = itemView.findViewById(R.id.tv_start_distance);
            TextView tv_end_address = itemView.findViewById(R.id.tv_end_address);
            TextView tv_end_distance = itemView.findViewById(R.id.tv_end_distance);
            TextView tv_total_price = itemView.findViewById(R.id.tv_total_price);
            CircleImageView iv_head = itemView.findViewById(R.id.iv_head);
            TextView tv_passenger = itemView.findViewById(R.id.tv_passenger);
            TextView tv_num = itemView.findViewById(R.id.tv_num);
            final TextView tv_select = itemView.findViewById(R.id.tv_select);
            tv_start_time.setText(DateTimeUtils.formatDayTimeSafe(rideEntity.getPlan_start_time()) + " 出发");
            tv_transit_degree.setText(rideEntity.getMatch_percent() + "%顺路");
            tv_start_address.setText(rideEntity.getFrom_poi().getShort_address());
            tv_end_address.setText(rideEntity.getTo_poi().getShort_address());
            Typeface barlowBoldTypeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
            tv_total_price.setTypeface(barlowBoldTypeface, Typeface.BOLD);
            tv_total_price.setText(MoneyFormatter.formatFenAsYuanLong((long) rideEntity.getDriver_received_price()));
            GlideImageUtil.loadPlaceholder(rideEntity.getPassenger_user_info().getLogourl(), iv_head, R.drawable.bht);
            tv_passenger.setText(rideEntity.getPassenger_user_info().getName());
            tv_num.setText(rideEntity.getPerson_num() + "人");
            iv_select.setSelected(rideEntity.getMap_mark_selected() != 0);
            tv_start_distance.setText(rideEntity.getFrom_poi().getDistance_km_content());
            tv_end_distance.setText(rideEntity.getTo_poi().getDistance_km_content());

            if (rideEntity.getMap_mark_selected() == 0 ) {
                iv_select.setSelected(false);
                cl_item_root.setBackground(context.getResources().getDrawable(R.drawable.afe));
                tv_select.setTextColor(context.getColor(R.color.ce));
                tv_select.setTypeface(Typeface.DEFAULT);
            } else {
                iv_select.setSelected(true);
                cl_item_root.setBackground(context.getResources().getDrawable(R.drawable.aff));
                tv_select.setTextColor(context.getColor(R.color.i7));
                tv_select.setTypeface(Typeface.DEFAULT_BOLD);

            }

            cl_item_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.a(view);
                    if (listener != null) {
                        listener.onRideClick(position, rideEntity);
                    }
                }
            });
            ll_map_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.a(view);
                    if (listener != null) {
                        // Sends whether the flag is currently 1, which decides between a cancel
                        // and a select request.
                        listener.onRideSelectToggle(rideEntity.getMap_mark_selected() == 1, position, rideEntity);
                    }
                }
            });
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.a(view);
                    if (listener != null) {
                        listener.onRideRemove(position, rideEntity);
                    }
                }
            });
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its card view, as returned by instantiateItem.
            return view == object;
        }
    }
}
