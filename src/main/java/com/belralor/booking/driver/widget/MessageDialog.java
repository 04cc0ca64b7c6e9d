/*
 * Shows a plain dialog with a single message text that is hidden when empty, and with no
 * background dimming. The message can be given before or after the view exists: it is kept in a
 * field and applied in onCreate, or set directly on the view once it has been found.
 */
package com.belralor.booking.driver.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;

public class MessageDialog extends AlertDialog {
    public TextView messageView;
    public String message;

    public MessageDialog(Context context) {
        super(context, R.style.vf);
    }

    /**
     * After onCreate this updates the view, but an empty message here does not hide the view
     * again. Before onCreate only the field is stored.
     */
    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            if (!StringUtils.isEmpty(message)) {
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.je);
        messageView = (TextView) findViewById(R.id.tv_msg);

        if (StringUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0);
        }
    }

    /**
     * This form also blocks the back key and outside touches, so the dialog stays open until code
     * dismisses it.
     */
    public MessageDialog(Context context, String message) {
        super(context, R.style.vf);
        this.message = message;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
