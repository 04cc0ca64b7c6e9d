/*
 * Renders a chat conversation as list rows, one row per message, for both one-to-one and group
 * chats. Each message's msg_type is mapped to a view type, and getView then builds or reuses the
 * matching row widget. It resolves the sender's avatar, gender and group header, then binds the
 * message and the callbacks stored through the setters. Those setters should run before rows are
 * drawn, because widgets take their callbacks at construction or bind time. Replacing or adding
 * messages redraws the list and rescans for the newest order-type message, which decides which
 * order row may enable its refuse control; avatar taps open a profile page and group long presses
 * report a member.
 */
package com.belralor.booking.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tortelix.imservice.logic.entity.ChatGroupMembersInfoEntity;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.adapter.DataListAdapter;
import com.belralor.booking.entity.AdInfoMsg;
import com.belralor.booking.entity.ImAiExtraRideInfo;
import com.belralor.booking.entity.ImExtraRideInfo;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.PreOrderInfo;
import com.belralor.booking.friend.activity.ChatCallbacks.ContactListener;
import com.belralor.booking.friend.activity.ChatCallbacks.FileDownloadListener;
import com.belralor.booking.friend.activity.ChatCallbacks.MessageActionListener;
import com.belralor.booking.friend.activity.ChatCallbacks.MessageListener;
import com.belralor.booking.friend.activity.ChatCallbacks.MessageViewBinder;
import com.belralor.booking.friend.activity.ChatCallbacks.PackageListener;
import com.belralor.booking.friend.activity.ChatCallbacks.PanelLayoutListener;
import com.belralor.booking.friend.activity.ChatCallbacks.PreRideActionListener;
import com.belralor.booking.friend.activity.ChatCallbacks.PreRideAnswerListener;
import com.belralor.booking.friend.activity.ChatCallbacks.PreRideCardListener;
import com.belralor.booking.friend.activity.ChatCallbacks.RideIdListener;
import com.belralor.booking.friend.activity.ChatCallbacks.RideNavigationListener;
import com.belralor.booking.friend.activity.ChatCallbacks.RideOrderListener;
import com.belralor.booking.friend.activity.ChatCallbacks.RideStatusListener;
import com.belralor.booking.friend.activity.ChatCallbacks.SingleMessageListener;
import com.belralor.booking.friend.entity.CallSessionEntity;
import com.belralor.booking.friend.entity.NoticePayEntity;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.msg.widget.ChatAdItem;
import com.belralor.booking.msg.widget.ChatAdView;
import com.belralor.booking.msg.widget.ChatAiAssistantItem;
import com.belralor.booking.msg.widget.ChatCallItem;
import com.belralor.booking.msg.widget.ChatDriverPayNoticeView;
import com.belralor.booking.msg.widget.ChatMapPositionItem;
import com.belralor.booking.msg.widget.ChatNormalView;
import com.belralor.booking.msg.widget.ChatOrderInfoItem;
import com.belralor.booking.msg.widget.ChatOrderItem;
import com.belralor.booking.msg.widget.ChatOrderPeerItem;
import com.belralor.booking.msg.widget.ChatPayNoticeView;
import com.belralor.booking.msg.widget.ChatPreOrderItem;
import com.belralor.booking.msg.widget.ChatPreRideInfoNewView;
import com.belralor.booking.msg.widget.ChatPreRideInfoView;
import com.belralor.booking.msg.widget.ChatPremiumView;
import com.belralor.booking.msg.widget.ChatRemindRedFlowerItem;
import com.belralor.booking.msg.widget.ChatSafeItem;
import com.belralor.booking.msg.widget.ChatSystemTextItem;
import com.belralor.booking.msg.widget.ChatSystemTextItem39;
import com.belralor.booking.msg.widget.ChatSystemTextNewItem;
import com.belralor.booking.msg.widget.ChatTextItem;
import com.belralor.booking.msg.widget.IMVoiceItem;
import com.belralor.booking.util.DateUtils2;
import com.tortelix.imservice.util.GsonUtil;
import storage2.UserPrefs;
import app.log2.Logger2;
import app.report.AppLogger;
import util.MapUtils;
import app.chat3.MentionFormatter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Adapter over the chat message list; DataListAdapter supplies items, getItem and
 * notifyDataSetChanged, and the mutable fields below are read by every row it binds.
 */
public class ChatMessageAdapter extends DataListAdapter<ChatMessageEntity> {

    /**
     * Static, so one value is shared by all instances; every constructor call sets it back to
     * true.
     */
    public static boolean enabled = true;

    public int source = 1;
    /**
     * Passed unchanged to order, ride-info, AI and system-text rows, and compared with 1 when
     * opening a profile from a one-to-one chat.
     */
    public int role = 0;
    /**
     * Handed only to pre-ride info rows of types 12 and 13.
     */
    public int groupStatus = 1;
    /**
     * Handed only to order-info rows of type 38, on every bind.
     */
    public boolean hasOrderInfoHistory;
    /**
     * When true, sender checks use groupSenderCid, other members get a group header and avatar
     * from groupMembers, text rows receive the user's mention name, and avatar long presses can be
     * enabled.
     */
    public boolean groupChat = false;
    /**
     * Context used to construct every row widget and to start the profile page.
     */
    public Context context2;

