/*
 * Creates preconfigured AlertDialog.Builder instances for the app's recurring prompts about
 * notification permission, order bidding and return routes. Each method returns the builder
 * unshown, so the caller attaches click handling and displays it. Text comes either from literals
 * or from ResourceHelper string resources, and most prompts use style 1.
 */
package app.util2;

import android.text.Html;

import com.tortelix.order.service.data.api.response.carpool.driver.GetAutoBiddingGuideInfoResp;
import com.belralor.booking.R;
import com.belralor.booking.dialog.AlertDialog;

/**
 * 常用提示弹窗
 *
 */
public class PushDialogFactory {

    public static AlertDialog.Builder createEnablePushDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        // build() is called here, but its result is dropped, and the method hands back the builder
        // itself.
        builder.setTitle("无法开启订单推送")
                .setStyle(1)
                .setMessage("你需要开启App的通知权限才能使用 “订单推送” 功能。")
                .setConfirmText("立即开启")
                .setCancelText("再想想")
                .build();
        return builder;
    }

    public static AlertDialog.Builder createCloseNotifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder();
        // Style 4 with a bottom close button; the cancel label closes and the confirm label opens.
        builder.setStyle(4);
        builder.setTitle(ResourceHelper.getInstance().getString(R.string.dialog_close_notify_title));
        builder.setMessage(ResourceHelper.getInstance().getString(R.string.dialog_close_notify_message));
        builder.setCancelText(ResourceHelper.getInstance().getString(R.string.dialog_close_notify_btn_close));
        builder.setConfirmText(ResourceHelper.getInstance().getString(R.string.dialog_close_notify_btn_open));
        builder.setShowBottomClose(true);
        return builder;
    }

    public static AlertDialog.Builder createCancelBiddingDialog(boolean isNearDeparture){
        AlertDialog.Builder builder = new AlertDialog.Builder();
        String titleStr, msgStr;
        // The flag picks one of two title and message pairs; each title holds a newline to break
        // it into two lines.
        if(isNearDeparture) {
            titleStr = "临近出发时间，\n更容易找到顺路乘客";
            msgStr = "顺路捎上乘客，低碳出行还能赚油费哦～";
        } else {
            titleStr = "别着急，再等一会儿吧！\n有更多的顺路乘客正在下单";
            msgStr = "顺路捎上乘客，低碳出行，为蓝天做小贡献";
        }
        builder.setStyle(1)
                .setTitle(titleStr)
                .setMessage(msgStr)
                .setCancelText("再等一会儿")
                .setConfirmText(ResourceHelper.getInstance().getString(R.string.carpool_driver_cancel_dialog_left_btn));

        return builder;
    }

    public static AlertDialog.Builder createPublishRouteDialog(String title){
        AlertDialog.Builder builder = new AlertDialog.Builder();
        // Not cancelable, so the dialog must be dismissed through one of its buttons.
        builder.setTitle(title)
                .setMessage("提前发布行程，更容易匹配到适合的乘客哦！")
                .setCancelText("我再想想")
                .setConfirmText("预约回程单")
                .setCancelable(false)
                .setStyle(1);
        return builder;
    }

    /**
     * The response must be non-null, because its getters are called without a check.
     */
    public static AlertDialog.Builder createAutoBiddingGuideDialog(GetAutoBiddingGuideInfoResp getAutoBiddingGuideInfoResp){
        AlertDialog.Builder builder = new AlertDialog.Builder();
        // A null title or subtitle becomes an empty string; a subtitle has its font name rewritten
        // before it is parsed as HTML.
        builder.setTitle(getAutoBiddingGuideInfoResp.getTitle() == null ? "" : getAutoBiddingGuideInfoResp.getTitle())
                .setMessage(getAutoBiddingGuideInfoResp.getSubTitle() == null ? "" : Html.fromHtml(getAutoBiddingGuideInfoResp.getSubTitle().replace("AvenirNext-DemiBold","avenirnextltpro_demi")))
                .setCancelText("放弃权益")
                .setConfirmText("立即开通")
                .setCancelable(false)
                .setStyle(1);
        return builder;
    }
}
