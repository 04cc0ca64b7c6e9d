/*
 * A bottom-sheet dialog that offers a driver recommended rides to add to rides already taken,
 * showing the match percentage and combined price, and runs the bid when the driver confirms. The
 * recommendation response and an optional ride reach the fragment through arguments; onCreate
 * reads them and gets a DriverPackVM, and initViews binds the views and observes the view model's
 * detail and bid streams. Tapping confirm requests pack detail, whose result splits the rides into
 * taken and untaken lists. startBidFlow then picks a time-confirmation dialog, and each dialog's
 * callback calls submitBid, which sends PackRideBidParams. The bid result comes back through
 * handleBidResponse, and a TakeOrderNewEvent received on the main thread resubmits the bid with
 * the times it carries.
 */
package com.belralor.booking.driver.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.order.service.data.api.response.carpool.driver.PackRideBidResp;
import com.tortelix.order.service.data.api.response.carpool.driver.PackRideDetailResp;
import com.tortelix.order.service.data.api.response.carpool.driver.RecommendRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.logic.entity.RecommendPointEntity;
import com.tortelix.order.service.logic.param.carpool.driver.PackRideBidParams;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.BidConfirmDialog;
import com.belralor.booking.dialog.SimpleConfirmPlanStartTimeDialog;
import com.belralor.booking.dialog.TimeDriverPackDetialDialog;
import com.belralor.booking.dialog.TimeDriverSelectDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.ThreshDMultiListActivity;
import com.belralor.booking.driver.adapter.DriverRecommendTakeRideAdapter;
import com.belralor.booking.driver.adapter.DriverRecommendUntakeRideAdapter;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.event.BidSuccessDialogDismissEvent;
import com.belralor.booking.driver.event.TakeOrderNewEvent;
import com.belralor.booking.driver.utils.RideItemMapper;
import com.belralor.booking.driver.utils.RideTextFormatter;
import com.belralor.booking.driver.viewmodel.DriverPackVM;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.Triple2;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.WishStorage;
import com.belralor.booking.widget.NoScrollRecyclerView;

import manager.DidaMapManager;
import app.report.AppLogger;
import app.ui.SpannableTextBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 司机多单接驾弹框
 */
public final class RecommendRideDialogFragment extends BaseBottomDialogFragment {

    /**
     * Instance log tag, used by handleBidResponse and startBidFlow when a bid is blocked or the
     * network fails.
     */
    public final String TAG = "DiDa-" + RecommendRideDialogFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onCreate; both values are stored as
     * Serializable.
     */
    public static final String KEY_RECOMMEND_RIDE = "recommend_ride";
    public static final String KEY_RIDE_ENTITY = "ride_entity";
    public TextView matchPercentView;
    public TextView priceView;
    //确认接单
    public TextView confirmView;
    //更多订单入口
    public LinearLayout moreOrderLayout;
    public TextView moreOrderText;
    /**
     * Set from arguments in onCreate, or replaced by showIfNeeded while an instance is showing;
     * several callers check it for null before use.
     */
    public RecommendRideResp response;
    //司机接单使用--start
    public DriverPackVM viewModel;
    //返回的多单列表
    public PackRideDetailResp rideDetailResp;
    //已接/未接订单
    public final List<RideEntity> takenRides = new ArrayList<>();
    /**
     * Filled only by onRideDetailResult; element 0 is the first bid item and is also the ride
     * opened after a successful bid, and startBidFlow branches on the list's size.
     */
    public final List<RideEntity> untakenRides = new ArrayList<>();
    //司机接单使用--end
    public RecommendRideEntity popRideEntity;
    //已接未接工单列表
    public List<RideItemInfoEntity> rideList,recommendRideList;
    /**
     * startBidFlow sets firstItem and secondItem from the untaken rides, with secondItem null for
     * a single ride; bidItem is taken ride 0. submitBid dereferences firstItem and bidItem, so it
     * must only run after startBidFlow has set them.
     */
    public RideItemInfoEntity firstItem=null,secondItem=null,bidItem=null;
    /**
     * Starts as the ride's has_sameway_friends value and is then overwritten by whichever confirm
     * dialog callback fires, just before submitBid reads it into the params.
     */
    public int friendsTogether;
    //最终选择的预计出发时间
    public String timeStr1,timeStr2;
    /**
     * Written by submitBid and forwarded inside the TakeOrderNewEvent when the bid response is
     * code 605.
     */
    public RecommendPointEntity matchedPoint;
    /**
     * Comes from the arguments and may be null; the more-orders click does nothing without it.
     */
    public RideEntity rideEntity;
    public NoScrollRecyclerView recommendRecyclerView,takeRecyclerView;
    public TextView subTitleView;
    /**
     * Gets the click listener only when bindData reaches its end, which needs both ride lists to
     * be non-empty.
     */
    public View rideInfoView;
    /**
     * One listener shared by the confirm view, the more-orders entry and the ride-info view;
     * onClick tells them apart by view id.
     */
    @SuppressLint("NonConstantResourceId")
    public final View.OnClickListener clickListener = this::onClick;
    @Override
    public int getLayoutId() {
        return R.layout.ke;
    }

