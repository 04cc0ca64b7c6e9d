/*
 * A chat-list view that shows one system message, either as plain text or as a card built from a
 * JSON payload whose HTML links become tappable orange bold spans. A tap is routed by the link's
 * URL to a phone-number lookup with a virtual-number dialog, the notification settings, a voice
 * call, the phone-change screen or an add-helper dialog, and every tap is logged as an event. The
 * payload fills phoneNum and tipsStatus, and the number lookup fills targetPhone; the tap handlers
 * and dialogs read these later. rideId should be set through setData before content is shown,
 * because requests and events carry it, and the dialogs need context to be a BaseActivity.
 */
package com.belralor.booking.msg.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolAddPhoneCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolAddPhoneParam;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.JsResultCallback;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.RideVicariousCallDialog;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.LinkInfo;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.friend.entity.CallParamEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.AdTrackUtil;

import app.voicecall.P2pCallManager;
import app.voicecall.VoiceCallHelper;
import audio.RoomParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSystemTextNewItem extends FrameLayout {
    public static final String TAG = "ChatSystemTextNewItem";

    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    /**
     * Kept from the constructor; it starts the dialer and is cast to BaseActivity to reach the
     * fragment manager for dialogs.
     */
    public Context context;
    /**
     * Taken from the payload's "phoneNum"; passed to the phone-change screen and the add-helper
     * dialog, and stays "" if the payload has none.
     */
    public String phoneNum = "";

    /**
     * Number returned by the server lookup; the virtual-number dialog shows it and dials it on
     * call-out.
     */
    public String targetPhone = "";
    public String rideId = "";

    /**
     * Payload "status", sent as "tips_type" in both the view and click events.
     */
    public String tipsStatus = "";

    /**
     * One use-case instance is reused for every add-helper request from this view.
     */
    public final CarpoolAddPhoneCase addPhoneCase = new CarpoolAddPhoneCase();

    public ChatSystemTextNewItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Only this constructor sets callback; the others leave it null.
     */
    public ChatSystemTextNewItem(Context context, ChatCallbacks.RideNavigationListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
    }

    public ChatSystemTextNewItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ChatSystemTextNewItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public ChatCallbacks.RideNavigationListener callback;

    /**
     * Colours and bolds the last six characters of the content, e.g. "abcdefgh" highlights
     * "cdefgh"; a null LinkInfo or content of six characters or fewer leaves the text unchanged.
     */
    private void setTextEndLight(LinkInfo content) {
        if (content == null || content.getContent().length() <= 6) {
            return;
        }
        SpannableString spannableString = new SpannableString(content.getContent());
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_DF9900)), spannableString.length() - 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), spannableString.length() - 6, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvText.setText(spannableString);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call; an
     * empty number is ignored, and a toast appears when no app handles the intent.
     */
    public void dialPhone(String phoneNumber) {
        if (!StringUtils.isEmpty(phoneNumber)) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            try {
                context.startActivity(dialIntent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToastText("暂时无法拨打电话");
            }
        }
    }

     /**
      * Asks VoiceCallHelper for call parameters for this phone and ride. When parameters arrive
      * and no P2P session is active, it starts an outgoing call and opens the call screen. Chat
      * type 11 also registers the chat type first. If a session is already active it shows a busy
      * toast, and a null response with no session does nothing.
      */
     public final void startSpeechCall(String phone,int chatType) {
        // 请求通话参数
        VoiceCallHelper.prepareCall(phone, rideId, "", "0","1", new VoiceCallHelper.CallParamCallback() {
            @Override
            public void onCallParam(@Nullable CallParamEntity resp) {
                if (resp != null && !P2pCallManager.getInstance().isSessionActive()) {
                    RoomParams roomParams = RoomParams.fromEntity(resp);

                    // 开始 P2P 通话
                    if (chatType==11){
                        VoiceCallHelper.setChatType(phone,chatType);
                        P2pCallManager.getInstance().startOutgoingCall(phone,rideId,0,System.currentTimeMillis(),roomParams);
                    }else {
                        P2pCallManager.getInstance().startOutgoingCall(phone,rideId,0,System.currentTimeMillis(),roomParams);
                    }
                    CallPhoneActivity.startCallPhone();
                }else if (P2pCallManager.getInstance().isSessionActive() && P2pCallManager.getInstance().isSessionActive()){
                    JsResultCallback.showToastText("正在语音通话，请稍后再试");
                }
            }
        });
    }

    /**
     * Inflates the layout into this frame and binds tvTime, tvText and rootView, so each
     * constructor calls it before any method touches those views.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.chat_msg_system_text_new_item, this);
        ButterKnife.bind(this);
    }

    public final boolean isActionUrl(LinkInfo linkInfo) {
        return linkInfo.getUrl() != null && (linkInfo.getUrl().equals("belralor://requestFriend")
                || linkInfo.getUrl().equals("belralor://complaint")
                || linkInfo.getUrl().contains("belralor://order")
                || linkInfo.getUrl().contains("https://")
                || linkInfo.getUrl().contains("http://"));
    }

    public void setData(String rideId) {
        this.rideId = rideId;
    }

    /**
     * Expects data to be a JSON object whose "app" field is itself a JSON string holding
     * "content", "phoneNum" and "status". Empty data changes nothing. If parsing fails,
     * contentData stays "", so the card style is not applied and, as the rendered text is too
     * short, neither the text nor the time is updated.
     */
    public void setRichWeakMessage(final String data, final String phone, String time, int chatType) {
        if (!StringUtils.isEmpty(data)) {
            String contentData = "";

            try {
                JSONObject dataObj = new JSONObject(data);
                String dataJson = dataObj.optString("app");
                JSONObject jsonObject = new JSONObject(dataJson);
                contentData = jsonObject.optString("content");
                phoneNum = jsonObject.optString("phoneNum");
                tipsStatus = jsonObject.optString("status");

                // Card border, 16dp padding and text colour are applied only after the payload has
                // parsed.
                tvText.setBackground(ContextCompat.getDrawable(this.context,R.drawable.border_d5dae5));
                tvText.setPadding(ScreenUtil.dpToPxInt(this.context,16),ScreenUtil.dpToPxInt(this.context,16),ScreenUtil.dpToPxInt(this.context,16),ScreenUtil.dpToPxInt(this.context,16));
                tvText.setTextColor(ContextCompat.getColor(this.context,R.color.color_5C6A78));
            } catch (JSONException e) {
            }

            // Html.fromHtml turns each anchor into a URLSpan, which the loop below replaces.
            CharSequence sp = Html.fromHtml(contentData);
            // Rendered text of two characters or fewer is not shown and logs no view event.
            if (sp.length() > 2) {
                final CharSequence spBottom = sp.subSequence(sp.length() - 2, sp.length());
                String spBString = spBottom.toString();
                // Trailing paragraph breaks from the HTML conversion are trimmed, so "Hi\n\n"
                // becomes "Hi".
                if (StringUtils.equalsText(spBString, "\n\n")) {
                    sp = sp.subSequence(0, sp.length() - 2);
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sp);
                URLSpan[] urls = spannableStringBuilder.getSpans(0, sp.length(), URLSpan.class);
                // Each URLSpan is swapped for a ClickableSpan over the same range and flags, plus
                // orange colour and bold.
                for (final URLSpan span : urls) {
                    int start = spannableStringBuilder.getSpanStart(span);
                    int end = spannableStringBuilder.getSpanEnd(span);
                    int flags = spannableStringBuilder.getSpanFlags(span);
                    // Dispatches on the anchor's URL; a URL matching no branch does nothing but is
                    // still logged as a click.
                    ClickableSpan click = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // 拨打电话
                            if (span.getURL() != null && span.getURL().equals("belralor://callPhone")) {
                                requestPhoneNum(new PhoneNumberCallback() {
                                    @Override
                                    public void onPhoneObtained(String phoneNum) {
                                        targetPhone = phoneNum;
                                        showVirtualNoDialog();
                                    }
                                });
                            }else if (span.getURL()!=null && span.getURL().equals("belralor://openPush")){
                                NotificationUtils.openNotificationSettings(context);
                            } else if (span.getURL() != null && span.getURL().startsWith("belralor://callSpeech")) {
                                startSpeechCall(phone, chatType);
                            }
                            // 修改拨号
                            else if (span.getURL() != null && span.getURL().startsWith("belralor://modifyPhone")) {
                                OrderAlterPhoneActivity.launchWithChangeNum(DiDaApplicationLike.getCurrentActivity(), UserManager.getUserRole(),
                                        rideId, null, "", phoneNum);
                            }else if (span.getURL()!=null && span.getURL().startsWith("belralor://addHelper")){
                                showRideVicariousCallDialog();
                            }
                            // Click event carrying ride, role, tips status and the tapped URL,
                            // sent after whichever branch ran.
                            HashMap<String,Object> eventMap = new HashMap<>();
                            eventMap.put("ride_id",rideId);
                            eventMap.put("role",UserManager.getUserRole());
                            eventMap.put("tips_type",tipsStatus);
                            eventMap.put("click_type",span.getURL()!=null ? span.getURL() : "");
                            AdTrackUtil.onEvent(DiDaApplicationLike.context,"ckd_IM_tips_click",eventMap);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            // Links keep the orange bold style but lose the default underline.
                            ds.setUnderlineText(false);
                        }
                    };
                    spannableStringBuilder.setSpan(click, start, end, flags);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_DF9900)), start, end, flags);
                    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Removing the original URLSpan leaves the ClickableSpan as the only handler,
                    // so the raw URL is never opened.
                    spannableStringBuilder.removeSpan(span);
                }
                tvText.setText(spannableStringBuilder);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpans.
                tvText.setMovementMethod(LinkMovementMethod.getInstance());
                if (TextUtils.isEmpty(time)) {
                    tvTime.setVisibility(View.GONE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(time);
                }

                // View event sent once for each call that shows content.
                HashMap<String,Object> eventMap = new HashMap<>();
                eventMap.put("ride_id",rideId);
                eventMap.put("role",UserManager.getUserRole());
                eventMap.put("tips_type",tipsStatus);
                AdTrackUtil.onEvent(DiDaApplicationLike.context,"ckd_IM_tips_view",eventMap);
            }
        }
    }

    /**
     * 请求通话号码
     *
     * @param callback
     */
    public final void requestPhoneNum(final PhoneNumberCallback callback) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("ride_id", rideId);
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum", params, new NetClient.ResultCallback<GetPhoneNum>() {
            @Override
            public void onResponse(GetPhoneNum response) {
                if (response == null) {
                    return;
                }
                if (StringUtils.isEmpty(response.getPhone_num())) {
                    DialogManager.showSimpleDialog("暂时无法与对方通话。", 3500);
                } else {
                    if (callback != null) {
                        callback.onPhoneObtained(response.getPhone_num());
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception exception) {
                DialogManager.showSimpleDialog("网络异常，请稍后再试。", 3500);
            }
        });
    }

    /**
     * Receives the non-empty number found by requestPhoneNum.
     */
    public interface PhoneNumberCallback {
        void onPhoneObtained(String phoneNum);
    }

    /**
     * 将text的后lastShouldHighLight个字符高亮
     *
     * @param text
     * @param lastShouldHighLight
     */
    public final void highlightTail(String text, int lastShouldHighLight) {
        if (TextUtils.isEmpty(text) || lastShouldHighLight <= 0 || text.length() <= lastShouldHighLight) {
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_DF9900)), spannableString.length() - lastShouldHighLight, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), spannableString.length() - lastShouldHighLight, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvText.setText(spannableString);
    }

    /**
     * Plain display that leaves the card style and spans of earlier calls in place; an empty time
     * hides the time label.
     */
    public void setText(final String data, String time) {
        tvText.setText(data);
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        }
    }

    /**
     * 显示虚号弹框
     */
    public final void showVirtualNoDialog() {
        VirtualNoDialog dialog = VirtualNoDialog.newInstance();
        dialog.setPhoneNumber(targetPhone);
        dialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
            @Override
            public void onCallOut() {
                if (!StringUtils.isEmpty(targetPhone)) {
                    dialPhone(targetPhone);
                }
            }

            @Override
            public void onModify() {
                OrderAlterPhoneActivity.launchWithChangeNum(DiDaApplicationLike.getCurrentActivity(), UserManager.getUserRole(), rideId, null, "", phoneNum);
            }
        });
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), TAG);
    }

    /**
     * Dialog anchored to rootView and pre-filled with phoneNum. A confirmed phone is sent with the
     * user's cid and the ride id. On success it is saved locally, a toast appears and the dialog
     * closes. A failure toasts the server message, and cancel, no-change and errors do nothing.
     */
    public final void showRideVicariousCallDialog() {
        RideVicariousCallDialog dialog = new RideVicariousCallDialog(rootView);
        dialog.setPhoneNum(phoneNum);
        dialog.setOnBtClickListener(new RideVicariousCallDialog.OnBtClickListener() {
            @Override
            public void onCancel(@NonNull View view, @NonNull RideVicariousCallDialog dialog) {
            }

            @Override
            public void onNoChange() {
            }

            @Override
            public void onPhoneConfirmed(@NonNull String phone) {
                addPhoneCase.execute(new CarpoolAddPhoneParam(UserManager.getCid(), rideId, phone), new CustomCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        RideVicariousCallDialog.savePhones(phone);
                        JsResultCallback.showToastText("添加成功");
                        dialog.dismiss();
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        if (baseEntity != null) {
                            JsResultCallback.showToastText(baseEntity.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });
            }
        });
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "RideVicariousCallDialog");
    }
}
