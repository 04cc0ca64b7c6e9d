/*
 * Shows a bid-won dialog for one ride, with the passenger's name and avatar, pickup time and
 * addresses, payment state and price, a ride-type tag with passenger count, and for multi-rides a
 * subtitle with income or remaining seats. newInstance packs the ride, the multi-ride total price
 * and the all-paid flag into arguments. onCreate unpacks them into fields, onCreateView binds the
 * views and applies fixed styling, and onViewCreated calls bindData(null) so those fields decide
 * what is shown. The two buttons and the base dialog's close listener each report a different code
 * to trackClick. A BidSuccessDialogDismissEvent on the event bus also closes the dialog while its
 * view exists.
 */
package com.belralor.booking.driver.widget;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DBidSuccessDialogData;
import com.belralor.booking.driver.event.BidSuccessDialogDismissEvent;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.MoneyFormatter;
import com.belralor.booking.notification.EventBusHelper;

import app.util3.ImageLoader2;
import app.util3.RideTimeFormatter;

import im.bridge2.IMServiceUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 中标成功弹窗
 */
public class BidSuccessDialog extends BaseBidSuccessDialog {
    /**
     * Argument keys shared by newInstance and onCreate; the ride itself is stored under the
     * literal key "ride_info".
     */
    public static final String MULTI_TOTAL_PRICE_KEY = "multi_total_price";
    public static final String MULTI_RIDE_PAID_STATUS_KEY = "multi_ride_paid_status";
    @BindView(value = R.id.btn_contact_psg)
    TextView btn_contact_psg;
    @BindView(value = R.id.btn_ride_detail)
    TextView btn_ride_detail;
    /**
     * Ride being shown; set from arguments in onCreate or from bindData, and read again by onClick
     * to open the chat.
     */
    public RideEntity rideEntity;
    /**
     * Preformatted total price text for the multi-ride subtitle; may be null, which bindData
     * treats as an empty string.
     */
    public String multiTotalPrice;
    @BindView(value = R.id.iv_ride_type_tag)
    ImageView imgType;                                                                              // 行程信息-rideType类型标签
    @BindView(value = R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(value = R.id.iv_bg)
    CustomRoundImageView iv_bg;
    @BindView(value = R.id.iv_title)
    ImageView iv_title;
    /**
     * allRidePaid picks the accumulated versus estimated income wording in the multi-ride
     * subtitle, while paid is derived in bindData from the passenger status.
     */
    public boolean allRidePaid;
    public boolean paid;
    @BindView(value = R.id.tv_people_number)
    TextView peopleNum;                                                                             // 行程信息-乘客人数
    @BindView(value = R.id.tv_end_address)
    TextView tv_end_address;
    @BindView(value = R.id.tv_end_address_prefix)
    TextView tv_end_address_prefix;
    @BindView(value = R.id.tv_pay_tag)
    TextView tv_pay_tag;
    @BindView(value = R.id.tv_plan_start_time)
    TextView tv_plan_start_time;
    @BindView(value = R.id.tv_price)
    TextView tv_price;
    @BindView(value = R.id.tv_price_prefix)
    TextView tv_price_prefix;
    @BindView(value = R.id.tv_psg_name)
    TextView tv_psg_name;
    @BindView(value = R.id.tv_start_address)
    TextView tv_start_address;
    @BindView(value = R.id.tv_subtitle)
    TextView tv_subtitle;

    /**
     * With null data the arguments bundle is still set but empty, so onCreate reads a null ride
     * and bindData shows nothing ride-specific.
     */
    public static BidSuccessDialog newInstance(DBidSuccessDialogData data) {
        Bundle args = new Bundle();

        BidSuccessDialog fragment = new BidSuccessDialog();
        if (data != null) {
            args.putSerializable("ride_info", data.getRideEntity());
            args.putString(MULTI_TOTAL_PRICE_KEY, data.getMultiTotalPrice());
            args.putBoolean(MULTI_RIDE_PAID_STATUS_KEY, data.isAllRidePaid());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.h9;
    }

    /**
     * Runs once after view binding; it bolds only the last character of the prefix, the opening
     * corner bracket, and gives the price the Barlow bold typeface.
     */
    public final void initViews() {
        SpannableString spannable = new SpannableString("前往「");
        spannable.setSpan(new StyleSpan(Typeface.BOLD), spannable.length() - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_end_address_prefix.setText(spannable);
        tv_price.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
    }

    /**
     * Non-null data replaces the fields read in onCreate, while null, as passed from
     * onViewCreated, reuses them; with a null ride nothing below runs and the layout keeps its
     * defaults.
     */
    public final void bindData(DBidSuccessDialogData data) {
        if (data != null) {
            rideEntity = data.getRideEntity();
            setRide(rideEntity);
            multiTotalPrice = data.getMultiTotalPrice();
            allRidePaid = data.isAllRidePaid();
        }

        if (rideEntity != null) {
            // A passenger status of 30 or higher counts as paid (30 is paid, 29 is not); the flag
            // switches the tag text and colours, the price label and whether the contact button
            // shows.
            paid = rideEntity.getPassenger_status() >= 30;
            setPayFlag(paid);
            tv_pay_tag.setText(paid ? "已\uFE0F支付" : "未支付");
            tv_pay_tag.setBackgroundResource(paid ? R.drawable.x6 : R.drawable.xc);
            tv_pay_tag.setTextColor(getResources().getColor(paid ? R.color.gb : R.color.y4));
            tv_price_prefix.setText(paid ? "已支付金额" : "预估车费");
            // Both states show the driver's received amount; only the label above it changes.
            tv_price.setText(MoneyFormatter.formatYuanFloat(rideEntity.getDriver_received_price()));
            btn_contact_psg.setVisibility(paid ? View.GONE : View.VISIBLE);
            // In ConstraintLayout a width of 0 means MATCH_CONSTRAINT, so while the contact button
            // is gone the detail button stretches across the space its constraints allow; when
            // unpaid it wraps its text.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) btn_ride_detail.getLayoutParams();
            params.width = paid ? 0 : ConstraintLayout.LayoutParams.WRAP_CONTENT;
            btn_ride_detail.setLayoutParams(params);

            // Name and avatar are set only when passenger info exists; otherwise those views keep
            // what the layout gave them.
            V3UserSimpleInfoEntity passengerInfo = rideEntity.getPassenger_user_info();
            if (passengerInfo != null) {
                tv_psg_name.setText(passengerInfo.getNameForShow());
                ImageLoader2.loadUrlPlaceholderApp(passengerInfo.getLogourl(), iv_avatar, R.drawable.bht);
            }

            // The bid type list decides the tag only when the mix flag is 1 and the list is
            // non-empty; otherwise the single order type does.
            if (rideEntity.getMix_order() == 1 && !StringUtils.isEmpty(rideEntity.getBid_type_list())) {
                bindMixOrderType(rideEntity.getBid_type_list(), rideEntity.getPerson_num());
            } else {
                bindSingleOrderType(rideEntity.getOrderTypeForLogic(), rideEntity.getPerson_num());
            }
            // The time text ends with a comma and an opening corner bracket so it reads straight
            // into the start address view.
            tv_plan_start_time.setText(RideTimeFormatter.formatRideTime(rideEntity) + "，从「");
            if (rideEntity.getFrom_poi() != null) {
                tv_start_address.setText(rideEntity.getFrom_poi().getShort_address());
            }
            if (rideEntity.getTo_poi() != null) {
                tv_end_address.setText(rideEntity.getTo_poi().getShort_address());
            }

            // Without a multi-ride the single-ride artwork is used and the subtitle is hidden;
            // with one, three cases pick the artwork and subtitle text, and each sets the span
            // range that is styled afterwards.
            if (rideEntity.getMulti_ride() == null) {
                // 非多单行程
                iv_bg.setImageResource(R.drawable.b9t);
                iv_title.setImageResource(R.drawable.b9w);
                btn_contact_psg.setBackgroundResource(R.drawable.xb);
                btn_contact_psg.setTextColor(getResources().getColor(R.color.gb));
                tv_subtitle.setVisibility(View.GONE);
            } else {
                tv_subtitle.setVisibility(View.VISIBLE);
                SpannableStringBuilder subtitleBuilder = new SpannableStringBuilder();
                MultiRideEntity multiRideEntity = rideEntity.getMulti_ride();
                final int start, end;
                // Either sub type equal to "comfort" takes this branch first, so a comfort ride
                // shows income even when seats are still free.
                if (StringUtils.equalsText(multiRideEntity.getRide_sub_type1(), "comfort")
                        || StringUtils.equalsText(multiRideEntity.getRide_sub_type2(), "comfort")) {
                    // 含舒适型行程
                    iv_bg.setImageResource(R.drawable.b9u);
                    iv_title.setImageResource(R.drawable.b9x);
                    tv_subtitle.setBackgroundResource(R.drawable.aio);
                    btn_contact_psg.setBackgroundResource(R.drawable.x9);
                    btn_contact_psg.setTextColor(getResources().getColor(R.color.i7));
                    String price = multiTotalPrice == null ? "" : multiTotalPrice;
                    subtitleBuilder.append((allRidePaid ? "当前行程累计收入" : "当前行程预估收入")).append(price ).append("元");
                    // The span covers only the price, not the trailing yuan character: for price
                    // "120.5" the text has 8 + 5 + 1 = 14 chars, giving start 8 and end 13. An
                    // empty price gives start equal to end, an empty span.
                    start = subtitleBuilder.length() - price.length() - 1;
                    end = subtitleBuilder.length() - 1;
                } else if (rideEntity.getEmpty_seat_num() > 0) {
                    // 还可继续拼车
                    iv_bg.setImageResource(R.drawable.b9u);
                    iv_title.setImageResource(R.drawable.b9x);
                    tv_subtitle.setBackgroundResource(R.drawable.aio);
                    btn_contact_psg.setBackgroundResource(R.drawable.x9);
                    btn_contact_psg.setTextColor(getResources().getColor(R.color.i7));
                    subtitleBuilder.append("还可再接").append(String.valueOf(rideEntity.getEmpty_seat_num())).append("位乘客");
                    // The span covers only the seat count and skips the three-character suffix:
                    // with 2 seats the text has 4 + 1 + 3 = 8 chars, giving start 4 and end 5.
                    start = subtitleBuilder.length() - 3 - String.valueOf(rideEntity.getEmpty_seat_num()).length();
                    end = subtitleBuilder.length() - 3;
                } else {
                    // 已满座拼车
                    iv_bg.setImageResource(R.drawable.b9v);
                    // Full multi-ride uses the same income text and span arithmetic as the comfort
                    // case, with its own artwork and button colours.
                    iv_title.setImageResource(R.drawable.b9y);
                    tv_subtitle.setBackgroundResource(R.drawable.aip);
                    btn_contact_psg.setBackgroundResource(R.drawable.x7);
                    btn_contact_psg.setTextColor(getResources().getColor(R.color.c2));
                    String price = multiTotalPrice == null ? "" : multiTotalPrice;
                    subtitleBuilder.append((allRidePaid ? "当前行程累计收入" : "当前行程预估收入")).append(price ).append("元");
                    start = subtitleBuilder.length() - price.length() - 1;
                    end = subtitleBuilder.length() - 1;
                }
                // Both spans use the range set by whichever branch ran, drawing the highlighted
                // number in bold Barlow at 20 sp.
                subtitleBuilder.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subtitleBuilder.setSpan(new AbsoluteSizeSpan(ScreenUtil.spToPx(getContext(),20)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_subtitle.setText(subtitleBuilder);
            }
        }
    }

    /**
     * Types 3 and 4 share one tag; any type other than 1, 2, 3, 4 or 8 sets only the count text
     * and leaves the previous tag image and text colour in place.
     */
    public final void bindSingleOrderType(int rideType, int personNum) {
        peopleNum.setText(personNum + "人");
        switch (rideType) {
            case 1:
                imgType.setImageResource(R.drawable.bch);
                peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.fu));
                break;
            case 2:
                imgType.setImageResource(R.drawable.azw);
                peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.d_));
                break;
            case 3:
            case 4:
                imgType.setImageResource(R.drawable.bcf);
                peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.d0));
                break;
            case 8:
                imgType.setImageResource(R.drawable.bci);
                peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.h_));
                break;
        }
    }

    /**
     * Matches the list string exactly, so order and spacing matter: "2,1" or "1, 2" match no
     * branch and leave the tag and colour untouched. All combined lists share one count colour,
     * and single-type lists reuse the single-order artwork, with "4" getting the tag that type 8
     * gets in bindSingleOrderType.
     */
    public final void bindMixOrderType(String rideTypeList, int personNum) {
        peopleNum.setText(personNum + "人");
        if ("1,2".equals(rideTypeList)){
            imgType.setImageResource(R.drawable.bp6);
            peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.d_));
        } else if ("1,3".equals(rideTypeList)) {
            imgType.setImageResource(R.drawable.bp_);
            peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.d_));
        } else if ("2,3".equals(rideTypeList)) {
            imgType.setImageResource(R.drawable.bp3);
            peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.d_));
        } else if ("1,2,3".equals(rideTypeList)) {
            imgType.setImageResource(R.drawable.bp7);
            peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.d_));
        } else if ("4".equals(rideTypeList)) {

            imgType.setImageResource(R.drawable.bci);
            peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.h_));
        } else if ("1".equals(rideTypeList)) {
            imgType.setImageResource(R.drawable.bch);
            peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.fu));
        } else if ("2".equals(rideTypeList)) {
            imgType.setImageResource(R.drawable.azw);
            peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.d_));
        } else if ("3".equals(rideTypeList)) {
            imgType.setImageResource(R.drawable.bcf);
            peopleNum.setTextColor(ContextCompat.getColor(getContext(), R.color.d0));
        }
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    // 行程详情、联系乘客按钮
    @OnClick({2131362177, 2131362152})
    public void onClick(View v) {
        // Each button reports its own code to trackClick, 2 for contact and 1 for details; the
        // chat opens only when a ride is loaded, and the dialog dismisses in both cases.
        CydeZaHelp.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.btn_contact_psg) {
            trackClick(2);
            if (rideEntity != null) {
                IMServiceUtil.INSTANCE.openRideChatDefault(getContext(), rideEntity.getCidForPassenger(), rideEntity.getNameForPassenger(), rideEntity, "", "", "");
            }
            dismiss();
        } else if (id == R.id.btn_ride_detail) {
            trackClick(1);
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read here, before any view exists, so bindData can use the fields once
        // onViewCreated runs.
        super.onCreate(savedInstanceState);
        setWidth(0.9f);
        if (getArguments() != null) {
            rideEntity = (RideEntity) getArguments().getSerializable("ride_info");
            setRide(rideEntity);
            multiTotalPrice = getArguments().getString(MULTI_TOTAL_PRICE_KEY);
            allRidePaid = getArguments().getBoolean(MULTI_RIDE_PAID_STATUS_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initViews touches them, and registering here pairs with
        // unregistering in onDestroyView so events only reach a dialog whose views are live.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBusHelper.register(this);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null makes bindData reuse the fields filled in onCreate.
        bindData(null);
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside taps cannot cancel; the dialog closes through the buttons, the
        // dismiss event, or the close listener, which is attached only when the base class built a
        // BaseDialog.
        setCancelable(false);
        if (dialog instanceof BaseDialog) {
            ((BaseDialog)dialog).setCloseListener(() -> onDialogDismissed());
        }
        return dialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BidSuccessDialogDismissEvent e) {
        dismiss();
    }

    /**
     * Reports code 0 when the base dialog's close listener fires.
     */
    private void onDialogDismissed() {
        trackClick(0);
    }
}
