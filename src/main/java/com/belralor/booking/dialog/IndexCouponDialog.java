/*
 * Shows a list of coupons in a dialog, either with a claim button (mode 1) or as tappable entries
 * the user can pick (mode 2), for passenger or driver coupons. Callers set the data, type and
 * listener before showing it, because onViewCreated reads couponType, mode and imageUrl once to
 * choose the header image and which footer views are visible. Claiming posts to an endpoint chosen
 * by couponType, then swaps the footer views and reports an analytics event. On dismissal, the
 * logClose, couponPicked and action fields set by earlier clicks decide whether a close event is
 * logged and which listener callback runs.
 */
package com.belralor.booking.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.common.widget.CommonPriceTextView;
import com.belralor.booking.home.entity.GetNewCouponEntity;
import com.belralor.booking.home.entity.NewCouponEntity;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.me.activity.CouponActivity;
import com.belralor.booking.me.activity.DriverCashCouponActivity;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

import app.cydeza.CydeZaHelper;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexCouponDialog extends BaseDialogFragment {
    /**
     * Cleared just before each dismiss() triggered by a click inside the dialog, so the dismiss
     * listener logs the close event only when the dialog was closed without one of those clicks.
     */
    public boolean logClose = true;   //标记是否主动关闭
    /**
     * Set only by tapping a coupon while mode is 2; together with action it decides whether the
     * dismiss listener calls onReceivedAction or onDismiss.
     */
    public boolean couponPicked;
    /**
     * Failure code that both claim callbacks handle themselves: they show the server message, hide
     * the claim button and call listener.onReceived, instead of falling back to the default
     * failure handling.
     */
    public static final int CODE_COUPON_RECEIVED = 115013;

    public static final int TYPE_PASSENGER = 2010;//乘客优惠券，默认
    public static final int TYPE_DRIVER = 2011;//车主优惠券

    /**
     * Drives the header drawable, the claim endpoint, the wallet hint text, the price label, the
     * screen opened from the hint, and the "coupon" value sent with analytics (passenger 1,
     * otherwise 2).
     */
    public int couponType = TYPE_PASSENGER;//优惠券类型，默认为乘客
    /**
     * Set on a coupon tap in mode 2: 2 for "taxi", 1 for "carpool", 0 for any other order type;
     * only 1 and 2 are passed on through onReceivedAction.
     */
    public int action;
    public int mode;                     //优惠券弹窗模式：1 显示领取按钮，2 点击优惠券可选中
    /**
     * Read directly by the adapter at bind time; setData replaces it only with a non-empty list,
     * and a null list gives zero rows.
     */
    public List<NewCouponEntity> coupons;
    public OnCouponDialogListener listener;

    public String imageUrl;

    @BindView(R.id.rv_index_coupon_dialog)
    public RecyclerView rv_index_coupon_dialog;

    @BindView(R.id.tv_index_coupon_dialog_more)
    public TextView tv_index_coupon_dialog_more;

    @BindView(R.id.btn_index_coupon_get)
    public TextView btn_index_coupon_get;

    @BindView(R.id.tv_index_coupon_dialog_wallet)
    public TextView tv_index_coupon_dialog_wallet;

    @BindView(R.id.tv_index_coupon_dialog_fail_reason)
    public TextView tv_index_coupon_dialog_fail_reason;

    @BindView(R.id.civ_index_coupon_dialog_title)
    public CustomRoundImageView civ_index_coupon_dialog_title;

    public IndexCouponDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside taps no longer close the dialog; it closes through explicit
        // dismiss() calls.
        setCancelable(false);
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_index_coupon;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any annotated view field is used; until then those fields are null.
        ButterKnife.bind(this, view);
        rv_index_coupon_dialog.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter holds no copy of the list, so it shows whatever coupons holds when rows are
        // bound; later changes to the list are not announced to it.
        rv_index_coupon_dialog.setAdapter(new NewCouponAdapter());
        // The type-specific drawable is shown directly when there is no imageUrl, and otherwise
        // serves as the placeholder while the remote image loads.
        int defImageRes = R.drawable.head_popup_coupon_passenger;
        if (couponType == TYPE_DRIVER) {
            defImageRes = R.drawable.head_popup_coupon_driver;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideImageUtils.loadWithPlaceholder(imageUrl, civ_index_coupon_dialog_title, defImageRes);
        } else {
            civ_index_coupon_dialog_title.setImageResource(defImageRes);
        }
        setOnDismissListener(new DismissListener() {
            @Override
            public void onDismissed() {
                // Close event, tagged with the current role and coupon type, sent only when no
                // in-dialog click cleared logClose first.
                if (logClose) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("role", UserManager.getCurrentRole());
                    params.put("coupon",couponType == TYPE_PASSENGER?1:2);
                    AdReporter.onEvent(getContext(), "ckd_base_app_close_hongbao", params);
                }
                // Logging above still happens without a listener; only the callbacks are skipped.
                if (listener == null) {
                    return;
                }
                // Example: in mode 2, tapping a coupon whose order type is "carpool" sets
                // couponPicked and action 1, so onReceivedAction(1) runs; a coupon of any other
                // unlisted type sets action 0 and ends in onDismiss.
                if (couponPicked) {
                    if (action == 1||action == 2) {
                        listener.onReceivedAction(action);
                    } else {
                        listener.onDismiss();
                    }
                } else {
                    listener.onDismiss();
                }
            }
        });
        // Mode 1 shows only the claim button; every other mode shows the wallet hint for the
        // current type and hides the claim button, the post-claim wallet text and the failure
        // reason.
        if (mode != 1) {
            tv_index_coupon_dialog_more.setVisibility(View.VISIBLE);
            btn_index_coupon_get.setVisibility(View.GONE);
            tv_index_coupon_dialog_wallet.setVisibility(View.GONE);
            tv_index_coupon_dialog_fail_reason.setVisibility(View.GONE);
            if (couponType == TYPE_DRIVER) {
                tv_index_coupon_dialog_more.setText("可在「钱包-车主现金券」查看详情");
            }else {
                tv_index_coupon_dialog_more.setText("可在「钱包-优惠券」查看详情");
            }
        } else {
            tv_index_coupon_dialog_more.setVisibility(View.GONE);
            btn_index_coupon_get.setVisibility(View.VISIBLE);
            tv_index_coupon_dialog_wallet.setVisibility(View.GONE);
            tv_index_coupon_dialog_fail_reason.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tv_index_coupon_dialog_more, R.id.btn_index_coupon_get, R.id.tv_index_coupon_dialog_wallet})
    public void onClick(View view) {
        // Every handled click is reported before branching on the view id.
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            case R.id.tv_index_coupon_dialog_more:
            case R.id.tv_index_coupon_dialog_wallet:
                // Suppresses the close event for this dismissal; couponPicked is left unchanged,
                // so the listener normally receives onDismiss.
                logClose = false;
                dismiss();
                // A logged-out user goes to login with mode "5" instead of a coupon list screen.
                if (UserManager.isLoggedIn()) {
                    if (couponType == TYPE_DRIVER) {
                        startActivity(new Intent(getContext(), DriverCashCouponActivity.class));
                    }else{
                        startActivity(new Intent(getContext(), CouponActivity.class));
                    }
                } else {
                    SelectLoginTypeActivity.startWithLoginMode(getContext(), "5");
                }
                break;
            case R.id.btn_index_coupon_get:
                String url = "carpool/sustain/passenger/coupons/new";
                // No request is sent while logged out; the listener decides what to do, and the
                // dialog stays open.
                if (!UserManager.isLoggedIn()) {
                    if (listener != null) {
                        listener.onLoginRequired();
                    }
                    return;
                }
                // Driver coupons use a separate endpoint and callback chain.
                if (couponType == TYPE_DRIVER) {
                    requestDriverCoupon();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                if (UserManager.isLoggedIn()) {
                    params.put("user_cid", UserManager.getCid());
                }
                RestNetClient.getInstance().postRequest(url, params, new NetClient.RequestCallback2<GetNewCouponEntity>() {
                    @Override
                    public void onResponse(GetNewCouponEntity response) {
                        // The analytics event is sent before the isAdded check, so it is reported
                        // even when the dialog has already gone.
                        trackReceive(1, null, 1);
                        // After the fragment is detached the bound views must not be touched, so
                        // the UI update and listener callback are skipped.
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtil.showToast("领取成功");
                        // The post-claim wallet text takes the button's place, so the button
                        // cannot be pressed again in this dialog.
                        tv_index_coupon_dialog_wallet.setText("可在「钱包-优惠券」查看详情");
                        tv_index_coupon_dialog_wallet.setVisibility(View.VISIBLE);
                        btn_index_coupon_get.setVisibility(View.GONE);
                        tv_index_coupon_dialog_fail_reason.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onReceived();
                        }
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        trackReceive(0, response != null ? response.getMessage() : null, 1);
                        // Only CODE_COUPON_RECEIVED is shown inline; a null response or any other
                        // code goes to the callback's default failure handling.
                        if (response != null && response.getCode() == CODE_COUPON_RECEIVED) {
                            if (!isAdded()) {
                                return;
                            }
                            final String message = response.getMessage();
                            // An empty or missing message leaves the reason view visible with
                            // blank text.
                            tv_index_coupon_dialog_fail_reason.setText(TextHelper.isEmpty(message) ? "" : message);
                            tv_index_coupon_dialog_fail_reason.setVisibility(View.VISIBLE);
                            btn_index_coupon_get.setVisibility(View.GONE);
                            tv_index_coupon_dialog_wallet.setVisibility(View.GONE);
                            if (listener != null) {
                                listener.onReceived();
                            }
                        } else {
                            super.onFail(response);
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // No view is touched here, so no isAdded check is needed before tracking.
                        super.onNetError(e);
                        trackReceive(0, e != null ? e.getMessage() : null, 1);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 领取车主现金券
     */
    private void requestDriverCoupon() {
        // Same flow as the passenger claim, but with the driver endpoint, a plain BaseEntity
        // response, the driver wallet hint and type 2 in analytics.
        String url = "active/sudden/driver/coupon";
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        RestNetClient.getInstance().postRequest(url, params, new NetClient.RequestCallback2<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                trackReceive(1, null, 2);
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showToast("领取成功");
                tv_index_coupon_dialog_wallet.setText("可在「钱包-车主现金券」查看详情");
                tv_index_coupon_dialog_wallet.setVisibility(View.VISIBLE);
                btn_index_coupon_get.setVisibility(View.GONE);
                tv_index_coupon_dialog_fail_reason.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onReceived();
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                // The failure event is sent for every failure, including the already-received code
                // handled below.
                trackReceive(0, response != null ? response.getMessage() : null, 2);
                if (response != null && response.getCode() == CODE_COUPON_RECEIVED) {
                    if (!isAdded()) {
                        return;
                    }
                    final String message = response.getMessage();
                    tv_index_coupon_dialog_fail_reason.setText(TextHelper.isEmpty(message) ? "" : message);
                    tv_index_coupon_dialog_fail_reason.setVisibility(View.VISIBLE);
                    btn_index_coupon_get.setVisibility(View.GONE);
                    tv_index_coupon_dialog_wallet.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onReceived();
                    }
                } else {
                    super.onFail(response);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                trackReceive(0, e != null ? e.getMessage() : null, 2);
            }
        });
    }

    public IndexCouponDialog setListener(OnCouponDialogListener listener) {
        // Returns this so the setters can be chained before the dialog is shown.
        this.listener = listener;
        return this;
    }


    public IndexCouponDialog setDataWithType(List<NewCouponEntity> coupons, int mode, String imageUrl, int couponType) {
        // couponType is stored first because setData does not touch it.
        this.couponType = couponType;
        return setData(coupons, mode, imageUrl);
    }

    public IndexCouponDialog setData(List<NewCouponEntity> coupons, int mode, String imageUrl) {
        // mode is always overwritten, but an empty or null coupon list and an empty imageUrl leave
        // the previous values in place.
        this.mode = mode;
        if (coupons != null && coupons.size() > 0) {
            this.coupons = coupons;
        }
        if(!TextUtils.isEmpty(imageUrl))
            this.imageUrl=imageUrl;
        return this;
    }



    /**
     * onReceived follows a successful claim or the already-received code; onReceivedAction carries
     * action 1 or 2 after a pick; onLoginRequired follows a claim tap while logged out; onDismiss
     * covers every other dismissal.
     */
    public interface OnCouponDialogListener {
        void onReceived();

        void onReceivedAction(int action);

        void onLoginRequired();

        void onDismiss();
    }

    /**
     * code is 1 for success and 0 for failure, type is 1 for passenger and 2 for driver, and msg
     * may be null.
     */
    private void trackReceive(final int code, String msg, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        params.put("role", UserManager.getCurrentRole());
        params.put("coupon",type);
        AdReporter.onEvent(getContext(), "ckd_base_app_receive_hongbao", params);
    }


    public class NewCouponAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_coupon_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // A null entry returns early, so a recycled holder keeps whatever the previous row
            // left in it.
            final NewCouponEntity couponInfo = coupons.get(position);
            if (couponInfo == null) {
                return;
            }
            if (couponType == TYPE_DRIVER) {
                //- 面值有小数时保留1位小数，否则不显示小数
                float price = Float.valueOf(couponInfo.getPrice());
                // A fractional value keeps one decimal by cutting the string one character after
                // its last dot, which truncates instead of rounding: "12.35" shows 12.3, while
                // "10" or "10.0" passes the check as whole and shows 10 with no decimals.
                if (price / 1.0f - (int) price != 0) {
                    holder.priceView.setFloatNum(1);
                    holder.priceView.setPrice(Float.valueOf(couponInfo.getPrice().substring(0, couponInfo.getPrice().lastIndexOf(".") + 2)), 0);
                } else {
                    holder.priceView.setFloatNum(0);
                    holder.priceView.setPrice(Float.valueOf(couponInfo.getPrice()), 0);
                }
                holder.priceView.setTitleTextViewVisible(true);
                holder.titleDescView.setVisibility(View.VISIBLE);
                holder.titleDescView.setText("最高立返");

            } else {
                // Same price formatting as the driver branch; only the label text differs.
                float price = Float.valueOf(couponInfo.getPrice());
                if (price / 1.0f - (int) price != 0) {
                    holder.priceView.setFloatNum(1);
                    holder.priceView.setPrice(Float.valueOf(couponInfo.getPrice().substring(0, couponInfo.getPrice().lastIndexOf(".") + 2)), 0);
                } else {
                    holder.priceView.setFloatNum(0);
                    holder.priceView.setPrice(Float.valueOf(couponInfo.getPrice()), 0);
                }
                holder.priceView.setTitleTextViewVisible(true);
                holder.titleDescView.setVisibility(View.VISIBLE);
                holder.titleDescView.setText("最高立减");

            }
            // An empty title leaves the view's existing text, which may come from a recycled row.
            if (!TextUtils.isEmpty(couponInfo.getTitle())) {
                holder.titleView.setText(couponInfo.getTitle());
            }
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelper.trackClick(v);
                    // In any mode other than 2, taps are only tracked and change nothing.
                    if (mode == 2) {
                        couponPicked = true;
                        switch (couponInfo.getOrder_type()) {
                            case "taxi":
                                action = 2;   //选中行为
                                break;
                            case "carpool":
                                action = 1; //选中行为
                                break;
                            default:
                                action = 0; //选中行为
                                break;
                        }

                        // A pick closes the dialog without counting as a close event; the dismiss
                        // listener then forwards the action.
                        logClose = false;
                        dismiss();
                    }
                }
            });
            // Dates are joined with "."; an empty result leaves the description view unchanged.
            String date = DateUtils2.formatDate(couponInfo.getEnd_time(), ".");
            if (!TextUtils.isEmpty(date)) {
                holder.descView.setText("有效期至" + date);
            }
        }

        @Override
        public int getItemCount() {
            // Guards against bindings that happen before any list has been set.
            return coupons == null ? 0 : coupons.size();
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public CommonPriceTextView priceView;
        public TextView titleView, descView, titleDescView;
        public ImageView actionIcon;


        public ViewHolder(View itemView) {
            super(itemView);
            // Each row's child views are looked up once, when the holder is created, and reused
            // for every binding.
            this.rootView = itemView;
            priceView = (CommonPriceTextView) itemView.findViewById(R.id.commonPriceView);
            titleView = (TextView) itemView.findViewById(R.id.tv_new_coupon_title);
            descView = (TextView) itemView.findViewById(R.id.tv_new_coupon_desc);
            actionIcon = (ImageView) itemView.findViewById(R.id.iv_new_coupon_btn);
            titleDescView = (TextView) itemView.findViewById(R.id.tv_title_desc);

        }
    }

}
