/*
 * Bottom-sheet dialog that lets the user choose a payment channel for a fare. It shows the amount
 * and a title chosen by the pay type, and passes the chosen PaymentEntity to an ItemClickListener
 * when the user confirms. Callers build it through newInstance or newInstanceWithSubsidy, which
 * pack the amount and flags into arguments that onCreate unpacks, and supply the channel list
 * through setPayInfo or setPaymentData. If the list arrives before the fragment is added,
 * onViewCreated replays it once the views exist. setPaymentData splits entries into visible and
 * folded lists, picks the first selection from server flags or the last choice stored in
 * UserPrefs, and hands a list to the inner adapter. The adapter binds each row and handles taps
 * through selectPayment and refreshPriceView. It also drives the shared pay-later tip bar and
 * confirm image through the dialog's fields.
 */
package com.belralor.booking.pay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.common.user.GetUserProfitInfoResp;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.jsonentity.JDBTAccountStatusEntity;
import com.belralor.booking.entity.jsonentity.NewGetObteRixInfo;
import com.belralor.booking.entity.jsonentity.ZhimaPaymentInfo;
import com.belralor.booking.passenger.widget.InsurancePopup;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.util.NumberUtils;

import app.ui.SafetyEducationNavigator;
import app.ui.SpannableTextBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

public class PayTypeDialog extends BaseBottomDialogFragment {

    /**
     * Argument keys shared by newInstanceWithSubsidy, which writes the Bundle, and onCreate, which
     * reads it back; both sides must use the same constant.
     */
    public static final String KEY_MONEY = "MONEY";
    public static final String KEY_WX_FREEPAY_ENABLE = "WX_FREEPAY_ENABLE";
    public static final String KEY_ALI_FREEPAY_ENABLE = "ALI_FREEPAY_ENABLE";
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_DDBT_FREEPAY_ENABLE = "DDBT_FREEPAY_ENABLE";
    /**
     * PARAM_RIDE_ID names the ride id inside tracking maps, while KEY_RIDE_ID names it inside the
     * argument Bundle; both hold the same string.
     */
    public static final String PARAM_RIDE_ID = "ride_id";
    public static final String KEY_RIDE_ID = "ride_id";

    /**
     * Key under which the whole GetUserProfitInfoResp is stored as a Serializable, not only its
     * text.
     */
    public static final String KEY_EXPOSE_TEXT = "expose_text";
    @BindView(R.id.ll_carpool_new)
    LinearLayout llCarpoolNew;
    @BindView(R.id.rvPayType)
    RecyclerView rvPayType;
    @BindView(R.id.tvMorePay)
    TextView tvMorePay;
    @BindView(R.id.tvOriginPrice)
    TextView tvOriginPrice;
    @BindView(R.id.tvMoneyNew)
    TextView tvMoneyNew;
    @BindView(R.id.btConfirm)
    ImageView btConfirm;
    @BindView(R.id.tv_highway_subsidy)
    TextView tv_highway_subsidy;
    @BindView(R.id.ll_carpool)
    LinearLayout llCarpool;

