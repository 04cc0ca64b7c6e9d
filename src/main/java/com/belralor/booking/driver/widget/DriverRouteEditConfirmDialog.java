/*
 * Shows a bottom dialog that asks the user to confirm adding or changing a usual route, with texts
 * chosen by an action string and route details taken from a UsualRouteEntity. newInstance packs
 * both into the fragment arguments, and onCreate reads them back into editAction and routeEntity.
 * onCreateView binds the views and applies the action texts, and onViewCreated fills in the route
 * details. Cancel dismisses the dialog, while submit only hands routeEntity to the registered
 * OnConfirmListener and leaves any dismissing to it.
 */
package com.belralor.booking.driver.widget;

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
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.util.ResourceUtil;

/**
 * 添加/修改/初始化路线弹窗
 */
public class DriverRouteEditConfirmDialog extends BaseBottomDialogFragment {
    /**
     * Argument key for the action string; applyEditAction matches its value against five known
     * actions.
     */
    public static final String EXTRA_EDIT_ACTION = "extra_edit_action";//"edit_usual_route"代表修改常用路线
    /**
     * Argument key for the Serializable route entity that onCreate reads back.
     */
    public static final String EXTRA_ROUTE_INFO = "extra_route_info";
    public static final String ACTION_PASSENGER_EDIT_USUAL_ROUTE = "passenger_edit_usual_route";//乘客端-修改常用路线
    @BindView(R.id.tv_route_name_title)
    TextView tv_route_name_title;
    @BindView(R.id.tv_route_name_suffix)
    TextView tv_route_name_suffix;
    @BindView(R.id.sub_title_prefix)
    TextView sub_title_prefix;//可进入车主首页的
    @BindView(R.id.sub_title_content)
    TextView sub_title_content;//「常用路线」
    @BindView(R.id.sub_title_suffix)
    TextView sub_title_suffix;//，查看当前路线的订单信息。
    @BindView(R.id.tv_route_name)
    TextView tv_route_name;
    @BindView(R.id.tv_route_date)
    TextView tv_route_date;
    @BindView(R.id.tv_route_time)
    TextView tv_route_time;
    @BindView(R.id.tv_from_address)
    TextView tv_from_address;
    @BindView(R.id.tv_to_address)
    TextView tv_to_address;
    @BindView(R.id.tv_route_notification)
    TextView tv_route_notification;
    @BindView(R.id.btn_submit)
    TextView btn_submit;
    @BindView(R.id.groupTip)
    Group groupTip;
    @BindView(R.id.img_notification)
    ImageView img_notification;

    /**
     * Set in onCreate from the arguments; applyEditAction switches on it, so it must be non-null
     * by the time the view is created.
     */
    public String editAction;
    /**
     * May be null when no route was passed, in which case bindRouteInfo leaves every detail view
     * untouched and onConfirm receives null.
     */
    public UsualRouteEntity routeEntity;
    /**
     * Called with routeEntity when submit is tapped; without a listener, submit does nothing.
     */
    public OnConfirmListener confirmListener;

