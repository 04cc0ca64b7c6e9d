/*
 * Inflates a layout holding a config section and a title into itself, and setData shows the title
 * only for an entry that has both a title and a URL.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.entity.LoginProblemItemEntity;

/**
 * 登录问题条目：有标题和链接时显示标题。
 */
public class LoginProblemItemView extends LinearLayout {

    public Context context;
    public LinearLayout configLayout;
    public TextView titleView;
    public LoginProblemItemView(Context context) {
        super(context);
        initView(context);
    }

    public LoginProblemItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginProblemItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Called from every constructor; keeps the context and looks up the inflated children.
     */
    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.login_problem_item_layout, this, true);
        configLayout = findViewById(R.id.ll_config);
        titleView = findViewById(R.id.tv_title);
    }

    public void setData(LoginProblemItemEntity data) {
        // A null entry, or an empty title or URL, hides the section; the URL is only checked,
        // never shown. The section is made visible again explicitly so a previously hidden view
        // can be reused.
        if (data == null || TextUtils.isEmpty(data.getTitle())|| TextUtils.isEmpty(data.getUrl())) {
            configLayout.setVisibility(GONE);
            return;
        }
        configLayout.setVisibility(VISIBLE);
        titleView.setText(data.getTitle());
    }
}
