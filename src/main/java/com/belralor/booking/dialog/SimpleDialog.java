/*
 * Builds a two-button message dialog. Chained setters store the title, the HTML content and the
 * button labels and listeners in fields, and onCreate applies them all, so they must be set before
 * the dialog is first created. Each button dismisses the dialog and then calls its listener, if
 * there is one. When the content is not empty, the first match of a fixed keyword in its plain
 * text is turned orange, underlined and clickable through LinkSpan.
 */
package com.belralor.booking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class SimpleDialog extends Dialog {

    /**
     * Only titleColor is applied to a view in onCreate, where it colors the title.
     */
    public int titleColor = Color.BLACK;
    public int contentColor = Color.BLACK;
    public int buttonColor = Color.BLACK;

    public Context context;
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;
    public TextView titleView;
    public TextView contentText;
    public Button leftButton;
    public Button rightButton;
    public String title;
    /**
     * Holds the parsed HTML and stays null until setContent is called.
     */
    public Spanned content;
    public String leftText;
    public String rightText;
    public View dividerLine;

    /**
     * When false, onCreate hides the left button together with the divider line, leaving only the
     * right button.
     */
    public boolean showLeftButton = true;

    /**
     * Unlike BaseDialog2 subclasses, this dialog closes on back press and on a touch outside it.
     */
    public SimpleDialog(Context context) {
        super(context, R.style.mydialog);
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public SimpleDialog setContent(String content) {
        // The HTML is parsed here into a styled Spanned. The keyword pass in onCreate later
        // replaces it with its plain text, so only the text survives when the content is
        // non-empty.
        this.content = Html.fromHtml(content);
        return this;
    }

    public SimpleDialog setLeftButton(String leftbtnString, View.OnClickListener leftbtnClickListener) {
        this.leftText = leftbtnString;
        this.leftClickListener = leftbtnClickListener;
        return this;
    }

    public SimpleDialog setRightButton(String rightbtnString, View.OnClickListener rightbtnClickListener) {
        this.rightText = rightbtnString;
        this.rightClickListener = rightbtnClickListener;
        return this;
    }

    public SimpleDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple_title);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Same width rule as BaseDialog2: 88% of the screen width, truncated to whole pixels.
        params.width = (int) (dm.widthPixels * 0.88);
        getWindow().setAttributes(params);
        titleView = findViewById(R.id.name);
        contentText = findViewById(R.id.txt_content);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        dividerLine = findViewById(R.id.line);
        if (!showLeftButton) {
            leftButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        // These fields are read only here, so setter calls made after creation do not change the
        // views.
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        contentText.setText(content);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                // The dialog is dismissed first, so the listener runs with it already closed. A
                // null listener just closes it.
                dismiss();
                // The listener is read through the static accessor on every click, so a listener
                // replaced after onCreate is still the one invoked.
                if (getLeftClickListener(SimpleDialog.this) != null) {
                    getLeftClickListener(SimpleDialog.this).onClick(view);
                }
            }
        });
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.a(view);
                dismiss();
                if (getRightClickListener(SimpleDialog.this) != null) {
                    getRightClickListener(SimpleDialog.this).onClick(view);
                }
            }
        });

        // Runs only when the shown content is non-empty. Taking the text as a String drops the
        // spans that Html.fromHtml built.
        if (!TextUtils.isEmpty(contentText.getText().toString())) {
            String s = contentText.getText().toString();
            SpannableString spannableString = new SpannableString(s);
            // The pattern contains no regex metacharacters, so it matches the keyword literally.
            Pattern pattern = Pattern.compile("星河集市");//创建正则表达式模式，匹配要使用ClickSpan进行链接跳转的关键字
            Matcher matcher = pattern.matcher(s);
            // Only the first occurrence is styled. If the keyword appears twice, the second copy
            // stays plain text.
            if (matcher.find()) { //寻找原字符串中第一个和正则表达式模式相匹配的字符
                // The link span is created with underlining on. The colour span below covers
                // exactly the same range.
                spannableString.setSpan(new LinkSpan(context, s.substring(matcher.start(), matcher.end()), true ),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //start和end分别是匹配到的关键字的相对于原字符串的起始坐标和结束坐标
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_orange)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //为关键字设置颜色
            }
            contentText.setText(spannableString);
            //此句必须配置，否则点击跳转功能无法启用
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * Static accessors that return the listener fields as they are at call time, null included.
     */
    public static View.OnClickListener getLeftClickListener(SimpleDialog dialog) {
        return dialog.leftClickListener;
    }

    public static View.OnClickListener getRightClickListener(SimpleDialog dialog) {
        return dialog.rightClickListener;
    }

    /**
     * Clickable span placed over the keyword. Its underline flag decides how the span is drawn.
     */
    public class LinkSpan extends ClickableSpan {

        //这里的text为 特殊字段
        public String text;
        //文本是否加下划线
        public boolean underline;
        public Context context;

        public LinkSpan(Context ctx, String string, boolean hasUnderLine) {
            this.text = string;
            this.underline = hasUnderLine;
            this.context = ctx;
        }


        @Override
        public void onClick(@NonNull View tv) {
            CydeZaHelp.a(tv);
            boolean isFragmentActivity = this.context instanceof FragmentActivity;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Only the underline is set here, so the keyword's color comes from the separate
            // ForegroundColorSpan, not from a link color.
            ds.setUnderlineText(underline);
        }

    }

}
