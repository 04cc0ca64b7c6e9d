/*
 * Shows a bottom-sheet warning that a driver's previous trip did not keep the app, location
 * permission and/or recording on the whole way. newInstance puts a scene number and ride id into
 * the fragment arguments; onCreate reads them back, onCreateDialog logs a view event, and
 * onViewCreated fills the tip rows for that scene. Tapping the confirm button opens an H5 page,
 * logs a click event and dismisses the dialog. Scene and ride id are shared by the layout step and
 * both tracking calls.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机安全提醒底部弹窗
 */
public class DriverSafeWarningDialog extends BaseBottomDialogFragment {

    /**
     * Bound in onCreateView by the generated ViewBinding class. Rows one to four are always shown;
     * rows five to seven also have icon fields, so rows six and seven can be hidden together with
     * their icons.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips_title_1)
    TextView tvTitleOne;
    @BindView(R.id.tv_tips_title_2)
    TextView tvTitleTwo;
    @BindView(R.id.tv_tips_title_3)
    TextView tvTitleThree;
    @BindView(R.id.tv_tips_title_4)
    TextView tvTitleFour;
    @BindView(R.id.iv_tips_icon_5)
    ImageView iconFive;
    @BindView(R.id.tv_tips_title_5)
    TextView tvTitleFive;
    @BindView(R.id.iv_tips_icon_6)
    ImageView iconSix;
    @BindView(R.id.tv_tips_title_6)
    TextView tvTitleSix;
    @BindView(R.id.iv_tips_icon_7)
    ImageView iconSeven;
    @BindView(R.id.tv_tips_title_7)
    TextView tvTitleSeven;
    @BindView(R.id.tv_bottom_tip)
    TextView bottomTip;
    @BindView(R.id.tvOk)
    TextView tvOk;

    /**
     * Both keys serve as Bundle argument keys and as parameter names in the tracking events.
     */
    public static final String SCENE_KEY = "scene";
    public static final String RIDE_ID_KEY = "ride_id";
    /**
     * Stays 0 when there are no arguments or no scene key; only 1 to 7 change the layout.
     */
    public int scene;
    /**
     * Becomes "" when the key is missing or was stored as null, so tracking never sends a null
     * ride id.
     */
    public String rideId;
    /**
     * Used by every scene so the footer text is the same across all seven branches.
     */
    public static final String BOTTOM_TIP_TEXT = "行程中可使用悠途内置导航以保证App正常开启。建议按要求完成订单流程操作。";

