/*
 * Shows the result of a taxi payment in a frameless dialog fragment and lets the passenger close
 * it, re-check the status, pay again or choose another option. A caller sets status, queryResult
 * and rideEntity through setPayResult, may then call markFreePayFailed and setCallback, and
 * finally calls showDialog. After the view is inflated and bound, onViewCreated runs
 * updateResultView, which picks the title, the description and the visible buttons from those
 * fields. The refresh and pay-again buttons send requests keyed by the ride's taxi_ride_id and
 * bracket them with the callback's showLoading and hideLoading.
 */
package com.belralor.booking.taxi.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.jsonentity.QueryBookingRideOrderPayInfo;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.net.NetClient;
import app.net.RestNetClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 出租车支付结果弹窗
 */
@Instrumented
public class PayResultDialog extends DialogFragment {

    /**
     * Every method below passes this to PatchProxy.proxy first; when the returned result is
     * supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fragment tag that showDialog uses when it adds the dialog to the activity's fragment
     * manager.
     */
    public static final String TAG = PayResultDialog.class.getSimpleName();

    /**
     * Values for status; any other value falls to the default branch of updateResultView and shows
     * the generic error description.
     */
    public static final int STATE_OK = 0;
    public static final int STATE_CANCELLED = -1;
    public static final int STATE_TIMEOUT = -2;

    /**
     * Values for queryResult, read only when status is STATE_OK; with STATE_OK and any other
     * value, updateResultView only hides the close icon and blocks cancelling, leaving texts and
     * buttons as the layout defines them.
     */
    public static final int QUERY_SUCCESS = 0;
    public static final int QUERY_NO_RESULT = -1;

    /**
     * Host-side hooks; every call site checks callback for null first, so leaving it unset only
     * loses loading indicators and follow-up actions.
     */
    public interface PayResultCallback {
        void showLoading(String message);

        void hideLoading();

        void onSelectOtherClicked();

        void onFreePayFailedClicked();
    }

    /**
     * PayResultDialog_ViewBinding fills these fields and wires the click handlers when
     * ButterKnife.bind runs in onCreateView, and its unbind sets them back to null.
     */
    @BindView(R.id.iv_pay_result_close)
    public ImageView iv_pay_result_close;

    @BindView(R.id.tv_pay_result_title)
    public TextView tv_pay_result_title;
    @BindView(R.id.tv_pay_result_desc)
    public TextView tv_pay_result_desc;

    /**
     * Select-other is the single action for success, cancel, timeout, error and free-pay failure,
     * and its label changes per case; refresh and pay-again appear only together, for STATE_OK
     * with QUERY_NO_RESULT.
     */
    @BindView(R.id.tv_pay_result_select_other)
    public TextView tv_pay_result_select_other;
    @BindView(R.id.tv_pay_result_refresh)
    public TextView tv_pay_result_refresh;
    @BindView(R.id.tv_pay_result_pay_again)
    public TextView tv_pay_result_pay_again;

    /**
     * Set by markFreePayFailed and reset by setPayResult, so markFreePayFailed only takes effect
     * when called after setPayResult; when true it overrides status in updateResultView and sends
     * the select-other click to onFreePayFailedClicked.
     */
    public boolean freePayFailed = false;
    public int status;
    public int queryResult;
    public PayResultCallback callback;
    /**
     * Stored by showDialog and cleared in onDestroyView; no code in this class reads it.
     */
    public FragmentActivity activity;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * is used only to delay the repay request.
     */
    public Handler handler = new Handler();
    public TaxiRideEntity rideEntity;

