/*
 * Shows a read-only history of order-card chat messages. start stores the caller's messages, peer
 * id, role and package type in OrderInfoCache, then opens the page. onCreate reads them back and
 * keeps only type-38 messages, greying their cards, sorting them by time and choosing which ones
 * show a timestamp, before handing them to a ChatMessageAdapter. When there is nothing to show,
 * the page closes with a toast. The cache is cleared only when the page is finishing, so a page
 * that is recreated can read it again.
 */
package com.belralor.booking.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.ImExtraRideInfo;
import com.belralor.booking.friend.ChatMessageAdapter;
import com.belralor.booking.util.DateTimeUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.MapUtils;

/**
 * 聊天消息记录页面，只显示订单信息卡片消息
 */
public class OrderInfoHistoryChatActivity extends BaseActivity {

    @BindView(R.id.list_chat_message)
    ListView listChatMessage;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    public ChatMessageAdapter chatAdapter;

    /**
     * @param friendCid  对方 cid
     * @param role       当前用户角色
     * @param packageType 包类型
     */
    public static void start(Context context, List<ChatMessageEntity> list,
                             String friendCid, int role, int packageType) {
        // The cache must be filled before startActivity, because the new page reads it in onCreate
        // instead of reading intent extras.
        OrderInfoCache.save(list, friendCid, role, packageType);
        context.startActivity(new Intent(context, OrderInfoHistoryChatActivity.class));
        // The transition is applied only when the context is an Activity; other contexts just
        // start the page.
        if (context instanceof Activity) {
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Sets the status bar itself through ScreenUtil, then returns false to the base class.
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_info_history_chat;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the back button or title bar is touched below, or those
        // fields are still null.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        // Runs once per onCreate, because each call adds the status bar height on top of whatever
        // top padding the title bar already has.
        applyStatusBarPadding();

        // ========== 返回按钮 ==========
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                finish();
            }
        });

        // Reads the shared cache. The entities are the caller's objects, so the grey flag and
        // show-time flag set during filtering also change them for the caller.
        List<ChatMessageEntity> orderInfoMsgList = filterOrderMessages(OrderInfoCache.getMessages());
        // When no message passes the filter, the page finishes at once and returns early, so no
        // adapter is ever set.
        if (ListUtils.isEmpty(orderInfoMsgList)) {
            ToastUtil.showToastText("暂无历史消息");
            finish();
            return;
        }

        chatAdapter = new ChatMessageAdapter(this, orderInfoMsgList);
        chatAdapter.setRole(OrderInfoCache.getUserRole());
        chatAdapter.setOrderChatCardCallback(orderActionListener);
        listChatMessage.setAdapter(chatAdapter);
    }

    public final void applyStatusBarPadding() {
        int statusBarHeight = ScreenUtil.getStatusBarHeightRes(this);
        llTitle.setPadding(llTitle.getPaddingLeft(), llTitle.getPaddingTop() + statusBarHeight,
                llTitle.getPaddingRight(), llTitle.getPaddingBottom());
    }

    /**
     * 过滤出 msg_type == 38 的订单信息卡片消息，置灰并按时间升序排列，
     * 再根据与前一条消息的时间比较决定是否显示时间。
     */
    public final List<ChatMessageEntity> filterOrderMessages(List<ChatMessageEntity> messages) {
        // A null or empty input gives a new empty list, which onCreate treats as nothing to show.
        if (ListUtils.isEmpty(messages)) {
            return new ArrayList<>();
        }
        List<ChatMessageEntity> result = new ArrayList<>();
        for (ChatMessageEntity msg : messages) {
            // Null entries and messages of any other type are dropped. Each kept message is marked
            // grey in place.
            if (msg != null && msg.getMsg_type() == 38) {
                msg.setIsCardGray(1);
                result.add(msg);
            }
        }
        // Sorts by parsed timestamp, oldest first. Collections.sort is stable, so messages with
        // equal times keep their input order.
        Collections.sort(result, new Comparator<ChatMessageEntity>() {
            @Override
            public int compare(ChatMessageEntity a, ChatMessageEntity b) {
                long tA = DateTimeUtils.parseTimestampMillis(a.getTimestamp());
                long tB = DateTimeUtils.parseTimestampMillis(b.getTimestamp());
                return Long.compare(tA, tB);
            }
        });

        // 与前一条消息的时间比较，满足条件时不显示时间
        ChatMessageEntity preMessage = null;
        // The first message always shows its time. Each later one shows it only when
        // MapUtils.isSameMinute is false against the message just before it. For sorted messages
        // A, B and C where only B and C match, A and B show a time and C does not.
        for (ChatMessageEntity entity : result) {
            if (preMessage != null && MapUtils.isSameMinute(entity.getTimestamp(), preMessage.getTimestamp())) {
                entity.setNeedShowTime(false);
            } else {
                entity.setNeedShowTime(true);
            }
            preMessage = entity;
        }

        return result;
    }

    /**
     * Every callback body is empty, so order-card actions raised by the adapter have no effect on
     * this page.
     */
    public final ChatCallbacks.RideOrderListener orderActionListener = new ChatCallbacks.RideOrderListener() {

        @Override
        public void onOrderShow(ImExtraRideInfo orderInfo) {
        }

        @Override
        public void onOrderStatus(ImExtraRideInfo orderInfo) {
        }

        @Override
        public void onOrderUpdate(ImExtraRideInfo orderInfo) {
        }

        @Override
        public void onOrderDetail() {
        }

        @Override
        public void onOrderCancel() {
        }

        @Override
        public void onOrderRefresh() {
        }

        @Override
        public void onOrderPay() {
        }

        @Override
        public void onOrderRate() {
        }

        @Override
        public void onOrderClose() {
        }

        @Override
        public void onRoleChanged(int newRole) {
        }

        @Override
        public void onOrderCallback(ImExtraRideInfo orderInfo, ChatMessageEntity messageEntity, ChatCallbacks.SimpleCallback callBack) {
        }

        @Override
        public void onOrderComplete() {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared static data is dropped when the page is closed, so it does not outlive the
        // page. A page destroyed only to be recreated, as on rotation, keeps it for the new one.
        if (isFinishing()) {
            OrderInfoCache.clear();
        }
    }

}
