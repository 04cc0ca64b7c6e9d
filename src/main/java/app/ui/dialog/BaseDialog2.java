/*
 * Base for dialogs that the back press and outside touches cannot cancel, sized to 88% of the
 * screen width, for example 950 px on a 1080 px screen.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.belralor.booking.R;

public abstract class BaseDialog2 extends Dialog {

	public Context context;

	public BaseDialog2(Context context) {
		super(context, R.style.mydialog);
		this.context = context;
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutId());

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (dm.widthPixels * 0.88);

		getWindow().setAttributes(params);

		// Binding runs after setContentView so the views exist, and initViews runs after binding
		// so subclasses see their bound fields.
		ButterKnife.bind(this);

		initViews();
	}

	public abstract int getLayoutId();

	public abstract void initViews();

}