    /**
     * Runs from onViewCreated and again after a refresh response or a repay response with
     * pay_state 0, so it relies on the bound view fields being non-null. Example: status STATE_OK
     * with queryResult QUERY_NO_RESULT hides the close icon, makes the dialog non-cancelable and
     * shows refresh plus pay-again.
     */
    private void updateResultView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32507, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Checked before status, so free-pay failure wins over any status value; this branch
        // leaves the close icon and cancelability unchanged.
        if (freePayFailed) {
            tv_pay_result_title.setText(R.string.str_taxi_pay_result_freepay_fail);
            tv_pay_result_desc.setText("支付宝免密支付未成功");
            tv_pay_result_select_other.setText(R.string.str_taxi_pay_result_btn_free_fail);
            tv_pay_result_select_other.setVisibility(View.VISIBLE);
            tv_pay_result_refresh.setVisibility(View.GONE);
            tv_pay_result_pay_again.setVisibility(View.GONE);
        } else {
            switch (status) {
                case STATE_OK: {
                    // Hiding the close icon and disabling cancel also makes the back-key listener
                    // installed in onViewCreated consume back presses without dismissing.
                    iv_pay_result_close.setVisibility(View.GONE);
                    PayResultDialog.this.setCancelable(false);
                    if (queryResult == QUERY_SUCCESS) {
                        tv_pay_result_title.setText(R.string.str_taxi_pay_result_succeed);
                        tv_pay_result_desc.setText("");
                        tv_pay_result_select_other.setText(R.string.str_taxi_pay_result_btn_refresh);
                        tv_pay_result_select_other.setVisibility(View.VISIBLE);
                        tv_pay_result_refresh.setVisibility(View.GONE);
                        tv_pay_result_pay_again.setVisibility(View.GONE);
                    } else if (queryResult == QUERY_NO_RESULT) {
                        tv_pay_result_title.setText(R.string.str_taxi_pay_result_no_result);
                        tv_pay_result_desc.setText(R.string.str_taxi_pay_result_no_result_desc);
                        tv_pay_result_select_other.setVisibility(View.GONE);
                        tv_pay_result_refresh.setVisibility(View.VISIBLE);
                        tv_pay_result_pay_again.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // Cancel, timeout and the default case differ only in the description resource;
                // all three share the hard-coded title and show select-other with the refresh
                // label.
                case STATE_CANCELLED: {
                    tv_pay_result_title.setText("抱歉,支付出现问题");
                    tv_pay_result_desc.setText(R.string.str_taxi_pay_result_cancel);
                    tv_pay_result_select_other.setText(R.string.str_taxi_pay_result_btn_refresh);
                    tv_pay_result_select_other.setVisibility(View.VISIBLE);
                    tv_pay_result_refresh.setVisibility(View.GONE);
                    tv_pay_result_pay_again.setVisibility(View.GONE);
                    break;
                }
                case STATE_TIMEOUT: {
                    tv_pay_result_title.setText("抱歉,支付出现问题");
                    tv_pay_result_desc.setText(R.string.str_taxi_pay_result_overtime);
                    tv_pay_result_select_other.setText(R.string.str_taxi_pay_result_btn_refresh);
                    tv_pay_result_select_other.setVisibility(View.VISIBLE);
                    tv_pay_result_refresh.setVisibility(View.GONE);
                    tv_pay_result_pay_again.setVisibility(View.GONE);
                    break;
                }
                default: {
                    tv_pay_result_title.setText("抱歉,支付出现问题");
                    tv_pay_result_desc.setText(R.string.str_taxi_pay_result_error);
                    tv_pay_result_select_other.setText(R.string.str_taxi_pay_result_btn_refresh);
                    tv_pay_result_select_other.setVisibility(View.VISIBLE);
                    tv_pay_result_refresh.setVisibility(View.GONE);
                    tv_pay_result_pay_again.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * Only sets the flag; the screen reflects it the next time updateResultView runs, such as in
     * onViewCreated, so call it after setPayResult and before showDialog.
     */
    public void markFreePayFailed() {
        freePayFailed = true;
    }

    /**
     * Dismisses without notifying the callback.
     */
    @OnClick(R.id.iv_pay_result_close)
    public void onBackClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The ActivityInfo start and end calls bracket the lifecycle work, and the early-return
        // path also makes the end call so each start is closed.
        ActivityInfo.startCreateFragment(getActivity(), this);
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 32505, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endCreateFragment(getActivity(), this);
            return;
        }
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the Holo light theme removes the standard dialog frame, so the
        // inflated layout supplies the whole window content.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view;
        ActivityInfo.startTraceFragment(PayResultDialog.class.getName());
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 32504, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            view = (View) proxy.result;
            ActivityInfo.endTraceFragment(PayResultDialog.class.getName());
            return view;
        }

        // A LayoutInflater argument is inflated through XMLParseInstrumentation.inflate with the
        // same layout, parent and attach flag; the other branch calls inflate directly.
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.dialog_pay_result, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.dialog_pay_result, container, false);
        }
        // Binding has to finish here, before onViewCreated, because updateResultView writes to the
        // bound fields.
        ButterKnife.bind(this, view);
        ActivityInfo.endTraceFragment(PayResultDialog.class.getName());
        return view;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32513, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // Only the activity reference is dropped here; the view fields are nulled by the binding's
        // unbind.
        activity = null;
    }

