package com.belralor.booking.friend.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.tortelix.imservice.core.data.constant.BusinessType;
import com.tortelix.imservice.core.data.entity.HttpSendResult;
import com.tortelix.imservice.core.data.entity.TempMessageResult;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.constants.ChatSendState;
import com.tortelix.imservice.logic.constants.ChatSendType;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ChatSessionConfig;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.PreRideInviteMsg;
import com.belralor.booking.entity.TempMessageRequestContent;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.record.util.MediaRecorderHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.NetworkUtils;

import group.GroupSession;

import im.bridge2.IMServiceUtil;

import chatevent.ChatEventListener;

import storage2.UserPrefs;

import app.report.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * Chat screen with one peer, keyed by peerCid. Replies to pre-ride invite and info cards go out
 * over HTTP through the chat session, and each is shown locally as SENDING until the result comes
 * back.
 */
public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    // 数据
    public IChatSession chatSession;

    public String chatTitle;
    public String peerCid; // 对方用户id
    public String rideId;  // 拼车id

    public int entryType = 3;

    public MediaRecorderHelper mediaRecorderHelper;
    public MediaPlayer mediaPlayer;

    public AudioManager audioManager;
    public String inputText = "";

    // 控件
    @BindView(R.id.list_chat_message)
    ListView listChatMessage;

    public ChatMessageAdapter chatAdapter;

    public boolean isPlaying = false;

    public String[] recordAudioPermissions = {
            Manifest.permission.RECORD_AUDIO
    };
    public int currentRole = 1;

    public int businessType;
    public int orderType = 0;
    public RideEntity ride = null;
    /**
     * Gives 14 digits: year, month, day, hour, minute and second, with no separators. This matches
     * the pattern passed to DateTimeUtils.formatMillis for server timestamps. SimpleDateFormat is
     * not thread-safe, so this shared instance must only be used from one thread.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public boolean autoScroll2 = true;

    /**
     * These field names do not follow their types. The wiring in setupChat is what decides which
     * adapter slot each one fills.
     */
    public final ChatCallbacks.OnResendListener onEntityClick;
    public final ChatCallbacks.OnItemLongClickListener fileSendCallback;
    public final ChatCallbacks.OnVoicePopupListener chatTagProvider;
    public final IChatSession.QueryAllCallback queryAllCallback;
    public final IChatSession.MsgNotifyListener msgNotifyListener;
    public final ChatCallbacks.RideOrderListener onRefreshListener;
    public final ChatCallbacks.OnCallListener onBindListener;
    public final ChatCallbacks.OnResendListener entityListener;
    public final ChatCallbacks.OnDriverNoticePayListener activityDelegate;
    public final ChatCallbacks.OnVoiceListener onStatusListener;
    public final ChatCallbacks.OnImageListener msgActionCallback;
    public final ChatCallbacks.OnLocationListener newPreRideCallback;
    public final ChatCallbacks.OnNormalViewListener answerListener;
    public final ChatCallbacks.OnRideListener chatPanelHelper;
    public final ChatCallbacks.OnStationListener onMoreListener;
    public final ChatCallbacks.OnTaxiListener copyPopupCallback;
    public final ChatCallbacks.OnRouteListener onVoiceListener;


    /**
     * Reports a fold-button click, passing the given type as the "type" parameter.
     */
    public final void trackFoldClick(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_fold_button_ck", params);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupChat() {
        // 初始化 session
        initSession();

        // Only entry type 1 reads the role from the intent. Every other entry type keeps the
        // default role of 1.
        if (entryType == 1) {
            String curRoleStr = getIntent().getStringExtra("curRole");
            // An empty or "0" extra falls back to the stored user role. Any other value must be
            // numeric, or Integer.parseInt throws NumberFormatException.
            if (TextUtils.isEmpty(curRoleStr) || curRoleStr.equals("0")) {
                currentRole = UserManager.getUserRole();
            } else {
                currentRole = Integer.parseInt(curRoleStr);
            }
        }

        UserPrefs.getInstance().putValue("sp_chat_ad_all", ""); // 初始化聊天页的广告位数据

        // 列表
        chatAdapter = new ChatMessageAdapter(this, null);
        chatAdapter.setContentClickCallback(entityListener);
        chatAdapter.setVoiceContentCallback(onEntityClick);
        chatAdapter.setOrderCallback(onStatusListener);
        chatAdapter.setRideInfoCallback(msgActionCallback);
        chatAdapter.setRideInfoNewCallback(newPreRideCallback);
        chatAdapter.setSystemTextCallback(chatPanelHelper);
        chatAdapter.setRedFlowerCallback(onMoreListener);
        chatAdapter.setShowPopupCallback(copyPopupCallback);
        chatAdapter.setShowVoicePopupCallback(chatTagProvider);
        chatAdapter.setClickVoiceCallback(fileSendCallback);
        chatAdapter.setDriverNoticePayCallback(activityDelegate);
        chatAdapter.setCallCallbackListener(onBindListener);
        chatAdapter.setPremiumCardCallback(onVoiceListener);
        chatAdapter.setNormalViewCallback(answerListener);
        // The role must be resolved above before it reaches the adapter. Moving the role lookup
        // after this line would hand the adapter the default role.
        chatAdapter.setRole(currentRole);
        chatAdapter.setOrderChatCardCallback(onRefreshListener);
        listChatMessage.setAdapter(chatAdapter);
        listChatMessage.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                AppLogger.INSTANCE.logIm("FriendChatActivity: current scrollState=" + scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                AppLogger.INSTANCE.logIm("FriendChatActivity: current firstVisibleItem=" + firstVisibleItem + " visibleItemCount = " + visibleItemCount + " totalItemCount = " + totalItemCount);
            }

        });
        listChatMessage.setOnTouchListener((v, event) -> onListTouch(v, event));

        AppLogger.INSTANCE.info("IMLogic  load Local Friend Messages");
        AppLogger.INSTANCE.logIm("FriendChatActivity: IMLogic  load Local Friend Messages");
        if (null != chatSession) {
            // Runs last, so results arrive with the adapter and list already set up.
            chatSession.queryAll(true, queryAllCallback);
        }
    }


    public final void initSession() {
        if ((IMServiceUtil.INSTANCE.getImService() != null) && (IMServiceUtil.INSTANCE.getImService().getChatModule() != null)) {
            // A null peerCid is registered as an empty key, so registerSession always gets a
            // non-null string.
            chatSession = IMServiceUtil.INSTANCE.getImService().getChatModule().registerSession(peerCid == null ? "" : peerCid);
            // Logs "true" when registration returned no session.
            AppLogger.INSTANCE.info(String.valueOf("IM消息丢失: 初始化：Session = " + (chatSession == null)));
        }

        // With an empty peerCid, a session can be registered but gets no config, no notify
        // listener and no observers.
        if ((null != chatSession) && !TextUtils.isEmpty(peerCid)) {
            ChatMsgModel.Companion companion = ChatMsgModel.Companion;
            ChatSessionConfig sessionConfig = new ChatSessionConfig(UserManager.getCid(), peerCid, companion.getPackageType(orderType), companion.getBusinessType(businessType), ride);
            chatSession.setSessionConfig(sessionConfig);
            chatSession.registerMsgNotifyListener(msgNotifyListener);
            // Observers take this activity as owner, so their lifetime follows the activity's.
            chatSession.getDataObservable().observe(this, this::onChatMessagesChanged);
            chatSession.getVoiceDataObservable().observe(this, this::onChatMessagesRefreshed);
            chatSession.getTopDataObservable().observe(this, this::updateChatPadding);
            chatSession.getIdsDataObservable().observe(this, this::refreshRideInviteStatus);

        }

    }

    public final void sendRideInvite(final ChatMessageEntity entityAdapterView) {
        if (chatSession == null) {
            return;
        }
        // A message that cannot be parsed is dropped without sending anything.
        PreRideInviteMsg content = GsonUtil.fromJson(entityAdapterView.getMessage(), PreRideInviteMsg.class);
        if (content == null) {
            return;
        }
        // 转换
        ChatMsgModel sendModel = ChatMsgModel.Companion.constructChatMsgModel(entityAdapterView);
        sendModel.setSendState(ChatSendState.SENDING);
        sendModel.setRecentChatMessage(content.getMessage());
        sendModel.setRideId(content.getRide_id());

        TempMessageRequestContent sendMsgContent = new TempMessageRequestContent();
        sendMsgContent.setMsg_type(6);
        // Option 1 means the message text equals the "refuse passed" string, and any other text
        // sends option 2. For example, a message matching pre_ride_invite_refuse_passed sends
        // option 1.
        sendMsgContent.setOption(StringUtils.equalsText(content.getMessage(), getResources().getString(R.string.pre_ride_invite_refuse_passed)) ? 1 : 2);
        sendModel.setContent(GsonUtil.toJson(sendMsgContent));
        sendModel.getLogicModel().setSendType(ChatSendType.HTTP);
        sendModel.getLogicModel().setUpdate(true);
        // Same flags as the other two sends, except the last one, which sendDriverReply sets to
        // true.
        sendModel.getLogicModel().setDbConfig(true, true, true, false);
        sendModel.setChatType(11);

        chatSession.sendMsg(sendModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult sendResult) {
                // A missing or unsuccessful result marks the message FAIL. Success marks it
                // SUCCESS_UNREAD and stores the server sync key. This mapping is repeated in all
                // three send methods, so keep them in step.
                if ((sendResult == null) || !sendResult.isSuccess()) {
                    chatMsgModel.setSendState(ChatSendState.FAIL);
                } else {
                    TempMessageResult data = sendResult.getResponse();
                    chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                    chatMsgModel.setSyncKey(data.sync_key);
                    // A non-positive server timestamp keeps the local timestamp.
                    if (data.timestamp > 0) {
                        chatMsgModel.setTimeStamp(DateTimeUtils.formatMillis(data.timestamp, "yyyyMMddHHmmss"));
                    }
                }
                return chatMsgModel;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult httpSendResult) {

            }

            @Override
            public void onFail(@Nullable String s) {

            }
        });
    }


    public final void sendRideInfoReply(final ChatMessageEntity entityAdapterView) {
        if (entityAdapterView == null || chatSession == null) {
            return;
        }

        final PreRideInfoMsg content = GsonUtil.fromJson(entityAdapterView.getMessage(), PreRideInfoMsg.class);
        if (content == null) {
            return;
        }

        // 转换
        ChatMsgModel sendModel = ChatMsgModel.Companion.constructChatMsgModel(entityAdapterView);


        final int reply_level = content.getMessage_type();
        // Uses the source message's own timestamp as the reference time for formatting the wish
        // time. sendDriverReply uses the current time instead.
        String temp = DateTimeUtils.formatMillisStringFull(sendModel.getTimeStamp());

        // 会话的内容
        String recentChatMessage = "";
        // Reply text depends on the pair (reply level, message type). Level 1 is a question and
        // level 2 is an answer; type 12 is about start time and type 13 about a content key. Any
        // other pair leaves the text empty.
        if (reply_level == 2 && sendModel.getMsgType() == 12) {
            if (content.getAgree() == 0) {
                // 回复时间不便
                recentChatMessage = "抱歉，时间不便，下次再同行吧。";
            } else if (content.getAgree() == 1) {
                recentChatMessage = "可以" + DateTimeUtils.formatMessageTime(content.getWish_start_time(), temp) + " 出发，请接单吧。";
            }
        } else if (reply_level == 1 && entityAdapterView.getMsg_type() == 12) {
            recentChatMessage = "你好，" + DateTimeUtils.formatMessageTime(content.getWish_start_time(), temp) + " 出发可以吗？";
        } else if (reply_level == 1 && entityAdapterView.getMsg_type() == 13) {
            if (content.getContent_key() == 1) {
                recentChatMessage = getResources().getString(R.string.pre_ride_fee_question);
            } else if (content.getContent_key() == 2) {
                recentChatMessage = getResources().getString(R.string.pre_ride_friend_question);
            } else if (content.getContent_key() == 3) {
                recentChatMessage = getResources().getString(R.string.pre_ride_package);
            }
        } else if (reply_level == 2 && entityAdapterView.getMsg_type() == 13) {
            // Fee answer: agree 0 is no, 1 is yes, and any other value is the middle answer.
            // Friend answer: 0 is no and every other value is yes.
            if (content.getContent_key() == 1) {
                if (content.getAgree() == 0) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_fee_no);
                } else if (content.getAgree() == 1) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_fee_yes);
                } else {
                    recentChatMessage = getResources().getString(R.string.pre_ride_fee_mid);
                }
            } else if (content.getContent_key() == 2) {
                if (content.getAgree() == 0) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_friend_no);
                } else {
                    recentChatMessage = getResources().getString(R.string.pre_ride_friend_yes);
                }
            } else if (content.getContent_key() == 3) {
                // Package options run from 0 to 3. Any other value leaves the text empty.
                if (content.getMulti_option() == 0) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_zero);
                } else if (content.getMulti_option() == 1) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_one);
                } else if (content.getMulti_option() == 2) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_two);
                } else if (content.getMulti_option() == 3) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_three);
                }
            }
        }

        TempMessageRequestContent sendMsgContent = new TempMessageRequestContent();
        // Request msg_type by (level, type): (1,12)→1, (2,12)→2, (1,13)→3, (2,13)→4. Any other
        // pair sends a body with msg_type unset.
        if (reply_level == 1 && entityAdapterView.getMsg_type() == 12) {
            sendMsgContent.setMsg_type(1);
            sendMsgContent.setWish_start_time(content.getWish_start_time());
        } else if (reply_level == 2 && entityAdapterView.getMsg_type() == 12) {
            sendMsgContent.setMsg_type(2);
            sendMsgContent.setAgree(content.getAgree());
        } else if (reply_level == 1 && entityAdapterView.getMsg_type() == 13) {
            sendMsgContent.setMsg_type(3);
            sendMsgContent.setId(content.getContent_key());
        } else if (reply_level == 2 && entityAdapterView.getMsg_type() == 13) {
            sendMsgContent.setMsg_type(4);
            sendMsgContent.setId(content.getContent_key());
            // Keys 1 and 2 carry agree as option, and key 3 carries multi_option. Any other key
            // sends only the id.
            if ((content.getContent_key() == 1) || (content.getContent_key() == 2)) {
                sendMsgContent.setOption(content.getAgree());
            } else if (content.getContent_key() == 3) {
                sendMsgContent.setMulti_option(content.getMulti_option());
            }
        }
        sendModel.setSenderConfig(chatSession.getSessionConfig());
        sendModel.setSendState(ChatSendState.SENDING);
        // The ride id comes from the parsed content and is converted to a string. sendRideInvite
        // uses it as is.
        sendModel.setRideId(String.valueOf(content.getRide_id()));
        sendModel.setRecentChatMessage(recentChatMessage);
        sendModel.setContent(GsonUtil.toJson(sendMsgContent));
        sendModel.getLogicModel().setSendType(ChatSendType.HTTP);
        sendModel.getLogicModel().setDbConfig(true, true, true, false);
        sendModel.setChatType(11);

        chatSession.sendMsg(sendModel, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult sendResult) {
                if ((sendResult == null) || !sendResult.isSuccess()) {
                    chatMsgModel.setSendState(ChatSendState.FAIL);
                } else {
                    TempMessageResult data = sendResult.getResponse();
                    chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                    chatMsgModel.setSyncKey(data.sync_key);
                    if (data.timestamp > 0) {
                        chatMsgModel.setTimeStamp(DateTimeUtils.formatMillis(data.timestamp, "yyyyMMddHHmmss"));
                    }
                }
                return chatMsgModel;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult httpSendResult) {

            }

            @Override
            public void onFail(@Nullable String s) {

            }
        });
    }


    public final void sendDriverReply(ChatMessageEntity entityAdapterView, int premiumCard, int multiOption) {
        if (entityAdapterView == null || chatSession == null) {
            return;
        }

        PreRideInfoMsg content = GsonUtil.fromJson(entityAdapterView.getMessage(), PreRideInfoMsg.class);
        if (content == null) {
            return;
        }

        // Builds a fresh answer (message_type 2) instead of editing the received card. The current
        // user is recorded as passenger and the peer as driver.
        final PreRideInfoMsg param = new PreRideInfoMsg();
        param.setRide_id(content.getRide_id());
        // Zero means no inserted ride, so the field is left at its default.
        if (content.getInsert_ride_id() != 0) {
            param.setInsert_ride_id(content.getInsert_ride_id());
        }

        param.setPassenger_cid(UserManager.getCid());
        param.setDriver_cid(peerCid);
        param.setMessage_type(2);
        param.setPlan_start_time(content.getPlan_start_time());
        param.setStart_poi_name(content.getStart_poi_name());
        param.setEnd_poi_name(content.getEnd_poi_name());

        if (entityAdapterView.getMsg_type() == 12) {
            param.setWish_start_time(content.getWish_start_time());
            // premiumCard is sent as agree for both card types.
            param.setAgree(premiumCard);
        } else if (entityAdapterView.getMsg_type() == 13) {
            param.setContent_key(content.getContent_key());
            param.setAgree(premiumCard);
            param.setHighwayGrayscale(content.getHighwayGrayscale());
            if (content.getContent_key() == 3) {
                param.setMulti_option(multiOption);
            }
        }

        ChatMsgModel model = new ChatMsgModel();
        // The answer JSON becomes the local message body. The HTTP request body is built
        // separately below.
        String message = GsonUtil.toJson(param);
        model.setChatMessage(message);

        // Only types 12 and 13 set a message type. Any other type leaves the model's default.
        if (entityAdapterView.getMsg_type() == 12) {
            model.setMsgType(12);
        } else if (entityAdapterView.getMsg_type() == 13) {
            model.setMsgType(13);
        }

        // 会话的内容
        String recentChatMessage = "";
        long curTime = System.currentTimeMillis();
        // The local send time, in the same 14-digit form. It is replaced by the server timestamp
        // on success when that timestamp is positive.
        String temp = dateFormat.format(new Date(curTime));
        if (entityAdapterView.getMsg_type() == 12) {

            if (premiumCard == 1) {
                recentChatMessage = "可以" + DateTimeUtils.formatMessageTime(content.getWish_start_time(), temp) + " 出发，请接单吧。";
            } else {
                recentChatMessage = "抱歉，时间不便，下次再同行吧。";
            }
        } else if (entityAdapterView.getMsg_type() == 13) {
            if (content.getContent_key() == 1) {
                // Only grayscale users (value 1) get the three-way fee answer. For everyone else,
                // any premiumCard other than 1 reads as no.
                if (content.getHighwayGrayscale() == 1) {
                    // 灰度用户中
                    if (premiumCard == 1) {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_yes);
                    } else if (premiumCard == 0) {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_no);
                    } else {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_mid);
                    }
                } else {
                    // 非灰度用户
                    if (premiumCard == 1) {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_yes);
                    } else {
                        recentChatMessage = getResources().getString(R.string.pre_ride_fee_no);
                    }
                }
            } else if (content.getContent_key() == 2) {
                if (premiumCard == 1) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_friend_yes);
                } else {
                    recentChatMessage = getResources().getString(R.string.pre_ride_friend_no);
                }
            } else if (content.getContent_key() == 3) {
                if (multiOption == 0) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_zero);
                } else if (multiOption == 1) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_one);
                } else if (multiOption == 2) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_two);
                } else if (multiOption == 3) {
                    recentChatMessage = getResources().getString(R.string.pre_ride_package_three);
                }
            }
        }

        TempMessageRequestContent sendMsgContent = new TempMessageRequestContent();
        if (entityAdapterView.getMsg_type() == 12) {
            sendMsgContent.setMsg_type(2);
            sendMsgContent.setWish_start_time(content.getWish_start_time());
            sendMsgContent.setAgree(premiumCard);
        } else if (entityAdapterView.getMsg_type() == 13) {
            sendMsgContent.setMsg_type(4);
            sendMsgContent.setId(content.getContent_key());
            // Key 3 sends the chosen multiOption. Every other key sends premiumCard as option.
            if (content.getContent_key() == 3) {
                sendMsgContent.setMulti_option(multiOption);
            } else {
                sendMsgContent.setOption(premiumCard);
            }
        }

        model.setSenderConfig(chatSession.getSessionConfig());
        model.setSendState(ChatSendState.SENDING);
        // Uses the activity's rideId, not the ride id parsed from the card.
        model.setRideId(rideId);
        model.setTimeStamp(temp);
        model.setRecentChatMessage(recentChatMessage);
        model.setContent(GsonUtil.toJson(sendMsgContent));
        model.getLogicModel().setSendType(ChatSendType.HTTP);
        model.getLogicModel().setDbConfig(true, true, true, true);
        model.setChatType(11);


        chatSession.sendMsg(model, new MsgSendCallBack<ChatMsgModel, HttpSendResult>() {
            @Nullable
            @Override
            public ChatMsgModel dataUpdate(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult sendResult) {
                if ((sendResult == null) || !sendResult.isSuccess()) {
                    chatMsgModel.setSendState(ChatSendState.FAIL);
                } else {
                    TempMessageResult data = sendResult.getResponse();
                    chatMsgModel.setSendState(ChatSendState.SUCCESS_UNREAD);
                    chatMsgModel.setSyncKey(data.sync_key);
                    if (data.timestamp > 0) {
                        chatMsgModel.setTimeStamp(DateTimeUtils.formatMillis(data.timestamp, "yyyyMMddHHmmss"));
                    }
                }
                return chatMsgModel;
            }

            @Override
            public void onSuccess(@NotNull ChatMsgModel chatMsgModel, @Nullable HttpSendResult httpSendResult) {

            }

            @Override
            public void onFail(@Nullable String s) {

            }
        });
    }

    public final void setBusinessType(int newBusinessType) {
        // Stores the normalized enum value, which may differ from the argument. With no session
        // yet, only the field changes, and initSession picks it up later.
        BusinessType newType = ChatMsgModel.Companion.getBusinessType(newBusinessType);
        businessType = newType.getValue();
        if (chatSession != null) {
            ChatSessionConfig config = chatSession.getSessionConfig();
            // The config is changed in place, then set again so the session receives the updated
            // object.
            config.setBusinessType(newType);
            chatSession.setSessionConfig(config);
        }
    }

    /**
     * Same fold-button tracking as trackFoldClick, but sent with no parameters.
     */
    public final void trackFoldSwitch() {
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(context, "ddcx_user_im_chat_page_fold_button_sw", map);
    }

    public final void initKeyboardState() {
        // Auto scroll starts on only when the network is available at this moment.
        autoScroll2 = NetworkUtils.isNetworkAvailable(this);

        // Runs once the queue of the calling thread is idle, after pending messages are handled.
        // The calling thread must have a Looper.
        Looper.myQueue().addIdleHandler(this::initUnicornAndNetworkReceiver);
    }

}
