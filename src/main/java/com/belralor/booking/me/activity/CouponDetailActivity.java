/*
 * Shows one user coupon as a vertical list of label/value rows, with a bottom bar whose right text
 * can send the user on to use it. `start` packs the coupon and a show-button flag into the intent.
 * `initView` binds the views, wires the click listeners and attaches a `CouponDetailAdapter`, then
 * `loadIntentData` reads the extras and calls the `add*Item` methods in a fixed order. Each of
 * those methods builds a fresh `CouponDetailNode` into the shared `detailNode` field and appends
 * it only when its text is non-empty. The use action turns the coupon type into a deep link for
 * `SchemaActivity`.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.entity.CouponSetEntity;
import com.belralor.booking.entity.ThirdCouponEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.belralor.booking.me.adapter.CouponDetailAdapter;
import com.belralor.booking.me.entity.CouponDetailNode;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.widget.BottomNavigationBar;
import com.belralor.booking.widget.CommonToolBar;

public class CouponDetailActivity extends BaseActivity {

    /**
     * Filled from the "node" extra in `loadIntentData` and null when that extra is absent;
     * `onUseClicked` reads its type.
     */
    public UserCouponEntity couponEntity;
    public boolean showToUseButton;

    @BindView(R.id.rec)
    RecyclerView rec;

    @BindView(R.id.tool_bar)
    CommonToolBar toolBar;

    @BindView(R.id.bottom_bar)
    BottomNavigationBar bottomNavigationBar;

    public CouponDetailAdapter adapter;
    /**
     * Each `add*Item` call replaces this with a new node, so after loading it holds the last row
     * built, shown or not; this initial instance is never added to the adapter.
     */
    public CouponDetailNode detailNode = new CouponDetailNode();

    /**
     * 启动页面
     * @param parent 发起页面
     * @param couponEntity 优惠券实体
     * @param showToUseButton 是否展示使用按钮
     */
    public static void start(Activity parent, UserCouponEntity couponEntity, boolean showToUseButton) {
        // The keys "node" and "isShowToUseButton" must match the ones `loadIntentData` reads; the
        // coupon travels as a Serializable extra.
        Intent intent = new Intent(parent, CouponDetailActivity.class);
        intent.putExtra("node", couponEntity);
        intent.putExtra("isShowToUseButton", showToUseButton);
        parent.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.coupon_newdetail;
    }

    @Override
    public void initView() {
        // Binding must come first, because the following lines dereference `toolBar`,
        // `bottomNavigationBar` and `rec`, which are null until it fills them.
        ButterKnife.bind(this);
        bindListeners();
        rec.setLayoutManager(new LinearLayoutManager(this));
        // The adapter has to exist before `loadIntentData` runs, because every `add*Item` method
        // appends to it.
        adapter = new CouponDetailAdapter();
        rec.setAdapter(adapter);
        loadIntentData();
    }

    public final void bindListeners() {
        // A left toolbar click closes the screen, although the next line hides the left icon.
        toolBar.setOnLeftClicked(this::onLeftClicked);
        toolBar.setLeftIconGone();
        bottomNavigationBar.setOnBackImageViewClickListener(this::finish);
        // The use handler is wired whether or not the button flag was set; the flag only decides
        // whether the right text is shown.
        bottomNavigationBar.setOnRightTextViewClickListener(this::onUseClicked);
    }

    /**
     * 添加订单类型
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addOrderTypeItem(CouponSetEntity couponSetInfo) {
        // The node is created before the emptiness check, so even a skipped row replaces
        // `detailNode`. `TextUtils.isEmpty` treats both null and "" as empty, and the other row
        // methods follow the same pattern.
        detailNode = new CouponDetailNode();
        detailNode.setKey("订单类型");
        detailNode.setValue(couponSetInfo.getOrder_desc());
        if (!TextUtils.isEmpty(couponSetInfo.getOrder_desc())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加使用渠道
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addChannelItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("使用渠道");
        detailNode.setValue(couponSetInfo.getChannel_desc());
        if (!TextUtils.isEmpty(couponSetInfo.getChannel_desc())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加最低消费金额
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addMinSpendItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("最低消费金额");
        detailNode.setValue(couponSetInfo.getValue_min_desc());
        if (!TextUtils.isEmpty(couponSetInfo.getValue_min_desc())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加最高抵扣金额
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addMaxDiscountItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("最高抵扣金额");
        detailNode.setValue(couponSetInfo.getValue_max_desc());
        if (!TextUtils.isEmpty(couponSetInfo.getValue_max_desc())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加可用车型
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addCarTypeItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("可用车型");
        detailNode.setValue(couponSetInfo.getCar_type_desc());
        if (!TextUtils.isEmpty(couponSetInfo.getCar_type_desc())) {
            adapter.addData(detailNode);
        }
    }

    /***
     * 添加使用时间
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addUsageTimeItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("使用时间");
        detailNode.setValue(couponSetInfo.getWeek_rule_desc());
        if (!TextUtils.isEmpty(couponSetInfo.getWeek_rule_desc())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加特殊说明
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addSpecialRemarkItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("特殊说明");
        detailNode.setValue(couponSetInfo.getSpecial_remark());
        if (!TextUtils.isEmpty(couponSetInfo.getSpecial_remark())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加有效期
     * @param couponSetInfo 用户优惠券对象
     */
    public final void addValidPeriodItem(UserCouponEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("有效期");
        // Both dates are formatted before the check; with formatted dates A and B the row reads
        // "A-B", and it is dropped when either side comes back empty.
        String from = DateTimeUtils.formatDottedDateFromString(couponSetInfo.getValid_begin_time());
        String to = DateTimeUtils.formatDottedDateFromString(couponSetInfo.getExpire_time());
        detailNode.setValue(from + "-" + to);
        if (!(TextUtils.isEmpty(from) || TextUtils.isEmpty(to))) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加可用时间
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addAvailableTimeItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("可用时间");
        detailNode.setValue(couponSetInfo.getPlan_start_time_desc());
        // Only this row is flagged with `setTime(true)`; the adapter decides what the flag
        // changes.
        detailNode.setTime(true);
        if (!TextUtils.isEmpty(couponSetInfo.getPlan_start_time_desc())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加起点可用城市
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addStartCityItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("起点可用城市");
        detailNode.setValue(couponSetInfo.getStartCityDesc());
        if (!TextUtils.isEmpty(detailNode.getValue())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加终点可用城市
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addEndCityItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("终点可用城市");
        detailNode.setValue(couponSetInfo.getEndCityDesc());
        if (!TextUtils.isEmpty(detailNode.getValue())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * 添加起终点类型
     * @param couponSetInfo 优惠券模板对象
     */
    public final void addSceneItem(CouponSetEntity couponSetInfo) {
        detailNode = new CouponDetailNode();
        detailNode.setKey("起终点类型");
        detailNode.setValue(couponSetInfo.getSceneDesc());
        if (!TextUtils.isEmpty(detailNode.getValue())) {
            adapter.addData(detailNode);
        }
    }

    /**
     * Reads the intent extras, sets the title and right text, and fills the list. When the "node"
     * extra is missing it adds no rows and sets no title from it.
     */
    public final void loadIntentData() {
        Intent intent = getIntent();
        // The right text is "去使用" only when the extra is true; a missing extra defaults to false
        // and leaves the text empty.
        bottomNavigationBar.setRightText(intent.getBooleanExtra("isShowToUseButton", false) ? "去使用" : "");
        couponEntity = (UserCouponEntity) intent.getSerializableExtra("node");
        if (couponEntity != null) {
            toolBar.setTitle(couponEntity.getTitle());
            CouponSetEntity couponSetInfo = couponEntity.getCoupon_set_info();
            // The call order sets the row order on screen, and rows with empty text are simply
            // left out without a gap.
            addOrderTypeItem(couponSetInfo);
            addChannelItem(couponSetInfo);
            addMinSpendItem(couponSetInfo);
            addMaxDiscountItem(couponSetInfo);
            addCarTypeItem(couponSetInfo);
            addUsageTimeItem(couponSetInfo);
            addSpecialRemarkItem(couponSetInfo);
            // The validity period comes from the user coupon itself rather than from its template,
            // unlike every other row.
            addValidPeriodItem(couponEntity);
            addAvailableTimeItem(couponSetInfo);
            addStartCityItem(couponSetInfo);
            addEndCityItem(couponSetInfo);
            addSceneItem(couponSetInfo);
        }
        // `start` does not put a "third" extra; when some other caller supplies one, its title
        // wins because it is applied last.
        ThirdCouponEntity.ThirdCouponBean node = (ThirdCouponEntity.ThirdCouponBean) intent.getSerializableExtra("third");
        if (node != null) {
            toolBar.setTitle(node.getTitle());
        }
    }

    private void onLeftClicked(View view) {
        finish();
    }

    private void onUseClicked() {
        int bizModle;
        int type = couponEntity.getType();
        // 这几类优惠券统一跳转到 business=2
        if (type == 0 || type == 3
                || type == 4 || type == 11) {
            bizModle = 2;
        }else {
            bizModle =type;
        }
        String schem = "belralor://home?tab=1&business=" + bizModle;
        SchemaActivity.launchFromUrl(topActivity, schem);
        // The detail screen closes after the link is launched.
        finish();
    }

}
