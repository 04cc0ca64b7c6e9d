/*
 * Bottom-sheet confirmation shown before a passenger's usual route is added or edited. It
 * summarises the route's name, travel days, departure time, addresses, reminder state and
 * auto-booking state, and passes the route on when submit is tapped. newInstance puts the action
 * string and the UsualRouteEntity into the arguments, and onCreate reads them into editAction and
 * routeEntity. onCreateView then binds the ButterKnife views and sets the action's titles, and
 * onViewCreated fills in the route details, so both fields are ready and the views are bound
 * before any text is set.
 */
package com.belralor.booking.passenger.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.widget.DriverRouteEditConfirmDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.StringUtils2;
import app.util2.ResourceHelper;
import app.config.dynamic2.SpanTextBuilder;

/**
 * 路线编辑确认弹窗
 */
public class PassengerRouteEditConfirmDialog extends BaseBottomDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use these
     * same constants.
     */
    public static final String ROUTE_INFO_KEY = "extra_route_info";

    public static final String EDIT_ACTION_KEY = "extra_edit_action";
    @BindView(R.id.groupTip)
    public Group groupTip;
    @BindView(R.id.sub_title_content)
    public TextView sub_title_content;

    @BindView(R.id.sub_title_prefix)
    public TextView sub_title_prefix;
    @BindView(R.id.tv_route_name_title)
    public TextView tv_route_name_title;
    @BindView(R.id.tv_route_name)
    public TextView tv_route_name;
    @BindView(R.id.tv_route_name_suffix)
    public TextView tv_route_name_suffix;
    @BindView(R.id.tv_route_date)
    public TextView tv_route_date;
    @BindView(R.id.tv_route_time)
    public TextView tv_route_time;
    @BindView(R.id.tv_from_address)
    public TextView tv_from_address;
    @BindView(R.id.tv_to_address)
    public TextView tv_to_address;
    @BindView(R.id.img_notification)
    public ImageView img_notification;

    @BindView(R.id.tv_route_notification)
    public TextView tv_route_notification;
    @BindView(R.id.sub_title_suffix)
    public TextView sub_title_suffix;

    @BindView(R.id.auto_order_icon)
    public ImageView autoOrderIcon;
    @BindView(R.id.tv_auto_order)
    public TextView tvAutoOrder;
    @BindView(R.id.btn_submit)
    public TextView btn_submit;

    /**
     * The route that is shown and handed back on submit. It is null when no arguments were given,
     * and then bindRouteInfo shows nothing.
     */
    public UsualRouteEntity routeEntity;
    /**
     * Selects the titles in setupTitleByAction; only "passenger_edit_usual_route" and
     * "add_usual_route" change them.
     */
    public String editAction;
    /**
     * Uses the driver dialog's listener type; it is set through setCallback and called only from
     * onClick.
     */
    public DriverRouteEditConfirmDialog.OnConfirmListener callback;

    public static PassengerRouteEditConfirmDialog newInstance(String action, UsualRouteEntity routeEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{action, routeEntity}, null, changeQuickRedirect, true, 26121, new Class[]{String.class, UsualRouteEntity.class}, PassengerRouteEditConfirmDialog.class);
        if (result.isSupported) {
            return (PassengerRouteEditConfirmDialog) result.result;
        }
        PassengerRouteEditConfirmDialog dialog = new PassengerRouteEditConfirmDialog();
        Bundle args = new Bundle();
        args.putString(EDIT_ACTION_KEY, action);
        args.putSerializable(ROUTE_INFO_KEY, routeEntity);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 26123, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The base class inflates getLayoutId's layout, and binding has to follow so that the
        // annotated fields find their views.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Titles are set before the view is returned. editAction is already read because onCreate
        // runs before onCreateView.
        setupTitleByAction();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 26125, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(rootView, savedInstanceState);
        bindRouteInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_passenger_route_edit_confirm;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 26122, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            editAction = getArguments().getString(EDIT_ACTION_KEY);
            routeEntity = (UsualRouteEntity) getArguments().getSerializable(ROUTE_INFO_KEY);
        }
    }


    private void bindRouteInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26126, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (routeEntity == null) {
            return;
        }
        tv_route_name.setText(routeEntity.getUsual_route_name());
        // push_days is a weekday bit mask, with bit 1 for Monday through bit 7 for Sunday; bit 0
        // is never read. A value of 0 adds no days, leaving only the trailing "出行".
        int pushDays = routeEntity.getPush_days();
        String time = routeEntity.getPlan_start_time();
        StringBuilder sb = new StringBuilder();
        if (pushDays != 0) {
            // Three masks get a single word: 254 (bits 1 to 7) is every day, 192 (bits 6 and 7) is
            // the weekend, and 62 (bits 1 to 5) is workdays.
            switch (pushDays) {
                case 254: {
                    sb.append("每一天");
                    break;
                }
                case 192: {
                    sb.append("周末");
                    break;
                }
                case 62: {
                    sb.append("工作日");
                    break;
                }
                default: {
                    // 按位解析出行日：第1位为周一，第7位为周日
                    String binStr = Integer.toBinaryString(pushDays);
                    String[] dayString = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
                    // Reversing the binary string puts bit i at index i. For 10 (binary 1010) the
                    // reversed characters are 0,1,0,1, so bits 1 and 3 give Monday and Wednesday.
                    char[] bits = new StringBuilder(binStr).reverse().toString().toCharArray();
                    for (int i = 1; i < bits.length; i++) {
                        if (bits[i] == '1') {
                            sb.append(dayString[i - 1]);
                            sb.append("、");
                        }
                    }
                    // Removes the separator left after the last day, so 10 becomes "周一、周三" before
                    // "出行" is appended.
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
        }
        sb.append("出行");
        tv_route_date.setText(sb);
        StringBuilder timeText = new StringBuilder();
        // The plan start time is read as HHmm from its first four characters, so "0830" shows as
        // 出发时间：08:30. A null, empty or shorter value leaves the time text empty.
        if (!TextUtils.isEmpty(time) && time.length() >= 4) {
            timeText.append("出发时间：");
            timeText.append(time.substring(0, 2));
            timeText.append(":");
            timeText.append(time.substring(2, 4));
        }
        tv_route_time.setText(timeText);
        // Each address is shown only when its POI exists and has a non-empty short address;
        // otherwise the text view gets an empty string.
        SpannableStringBuilder fromAddress = new SpannableStringBuilder();
        if (routeEntity.getStart_poi() != null && !StringUtils2.isEmpty(routeEntity.getStart_poi().getShort_address())) {
            fromAddress.append(routeEntity.getStart_poi().getShort_address());
        }
        tv_from_address.setText(fromAddress);

        SpannableStringBuilder toAddress = new SpannableStringBuilder();
        if (routeEntity.getEnd_poi() != null && !StringUtils2.isEmpty(routeEntity.getEnd_poi().getShort_address())) {
            toAddress.append(routeEntity.getEnd_poi().getShort_address());
        }
        tv_to_address.setText(toAddress);
        // Push state 1 shows the reminder-on text in the darker color with the edit-route icon.
        // Any other value shows the reminder-off text in the faded color with its own icon. Colors
        // and icons need a Context, so they are skipped when the fragment has none.
        if (routeEntity.getPush_state() == 1) {
            tv_route_notification.setText(ResourceHelper.getInstance().getString(R.string.usual_route_confirm_dialog_notification_open));
            if (getContext() != null) {
                tv_route_notification.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_1C1F21));
                img_notification.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.icon_fixed_point_edit_route));
            }
        } else {
            tv_route_notification.setText(ResourceHelper.getInstance().getString(R.string.usual_route_confirm_dialog_notification_close));
            if (getContext() != null) {
                tv_route_notification.setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_801C1F21));
                img_notification.setImageDrawable(ContextCompat.getDrawable(this.getContext(), R.drawable.operations_order_reminder_on_gary));
            }
        }
        // The text depends on two flags. With both set it shows two lines: immediate booking of
        // the nearest trip, then weekly booking with the hour count bold and colored, so a default
        // hour of 2 appears as "2小时". With one flag it shows that line only. With neither it shows
        // a faded not-enabled message and a gray icon.
        if (routeEntity.isOpenRightNow() && routeEntity.isOpenWeekly()) {
            SpanTextBuilder textBuilder=new SpanTextBuilder(getActivity());
            textBuilder.appendText("已开启立即预约行程，为你预约最近一个行程");
            textBuilder.appendText("\n");
            textBuilder.appendText("已开启每周自动预约行程，出发前");
            textBuilder.appendBoldColoredText(routeEntity.getDefaultHour()+"小时", ContextCompat.getColor(getActivity(),R.color.color_FE5101));
            tvAutoOrder.setText(textBuilder.getText());
        } else if (routeEntity.isOpenRightNow()) {
            tvAutoOrder.setText("已开启立即预约行程，为你预约最近一个行程");
        } else if (routeEntity.isOpenWeekly()) {
            SpanTextBuilder textBuilder=new SpanTextBuilder(getActivity());
            textBuilder.appendText("已开启每周自动预约行程，出发前");
            textBuilder.appendBoldColoredText(routeEntity.getDefaultHour()+"小时", ContextCompat.getColor(getActivity(),R.color.color_FE5101));
            tvAutoOrder.setText(textBuilder.getText());
        } else {
            tvAutoOrder.setText("未开启自动预约行程");
            tvAutoOrder.setTextColor(ContextCompat.getColor(getContext(),R.color.color_801C1F21));
            autoOrderIcon.setImageResource(R.drawable.operations_modify_destination_gray);
        }
    }

    public void setCallback(DriverRouteEditConfirmDialog.OnConfirmListener callback) {
        this.callback = callback;
    }

    private void setupTitleByAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26124, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The tip group is hidden for every action. An action other than the two handled cases
        // leaves the layout's title texts unchanged.
        groupTip.setVisibility(View.GONE);
        switch (editAction) {
            case "passenger_edit_usual_route": {
                SpanTextBuilder textBuilder=new SpanTextBuilder(getActivity());
                textBuilder.appendText("可进入乘客首页的");
                tv_route_name_title.setText("即将修改");
                tv_route_name_suffix.setText("」的路线信息");
                sub_title_prefix.setText("可进入乘客首页的「常用路线」,查看当前路线的订单信息。");
                sub_title_suffix.setVisibility(View.GONE);
                btn_submit.setText(ResourceHelper.getInstance().getString(R.string.usual_route_confirm_dialog_confirm_edit));
                break;
            }
            case "add_usual_route": {
                tv_route_name_title.setText("添加");
                tv_route_name_suffix.setText("」的路线");
                sub_title_prefix.setText("添加后可前往「首页-常用路线」查看。");
                // When a route is added with either auto-booking flag on, the button reads as
                // add-and-book; otherwise it uses the plain add label.
                if(routeEntity.isOpenWeekly()||routeEntity.isOpenRightNow()){
                    btn_submit.setText("添加并预约行程");
                }else{
                    btn_submit.setText(ResourceHelper.getInstance().getString(R.string.usual_route_confirm_dialog_add_btn));
                }
                break;
            }
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_submit})
    public void onClick(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 26127, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Click tracking runs before the button is identified, so taps on both buttons are
        // recorded.
        CydeZaHelper.trackClick(view);
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            // Cancel allows state loss, so dismissing does not throw after the host has saved its
            // state.
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_submit) {
            // Submit hands routeEntity to the callback and then dismisses; without a callback the
            // dialog stays open.
            if (callback != null) {
                callback.onConfirm(routeEntity);
                dismiss();
            }
        }
    }

    public interface RouteConfirmCallback {
        void onRouteConfirm(UsualRouteEntity routeEntity);
    }
}
