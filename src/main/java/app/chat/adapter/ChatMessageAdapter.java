/*
 * Turns a list of chat message entities into ListView rows, picking a row widget for each message
 * type and binding it with the sender's avatar URL, gender, side and an optional time label.
 * getItemViewType maps every message type onto one of 35 recycling pools. getView reuses the
 * recycled row when it is already the right widget class, otherwise builds a new one, then fills
 * it from the message's JSON payload. replaceItems and addOrUpdateMessage change the list, ask for
 * a redraw and rescan for the newest order message, which getView uses to decide which order card
 * may offer its refuse action. The list-changing, view-building and click methods first offer the
 * call to Robust's PatchProxy and return the patch's result when it reports the call as supported.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ContactEntity;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.belralor.booking.entity.AdInfoMsg;
import com.belralor.booking.friend.activity.ChatCallbacks;
import com.belralor.booking.entity.OderInfo;
import com.belralor.booking.entity.PreOrderInfo;
import com.belralor.booking.friend.entity.CallSessionEntity;
import com.belralor.booking.friend.entity.NoticePayEntity;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.msg.widget.ChatAdItem;
import com.belralor.booking.msg.widget.ChatAdView;
import com.belralor.booking.msg.widget.ChatCallItem;
import com.belralor.booking.msg.widget.ChatDriverPayNoticeView;
import com.belralor.booking.msg.widget.ChatMapPositionItem;
import com.belralor.booking.msg.widget.ChatNormalView;
import com.belralor.booking.msg.widget.ChatOrderItem;
import com.belralor.booking.msg.widget.ChatPayNoticeView;
import com.belralor.booking.msg.widget.ChatPreOrderItem;
import com.belralor.booking.msg.widget.ChatPreRideInfoNewView;
import com.belralor.booking.msg.widget.ChatPreRideInfoView;
import com.belralor.booking.msg.widget.ChatPremiumView;
import com.belralor.booking.msg.widget.ChatRemindRedFlowerItem;
import com.belralor.booking.msg.widget.ChatSystemTextItem;
import com.belralor.booking.msg.widget.ChatSystemTextNewItem;
import com.belralor.booking.msg.widget.ChatTextItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.chat.preride.PreRideMessageManager;
import com.belralor.booking.me.controller.UserManager;
import app.map.util.MapUrlUtils;
import app.prefs.AppPreferences;
import app.ride.adapter.ListBaseAdapter;
import com.belralor.booking.util.DateUtils2;
import app.util2.JsonUtils;
import app.xlog.AppLogger;
import app.log2.Logger2;

import java.util.List;

/**
 * Reads and changes the inherited items list directly, so every position passed to getItemViewType
 * and getView indexes that list.
 */
