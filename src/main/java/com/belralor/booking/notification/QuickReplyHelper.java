/*
 * Shows an incoming chat message as a banner dropped from the top of the current screen, with
 * actions to open the chat, place a call, open the order for payment, or pick a canned reply that
 * is sent without leaving the screen. The static entry point showQuickReply decides whether to
 * queue the message, rebind the helper already showing, or build a new one. A new helper runs
 * inflateAndShow, bindParams and bindView in that order, while a rebind runs only bindParams and
 * bindView. The live helper, the queued arguments and weak references to the host activity and an
 * optional dialog or popup container are static and shared across calls. A delayed handler message
 * closes the banner, and the close paths lead into dismiss3, which acts only on the main thread.
 */
package com.belralor.booking.notification;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.chat2.ChatMessageTable;
import app.chat2.RecentChatMsgManager;

import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.activity.CusLinearLayoutWithEventView;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.common.util.DisplayUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.widget.BasePopupWindow;
import com.belralor.booking.widget.CountDownTextView;

import im.bridge2.IMServiceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import kotlin.Unit;

import app.log2.Logger2;

import app.report.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.ToastHelper;

import kotlin.jvm.functions.Function2;

/**
 * Holds the views and message data for one banner, while the static members track which instance
 * is live. In the code shown, instances come only from showQuickReply, and every view field stays
 * null until inflateAndShow succeeds.
 */
