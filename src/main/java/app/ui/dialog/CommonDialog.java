/*
 * Builds a dialog with a title, a message and two buttons, whose content is set through chained
 * setters before it is shown. The setters only store fields. onCreate, which runs when the dialog
 * is first shown, reads those fields to fill the views and wire the buttons. It also turns the
 * first occurrence of a fixed phrase in the message into an underlined, orange clickable span. So
 * text, listeners and hideLeftButton take effect only if called before the first show, while the
 * colour setters also update views that already exist.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.R;

import app.cydeza.CydeZaHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class CommonDialog extends Dialog {

    public Context context;

    public TextView titleView;
    public TextView messageView;
    public Button leftButton;
    public Button rightButton;
    public View divider;
    public String title;
    public String leftText;
    public String rightText;
    public Spanned message;
    public View.OnClickListener rightListener;
    public View.OnClickListener leftListener;
    public boolean showLeftButton = true;
    /**
     * Color.BLACK marks a colour as unset. Any other value in these three fields is treated as a
     * colour resource id, not as a colour.
     */
    public int titleColor = Color.BLACK;
    public int rightColor = Color.BLACK;
    public int leftColor = Color.BLACK;

    public CommonDialog(Context context) {
        super(context, R.style.mydialog);
        this.context = context;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * The message is parsed as HTML, so markup in it becomes formatting and characters such as <
     * must be escaped.
     */
    public CommonDialog setMessage(String message) {
        this.message = Html.fromHtml(message);
        return this;
    }

    public CommonDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Before onCreate the views are null, so only the field is stored and onCreate applies it
     * later. Afterwards the resource is resolved and applied at once.
     */
    public CommonDialog setTitleColor(int color) {
        titleColor = color;
        if (titleView != null)
            titleView.setTextColor(context.getResources().getColor(titleColor));
        return this;
    }
    public CommonDialog setRightButtonColor(int color) {
        rightColor = color;
        if (rightButton != null)
            rightButton.setTextColor(context.getResources().getColor(rightColor));
        return this;
    }
    public CommonDialog setLeftButtonColor(int color) {
        leftColor = color;
        if (leftButton != null)
            leftButton.setTextColor(context.getResources().getColor(leftColor));
        return this;
    }

    public CommonDialog setRightButton(String text, View.OnClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
        return this;
    }

    public CommonDialog setLeftButton(String text, View.OnClickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
        return this;
    }

    public void hideLeftButton() {
        showLeftButton = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_simple_title);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 88% of the screen width, truncated, so 1080 px gives 950.
        params.width = (int) (dm.widthPixels * 0.88);
        getWindow().setAttributes(params);

        titleView = (TextView) findViewById(com.tortelix.track.R.id.name);
        messageView = (TextView) findViewById(R.id.txt_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        divider = findViewById(com.king.zxing.R.id.line);

        // The divider view is hidden together with the left button.
        if (!showLeftButton) {
            leftButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        titleView.setText(title);
        // The title colour is used as-is while it is still Color.BLACK and is otherwise looked up
        // as a resource. For example, setTitleColor(R.color.x) stores the id and this line
        // resolves it.
        titleView.setTextColor(titleColor == Color.BLACK ? titleColor : context.getResources().getColor(titleColor));
        messageView.setText(message);
        // The buttons keep the layout's text colour unless a colour was set.
        if (leftColor != Color.BLACK)
            leftButton.setTextColor(context.getResources().getColor(leftColor));
        if (rightColor != Color.BLACK)
            rightButton.setTextColor(context.getResources().getColor(rightColor));
        leftButton.setText(leftText);
        // Each button dismisses the dialog before calling its listener, so a listener does not
        // need to close it.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                dismiss();
                if (leftListener != null)
                    leftListener.onClick(v);
            }
        });
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                dismiss();
                if (rightListener != null)
                    rightListener.onClick(v);
            }
        });
        // This pass runs only when the message is not empty. It rebuilds the text from the plain
        // string, so any formatting from Html.fromHtml is replaced. Only the first match of the
        // phrase gets the link and colour spans.
        if (!TextUtils.isEmpty(messageView.getText().toString())) {
            String callText = messageView.getText().toString();
            SpannableString spannableString = new SpannableString(callText);
            Pattern pattern = Pattern.compile("示例广场");
            Matcher matcher = pattern.matcher(callText);
            if (matcher.find()) {
                LinkSpan span = new LinkSpan(context,callText.substring(matcher.start(), matcher.end()), true);
                spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan span1 = new ForegroundColorSpan(context.getResources().getColor(R.color.font_orange));
                spannableString.setSpan(span1, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            messageView.setText(spannableString);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }


    /**
     * Clickable span that draws its text underlined or not according to underline, and records a
     * tap through the click tracker.
     */
    public class LinkSpan extends ClickableSpan {
        public Context context;
        public String text;
        public boolean underline;

        public LinkSpan(Context context, String text, boolean underline) {
            this.text = text;
            this.underline = underline;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            CydeZaHelper.trackClick(widget);
            boolean isFragmentActivity = context instanceof FragmentActivity;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(underline);
        }
    }

}
