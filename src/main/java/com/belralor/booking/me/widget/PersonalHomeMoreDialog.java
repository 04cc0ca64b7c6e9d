/*
 * Bottom sheet on a user's personal page with two actions: blacklisting the user and deleting them
 * as a friend. newInstance packs the user entity and the id to act on into the arguments, and
 * onCreate reads them back. onViewCreated then sets which rows are visible and clickable and
 * attaches the handlers. Blacklisting first closes this sheet and opens a confirm dialog, whose
 * confirm button calls blacklistUser. Friend deletion calls the API directly and, on success,
 * broadcasts a FriendDeleteEvent and removes the local contact.
 */
package com.belralor.booking.me.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.friend.FriendRelationApi;
import com.belralor.booking.home.entity.FriendDeleteEvent;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;

import java.util.Map;
import java.util.TreeMap;

import app.chat2.ContactDao;

/**
 * 个人主页更多按钮点击弹窗
 */
public class PersonalHomeMoreDialog extends BaseBottomDialogFragment {

    // 屏蔽用户
    @BindView(R.id.tv_screen_user)
    TextView tvScreenUser;
    // 删除好友
    @BindView(R.id.tv_delete_friend)
    TextView tvDeleteFriend;

    /**
     * Read from the arguments in onCreate. It stays null when no arguments were set.
     */
    public V3UserSimpleInfoEntity userInfo;
    // 拉黑用户Cid
    public String blackCid;
    /**
     * Created each time the blacklist row is clicked. blacklistUser dismisses it when the request
     * answers.
     */
    public AlertDialog confirmDialog;

    /**
     * blackCid is the id sent both to the blacklist request and to deleteFriend. It is stored with
     * putSerializable, and onCreate reads it back with getString, which works because the value is
     * a String.
     */
    public static PersonalHomeMoreDialog newInstance(V3UserSimpleInfoEntity userInfo, String blackCid) {
        PersonalHomeMoreDialog dialog = new PersonalHomeMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfo);
        bundle.putSerializable("blackCid", blackCid);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_personal_home_more;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both userInfo and blackCid stay null.
        if (getArguments() != null) {
            userInfo = (V3UserSimpleInfoEntity) getArguments().getSerializable("userInfo");
            blackCid = getArguments().getString("blackCid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated view before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The delete row is shown only when friend_state is 1. If userInfo is null, the row keeps
        // its visibility from the layout.
        if (userInfo != null) {
            if (userInfo.getFriend_state() == 1) {
                tvDeleteFriend.setVisibility(View.VISIBLE);
            } else {
                tvDeleteFriend.setVisibility(View.GONE);
            }
        }

        // 屏蔽用户
        tvScreenUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // This sheet is closed first, so the confirm dialog is shown through the host
                // activity's fragment manager. The cast requires the host to be a BaseActivity.
                dismiss();
                confirmDialog = new AlertDialog.Builder()
                        .setTitle("是否拉黑当前用户？")
                        .setMessage("拉黑对方后，你将不再看到对方的订单。")
                        .setCancelText("取消")
                        .setConfirmText("确认拉黑")
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.a(v);
                                blacklistUser();
                            }
                        }).create();
                confirmDialog.show(((BaseActivity) getActivity()).getSupportFragmentManager(), "AlertDialog");
            }
        });


        tvDeleteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // Deletion happens immediately, with no confirmation step.
                FriendRelationApi.deleteFriend(blackCid, new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        // The sheet is dismissed whether the request succeeds or fails.
                        dismiss();
                        if (response != null && response.getCode() == 0) {
                            ToastUtil.showToastText("删除成功");
                            // This dereferences userInfo, so a successful delete relies on
                            // userInfo having been passed in.
                            EventBusHelper.post(new FriendDeleteEvent(userInfo.getCid()));
                            ContactDao.removeContact(userInfo.getCid());
                        } else {
                            ToastUtil.showToastText("删除失败");
                        }
                    }
                });
            }
        });

        if (userInfo != null &&
                1 ==
                        userInfo.getBlack_state()) {
            tvScreenUser.setText("已拉黑");
            // setClickable(false) comes after setOnClickListener, which itself makes the view
            // clickable. Reversing the order would make the "已拉黑" row clickable again.
            tvScreenUser.setClickable(false);
            tvScreenUser.setFocusable(false);
        } else {
            tvScreenUser.setText("拉黑用户");
            tvScreenUser.setClickable(true);
        }
    }

    /**
     * Sends a PUT to user/relation/blackList with the current user's cid and blackCid. The TreeMap
     * keeps the parameters in key order. On a response with code 0, black_state on the held
     * userInfo is set to 1. This sheet is already dismissed by then, so the row text is not
     * refreshed here.
     */
    public final void blacklistUser() {
        Map<String, String> args = new TreeMap<>();
        args.put("user_cid", UserManager.getCid());
        args.put("black_user_cids", blackCid);
        ChannelHelper.getInstance().putAsync("user/relation/blackList", args, new NetClient.ResultCallback< BaseEntity >() {
            @Override
            public void onResponse(BaseEntity response) {
                // Dismissed before the result is checked, so the confirm dialog closes on both
                // success and failure.
                confirmDialog.dismiss();
                if (response != null && response.getCode() == 0) {
                    if (userInfo != null) {
                        userInfo.setBlack_state(1);
                    }
                    ToastUtil.showToastText("拉黑成功");
                } else {
                    ToastUtil.showToastText("拉黑失败");
                }
            }
        });
    }
}
