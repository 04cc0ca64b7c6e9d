/*
 * Shows a full-screen list of coupons and purchasable card goods for a ride payment, and reports
 * the user's choice through three listener interfaces. Callers first set the ride with setRide or
 * setTaxiRide. They then open the dialog through showForPaymentWithType, which fetches coupons
 * from one of two endpoints, or through showForGoods or showRecommendCoupons, which take a list
 * already at hand. Each path rebuilds the shared coupons field, with usable entries before
 * unusable ones, and only then calls showDialog, because onCreateView builds the adapter from that
 * list. Selecting, cancelling or toggling a goods row dismisses the dialog and fires the matching
 * listener.
 */
package com.belralor.booking.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.entity.jsonentity.PaymentGoodsInfoEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.adapter.CouponNewAdapter;
import com.belralor.booking.me.fragment.CouponEmptyView;
import com.belralor.booking.me.widget.CouponDetailDialog;
import com.belralor.booking.passenger.entity.TripCouponInfoResult;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CustomerLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayCouponDialog extends DialogFragment {

    /**
     * Argument value that switches the dialog to the recommendation layout; onViewCreated reads it
     * back under sourceKey.
     */
    public static final String SOURCE_RECOMMEND = "SOURCE_RECOMMEND";

    public CouponSelectListener couponSelectListener;

    public GoodsSelectListener goodsSelectListener;

    public CouponToggleListener couponToggleListener;

    /**
     * Built in onCreateView, so it stays null until the view exists; setSelectedCoupon checks for
     * that.
     */
    public CouponNewAdapter couponAdapter;
    public FragmentActivity activity;


    /**
     * Rows the adapter shows, in display order: goods rows first, then usable coupons, then
     * unusable ones. Every show path clears and refills it before showDialog.
     */
    public List<UserCouponEntity> coupons = new ArrayList<>();

    public List<PaymentGoodsInfoEntity> goodsList;

    public String taxiRideId;

    /**
     * -1 marks that no ride amount has been set; both show-for methods return without doing
     * anything while it is -1.
     */
    public float taxiRideMoney = -1;

    /**
     * Holds a selection made before the view exists; initCouponAdapter hands it to the adapter.
     */
    public String selectedCouponId = "";

    public boolean isNewGoods = false;

    public String rideId;

    public String trackRideId = "";
    /**
     * Number of response coupons whose enable flag is 1. Only requestCoupons recomputes it, so the
     * showForGoods and recommendation paths keep the previous value, which is 0 on a new dialog.
     */
    public int enabledCount = 0;
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.empty_container)
    FrameLayout emptyContainer;

    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.rr_rv)
    RelativeLayout rvParent;
    /**
     * Whether the weekly card is chosen; cancel reports it as is_select_weekcard.
     */
    public boolean prepaySelected = false;

    
    public String source;
    /**
     * Bundle key under which showRecommendCoupons stores SOURCE_RECOMMEND.
     */
    public final String sourceKey = "KEY_SOURCE"; 

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_taxi_pay_coupon, container);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        // Binding must come before initCouponAdapter, which uses rec; the adapter then reads the
        // coupons list as the show path filled it.
        ButterKnife.bind(this, v);
        initCouponAdapter();

        // The top padding becomes the status-bar height, while the other sides keep their layout
        // values.
        main.setPadding(main.getPaddingLeft(), ScreenUtil.getStatusBarHeightRes(getContext()),
                main.getPaddingRight(), main.getPaddingBottom());

        return v;
    }

    
    /**
     * Returns the first non-null goods entry whose type is "周卡月卡", or null when goodsList is null,
     * empty or has no such entry; requestCoupons uses it to find coupon set ids.
     */
    public PaymentGoodsInfoEntity getWeeklyCardGoods() {
        if (goodsList != null && goodsList.size() > 0) {
            for (PaymentGoodsInfoEntity goodsInfoEntity : goodsList) {
                if (goodsInfoEntity != null) {
                    if (goodsInfoEntity.getType().equals("周卡月卡")) {
                        return goodsInfoEntity;
                    }
                }
            }
        }
        return null;
    }

    
    /**
     * Wires the adapter's callbacks to the listener fields and loads the current coupons list. It
     * is called from onCreateView, so the list and the selection must already be set.
     */
    public final void initCouponAdapter() {
        couponAdapter = new CouponNewAdapter(new CouponNewAdapter.CouponClickListener() {
            @Override
            public void onCouponClick(int position, UserCouponEntity userCouponEntity) {
                // The position indexes this dialog's coupons list, not the entity the adapter
                // passes, so both lists must stay in the same order.
                if (position >= 0 && position < coupons.size()) {
                    UserCouponEntity couponEntity = coupons.get(position);
                    // A coupon whose enable value is 0 keeps the dialog open and shows its fail
                    // reason, or a default text when that is empty.
                    if (couponEntity.getEnable() == 0) {
                        ToastUtil.showToastText(TextUtils.isEmpty(couponEntity.getFail_reason()) ? "优惠券不可用" : couponEntity.getFail_reason());
                    } else {
                        // For a usable coupon the dialog closes, and then the listener gets the
                        // coupon together with enabledCount.
                        dismiss();
                        if (couponSelectListener != null) {
                            couponSelectListener.onCouponSelected(couponEntity, enabledCount);
                        }
                    }
                }
            }
        });
        rec.setLayoutManager(new CustomerLinearLayoutManager(activity));
        couponAdapter.setItemNotUseDetailListener(new CouponNewAdapter.ItemNotUseDetailListener() {
            @Override
            public void onItemNotUseDetailClick(int position, UserCouponEntity userCouponEntity) {
                // Opens a detail dialog for the tapped row on the parent fragment manager.
                CouponDetailDialog detailDialog = CouponDetailDialog.Companion.newInstance(userCouponEntity, "确定");
                detailDialog.trackSwitchClick();
                detailDialog.show(getParentFragmentManager(), CouponDetailDialog.class.getName());
            }
        });

        couponAdapter.setCouponSelectListener(new CouponNewAdapter.CouponSelectListener() {
            @Override
            public void onCouponSelected(boolean selected) {
                // A goods toggle reaches the goods listener before the dialog closes; the worry
                // toggle below closes first and then notifies.
                if (goodsSelectListener != null) {
                    goodsSelectListener.onGoodsSelected(selected);
                }
                dismiss();
            }
        });

        couponAdapter.setWorrySelectListener(new CouponNewAdapter.WorrySelectListener() {
            @Override
            public void onWorrySelected(boolean selected) {
                dismiss();
                if (couponToggleListener != null) {
                    couponToggleListener.onCouponToggled(selected);
                }
            }
        });
        // Applies a selection that was set before the view existed.
        couponAdapter.setSelectedCoupon(selectedCouponId, isNewGoods);
        couponAdapter.setCanShowLock(true);
        couponAdapter.setRideId(trackRideId);
        rec.setNestedScrollingEnabled(false);
        rec.setAdapter(couponAdapter);

        couponAdapter.setCouponList(coupons);
        couponAdapter.notifyDataSetChanged();

    }

    /**
     * 可用券依次加入列表，不可用券放在分隔项之后
     */
    public final List<UserCouponEntity> filterCoupons(List<UserCouponEntity> couponList) {
        // Null or empty input is returned without touching coupons.
        if (ListUtils.sizeOrZero(couponList) <= 0) {
            return couponList;
        }
        List<UserCouponEntity> disableList = new ArrayList<>();
        for (int i = 0; i < couponList.size(); i++) {
            UserCouponEntity couponEntity = couponList.get(i);
            if (couponEntity.getEnable() == 0) {
                // A coupon is skipped when coupons already contains it, so a repeated entry
                // appears once. Example: the input [A enabled, B disabled, A enabled] appends A,
                // then the separator, then B.
                if (!disableList.contains(couponEntity)) {
                    if (!coupons.contains(couponEntity)) {
                        disableList.add(couponEntity);
                    }
                }
            } else {
                if (!coupons.contains(couponEntity)) {
                    coupons.add(couponEntity);
                }
            }
        }

        if (ListUtils.sizeOrZero(disableList) > 0) {
            // The separator is a blank entity with layout type 1, added only when at least one
            // unusable coupon exists.
            UserCouponEntity emptyEntity = new UserCouponEntity();
            emptyEntity.setLayout_type(1);
            coupons.add(emptyEntity);
            coupons.addAll(disableList);
        }
        // The result lands in coupons; the return value is the argument itself, and the shown
        // callers ignore it.
        return couponList;
    }

    
    /**
     * Builds the query, fetches the coupon list asynchronously, and in the callback rebuilds
     * coupons and shows the dialog. prepaySelected also decides which coupon set ids are sent.
     */
    public final void requestCoupons(boolean prepaySelected, boolean isWorrySelected, String couponSetIds, String selectType) {
        String url;
        Map<String, String> map = new HashMap<>();
        // With no taxi ride id the carpool endpoint is used, keyed by rideId; otherwise the taxi
        // endpoint is used, keyed by taxiRideId and its amount.
        if (TextUtils.isEmpty(taxiRideId)) {
            if (prepaySelected) {
                String couponSetIdsTemp = "";
                PaymentGoodsInfoEntity weeklyCardGoods = getWeeklyCardGoods();
                if (weeklyCardGoods != null) {
                    // Coupon set ids come from the weekly card goods only when its new-goods flag
                    // is set; otherwise none are sent.
                    if (weeklyCardGoods.isNew_goods_flag()) {
                        couponSetIdsTemp = weeklyCardGoods.getCoupon_set_ids();
                    }
                }
                if (!TextUtils.isEmpty(couponSetIdsTemp)) {
                    map.put("coupon_set_ids", couponSetIdsTemp);
                }
            }
            map.put("ride_id", rideId);
            if (!TextUtils.isEmpty(selectType)) {
                map.put("selectType", selectType);
            }
            url = "carpool/support/user/coupons";
        } else {
            if (prepaySelected) {
                // On the taxi path the caller-supplied couponSetIds is sent instead, under a
                // camel-case key.
                if (couponSetIds != null) {
                    map.put("couponSetIds", couponSetIds);
                }
            }
            map.put("taxi_ride_id", taxiRideId);
            // The float is sent in its string form, so 12.5f becomes "12.5".
            map.put("taxi_ride_money", taxiRideMoney + "");
            url = "taxi/passenger/list/coupon";
        }
        // Sends "1" when either card is chosen; for example, prepaySelected false with
        // isWorrySelected true still sends "1".
        map.put("goods_selected", prepaySelected || isWorrySelected ? "1" : "0");
        map.put("page", String.valueOf(1));
        // A single page of up to 500 entries is requested, with no further paging.
        map.put("page_size", String.valueOf(500));

        ChannelHelper.getInstance().getAsync(url, map, new NetClient.ResultCallback<TripCouponInfoResult>() {
            @Override
            public void onResponse(TripCouponInfoResult response) {
                // A finishing activity drops the response; a null activity does not.
                if (activity != null && activity.isFinishing()) {
                    return;
                }

                coupons.clear();
                // The count uses enable == 1, while the split below treats only 0 as unusable, so
                // any other value is listed as usable but not counted.
                enabledCount = 0;
                if (response.list != null) {
                    for (int i = 0; i < response.list.size(); i++) {
                        if (response.list.get(i).getEnable() == 1) {
                            enabledCount++;
                        }
                    }
                }

                // One or two goods entries each become a leading row. Each row is flagged as a
                // coupon card or as worry-free by its type string and carries both selection
                // states; any other count adds no goods rows.
                if (goodsList != null && goodsList.size() == 1) {
                    UserCouponEntity userCouponEntity = new UserCouponEntity();
                    if (goodsList.get(0) != null) {
                        if (goodsList.get(0).getType().equals("周卡月卡")) {
                            userCouponEntity.setCouponCard(true);
                        } else if (goodsList.get(0).getType().equals("无忧卡")) {
                            userCouponEntity.setWorryFree(true);
                        }
                        userCouponEntity.setGoods_info(goodsList.get(0));
                        userCouponEntity.setWeeklyCardSelected(prepaySelected);
                        userCouponEntity.setWorryCardSelected(isWorrySelected);
                        coupons.add(userCouponEntity);
                    }
                } else if (goodsList != null && goodsList.size() == 2) {
                    UserCouponEntity userCouponEntity = new UserCouponEntity();
                    userCouponEntity.setGoods_info(goodsList.get(0));
                    if (goodsList.get(0).getType().equals("周卡月卡")) {
                        userCouponEntity.setCouponCard(true);
                    } else if (goodsList.get(0).getType().equals("无忧卡")) {
                        userCouponEntity.setWorryFree(true);
                    }
                    userCouponEntity.setWeeklyCardSelected(prepaySelected);
                    userCouponEntity.setWorryCardSelected(isWorrySelected);
                    coupons.add(userCouponEntity);

                    UserCouponEntity userCouponEntity2 = new UserCouponEntity();
                    userCouponEntity2.setGoods_info(goodsList.get(1));
                    if (goodsList.get(1).getType().equals("周卡月卡")) {
                        userCouponEntity2.setCouponCard(true);
                    } else if (goodsList.get(1).getType().equals("无忧卡")) {
                        userCouponEntity2.setWorryFree(true);
                    }
                    userCouponEntity2.setWeeklyCardSelected(prepaySelected);
                    userCouponEntity2.setWorryCardSelected(isWorrySelected);
                    coupons.add(userCouponEntity2);
                }

                // Same split as filterCoupons, except that the first unusable coupon is flagged to
                // show the unusable title instead of a separator row being inserted.
                if (response.list != null && response.list.size() > 0) {
                    List<UserCouponEntity> disableList = new ArrayList<>();
                    for (int i = 0; i < response.list.size(); i++) {
                        UserCouponEntity couponEntity = response.list.get(i);
                        if (couponEntity.getEnable() == 0) {
                            if (!disableList.contains(couponEntity)) {
                                if (!coupons.contains(couponEntity)) {
                                    disableList.add(couponEntity);
                                }
                            }
                        } else {
                            if (!coupons.contains(couponEntity)) {
                                coupons.add(couponEntity);
                            }
                        }
                    }

                    if (disableList.size() > 0) {
                        disableList.get(0).setShowUnableTitle(true);
                        coupons.addAll(disableList);
                    }
                    showDialog();
                } else if (goodsList != null && coupons != null && coupons.size() > 0) {
                    showDialog();
                }else {
                    ToastUtil.showToastText("暂无优惠券");
                }
            }

            // Failures go to the default callback handling, and the dialog is not shown.
            @Override
            public void onFail(BaseEntity errorMsg) {
                super.onFail(errorMsg);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }
        });
    }

    /**
     * 设置用车单，供接口取优惠信息
     * @param taxiRideId 打车单id
     * @param taxiRideMoney 金额
     */
    public void setTaxiRide(String taxiRideId, float taxiRideMoney) {
        this.taxiRideId = taxiRideId;
        this.taxiRideMoney = taxiRideMoney;
    }

    public void setCouponSelectListener(CouponSelectListener couponSelectListener) {
        this.couponSelectListener = couponSelectListener;
    }


    public void setGoodsSelectListener(GoodsSelectListener goodsSelectListener) {
        this.goodsSelectListener = goodsSelectListener;
    }

    public void setCouponToggleListener(CouponToggleListener couponToggleListener) {
        this.couponToggleListener = couponToggleListener;
    }

    /**
     * Sets the carpool ride id. This or setTaxiRide must run before the show-for methods, which
     * return early while the amount is -1.
     */
    public void setRide(String id, float taxiRideMoney) {
        this.rideId = id;
        this.taxiRideMoney = taxiRideMoney;
    }

    public void setTrackRideId(String trackRideId) {
        this.trackRideId = trackRideId;
    }

    /**
     * Before the view exists, the values wait in fields for initCouponAdapter; afterwards they go
     * straight to the adapter.
     */
    public void setSelectedCoupon(String couponId, boolean newGoods) {
        this.selectedCouponId = couponId;
        this.isNewGoods = newGoods;
        if (couponAdapter != null) {
            couponAdapter.setSelectedCoupon(couponId, newGoods);
        }
    }

    @OnClick(R.id.ivBack)
    public void back() {
        dismiss();
    }

    @OnClick(R.id.tvCancel)
    public void cancel() {
        // Tracks the cancel with the weekly-card state and is_select_coupon 0, then reports no
        // coupon, with enabledCount, before closing.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ride_id", trackRideId);
        hashMap.put("is_select_weekcard", prepaySelected ? 1 : 0);
        hashMap.put("is_select_coupon", 0);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_coupon_list_page_botton_ck", hashMap);
        couponSelectListener.onCouponSelected(null, enabledCount);
        dismiss();
    }

    
    public interface CouponSelectListener {
        void onCouponSelected(UserCouponEntity userCouponEntity, int couponNum);
    }
    
    public interface GoodsSelectListener {
        void onGoodsSelected(boolean selected);
    }

    
    public interface CouponToggleListener {
        void onCouponToggled(boolean selected);
    }

    /**
     * A dialog that is already added is left as is. Otherwise pending transactions are run, any
     * fragment under the same tag is removed, and showNow adds this one at once. Exceptions from
     * these steps are caught, and the dialog then stays hidden.
     */
    public final void showDialog() {
        if (isAdded()) {
            return;
        }
        if (activity != null && !activity.isDestroyed()) {
            try {
                FragmentManager manager = activity.getSupportFragmentManager();
                manager.executePendingTransactions();
                String tag = PayCouponDialog.class.getName();
                Fragment f = manager.findFragmentByTag(tag);
                if (f != null) {
                    manager.beginTransaction().remove(f).commitAllowingStateLoss();
                }
                this.showNow(activity.getSupportFragmentManager(), tag);
            } catch (Exception ignored) {
            }
        }
    }

    
    /**
     * Shows a list already at hand, without a request. goodsList is stored, but only
     * requestCoupons turns goods into rows, so here the list holds coupons alone.
     */
    public void showForGoods(AppCompatActivity activity, boolean isWeeklyCardSelected, List<PaymentGoodsInfoEntity> goodsInfo, List<UserCouponEntity> coupons) {
        if ((TextUtils.isEmpty(taxiRideId) && TextUtils.isEmpty(rideId)) || taxiRideMoney == -1) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ride_id", trackRideId);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_coupon_list_page_sw", hashMap);
        this.activity = activity;
        this.goodsList = goodsInfo;
        this.coupons.clear();
        this.prepaySelected = isWeeklyCardSelected;
        filterCoupons(coupons);
        showDialog();
    }

    
    public void showForPayment(AppCompatActivity activity, boolean isWeeklyCardSelected, boolean isWorrySelected, List<PaymentGoodsInfoEntity> goodsInfo, String couponSetIds) {
        // Same as showForPaymentWithType with an empty select type, which is then left out of the
        // query.
        showForPaymentWithType(activity, isWeeklyCardSelected, isWorrySelected, goodsInfo, couponSetIds, "");
    }

    public void showForPaymentWithType(FragmentActivity activity, boolean isWeeklyCardSelected, boolean isWorrySelected, List<PaymentGoodsInfoEntity> goodsInfo,
                                       String couponSetIds,
                                       String selectType) {
        // Needs a ride id and an amount. For example, setRide("r1", 12.5f) lets this pass, while a
        // fresh dialog returns here with no request.
        if ((TextUtils.isEmpty(taxiRideId) && TextUtils.isEmpty(rideId)) || taxiRideMoney == -1) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("ride_id", trackRideId);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_user_coupon_list_page_sw", hashMap);
        this.activity = activity;
        this.goodsList = goodsInfo;
        this.prepaySelected = isWeeklyCardSelected;
        // Clears the list now; requestCoupons clears it again when the response arrives.
        this.coupons.clear();
        requestCoupons(isWeeklyCardSelected, isWorrySelected, couponSetIds, selectType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because a DialogFragment applies it when its dialog is
        // created, which happens later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    /**
     * 展示平台推荐的优惠券
     */
    public void showRecommendCoupons(AppCompatActivity activity, List<UserCouponEntity> coupons) {
        // The source argument is set before showDialog so onViewCreated can switch to the
        // recommendation layout. This path does no ride check and no tracking.
        this.activity = activity;
        this.coupons.clear();
        filterCoupons(coupons);
        Bundle bundle = new Bundle();
        bundle.putString(sourceKey, SOURCE_RECOMMEND);
        setArguments(bundle);
        showDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields an empty string, which leaves the normal layout.
            source = getArguments().getString(sourceKey, "");
        }
        setupRecommendLayout();
        bindRecommendClick();
    }

    public final void setupRecommendLayout() {
        // In recommendation mode the title shows, cancel hides, the list container gets a 26 dp
        // top margin and the list loses its top padding.
        if (!TextUtils.isEmpty(source) && SOURCE_RECOMMEND.equals(source)) {
            if (tvTitle != null) {
                tvTitle.setVisibility(View.VISIBLE);
            }
            if (tvCancel != null) {
                tvCancel.setVisibility(View.GONE);
            }
            if (rvParent != null && getContext() != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rvParent.getLayoutParams();
                marginLayoutParams.setMargins(
                    marginLayoutParams.leftMargin,
                    ScreenUtil.dpToPxInt(getContext(), 26),
                    marginLayoutParams.rightMargin,
                    marginLayoutParams.bottomMargin
                );
                rvParent.setLayoutParams(marginLayoutParams);
            }
            if (rec != null) {
                rec.setPadding(rec.getPaddingLeft(), 0, rec.getPaddingRight(), rec.getPaddingBottom());
            }

            showEmptyCoupons();
        }
    }

    public final void showEmptyCoupons() {
        // Runs only when coupons is empty, for example after a recommendation call with no
        // coupons.
        if (ListUtils.sizeOrZero(coupons) <= 0) {
            CouponEmptyView couponEmptyView = new CouponEmptyView(getActivity(),true);
            TextView emptyTipText = couponEmptyView.findViewById(R.id.textView28);
            ImageView emptyTipIv = couponEmptyView.findViewById(R.id.imageView5);
            Context context = getContext();
            if (context != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) emptyTipText.getLayoutParams();
                layoutParams.topMargin = ScreenUtil.dpToPxInt(context, 8);
                emptyTipText.setLayoutParams(layoutParams);
                emptyTipText.setTextColor(context.getColor(R.color.color_23292F));

                // The image padding is set in a posted runnable, so it is applied after the view
                // is attached.
                emptyTipIv.post(() -> {
                    emptyTipIv.setPadding(
                            emptyTipIv.getPaddingLeft(),
                            ScreenUtil.dpToPxInt(context, 152),
                            emptyTipIv.getPaddingRight(),
                            emptyTipIv.getPaddingBottom()
                    );
                });
            }
            emptyContainer.removeAllViews();
            emptyContainer.addView(couponEmptyView);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.setFocusable(true);
            emptyContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    public final void bindRecommendClick() {
        if (couponAdapter != null && !TextUtils.isEmpty(source) && SOURCE_RECOMMEND.equals(source)) {
            // In recommendation mode the adapter's item click is replaced with a handler that does
            // nothing.
            couponAdapter.setOnClickListener((position, itemBean) -> onCouponItemClick(position, itemBean));
        }
    }

    // 推荐来源下点击优惠券不做处理
    private static void onCouponItemClick(int position, UserCouponEntity itemBean) {
    }
}
