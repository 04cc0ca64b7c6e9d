/*
 * Shows server failure messages to the user. Depending on message_type it uses a plain toast, a
 * simple toast dialog, or a dialog built from a JSON rich message. Dialogs need the current
 * activity as a FragmentActivity and are skipped when there is none; plain toasts are not. The
 * default branch and the rich-message fallbacks never toast a message containing the login prompt
 * phrase.
 */
package zenladex;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.entity.RichMessageEntity;
import com.tortelix.imservice.util.GsonUtil;

import javax.validation.constraints.NotNull;

/**
 * 富文本类型消息、通用失败消息、自定义按钮消息、富文本弹窗消息类型
 */
public class MessageExceptionHandler implements IExceptionHandler {


    /**
     * Claims every code except 205 and 401, which includes codes that other registered handlers
     * also claim.
     */
    @Override
    public boolean isFilter(int code) {
        // 业务框架处理了【登录过期】，这里不处理
        return !AuthCodes.isLoginExpired(code);
    }

    @Override
    public void handler(BaseEntity response) {
        // A null response shows nothing.
        if (response == null) {
            return;
        }
        switch (response.getMessage_type()) {
            case 1:
            case 2:
            {
                if (response.getRich_message() != null) {
                    // 当前没有Activity时不处理
                    FragmentActivity activity = (FragmentActivity) DiDaApplicationLike.getCurrentActivity();
                    if(activity==null){
                        return;
                    }
                    // Type 2 gets position 0 and type 1 gets position 1, values from
                    // SimpleToastDialog.Position.
                    showToast(activity.getSupportFragmentManager(), response.getMessage_type() == 2 ? 0 : 1, response);
                } else if (!StringUtils.isEmpty(response.getMessage())) {
                    // Without rich text, a non-empty plain message is toasted instead; an empty
                    // one shows nothing.
                    ToastUtil.showToastText(response.getMessage());
                }
                break;
            }
            case 3:
            {
                if (response.getRich_message() != null) {
                    // 当前没有Activity时不处理
                    FragmentActivity activity = (FragmentActivity) DiDaApplicationLike.getCurrentActivity();
                    if(activity==null){
                        return;
                    }
                    // Type 3 treats rich_message as JSON describing a full dialog.
                    showRichMessage(activity.getSupportFragmentManager(), response);
                } else if (!StringUtils.isEmpty(response.getMessage())) {
                    ToastUtil.showToastText(response.getMessage());
                }
                break;
            }
            default:
            {
                // Any other type only toasts the plain message, unless it contains the login
                // prompt phrase.
                if (!StringUtils.isEmpty(response.getMessage()) && !response.getMessage().contains("登录后进行相关操作")) {
                    ToastUtil.showToastText(response.getMessage());
                }
                break;
            }
        }
    }

    public static void showToast(@NotNull FragmentManager fragmentManager, @SimpleToastDialog.Position int position, BaseEntity response) {
        // handler calls this only for types 1 and 2, so there the dialog branch is taken; other
        // callers with another type get a plain toast.
        if (response.getMessage_type() == 1 || response.getMessage_type() == 2) {
            SimpleToastDialog.Builder builder = new SimpleToastDialog.Builder()
                    .setMessage(response.getRich_message()).setPosition(position)
                    .setButtonText(response.getButton())
                    .setShowBottomClose(true);
            // The class name serves as the fragment tag.
            builder.create()
                    .show(fragmentManager, SimpleToastDialog.class.getName());
        } else {
            ToastUtil.showToastText(response.getMessage());
        }
    }

    public static final int CODE_LIMIT = 10000;

    /**
     * Parses rich_message as JSON. A null entity, or any exception including a parse failure,
     * falls back to a plain toast.
     */
    public static void showRichMessage(@NotNull FragmentManager fragmentManager, BaseEntity response) {
        String message = response.getRich_message();
        try {
            RichMessageEntity entity = GsonUtil.fromJson(message, RichMessageEntity.class);
            // A null parse result applies the same phrase rule as the catch block before toasting.
            if (entity == null) {
                if (response.getMessage() != null && !StringUtils.isEmpty(response.getMessage()) && !response.getMessage().contains("登录后进行相关操作")) {
                    ToastUtil.showToastText(response.getMessage());
                }
                return;
            }
            DialogManager.DialogParams params = new DialogManager.DialogParams();
            params.setRichTextMode(true);
            params.setTitle(entity.getTitle());
            if (entity.getImage() != null) {
                params.setBgImgUrl(entity.getImage());
            }
            if (entity.getSubtitles() != null && entity.getSubtitles().size() > 0) {
                params.setSubTitles(entity.getSubtitles());
            }
            if (!TextUtils.isEmpty(entity.getExtraData())) {
                params.setExtraData(entity.getExtraData());
            }
            // Duration arrives in seconds: 0 becomes -1, and 3 becomes 3000. Any buttons below
            // reset it to -1.
            int duration = (int) (entity.getDuration() == 0 ? -1 : entity.getDuration() * 1000);

            if (entity.getButtons() != null && entity.getButtons().size() > 0) {
                params.setButtons(entity.getButtons());
                duration = -1;
            }
            // For types 20 to 22, the image also becomes the left icon, on top of the background
            // image set above.
            if (entity.getType() == 21 || entity.getType() == 22 || entity.getType() == 20) {
                if (entity.getImage() != null && !TextUtils.isEmpty(entity.getImage())) {
                    params.setLeftIconUrl(entity.getImage());
                }
            }

            // Types 12 to 19 show a type-10 bottom dialog here and nothing else.
            if (entity.getType() > 11 && entity.getType() < 20) {
                params.createBottomDialog(fragmentManager, 10, null, null).showDialog();
                return;
            }

            // Type mapping: 10 and 11 open a bottom dialog of their own type; 21, 22, 30 and 32
            // show with their own type; 20 and 31 both show as 31; any other type, such as 0 or
            // 25, shows as 20.
            switch (entity.getType()) {
                case 10:
                case 11: {
                    params.createBottomDialog(fragmentManager, entity.getType(), null, null)
                            .showDialog();
                    break;
                }
                case 21:
                case 22: {
                    params.show(entity.getType(), duration)
                            .show();
                    break;
                }
                case 30:
                case 32:
                {
                    params.show(entity.getType(), duration)
                            .show();
                    break;
                }
                case 20:
                case 31:
                {
                    params.show(31, duration)
                            .show();
                    break;
                }
                default: {
                    params.show(20, duration)
                            .show();
                    break;
                }
            }
        } catch (Exception e) {
            if (response.getMessage() != null && !StringUtils.isEmpty(response.getMessage()) && !response.getMessage().contains("登录后进行相关操作")) {
                ToastUtil.showToastText(response.getMessage());
            }
        }
    }
}
