/*
 * Bottom-sheet menu of driver actions. newInstance packs the caller's settings into fragment
 * arguments, and onCreate copies them into fields. onCreateView binds the views, creates two view
 * models with observers, then lays out the entries from those fields. onViewCreated starts an
 * unread-message refresh, and it starts an end-point count query when the experiment is on and
 * both coordinates are present; the observers update the badges, and the end-point observer also
 * sends a tracking event. Each entry click except travel security goes to the optional
 * RadarCancelCallback and dismisses; travel security opens a web page and keeps the dialog open.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.driver.controller.MessageViewModel;
import com.belralor.booking.driver.controller.NearListCountViewModel;
import com.belralor.booking.entity.MessageCountBean;
import com.belralor.booking.entity.NearByRideCount;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.google.android.flexbox.FlexboxLayout;

import abtest.flags.TestKeyResolver;
import app.tracking.OrderEventTracker;

public class DriverRadarCancelDialog extends BaseBottomDialogFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView, so these stay null until then.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.ll_notify)
    LinearLayout ll_notify;
    @BindView(R.id.fl_EndPoint)
    ConstraintLayout fl_EndPoint;
    @BindView(R.id.fl_msg_box)
    ViewGroup flMsgBox;
    @BindView(R.id.space2)
    View space2;
    @BindView(R.id.space3)
    View space3;
    @BindView(R.id.tvAlterOrder)
    TextView tvAlterOrder;
    @BindView(R.id.iv_notify)
    ImageView iv_notify;
    @BindView(R.id.iv_msg_red_dot)
    ImageView iv_msg_red_dot;
    @BindView(R.id.tv_end_num_count)
    TextView tv_end_num_count;
    @BindView(R.id.tv_msg_num_count)
    TextView tv_msg_num_count;
    @BindView(R.id.travel_security_layout)
    ConstraintLayout travel_security_layout;

    /**
     * Created in initViewModels scoped to this fragment, so they survive view recreation while the
     * fragment lives.
     */
    public MessageViewModel messageViewModel;
    public NearListCountViewModel nearListCountViewModel;

    /**
     * Keys under which newInstance stores each setting in the arguments bundle; onCreate reads
     * them back by the same keys.
     */
    public static final String KEY_IS_PERMISSION_OPENED = "isPermissionOpened";
    public boolean permissionOpened;
    public static final String KEY_PUSH_STATUS = "push_status";
    public int pushStatus;
    public static final String KEY_LONGITUDE = "longitude";
    public String longitude;
    public static final String KEY_LATITUDE = "latitude";
    public String latitude;
    public static final String KEY_TITLE = "TITLE";
    /**
     * An empty title falls back to a fixed default text in initViews.
     */
    public String titleText = "";
    public static final String KEY_MSG_VISIBILITY = "msgVisibility";
    /**
     * These defaults hold only when there are no arguments; with arguments, a missing key reads as
     * false.
     */
    public boolean msgVisibility = true;
    /**
     * Changes only when a positive total arrives, so it holds the last positive total or 0; it is
     * passed to onEndPointListClicked and to tracking.
     */
    public int endPointCount = 0;
    public static final String KEY_TRAVEL_SECURITY_VISIBLE = "TravelSecurityVisible";
    public boolean travelSecurityVisible = false;
    public static final String KEY_IS_GRAY = "isGray";
    public boolean isGray = false;

    /**
     * Every parameter is stored in the arguments so it survives recreation of the fragment; the
     * callback is not stored and must be set with setCallback.
     */
    public static DriverRadarCancelDialog newInstance(boolean isPermissionOpened, int push_status, String longitude, String latitude, String titleText, boolean isShowMessage, boolean isShowTravelSecurityVisible, boolean isGray) {
        Bundle args = new Bundle();
        DriverRadarCancelDialog fragment = new DriverRadarCancelDialog();
        args.putBoolean(KEY_IS_PERMISSION_OPENED, isPermissionOpened);
        args.putInt(KEY_PUSH_STATUS, push_status);
        args.putString(KEY_LONGITUDE, longitude);
        args.putString(KEY_LATITUDE, latitude);
        args.putString(KEY_TITLE , titleText);
        args.putBoolean(KEY_MSG_VISIBILITY , isShowMessage );
        args.putBoolean(KEY_TRAVEL_SECURITY_VISIBLE, isShowTravelSecurityVisible);
        args.putBoolean(KEY_IS_GRAY, isGray);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These methods are invoked from Onclick, each before the dialog dismisses itself.
     */
    public interface RadarCancelCallback {
        /**
         * 开关
         */
        void onNotifyClicked();

        void onCancelOrder();

        void onMessageBoxClicked();

        void onOtherAction();

        void onAlterOrder();

        /**
         * 点击结束点列表
         *
         * @param endPointCount 结束点数量
         */
        void onEndPointListClicked(int endPointCount);
    }

    /**
     * May be null; each click branch checks it before calling.
     */
    public RadarCancelCallback callback;

    public void setCallback(RadarCancelCallback callback) {
        this.callback = callback;
    }

    /**
     * The system recreates fragments through this no-arg constructor, and the settings come back
     * from the arguments in onCreate.
     */
    public DriverRadarCancelDialog() {

    }


    /**
     * The message entry listens on tv_msg_box, a different id from the bound fl_msg_box; ids not
     * in this list never reach here.
     */
    @OnClick({R.id.tv_cancel_order, R.id.ll_notify,R.id.tv_msg_box, R.id.tvAlterOrder, R.id.tvEndPointList, R.id.travel_security_layout})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_order:
                //取消运营
                if (callback != null) {
                    // The callback runs before dismiss(), while the dialog is still attached.
                    callback.onCancelOrder();
                }
                dismiss();
                break;
            case R.id.tv_msg_box:
                if (callback != null) {
                    callback.onMessageBoxClicked();
                }
                dismiss();
                break;
            case R.id.ll_notify:
                if (callback != null) {
                    callback.onNotifyClicked();
                }
                dismiss();
                break;
            case R.id.tvAlterOrder:
                if (callback != null) {
                    callback.onAlterOrder();
                }
                dismiss();
                break;
            case R.id.tvEndPointList:
                if (callback != null) {
                    callback.onEndPointListClicked(endPointCount);
                }
                dismiss();
                break;
            case R.id.travel_security_layout:
                // Opens the travel-security web page; unlike the other entries it neither calls
                // the callback nor dismisses.
                WebviewActivity.openUrl(getActivity(), AppConfig.getH5Url("web-10d253z/"));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_radar_cancel;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example after the no-arg constructor, the field defaults stay.
        if (getArguments() != null){
            permissionOpened = getArguments().getBoolean(KEY_IS_PERMISSION_OPENED);
            pushStatus = getArguments().getInt(KEY_PUSH_STATUS);
            longitude = getArguments().getString(KEY_LONGITUDE);
            latitude =getArguments().getString(KEY_LATITUDE);
            // A null title comes back as null here, and initViews treats it like an empty one.
            titleText = getArguments().getString(KEY_TITLE);
            msgVisibility = getArguments().getBoolean(KEY_MSG_VISIBILITY);
            travelSecurityVisible = getArguments().getBoolean(KEY_TRAVEL_SECURITY_VISIBLE);
            isGray = getArguments().getBoolean(KEY_IS_GRAY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Observers are registered here, before onViewCreated starts the loads, so the first
        // results reach the badges; initViews needs the views bound two lines above.
        initViewModels();
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 刷新未读消息数
        messageViewModel.refreshMessageCount();
        //刷新结束点列表数（实验开启且经纬度都有时才查询）
        if (isEndPointStrengtheningEnabled() && !TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            // The result arrives through the observer set in initViewModels, which updates the
            // badge and sends tracking.
            nearListCountViewModel.loadNearCount(longitude, latitude, NearListCountViewModel.ROUTE_TYPE_1);
        } else {
            // 设置结束点数量 0，确保埋点参数完整
            OrderEventTracker.trackEndOrderView(
                    DiDaApplicationLike.context,
                    1,
                    "",
                    0,
                    0,
                    0,
                    0
            );
        }
        // The icon shows on only when both hold; for example, permission opened with pushStatus 0
        // shows the off icon.
        if (permissionOpened && pushStatus != 0) {
            //通知状态-开启
            iv_notify.setImageResource(R.drawable.operations_order_reminder_on_new);
        }else {
            //通知状态-关闭
            iv_notify.setImageResource(R.drawable.operations_order_reminder_off_new);
        }
    }

    /**
     * 初始化ViewModel并绑定观察者
     */
    public final void initViewModels() {
        // 消息数量
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        // 结束点列表数
        nearListCountViewModel = ViewModelProviders.of(this).get(NearListCountViewModel.class);
        // 观察未读消息数变化
        messageViewModel.messageCount.observe(getViewLifecycleOwner(), this::updateMessageCount);
        // 观察结束点列表数量变化
        nearListCountViewModel.getNearByRideCount().observe(getViewLifecycleOwner(), this::updateEndPointCount);
    }

    /**
     * 更新消息数量显示
     */
    private void updateMessageCount(MessageCountBean messageCountBean) {
        int count = messageCountBean.getMessage_count();
        int type = messageCountBean.getMessage_count_type();
        // Type 1 shows the number and type 2 only the red dot, while any other type hides both;
        // INVISIBLE keeps their space. For type 1, 99 shows "99" and 100 or more shows the
        // ellipsis string.
        switch (type) {
            case 1:// 数字类型
                tv_msg_num_count.setVisibility(View.VISIBLE);
                iv_msg_red_dot.setVisibility(View.INVISIBLE);
                if (count < 100) {
                    tv_msg_num_count.setText(String.valueOf(count));
                } else {
                    tv_msg_num_count.setText(ResourceUtil.getInstance().getStringById(R.string.common_ellipsis));
                }
                break;
            case 2:// 红点类型
                iv_msg_red_dot.setVisibility(View.VISIBLE);
                tv_msg_num_count.setVisibility(View.INVISIBLE);
                break;
            default:// 无消息
                iv_msg_red_dot.setVisibility(View.INVISIBLE);
                tv_msg_num_count.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 响应普通结束点列表数变化
     *
     * @param nearByRideCount 各类型结束点列表数量
     */
    private void updateEndPointCount(NearByRideCount nearByRideCount) {
        // A null bean or a null total hides the badge, as a zero total does; a total of 150 shows
        // "99+" and 99 shows "99".
        if (nearByRideCount != null && nearByRideCount.getTotalCount() != null){
            if (nearByRideCount.getTotalCount() > 0) {
                endPointCount = nearByRideCount.getTotalCount();
                if (endPointCount > 99) {
                    tv_end_num_count.setText("99+");
                } else {
                    tv_end_num_count.setText(String.valueOf(endPointCount));
                }
                tv_end_num_count.setVisibility(View.VISIBLE);
            }else {
                tv_end_num_count.setVisibility(View.GONE);
            }
        }else {
            tv_end_num_count.setVisibility(View.GONE);
        }
        // Sent on every update, including hidden ones; endPointCount keeps its previous value when
        // the total is null or not positive.
        OrderEventTracker.trackEndOrderView(
                DiDaApplicationLike.context,
                1,
                "",
                0,
                0,
                0,
                endPointCount
        );
    }
    /**
     * 判断结束点列表强化开关是否打开（进行AB实验）
     * @return true-打开，false-关闭
     */
    public boolean isEndPointStrengtheningEnabled() {
        // Resolves the remote config value through TestKeyResolver; only the resolved key "test_1"
        // enables the end-point query, and any other value or a null result gives false.
        String endPointStrengthening = DynamicConfigManager.getInstance().getConfig().getRhea_EndPointStrengThening();
        return "test_1".equals(TestKeyResolver.INSTANCE.resolveTestKey(endPointStrengthening));
    }

    public final void initViews() {
        // An empty or null title gets the default text and a 22dp left margin, and a custom title
        // gets 16dp.
        tv_title.setText(TextUtils.isEmpty(titleText)?"更多操作":titleText);
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        titleParams.leftMargin = (int) ScreenUtil.dpToPxDefault(TextUtils.isEmpty(titleText) ? 22.0F : 16.0F);
        tv_title.setLayoutParams(titleParams);
        //给取消运营和消息框布局
        FlexboxLayout.LayoutParams cancelParentParams = (FlexboxLayout.LayoutParams)tvCancelOrder.getLayoutParams();
        //给安全中心布局单独处理
        FlexboxLayout.LayoutParams travelSecurityParams = (FlexboxLayout.LayoutParams)travel_security_layout.getLayoutParams();
        // With the message box shown, cancel starts a new flex row and travel security stays in
        // line; without it, space3 fills the gap and travel security wraps instead.
        if (msgVisibility){
            flMsgBox.setVisibility(View.VISIBLE);
            space3.setVisibility(View.GONE);
            cancelParentParams.setWrapBefore(true);
            travelSecurityParams.setWrapBefore(false);
        }else {
            flMsgBox.setVisibility(View.GONE);
            space3.setVisibility(View.VISIBLE);
            cancelParentParams.setWrapBefore(false);
            travelSecurityParams.setWrapBefore(true);
        }
        // Reassigning the edited params makes the views pick up the change.
        tvCancelOrder.setLayoutParams(cancelParentParams);
        travel_security_layout.setLayoutParams(travelSecurityParams);
        if (travelSecurityVisible){
            travel_security_layout.setVisibility(View.VISIBLE);
        }else {
            travel_security_layout.setVisibility(View.GONE);
        }
        // isGray 时隐藏其余操作入口
        if (isGray) {
            // Runs after the steps above, so it overrides msgVisibility and travelSecurityVisible;
            // the cancel entry and the title stay visible.
            flMsgBox.setVisibility(View.GONE);
            ll_notify.setVisibility(View.GONE);
            fl_EndPoint.setVisibility(View.GONE);
            tvAlterOrder.setVisibility(View.GONE);
            travel_security_layout.setVisibility(View.GONE);
        }
    }
}