    /**
     * Arguments go through a Bundle rather than setters so they survive fragment recreation;
     * onCreate reads them back.
     */
    public static DriverSafeWarningDialog newInstance(int scene, String rideId) {
        DriverSafeWarningDialog dialog = new DriverSafeWarningDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(SCENE_KEY, scene);
        bundle.putString(RIDE_ID_KEY, rideId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public interface SceneListener {
        void onSceneChanged(int scene);

        void onConfirm();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_driver_safe_warning;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen here, before onViewCreated calls showTipsForScene, or every view
        // field would still be null there.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreate runs before onCreateDialog and onViewCreated, so scene and rideId are set
            // before tracking and layout use them.
            scene = getArguments().getInt(SCENE_KEY, 0);
            rideId = getArguments().getString(RIDE_ID_KEY, "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per view creation; the tips depend only on the scene read in onCreate.
        showTipsForScene();
    }

    /**
     * 按场景设置标题、提示条目，并把底部提示挂到最后一条可见条目下方
     */
    public final void showTipsForScene() {
        // The same params object is edited and handed back with setLayoutParams, which is what
        // makes the new constraint take effect.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomTip.getLayoutParams();
        // Scenes combine App, location and recording: 1 App, 2 location, 3 recording, 4
        // App+location, 5 App+recording, 6 location+recording, 7 all three. For example, scene 4
        // fills six rows, hides row seven and its icon, and anchors the footer under row six. No
        // branch matches any other value, so the layout keeps its XML defaults.
        if (scene == 1) {
            // 场景一：App
            tvTitle.setText("上次行程未全程开启App");
            tvTitleOne.setText("多次拨打电话。");
            tvTitleTwo.setText("未开启蜂窝网络。");
            tvTitleThree.setText("未保持悠途App在屏幕中打开。");
            tvTitleFour.setText("未按行程约定时间出行。");
            tvTitleFive.setText("手机开启了省电模式。");
            tvTitleSix.setVisibility(View.GONE);
            iconSix.setVisibility(View.GONE);
            tvTitleSeven.setVisibility(View.GONE);
            iconSeven.setVisibility(View.GONE);
            bottomTip.setText(BOTTOM_TIP_TEXT);
            // Attaching the footer to the last visible row keeps it directly under the list
            // instead of under a GONE view.
            layoutParams.topToBottom = R.id.tv_tips_title_5;
            bottomTip.setLayoutParams(layoutParams);
        } else if (scene == 2) {
            // 场景二：定位权限
            tvTitle.setText("上次行程未全程开启定位权限");
            tvTitleOne.setText("多次拨打电话。");
            tvTitleTwo.setText("未开启蜂窝网络。");
            tvTitleThree.setText("未保持悠途App在屏幕中打开。");
            tvTitleFour.setText("未按行程约定时间出行。");
            tvTitleFive.setText("手机开启了省电模式。");
            tvTitleSix.setText("主动关闭了手机定位授权。");
            tvTitleSeven.setVisibility(View.GONE);
            iconSeven.setVisibility(View.GONE);
            bottomTip.setText(BOTTOM_TIP_TEXT);
            layoutParams.topToBottom = R.id.tv_tips_title_6;
            bottomTip.setLayoutParams(layoutParams);
        } else if (scene == 3) {
            // 场景三：录音
            tvTitle.setText("上次行程未全程开启录音");
            tvTitleOne.setText("多次拨打电话。");
            tvTitleTwo.setText("未开启蜂窝网络。");
            // Without the App condition, the keep-the-app-open line is left out, so the remaining
            // tips shift up one row.
            tvTitleThree.setText("未按行程约定时间出行。");
            tvTitleFour.setText("手机开启了省电模式。");
            tvTitleFive.setText("主动关闭了麦克风授权。");
            tvTitleSix.setVisibility(View.GONE);
            iconSix.setVisibility(View.GONE);
            tvTitleSeven.setVisibility(View.GONE);
            iconSeven.setVisibility(View.GONE);
            bottomTip.setText(BOTTOM_TIP_TEXT);
            layoutParams.topToBottom = R.id.tv_tips_title_5;
            bottomTip.setLayoutParams(layoutParams);
        } else if (scene == 4) {
            // 场景四：App + 定位权限
            tvTitle.setText("上次行程未全程开启App/定位权限");
            tvTitleOne.setText("多次拨打电话。");
            tvTitleTwo.setText("未开启蜂窝网络。");
            tvTitleThree.setText("未保持悠途App在屏幕中打开。");
            tvTitleFour.setText("未按行程约定时间出行。");
            tvTitleFive.setText("手机开启了省电模式。");
            tvTitleSix.setText("主动关闭了手机定位授权。");
            // Views are only hidden in this method, never made visible again, so calling it a
            // second time with a larger scene would not bring back rows hidden earlier.
            tvTitleSeven.setVisibility(View.GONE);
            iconSeven.setVisibility(View.GONE);
            bottomTip.setText(BOTTOM_TIP_TEXT);
            layoutParams.topToBottom = R.id.tv_tips_title_6;
            bottomTip.setLayoutParams(layoutParams);
        } else if (scene == 5) {
            // 场景五：App + 录音
            tvTitle.setText("上次行程未全程开启App/录音");
            tvTitleOne.setText("多次拨打电话。");
            tvTitleTwo.setText("未开启蜂窝网络。");
            tvTitleThree.setText("未保持悠途App在屏幕中打开。");
            tvTitleFour.setText("未按行程约定时间出行。");
            tvTitleFive.setText("手机开启了省电模式。");
            tvTitleSix.setText("主动关闭了麦克风授权。");
            tvTitleSeven.setVisibility(View.GONE);
            iconSeven.setVisibility(View.GONE);
            bottomTip.setText(BOTTOM_TIP_TEXT);
            layoutParams.topToBottom = R.id.tv_tips_title_6;
            bottomTip.setLayoutParams(layoutParams);
        } else if (scene == 6) {
            // 场景六：定位权限 + 录音
            tvTitle.setText("上次行程未全程开启定位权限/录音");
            tvTitleOne.setText("多次拨打电话。");
            tvTitleTwo.setText("未开启蜂窝网络。");
            tvTitleThree.setText("未按行程约定时间出行。");
            tvTitleFour.setText("手机开启了省电模式。");
            tvTitleFive.setText("主动关闭了定位授权。");
            tvTitleSix.setText("主动关闭了麦克风授权。");
            tvTitleSeven.setVisibility(View.GONE);
            iconSeven.setVisibility(View.GONE);
            bottomTip.setText(BOTTOM_TIP_TEXT);
            layoutParams.topToBottom = R.id.tv_tips_title_6;
            bottomTip.setLayoutParams(layoutParams);
        } else if (scene == 7) {
            // 场景七：App + 定位权限 + 录音
            tvTitle.setText("上次行程未全程开启App/定位权限/录音");
            tvTitleOne.setText("多次拨打电话。");
            tvTitleTwo.setText("未开启蜂窝网络。");
            tvTitleThree.setText("未保持悠途App在屏幕中打开。");
            tvTitleFour.setText("未按行程约定时间出行。");
            tvTitleFive.setText("手机开启了省电模式。");
            tvTitleSix.setText("主动关闭了定位授权。");
            tvTitleSeven.setText("主动关闭了麦克风授权。");
            bottomTip.setText(BOTTOM_TIP_TEXT);
            // Scene 7 is the only case that uses all seven rows, so nothing is hidden here.
            layoutParams.topToBottom = R.id.tv_tips_title_7;
            bottomTip.setLayoutParams(layoutParams);
        }
    }

    @OnClick(R.id.tvOk)
    public void onClicked(View view) {
        // Only tvOk is bound to this handler; the check keeps other views from opening the page.
        if (view.getId() == R.id.tvOk) {
            // The URL is built by AppConfig.getH5Url from a fixed path, with an empty title and
            // three false flags.
            WebviewActivity.startFromActivity(getActivity(), AppConfig.getH5Url("web/baseh5/go/code/qfk1U"), "", false, false, false);
            trackClickEvent(1);
        }
        // Dismiss is reached for every click, so the sheet closes after the page is launched.
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fires each time the dialog is created, including when the fragment is recreated, and
        // reads scene and rideId already set in onCreate.
        trackShowEvent();
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Sends the ride id and scene under the same keys used for the arguments, with a click event
     * name.
     */
    public final void trackClickEvent(int action) {
        Map<String, Object> params = new HashMap<>();
        params.put(RIDE_ID_KEY, rideId);
        params.put(SCENE_KEY, scene);
        AdTrackUtil.onEvent(getActivity(), "qckd_exception_reminder_pop_click", params);
    }

    /**
     * Same payload as the click event but with the view event name, so both events can be matched
     * by ride and scene.
     */
    public final void trackShowEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put(RIDE_ID_KEY, rideId);
        params.put(SCENE_KEY, scene);
        AdTrackUtil.onEvent(getActivity(), "qckd_exception_reminder_pop_view", params);
    }
}
