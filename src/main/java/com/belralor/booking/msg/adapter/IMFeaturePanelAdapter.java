/*
 * Builds the action entries for a chat screen's feature panel from order and chat flags, and shows
 * them in a RecyclerView with two row kinds: a group-chat entry with an avatar and red dot, and
 * plain icon entries. The items list is the only shared state. The constructor and refreshItems
 * fill it through buildEntities, while setShowPeerTips adds or removes just the peer entry. Each
 * click is throttled and handed to the listener with its position and entity. Clicks on the time
 * and cancel entries are also recorded as flags in key-value storage.
 */
package com.belralor.booking.msg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belralor.booking.R;
import com.belralor.booking.friend.entity.ChatPanelEntity;
import com.belralor.booking.util.ClickUtils;
import com.belralor.booking.util.MKUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class IMFeaturePanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_GROUP_CHAT = 1;
    /**
     * Backing list read by every adapter callback; setShowPeerTips and refreshItems notify the
     * view after changing it, while addPeerItem alone does not notify.
     */
    public List<ChatPanelEntity> items = new ArrayList<>();
    /**
     * May be null, in which case clicks still update stored flags but reach no callback.
     */
    public OnItemClickListener listener;

    public IMFeaturePanelAdapter(OnItemClickListener listener, Boolean haveThanksFee, int role, int orderStatus, Boolean haveRide,
                                 boolean isGroupChat, int groupChat, String groupChatUrl, boolean showPeer, boolean canNegotiate) {
        this.listener = listener;
        items.addAll(buildEntities(haveThanksFee, role, orderStatus, haveRide, isGroupChat, groupChat, groupChatUrl, showPeer, canNegotiate));
    }

    /**
     * Order matters because rows show in list order. Group chats get the @-pick entry, then the
     * time entry only when role is 2, then location. Private chats get the optional group-chat
     * entry, then ride entries, location, fee and cancel for later statuses, and report last.
     */
    public static List<ChatPanelEntity> buildEntities(Boolean haveThanksFee, int role, int orderStatus, Boolean haveRide,
                                                      boolean isGroupChat, int groupChat, String groupChatUrl, boolean showPeer, boolean canNegotiate) {
        List<ChatPanelEntity> data = new ArrayList<>();
        if (isGroupChat) {
            data.add(new ChatPanelEntity(R.drawable.icon_im_action_at, "选择要@的人", "choose_at", true, ""));
            if (role == 2) {
                data.add(new ChatPanelEntity(R.drawable.icon_im_action_time_new, "协商出发时间", "time", true, ""));
            }
            data.add(new ChatPanelEntity(R.drawable.icon_im_action_location_new, "发送位置", "location", true, ""));
        } else {
            // Example with no group-chat entry: a private chat with haveRide and canNegotiate true
            // and orderStatus 10 yields time, negotiate, location, report; at orderStatus 30 it
            // yields time, location, fee, cancel, report.
            boolean isBeforeStartStatus = orderStatus < 20;
            // For group chat entries the resId field carries the entry kind: 1 = with red dot, 2 = plain
            if (groupChat == 1) {
                data.add(new ChatPanelEntity(1, "群聊入口带红点", "group_chat", true, groupChatUrl));
            } else if (groupChat == 2) {
                data.add(new ChatPanelEntity(2, "群聊入口", "group_chat", true, groupChatUrl));
            }
            if (haveRide) {
                data.add(new ChatPanelEntity(R.drawable.icon_im_action_time_new, "协商出发时间", "time", true, ""));
                if (isBeforeStartStatus && canNegotiate) {
                    data.add(new ChatPanelEntity(R.drawable.icon_im_ride_pirce, "协商行程费用", "negotiate", true, ""));
                }
            }
            data.add(new ChatPanelEntity(R.drawable.icon_im_action_location_new, "发送位置", "location", true, ""));
            if (!isBeforeStartStatus) {
                data.add(new ChatPanelEntity(R.drawable.icon_im_action_pay_new, "额外费用", "fee", true, ""));
                data.add(new ChatPanelEntity(R.drawable.icon_im_action_cancel_new, "协商取消行程", "cancel", true, ""));
            }
            data.add(new ChatPanelEntity(R.drawable.icon_im_action_report_new, "举报", "report", true, ""));
        }

        // Inserted at index 0 after everything else, so the peer entry always leads the list,
        // ahead of the group-chat entry; addPeerItem uses the same position.
        if (showPeer) {
            data.add(0, new ChatPanelEntity(R.drawable.icon_im_action_peer_new, "邀请同行", "peer", true, ""));
        }
        return data;
    }


    @Override
    public int getItemViewType(int position) {
        ChatPanelEntity entity = items.get(position);
        // The type string, not resId, picks the row kind, since group-chat entries store their 1
        // or 2 flag in resId.
        return "group_chat".equals(entity.getType()) ? TYPE_GROUP_CHAT : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP_CHAT) {
            View view = inflater.inflate(R.layout.im_feature_panel_group_chat_item, parent, false);
            return new GroupChatViewHolder(view);
        }
        View view = inflater.inflate(R.layout.im_feature_panel_item, parent, false);
        return new PanelItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        ChatPanelEntity entity = items.get(position);
        if (holder instanceof GroupChatViewHolder) {
            bindGroupChatHolder((GroupChatViewHolder) holder, entity, position);
        } else if (holder instanceof PanelItemViewHolder) {
            bindPanelItemHolder((PanelItemViewHolder) holder, entity, position);
        }
    }

    public final void bindGroupChatHolder(@NonNull GroupChatViewHolder holder, ChatPanelEntity entity, int position) {
        Context context = holder.itemView.getContext();
        // A recycled holder may still have a pending or finished load for an earlier entry;
        // clearing it first stops that load from replacing the image set below.
        Glide.with(context).clear(holder.avatar);
        int defaultIcon = getGroupChatIconRes(entity.getResId());
        // The red dot shows only for flag 1; flag 2 gets the plain icon and no dot.
        holder.groupChatNode.setVisibility(entity.getResId() == 1 ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(entity.getResUrl())) {
            holder.avatar.setImageResource(defaultIcon);
        } else {
            // Corner radius of 8 dp in pixels; the default icon serves as both placeholder and
            // error image, so the avatar slot always shows an image.
            int corner = ScreenUtil.dpToPxInt(context, 8);
            Glide.with(context)
                    .load(entity.getResUrl())
                    .placeholder(defaultIcon)
                    .error(defaultIcon)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(corner)))
                    .into(holder.avatar);
        }

        holder.title.setText(R.string.im_view_group_chat);
        // The click passes the position and entity captured at bind time.
        holder.itemView.setOnClickListener(view -> onGroupChatItemClick(holder, position, entity, view));
    }

    public final void bindPanelItemHolder(@NonNull PanelItemViewHolder holder, ChatPanelEntity entity, int position) {
        // A recycled holder can come from any icon entry, so the image, dot and panel badge are
        // reset before the new icon is set; both extra views stay hidden for every icon row.
        Glide.with(holder.itemView.getContext()).clear(holder.icon);
        holder.icon.setImageDrawable(null);
        holder.groupChatNode.setVisibility(View.GONE);
        holder.panelImage.setVisibility(View.GONE);
        holder.icon.setImageResource(entity.getResId());
        holder.itemView.setOnClickListener(view -> onPanelItemClick(holder, position, entity, view));
    }

    /**
     * Linear scan returning the first peer entry's index, or -1 when there is none.
     */
    public final int findPeerIndex() {
        for (int i = 0; i < items.size(); i++) {
            if ("peer".equals(items.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }

    public final boolean hasPeerItem() {
        return findPeerIndex() >= 0;
    }

    /**
     * Guards against a duplicate peer entry; callers must notify the view themselves.
     */
    public final void addPeerItem() {
        if (!hasPeerItem()) {
            items.add(0, new ChatPanelEntity(R.drawable.icon_im_action_peer_new, "邀请同行", "peer", true, ""));
        }
    }

    public final int getGroupChatIconRes(int groupChatFlag) {
        return groupChatFlag == 1
                ? R.drawable.icon_im_action_group_chat_new
                : R.drawable.icon_im_action_group_chat;
    }

    private void onGroupChatItemClick(GroupChatViewHolder holder, int position, ChatPanelEntity entity, View view) {
        dispatchItemClick(holder, position, entity);
    }

    private void onPanelItemClick(PanelItemViewHolder holder, int position, ChatPanelEntity entity, View view) {
        dispatchItemClick(holder, position, entity);
    }

    public final void dispatchItemClick(RecyclerView.ViewHolder holder, int position, ChatPanelEntity entity) {
        // Returns early when ClickUtils.isFastClick(1000) reports true, so such a click neither
        // reaches the listener nor writes any flag.
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        OnItemClickListener listener = this.listener;
        if (listener != null) {
            listener.onItemClick(position, entity);
        }
        // The group-chat entry stops here; only icon rows record flags.
        if (!(holder instanceof PanelItemViewHolder)) {
            return;
        }
        PanelItemViewHolder panelHolder = (PanelItemViewHolder) holder;
        // Time and cancel clicks store true under their own key and hide the row's panel image;
        // other types do nothing more.
        switch (entity.getType()) {
            case "time":
                MKUtils.INSTANCE.putValue("sp_click_im_change_time", true);
                panelHolder.panelImage.setVisibility(View.GONE);
                break;
            case "cancel":
                MKUtils.INSTANCE.putValue("sp_click_im_cancel", true);
                panelHolder.panelImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setShowPeerTips(Boolean isShowPeerTips) {
        boolean exists = hasPeerItem();
        // The Boolean is unboxed for the comparison; when it already matches whether a peer entry
        // exists, nothing changes and no refresh is triggered.
        if (isShowPeerTips == exists) {
            return;
        }
        if (isShowPeerTips) {
            addPeerItem();
        } else {
            int index = findPeerIndex();
            if (index >= 0) {
                items.remove(index);
            }
        }
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshItems(Boolean haveThanksFee, int role, int orderStatus, Boolean haveRide, boolean isGroupChat,
                             int groupChat, String groupChatUrl, boolean showPeer, boolean canNegotiate) {
        // Rebuilds the whole list from the new flags, so a peer entry added earlier through
        // setShowPeerTips remains only if showPeer is true.
        items.clear();
        items.addAll(buildEntities(haveThanksFee, role, orderStatus, haveRide, isGroupChat, groupChat, groupChatUrl, showPeer, canNegotiate));
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener l) {
        this.listener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, ChatPanelEntity entity);
    }

    /**
     * Holder for the group-chat row: avatar image, fixed title and red-dot view.
     */
    public static class GroupChatViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView title;
        public View groupChatNode;

        public GroupChatViewHolder(@NotNull View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_group_chat_avatar);
            title = view.findViewById(R.id.tv_group_chat_title);
            groupChatNode = view.findViewById(R.id.group_chat_node);
        }
    }

    /**
     * Holder for icon rows; panelImage and groupChatNode are looked up but kept hidden at bind
     * time.
     */
    public static class PanelItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView panelImage;
        public ImageView groupChatNode;

        public PanelItemViewHolder(@NotNull View view) {
            super(view);
            icon = view.findViewById(R.id.im_feature_item);
            panelImage = view.findViewById(R.id.img_panel);
            groupChatNode = view.findViewById(R.id.group_chat_node);
        }
    }

    public interface OnActionListener {
        void onAction();
    }
}
