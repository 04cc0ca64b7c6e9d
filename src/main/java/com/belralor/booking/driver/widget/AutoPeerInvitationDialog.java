/*
 * Shows a bottom-sheet dialog that invites the user to turn on automatic same-ride invitations for
 * one ride. newInstance stores the popup model in the arguments bundle. onCreateView binds the
 * views, reads the model back and sends a tracking event. onViewCreated then fills the weekday
 * labels before bindSameRideInfo renders the user and ride, because the day labels index into that
 * list. Confirm posts the ride id, role and joined day numbers and dismisses on success, the
 * modify area opens the settings page with the ride as JSON, and cancel only dismisses; each press
 * also sends a tracking event.
 */
package com.belralor.booking.driver.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.AutoPeerInvitationPopupModel;
import com.belralor.booking.driver.entity.AutoSameRideInviteEntity;
import com.belralor.booking.driver.entity.AutoSameRideUserEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import app.util3.ImageLoader2;

/**
 * 自动同行邀请弹窗
 */
public class AutoPeerInvitationDialog extends BaseBottomDialogFragment {

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_online)
    ImageView iv_online;
    @BindView(R.id.niceName)
    TextView niceName;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_startAddress)
    TextView tv_startAddress;
    @BindView(R.id.tv_endAddress)
    TextView tv_endAddress;
    /**
     * Ride and user data for the popup. It is null when newInstance got null, and every method
     * checks for that before use. bindSameRideInfo may replace the ride's days list inside it.
     */
    public AutoPeerInvitationPopupModel model;
    public static final String DIALOG_DATA_KEY = "dialog_data";

    /**
     * Monday-to-Sunday labels in order, so index i holds day number i + 1. initWeekNames must fill
     * it before bindSameRideInfo reads it.
     */
    public List<String> weekNames = new ArrayList<>();


    /**
     * A null model is simply not stored, leaving an empty bundle so model later reads back as
     * null.
     */
    public static AutoPeerInvitationDialog newInstance(AutoPeerInvitationPopupModel dialogData) {
        AutoPeerInvitationDialog dialog = new AutoPeerInvitationDialog();
        Bundle bundle = new Bundle();
        if (dialogData != null) {
            bundle.putSerializable(DIALOG_DATA_KEY, dialogData);
        }
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Comma-joins day numbers for the days request parameter, e.g. [1, 3, 5] gives "1,3,5"; a null
     * or empty list gives "".
     */
    public final String joinDays(List<Integer> days) {
        StringBuilder daysBuilder = new StringBuilder("");
        if (!ListUtils.isEmpty(days)) {
            for (int i = 0; i < days.size(); i++) {
                if (i == days.size() - 1) {
                    daysBuilder.append(days.get(i));
                } else {
                    daysBuilder.append(days.get(i));
                    daysBuilder.append(",");
                }
            }
        }
        return daysBuilder.toString();
    }


    /**
     * Fills the views from model. The user part and the ride part are each skipped when null,
     * leaving the layout's own content in those views.
     */
    public final void bindSameRideInfo() {
        if (model != null) {
            AutoSameRideInviteEntity autoSameRide = model.getSameRide();
            AutoSameRideUserEntity autoSameRideUser = model.getSameRideUser();
            if (autoSameRideUser != null) {
                ImageLoader2.loadUrlPlaceholderContext(getContext(), autoSameRideUser.getImgUrl(), ivAvatar, R.drawable.ben);
                // Status 0 hides the indicator, and 1 and 2 pick different images. Any other
                // nonzero value shows the view with whatever image it already holds.
                if (autoSameRideUser.getStatus() != 0) {
                    iv_online.setVisibility(View.VISIBLE);
                    if (autoSameRideUser.getStatus() == 1) {
                        iv_online.setImageResource(R.drawable.alg);
                    } else if (autoSameRideUser.getStatus() == 2) {
                        iv_online.setImageResource(R.drawable.alf);
                    }
                } else {
                    iv_online.setVisibility(View.GONE);
                }
                StringBuilder strNickName = new StringBuilder();
                // The car type is prefixed, separated by two spaces, only for role 2 and only when
                // it is non-empty.
                if (model.getRole() == 2 && !StringUtils.isEmpty(autoSameRideUser.getCarType())) {
                    strNickName.append(autoSameRideUser.getCarType());
                    strNickName.append("  ");
                }
                strNickName.append(autoSameRideUser.getNickName());
                niceName.setText(strNickName.toString());

                StringBuilder strDes = new StringBuilder();

                // After the ride count, only the first positive count among mutual praise, flowers
                // and likes is appended, in that order. For example, rides 3, praise 0, flowers 2
                // gives "同行3次 · 小红花2朵".
                strDes.append("同行").append(autoSameRideUser.getRideNumber()).append("次");
                if (autoSameRideUser.getMutualPraiseNumber() > 0) {
                    strDes.append(" · ");
                    strDes.append("互赞").append(autoSameRideUser.getMutualPraiseNumber()).append("次");
                } else if (autoSameRideUser.getSendFlowers() > 0) {
                    strDes.append(" · ");
                    strDes.append("小红花").append(autoSameRideUser.getSendFlowers()).append("朵");
                } else if (autoSameRideUser.getAppreciateNumber() > 0) {
                    strDes.append(" · ");
                    strDes.append("点赞").append(autoSameRideUser.getAppreciateNumber()).append("次");
                }
                tvDescription.setText(strDes.toString());
            }
            if (autoSameRide != null) {
                // The plan start time is parsed as yyyyMMddHHmmss and shown as month, day, hour
                // and minute.
                tv_time.setText(DateTimeUtils.reformatDate(autoSameRide.getPlanStartTime(), "yyyyMMddHHmmss", "MM月dd日 HH:mm"));
                tv_startAddress.setText(autoSameRide.getStartCityName() + autoSameRide.getStartAddress());
                tv_endAddress.setText(autoSameRide.getEndCityName() + autoSameRide.getEndAddress());
                StringBuilder strDate = new StringBuilder();
                if (!ListUtils.isEmpty(autoSameRide.getDays())) {
                    for (int i = 0; i < autoSameRide.getDays().size(); i++) {
                        int day = autoSameRide.getDays().get(i);
                        // Only day numbers 1 to 7 are mapped to labels, e.g. [1, 3] gives "周一、周三";
                        // other numbers are skipped.
                        if (day > 0 && day < 8) {
                            if (i == autoSameRide.getDays().size() - 1) {
                                strDate.append(weekNames.get(day - 1));
                            } else {
                                strDate.append(weekNames.get(day - 1));
                                strDate.append("、");
                            }
                        }
                    }
                    tv_date.setText(strDate.toString());
                } else {
                    // With no days, the weekday of the plan start time is shown and written back
                    // as a day number, so joinDays and the settings page send it. For example, a
                    // Wednesday start yields days [3]. If the returned text matches no label, the
                    // list set is empty.
                    String weekOfName = DateTimeUtils.weekdayOf(autoSameRide.getPlanStartTime());
                    if (!StringUtils.isEmpty(weekOfName)) {
                        tv_date.setText(weekOfName);
                        List<Integer> daysList = new ArrayList<>();
                        for (int i = 0; i < weekNames.size(); i++) {
                            if (weekOfName.equals(weekNames.get(i))) {
                                daysList.add(i + 1);
                            }
                        }
                        autoSameRide.setDays(daysList);
                        model.setSameRide(autoSameRide);
                    }
                }
            }
        }
    }

    /**
     * 开启自动同行邀请
     */
    public final void submitAutoInvite() {
        if (model == null) {
            return;
        }
        // Without a model or a positive ride id, the method returns without any request or
        // message, so confirm then does nothing visible.
        if (model.getSameRide() == null || model.getSameRide().getRideId() <= 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("rideId", String.valueOf(model.getSameRide().getRideId()));
        params.put("role", String.valueOf(model.getRole()));
        params.put("status", "1");
        params.put("days", joinDays(model.getSameRide().getDays()));
        // Only a non-null successful response shows the toast and dismisses; anything else leaves
        // the dialog open. dismissAllowingStateLoss lets the callback close it even after state
        // has been saved.
        ChannelHelper.getInstance().postAsync("carpoolroute/autoInvite/sameRide",
                params, new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        if (response != null && response.isSuccess()) {
                            ToastUtil.showToastText("开启成功，可在出行设置修改");
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.eq;
    }

    /**
     * The dialog can always be dismissed by back or an outside touch.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }


    /**
     * Each button first sends a tracking event with its own tab number (confirm 1, cancel 2,
     * modify 3), then acts.
     */
    @OnClick({R.id.btnCancel, R.id.btnConfirm, R.id.clModify})
    public void onClick(View view) {
        CydeZaHelp.trackClick(view);
        switch (view.getId()) {
            case R.id.btnCancel:
                trackDetailClick(2);
                dismissAllowingStateLoss();
                break;
            case R.id.btnConfirm:
                trackDetailClick(1);
                submitAutoInvite();
                break;
            case R.id.clModify:
                trackDetailClick(3);
                // The settings page opens only while the activity is alive and a ride exists. Its
                // title is set on the model's own ride object, which is then sent as a one-element
                // JSON list. The dialog dismisses in every case.
                if (getActivity() != null && !getActivity().isDestroyed() && model != null && model.getSameRide() != null) {
                    HashMap<String, Object> extra = new HashMap<>();
                    model.getSameRide().setTitle("新增行程");
                    extra.put("autoInviteSameRideAry", GsonUtil.toJson(Collections.singletonList(model.getSameRide())));
                    extra.put("role", model.getRole());
                    extra.put("rideId", model.getSameRide().getRideId());
                    extra.put("from", 1);
                    ThreshRouter.openInvitePeerSettingPage(getActivity(), extra);
                }
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The model is read here, before trackSwitchClick, because that event needs the ride id
        // and role.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            model = (AutoPeerInvitationPopupModel) getArguments().getSerializable(DIALOG_DATA_KEY);
        }
        trackSwitchClick();
        return view;
    }


    @Override
    public void onViewCreated(@NotNull @NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before bindSameRideInfo, which looks up labels by index.
        initWeekNames();
        bindSameRideInfo();
    }

    /**
     * Clearing first keeps repeated view creation from appending a second set of labels.
     */
    public final void initWeekNames() {
        weekNames.clear();
        weekNames.add("周一");
        weekNames.add("周二");
        weekNames.add("周三");
        weekNames.add("周四");
        weekNames.add("周五");
        weekNames.add("周六");
        weekNames.add("周日");
    }

    /**
     * ride_id is an empty string when there is no positive id, and role is left out when model is
     * null.
     */
    public final void trackDetailClick(int clickStatus) {
        String rideId = "";
        if (model != null && model.getSameRide() != null && model.getSameRide().getRideId() > 0) {
            rideId = String.valueOf(model.getSameRide().getRideId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        if (model != null) {
            params.put("role", model.getRole());
        }
        params.put("click_tab", clickStatus);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_user_companion_detail_page_autock", params);

    }


    /**
     * Same parameters as trackDetailClick without click_tab, sent once from onCreateView.
     */
    public final void trackSwitchClick() {
        String rideId = "";
        if (model != null && model.getSameRide() != null && model.getSameRide().getRideId() > 0) {
            rideId = String.valueOf(model.getSameRide().getRideId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", rideId);
        if (model != null) {
            params.put("role", model.getRole());
        }
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_user_companion_detail_page_autosw", params);
    }


}
