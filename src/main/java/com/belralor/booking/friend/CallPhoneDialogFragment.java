/*
 * Shows a full-screen, non-cancelable dialog for a one-to-one voice call and keeps its controls in
 * step with the P2pCallManager session. showCall finds or creates the fragment in the current
 * activity under its class-name tag and passes the call type through the "type" argument, which
 * onCreate copies into callType. onCreateView inflates the layout once, starts the ringtone and
 * runs initCallUi. That method lays out the incoming or outgoing controls, loads the peer contact,
 * applies the current session state and then routes every "P2P" LiveDataBus event through
 * handleCallState. State 4 switches to the connected layout and starts a one-second timer on
 * timerHandler, while ending states close everything through dismissCall.
 */
package com.belralor.booking.friend;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.imservice.logic.entity.ContactEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.util.LogUtils2;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.util.AdTrackUtil;

import app.voicecall.VoiceCallHelper;
import app.voicecall.P2pCallManager;

import ui.floatview.FloatingWindowManager;

import java.util.HashMap;

import com.belralor.booking.utils.LiveDataBus;

import app.chat2.ContactDao;

public class CallPhoneDialogFragment extends AppCompatDialogFragment {

    /**
     * Only OUTGOING_CALL and INCOMING_CALL are compared here. Any other callType gets the outgoing
     * layout from initCallUi, but its elapsed time goes to callPhoneTime, as for incoming calls.
     */
    public static final String OUTGOING_CALL = "outgoing_call";
    public static final String INCOMING_CALL = "incoming_call";
    //  doing_call
    public static final String CALLING = "calling";

