/*
 * Shows a full-height bottom sheet that lists the passenger invitations a driver has received for
 * one ride or route, and lets the driver act on them. onCreate reads the arguments written by
 * newInstance and works out rideKey. onCreateView then builds the adapter, the RecyclerView and
 * the view models, in that order. The activity-scoped DInviteListVM loads invites and publishes
 * ride items, which replace bookingList. Tapping a row first checks the ride's status through
 * OrderCheckVM. Depending on the result, the row is either removed or the order detail page opens;
 * when that page returns a position, the row is dropped.
 */
package com.belralor.booking.driver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.driver.CheckRideStatusResp;
import com.tortelix.order.service.data.api.response.carpool.item.BookingItemType;
import com.tortelix.order.service.data.api.response.carpool.item.CheckRideStatusOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.MultiBookingListAdapter;
import com.belralor.booking.driver.entity.InviteOrderInfoEntity;
import com.belralor.booking.driver.viewmodel.DInviteListVM;
import com.belralor.booking.driver.viewmodel.OrderCheckVM;
import com.belralor.booking.me.activity.PersonalHomeActivity;

import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util2.PassengerOrderNavigator;
import app.util2.ScreenUtil;
import app.config.dynamic2.SpanTextBuilder;
import app.ui.text.FontStyleSpan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 司机邀请的订单列表弹框
 */
public class DInviteListFragment extends BaseBottomDialogFragment {
    /**
     * Argument keys shared by newInstance (which writes them) and onCreate (which reads them), so
     * both must use the same constants.
     */
    public static final String KEY_BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String KEY_RIDE_ID = "RIDE_ID";
    public static final String KEY_TEMP_ROUTE_ID = "TEMP_ROUTE_ID";
    public static final String KEY_USUAL_ROUTE_ID = "USUAL_ROUTE_ID";
    public static final String KEY_START_POI = "START_POI";
    public static final String KEY_END_POI = "END_POI";

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    /**
     * Created in initAdapter over bookingList, so the adapter and this fragment share one list;
     * every change to bookingList must be followed by an adapter notify call.
     */
    public MultiBookingListAdapter adapter;

    /**
     * Passed to the detail page in startBidding and matched in onActivityResult to tell its result
     * apart from other results.
     */
    public static final int REQUEST_ORDER_DETAIL = 1003;

    public MapPointEntity startPoi;
    public MapPointEntity endPoi;

    public long tempRouteId;
    public long usualRouteId;
    /**
     * Holds BookingItemType entries, but onActivityResult casts them to RideItemInfoEntity to read
     * their ids.
     */
    public List<BookingItemType> bookingList = new ArrayList<>();

    public String rideId;
    public int businessType;
    /**
     * The key the invite view model uses to group invites, derived in onCreate from rideId,
     * tempRouteId or usualRouteId.
     */
    public String rideKey;
    /**
     * Scoped to the activity, so its data outlives this dialog; onDestroyView clears its ride list
     * for that reason.
     */
    public DInviteListVM inviteListVM;
    public OrderCheckVM orderCheckVM;

