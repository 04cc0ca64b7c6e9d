/*
 * A bottom-sheet dialog that shows a ride's date, time, start and end addresses, chosen seat count
 * and price breakdown, and lets the user change the seat count and press pay. newInstance puts the
 * price, ride and route objects into the fragment arguments. onCreate reads them back and derives
 * seatCapacity, then onCreateView binds the views with ButterKnife and fills them in
 * bindOrderDetails. Taps go through onViewClicked: the plus and minus buttons change seatNum and
 * the icons and notify OnSeatNumChangeListener, and the pay button calls OnPayClickListener. After
 * the view exists, the host can push new prices and ride data with updateOrderInfo or new address
 * text with updateAddresses. Every method first asks Robust's PatchProxy whether a patch replaces
 * it.
 */
package com.belralor.booking.pay.odt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRideInfo;
import com.tortelix.order.service.data.api.response.carpool.passenger.seat.StationRouteEntityNew;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.passenger.activity.ChoosePointActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.text.DateUtil2;
import app.util2.NumberFormatUtil;

public class OdtPayDialog extends BaseBottomDialogFragment {
    /**
     * Passed to PatchProxy.proxy by every method; when the result reports isSupported, the method
     * returns the patch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 订单价格信息
     */
    public static final String KEY_ODT_ORDER_PRICE = "OdtOrderPriceResp";

    /**
     * Bundle keys that newInstance writes and onCreate reads; both sides must use the same
     * strings.
     */
    public static final String KEY_RIDE_INFO = "ride_info";

    public static final String KEY_ROUTE_ENTITY = "routeEntity";

    public static final String KEY_PERSON_NUM="person_num";

    /**
     * Seat count the user has chosen, starting at 1. The plus and minus handlers keep it between 1
     * and seatCapacity when seatCapacity is at least 1.
     */
    public int seatNum = 1;

    /**
     * Upper bound for seatNum. onCreate sets it from rideInfo.getSeat(), or to 1 without ride
     * info; it stays 0 if the fragment has no arguments.
     */
    public int seatCapacity;

    /**
     * Static, so it holds the context from the latest newInstance call for every instance;
     * onDismiss sets it back to null.
     */
    public static Context hostContext;

    public OdtOrderPriceResp orderPriceResp;

    public StationRideInfo rideInfo;

    public StationRouteEntityNew routeEntity;

    public OnSeatNumChangeListener seatNumChangeListener;

    public OnPayClickListener payClickListener;