    @OnClick(R.id.tv_pay_result_pay_again)
    public void onPayAgainClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32511, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens without a ride, because the ride id is the only request parameter.
        if (rideEntity != null) {
            if (callback != null) {
                callback.showLoading("检查支付状态...");
            }
            // 延迟5秒后再请求重新支付
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32518, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Map<String, String> param = new HashMap<>();
                    // Appending an empty string turns the ride id into the String value the
                    // parameter map needs.
                    param.put("taxi_ride_id", rideEntity.getTaxi_ride_id() + "");
                    RestNetClient.getInstance().postRequest("payment/taxi/repay", param, new NetClient.ApiCallback<QueryBookingRideOrderPayInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(QueryBookingRideOrderPayInfo result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 32519, new Class[]{QueryBookingRideOrderPayInfo.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (callback != null) {
                                callback.hideLoading();
                            }
                            // A pay_state of 0 keeps the dialog open and redraws it from the
                            // unchanged status fields; any other value dismisses the dialog
                            // without calling the callback.
                            if (result.getPay_state() == 0) {
                                updateResultView();
                            } else {
                                PayResultDialog.this.dismiss();
                            }
                        }

                        @Override
                        public void onFail(BaseEntity baseEntity) {
                            if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32520, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Failure and network-error paths only hide the loading indicator
                            // after the base callback's own handling, leaving the dialog on screen
                            // as it was.
                            super.onFail(baseEntity);
                            if (callback != null) {
                                callback.hideLoading();
                            }
                        }

                        @Override
                        public void onNetError(Exception e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 32521, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onNetError(e);
                            if (callback != null) {
                                callback.hideLoading();
                            }
                        }
                    });
                }
            }, 5000);
        }
    }

    @OnClick(R.id.tv_pay_result_refresh)
    public void onRefreshResultClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32510, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity != null) {
            if (callback != null) {
                callback.showLoading("");
            }
            Map<String, String> param = new HashMap<>();
            param.put("taxi_ride_id", rideEntity.getTaxi_ride_id() + "");
            // The status query sends a fixed request_type next to the ride id, unlike the repay
            // request, which sends the ride id alone.
            param.put("request_type", "2");
            RestNetClient.getInstance().getAsync("payment/taxi/query/status", param, new NetClient.ApiCallback<PayResultEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(PayResultEntity result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 32515, new Class[]{PayResultEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.hideLoading();
                    }
                    // The response object is not read; updateResultView redraws from the status,
                    // queryResult and freePayFailed fields already set.
                    updateResultView();
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 32516, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onFail(baseEntity);
                    if (callback != null) {
                        callback.hideLoading();
                    }
                }

                @Override
                public void onNetError(Exception e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 32517, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onNetError(e);
                    if (callback != null) {
                        callback.hideLoading();
                    }
                }
            });
        }
    }

    @OnClick(R.id.tv_pay_result_select_other)
    public void onSelectOtherClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32509, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismisses before notifying, so the host's handler runs after the dismiss call;
        // freePayFailed picks which callback method fires.
        dismiss();
        if (freePayFailed) {
            if (callback != null) {
                callback.onFreePayFailedClicked();
            }
        } else {
            if (callback != null) {
                callback.onSelectOtherClicked();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 32506, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Draws the initial state as soon as the view exists, then installs a key listener on the
        // dialog that DialogFragment created.
        updateResultView();
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 32514, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // Key code 4 is KeyEvent.KEYCODE_BACK; it is always consumed and dismisses only
                // while the dialog is cancelable, so after STATE_OK the back key does nothing.
                if (keyCode == 4) {
                    if (PayResultDialog.this.isCancelable()) {
                        PayResultDialog.this.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * @param status: 支付状态（成功、取消、超时等）
     * @param queryResult: 支付成功时的查询结果
     */
    public void setPayResult(TaxiRideEntity rideEntity, int status, int queryResult) {
        // Also clears freePayFailed so a reused dialog starts from the status branch; nothing is
        // redrawn here, so values set after the view exists appear only on the next
        // updateResultView call.
        this.rideEntity = rideEntity;
        this.freePayFailed = false;
        this.status = status;
        this.queryResult = queryResult;
    }

    public void setCallback(PayResultCallback callback) {
        this.callback = callback;
    }

    public void showDialog(FragmentActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 32512, new Class[]{FragmentActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // show adds the fragment to the activity's support fragment manager under TAG; the view
        // and its first drawing come later in the fragment lifecycle, not during this call.
        this.activity = activity;
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The remaining lifecycle overrides only wrap the superclass call in matching ActivityInfo
        // start and end calls and, unlike the methods above, have no PatchProxy guard.
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @Override
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        super.onPause();
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @Override
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }
}
