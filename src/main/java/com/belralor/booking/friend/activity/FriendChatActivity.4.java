package com.belralor.booking.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import com.belralor.booking.http.ResultGatherTpl;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetThankFeeResp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.DriverExtraFeeActivityManual;
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.ChatUserInfoManager;
import com.belralor.booking.friend.entity.IMPeerInviteStatusEntity;
import com.belralor.booking.friend.entity.Quadruple;
import com.belralor.booking.friend.entity.RideListResponse;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.msg.widget.ChatSystemTextItem;
import com.belralor.booking.passenger.activity.PassengerPayHighwayActivity;
import com.belralor.booking.passenger.activity.PassengerPayThanksFeeActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.widget.CustomBubbleView;
import com.qiyukf.unicorn.api.Unicorn;

import app.chat2.ChatMessageTable;
import chatevent.ChatEventListener;
import group.GroupSession;
import com.belralor.booking.friend.activity.PanelLayoutListener;
import app.report.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class FriendChatActivity extends BaseActivity implements InputPublisherFragment.ChatActionListener,
        ChatEventListener, GroupSession {

    /**
     * Static, so it is shared by every instance of this page. An empty string means no pending
     * ride.
     */
    public static String pendingRideId = "";
    public IChatSession chatSession;

    public InputPublisherFragment inputFragment;

    public boolean inputFlag;

    public ChatMessageAdapter chatAdapter;

    public String voicePath;

    // 当前播放的语音消息
    public ChatMessageEntity playingMessage;

    public NetworkReceiver networkReceiver;

    public String peerCid;

    public ContactEntity peerContact;

    @BindView(R.id.bubble_new_driver_guide)
    CustomBubbleView bubbleDriverGuide;

    @BindView(R.id.list_chat_message)
    ListView listChatMessage;

    @BindView(R.id.ll_tips_msg)
    LinearLayout ll_tips_msg;

    public String rideId;
    public String currentRouteId;
    public String peerName;
    public int rideSeatCount;

    public MapPointEntity startPoint;  //拼车行程起点

    @BindView(R.id.tips_msg)
    ChatSystemTextItem tips_msg;

    public MapPointEntity endPoint;    //拼车行程终点

    @BindView(R.id.view_list_chat_message_padding)
    View view_list_chat_message_padding;

    public boolean isVoicePlaying = false;
    public boolean atBottom = false;

    public int arrowIconRes = R.drawable.pop_arrow_down_gray;
    public ChatMsgModel lastChatMsg = null;

    public RideEntity rideEntity = null;
    public TaxiRideEntity taxiRide = null;

    public boolean receiverRegistered = false;

    /**
     * Final, so it must be assigned during construction.
     */
    public final PanelLayoutListener permissionListener;

    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every connectivity broadcast. When the peer is already online nothing is
            // done. Otherwise all messages are queried again, but only if a chat session exists.
            if (FriendChatActivity.accessPeerOnline(FriendChatActivity.this)) {
                return;
            }
            if (FriendChatActivity.accessChatSession(FriendChatActivity.this) != null) {
                FriendChatActivity.accessChatSession(FriendChatActivity.this)
                        .queryAll(true, FriendChatActivity.accessQueryAllCallback(FriendChatActivity.this));
            }
        }
    }

    /**
     * Resends a voice message from the file path stored under "locationAddress" in the message
     * JSON. If that file no longer exists, the user is asked to record again and nothing is sent.
     * Nothing happens when the message or chatSession is null. Any exception, such as malformed
     * JSON or an unplayable file, is only logged, and no message goes out.
     */
    private void resendVoiceMessage(ChatMessageEntity message) {
        if (message == null) {
            return;
        }
        if (chatSession != null) {
            String filePath = "";
            try{
                org.json.JSONObject jsonObject = new org.json.JSONObject(message.getMessage());
                filePath = jsonObject.optString("locationAddress");
                if (new File(filePath).exists()) {
                    voicePath = filePath;
                } else {
                    ToastUtil.showToastText("请重新录音");
                    return;
                }
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                // Integer division drops the fraction, so 4600 ms becomes 4 s and any clip shorter
                // than 1000 ms becomes 0.
                int duration = mediaPlayer.getDuration() / 1000;
                // The player exists only to measure duration, so it is released before sending.
                mediaPlayer.release();
                sendVoiceMessage(message, duration, true);
            }catch (Exception e){
                AppLogger.INSTANCE.error("FriendChatActivity","重新发送语音失败");
            }
        }
    }


    /**
     * Initialises the Unicorn SDK on every call. The receiver is created and registered only once,
     * guarded by the null check. Always returns false.
     */
    private boolean initNetworkListener() {
        System.currentTimeMillis();
        // SDK 初始化
        Unicorn.initSdk();
        System.currentTimeMillis();

        // 监听网络状态
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, intentFilter);
            // Records that the receiver is registered, because unregistering a receiver that was
            // never registered makes Android throw.
            receiverRegistered = true;
        }

        return false;
    }

    /**
     * A null list is ignored. An empty list still clears the adapter and selects position 0.
     */
    private void onChatMessagesChanged(List<ChatMessageEntity> items) {
        AppLogger.INSTANCE.debug("IM消息丢失: 接收数据刷新");

        if (items != null) {
            AppLogger.INSTANCE.logIm("FriendChatActivitychatSession.getDataObservable() 收到刷新列表回调");
            chatAdapter.setItems(items);
            // Jumps to the last row; for example, 5 items select index 4.
            listChatMessage.setSelection(items.size() > 0 ? items.size() - 1 : 0);
            if (items.size() > 0) {
                AppLogger.INSTANCE.info("IMLogic: chatMessage data onChanged: size = " + items.size());

                // 查找最近一条收到的消息
                ChatMessageEntity chatMessageEntity = null;
                // Scans from the newest message backwards, so only the latest received message
                // gets a read receipt and a permission check, once per refresh.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i) != null && items.get(i).isReceivedMsg()) {
                        chatMessageEntity = (items.get(i));
                        break;
                    }
                }
                if (chatMessageEntity != null) {
                    AppLogger.INSTANCE.info("IMLogic: chatMessage data onChanged:send read syncKey");
                    AppLogger.INSTANCE.logIm("IMLogic: chatMessage data onChanged:send read syncKey");
                    sendReadReceipt(chatMessageEntity);
                    checkMessageNoticePermission(chatMessageEntity);
                }
            }
        }
    }

    // 顶部Tips消息刷新方法
    private void refreshTipsBar(ChatMsgModel lastMsg){
        lastChatMsg = lastMsg;
        if (lastMsg == null) {
            ll_tips_msg.setVisibility(View.GONE);
            view_list_chat_message_padding.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view_list_chat_message_padding.getLayoutParams();
                    params.height = 0;
                    view_list_chat_message_padding.setLayoutParams(params);
                }
            });
        } else {
            ll_tips_msg.setVisibility(View.VISIBLE);
            tips_msg.setRichWeakMessage(
                    lastChatMsg.getChatMessage(),
                    lastChatMsg.getSenderCid(),
                    null,
                    arrowIconRes == R.drawable.pop_arrow_down_gray,
                    true,
                    false
            );
            trackFoldSwitch();
            view_list_chat_message_padding.setVisibility(View.VISIBLE);
            // The bar was made visible just above, so its height is read inside post() rather than
            // straight away. This gives the layout a chance to measure the bar first.
            view_list_chat_message_padding.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view_list_chat_message_padding.getLayoutParams();
                    params.height = ll_tips_msg.getHeight();
                    view_list_chat_message_padding.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * On ACTION_DOWN inside the guide bubble's on-screen rectangle, the bubble's click is fired
     * and the event is consumed. Every other touch hides the input panels and returns false, so
     * the list still scrolls.
     */
    private boolean onBubbleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        AppLogger.INSTANCE.logIm("FriendChatActivity: current event.getAction()=" + action);

        if (action == MotionEvent.ACTION_DOWN) {
            int[] position1 = new int[2];
            bubbleDriverGuide.getLocationOnScreen(position1);
            int[] position2 = new int[position1.length];
            // Bottom-right corner of the bubble. For example, a bubble at (100, 300) that is 200 ×
            // 80 gives (300, 380).
            position2[0] = position1[0] + bubbleDriverGuide.getWidth();
            position2[1] = position1[1] + bubbleDriverGuide.getHeight();

            if (event.getX() >= position1[0] && event.getX() <= position2[0]
                    && event.getRawY() >= position1[1] && event.getRawY() <= position2[1]) {
                bubbleDriverGuide.callOnClick();
                AppLogger.INSTANCE.logIm("FriendChatActivity: 执行了bubbleDriverGuide.callOnClick();");
                return true;
            }
        }

        // 键盘收起
        if (inputFragment != null && inputFragment.available()) {
            inputFragment.hideAllPanels();
        }

        AppLogger.INSTANCE.logIm("FriendChatActivity: listChatMessage.setOnTouchListener return false");
        return false;
    }

    /**
     * A null or unsuccessful response shows a retry toast. On success the thanks-fee payment page
     * opens with request code 1001.
     */
    private void handleThankFeeResp(GetThankFeeResp thankFeeResp) {
        if (thankFeeResp == null || !thankFeeResp.isSuccess()) {
            ToastUtil.showToastText("服务错误，请再尝试一次！");
        } else {
            PassengerPayThanksFeeActivity.startForResult(this, thankFeeResp.getThankFeeInfo(), rideId,1,peerCid,1001
            );
        }
    }

    /**
     * The quadruple holds, in order: ride id, fee response, click source ("cardClick" or
     * "panelClick") and objectType. The fourth element must be a non-null Integer or unboxing
     * fails. A null fee skips the version check and falls through to the branches below, which
     * then do nothing.
     */
    private void handleHighwayFeeQuadruple(Quadruple quadruple) {
        String rideId = (String) quadruple.getFirst();
        DriverExtraFeeResp driverExtraFeeResp = (DriverExtraFeeResp) quadruple.getSecond();
        HighwayFeeEntity hightwayFee = null;
        if (driverExtraFeeResp != null) {
            hightwayFee = driverExtraFeeResp.getHighwayfee();
        }
        String source = (String) quadruple.getThird();
        int objectType = (Integer) quadruple.getFourth();
        // version 为 0 时对方版本过低
        if (hightwayFee != null && hightwayFee.getVersion() == 0) {
            ToastUtil.showToastText("沟通用户目前版本太低，无法发起额外费用");
            return;
        }
        // objectType 2 opens the bill page or the driver extra-fee page. objectType 1 leads to the
        // passenger payment flow. Any other value is ignored.
        if (objectType == 2) {
            if ("cardClick".equals(source)) { // 高速费卡片
                if (hightwayFee != null) {
                    int highway_fee_status = hightwayFee.getHighway_fee_status();
                    // Status 2 opens the detail H5 page, and status 3 shows a timeout toast. Any
                    // other status does nothing on this path.
                    if (highway_fee_status == 2) { // 打开详单h5
                        WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/") + "?ride_id=" + rideId + "&cid=" + UserManager.getCid() + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                    } else if (highway_fee_status == 3) {
                        ToastUtil.showToastText("收款已超时，请联系客服");
                    }
                }
            } else if ("panelClick".equals(source)) { // 高速费面板
                if (hightwayFee != null && hightwayFee.getHighway_fee_status() == 1) {
                    // Builds a one-entry list and fills the fee entity in place. Passenger logo
                    // and name come from peerContact, then from the cached contact for peerCid,
                    // and are left unset if neither is found. The ride id is set only when
                    // rideEntity is known.
                    DriverExtraFeeRespMulti multi = new DriverExtraFeeRespMulti();
                    ArrayList<HighwayFeeEntity> list = new ArrayList<>(1);
                    hightwayFee.setFee_type(1);
                    if (peerContact != null) {
                        hightwayFee.setPassagerUrl(peerContact.getLogo_url());
                        hightwayFee.setPassagerName(peerContact.getNickname());
                    } else {
                        ContactEntity userInfo = ChatUserInfoManager.getInstance().getUserContact(peerCid);
                        if (userInfo != null) {
                            hightwayFee.setPassagerUrl(userInfo.getLogo_url());
                            hightwayFee.setPassagerName(userInfo.getNickname());
                        }
                    }

                    if (rideEntity != null && rideEntity.getTo_poi() != null) {
                        hightwayFee.setPassagerEndPoint(rideEntity.getTo_poi().getShort_address());
                    }
                    if (rideEntity != null) {
                        multi.setRideIds(rideEntity.getId());
                        hightwayFee.setRideId(rideEntity.getId());
                    }

                    list.add(hightwayFee);
                    multi.setHigh_way_price(hightwayFee.getHigh_way_price());
                    multi.setHad_Pay(false);
                    multi.setHad_gather(false);
                    multi.setList(list);
                    // Input panels are hidden only after the fee page has been launched.
                    DriverExtraFeeActivityManual.launch(this, multi, 100, 3, 1);
                    if (inputFragment != null && inputFragment.available()) {
                        inputFragment.hideAllPanels();
                    }
                }
            }
        } else if (objectType == 1) {
            if (hightwayFee != null) {
                int highway_fee_status = hightwayFee.getHighway_fee_status();
                if ("cardClick".equals(source)) {
                    if (highway_fee_status == 3) {
                        ToastUtil.showToastText("支付已超时，请联系客服");
                    } else if (highway_fee_status == 2) { // 查看
                        WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/") + "?ride_id=" + rideId + "&cid=" + UserManager.getCid() + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                    } else if (highway_fee_status == 1) {
                        int high_way_price = hightwayFee.getHigh_way_price();
                        // A zero price opens the payment page carrying the allowed min/max range
                        // in fen. A positive price is paid directly. A negative price does
                        // nothing.
                        if (high_way_price == 0) {
                            RideEntity ride = new RideEntity();
                            ride.setId(rideId);
                            ride.setHighway_money_max_fen(hightwayFee.getHighway_money_max_fen());
                            ride.setHighway_money_min_fen(hightwayFee.getHighway_money_min_fen());
                            ride.setPassenger_status(hightwayFee.getPassenger_status());
                            ride.setDriver_status(hightwayFee.getDriver_status());
                            // 去支付
                            PassengerPayHighwayActivity.startFromRide(this, ride);
                            if (inputFragment != null && inputFragment.available()) {
                                inputFragment.hideAllPanels();
                            }
                        } else if (high_way_price > 0) {
                            payHighwayFee(high_way_price, rideId);
                        }
                    }
                } else if ("panelClick".equals(source)) {
                    // The panel path treats status 2 and 3 as "cannot initiate again", while the
                    // card path above treats them as view and timeout.
                    if (highway_fee_status == 1) {
                        int high_way_price = hightwayFee.getHigh_way_price();
                        if (high_way_price == 0) {
                            RideEntity ride = new RideEntity();
                            ride.setId(rideId);
                            ride.setHighway_money_max_fen(hightwayFee.getHighway_money_max_fen());
                            ride.setHighway_money_min_fen(hightwayFee.getHighway_money_min_fen());
                            ride.setPassenger_status(hightwayFee.getPassenger_status());
                            ride.setDriver_status(hightwayFee.getDriver_status());
                            // 去支付
                            PassengerPayHighwayActivity.startFromRide(this, ride);
                            if (inputFragment != null && inputFragment.available()) {
                                inputFragment.hideAllPanels();
                            }
                        } else if (high_way_price > 0) {
                            payHighwayFee(high_way_price, rideId);
                        }
                    } else if (highway_fee_status == 2) {
                        ToastUtil.showToastText("当前行程已发起额外费用，不可再次发起");
                    } else if (highway_fee_status == 3) {
                        ToastUtil.showToastText("当前行程已过期，不可发起额外费用");
                    }
                }
            }
        }
    }

    /**
     * The pair holds ride id and fee response. Unlike the quadruple handler, a null fee returns
     * silently here. Version 0 blocks everything, as elsewhere.
     */
    private void handleHighwayFeeCard(Pair pair) {
        String rideId = (String) pair.getFirst();
        DriverExtraFeeResp driverExtraFeeResp = (DriverExtraFeeResp) pair.getSecond();
        HighwayFeeEntity hightwayFee = null;
        if (driverExtraFeeResp != null) {
            hightwayFee = driverExtraFeeResp.getHighwayfee();
        }

        if (hightwayFee == null) {
            return;
        }

        if (hightwayFee.getVersion() == 0) {
            ToastUtil.showToastText("沟通用户目前版本太低，无法发起额外费用");
            return;
        }

        int highway_fee_status = hightwayFee.getHighway_fee_status();
        if (highway_fee_status == 1) {
            int high_way_price = hightwayFee.getHigh_way_price();
            if (high_way_price == 0) {
                RideEntity ride = new RideEntity();
                ride.setId(rideId);
                ride.setHighway_money_max_fen(hightwayFee.getHighway_money_max_fen());
                ride.setHighway_money_min_fen(hightwayFee.getHighway_money_min_fen());
                ride.setPassenger_status(hightwayFee.getPassenger_status());
                ride.setDriver_status(hightwayFee.getDriver_status());
                // 去支付
                PassengerPayHighwayActivity.startFromRide(this, ride);
                if (inputFragment != null && inputFragment.available()) {
                    inputFragment.hideAllPanels();
                }
            } else if (high_way_price > 0) {
                payHighwayFee(high_way_price, rideId);
            }
        } else if (highway_fee_status == 3) {
            ToastUtil.showToastText("支付已超时，请联系客服");
        } else if (highway_fee_status == 2) {
            // 打开详单h5
            WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/") + "?ride_id=" + rideId +
                    "&cid=" + UserManager.getCid() + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
        }
    }

    /**
     * tpl.t1 is the request parameter map and tpl.t2 is the message list. A missing key is sent as
     * an empty string. The list must still be non-null when the response arrives.
     */
    private void loadInviteStatus(ResultGatherTpl tpl) {

        if (tpl != null) {
            HashMap<String, String> paramsMap = (HashMap<String, String>) tpl.t1;
            List<ChatMsgModel> items = (List<ChatMsgModel>) tpl.t2;
            if (paramsMap == null) {
                return;
            }

            String rideIds = "";
            String routeIds = "";
            if (paramsMap.containsKey("rideIds")) {
                rideIds = paramsMap.get("rideIds");
            }
            if (paramsMap.containsKey("routeIds")) {
                routeIds = paramsMap.get("routeIds");
            }
            HashMap<String, String> paramsMap2 = new HashMap<>();
            paramsMap2.put("rideIds", rideIds);
            paramsMap2.put("routeIds", routeIds);
            ChannelHelper.getInstance()
                    .getAsync("carpool/im/invite/status", paramsMap2, new NetClient.ResultCallback<IMPeerInviteStatusEntity>() {
                        @Override
                        public void onResponse(IMPeerInviteStatusEntity result) {
                            // The response is used without a null check.
                            List<IMPeerInviteStatusEntity.RideIdList> rideCardList = result.getRideCardList();
                            List<IMPeerInviteStatusEntity.RouteIdList> routeList = result.getRouteList();
                            if (rideCardList != null && rideCardList.size() > 0) {
                                for (int i = 0; i < rideCardList.size(); i++) {
                                    // Nested scan of every server entry against every item, so the
                                    // cost is entries × items.
                                    for (int j = 0; j < items.size(); j++) {
                                        // Server ids are numeric and item ids are strings, so they
                                        // are compared as text; for example, 12345 matches
                                        // "12345". An item with a null id never matches.
                                        if (String.valueOf(rideCardList.get(i).getRideId()).equals(items.get(j).getRideId())) {
                                            // Only a status of 0 is copied, so a status can be set
                                            // to 0 here but never to any other value.
                                            if (rideCardList.get(i).getStatus() == 0) {
                                                items.get(j).setStatus(rideCardList.get(i).getStatus());
                                            }
                                        }
                                    }
                                }
                            }

                            if (routeList != null && routeList.size() > 0) {
                                for (int i = 0; i < routeList.size(); i++) {
                                    for (int j = 0; j < items.size(); j++) {
                                        if (String.valueOf(routeList.get(i).getRouteId()).equals(items.get(j).getRouteId())) {
                                            if (routeList.get(i).getStatus() == 0) {
                                                items.get(j).setStatus(routeList.get(i).getStatus());
                                            }
                                        }
                                    }
                                }
                            }
                            // The in-memory session is refreshed only when it is the concrete
                            // ChatSession type.
                            if (FriendChatActivity.accessChatSession(FriendChatActivity.this) instanceof ChatSession) {
                                ((ChatSession) FriendChatActivity.accessChatSession(FriendChatActivity.this))
                                        .update(ChatSession.UpdateType.DB_UPDATE, items, null, null);
                            }
                            // Every item is written back to the database, including items whose
                            // status did not change.
                            for (int j = 0; j < items.size(); j++) {
                                ChatMessageTable.updateMessage(items.get(j).constructChatDbEntity());
                            }
                        }
                    });
        }
    }

    // 语音播放完成
    private void onVoicePlayComplete(MediaPlayer player) {
        // Clears the playing flag before the message's play state is redrawn.
        isVoicePlaying = false;
        updatePlayingVoice(playingMessage, false);
    }

    private void startPhoneCallDirectly(String content, int type) {
        startPhoneCall(null, content, type);
    }

    /**
     * The access* statics let inner and anonymous classes reach this activity's members. All the
     * Context variants return the same context field.
     */
    public static Context accessContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static Context accessHostContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static Context accessPageContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void accessCopyMessage(FriendChatActivity activity, String message) {
        activity.copyMessage(message);
    }

    public static Context accessActivityContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static MapPointEntity accessStartPoint(FriendChatActivity activity) {
        return activity.startPoint;
    }

    public static void accessForwardPacket(FriendChatActivity activity, int packageType, Map params) {
        activity.forwardPacket(packageType, params);
    }

    public static void accessResetChatView(FriendChatActivity activity) {
        activity.resetChatView();
    }

    public static MapPointEntity accessEndPoint(FriendChatActivity activity) {
        return activity.endPoint;
    }

    public static boolean accessAtBottom(FriendChatActivity activity) {
        return activity.atBottom;
    }

    public static void accessHandleRideCard(FriendChatActivity activity, String rideId, int type) {
        activity.handleRideCard(rideId, type);
    }

    public static String accessCurrentRouteId(FriendChatActivity activity) {
        return activity.currentRouteId;
    }

    public static String getPendingRideId() {
        return pendingRideId;
    }

    public static void accessStartVoiceCall(FriendChatActivity activity, BaseBottomDialogFragment fragment,
            String content, int imType, int type) {
        activity.startVoiceCall(fragment, content, imType, type);
    }

    public static String accessPeerName(FriendChatActivity activity) {
        return activity.peerName;
    }

    /**
     * Returns the value it was given, so it can be used inside an expression.
     */
    public static boolean accessSetAtBottom(FriendChatActivity activity, boolean value) {
        activity.atBottom = value;
        return value;
    }

    public static TaxiRideEntity accessTaxiRide(FriendChatActivity activity) {
        return activity.taxiRide;
    }

    public static int accessRideSeatCount(FriendChatActivity activity) {
        return activity.rideSeatCount;
    }

    public static void accessSetSpeakerphone(FriendChatActivity activity, boolean useSpeaker) {
        activity.setSpeakerphone(useSpeaker);
    }

    public static void accessSendPreRideMessage(FriendChatActivity activity, int messageType, String cardTitle,
            String cardTitleColor, int value1, int value2, int value3, int value4, int value5) {
        activity.sendPreRideMessage(messageType, cardTitle, cardTitleColor, value1, value2, value3, value4, value5);
    }

    public static void accessQueryRide(FriendChatActivity activity, long rideId) {
        activity.queryRide(rideId);
    }

    public static Context accessBaseContext(FriendChatActivity activity) {
        return activity.context;
    }

    public static void accessHandlePhoneNum(FriendChatActivity activity, GetPhoneNum phoneNum) {
        activity.handlePhoneNum(phoneNum);
    }

    public static void accessShowRideInfo(FriendChatActivity activity, RideListResponse response, boolean show) {
        activity.showRideInfo(response, show);
    }

    public static Context accessCallerContext(FriendChatActivity activity) {
        return activity.context;
    }

    /**
     * Returns the value it was given, like accessSetAtBottom.
     */
    public static boolean accessSetInputFlag(FriendChatActivity activity, boolean value) {
        activity.inputFlag = value;
        return value;
    }

    public static InputPublisherFragment accessInputFragment(FriendChatActivity activity) {
        return activity.inputFragment;
    }

    public static void accessSendVoiceFile(FriendChatActivity activity, String fileUrl, ChatMessageEntity message,
            String rolePath) {
        activity.sendVoiceFile(fileUrl, message, rolePath);
    }

}
