/*
 * Shows an in-app banner for an incoming chat or payment push on top of the foreground Activity,
 * or inside a bound dialog or popup container, and lets the user open the chat, call, open an
 * order or send a common phrase. dispatchRequest is the entry point: it caches the arguments in
 * pendingArgs while no Activity is in front, refreshes the live static instance for the same peer,
 * or builds a new helper whose showRequest inflates views through initViews, stores data through
 * bindData and renders them in showView. The static instance, the bound container and host, and
 * the cached request are shared across helpers; a cached request is replayed after a timeout,
 * after a phrase is sent, or by replayPendingOnIdle. dismiss works only on the main thread and
 * clears instance, so the next dispatch builds a new helper.
 */
package app.push;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.dialog.BaseDialog;
import com.belralor.booking.common.dialog.BottomDialog;
import com.belralor.booking.friend.activity.CusLinearLayoutWithEventView;
import com.belralor.booking.friend.entity.IMEnableStateResult;
import com.belralor.booking.msg.entity.BaseStringEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.widget.BasePopupWindow;
import com.belralor.booking.widget.CountDownTextView;

import app.cydeza.CydeZaHelper;
import app.xlog.AppLogger;
import app.notify.ToastHelper;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.chat2.RecentChatMsgManager;
import app.chat.db.ChatMessageDao;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.DateUtils2;
import app.util2.PassengerOrderNavigator;
import app.util2.AdReporter;
import app.util2.JsonUtils;
import app.im.bridge.ImServiceBridge;
import im.bridge2.IMServiceUtil;
import com.belralor.booking.me.controller.UserManager;
import app.log2.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the banner's buttons; each shown banner has its own helper, reachable through
 * the static instance field until it is dismissed.
 */
@Instrumented
/**
 * 快捷回复辅助类
 */
public class QuickReplyHelper implements View.OnClickListener{

    public static final String TAG = "QuickReplyHelper";
    /**
     * Set by dispatchRequest when it creates a helper, and reset to null by every main-thread call
     * to dismiss, whether or not a view was attached.
     */
    public static QuickReplyHelper instance;
    // 持有承载类 host（Dialog 或 PopupWindow），用于判定显隐
    public static WeakReference hostRef;

    // 当前要挂载到的容器（Window 根容器 或 Dialog 的 content 容器）
    public static WeakReference<ViewGroup> containerRef;
    // 当调用来时Activity可能还没有准备好，先进行缓存
    public static Object[] pendingArgs;
    /**
     * Foreground Activity captured by initViews; used to inflate views and open chat pages, and
     * compared with the current foreground Activity to decide whether this helper can be refreshed
     * in place.
     */
    public Activity activity;
    /**
     * peerCid of the request that created or last refreshed this helper; dispatchRequest compares
     * it with a new peerCid to choose between refreshing and replacing, and an empty value never
     * forces a replacement.
     */
    public String orderId = "";
    /**
     * Parent the banner is added to: the window's decor view, or the bound dialog/popup container
     * while that host is showing.
     */
    public ViewGroup rootContainer;
    public Animation showAnimation;
    public Animation hideAnimation;

    // UI
    public View rootView; // 根view
    public CusLinearLayoutWithEventView initLayout; // 初始界面
    public RelativeLayout imLayout;
    public ImageView avatarView;
    public TextView nameView;
    public TextView contentView;
    public View shadowDivider;
    public LinearLayout quickReplyLayout;
    public LinearLayout quickPayLayout;
    public ImageView closeIcon;
    public LinearLayout bgLayout;
    // 快捷回复倒计时的view
    public CountDownTextView countDownView;

    // 展开态
    public CusLinearLayoutWithEventView expandLayout;
    public ListView listView;
    public TextView goChatView;
    public TextView goPhoneView;

    // adapter：展示常用语列表
    public QuickReplyAdapter adapter;

    // 数据
    public String channel;                 // "0" 乘客； "1" 司机
    public String scene;                   // 业务场景
    public String peerCid;                 // 对方cid
    public String lastPeerCid;             // 上次展示的对方cid
    public long peerUserId;                // 对方业务ID（可空=0）
    /**
     * Set in showView from channel and scene: channel "0" gives 0 with businessType 3 for scene
     * "3" and 1 otherwise; channel "1" gives 1 with businessType 2.
     */
    public int sourceType;                 // 模块内转换的来源：0=乘客 1=司机
    public int businessType;               // 业务类型
    public String avatarUrl;               // 头像地址
    /**
     * bindData stores 1 only for the string "1"; any other value, including null, becomes 2.
     */
    public int gender = 1;                 // 1 男 2 女
    public String peerName;                // 对方昵称
    public String content;                 // 文本内容摘要
    public String pushMessage;             //服务端透传msg

    /**
     * showView hides the quick-reply button when suppressIm is true or allowIm is false, so the
     * default pair of false/false hides it.
     */
    public boolean suppressIm = false;
    public boolean allowIm = false;

