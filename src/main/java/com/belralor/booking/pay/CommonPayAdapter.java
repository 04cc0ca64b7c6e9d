/*
 * Binds payment methods into selectable rows, keeps exactly one row checked after a click, and
 * reports changes through two callbacks: the chosen method and the pay-later check state. Binding
 * picks the icon and label by payment id. For ids 1 and 2, free-payment wording needs the entity
 * flag, the matching enable switch and a price within MAX_FREE_AMOUNT, and the flag is cleared on
 * the entity otherwise. Alipay rows (id 2) gain pay-later check views only while the remote
 * experiment resolves to "test_1" and payLaterShow is true. setPayLaterState does not refresh, so
 * it must come before binding or be followed by a refresh.
 */
package com.belralor.booking.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortelix.order.service.data.api.response.pay.PaymentInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

import java.util.ArrayList;
import java.util.List;

import abtest.flags.TestKeyResolver;
import app.ui.SafetyEducationNavigator;

/**
 * 支付方式列表适配器
 */
public class CommonPayAdapter extends RecyclerView.Adapter<CommonPayAdapter.PaymentViewHolder> {

    /**
     * Held by reference. The click handler changes the check flag of every entry in place, and
     * binding may clear free-payment flags.
     */
    public List<PaymentInfoEntity> paymentList;
    public PaymentSelectListener selectListener;
    public PayLaterCheckListener checkCallback;
    public Context context;
    public boolean enableWechatFree= true;//免密支付
    public boolean enableAlipayFree= true;//免密支付
    /**
     * Compared inclusively with MAX_FREE_AMOUNT: 500 still allows free-payment wording, 500.01
     * does not.
     */
    public double totalPrice;//订单价格
    public static final int MAX_FREE_AMOUNT = 500;
    public String rideId="";

    /**
     * When true, an eligible Alipay row shows the pay-later check and hides the enjoy-after check.
     * When false, the reverse.
     */
    public boolean payLaterOpen;
    /**
     * Gates all pay-later views, together with isPayLaterExperiment.
     */
    public boolean payLaterShow;
    public boolean payLaterFail;

    /**
     * All flags start false, so the pay-later views stay hidden until setPayLaterState is called.
     */
    public CommonPayAdapter(Context context) {
        this.context = context;
        payLaterOpen = false;
        payLaterShow = false;
        payLaterFail = false;
    }

    public void setRideId(String rideId){
        this.rideId=rideId;
    }

    @Override
    public int getItemCount() {
        return paymentList == null ? 0 : paymentList.size();
    }

