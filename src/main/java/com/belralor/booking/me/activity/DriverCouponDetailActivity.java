/*
 * Shows one driver coupon as a vertical list of label/value rows. start() puts the coupon entity
 * and a button flag into an Intent, logs an analytics event and launches the screen. initView()
 * binds the views, wires the toolbar and bottom-bar callbacks, and attaches a fresh adapter before
 * initMapModule() reads the extras. The add*Node methods then append rows to that adapter, so it
 * must already exist when they run. Each add method reuses the shared detailNode field by
 * replacing it with a new node before filling it.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.entity.DriverCouponSetEntity;
import com.belralor.booking.entity.ThirdCouponEntity;
import com.belralor.booking.me.adapter.CouponDetailAdapter;
import com.belralor.booking.me.entity.CouponDetailNode;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util2.AdReporter;
import app.util2.DateUtils2;

/**
 * @desc：司机-卡券详情
 */
@Instrumented
public class DriverCouponDetailActivity extends BaseActivity {

    /**
     * Passed to every PatchProxy.proxy call in this class; when that call reports isSupported, the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.rec)
    public RecyclerView rec;
    @BindView(R.id.tool_bar)
    public CommonToolBar toolBar;
    @BindView(R.id.bottom_bar)
    public BottomNavigationBar bottomNavigationBar;

    /**
     * Created in initView(); every add*Node method calls addData on it, so it must be set before
     * initMapModule() runs.
     */
    public CouponDetailAdapter adapter;
    /**
     * Each add method assigns a new node here before setting key and value, so every row handed to
     * the adapter is a separate object.
     */
    public CouponDetailNode detailNode = new CouponDetailNode();
    /**
     * Filled from the "node" extra in initMapModule(); it stays null when that extra is absent,
     * and then no coupon rows are built.
     */
    public DriverCouponEntity couponEntity;

