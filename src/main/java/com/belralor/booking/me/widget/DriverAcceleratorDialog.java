/*
 * A bottom dialog fragment that lists the details of a rain accelerator card as key/value rows in
 * a RecyclerView. newInstance stores the coupon entity, source string and show-use flag in the
 * arguments, and onCreate reads them back. onCreateView binds the views, creates the adapter, and
 * setupContent adds rows in a fixed order: period, rainfall standard, actual rainfall, reach time,
 * rule link. Tapping the rule row dismisses the dialog and opens the rule page; the confirm button
 * starts the main activity and dismisses.
 */
package com.belralor.booking.me.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.entity.DriverCouponEntity;
import com.belralor.booking.me.adapter.CouponDetailDialogAdapter;
import com.belralor.booking.me.entity.CouponDetailNode;
import com.belralor.booking.tinker.app.DiDaApplicationContext;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import app.ui.SpannableTextBuilder;

import home.MainShareHelper;

/**
 *
 *@description 雨天加速卡详情
 */

public class DriverAcceleratorDialog extends BaseBottomDialogFragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String ARG_ENTITY = "Entity";
    public static final String ARG_FROM = "from";
    public static final String ARG_SHOW_USE = "showUse";
    /**
     * Static, and overwritten by every newInstance call. Holds the application context of
     * whichever context was passed last.
     */
    public static Context appContext;
    @BindView(R.id.rec)
    RecyclerView rec;
    @BindView(R.id.tv_title)
    TextView nTvTitle;
    @BindView(R.id.bt_confirm_layout)
    ConstraintLayout bt_confirm_layout;
    //规则内容的每个节点
    public CouponDetailNode node = new CouponDetailNode();
    //显示的item名称和内容
    public CouponDetailDialogAdapter adapter;
    //司机券实体
    public DriverCouponEntity couponEntity;

    public String from;
    /**
     * Keeps true only when there are no arguments; otherwise onCreate replaces it.
     */
    public boolean showUse = true;

    public static DriverAcceleratorDialog newInstance(Context context, DriverCouponEntity couponEntity, String from, boolean showUse) {
        DriverAcceleratorDialog fragment = new DriverAcceleratorDialog();
        Bundle arg = new Bundle();
        arg.putSerializable(ARG_ENTITY, couponEntity);
        // The String is stored as a Serializable and read back with getString, and the boolean is
        // boxed and read with getBoolean; both reads succeed because the keys match.
        arg.putSerializable(ARG_FROM, from);
        arg.putSerializable(ARG_SHOW_USE, showUse);
        fragment.setArguments(arg);
        appContext = context == null ? null : context.getApplicationContext();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments couponEntity stays null, so setupContent adds no rows.
        if (getArguments() != null) {
            couponEntity = (DriverCouponEntity) getArguments().getSerializable(ARG_ENTITY);
            from = getArguments().getString(ARG_FROM);
            showUse = getArguments().getBoolean(ARG_SHOW_USE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_coupn;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before rec is used, and the adapter must exist before setupContent,
        // because every add method calls adapter.addData.
        ButterKnife.bind(this, rootView);
        rec.setLayoutManager(new LinearLayoutManager(getNonNullContext()));
        adapter = new CouponDetailDialogAdapter();
        rec.setAdapter(adapter);
        setupContent();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public final Context getNonNullContext() {
        Context context = getContext();
        // Falls back to the application-wide context while the fragment has no context.
        return context == null ? DiDaApplicationContext.context : context;
    }

    public final void setupContent() {
        if (couponEntity == null) {
            // With no entity the button visibility stays as the layout sets it and the list stays
            // empty.
            return;
        }
        if(showUse){
            bt_confirm_layout.setVisibility(View.VISIBLE);
        }else {
            bt_confirm_layout.setVisibility(View.GONE);
        }
        nTvTitle.setText("雨天加速卡");
        // The call order sets the row order in the list.
        addAccelerateTimeNode();
        addAcceleratorStandardNode();
        addRealityPrecipNode();
        addValidateTimeNode();
        addRuleNode();
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The rule row is matched by its value text. The standard row and the rule row share
                // the key "雨量达标标准", so only the rule row closes the dialog and opens
                // getRuleInfo() as a web page.
                if ("点击可查看具体规则>".equals(DriverAcceleratorDialog.this.adapter.getItem(position).getValue())) {
                    dismiss();
                    WebviewActivity.openUrl(getActivity(), getCouponEntity(DriverAcceleratorDialog.this).getRuleInfo());
                }
            }
        });
    }

    /**
     * 加速时间段
     */
    public final void addAccelerateTimeNode() {
        node = new CouponDetailNode();
        node.setKey("加速时间段");
        SpannableTextBuilder builder = new SpannableTextBuilder(getNonNullContext());
        // Example: date D with periods s1–e1 and s2–e2 gives "D s1-e1; s2-e2; ", including the
        // trailing separator.
        builder.appendText(couponEntity.getValidateDate() + " ");
        for (int i = 0; i < couponEntity.getAcceleratePeriodDetailList().size(); i++) {
            DriverCouponEntity.AcceleratePeriodDetail acceleratePeriodDetail = couponEntity.getAcceleratePeriodDetailList().get(i);
            builder.appendText(acceleratePeriodDetail.getAccelerateStartTime() + "-" + acceleratePeriodDetail.getAccelerateEndTime() + "; ");
        }
        node.setValue(builder.getText().toString());
        // The row is built either way but is added only when at least one period exists.
        if (couponEntity.getAcceleratePeriodDetailList().size() > 0) {
            adapter.addData(node);
        }
    }

    /**
     * 雨量达标标准
     */
    public final void addAcceleratorStandardNode() {
        node = new CouponDetailNode();
        node.setKey("雨量达标标准");
        // Example: a standard string of "5" gives "≥5mm"; an empty standard string skips the row.
        node.setValue("≥" + couponEntity.getAcceleratorStandardStr() + "mm");
        if (!couponEntity.getAcceleratorStandardStr().isEmpty()) {
            adapter.addData(node);
        }
    }

    /**
     * 实际雨量
     */
    public final void addRealityPrecipNode() {
        node = new CouponDetailNode();
        node.setKey("实际雨量");
        SpannableTextBuilder builder = new SpannableTextBuilder(getNonNullContext());
        for (int i = 0; i < couponEntity.getAcceleratePeriodDetailList().size(); i++) {
            DriverCouponEntity.AcceleratePeriodDetail acceleratePeriodDetail = couponEntity.getAcceleratePeriodDetailList().get(i);
            // Each period adds "start-end precip mm", such as "s1-e1 3mm", with no separator
            // passed between periods.
            builder.appendText(acceleratePeriodDetail.getAccelerateStartTime() + "-" + acceleratePeriodDetail.getAccelerateEndTime() + " " + acceleratePeriodDetail.getRealityPrecipStr() + "mm");
        }
        node.setValue(builder.getText().toString());
        if (couponEntity.getAcceleratePeriodDetailList().size() > 0) {
            adapter.addData(node);
        }
    }

    /**
     * 达标时间
     */
    public final void addValidateTimeNode() {
        node = new CouponDetailNode();
        node.setKey("达标时间");
        SpannableTextBuilder builder = new SpannableTextBuilder(getNonNullContext());
        for (int i = 0; i < couponEntity.getAcceleratePeriodDetailList().size(); i++) {
            DriverCouponEntity.AcceleratePeriodDetail acceleratePeriodDetail = couponEntity.getAcceleratePeriodDetailList().get(i);
            String validateTime = "";
            // A null or empty reach time shows "暂未达标"; otherwise the time is followed by a
            // full-width semicolon.
            if (!(acceleratePeriodDetail.getValidateTime() == null || acceleratePeriodDetail.getValidateTime().isEmpty())) {
                validateTime = acceleratePeriodDetail.getValidateTime() + "；";
            } else {
                validateTime = "暂未达标";
            }
            builder.appendText(acceleratePeriodDetail.getAccelerateStartTime() + "-" + acceleratePeriodDetail.getAccelerateEndTime() + " " + validateTime);
        }
        node.setValue(builder.getText().toString());
        if (couponEntity.getAcceleratePeriodDetailList().size() > 0) {
            adapter.addData(node);
        }
    }

    /**
     * 具体规则
     */
    public final void addRuleNode() {
        node = new CouponDetailNode();
        node.setKey("雨量达标标准");
        node.setValue("点击可查看具体规则>");
        // Only a null rule skips this row; an empty rule string still adds it.
        if (couponEntity.getRuleInfo() != null) {
            adapter.addData(node);
        }
    }

    @OnClick({R.id.bt_confirm_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm_layout:
                // Uses the fragment's own context.
                Intent intent = new Intent(getNonNullContext(), MainShareHelper.getMainActivityClass());
                getNonNullContext().startActivity(intent);
                // The activity is started before the dialog is dismissed.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Static accessor the anonymous click listener uses to reach the entity.
     */
    public static DriverCouponEntity getCouponEntity(DriverAcceleratorDialog driverAcceleratorDialog) {
        return driverAcceleratorDialog.couponEntity;
    }

}
