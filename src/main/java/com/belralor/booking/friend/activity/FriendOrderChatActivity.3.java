package com.belralor.booking.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import com.belralor.booking.http.ResultGatherTpl;
import com.tortelix.imservice.logic.business.chat.ChatSession;
import com.tortelix.imservice.logic.business.chat.IChatSession;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.DriverExtraFeeResp;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.belralor.booking.entity.ImExtraRideInfo;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.friend.entity.GroupChatResult;
import com.belralor.booking.friend.entity.IMPeerInviteStatusEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.fragment.InputPublisherFragment;
import com.belralor.booking.passenger.activity.PassengerPayHighwayActivity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.widget.CustomBubbleView;
import com.qiyukf.unicorn.api.Unicorn;

import app.chat2.ChatMessageTable;
import chatstate.ChatStateHolder;
import chatevent.ChatEventListener;
import group.GroupSession;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import app.report.AppLogger;

public class FriendOrderChatActivity extends BaseActivity implements InputPublisherFragment.OnPublishListener, ChatEventListener, GroupSession {

    public static final String EXTRA_TAXI_RIDE = "extra_taxi_ride";
    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static String cachedRouteId = "";
    public ChatMessageAdapter chatAdapter;
    public IChatSession chatSession;
    public InputPublisherFragment inputPublisherFragment;
    public String peerCid;

    public GroupChatResult groupChatResult;
    public boolean groupChatLoaded;
    public String audioFilePath;

    public String insertRideId;
    public String startDistance;
    public String endDistance;
    public MapPointEntity driverFromPoint, driverToPoint;

    public NetworkReceiver networkReceiver;

    public String[] requiredPermissions = {"android.permission.RECORD_AUDIO"};
    public boolean silentMode = false;
    @BindView(R.id.list_chat_message)
    ListView listChatMessage;
    @BindView(R.id.bubble_new_driver_guide)
    CustomBubbleView bubbleDriverGuide;
    @BindView(R.id.view_list_chat_message_padding)
    View view_list_chat_message_padding;
    public ChatMsgModel chatMsgModel = null;

