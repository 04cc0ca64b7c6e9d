/*
 * Screen for writing and sending a friend request note. start opens it with the friend's id, and
 * onCreate binds views and optionally prefills a greeting. The title bar is wired so Cancel
 * finishes and Send shows a progress dialog and calls FriendRelationApi.addFriend. Input passes
 * through character filters and a 200-character cap, and a text watcher keeps the count label and
 * the send button style in step with the trimmed text. The shared applyListener closes the
 * progress dialog on every outcome and finishes the screen once the server accepts the request.
 */
package com.belralor.booking.friend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ButtonStyleUtils;
import app.util.UnsupportedCharFilter;
import com.belralor.booking.common.util.SpecialCharInputFilter;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.friend.FriendRelationApi;
import app.net.NetClient;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.FriendRequestSendedEvent;
import com.belralor.booking.notification.event.FriendsChangedEvent;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;

public class FriendApplyActivity extends BaseActivity {

    public static final String EXTRA_FRIEND = "extra_friend";

    /**
     * Used both by the length filter and as the denominator of the count label.
     */
    public static final int MAX_LENGTH = 200;

    @BindView(R.id.titleLayout)
    CustomTitleBarView titleLayout;

    @BindView(R.id.tvTips)
    TextView tvTips;

    @BindView(R.id.inputEdit)
    EditText inputEdit;

    @BindView(R.id.tvInputCount)
    TextView tvInputCount;

    public String friendCid;

    /**
     * dismissProgressDialog runs first in each of the three paths, so the loading dialog opened by
     * the send button is closed whatever the outcome.
     */
    public NetClient.ResultCallback<BaseEntity> applyListener = new NetClient.ResultCallback<BaseEntity>() {
        @Override
        public void onFail(BaseEntity baseEntity) {
            dismissProgressDialog();
            super.onFail(baseEntity);
        }

        @Override
        public void onNetError(Exception exception) {
            dismissProgressDialog();
            super.onNetError(exception);
        }

        @Override
        public void onResponse(BaseEntity baseEntity) {
            dismissProgressDialog();
            if (baseEntity == null) {
                return;
            }
            // Codes 0 and 212 both close the screen after posting FriendRequestSendedEvent, and
            // 212 also posts FriendsChangedEvent. Any other code leaves the screen open with the
            // server message, so the user can edit and resend.
            if (baseEntity.getCode() == 0) {
                ToastUtil.showToast(ResourceUtil.getInstance().getStringById(R.string.send_friend_apply_success));
                EventBusHelper.post(new FriendRequestSendedEvent(friendCid));
                finish();
            } else if (baseEntity.getCode() == 212) {
                ToastUtil.showToast(baseEntity.getMessage());
                EventBusHelper.post(new FriendRequestSendedEvent(friendCid));
                EventBusHelper.post(new FriendsChangedEvent());
                finish();
            } else {
                ToastUtil.showToast(baseEntity.getMessage());
            }
        }
    };

    public static void start(Context context, String friendCid) {
        Intent intent = new Intent(context, FriendApplyActivity.class);
        intent.putExtra(EXTRA_FRIEND, friendCid);
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is set; the
        // Activity branch instead applies the caller's transition animation.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ActivityJumpUtil.applyBackTransition((Activity) context);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_apply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        friendCid = getIntent().getStringExtra(EXTRA_FRIEND);
        // The optional "from" extra equal to "company" prefills a preset greeting; any other value
        // or none leaves the field empty.
        String channel = getIntent().getStringExtra("from");
        titleLayout.setTitleText(ResourceUtil.getInstance().getStringById(R.string.friend_apply2));
        if ("company".equals(channel)) {
            inputEdit.setText("看到你的结伴动态，很感兴趣，加个拼友私聊吧！");
        }
        titleLayout.setLeftText(ResourceUtil.getInstance().getStringById(R.string.cancel));
        titleLayout.setRightText(ResourceUtil.getInstance().getStringById(R.string.send));
        titleLayout.setOnRightTextClickListener(new CustomTitleBarView.OnRightTextClickListener() {
            @Override
            public void onClick() {
                showProgressDialog(ResourceUtil.getInstance().getStringById(R.string.comm_data_loading));
                // Sends the field text as typed, surrounding spaces included, as the request note.
                FriendRelationApi.addFriend(friendCid, inputEdit.getText().toString(), applyListener);
            }
        });
        titleLayout.setOnLeftTextClickListener(new CustomTitleBarView.OnLeftTextClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed text, so "  hi " shows 2 and an all-space entry styles the send
                // button as disabled, while the length filter counts the raw characters.
                int length = inputEdit.getText().toString().trim().length();
                tvInputCount.setText(getCountText(length));
                if (length <= 0) {
                    ButtonStyleUtils.applyDisabledTextStyle(titleLayout.getRight_button());
                } else {
                    ButtonStyleUtils.applyEnabledTextStyle(titleLayout.getRight_button());
                }
            }
        });
        // Filters run in array order: special characters, then unsupported characters, then the
        // 200-character cap on what remains.
        InputFilter[] filters = new InputFilter[]
                { new SpecialCharInputFilter(SpecialCharInputFilter.DEFAULT_TYPE),
                        new UnsupportedCharFilter(),
                        new InputFilter.LengthFilter(MAX_LENGTH)};
        inputEdit.setFilters(filters);

        // The prefilled text was set before the watcher was attached, so the count, cursor
        // position and button style are computed once here by hand.
        int length = inputEdit.getText().toString().trim().length();
        tvInputCount.setText(buildCountText(length));
        inputEdit.setSelection(length);
        if (length <= 0) {
            ButtonStyleUtils.applyDisabledTextStyle(titleLayout.getRight_button());
        } else {
            ButtonStyleUtils.applyEnabledTextStyle(titleLayout.getRight_button());
        }
    }

    public static Spanned buildCountText(int currentLen) {
        return getCountText(currentLen);
    }

    public static Spanned getCountText(int currentLen) {
        // Example: 12 gives "12/200", with the count and the maximum each in its own font color.
        return Html.fromHtml(String.format("<font color=\"#ff7500\">%s</font>/<font color=\"#848484\">%s</font>",
                currentLen, MAX_LENGTH));
    }
}
