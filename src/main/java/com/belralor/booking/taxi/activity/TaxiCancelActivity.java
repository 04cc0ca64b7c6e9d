/*
 * Runs the screen where a rider confirms cancelling a taxi ride, using a ride entity, an ETA and
 * an earlier cancel-verification response passed in the launching intent. initView copies those
 * extras into fields, and fetchRideDetail reloads the ride and then calls bindCancelInfo to fill
 * the titles, description and button text from the fields. The cancel button calls
 * requestCancelVerification, which compares the server's fault state with the one the screen
 * opened with. A match goes straight to requestCancelRide; a change either closes the screen or
 * reloads the ride and shows an at-fault or no-fault dialog whose positive button also calls
 * requestCancelRide. The screen is on the event bus from initView until onDestroy and closes when
 * a TaxiDetailEvent carries a new ride id.
 */
package com.belralor.booking.taxi.activity;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.LoadingDialog;
import com.belralor.booking.entity.CancelVerificationResp;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.taxi.entity.GetTaxiOrderDetailEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import app.ui.SpannableTextBuilder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaxiCancelActivity extends BaseActivity {
    /**
     * Intent extra keys the launcher must use: a parcelable TaxiRideEntity, a parcelable
     * CancelVerificationResp and a long ETA.
     */
    public static final String EXTRA_RIDE_ENTITY = "taxi_ride_entity";
    public static final String EXTRA_CANCEL_VERIFICATION = "taxi_cancel_verification";
    public static final String EXTRA_CANCEL_DURATION = "taxi_cancel_duration";

    @BindView(R.id.iv_cancel_back)
    ImageView iv_cancel_back;

    @BindView(R.id.iv_picture)
    ImageView iv_picture;

    @BindView(R.id.btn_no_cancel)
    Button btn_no_cancel;

    @BindView(R.id.btn_sure_cancel)
    TextView btn_sure_cancel;

    @BindView(R.id.tv_cancel_title)
    TextView tv_cancel_title;

    @BindView(R.id.tv_cancel_desc)
    TextView tv_cancel_desc;

    @BindView(R.id.tv_cancel_rule)
    TextView tv_cancel_rule;

    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;

    @BindView(R.id.tv_responsible_message)
    TextView tv_responsible_message;

    @BindView(R.id.v_line)
    View view_line;

    /**
     * Null disables tracking, the cancel click and ride reloading; fetchRideDetail replaces it
     * with the server copy.
     */
    public TaxiRideEntity rideEntity;
    public LoadingDialog loadingDialog;
    public String responsibleMessage;
    /**
     * Fault state from the verification extra, compared as 0 or 1; stays 0 when that extra is
     * missing.
     */
    public int responsible;
    /**
     * Sent as the "eta" parameter of the verification call; 0 when the extra is absent.
     */
    public long cancelDuration;

    public String footTitle;
    public String subTitle;
    public String headTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taxi_cancel;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            rideEntity = intent.getParcelableExtra(EXTRA_RIDE_ENTITY);
            cancelDuration = intent.getLongExtra(EXTRA_CANCEL_DURATION, 0L);
            CancelVerificationResp cancelVerification = intent.getParcelableExtra(EXTRA_CANCEL_VERIFICATION);
            // Without a verification extra, responsible stays 0 and the texts stay null, so
            // bindCancelInfo hides the titles and falls back to its built-in description.
            if (cancelVerification != null) {
                responsible = cancelVerification.responsible;
                responsibleMessage = cancelVerification.responsible_message_rich;
                footTitle = cancelVerification.foot_title;
                subTitle = cancelVerification.sub_title;
                headTitle = cancelVerification.getHead_title();
            }
        }
        // Type 0 reloads the ride and binds the views without opening a dialog.
        fetchRideDetail(0);

        EventBusHelper.registerIfNotRegistered(this);
        // rideEntity already holds the intent value here, so the page-entry event is sent whenever
        // that extra was present.
        trackEvent("ckd_service_czc_reply_suggestWait_enterPage");
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackEvent("ckd_service_czc_reply_suggestWait_click_back");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final TaxiDetailEvent event) {
        // Only an event that carries a new ride id closes this screen.
        if (event.getNewTaxiRideId() != null) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        btn_sure_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Without a ride there is nothing to verify, so the click is ignored and not
                // tracked.
                if (rideEntity == null) {
                    return;
                }
                trackEvent("ckd_service_czc_reply_suggestWait_click_cancel");
                requestCancelVerification();
            }
        });

        btn_no_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (rideEntity != null) {
                    trackEvent("ckd_service_czc_reply_suggestWait_click_notCancel");
                }
                finish();
            }
        });

        iv_cancel_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                trackEvent("ckd_service_czc_reply_suggestWait_click_back");
                finish();
            }
        });

        tv_cancel_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                trackEvent("ckd_service_czc_reply_suggestWait_click_rule");
                // Opens the cancel-rule web page with an empty title.
                WebviewActivity.openWebview(context, AppConfig.getH5Url("web-public-cancelrule/"), "", false, false, false);
            }
        });
    }

    /**
     * Each event carries the current ride id as order_id; nothing is sent while rideEntity is
     * null.
     */
    public final void trackEvent(String eventName){
        if(rideEntity == null){
            return;
        }

        Map<String, Object> paramMar = new HashMap<>();
        paramMar.put("order_id", rideEntity.getTaxi_ride_id());
        AdTrackUtil.onEvent(this, eventName, paramMar);
    }

    /**
     * Needs a non-null rideEntity, which the cancel click checks first; an ETA of 300 is sent as
     * eta "300".
     */
    public void requestCancelVerification() {
        HashMap<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", String.valueOf(rideEntity.getTaxi_ride_id()));
        params.put("eta", cancelDuration + "");

        ChannelHelper.getInstance().getAsync("taxi/base/cancel/verification", params, new NetClient.ResultCallback<CancelVerificationResp>() {
            @Override
            public void onResponse(CancelVerificationResp result) {
                // The response can arrive after the screen is gone, so a destroyed, finishing or
                // empty result stops before any view or dialog is touched.
                if (isDestroyed()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                int code = result.code;
                String message = result.message;
                // The server's texts are stored. The field responsible keeps the intent value
                // unless a changed fault state is shown in a follow-up dialog, so requestCancelRide
                // sends the fault state the user was shown.
                int responsibleCode = result.responsible;
                responsibleMessage = result.responsible_message_rich;
                footTitle = result.foot_title;
                subTitle = result.sub_title;
                headTitle = result.getHead_title();

                // A non-zero code shows the server's message and closes the screen without
                // cancelling.
                if (code == 0) {
                    // 非赔约，直接取消
                    if (rideEntity.getCompensation_amount_fen() <= 0) {
                        // With no compensation due, a changed fault state is not confirmed again:
                        // the screen shows a toast and closes.
                        if (responsible == responsibleCode) {
                            requestCancelRide();
                        } else {
                            ToastUtil.showToastText("行程状态已改变");
                            finish();
                        }
                    } else {
                        // With compensation due, a match cancels at once; 0 to 1 reloads the ride
                        // and shows the at-fault dialog (type 2); 1 to 0 shows the no-fault dialog
                        // (type 1); any other pair does nothing.
                        if (responsible == responsibleCode) {
                            requestCancelRide();
                        } else if (responsible == 0 && responsibleCode == 1) {
                            // Updating the field before the dialog makes its positive button send
                            // the new fault state.
                            responsible = responsibleCode;
                            fetchRideDetail(2);
                        } else if (responsible == 1 && responsibleCode == 0) {
                            responsible = responsibleCode;
                            fetchRideDetail(1);
                        }
                    }
                } else {
                    ToastUtil.showToastText(message);
                    finish();
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
            }
        });
    }

    /**
     * dialogType 0 only rebinds the views, 1 shows the no-fault dialog and 2 the at-fault dialog,
     * each built from the refreshed ride; failures are passed to the default callback handling and
     * the screen stays as it was.
     */
    public final void fetchRideDetail(final int dialogType) {
        if (rideEntity == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put("taxi_ride_id", "" + rideEntity.getTaxi_ride_id());
        ChannelHelper.getInstance().getAsync("taxi/base/ride", params, new NetClient.ResultCallback<GetTaxiOrderDetailEntity>() {
            @Override
            public void onResponse(GetTaxiOrderDetailEntity result) {
                if (isDestroyed()) {
                    return;
                }
                if (result == null || result.getTaxi_ride() == null) {
                    return;
                }
                // Replacing the field makes the dialog amount and the later cancel request use the
                // latest server data.
                rideEntity = result.getTaxi_ride();
                if (dialogType == 1) {
                    showNotAtFaultCancelDialog();
                } else if (dialogType == 2) {
                    showAtFaultCancelDialog();
                }
                bindCancelInfo(result.getTaxi_ride());
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
            }
        });
    }

    /**
     * The parameter shadows the field; the views are filled from responsible and the text fields,
     * which must be set before this call.
     */
    public final void bindCancelInfo(TaxiRideEntity rideEntity) {
        if (isDestroyed()) {
            return;
        }
        // Only a ride with compensation due and a non-zero fault state gets the pay-and-cancel
        // label; every other case uses the plain cancel label.
        if (rideEntity.getCompensation_amount_fen() <= 0) {
            if (responsible == 0) {
                btn_sure_cancel.setText("仍要取消");
            } else if (responsible == 1) {
                btn_sure_cancel.setText("仍要取消");
            }
        } else {
            if (responsible == 0) {
                btn_sure_cancel.setText("仍要取消");
            } else {
                btn_sure_cancel.setText("取消并支付");
            }
        }

        iv_picture.setBackgroundResource(R.drawable.cancel_img_1);
        if (!StringUtils.isEmpty(responsibleMessage)) {
            // The regex matches a single backslash, so every backslash is removed before HTML
            // parsing, e.g. color=\"#F00\" becomes color="#F00"; the field keeps the cleaned text
            // for later binds.
            responsibleMessage = responsibleMessage.replaceAll("\\\\", "");
            Spanned spanned = Html.fromHtml(responsibleMessage);
            tv_cancel_desc.setText(spanned);
        } else {
            if (responsible == 0) {
                tv_cancel_desc.setText("确认取消行程吗？");
            } else if (responsible == 1) {
                tv_cancel_desc.setText("确认有责取消行程吗？");
            }
        }

        // Each server text shows its view only when non-empty and hides it otherwise, so stale
        // text never stays visible.
        if (!StringUtils.isEmpty(headTitle)) {
            tv_cancel_title.setVisibility(View.VISIBLE);
            tv_cancel_title.setText(headTitle);
        } else {
            tv_cancel_title.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(subTitle)) {
            tv_sub_title.setVisibility(View.VISIBLE);
            tv_sub_title.setText(subTitle);
        } else {
            tv_sub_title.setVisibility(View.GONE);
        }

        // The foot text also toggles the divider line above it.
        if (!StringUtils.isEmpty(footTitle)) {
            tv_responsible_message.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
            tv_responsible_message.setText(footTitle);
        } else {
            tv_responsible_message.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the current responsible value. Each call dismisses any previous loading dialog, then
     * creates and shows a new one.
     */
    public void requestCancelRide() {
        if (rideEntity == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this, "正在取消行程...");
        loadingDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", String.valueOf(rideEntity.getTaxi_ride_id()));
        // The fault state is sent as its decimal string, e.g. "1".
        params.put("responsible", String.valueOf(responsible));
        ChannelHelper.getInstance().deleteAsync("taxi/ride/base/ride", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity result) {
                if (isDestroyed()) {
                    return;
                }
                if (rideEntity == null) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // On success a ride with status 1 just closes the screen; any other status posts a
                // TaxiDetailEvent for the ride and opens the cancel-reason screen before closing.
                if (result.getCode() == 0) {
                    if (rideEntity.getStatus() == 1) {
                        finish();
                    } else {
                        EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
                        RideCancelReasonActivity.launchForRideId(context, "" + rideEntity.getTaxi_ride_id());
                        finish();
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Both failure paths dismiss the loading dialog before the default failure
                // handling runs, so it is not left spinning.
                if (isDestroyed()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception ex) {
                if (isDestroyed()) {
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onNetError(ex);
            }
        });
    }

    /**
     * 赔约
     */
    public final void showAtFaultCancelDialog() {
        // The dialog is created first so the negative button listener can dismiss it.
        final AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("取消订单");

        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(this);
        spannableTextBuilder.appendText("已过接驾免责期，本次取消有责，请支付");
        // The amount is in fen, so it is divided by 100 and shown with two decimals: 1250 becomes
        // "12.50".
        spannableTextBuilder.appendColored(String.format("%.2f", (rideEntity.getCompensation_amount_fen() / 100.0f)), getResources().getColor(R.color.color_F3A006));
        spannableTextBuilder.appendText("元取消费。如有疑问，点击查看详细");
        spannableTextBuilder.appendLinkWebview("取消规则>>", getResources().getColor(R.color.color_F3A006), AppConfig.getH5Url("web-public-cancelrule/"));
        builder.setMessage(spannableTextBuilder.getText());

        builder.setSingleButton(false);
        builder.setNegativeText("暂不取消");
        builder.setPositiveText("确认并支付");

        builder.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                requestCancelRide();
            }
        });
        builder.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                dialog.dismiss();
                finish();
            }
        });

        dialog.setBuilder(builder);
        // Any dismissal also finishes the activity, so closing the dialog closes the whole cancel
        // screen.
        dialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
        // The fragment is shown under the activity's log tag.
        dialog.show(getSupportFragmentManager(), getLogTag());
    }

    /**
     * 不赔约
     */
    public final void showNotAtFaultCancelDialog() {
        // Same structure as showAtFaultCancelDialog but with no amount, because this path charges
        // no cancellation fee.
        final AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("取消订单");

        SpannableTextBuilder spannableTextBuilder = new SpannableTextBuilder(this);
        spannableTextBuilder.appendText("由于司机已迟到，本次取消无责，无需支付取消费，给你带来的不便尽请谅解。如有疑问，点击查看详细");
        spannableTextBuilder.appendLinkWebview("取消规则>>", getResources().getColor(R.color.color_F3A006), AppConfig.getH5Url("web-public-cancelrule/"));
        builder.setMessage(spannableTextBuilder.getText());

        builder.setSingleButton(false);
        builder.setNegativeText("暂不取消");
        builder.setPositiveText("确认取消");

        builder.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                requestCancelRide();
            }
        });
        builder.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                dialog.dismiss();
                finish();
            }
        });

        dialog.setBuilder(builder);
        // As with the at-fault dialog, dismissing it closes the screen.
        dialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), getLogTag());
    }
}
