/*
 * Builds the title bar for web pages by inflating webview_title_bar into a vertical LinearLayout
 * and wiring its title text and its back, close, share and refresh image buttons. Both
 * constructors call initView, which finds the children by id and gives each of the four buttons a
 * click handler that tracks the click and then calls the matching listener field if one is set.
 * Callers set those fields through the setOn...Listener methods at any time and control the
 * buttons through the visibility and enabled setters. The refresh button has no visibility setter
 * and the back button has no enabled setter. Every method apart from the listener setters first
 * lets PatchProxy handle the call and returns early if it reports the call as supported.
 */
package com.belralor.booking.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;

/**
 * @Description: H5通用的标题栏控件, 包含标题、返回、刷新、分享、关闭按钮
 */
@Instrumented
public class WebviewTitleBarView extends LinearLayout {
    /**
     * Redirect object passed to the PatchProxy calls of this class; each click handler declares
     * its own field of the same name, which shadows this one inside its onClick.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in initView; they remain null if initView returns early through PatchProxy,
     * and the setters would then throw NullPointerException.
     */
    public TextView titleText;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView shareButton;
    public ImageView refreshButton;

    /**
     * Read on every click, so they can be set or replaced after construction; a null field makes a
     * click do nothing beyond tracking.
     */
    public OnBackClickListener backListener;
    public OnShareClickListener shareListener;
    public OnRefreshClickListener refreshListener;
    public OnCloseClickListener closeListener;

    /**
     * All four callbacks take no arguments and are called at most once per click of their button.
     */
    public interface OnBackClickListener {
        void onClick();
    }

    public interface OnShareClickListener {
        void onClick();
    }

    public interface OnRefreshClickListener {
        void onClick();
    }

    public interface OnCloseClickListener {
        void onClick();
    }


    /**
     * Orientation is set before initView so inflated content stacks vertically.
     */
    public WebviewTitleBarView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    /**
     * XML constructor; attrs go only to the superclass, so no custom attributes are read.
     */
    public WebviewTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    /**
     * 初始化布局
     */
    private void initView(Context context) {
        // Returns at once when PatchProxy reports that a patch handled the call.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 36484, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both branches inflate webview_title_bar with this view as the parent so the findViewById
        // calls below can reach its children.
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.webview_title_bar, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.webview_title_bar, this);
        }
        // A missing wb_iv_goback, wb_iv_close, wb_iv_share or wb_iv_refresh id, or a view type
        // that does not match, would make this method throw.
        titleText = (TextView) findViewById(R.id.wb_tv_title);
        backButton = (ImageView) findViewById(R.id.wb_iv_goback);
        closeButton = (ImageView) findViewById(R.id.wb_iv_close);
        shareButton = (ImageView) findViewById(R.id.wb_iv_share);
        refreshButton = (ImageView) findViewById(R.id.wb_iv_refresh);

        // Same order in all four handlers: open the event with MethodInfo, offer the click to
        // PatchProxy, track it with CydeZaHelper, call the listener if set, then close the event
        // on both exit paths.
        backButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WebviewTitleBarView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36492,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                // The listener is read when the click happens rather than when the handler is
                // built.
                if(backListener != null)
                    backListener.onClick();
                MethodInfo.onClickEventEnd();
            }
        });

        // Close, share and refresh handlers repeat the back handler; only the listener field they
        // call differs.
        closeButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WebviewTitleBarView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36493,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                if(closeListener != null)
                    closeListener.onClick();
                MethodInfo.onClickEventEnd();
            }
        });

        shareButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WebviewTitleBarView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36494,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                if(shareListener != null)
                    shareListener.onClick();
                MethodInfo.onClickEventEnd();
            }
        });

        refreshButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WebviewTitleBarView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 36495,
                        new Class[]{View.class}, void.class).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                if(refreshListener != null)
                    refreshListener.onClick();
                MethodInfo.onClickEventEnd();
            }
        });

    }

    /**
     * 设置返回按钮是否可见
     */
    public void setBackButtonVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 36486,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Expects View.VISIBLE, INVISIBLE or GONE; GONE frees the button's space in the layout,
        // while INVISIBLE keeps it.
        backButton.setVisibility(visibility);
    }

    /**
     * 设置关闭按钮是否可见
     */
    public void setCloseButtonVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 36487,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        closeButton.setVisibility(visibility);
    }

    /**
     * 设置分享按钮是否可见
     */
    public void setShareButtonVisibility(int visibility) {
        if (PatchProxy.proxy(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 36488,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        shareButton.setVisibility(visibility);
    }


    /**
     * 设置刷新按钮是否可点击
     */
    public void setRefreshButtonClickble(boolean enable) {
        // A disabled button delivers no clicks, so while false neither the tracking nor
        // refreshListener runs.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                36490, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        refreshButton.setEnabled(enable);
    }

    /**
     * 设置关闭按钮是否可点击
     */
    public void setCloseButtonClickble(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                36489, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // While disabled, closeListener is not called even though it stays set.
        closeButton.setEnabled(enable);
    }

    /**
     * 设置分享按钮是否可点击
     */
    public void setShareButtonClickble(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                36491, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        shareButton.setEnabled(enable);
    }

    /**
     * Replaces any earlier back listener; null leaves a click that is only tracked.
     */
    public void setOnBackClickListener(OnBackClickListener backListener){
        this.backListener = backListener;
    }

    public void setOnShareClickListener(OnShareClickListener shareListener){
        this.shareListener = shareListener;
    }

    public void setOnRefreshClickListener(OnRefreshClickListener refreshListener){
        this.refreshListener = refreshListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener closeListener){
        this.closeListener = closeListener;
    }


    /**
     * 设置标题文字
     */
    public void setTitleText(String titleStr) {
        if (PatchProxy.proxy(new Object[]{titleStr}, this, changeQuickRedirect, false, 36485, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Only the text changes; a null titleStr shows an empty title.
        titleText.setText(titleStr);
    }
}