    /**
     * Called from onCreateView. Views are looked up before the early return, so a later bindData
     * from showIfNeeded still has its views. With no pop entity, rideList and recommendRideList
     * stay unset, and the confirm click then returns at its emptiness check.
     */
    public final void initViews(View view) {
        matchPercentView= view.findViewById(R.id.tvMatchPercent);
        priceView= view.findViewById(R.id.tvPrice);
        confirmView = view.findViewById(R.id.tvConfirm);
        confirmView.setOnClickListener(clickListener);
        moreOrderLayout=view.findViewById(R.id.cl_more_order);
        moreOrderText=view.findViewById(R.id.tv_more_order);
        //更多订单
        moreOrderLayout.setOnClickListener(clickListener);
        recommendRecyclerView = view.findViewById(R.id.recommendRecyclerView);
        takeRecyclerView = view.findViewById(R.id.takeRecyclerView);
        rideInfoView=view.findViewById(R.id.view_rideInfo);
        subTitleView=view.findViewById(R.id.tvSubTitle);
        if (this.response !=null)
        {
            this.popRideEntity = response.getPopRecommendRideEntity();
        }
        if (popRideEntity ==null)
        {
            return;
        }
        // These cached lists, not the ones bindData reads, are what onClick uses to build the
        // pack-detail request.
        rideList= popRideEntity.getRide_list();
        recommendRideList=  popRideEntity.getRecommend_ride_list();
        bindData(this.response);
        // The observers use this fragment as their lifecycle owner and are registered only once,
        // so they stay registered for the dialog's lifetime. They are not registered when there
        // is no pop entity.
        if(getActivity() != null && this.viewModel!=null && !viewModel.getPackDetailLiveData().hasObservers())
        {
            viewModel.getPackDetailLiveData().observe(this, this::onRideDetailResult);
            viewModel.getPackBidLiveData().observe(this, this::onBidResult);
        }
    }

