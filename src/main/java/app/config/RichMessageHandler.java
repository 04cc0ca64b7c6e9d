/*
 * Fallback exception handler that turns a server response into something the user sees. isFilter
 * claims every code except the two login-invalid codes. handler branches on message type: types 1
 * and 2 show a rich dialog and type 3 a parsed rich toast, and both fall back to a plain toast
 * when there is no rich message. Any other type toasts the plain message unless it contains a
 * fixed text fragment. The two static helpers do the display work against the current activity's
 * fragment manager.
 */
package app.config;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tortelix.order.service.config.IExceptionHandler;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.entity.RichMessageEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.TextHelper;
import app.util2.JsonUtils;

import javax.validation.constraints.NotNull;

public class RichMessageHandler implements IExceptionHandler {
    public static final int DEFAULT_DURATION_MS = 10000;
    /**
     * Set when a patch is loaded for this class. Every method first asks PatchProxy and returns
     * early, or returns the patch's result, when the proxy reports support.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handler(BaseEntity baseEntity) {
        // Returns early either when a patch handled the call or when the response is null.
        if (PatchProxy.proxy(new Object[]{baseEntity}, (Object) this, changeQuickRedirect, false, 541, new Class[]{BaseEntity.class}, Void.TYPE).isSupported || baseEntity == null) {
            return;
        }
        switch (baseEntity.getMessage_type()) {
            case 1:
            case 2:
                if (baseEntity.getRich_message() != null) {
                    // If there is no current activity, nothing is shown, and the plain-message
                    // fallback is not tried either.
                    FragmentActivity fragmentActivity = (FragmentActivity) DiDaApplicationLike.getCurrentActivity();
                    if (fragmentActivity != null) {
                        // Type 2 maps to dialog position 0 and type 1 to position 1.
                        showRichDialog(fragmentActivity.getSupportFragmentManager(), baseEntity.getMessage_type() == 2 ? 0 : 1, baseEntity);
                        return;
                    }
                    return;
                } else if (!TextHelper.isEmpty(baseEntity.getMessage())) {
                    ToastUtil.showToast(baseEntity.getMessage());
                    return;
                } else {
                    return;
                }
            case 3:
                // Same structure as types 1 and 2, but the rich message is parsed into a dialog by
                // showRichToast.
                if (baseEntity.getRich_message() != null) {
                    FragmentActivity fragmentActivity2 = (FragmentActivity) DiDaApplicationLike.getCurrentActivity();
                    if (fragmentActivity2 != null) {
                        showRichToast(fragmentActivity2.getSupportFragmentManager(), baseEntity);
                        return;
                    }
                    return;
                } else if (!TextHelper.isEmpty(baseEntity.getMessage())) {
                    ToastUtil.showToast(baseEntity.getMessage());
                    return;
                } else {
                    return;
                }
            default:
                // Unlike types 1–3, this branch suppresses any message containing the fixed
                // fragment. For example, type 0 with such text shows nothing.
                if (!TextHelper.isEmpty(baseEntity.getMessage()) && !baseEntity.getMessage().contains("\u767b\u5f55\u540e\u8fdb\u884c\u76f8\u5173\u64cd\u4f5c")) {
                    ToastUtil.showToast(baseEntity.getMessage());
                    return;
                }
                return;
        }
    }

    @Override
    public boolean isFilter(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, (Object) this, changeQuickRedirect, false, 540, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, (Object) this, changeQuickRedirect, false, 540, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Every code except 401 and 205 is claimed, which leaves those two to LoginInvalidHandler,
        // which tests the same codes.
        return !AuthErrorCodes.isLoginInvalidCode(i);
    }

    /**
     * Shows the rich message in a SimpleToastDialog at position i, with the response's button text
     * and a bottom close control, tagged with the dialog class name. For any type other than 1 or
     * 2, it toasts the plain message instead.
     */
    public static void showRichDialog(@NotNull FragmentManager fragmentManager, @SimpleToastDialog.Position int i, BaseEntity baseEntity) {
        if (PatchProxy.proxy(new Object[]{fragmentManager, new Integer(i), baseEntity}, (Object) null, changeQuickRedirect, true, 542, new Class[]{FragmentManager.class, Integer.TYPE, BaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (baseEntity.getMessage_type() == 1 || baseEntity.getMessage_type() == 2) {
            new SimpleToastDialog.Builder().setMessage(baseEntity.getRich_message()).setPosition(i).setButtonText((CharSequence) baseEntity.getButton()).setShowBottomClose(true).create().show(fragmentManager, SimpleToastDialog.class.getName());
            return;
        }
        ToastUtil.showToast(baseEntity.getMessage());
    }

    /**
     * Parses rich_message JSON into a RichMessageEntity and builds a dialog whose kind follows the
     * entity type. Any exception thrown while parsing or showing is caught and dropped.
     */
    public static void showRichToast(@NotNull FragmentManager fragmentManager, BaseEntity baseEntity) {
        if (PatchProxy.proxy(new Object[]{fragmentManager, baseEntity}, (Object) null, changeQuickRedirect, true, 543, new Class[]{FragmentManager.class, BaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        String rich_message = baseEntity.getRich_message();
        try {
            RichMessageEntity richMessageEntity = JsonUtils.fromJson(rich_message, RichMessageEntity.class);
            // A null parse result falls back to a plain toast, using the same fixed-fragment
            // filter as the default branch of handler.
            if (richMessageEntity == null) {
                if (baseEntity.getMessage() != null && !TextHelper.isEmpty(baseEntity.getMessage()) && !baseEntity.getMessage().contains("\u767b\u5f55\u540e\u8fdb\u884c\u76f8\u5173\u64cd\u4f5c")) {
                    ToastUtil.showToast(baseEntity.getMessage());
                    return;
                }
                return;
            }
            DialogManager.DialogParams dialogBuilder = new DialogManager.DialogParams();
            dialogBuilder.setRichTextMode(true);
            dialogBuilder.setTitle(richMessageEntity.getTitle());
            // The image is set as the background whenever it is non-null, even for types that also
            // use it as the left icon below.
            if (richMessageEntity.getImage() != null) {
                dialogBuilder.setBgImgUrl(richMessageEntity.getImage());
            }
            if (richMessageEntity.getSubtitles() != null && richMessageEntity.getSubtitles().size() > 0) {
                dialogBuilder.setSubTitles(richMessageEntity.getSubtitles());
            }
            if (!TextUtils.isEmpty(richMessageEntity.getExtraData())) {
                dialogBuilder.setExtraData(richMessageEntity.getExtraData());
            }
            // i is the auto-dismiss duration passed to show. It is -1 when buttons exist or the
            // duration is 0; otherwise it is seconds × 1000, truncated. For example, a duration of
            // 2.5 with no buttons gives 2500.
            int i = -1;
            int duration = richMessageEntity.getDuration() == 0.0d ? -1 : (int) (richMessageEntity.getDuration() * 1000.0d);
            if (richMessageEntity.getButtons() == null || richMessageEntity.getButtons().size() <= 0) {
                i = duration;
            } else {
                dialogBuilder.setButtons(richMessageEntity.getButtons());
            }
            // For types 20, 21 and 22 with a non-empty image, the image also becomes the left
            // icon.
            if ((richMessageEntity.getType() == 21 || richMessageEntity.getType() == 22 || richMessageEntity.getType() == 20) && richMessageEntity.getImage() != null && !TextUtils.isEmpty(richMessageEntity.getImage())) {
                dialogBuilder.setLeftIconUrl(richMessageEntity.getImage());
            }
            // Types 12 to 19 all use the bottom dialog with style 10, the same as type 10.
            if (richMessageEntity.getType() > 11 && richMessageEntity.getType() < 20) {
                dialogBuilder.createBottomDialog(fragmentManager, 10, null, null).showDialog();
                return;
            }
            int type = richMessageEntity.getType();
            // Types 10 and 11 open bottom dialogs with their own style, and 21, 22, 30 and 32 pass
            // their type to show. Type 20 breaks out of the outer switch and type 31 out of the
            // inner one, so both reach show(31, i). Any other type, for example 5 or 40, uses
            // show(20, i).
            switch (type) {
                case 10:
                    dialogBuilder.createBottomDialog(fragmentManager, 10, null, null).showDialog();
                    return;
                case 11:
                    dialogBuilder.createBottomDialog(fragmentManager, 11, null, null).showDialog();
                    return;
                case 20:
                    break;
                case 21:
                    dialogBuilder.show(21, i).show();
                    return;
                case 22:
                    dialogBuilder.show(22, i).show();
                    return;
                default:
                    switch (type) {
                        case 30:
                            dialogBuilder.show(30, i).show();
                            return;
                        case 31:
                            break;
                        case 32:
                            dialogBuilder.show(32, i).show();
                            return;
                        default:
                            dialogBuilder.show(20, i).show();
                            return;
                    }
            }
            // Reached only for types 20 and 31.
            dialogBuilder.show(31, i).show();
        } catch (Exception e) {
            // a rich message that cannot be parsed or shown is ignored
        }
    }
}
