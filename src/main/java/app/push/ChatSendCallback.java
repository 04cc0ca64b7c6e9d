/*
 * Handles the result of sending a chat message through the IM service by showing a fixed toast,
 * one text on success and another on failure. The QuickReplyHelper passed to the constructor is
 * only stored.
 */
package app.push;

import androidx.annotation.Nullable;

import com.tortelix.imservice.core.data.entity.SocketSendResult;
import com.tortelix.imservice.logic.business.chat.MsgSendCallBack;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.belralor.booking.common.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.validation.constraints.NotNull;

public class ChatSendCallback implements MsgSendCallBack<ChatMsgModel, SocketSendResult> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final QuickReplyHelper chatPage;

    public ChatSendCallback(QuickReplyHelper chatPage) {
        this.chatPage = chatPage;
    }

    /**
     * socketData may be null, as its annotation allows; neither argument is read.
     */
    @Override
    public void onSuccess(@NotNull ChatMsgModel data, @Nullable SocketSendResult socketData) {
        if (PatchProxy.proxy(new Object[]{data, socketData}, this, changeQuickRedirect, false, 24290, new Class[]{ChatMsgModel.class, SocketSendResult.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.showToast("消息已成功发送");
    }


    /**
     * Has no patch guard and returns null for every input.
     */
    @Override
    @Nullable
    public ChatMsgModel dataUpdate(@NotNull ChatMsgModel data, @Nullable SocketSendResult socketData) {
        return null;
    }

    /**
     * The failure reason, which may be null, is not shown; the toast text is always the same.
     */
    @Override
    public void onFail(@Nullable String reason) {
        if (PatchProxy.proxy(new Object[]{reason}, this, changeQuickRedirect, false, 24291, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.showToast("发送失败");
    }
}
