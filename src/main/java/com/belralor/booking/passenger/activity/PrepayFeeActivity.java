package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.ObteRixInfoEntity;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.fragment.POrderUnpaidViewModel;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.widget.CommonPayView;
import com.belralor.booking.widget.CommonTriangleBubbleView;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

/**
 * 乘客预付车费页：CommonPayView 选择优惠券/周卡/顺风金/余额，POrderUnpaidViewModel 算价，
 * PayFragment 发起支付。
 */
public class PrepayFeeActivity extends BaseActivity implements PayFragment.PayCallback {

    public static final String EXTRA_RIDE = "ride";
    public static final String EXTRA_ENTRANCE = "entrance";
    public static final String EXTRA_FROM_SOURCE = "from_source";

    public TextView tvPrice;
    public TextView tvWait;
    public CommonTriangleBubbleView bubbleGuide;
    public TextView tvOpenQuickPay;
    public Group groupQuickBus;
    public TextView tvWalletUsed;
    public TextView btnConfirmPay;
    public CommonPayView commonPay;
    public TextView tvLastPrice;
    public TextView tvLastPriceCoupon;
    public View placeBottom;
    public View placeBottom2;
    public NestedScrollView payScrollView;
    public ImageView ivBack;
    public ImageView ivRouteTip;
    public Group priceGroup;
    public TextView returnMoney;
    public TextView minusTips;
    public TextView tvTitle;
    public TextView tvPrepayFee;
    public TextView tvPriceTips;
    public ImageView returnImg;
    public TextView tvSubTitle;

    public RideEntity rideEntity;
    public String entrance;
    public int fromSource;
    public POrderUnpaidViewModel viewModel;
    public PayFragment payFragment;

    public static void start(Activity activity, RideEntity rideEntity, String entrance, int fromSource) {
        if (activity == null || rideEntity == null) {
            return;
        }
        Intent intent = new Intent(activity, PrepayFeeActivity.class);
        intent.putExtra(EXTRA_RIDE, rideEntity);
        intent.putExtra(EXTRA_ENTRANCE, entrance);
        intent.putExtra(EXTRA_FROM_SOURCE, fromSource);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepay_fee;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rideEntity = (RideEntity) getIntent().getSerializableExtra(EXTRA_RIDE);
        entrance = getIntent().getStringExtra(EXTRA_ENTRANCE);
        fromSource = getIntent().getIntExtra(EXTRA_FROM_SOURCE, 0);
        if (rideEntity == null) {
            finish();
            return;
        }
        viewModel = ViewModelProviders.of(this).get(POrderUnpaidViewModel.class);
        viewModel.setRide(rideEntity);
        String candidate = rideEntity.getCandidate_ride_line_ids_to_str();
        viewModel.setCandidateLines(candidate, TextUtils.isEmpty(candidate) ? 0 : 1);

        commonPay.setContext(this);
        commonPay.setRideId(rideEntity.getId());
        commonPay.setRideEntity(rideEntity);
        commonPay.setViewModel(viewModel);
        commonPay.setOnPayChooseListener(isSelected -> btnConfirmPay.setEnabled(true));

        viewModel.payInfoEvent.observe(this, info -> {
            if (info == null) {
                return;
            }
            commonPay.setGetObteRixInfo(info);
            commonPay.setData();
            ObteRixInfoEntity payInfo = info.getPayInfo();
            if (payInfo != null) {
                tvPrice.setText(MoneyFormatter.formatPriceString(payInfo.getRide_money()));
            }
        });
        viewModel.priceInfoLiveData.observe(this, priceInfo -> {
            if (priceInfo == null) {
                return;
            }
            commonPay.setPriceInfo(priceInfo);
            commonPay.setWallet();
            tvPrice.setText(priceInfo.getNeedPay());
            if (priceInfo.getCouponDiscount() > 0) {
                minusTips.setVisibility(View.VISIBLE);
                minusTips.setText(MoneyFormatter.formatPriceString(priceInfo.getCouponDiscount()));
            } else {
                minusTips.setVisibility(View.GONE);
            }
        });
        viewModel.loadingLiveData.observe(this, loading -> {
            if (loading != null && loading) {
                showProgressDialog("");
            } else {
                dismissProgressDialog();
            }
        });
        viewModel.discountLoadingLiveData.observe(this, success -> {
            if (success != null && !success) {
                ToastUtil.showToastText("请重新勾选顺风金");
            }
        });
        viewModel.fetchPayInfo(false, 0, this);
        payFragment = PayFragment.newInstance(1);
    }

    public void onButtonClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack || id == R.id.tvWait) {
            finish();
        } else if (id == R.id.btnConfirmPay) {
            startPayment();
        } else if (id == R.id.ivRouteTip) {
            bubbleGuide.setVisibility(bubbleGuide.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.return_money || id == R.id.viewPrice) {
            priceGroup.setVisibility(priceGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tvOpenQuickPay) {
            groupQuickBus.setVisibility(View.GONE);
        }
    }

    /**
     * 按当前选择组装支付参数并调起支付
     */
    public void startPayment() {
        if (viewModel.payInfo == null) {
            viewModel.fetchPayInfo(false, 0, this);
            return;
        }
        if (getSupportFragmentManager().findFragmentByTag(PayFragment.class.getSimpleName()) == null) {
            getSupportFragmentManager().beginTransaction().add(payFragment, PayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
        }
        payFragment.startPay(this, viewModel.buildPayInfo(), null);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
        btnConfirmPay.setEnabled(true);
    }

    @Override
    public void showLoading(String msg) {
        showProgressDialog(msg);
        btnConfirmPay.setEnabled(false);
    }

    @Override
    public void resetPayState() {
        btnConfirmPay.setEnabled(true);
        viewModel.fetchPayInfo(false, 0, this);
    }

    @Override
    public void onPayResultCode(int resultCode, PayResultEntity payResult) {
        hideLoading();
        // 1 is success; any other code keeps the page so the user can pay again.
        if (resultCode == 1) {
            ToastUtil.showToastText("支付成功");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }
}
