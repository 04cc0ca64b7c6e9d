/*
 * Undimmed loading dialog that shows a message in the layout's tvMsg text view.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.belralor.booking.R;

/**
 * 页面Loading框
 */

public class LoadingDialog2 extends AlertDialog {

	public TextView messageView;
	public String message;

	public LoadingDialog2(Context context) {
		super(context, R.style.mydialog);
	}

	/**
	 * Only this constructor makes the dialog non-cancellable. The one-argument form keeps the
	 * default cancel behaviour and a null message, which leaves the text empty.
	 */
	public LoadingDialog2(Context context, String message) {
		super(context, R.style.mydialog);
		this.message = message;
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.public_dialog_loading);

		messageView = (TextView) findViewById(R.id.tvMsg);
		messageView = (TextView) findViewById(R.id.tvMsg);
		messageView.setText(message);

		Window window = getWindow();
		if (null != window) {
			// A dim amount of zero leaves the screen behind the dialog undarkened.
			window.setDimAmount(0.0f);
		}
	}

}