    /**
     * Stores the data as fragment arguments rather than fields, so onCreate can read it again when
     * the fragment is re-created. putSerializable needs each of the three objects to be
     * Serializable.
     */
    public static OdtPayDialog newInstance(Context context, OdtOrderPriceResp odtOrderPriceResp, StationRideInfo rideInfo,
                                            StationRouteEntityNew routeEntityNew) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, odtOrderPriceResp, rideInfo, routeEntityNew}, null, changeQuickRedirect, true, 29323, new Class[]{Context.class, OdtOrderPriceResp.class, StationRideInfo.class, StationRouteEntityNew.class}, OdtPayDialog.class);
        if (result.isSupported) {
            return (OdtPayDialog) result.result;
        }
        OdtPayDialog dialog = new OdtPayDialog();
        hostContext = context;
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ODT_ORDER_PRICE, odtOrderPriceResp);
        bundle.putSerializable(KEY_RIDE_INFO, rideInfo);
        bundle.putSerializable(KEY_ROUTE_ENTITY,routeEntityNew);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Uses the fragment's own context and falls back to the app-wide
     * DiDaApplicationContext.context when getContext() returns null, as it does while the fragment
     * is not attached.
     */
    private Context getContextOrDefault() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29334, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        Context context = getContext();
        if (context == null) {
            return DiDaApplicationContext.context;
        }
        return context;
    }

    @BindView(R.id.iv_add_num)
    public ImageView ivAddNum;

    @BindView(R.id.tv_seatNum)
    public TextView tvSeatNum;

    @BindView(R.id.iv_sub_num)
    public ImageView ivSubNum;

    /**
     * 减少座位数
     *
     * @param seatCapacity 最大座位数
     */
    private void decreaseSeatNum(int seatCapacity) {
        if (PatchProxy.proxy(new Object[]{new Integer(seatCapacity)}, this, changeQuickRedirect, false, 29332, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Works on a copy and writes seatNum once at the end. Example: seatNum 3 and capacity 4
        // give 2, and the plus icon turns normal since 2 < 4. With seatNum 5 and capacity 3, the
        // decrement gives 4, which is clamped to 3 with the maximum toast. At 1 the count stays
        // and the at-least-one toast shows.
        int seatSpace = seatNum;
        if (seatSpace > 1) {
            ivSubNum.setImageResource(R.drawable.public_popup_minus_normal);
            seatSpace--;
            if (seatSpace > seatCapacity) {
                seatSpace = seatCapacity;
                ToastUtil.showToast("最多选择" + seatCapacity + "个座位");
            }
            tvSeatNum.setText(seatSpace + "");
            if (seatSpace == 1) {
                ivSubNum.setImageResource(R.drawable.public_popup_minus_disabled);
            }
        } else {
            ivSubNum.setImageResource(R.drawable.public_popup_minus_disabled);
            ToastUtil.showToast("至少选择1个座位");
        }
        // The plus icon is recomputed on both branches, so it reflects whether there is room above
        // the new count.
        if (seatSpace < seatCapacity) {
            ivAddNum.setImageResource(R.drawable.public_popup_add_normal);
        } else {
            ivAddNum.setImageResource(R.drawable.public_popup_add_disabled);
        }
        seatNum = seatSpace;
        // Fires even when the count did not change, for example minus pressed at 1.
        if (seatNumChangeListener != null) {
            seatNumChangeListener.onSeatNumChanged(seatNum);
        }
    }

    @BindView(R.id.tv_date)
    public TextView mTvDate;

    @BindView(R.id.tv_time)
    public TextView mTvTime;

    @BindView(R.id.tv_price)
    public TextView mTvPrice;

    @BindView(R.id.iv_input_edit)
    public ImageView mIvInputEdit;

    @BindView(R.id.tv_start_mid)
    public TextView mTvStartMid;

    @BindView(R.id.tv_end_mid)
    public TextView mTvEndMid;



    @BindView(R.id.tv_seatNum2)
    public TextView mTvSeatNum2;

    @BindView(R.id.tv_subsidyPrice)
    public TextView mTvSubsidyPrice;

    @BindView(R.id.rl_subsidyPrice)
    public RelativeLayout mRlSubsidyPrice;

    @BindView(R.id.tv_fixPrice)
    public TextView mTvFixPrice;
    @BindView(R.id.ll_bottom_details)
    public LinearLayout mllBottomDetails;
    @BindView(R.id.cl_price)
    public ConstraintLayout mClPrice;
    /**
     * Fills the bound views. The ride fields are skipped when rideInfo is null, but orderPriceResp
     * and its totalSubsidyPrice must be non-null, since the subsidy is unboxed for the == 0 test.
     */
    @SuppressLint("SetTextI18n")
    private void bindOrderDetails() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29330, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (rideInfo != null) {
            mTvDate.setText(DateUtil2.formatTodayTomorrow(rideInfo.getPlanStartTime()));
            mTvTime.setText(DateUtil2.reformatDateNoPattern(rideInfo.getPlanStartTime()));
            mTvStartMid.setText(rideInfo.getStartPoint().getShortAddress());
            mTvEndMid.setText(rideInfo.getEndPoint().getShortAddress());
            tvSeatNum.setText(seatNum + "");
            mTvSeatNum2.setText(seatNum + "座");
            // Only the minus icon is set from the count here; the plus icon keeps whatever
            // drawable it already has.
            if (seatNum == 1) {
                ivSubNum.setImageResource(R.drawable.public_popup_minus_disabled);
            } else {
                ivSubNum.setImageResource(R.drawable.public_popup_minus_normal);
            }
        }
        mTvPrice.setText(NumberFormatUtil.formatIntHundredths(orderPriceResp.getTotalPrice()));
        mTvFixPrice.setText(NumberFormatUtil.formatIntHundredths(orderPriceResp.getFixPrice())+"元");
        // A subsidy of 0 hides the whole subsidy row instead of showing 0元.
        if (orderPriceResp.getTotalSubsidyPrice() == 0) {
            mRlSubsidyPrice.setVisibility(View.GONE);
        } else {
            mRlSubsidyPrice.setVisibility(View.VISIBLE);
            mTvSubsidyPrice.setText(NumberFormatUtil.formatIntHundredths(orderPriceResp.getTotalSubsidyPrice())+"元");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29325, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // orderPriceResp and rideInfo are taken from the arguments only while still null, but
        // routeEntity is always overwritten from them.
        if (getArguments() != null) {
            if (orderPriceResp == null) {
                orderPriceResp = (OdtOrderPriceResp) getArguments().getSerializable(KEY_ODT_ORDER_PRICE);
            }
            if (rideInfo == null) {
                rideInfo = (StationRideInfo) getArguments().getSerializable(KEY_RIDE_INFO);
            }

            routeEntity= (StationRouteEntityNew) getArguments().getSerializable(KEY_ROUTE_ENTITY);

            // Without ride info the capacity is 1, which allows exactly one seat. With
            // rideInfo.getSeat() of 3, seatNum can range from 1 to 3.
            int capacity = 1;
            if (rideInfo != null) {
                capacity = rideInfo.getSeat();
            }
            seatCapacity = capacity;


        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 29324, new Class[]{Bundle.class}, Dialog.class);
        if (result.isSupported) {
            return (Dialog) result.result;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 29328, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // The @BindView fields stay null until ButterKnife.bind runs, so it must come before
        // bindOrderDetails writes into them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        bindOrderDetails();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 29329, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDismiss(dialog);
        // Drops the static context when the dialog closes, so no instance reaches the caller's
        // context after that.
        hostContext = null;
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.iv_input_edit, R.id.iv_add_num, R.id.iv_sub_num, R.id.tv_odt_pay,R.id.cl_price})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 29331, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_input_edit:
                // Both endpoints come from rideInfo, so without it the tap does nothing.
                if (rideInfo != null) {
                    ChoosePointActivity.a(getActivity(), routeEntity,rideInfo.getStartPoint(),rideInfo.getEndPoint(),2);
                }
                break;

            case R.id.iv_add_num:
                increaseSeatNum(seatCapacity, false);
                break;


            case R.id.iv_sub_num:
                decreaseSeatNum(seatCapacity);
                break;

            case R.id.tv_odt_pay:
                if (payClickListener != null) {
                    payClickListener.onPayClick();
                }
                break;
            case R.id.cl_price:
                // Each tap on the price area flips the details panel between visible and gone.
                if (mllBottomDetails.getVisibility() == View.VISIBLE) {
                    mllBottomDetails.setVisibility(View.GONE);
                }else {
                    mllBottomDetails.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_odt_pay;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Requires bound views, so call it only after onCreateView. Both arguments must be non-null.
     * The subsidy row is shown or hidden to match the new subsidy.
     */
    public void updateOrderInfo(OdtOrderPriceResp odtOrderPriceResp, StationRideInfo rideInfo) {
        if (PatchProxy.proxy(new Object[]{odtOrderPriceResp, rideInfo}, this, changeQuickRedirect, false, 29326, new Class[]{OdtOrderPriceResp.class, StationRideInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces both stored objects. Only the price rows, the seat label with 座 and the two
        // addresses are redrawn; date, time and the seat counter keep their earlier text.
        this.rideInfo = rideInfo;
        this.orderPriceResp=odtOrderPriceResp;
        mTvPrice.setText(NumberFormatUtil.formatIntHundredths(odtOrderPriceResp.getTotalPrice()));
        mTvFixPrice.setText(NumberFormatUtil.formatIntHundredths(orderPriceResp.getFixPrice())+"元");
        if (orderPriceResp.getTotalSubsidyPrice() == 0) {
            mRlSubsidyPrice.setVisibility(View.GONE);
        } else {
            mRlSubsidyPrice.setVisibility(View.VISIBLE);
            mTvSubsidyPrice.setText(NumberFormatUtil.formatIntHundredths(orderPriceResp.getTotalSubsidyPrice())+"元");
        }
        mTvSeatNum2.setText(seatNum + "座");
        mTvStartMid.setText(rideInfo.getStartPoint().getShortAddress());
        mTvEndMid.setText(rideInfo.getEndPoint().getShortAddress());
    }

    /**
     * Writes only the two address labels and leaves rideInfo alone. The next updateOrderInfo
     * therefore shows the ride's own addresses again, and the views must already be bound.
     */
    public void updateAddresses(String s, String e) {
        if (PatchProxy.proxy(new Object[]{s, e}, this, changeQuickRedirect, false, 29327, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTvStartMid.setText(s);
        mTvEndMid.setText(e);
    }

    /**
     * 增加座位数
     * @param seatCapacity 车辆座位数
     * @param isFromItemClick 未使用
     */
    private void increaseSeatNum(int seatCapacity, boolean isFromItemClick) {
        if (PatchProxy.proxy(new Object[]{new Integer(seatCapacity), new Byte(isFromItemClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 29333, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Example: seatNum 2 and capacity 3 give 3, and the plus icon is disabled at the limit.
        // With seatNum 3 and capacity 3, nothing changes and the toast names 3 as the maximum. A
        // seatNum below 1 also takes the refusing branch.
        int seatSpace = seatNum;
        if (seatSpace < 1 || seatSpace >= seatCapacity) {
            ivAddNum.setImageResource(R.drawable.public_popup_add_disabled);
            ToastUtil.showToast("最多选择" + (seatSpace) + "个座位");
        } else {
            ivAddNum.setImageResource(R.drawable.public_popup_add_normal);
            seatSpace++;
            tvSeatNum.setText(seatSpace + "");
            if (seatSpace == seatCapacity) {
                ivAddNum.setImageResource(R.drawable.public_popup_add_disabled);
            }
            seatNum = seatSpace;
        }

        // The minus icon is set from the final count, so the first increase from 1 enables it.
        ivSubNum.setImageResource(seatNum > 1 ? R.drawable.public_popup_minus_normal : R.drawable.public_popup_minus_disabled);
        // Called on the refusing branch too, with the unchanged count.
        if (seatNumChangeListener != null) {
            seatNumChangeListener.onSeatNumChanged(seatNum);
        }
    }

    /**
     * A later call replaces the earlier listener; null is allowed because the click handler checks
     * it before each call.
     */
    public void setPayClickListener(OnPayClickListener l) {
        this.payClickListener = l;
    }

    /**
     * onPayClick carries no data, so the host gets the seat count from OnSeatNumChangeListener or
     * the public seatNum field.
     */
    public interface OnPayClickListener {
        void onPayClick();
    }

    public void setSeatNumChangeListener(OnSeatNumChangeListener l) {
        this.seatNumChangeListener = l;
    }

    /**
     * Receives seatNum after every plus or minus press, whether or not the value moved.
     */
    public interface OnSeatNumChangeListener {
        void onSeatNumChanged(int num);
    }


}