public class ChatMessageAdapter extends ListBaseAdapter<ChatMessageEntity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used to build every row widget and, through getContext, to open the personal page from an
     * avatar click.
     */
    public Context context2;

    /**
     * Static, so one flag is shared by every adapter instance, and each constructor call sets it
     * back to true.
     */
    public static boolean  firstLoad = true;

    /**
     * Most of these listeners reach a row only through its constructor, so a listener set after
     * rows exist reaches only rows built later. premiumCardClickListener and callClickListener are
     * the exceptions and are applied on every bind.
     */
    public ChatCallbacks.MessageListener headClickListener;
    public ChatCallbacks.MessageActionListener messageClickListener;
    public ChatCallbacks.PreRideCardListener preRideClickListener;
    public ChatCallbacks.PreRideActionListener preRideNewClickListener;
    public ChatCallbacks.RideStatusListener premiumCardClickListener;
    public ChatCallbacks.PackageListener callClickListener;
    public ChatCallbacks.RideNavigationListener systemTextClickListener;
    public ChatCallbacks.PreRideAnswerListener normalClickListener;
    public ChatCallbacks.RideIdListener redFlowerClickListener;
    public ChatCallbacks.PanelLayoutListener textItemClickListener;
    public PreRideMessageManager.SingleMessageListener extraClickListener;
    /**
     * One shared handler is attached to the avatar view of text, map, order, pre-order, pre-ride
     * and type-33 rows, and it finds the message through the view's tag.
     */
    public ItemClickListener itemClickListener;
    /**
     * Creates the single avatar click handler that all rows share and resets the static firstLoad
     * flag.
     */
    public ChatMessageAdapter(Context context, List<ChatMessageEntity> messageList) {
        super(context, messageList);
        firstLoad = true;
        this.context2 = context;
        itemClickListener = new ItemClickListener();
    }

    /**
     * Newest type-8 message in the list, recomputed by findLatestOrderMessage after each list
     * change, and null until one has been found.
     */
    public ChatMessageEntity latestOrderMessage;

    /**
     * Static accessor that lets the inner ItemClickListener reach the adapter's context.
     */
    public static Context getContext(ChatMessageAdapter adapter) {
        return adapter.context2;
    }

    private void findLatestOrderMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11588, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Scanning from the end makes the first hit the newest order, e.g. types [8, 1, 8, 2]
        // select index 2. If the list holds no type-8 message, the field keeps whatever it held
        // before.
        for (int i = items.size() - 1; i >= 0; i--) {
            if(items.get(i).getMsg_type() == 8){
                latestOrderMessage = items.get(i);
                break;
            }
        }
    }

    /**
     * Applied to premium cards on every bind, so a new listener takes effect on the next redraw.
     */
    public void setPremiumCardClickBack(ChatCallbacks.RideStatusListener listener) {
        this.premiumCardClickListener = listener;
    }

    /**
     * Passed to call rows on every bind, so recycled rows pick up a changed listener too.
     */
    public void setCallClickListener(ChatCallbacks.PackageListener intStateListener){
        this.callClickListener = intStateListener;
    }

    /**
     * Handed only to text (type 1), map, order and pre-order rows built after this call, and rows
     * already built keep the listener they were created with.
     */
    public void setHeadClickListener(ChatCallbacks.MessageListener headClickListener ) {
        this.headClickListener = headClickListener;
    }


    @Override
    public int getItemViewType(int position) {
        // When an installed patch reports the call as supported, its boxed Integer result replaces
        // the mapping below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 11592, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }

        // type 100 is shown like a plain text message
        if (items.get(position).getMsg_type() == 100) {
            return 1;
        }
        // types outside the recycler pools are shown with the default row
        if (items.get(position).getMsg_type() < 0 || items.get(position).getMsg_type() >= getViewTypeCount()) {
            return 0;
        }
        // Examples: type 8 stays 8, type 100 becomes 1, type 40 or -1 becomes 0 and lands in the
        // default branch of getView.
        return items.get(position).getMsg_type();
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one pool of recycled views per type and requires every value from
        // getItemViewType to lie in 0..34. Message types are returned as they are, except 100,
        // which becomes 1, and types outside 0..34, which become 0 and use the default row. A new
        // message type of 35 or higher needs this count raised.
        return 35;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A supported patch supplies the row view itself, and none of the binding below runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 11591, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }


        // getItem returns Object from the adapter contract, hence the cast.
        ChatMessageEntity messageEntity = (ChatMessageEntity) getItem(position);
        // Uses the same mapping that chose the recycling pool, so convertView normally comes from
        // the pool of this very type.
        int itemViewType = getItemViewType(position);
        // A message counts as the user's own when its sender cid equals the current user's cid.
        // Side 1 draws it as the user's own and side 2 as the other party's.
        boolean isMine = UserManager.getCid().equals(messageEntity.getSenderCid());
        int side;
        // These defaults, an empty avatar URL and gender 1, stay in effect when no sender can be
        // found.
        String logo_url = "";
        int gender = 1;
        if (isMine) {
            side = 1;
        } else {
            side = 2;
        }

        ContactEntity sender = messageEntity.getSender();
        // The lookup source depends on the message: package type 0 and the user's own messages use
        // the chat user lookup, and everything else uses the contact lookup.
        if (sender == null) {
            if (messageEntity.getPackageType() == 0 || isMine) {
                sender = ChatUserInfoManager.getInstance().getChatUserOrFetch(messageEntity.getSenderCid());
            } else {
                sender = ChatUserInfoManager.getInstance().getContactOrFetch(messageEntity.getSenderCid());
            }
        }

        if (sender != null) {
            logo_url = sender.getLogo_url();
            gender = sender.getGender();
        }
        // The time label stays null unless the message asks for it, and most row widgets receive
        // it as is.
        String timeString = null;
        if (messageEntity.isNeedShowTime()) {
            timeString = DateUtils2.formatTimeSmartChina(messageEntity.getTimestamp());
        }

            // The first row always gets a time label, even when its message does not ask for one.
            if (position == 0) {
                timeString = DateUtils2.formatTimeSmartChina(messageEntity.getTimestamp());
            }

            switch (itemViewType) {
                case 1:
                    // The instanceof check covers both a null convertView and a recycled view of
                    // another class, and in either case a new widget is built.
                    if (!(convertView instanceof ChatTextItem)) {
                        convertView = new ChatTextItem(context2, headClickListener,textItemClickListener);
                    }

                    ((ChatTextItem) convertView).setText(messageEntity, logo_url, timeString ,side, gender, null, null, null);

                    ((ChatTextItem) convertView).getLeftPhotoView().setTag(messageEntity);
                    ((ChatTextItem) convertView).getLeftPhotoView().setOnClickListener(itemClickListener);
                    break;
                // Location messages hold JSON that is parsed, wrapped in MediaInfo and turned into
                // a static map image URL before binding.
                case 4:
                    if (!(convertView instanceof ChatMapPositionItem)) {
                        convertView = new ChatMapPositionItem(context2,headClickListener);
                    }

                    ((ChatMapPositionItem) convertView).getLeftPhotoView().setTag(messageEntity);
                    ((ChatMapPositionItem) convertView).getLeftPhotoView().setOnClickListener(itemClickListener);
                    MediaInfo.FriendMediaInfo mediaInfo = JsonUtils.fromJson(messageEntity.getMessage(), MediaInfo.FriendMediaInfo.class);
                    MediaInfo info = new MediaInfo(mediaInfo);
                    String map = MapUrlUtils.buildStaticMapUrl(info);
                    ((ChatMapPositionItem) convertView).setText(map, logo_url, timeString, side, gender, info,messageEntity, null);
                    break;
                case 2:
                    if (!(convertView instanceof ChatSystemTextItem)) {
                        convertView = new ChatSystemTextItem(context2);
                    }
                    // Type 2 text that passes the widget's own check with mode 2 is drawn as a
                    // link message, and any other type 2 text is drawn plainly.
                    if (((ChatSystemTextItem) convertView).isConventionMessage( messageEntity.getMessage(), 2)) {
                        ((ChatSystemTextItem) convertView).setPackLinkMessage(messageEntity.getMessage(), timeString);
                    } else {
                        ((ChatSystemTextItem) convertView).setText(messageEntity.getMessage(), timeString);
                    }
                    break;
                // Type 9 shares the ChatSystemTextItem widget with type 2 but is always drawn as a
                // link message tied to the sender cid.
                case 9:
                    if (!(convertView instanceof ChatSystemTextItem)) {
                        convertView = new ChatSystemTextItem(context2);
                    }
                    ((ChatSystemTextItem) convertView).setLinkMessage(messageEntity.getMessage(), messageEntity.getSenderCid(), timeString);
                    break;
                case 15:
                    if (!(convertView instanceof ChatAdItem)) {
                        convertView = new ChatAdItem(context2);
                    }
                    AdInfoMsg adInfoMsg = JsonUtils.fromJson(messageEntity.getMessage(), AdInfoMsg.class);
                    ((ChatAdItem) convertView).setData(adInfoMsg, timeString, position);
                    break;
                // Order cards receive the raw timestamp, not the time label, and start with refuse
                // disabled, because a recycled card may still have it enabled.
                case 8:
                    if (!(convertView instanceof ChatOrderItem)) {
                        convertView = new ChatOrderItem(context2, headClickListener,messageClickListener);
                    }

                    OderInfo orderInfo = JsonUtils.fromJson(messageEntity.getMessage(), OderInfo.class);
                    ((ChatOrderItem) convertView).setOderDetail(orderInfo, logo_url, side, gender, messageEntity,messageEntity.getTimestamp());
                    ((ChatOrderItem) convertView).setRefuseEnable(false);
                    if (latestOrderMessage != null) {
                        Logger2.log(latestOrderMessage.getId()+"-----"+items.get(position).getId());
                    }
                        // Refuse is enabled only on the newest order card, and only while its id
                        // differs from the id cached under "sp_last_click_order" plus the sender
                        // cid (default 0). With newest id 57, a cached 0 enables it, while a
                        // cached 57 keeps it disabled.
                        if(latestOrderMessage !=null && latestOrderMessage.getId() == items.get(position).getId() && items.get(position).getId() != AppPreferences.getInstance().readCachedInt("sp_last_click_order"+items.get(position).getSenderCid(), 0)){
                            ((ChatOrderItem) convertView).setRefuseEnable(true);
                        }
                    ((ChatOrderItem) convertView).getLeftPhotoView().setTag(messageEntity);
                    ((ChatOrderItem) convertView).getLeftPhotoView().setOnClickListener(itemClickListener);
                    break;
                case 11://预约单
                    if (!(convertView instanceof ChatPreOrderItem)) {
                        convertView = new ChatPreOrderItem(context2, headClickListener);
                    }
                    PreOrderInfo preOrderInfo = JsonUtils.fromJson(messageEntity.getMessage(), PreOrderInfo.class);
                    ((ChatPreOrderItem) convertView).setOderDetail(preOrderInfo, logo_url, timeString, side, gender, messageEntity);
                    ((ChatPreOrderItem) convertView).getLeftPhotoView().setTag(messageEntity);
                    ((ChatPreOrderItem) convertView).getLeftPhotoView().setOnClickListener(itemClickListener);
                    break;
                // Type 14 uses the same widget class as type 1 but is built with
                // messageClickListener in place of headClickListener, and ListView's separate
                // pools keep the two kinds of row apart.
                case 14:
                    if (!(convertView instanceof ChatTextItem)) {
                        convertView = new ChatTextItem(context2, messageClickListener, textItemClickListener);
                    }
                    ((ChatTextItem) convertView).setText(messageEntity, logo_url, timeString, side, gender, null, null, null);
                    ((ChatTextItem) convertView).getLeftPhotoView().setTag(messageEntity);
                    ((ChatTextItem) convertView).getLeftPhotoView().setOnClickListener(itemClickListener);
                    break;
                case 16:
                    if (!(convertView instanceof ChatSystemTextItem)) {
                        convertView = new ChatSystemTextItem(context2, systemTextClickListener);
                    }
                    ((ChatSystemTextItem) convertView).setRichWeakMessage(messageEntity.getMessage(), messageEntity.getSenderCid(), timeString, messageEntity.getId());
                    break;
                case 33:
                    if (!(convertView instanceof ChatNormalView)) {
                        convertView = new ChatNormalView(context2, normalClickListener);
                    }
                    // Type 33 reads the same PreRideInfoMsg payload as types 12 and 13 but draws
                    // it with ChatNormalView.
                    PreRideInfoMsg prePickupInfoMsg = JsonUtils.fromJson(messageEntity.getMessage(), PreRideInfoMsg.class);
                    ((ChatNormalView)convertView).setData(prePickupInfoMsg, logo_url, messageEntity.getTimestamp(), side, gender, messageEntity);
                    ((ChatNormalView)convertView).getPortraitView().setTag(messageEntity);
                    ((ChatNormalView)convertView).getPortraitView().setOnClickListener(itemClickListener);
                    break;
                case 12:
                case 13:
                    // Types 12 and 13 share one pre-ride card and differ only in what the payload
                    // holds.
                    if (!(convertView instanceof ChatPreRideInfoView)) {
                        convertView = new ChatPreRideInfoView(context2, preRideClickListener);
                    }
                    PreRideInfoMsg infoMsg = JsonUtils.fromJson(messageEntity.getMessage(), PreRideInfoMsg.class);
                    // The parsed payload is checked for null before the candidate ride line id is
                    // copied onto it, and an empty or null id is stored as an empty string.
                    if (infoMsg != null)
                        infoMsg.setCandidate_ride_line_id(TextUtils.isEmpty(messageEntity.getCandidateRideLineId()) ? "" : messageEntity.getCandidateRideLineId());
                    ((ChatPreRideInfoView)convertView).setData(infoMsg, logo_url, messageEntity.getTimestamp(), side, gender, messageEntity, null, UserManager.getUserRole());
                    ((ChatPreRideInfoView)convertView).getPortraitView().setTag(messageEntity);
                    ((ChatPreRideInfoView)convertView).getPortraitView().setOnClickListener(itemClickListener);
                    break;
                case 18:
                    if (!(convertView instanceof ChatPreRideInfoNewView)) {
                        convertView = new ChatPreRideInfoNewView(context2, preRideNewClickListener);
                    }
                    // Type 18 parses the newer pre-ride payload, and the card also receives the
                    // current user's role.
                    PreRideInfoNewMsg preRideNewMsg = JsonUtils.fromJson(messageEntity.getMessage(), PreRideInfoNewMsg.class);
                    ((ChatPreRideInfoNewView)convertView).setData(preRideNewMsg, logo_url, messageEntity.getTimestamp(), side, gender, messageEntity, UserManager.getUserRole());
                    ((ChatPreRideInfoNewView)convertView).getPortraitView().setTag(messageEntity);
                    ((ChatPreRideInfoNewView)convertView).getPortraitView().setOnClickListener(itemClickListener);

                    break;
                case 17:
                    // Type 17 gets a blank placeholder view with nothing bound, and a recycled
                    // view is returned untouched.
                    if (convertView == null) {
                        convertView = new View(context2);
                    }
                    break;
                case 34:
                    if (!(convertView instanceof ChatSystemTextNewItem)) {
                        convertView = new ChatSystemTextNewItem(context2);
                    }
                    ((ChatSystemTextNewItem) convertView).setData(messageEntity.getRideId());
                    ((ChatSystemTextNewItem) convertView).setRichWeakMessage(messageEntity.getMessage(), messageEntity.getSenderCid(), timeString, messageEntity.getChatType());
                    break;
                case 20:
                    if (!(convertView instanceof ChatPayNoticeView))
                        convertView = new ChatPayNoticeView(context2);
                    // The payment notice also receives the message's business type.
                    NoticePayEntity entity = JsonUtils.fromJson(messageEntity.getMessage(), NoticePayEntity.class);
                    ((ChatPayNoticeView) convertView).setData(entity, messageEntity.getBusinessType());
                    break;
                case 19:
                    if (!(convertView instanceof ChatDriverPayNoticeView))
                        convertView = new ChatDriverPayNoticeView(context2);
                    ((ChatDriverPayNoticeView) convertView).setData(messageEntity, logo_url, gender, timeString, side);
                    break;
                case 3:
                    if (!(convertView instanceof ChatAdView))
                        convertView = new ChatAdView(context2);
                   ((ChatAdView) convertView).setData(messageEntity.getMessage(), timeString);
                    break;
                case 31:
                    if (!(convertView instanceof ChatPremiumView))
                        convertView = new ChatPremiumView(context2);
                    ((ChatPremiumView) convertView).setData(messageEntity, timeString);
                    ((ChatPremiumView) convertView).setPremiumCardClickBack(premiumCardClickListener);
                    break;
                case 23:
                    if (!(convertView instanceof ChatCallItem))
                        convertView  = new ChatCallItem(context2);
                    // Call records are parsed with the logging variant of the JSON helper.
                    CallSessionEntity callSessionEntity = JsonUtils.fromJsonLogged(messageEntity.getMessage(), CallSessionEntity.class);
                    ((ChatCallItem) convertView).setText(callSessionEntity, logo_url, side, gender, callClickListener);

                    break;
                case 22:
                    if (!(convertView instanceof ChatRemindRedFlowerItem)) {
                        convertView = new ChatRemindRedFlowerItem(context2, redFlowerClickListener);
                    }
                    ((ChatRemindRedFlowerItem) convertView).setText(messageEntity.getMessage(), timeString);
                    break;

                // Handles type 0, every type in 0..34 without its own case such as 5, and every
                // out-of-range type that getItemViewType folded into 0, drawing the raw message as
                // plain system text.
                default:
                    if (!(convertView instanceof ChatSystemTextItem)) {
                        convertView = new ChatSystemTextItem(context2);
                    }
                    ((ChatSystemTextItem) convertView).setText(messageEntity.getMessage(), timeString);
                    break;
            }


        return convertView;
    }

    @Override
    public void replaceItems(List<ChatMessageEntity> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 11589, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is swapped first, then a redraw is requested, then the newest order is
        // rescanned.
        super.replaceItems(items);
        notifyDataSetChanged();
        findLatestOrderMessage();
        AppLogger.instance.infoLogTag("IMLogic  message refresh datas finish ");
    }


    /**
     * Order cards and type-14 text rows receive this listener only when they are built.
     */
    public void setMessageClickListener( ChatCallbacks.MessageActionListener messageClickListener){
        this.messageClickListener = messageClickListener;
    }


    /**
     * Reaches type 12 and 13 pre-ride cards when they are built.
     */
    public void setPreRideClickListener(ChatCallbacks.PreRideCardListener preRideClickListener) {
        this.preRideClickListener = preRideClickListener;
    }

    /**
     * Reaches type 18 pre-ride cards when they are built.
     */
    public void setPreRideNewClickListener(ChatCallbacks.PreRideActionListener preRideNewClickListener) {
        this.preRideNewClickListener = preRideNewClickListener;
    }



    /**
     * Reaches type 33 rows when they are built.
     */
    public void setNormalClickListener(ChatCallbacks.PreRideAnswerListener listener) {
        this.normalClickListener = listener;
    }

    /**
     * Reaches type 16 system text rows when they are built.
     */
    public void setSystemTextClickListener(ChatCallbacks.RideNavigationListener textInputListener) {
        this.systemTextClickListener = textInputListener;
    }

    /**
     * Reaches type 22 reminder rows when they are built.
     */
    public void setRedFlowerClickListener(ChatCallbacks.RideIdListener messageIdListener) {
        this.redFlowerClickListener = messageIdListener;
    }


    /**
     * Reaches type 1 and 14 text rows when they are built.
     */
    public void setTextItemClickListener(ChatCallbacks.PanelLayoutListener textItemClickListener) {
        this.textItemClickListener = textItemClickListener;
    }

    public void setExtraClickListener(PreRideMessageManager.SingleMessageListener extraClickListener) {
        this.extraClickListener = extraClickListener;
    }

    /**
     * Appends a new message and redraws. When the entity is already present, the list is only
     * redrawn and the newest order is rescanned.
     */
    public void addOrUpdateMessage(ChatMessageEntity messageEntity) {
        if (PatchProxy.proxy(new Object[]{messageEntity}, this, changeQuickRedirect, false, 11590, new Class[]{ChatMessageEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.instance.infoLogTag("IMLogic  message addOrUpdate enter");
        // Presence is judged by the list's contains, so an equal entity is not added a second
        // time.
        if (!items.contains(messageEntity)) {
            items.add(messageEntity);
        }
        notifyDataSetChanged();
        findLatestOrderMessage();
        AppLogger.instance.infoLogTag("IMLogic  message addOrUpdate finish");
    }


    /**
     * Opens the sender's personal page when the avatar of another party's message is tapped.
     */
    @Instrumented
    public class ItemClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {

            // Every exit, including the patched early return, closes the click with
            // onClickEventEnd, keeping the enter and end calls paired.
            MethodInfo.onClickEventEnter(v, ChatMessageAdapter.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11593, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }

            CydeZaHelper.trackClick(v);
            // The tag holds the message set by getView, so views without a message tag do nothing
            // beyond tracking.
            if (v.getTag() != null && v.getTag() instanceof ChatMessageEntity) {
                ChatMessageEntity entity = (ChatMessageEntity) v.getTag();
                int side = UserManager.getCid().equals(entity.getSenderCid()) ? 1 : 2;
                // Taps on the user's own avatar do nothing.
                if (side == 2) {
                    // Only messages with package type 0 open the personal page, and it is started
                    // with the sender cid and both flags false.
                    if(entity.getPackageType() == 0){
                        PersonalHomeActivity.startWithOrderIdentity(getContext(ChatMessageAdapter.this), entity.getSenderCid(), false, false);
                    }
                }
            }
            MethodInfo.onClickEventEnd();
        }
    }

}
