/*
 * Feeds a RecyclerView list of payment methods and picks, per row, between a plain layout and a
 * Zhima-credit layout for the Alipay entry. Callers load rows with setData or setDataWithZhima,
 * which also store the order amount and, for the latter, the Zhima info and Alipay free-pay flag;
 * getItemViewType then chooses the layout and onBindViewHolder fills it. Clicks clear every
 * entry's check flag, mark one choice, refresh the whole list and report it through
 * OnPayItemClickListener. Selection state lives on the PaymentEntity objects of the caller's list
 * and on the shared ZhimaPaymentInfo user-check flag, so both are changed in place.
 */
package com.belralor.booking.dialog.adapter;

import android.content.Context;
import android.text.Html;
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

import com.belralor.booking.R;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.jsonentity.ZhimaPaymentInfo;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

import app.cydeza.CydeZaHelper;
import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.config.dynamic2.BankCardRouter;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; they are only compared with each other in getItemViewType and
     * onCreateViewHolder.
     */
    private final int normalViewType = 1001;
    private final int zhimaViewType = 1002;
    private Context context;
    private List<PaymentEntity> paymentList;
    private OnPayItemClickListener listener;
    /**
     * Gates the WeChat free-payment label; it starts false and nothing in this class assigns it.
     */
    private boolean weixinFreeEnabled = false;
    /**
     * Gates the Alipay free-payment label; starts true and is replaced on every setDataWithZhima
     * call.
     */
    private boolean aliFreeEnabled = true;
    // Free (password-less) payment is only offered up to this amount
    private static final int FREE_AMOUNT_LIMIT = 500;
    /**
     * Order amount; compared with FREE_AMOUNT_LIMIT for the free labels and with zero to drop the
     * Zhima choice.
     */
    private double amount;
    /**
     * When non-null, the Alipay row uses the Zhima layout, and its user-check flag records whether
     * the Zhima option is the current choice.
     */
    private ZhimaPaymentInfo mZhimaPaymentInfo;
    private boolean zhimaFlag = false;


    public PayTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Requires setData or setDataWithZhima to have run first; with a null list the get call throws
     * NullPointerException.
     */
    public Object getItem(int position) {
        return paymentList.get(position);
    }

    @Override
    public int getItemCount() {
        // Reports zero for a null or empty list, so nothing is bound before data arrives.
        return paymentList != null && paymentList.size() != 0 ? paymentList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entity falls through to the normal view type.
        PaymentEntity entity = paymentList.get(position);
        // Alipay (id 2) gets its own layout when Zhima credit info is present
        if (entity != null && 2 == entity.getId() && mZhimaPaymentInfo != null) {
            return zhimaViewType;
        } else {
            return normalViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PaymentEntity entity = paymentList.get(position);
        // The Zhima binder runs first and returns true when it has handled the holder, which skips
        // the plain binding below.
        if(bindZhimaHolder(holder,entity)) {
            return;
        }

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final PaymentEntity information = paymentList.get(position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelper.trackViewClick(v);
                    // A negative position means the row is no longer tied to an adapter position,
                    // so indexing the list would fail.
                    if (viewHolder.getAdapterPosition() < 0) {
                        return;
                    }
                    // Clearing every flag first keeps at most one plain entry checked.
                    for (PaymentEntity pay : paymentList) {
                        pay.setCheck(false);
                    }
                    // This reports the clicked entry to the listener before its flag is set; with
                    // a listener present it is reported a second time below.
                    notifySelected(paymentList.get(viewHolder.getAdapterPosition()));
                    // Choosing a plain row drops any Zhima choice.
                    if (mZhimaPaymentInfo != null) {
                        mZhimaPaymentInfo.setUserCheck(false);
                    }
                    // Without a listener the check flag is not set, so the row does not show as
                    // selected.
                    if (listener != null) {
                        information.setCheck(true);
                        notifyDataSetChanged();
                        listener.onPayItemSelected(information);
                    }
                }
            });

            // Reset each bind because a recycled holder may still carry the red colour set for id
            // 10.
            if (context != null) {
                viewHolder.descText.setTextColor(ContextCompat.getColor(context, R.color.color_4D535A));
            }
            switch (information.getId()) {
                case 1:
                    viewHolder.icon.setImageResource(R.drawable.icon_weixinzhifu);
                    // Example: free flag 1, WeChat free enabled, amount 320 gives the fixed free
                    // label; amount 600 shows the normal name and sets the entity's free flag to
                    // 0, which stays 0 on later binds even if the amount drops.
                    if (information.getEnable_free_payment() == 1 && weixinFreeEnabled && amount <= FREE_AMOUNT_LIMIT) {
                        viewHolder.nameText.setText("微信支付分免密");
                    } else {
                        viewHolder.nameText.setText(information.getName());
                        information.setEnable_free_payment(0);
                    }
                    break;
                case 2:
                    viewHolder.icon.setImageResource(R.drawable.icon_zhifubao);
                    // Same rule as id 1 but gated by aliFreeEnabled; clearing the flag here lets
                    // the recommend icon and description below appear.
                    if (information.getEnable_free_payment() == 1 && aliFreeEnabled && amount <= FREE_AMOUNT_LIMIT) {
                        viewHolder.nameText.setText("支付宝免密");
                    } else {
                        viewHolder.nameText.setText(information.getName());
                        information.setEnable_free_payment(0);
                    }
                    break;
                case 5:
                    viewHolder.icon.setImageResource(R.drawable.icon_jingdongzhifu);
                    viewHolder.nameText.setText(information.getName());
                    break;
                case 6:
                    viewHolder.icon.setImageResource(R.drawable.icon_yiwangtong);
                    viewHolder.nameText.setText(information.getName());
                    break;
                case 7:
                    viewHolder.icon.setImageResource(R.drawable.icon_unionpay);
                    viewHolder.nameText.setText(information.getName());
                    // The second icon is only made visible for id 7 further down.
                    viewHolder.secondIcon.setImageResource(R.drawable.icon_yunshanfu);
                    break;
                case 10:
                    viewHolder.nameText.setText(information.getName());
                    // A bank logo is loaded only when both the masked card number and the logo URL
                    // are present; otherwise the default icon is used.
                    if (TextUtils.isEmpty(information.getMask_bank_card_no()) || TextUtils.isEmpty(information.getBank_url())) {
                        viewHolder.icon.setImageResource(R.drawable.icon_liantong);
                    } else {
                        GlideImageUtils.loadWithPlaceholder(information.getBank_url(), viewHolder.icon, R.drawable.icon_liantong);
                    }
                    if (context != null) {
                        viewHolder.descText.setTextColor(ContextCompat.getColor(context, R.color.color_FA3131));
                    }
                    break;
                // Other ids set neither icon nor name, so a recycled holder keeps what it showed
                // before.
                default:
                    break;
            }

            // Runs after the switch, so a free flag cleared there above the limit already counts
            // here.
            if (information.getState() == 1 && information.getEnable_free_payment() != 1) {
                viewHolder.recommendIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.recommendIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(information.getDescription()) && information.getEnable_free_payment() != 1) {
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(information.getDescription());
            } else {
                viewHolder.descText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(information.getSpecific_active_toast())) {
                viewHolder.tipsText.setVisibility(View.VISIBLE);
                // The toast text is rendered as HTML markup.
                viewHolder.tipsText.setText(Html.fromHtml(information.getSpecific_active_toast()));
            } else {
                viewHolder.tipsText.setVisibility(View.GONE);
            }

            if (information.getId() == 7) {
                viewHolder.secondIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.secondIcon.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(information.getRecommend_content())) {
                viewHolder.recommendContentText.setVisibility(View.GONE);
            } else {
                viewHolder.recommendContentText.setVisibility(View.VISIBLE);
                viewHolder.recommendContentText.setText(information.getRecommend_content());
            }

            // The selection indicator mirrors the entity's check flag, set by the click handlers
            // before the full refresh.
            viewHolder.selectedIcon.setSelected(information.isCheck());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (zhimaViewType == viewType) {
            return new ZhiMaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ali_pay_dialog, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_taxi_pay_dialog, parent, false));
        }
    }

    /**
     * Tells the listener first; then, for id 10 with no masked card number, hands off to
     * BankCardRouter with an empty string.
     */
    private void notifySelected(PaymentEntity entity) {
        if (listener != null) {
            listener.onPayItemSelected(entity);
        }
        if (context != null && entity.getId() == 10) {
            if (TextUtils.isEmpty(entity.getMask_bank_card_no())) {
                BankCardRouter.onBankCardSelected(context, "");
            }
        }
    }

    /**
     * With nextCheck false the entry whose id matches is checked; with true every entry is
     * unchecked and only the Zhima user-check flag marks the choice. A null entry ends the loop,
     * leaving later entries as they were. For a matched id 2 the Zhima payment type is cleared, so
     * a plain Alipay choice carries none.
     */
    private void applySelection(PaymentEntity paymentEntity, boolean nextCheck) {
        if (paymentEntity == null || CollectionUtils.countOf(paymentList) <= 0) {
            return;
        }
        for (PaymentEntity entity : paymentList) {
            if (entity == null) {
                break;
            }
            entity.setCheck(false);
            if (entity.getId() == paymentEntity.getId() && !nextCheck) {
                entity.setCheck(true);
                if (entity.getId() == 2) {
                    entity.setZhiMaPaymentType("");
                }
            }
        }
        // The listener receives the passed entity, which on the Zhima path is the copy from
        // buildZhimaEntity, not a list entry.
        notifySelected(paymentEntity);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView selectedIcon;
        public CustomRoundImageView icon;
        public TextView nameText;
        public ImageView recommendIcon;
        public TextView descText;
        public ImageView secondIcon;
        public TextView recommendContentText;
        public TextView tipsText;

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.icon = itemView.findViewById(R.id.ivPayIcon);
            this.nameText = itemView.findViewById(R.id.tvPayName);
            this.recommendIcon = itemView.findViewById(R.id.ivPayRecommend);
            this.descText = itemView.findViewById(R.id.tvPayDesc);
            this.secondIcon = itemView.findViewById(R.id.ivSecondIcon);
            this.selectedIcon = itemView.findViewById(R.id.ivSelected);
            this.recommendContentText = itemView.findViewById(R.id.tvRecommendContent);
            this.tipsText = itemView.findViewById(R.id.tvTips);
        }
    }

    /**
     * Keeps the caller's list itself; Zhima info and the Alipay free flag from an earlier
     * setDataWithZhima stay in effect.
     */
    public void setData(List<PaymentEntity> paymentList, double amount) {
        this.paymentList = paymentList;
        this.amount = amount;
        this.notifyDataSetChanged();
    }

    /**
     * Replacing the Zhima info here also decides which layout the Alipay row gets on the next
     * rebind.
     */
    public void setDataWithZhima(List<PaymentEntity> paymentList, ZhimaPaymentInfo zhimaPaymentInfo, boolean aliFreeFlag, double totalAmount) {
        aliFreeEnabled = aliFreeFlag;
        mZhimaPaymentInfo = zhimaPaymentInfo;
        this.paymentList = paymentList;
        amount = totalAmount;
        this.notifyDataSetChanged();
    }

    /**
     * Rebinding re-evaluates the free labels, and an amount of 0 drops the Zhima choice when the
     * Alipay row binds.
     */
    public void setAmount(double amount) {
        this.amount = amount;
        this.notifyDataSetChanged();
    }

    public void setOnPayItemClickListener(OnPayItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPayItemClickListener {
        void onPayItemSelected(PaymentEntity entity);
    }


    /**
     * Returns the same list instance, so it carries the check flags set by clicks.
     */
    public List<PaymentEntity> getPaymentList() {
        return paymentList;
    }

    /**
     * Holder for the item_ali_pay_dialog row; its fields are read by bindZhimaHolder.
     */
    public class ZhiMaViewHolder extends RecyclerView.ViewHolder {
        public ZhiMaViewHolder(View itemView) {
            super(itemView);
        }

        public ConstraintLayout containerLayout;
        public ConstraintLayout normalButtonLayout;
        public TextView nameText;
        public TextView commentText;
        public TextView stateCommentText;
        public ImageView freeTagIcon;
        public ImageView stateIcon;
        public TextView descText;
        public TextView toastText;
        public ImageView paulIcon;
        public ImageView icon;
        public ImageView selectedIcon;
        public TextView labelText;
        public ImageView checkIcon;
        public ConstraintLayout freeButtonLayout;
    }

    /**
     * Returns true only for a Zhima holder while Zhima info is present; otherwise the caller binds
     * the plain layout.
     */
    private boolean bindZhimaHolder(RecyclerView.ViewHolder holder, final PaymentEntity payment) {
        if (holder instanceof ZhiMaViewHolder && mZhimaPaymentInfo != null) {
            ZhiMaViewHolder viewHolder = (ZhiMaViewHolder) holder;
            viewHolder.nameText.setText(payment.getName());
            viewHolder.icon.setImageResource(R.drawable.icon_zhifubao);
            viewHolder.commentText.setText(mZhimaPaymentInfo.getZhimaPaymentComment());
            viewHolder.stateCommentText.setText(mZhimaPaymentInfo.getZhimaStateComment());
            viewHolder.stateCommentText.setVisibility(!TextUtils.isEmpty(mZhimaPaymentInfo.getZhimaStateComment()) ? View.VISIBLE : View.GONE);
            viewHolder.stateIcon.setVisibility(1 == mZhimaPaymentInfo.getZhimaState() ? View.VISIBLE : View.GONE);
            // Nothing to pay, so the Zhima option can't stay selected
            if (amount == 0) {
                mZhimaPaymentInfo.setUserCheck(false);
            }
            mZhimaPaymentInfo.setUserCheck(mZhimaPaymentInfo.isUserCheck());
            viewHolder.selectedIcon.setSelected(mZhimaPaymentInfo.isUserCheck());
            // While Zhima is chosen, the entity takes the Zhima payment type and is reported on
            // every bind, so the listener hears of it again whenever the list refreshes.
            if (mZhimaPaymentInfo.isUserCheck() && listener != null) {
                if (mZhimaPaymentInfo != null) {
                    payment.setZhiMaPaymentType(mZhimaPaymentInfo.getZhimaPaymentType());
                }
                listener.onPayItemSelected(payment);
            }
            if (payment.getState() == 1 && payment.getEnable_free_payment() != 1) {
                viewHolder.freeTagIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.freeTagIcon.setVisibility(View.GONE);
            }
            // Only the exact type "pau" swaps the comment text for the paulIcon image.
            if (!TextUtils.isEmpty(mZhimaPaymentInfo.getZhimaPaymentType()) && "pau".equals(mZhimaPaymentInfo.getZhimaPaymentType())) {
                viewHolder.paulIcon.setVisibility(View.VISIBLE);
                viewHolder.commentText.setVisibility(View.GONE);
            } else {
                viewHolder.commentText.setVisibility(View.VISIBLE);
                viewHolder.paulIcon.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(payment.getDescription()) && payment.getEnable_free_payment() != 1) {
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(payment.getDescription());
            } else {
                viewHolder.descText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(payment.getSpecific_active_toast())) {
                viewHolder.toastText.setVisibility(View.VISIBLE);
                viewHolder.toastText.setText(Html.fromHtml(payment.getSpecific_active_toast()));
            } else {
                viewHolder.toastText.setVisibility(View.GONE);
            }
            // This block drives the same descText as the description block above and runs after
            // it, so it decides the final state: a description with empty recommend content ends
            // up hidden.
            if (TextUtils.isEmpty(payment.getRecommend_content())) {
                viewHolder.descText.setVisibility(View.GONE);
            } else {
                viewHolder.descText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(payment.getRecommend_content());
            }

            viewHolder.labelText.setText(context.getString(R.string.pay_ali));

            viewHolder.checkIcon.setSelected(payment.isCheck());

            // A checked plain Alipay entry is also reported again on each bind.
            if (payment.isCheck() && listener != null) {
                listener.onPayItemSelected(payment);
            }

            // The two buttons share one payment: the normal one makes a plain selection, the free
            // one selects the Zhima option.
            viewHolder.normalButtonLayout.setOnClickListener(v -> onPaymentClick(payment, false));
            viewHolder.freeButtonLayout.setOnClickListener(v -> onPaymentClick(payment, true));
            return true;
        }
        return false;
    }

    /**
     * Plain path checks the list entry and clears the Zhima flag; free path routes through a Zhima
     * copy of the entry.
     */
    private void onPaymentClick(PaymentEntity payment, boolean isFreePay) {
        if (payment == null) {
            return;
        }
        if (!isFreePay) {
            // The refresh requested inside applySelection binds on a later layout pass, so it
            // already sees the Zhima flag cleared below.
            applySelection(payment, isFreePay);
            if (mZhimaPaymentInfo != null) {
                mZhimaPaymentInfo.setUserCheck(false);
            }
        } else {
            handleZhimaSelection(payment, isFreePay);
        }
    }

    /**
     * When no Zhima info is set, buildZhimaEntity yields null and the click has no effect.
     */
    private void handleZhimaSelection(PaymentEntity payment, boolean isFreePay) {
        PaymentEntity entity = buildZhimaEntity(payment);
        if (entity != null) {
            applySelection(entity, isFreePay);
        }
    }

    // Builds a copy of the payment carrying the Zhima payment type and marks Zhima as chosen
    private PaymentEntity buildZhimaEntity(PaymentEntity payment) {
        // Setting the user-check flag before applySelection ensures the refreshed Zhima row shows
        // as selected and reports its type.
        if (mZhimaPaymentInfo != null) {
            mZhimaPaymentInfo.setUserCheck(true);
            PaymentEntity paymentEntity = new PaymentEntity();
            paymentEntity.setId(payment.getId());
            paymentEntity.setZhiMaPaymentType(mZhimaPaymentInfo.getZhimaPaymentType());
            return paymentEntity;
        }
        return null;
    }
}
