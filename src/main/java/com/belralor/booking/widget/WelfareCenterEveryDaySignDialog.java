/*
 * Shows a seven-day sign-in calendar as a dialog fragment and lets the user confirm today's
 * sign-in. newInstance stores the sign-info entity in the arguments, onCreate reads it back into
 * signInfo, and onViewCreated binds the views, groups them into per-day lists and then paints each
 * day from the entity. Painting also records whether today's entry is already signed, and that
 * flag decides the sign button's look and whether a tap notifies the listener and closes the
 * dialog. Each method first asks PatchProxy whether to run a replacement body.
 */
package com.belralor.booking.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.AbstractCustomDialogFragment;
import com.belralor.booking.entity.BeikeSignInfoEntity;
import com.belralor.booking.entity.BeikeSignInfoListEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.CollectionUtils;
import app.util2.ScreenUtil;
import app.util2.NumberFormatUtil;
import app.util2.ResourceUtil;
import app.util2.DateUtils2;
import app.ui.text.FontStyleSpan;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 福利中心 - 签到弹框
 */
public class WelfareCenterEveryDaySignDialog extends AbstractCustomDialogFragment {

    /**
     * Passed to every PatchProxy.proxy call; when the returned result has isSupported set, the
     * method returns that result (or nothing) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bundle key under which newInstance stores the entity and onCreate reads it back, so both
     * must use this same constant.
     */
    public static final String ENTITY_KEY = "BeikeSignInfoListEntity";

    /**
     * Null until onCreate finds arguments; bindSignData treats null as nothing to show.
     */
    public BeikeSignInfoListEntity signInfo;

    /**
     * 当日是否已签到
     * true 已签到
     * false 未签到
     */
    public boolean alreadySignedToday = false;


    /**
     * Callback fired from onViewClicked when the user confirms a sign-in that has not happened yet
     * today.
     */
    public interface SignListener {
        void onSignConfirmed();
    }

