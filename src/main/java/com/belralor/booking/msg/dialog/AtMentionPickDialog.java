/*
 * Shows a bottom sheet listing users to @-mention in a group chat and reports the one chosen.
 * Items set before the view exists are kept in the items list and handed to the adapter in
 * onViewCreated. Later updates go straight to the live adapter as new lists. A pick is forwarded
 * to pickListener and then closes the dialog. The window is made non-focusable so that it does not
 * take input focus from the window behind.
 */
package com.belralor.booking.msg.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.msg.adapter.AtMentionPickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊「 @ 」时选择要 @ 的用户（底部弹层）。
 */
public class AtMentionPickDialog extends BaseBottomDialogFragment {
    public AtMentionPickAdapter adapter;
    /**
     * Holds the latest data so that a setItems call made before onViewCreated is not lost.
     */
    public final List<AtMentionPickAdapter.AtMentionItem> items = new ArrayList<>();
    public AtMentionPickAdapter.OnPickListener pickListener;

    public void setPickListener(AtMentionPickAdapter.OnPickListener pickListener) {
        this.pickListener = pickListener;
    }

    public void updateItems(@Nullable List<AtMentionPickAdapter.AtMentionItem> data) {
        setItems(data);
    }

    /**
     * Null clears the list; the adapter gets a new ArrayList, separate from items.
     */
    public void setItems(@Nullable List<AtMentionPickAdapter.AtMentionItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        AtMentionPickAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setItems(new ArrayList<>(items));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_at_mention_pick;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Allows swiping down to hide the sheet over a transparent background; both are set before
        // the base class builds the dialog.
        setHideable(true);
        setDialogBg(getResources().getDrawable(R.drawable.transparent));
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A non-focusable window leaves input focus and any soft keyboard with the window behind,
        // and ADJUST_NOTHING keeps the sheet from being resized or panned when the keyboard shows.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_at_mention_pick);
        adapter = new AtMentionPickAdapter();
        adapter.setPickListener(this::onItemPicked);
        adapter.setItems(new ArrayList<>(items));
        recyclerView.setAdapter(adapter);
    }

    private void onItemPicked(AtMentionPickAdapter.AtMentionItem item) {
        AtMentionPickAdapter.OnPickListener pickListener = this.pickListener;
        if (pickListener != null) {
            pickListener.onPick(item);
        }
        // Dismisses after every pick, even when no listener is set.
        dismiss();
    }
}