public class QuickReplyHelper implements View.OnClickListener {
    public static final String TAG = "QuickReplyHelper";
    public View contentView;
    public ViewGroup rootView;
    public CusLinearLayoutWithEventView initLayout;
    public RelativeLayout imLayout;
    public ImageView avatarView;
    public TextView friendNameView;
    public TextView imContentView;
    public LinearLayout quickReplyLayout;
    public LinearLayout quickPayLayout;
    public CusLinearLayoutWithEventView expandLayout;
    public ImageView closeButton;
    public ListView quickReplyList;
    public TextView goChatView;
    public TextView goPhoneView;
    /**
     * Raw push payload, parsed as JSON later by trackPushClick.
     */
    public String trackerMsg;
    /**
     * Sender id exactly as received; reportClick uses it for taxi driver chats, and showQuickReply
     * compares it through lastSendCid.
     */
    public String sendCid;
    /**
     * Chat target, which bindParams sets to the IM session id when one is given and otherwise to
     * sendCid.
     */
    public String peerCid;
    public String lastPeerCid;
    public String msgContent;
    /**
     * Parsed from the string argument; 0 when that string is empty or not all digits.
     */
    public long syncKey;
    public Activity activity;
    public Animation enterAnim;
    public Animation exitAnim;
    /**
     * Always 1 or 2 once bindParams has run.
     */
    public int genderType = 1;
    public String friendName;
    public String avatarUrl;
    public String packageType;
    public String businessType;
    /**
     * chatType and businessMode are derived in bindView from packageType and businessType, and
     * then drive the send, fetch and open-chat calls.
     */
    public int chatType;
    public int businessMode;
    public boolean hideQuickReplyBtn = false;
    public boolean showCommonMsg = false;
    public String level = "";
    public long rideId;
    public PopupWindow popupWindow;
    /**
     * True while the canned-reply list is open; while it is set, a message from a different sender
     * is queued instead of replacing the banner.
     */
    public boolean quickReplyClicked = false;
    /**
     * Sender of the message now shown; showQuickReply compares it with the next sender to choose
     * between rebinding and replacing.
     */
    public String lastSendCid = "";
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the helper. When the delay expires it replaces the banner with the queued message if there
     * is one, otherwise it closes the banner.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == WHAT_AUTO_DISMISS){
                if (sPendingArgs != null) {
                    dismissCurrent(true);
                    // The queued array has no slot for level, so the replay reuses this helper's
                    // level. Index 11 holds the boxed rideId, and index 16 falls back to 0 when it
                    // is not an Integer.
                    showQuickReply((String) sPendingArgs[0], (String) sPendingArgs[1], (String) sPendingArgs[2],
                            (String) sPendingArgs[3], (String) sPendingArgs[4], (String) sPendingArgs[5],
                            (String) sPendingArgs[6], (String) sPendingArgs[7], (String) sPendingArgs[8],
                            (boolean) sPendingArgs[9], (boolean) sPendingArgs[10], level,
                            (long) sPendingArgs[11], (String) sPendingArgs[12], (String) sPendingArgs[13],
                            (String) sPendingArgs[14], (String) sPendingArgs[15],
                            sPendingArgs[16] instanceof Integer ? (int) sPendingArgs[16] : 0,
                            (String) sPendingArgs[17]);
                    sPendingArgs = null;
                } else {
                    dismiss3(true);
                }
            }
        }
    };
    public static final int WHAT_AUTO_DISMISS = 1000;
    public static final int DEFAULT_DISMISS_DELAY_MS = 9000;
    public static final int MAX_DISMISS_DELAY_MS = 15000;
    /**
     * Seconds, not milliseconds: bindView multiplies it by 1000, and any value of 0 or less falls
     * back to DEFAULT_DISMISS_DELAY_MS.
     */
    public int delayTime;
    public String msgType;
    public String timestamp;
    public String extraRideId;
    public String stationRouteId;
    public String imSessionId = "";
    public CountDownTextView countDownText ;
    public LinearLayout bgLayout;
    /**
     * The single live helper; dismiss3 clears it only when it is called on that same instance.
     */
    public static QuickReplyHelper sInstance;
    /**
     * One-slot queue of showQuickReply arguments without level; a newer queued message overwrites
     * an older one.
     */
    public static Object[] sPendingArgs;
    /**
     * Optional host view group and its owning dialog or popup, both held weakly so the banner does
     * not keep them alive.
     */
    public static WeakReference<ViewGroup> sContainerRef;
    public static WeakReference sParentRef;
    /**
     * Points at the activity or the registered parent, whichever inflateAndShow last chose as
     * host; dismissIfParent compares against it.
     */
    public static WeakReference<Object> sActivityRef;
    /**
     * Registers a view group to host the banner in place of the activity decor view. A null
     * container is ignored and leaves any earlier registration in place.
     */
    public static void setContainer(ViewGroup container, Object parent) {
        if (container == null) {
            return;
        }
        sContainerRef = new WeakReference<>(container);
        sParentRef = new WeakReference(parent);
    }

    /**
     * Entry point for each incoming message. It reuses the live helper only when that helper
     * belongs to the activity now in front; otherwise it builds a new one.
     */
    public static void showQuickReply(String packageType, String businessType, String sendCid,
                                      String syncKey, String avatarUrl, String genderType, String friendName, String content,
                                      String route, boolean hideQuickReplyBtn, boolean showCommonMsg, String level, long rideId, String msgType,
                                      String timestamp, String extraRideId, String stationRouteId, int dismissDelayMs, String ImSessionId) {
        // Other toasts and the generic push banner are cleared first so that only this banner
        // shows.
        ToastHelper.cancelToasts();
        BasePushHelper.Companion.quit();
        // With no foreground activity the arguments are stored in order (level excluded, rideId at
        // index 11) for flushPending or a later replay.
        if (!DiDaApplicationLike.isActivity()) {
            sPendingArgs = new Object[]{packageType, businessType, sendCid, syncKey, avatarUrl, genderType,
                    friendName, content, route, hideQuickReplyBtn, showCommonMsg, rideId, msgType, timestamp, extraRideId, stationRouteId, dismissDelayMs, ImSessionId};
            return;
        }
        if (sInstance != null && sInstance.getHostActivity() != null
                && sInstance.getHostActivity() == DiDaApplicationLike.getCurrentActivity()) {
            if (!sInstance.quickReplyClicked) {
                // The list is closed and a different sender arrived, so the old banner is
                // dismissed with animation and a fresh helper inflates a new one.
                if (!TextUtils.isEmpty(sInstance.lastSendCid) && !sInstance.lastSendCid.equals(sendCid)) {
                    dismissCurrent(true);
                    sInstance = new QuickReplyHelper();
                    sInstance.lastSendCid = sendCid;
                    sInstance.initAndShow(packageType, businessType, sendCid, syncKey, avatarUrl, genderType,
                            friendName, content, route, hideQuickReplyBtn, showCommonMsg, level, rideId, msgType,
                            timestamp, extraRideId, stationRouteId, dismissDelayMs,ImSessionId);
                } else {
                    // Same sender, or no sender recorded yet: the existing views are rebound with
                    // new text, without the enter animation, and the timer restarts.
                    sInstance.lastSendCid = sendCid;
                    sInstance.setupAndShow(packageType, businessType, sendCid, syncKey, avatarUrl, genderType,
                            friendName, content, route, hideQuickReplyBtn, showCommonMsg, level, rideId, msgType,
                            timestamp, extraRideId, stationRouteId, dismissDelayMs,ImSessionId);
                }
            } else {
                // The user has the reply list open, so a different sender waits in the queue until
                // a reply is picked or the timer fires.
                if (!TextUtils.isEmpty(sInstance.lastSendCid) && !sInstance.lastSendCid.equals(sendCid)) {
                    sPendingArgs = new Object[]{packageType, businessType, sendCid, syncKey, avatarUrl, genderType,
                            friendName, content, route, hideQuickReplyBtn, showCommonMsg, rideId, msgType, timestamp, extraRideId, stationRouteId, dismissDelayMs,ImSessionId};
                } else {
                    sInstance.lastSendCid = sendCid;
                    sInstance.setupAndShow(packageType, businessType, sendCid, syncKey, avatarUrl, genderType,
                            friendName, content, route, hideQuickReplyBtn, showCommonMsg, level, rideId, msgType,
                            timestamp, extraRideId, stationRouteId, dismissDelayMs,ImSessionId);
                }
            }
        } else {
            sInstance = new QuickReplyHelper();
            sInstance.lastSendCid = sendCid;
            sInstance.initAndShow(packageType, businessType, sendCid, syncKey, avatarUrl, genderType,
                    friendName, content, route, hideQuickReplyBtn, showCommonMsg, level, rideId, msgType,
                    timestamp, extraRideId, stationRouteId, dismissDelayMs,ImSessionId);
        }
    }

    /**
     * Replays the queued message once the calling thread's message queue goes idle, passing an
     * empty level. Returning false removes the idle handler after a single run, and nothing
     * happens when the queue is empty.
     */
    public static void flushPending() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (sPendingArgs != null) {
                    showQuickReply((String) sPendingArgs[0], (String) sPendingArgs[1], (String) sPendingArgs[2],
                            (String) sPendingArgs[3], (String) sPendingArgs[4], (String) sPendingArgs[5],
                            (String) sPendingArgs[6], (String) sPendingArgs[7], (String) sPendingArgs[8],
                            (boolean) sPendingArgs[9], (boolean) sPendingArgs[10], "",
                            (long) sPendingArgs[11], (String) sPendingArgs[12], (String) sPendingArgs[13],
                            (String) sPendingArgs[14], (String) sPendingArgs[15],
                            sPendingArgs[16] instanceof Integer ? (int) sPendingArgs[16] : 0,
                            (String) sPendingArgs[17]);
                    sPendingArgs = null;
                }
                return false;
            }
        });
    }

    /**
     * Does nothing when a different, still-live parent is registered. When the registered parent
     * has been collected, or is the caller, both references are cleared so later banners fall back
     * to the activity decor view.
     */
    public static void releaseContainer(Object parent) {
        if (sParentRef != null && sParentRef.get() != null && sParentRef.get() != parent) {
            return;
        }

        if (sContainerRef != null) {
            sContainerRef.clear();
            sContainerRef = null;
        }
        if (sParentRef != null) {
            sParentRef.clear();
            sParentRef = null;
        }
    }

    /**
     * Returns the activity or parent object recorded by inflateAndShow, or null after the live
     * helper has been dismissed.
     */
    public static Object getActivityRef() {
        if (sActivityRef != null) {
            return sActivityRef.get();
        }
        return null;
    }

    /**
     * Looks up the platform's status bar dimension by name; returns 0 when the resource id is not
     * found.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public void setClickListeners() {

        // The full-size content view starts with no click handling; fetchCommonMessages makes it
        // the dismiss target once the reply list is expanded.
        contentView.setOnClickListener(null);
        contentView.setClickable(false);

        imLayout.setOnClickListener(this);

        quickReplyLayout.setOnClickListener(this);
        quickPayLayout.setOnClickListener(this);

        goChatView.setOnClickListener(this);
        goPhoneView.setOnClickListener(this);

        // Sends the tapped canned reply without opening the chat screen, then either shows the
        // queued message or closes the banner.
        quickReplyList.setOnItemClickListener((parent, view, position, id) -> {
            // Rows with no text, which the adapter shows with its fallback label, do nothing when
            // tapped.
            if (quickReplies != null && !StringUtils.isEmpty(quickReplies.get(position).getString())) {
                HashMap<String, String> customParams = new HashMap<>();
                // Ride context is attached only for chatType 0. For example, businessMode 1 with
                // rideId 42 sends ride_id "42", while businessMode 3 sends extraRideId and
                // stationRouteId as given, each only when it is non-empty.
                if (chatType == 0) {
                    if (businessMode == 3) {
                        if (!StringUtils.isEmpty(extraRideId)) {
                            customParams.put("ride_id", extraRideId);
                        }
                        if (!StringUtils.isEmpty(stationRouteId)) {
                            customParams.put("station_route_id", stationRouteId);
                        }
                    } else {
                        if (rideId != 0)
                            customParams.put("ride_id", String.valueOf(rideId));
                    }
                }
                // Passes the latest stored timestamp of this conversation along with the text; the
                // callbacks only report the outcome in a toast.
                IMServiceUtil.INSTANCE.sendQuickMessage(UserManager.getCid(),
                        peerCid,
                        chatType,
                        businessMode,
                        quickReplies.get(position).getString(),
                        1,
                        customParams,
                        ChatMessageTable.getLastTimestamp(peerCid, chatType),
                        imSessionId,
                        new MsgSendCallBack<ChatMsgModel, SocketSendResult>() {
                            @Nullable
                            @Override
                            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel s, @Nullable SocketSendResult socketSendResult) {
                                return null;
                            }

                            @Override
                            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable SocketSendResult socketSendResult) {
                                ToastUtil.showToastText("消息已成功发送");
                            }

                            @Override
                            public void onFail(@Nullable String s) {
                                ToastUtil.showToastText("发送失败");
                            }
                        });
                // Marks the original message as read, the same way tapping the quick-reply button
                // does.
                reportExposure();
                // Cleared so the next message from another sender can replace the banner instead
                // of being queued.
                quickReplyClicked = false;
                if (sPendingArgs != null) {
                    dismissCurrent(true);
                    showQuickReply((String) sPendingArgs[0], (String) sPendingArgs[1], (String) sPendingArgs[2],
                            (String) sPendingArgs[3], (String) sPendingArgs[4], (String) sPendingArgs[5],
                            (String) sPendingArgs[6], (String) sPendingArgs[7], (String) sPendingArgs[8],
                            (boolean) sPendingArgs[9], (boolean) sPendingArgs[10], level,
                            (long) sPendingArgs[11], (String) sPendingArgs[12], (String) sPendingArgs[13],
                            (String) sPendingArgs[14], (String) sPendingArgs[15],
                            sPendingArgs[16] instanceof Integer ? (int) sPendingArgs[16] : 0,
                            (String) sPendingArgs[17]);
                    sPendingArgs = null;
                } else {
                    dismiss3(true);
                }
            }
        });
    }


    /**
     * 如果当前弹窗挂在参数表示的 parent 上，则将其关闭。
     *
     * @return true 成功关闭弹窗；false 未关闭
     */
    public static boolean dismissIfParent(Object parent, boolean animator) {
        // Compares by identity with whatever inflateAndShow recorded as host, so a dialog that
        // registered a container must pass itself as parent.
        if (getActivityRef() == parent) {
            return dismissCurrent(animator);
        }
        return false;
    }

    /**
     * Returns what dismiss3 returns, or false when no helper is live.
     */
    public static boolean dismissCurrent(boolean animator) {
        if (sInstance != null) {
            return sInstance.dismiss3(animator);
        }
        sInstance = null;
        return false;
    }

    /**
     * Reports the message as read. timestamp is sent converted from epoch millis to
     * yyyyMMddHHmmss and the field keeps the millis. If it does not parse as a long, it is sent
     * unchanged.
     */
    public final void reportExposure() {
        String time = timestamp;
        try {
            time = DateUtils2.formatMillis(Long.parseLong(timestamp), "yyyyMMddHHmmss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        IMServiceUtil.INSTANCE.sendQuickReadable(
                UserManager.getCid(),
                peerCid,
                chatType,
                syncKey,
                time);
    }

    public final Activity getHostActivity() {
        return activity;
    }

    /**
     * Reads quickReplies directly; getCount is 0 while it is null, so the list stays empty until
     * fetchCommonMessages fills it.
     */
    public class QuickReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return quickReplies != null ? quickReplies.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return quickReplies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logger2.tag(QuickReplyHelper.TAG).log("getView() --- position = " + position + ", content = " + getItem(position));

            ViewHolder holder;
            {
                // Inflates a row only when there is no recycled view, and caches the text view in
                // the tag so recycled rows skip findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_quickreply_message, null);
                    holder = new ViewHolder();
                    holder.messageText = convertView.findViewById(R.id.usual_message);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                BaseStringEntity quickReplyMessage = quickReplies.get(position);
                // A null entry or one with empty text shows a fixed error label instead of
                // failing.
                if (quickReplyMessage != null && !StringUtils.isEmpty(quickReplyMessage.getString())) {
                    holder.messageText.setText(quickReplyMessage.getString());
                } else {
                    holder.messageText.setText("常用语错误");
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView messageText;
        }
    }

    public QuickReplyAdapter adapter;
    public List<BaseStringEntity> quickReplies;
    /**
     * Attached only to the exit animation, by the animated path of dismiss3.
     */
    public Animation.AnimationListener animListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Returns when the banner has already been detached, for example by the immediate path
            // of dismiss3.
            if (contentView == null || contentView.getParent() == null) {
                return;
            }
            // Hidden at once, before the popup is dismissed on the next idle pass.
            contentView.setVisibility(View.GONE);

            // 动画结束后在空闲时清除上移回调并关闭弹窗
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    initLayout.setUpMoveCallback(null);
                    if (popupWindow != null) {
                        try {
                            // Dismissing the popup fires the listener set in inflateAndShow, which
                            // calls dismiss3 again.
                            popupWindow.dismiss();
                        } catch (Throwable e) {
                            System.err.println("dismiss popupWindow error:" + e.getMessage());
                        }
                    }
                    return false;  //返回true 为持续监听，false为移除，此处仅需要移除一次不需要再继续监听
                }
            });

        }
    };

    /**
     * Values are stored only when inflateAndShow succeeds. bindView must come last because it
     * reads the views and the stored delay, type and ids.
     */
    public final void initAndShow(String packageType, String businessType, String sendCid, String syncKey, String avatarUrl, String genderType, String friendName, String content, String traker, boolean hideQuickReplyBtn, boolean showCommonMsg, String level, long rideId, String msgType, String timestamp, String extraRideId, String StationRouteId, int dissmissDelayTime, String ImsessionId) {
        if (inflateAndShow()) {
            this.level = level;
            this.rideId = rideId;
            this.msgType = msgType;
            this.timestamp = timestamp;
            delayTime = dissmissDelayTime;
            this.extraRideId = extraRideId;
            this.stationRouteId = StationRouteId;
            bindParams(packageType, businessType, sendCid, syncKey, avatarUrl, genderType, friendName, content, traker, hideQuickReplyBtn, showCommonMsg, ImsessionId);
            bindView(true);
        }
    }

    /**
     * Copies the message fields into this helper; the view changes happen later in bindView.
     */
    public void bindParams(String packageType, String businessType, String sendCid, String syncKey, String avatarUrl, String genderType, String friendName, String content, String traker, boolean hideQuickReplyBtn, boolean showCommonMsg, String ImsessionId) {
        trackerMsg = traker;
        this.packageType = packageType;
        this.businessType = businessType;
        String cid = sendCid;
        this.sendCid = sendCid;
        // For example, session "s1" with sender "u9" makes peerCid "s1", while an empty session
        // gives "u9".
        peerCid = !TextUtils.isEmpty(ImsessionId) ? ImsessionId : cid;
        imSessionId = ImsessionId;
        // For example, "123" becomes 123 and "12a" becomes 0; a digit string beyond the long range
        // makes Long.parseLong throw, and it is not caught here.
        if (!StringUtils.isEmpty(syncKey) && TextUtils.isDigitsOnly(syncKey)) {
            this.syncKey = Long.parseLong(syncKey);
        } else {
            this.syncKey = 0;
        }
        this.avatarUrl = avatarUrl;
        // Only the exact string "1" gives 1; null or any other value gives 2.
        if ("1".equals(genderType)) {
            this.genderType = 1;
        } else {
            //default female
            this.genderType = 2;
        }
        this.friendName = friendName;

        if (StringUtils.isEmpty(content)) {//im_content不可以为空
            return;
        }
        msgContent = content;
        this.hideQuickReplyBtn = hideQuickReplyBtn;
        this.showCommonMsg = showCommonMsg;
    }

    /**
     * Applies the stored fields to the views, restarts the auto-dismiss timer, and plays the enter
     * animation only when showAnim is true.
     */
    public void bindView(boolean showAnim) {
        // packageType "0" gives chatType 0, with businessMode 3 when businessType is "3" and 1
        // otherwise; "1" gives chatType 1 and businessMode 2. Any other value starts an immediate
        // dismiss, but the rest of the binding still runs.
        if ("0".equals(packageType)) {
            chatType = 0;
            if ("3".equals(businessType)) {
                businessMode = 3;
            } else {
                businessMode = 1;
            }
        } else if ("1".equals(packageType)) {
            chatType = 1;
            businessMode = 2;
        } else {
            dismiss3(false);
        }
        lastPeerCid = peerCid;
        // msgType "20" always shows the payment icon. Otherwise a remote avatar is loaded with a
        // fallback image, and the local images chosen by chat type and gender are used only when
        // there is no URL.
        if (StringUtils.equalsText(msgType, "20")) {
            avatarView.setImageResource(R.drawable.push_icon_payment);
        } else {
            if (!StringUtils.isEmpty(avatarUrl)) {
                GlideImageUtil.loadWithFallbackRes(avatarUrl, avatarView, R.drawable.default_female);
            } else {
                if (chatType == 0) {
                    if (genderType == 1) {
                        avatarView.setImageResource(R.drawable.default_female);
                    } else {
                        avatarView.setImageResource(R.drawable.default_female);
                    }

                } else if (chatType == 1) {
                    if (genderType == 1) {
                        avatarView.setImageResource(R.drawable.img_taxi_detail_head_male);
                    } else {
                        avatarView.setImageResource(R.drawable.img_taxi_detail_head_female);
                    }
                }

            }
        }

        if (!StringUtils.isEmpty(friendName)) {
            friendNameView.setText(friendName);
        } else {
            friendNameView.setText("示例用户");
        }
        if (!StringUtils.isEmpty(msgContent))
            imContentView.setText(msgContent);
        // Types "19" and "20" show the pay button and keep the reply button's space with
        // INVISIBLE. Other types hide both buttons and add 24dp of bottom padding instead.
        if (StringUtils.equalsText(msgType, "19") || StringUtils.equalsText(msgType, "20")) {
            quickReplyLayout.setVisibility(View.INVISIBLE);
            quickPayLayout.setVisibility(View.VISIBLE);
        } else {
            quickPayLayout.setVisibility(View.GONE);
            quickReplyLayout.setVisibility(View.GONE);
            bgLayout.setPadding(bgLayout.getPaddingLeft(), bgLayout.getPaddingTop(), bgLayout.getPaddingRight(), DisplayUtils.dpToPxInContext(activity, 24));
        }
        // The timer is replaced, not stacked. For example, delayTime 5 posts the message after
        // 5000 ms, and 0 posts it after 9000 ms.
        if (handler.hasMessages(WHAT_AUTO_DISMISS)) {
            handler.removeMessages(WHAT_AUTO_DISMISS);
        }
        if (delayTime > 0) {
            handler.sendEmptyMessageDelayed(WHAT_AUTO_DISMISS, delayTime * 1000L);
        } else {
            handler.sendEmptyMessageDelayed(WHAT_AUTO_DISMISS, DEFAULT_DISMISS_DELAY_MS);
        }
        // While the reply list is expanded the banner must not close by itself, so the freshly
        // posted message is removed again.
        if (expandLayout.getVisibility() == View.VISIBLE && handler.hasMessages(WHAT_AUTO_DISMISS)) {
            handler.removeMessages(WHAT_AUTO_DISMISS);
        }
        if (!StringUtils.isEmpty(peerCid)
                && !peerCid.equals(lastPeerCid) && !hideQuickReplyBtn && showCommonMsg) {
            if (StringUtils.equalsText(msgType, "19") || StringUtils.equalsText(msgType, "20")) {
                quickReplyLayout.setVisibility(View.INVISIBLE);
                quickPayLayout.setVisibility(View.VISIBLE);
            } else {
                quickReplyLayout.setVisibility(View.GONE);
                quickPayLayout.setVisibility(View.GONE);
            }
            expandLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            contentView.setBackgroundColor(0);
            contentView.setOnClickListener(null);
            contentView.setClickable(false);
        }
        initLayout.setVisibility(View.VISIBLE);
        if (showAnim) {
            contentView.clearAnimation();
            enterAnim.reset();
            contentView.startAnimation(enterAnim);
        }
        startCountDown();
    }

    /**
     * 快捷回复按钮倒计时
     */
    public final void startCountDown() {
        // Runs only when the reply button is visible and a positive delay is set; otherwise the
        // handler timer alone closes the banner.
        if (quickReplyLayout == null || quickReplyLayout.getVisibility() != View.VISIBLE || delayTime <= 0) {
            return;
        }

        countDownText.setText("快捷回复(" + delayTime + "s)");
        countDownText.setCountDownTime(delayTime);
        // The listener receives the seconds left: 0 closes the banner with animation, and any
        // other value updates the label, for example "快捷回复(3s)".
        countDownText.setCountListener(new Function2<Boolean, Integer, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean, Integer integer) {
                if(integer == 0){
                    dismiss3(true);
                }else{
                    countDownText.setText("快捷回复(" + integer + "s)");
                }
                return null;
            }
        });

        countDownText.start();
    }

    /**
     * payload is expected to be JSON. If it does not parse, the event is still sent
     * with the base keys, from the finally block.
     */
    public final void trackPushClick(String payload) {
        // These base keys are sent even when the payload is not valid JSON; pushId carries rideId.
        Map<String, Object> map = new HashMap<>();
        map.put("msg", payload);
        map.put("level", level);
        map.put("content", msgContent);
        map.put("pushId", rideId);

        try {
            JSONObject jsonObject = new JSONObject(payload);
            map.put("layoutTemplate", jsonObject.optString("layoutTemplate"));
            map.put("pushClass", jsonObject.optString("pushClass"));
            map.put("title", jsonObject.optString("title"));
            map.put("pushInfoType", jsonObject.optString("pushInfoType"));
            map.put("pushReqId", jsonObject.optString("pushReqId"));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_basic_app_clickpush", map);
        }
    }

    /**
     * Reuses the views already inflated, so it skips inflateAndShow and binds without the enter
     * animation.
     */
    public final void setupAndShow(String packageType, String businessType, String sendCid, String syncKey, String avatarUrl, String genderType, String friendName, String content, String traker, boolean hideQuickReplyBtn, boolean showCommonMsg, String level, long rideId, String msgType, String timestamp, String extraRideId, String StationRouteId, int dissmissDelayTime, String ImSessionId) {
        bindParams(packageType, businessType, sendCid, syncKey, avatarUrl, genderType, friendName, content, traker, hideQuickReplyBtn, showCommonMsg, ImSessionId);
        this.level = level;
        this.rideId = rideId;
        this.msgType = msgType;
        this.timestamp = timestamp;
        this.delayTime = dissmissDelayTime;
        this.extraRideId = extraRideId;
        this.stationRouteId = StationRouteId;
        bindView(false);
    }

    public final boolean dismiss3(boolean animation) {
        // Off the main thread it returns false and changes nothing, including the statics and the
        // timer.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return false;
        }
        // sInstance is cleared and the timer removed even when the view is already detached, so a
        // later showQuickReply builds a new helper. A helper already replaced leaves the statics,
        // which now belong to its successor.
        if (sInstance == this) {
            if (sActivityRef != null) {
                sActivityRef.clear();
                sActivityRef = null;
            }
            sInstance = null;
        }
        if (null != handler) {
            if (handler.hasMessages(WHAT_AUTO_DISMISS)) {
                handler.removeMessages(WHAT_AUTO_DISMISS);
            }
        }
        // Returns false when there is nothing on screen, after the statics and the timer have
        // already been cleared.
        if (contentView == null || contentView.getParent() == null || rootView == null) {
            return false;
        }
        if (countDownText != null) {
            countDownText.stop();
        }
        // The animated path returns true at once; the popup is actually dismissed later, from
        // animListener when the exit animation ends.
        if (DiDaApplicationLike.isActivity() && animation) {
            contentView.clearAnimation();
            contentView.setClickable(false);
            exitAnim.reset();
            exitAnim.setAnimationListener(animListener);
            contentView.startAnimation(exitAnim);
            // Removes the dim backdrop that the expanded list may have set while the banner slides
            // out.
            contentView.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent_background));
            return true;
        } else {
            // Without a foreground activity, or when no animation is asked for, the banner is
            // hidden immediately and the swipe-up callback is dropped.
            exitAnim.cancel();

            contentView.clearAnimation();
            contentView.setVisibility(View.GONE);
            rootView.removeView(contentView);
            if (initLayout != null) {
                initLayout.setUpMoveCallback(null);
            }

            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is first passed to CydeZaHelp.onViewClick.
        CydeZaHelp.onViewClick(v);
        switch (v.getId()) {
            // Tapping the banner body or the chat button opens the chat with type "0"; reportClick
            // then closes the banner without animation.
            case R.id.im_layout:
            case R.id.go_chat:
                reportClick("0");
                trackPushClick(trackerMsg);
                break;
            case R.id.go_phone:
                reportClick("1");
                break;
            case R.id.quick_reply:
                // Set before the list loads so that messages from other senders are queued while
                // the user picks a reply.
                quickReplyClicked = true;
                if (handler.hasMessages(WHAT_AUTO_DISMISS)) {
                    handler.removeMessages(WHAT_AUTO_DISMISS);
                }
                // Both the handler timer and the on-screen countdown are stopped so the banner
                // stays open while the list is fetched.
                countDownText.cancel();
                reportExposure();
                RecentChatMsgManager.clearUnread(peerCid, chatType, "", 11);
                fetchCommonMessages();
                trackPushClick(trackerMsg);
                break;
            case R.id.quick_pay:
                // The order is opened by rideId as a string, for example 42 becomes "42", and a
                // click event with type 0 is logged.
                RideNavigationHelper.openPassengerOrder(getHostActivity(), rideId + "", false);
                Map<String, Object> params = new HashMap<>();
                params.put("type", 0);
                AdTrackUtil.onEvent(getHostActivity(), "ckd_basic_clickpush_button", params);
                dismiss3(true);
                break;
            // The root id handles taps on the dimmed area once the list is open, closing the
            // banner with animation.
            case R.id.root:
                if (handler.hasMessages(WHAT_AUTO_DISMISS)) {
                    handler.removeMessages(WHAT_AUTO_DISMISS);
                }
                dismiss3(true);
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether the registered parent is still on screen. A BottomDialog must be showing and
     * not already dismissing, another BaseDialog or a BasePopupWindow only needs to be showing,
     * and any other parent counts as not showing.
     */
    public final boolean isParentShowing() {
        if (sParentRef == null || sParentRef.get() == null) {
            return false;
        }
        if (sParentRef.get() instanceof BaseDialog) {
            if (sParentRef.get() instanceof BottomDialog) {
                return ((BaseDialog) sParentRef.get()).isShowing()
                        && !((BottomDialog) sParentRef.get()).isDismissing();
            }
            return ((BaseDialog) sParentRef.get()).isShowing();
        }
        if (sParentRef.get() instanceof BasePopupWindow) {
            return ((BasePopupWindow) sParentRef.get()).isShowing();
        }
        return false;
    }

    /**
     * Returns false when there is no foreground activity or no host view; otherwise it builds the
     * popup and wires the views, so every view field is set when it returns true.
     */
    public final boolean inflateAndShow() {
        activity = DiDaApplicationLike.getCurrentActivity();
        if (!DiDaApplicationLike.isActivity()) {
            return false;
        }

        View windowView = null;
        if (activity.getWindow() != null) {
            windowView = activity.getWindow().getDecorView();
        }
        // The activity decor view is the default host, and the activity is recorded for
        // dismissIfParent.
        if (windowView != null && (windowView instanceof ViewGroup)) {
            rootView = (ViewGroup) activity.getWindow().getDecorView();
            sActivityRef = new WeakReference<>(activity);
        }

        // A registered container wins over the decor view only while its parent is showing, and
        // the parent then becomes the recorded host.
        if (sContainerRef != null && sContainerRef.get() != null && isParentShowing()) {
            rootView = sContainerRef.get();
            if (sParentRef != null) {
                sActivityRef = new WeakReference(sParentRef.get());
            }
        }

        if (rootView == null) {
            return false;
        }

        contentView = LayoutInflater.from(activity).inflate(R.layout.activity_quick_reply, null);

        initLayout = contentView.findViewById(R.id.quick_reply_init_layout);
        imLayout = contentView.findViewById(R.id.im_layout);
        avatarView = contentView.findViewById(R.id.friend_avatar);
        friendNameView = contentView.findViewById(R.id.friend_name);
        imContentView = contentView.findViewById(R.id.im_content);
        quickReplyLayout = contentView.findViewById(R.id.quick_reply);
        quickPayLayout = contentView.findViewById(R.id.quick_pay);
        shadowDivider = contentView.findViewById(R.id.shadow_divider);
        expandLayout = contentView.findViewById(R.id.quick_reply_expand_layout);
        closeButton = (ImageView) contentView.findViewById(R.id.ivClose);
        quickReplyList = contentView.findViewById(R.id.quick_reply_list);
        goChatView = contentView.findViewById(R.id.go_chat);
        goPhoneView = contentView.findViewById(R.id.go_phone);
        bgLayout = contentView.findViewById(R.id.ll_bg_quick_reply);
        countDownText = contentView.findViewById(R.id.tv_quick_reply);

        try {
            // Full width, wrap-content height, focusable, anchored at the top. A failure is caught
            // and logged, and the rest of the setup still runs.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(false);
            popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
            // Any dismissal of the popup, whatever its cause, goes back through dismiss3 so the
            // timer and statics are cleared.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dismiss3(true);
                }
            });
        } catch (Throwable e) {
            System.err.println("show popupWindow error:" + e.getMessage());
        }
        setClickListeners();
        enterAnim = AnimationUtils.loadAnimation(activity, R.anim.push_new_top_in);
        exitAnim = AnimationUtils.loadAnimation(activity, R.anim.push_new_top_out);
        contentView.setVisibility(View.VISIBLE);

        adapter = new QuickReplyAdapter();
        quickReplyList.setAdapter(adapter);

        initLayout.setUpMoveCallback(new CusLinearLayoutWithEventView.OnUpMoveCallback() { //添加一个滑动监听，移除的时候调用
            @Override
            public void onUpMove() {
                // Cleared before dismissing so that further upward moves do not trigger a second
                // dismissal.
                initLayout.setUpMoveCallback(null);
                dismiss3(true);
            }
        });
        return true;
    }

    public View shadowDivider;

    /**
     * 拉取常用回复
     */
    public final void fetchCommonMessages() {
        // The session id replaces the peer id when one is known; business_type is businessMode,
        // and business_id follows the same rules as the reply's custom params.
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        if (TextUtils.isEmpty(imSessionId)) {
            params.put("another_user_cid", peerCid);
        } else {
            params.put("im_session_id", imSessionId);
        }
        params.put("business_type", String.valueOf(businessMode));
        if (businessMode == 3) {
            if (!StringUtils.isEmpty(extraRideId)) {
                params.put("business_id", extraRideId);
            }
            if (!StringUtils.isEmpty(stationRouteId)) {
                params.put("station_route_id", stationRouteId);
            }
        } else {
            if (rideId != 0) {
                params.put("business_id", rideId + "");
            }
        }

        // On any failure, or when the list cannot be used, the helper falls back to opening the
        // full chat screen with type "0", which also closes the banner.
        ChannelHelper.getInstance().getAsync("taxi/base/im/state", params, new NetClient.ResultCallback<IMEnableStateResult>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                AppLogger.INSTANCE.info(TAG, "getCommonMessages: onFail: e = " + GsonUtil.toJson(baseEntity));
                reportClick("0");
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                AppLogger.INSTANCE.info(TAG, "getCommonMessages: onNetError: e = " + exception.getMessage());
                reportClick("0");
            }

            @Override
            public void onResponse(IMEnableStateResult response) {
                AppLogger.INSTANCE.info(TAG, "getCommonMessages: onResponse: response = " + (response != null ? GsonUtil.toJson(response) : "null"));

                // Only im_state 1 or 2 allows showing quick replies; anything else, or a null
                // response, opens the chat instead.
                if (response == null || (response.getIm_state() != 1 && response.getIm_state() != 2)) {
                    reportClick("0");
                } else {
                    // Ignores the response when the banner has already been removed while the
                    // request was in flight.
                    if (contentView == null || contentView.getParent() == null) {
                        return;
                    }
                    List<BaseStringEntity> commonMsgs = new ArrayList<>();
                    // Keeps only entries of type 2, first from common_message_list and, when that
                    // yields none, from im_temp_list.
                    if (response.getCommon_message_list() != null && response.getCommon_message_list().size() > 0) {
                        for (BaseStringEntity baseStringEntity : response.getCommon_message_list()) {
                            if (2 == baseStringEntity.getType()) {
                                commonMsgs.add(baseStringEntity);
                            }
                        }
                    }

                    if (commonMsgs.size() == 0 && response.getIm_temp_list() != null && response.getIm_temp_list().size() > 0) {
                        for (BaseStringEntity baseStringEntity : response.getIm_temp_list()) {
                            if (2 == baseStringEntity.getType()) {
                                commonMsgs.add(baseStringEntity);
                            }
                        }
                    }

                    // No usable entries, or a response with business_type 3, opens the chat
                    // instead of the list.
                    if (commonMsgs.size() <= 0 || response.getBusiness_type() == 3) {
                        reportClick("0");
                    } else {
                        quickReplies = commonMsgs;
                        adapter.notifyDataSetChanged();

                        expandLayout.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        // ARGB colour: a translucent dark backdrop behind the expanded list.
                        contentView.setBackgroundColor(Color.parseColor("#6023292F"));
                        quickReplyLayout.setVisibility(View.GONE);
                        shadowDivider.setVisibility(View.GONE);

                        // From here on, a tap on the backdrop reaches onClick and closes the
                        // banner.
                        contentView.setOnClickListener(QuickReplyHelper.this);

                        if (rootView != null) {
                            rootView.requestLayout();
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the taxi driver chat by sendCid when chatType is 1, otherwise the friend chat by
     * peerCid with ride and session context; type "0" is used for chat and "1" for the phone
     * button.
     */
    public final void reportClick(String type) {
        if (chatType == 1) {
            IMServiceUtil.INSTANCE.openTaxiDriverChat(activity, sendCid, friendName, null, type, "");
        } else {
            IMServiceUtil.INSTANCE.openFriendChat(activity,
                    peerCid,
                    2,
                    rideId,
                    String.valueOf(rideId),
                    null,
                    type,
                    0,
                    businessMode, imSessionId, "", sendCid, "", "");
        }
        // Closed without animation because another screen is being opened.
        dismiss3(false);
    }
}
