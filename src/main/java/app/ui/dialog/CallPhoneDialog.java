/*
 * A cancelable dialog, 88% of the screen width, whose two buttons hand phoneNumber to the system
 * dialer or to an SMS app. The setters return this so they can be chained before show(). Each
 * click reads phoneNumber at tap time, so the number only needs to be set before the user taps,
 * not before onCreate runs.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;

import app.analytics.events.IntentFlagHelper;

public class CallPhoneDialog extends Dialog {
	public Context context;
	public String hint;
	public String subtitle;
	public String content;
	public String phoneNumber; //电话号码
	public View.OnClickListener callClickListener;
	public View.OnClickListener smsClickListener;

	public CallPhoneDialog(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		this.setCancelable(true);//返回键有取消作用
		this.setCanceledOnTouchOutside(true);// 触摸屏幕以外的地方可使窗口消失
	}

	public CallPhoneDialog setContent(String content) {
		this.content = content;
		return this;
	}

	public CallPhoneDialog setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_phone);

		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The width is truncated by the int cast: a 1080 px wide screen gives 1080 * 0.88 = 950.4,
		// so the dialog is 950 px wide. Only the width is changed; the height stays as the style
		// and layout define it.
		p.width = (int) (d.widthPixels * 0.88);
		getWindow().setAttributes(p);
		((Button) findViewById(R.id.btn_call_now)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the intent is fired, so it is gone whether the
				// launch succeeds or falls through to the toast.
				CallPhoneDialog.this.dismiss();
				// Without this, string concatenation would yield "tel:null". With an empty number
				// the URI is just "tel:", which opens the dialer with no number filled in.
				if (phoneNumber == null) {
					phoneNumber = "";
				}
				// ACTION_VIEW on a tel: URI only opens the dialer with the number prefilled. The
				// user still has to place the call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNumber));//跳转到拨号界面，同时传递电话号码
				IntentFlagHelper.addNewTaskFlag(intent, context);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					ToastUtil.showToast("暂时无法拨打电话");
				}
			}
		});
		((Button) findViewById(R.id.btn_send_msg)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CallPhoneDialog.this.dismiss();
				if (phoneNumber == null) {
					phoneNumber = "";
				}
				Uri uri = Uri.parse("smsto:" + phoneNumber);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				// An empty sms_body extra opens the compose screen with no prefilled text.
				it.putExtra("sms_body", "");
				IntentFlagHelper.addNewTaskFlag(it, context);
				// If resolveActivity returns null, no installed app handles smsto:, so a toast is
				// shown instead of calling startActivity.
				if (it.resolveActivity(context.getPackageManager()) != null) {
					context.startActivity(it);
				} else {
					ToastUtil.showToast("暂时无法发送短信");
				}
			}
		});
	}
}