    /**
     * 获取多单详情
     */
    private void onRideDetailResult(Triple2 triple){
        // Result of loadPackDetail. A detached fragment, an empty result or a missing response all
        // end with the same invalid-order toast and no bid.
        if (!isAdded()||triple==null||triple.first==null||this.response ==null)
        {
            ToastUtil.showToastText("订单失效，无法接单");
            return ;
        }
           // triple.first carries the PackRideDetailResp.
           rideDetailResp=(PackRideDetailResp) triple.first;
            List<RideEntity> ride_list = rideDetailResp.getRide_list();
            if (ListUtils.isEmpty(ride_list))
            {
                ToastUtil.showToastText("订单失效，无法接单");
                return;
            }
            // Cleared first so that repeated confirm taps rebuild the lists instead of appending
            // to them.
            takenRides.clear();
            untakenRides.clear();
        for (int i = 0; i < ride_list.size(); i++) {

            if (ride_list.get(i) != null) {
                // A ride counts as taken when its big status is at least 20 and its driver cid
                // equals the current user's cid. For example, status 20 with the same cid is
                // taken, status 10 is untaken, and status 30 with another cid is untaken.
                if (ride_list.get(i).getBigStatus() >= 20 && ride_list.get(i).getCidForDriver().equals(UserManager.getCid())) {
                    takenRides.add(ride_list.get(i));
                } else {
                    untakenRides.add(ride_list.get(i));
                }
            }
        }
        // The bid needs at least one taken ride, for bidItem and lastRideId, and at least one
        // untaken ride to bid on; otherwise it stops with the toast.
        if (ListUtils.isEmpty(takenRides) || takenRides.size() <= 0|| ListUtils.isEmpty(untakenRides) || untakenRides.size() <= 0) {
            //展示Toast
            ToastUtil.showToastText("订单失效，无法接单");
            return;
        }
        // A percent of 0 gives an empty string, and 85 gives "85". showPackDetailDialog instead
        // sends "0" for a zero percent.
        String match_percent = "";
        if (popRideEntity.getPack_ride_percent() != 0) {
            match_percent = match_percent + popRideEntity.getPack_ride_percent();
        }
            bidItem = RideItemMapper.toRideItemInfo(takenRides.get(0));
        // lastRideId is taken ride 0's id, so the time dialogs get isFromOtherRide false and
        // BidConfirmDialog hides its remark. startedAddress is null, so submitBid's matchedPoint
        // becomes null and the lat/lng JSON is sent as "".
        startBidFlow(takenRides.get(0).getId(), popRideEntity.getStart_map_point(),null, match_percent);
    }
    /**
     * 多单抢单信息
     */
    private void onBidResult(ResultGatherTpl triple){
        // A null result is ignored without feedback.
        if (triple==null)
        {
            return;
        }
        // t1 holds the bid response, and t2 holds the params that produced it, which
        // handleBidResponse requires to be non-null.
        handleBidResponse((PackRideBidResp) triple.t1, (PackRideBidParams) triple.t2);
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cl_more_order) {
            // Without the ride from the arguments, the more-orders click does nothing.
            if (this.rideEntity == null) {return;}
            boolean multiple = false;
            // More than one entry in the taken-ride list opens the list activity in its multiple
            // mode; for example, a size of 2 passes true.
            if (!ListUtils.isEmpty(this.rideList) && this.rideList.size() > 1) {
                multiple = true;
            }
            // The list activity is started first, then the click is tracked and this dialog is
            // dismissed.
            ThreshDMultiListActivity.startWithRides(getActivity(), multiple, false,rideEntity);
            trackMoreCarpoolClick();
            dismiss();
        } else if (id == R.id.tvConfirm) {
            // Both lists need a non-null first element, because element 0 of each becomes the
            // first two ride ids of the request.
            if (this.viewModel == null || ListUtils.isEmpty(this.rideList) || this.rideList.size() <= 0 ||rideList.get(0)==null|| ListUtils.isEmpty(this.recommendRideList) || this.recommendRideList.size() <= 0 ||this.recommendRideList.get(0)==null) {
                return;
            }
            // These defaults (0, "" and 0) go into the request when no third ride exists.
            long taRideId = 0;
            String taRecommendId = "";
            int bidType=0;
            // The third ride comes from the second taken-ride entry if present, otherwise from the
            // second recommended entry; only the recommended path also sets taRecommendId. For
            // example, taken size 1 and recommended size 2 give taRideId = recommended[1].id.
            if(rideList.size() > 1 && rideList.get(1)!=null)
            {
                taRideId=rideList.get(1).getId();
                bidType=rideList.get(1).getBid_type();
            }
            else if (this.recommendRideList.size() > 1 && this.recommendRideList.get(1)!=null)
            {
                taRideId=recommendRideList.get(1).getId();
                bidType=recommendRideList.get(1).getBid_type();
                taRecommendId=recommendRideList.get(1).getStationLineInfo();
            }

            // The literal arguments are passed as they stand. The result returns through the
            // pack-detail LiveData observed in initViews and lands in onRideDetailResult.
            this.viewModel.loadPackDetail(this.rideList.get(0).getId(), this.recommendRideList.get(0).getId(), null, "", "", this.rideList.get(0).getCandidate_ride_line_id(), this.recommendRideList.get(0).getCandidate_ride_line_id(),0, 1, 1, "", "", taRideId, false,this.rideList.get(0).getBid_type(),this.recommendRideList.get(0).getBid_type(),bidType,recommendRideList.get(0).getStationLineInfo(),taRecommendId);
        } else if (id == R.id.view_rideInfo) {
            RecommendRideEntity popRecommendRideEntity = null;
            // Reads the pop entity from the current response rather than from popRideEntity.
            if (this.response != null)
            {
                popRecommendRideEntity=this.response.getPopRecommendRideEntity();
            }
           if (null==popRecommendRideEntity)
           {
               return;
           }
            FragmentActivity activity = getActivity();
            // Navigation happens only for an AppCompatActivity host, but the dismiss and the
            // tracking event below run either way.
            if (activity instanceof AppCompatActivity) {
                RideNavigationHelper.openRecommendPackageDetail(activity, popRecommendRideEntity, (50)+"");
            }
            this.dismiss();
            AdTrackUtil.onEvent(getContext(), "ckd_optimal_prder_pop_click");
        }
    }

    /**
     * Both values are serialized into arguments so they survive fragment recreation; onCreate
     * restores them. rideEntity may be null.
     */
    public static RecommendRideDialogFragment newInstance(@NonNull RecommendRideResp recommend,RideEntity rideEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_RECOMMEND_RIDE, recommend);
        bundle.putSerializable(KEY_RIDE_ENTITY, rideEntity);
        RecommendRideDialogFragment fragment = new RecommendRideDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the dialog without a current ride entity.
     */
    public static void showIfNeeded(boolean isShow, @NonNull FragmentManager fm, @Nullable RecommendRideResp recommend) {
        showIfNeeded(isShow, fm, recommend, null);
    }

    /**
     * Does nothing when isShow is false, when the response is null, or when the response has no
     * pop entity.
     */
    public static void showIfNeeded(boolean isShow, @NonNull FragmentManager fm, @Nullable RecommendRideResp recommend,@Nullable RideEntity rideEntity) {
        if (!isShow || recommend == null || recommend.getPopRecommendRideEntity()==null) {
            return;
        }

        // The lookup uses the same class-name tag that the show call below uses.
        Fragment dialog = fm.findFragmentByTag(RecommendRideDialogFragment.class.getName());
        // An instance already attached under this tag is rebound with the new response instead of
        // a second dialog being shown. rideEntity is then ignored, while response, rideList and
        // recommendRideList take the values of the new response.
        if (dialog instanceof RecommendRideDialogFragment && dialog.isAdded()) {
            RecommendRideDialogFragment shown = (RecommendRideDialogFragment) dialog;
            shown.response = recommend;
            shown.rideList = recommend.getPopRecommendRideEntity().getRide_list();
            shown.recommendRideList = recommend.getPopRecommendRideEntity().getRecommend_ride_list();
            shown.bindData(recommend);
            return;
        }

        // A new instance is shown only when no attached instance was found under the tag.
        newInstance(recommend,rideEntity).show(fm, RecommendRideDialogFragment.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, response and rideEntity stay null, and initViews then binds
            // nothing.
            this.response = (RecommendRideResp) bundle.getSerializable(KEY_RECOMMEND_RIDE);
            this.rideEntity = (RideEntity) bundle.getSerializable(KEY_RIDE_ENTITY);
        }
        // The view event is tracked on every creation, including recreation.
        AdTrackUtil.onEvent(requireContext(), "ckd_optimal_order_pop_view");
        //司机接单
        viewModel = new ViewModelProvider(this).get(DriverPackVM.class);
    }

    @NotNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class supplies the root view; requireNonNull makes a missing root fail here
        // rather than inside initViews.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        //Bus
        EventBusHelper.register(this);
        // Registration happens before initViews, and onDestroyView unregisters to mirror it.
        initViews(Objects.requireNonNull(root));
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * Called from initViews and from showIfNeeded. It re-derives popRideEntity from the given
     * response, so a null response clears the field and leaves the views as they were.
     */
    public void bindData(@Nullable RecommendRideResp response) {
        this.popRideEntity=response !=null ? response.getPopRecommendRideEntity()  :null;
        if (popRideEntity ==null)
        {
            return;
        }
        // A positive count shows the entry with the count, so 3 becomes "更多合拼订单(3)", and also
        // tracks the show event; a count of 0 or less hides it.
        if (popRideEntity.getMulti_ride_num()>0){
            moreOrderLayout.setVisibility(View.VISIBLE);
            moreOrderText.setText("更多合拼订单("+popRideEntity.getMulti_ride_num()+")");
            trackMoreCarpoolShow();
        }
        else {
            moreOrderLayout.setVisibility(View.GONE);
        }
        if (matchPercentView != null) {
            // Only the built text is copied into the views.
            matchPercentView.setText(buildPercentSpan(requireContext(),popRideEntity).getText());
        }
        if (priceView != null) {
            priceView.setText(buildPriceSpan(requireContext(),popRideEntity).getText());
        }

        List<RideItemInfoEntity> recommendRideList = popRideEntity.getRecommend_ride_list();
        // With no recommended rides, the confirm text, the lists and the ride-info click keep
        // their previous state.
        if (recommendRideList == null || ListUtils.isEmpty(recommendRideList) ||recommendRideList.size() <= 0) {
            return;
        }
        // A size of 1 gives the single-passenger confirm text and the two-ride subtitle, and a
        // size of 2 gives the two-order text and the three-ride subtitle. Other sizes above 1 also
        // get the two-order text but the two-ride subtitle.
        confirmView.setText(recommendRideList.size() == 1 ? "顺路捎上乘客" : "顺路捎上2单乘客");
        subTitleView.setText(recommendRideList.size() == 2 ? "三单一起接，更顺路，收益更高" : "两单一起接，更顺路，收益更高");
        // New adapters are created on each bind and replace the previous ones.
        DriverRecommendUntakeRideAdapter untakeRideAdapter = new DriverRecommendUntakeRideAdapter(getActivity(),recommendRideList );
        recommendRecyclerView.setAdapter(untakeRideAdapter);

        List<RideItemInfoEntity> rideList = popRideEntity.getRide_list();
        if (rideList == null || ListUtils.isEmpty(rideList) ||rideList.size() <= 0) {
            return;
        }
        DriverRecommendTakeRideAdapter adapter = new DriverRecommendTakeRideAdapter(getActivity(),rideList);
        takeRecyclerView.setAdapter(adapter);
        rideInfoView.setOnClickListener(this.clickListener);
    }

    /**
     * Static accessor for another fragment's current pop entity; the argument must not be null.
     */
    public static RecommendRideEntity getPopRideEntity(RecommendRideDialogFragment recommendRideDialogFragment)
    {
      return   recommendRideDialogFragment.popRideEntity;
    }

    @NonNull
    public final SpannableTextBuilder buildPercentSpan(@NonNull Context context, @Nullable RecommendRideEntity recommend) {
        SpannableTextBuilder builder = new SpannableTextBuilder(context);
        int packPercent = recommend != null ? recommend.getPack_ride_percent() : 0;
        if (packPercent > 0) {
            // In the format "%s%%%s", %% emits a literal percent sign between the number and the
            // text.
            builder.appendColored(String.format(Locale.getDefault(), "%s%%%s", packPercent, RideTextFormatter.getOnTheWayText()),
                    ResourcesCompat.getColor(context.getResources(), R.color.gb, null)
            );
        }
        return builder;
    }

    @NonNull
    public static SpannableTextBuilder buildPriceSpan(@NonNull Context context, @Nullable RecommendRideEntity recommend) {
        SpannableTextBuilder builder = new SpannableTextBuilder(context);
        if (recommend != null) {
            // 顺路单数
            String rideCount = "2";
            if (recommend.getRecommend_ride_list() != null && recommend.getRide_list() != null) {
                rideCount = "" + (recommend.getRecommend_ride_list().size() + recommend.getRide_list().size());
            }
            // The numbers passed to appendSized are the sizes each segment gets: 12 for the
            // labels, 16 for the currency sign and 28 for the price.
            builder.appendSized(rideCount, 12);
            builder.appendSized("单总价", 12);
            if (recommend.getHave_accelerate_benefit() == 1) {
                builder.appendSized("最高", 12);
            }
            builder.appendSized(" ¥", 16);
            builder.appendSized(MoneyFormatter.formatFenAsYuanLong(recommend.getPack_ride_price()), 28);
        }
        return builder;
    }

    /**
     * Dismisses this recommendation dialog, not the alert that invokes it.
     */
    private void onDismissClick(View view) {
        dismiss();
    }

    /**
     * Shows a non-cancelable alert on the activity's fragment manager; its confirm listener
     * dismisses this recommendation dialog.
     */
    public final void showAlert(String title, String msg){
        // The alert needs the host activity's fragment manager, so nothing is shown once detached.
        if(getActivity() == null) return;
        AlertDialog permissionDialog = new AlertDialog();
        permissionDialog.setCancelable(false);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder();
        alertBuilder.setTitle(title)
                .setMessage(msg)
                .setConfirmText("我知道了")
                .setHide(true)
                .setShowBottomClose(false)
                .setConfirmClickListener(this::onDismissClick)
                .create();
        permissionDialog.setBuilder(alertBuilder);
        permissionDialog.show(getActivity().getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    private void onOrderInvalidConfirm(View view) {
        dismiss();
    }

    /**
     * Same alert as showAlert with fixed invalid-order text; handleBidResponse uses it for codes
     * 1601 and 1602.
     */
    public final void showOrderInvalidAlert(){
        if(getActivity() == null) return;
        AlertDialog permissionDialog = new AlertDialog();
        permissionDialog.setCancelable(false);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder();
        alertBuilder.setTitle("该订单已失效")
                .setMessage("一位乘客的订单已被取消/接走，再看看其他顺路订单吧！")
                .setConfirmText("我知道了")
                .setHide(true)
                .setShowBottomClose(false)
                .setConfirmClickListener(this::onOrderInvalidConfirm)
                .create();
        permissionDialog.setBuilder(alertBuilder);
        permissionDialog.show(getActivity().getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Used when two or more rides are untaken. The dialog's confirm callback submits both chosen
     * times with a null start address, so matchedPoint ends up null.
     */
    public final void showPackDetailDialog(){
        TimeDriverPackDetialDialog dialog = TimeDriverPackDetialDialog.newInstance(firstItem, secondItem);
        dialog.onAttachActivity(getActivity());
        dialog.setConfirmListener(new TimeDriverPackDetialDialog.ConfirmClickListener() {
            @Override
            public void onConfirm(String timeStr1, String timeStr2) {
                // popRideEntity must be non-null here; the percent is always sent as text, so 0
                // becomes "0".
                submitBid(timeStr1,timeStr2,null,popRideEntity.getPack_ride_percent() + "");
            }
        });
        dialog.show(getChildFragmentManager(), "TimePickerDialog");
    }

    /**
     * 提交多单抢单
     */
    public void submitBid(String timeStr1,String timeStr2, RecommendPointEntity startedAddress, @Nullable String match_percent){
        this.timeStr1 = timeStr1;
        this.timeStr2 = timeStr2;
        // Null unless startedAddress refers to untaken ride 0 and lies within 200 m of its pickup
        // point.
        this.matchedPoint = matchRecommendPoint(untakenRides.get(0), startedAddress);
        long bidId1 = firstItem.getId();
        String cid = UserManager.getCid();
        // The same 96 is passed as text when the order detail opens after success.
        int bid_type = 96;
        String reBidId ="";
        String schedule_id = "";
        long withChildPassengerId = 0;
        boolean withChildSeat = false;
        // The map type is 2 when the configured map is Tencent and 1 otherwise.
        int mapActualType = DidaMapManager.getInstance().getConfigMapType()== TYPE.TENCENT?2:1;
        String planStartTime1 = "";
        // Precedence for the first time is explicit timeStr1, then plan_start_time when
        // select_plan_start_time is empty, otherwise select_plan_start_time. For example, an empty
        // timeStr1 with an empty select time sends plan_start_time.
        if(!StringUtils.isEmpty(timeStr1))
        {
            planStartTime1 = timeStr1;
        }
        else if(TextUtils.isEmpty(firstItem.getSelect_plan_start_time()))
        {
            planStartTime1 = firstItem.getPlan_start_time();
        }
        else
        {
            planStartTime1 = firstItem.getSelect_plan_start_time();
        }
        String planStartTime2 = "";
        // With no second item, timeStr2 is taken as is, but the second "id,time" field is sent as
        // "" anyway.
        if(secondItem == null || !StringUtils.isEmpty(timeStr2))
        {
            planStartTime2 = timeStr2;
        }
        else if(TextUtils.isEmpty(secondItem.getSelect_plan_start_time()))
        {
            planStartTime2 = secondItem.getPlan_start_time();
        }
        else
        {
            planStartTime2 = secondItem.getSelect_plan_start_time();
        }
        // For a single ride, the second coupon and line info are sent as empty strings.
        String cashCouponId1 = firstItem.getCash_coupon_id();
        String cash_coupon_id2 = secondItem!=null?secondItem.getCash_coupon_id():"";
        String candidate_ride_line_info1 = firstItem.getStationLineInfo();
        String candidate_ride_line_info2 = secondItem!=null?secondItem.getStationLineInfo():"";
        // The ride fields are "id,time" strings, so id 123 with time T gives "123,T". The
        // remaining literals are passed as they stand, followed by the percent, both bid types,
        // friendsTogether, bidItem's id and the validated lat/lng JSON.
        PackRideBidParams params = new PackRideBidParams(
                cid,
                "",
                bidId1 + "," + planStartTime1,
                secondItem != null ? secondItem.getId() + "," + planStartTime2 : "",
                bid_type,
                0L,
                withChildPassengerId,
                reBidId,
                schedule_id,
                mapActualType,
                0,
                cashCouponId1,
                cash_coupon_id2,
                "",
                0,
                "",
                match_percent,
                firstItem.getBid_type(),
                secondItem!=null?secondItem.getBid_type():0,
                0,friendsTogether, bidItem.getId(),toJson(getValidLatLng(matchedPoint)),withChildSeat,candidate_ride_line_info1,candidate_ride_line_info2,"");
        // The result returns through the bid LiveData observed in initViews and reaches
        // handleBidResponse.
        viewModel.bidPackRide(params);
    }

    /**
     * Dispatches on the response code. Codes not listed here only reach the final event post.
     */
    public final void handleBidResponse(PackRideBidResp resp, PackRideBidParams pack_bid_param ) {
        if(pack_bid_param == null || resp == null || getActivity() == null) return;

        // Code 114071 is handled exactly like success.
        if(resp.isSuccess() || resp.getCode() == 114071) // 正常抢到单
        {
            ToastUtil.showToastText("接单成功");
            // The order detail is opened for untaken ride 0 only when it has a non-empty id; the
            // dialog is dismissed either way.
            RideEntity rideEntity = untakenRides.get(0);
            if(rideEntity != null && !TextUtils.isEmpty(rideEntity.getId())) {
                BidSuccessInfo bidSuccessInfo = new BidSuccessInfo("", resp.getRide_ids(), resp.getDuty_url(), resp.isPackPersonNumOverSeatNumRemind());
                RideNavigationHelper.openDriverOrderDetailWithBidSuccess(getActivity(), rideEntity.getId(), true, "96", bidSuccessInfo, 0);
            }
            dismiss();
        }
        else if(resp.getCode() == 605)
        {
            // The chosen times and matched point travel in the event, which onEventMainThread
            // later turns into a new submitBid.
            TakeOrderNewEvent givUpOrderEvent = new TakeOrderNewEvent(timeStr1,timeStr2,matchedPoint);
            FaceDetectionActivity.start(getActivity(), givUpOrderEvent);
        }
        else if(resp.getCode() == -1)
        {
            // A code of -1 is only logged; the driver gets no feedback.
            AppLogger.INSTANCE.info(TAG, "DriverRideBid onNetError:" + resp.getMessage());
        }
        else if(resp.getCode() == 1601 || resp.getCode() == 1602)
        {
            // The alert's confirm button dismisses this dialog.
            showOrderInvalidAlert();
        }
        else if(resp.getCode() == 114081)
        {
            showAlert("该订单已失效","一位乘客的订单已被取消/接走，再看看其他顺路订单吧！");
        }
        else if(resp.getCode() == 114082)
        {
            showAlert("该合拼单价格有变动","一位乘客的订单已被取消/接走，可继续接剩下2单，注意价格会有变动。");
        }
        // Posted after every branch, failures and unknown codes included; only the null check at
        // the top returns before it.
        EventBusHelper.post(new BidSuccessDialogDismissEvent());
    }

    /**
     * Returns the recommended point only when its poiType is neither 0 nor 1 and both distances
     * are within configDistance. It marks isEnterTest 1 on acceptance and 2 on rejection. For
     * example, with configDistance 500, a manhattan distance of 300 and a nav distance of 600, the
     * point is rejected and marked 2.
     */
    public final LatLng getValidLatLng(RecommendPointEntity recommendPointEntity) {
        // A null entity or lat/lng returns null without marking isEnterTest.
        if (recommendPointEntity == null || recommendPointEntity.recommendLatLng == null) return null;
        if (1 == recommendPointEntity.poiType || 0 == recommendPointEntity.poiType) {
            recommendPointEntity.isEnterTest = 2;
            return null;
        }
        // 判断直线距离
        if (recommendPointEntity.manhattanDistance > recommendPointEntity.configDistance) {
            recommendPointEntity.isEnterTest = 2;
            return null;
        }
        // 判断导航距离
        if (recommendPointEntity.navDistance > recommendPointEntity.configDistance) {
            recommendPointEntity.isEnterTest = 2;
            return null;
        }
        recommendPointEntity.isEnterTest = 1;
        return recommendPointEntity.recommendLatLng;
    }

    /**
     * Parses yyyyMMddHHmmss in the default locale and time zone, adds the given minutes and
     * formats the result back. For example, a time ending 120000 plus 90 gives one ending 133000.
     */
    public final String addMinutes(String startTme, int duration)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date timeStart = null;
        try {
            timeStart = dateFormat.parse(startTme);
            // The minute-to-millisecond product is computed as an int, so it is exact only up to
            // 35791 minutes.
            timeStart.setTime(timeStart.getTime()+duration*60*1000);
            return DateTimeUtils.formatDate(timeStart, "yyyyMMddHHmmss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparseable input is returned unchanged.
        return startTme;
    }

    /**
     * True when start plus the given minutes is earlier than now; an unparseable time returns
     * false, so it never counts as expired.
     */
    public final boolean isStartTimeExpired(String startTime, int durationTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date timeStart = null;
        try {
            timeStart = dateFormat.parse(startTime);
            // With 0 minutes this is simply a check that the start time has passed.
            return (timeStart.getTime() + durationTime * 60*1000) < System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The inverse test, using >= against now, but an unparseable time also returns false here, so
     * bad input fails both helpers.
     */
    public final boolean isStartTimeValid(String startTime,int durationTime)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date timeStart = null;
        try {
            timeStart = dateFormat.parse(startTime);
            return (timeStart == null || (timeStart.getTime() + durationTime * 60*1000) >= System.currentTimeMillis());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same text that onRideDetailResult shows for an invalid order.
     */
    public final void showExpiredToast(){
        ToastUtil.showToastText("订单失效，无法接单");
    }


    /**
     * Returns when detached or when no ride is untaken. One untaken ride bids alone through a time
     * dialog chosen from the ride's fields; two or more bid as a pack on the first two. For the
     * single ride, a type 7 ride with a time window comes first, then time_periods_show "1", then
     * a time scale.
     */
    public void startBidFlow(@Nullable String lastRideId, @Nullable MapPointEntity driverPoint, RecommendPointEntity startedAddress ,String matchPercent) {
        if ((!this.isAdded()) || ListUtils.isEmpty(this.untakenRides) || this.untakenRides.size() <= 0) {
            return;
        } else if (this.untakenRides.size() == 1) {
            //顺路单抢单
            this.firstItem = RideItemMapper.toRideItemInfo(untakenRides.get(0));
            // A single ride clears any second item, so submitBid sends an empty second ride.
            this.secondItem = null;
            RideEntity rideEntity = this.untakenRides.get(0);
            if (rideEntity == null) {
                return;
            }
            this.friendsTogether = rideEntity.getHas_sameway_friends();
            // 优先使用用户的意愿点,如果有意愿点。则把意愿点的数据覆盖掉原数据
            String wishPoiTime = WishStorage.getWish(UserManager.getCid() + "_" + rideEntity.getId());
            // A stored wish time, keyed by cid + "_" + ride id, overwrites the ride's plan start
            // time and zeroes its time scale. This changes the RideEntity held in untakenRides.
            if (!StringUtils.isEmpty(wishPoiTime))
            {
                rideEntity.setPlan_start_time(wishPoiTime);
                rideEntity.setTime_scale_mins(0);
            }
            String planStartTime = rideEntity.getPlan_start_time();
            int timeScaleMins = rideEntity.getTime_scale_mins();
            // The untaken ride's from_poi is dereferenced here without a null check.
            LatLng taFromLatLng = rideEntity.getFrom_poi().getDDLatLng();

            // Only a config value of 1 computes tips; any other value leaves tipType 0 and
            // poiPoint null.
            int timeTips = DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_MultiRideTimeSelectTipsShow();
            int tipType = 0;
            LatLng poiPoint = null;

            if (timeTips == 1) {
                // The branch is entered when takenRides is non-empty, unless it holds exactly one
                // non-null ride whose driver cid differs from the current cid; that case and an
                // empty list give tipType 1.
                if (!ListUtils.isEmpty(takenRides) && takenRides.size() != 0 && (takenRides.size() != 1 || takenRides.get(0) == null || StringUtils.equalsText(takenRides.get(0).getCidForDriver(), UserManager.getCid()))) {
                    if (ListUtils.isEmpty(takenRides)) {
                        tipType = 0;
                    } else if (takenRides.size() == 1) {
                        // One taken ride gives tipType 2 with that ride's pickup point.
                        tipType = 2;
                        if (takenRides.get(0) != null && takenRides.get(0).getFrom_poi() != null) {
                            poiPoint = takenRides.get(0).getFrom_poi().getDDLatLng();
                        }
                    } else if (takenRides.size() == 2) {
                        // Two taken rides give tipType 3, with the pickup point of whichever taken
                        // ride matches the second entry in ride 0's multi_track_info; more than
                        // two give tipType 0.
                        tipType = 3;
                        if (takenRides.get(0) != null) {
                            List<RideTrackInfoEntity> lastMultiTrackInfoEntityList = takenRides.get(0).getMulti_track_info();
                            if (lastMultiTrackInfoEntityList != null && lastMultiTrackInfoEntityList.size() >= 2) {
                                RideTrackInfoEntity rideTrackEntity = lastMultiTrackInfoEntityList.get(1);
                                if (rideTrackEntity != null) {
                                    String rideId = rideTrackEntity.getRide_id() + "";
                                    for (int i = 0; i < takenRides.size(); i++) {
                                        if (takenRides.get(i) != null && StringUtils.equalsText(rideId, takenRides.get(i).getId())
                                                && takenRides.get(i).getFrom_poi() != null) {
                                            poiPoint = takenRides.get(i).getFrom_poi().getDDLatLng();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (takenRides.size() != 0) {
                        tipType = 0;
                    } else {
                        tipType = 1;
                    }
                } else {
                    tipType = 1;
                }
            }
            // A type 7 ride with a time window uses it. A wish time collapses the window to a
            // single instant, which then takes the equal-ends path.
            if (rideEntity.getType() == 7 && !TextUtils.isEmpty(rideEntity.getAvailable_start_time_from())) {
                if(!StringUtils.isEmpty(wishPoiTime)) {
                    rideEntity.setAvailable_start_time_from(wishPoiTime);
                    rideEntity.setAvailable_start_time_to(wishPoiTime);
                }
                // Equal window ends mean a fixed time, which only needs the expiry check and a
                // plain confirm dialog; unequal ends open the time picker.
                if (rideEntity.getAvailable_start_time_from().equals(rideEntity.getAvailable_start_time_to())) {
                    //判断是否过期
                    boolean expired = isStartTimeExpired(rideEntity.getAvailable_start_time_from(),0);
                    // An expired time shows the gg string toast and then the invalid-order toast,
                    // and the bid stops.
                    if (expired) {
                        ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.gg));
                        AppLogger.INSTANCE.info(TAG, "DriverBidClick" + " " + "block" + ":" + "ride start time timeout");
                        showExpiredToast();
                        return;
                    }
                    showBidConfirm(rideEntity, "96", driverPoint, lastRideId, rideEntity.getAvailable_start_time_from(), timeScaleMins, startedAddress,matchPercent);
                } else {
                    // A null window end stops the flow silently.
                    if (rideEntity.getAvailable_start_time_from() == null || rideEntity.getAvailable_start_time_to() == null) {
                        return;
                    } else {
                        //判断结束时间是否已经过期
                        boolean expired = isStartTimeExpired(rideEntity.getAvailable_start_time_to(),0);
                        // For a window, only its end must still be in the future.
                        if (expired) {
                            ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.gg));
                            AppLogger.INSTANCE.info(TAG, "DriverBidClick" + " " + "block" + ":" + "ride start time timeout");
                            showExpiredToast();
                            return;
                        }
                        // True only when no lastRideId was given; the call from onRideDetailResult
                        // passes taken ride 0's id.
                        boolean isFromOtherRide = TextUtils.isEmpty(lastRideId);
                        TimeDriverSelectDialog dialog = TimeDriverSelectDialog.newInstance(rideEntity.getAvailable_start_time_from(), rideEntity.getAvailable_start_time_to(), rideEntity.getOrigin_initiator_comment(), isFromOtherRide, this.friendsTogether, tipType, poiPoint, taFromLatLng, "SOURCE_ONE_BID", null, "", rideEntity.getStation_order_latest_time());
                        dialog.setListener(new TimeDriverSelectDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(String timeStr, int friendsTogether, int bodyHealth, int originFromEta, int originToEta, int isLate) {
                                // The callback stores the friends choice before submitBid reads
                                // it, and it sends only the first time.
                                RecommendRideDialogFragment.this.friendsTogether = friendsTogether;
                                submitBid(timeStr,"", startedAddress,matchPercent);
                            }
                        });
                        dialog.show(getChildFragmentManager(), "TimePickerDialog");
                    }
                }
            } else if ("1".equals(rideEntity.getTime_periods_show())) {
                // 是否来自其他订单的Rcmd
                boolean isFromOtherRide = TextUtils.isEmpty(lastRideId);
                // This path uses the available window and is taken for any ride type whose
                // time_periods_show is "1".
                TimeDriverSelectDialog dialog = TimeDriverSelectDialog.newInstance(rideEntity.getAvailable_start_time_from(), rideEntity.getAvailable_start_time_to(), rideEntity.getOrigin_initiator_comment(), isFromOtherRide, this.friendsTogether, tipType, poiPoint, taFromLatLng, "SOURCE_ONE_BID", null, "", rideEntity.getStation_order_latest_time());

                dialog.setListener(new TimeDriverSelectDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String timeStr, int friendsTogether, int bodyHealth, int originFromEta, int originToEta, int isLate) {
                        RecommendRideDialogFragment.this.friendsTogether = friendsTogether;
                        submitBid(timeStr,"", startedAddress,matchPercent);
                    }
                });
                dialog.show(getChildFragmentManager(), "TimePickerDialog");
            } else {
                // A positive time scale whose start plus scale has not passed gets the plan-time
                // confirm dialog; a scale of 0 goes straight to the bid confirm dialog. For
                // example, a scale of 30 with a start 10 minutes ago passes and shows the dialog.
                if (timeScaleMins > 0 && (isStartTimeValid(planStartTime, timeScaleMins))) {
                    boolean expired = isStartTimeExpired(planStartTime, timeScaleMins);
                    if (expired) {
                        ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.gg));
                        AppLogger.INSTANCE.info(TAG, "DriverBidClick" + " " + "block" + ":" + "ride start time timeout");
                        showExpiredToast();
                        return;
                    }

                    boolean isFromOtherRide = TextUtils.isEmpty(lastRideId);
                    SimpleConfirmPlanStartTimeDialog dialog = SimpleConfirmPlanStartTimeDialog.newInstanceWithoutEta(planStartTime, timeScaleMins, rideEntity.getOrigin_initiator_comment(), isFromOtherRide, this.friendsTogether, tipType, poiPoint, taFromLatLng,"", rideEntity.getStation_order_latest_time());
                    dialog.setListener(new SimpleConfirmPlanStartTimeDialog.OnPlanConfirmListener() {
                        @Override
                        public void onConfirm(String timeStr, int friendsTogether, int bodyHealth, int originFromEta, int originToEta, int isLate) {
                            RecommendRideDialogFragment.this.friendsTogether = friendsTogether;
                            submitBid(timeStr,"", startedAddress,matchPercent);
                        }
                    });
                    // Shown on the parent fragment manager, unlike the time pickers, which use the
                    // child manager.
                    dialog.show(getFragmentManager(), SimpleConfirmPlanStartTimeDialog.class.getSimpleName());
                } else {
                    showBidConfirm(rideEntity, "96", driverPoint, lastRideId, rideEntity.getPlan_start_time(), timeScaleMins,startedAddress,matchPercent);
                }
            }
        } else {
            //合拼单抢单
            this.firstItem = RideItemMapper.toRideItemInfo(untakenRides.get(0));
            // Only the first two untaken rides enter the pack bid; any later ones are ignored.
            this.secondItem = RideItemMapper.toRideItemInfo(untakenRides.get(1));
            showPackDetailDialog();
        }
    }

    /**
     * Shows the bid confirm dialog, whose callback submits with empty times so that submitBid
     * falls back to each item's own start time. The remark is shown only when preRideId is empty.
     */
    public final void showBidConfirm(RideEntity rideEntity, @Nullable String bidType, @Nullable MapPointEntity driverPoint, String preRideId, String firstTimePeriodStart, int firstTimeScaleMins,RecommendPointEntity startedAddress,String matchPercent) {
        if (rideEntity == null) {
            return;
        }
        BidConfirmDialog mTaConfirmDialog = BidConfirmDialog.newInstance(this.friendsTogether, rideEntity, driverPoint, "");
        mTaConfirmDialog.setOnConfirmListener(new BidConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int friendsTogether, int bodyHealth) {
                RecommendRideDialogFragment.this.friendsTogether = friendsTogether;
                submitBid("","", startedAddress,matchPercent);
            }
        });
        // If the start has already passed, the ETA shows start plus the scale minutes; for
        // example, a past start with a scale of 20 shows start + 20 minutes.
        if (isStartTimeExpired(firstTimePeriodStart,0)) {
            String addMinutes = addMinutes(firstTimePeriodStart, firstTimeScaleMins);
            mTaConfirmDialog.setEtaPrefix(DateTimeUtils.formatSmartDateTime(addMinutes));
        } else {
            mTaConfirmDialog.setEtaPrefix(DateTimeUtils.formatSmartDateTime(firstTimePeriodStart));
        }
        if (!TextUtils.isEmpty(preRideId)) {
            mTaConfirmDialog.setShowRemark(false);
        } else {
            mTaConfirmDialog.setShowRemark(true);
        }
        mTaConfirmDialog.show(getFragmentManager(), BidConfirmDialog.class.getName());
    }

    /**
     * 顺路处理
     * @param taRideEntity 顺路订单
     * @param curRidePoint 自己的订单点位
     */
    @Nullable
    public static RecommendPointEntity matchRecommendPoint(RideEntity taRideEntity, RecommendPointEntity curRidePoint) {
        // Returns null for any missing id, pickup point or recommended lat/lng.
        if (curRidePoint == null || taRideEntity == null || TextUtils.isEmpty(taRideEntity.getId()) || TextUtils.isEmpty(curRidePoint.rideId) ||
                taRideEntity.getFrom_poi() == null || curRidePoint.recommendLatLng == null) {
            return null;
        }

        // The point is kept only for the same ride and strictly under 200 m from that ride's
        // pickup, so 150 m keeps it and 250 m drops it.
        if (!taRideEntity.getId().equals(curRidePoint.rideId) || !(GeoUtils.distanceBetween(curRidePoint.recommendLatLng, taRideEntity.getFrom_poi().newGetDDLatLng()) < 200.0D)) {
            return null;
        }

        return curRidePoint;
    }

    /**
     * Serializes the point with Gson; a null point or a serialization failure both give "", which
     * is what the bid sends when no point is validated.
     */
    public final String toJson(LatLng point) {
        if (point == null) {
            return "";
        }
        try {
            return GsonUtil.toJson(point);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Replays a bid with the event's times and point, as after face detection. popRideEntity must
     * be non-null here, and the percent follows the same rule as onRideDetailResult, where 0
     * becomes "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeOrderNewEvent event) {
        if (event == null) {
            return;
        }
        String match_percent = "";
        if (this.popRideEntity.getPack_ride_percent() != 0) {
            match_percent = match_percent + this.popRideEntity.getPack_ride_percent();
        }
        submitBid(event.getmTimeStr1(),event.getmTimeStr2(),event.getRecommendPointEntity(),match_percent);
    }

    /**
     * Tracks the more-orders click with the ride count and the main ride id, and is skipped when
     * there is no main ride.
     */
    public final void trackMoreCarpoolClick() {
        if (this.popRideEntity == null || this.popRideEntity.getRide() == null) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("ride_carpool_num", popRideEntity.getMulti_ride_num());
        params.put("ride_id", popRideEntity.getRide().getId());

        AdTrackUtil.onEvent(getContext(), "ddcx_driver_default_page_button_more_carpool_ck", params);
    }

    /**
     * Same parameters as the click event; bindData calls it each time it shows the more-orders
     * entry.
     */
    public final void trackMoreCarpoolShow() {
        if (this.popRideEntity == null || this.popRideEntity.getRide() == null) {
            return;
        }

        final Map<String, Object> params = new HashMap<>();
        params.put("ride_carpool_num", popRideEntity.getMulti_ride_num());
        params.put("ride_id", popRideEntity.getRide().getId());

        AdTrackUtil.onEvent(getContext(), "ddcx_driver_default_page_button_more_carpool_sw", params);
    }
}