    public static void start(Activity activity, DriverCouponEntity node,
                             boolean isShowToUseButton) {
        // The boolean is boxed as a Byte of 1 or 0 so it fits the Object[] argument array.
        if (PatchProxy.proxy(new Object[]{activity, node, new Byte(isShowToUseButton ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 19383, new Class[]{Activity.class, DriverCouponEntity.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, DriverCouponDetailActivity.class);
        // initMapModule() reads this back with getSerializableExtra under the same "node" key, so
        // the two keys must stay equal.
        intent.putExtra("node", node);
        intent.putExtra("isShowToUseButton", isShowToUseButton);
        // The event is logged with no extra parameters, before the new screen starts.
        AdReporter.onEvent(activity,"ckd_basic_app_d_enterpage_cash_coupon",null);
        activity.startActivity(intent);

    }

    /**
     * Wires navigation: the toolbar's left click and the bottom bar's back image both close the
     * screen, and the bottom bar's right text opens a schema route.
     */
    private void initInputMethodManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19384, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        toolBar.setOnLeftClicked(
                v -> {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19398, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    finish();
                });
        toolBar.setLeftIconGone();
        bottomNavigationBar.setOnBackImageViewClickListener(() -> finish());
        bottomNavigationBar.setOnRightTextViewClickListener(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19397, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Right text reads "去使用" only when the launch flag is true; otherwise initMapModule()
            // sets it to an empty string.
            SchemaActivity.start(this, "belralor://home?tab=2&business=2");
        });
    }

    /**
     * The order of the add calls below fixes the order of rows in the list, because each call
     * appends to the adapter.
     */
    private void initMapModule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19385, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        couponEntity = (DriverCouponEntity) intent.getSerializableExtra("node");
        if (couponEntity != null) {
            DriverCouponSetEntity coupon_set_info = couponEntity.getCoupon_set_info();
            // A coupon without set info returns here, which also skips the "third" title and the
            // right-button text set further down.
            if (coupon_set_info == null) {
                return;
            }
            toolBar.setTitle(coupon_set_info.getTitle());
            addOrderTypeNode(coupon_set_info);
            addChannelNode(coupon_set_info);
            addMinFareNode(coupon_set_info);
            addMaxRebateNode(coupon_set_info);
            addCarTypeNode(coupon_set_info);
            addUsageTimeNode(coupon_set_info);
            addSpecialRemarkNode(coupon_set_info);
            // Validity is the only row built from the coupon entity itself rather than its set
            // info.
            addValidityNode(couponEntity);
            addAvailableTimeNode(coupon_set_info);
            addStartCityNode(coupon_set_info);
            addEndCityNode(coupon_set_info);
        }
        // start() never puts a "third" extra, so this is null when the screen is launched through
        // start(); when present, its title replaces the one set above.
        ThirdCouponEntity.ThirdCouponBean third = (ThirdCouponEntity.ThirdCouponBean) intent.getSerializableExtra("third");
        if (third != null) {
            toolBar.setTitle(third.getTitle());
        }
        if (intent != null) {
            // A missing flag defaults to false, which leaves the right text empty.
            boolean isShowToUseButton = intent.getBooleanExtra("isShowToUseButton", false);
            bottomNavigationBar.setRightText(isShowToUseButton ? "去使用" : "");
        }
    }

    /*
     * 使用渠道
     * */
    private void addChannelNode(DriverCouponSetEntity coupon_set_info) {
        // Adds the channel row; a null or empty channel description adds nothing.
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19389, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("使用渠道");
        detailNode.setValue(coupon_set_info.getChannel_desc());
        if (!TextUtils.isEmpty(coupon_set_info.getChannel_desc())) {
            adapter.addData(detailNode);
        }
    }

    /*
     * 终点可用城市
     * */
    private void addEndCityNode(DriverCouponSetEntity coupon_set_info) {
        // Checks the node's value rather than calling the getter again; the result is the same,
        // because the value was just set from that getter.
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19396, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("终点可用城市");
        detailNode.setValue(coupon_set_info.getEndCityDesc());
        if (!TextUtils.isEmpty(detailNode.getValue())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * Adds the order-type row only when the order description is non-empty.
     */
    private void addOrderTypeNode(DriverCouponSetEntity coupon_set_info) {
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19386, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("订单类型");
        detailNode.setValue(coupon_set_info.getOrder_desc());
        if (!TextUtils.isEmpty(coupon_set_info.getOrder_desc())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * Adds the maximum-rebate row only when its description is non-empty.
     */
    private void addMaxRebateNode(DriverCouponSetEntity coupon_set_info) {
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19388, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("最高返利金额");
        detailNode.setValue(coupon_set_info.getValue_max_desc());
        if (!TextUtils.isEmpty(coupon_set_info.getValue_max_desc())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * Adds the minimum-fare row only when its description is non-empty.
     */
    private void addMinFareNode(DriverCouponSetEntity coupon_set_info) {
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19387, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("最低顺风车费限制");
        detailNode.setValue(coupon_set_info.getValue_min_desc());
        if (!TextUtils.isEmpty(coupon_set_info.getValue_min_desc())) {
            adapter.addData(detailNode);
        }
    }

    /*
     * 可用时间
     * */
    private void addAvailableTimeNode(DriverCouponSetEntity coupon_set_info) {
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19394, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("可用时间");
        detailNode.setValue(coupon_set_info.getPlan_start_time_desc());
        // This is the only row built with the time flag set to true.
        detailNode.setTime(true);
        if (!TextUtils.isEmpty(coupon_set_info.getPlan_start_time_desc())) {
            adapter.addData(detailNode);
        }
    }

    /*
     * 特殊说明
     * */
    private void addSpecialRemarkNode(DriverCouponSetEntity coupon_set_info) {
        // Adds the special-remark row only when the remark is non-empty.
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19392, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("特殊说明");
        detailNode.setValue(coupon_set_info.getSpecial_remark());
        if (!TextUtils.isEmpty(coupon_set_info.getSpecial_remark())) {
            adapter.addData(detailNode);
        }
    }

    /*
     * 起点可用城市
     * */
    private void addStartCityNode(DriverCouponSetEntity coupon_set_info) {
        // Like the end-city row, this tests the value already stored in the node.
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19395, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("起点可用城市");
        detailNode.setValue(coupon_set_info.getStartCityDesc());
        if (!TextUtils.isEmpty(detailNode.getValue())) {
            adapter.addData(detailNode);
        }
    }

    /*
     * 使用时间
     * */
    private void addUsageTimeNode(DriverCouponSetEntity coupon_set_info) {
        // Adds the usage-time row from the weekly rule description, only when that description is
        // non-empty.
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19391, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("使用时间");
        detailNode.setValue(coupon_set_info.getWeek_rule_desc());
        if (!TextUtils.isEmpty(coupon_set_info.getWeek_rule_desc())) {
            adapter.addData(detailNode);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19382, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding has to come first, because every later step uses rec, toolBar or
        // bottomNavigationBar.
        ButterKnife.bind(this);
        initInputMethodManager();
        rec.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created and attached before initMapModule(), so rows added there appear
        // without any further call.
        adapter = new CouponDetailAdapter();
        rec.setAdapter(adapter);
        initMapModule();
    }

    /**
     * 可用车型
     */
    private void addCarTypeNode(DriverCouponSetEntity coupon_set_info) {
        // Adds the car-type row only when its description is non-empty.
        if (PatchProxy.proxy(new Object[]{coupon_set_info}, this, changeQuickRedirect, false, 19390, new Class[]{DriverCouponSetEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("可用车型");
        detailNode.setValue(coupon_set_info.getCar_type_desc());
        if (!TextUtils.isEmpty(coupon_set_info.getCar_type_desc())) {
            adapter.addData(detailNode);
        }
    }

    private void addValidityNode(DriverCouponEntity couponEntity) {
        if (PatchProxy.proxy(new Object[]{couponEntity}, this, changeQuickRedirect, false, 19393, new Class[]{DriverCouponEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        detailNode = new CouponDetailNode();
        detailNode.setKey("有效期");
        String start_at = DateUtils2.formatDate(couponEntity.getValid_begin_time());
        String end_at = DateUtils2.formatDate(couponEntity.getExpire_time());
        // The value is set even when the row is later skipped. For example, begin and expire times
        // that format to "A" and "B" give the value "A-B".
        detailNode.setValue(start_at + "-" + end_at);
        // Both formatted dates must be non-empty. If either is empty, no validity row is shown,
        // even though a value such as "-B" was built.
        if (!TextUtils.isEmpty(start_at) && !TextUtils.isEmpty(end_at)) {
            adapter.addData(detailNode);
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must contain views with the ids rec, tool_bar and bottom_bar, because
        // binding requires all three.
        return R.layout.coupon_newdetail;
    }

    @Override
    public void finish() {
        super.finish();
        // The tracing call runs after super.finish(), so it records the screen as finished once
        // the platform has been asked to close it.
        ActivityInfo.finishActivity(DriverCouponDetailActivity.class.getName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override below brackets the super call with start and end tracing calls
        // carrying this class name; onStop is the exception and traces only after super.
        ActivityInfo.startTraceActivity(DriverCouponDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        ActivityInfo.endTraceActivity(DriverCouponDetailActivity.class.getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(DriverCouponDetailActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DriverCouponDetailActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DriverCouponDetailActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DriverCouponDetailActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DriverCouponDetailActivity.class.getName());
        super.onResume();
        ActivityInfo.endResumeTrace(DriverCouponDetailActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DriverCouponDetailActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DriverCouponDetailActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