    /**
     * Click callback given at construction to type 1 text rows and to order, map, pre-order and AI
     * rows.
     */
    public MessageListener contentClickCallback;
    public PreRideCardListener rideInfoCallback;
    public PreRideActionListener rideInfoNewCallback;
    public RideStatusListener premiumCardCallback;
    public RideIdListener redFlowerCallback;
    public PanelLayoutListener showPopupCallback;
    public AvatarClickListener avatarClickListener;
    public GroupLongClickListener avatarLongClickListener;
    /**
     * Given to type 14 text rows in place of contentClickCallback, and as the second callback of
     * order, order-info and AI rows.
     */
    public MessageActionListener orderCallback;
    public RideOrderListener orderChatCardCallback;
    public MessageListener voiceContentCallback;
    public MessageViewBinder showVoicePopupCallback;
    public RideNavigationListener systemTextCallback;
    public PackageListener callCallbackListener;
    public PreRideAnswerListener normalViewCallback;
    public FileDownloadListener clickVoiceCallback;
    /**
     * Receiver for long presses on other members' avatars; while it is null, bindAvatarClick
     * attaches no long-click listener.
     */
    public ContactListener groupLongClickCallback;
    public SingleMessageListener driverNoticePayCallback;
    /**
     * Group member details keyed by cid, read for other senders' avatars and headers, for the
     * current user's own mention name and by the long-press handler; when null those values stay
     * at their defaults.
     */
    public ConcurrentHashMap<String, ChatGroupMembersInfoEntity> groupMembers;
    /**
     * Newest message of type 8, 35 or 36 as found by updateLastOrderEntity; only that message's
     * row can have its refuse control enabled.
     */
    public ChatMessageEntity lastOrderEntity;
    /**
     * Report state handed by reference to every type 16 and 39 system row, so it survives view
     * recycling; it is emptied only by clearReportedItems.
     */
    public Set<Integer> reportedItems = new HashSet<>();

    /**
     * The two avatar listeners are created once and shared by all rows; each reads its message
     * from the tapped view's tag, so no per-row listener is needed.
     */
    public ChatMessageAdapter(Context context, List<ChatMessageEntity> chats) {
        super(context, chats);
        enabled = true;
        context2 = context;
        avatarClickListener = new AvatarClickListener();
        avatarLongClickListener = new GroupLongClickListener();
    }