    @Override
    public int getLayoutId() {
        return R.layout.kx;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public boolean isDialogMatchParent() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default and rideKey stays null.
        if (getArguments() != null) {
            businessType = getArguments().getInt(KEY_BUSINESS_TYPE);
            rideId = getArguments().getString(KEY_RIDE_ID);
            tempRouteId = getArguments().getLong(KEY_TEMP_ROUTE_ID, 0);
            usualRouteId = getArguments().getLong(KEY_USUAL_ROUTE_ID, 0);
            startPoi = (MapPointEntity) getArguments().getSerializable(KEY_START_POI);
            endPoi = (MapPointEntity) getArguments().getSerializable(KEY_END_POI);
            // A non-empty rideId wins, then a positive tempRouteId, otherwise usualRouteId even if
            // it is 0. For example, rideId null, tempRouteId 0 and usualRouteId 42 give "42",
            // while all empty and zero give "0".
            if (!TextHelper.isEmpty(rideId)) {
                rideKey = rideId;
            } else if (tempRouteId > 0) {
                rideKey = String.valueOf(tempRouteId);
            } else {
                rideKey = String.valueOf(usualRouteId);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, contentView);
        // The sheet is fixed at the content height minus 100 dp. With 2000 px of content and 100
        // dp equal to 300 px, it is 1700 px tall.
        int contentHeight = ScreenUtil.getContentHeight(getActivity()) - (int) (ScreenUtil.dpToPx(100.0F));
        // -1 is MATCH_PARENT for the width; the height is overwritten on the next line.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        layoutParams.height = contentHeight;
        contentView.setLayoutParams(layoutParams);

        // The order matters: the RecyclerView needs the adapter, and the view model observers
        // update both the adapter and tvTitle.
        initAdapter();
        initRecyclerView();
        initViewModel();
        return contentView;
    }

    private void initAdapter() {
        // businessType, startPoi and endPoi are read here, so onCreate must already have run.
        adapter = new MultiBookingListAdapter(getActivity(), 4,
                bookingList, startPoi, endPoi, "长时间未处理的邀请可能会失效，下次早点来查看吧", new MultiBookingListAdapter.PromptHelper() {
            @Override
            public void onAvatarClick(View v, RideItemInfoEntity rideItemInfoEntity) {
                // The passenger profile opens only when the item carries a passenger with a
                // non-empty cid; otherwise the tap does nothing.
                if (rideItemInfoEntity != null && rideItemInfoEntity.getPassenger_user_info() != null && !TextHelper.isEmpty(rideItemInfoEntity.getPassenger_user_info().getCid())) {
                    PersonalHomeActivity.start(getActivity(), rideItemInfoEntity.getPassenger_user_info().getCid(), false);
                }
            }

            @Override
            public void onItemClick(View v, RideItemInfoEntity rideItemInfoEntity, String startDes, String endDes, int position) {
                // The detail page is not opened here; the position and place descriptions travel
                // with the status request and come back in the observer set up in initViewModel.
                if (rideItemInfoEntity != null) {
                    // 接单前检查行程状态
                    orderCheckVM.requestRideStatus(rideItemInfoEntity, position, startDes, endDes);
                }
            }

        }, businessType == 1);

        // Lets the adapter draw its empty state when bookingList becomes empty after removals.
        adapter.setShowEmpty(true);

    }

    private void updateTitle(int num) {
        // For a positive count the title is built from plain text around the number, and the
        // number is drawn in a custom font at 1.154 times the title size. A 26 px title gives a 30
        // px number (26 × 1.154 = 30.004, truncated). Zero or less uses the fixed no-invite text
        // instead.
        if (num > 0) {
            final Typeface passengerName = ResourcesCompat.getFont(this.getContext(), R.font.a);
            final FontStyleSpan fontStyleSpanPassengerName = new FontStyleSpan(passengerName);

            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(getContext());
            spanTextBuilder.appendText("有");

            spanTextBuilder.appendSpans(String.valueOf(num), fontStyleSpanPassengerName, new AbsoluteSizeSpan((int) (tvTitle.getTextSize() * 1.154), false));

            spanTextBuilder.appendText("位乘客希望你顺路接上他");
            tvTitle.setText(spanTextBuilder.getText());
        } else {
            tvTitle.setText("暂时没有乘客邀请你");
        }
    }

    private void initViewModel() {
        // Fetched from the activity so that other screens of the same activity share this invite
        // data.
        this.inviteListVM = ViewModelProviders.of(getActivity()).get(DInviteListVM.class);

        // 检查行程状态的结果
        orderCheckVM = new ViewModelProvider(this).get(OrderCheckVM.class);
        // Each result pairs the status response (t1) with the item, position and descriptions sent
        // in onItemClick (t2). Without t2 the result cannot be tied to a row, so it is ignored.
        orderCheckVM.getRideStatusLiveData().observe(getViewLifecycleOwner(), result -> {
                    CheckRideStatusResp data = result.t1;
                    CheckRideStatusOtherParams t2 = result.t2;

                    if (t2 == null || t2.getRideItemInfoEntity() == null) return;

                    RideItemInfoEntity rideItemInfoEntity = t2.getRideItemInfoEntity();
                    String startDes = t2.getStartDes();
                    String endDes = t2.getEndDes();
                    int position = t2.getPosition();

                    if (data != null) {
                        // A valid_status of 0 shows a top notice for 3500 ms, using the server's
                        // bid_forbidden_message or a default text, and then removes the row. A
                        // null response also removes the row.
                        if (data.getValid_status() == 0) {
                            DialogManager.showTopNotice(TextHelper.isEmpty(data.getBid_forbidden_message()) ? "订单已失效" : data.getBid_forbidden_message(), "#4D5663", null, -1, -1, null, 3500);
                            // 行程不可用则移除item
                            removeBooking(rideItemInfoEntity, position);
                        } else {
                            // The row is marked read and redrawn in place, because the position
                            // still points at the same item before the detail page opens.
                            rideItemInfoEntity.setHasRead(true);
                            // 可用则拉起竞价，并刷新ui
                            startBidding(rideItemInfoEntity, startDes, endDes, position);
                            adapter.notifyItemChangedAt(position);
                        }
                    } else {
                        // 行程不可用则移除item
                        removeBooking(rideItemInfoEntity, position);
                    }

                }
        );

        // Invites are read from the LiveData right after loading, so only orders already set at
        // this point are used.
        inviteListVM.loadInviteOrders(rideKey);
        List<InviteOrderInfoEntity> inviteOrders = inviteListVM.getInviteOrders().getValue();
        // Duplicate ride ids are skipped, and the ids are joined with a trailing comma: orders A,
        // B, A give "A,B,". With no orders no fetch is made.
        Set<String> rideIds = new HashSet<>();
        if (!CollectionUtils.isEmpty(inviteOrders)) {
            StringBuilder sb = new StringBuilder();
            for (InviteOrderInfoEntity inviteOrder : inviteOrders) {
                if (rideIds.add(inviteOrder.getRideId())) {
                    sb.append(inviteOrder.getRideId()).append(",");
                }
            }
            inviteListVM.fetchInviteRides(businessType, rideKey, sb.toString());
        }

        inviteListVM.getRideList().observe(getViewLifecycleOwner(), rideItems -> {
            // An empty or null list only resets the title text; bookingList and the adapter are
            // left untouched.
            if (CollectionUtils.isEmpty(rideItems)) {
                tvTitle.setText("暂时没有乘客邀请你");
            } else {
                // Contents are replaced rather than the list object, because the adapter holds
                // this same list instance.
                if (!bookingList.isEmpty()) {
                    bookingList.clear();
                }
                bookingList.addAll(rideItems);
                updateTitle(rideItems.size());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecyclerView() {
        rvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the detail page's OK result is handled; it carries the row position under
        // "result_position_order_list", with -1 meaning absent.
        if (requestCode == REQUEST_ORDER_DETAIL && resultCode == Activity.RESULT_OK) {
            int position = data.getIntExtra("result_position_order_list", -1);
            if (position >= 0 && !CollectionUtils.isEmpty(bookingList)
                    && position < bookingList.size() && this.adapter != null) {
                // The invite is refreshed with the item id before removal, since the id has to be
                // read while the item is still in the list.
                inviteListVM.refreshInvites(rideKey, String.valueOf(((RideItemInfoEntity) bookingList.get(position)).getId()));
                // Removing the last row triggers a full refresh so the adapter can switch to its
                // empty state; otherwise only that row is removed.
                if (bookingList.size() == 1) {
                    bookingList.remove(position);
                    this.adapter.notifyDataSetChanged();
                } else {
                    bookingList.remove(position);
                    this.adapter.notifyItemRemovedAt(position);
                }
                updateTitle(bookingList.size());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the activity-scoped ride list so a later instance of this dialog does not receive
        // the old list when it starts observing.
        inviteListVM.getRideList().setValue(null);
    }

    /**
     * 拉起行程详情页，进行接单
     *
     * @param rideItemInfoEntity 行程item
     * @param startDes           上车点
     * @param endDes             下车点
     * @param position           position
     */
    private void startBidding(RideItemInfoEntity rideItemInfoEntity, String startDes, String endDes, int position) {
        // Business type 1 sends "10" and flag 1; any other type sends "11" and 0. The position and
        // REQUEST_ORDER_DETAIL let onActivityResult find the row again.
        PassengerOrderNavigator.startDriverOrderDetailForResult(this,
                String.valueOf(rideItemInfoEntity.getId()),
                businessType == 1 ? "10" : "11",
                startDes,
                endDes,
                startPoi, endPoi, 0, rideKey, tempRouteId, usualRouteId, businessType == 1 ? 1 : 0, position, REQUEST_ORDER_DETAIL, rideItemInfoEntity.getCandidate_ride_line_id());
    }

    /**
     * 从列表中移除行程
     *
     * @param rideItemInfoEntity ride
     * @param position           index
     */
    private void removeBooking(RideItemInfoEntity rideItemInfoEntity, int position) {
        // Out-of-range positions and an empty list are ignored; otherwise the invite is refreshed,
        // the row is dropped and the title count is updated, with a full refresh when the list
        // becomes empty.
        if (position >= 0 && !CollectionUtils.isEmpty(bookingList)
                && position < bookingList.size() && this.adapter != null) {
            inviteListVM.refreshInvites(rideKey, String.valueOf(rideItemInfoEntity.getId()));
            bookingList.remove(position);
            if (bookingList.isEmpty()) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.adapter.notifyItemRemovedAt(position);
            }
            updateTitle(bookingList.size());
        }
    }

    /**
     * 创建实例
     *
     * @param businessType    businessType
     * @param rideId          rideId
     * @param tempRouteId     tempRouteId
     * @param usualRouteId    usualRouteId
     * @param startPoiEntity  startPoiEntity
     * @param destPoiEntity   destPoiEntity
     */
    public static DInviteListFragment newInstance(int businessType, String rideId, long tempRouteId, long usualRouteId, MapPointEntity startPoiEntity, MapPointEntity destPoiEntity) {
        // The values go into the arguments Bundle rather than fields, and onCreate reads them back
        // from there.
        DInviteListFragment fragment = new DInviteListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_BUSINESS_TYPE, businessType);
        bundle.putString(KEY_RIDE_ID, rideId);
        bundle.putLong(KEY_TEMP_ROUTE_ID, tempRouteId);
        bundle.putLong(KEY_USUAL_ROUTE_ID, usualRouteId);
        bundle.putSerializable(KEY_START_POI, startPoiEntity);
        bundle.putSerializable(KEY_END_POI, destPoiEntity);
        fragment.setArguments(bundle);
        return fragment;
    }
}