    public static final int MSG_AUTO_HIDE = 1000;
    /**
     * Auto-hide delay in milliseconds, used when countdownSeconds is zero or negative.
     */
    public static final int DEFAULT_DISPLAY_DELAY = 9000;
    public static final int LONG_DISPLAY_DELAY = 15000;

    /**
     * Receives the auto-hide message posted by showView. If a request was cached while the user
     * was replying, the timeout closes this banner and shows the cached one at once; otherwise it
     * just closes with animation.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AUTO_HIDE) {
                if (pendingArgs != null) {
                    dismissCurrent(true);
                    // pushLevel is not kept in the cache, so this helper's own level is passed.
                    // Cache layout: 0–10 are the first eleven parameters, 11 pushId, 12 pushType,
                    // 13 timeText, 14 businessId, 15 stationRouteId, 16 countdownSeconds, which
                    // falls back to 0 when it is not an Integer.
                    dispatchRequest(
                        (String) pendingArgs[0],
                        (String) pendingArgs[1],
                        (String) pendingArgs[2],
                        (String) pendingArgs[3],
                        (String) pendingArgs[4],
                        (String) pendingArgs[5],
                        (String) pendingArgs[6],
                        (String) pendingArgs[7],
                        (String) pendingArgs[8],
                        (boolean) pendingArgs[9],
                        (boolean) pendingArgs[10],
                        pushLevel,
                        (long) pendingArgs[11],
                        (String) pendingArgs[12],
                        (String) pendingArgs[13],
                        (String) pendingArgs[14],
                        (String) pendingArgs[15],
                        pendingArgs[16] instanceof Integer ? (int) pendingArgs[16] : 0
                    );
                    pendingArgs = null;
                } else {
                    dismiss(true);
                }
            }
        }
    };

    /**
     * Set on the hide animation by dismiss. When the slide-out ends, the banner is hidden at once
     * and detached from its container at the next idle moment of the queue; view, container and
     * gesture layout are copied to locals so the idle callback does not read the fields later, and
     * returning false runs it only once.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {}

        @Override
        public void onAnimationEnd(Animation animation) {
            // Skips the work when the view was already detached, for example by the immediate
            // branch of dismiss.
            if (rootView != null && rootView.getParent() != null) {
                rootView.setVisibility(View.GONE);
                View view = rootView;
                ViewGroup container = rootContainer;
                CusLinearLayoutWithEventView layout = initLayout;
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        layout.setUpMoveCallback(null);
                        container.removeView(view);
                        return false;
                    }
                });
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}
    };

    /**
     * Returns the Activity stored by initViews, not the present foreground Activity; it is null if
     * initViews never ran.
     */
    private Activity getCurrentActivity() {
        return activity;
    }

    /**
     * True from a tap on the quick-reply button until a phrase is sent; while true,
     * dispatchRequest caches pushes for a different peer instead of replacing this banner.
     */
    public boolean quickReplied = false;

    /**
     * Registers a dialog or popup container and its host so later banners attach inside it while
     * isDialogShowing reports the host as shown; a null container leaves the earlier binding
     * untouched, and only weak references are kept.
     */
    public static void bind(ViewGroup container, Object host) {
        if (container == null) return;
        containerRef = new WeakReference<>(container);
        hostRef = new WeakReference<>(host);
    }

