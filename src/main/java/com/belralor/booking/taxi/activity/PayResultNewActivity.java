/*
 * Shows the outcome of a taxi or carpool payment and lets the user check it again with the server
 * before leaving. The static launchers put the ride identity, a free-pay failure flag, the order
 * and pay states, the pay type and the channel into an Intent and start the screen for a result.
 * onPostInitView reads these back into fields and calls updateResultView, which picks the title,
 * description and right-hand button from isFreepayFailed, orderState and payState. The refresh
 * link and the back key both query a status endpoint chosen by payType and by whether a taxi ride
 * or a ride id is present. The result code returned to the caller tells it whether the ride was
 * paid, free pay should be retried, or the screen was cancelled.
 */
package com.belralor.booking.taxi.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import carpool.order.PriceRequestModels;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.jsonentity.QueryBookingRideOrderPayInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.widget.BottomNavigationBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付结果页
 */
public class PayResultNewActivity extends BaseActivity {
    /**
     * These view fields are filled by ButterKnife.bind in initView and stay null until then, which
     * is why updateResultView checks bottomNavigationBar before touching any view.
     */
    @BindView(R.id.tv_pay_result_title)
    TextView tv_pay_result_title;
    @BindView(R.id.tv_pay_result_desc)
    TextView tv_pay_result_desc;
    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.tv_pay_result_refresh)
    TextView mTvPayResultRefresh;

    /**
     * Intent key for the carpool passenger ride id. When no taxi ride extra is present, a
     * non-empty value here selects the carpool branch of both status queries.
     */
    public static final String EXTRA_PASSENGER_RIDE = "PASSENGER_RIDE";

    /**
     * Values for actionType. The right button of the bottom bar reacts only when actionType is
     * ACTION_SELECT_OTHER.
     */
    public static final String ACTION_REFRESH = "type_pay_result_refresh";
    public static final String ACTION_SELECT_OTHER = "type_pay_result_select_other";

    //订单取消
    public static final int ORDER_STATE_CANCELLED = -1;
    //订单超时
    public static final int ORDER_STATE_OVERTIME = -2;
    //订单正常
    public static final int ORDER_STATE_NORMAL = 0;
    //支付状态未知
    public static final int PAY_STATE_UNKNOWN = -1;
    //支付状态正常
    public static final int PAY_STATE_SUCCESS = 0;

    /**
     * These public fields hold the screen state that is shared by the launch extras, the network
     * callbacks and updateResultView.
     */
    public boolean isFreepayFailed = false;//是否是免密支付失败
    public PriceRequestModels rideHelper;
    public String rideId;

    public String payChannel;//支付方式
    /**
     * Starts as ACTION_REFRESH, so the right button does nothing until updateResultView switches
     * it to ACTION_SELECT_OTHER.
     */
    public String actionType = ACTION_REFRESH;
    /**
     * orderState and payState are first read from the Intent and then overwritten by server
     * responses. They are compared against the ORDER_STATE_ and PAY_STATE_ constants.
     */
    public int orderState;
    public int payState;
    public String candidateRideLineIds;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity. It is used only for the delayed back-key query, and onDestroy clears
     * it.
     */
    public Handler handler = new Handler();

    /**
     * Result codes the launching activity receives with REQUEST_CODE_PAY. When the screen finishes
     * without setResult, Android reports RESULT_CANCELED.
     */
    public static final int RESULT_CODE_PAID = 1000;//已支付
    public static final int RESULT_CODE_FREEPAY_RETRY = 1001;//免密支付失败，用户点击按钮
    public static final int REQUEST_CODE_PAY = 100;

    public TaxiRideEntity taxiRide;
    /**
     * Chooses the status endpoint. The default of -1, used when the extra is missing, makes taxi
     * queries return early and sends carpool queries to the highway endpoint.
     */
    public int payType = -1;//1：出租车支付，2：出租车补偿支付，3：拼车支付，5：站点拼车支付

    /**
     * 通过拼车订单id拉起拼车支付结果界面
     */
    public static <T extends FragmentActivity> void launchCarpoolPayResult(T currentActivity, String passengerRideId, String ids, boolean bFreepayFailed, int orderState,
                                                                           int payState, int payType, String payChannel) {
        // No taxiRideEntity extra is set here, so taxiRide stays null and the status queries rely
        // on passengerRideId. If that id is empty, neither query runs.
        Intent intent = new Intent(currentActivity, PayResultNewActivity.class);
        intent.putExtra(EXTRA_PASSENGER_RIDE, passengerRideId);
        intent.putExtra("isFreepayFailed", bFreepayFailed);
        intent.putExtra("order_state", orderState);
        intent.putExtra("pay_state", payState);
        intent.putExtra("payType", payType);
        intent.putExtra("payChannel", payChannel);
        intent.putExtra("candidateRideLineIds", ids);
        currentActivity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }


    /**
     * Fixes payType to 1 and sends no ride id, so the queries take the taxi branch and call the
     * regular taxi status endpoint.
     */
    public static void launchTaxiPayResultType1(BaseActivity currentActivity, TaxiRideEntity taxiRide, boolean bFreepayFailed, int orderState,
                                                int payState, String payChannel) {
        Intent intent = new Intent(currentActivity, PayResultNewActivity.class);
        intent.putExtra("taxiRideEntity", taxiRide);
        intent.putExtra("isFreepayFailed", bFreepayFailed);
        intent.putExtra("order_state", orderState);
        intent.putExtra("pay_state", payState);
        intent.putExtra("payType", 1);
        intent.putExtra("payChannel", payChannel);
        currentActivity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    /**
     * Same as type 1 except that payType is 2, which sends queries to the compensation status
     * endpoint together with user_cid.
     */
    public static void launchTaxiPayResultType2(BaseActivity currentActivity, TaxiRideEntity taxiRide, boolean bFreepayFailed, int orderState,
                                                int payState, String payChannel) {
        Intent intent = new Intent(currentActivity, PayResultNewActivity.class);
        intent.putExtra("taxiRideEntity", taxiRide);
        intent.putExtra("isFreepayFailed", bFreepayFailed);
        intent.putExtra("order_state", orderState);
        intent.putExtra("pay_state", payState);
        intent.putExtra("payType", 2);
        intent.putExtra("payChannel", payChannel);
        currentActivity.startActivityForResult(intent, REQUEST_CODE_PAY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result_new;
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before the listeners below, because the bound fields are null until this call.
        ButterKnife.bind(this);
        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        bottomNavigationBar.setOnRightTextViewClickListener(new BottomNavigationBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // While actionType is ACTION_REFRESH the button text is cleared and the separate
                // refresh link is shown instead, so this tap is ignored.
                if (PayResultNewActivity.this.actionType.equals(ACTION_SELECT_OTHER)) {
                    onRightButtonClicked();
                }
            }
        });
        mTvPayResultRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                PayResultNewActivity.this.queryPayResult();
            }
        });
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
        // Extras are read here, after initView has bound the views, so updateResultView at the end
        // can safely touch them.
        taxiRide = getIntent().getParcelableExtra("taxiRideEntity");
        isFreepayFailed = getIntent().getBooleanExtra("isFreepayFailed", false);
        orderState = getIntent().getIntExtra("order_state", ORDER_STATE_NORMAL);
        payState = getIntent().getIntExtra("pay_state", PAY_STATE_UNKNOWN);
        rideId = getIntent().getStringExtra(EXTRA_PASSENGER_RIDE);
        payChannel = getIntent().getStringExtra("payChannel");
        candidateRideLineIds = getIntent().getStringExtra("candidateRideLineIds");

        // rideHelper is created only for carpool launches, which are the ones that carry a
        // non-empty ride id.
        if (!TextUtils.isEmpty(rideId)) {
            rideHelper = new PriceRequestModels();
        }
        payType = getIntent().getIntExtra("payType", -1);
        updateResultView();
    }

    /**
     * 点击系统返回键：已支付则返回结果，免密支付失败则直接关闭，否则反查用户支付状态
     */
    @Override
    public void onBackPressed() {
        // A successful payment takes precedence over a free-pay failure. For example, payState 0
        // with isFreepayFailed true returns RESULT_CODE_PAID. A free-pay failure alone finishes
        // with the default cancelled result.
        if (payState == PAY_STATE_SUCCESS) {
            setResult(RESULT_CODE_PAID);
            finish();
        } else if (isFreepayFailed) {
            finish();
        } else {
            // For any other case the back key does not close the screen directly; the delayed
            // server check decides what happens.
            queryPayStatusOnBack();
        }
    }

    /**
     * 返回时反查用户支付状态
     */
    public final void queryPayStatusOnBack() {
        Map<String, String> params = new HashMap<>();
        String url = "";
        // A taxi ride takes precedence over rideId. A taxi ride with a payType other than 1 or 2
        // returns here without a dialog, so the back key then has no effect.
        if (taxiRide != null) {
            if (payType == 1) {
                params.put("taxi_ride_id", "" + taxiRide.getTaxi_ride_id());
                params.put("request_type", "2");
                url = "payment/taxi/query/status";
            } else if (payType == 2) {
                params.put("user_cid", UserManager.getCid());
                params.put("taxi_ride_id", "" + taxiRide.getTaxi_ride_id());
                params.put("request_type", "2");
                url = "payment/taxi/compensation/status";
            } else {
                return;
            }
        } else if (!TextUtils.isEmpty(rideId)) {
            // For example, payType 3 with ids "a,b" sends candidate_ride_line_ids=a,b, ride_id and
            // request_type=2 to the carpool query endpoint.
            if (payType == 3) {
                if (!TextUtils.isEmpty(candidateRideLineIds)) {
                    params.put("candidate_ride_line_ids", candidateRideLineIds);
                }
                url = "payment/carpool/query/status";
            } else if (payType == 5) {
                params.put("user_cid", UserManager.getCid());
                url = "carpool/odt-station/passenger/pay/status";
            } else {
                url = "carpoolpay/highway/status";
            }
            params.put("ride_id", rideId);
            // The station endpoint, payType 5, is the only one sent without request_type.
            if (payType != 5) {
                params.put("request_type", "2");
            }
        } else {
            return;
        }
        showProgressDialog("检查支付状态...");
        final String finalUrl = url;
        // onDestroy removes this pending callback, so it does not fire after the activity is
        // destroyed.
        final int delay = 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelHelper.getInstance().getAsync(finalUrl, params, new NetClient.ResultCallback<QueryBookingRideOrderPayInfo>() {
                    @Override
                    public void onResponse(QueryBookingRideOrderPayInfo baseEntity) {
                        dismissProgressDialog();
                        // On success the screen stays open with the paid view. The next back press
                        // then takes the paid branch and returns RESULT_CODE_PAID.
                        if (baseEntity.getPay_state() == 0) {
                            payState = baseEntity.getPay_state();
                            PayResultNewActivity.this.updateResultView();
                        } else {
                            // Any non-zero pay state is reported to the caller as cancelled.
                            setResult(RESULT_CANCELED);
                            if (payType == 4) {
                                ToastUtil.showToastText("支付失败，请重试");
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // Server and network errors close the screen without calling setResult, so
                        // the caller receives the default cancelled result.
                        super.onFail(baseEntity);
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        dismissProgressDialog();
                        finish();
                    }
                });

            }
        }, delay);
    }

    /**
     * 点击刷新时反查用户支付状态
     */
    public void queryPayResult() {
        Map<String, String> params = new HashMap<>();
        String url = "";
        if (taxiRide != null) {
            if (payType == 1) {
                params.put("taxi_ride_id", "" + taxiRide.getTaxi_ride_id());
                params.put("request_type", "2");
                url = "payment/taxi/query/status";
            } else if (payType == 2) {
                params.put("user_cid", UserManager.getCid());
                params.put("taxi_ride_id", "" + taxiRide.getTaxi_ride_id());
                params.put("request_type", "2");
                url = "payment/taxi/compensation/status";
            } else {
                return;
            }
        } else if (!TextUtils.isEmpty(rideId)) {
            if (payType == 3) {
                if (!TextUtils.isEmpty(candidateRideLineIds)) {
                    params.put("candidate_ride_line_ids", candidateRideLineIds);
                }
                url = "payment/carpool/query/status";
            } else if (payType == 5) {
                params.put("user_cid", UserManager.getCid());
                url = "carpool/odt-station/passenger/pay/status";
            } else {
                url = "carpoolpay/highway/status";
            }
            params.put("ride_id", rideId);
            if (payType != 5) {
                params.put("request_type", "2");
            }
        } else {
            return;
        }
        showProgressDialog("");
        ChannelHelper.getInstance().getAsync(url, params, new NetClient.ResultCallback<QueryBookingRideOrderPayInfo>() {
            @Override
            public void onResponse(QueryBookingRideOrderPayInfo baseEntity) {
                dismissProgressDialog();
                orderState = baseEntity.getOrder_state();
                payState = baseEntity.getPay_state();
                // Shows the toast for every state other than success, including unknown (-1), and
                // then redraws the view with the new states.
                if (payState != PAY_STATE_SUCCESS) {
                    ToastUtil.showToastText("未获得支付结果");
                }
                PayResultNewActivity.this.updateResultView();
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                dismissProgressDialog();
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reached only from the right button while actionType is ACTION_SELECT_OTHER. A free-pay
     * failure asks the caller to retry; every other case reports the ride as paid.
     */
    public void onRightButtonClicked() {
        if (isFreepayFailed) {
            finishWithFreepayRetry();
        } else {
            finishAsPaid();
        }
    }

    public final void finishAsPaid() {
        setResult(RESULT_CODE_PAID);
        finish();
    }

    public final void finishWithFreepayRetry() {
        setResult(RESULT_CODE_FREEPAY_RETRY);
        finish();
    }

    public final void updateResultView() {
        // Guards against network callbacks that arrive after the activity is finishing or after
        // its views have been unbound.
        if (isFinishing() || bottomNavigationBar == null) {
            return;
        }

        // A free-pay failure overrides both order and pay state. Any channel other than "weixin",
        // including null, gets the second description.
        if (isFreepayFailed) {//免密支付失败时处理逻辑
            tv_pay_result_title.setText("抱歉，支付出现问题");
            if (TextUtils.equals(payChannel, "weixin")) {
                tv_pay_result_desc.setText("微信免密支付未成功");
            } else {
                tv_pay_result_desc.setText("支付宝免密支付未成功");
            }
            actionType = ACTION_SELECT_OTHER;
            bottomNavigationBar.setRightText(getResources().getString(R.string.str_taxi_pay_result_btn_free_fail));
            bottomNavigationBar.setRightTextBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            bottomNavigationBar.setRightTextColor(getResources().getColor(R.color.white));
            return;
        }

        // With a normal order, only pay states 0 and -1 change the view. Any other pay state
        // leaves the previous title and buttons as they were.
        if (orderState == ORDER_STATE_NORMAL) {
            if (payState == PAY_STATE_SUCCESS) {
                tv_pay_result_title.setText(R.string.str_taxi_pay_result_succeed);
                tv_pay_result_desc.setText("");
                mTvPayResultRefresh.setVisibility(View.GONE);
                actionType = ACTION_SELECT_OTHER;
                bottomNavigationBar.setRightText(getResources().getString(R.string.str_taxi_pay_result_btn_refresh));
                bottomNavigationBar.setRightTextBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                bottomNavigationBar.setRightTextColor(getResources().getColor(R.color.white));
            } else if (payState == PAY_STATE_UNKNOWN) {
                tv_pay_result_title.setText(R.string.str_taxi_pay_result_no_result);
                tv_pay_result_desc.setText(R.string.str_taxi_pay_result_no_result_desc);
                actionType = ACTION_REFRESH;
                bottomNavigationBar.setRightText("");
                mTvPayResultRefresh.setVisibility(View.VISIBLE);
            }
        } else if (orderState == ORDER_STATE_CANCELLED) {
            tv_pay_result_title.setText(R.string.str_taxi_pay_result_cancel);
            tv_pay_result_desc.setText("");
            actionType = ACTION_SELECT_OTHER;
            bottomNavigationBar.setRightText(getResources().getString(R.string.str_taxi_pay_result_btn_refresh));
            bottomNavigationBar.setRightTextBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            bottomNavigationBar.setRightTextColor(getResources().getColor(R.color.white));
        } else if (orderState == ORDER_STATE_OVERTIME) {
            tv_pay_result_title.setText(R.string.str_taxi_pay_result_overtime);
            tv_pay_result_desc.setText("");
            actionType = ACTION_SELECT_OTHER;
            bottomNavigationBar.setRightText(getResources().getString(R.string.str_taxi_pay_result_btn_refresh));
            bottomNavigationBar.setRightTextBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            bottomNavigationBar.setRightTextColor(getResources().getColor(R.color.white));
        } else {
            tv_pay_result_title.setText(R.string.str_taxi_pay_result_error);
            tv_pay_result_desc.setText("");
            actionType = ACTION_SELECT_OTHER;
            bottomNavigationBar.setRightText(getResources().getString(R.string.str_taxi_pay_result_btn_refresh));
            bottomNavigationBar.setRightTextBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
            bottomNavigationBar.setRightTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onDestroy() {
        // Removing the pending delayed query here stops it from calling finish or the views after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