    /**
     * Must be set before the dialog starts, because onStart dismisses the dialog while this is
     * still null.
     */
    public ItemClickListener itemClickListener;
    public AdClickListener adClickListener;
    public JDBTAccountStatusEntity accountStatus;
    public ZhimaPaymentInfo zhimaInfo;
    /**
     * Pay type read from arguments. It picks the title in onCreateView, limits the exposure event
     * in onResume to type 1, and limits the per-row activity toast to types 1 and 2.
     */
    public int payType;
    /**
     * Entries with fold 1, kept out of the list until the user taps the more button, unless one is
     * promoted because it is the selection.
     */
    public List<PaymentEntity> foldedPayments;
    /**
     * Entries with fold 0, plus any folded entry promoted by setPaymentData because it became the
     * selection.
     */
    public List<PaymentEntity> visiblePayments;
    public String rideId;
    /**
     * Built by the more-button listener as visible entries followed by folded ones, so promoted
     * selections stay ahead of the rest.
     */
    public List<PaymentEntity> displayPayments;
    /**
     * Set whenever an entry is folded. It is cleared only when the folded list ends up empty after
     * selection, or when the user expands the list.
     */
    public boolean hasFoldedPayments = false;
    public boolean wxFreePayEnable = true; // 微信是否支持免密
    public boolean aliFreePayEnable = true; // 支付宝是否支持免密
    /**
     * Like the two flags above, this defaults to true but onCreate overwrites it from arguments,
     * where a missing key reads as false.
     */
    public boolean ddFreePayEnable = true;
    /**
     * Adapter position of the id 1 row bound with free payment shown, or -1. The idle handler
     * shows its one-time popup only when this is at least 0.
     */
    public int selectedPosition = -1;
    /**
     * While either of these two flags is set, setPaymentData redirects an id 1 selection to the id
     * 2 entry, and the adapter hides the id 1 pay-later block.
     */
    public boolean adSelected = false;
    public boolean promoSelected = false;
    public PayTypeAdapter2 adapter;
    /**
     * The entry that confirm passes to itemClickListener; it is written only through
     * selectPayment.
     */
    public PaymentEntity selectedEntity;
    /**
     * The filtered full list. The adapter also shows it as-is when nothing is folded.
     */
    public List<PaymentEntity> allPayments;
    public GetUserProfitInfoResp profitInfo;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.rootView)
    ViewGroup rootView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.decs_tv)
    TextView tipsDesc;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tips_layout)
    ConstraintLayout tipsLayout;
    @BindView(R.id.tips_icon)
    ImageView tipsIcon;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    /**
     * Amount from arguments. It is compared with MAX_FREE_PAY_MONEY and with 0.01, and formatted
     * for tvMoney.
     */
    public double money;
    /**
     * Static, so every instance shares it and it outlives a single dialog; newInstance resets it
     * by passing an empty string.
     */
    public static String highwaySubsidyTips = "";//是否有高速免费补贴文案


    /**
     * @param money            所有类型payType 要显示的金额，详见{@link PayFragment.PayType}
     * @param aliFreePayEnable 支付宝是否支持免密支付
     * @param wxFreePayEnable  微信是否支持免密支付
     * @param ddPayEnable      嘀嗒钱包是否支持免密支付
     * @param payType          详见 {@link PayFragment.PayType}
     * @param rideId           行程Id
     * @return PayTypeDialog
     */
    public static PayTypeDialog newInstance(double money, boolean aliFreePayEnable, boolean wxFreePayEnable, boolean ddPayEnable, @PayFragment.PayType int payType, String rideId) {

        // Delegates with an empty subsidy text, which clears any tip left by an earlier dialog,
        // and with a null profitInfo that is then replaced by an empty object.
        return newInstanceWithSubsidy(money, aliFreePayEnable, wxFreePayEnable, ddPayEnable, payType, rideId, "", null);
    }

    //带高速补贴提示
    public static PayTypeDialog newInstanceWithSubsidy(double money, boolean aliFreePayEnable, boolean wxFreePayEnable, boolean ddPayEnable, int payType, String rideId, String highwaySubsidyTips, GetUserProfitInfoResp profitInfo) {
        // Written to the static field rather than to the arguments, because onCreateDialog and
        // onCreateView read the field. The value therefore does not come back from the Bundle when
        // the fragment is recreated.
        PayTypeDialog.highwaySubsidyTips = highwaySubsidyTips;
        PayTypeDialog dialog = new PayTypeDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble(KEY_MONEY, money);
        bundle.putBoolean(KEY_ALI_FREEPAY_ENABLE, aliFreePayEnable);
        bundle.putBoolean(KEY_WX_FREEPAY_ENABLE, wxFreePayEnable);
        bundle.putInt(KEY_TYPE, payType);
        bundle.putBoolean(KEY_DDBT_FREEPAY_ENABLE, ddPayEnable);
        bundle.putString(KEY_RIDE_ID, rideId);
        // A null profitInfo is swapped for an empty object, so onResume and the adapter can call
        // its getters after onCreate reads it back.
        bundle.putSerializable(KEY_EXPOSE_TEXT, profitInfo == null ? new GetUserProfitInfoResp() : profitInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Ceiling in the same unit as money. Above it, free payment and the pay-later switch are
     * turned off: with money 520, confirm sets enable_free_payment to 0, while exactly 500 still
     * allows it.
     */
    public static final int MAX_FREE_PAY_MONEY = 500;

    /**
     * Unlike hasPayType, this also requires a non-null payment_entity, so onResume can tell a
     * listed channel from one carrying a pay-later sub-entity. A null or empty list gives false.
     */
    public final boolean hasPaymentEntity(int id) {
        if (!ListUtils.isEmpty(allPayments)) {
            for (PaymentEntity paymentEntity : allPayments) {
                if (paymentEntity != null && paymentEntity.getId() == id && paymentEntity.getPayment_entity() != null) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * True when any non-null entry in allPayments has the given id. A null or empty list gives
     * false.
     */
    public final boolean hasPayType(int id) {
        if (!ListUtils.isEmpty(allPayments)) {
            for (PaymentEntity paymentEntity : allPayments) {
                if (paymentEntity != null && paymentEntity.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When the zhima state is active, this resets the entry's state to 0. For id 2 only, it
     * selects a fresh entity from buildZhimaEntity (when one can be built) and returns true. Any
     * other id, or an inactive state, returns false.
     */
    public final boolean handleZhimaCheck(PaymentEntity bean) {
        if (isZhimaActive()) {
            bean.setState(0);
            if (2 == bean.getId()) {
                PaymentEntity zhimaPayment = buildZhimaEntity(bean);
                if (zhimaPayment != null) {
                    selectPayment(zhimaPayment);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Marks zhimaInfo as user-checked as a side effect. It returns a new entity carrying only the
     * id and the sub-entity's payment type, or "" when the sub-entity is absent. It returns null
     * when zhimaInfo is null.
     */
    public final PaymentEntity buildZhimaEntity(PaymentEntity bean) {
        if (zhimaInfo == null) {
            return null;
        }
        zhimaInfo.setUserCheck(true);
        PaymentEntity zhimaPayment = new PaymentEntity();
        zhimaPayment.setId(bean.getId());
        zhimaPayment.setZhiMaPaymentType(bean.getPayment_entity() == null ? "" : bean.getPayment_entity().getPaymentType());
        return zhimaPayment;
    }

    /**
     * Removes id 2 entries in place when the named package is not installed, and clears zhimaInfo
     * in that case. It returns the same list object, so the caller's list changes too. The list
     * must be non-null.
     */
    public final List<PaymentEntity> filterUnavailablePayments(List<PaymentEntity> payments, Context context) {
        Iterator<PaymentEntity> iterator = payments.iterator();
        while (iterator.hasNext()) {
            PaymentEntity item = iterator.next();
            if (item.getId() != 2) {
                continue;
            }
            if (!PackageUtil.isPackageInstalled(context, "com.eg.android.AlipayGphone")) {
                // Both branches of the conditional yield null, so this line always clears
                // zhimaInfo.
                this.zhimaInfo = this.zhimaInfo != null ? null : null;
                iterator.remove();
            }
        }
        return payments;
    }

    /**
     * Falls back to the application context while the fragment is detached, so tracking calls and
     * resource lookups still have a context.
     */
    public final Context getContextOrApp() {
        Context ctx = getContext();
        return ctx == null ? DiDaApplicationContext.context : ctx;
    }

    public void setPromoSelected(boolean selected) {
        this.promoSelected = selected;
    }

    public void setAdSelected(boolean selected) {
        this.adSelected = selected;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    /**
     * Needs a non-null zhimaInfo that the user has checked and an amount above 0.01, so a zero or
     * one-cent fare never counts as active.
     */
    public final boolean isZhimaActive() {
        return zhimaInfo != null && zhimaInfo.isUserCheck() && (money > 0.01);
    }

    /**
     * Does not uncheck other entries; callers clear them first, as the row click handler does by
     * looping over items. It also resets the confirm image to the plain one, which
     * updateTipsForSelection may swap later.
     */
    public final void selectPayment(PaymentEntity entity) {
        selectedEntity = entity;
        entity.setCheck(true);

        btConfirm.setImageResource(R.drawable.ic_text_pay_later);
    }

    /**
     * Ignores a null response; otherwise it forwards the payment list, account status and zhima
     * info to setPaymentData.
     */
    public void setPayInfo(NewGetObteRixInfo bean, Context ctx) {
        if (bean == null) return;

        setPaymentData(bean.getPaymentInfo(), bean.getBtAccountInfo(), bean.getZhima_payment_entity(), ctx);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_taxi_pay_type;
    }

    /**
     * Stores the inputs before the isAdded check, so onViewCreated can call it again with the
     * saved list. Each call refilters the list and rebuilds both the visible and folded lists.
     */
    public void setPaymentData(List<PaymentEntity> payments2, JDBTAccountStatusEntity accountStatus, ZhimaPaymentInfo zhimaInfo, Context context) {
        this.accountStatus = accountStatus;
        this.zhimaInfo = zhimaInfo;

        this.allPayments = filterUnavailablePayments(payments2, context);
        visiblePayments = new ArrayList<>();
        foldedPayments = new ArrayList<>();

        // Before the fragment is added, the bound views and the adapter do not exist yet; the
        // fields set above are enough for the later replay.
        if (!isAdded()) return;

        // Id stored by onViewCreated's confirm path, or -1 when none. A stored 1 is read as 2
        // while an ad or promo is selected, matching the redirection further down.
        int lastSelectType = UserPrefs.getInstance().getIntForUser("sp_last_select_pay_type", -1);
        if (lastSelectType == 1 &&
                (adSelected || promoSelected)) {
            lastSelectType = 2;
        }

        PaymentEntity selected = null;
        PaymentEntity aliTmp = null;
        if (allPayments != null && allPayments.size() > 0) {
            // Every entry is unchecked first, so only the one chosen below ends up checked. An
            // entry whose fold is neither 0 nor 1 goes to neither list. If several entries have
            // selected == 1, the last one wins.
            for (PaymentEntity paymentEntity : allPayments) {
                paymentEntity.setCheck(false);
                if (paymentEntity.getFold() == 0) {
                    visiblePayments.add(paymentEntity);

                } else if (paymentEntity.getFold() == 1) {
                    foldedPayments.add(paymentEntity);
                    hasFoldedPayments = true;
                }
                if (paymentEntity.getSelected() == 1) {
                    selected = paymentEntity;
                }
                if (paymentEntity.getId() == 2) {
                    aliTmp = paymentEntity;
                }

            }
        }


        // Requires at least one fold 0 entry, since get(0) is read directly. Example: visible [1,
        // 2], folded [5], last choice 5. Entry 1 is selected first; then 5 leaves the folded list,
        // 1 is unchecked, 5 is selected and appended to visible, and the empty folded list clears
        // hasFoldedPayments.
        if (selected == null) {
            PaymentEntity default_select = visiblePayments.get(0);
            default_select.setCheck(true);
            selectPayment(default_select);
            Iterator<PaymentEntity> iterator = foldedPayments.iterator();
            while (iterator.hasNext()) {
                PaymentEntity next = iterator.next();
                if (next.getId() == lastSelectType) {
                    iterator.remove();
                    selectedEntity.setCheck(false);
                    selectPayment(next);
                    visiblePayments.add(next);
                }
            }
            if (ListUtils.isEmpty(foldedPayments)) {
                hasFoldedPayments = false;
            }
        } else {

            // Redirects an id 1 server selection to the id 2 entry, and only when such an entry
            // exists.
            if (selected.getId() == 1 && (adSelected || promoSelected) && aliTmp != null) {
                selected = aliTmp;
            }
            selected.setCheck(true);
            // A folded selection is promoted so it appears before the user expands the list.
            if (foldedPayments.contains(selected)) {
                visiblePayments.add(selected);
                foldedPayments.remove(selected);
            }
            if (ListUtils.isEmpty(foldedPayments)) {
                hasFoldedPayments = false;
            }
            selectPayment(selected);
        }

        // Runs before the adapter refresh so the price area matches the new selection.
        refreshPriceView();


        // adapter stays null until onViewCreated. With folded entries, only the visible list and
        // the more button show; otherwise allPayments is shown in its original order.
        if (adapter != null) {
            if (hasFoldedPayments) {
                adapter.setData(visiblePayments, profitInfo);
                tvMorePay.setVisibility(View.VISIBLE);
            } else {
                adapter.setData(allPayments, profitInfo);
                tvMorePay.setVisibility(View.GONE);

            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 广告点击监听
     */
    public void setAdClickListener(AdClickListener clickListener) {
        this.adClickListener = clickListener;
    }

    public interface AdClickListener {
        void onAdClicked();
    }

    /**
     * 选中回调
     */
    public void setItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(PaymentEntity entity);
    }

    /**
     * Shows the discount layout, with the original price struck through, when has_discount is "1";
     * that field must be non-null. It does nothing without a selection.
     */
    public final void refreshPriceView() {
        if (selectedEntity == null) return;
        if (selectedEntity.getHas_discount().equals("1")) {
            llCarpool.setVisibility(View.GONE);
            llCarpoolNew.setVisibility(View.VISIBLE);
            tvMoneyNew.setText(selectedEntity.getShow_price());
            tvOriginPrice.setText(String.format("原价%s元", selectedEntity.getOrigin_price()));
            // setFlags replaces the paint's existing flags, so anti-aliasing is included together
            // with the strike-through.
            tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            llCarpool.setVisibility(View.VISIBLE);
            llCarpoolNew.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the fields keep their defaults, including a null profitInfo.
        if (getArguments() != null) {
            money = getArguments().getDouble(KEY_MONEY);
            wxFreePayEnable = getArguments().getBoolean(KEY_WX_FREEPAY_ENABLE);
            aliFreePayEnable = getArguments().getBoolean(KEY_ALI_FREEPAY_ENABLE);
            payType = getArguments().getInt(KEY_TYPE);
            ddFreePayEnable = getArguments().getBoolean(KEY_DDBT_FREEPAY_ENABLE);
            rideId = getArguments().getString(KEY_RIDE_ID);
            profitInfo = (GetUserProfitInfoResp) getArguments().getSerializable(KEY_EXPOSE_TEXT);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The header drawable is passed to the base class before super builds the dialog.
        if (getContext() != null) {
            setTopViewSrc(ContextCompat.getDrawable(getContext(), R.drawable.icon_weekly_card_pay_top_bg));
        }

        //有文案弹窗背景透明
        if (!TextUtils.isEmpty(highwaySubsidyTips)) {
            // A non-empty subsidy tip switches the dialog background to a transparent drawable;
            // the tip itself is shown in onCreateView.
            setDialogBg(getResources().getDrawable(R.drawable.transparent));
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before any @BindView field is used below.
        ButterKnife.bind(this, view);

        if (!TextUtils.isEmpty(highwaySubsidyTips)) {
            tv_highway_subsidy.setVisibility(View.VISIBLE);
            tv_highway_subsidy.setText(highwaySubsidyTips);
        }

        // The amount is first formatted to two decimals by NumberUtils, then passed through
        // MoneyFormatter.
        tvMoney.setText(MoneyFormatter.formatYuanString(NumberUtils.formatTwoDecimals(money)));
        // The subtitle is hidden by default. Only pay types 1 and 5 show it, and only type 5 sets
        // its text and color. Other pay types keep the layout's default title.
        tvSubTitle.setVisibility(View.GONE);
        switch (payType) {
            case 3:
                tvTitle.setText(R.string.pay_taxi);
                break;
            case 4:
                tvTitle.setText(R.string.pay_taxi_compensation);
                break;
            case 2:
                tvTitle.setText(R.string.pay_carpool_extra);
                break;
            case 1:
                tvTitle.setText(R.string.pay_carpool);
                tvSubTitle.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvTitle.setText(R.string.pay_odt);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText("支付后取消行程，车费将原路退回。");
                tvSubTitle.setTextColor(getResources().getColor(R.color.color_FA3131));
                break;
        }
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The exposure event fires only for pay type 1. It reads profitInfo directly, relying on
        // the non-null object stored by newInstanceWithSubsidy. If allPayments is still null,
        // every channel flag reports 0.
        if (payType == 1) {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put(PARAM_RIDE_ID, rideId);
            paramMap.put("alipay_external_equity_money", profitInfo.getDeduction_amount() == null ? "" : profitInfo.getDeduction_amount());
            paramMap.put("is_have_carpay", hasPayType(10) ? 1 : 0);
            paramMap.put("is_have_douyin_pay", hasPayType(11) ? 1 : 0);
            paramMap.put("is_douyin_xchf", hasPaymentEntity(11) ? 1 : 0);
            boolean isHasDiscount = false;
            if (allPayments != null) {
                for (int i = 0; i < allPayments.size(); i++) {
                    if ("1".equals(allPayments.get(i).getHas_discount())) {
                        isHasDiscount = true;
                        break;
                    }
                }
            }
            // Reports 1 when any entry has has_discount "1", and 0 otherwise.
            if (isHasDiscount) {
                paramMap.put("is_show_pay_discount", 1);
            } else {
                paramMap.put("is_show_pay_discount", 0);
            }
            AdTrackUtil.onEvent(getContextOrApp(), "T_qckd_passenger_sfc_cashier_show", paramMap);
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        // Without a listener, confirm could not report the choice, so the dialog closes at once.
        if (itemClickListener == null) {
            dismiss();
        }
    }


    @OnClick(R.id.bt_confirm_layout)
    public void onViewClicked(View v) {
        // Does work only when both a listener and a selection exist; otherwise the tap just
        // dismisses.
        if (v.getId() == R.id.bt_confirm_layout) {
            if (itemClickListener != null && selectedEntity != null) {
                // An id 10 entry without a masked card number opens the navigator, sends a click
                // event and returns. The dialog stays open and the listener is not called.
                if (getContext() != null && selectedEntity.getId() == 10 && TextUtils.isEmpty(selectedEntity.getMask_bank_card_no())) {
                    SafetyEducationNavigator.open(getContext(), "");
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put(PARAM_RIDE_ID, rideId);
                    paramMap.put("pay_channel", "tonglian");
                    paramMap.put("is_select_xchf", 0);
                    AdTrackUtil.onEvent(DiDaApplicationContext.context, "ddcx_sfc_passenger_prepay_page_pay_button_ck", paramMap);
                    return;
                }
                // Free payment is turned off on the entity passed out when money is above the
                // ceiling.
                if (selectedEntity.getEnable_free_payment() == 1) {
                    if (money > MAX_FREE_PAY_MONEY) {
                        selectedEntity.setEnable_free_payment(0);
                    }
                }
                itemClickListener.onItemClick(selectedEntity);
                // The stored id becomes lastSelectType the next time setPaymentData runs, and the
                // time is stored beside it.
                UserPrefs.getInstance().cacheIntForUser("sp_last_select_pay_type", selectedEntity.getId());
                //记录上次使用时间
                UserPrefs.getInstance().cacheLongForUser("sp_last_pay_time", System.currentTimeMillis());
            }
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The adapter is created here, after the views exist; setPaymentData touches it only when
        // it is non-null.
        adapter = new PayTypeAdapter2();
        rvPayType.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPayType.setAdapter(adapter);
        // Expanding shows visible entries then folded ones and clears hasFoldedPayments. The
        // button stays hidden until setPaymentData shows it again.
        tvMorePay.setOnClickListener(v -> {
            if (adapter != null) {
                hasFoldedPayments = false;
                displayPayments = new ArrayList<>();
                displayPayments.addAll(visiblePayments);
                displayPayments.addAll(foldedPayments);
                adapter.setData(displayPayments, profitInfo);
                adapter.notifyDataSetChanged();

                tvMorePay.setVisibility(View.GONE);
            }
        });

        // Replays data set before the fragment was added, now that the adapter and views exist.
        if (allPayments != null) {
            setPaymentData(allPayments, accountStatus, zhimaInfo, getContext());
        }
        // Shown at most once per user; the flag is stored only when the popup actually appears.
        if (!UserPrefs.getInstance().getBooleanForUser("sp_free_pay_tips_showed", false)) {
            //空闲时在免密支付项上展示一次提示
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {

                    // Returning false removes the handler after its first idle pass. If no row has
                    // set selectedPosition by then, the popup is not tried again while this view
                    // exists.
                    if (selectedPosition > -1) {
                        InsurancePopup insurancePopup = new InsurancePopup(getContext());
                        insurancePopup.show(rvPayType.getChildAt(selectedPosition), Gravity.TOP | Gravity.LEFT);
                        UserPrefs.getInstance().cacheBooleanForUser("sp_free_pay_tips_showed", true);
                    }
                    return false;
                }
            });


        }

    }

    /**
     * Non-static inner adapter. It reads money, the free-pay flags, the selection fields and the
     * dialog's bound views directly.
     */
    public class PayTypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemViewType returns viewTypeDefault for every position.
         */
        public final int viewTypeDefault = 1001;

        public final int viewTypeAlt = 1002;

        /**
         * Set only through setData. Inside the adapter, profitInfo means this field, not the
         * dialog's field.
         */
        public List<PaymentEntity> items;
        public String exposeText;
        public GetUserProfitInfoResp profitInfo;

        public PayTypeAdapter2() {
        }

        /**
         * Toggles the pay-later switch, or refuses with a toast when money is above the ceiling.
         * It copies the new state into the sub-entity's open flag and into the tip bar. Bind
         * attaches it only to rows whose payment_entity is non-null.
         */
        private void onItemSelect(ViewHolder holder, PaymentEntity paymentEntity, View view) {
            if (money > MAX_FREE_PAY_MONEY) {
                ToastUtil.showToastResource(R.string.order_money_too_large);
                return;
            }
            holder.aliEnjoyCheckIcon.setSelected(!holder.aliEnjoyCheckIcon.isSelected());
            paymentEntity.getPayment_entity().setOpen(holder.aliEnjoyCheckIcon.isSelected());
            updateTipsForSelection(holder.aliEnjoyCheckIcon.isSelected(), paymentEntity.getId(), paymentEntity.getPayment_entity().getPauScore());
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter can be attached before setData runs.
            if (items == null || items.size() == 0) {
                return 0;
            }
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list is reordered or expanded.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            PaymentEntity item = items.get(position);
            return viewTypeDefault;
        }

        /**
         * Drives the dialog-wide tip bar and the confirm image. When selected, id 1 gets one text
         * and icon, id 11 hides the bar, and every other id gets the second text and icon. When
         * unselected, the bar is hidden and the plain image returns. The bar is shared, so the
         * last row bound or toggled decides what it shows.
         */
        public final void updateTipsForSelection(boolean isSelect, int id, String pauScore) {

            if (isSelect) {
                tipsLayout.setVisibility(View.VISIBLE);
                btConfirm.setImageResource(R.drawable.icon_text_pay_later_2);
                SpannableTextBuilder other = new SpannableTextBuilder(getContextOrApp());
                if (id == 1) {
                    tipsIcon.setImageResource(R.drawable.payment_icon_weixin);
                    other.appendText("微信支付分｜");
                    other.appendText(pauScore);
                    other.appendText("分及以上优享");
                    tipsDesc.setText(other.getText());
                } else if (id == 11) {
                    tipsLayout.setVisibility(View.GONE);
                } else {
                    other.appendText("芝麻先享｜芝麻分≥");
                    other.appendText(pauScore);
                    other.appendText("可享");
                    tipsDesc.setText(other.getText());
                    tipsIcon.setImageResource(R.drawable.payment_icon_zhifubao);
                }
            } else {
                tipsLayout.setVisibility(View.GONE);

                btConfirm.setImageResource(R.drawable.ic_text_pay_later);
            }
        }

        /**
         * Keeps the list reference as given; callers follow with notifyDataSetChanged.
         */
        public void setData(List<PaymentEntity> items, GetUserProfitInfoResp profitInfo) {
            this.items = items;
            this.profitInfo = profitInfo;
        }

        /**
         * Exposure event for the pay-later block, with pay_way 2 for id 1 rows and 1 for id 2
         * rows. It runs on each bind of such a row, so rebinding sends it again.
         */
        public final void trackPayWayShow(int payWay) {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", rideId);
            params.put("pay_way", payWay);
            AdTrackUtil.onEvent(getContextOrApp(), "qckd_passenger_radar_sfc_cashier_enjoy_first_and_pay_later_show", params);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderRe, final int position) {
            if (holderRe instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) holderRe;
                // A new listener is set on each bind. It reads getAdapterPosition at click time,
                // so it follows the row if positions shift.
                holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);

                        // A negative position means the row no longer has an adapter position, so
                        // the tap is ignored.
                        if (holder.getAdapterPosition() < 0) {
                            return;
                        }

                        // Unchecks everything and then selects the tapped entry; selectPayment
                        // also resets the confirm image.
                        for (PaymentEntity entity : items) {
                            entity.setCheck(false);
                        }
                        selectPayment(items.get(holder.getAdapterPosition()));

                        PaymentEntity payItem = items.get(holder.getAdapterPosition());

                        if (getContext() != null && payItem.getId() == 10 && TextUtils.isEmpty(payItem.getMask_bank_card_no())) {
                            SafetyEducationNavigator.open(getContext(), "");
                        }

                        refreshPriceView();
                        // A tap always hides the tip bar. The following notifyDataSetChanged
                        // rebinds the rows, which can show the bar again for the checked row if
                        // its switch is on.
                        updateTipsForSelection(false, 0, "");

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

                PaymentEntity entity = items.get(position);
                // is_suggest must be non-null; "1" gives the description the highlight color.
                if (entity.getIs_suggest().equals("1")) {
                    holder.payDesc.setTextColor(ContextCompat.getColor(getContextOrApp(), R.color.color_FFFE5101));
                } else {
                    holder.payDesc.setTextColor(ContextCompat.getColor(getContextOrApp(), R.color.color_4D535A));
                }
                // For ids 1 and 2, free payment is kept only when the entity flag, the argument
                // flag and an amount within the ceiling all allow it. Otherwise
                // enable_free_payment is set to 0 on the entity itself, and the confirm image
                // reverts if that row is checked. The default branch sets no icon or name.
                switch (entity.getId()) {
                    case 1:
                        holder.payIcon.setImageResource(R.drawable.icon_weixinzhifu);
                        if (entity.getEnable_free_payment() == 1 && wxFreePayEnable) {
                            if (money <= MAX_FREE_PAY_MONEY) {
                                holder.payName.setText("微信支付分免密");
                                // Remembered so the one-time popup in onViewCreated can anchor to
                                // this row.
                                selectedPosition = holder.getAdapterPosition();
                            } else {
                                holder.payName.setText(entity.getName());
                                entity.setEnable_free_payment(0);
                                if (entity.isCheck()) {
                                    btConfirm.setImageResource(R.drawable.ic_text_pay_later);
                                }
                            }
                        } else {
                            holder.payName.setText(entity.getName());
                            entity.setEnable_free_payment(0);
                            if (entity.isCheck()) {
                                btConfirm.setImageResource(R.drawable.ic_text_pay_later);
                            }
                        }
                        break;
                    case 2:
                        holder.payIcon.setImageResource(R.drawable.icon_zhifubao);
                        // The label is shown only when profitInfo carries a non-empty expose text.
                        if (profitInfo != null && profitInfo.getExpose_text() != null && !profitInfo.getExpose_text().isEmpty()) {
                            holder.alipayPreferentialPrice.setText(profitInfo.getExpose_text());
                            holder.alipayPreferentialPrice.setVisibility(View.VISIBLE);
                        } else {
                            holder.alipayPreferentialPrice.setVisibility(View.GONE);
                        }
                        if (entity.getEnable_free_payment() == 1 && aliFreePayEnable) {
                            if (money <= MAX_FREE_PAY_MONEY) {
                                holder.payName.setText("支付宝免密");
                            } else {
                                holder.payName.setText(entity.getName());
                                entity.setEnable_free_payment(0);
                                if (entity.isCheck()) {
                                    btConfirm.setImageResource(R.drawable.ic_text_pay_later);
                                }
                            }
                        } else {
                            holder.payName.setText(entity.getName());
                            entity.setEnable_free_payment(0);
                            if (entity.isCheck()) {
                                btConfirm.setImageResource(R.drawable.ic_text_pay_later);
                            }
                        }
                        break;
                    case 7:

                        holder.payIcon.setImageResource(R.drawable.icon_unionpay);
                        holder.payName.setText(entity.getName());
                        holder.secondIcon.setImageResource(R.drawable.icon_yunshanfu);
                        break;
                    case 11:
                        holder.payIcon.setImageResource(R.drawable.icon_douyin);
                        holder.payName.setText(entity.getName());
                        break;
                    case 5:
                        holder.payIcon.setImageResource(R.drawable.icon_jingdongzhifu);
                        holder.payName.setText(entity.getName());
                        break;
                    case 6:
                        holder.payIcon.setImageResource(R.drawable.icon_yiwangtong);
                        holder.payName.setText(entity.getName());
                        break;
                    // The remote bank logo is loaded only when both the masked card number and the
                    // url are present; otherwise the default icon is used. The description color
                    // set above is then overridden.
                    case 10:
                        holder.payName.setText(entity.getName());
                        if (!TextUtils.isEmpty(entity.getMask_bank_card_no()) && !TextUtils.isEmpty(entity.getBank_url())) {
                            GlideImageUtil.loadPlaceholder(entity.getBank_url(), holder.payIcon, R.drawable.icon_liantong);
                        } else {
                            holder.payIcon.setImageResource(R.drawable.icon_liantong);
                        }
                        holder.payDesc.setTextColor(ContextCompat.getColor(getContextOrApp(), R.color.color_FA3131));
                        break;
                    default:
                        break;
                }

                // The recommend icon needs state 1 and free payment off. For the id 2 row it stays
                // hidden while the expose label is shown, so that row shows the label instead.
                if (entity.getState() == 1 && entity.getEnable_free_payment() != 1) {
                    if (profitInfo != null && profitInfo.getExpose_text() != null && !profitInfo.getExpose_text().isEmpty() && entity.getId() == 2) {
                        holder.recommendIcon.setVisibility(View.GONE);
                    } else {
                        holder.recommendIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.recommendIcon.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(entity.getDescription())) {
                    holder.payDesc.setVisibility(View.VISIBLE);
                    holder.payDesc.setText(entity.getDescription());
                } else {
                    holder.payDesc.setVisibility(View.GONE);
                }

                // The HTML activity toast is shown only for pay types 1 and 2, and only when the
                // entity has one.
                if ((payType == 1 || payType == 2) && !TextUtils.isEmpty(entity.getSpecific_active_toast())) {
                    holder.tipsText.setVisibility(View.VISIBLE);
                    holder.tipsText.setText(Html.fromHtml(entity.getSpecific_active_toast()));

                } else {
                    holder.tipsText.setVisibility(View.GONE);

                }

                // The second icon, set in the switch above, is shown only for id 7.
                if (entity.getId() == 7) {
                    holder.secondIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.secondIcon.setVisibility(View.GONE);
                }


                if (TextUtils.isEmpty(entity.getRecommend_content())) {
                    holder.recommendText.setVisibility(View.GONE);
                } else {
                    holder.recommendText.setVisibility(View.VISIBLE);
                    holder.recommendText.setText(entity.getRecommend_content());
                }
                // The check mark follows isCheck; the pay-later block below depends on it.
                holder.selectedIcon.setSelected(entity.isCheck());
                // With an ad or promo selected, the id 1 row hides its pay-later block and closes
                // the sub-entity.
                if (entity.getId() == 1 && (adSelected || promoSelected)) {
                    //隐藏掉
                    holder.pauLayout.setVisibility(View.GONE);
                    if (entity.getPayment_entity() != null) {
                        entity.getPayment_entity().setOpen(false);
                    }
                } else {
                    // The block is shown only for a checked row that has a sub-entity and showPau
                    // set; otherwise it is hidden and the sub-entity is closed.
                    if (entity.getPayment_entity() != null && holder.selectedIcon.isSelected() && entity.isShowPau()) {
                        holder.pauLayout.setVisibility(View.VISIBLE);
                        if (entity.getId() == 1) {
                            holder.enjoyAfterPayIcon.setImageResource(R.drawable.weixin_pay_msg);
                            holder.enjoyAfterRecommendIcon.setImageResource(R.drawable.checkstand_recommended_icon);
                            trackPayWayShow(2);

                        } else if (entity.getId() == 2) {
                            holder.enjoyAfterPayIcon.setImageResource(R.drawable.zhima_pay_msg);
                            holder.enjoyAfterRecommendIcon.setImageResource(R.drawable.checkstand_recommended_icon);
                            trackPayWayShow(1);
                        } else if (entity.getId() == 11) {
                            holder.enjoyAfterPayIcon.setImageResource(R.drawable.douyi_pay_msg);
                            holder.enjoyAfterRecommendIcon.setImageResource(R.drawable.douyin_activity_icon);
                        }
                        // The recommend badge shows when the sub-entity's state is "1".
                        holder.enjoyAfterRecommendIcon.setVisibility("1".equals(entity.getPayment_entity().getState()) ? View.VISIBLE : View.GONE);

                        // Above the ceiling, the switch is forced off. Otherwise it follows the
                        // sub-entity's selected == 1, not its open flag, so each rebind resets a
                        // user toggle to that value.
                        if (money > MAX_FREE_PAY_MONEY) {
                            holder.aliEnjoyCheckIcon.setSelected(false);
                        } else {

                            holder.aliEnjoyCheckIcon.setSelected(entity.getPayment_entity().getSelected() == 1 ? true : false);
                        }
                        entity.getPayment_entity().setOpen(holder.aliEnjoyCheckIcon.isSelected());
                        // Each shown block rewrites the shared tip bar, and the listener below
                        // lets the user toggle through onItemSelect.
                        updateTipsForSelection(holder.aliEnjoyCheckIcon.isSelected(), entity.getId(), entity.getPayment_entity().getPauScore());
                        holder.pauLayout.setOnClickListener(view -> onItemSelect(holder, entity, view));

                    } else {
                        holder.pauLayout.setVisibility(View.GONE);
                        if (entity.getPayment_entity() != null) {
                            entity.getPayment_entity().setOpen(false);
                        }
                    }
                }

            }
        }

        //@NonNull ViewGroup parent 为RecyclerView
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, since RecyclerView attaches the row
            // itself.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_taxi_pay_dialog, parent, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Looks up each row view once per inflation so binding does not repeat findViewById.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {


        public CustomRoundImageView payIcon;
        public TextView payName;
        public ImageView recommendIcon;
        public TextView payDesc;
        public ImageView secondIcon;
        public ImageView selectedIcon;
        public TextView recommendText;
        public TextView tipsText;
        public ImageView enjoyAfterPayIcon;
        public ImageView enjoyAfterRecommendIcon;
        public ConstraintLayout pauLayout;
        public ConstraintLayout mainLayout;
        /**
         * The same view as itemView, kept as a field.
         */
        public View rootItemView;
        public ImageView aliEnjoyCheckIcon;
        public TextView alipayPreferentialPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootItemView = itemView;
            payIcon = (CustomRoundImageView) itemView.findViewById(R.id.ivPayIcon);
            payName = (TextView) itemView.findViewById(R.id.tvPayName);
            recommendIcon = (ImageView) itemView.findViewById(R.id.ivPayRecommend);
            payDesc = (TextView) itemView.findViewById(R.id.tvPayDesc);
            secondIcon = (ImageView) itemView.findViewById(R.id.ivSecondIcon);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ivSelected);
            recommendText = (TextView) itemView.findViewById(R.id.tvRecommendContent);
            tipsText = (TextView) itemView.findViewById(R.id.tvTips);
            enjoyAfterPayIcon = (ImageView) itemView.findViewById(R.id.img_enjoy_after_pay);
            enjoyAfterRecommendIcon = (ImageView) itemView.findViewById(R.id.tv_enjoy_after_pay_recommend);
            aliEnjoyCheckIcon = (ImageView) itemView.findViewById(R.id.iv_ali_enjoy_after_check);
            pauLayout = (ConstraintLayout) itemView.findViewById(R.id.pau_layout);
            mainLayout = (ConstraintLayout) itemView.findViewById(R.id.main_layout);
            alipayPreferentialPrice = (TextView) itemView.findViewById(R.id.tv_alipay_preferential_price);
        }
    }

}