    /**
     * Set through setDismissListener; may stay null, in which case a confirm tap only dismisses
     * the dialog.
     */
    public SignListener signListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_welfare_center_every_day_sign_layout;
    }

    public static WelfareCenterEveryDaySignDialog newInstance(BeikeSignInfoListEntity gameOpPopEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{gameOpPopEntity}, null, changeQuickRedirect, true, 35884,
                new Class[]{BeikeSignInfoListEntity.class}, WelfareCenterEveryDaySignDialog.class);
        if (result.isSupported) {
            return (WelfareCenterEveryDaySignDialog) result.result;
        }
        // The entity goes into the arguments rather than a field so that onCreate can read it back
        // from the Bundle.
        Bundle args = new Bundle();
        args.putSerializable(ENTITY_KEY, gameOpPopEntity);
        WelfareCenterEveryDaySignDialog fragment = new WelfareCenterEveryDaySignDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getDialogStyle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35885, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Converts 19 dp to pixels for the current context's density.
        return ScreenUtil.dpToPx(getContext(), 19);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 35886,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance; signInfo then stays
        // null and bindSignData draws nothing.
        if (getArguments() != null) {
            signInfo = (BeikeSignInfoListEntity) getArguments().getSerializable(ENTITY_KEY);
        }

    }

    @Override
    public boolean isShowBottomClose() {
        // Always true, so the base dialog is asked to show its bottom close control.
        return true;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 35887,
                new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViewLists, because the lists copy the @BindView field references,
        // which are unset until this call; it also wires the @OnClick handler.
        ButterKnife.bind(this, view);
        initViewLists();
        bindSignData();
    }

    public void setDismissListener(SignListener listener) {
        this.signListener = listener;
    }

    /**
     * Seven day cells, each made of a background, day label, coin icon, amount text, received
     * badge and container; cell n goes to index n-1 in the lists built by initViewLists.
     */
    @BindView(R.id.iv_sign_bg_1)
    public ImageView ivSignBg1;
    @BindView(R.id.tv_date_1)
    public TextView tvDate1;
    @BindView(R.id.iv_coin_1)
    public ImageView ivCoin1;
    @BindView(R.id.tv_money_1)
    public TextView tvMoney1;
    @BindView(R.id.iv_received_1)
    public ImageView ivReceived1;
    @BindView(R.id.fl_day_1)
    public FrameLayout flDay1;
    @BindView(R.id.iv_sign_bg_2)
    public ImageView ivSignBg2;
    @BindView(R.id.tv_date_2)
    public TextView tvDate2;
    @BindView(R.id.iv_coin_2)
    public ImageView ivCoin2;
    @BindView(R.id.tv_money_2)
    public TextView tvMoney2;
    @BindView(R.id.iv_received_2)
    public ImageView ivReceived2;
    @BindView(R.id.fl_day_2)
    public FrameLayout flDay2;
    @BindView(R.id.iv_sign_bg_3)
    public ImageView ivSignBg3;
    @BindView(R.id.tv_date_3)
    public TextView tvDate3;
    @BindView(R.id.iv_coin_3)
    public ImageView ivCoin3;
    @BindView(R.id.tv_money_3)
    public TextView tvMoney3;
    @BindView(R.id.iv_received_3)
    public ImageView ivReceived3;
    @BindView(R.id.fl_day_3)
    public FrameLayout flDay3;
    @BindView(R.id.iv_sign_bg_4)
    public ImageView ivSignBg4;
    @BindView(R.id.tv_date_4)
    public TextView tvDate4;
    @BindView(R.id.iv_coin_4)
    public ImageView ivCoin4;
    @BindView(R.id.tv_money_4)
    public TextView tvMoney4;
    @BindView(R.id.iv_received_4)
    public ImageView ivReceived4;
    @BindView(R.id.fl_day_4)
    public FrameLayout flDay4;
    @BindView(R.id.iv_sign_bg_5)
    public ImageView ivSignBg5;
    @BindView(R.id.tv_date_5)
    public TextView tvDate5;
    @BindView(R.id.iv_coin_5)
    public ImageView ivCoin5;
    @BindView(R.id.tv_money_5)
    public TextView tvMoney5;
    @BindView(R.id.iv_received_5)
    public ImageView ivReceived5;
    @BindView(R.id.fl_day_5)
    public FrameLayout flDay5;
    @BindView(R.id.iv_sign_bg_6)
    public ImageView ivSignBg6;
    @BindView(R.id.tv_date_6)
    public TextView tvDate6;
    @BindView(R.id.iv_coin_6)
    public ImageView ivCoin6;
    @BindView(R.id.tv_money_6)
    public TextView tvMoney6;
    @BindView(R.id.iv_received_6)
    public ImageView ivReceived6;
    @BindView(R.id.fl_day_6)
    public FrameLayout flDay6;
    @BindView(R.id.iv_sign_bg_7)
    public ImageView ivSignBg7;
    @BindView(R.id.tv_date_7)
    public TextView tvDate7;
    @BindView(R.id.iv_coin_7)
    public ImageView ivCoin7;
    @BindView(R.id.tv_money_7)
    public TextView tvMoney7;
    @BindView(R.id.iv_received_7)
    public ImageView ivReceived7;
    @BindView(R.id.fl_day_7)
    public FrameLayout flDay7;
    @BindView(R.id.ll_root)
    public LinearLayout llRoot;
    @BindView(R.id.tv_sign)
    public TextView tv_sign;
    @BindView(R.id.tv_cumulative_days)
    public TextView tv_cumulative_days;

    /**
     * Parallel lists indexed 0 to 6, one entry per day, so bindSignData can reach a day's views by
     * the entry's position.
     */
    public List<ImageView> signBgViews;
    public List<TextView> dateViews;
    public List<TextView> moneyViews;
    public List<ImageView> coinViews;
    public List<ImageView> receivedViews;

    private void initViewLists() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35891, new Class[0], void.class).isSupported) {
            return;
        }
        // Order matters: position i in every list must be the same day as entry i in
        // sign_info_list.
        signBgViews = new ArrayList<>();
        signBgViews.add(ivSignBg1);
        signBgViews.add(ivSignBg2);
        signBgViews.add(ivSignBg3);
        signBgViews.add(ivSignBg4);
        signBgViews.add(ivSignBg5);
        signBgViews.add(ivSignBg6);
        signBgViews.add(ivSignBg7);

        dateViews = new ArrayList<>();
        dateViews.add(tvDate1);
        dateViews.add(tvDate2);
        dateViews.add(tvDate3);
        dateViews.add(tvDate4);
        dateViews.add(tvDate5);
        dateViews.add(tvDate6);
        dateViews.add(tvDate7);

        moneyViews = new ArrayList<>();
        moneyViews.add(tvMoney1);
        moneyViews.add(tvMoney2);
        moneyViews.add(tvMoney3);
        moneyViews.add(tvMoney4);
        moneyViews.add(tvMoney5);
        moneyViews.add(tvMoney6);
        moneyViews.add(tvMoney7);

        coinViews = new ArrayList<>();
        coinViews.add(ivCoin1);
        coinViews.add(ivCoin2);
        coinViews.add(ivCoin3);
        coinViews.add(ivCoin4);
        coinViews.add(ivCoin5);
        coinViews.add(ivCoin6);
        coinViews.add(ivCoin7);

        receivedViews = new ArrayList<>();
        receivedViews.add(ivReceived1);
        receivedViews.add(ivReceived2);
        receivedViews.add(ivReceived3);
        receivedViews.add(ivReceived4);
        receivedViews.add(ivReceived5);
        receivedViews.add(ivReceived6);
        receivedViews.add(ivReceived7);
    }

    private void bindSignData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35888, new Class[0], void.class).isSupported) {
            return;
        }
        // Requires exactly seven entries to match the seven view sets; any other count, an empty
        // list or a null entity leaves the layout untouched, which also keeps get(i) on the view
        // lists in range.
        if (signInfo == null || CollectionUtils.isEmpty(signInfo.getSign_info_list())
                || signInfo.getSign_info_list().size() != 7) {
            return;
        }
        showCumulativeDays(signInfo.getCount_sign(), signInfo.getContinue_sign());
        for (int i = 0; i < signInfo.getSign_info_list().size(); i++) {
            BeikeSignInfoEntity signInfoEntity = signInfo.getSign_info_list().get(i);
            ImageView signBgView = signBgViews.get(i);
            TextView dateView = dateViews.get(i);
            ImageView coinView = coinViews.get(i);
            TextView moneyView = moneyViews.get(i);
            ImageView receivedView = receivedViews.get(i);

            // A status of 1 means signed, giving a received background, coin at 45% opacity and a
            // visible badge; any other value is treated as unsigned.
            if (signInfoEntity.getSign_status() == 1) {
                signBgView.setImageResource(R.drawable.daydaywelfare_receivedbackground);
                coinView.setAlpha(0.45f);
                dateView.setTextColor(getResources().getColor(R.color.color_AB735F));
                moneyView.setTextColor(getResources().getColor(R.color.color_AB735F));
                receivedView.setVisibility(View.VISIBLE);
            } else {
                signBgView.setImageResource(R.drawable.daydaywelfare_background);
                coinView.setAlpha(1f);
                dateView.setTextColor(getResources().getColor(R.color.color_DF9900));
                moneyView.setTextColor(getResources().getColor(R.color.color_1C1F21));
                receivedView.setVisibility(View.GONE);
            }

            // Labels are 1-based, so i = 0 shows "1天".
            dateView.setText((i + 1) + "天");

            // The raw amount is divided by 100 before display; e.g. 250 becomes 2.5 and is shown
            // as "+" followed by formatFloat's text for 2.5. Dividing by 100 always gives an exact
            // BigDecimal, so divide cannot throw here.
            BigDecimal sign_beike_num2BigDecimal = new BigDecimal(signInfoEntity.getSign_beike_num());
            BigDecimal divide = sign_beike_num2BigDecimal.divide(new BigDecimal(100));
            float sign_beike_num = divide.floatValue();
            // Special dates show the entity's own text instead of the numeric amount.
            if (signInfoEntity.isSpecial_date()) {
                moneyView.setText(signInfoEntity.getText());
            } else {
                moneyView.setText("+" + NumberFormatUtil.formatFloat(sign_beike_num));
            }
            // Today's date as yyyyMMdd; sign_date must use the same format for the match below to
            // succeed.
            String dateString = DateUtils2.formatMillisWithPattern(System.currentTimeMillis(), "yyyyMMdd");
            // Runs after the status branch, so today's cell always gets the today background, the
            // "today" string and white text whatever its status. Only this entry sets
            // alreadySignedToday; if no entry matches today, the flag keeps its earlier value.
            if (signInfoEntity.getSign_date().equals(dateString)) {
                alreadySignedToday = signInfoEntity.getSign_status() == 1;
                signBgView.setImageResource(R.drawable.daydaywelfare_todaybackground);
                moneyView.setText(getResources().getString(R.string.today));
                dateView.setTextColor(getResources().getColor(R.color.white));
                moneyView.setTextColor(Color.WHITE);
            }
            // Re-applied on every pass, so the button's final look reflects the flag after the
            // last entry; a grey, semi-transparent "已签到" when signed, an orange "立即签到" otherwise.
            if (alreadySignedToday) {
                tv_sign.setBackgroundResource(R.drawable.signin_popupwindow_button);
                tv_sign.setTextColor(Color.parseColor("#66FFFFFF"));
                tv_sign.setText("已签到");
            } else {
                tv_sign.setBackgroundResource(R.drawable.not_signin_popupwindow_button);
                tv_sign.setTextColor(getResources().getColor(R.color.color_EE6035));
                tv_sign.setText("立即签到");
            }

        }

    }

    /**
     * 连续签到，数字显示大一些
     */
    private void showCumulativeDays(int days_total, int days_continuous) {
        if (PatchProxy.proxy(new Object[]{new Integer(days_total), new Integer(days_continuous)}, this,
                changeQuickRedirect, false, 35889, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // The template has four characters before the first number, which is why the first span
        // starts at index 4.
        String text = String.format("累计签到%s天，已连续签到%s天", days_total, days_continuous);
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(text);

        // Enlarges the total to 20 dp and bolds it; the span runs from index 4 to the first "天".
        // E.g. total 12, continuous 3 gives "累计签到12天，已连续签到3天", and the span is 4 to 6, covering
        // "12".
        spBuilder.setSpan(new AbsoluteSizeSpan(20, true), 4, text.indexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), 4, text.indexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same styling for the continuous count, from just after the last "到" to the last "天"; in
        // the example above that is 13 to 14, covering "3".
        spBuilder.setSpan(new AbsoluteSizeSpan(20, true), (text.lastIndexOf("到") + 1), text.lastIndexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.setSpan(new FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()), (text.lastIndexOf("到") + 1), text.lastIndexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_cumulative_days.setText(spBuilder);
    }

    @OnClick({R.id.tv_sign})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 35890, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // Only the sign button is routed here, but the id check keeps other views from triggering
        // it.
        if (view.getId() == R.id.tv_sign) {
            // Once today is signed, a tap does nothing and the dialog stays open.
            if (alreadySignedToday) {
                return;
            }
            // The listener is called before dismiss, so it runs while the fragment is still
            // attached.
            if (signListener != null) {
                signListener.onSignConfirmed();
            }
            dismiss();
        }
    }
}
