/*
 * Shows a bottom dialog for a ride that offers to share the trip over WeChat or SMS, plus a
 * confirm button that stays locked during a countdown. newInstance packs the ride, car, name,
 * destination and driver flag into the arguments. onCreateView binds the views, reads the real
 * ride id, starts the countdown and reports a view event. Each button goes through onViewClicked,
 * which shares, calls confirmNightPop and reports a click type; confirmNightPop sends realRideId
 * and the user's cid to the confirm use case. The countdown handler, realRideId and the bound
 * views are shared state, and onDismiss stops the handler.
 */
package com.belralor.booking.passenger.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.passenger.travel.NightPopConfirmResp;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.NightPopConfirmCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.NightPopConfirmParams;
import com.evterix.jupiter.HostType;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.SharecarShareOrderEntity;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.ShareInfoBean;

import com.belralor.booking.me.controller.UserManager;
import app.util.TextHelper;
import app.analytics.events.ApiEndpoints;
import app.push.BusDispatcher;
import app.chat.model.FlagCounter;
import app.bitmap.WeChatShare;
import app.util2.AdReporter;
import app.util2.ResourceUtil;
import app.util2.ShortUrlUtils;
import app.hostconfig.HostConfigManager;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PNightPopGirlsDialog extends BaseBottomDialogFragment{
    /**
     * The countdown handler acts only on messages with this what value and ignores any other.
     */
    public static final int MSG_COUNTDOWN = 1001;
    public static final String SHARE_TYPE_NIGHT_OR_INTER = "share_type_night_or_inter";
    public static final String SHARE_CAR_INFO = "share_car_info";
    public static final String SHARE_USER_INFO = "share_user_info";
    public static final String SHARE_RIDE_ID = "share_ride_id";

    public static final String REAL_RIDE_ID = "real_ride_id";

    public static final String SHARE_TO_ADDRESS = "share_to_address";
    public static final String SHARE_IS_DRIVER = "share_is_driver";
    /**
     * Use case that sends the confirmation request; every confirmNightPop call reuses this one
     * instance.
     */
    public NightPopConfirmCase confirmCase = new NightPopConfirmCase();

    /**
     * Ticks left before the bottom button unlocks, one tick per second. Starting from 4, the label
     * shows 3, 2, 1 and 0 on the first four ticks, and the fifth tick enables the button, about
     * five seconds after startCountdown.
     */
    public int countdown = 4;
    @BindView(R.id.ll_wechat)
    public LinearLayout mLLWeChat;
    @BindView(R.id.ll_message)
    public LinearLayout mLLMessage;
    @BindView(R.id.tv_bottom)
    public TextView mTvBottom;
    /**
     * Ride id read from REAL_RIDE_ID in onCreateView; it goes into the confirm request and into
     * both analytics events.
     */
    public String realRideId;


    /**
     * 倒计时 handler
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()){
        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Runs on the main looper, so it may touch views. While countdown is above zero, it
            // lowers the count, shows it in the label, keeps the button unclickable and greyed,
            // and schedules the next tick one second later. At zero it restores the plain label,
            // the clickable state and the normal background, and schedules nothing more.
            if (msg.what == MSG_COUNTDOWN) {
                if(countdown > 0){
                    countdown--;
                    // When the fragment is no longer added, the tick neither updates views nor
                    // reschedules, so the countdown stops there.
                    if(isAdded()){
                        String text = "我已了解(" + countdown + ")";
                        mTvBottom.setText(text);
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                        mTvBottom.setClickable(false);
                        mTvBottom.setBackground(getActivity().getDrawable(R.drawable.public_button_morandi_grey_cancel_bg_shape));

                    }
                }else {
                    if(isAdded()){
                        mTvBottom.setText("我已了解");
                        mTvBottom.setClickable(true);
                        mTvBottom.setBackground(getActivity().getDrawable(R.drawable.public_button_morandi_grey_normal_bg));
                    }
                }
            }
        }
    };


    /**
     * Puts every value that the share and report paths later read back into the arguments.
     * setCancelable(false) keeps a back press or an outside touch from closing the dialog, so it
     * closes only through the button paths.
     */
    public static PNightPopGirlsDialog newInstance(int shareType,String car,String name,String rideId,String realRideId,String toAddress,boolean isDriver) {
        PNightPopGirlsDialog dialog = new PNightPopGirlsDialog();
        Bundle args = new Bundle();
        args.putInt(SHARE_TYPE_NIGHT_OR_INTER, shareType);
        args.putString(SHARE_CAR_INFO, car);
        args.putString(SHARE_USER_INFO, name);
        args.putString(SHARE_RIDE_ID, rideId);
        args.putString(SHARE_TO_ADDRESS, toAddress);
        args.putString(REAL_RIDE_ID, realRideId);
        args.putBoolean(SHARE_IS_DRIVER, isDriver);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_night_pop_girls;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BusDispatcher.postLocal(this);
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the root that super.onCreateView inflates from getLayoutId, and it must
        // come before startCountdown because the ticks write to mTvBottom.
        ButterKnife.bind(this, root);
        // Assumes getArguments is non-null, which holds when the dialog comes from newInstance;
        // realRideId is set before reportView so the view event carries it.
        realRideId = getArguments().getString(REAL_RIDE_ID);
        startCountdown();
        reportView();
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops pending ticks so the handler stops updating once the dialog is gone.
        countdownHandler.removeCallbacksAndMessages(null);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagCounter event) {
        // Dismisses only when the fragment is not added or the event is null; an added dialog that
        // gets a non-null event stays open.
        if (!isAdded() || event == null) {
            this.dismiss();
        }
    }

    /**
     * 请求夜间弹窗确认接口
     *
     * @param confirm 是否点击确认按钮
     */
    private void confirmNightPop(boolean confirm) {
        // The request always carries realRideId and the current cid; the confirm flag changes only
        // what success does.
        confirmCase.execute(new NightPopConfirmParams(realRideId,  UserManager.getCid()),
                new DefaultCallBack<NightPopConfirmResp>() {

                    @Override
                    public void success(NightPopConfirmResp confirmResp) {

                        // Only the bottom button passes true, so only that path dismisses here and
                        // reports click type 3, and only after the server succeeds. The share
                        // paths pass false and close the dialog themselves.
                        if (confirm) {
                            dismissAllowingStateLoss();
                            reportClick(3);
                        }
                    }

                    @Override
                    public void failure() {
                        // Shown on failure for confirm and share calls alike; when confirm was
                        // true, the dialog stays open.
                        ToastUtil.showToastText("失败了");
                    }

                });
    }

    /**
     * 倒计时
     */
    private void startCountdown(){
        if(countdownHandler != null){
            // Clears earlier ticks first, so calling it again never runs two countdowns at once.
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        }
    }

    @OnClick({R.id.ll_wechat, R.id.ll_message, R.id.tv_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom:
                // The dialog stays open until the request in confirmNightPop succeeds.
                confirmNightPop(true);
                break;
            case R.id.ll_wechat:
                shareToWeChat();
                // The WeChat path closes the dialog right away, without waiting for the share or
                // the confirm request, then reports click type 1.
                confirmNightPop(false);
                dismissAllowingStateLoss();
                reportClick(1);
                break;
            case R.id.ll_message:
                // The SMS path only starts the share here and reports click type 2 at once; the
                // dialog closes and the confirm request is sent later, inside the short-URL
                // callback.
                shareBySms();
                reportClick(2);
                break;
            default:break;
        }
    }

    private void shareToWeChat() {
        CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
        // Returns without sharing when the common configs or their share-order block are missing,
        // or when there are no arguments; the dialog still closes in onViewClicked.
        if (commonConfigsEntity == null || commonConfigsEntity.getSharecar_share_order() == null) {
            return;
        }
        if (getArguments() == null) {
            return;
        }
        String card = getArguments().getString(SHARE_CAR_INFO);
        String userName = getArguments().getString(SHARE_USER_INFO);
        String rideId = getArguments().getString(SHARE_RIDE_ID);
        String cid = UserManager.getCid();
        String domain = HostConfigManager.getInstance().getHost(HostType.H5);
        SharecarShareOrderEntity shareOrder = commonConfigsEntity.getSharecar_share_order();
        ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
        builder.setMiniProgram(new ShareInfo.WXMiniProgramBean(shareOrder.getUserName(), shareOrder.isWithShareTicket(), shareOrder.getMiniprogramType(),
                TextHelper.fillPlaceholders(shareOrder.getLink(), domain.replaceAll("http://", "").replaceAll("https://", ""), cid, rideId)));
        builder.setLinkUrl(domain);
        builder.setTitle(TextHelper.fillPlaceholders(shareOrder.getTitle(), card, userName));
        builder.setUrlImage(shareOrder.getThumbnail());
        WeChatShare.shareMiniProgram(getContext(), builder.build());

    }

    /**
     * Click types used in this dialog are 1 for WeChat, 2 for SMS and 3 for a confirmed bottom
     * button.
     */
    private void reportClick(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ride_id", realRideId);
        params.put("click_type", type);
        AdReporter.onEvent(getActivity(), "qckd_female_night_sharing_remind_popup_click", params);
    }


    private void reportView() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ride_id", realRideId);
        AdReporter.onEvent(getActivity(), "qckd_female_night_sharing_remind_popup_view", params);
    }

    public void shareBySms() {
        if (getArguments() == null) {
            return;
        }
        getArguments().getString(SHARE_CAR_INFO);
        String toAddress = getArguments().getString(SHARE_TO_ADDRESS);
        String realRideId1 = getArguments().getString(REAL_RIDE_ID);
        String rideId = getArguments().getString(SHARE_RIDE_ID);
        // The trip page URL uses SHARE_RIDE_ID, while REAL_RIDE_ID keys the shortening request and
        // is checked in its callback.
        String h5Url = ApiEndpoints.webCarpoolShareTrip + "?cid=" + UserManager.getCid() + "&ride_id=" + rideId;
        ShortUrlUtils.shortenUrl(realRideId1, h5Url, new ShortUrlUtils.ShortUrlCallback() {
            @Override
            public void onSuccess(String rideId, String shortUrl) {
                // Drops a result whose ride id differs from the one requested.
                if (!TextUtils.equals(realRideId1, rideId)){
                    return;
                }
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                shareInfoBean.setTitle(ResourceUtil.getInstance().getFormattedString(R.string.share_sms_content,toAddress));
                shareInfoBean.setUrl(shortUrl);

                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                StringBuilder content = new StringBuilder();
                // The message body is the title and a newline, then the content, then the short
                // URL; each part is added only when it is not empty.
                if (!TextHelper.isEmpty(shareInfoBean.getTitle())) {
                    content.append(shareInfoBean.getTitle()).append("\n");
                }
                if (!TextHelper.isEmpty(shareInfoBean.getContent())) {
                    content.append(shareInfoBean.getContent());
                }
                if (!TextHelper.isEmpty(shareInfoBean.getUrl())) {
                    content.append(shareInfoBean.getUrl());
                }
                intent.putExtra("sms_body", content.toString());
                // Starts an SMS app only when the fragment has a context and some app handles
                // smsto:. In that case it then closes the dialog and sends the confirm request
                // with false; otherwise it shows a toast and the dialog stays open.
                if (getContext() != null && intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                    dismissAllowingStateLoss();
                    confirmNightPop(false);
                } else {
                    ToastUtil.showToast("暂时无法发送短信");
                }

            }
        });

    }
}
