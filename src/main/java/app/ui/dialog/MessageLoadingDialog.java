/*
 * Undimmed loading dialog like LoadingDialog2, except that it uses its own layout and hides the
 * message view when there is no message.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belralor.booking.R;

/**
 * 页面Loading框
 */

public class MessageLoadingDialog extends AlertDialog {

	public TextView messageView;
	public String message;

	public MessageLoadingDialog(Context context) {
		super(context, R.style.mydialog);
	}

	/**
	 * Only this constructor makes the dialog non-cancellable. With the one-argument form the
	 * message is null and the text view is hidden.
	 */
	public MessageLoadingDialog(Context context, String message) {
		super(context, R.style.mydialog);
		this.message = message;
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.public_dialog_msg_loading);

		messageView = (TextView) findViewById(R.id.tvMsg);
		// A null or empty message sets the view to GONE, so it takes no space.
		if (TextUtils.isEmpty(message)) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
		}

		Window window = getWindow();
		if (null != window) {
			window.setDimAmount(0.0f);
		}
	}

}
