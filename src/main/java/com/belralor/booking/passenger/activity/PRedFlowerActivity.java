/*
 * Screen for sending a written praise note ("red flower") about a finished ride, or for viewing
 * one already sent. start passes the entity, ride id and role as intent extras, and initView reads
 * them back. Status 0 shows the editable form and status 3 shows the stored text read-only.
 * Sending runs validation (5 to 200 characters), then a confirm dialog, then an async POST. On
 * success the screen finishes and a RedFlowerEvent carrying the ride id is posted. While the note
 * is still pending, leaving by back or "not now" first shows a dialog asking the user to stay.
 * Tracking events are sent along the way, and the ride-scoped ones are sent only for role "2".
 */
package com.belralor.booking.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import app.analytics.events.IntentFlagHelper;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.entity.DriverInfo;
import com.belralor.booking.passenger.entity.GetRedFlowerEntity;
import com.belralor.booking.passenger.event.RedFlowerEvent;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CircleImageView;

import app.ui.CmsConfigCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 送小红花界面
 */
public class PRedFlowerActivity extends BaseActivity {

    //view
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * All views in this constraint group switch visibility together: shown for status 0 and hidden
     * for status 3.
     */
    @BindView(R.id.submitGroup)
    Group submitGroup;
    @BindView(R.id.rootView)
    ConstraintLayout rootView;

