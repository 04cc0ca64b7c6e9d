/*
 * Loading dialog in the mydialog style with an optional line of text. A message given to the
 * constructor or to setMessage is kept in a field; onCreate inflates dialog_loading, shows the
 * text view only when that message is non-empty, and removes the window dim.
 */
package app.order.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.TextHelper;

/**
 * 可设置文本的loading对话框
 */
public class LoadingMessageDialog extends AlertDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView messageView;

    public String message;

    /**
     * This constructor keeps the default cancel behavior and a null message, so the text view
     * starts hidden.
     */
    public LoadingMessageDialog(Context context) {
        super(context, R.style.mydialog);
    }

    public LoadingMessageDialog(Context context,String message) {
        super(context, R.style.mydialog);
        this.message=message;
        // With a message, the dialog cannot be closed by back or by an outside touch, so the
        // caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String text){
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 10051, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        message=text;
        // Before onCreate, messageView is null, so the text is only stored and applied there
        // later; afterwards, empty text clears the view but does not hide it.
        if (messageView!=null){
            messageView.setText(text);
            if (!TextHelper.isEmpty(text)){
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 10050, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);


        messageView = findViewById(R.id.tv_msg);
        if (TextHelper.isEmpty(message)){
            messageView.setVisibility(View.GONE);
        }else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.0f);//透明度为0
        }

    }
}