    /**
     * Returns true when the banner was attached and its hide started or finished; returns false
     * off the main thread or when nothing is attached. On the main thread it clears activityRef,
     * instance and any pending auto-hide message even when it returns false.
     */
    private boolean dismiss(boolean withAnimate) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return false;
        }

        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }

        instance = null;

        if (handler != null) {
            handler.removeMessages(MSG_AUTO_HIDE);
        }

        if (rootView != null && rootView.getParent() != null && rootContainer != null) {
            if (countDownView != null) {
                countDownView.stop();
            }
            // With a foreground Activity and animation requested, detaching is left to
            // animationListener; the backdrop color that the expanded state sets is cleared so it
            // does not stay during the slide-out.
            if (DiDaApplicationLike.isActivity() && withAnimate) {
                rootView.clearAnimation();
                rootView.setClickable(false); // 防连点
                hideAnimation.reset();
                hideAnimation.setAnimationListener(animationListener);
                rootView.startAnimation(hideAnimation);
                rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent_background));
                return true;
            } else {
                // Immediate path: the hide animation is cancelled and the view detached
                // synchronously, then the swipe callback is dropped.
                hideAnimation.cancel();
                rootView.clearAnimation();
                rootView.setVisibility(View.GONE);
                rootContainer.removeView(rootView);
                // 移除手势检测回调
                if (initLayout != null) {
                    initLayout.setUpMoveCallback(null);
                }
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Meant for owners that are going away: closes the banner only when activityRef refers to the
     * given object, which is the Activity or, for a dialog-hosted banner, the dialog or popup host
     * set by initViews; identity comparison is used.
     */
    public static boolean dismissIfOwner(Object objectBeingDestroyed, boolean withAnimate) {
        if (getActivityRef() == objectBeingDestroyed) {
            return dismissCurrent(withAnimate);
        }
        return false;
    }

    /**
     * Null after dismiss has cleared the reference or once the owner has been collected.
     */
    public static Object getActivityRef() {
        return activityRef != null ? activityRef.get() : null;
    }

    // Activity 引用持有
    public static WeakReference<Object> activityRef;

    /**
     * Returns false and attaches nothing when no Activity is in front or no container can be
     * found. The decor view is the default container; a bound container wins while its host is
     * showing, and then the host, not the Activity, becomes the owner in activityRef. On success
     * the banner is attached and visible, with listeners, animations, adapter and the swipe-up
     * gesture set up.
     */
    private boolean initViews() {
        activity = DiDaApplicationLike.getCurrentActivity();
        if (!DiDaApplicationLike.isActivity()) {
            return false;
        }

        View decorView = (activity.getWindow() != null) ? activity.getWindow().getDecorView() : null;
        if (decorView != null && decorView instanceof ViewGroup) {
            rootContainer = (ViewGroup) activity.getWindow().getDecorView();
            activityRef = new WeakReference<>(activity);
        }
        if (containerRef != null && containerRef.get() != null && isDialogShowing()) {
            rootContainer = containerRef.get();
            if (hostRef != null) {
                activityRef = new WeakReference<>(hostRef.get());
            }
        }

        // Still null when the window has no decor ViewGroup and no showing host is bound.
        if (rootContainer == null) return false;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the XML root's layout params are not applied; addView
        // then gives the view the container's default params.
        rootView = inflater.inflate(R.layout.activity_quick_reply, null);
        initLayout = rootView.findViewById(R.id.quick_reply_init_layout);
        imLayout = rootView.findViewById(R.id.im_layout);
        avatarView = rootView.findViewById(R.id.friend_avatar);
        nameView = rootView.findViewById(R.id.friend_name);
        contentView = rootView.findViewById(R.id.im_content);
        quickReplyLayout = rootView.findViewById(R.id.quick_reply);
        quickPayLayout = rootView.findViewById(R.id.quick_pay);
        shadowDivider = rootView.findViewById(R.id.shadow_divider);
        expandLayout = rootView.findViewById(R.id.quick_reply_expand_layout);
        closeIcon = rootView.findViewById(R.id.ivClose);
        listView = rootView.findViewById(R.id.quick_reply_list);
        goChatView = rootView.findViewById(R.id.go_chat);
        goPhoneView = rootView.findViewById(R.id.go_phone);
        bgLayout = rootView.findViewById(R.id.ll_bg_quick_reply);
        countDownView = rootView.findViewById(R.id.tv_quick_reply);
        rootContainer.addView(rootView);
        // 绑定点击事件
        bindListeners();
        // 加载动画
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_new_top_in);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.push_new_top_out);

        rootView.setVisibility(View.VISIBLE);

        adapter = new QuickReplyAdapter();
        listView.setAdapter(adapter);

        // 监听向上滑动手势
        initLayout.setUpMoveCallback(new CusLinearLayoutWithEventView.OnUpMoveCallback() {
            @Override
            public void onUpMove() {
                // The callback is removed first so further up-moves during the hide animation
                // cannot start another dismiss.
                initLayout.setUpMoveCallback(null);
                dismiss(true);
            }
        });

        return true;
    }

    /**
     * True only for a held host that is a showing BaseDialog, where a BottomDialog must also not
     * be dismissing, or a showing BasePopupWindow; any other host type gives false.
     */
    private boolean isDialogShowing() {
        if (hostRef == null || hostRef.get() == null) {
            return false;
        }
        if (hostRef.get() instanceof BaseDialog) {
            if (hostRef.get() instanceof BottomDialog) {
                return ((BaseDialog) hostRef.get()).isShowing() && !((BottomDialog) hostRef.get()).isDismissing();
            } else {
                return ((BaseDialog) hostRef.get()).isShowing();
            }
        } else if (hostRef.get() instanceof BasePopupWindow) {
            return ((BasePopupWindow) hostRef.get()).isShowing();
        }

        return false;
    }

    // 在消息队列空闲时重放缓存的请求
    public static void replayPendingOnIdle() {
        // Adds a one-shot idle handler to the calling thread's message queue that replays the
        // cached request, if there is still one when the queue goes idle. pushLevel is passed as
        // empty because the cache does not hold it.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (pendingArgs != null) {
                    dispatchRequest(
                        (String) pendingArgs[0],
                        (String) pendingArgs[1],
                        (String) pendingArgs[2],
                        (String) pendingArgs[3],
                        (String) pendingArgs[4],
                        (String) pendingArgs[5],
                        (String) pendingArgs[6],
                        (String) pendingArgs[7],
                        (String) pendingArgs[8],
                        (boolean) pendingArgs[9],
                        (boolean) pendingArgs[10],
                        "",
                        (long) pendingArgs[11],
                        (String) pendingArgs[12],
                        (String) pendingArgs[13],
                        (String) pendingArgs[14],
                        (String) pendingArgs[15],
                        pendingArgs[16] instanceof Integer ? (int) pendingArgs[16] : 0
                    );
                    pendingArgs = null;
                }
                return false;
            }
        });
    }

    /**
     * 解除绑定
     */
    public static void unbind(Object ownerHost) {
        // Clears the binding only when nothing is bound or the caller is the bound host, so an
        // older owner cannot remove a newer host's binding.
        if (hostRef != null && hostRef.get() != null && hostRef.get() != ownerHost) {
            return;
        }
        if (containerRef != null) {
            containerRef.clear();
        }
        containerRef = null;
        if (hostRef != null) {
            hostRef.clear();
        }
        hostRef = null;
    }

    /**
     * 关闭当前实例
     */
    public static boolean dismissCurrent(boolean fromInnerUtils) {
        // Static way to close the live banner; the flag is handed to dismiss as its animate flag,
        // and false is returned when no helper is live.
        if (instance != null) {
            return instance.dismiss(fromInnerUtils);
        } else {
            instance = null;
            return false;
        }
    }

    /**
     * Phrases of type 2 set by fetchCommonMessages; null until the list is first expanded, and the
     * adapter counts null as empty.
     */
    public List<BaseStringEntity> commonMessages;

    /**
     * go_chat and im_layout open the chat with type "0", which also dismisses, and then log the
     * push click; go_phone opens it with type "1". quick_pay opens the order detail keyed by
     * pushId and logs the button event. root is clickable only in the expanded state.
     */
    @Override
    public void onClick(View view) {
        CydeZaHelper.trackClick(view);
        switch (view.getId()) {
            case R.id.go_chat:
            case R.id.im_layout:
                reportClick("0");
                reportPushClick(pushMessage);
                break;
            case R.id.go_phone:
               reportClick("1");
                break;
            case R.id.quick_pay:
                // pushId is turned into text by concatenation, e.g. 123 becomes "123".
                PassengerOrderNavigator.openOrderDetail(getCurrentActivity(),pushId + "", false);
                Map<String, Object> map = new HashMap<>();
                map.put("type", 0);
                AdReporter.onEvent(getCurrentActivity(), "ckd_basic_clickpush_button", map);
                dismiss(true);
                break;
            case R.id.quick_reply:
                // The replying state is set before the server call so other peers' pushes get
                // cached; auto-hide and countdown stop so the banner stays while the answer is
                // pending, and a read receipt is sent and unread count cleared.
                quickReplied = true;
                handler.removeMessages(MSG_AUTO_HIDE);
                countDownView.cancel();
                reportExposure();
                RecentChatMsgManager.clearUnread(peerCid, sourceType);
                //进入展开态
                fetchCommonMessages();
                reportPushClick(pushMessage);
                break;
            // root only gets this listener once fetchCommonMessages expands the list, so a tap
            // outside the panel closes it.
            case R.id.root:
                handler.removeMessages(MSG_AUTO_HIDE);
                dismiss(true);
                break;
        }
    }

    // 常用语列表适配器
    @Instrumented
    public class QuickReplyAdapter extends BaseAdapter {

        public QuickReplyAdapter() {
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list view stays empty before the first
            // fetch.
            return commonMessages != null ? commonMessages.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return commonMessages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            Logger2.tag(TAG).info("getView() --- position = " + pos + ", content = " + getItem(pos));
            ViewHolder holder;
            // 复用 ViewHolder
            if (convertView == null) {
                LayoutInflater inflater= LayoutInflater.from(activity);
                convertView=inflater.inflate(R.layout.item_quickreply_message, null);
                holder = new ViewHolder();
                holder.messageView = convertView.findViewById(R.id.usual_message);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BaseStringEntity msg = commonMessages.get(pos);

            // Null entries or empty phrases show a fixed error text instead of an empty row.
            if (msg != null && !TextHelper.isEmpty(msg.getString())) {
                holder.messageView.setText(msg.getString());
            } else {
                holder.messageView.setText("常用语错误");
            }

            return convertView;
        }

        public class ViewHolder {
            public TextView messageView;
        }
    }

    /**
     * Asks the server whether IM is enabled for this peer and business, then either expands the
     * banner into the phrase list or falls back to opening the chat page. For businessType 3 the
     * trip is identified by businessId and stationRouteId, each sent only when non-empty; for
     * other types pushId is sent as business_id unless it is 0.
     */
    private void fetchCommonMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("another_user_cid", peerCid);
        params.put("business_type", String.valueOf(businessType));
        if (businessType == 3){
            if (!TextHelper.isEmpty(businessId)){
                params.put("business_id", businessId);
            }
            if (!TextHelper.isEmpty(stationRouteId)){
                params.put("station_route_id", stationRouteId);
            }
        }else{
            if (pushId != 0) {
                params.put("business_id", pushId + "");
            }
        }

        RestNetClient.getInstance().getAsync("taxi/base/im/state", params,
                new NetClient.ApiCallback<IMEnableStateResult>() {
                    @Override
                    public void onResponse(IMEnableStateResult response) {
                        AppLogger.infoTagged(TAG, "getCommonMessages: onResponse: response = " + (response != null ? JsonUtils.toJson(response) : "null"));
                        // No response, or any IM state other than 1 or 2, opens the chat directly;
                        // reportClick also closes the banner.
                        if (response == null || response.getIm_state() != 1 && response.getIm_state() != 2) {
                            // IM 状态不可用，直接进入聊天页
                            reportClick("0");
                            return;
                        }
                        // 界面已移除则不展开常用语
                        if (rootView == null || rootView.getParent() == null) {
                            // If the banner was dismissed while the request was pending, for
                            // example by an up-swipe, nothing is expanded.
                            return;
                        }
                        List<BaseStringEntity> common_message_list = new ArrayList<>();
                        if (response.getCommon_message_list() != null && response.getCommon_message_list().size() > 0) {
                            for (BaseStringEntity message : response.getCommon_message_list()) {
                                // Only entries of type 2 are kept; a reply with types 1, 2, 2
                                // gives two rows.
                                if (2 == message.getType()) {
                                    common_message_list.add(message);
                                }
                            }
                        }

                        // Expands only when at least one phrase remains and the response's
                        // business type is not 3; otherwise the chat page opens instead.
                        if (common_message_list.size() > 0 && response.getBusiness_type() != 3) {
                            commonMessages = common_message_list;
                            adapter.notifyDataSetChanged();
                            expandLayout.setVisibility(View.VISIBLE);
                            closeIcon.setVisibility(View.VISIBLE);

                            // The root gets a backdrop color, and setOnClickListener makes it
                            // clickable so taps on it reach onClick.
                            rootView.setBackgroundColor(Color.parseColor("#6023292F"));

                            quickReplyLayout.setVisibility(View.GONE);
                            shadowDivider.setVisibility(View.GONE);
                            rootView.setOnClickListener(QuickReplyHelper.this);

                            if (rootContainer != null) {
                                rootContainer.requestLayout();
                            }
                        } else {
                            reportClick("0");
                        }
                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // Failed requests and network errors both fall back to opening the chat
                        // page.
                        super.onFail(baseEntity);
                        AppLogger.infoTagged(TAG, "getCommonMessages: onFail: e = " + JsonUtils.toJson(baseEntity));
                        reportClick("0");
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        AppLogger.infoTagged(TAG, "getCommonMessages: onNetError: e = " + e.getMessage());
                        reportClick("0");
                    }
                });
    }

    /**
     * Seconds for the countdown label and auto-hide; zero or less means no countdown and the
     * default delay.
     */
    public int countdownSeconds;

    public String pushLevel = "";
    /**
     * 初始化视图并展示推送文案
     */
    private void showRequest(String channel, String scene, String peerCid, String peerUserId, String avatarUrl,
                             String gender, String peerName, String content, String pushMessage,
                             boolean suppressIm, boolean allowIm, String pushLevel,
                             long pushId, String pushType, String timeText, String businessId,String stationRouteId, int countdownSeconds) {
        // Push fields are stored and the banner is shown with the slide-in animation only when
        // initViews succeeded; otherwise nothing is stored or shown, though dispatchRequest has
        // already made this helper the instance.
        if (initViews()) {
            this.pushLevel = pushLevel;
            this.pushId = pushId;
            this.pushType = pushType;
            this.timeText = timeText;
            this.countdownSeconds = countdownSeconds;
            this.businessId = businessId;
            this.stationRouteId = stationRouteId;
            bindData(channel, scene, peerCid, peerUserId, avatarUrl, gender, peerName, content, pushMessage,
                    suppressIm, allowIm);
            showView(true);
        }
    }

    /**
     * 展示快捷回复弹窗
     */
    public static void dispatchRequest(String channel, String scene, String peerCid, String peerUserId,
                                       String avatarUrl, String gender, String peerName, String content,
                                       String pushMessage,
                                       boolean suppressIm, boolean allowIm,
                                       String pushLevel,
                                       long pushId, String pushType, String timeText,
                                       String businessId,String stationRouteId, int countdownSeconds) {
        // Every push goes through here; toasts and the other push helper are closed first. Without
        // a foreground Activity all arguments except pushLevel go to pendingArgs, replacing any
        // earlier cache, so only the newest survives. With a live helper on the same Activity:
        // when not replying, a different non-empty orderId replaces the banner and anything else
        // refreshes it without animation; when replying, a different peer is cached and the same
        // peer is refreshed. In every other case a new helper is built.
        ToastHelper.cancelAll();
        BasePushHelper.Companion.quit();
        if (!DiDaApplicationLike.isActivity()) {
            // 无前台 Activity，缓存参数
            pendingArgs = new Object[]{
                    channel, scene, peerCid, peerUserId, avatarUrl, gender, peerName, content, pushMessage,
                    suppressIm, allowIm, pushId, pushType, timeText ==null?null:timeText, businessId,stationRouteId, countdownSeconds
            };
        } else {
            // Reuse needs a live helper whose stored Activity is the one now in front; otherwise a
            // new helper takes the static instance slot.
            if (instance != null && instance.getCurrentActivity() != null && instance.getCurrentActivity() == DiDaApplicationLike.getCurrentActivity()) {
                // 1) 尚未进入快捷回复
                if (!instance.quickReplied) {
                    // An empty orderId counts as the same peer, so such a helper is always
                    // refreshed rather than replaced.
                    if (!TextUtils.isEmpty(instance.orderId) && !instance.orderId.equals(peerCid)) {
                        // 1.1) 不同对象 → 清除旧实例后新建并显示
                        dismissCurrent(true);
                        instance = new QuickReplyHelper();
                        instance.orderId = peerCid;
                        instance.showRequest(channel, scene, peerCid, peerUserId, avatarUrl, gender, peerName, content,pushMessage ,
                                suppressIm, allowIm, pushLevel, pushId, pushType, timeText, businessId,stationRouteId, countdownSeconds);
                    } else {
                        // 1.2) 同一对象 → 复用当前实例刷新并显示
                        instance.orderId = peerCid;
                        instance.updateAndShow(channel, scene, peerCid, peerUserId, avatarUrl, gender, peerName, content,pushMessage, suppressIm, allowIm, pushLevel, pushId, pushType, timeText, businessId,stationRouteId, countdownSeconds);
                    }
                } else {
                    // 2) 已进入快捷回复
                    if (!TextUtils.isEmpty(instance.orderId) && !instance.orderId.equals(peerCid)) {
                        // 2.1) 不同对象 → 缓存参数，待当前弹窗处理完后再展示
                        pendingArgs = new Object[]{
                                channel, scene, peerCid, peerUserId, avatarUrl, gender, peerName, content,pushMessage,
                                suppressIm, allowIm, pushId, pushType, timeText, businessId,stationRouteId, countdownSeconds
                        };
                    } else {
                        // 2.2) 同一对象 → 复用当前实例刷新
                        instance.orderId = peerCid;
                        instance.updateAndShow(channel, scene, peerCid, peerUserId, avatarUrl, gender, peerName, content, pushMessage,suppressIm, allowIm, pushLevel, pushId, pushType, timeText, businessId,stationRouteId, countdownSeconds);
                    }
                }
            } else {
                instance = new QuickReplyHelper();
                instance.orderId = peerCid;
                instance.showRequest(channel, scene, peerCid, peerUserId, avatarUrl, gender, peerName, content,pushMessage ,
                        suppressIm, allowIm, pushLevel, pushId, pushType, timeText, businessId,stationRouteId, countdownSeconds);
            }
        }
    }

    /**
     * Refresh path for a banner already on screen: the same field updates as showRequest, without
     * inflating views or playing the slide-in; showView still reschedules auto-hide and restarts
     * the countdown.
     */
    private void updateAndShow(String channel, String scene, String peerCid, String peerUserId,
                              String avatarUrl, String gender, String peerName, String content, String pushMessage,
                              boolean suppressIm, boolean allowIm, String pushLevel,
                              long pushId, String pushType, String timeText, String businessId,String stationRouteId, int countdownSeconds) {
        // 记录等级
        this.pushLevel = pushLevel;
        this.pushId = pushId;
        this.pushType = pushType;
        this.timeText = timeText;
        this.countdownSeconds = countdownSeconds;
        this.businessId = businessId;
        this.stationRouteId = stationRouteId;
        bindData(channel, scene, peerCid, peerUserId, avatarUrl, gender, peerName, content, pushMessage,
            suppressIm, allowIm);
        showView(false);
    }

    /**
     * peerUserId is parsed only when all characters are digits: "10086" gives 10086, while "" or
     * "10a" gives 0. An empty content returns before content, suppressIm and allowIm are set, so a
     * refresh keeps the earlier text and IM flags and a new helper keeps null and false/false.
     */
    public void bindData(String channel, String scene, String peerCid, String peerUserId, String avatarUrl,
                         String gender, String peerName, String content, String pushMessage,
                         boolean suppressIm, boolean allowIm) {
        this.pushMessage = pushMessage;
        this.channel = channel;
        this.scene = scene;
        this.peerCid = peerCid;

        if (!TextHelper.isEmpty(peerUserId) && TextUtils.isDigitsOnly(peerUserId)) {
            this.peerUserId = Long.parseLong(peerUserId);
        } else {
            this.peerUserId = 0;
        }
        this.avatarUrl = avatarUrl;
        if ("1".equals(gender)) {
            this.gender = 1;
        } else {
            this.gender = 2;
        }
        this.peerName = peerName;

        if(TextHelper.isEmpty(content)) return;
        this.content = content;
        this.suppressIm = suppressIm;
        this.allowIm = allowIm;

    }

    public String timeText;
    public String businessId;
    public String stationRouteId;
    public long pushId;
    public String pushType;
    /**
     * Renders the bound fields: maps channel to source and business type (any other channel
     * dismisses without animation), picks avatar, name and text, chooses the payment or reply
     * layout, schedules auto-hide and starts the countdown. applyAnimation is true only when
     * called from showRequest.
     */
    public void showView(boolean applyAnimation) {

        // 根据 channel 映射来源与业务类型
        if ("0".equals(channel)) {
            sourceType = 0;
            if ("3".equals(scene)) {
                businessType = 3;
            }else {
                businessType = 1;
            }
        } else if ("1".equals(channel)) {
            sourceType = 1;
            businessType = 2;
        } else {
            dismiss(false);
        }
        // 设置初始层内容
        lastPeerCid = peerCid;
        // pushType 为 20 时使用内置支付图标
        if (TextHelper.isEqual(pushType, "20")) {
            avatarView.setImageResource(R.drawable.push_icon_payment);
        } else if (!TextHelper.isEmpty(avatarUrl)) {
            GlideImageUtils.loadWithResourcePlaceholders(avatarUrl, avatarView, R.drawable.default_female);
        } else {
            if (sourceType == 0) {
                if (gender == 1) {
                    avatarView.setImageResource(R.drawable.default_female);
                } else {
                    avatarView.setImageResource(R.drawable.default_female);
                }
            } else if (sourceType == 1) {
                if (gender == 1) {
                    avatarView.setImageResource(R.drawable.img_taxi_detail_head_male);
                } else {
                    avatarView.setImageResource(R.drawable.img_taxi_detail_head_female);
                }
            }
        }
        // A missing name falls back to a fixed display name.
        if (!TextHelper.isEmpty(peerName)) {
            nameView.setText(peerName);
        } else {
            nameView.setText("嘀嗒用户");
        }

        // An empty content leaves the text from an earlier push in place.
        if (!TextHelper.isEmpty(content)){
            contentView.setText(content);
        }

        // pushType 为 19 或 20：展示支付布局，隐藏快捷回复布局
        if (TextHelper.isEqual(pushType, "19") || TextHelper.isEqual(pushType, "20")) {
            // The reply layout is made INVISIBLE rather than GONE, so its space stays while the
            // pay layout is shown.
            quickReplyLayout.setVisibility(View.INVISIBLE);
            quickPayLayout.setVisibility(View.VISIBLE);
        } else {
            quickPayLayout.setVisibility(View.GONE);
            // Without IM the reply row is removed and the background gets 24dp of bottom padding
            // so the card does not end flush with the text.
            if (suppressIm || !allowIm) {
                quickReplyLayout.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bgLayout.getLayoutParams();
                bgLayout.setPadding(
                        bgLayout.getPaddingLeft(),
                        bgLayout.getPaddingTop(),
                        bgLayout.getPaddingRight(),
                        ScreenUtil.dpToPx(activity, 24)
                );
            } else {
                // 常用语展开态不展示快捷回复布局
                if(expandLayout.getVisibility() != View.VISIBLE){
                    // While the phrase list is expanded the reply button stays hidden.
                    quickReplyLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // 默认 9s 自动消失，若携带 countdownSeconds（>0）则覆盖默认值
        handler.removeMessages(MSG_AUTO_HIDE);
        if (countdownSeconds > 0) {
            // The product is computed as a long; 5 seconds posts the message after 5000 ms.
            handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, countdownSeconds * 1000L);
        } else {
            handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, DEFAULT_DISPLAY_DELAY);
        }

        if(expandLayout.getVisibility() == View.VISIBLE) {
            // In the expanded state no timeout stays queued, so the list remains until the user
            // acts.
            handler.removeMessages(MSG_AUTO_HIDE);
        }

        // 重置常用语列表
        if (!TextHelper.isEmpty(peerCid)
                && !peerCid.equals(lastPeerCid) && !suppressIm && allowIm) {
            if (TextHelper.isEqual(pushType, "19") || TextHelper.isEqual(pushType, "20")) {
                quickReplyLayout.setVisibility(View.INVISIBLE);
                quickPayLayout.setVisibility(View.VISIBLE);
            } else {
                quickReplyLayout.setVisibility(View.VISIBLE);
                quickPayLayout.setVisibility(View.GONE);
            }
            expandLayout.setVisibility(View.GONE);
            closeIcon.setVisibility(View.GONE);
            rootView.setBackgroundColor(Color.TRANSPARENT);
            rootView.setOnClickListener(null);
            rootView.setClickable(false);
        }

        initLayout.setVisibility(View.VISIBLE);
        if (applyAnimation) {
            rootView.clearAnimation();
            showAnimation.reset();
            rootView.startAnimation(showAnimation);
        }
        // Runs after the layout choice because it checks that the reply button is visible.
        startCountDown();
    }

    /**
     * 上报点击
     */
    private void reportPushClick(String pushMessage) {
        // Always logs msg, level, content and pushId; the template, class, title, info type and
        // request id are added only when pushMessage parses as a JSON object. The event is sent in
        // finally, so a JSONException still sends the shorter map.
        Map<String, Object> map = new HashMap<>();
        map.put("msg", pushMessage);
        map.put("level", pushLevel);
        map.put("content",  content);
        map.put("pushId", pushId);
        try {
            JSONObject jsonObject = new JSONObject(pushMessage);
            map.put("layoutTemplate", jsonObject.optString("layoutTemplate"));
            map.put("pushClass", jsonObject.optString("pushClass"));
            map.put("title", jsonObject.optString("title"));
            map.put("pushInfoType", jsonObject.optString("pushInfoType"));
            map.put("pushReqId", jsonObject.optString("pushReqId"));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            AdReporter.onEvent(DiDaApplicationContext.context, "ckd_basic_app_clickpush",map);
        }
    }

    /**
     * setOnClickListener makes a view clickable even when given null, so setClickable(false)
     * follows to keep the root non-clickable until the list is expanded. The item listener sends
     * the tapped phrase, then shows a cached request or closes the banner.
     */
    public void bindListeners() {
        rootView.setOnClickListener(null);
        rootView.setClickable(false);
        imLayout.setOnClickListener(this);
        quickReplyLayout.setOnClickListener(this);
        quickPayLayout.setOnClickListener(this);
        goChatView.setOnClickListener(this);
        goPhoneView.setOnClickListener(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (commonMessages != null && !TextHelper.isEmpty(commonMessages.get(position).getString())) {
                HashMap<String, String> extra = new HashMap<>();
                // Extras are added only on the passenger side: trip 3 sends businessId and
                // stationRouteId when present, other trips send pushId unless it is 0.
                if (sourceType == 0){
                    if(businessType == 3){
                        if (!TextHelper.isEmpty(businessId)) {
                            extra.put("ride_id", businessId);
                        }
                        if (!TextHelper.isEmpty(stationRouteId)) {
                            extra.put("station_route_id", stationRouteId);
                        }
                    }else {
                        // 乘客侧附带业务 id
                        if (pushId != 0) {
                            extra.put("ride_id", pushId + "");
                        }
                    }
                }
                // this inside the lambda refers to the helper, which is handed to the send
                // callback.
                ImServiceBridge.INSTANCE.sendChatMessage(
                        UserManager.getCid(),
                        peerCid,
                        sourceType,
                        businessType,
                        commonMessages.get(position).getString(),
                        1,
                        extra,
                        ChatMessageDao.getLastTimestamp(peerCid,sourceType),
                        new ChatSendCallback(this)
                );
                // A read receipt is sent and the replying state reset, so later pushes for other
                // peers are no longer cached; a cached request then replaces this banner,
                // otherwise it closes with animation.
                reportExposure();
                quickReplied = false;
                // 有缓存的请求时关闭当前弹窗并展示下一条
                if (pendingArgs != null) {
                    dismissCurrent(true);
                    dispatchRequest(
                        (String) pendingArgs[0],
                        (String) pendingArgs[1],
                        (String) pendingArgs[2],
                        (String) pendingArgs[3],
                        (String) pendingArgs[4],
                        (String) pendingArgs[5],
                        (String) pendingArgs[6],
                        (String) pendingArgs[7],
                        (String) pendingArgs[8],
                        (boolean) pendingArgs[9],
                        (boolean) pendingArgs[10],
                        pushLevel,
                        (long) pendingArgs[11],
                        (String) pendingArgs[12],
                        (String) pendingArgs[13],
                        (String) pendingArgs[14],
                        (String) pendingArgs[15],
                        pendingArgs[16] instanceof Integer ? (int) pendingArgs[16] : 0
                    );
                    pendingArgs = null;
                } else {
                    dismiss(true);
                }
            }
        });
    }

    /**
     * Runs only when the reply button is visible and countdownSeconds is positive; the label
     * counts down in seconds and reaching 0 closes the banner with animation, independently of the
     * auto-hide message.
     */
    private void startCountDown() {
        if(quickReplyLayout == null ||
           quickReplyLayout.getVisibility() != View.VISIBLE ||
           countdownSeconds <= 0){
            return;
        }
        countDownView.setText("快捷回复(" + countdownSeconds + "s)");
        countDownView.setCountDownTime(countdownSeconds);
        countDownView.setCountListener((needShowTimer, currentTime) -> {
            if(currentTime == 0){
                QuickReplyHelper.this.dismiss(true);
            }else{
                countDownView.setText("快捷回复(" + currentTime + "s)");
            }
            return null;
        });
        countDownView.start();
    }

    /**
     * 打开 IM 聊天页
     */
    private void reportClick(String type) {
        // Opens the chat for the peer and closes the banner without animation; type is forwarded
        // from the caller. sourceType 1 opens the taxi driver chat, anything else the friend chat
        // with pushId and businessType.
        if (sourceType == 1) {
            IMServiceUtil.INSTANCE.openTaxiDriverChat(activity, peerCid, peerName, null, type, "");
        } else {
            ImServiceBridge.INSTANCE.openFriendChat(
                    activity, peerCid, 2, pushId, null, null, type, 0, businessType
            );
        }
        dismiss(false);
    }


    /**
     * 格式化时间后发送已读回执
     */
    private void reportExposure() {
        // timeText is parsed as epoch milliseconds and sent in its yyyyMMddHHmmss form; the field
        // keeps the millis for a later report. If parsing fails, the text is sent unchanged.
        String time = timeText;
        try {
            time = DateUtils2.formatMillisWithPattern2(Long.parseLong(timeText), "yyyyMMddHHmmss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receipt carries peerUserId, which is 0 when bindData could not parse it.
        ImServiceBridge.INSTANCE.sendReadableMessage(UserManager.getCid(), peerCid, sourceType, peerUserId, time);
    }

}