    /**
     * Reads the config on each call, and binding calls it several times per row. It is true only
     * when the resolved test key equals "test_1".
     */
    public final boolean isPayLaterExperiment() {
        String ddUseFirstPayLater = DynamicConfigManager.getInstance().getConfig().getDDUseFirstPayLater_d();
        return "test_1".equals(TestKeyResolver.INSTANCE.resolveTestKey(ddUseFirstPayLater));
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder holder, int position) {
        PaymentInfoEntity payment = paymentList.get(position);
        // Rows are recycled, so the background, second icon and description colour are reset
        // before the per-id settings. Id 10 turns the description red, and without this reset
        // later rows would keep that colour.
        holder.itemView.setBackground(null);
        holder.secondIcon.setImageDrawable(null);
        if (context != null) {
            holder.descText.setTextColor(ContextCompat.getColor(context, R.color.color_4D535A));
        }
        //设置图标和名称
        switch (payment.getId()) {
            case 1://微信支付
                holder.icon.setImageResource(R.drawable.icon_weixinzhifu);
                if (payment.getEnable_free_payment() == 1 && enableWechatFree
                    && totalPrice <= MAX_FREE_AMOUNT) {
                    holder.nameText.setText("微信支付分免密");
                } else {
                    holder.nameText.setText(payment.getName());
                    // Writes to the entity itself, so the recommend and description checks below
                    // see 0. Example: flag 1, switch on, totalPrice 600 gives the plain name and
                    // flag 0, so the recommend label and description may show.
                    payment.setEnable_free_payment(0);
                }
                break;
            case 2://支付宝支付
                holder.icon.setImageResource(R.drawable.icon_zhifubao);
                if (payment.getEnable_free_payment() == 1 && enableAlipayFree
                        && totalPrice <= MAX_FREE_AMOUNT) {
                    holder.nameText.setText("支付宝免密");
                } else {
                    holder.nameText.setText(payment.getName());
                    payment.setEnable_free_payment(0);
                }

                if (isPayLaterExperiment() && payLaterShow) {
                    if (payLaterOpen) {
                        holder.payLaterCheck.setVisibility(View.VISIBLE);
                        // The check mirrors the entity's selected == 1. The experiment check
                        // repeats the outer condition.
                        holder.payLaterCheck.setSelected(payment.getPaymentEntity() != null
                                && payment.getPaymentEntity().getSelected() == 1 && isPayLaterExperiment());
                        holder.aliEnjoyCheck.setVisibility(View.GONE);
                        holder.aliEnjoyCheck.setSelected(false);
                    } else {
                        holder.payLaterCheck.setVisibility(View.GONE);
                        holder.payLaterCheck.setSelected(false);
                        holder.aliEnjoyCheck.setVisibility(View.VISIBLE);
                        holder.aliEnjoyCheck.setSelected(payment.getPaymentEntity() != null
                                && payment.getPaymentEntity().getSelected() == 1 && isPayLaterExperiment());
                    }

                    // Only the checked row reports its current check state during binding, so a
                    // refresh re-sends that state to checkCallback.
                    if (payment.isCheck()) {
                        notifyPayLaterChanged(holder.aliEnjoyCheck.isSelected() || holder.payLaterCheck.isSelected());
                    }

                }
                break;
            case 5://京东支付
                holder.icon.setImageResource(R.drawable.icon_jingdongzhifu);
                holder.nameText.setText(payment.getName());
                break;
            case 6://一网通
                holder.icon.setImageResource(R.drawable.icon_yiwangtong);
                holder.nameText.setText(payment.getName());
                break;
            case 7://银联云闪付
                holder.icon.setImageResource(R.drawable.icon_unionpay);
                holder.nameText.setText(payment.getName());
                holder.secondIcon.setImageResource(R.drawable.icon_yunshanfu);
                break;
            case 10://连通wallet支付
                holder.nameText.setText(payment.getName());
                // The bank logo is loaded only when both the masked card number and the bank URL
                // are present. Otherwise the default icon is used.
                if (!TextUtils.isEmpty(payment.getMask_bank_card_no()) && !TextUtils.isEmpty(payment.getBank_url())) {
                    GlideImageUtil.loadPlaceholder(payment.getBank_url(),holder.icon, R.drawable.icon_liantong);
                } else {
                    holder.icon.setImageResource(R.drawable.icon_liantong);
                }
                if (context != null) {
                    holder.descText.setTextColor(ContextCompat.getColor(context, R.color.color_FA3131));
                }
                break;
            case 11://抖音
                holder.icon.setImageResource(R.drawable.icon_douyin);
                holder.nameText.setText(payment.getName());
                break;
            default:
                break;
        }

        // The pay-later area shows only on the checked Alipay row that has a payment entity, with
        // the experiment on and payLaterShow true.
        if (payment.isCheck() && payment.getId() == 2 && payment.getPaymentEntity() != null && isPayLaterExperiment() && payLaterShow) {
            holder.payLaterLayout.setVisibility(View.VISIBLE);
        } else {
            holder.payLaterLayout.setVisibility(View.GONE);
        }

        //设置推荐标签
        if (payment.getState() == 1 && payment.getEnable_free_payment()!=1) {
            holder.recommendIcon.setVisibility(View.VISIBLE);
        } else {
            holder.recommendIcon.setVisibility(View.GONE);
        }

        //设置描述
        if (!TextUtils.isEmpty(payment.getDescription())&& payment.getEnable_free_payment()!=1) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(payment.getDescription());
        } else {
            holder.descText.setVisibility(View.GONE);
        }
        //设置选中状态
        holder.selectedIcon.setSelected(payment.isCheck());