    /**
     * Empty until onCreate copies the "type" argument; every layout and hang-up branch compares
     * against it.
     */
    public String callType = "";
    /**
     * The only message code timerHandler reacts to; other codes are ignored.
     */
    public static final int MSG_REFRESH_TIME = 11101;

    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.avatar_img)
    ImageView avatarImg;
    @BindView(R.id.user_name)
    TextView userName;

    @BindView(R.id.invite_you)
    TextView inviteYou;

    @BindView(R.id.calling_time)
    TextView callPhoneTime;

    @BindView(R.id.microphone_layout)
    ConstraintLayout microphoneLayout;

    @BindView(R.id.hang_up_layout)
    ConstraintLayout hangupLayout;

    @BindView(R.id.answer_layout)
    ConstraintLayout answerLayout;

    @BindView(R.id.speaker_layout)
    ConstraintLayout speakerLayout;

    @BindView(R.id.ic_microphone)
    ImageView ic_microphone;

    @BindView(R.id.microphone_tv)
    TextView microphone_tv;

    @BindView(R.id.ic_hang_up)
    ImageView ic_hangup;

    @BindView(R.id.hang_up_tv)
    TextView hangup_tv;

    @BindView(R.id.ic_answer)
    ImageView ic_answer;

    @BindView(R.id.answer_tv)
    TextView answer_tv;

    @BindView(R.id.ic_speaker)
    ImageView ic_speaker;

    @BindView(R.id.speaker_tv)
    TextView speaker_tv;

    @BindView(R.id.show_float)
    ImageView showFloat;

    /**
     * Cached so that inflating, binding, starting the ringtone and initCallUi happen once per
     * instance, even when showCall shows the same fragment again.
     */
    public View rootView;

    /**
     * Bound to the looper of the thread that builds the fragment. Each MSG_REFRESH_TIME rewrites
     * the elapsed-time label and posts the next one a second later. The loop therefore runs from
     * onCallConnected's first post until dismissCall or onDestroy removes all pending messages.
     */
    public Handler timerHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_REFRESH_TIME) {
                // Despite its name, sessionId holds the elapsed call time in milliseconds.
                long sessionId = P2pCallManager.getInstance().getElapsedMillis();
                // Outgoing calls show the time in topTitle; every other type shows it in
                // callPhoneTime, matching onCallConnected.
                if (!getCallType(CallPhoneDialogFragment.this).equals(OUTGOING_CALL)) {
                    callPhoneTime.setText("已接听 " + TimeFormatUtils.formatMinuteSeconds(sessionId));
                } else {
                    topTitle.setText("已接听 " + TimeFormatUtils.formatMinuteSeconds(sessionId));
                }
                getTimerHandler(CallPhoneDialogFragment.this).sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
            }
        }
    };

    /**
     * These static helpers only forward to the given instance; the anonymous handler and observers
     * call through them.
     */
    public static void updateCallState(CallPhoneDialogFragment dialog, int stateCode, boolean showConnected) {
        dialog.handleCallState(stateCode, showConnected);
    }

    public static void updateContact(CallPhoneDialogFragment dialog, ContactEntity entity) {
        dialog.bindContact(entity);
    }

    public static String getCallType(CallPhoneDialogFragment dialog) {
        return dialog.callType;
    }

    public static Handler getTimerHandler(CallPhoneDialogFragment callPhoneDialogFragment) {
        return callPhoneDialogFragment.timerHandler;
    }

    /**
     * Casts the current activity to BaseActivity, so it must be one. An existing fragment that is
     * added and whose dialog is showing is left as is, so a repeated call does nothing. Otherwise
     * the fragment gets a fresh "type" argument and is shown again under the same tag.
     */
    public static void showCall(String callType) {
        BaseActivity current = (BaseActivity) DiDaApplicationLike.getCurrentActivity();
        CallPhoneDialogFragment fragment = (CallPhoneDialogFragment) current.getSupportFragmentManager().findFragmentByTag(CallPhoneDialogFragment.class.getName());

        if (fragment == null) {
            CallPhoneDialogFragment newFragment = new CallPhoneDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", callType);
            newFragment.setArguments(bundle);
            newFragment.show(current.getSupportFragmentManager(), CallPhoneDialogFragment.class.getName());
        } else {
            // getDialog() is only read once the fragment is added.
            if (fragment.isAdded()) {
                if (fragment.getDialog().isShowing()) {
                    return;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", callType);
            fragment.setArguments(bundle);
            fragment.show(current.getSupportFragmentManager(), CallPhoneDialogFragment.class.getName());
        }
    }

    @OnClick({R.id.microphone_layout, R.id.hang_up_layout, R.id.answer_layout, R.id.speaker_layout, R.id.show_float})
    public void onClick(View view) {
        // Reports the click, then dispatches on the id of the clicked view.
        CydeZaHelp.trackViewClick(view);
        switch (view.getId()) {
            case R.id.microphone_layout:
                // The microphone row follows isMute(), the same check refreshCallControls
                // draws from.
                if (P2pCallManager.getInstance().isMute()) {
                    P2pCallManager.getInstance().setMute(false);
                    ic_microphone.setImageResource(R.drawable.im_voice_communication_microphone_on);
                    microphone_tv.setText(R.string.open_microphone);
                } else {
                    P2pCallManager.getInstance().setMute(true);
                    ic_microphone.setImageResource(R.drawable.im_voice_communication_microphone_off);
                    microphone_tv.setText(R.string.close_microphone);
                }
                break;
            case R.id.hang_up_layout:
                // Hang-up reacts to the session state. In state 4, it ends the connected call for
                // either direction. Before that, it refuses an incoming call or cancels an
                // outgoing one, and each branch reports its own event.
                if (callType.equals(INCOMING_CALL)) {
                    if (P2pCallManager.getInstance().getSessionState() == 4) {
                        P2pCallManager.getInstance().hangUp();
                        trackCallEvent("ckd_VoiceConnect_Close_click");
                    } else {
                        P2pCallManager.getInstance().refuseCall();
                        HashMap<String, Object> map = new HashMap<>();
                        //1、2
                        map.put("order", P2pCallManager.getInstance().getSessionRideId());
                        // The same event name is sent on accept with type "1", so this value tells
                        // a refusal apart.
                        map.put("type", "2");

                        AdTrackUtil.onEvent(getActivity(), "ckd_VoiceByAccept_click", map);
                    }
                } else {
                    if (P2pCallManager.getInstance().getSessionState() == 4) {
                        P2pCallManager.getInstance().hangUp();
                        trackCallEvent("ckd_VoiceConnect_Close_click");
                    } else {
                        P2pCallManager.getInstance().cancelCall();
                        trackCallEvent("ckd_VoiceByStart_Cancel_click");
                    }
                }
                // Unlike dismissCall, this path leaves the host activity open; pending timer
                // messages go when onDestroy runs.
                CallRingtonePlayer.getInstance().stopRingtone(getActivity());
                dismiss();
                break;
            case R.id.answer_layout:
                // Accepting needs RECORD_AUDIO and state 1; other states do nothing. Without the
                // permission no call is accepted; only true is posted on "fragmentShow", the same
                // value onStart posts.
                if (checkPermissions(new String[]{Manifest.permission.RECORD_AUDIO})) {
                    // 判断一下当前是否是接听状态
                    if (P2pCallManager.getInstance().getSessionState() == 1) {
                        P2pCallManager.getInstance().accept();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("order", P2pCallManager.getInstance().getSessionRideId());
                        map.put("type","1");
                        AdTrackUtil.onEvent(getActivity(), "ckd_VoiceByAccept_click", map);
                    }
                } else {
                    LiveDataBus.get().with("fragmentShow").postValue(true);
                }
                break;
            case R.id.show_float:
                // 关闭通话页面后以悬浮窗显示
                dismissCall();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FloatingWindowManager.INSTANCE.setLayoutId(R.layout.en_floating_view).setDragEnable(true)
                                .setAutoMoveToEdge(true).setType(getCallType(CallPhoneDialogFragment.this))
                                .showFloatingView(DiDaApplicationLike.getCurrentActivity());
                    }
                }, 500L);
                break;
            case R.id.speaker_layout:
                // Toggles between routes 1 and 2, drawing the icon for the new route the same way
                // refreshCallControls does. For example, route 1 becomes 2 and shows
                // loudspeaker_off.
                if (P2pCallManager.getInstance().getAudioRoute() == 1) {
                    ic_speaker.setImageResource(R.drawable.im_voice_communication_loudspeaker_off);
                    speaker_tv.setText(R.string.close_speaker);
                    P2pCallManager.getInstance().setAudioRoute(2);
                } else {
                    ic_speaker.setImageResource(R.drawable.im_voice_communication_loudspeaker_on);
                    speaker_tv.setText(R.string.open_speaker);
                    P2pCallManager.getInstance().setAudioRoute(1);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments callType stays empty, which initCallUi treats as an outgoing call.
        if (getArguments() != null) {
            callType = getArguments().getString("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        requireDialog().requestWindowFeature(STYLE_NO_TITLE);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On a repeated onCreateView the cached view is returned, so the ringtone and observers
        // are not set up twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_call_phone, container, false);
            ButterKnife.bind(this, rootView);
            CallRingtonePlayer.getInstance().playRingtone(getActivity());
            initCallUi();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop so no message touches views after the fragment is destroyed.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        // With both cancel paths off, the dialog closes only through hang-up, the floating-window
        // button or a state change.
        requireDialog().setCanceledOnTouchOutside(false);
        requireDialog().setCancelable(false);
        // Replaces the transparent background set in onCreateView with a tinted one, now that the
        // window is made full screen.
        window.setBackgroundDrawableResource(R.color.color_991C1F21);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        LiveDataBus.get().with("fragmentShow").postValue(true);
    }

    /**
     * Must run after ButterKnife.bind, since every step touches bound views.
     */
    public final void initCallUi() {
        loadContact();
        if (callType.equals(INCOMING_CALL)) {
            topTitle.setVisibility(View.GONE);
            inviteYou.setVisibility(View.VISIBLE);
            microphoneLayout.setVisibility(View.GONE);
            hangupLayout.setVisibility(View.VISIBLE);
            speakerLayout.setVisibility(View.GONE);
            answerLayout.setVisibility(View.VISIBLE);
            hangup_tv.setText(R.string.common_refuse);
        } else {
            topTitle.setVisibility(View.VISIBLE);
            topTitle.setText(R.string.wait_call_phone);
            inviteYou.setVisibility(View.GONE);
            microphoneLayout.setVisibility(View.VISIBLE);
            hangupLayout.setVisibility(View.VISIBLE);
            speakerLayout.setVisibility(View.VISIBLE);
            answerLayout.setVisibility(View.GONE);
            // These labels are only defaults; refreshCallControls below redraws the microphone and
            // speaker rows from the manager's real state.
            microphone_tv.setText(R.string.open_microphone);
            hangup_tv.setText(R.string.common_cancel);
            speaker_tv.setText(R.string.close_speaker);
        }
        refreshCallControls();
        // Passing false means no "connected" toast appears when the dialog opens on a call that is
        // already in state 4.
        handleCallState(P2pCallManager.getInstance().getSessionState(), false);
        LiveDataBus.get().with("P2P", Integer.class).observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The posted Integer is ignored; the state is read again from P2pCallManager, and
                // the toast is allowed this time.
                int sessionState = P2pCallManager.getInstance().getSessionState();
                updateCallState(CallPhoneDialogFragment.this, sessionState, true);
            }
        });
    }

    /**
     * State 4 leads to the connected layout. Each listed code shows its toast and closes the call.
     * Any other code above 100 closes it silently, for example 1111. Codes of 100 or less other
     * than 4 and 100, such as 1, change nothing.
     */
    public final void handleCallState(int stateCode, boolean showConnected) {
        LogUtils2.log("xsp:state" + stateCode);
        switch (stateCode) {
            case 4:
                if (showConnected) {
                    ToastUtil.showToast("已接通");
                }
                onCallConnected();
                // 关闭响铃
                CallRingtonePlayer.getInstance().stopRingtone(getActivity());
                break;
            case 1100:
            case 1101:
            case 1107:
            case 1108:
                ToastUtil.showToast("已取消");
                dismissCall();
                break;

            case 1102:
            case 1103:
                ToastUtil.showToast("已拒绝");
                dismissCall();
                break;

            case 1109:
                ToastUtil.showToast("对方忙线中");
                dismissCall();
                break;

            case 1104:
                ToastUtil.showToast("通话异常");
                dismissCall();
                break;

            case 1110:
                ToastUtil.showToast("连接失败");
                dismissCall();
                break;

            case 100:
            case 1105:
            case 1106:
                ToastUtil.showToast("通话已结束");
                dismissCall();
                break;

            default:
                // 其他大于100的状态同样关闭通话
                if (stateCode > 100) {
                    dismissCall();
                }
                break;
        }
    }

    /**
     * getActivity() is dereferenced, so the fragment must still be attached. The timer is cleared
     * last, after the dialog is dismissed.
     */
    public final void dismissCall() {
        CallRingtonePlayer.getInstance().stopRingtone(getActivity());
        getActivity().finish();
        dismiss();
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Hides invitation and answer controls and shows microphone, hang-up and speaker. It shows the
     * current elapsed time at once, then hands further updates to timerHandler.
     */
    public final void onCallConnected() {
        //已接听
        inviteYou.setVisibility(View.GONE);
        microphoneLayout.setVisibility(View.VISIBLE);
        hangupLayout.setVisibility(View.VISIBLE);
        speakerLayout.setVisibility(View.VISIBLE);
        answerLayout.setVisibility(View.GONE);
        inviteYou.setVisibility(View.GONE);
        hangup_tv.setText(R.string.hang_up_phone);
        refreshCallControls();
        long sessionId = P2pCallManager.getInstance().getElapsedMillis();
        // Outgoing calls show the time in topTitle; every other type shows it in callPhoneTime,
        // matching the timer's branch.
        if (callType.equals(OUTGOING_CALL)) {
            topTitle.setVisibility(View.VISIBLE);
            callPhoneTime.setVisibility(View.GONE);
            topTitle.setText("已接听 " + TimeFormatUtils.formatMinuteSeconds(sessionId));
        } else {
            callPhoneTime.setVisibility(View.VISIBLE);
            topTitle.setVisibility(View.GONE);
            callPhoneTime.setText("已接听 " + TimeFormatUtils.formatMinuteSeconds(sessionId));
        }
        timerHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
    }

    /**
     * Every event carries the ride id as "order". Only the connected-close event adds the current
     * cid and the call length in whole seconds, cut down by integer division; for example, 65432
     * ms gives 65.
     */
    public final void trackCallEvent(String name) {
        String orderId = P2pCallManager.getInstance().getSessionRideId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("order", orderId);
        if ("ckd_VoiceConnect_Close_click".equals(name)) {
            map.put("room_id",P2pCallManager.getInstance().getCurrentCid());
            map.put("call_time",(long)(P2pCallManager.getInstance().getElapsedMillis()/1000));
        }
        AdTrackUtil.onEvent(getActivity(), name, map);
    }

    public final void bindContact(ContactEntity sender) {
        // A null contact shows the default avatar and an empty name, so a contact that arrives
        // later can fill them in.
        if (sender != null) {
            String headUrl = sender.getLogo_url();
            String nickname = sender.getNickname();
            GlideImageUtil.loadPlaceholder(headUrl, avatarImg, R.drawable.im_voice_communication_default_avatar);
            userName.setText(nickname);
        } else {
            avatarImg.setImageResource(R.drawable.im_voice_communication_default_avatar);
            userName.setText("");
        }
    }

    public final void loadContact() {
        // The peer id comes from getOtherCid, except that chat type 11 uses the session cid.
        String contactId = P2pCallManager.getInstance().getOtherCid();
        if (VoiceCallHelper.getChatType() == 11) {
            contactId = P2pCallManager.getInstance().getSessionCid();
        }
        // The local DAO is tried first, then ChatUserInfoManager. If both return null, the default
        // contact is bound now and the first entity posted on "ContactGet" replaces it; its id is
        // not checked against contactId.
        ContactEntity sender = ContactDao.getContact(contactId);
        if (sender == null) {
            sender = ChatUserInfoManager.getInstance().getUserContact(contactId);
            if (sender == null) {
                LiveDataBus.get().with("ContactGet", ContactEntity.class)
                        .observe(getViewLifecycleOwner(), new Observer<ContactEntity>() {
                            @Override
                            public void onChanged(ContactEntity contactEntity) {
                                // Skips entities that arrive after the fragment has left its
                                // manager.
                                if (!isAdded()) {
                                    return;
                                }
                                updateContact(CallPhoneDialogFragment.this, contactEntity);
                            }
                        });
            }
        }
        bindContact(sender);
    }

    /**
     * Draws both toggle rows from manager state: mute shows microphone_off with close_microphone,
     * and audio route 1 shows loudspeaker_on with open_speaker.
     */
    public final void refreshCallControls() {
        if (P2pCallManager.getInstance().isMute()) {
            ic_microphone.setImageResource(R.drawable.im_voice_communication_microphone_off);
            microphone_tv.setText(R.string.close_microphone);
        } else {
            ic_microphone.setImageResource(R.drawable.im_voice_communication_microphone_on);
            microphone_tv.setText(R.string.open_microphone);
        }
        if (P2pCallManager.getInstance().getAudioRoute() == 1) {
            ic_speaker.setImageResource(R.drawable.im_voice_communication_loudspeaker_on);
            speaker_tv.setText(R.string.open_speaker);
        } else {
            ic_speaker.setImageResource(R.drawable.im_voice_communication_loudspeaker_off);
            speaker_tv.setText(R.string.close_speaker);
        }
    }

    /**
     * Returns false at the first permission not granted, and true for an empty array. It needs an
     * attached activity.
     */
    public boolean checkPermissions(String[] permissions) {
        boolean result = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

}