    // red flower
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.tv_booking_num)
    TextView tvBookingNum;
    @BindView(R.id.tv_favorable_rate)
    TextView tvFavorableRate;
    @BindView(R.id.iv_red_flower)
    ImageView iv_red_flower;
    @BindView(R.id.iv_red_flower1)
    ImageView iv_red_flower1;
    @BindView(R.id.iv_flower)
    ImageView ivFlower;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    @BindView(R.id.iv_hide_name)
    ImageView ivHideName;
    @BindView(R.id.layout_hide_name)
    View layoutHideName;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tvMaxCount)
    TextView tvMaxCount;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.btn_flower_send)//送出
            TextView btnFlowerSend;
    @BindView(R.id.btn_think)//先不送
            View btnThink;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    /**
     * Tapping this full-area view only hides the soft keyboard.
     */
    @BindView(R.id.view_all)
    View view_all;

    //参数
    public long rideId;
    /**
     * Read from the intent in initView. When it is null, all status and driver setup is skipped
     * and onHeaderClick does nothing.
     */
    public GetRedFlowerEntity redFlowerEntity;
    //默认为乘客
    public String userRole = "1";
    //1匿名，0不是匿名
    public int anonymity = 0;


    /**
     * The entity travels as a Serializable extra, so GetRedFlowerEntity must stay serializable.
     * The slide transition is applied only when context is an Activity, because
     * overridePendingTransition is an Activity method.
     */
    public static void start(Context context, GetRedFlowerEntity redFlowerEntity, long rideId, String role) {
        Intent intent = new Intent(context, PRedFlowerActivity.class);
        intent.putExtra("rideId", rideId);
        intent.putExtra("redFlowerEntity", redFlowerEntity);
        intent.putExtra("role", role);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
        if (context instanceof Activity) {

            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must come first, because initListener and every statement below use the
        // @BindView fields.
        ButterKnife.bind(this);
        ScreenUtil.setStatusBarBlack(this, rootView);
        initListener();
        etComment.setHint(CmsConfigCache.INSTANCE.getConfigText().getPaEditRedFlower_PlaceholderText());
        etComment.addTextChangedListener(commentWatcher);
        // Seeds the counter with the current length (0 for an empty field), since the watcher only
        // updates it on later edits.
        tvCount.setText(String.valueOf(etComment.getText().length()));

        //初始化参数
        rideId = getIntent().getLongExtra("rideId", 0);
        redFlowerEntity = (GetRedFlowerEntity) getIntent().getSerializableExtra("redFlowerEntity");
        userRole = getIntent().getStringExtra("role");
        if (StringUtils.equalsText("1", userRole)){
            etComment.setHint(CmsConfigCache.INSTANCE.getConfigText().getPaEditRedFlower_PlaceholderText());
        }else {
            etComment.setHint(CmsConfigCache.INSTANCE.getConfigText().getDrEditRedFlower_PlaceholderText());
        }
        // Without an entity or its flower info, the views keep their inflated state, including the
        // send button's text.
        if (redFlowerEntity != null && redFlowerEntity.getFlower_info() != null) {
            // Only statuses 0 and 3 change visibility; any other status leaves the layout as
            // inflated.
            switch (redFlowerEntity.getStatus()) {
                // status = 0 待点评
                case 0:
                    submitGroup.setVisibility(View.VISIBLE);
                    ll_comment.setVisibility(View.VISIBLE);
                    tvComment.setVisibility(View.GONE);
                    ivBack.setVisibility(View.VISIBLE);
                    iv_red_flower.setVisibility(View.GONE);
                    iv_red_flower1.setVisibility(View.VISIBLE);
                    trackEvent("ckd_flower_view");

                    if (StringUtils.equalsText("2", userRole)) {
                        trackRideEvent("qckd_driver_sfc_flower_input_show");
                    }

                    break;
                case 3:
                    // Status 3 is read-only: the input area and submit group are hidden, and the
                    // stored content is shown in tvComment instead.
                    submitGroup.setVisibility(View.GONE);
                    ll_comment.setVisibility(View.GONE);
                    tvComment.setVisibility(View.VISIBLE);
                    tvComment.setText(redFlowerEntity.getFlower_info().getContent());
                    ivBack.setVisibility(View.VISIBLE);
                    iv_red_flower.setVisibility(View.GONE);
                    iv_red_flower1.setVisibility(View.VISIBLE);
                    trackEvent("ckd_flower_passdetails_view");
                    break;
            }
            if (redFlowerEntity.getFlower_info().getDriver_info() != null) {
                DriverInfo driverInfo = redFlowerEntity.getFlower_info().getDriver_info();
                GlideImageUtil.loadAvatarByGenderValue(driverInfo.getLogourl(), ivHeader, 1);
                tvCarNumber.setText(driverInfo.getName());
                // With booking_num 12 and favorable_rate 98, the texts read "12次" and " ｜ 好评98%".
                // When booking_num is null the separator is dropped and the rate text reads
                // "好评98%". The rate view is hidden whenever the rate is null.
                if (driverInfo.getBooking_num() != null) {
                    tvBookingNum.setVisibility(View.VISIBLE);
                    tvBookingNum.setText(driverInfo.getBooking_num() + "次");
                    if (driverInfo.getFavorable_rate() != null) {
                        tvFavorableRate.setVisibility(View.VISIBLE);
                        tvFavorableRate.setText(" ｜ 好评" + driverInfo.getFavorable_rate() + "%");
                    } else {
                        tvFavorableRate.setVisibility(View.GONE);
                    }
                } else {
                    tvBookingNum.setVisibility(View.GONE);
                    if (driverInfo.getFavorable_rate() != null) {
                        tvFavorableRate.setVisibility(View.VISIBLE);
                        tvFavorableRate.setText("好评" + driverInfo.getFavorable_rate() + "%");
                    } else {
                        tvFavorableRate.setVisibility(View.GONE);
                    }
                }
            }

            if (StringUtils.equalsText("1",userRole)) {
                btnFlowerSend.setText("送给车主小红花");
            } else {
                btnFlowerSend.setText("送给乘客小红花");
            }
        }
    }


    /**
     * Called from initView right after binding. Each view gets a method reference, so all click
     * handling lives in the on...Click methods below.
     */
    public final void initListener() {
        layoutHideName.setOnClickListener(this::onHideNameClick);
        btnFlowerSend.setOnClickListener(this::onSendClick);
        btnThink.setOnClickListener(this::onThinkClick);
        ivHeader.setOnClickListener(this::onHeaderClick);
        ivBack.setOnClickListener(this::onBackClick);
        view_all.setOnClickListener(this::onViewAllClick);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the same black status bar styling as initView, then answers false.
        ScreenUtil.setStatusBarBlack(this, rootView);
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_red_flower;
    }

    // 是否匿名点击
    private void onHideNameClick(View v) {
        // Two-state toggle: 0 becomes 1, shows a toast and the selected tick; 1 becomes 0 and
        // restores the normal tick. Any other value is left unchanged.
        if (anonymity == 0) {
            anonymity = 1;
            ToastUtil.showToastText("当前的内容将以匿名方式送出");
            ivHideName.setImageResource(R.drawable.public_popup_tick_rend_flower_sel);
        } else if (anonymity == 1) {
            anonymity = 0;
            ivHideName.setImageResource(R.drawable.public_popup_tick_rend_flower_narmal);
        }
    }

    // 送出点击
    private void onSendClick(View v) {
        // Length counts UTF-16 chars. A 4-character text shows the minimum-length toast, while 5
        // to 200 characters open the send confirm dialog.
        if (etComment.getText().toString().length() < 5) {
            ToastUtil.showToastText("最少输入5个字");
        } else if (etComment.getText().toString().length() > 200) {
            ToastUtil.showToastText("最多输入200个字");
        } else {
            showSendConfirmDialog();
        }

        // The click is tracked whether or not validation passed.
        trackEvent("ckd_flower_sendf_click");

        if (StringUtils.equalsText("2", userRole)) {
            trackRideEvent("qckd_driver_sfc_flower_input_send_click");
        }
    }

    // 先不送点击
    private void onThinkClick(View v) {
        showCancelConfirmDialog();
    }

    // 去车主主页点击
    private void onHeaderClick(View v) {
        // Every link of the chain down to cid is checked, and any null makes the tap do nothing.
        if (redFlowerEntity == null || redFlowerEntity.getFlower_info() == null || redFlowerEntity.getFlower_info().getDriver_info() == null ||
                redFlowerEntity.getFlower_info().getDriver_info().getCid() == null) {
            return;
        }
        PersonalHomeActivity.start(this,
                redFlowerEntity.getFlower_info().getDriver_info().getCid(), true);
    }

    // 返回点击
    private void onBackClick(View v) {
        // status == 0 待点评
        if (redFlowerEntity != null && redFlowerEntity.getStatus() == 0) {
            // A pending note (status 0) gets the stay-or-leave dialog; any other status, or a null
            // entity, leaves directly.
            showCancelConfirmDialog();
        } else {
            onBackPressed();
        }
    }

    // view_all点击
    private void onViewAllClick(View v) {
        // hideSoftInput comes from BaseActivity; tapping the background only dismisses the
        // keyboard.
        hideSoftInput();
    }

    /**
     * 先不送弹框
     */
    public final void showCancelConfirmDialog() {
        // A new dialog is built on each call. Cancel closes it and finishes the activity, while
        // confirm only closes it so the user keeps editing.
        AlertDialog alertDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        if (StringUtils.equalsText("1",userRole)){
            builder.setTitle("真的不给车主一些夸赞吗？");
            builder.setMessage("每朵「嘀嗒小红花」，都在传递顺风正能量！送出「嘀嗒小红花」，温暖车主，也温暖自己！");
        } else {
            builder.setTitle("真的不给乘客一些夸赞吗？");
            builder.setMessage("每朵「嘀嗒小红花」，都在传递顺风正能量！送出「嘀嗒小红花」，温暖乘客，也温暖自己！");
        }

        builder.setCancelText("先不填了");
        builder.setConfirmText("继续填写");
        // Cancel ("stop filling in") dismisses, finishes the screen, and tracks type 0 on the
        // shared event key.
        builder.setCancelListener((v, dialog) -> {
            dialog.dismiss();
            finish();

            if (context != null) {
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("type", 0);
                AdTrackUtil.onEvent(context, "ckd_flower_detainmentw_click", trackParams);
            }
        });
        // Confirm dismisses through the captured alertDialog and tracks type 1 on the same event
        // key that cancel uses.
        builder.setConfirmClickListener(v -> {
            CydeZaHelp.trackViewOnClick(v);
            alertDialog.dismiss();
            if (context != null) {
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("type", 1);
                AdTrackUtil.onEvent(context, "ckd_flower_detainmentw_click", trackParams);
            }

            if (StringUtils.equalsText("2", userRole)) {
                trackRideEvent("qckd_driver_sfc_flower_input_retention_input_click");
            }
        });

        alertDialog.setBuilder(builder);
        alertDialog.show(getSupportFragmentManager(), "showCancelDialog");

        if (StringUtils.equalsText("2", userRole)) {
            trackRideEvent("qckd_driver_sfc_flower_input_retention_show");
        }

    }


    /**
     * 送出确认弹框
     */
    public final void showSendConfirmDialog() {

        // Confirm calls sendFlower before dismissing. The network result arrives later in
        // sendFlower's callback, after the dialog is gone.
        AlertDialog alertDialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();

        builder.setTitle("即将送出「嘀嗒小红花」");
        if (StringUtils.equalsText("1",userRole)){
            builder.setMessage("感谢你的真诚表达！小红花内容经平台审核后会展示给车主哦。");
        } else {
            builder.setMessage("感谢你的真诚表达！小红花内容经平台审核后会展示给乘客哦。");
        }

        builder.setCancelText("继续编辑");
        builder.setConfirmText("确认并送出");
        // Cancel only closes the dialog, so the text stays in the field for further editing.
        builder.setCancelListener((v, dialog) -> {
            dialog.dismiss();
            if (context != null) {
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("type", 0);
                AdTrackUtil.onEvent(context, "ckd_flower_sendw_click", trackParams);
            }

        });
        builder.setConfirmClickListener(v -> {
            CydeZaHelp.trackViewOnClick(v);
            sendFlower();
            alertDialog.dismiss();
            if (context != null) {
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("type", 1);
                AdTrackUtil.onEvent(context, "ckd_flower_sendw_click", trackParams);
            }

            if (StringUtils.equalsText("2", userRole)) {
                trackRideEvent("qckd_driver_sfc_flower_input_again_send_click");
            }


        });

        alertDialog.setBuilder(builder);
        alertDialog.show(getSupportFragmentManager(), "showFinishPayDialog");

        if (StringUtils.equalsText("2", userRole)) {
            trackRideEvent("qckd_driver_sfc_flower_input_again_show");
        }

    }

    /**
     * 送小红花
     */
    public final void sendFlower() {
        // All values are sent as strings: for example, ride id 123 and anonymity 1 become "123"
        // and "1". The content is the field text, which the watcher keeps to at most 200 chars.
        HashMap<String, String> param = new HashMap<>();
        param.put("ride_id", rideId + "");
        param.put("content", etComment.getText().toString());
        param.put("anonymity", anonymity + "");
        param.put("user_role", userRole);

        // The three failure overrides only call the default handling, so after a failure the
        // screen stays open and the typed text is kept.
        ChannelHelper.getInstance().postAsync("carpool/ugc/flower", param, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
            }

            @Override
            public void onFail(BaseEntity failEntity) {
                super.onFail(failEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onResponse(BaseEntity entity) {
                // Only a successful response closes the screen and posts the event; an
                // unsuccessful one leaves everything as it was.
                if (entity.isSuccess()) {
                    if (StringUtils.equalsText("1", userRole)) {
                        ToastUtil.showToastText("已为车主送出「嘀嗒小红花」");
                    } else {
                        ToastUtil.showToastText("已为乘客送出「嘀嗒小红花」");
                    }

                    finish();

                    // The event carries the ride id and is posted after finish has been requested.
                    EventBusHelper.post(new RedFlowerEvent(rideId));
                }
            }
        });
    }


    // 评论字数监听
    public TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads the field rather than the editable argument. Text longer than 200 chars is cut
            // to the first 200, written back, and the cursor moved to the end; pasting 230 chars
            // leaves 200 and the counter shows 200. The setText call re-enters this watcher, but
            // that pass sees 200 chars and only updates the counter.
            String inputContent = etComment.getText().toString();
            if (inputContent.length() > 200) {
                ToastUtil.showToastText("最多输入200个字");
                inputContent = inputContent.substring(0, 200);
                etComment.setText(inputContent);
                etComment.setSelection(inputContent.length());
            }
            tvCount.setText(String.valueOf(inputContent.length()));

        }
    };

    /**
     * with finish animation
     */
    @Override
    public void finishAnimation() {
        // The screen being returned to gets no enter animation (0), and this one slides out with
        // push_right_out.
        overridePendingTransition(0, R.anim.push_right_out);
    }

    // 带行程id的打点
    public final void trackRideEvent(String eventKey) {
        // Adds ride_id as a long parameter; this is used for the events that are only sent for
        // role "2".
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("ride_id", rideId);
        AdTrackUtil.onEvent(context, eventKey, trackParams);
    }

    public final void trackEvent(String key) {
        // When context is null the event is skipped rather than sent.
        if (context != null) {
            AdTrackUtil.onEvent(context, key);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and detaches the watcher, so it no longer fires on this
        // EditText.
        etComment.removeTextChangedListener(commentWatcher);
    }

}
