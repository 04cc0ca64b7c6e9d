/*
 * Lists the choices for an @-mention pick: an optional all-members row and one row per member,
 * each built from an AtMentionItem. The item's type field also serves as the RecyclerView view
 * type. onCreateViewHolder uses it to pick the layout, and onBindViewHolder uses it through the
 * holder class to pick the bind method. setItems replaces the whole list and rebinds everything. A
 * tap on any row passes that row's item to the listener set with setPickListener.
 */
package com.belralor.booking.msg.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat3.MentionFormatter;

import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AtMentionPickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_MEMBER = 1;

    public interface OnPickListener {
        void onPick(@NonNull AtMentionItem item);
    }

    /**
     * Row data with final fields. type is TYPE_ALL or TYPE_MEMBER. allMemberCount is shown only on
     * TYPE_ALL rows, and the member fields (role, avatar, time, addresses) are shown only on
     * TYPE_MEMBER rows.
     */
    public static class AtMentionItem {
        public final int type;
        public final String cid;
        public final String nickname;
        public final int role;
        public final String avatar;
        public final String startTime;
        public final String startAddr;
        public final String dstAddr;
        public final int allMemberCount;

        public AtMentionItem(int type, String cid, String nickname, int role, String avatar, String startTime, String startAddr, String dstAddr, int allMemberCount) {
            this.type = type;
            // After construction, cid and nickname are never null because null becomes "". The
            // other string fields keep null as given.
            this.cid = cid == null ? "" : cid;
            this.nickname = nickname == null ? "" : nickname;
            this.role = role;
            this.avatar = avatar;
            this.startTime = startTime;
            this.startAddr = startAddr;
            this.dstAddr = dstAddr;
            this.allMemberCount = allMemberCount;
        }

        public static AtMentionItem createAllMembers(String cid, String nickname, int allMemberCount) {
            return new AtMentionItem(TYPE_ALL, cid, nickname, 0, null, null, null, null, allMemberCount);
        }

        public static AtMentionItem createMember(String cid, String nickname, int role, String avatar, String startTime, String startAddr, String dstAddr) {
            return new AtMentionItem(TYPE_MEMBER, cid, nickname, role, avatar, startTime, startAddr, dstAddr, 0);
        }
    }

    public OnPickListener listener;
    /**
     * Owned by the adapter. setItems copies the caller's elements in, so later changes to the
     * caller's list are not seen until setItems is called again.
     */
    public final List<AtMentionItem> items = new ArrayList<>();

    public void setItems(List<AtMentionItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // No finer-grained change is reported, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void setPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    private void notifyPick(AtMentionItem item, View view) {
        OnPickListener listener = this.listener;
        // When no listener is set, taps are ignored.
        if (listener != null) {
            listener.onPick(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns TYPE_ALL or TYPE_MEMBER straight from the item. onCreateViewHolder treats every
        // value other than TYPE_ALL as a member row.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AtMentionItem item = items.get(position);
        if (holder instanceof AllHeaderHolder) {
            bindAllHeader((AllHeaderHolder) holder, item);
        } else if (holder instanceof MemberHolder) {
            bindMember((MemberHolder) holder, item);
        }
        // Set again on each bind with the current item captured. A recycled holder therefore
        // reports the item it now shows, not the one it first showed.
        holder.itemView.setOnClickListener(view -> notifyPick(item, view));
    }

    public final void bindAllHeader(AllHeaderHolder holder, AtMentionItem item) {
        holder.titleView.setText(holder.itemView.getContext()
                .getString(R.string.im_at_all_members_count, item.allMemberCount));
    }

    /**
     * Every optional view is set to VISIBLE or GONE on each bind. Without the GONE branches, a
     * recycled row would keep the previous member's role, time or route.
     */
    public final void bindMember(MemberHolder holder, AtMentionItem item) {
        String roleText = MentionFormatter.getRoleLabel(holder.itemView.getContext(), item.role);
        // A null or empty role label from MentionFormatter hides the role view.
        if (!TextUtils.isEmpty(roleText)) {
            holder.roleView.setVisibility(View.VISIBLE);
            holder.roleView.setText(roleText);
        } else {
            holder.roleView.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.nickname);

        if (!TextUtils.isEmpty(item.startTime)) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(item.startTime);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        String routeText = buildRouteText(item.startAddr, item.dstAddr);
        if (!TextUtils.isEmpty(routeText)) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(routeText);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        // A member without an avatar gets default_head directly. Otherwise the URL goes to
        // GlideImageUtil with default_head passed as the fallback resource.
        if (!TextUtils.isEmpty(item.avatar)) {
            GlideImageUtil.loadWithFallbackRes(item.avatar, holder.avatarView, R.drawable.default_head);
        } else {
            holder.avatarView.setImageResource(R.drawable.default_head);
        }
    }

    @NonNull
    public static String buildRouteText(String startAddr, String dstAddr) {
        // Returns "" only when both parts are empty. When only one part is present, the other
        // brackets stay empty; for example, start "A" with no destination gives 「A」前往「」.
        if (TextUtils.isEmpty(startAddr) && TextUtils.isEmpty(dstAddr)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("「").append(TextUtils.isEmpty(startAddr) ? "" : startAddr).append("」前往「");
        builder.append(TextUtils.isEmpty(dstAddr) ? "" : dstAddr).append("」");
        return builder.toString();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ALL) {
            return new AllHeaderHolder(inflater.inflate(R.layout.item_at_mention_pick_all, parent, false));
        }
        return new MemberHolder(inflater.inflate(R.layout.item_at_mention_pick_member, parent, false));
    }

    public static class AllHeaderHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        public AllHeaderHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_all_title);
        }
    }

    public static class MemberHolder extends RecyclerView.ViewHolder {
        public final CircleImageView avatarView;
        public final TextView roleView;
        public final TextView titleView;
        public final TextView timeView;
        public final TextView subtitleView;

        public MemberHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            roleView = itemView.findViewById(R.id.tv_role);
            titleView = itemView.findViewById(R.id.tv_title);
            timeView = itemView.findViewById(R.id.tv_time);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
