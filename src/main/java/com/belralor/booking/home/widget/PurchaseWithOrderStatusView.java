/*
 * Shows a purchased add-on order for a ride, deciding from the first order and its first agreement
 * whether the card appears, which tier icon and label it uses, which subtitle it shows and whether
 * the detail link or claim button is visible. Every constructor calls init, which inflates the
 * layout, binds the views and only then attaches the click handlers. setData stores the ride and
 * agreement code, and the claim request reads them later. A successful claim reports the ride id
 * through the optional listener.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SkuAgreement;
import com.belralor.booking.R;
import app.analytics.events.ApiConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import app.util.CollectionUtils;
import com.belralor.booking.common.util.StringUtils;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.BankCardNewActivity;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述： 购买保险
 */
public class PurchaseWithOrderStatusView extends ConstraintLayout {
    /**
     * Stored by init and used by the click handlers to open the web page and the bank-card screen.
     */
    public Context context;
    /**
     * Code of the first agreement of the last order that passed the checks in setData; it stays
     * empty until then and is not cleared when a later call hides the view.
     */
    public String agreementCode = "";
    /**
     * Ride from the last setData call with a non-null ride and a usable first order; its id is
     * reported after a successful claim.
     */
    public RideEntity ride;
    @BindView(R.id.tv_subtitle)
    TextView tv_subtitle;
    @BindView(R.id.tv_receive)
    TextView tv_receive;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    public PurchaseWithOrderStatusView(Context context) {
        super(context);
        init(context);
    }