    /**
     * Use this instead of the constructor, so that the action and the route survive fragment
     * re-creation through the arguments bundle.
     */
    public static DriverRouteEditConfirmDialog newInstance(String editAction, UsualRouteEntity routeEntity) {
        DriverRouteEditConfirmDialog dialog = new DriverRouteEditConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_EDIT_ACTION, editAction);
        bundle.putSerializable(EXTRA_ROUTE_INFO, routeEntity);
        dialog.setArguments(bundle);
        return dialog;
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
    public int getLayoutId() {
        return R.layout.dialog_driver_route_edit_confirm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            editAction = getArguments().getString(EXTRA_EDIT_ACTION);
            routeEntity = (UsualRouteEntity) getArguments().getSerializable(EXTRA_ROUTE_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before applyEditAction, which writes to the bound views; editAction is
        // already set because onCreate runs before onCreateView.
        ButterKnife.bind(this, view);
        applyEditAction();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindRouteInfo();
    }

    public final void applyEditAction() {
        // The tip group is hidden for every action, including values that match no case; for such
        // values the texts keep whatever the layout holds.
        groupTip.setVisibility(View.GONE);
        switch (editAction) {
            case "add_usual_route":
                tv_route_name_title.setText("添加");
                tv_route_name_suffix.setText("」的路线");
                sub_title_prefix.setText("添加后可前往");
                sub_title_content.setText("「首页-常用路线」");
                sub_title_suffix.setText("查看。");
                btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.route_confirm_add_usual));
                break;

            case "add_temporary_usual_route":
                tv_route_name_title.setText("添加");
                tv_route_name_suffix.setText("」的路线");
                sub_title_prefix.setText("添加后可前往");
                sub_title_content.setText("「首页-常用路线」");
                sub_title_suffix.setText("查看。");
                btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.route_confirm_add_temporary));
                break;

            case "init_edit_usual_route":

                tv_route_name_title.setText("即将修改");
                tv_route_name_suffix.setText("」的路线信息");
                sub_title_prefix.setText("可进入车主首页的");
                sub_title_content.setText("「常用路线」");
                sub_title_suffix.setText("，查看当前路线的订单信息。");
                btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.route_confirm_init_edit));
                break;

            // The passenger case below repeats this one, except that its prefix names the
            // passenger home page instead of the driver's.
            case "edit_usual_route":
                tv_route_name_title.setText("即将修改");
                tv_route_name_suffix.setText("」的路线信息");
                sub_title_prefix.setText("可进入车主首页的");
                sub_title_content.setText("「常用路线」");
                sub_title_suffix.setText(",查看当前路线的订单信息。");
                btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.route_confirm_edit));
                break;

            case ACTION_PASSENGER_EDIT_USUAL_ROUTE:
                tv_route_name_title.setText("即将修改");
                tv_route_name_suffix.setText("」的路线信息");
                sub_title_prefix.setText("可进入乘客首页的");
                sub_title_content.setText("「常用路线」");
                sub_title_suffix.setText(",查看当前路线的订单信息。");
                btn_submit.setText(ResourceUtil.getInstance().getStringById(R.string.route_confirm_edit));
                break;

        }
    }

    public final void bindRouteInfo() {
        if (routeEntity != null) {
            tv_route_name.setText(routeEntity.getUsual_route_name());
            // pushDays is a weekday bit set read by the default branch, where bit i for i from 1
            // to 7 maps to 周一 through 周日; bit 0 is never read.
            int pushDays = routeEntity.getPush_days();
            String planStartTime = routeEntity.getPlan_start_time();
            //计算出行日期
            StringBuilder dateBuilder = new StringBuilder();
            switch (pushDays) {
                // 254, 62 and 192 get short labels instead of a day list, and 0 adds nothing,
                // which leaves just 出行.
                case 254:
                    dateBuilder.append("每一天");
                    break;
                case 62:
                    dateBuilder.append("工作日");
                    break;
                case 192:
                    dateBuilder.append("周末");
                    break;
                case 0:
                    break;
                default:
                    //周一 -周日
                    {
                        // Example: pushDays 10 is 1010 in binary and 0101 when reversed. Indexes 1
                        // and 3 are '1', which gives 周一、周三、; the trailing 、 is then removed and 出行
                        // is added, so the view reads 周一、周三出行.
                        String binaryStr = Integer.toBinaryString(pushDays);
                        String[] tempWeekStr = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
                        //注意：字符串转成字符数组的话，是正向数组；在开始反转字符串即可
                        String reverseBinaryStrt = new StringBuilder(binaryStr).reverse().toString();
                        char[] array = reverseBinaryStrt.toCharArray();
                        for (int i = 1; i < array.length; i++) {
                            if (array[i] == '1') {
                                dateBuilder.append(tempWeekStr[i - 1]);
                                dateBuilder.append("、");
                            }
                        }
                        dateBuilder.deleteCharAt(dateBuilder.length() - 1);
                    }
                    break;
            }
            dateBuilder.append("出行");
            tv_route_date.setText(dateBuilder);
            //计算出行时间
            StringBuilder timeBuilder = new StringBuilder();
            // planStartTime is read as HHMM from its first four characters, e.g. 0830 becomes
            // 出发时间：08:30; an empty or shorter value leaves the time view blank.
            if (!TextUtils.isEmpty(planStartTime) && planStartTime.length() >= 4) {
                timeBuilder.append("出发时间：");
                timeBuilder.append(planStartTime.substring(0, 2));
                timeBuilder.append(":");
                timeBuilder.append(planStartTime.substring(2, 4));
            }
            tv_route_time.setText(timeBuilder);
            //起点
            SpannableStringBuilder startBuilder = new SpannableStringBuilder();
            // The start and end views each show the POI short address only when the POI and its
            // address are present; otherwise the view gets empty text.
            if (routeEntity.getStart_poi() != null && !StringUtils.isEmpty(routeEntity.getStart_poi().getShort_address())) {
                startBuilder.append(routeEntity.getStart_poi().getShort_address());
            }
            tv_from_address.setText(startBuilder);
            //终点
            SpannableStringBuilder endBuilder = new SpannableStringBuilder();
            if (routeEntity.getEnd_poi() != null && !StringUtils.isEmpty(routeEntity.getEnd_poi().getShort_address())) {
                endBuilder.append(routeEntity.getEnd_poi().getShort_address());
            }
            tv_to_address.setText(endBuilder);
            //推送开关
            if (routeEntity.getPush_state() == 1) {
                tv_route_notification.setText(ResourceUtil.getInstance().getStringById(R.string.route_notification_on));
                // The text is set in every case, but the colour and icon need a context and are
                // skipped when getContext returns null.
                if (getContext() != null) {
                    tv_route_notification.setTextColor(ContextCompat.getColor(getContext(), R.color.text_highlight));
                    img_notification.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_route_notification_on));
                }

            } else {
                tv_route_notification.setText(ResourceUtil.getInstance().getStringById(R.string.route_notification_off));
                if (getContext() != null) {
                    tv_route_notification.setTextColor(ContextCompat.getColor(getContext(), R.color.text_inactive));
                    img_notification.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_route_notification_off));
                }

            }
        }
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_submit})
    public void onClick(View v) {
        // The click is reported to the tracker before it is dispatched by view id.
        CydeZaHelp.trackClick(v);
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            dismissAllowingStateLoss();
        } else if (i == R.id.btn_submit) {
            // Submit does not dismiss the dialog; the listener decides what follows.
            if (confirmListener != null) {
                confirmListener.onConfirm(routeEntity);
            }
        }
    }

    /**
     * Receives the route the dialog was created with, which may be null.
     */
    public interface OnConfirmListener {
        void onConfirm(UsualRouteEntity routeEntity);
    }
}
