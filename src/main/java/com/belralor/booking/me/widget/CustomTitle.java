/*
 * A vertical LinearLayout that rebuilds its rows from a JSON array string of key/value objects,
 * one TextView per element showing "key:value". bindTemplateMessages clears the old rows first,
 * parses every element with Gson, then adds the rows. It returns true only when at least one row
 * was added.
 */
package com.belralor.booking.me.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belralor.booking.me.entity.TemplateMessage;
import app.util2.ScreenUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomTitle extends LinearLayout {
    public Context context;

    public CustomTitle(Context context) {
        super(context);
        init(context);
    }

    public CustomTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Returns false for an empty array, a string that is not a JSON array, or any exception. All
     * elements are parsed before any row is added, so a bad element leaves the layout empty.
     */
    public boolean bindTemplateMessages(String msg) {
        removeAllViews();
        List<TemplateMessage> mTemplateMessageList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(msg);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for an element that is not an object; the toString
                // call then throws, and the catch below returns false.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                TemplateMessage templateMessage = gson.fromJson(jsonObject.toString(), TemplateMessage.class);
                mTemplateMessageList.add(templateMessage);
            }
            if (mTemplateMessageList.size() == 0) {
                return false;
            }
            for (int i = 0; i < mTemplateMessageList.size(); i++) {
                TextView textView = new TextView(context);
                TemplateMessage templateMessage = mTemplateMessageList.get(i);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The 4dp gap is placed only between rows, not above the first row.
                if (i != 0) {
                    layoutParams.topMargin = ScreenUtil.dpToPxInt(context, 4);
                }
                // No space follows the colon; a null key or value is printed as "null".
                textView.setText(String.format("%s:%s", templateMessage.getKey(), templateMessage.getValue()));
                textView.setTextColor(Color.parseColor("#292D39"));
                textView.setLayoutParams(layoutParams);
                addView(textView);
            }
            return true;
        } catch (Exception jsone) {
            return false;
        }
    }
}