    @BindView(R.id.ll_ride_info)
    LinearLayout llRideInfo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_ride_status)
    TextView tvRideStatus;
    @BindView(R.id.tv_start_address)
    TextView tvStartAddress;
    @BindView(R.id.tv_end_address)
    TextView tvEndAddress;

    public boolean rideFlag = false;
    public RideEntity ride = null;

    public String landingPageUrl = "";

    /**
     * Holds the folded older order cards from the peer, newest first, and is rebuilt on every
     * onChatMessagesChanged.
     */
    public final List<ChatMessageEntity> chatMessages = new ArrayList<>();

    private void openWebPage(View v) {
        WebviewActivity.openWebview(this, landingPageUrl, "", false, false, false);
    }

    public boolean receiverRegistered = false;

    public String draftText = "";

    public final ChatStateHolder chatStateHolder;

    /**
     * Returning true consumes the touch so the list does not react to it. Returning false lets the
     * ListView handle it as usual.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        int action = event.getAction();
        AppLogger.instance.logIm("FriendChatActivity: current event.getAction()=" + action);
        if (action == MotionEvent.ACTION_DOWN) {
            // a touch that lands on the guide bubble is handed to the bubble
            int[] location = new int[2];
            bubbleDriverGuide.getLocationOnScreen(location);
            int[] bottomRight = new int[]{
                    location[0] + bubbleDriverGuide.getWidth(),
                    location[1] + bubbleDriverGuide.getHeight()};

            // Bubble bounds are in screen coordinates from getLocationOnScreen, and the vertical
            // test uses the raw screen Y.
            if (event.getX() >= location[0] && event.getX() <= bottomRight[0]
                    && event.getRawY() >= location[1] && event.getRawY() <= bottomRight[1]) {
                bubbleDriverGuide.callOnClick();
                AppLogger.instance.logIm("FriendChatActivity: 执行了bubbleDriverGuide.callOnClick();");
                return true;
            }
        }
        // Any other touch on the list closes the open input panels before the list handles it.
        if ((inputPublisherFragment != null) && (inputPublisherFragment.available()))
            inputPublisherFragment.hideAllPanels();

        AppLogger.instance.logIm("FriendChatActivity: listChatMessage.setOnTouchListener return false");
        return false;
    }

    /**
     * The padding change is posted to the view so that it runs after layout, when its layout
     * params are available.
     */
    private void updateChatPadding(ChatMsgModel chatMsgModel) {
        this.chatMsgModel = chatMsgModel;
        if (chatMsgModel == null) {
            view_list_chat_message_padding.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view_list_chat_message_padding.getLayoutParams();
                    // A null model collapses the padding to zero height.
                    params.height = 0;
                    view_list_chat_message_padding.setLayoutParams(params);
                }
            });
        } else {
            trackFoldSwitch();
            view_list_chat_message_padding.setVisibility(View.VISIBLE);
            view_list_chat_message_padding.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view_list_chat_message_padding.getLayoutParams();

                    // The params are reapplied without being changed, which asks the view for a
                    // new layout pass.
                    view_list_chat_message_padding.setLayoutParams(params);

                }
            });
        }
    }

    /**
     * tpl.t1 carries the request ids and tpl.t2 the ChatMsgModel list to update. Nothing is sent
     * when tpl or t1 is null; a missing key is sent as an empty string.
     */
    private void queryInviteStatus(ResultGatherTpl tpl) {
        if (tpl != null) {
            HashMap params = (HashMap) tpl.t1;
            List models = (List) tpl.t2;
            if (params != null) {
                String rideIds = params.containsKey("rideIds") ? (String) params.get("rideIds") : "";
                String routeIds = params.containsKey("routeIds") ? (String) params.get("routeIds") : "";
                HashMap<String, String> map = new HashMap<>();
                map.put("rideIds", rideIds);
                map.put("routeIds", routeIds);
                ChannelHelper.getInstance().sendRequest("carpool/im/invite/status", map, new NetClient.ResponseCallback<IMPeerInviteStatusEntity>() {
                    @Override
                    public void onResponse(IMPeerInviteStatusEntity response) {
                        List<IMPeerInviteStatusEntity.RideIdList> rideCardList = response.getRideCardList();
                        List<IMPeerInviteStatusEntity.RouteIdList> routeList = response.getRouteList();
                        if (rideCardList != null && rideCardList.size() > 0) {
                            for (int i = 0; i < rideCardList.size(); i++) {
                                for (int j = 0; j < models.size(); j++) {
                                    // Ids are compared by their string form. Only status 0 is
                                    // copied onto matching models, so any other status leaves the
                                    // model's status unchanged.
                                    if (String.valueOf(rideCardList.get(i).getRideId())
                                            .equals(((ChatMsgModel) models.get(j)).getRideId())
                                            && rideCardList.get(i).getStatus() == 0) {
                                        ((ChatMsgModel) models.get(j)).setStatus(rideCardList.get(i).getStatus());
                                    }
                                }
                            }
                        }
                        if (routeList != null && routeList.size() > 0) {
                            for (int i = 0; i < routeList.size(); i++) {
                                for (int j = 0; j < models.size(); j++) {
                                    if (String.valueOf(routeList.get(i).getRouteId())
                                            .equals(((ChatMsgModel) models.get(j)).getRouteId())
                                            && routeList.get(i).getStatus() == 0) {
                                        ((ChatMsgModel) models.get(j)).setStatus(routeList.get(i).getStatus());
                                    }
                                }
                            }
                        }
                        // The session is refreshed before the rows are written, and every model is
                        // saved again even if none matched.
                        if (chatSession instanceof ChatSession) {
                            ((ChatSession) chatSession)
                                    .update(ChatSession.UpdateType.DB_UPDATE, models, null, null);
                        }
                        for (int i = 0; i < models.size(); i++) {
                            ChatMessageTable.save(((ChatMsgModel) models.get(i)).constructChatDbEntity());
                        }
                    }
                });
            }
        }
    }

    /**
     * Branches on the peer's fee data. Version 0 only shows a toast. Status 1 leads to payment, 2
     * opens the account detail page, and 3 shows a timeout toast. Any other status, or a null fee
     * entity, does nothing.
     */
    private void handleHighwayFee(Pair<String, DriverExtraFeeResp> rst) {
        String ride_id = rst.getFirst();
        DriverExtraFeeResp driverExtraFeeResp = rst.getSecond();

        HighwayFeeEntity highwayfeeEntity = null;
        if (null != driverExtraFeeResp) {
            highwayfeeEntity = driverExtraFeeResp.getHighwayfee();
        }

        if (null == highwayfeeEntity) {
            return;
        } else {

            int version = highwayfeeEntity.getVersion();
            if (version == 0) {
                ToastUtil.showToastText("沟通用户目前版本太低，无法发起额外费用");
            } else {
                int highway_fee_status = highwayfeeEntity.getHighway_fee_status();
                if (highway_fee_status == 1) {
                    int high_way_price = highwayfeeEntity.getHigh_way_price();

                    // A price of 0 opens the highway payment screen, and a positive price shows
                    // the pay dialog. A negative price does nothing.
                    if (high_way_price == 0) {

                        // This local ride shadows the ride field, which stays unchanged; the local
                        // one only carries ride_id and the fee limits to the payment screen.
                        RideEntity ride = new RideEntity();
                        ride.setId(ride_id);
                        ride.setHighway_money_max_fen(highwayfeeEntity.getHighway_money_max_fen());
                        ride.setHighway_money_min_fen(highwayfeeEntity.getHighway_money_min_fen());
                        ride.setPassenger_status(highwayfeeEntity.getPassenger_status());
                        ride.setDriver_status(highwayfeeEntity.getDriver_status());

                        PassengerPayHighwayActivity.startFromRide(this, ride);
                        if ((inputPublisherFragment != null) && (inputPublisherFragment.available()))
                            inputPublisherFragment.hideAllPanels();
                    } else if (high_way_price > 0) {
                        showPayDialog(high_way_price, ride_id);
                    }

                } else if (highway_fee_status == 3) {
                    ToastUtil.showToastText("支付已超时，请联系客服");
                } else if (highway_fee_status == 2) {
                    // The account detail URL carries ride_id, the user's cid and an access token
                    // as query parameters.
                    WebviewActivity.openUrl(context, AppConfig.getH5Url("web-public-accountdetail/")
                            + "?ride_id=" + ride_id
                            + "&cid=" + UserManager.getCid()
                            + "&access_token=" + UserManager.getAccessToken("web-public-accountdetail/"));
                }
            }

        }

    }

    private void onChatMessagesChanged(List<ChatMessageEntity> msgModels) {

        AppLogger.instance.debug("IM消息丢失: " + "接收数据刷新");
        if (msgModels != null) {

            AppLogger.instance.logIm("FriendChatActivitychatSession.getDataObservable() " + "收到刷新列表回调");
            // A copy, so that dropping older order cards never alters the list the caller passed
            // in.
            List<ChatMessageEntity> newChatMessageEntityList = new ArrayList<>(msgModels);
            if (newChatMessageEntityList.size() > 0) {
                AppLogger.instance.info("IMLogic: chatMessage data onChanged: size = " + msgModels.size());
                ChatMessageEntity lastChatMessageEntity = null;

                // The newest message received from the peer is used for the read receipt and the
                // banner check; null entries are skipped.
                for (int i = msgModels.size() - 1; i >= 0; i--) {
                    if (msgModels.get(i) != null && msgModels.get(i).isReceivedMsg()) {
                        lastChatMessageEntity = msgModels.get(i);
                        break;
                    }
                }

                // only the newest order info card from the peer stays in the list, older ones are kept aside
                chatMessages.clear();
                ChatMessageEntity lastOrderInfoMessage = null;
                for (int i = newChatMessageEntityList.size() - 1; i >= 0; i--) {
                    ChatMessageEntity tmp = newChatMessageEntityList.get(i);
                    // Walks from the end so that remove(i) never shifts an index still to be
                    // visited. The first match from the end is the newest card and stays; every
                    // older one moves into chatMessages, newest first. Entries are dereferenced
                    // here without the null check used in the scan above.
                    if (tmp.getChatType() == 11 && tmp.getMsg_type() == 38 && tmp.getSenderCid().equals(peerCid)) {
                        if (lastOrderInfoMessage == null) {
                            lastOrderInfoMessage = tmp;
                        } else {
                            chatMessages.add(tmp);
                            newChatMessageEntityList.remove(i);
                        }
                    }


                }
                // Set only after the loop has filled chatMessages, so the flag reflects this
                // refresh.
                chatAdapter.setHasOrderInfoHistory(!chatMessages.isEmpty());

                chatAdapter.setItems(newChatMessageEntityList);
                listChatMessage.setSelection(newChatMessageEntityList.size() - 1);
                // The ride banner shows only when the newest received message has msg_type 38 and
                // a card from peerCid was found. The banner text comes from that card, not from
                // the received message.
                if (lastChatMessageEntity != null && lastChatMessageEntity.getMsg_type() == 38 && lastOrderInfoMessage != null) {
                    llRideInfo.setVisibility(View.VISIBLE);
                    // A parse failure is only logged; the banner stays visible with whatever text
                    // it had before.
                    try {
                        ImExtraRideInfo imExtraRideInfo = GsonUtil.fromJson(lastOrderInfoMessage.getMessage(), ImExtraRideInfo.class);
                        tvTime.setText(imExtraRideInfo.getTopDate() + " · ");
                        tvRideStatus.setText(imExtraRideInfo.getStatusDesc());
                        tvStartAddress.setText(imExtraRideInfo.getTopStartAddress());
                        tvEndAddress.setText(imExtraRideInfo.getTopEndAddress());
                    } catch (Exception e) {
                        AppLogger.instance.info("FriendChatActivity===ImExtraRideInfo解析错误");
                    }
                }
                if (lastChatMessageEntity != null) {
                    AppLogger.instance.info("IMLogic: chatMessage data onChanged:send read syncKey");
                    AppLogger.instance.logIm("IMLogic: chatMessage data onChanged:send read syncKey");
                    sendReadReceipt(lastChatMessageEntity);
                    checkMessageNoticePermission(lastChatMessageEntity);
                }
            } else {
                // An empty list also clears the folded cards and the history flag, so no stale
                // cards survive.
                chatMessages.clear();
                chatAdapter.setHasOrderInfoHistory(false);
                chatAdapter.setItems(newChatMessageEntityList);
            }
        }
    }


    /**
     * Same flow as onChatMessagesChanged but with no folding of order cards. The list goes
     * straight to the adapter and chatMessages is left as it was.
     */
    private void onChatMessagesRefreshed(List<ChatMessageEntity> results) {

        AppLogger.instance.debug("IM消息丢失: " + "接收数据刷新");
        if (results != null) {
            AppLogger.instance.logIm("FriendChatActivitychatSession.getDataObservable() " + "收到刷新列表回调");
            chatAdapter.setItems(results);
            if (results.size() > 0) {
                AppLogger.instance.info("IMLogic: chatMessage data onChanged: size = " + results.size());
                ChatMessageEntity lastChatMessageEntity = null;
                for (int i = results.size() - 1; i >= 0; i--) {
                    if (results.get(i) != null && results.get(i).isReceivedMsg()) {
                        lastChatMessageEntity = results.get(i);
                        break;
                    }
                }
                if (lastChatMessageEntity != null) {
                    AppLogger.instance.info("IMLogic: chatMessage data onChanged:send read syncKey");
                    AppLogger.instance.logIm("IMLogic: chatMessage data onChanged:send read syncKey");
                    sendReadReceipt(lastChatMessageEntity);
                    checkMessageNoticePermission(lastChatMessageEntity);
                }
            }
        }
    }

    /**
     * On a connectivity change, the session reloads all messages only when isChatEnabled returns
     * false.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (FriendOrderChatActivity.isChatEnabled(FriendOrderChatActivity.this)) {
                return;
            }
            if (chatSession != null) {
                chatSession.queryAll(true, FriendOrderChatActivity.getQueryAllCallback(FriendOrderChatActivity.this));
            }
        }
    }

    /**
     * Always returns false.
     */
    private boolean initUnicornAndNetworkReceiver() {
        long l = System.currentTimeMillis();
        Unicorn.initSdk();
        l = System.currentTimeMillis();
        // The null check makes sure the receiver is registered once per activity.
        // receiverRegistered records that registration took place.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }
        return false;
    }

}