    public void setSource(int mSource) {
        this.source = mSource;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setHasOrderInfoHistory(boolean value) {
        this.hasOrderInfoHistory = value;
    }

    public void setGroupChat(boolean chat) {
        this.groupChat = chat;
    }

    public void setOrderChatCardCallback(RideOrderListener orderChatCardCallback) {
        this.orderChatCardCallback = orderChatCardCallback;
    }

    public void setOrderCallback(MessageActionListener orderCallback) {
        this.orderCallback = orderCallback;
    }

    public void setRideInfoCallback(PreRideCardListener rideInfoCallback) {
        this.rideInfoCallback = rideInfoCallback;
    }

    public void setRideInfoNewCallback(PreRideActionListener callback) {
        this.rideInfoNewCallback = callback;
    }

    public void setPremiumCardCallback(RideStatusListener premiumCardClickBack) {
        this.premiumCardCallback = premiumCardClickBack;
    }

    public void setRedFlowerCallback(RideIdListener callback) {
        this.redFlowerCallback = callback;
    }

    public void setContentClickCallback(MessageListener contentClickCallback) {
        this.contentClickCallback = contentClickCallback;
    }

    public void setVoiceContentCallback(MessageListener voiceContentCallback) {
        this.voiceContentCallback = voiceContentCallback;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setShowPopupCallback(PanelLayoutListener showPopupWindowCallBack) {
        this.showPopupCallback = showPopupWindowCallBack;
    }

    public void setShowVoicePopupCallback(MessageViewBinder showVoicePopupWindowCallBack) {
        this.showVoicePopupCallback = showVoicePopupWindowCallBack;
    }

    public void setSystemTextCallback(RideNavigationListener systemTextCallback) {
        this.systemTextCallback = systemTextCallback;
    }

    /**
     * Replaces the message list, redraws it and recomputes lastOrderEntity from the new items; the
     * log lines mark the end of a refresh.
     */
    @Override
    public void setItems(List<ChatMessageEntity> items) {
        super.setItems(items);
        notifyDataSetChanged();
        updateLastOrderEntity();
        AppLogger.INSTANCE.info("IMLogic  message refresh datas finish ");
        AppLogger.INSTANCE.logIm("chatSession.getDataObservable() 收到刷新列表回调后执行刷新操作refresh");
    }

    /**
     * Maps a message to a recycle pool index. msg_type 100 reuses the plain text type 1, and any
     * other value outside 0 to getViewTypeCount()-1 becomes 0, which getView draws through its
     * default system text row. For example 100 gives 1, 60 gives 0 and 37 stays 37. Keeping the
     * result in range matters because the list keeps one pool per type index.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getMsg_type() == 100) {
            return 1;
        }
        // types outside the recycler pools are shown with the default row
        if (items.get(position).getMsg_type() < 0 || items.get(position).getMsg_type() >= getViewTypeCount()) {
            return 0;
        }
        return items.get(position).getMsg_type();
    }

    /**
     * Builds one row in four steps: resolve the sender's avatar, gender and group header; pick the
     * time label; in group chats find the current user's mention name; then switch on the view
     * type to create or reuse the widget and bind data and callbacks. A convertView is kept only
     * when it is already the widget class that type needs, otherwise a new widget replaces it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactEntity entity;
        ChatMessageEntity msg = (ChatMessageEntity) getItem(position);

        // The switch follows the value from getItemViewType, not the raw msg_type, so type 100
        // lands in case 1 and out-of-range types in the default branch.
        int rightAngle = getItemViewType(position);
        String myCid = UserManager.getCid();
        // isLeft is true when the current user sent the message; rows receive 1 in that case and 2
        // for messages from anyone else. Group chats compare the group sender cid instead.
        boolean isLeft = myCid.equals(msg.getSenderCid());
        if (groupChat) {
            isLeft = myCid.equals(msg.getGroupSenderCid());
        }

        String imgUrl = "";
        String title = "";
        // Gender defaults to 1 and is never changed in group chats.
        int gender = 1;

        // A sender already attached to the message is used directly; the contact lookups below run
        // only when it is null.
        entity = msg.getSender();
        String showSimpleTimeStr = null;
        String headerGroupTitle = "";
        if (groupChat) {
            ChatGroupMembersInfoEntity groupMember = null;
            // Only other members get an avatar and header, so the user's own group messages keep
            // an empty avatar URL and header.
            if (!isLeft) {
                if (groupMembers != null) {
                    groupMember = groupMembers.get(msg.getGroupSenderCid());
                    if (groupMember != null) {
                        imgUrl = groupMember.getAvatar();
                        String time = groupMember.getStartTime();
                        String addr = groupMember.getStartAddr();
                        String nick = groupMember.getNickname();
                        // Role 1 gets a passenger label with the nickname, and when either start
                        // time or start address is non-empty both are appended with a departure
                        // suffix; role 2 gets a car-owner label with the nickname; other roles
                        // leave the header empty.
                        if (groupMember.getRole() == 1) {
                            if (StringUtils.isEmpty(time) && StringUtils.isEmpty(groupMember.getStartAddr())) {
                                headerGroupTitle = "乘客 " + nick;
                            } else {
                                headerGroupTitle = "乘客 " + nick + " " + time + " " + addr + "出发";
                            }
                        } else if (groupMember.getRole() == 2) {
                            headerGroupTitle = "车主 " + nick;
                        }
                    }
                }
            }
            gender = 1;
        } else {
            if (entity == null) {
                // Package type 0 resolves through user contacts; any other package type resolves
                // through taxi driver contacts.
                if (msg.getPackageType() == 0) {
                    if (isLeft) {
                        entity = ChatUserInfoManager.getInstance().getUserContact(msg.getSenderCid());
                    } else {
                        // In chat type 11, messages from others resolve through orderSenderCid,
                        // except types 38 and 39, which get no contact and therefore no avatar.
                        if (msg.getChatType() == 11) {
                            if (msg.getMsg_type() != 38
                                    && msg.getMsg_type() != 39) {
                                entity = ChatUserInfoManager.getInstance().getUserContact(msg.getOrderSenderCid());
                            }
                        } else {
                            entity = ChatUserInfoManager.getInstance().getUserContact(msg.getSenderCid());
                        }
                    }
                } else {
                    // Both branches look up the other party: the receiver for the user's own
                    // messages, the sender for incoming ones.
                    if (isLeft) {
                        entity = ChatUserInfoManager.getInstance().getTaxiDriverContact(msg.getReceiverCid());
                    } else {
                        entity = ChatUserInfoManager.getInstance().getTaxiDriverContact(msg.getSenderCid());
                    }
                }
            }
            // A contact that is still null leaves an empty avatar URL and gender 1.
            if (entity != null) {
                imgUrl = entity.getLogo_url();
                gender = entity.getGender();
            }
        }

        // A time label is shown when the message asks for one and always on the first row, so the
        // list never starts without a time.
        if (msg.isNeedShowTime()) {
            showSimpleTimeStr = DateUtils2.formatTimeSmartChina(msg.getTimestamp());
        }
        if (position == 0) {
            showSimpleTimeStr = DateUtils2.formatTimeSmartChina(msg.getTimestamp());
        }

        String targetNickName = null;
        String targetNickNameText = null;
        // The current user's own nickname and its mention-formatted text are passed to text rows;
        // without a member entry or a non-empty nickname both stay null.
        if (groupChat && groupMembers != null) {
            ChatGroupMembersInfoEntity chatGroupMembersInfoEntity = groupMembers.get(myCid);
            if (chatGroupMembersInfoEntity != null) {
                if (!TextUtils.isEmpty(chatGroupMembersInfoEntity.getNickname())) {
                    targetNickName = chatGroupMembersInfoEntity.getNickname();
                    targetNickNameText = MentionFormatter.formatMention(context2, chatGroupMembersInfoEntity.getRole(), chatGroupMembersInfoEntity.getNickname());
                }
            }
        }
        // The list only hands back views it earlier got from this method for the same view type,
        // so each type's pool keeps the callbacks its widgets were constructed with.
        switch (rightAngle) {
            case 1:
                if (!(convertView instanceof ChatTextItem)) {
                    convertView = new ChatTextItem(context2, contentClickCallback, showPopupCallback);
                }
                ((ChatTextItem) convertView).setText(msg, imgUrl, showSimpleTimeStr, (isLeft) ? 1 : 2, gender, headerGroupTitle, targetNickNameText, targetNickName);
                bindAvatarClick(((ChatTextItem) convertView).getLeftPhotoView(), msg, isLeft ? 1 : 2);
                break;
            // Same widget as type 1, but built with orderCallback as its click callback.
            case 14:
                if (!(convertView instanceof ChatTextItem)) {
                    convertView = new ChatTextItem(context2, orderCallback, showPopupCallback);
                }
                ((ChatTextItem) convertView).setText(msg, imgUrl, showSimpleTimeStr, (isLeft) ? 1 : 2, gender, headerGroupTitle, targetNickNameText, targetNickName);
                bindAvatarClick(((ChatTextItem) convertView).getLeftPhotoView(), msg, isLeft ? 1 : 2);
                break;
            case 2:
                if (!(convertView instanceof ChatSystemTextItem)) {
                    convertView = new ChatSystemTextItem(context2);
                }
                // Messages the widget recognises as convention text under flag 2 are drawn as pack
                // links; all others as plain text.
                if (((ChatSystemTextItem) convertView).isConventionMessage(msg.getMessage(), 2)) {
                    ((ChatSystemTextItem) convertView).setPackLinkMessage(msg.getMessage(), showSimpleTimeStr);
                } else {
                    ((ChatSystemTextItem) convertView).setText(msg.getMessage(), showSimpleTimeStr);
                }
                break;
            // Link text row, which also receives the sender cid.
            case 9:
                if (!(convertView instanceof ChatSystemTextItem)) {
                    convertView = new ChatSystemTextItem(context2);
                }
                ((ChatSystemTextItem) convertView).setLinkMessage(msg.getMessage(), msg.getSenderCid(), showSimpleTimeStr);
                break;
            // Types 8 and 35 share the order row, and setFromSource receives the view type so the
            // widget can tell them apart. Refuse is disabled on every bind so a recycled row never
            // keeps an earlier row's enabled state.
            case 8:
            case 35:
                if (!(convertView instanceof ChatOrderItem)) {
                    convertView = new ChatOrderItem(context2, contentClickCallback, orderCallback);
                }
                OderInfo oderInfo = GsonUtil.fromJson(msg.getMessage(), OderInfo.class);
                ((ChatOrderItem) convertView).setStatus(msg.getStatus());
                ((ChatOrderItem) convertView).setOderDetail(oderInfo, imgUrl, (isLeft) ? 1 : 2, gender, msg, msg.getTimestamp());
                ((ChatOrderItem) convertView).setRefuseEnable(false);
                ((ChatOrderItem) convertView).setFromSource(rightAngle);
                ((ChatOrderItem) convertView).setRole(role);
                if (lastOrderEntity != null) {
                    Logger2.debug(lastOrderEntity.getId() + "-----" + items.get(position).getId());
                }
                // Refuse is enabled again only on the newest order message, and only when its id
                // differs from the id stored under "sp_last_click_order" plus the sender cid,
                // default 0. Example: newest order id 57 with 57 stored stays disabled; with 0 or
                // 12 stored it is enabled.
                if (lastOrderEntity != null && lastOrderEntity.getId() == items.get(position).getId()) {
                    if (items.get(position).getId() != UserPrefs.getInstance().getIntForUser("sp_last_click_order" + items.get(position).getSenderCid(), 0)) {
                        ((ChatOrderItem) convertView).setRefuseEnable(true);
                    }
                }
                ((ChatOrderItem) convertView).getLeftPhotoView().setTag(msg);
                bindAvatarClick(((ChatOrderItem) convertView).getLeftPhotoView(), msg, isLeft ? 1 : 2);
                break;
            case 4:
                // Location row: the message JSON is parsed into media info, wrapped in MediaInfo
                // and turned into a static map image URL for display.
                if (!(convertView instanceof ChatMapPositionItem)) {
                    convertView = new ChatMapPositionItem(context2, contentClickCallback);
                }
                ((ChatMapPositionItem) convertView).getLeftPhotoView().setTag(msg);
                bindAvatarClick(((ChatMapPositionItem) convertView).getLeftPhotoView(), msg, isLeft ? 1 : 2);
                MediaInfo.FriendMediaInfo mediaInfo = GsonUtil.fromJson(msg.getMessage(), MediaInfo.FriendMediaInfo.class);
                MediaInfo mMediaInfo = new MediaInfo(mediaInfo);
                ((ChatMapPositionItem) convertView).setText(MapUtils.getStaticMapUrl(mMediaInfo), imgUrl, showSimpleTimeStr, (isLeft) ? 1 : 2, gender, mMediaInfo, msg, headerGroupTitle);
                break;
            // Types 12 and 13 share the pre-ride card. When the JSON parses, the card gets the
            // message's candidate ride line id, or an empty string when the message has none.
            case 12:
            case 13:
                if (!(convertView instanceof ChatPreRideInfoView)) {
                    convertView = new ChatPreRideInfoView(context2, rideInfoCallback);
                }
                PreRideInfoMsg preMessage = GsonUtil.fromJson(msg.getMessage(), PreRideInfoMsg.class);
                if (preMessage != null) {
                    String lineId = !TextUtils.isEmpty(msg.getCandidateRideLineId()) ? msg.getCandidateRideLineId() : "";
                    preMessage.setCandidate_ride_line_id(lineId);
                }
                ((ChatPreRideInfoView) convertView).setGroupStatus(groupStatus);
                ((ChatPreRideInfoView) convertView).setData(preMessage, imgUrl, msg.getTimestamp(), (isLeft) ? 1 : 2,
                        gender, msg, headerGroupTitle, role);
                ((ChatPreRideInfoView) convertView).getPortraitView().setTag(msg);
                bindAvatarClick(((ChatPreRideInfoView) convertView).getPortraitView(), msg, isLeft ? 1 : 2);
                break;
            // Pre-order row, parsed from the message JSON and bound with the time label.
            case 11:
                if (!(convertView instanceof ChatPreOrderItem)) {
                    convertView = new ChatPreOrderItem(context2, contentClickCallback);
                }
                PreOrderInfo result = GsonUtil.fromJson(msg.getMessage(), PreOrderInfo.class);
                ((ChatPreOrderItem) convertView).setOderDetail(result, imgUrl, showSimpleTimeStr, (isLeft) ? 1 : 2, gender, msg);
                ((ChatPreOrderItem) convertView).getLeftPhotoView().setTag(msg);
                bindAvatarClick(((ChatPreOrderItem) convertView).getLeftPhotoView(), msg, isLeft ? 1 : 2);
                break;
            // Newer pre-ride card, built with rideInfoNewCallback and bound with the role.
            case 18:
                if (!(convertView instanceof ChatPreRideInfoNewView)) {
                    convertView = new ChatPreRideInfoNewView(context2, rideInfoNewCallback);
                }
                PreRideInfoNewMsg preRideInfoNewMsg = GsonUtil.fromJson(msg.getMessage(), PreRideInfoNewMsg.class);
                ((ChatPreRideInfoNewView) convertView).setData(preRideInfoNewMsg, imgUrl, msg.getTimestamp(), (isLeft) ? 1 : 2,
                        gender, msg, role);
                ((ChatPreRideInfoNewView) convertView).getPortraitView().setTag(msg);
                bindAvatarClick(((ChatPreRideInfoNewView) convertView).getPortraitView(), msg, isLeft ? 1 : 2);
                break;
            // Type 33 parses the same pre-ride JSON as types 12 and 13 but draws it with
            // ChatNormalView and normalViewCallback.
            case 33:
                if (!(convertView instanceof ChatNormalView)) {
                    convertView = new ChatNormalView(context2, normalViewCallback);
                }
                PreRideInfoMsg preMessageNormal = GsonUtil.fromJson(msg.getMessage(), PreRideInfoMsg.class);
                ((ChatNormalView) convertView).setData(preMessageNormal, imgUrl, msg.getTimestamp(), (isLeft) ? 1 : 2,
                        gender, msg);
                ((ChatNormalView) convertView).getPortraitView().setTag(msg);
                bindAvatarClick(((ChatNormalView) convertView).getPortraitView(), msg, isLeft ? 1 : 2);
                break;
            // Call record row; its listener is passed at bind time rather than construction, so a
            // later setCallCallbackListener also reaches recycled rows.
            case 23:
                if (!(convertView instanceof ChatCallItem)) {
                    convertView = new ChatCallItem(context2);
                }
                CallSessionEntity entity1 = GsonUtil.parseObject(msg.getMessage(), CallSessionEntity.class);
                ((ChatCallItem) convertView).setText(entity1, imgUrl, (isLeft) ? 1 : 2, gender, callCallbackListener);
                break;
            // Ad row, which also receives the row position.
            case 15:
                if (!(convertView instanceof ChatAdItem)) {
                    convertView = new ChatAdItem(context2);
                }
                AdInfoMsg adInfo = GsonUtil.fromJson(msg.getMessage(), AdInfoMsg.class);
                ((ChatAdItem) convertView).setData(adInfo, showSimpleTimeStr, position);
                break;
            // Voice row, given its three callbacks at construction.
            case 37:
                if (!(convertView instanceof IMVoiceItem)) {
                    convertView = new IMVoiceItem(context2, voiceContentCallback, showVoicePopupCallback, clickVoiceCallback);
                }
                ((IMVoiceItem) convertView).setText(msg, imgUrl, showSimpleTimeStr, (isLeft) ? 1 : 2, gender);
                ((IMVoiceItem) convertView).getLeftPhotoView().setTag(msg);
                bindAvatarClick(((IMVoiceItem) convertView).getLeftPhotoView(), msg, isLeft ? 1 : 2);
                break;
            // Type 36 mirrors types 8 and 35 with the peer widget, including the same refuse rule
            // for the newest order message.
            case 36:
                if (!(convertView instanceof ChatOrderPeerItem)) {
                    convertView = new ChatOrderPeerItem(context2, contentClickCallback, orderCallback);
                }
                OderInfo peerOderInfo = GsonUtil.fromJson(msg.getMessage(), OderInfo.class);
                ((ChatOrderPeerItem) convertView).setStatus(msg.getStatus());
                ((ChatOrderPeerItem) convertView).setOderDetail(peerOderInfo, imgUrl, (isLeft) ? 1 : 2, gender, msg, msg.getTimestamp());
                ((ChatOrderPeerItem) convertView).setRefuseEnable(false);
                ((ChatOrderPeerItem) convertView).setFromSource(rightAngle);
                ((ChatOrderPeerItem) convertView).setRole(role);
                if (lastOrderEntity != null) {
                    Logger2.debug(lastOrderEntity.getId() + "-----" + items.get(position).getId());
                }
                if (lastOrderEntity != null && lastOrderEntity.getId() == items.get(position).getId()) {
                    if (items.get(position).getId() != UserPrefs.getInstance().getIntForUser("sp_last_click_order" + items.get(position).getSenderCid(), 0)) {
                        ((ChatOrderPeerItem) convertView).setRefuseEnable(true);
                    }
                }
                ((ChatOrderPeerItem) convertView).getLeftPhotoView().setTag(msg);
                bindAvatarClick(((ChatOrderPeerItem) convertView).getLeftPhotoView(), msg, isLeft ? 1 : 2);
                break;
            // The premium card callback is applied on every bind.
            case 31:
                if (!(convertView instanceof ChatPremiumView)) {
                    convertView = new ChatPremiumView(context2);
                }
                ((ChatPremiumView) convertView).setData(msg, showSimpleTimeStr);
                ((ChatPremiumView) convertView).setPremiumCardClickBack(premiumCardCallback);
                break;
            // Order-info row: both callbacks and the history flag are reapplied on each bind, and
            // no avatar click is bound for this type.
            case 38:
                if (!(convertView instanceof ChatOrderInfoItem)) {
                    convertView = new ChatOrderInfoItem(context2, contentClickCallback, orderCallback);
                }
                ((ChatOrderInfoItem) convertView).setOrderChatCardCallback(orderChatCardCallback);
                ((ChatOrderInfoItem) convertView).setSystemTextCallback(systemTextCallback);
                ((ChatOrderInfoItem) convertView).setHasOrderInfoHistory(hasOrderInfoHistory);
                ImExtraRideInfo peerOderInfo0 = GsonUtil.fromJson(msg.getMessage(), ImExtraRideInfo.class);
                ((ChatOrderInfoItem) convertView).setStatus(msg.getStatus());
                ((ChatOrderInfoItem) convertView).setOderDetail(peerOderInfo0, role, (isLeft) ? 1 : 2, gender, msg, msg.getTimestamp());
                ((ChatOrderInfoItem) convertView).setFromSource(rightAngle);
                ((ChatOrderInfoItem) convertView).setRole(role);
                break;
            // Rich system text with systemTextCallback, receiving the role, ride id, shared report
            // set and message id.
            case 16:
                if (!(convertView instanceof ChatSystemTextItem)) {
                    convertView = new ChatSystemTextItem(context2, systemTextCallback);
                }
                ((ChatSystemTextItem) convertView).setRole(role);
                ((ChatSystemTextItem) convertView).setRideId(msg.getRideId());
                ((ChatSystemTextItem) convertView).setReportedItems(this.reportedItems);
                ((ChatSystemTextItem) convertView).setRichWeakMessage(msg.getMessage(), msg.getSenderCid(), showSimpleTimeStr, msg.getId());
                break;
            // Driver payment notice, bound with avatar, gender, time and side.
            case 19:
                if (!(convertView instanceof ChatDriverPayNoticeView)) {
                    convertView = new ChatDriverPayNoticeView(context2);
                }
                ((ChatDriverPayNoticeView) convertView).setData(msg, imgUrl, gender, showSimpleTimeStr, isLeft ? 1 : 2);
                break;
            // Red flower reminder, built with redFlowerCallback.
            case 22:
                if (!(convertView instanceof ChatRemindRedFlowerItem)) {
                    convertView = new ChatRemindRedFlowerItem(context2, redFlowerCallback);
                }
                ((ChatRemindRedFlowerItem) convertView).setText(msg.getMessage(), showSimpleTimeStr);
                break;
            case 3:
                if (!(convertView instanceof ChatAdView)) {
                    convertView = new ChatAdView(context2);
                }
                ((ChatAdView) convertView).setData(msg.getMessage(), showSimpleTimeStr);
                break;
            // Payment notice parsed from JSON, also given the message's business type.
            case 20:
                if (!(convertView instanceof ChatPayNoticeView)) {
                    convertView = new ChatPayNoticeView(context2);
                }
                NoticePayEntity noticePayEntity = GsonUtil.fromJson(msg.getMessage(), NoticePayEntity.class);
                ((ChatPayNoticeView) convertView).setData(noticePayEntity, msg.getBusinessType());
                break;
            // Type 17 draws an empty placeholder view and binds no data.
            case 17:
                if (convertView == null) {
                    convertView = new View(context2);
                }
                break;
            case 51:
                if (!(convertView instanceof ChatSafeItem)) {
                    convertView = new ChatSafeItem(context2);
                }
                ((ChatSafeItem) convertView).setText(msg, imgUrl, showSimpleTimeStr);
                break;
            // AI assistant card, parsed from JSON with the same callbacks, status, source and role
            // as order-info rows.
            case 40:
                if (!(convertView instanceof ChatAiAssistantItem)) {
                    convertView = new ChatAiAssistantItem(context2, contentClickCallback, orderCallback);
                }
                ImAiExtraRideInfo oderInfoaAi = GsonUtil.fromJson(msg.getMessage(), ImAiExtraRideInfo.class);
                ((ChatAiAssistantItem) convertView).setOderDetail(oderInfoaAi, role, (isLeft) ? 1 : 2, gender, msg, msg.getTimestamp());
                ((ChatAiAssistantItem) convertView).setOrderChatCardCallback(orderChatCardCallback);
                ((ChatAiAssistantItem) convertView).setSystemTextCallback(systemTextCallback);
                ((ChatAiAssistantItem) convertView).setStatus(msg.getStatus());
                ((ChatAiAssistantItem) convertView).setFromSource(rightAngle);
                ((ChatAiAssistantItem) convertView).setRole(role);
                break;
            // Takes the same inputs as type 16 but uses its own widget class.
            case 39:
                if (!(convertView instanceof ChatSystemTextItem39)) {
                    convertView = new ChatSystemTextItem39(context2, systemTextCallback);
                }
                ((ChatSystemTextItem39) convertView).setRole(role);
                ((ChatSystemTextItem39) convertView).setRideId(msg.getRideId());
                ((ChatSystemTextItem39) convertView).setReportedItems(this.reportedItems);
                ((ChatSystemTextItem39) convertView).setRichWeakMessage(msg.getMessage(), msg.getSenderCid(), showSimpleTimeStr, msg.getId());
                break;
            // New-style system text, given the ride id and chat type.
            case 34:
                if (!(convertView instanceof ChatSystemTextNewItem)) {
                    convertView = new ChatSystemTextNewItem(context2);
                }
                ((ChatSystemTextNewItem) convertView).setData(msg.getRideId());
                ((ChatSystemTextNewItem) convertView).setRichWeakMessage(msg.getMessage(), msg.getSenderCid(), showSimpleTimeStr, msg.getChatType());
                break;
            // Types with no case here, including 0, show the message as plain system text.
            default:
                if (!(convertView instanceof ChatSystemTextItem)) {
                    convertView = new ChatSystemTextItem(context2);
                }
                ((ChatSystemTextItem) convertView).setText(msg.getMessage(), showSimpleTimeStr);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Declares 52 pools, type indices 0 to 51; getItemViewType keeps its result in this range,
        // and 51 is the highest handled case.
        return 52;
    }

    /**
     * Appends the entity only when the list holds no equal element, but redraws in both cases, so
     * a changed message already in the list is rebound; lastOrderEntity is then recomputed.
     */
    public void addOrUpdate(ChatMessageEntity entity) {
        AppLogger.INSTANCE.info("IMLogic  message addOrUpdate enter");
        if (!items.contains(entity)) {
            items.add(entity);
        }
        notifyDataSetChanged();
        updateLastOrderEntity();
        AppLogger.INSTANCE.info("IMLogic  message addOrUpdate finish");
        AppLogger.INSTANCE.logIm("chatSession.getDataObservable() 收到刷新列表回调后执行刷新操作addOrUpdate");
    }

    /**
     * Binds the avatar click and, for other members in a group chat, the long click.
     */
    public final void bindAvatarClick(View avatarView, ChatMessageEntity messageEntity, int state) {
        // state is 1 for the user's own message and 2 for others. Clearing the long-click listener
        // otherwise matters because avatar views are recycled and would keep a listener from an
        // earlier group row.
        avatarView.setTag(messageEntity);
        avatarView.setOnClickListener(avatarClickListener);
        if (groupChat && state == 2 && groupLongClickCallback != null) {
            avatarView.setOnLongClickListener(avatarLongClickListener);
        } else {
            avatarView.setOnLongClickListener(null);
        }
    }

    /**
     * Opens the sender's profile page for package type 0 messages not sent by the current user;
     * the check compares getSenderCid with the current cid, even in group chats.
     */
    public class AvatarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CydeZaHelp.trackClick(v);
            if (v.getTag() == null || !(v.getTag() instanceof ChatMessageEntity)) {
                return;
            }
            ChatMessageEntity chatMessageEntity = (ChatMessageEntity) v.getTag();
            String userCid = chatMessageEntity.getSenderCid();
            boolean isLeft = UserManager.getCid().equals(userCid);
            int rightAngle = isLeft ? 1 : 2;
            // Taps on the user's own avatar do nothing.
            if (rightAngle != 2) return;

            //跳转TA的主页
            if (chatMessageEntity.getPackageType() == 0) {
                // The ride id is passed as a long, 0 when missing or not a number.
                long rideId = parseRideId(chatMessageEntity.getRideId());
                // Group chats pass the group sender cid, false and 2; one-to-one chats pass
                // whether role is 1 and the role itself, with chat type 11 addressing the order
                // sender.
                if (groupChat) {
                    PersonalHomeActivity.startFromOrder(context2, chatMessageEntity.getGroupSenderCid(), false, 2, -1, rideId);
                } else{
                    if (chatMessageEntity.getChatType() == 11) {
                        PersonalHomeActivity.startFromOrder(context2, chatMessageEntity.getOrderSenderCid(), role == 1, role, -1, rideId);
                    } else {
                        PersonalHomeActivity.startFromOrder(context2, chatMessageEntity.getSenderCid(), role == 1, role, -1, rideId);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 for null, empty or "0", and for any string Long.parseLong rejects. Example:
     * "12345" gives 12345, "abc" gives 0.
     */
    public final long parseRideId(String rideId) {
        long result = 0;
        if (!TextUtils.isEmpty(rideId) && !"0".equals(rideId)) {
            try {
                result = Long.parseLong(rideId);
            } catch (NumberFormatException e) {

            }
        }
        return result;
    }

    /**
     * 更新最后一条询问订单信息
     */
    public final void updateLastOrderEntity() {
        // Walks from the end, so the first match is the newest message of type 8, 35 or 36.
        // Example: types [8, 1, 36, 2] select index 2. When no such message exists the field keeps
        // its previous value.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getMsg_type() == 8
                    || items.get(i).getMsg_type() == 35
                    || items.get(i).getMsg_type() == 36) {
                lastOrderEntity = items.get(i);
                return;
            }
        }
    }

    public void setGroupLongClickCallback(ContactListener groupLongClickCallback) {
        this.groupLongClickCallback = groupLongClickCallback;
    }

    public void setCallCallbackListener(PackageListener callBackListener) {
        this.callCallbackListener = callBackListener;
    }

    public void setGroupMembers(ConcurrentHashMap<String, ChatGroupMembersInfoEntity> chatContacts) {
        this.groupMembers = chatContacts;
    }

    public void setNormalViewCallback(PreRideAnswerListener callback) {
        this.normalViewCallback = callback;
    }

    public void setClickVoiceCallback(FileDownloadListener clickVoiceCallBack) {
        this.clickVoiceCallback = clickVoiceCallBack;
    }

    public void setDriverNoticePayCallback(SingleMessageListener driverNoticePayCallback) {
        this.driverNoticePayCallback = driverNoticePayCallback;
    }

    /**
     * Consumes the long press, returning true, only after reporting a member through
     * onContactPicked. It returns false, letting the press pass on, outside group chats, without a
     * callback, when the tag is not a message, when the sender is empty or the user, or when
     * groupMembers gives no nickname.
     */
    public class GroupLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (groupChat && groupLongClickCallback != null) {
                if (!(v.getTag() instanceof ChatMessageEntity)) {
                    return false;
                }
                ChatMessageEntity messageEntity = (ChatMessageEntity) v.getTag();
                String senderId = messageEntity.getGroupSenderCid();
                if (TextUtils.isEmpty(senderId) || StringUtils.equalsText(senderId, UserManager.getCid())) {
                    return false;
                }
                ChatGroupMembersInfoEntity groupMembersInfoEntity = null;
                String nickName = null;
                // Stays 0 for an unknown member, but an unknown member also has no nickname, so
                // that case returns before the callback.
                int tag = 0;
                if (groupMembers != null) {
                    groupMembersInfoEntity = groupMembers.get(senderId);
                    if (groupMembersInfoEntity != null) {
                        nickName = groupMembersInfoEntity.getNickname();
                        tag = groupMembersInfoEntity.getRole();
                    }
                }

                if (TextUtils.isEmpty(nickName)) {
                    return false;
                }

                groupLongClickCallback.onContactPicked(senderId, nickName, tag);
                return true;
            }
            return false;
        }
    }

    public void clearReportedItems() {
        // Empties the shared report set; type 16 and 39 rows hold this same instance, so they see
        // it empty on their next bind.
        reportedItems.clear();
    }
}