    public PurchaseWithOrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PurchaseWithOrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with this view as its attached parent, then binds the annotated fields
     * from that hierarchy; the listeners must be attached last because the views they attach to
     * are null until the binding runs.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_driver_purchase_with_order, this, true);
        ButterKnife.bind(this);
        bindClickListeners();
    }

    /**
     * Hides the whole view unless there is a ride and a non-null first order; only the first order
     * and its first agreement are read, and any others are ignored.
     */
    public void setData(RideEntity ride, int loginStatus, List<GoodsOrderEntity> orderList) {
        if (ride == null 
                || CollectionUtils.isEmpty(orderList)
                || orderList.get(0) == null) {
            setVisibility(GONE);
            return;
        }
        // Stored before the remaining checks, so it is kept even when the order later fails them
        // and the view is hidden.
        this.ride = ride;
        GoodsOrderEntity order = orderList.get(0);
        int orderStatus = order.getOrderStatus();
        // The card needs goods info, a non-null first agreement and order status 30; any other
        // status, such as 20 or 40, falls to the final else and hides the view.
        if (order.getGoodsInfo() != null && !CollectionUtils.isEmpty(order.getAgreementList()) && order.getAgreementList().get(0) != null && orderStatus == 30) {
            GoodEntity goodsEntity = order.getGoodsInfo();
            SkuAgreement agreementInfo = order.getAgreementList().get(0);
            this.agreementCode = agreementInfo.getAgreementCode();
            // Made visible here so that a view hidden by an earlier call can reappear; the
            // branches below may still hide it again.
            setVisibility(VISIBLE);
            // Goods types 3 and 2 each get their own icon, label, text color and background; every
            // other value, including 0 and 1, gets the third style.
            if (goodsEntity.getGoodsType() == 3){
                iv_icon.setImageResource(R.drawable.purchase_with_order_3);
                tv_type.setText("尊享版");
                tv_type.setTextColor(Color.parseColor("#AB4609"));
                tv_type.setBackgroundResource(R.drawable.bg_ffeed7_r0808);
            } else if (goodsEntity.getGoodsType() == 2){
                iv_icon.setImageResource(R.drawable.purchase_with_order_2);
                tv_type.setText("豪华版");
                tv_type.setTextColor(Color.parseColor("#3A51A1"));
                tv_type.setBackgroundResource(R.drawable.bg_e7edff_0808);
            } else {
                iv_icon.setImageResource(R.drawable.purchase_with_order_1);
                tv_type.setText("基础版");
                tv_type.setTextColor(Color.parseColor("#093EA0"));
                tv_type.setBackgroundResource(R.drawable.bg_e7f6ff_cfedff_r0808);
            }
            // With login status 2 the detail link is hidden and the agreement description is
            // preferred, falling back to the goods description when it is empty.
            if (loginStatus == 2) {
                tv_detail.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(agreementInfo.getDescription())) {
                    tv_subtitle.setText(agreementInfo.getDescription());
                } else {
                    tv_subtitle.setText(goodsEntity.getGoodsDescription());
                }
                // Worked cases for this branch: ride status 60 hides the card, 70 shows it without
                // the claim button, and 75 shows the button only when the agreement status is 5.
                if (ride.getBigStatus() >= 70) {
                    if (agreementInfo.getAgreementStatus() == 5) {
                        if (ride.getBigStatus() > 70) {
                            tv_receive.setVisibility(View.VISIBLE);
                        } else {
                            tv_receive.setVisibility(View.GONE);
                        }
                    } else {
                        tv_receive.setVisibility(View.GONE);
                    }
                } else {
                    setVisibility(GONE);
                }
            } else {
                // For any other login status, ride status up to 70 shows the goods description
                // with the detail link, exactly 80 hides the card, and any other higher value,
                // such as 75 or 90, shows the claim button only when the agreement status is 5 and
                // the SKU type is 2.
                if (ride.getBigStatus() <= 70) {
                    tv_subtitle.setText(goodsEntity.getGoodsDescription());
                    tv_detail.setVisibility(View.VISIBLE);
                    tv_receive.setVisibility(View.GONE);
                } else if (ride.getBigStatus() == 80) {
                    setVisibility(View.GONE);
                } else {
                    if (!StringUtils.isEmpty(agreementInfo.getDescription())) {
                        tv_subtitle.setText(agreementInfo.getDescription());
                    } else {
                        tv_subtitle.setText(goodsEntity.getGoodsDescription());
                    }
                    tv_detail.setVisibility(View.GONE);
                    if (agreementInfo.getAgreementStatus() == 5) {
                        if (agreementInfo.getSkuType() == 2){
                            tv_receive.setVisibility(View.VISIBLE);
                        }else {
                            tv_receive.setVisibility(View.GONE);
                        }
                    } else {
                        tv_receive.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            setVisibility(GONE);
        }
    }



    /**
     * Called from init after binding; each listener forwards to a private handler.
     */
    public final void bindClickListeners() {
        tv_receive.setOnClickListener(view -> {
            claimInsurance(view);
        });
        tv_detail.setOnClickListener(view -> {
            onDetailClick(view);
        });
    }

    /**
     * Opens an in-app web page built from a fixed path; the clicked view is not used.
     */
    private void onDetailClick(View view) {
        WebviewActivity.openUrl(context, ApiConfig.getUrl("web-10d253z/"));
    }

    /**
     * Posts the current user id and the stored agreement code to the claim endpoint; if no setData
     * call has stored a code yet, the empty string is sent.
     */
    private void claimInsurance(View view) {
        //理赔
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("agreement_code", agreementCode);
        ChannelHelper.getInstance().request("insurance/policy/claim", params, new NetClient.ResponseCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // Nothing is reported when no listener is set or no ride has been stored.
                if (listener != null && ride != null) {
                    listener.onClaimed(ride.getId());
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                // Codes 171005 and 171006 both open the bank-card screen with the agreement code
                // and differ only in the last flag; all other failures go to the callback's
                // default handling.
                if (response.getCode() == 171005){
                    BankCardNewActivity.Companion.start(context,true, agreementCode, true);
                } else if (response.getCode() == 171006){
                    BankCardNewActivity.Companion.start(context,true, agreementCode, false);
                } else {
                    super.onFail(response);
                }
            }
        });
    }

    /**
     * Implemented by the host to learn which ride was just claimed.
     */
    public interface OnClaimListener {
        void onClaimed(String rideId);
    }

    /**
     * May stay null; the success callback checks it before use.
     */
    public OnClaimListener listener;

    public OnClaimListener getListener() {
        return listener;
    }

    public void setListener(OnClaimListener listener) {
        this.listener = listener;
    }
}
