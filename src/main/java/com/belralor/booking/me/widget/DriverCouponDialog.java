/*
 * Shows a driver coupon's details in a bottom dialog: a title, a RecyclerView of label/value rows,
 * and a confirm button that opens another screen. newInstance packs the coupon entity and a source
 * flag into the fragment arguments, and onCreate reads them back. onCreateView binds the views,
 * installs a fresh adapter and then calls bindCouponDetails. That method runs the show* helpers in
 * a fixed order. Each helper builds a new CouponDetailNode, stores it in the shared node field and
 * appends it to the adapter only when its value is non-empty, so rows appear in call order and
 * blank ones are left out.
 */
package com.belralor.booking.me.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.activity.ThreshHotRouteListActivity;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.DriverCouponSetEntity;
import com.belralor.booking.me.adapter.CouponDetailDialogAdapter;
import com.belralor.booking.me.entity.CouponDetailNode;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.DateTimeUtils;

public class DriverCouponDialog extends BaseBottomDialogFragment {

    public static final String ARG_ENTITY = "Entity";
    public static final String ARG_FROM = "from";
    /**
     * Read from the arguments in onCreate. bindCouponDetails dereferences it, so the dialog must
     * be created through newInstance with a non-null coupon.
     */
    public DriverCouponEntity entity;
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.tv_title)
    TextView nTvTitle;

    public CouponDetailDialogAdapter adapter;
    /**
     * Every show* helper reassigns this field, so after binding it holds the last node built (the
     * scene type one), whether or not that node was added.
     */
    public CouponDetailNode node = new CouponDetailNode();
    /**
     * Source flag read from the arguments. The value "1" sends the confirm button to the home
     * schema; any other value sends it to the hot route list.
     */
    public String from;

    public final void showCarType(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("可用车型");
        node.setValue(couponSetEntity.getCar_type_desc());
        if(!TextUtils.isEmpty(couponSetEntity.getCar_type_desc())){
            adapter.addData(node);
        }
    }

    public final void showChannel(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("使用渠道");
        node.setValue(couponSetEntity.getChannel_desc());
        if(!TextUtils.isEmpty(couponSetEntity.getChannel_desc())){
            adapter.addData(node);
        }
    }

    /**
     * Both timestamps are formatted first and joined with a hyphen. The row is added only when
     * both formatted dates are non-empty, so a coupon missing either end gets no validity row.
     */
    public final void showValidPeriod(DriverCouponEntity couponEntity) {
        node = new CouponDetailNode();
        node.setKey("有效期");
        String startDate = DateTimeUtils.formatDottedDateFromString(couponEntity.getValid_begin_time());
        String endDate = DateTimeUtils.formatDottedDateFromString(couponEntity.getExpire_time());
        String dateValue = startDate + "-" + endDate;
        node.setValue(dateValue);
        if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
            adapter.addData(node);
        }
    }

    public final void showEndCity(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("终点可用城市");
        node.setValue(couponSetEntity.getEndCityDesc());
        if(!TextUtils.isEmpty(node.getValue())){
            adapter.addData(node);
        }
    }

    /**
     * Stores the coupon and the source flag under the same keys that onCreate reads back,
     * ARG_ENTITY and ARG_FROM.
     */
    public static DriverCouponDialog newInstance(DriverCouponEntity entity, String from) {
        DriverCouponDialog dialog = new DriverCouponDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable("Entity", entity);
        bundle.putSerializable("from", from);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entity = (DriverCouponEntity) getArguments().getSerializable(ARG_ENTITY);
            from = getArguments().getString(ARG_FROM);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_coupn;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The adapter must exist before bindCouponDetails runs, because every show* helper appends
        // to it.
        rec.setLayoutManager(new LinearLayoutManager(getSafeContext()));
        adapter = new CouponDetailDialogAdapter();
        rec.setAdapter(adapter);
        bindCouponDetails();
        return view;
    }

    /**
     * Falls back to the application context when the fragment is detached and getContext returns
     * null, so the navigation calls still receive a context.
     */
    public final Context getSafeContext() {
        Context context = getContext();
        if (context == null) {
            context = DiDaApplicationContext.context;
        }
        return context;
    }

    /**
     * Without coupon set info nothing is bound: the title is not set and the list stays empty.
     * Otherwise rows are appended in this order: order type, channel, minimum fare, maximum
     * rebate, car type, usage time, special remark, validity period, available time, start city,
     * end city, scene type. Reordering these calls reorders the rows.
     */
    public final void bindCouponDetails() {
        DriverCouponSetEntity setEntity = entity.getCoupon_set_info();
        if (setEntity == null) {
            return;
        }
        nTvTitle.setText(setEntity.getTitle());
        showOrderType(setEntity);
        showChannel(setEntity);
        showMinValue(setEntity);
        showMaxReturnValue(setEntity);
        showCarType(setEntity);
        showUsageTime(setEntity);
        showSpecialRemark(setEntity);
        // The validity period takes the coupon entity itself rather than the set info, because its
        // begin and expire times are read from the coupon.
        showValidPeriod(entity);
        showAvailableTime(setEntity);
        showStartCity(setEntity);
        showEndCity(setEntity);
        showSceneType(setEntity);
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final void showOrderType(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("订单类型");
        node.setValue(couponSetEntity.getOrder_desc());
        if(!TextUtils.isEmpty(couponSetEntity.getOrder_desc())){
            adapter.addData(node);
        }
    }

    public final void showMaxReturnValue(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("最高返利金额");
        node.setValue(couponSetEntity.getValue_max_desc());
        if(!TextUtils.isEmpty(couponSetEntity.getValue_max_desc())){
            adapter.addData(node);
        }
    }

    public final void showMinValue(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("最低顺风车费限制");
        node.setValue(couponSetEntity.getValue_min_desc());
        if(!TextUtils.isEmpty(couponSetEntity.getValue_min_desc())){
            adapter.addData(node);
        }
    }

    public final void showAvailableTime(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("可用时间");
        node.setValue(couponSetEntity.getPlan_start_time_desc());
        // This is the only helper that flags its node as a time value before adding it.
        node.setTime(true);
        if(!TextUtils.isEmpty(couponSetEntity.getPlan_start_time_desc())){
            adapter.addData(node);
        }
    }

    /**
     * 起终点类型
     */
    public final void showSceneType(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("起终点类型");
        node.setValue(couponSetEntity.getSceneDesc());
        // Here and in the two city helpers, the emptiness test reads the value back from the node
        // instead of calling the set-info getter again.
        if(!TextUtils.isEmpty(node.getValue())){
            adapter.addData(node);
        }
    }

    public final void showSpecialRemark(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("特殊说明");
        node.setValue(couponSetEntity.getSpecial_remark());
        if(!TextUtils.isEmpty(couponSetEntity.getSpecial_remark())){
            adapter.addData(node);
        }
    }

    public final void showStartCity(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("起点可用城市");
        node.setValue(couponSetEntity.getStartCityDesc());
        if(!TextUtils.isEmpty(node.getValue())){
            adapter.addData(node);
        }
    }

    public final void showUsageTime(DriverCouponSetEntity couponSetEntity) {
        node = new CouponDetailNode();
        node.setKey("使用时间");
        node.setValue(couponSetEntity.getWeek_rule_desc());
        if(!TextUtils.isEmpty(couponSetEntity.getWeek_rule_desc())){
            adapter.addData(node);
        }
    }

    /**
     * Both branches navigate using the context from getSafeContext and then dismiss the dialog.
     * The hot route list receives the coupon id converted to a string, an empty string and the
     * number 2.
     */
    @OnClick({R.id.bt_confirm_layout})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.bt_confirm_layout) {
            if(from.equals("1")) {
                SchemaActivity.launchFromContext(getSafeContext(),"belralor://home?tab=2&business=2");
            } else {
                ThreshHotRouteListActivity.startHotRouteList(getSafeContext(), String.valueOf(entity.getId()), "", 2);
            }
            dismiss();
        }
    }

    @androidx.annotation.NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
}
