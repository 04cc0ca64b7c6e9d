/*
 * Frame view that inflates a template ad layout, binds its root and container through ButterKnife,
 * and records the usable display width. It can observe a lifecycle for resume and pause events. It
 * builds a top-right close button lazily and reads a style code from an ad's rich content JSON.
 */
package com.belralor.booking.common.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import app.util2.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲新样式
 */
public class CsjTemplateAdView extends FrameLayout implements LifecycleObserver {

    public static final String TAG = "CsjTemplateAdView";

    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    public Context context;
    public Display display;
    /**
     * Display width in px minus 16dp on each side. It stays 0 when the view is built from a
     * context that is not an Activity.
     */
    public float displayWidth;
    public String lastRichContent = "";
    public ImageView closeButton;

    public CsjTemplateAdView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CsjTemplateAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CsjTemplateAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returns the sdk_style_code field of the JSON text. Empty input, invalid JSON or a missing
     * key all give "", because getString throws JSONException when the key is absent.
     */
    public String parseSdkStyleCode(String rich_content) {
        if (TextUtils.isEmpty(rich_content)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(rich_content);
            return json.getString("sdk_style_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public final void initView(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            display = ((Activity) context).getWindowManager().getDefaultDisplay();//获取屏幕宽高
            // At density 3, 16dp is 48px, so a 1080px-wide display gives 1080 - 96 = 984.
            displayWidth = display.getWidth() - ScreenUtil.dpToPxInt(this.context, 16) * 2;
        }
        inflate(context, R.layout.layout_csj_template_ad_view, this);
        // Binding has to follow inflate, because the bound ids exist only in the inflated layout.
        ButterKnife.bind(this);
    }

    public void setData(AdEntityVO adEntityVO) {
    }

    /**
     * Called on ON_RESUME, and onPause on ON_PAUSE, once this view is added as an observer to a
     * Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    /**
     * Created on the first call and the same instance is returned on later calls. It is a 30dp
     * square with 5dp padding, placed 2dp from the top and right edges of a FrameLayout parent.
     * Nothing here adds it to a parent.
     */
    public final ImageView getCloseButton() {
        if (closeButton == null) {
            closeButton = new ImageView(context);
            closeButton.setImageResource(R.drawable.cross_close_white_12);
            int padding = ScreenUtil.dpToPxInt(context, 5);
            closeButton.setPadding(padding, padding, padding, padding);
            int closeSize = ScreenUtil.dpToPxInt(context, 30);
            int marg2 = ScreenUtil.dpToPxInt(context, 2);
            LayoutParams layoutParams = new LayoutParams(closeSize, closeSize);
            layoutParams.topMargin = marg2;
            layoutParams.rightMargin = marg2;
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            closeButton.setLayoutParams(layoutParams);
        }
        return closeButton;
    }

    public final void clearAdView() {
    }

    /**
     * Each of four source codes maps to an ad network label; any other code leaves the label
     * empty.
     */
    public final void logAdSource(int source) {
        String msg = "";
        switch (source) {
            case 8:
                msg = "Tencent Ads";
                break;
            case 15:
                msg = "CSJ Ads";
                break;
            case 22:
                msg = "Baidu Ads";
                break;
            case 28:
                msg = "Kuaishou Ads";
                break;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("native ad show------").append(msg);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
