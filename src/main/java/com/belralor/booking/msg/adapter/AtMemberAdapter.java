/*
 * Shows a list of members by nickname and reports which one the user taps. setMembers replaces the
 * adapter's own list and redraws every row. onBindViewHolder puts each nickname into its row and
 * attaches a click handler. That handler reads the listener at click time, so setting or clearing
 * the listener after binding still takes effect.
 */
package com.belralor.booking.msg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * AtMemberAdapter — @成员单列列表适配器.
 * 单一TextView样式展示成员昵称; 通过OnMemberPickListener回调选中.
 * <p>
 * Path: com.belralor.booking.msg.adapter.AtMemberAdapter
 */
public class AtMemberAdapter extends RecyclerView.Adapter<AtMemberAdapter.AtMemberViewHolder> {

    /**
     * 视图持有者, 仅含一个nameView.
     */
    public static class AtMemberViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the item_at_mention_member row; if that layout lacks
         * tv_at_member_name, findViewById returns null and setText in onBindViewHolder throws.
         */
        public final TextView nameView;

        public AtMemberViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_at_member_name);
        }
    }

    /**
     * @成员数据实体.
     */
    public static class AtMember {
        /**
         * Never displayed; it is only carried through to onMemberPicked along with the member.
         */
        public final String cid;
        public final String nickname;

        public AtMember(String cid, String nickname) {
            this.cid = cid;
            this.nickname = nickname;
        }
    }

    /**
     * 成员选中回调.
     */
    public interface OnMemberPickListener {
        void onMemberPicked(@NonNull AtMember member);
    }

    /**
     * The adapter's own list: setMembers copies entries into it, so later changes to the caller's
     * list show nothing until setMembers is called again.
     */
    public final List<AtMember> members = new ArrayList<>();
    /**
     * May stay null; taps are then ignored rather than failing.
     */
    public OnMemberPickListener listener;

    public void setListener(OnMemberPickListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument clears the list, the same as an empty one; either way the whole list is
     * redrawn.
     */
    public void setMembers(List<AtMember> list) {
        members.clear();
        if (list != null) {
            members.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @NonNull
    @Override
    public AtMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_at_mention_member, parent, false);
        return new AtMemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AtMemberViewHolder holder, int position) {
        AtMember member = members.get(position);
        holder.nameView.setText(member.nickname);
        holder.itemView.setOnClickListener(v -> {
            // Copied to a local so the null check and the call see the same listener, even if it
            // is replaced in between.
            OnMemberPickListener current = listener;
            if (current != null) {
                current.onMemberPicked(member);
            }
        });
    }
}