        //处理点击事件
        holder.itemView.setOnClickListener(v -> {
            CydeZaHelp.trackViewOnClick(v);
            // A negative position means the row is no longer bound, so the click is ignored before
            // any state changes.
            if (holder.getBindingAdapterPosition() < 0) return;
            //重置所有选中状态
            for (PaymentInfoEntity item : paymentList) {
                item.setCheck(false);
            }
            //设置当前项为选中
            PaymentInfoEntity select = paymentList.get(holder.getBindingAdapterPosition());
            select.setCheck(true);
            if (select.getPaymentEntity() != null && select.getId() == 2 && select.isCheck() && isPayLaterExperiment() && payLaterShow) {
                holder.payLaterLayout.setVisibility(View.VISIBLE);
                // The callback receives whichever check view is selected, because only one of them
                // is visible for a given payLaterOpen.
                notifyPayLaterChanged(holder.aliEnjoyCheck.isSelected() || holder.payLaterCheck.isSelected());
            } else {
                holder.payLaterLayout.setVisibility(View.GONE);
                notifyPayLaterChanged(false);
            }
            if (select.getPaymentEntity() != null) {
                // Stores the current check state on the entity, so the selected method carries the
                // pay-later choice to the listener.
                select.getPaymentEntity().setOpen(holder.aliEnjoyCheck.isSelected() || holder.payLaterCheck.isSelected());
            }
            //刷新列表
            notifyDataSetChanged();
            //连通wallet未绑卡时跳转
            if (context != null && select.getId() == 10 && TextUtils.isEmpty(select.getMask_bank_card_no())) {
                SafetyEducationNavigator.navigate(context,"");
            }
            //回调通知选择变化
            if (selectListener != null) {
                selectListener.onPaymentSelected(select);
            }
        });
        // Each toggle flips its own view and copies the new state into the entity's open flag,
        // then reports it.
        holder.aliEnjoyCheck.setOnClickListener(v -> {
            onAliEnjoyCheckClick(holder, payment, v);
        });
        holder.payLaterCheck.setOnClickListener(v -> {
            onPayLaterCheckClick(holder, payment, v);
        });
    }

    private void onAliEnjoyCheckClick(PaymentViewHolder holder, PaymentInfoEntity payment, View v) {
        holder.aliEnjoyCheck.setSelected(!holder.aliEnjoyCheck.isSelected());
        payment.getPaymentEntity().setOpen(holder.aliEnjoyCheck.isSelected());
        notifyPayLaterChanged(holder.aliEnjoyCheck.isSelected());
    }

    private void onPayLaterCheckClick(PaymentViewHolder holder, PaymentInfoEntity payment, View v) {
        holder.payLaterCheck.setSelected(!holder.payLaterCheck.isSelected());
        payment.getPaymentEntity().setOpen(holder.payLaterCheck.isSelected());
        notifyPayLaterChanged(holder.payLaterCheck.isSelected());
    }

    @NonNull
    @Override
    public PaymentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_common_pay_dialog, parent, false);
        return new PaymentViewHolder(view);
    }

    /**
     * Does nothing when no callback is registered.
     */
    public final void notifyPayLaterChanged(boolean check) {
        if (checkCallback != null) {
            checkCallback.onCheckChanged(check);
        }
    }

    public void setCheckCallback(PayLaterCheckListener callBack) {
        checkCallback = callBack;
    }

    /**
     * Keeps the caller's list instead of a copy and redraws all rows.
     */
    public void setPaymentList(ArrayList<PaymentInfoEntity> dataTypeList) {
        paymentList = dataTypeList;
        notifyDataSetChanged();
    }

    public void setSelectListener(PaymentSelectListener listener) {
        this.selectListener = listener;
    }

    public interface PaymentSelectListener {
        void onPaymentSelected(PaymentInfoEntity payment);
    }

    public interface PayLaterCheckListener {
        void onCheckChanged(boolean check);
    }

    /**
     * Caches the row's child views once per holder, so binding only sets values.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public CustomRoundImageView icon;
        public TextView nameText;
        public ImageView recommendIcon;
        public TextView tipsText;
        public TextView descText;
        public ImageView selectedIcon;
        public ImageView secondIcon;
        public TextView recommendContent;
        public ConstraintLayout payLaterLayout;
        public ImageView aliEnjoyCheck;
        public ImageView payLaterCheck;

        public PaymentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.ivPayIcon);
            nameText = itemView.findViewById(R.id.tvPayName);
            recommendIcon = itemView.findViewById(R.id.ivPayRecommend);
            descText = itemView.findViewById(R.id.tvPayDesc);
            secondIcon = itemView.findViewById(R.id.ivSecondIcon);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
            recommendContent = itemView.findViewById(R.id.tvRecommendContent);
            tipsText = itemView.findViewById(R.id.tvTips);
            payLaterLayout = itemView.findViewById(R.id.pay_later_layout);
            aliEnjoyCheck = itemView.findViewById(R.id.iv_ali_enjoy_after_check);
            payLaterCheck = itemView.findViewById(R.id.ivSelected_payLater);
        }
    }

    public final void onPaymentChecked(PaymentInfoEntity payment) {
    }

    /**
     * Only stores the flags. Already-bound rows keep their old pay-later views until the next
     * bind.
     */
    public void setPayLaterState(boolean payLaterOpen, boolean payLaterShow, boolean payLaterFail) {
        this.payLaterOpen = payLaterOpen;
        this.payLaterShow = payLaterShow;
        this.payLaterFail = payLaterFail;
    }
}
