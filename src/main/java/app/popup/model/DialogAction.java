/*
 * Holds one dialog button's text, click listener and either a tag or a style, plus an optional
 * description.
 */
package app.popup.model;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Action定义
 */
public class DialogAction {
    /**
     * Hot-patch redirect field; no method here uses it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String tag;
    public String text;
    public String description;
    public int style;
    public View.OnClickListener listener;

    /**
     * Tag-based button; style stays 0 and description stays null until set.
     */
    public DialogAction(String tag, String text, View.OnClickListener listener) {
        this.tag = tag;
        this.text = text;
        this.listener = listener;
    }

    /**
     * Style-based button; tag stays null.
     */
    public DialogAction(int style, String text, View.OnClickListener listener) {
        this.style = style;
        this.text = text;
        this.listener = listener;
    }


    public String getDescription() {
        return description;
    }

    public String getText() {
        return text;
    }

    public int getStyle() {
        return style;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
