/*
 * Shows a full-screen modal with an optional title, an optional message and two text buttons, all
 * driven by a Builder. A caller fills a Builder and calls build, which passes that same Builder
 * object to a new MiddleDialog through setConfig. In the fragment lifecycle, onCreateView binds
 * the TextViews and fills them from config, onActivityCreated then styles the dialog window and
 * status bar, and onStart closes the dialog if no config was ever set. Many methods first pass
 * their arguments to PatchProxy with changeQuickRedirect and return early when it reports the call
 * as handled. Several lifecycle methods are also bracketed by ActivityInfo start/end tracing
 * calls.
 */
package com.belralor.booking.driver.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.driver.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util2.StatusBarUtil;

/**
 * The four view fields stay null until ButterKnife.bind runs in onCreateView, so nothing may touch
 * them earlier.
 */
@Instrumented
public class MiddleDialog extends AppCompatDialogFragment {
    /**
     * Static and shared by all instances; PatchProxy.proxy receives it on each guarded call and
     * decides whether the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held by reference, not copied. Null means neither build nor setConfig supplied settings, and
     * onStart then dismisses the dialog.
     */
    public Builder config;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_msg)
    public TextView tv_msg;
    @BindView(R.id.btn_left)
    public TextView btn_left;
    @BindView(R.id.btn_right)
    public TextView btn_right;

    /**
     * Must run before the view is created, because updateViews reads config only once, in
     * onCreateView. A later call only changes what the click handlers see, since they read this
     * field on every click.
     */
    public void setConfig(Builder config) {
        this.config = config;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9950, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // The feature request has to come before super.onActivityCreated, which installs the
        // fragment view as the dialog content; Android rejects feature requests once content is
        // set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // This translucent black window background forms the backdrop behind the dialog layout,
        // because the window is later stretched to the whole screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        getDialog().getWindow().setDimAmount(0); //设置黑色背景不变暗
        applyStatusBar(getDialog().getWindow());
        // Matching the parent on both axes makes the window cover the screen, so the backdrop
        // colour fills it edge to edge.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Chooses status-bar handling by API level. On KitKat only (levels 19 and 20), the bar becomes
     * translucent. From Lollipop on, translucency is removed and the bar gets a solid colour.
     * Below KitKat the window is left unchanged.
     */
    private void applyStatusBar(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 9951, new Class[]{Window.class}, void.class).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // This replaces any earlier system-UI flags on the decor view with LAYOUT_STABLE
            // alone.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor only takes effect with this flag set and translucent status
            // cleared, which is why those two steps come first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A white bar is used only when StatusBarUtil reports support and the mode has been
            // switched on; otherwise StatusBarUtil.DEFAULT_COLOR is applied.
            if (StatusBarUtil.isStatusBarDarkModeSupported()) {
                StatusBarUtil.setStatusBarLightMode(window, true);
                window.setStatusBarColor(Color.WHITE);
            } else {
                window.setStatusBarColor(StatusBarUtil.DEFAULT_COLOR);
            }
        }
    }

    @Override
    public void onStart() {
        // The early-return path also calls endOnStartFragment, so every start call is matched by
        // an end call.
        ActivityInfo.startOnStartFragment(getActivity(), this);
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9955, new Class[0], void.class).isSupported) {
            ActivityInfo.endOnStartFragment(getActivity(), this);
            return;
        }
        super.onStart();
        // config is never written to a Bundle. An instance the framework re-creates, or one shown
        // without setConfig, therefore has none and closes itself right after starting.
        if (config == null) {
            dismiss();
        }
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(), this);
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9952, new Class[]{Bundle.class}, void.class).isSupported) {
            ActivityInfo.endCreateFragment(getActivity(), this);
            return;
        }
        super.onCreate(savedInstanceState);
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the redirect handles the call, its result is returned as the root view and the
        // trace is still ended.
        ActivityInfo.startTraceFragment(MiddleDialog.class.getName());
        PatchProxyResult redirect = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                false, 9953, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (redirect.isSupported) {
            View view = (View) redirect.result;
            ActivityInfo.endTraceFragment(MiddleDialog.class.getName());
            return view;
        }
        View rootView;
        // Whenever inflater is non-null, the layout is inflated through XMLParseInstrumentation.
        if (!(inflater instanceof LayoutInflater)) {
            rootView = inflater.inflate(R.layout.l5, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.l5, container, false);
        }
        // Binding must come before updateViews, which dereferences all four TextViews.
        ButterKnife.bind(this, rootView);
        updateViews();
        ActivityInfo.endTraceFragment(MiddleDialog.class.getName());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9954, new Class[]{View.class, Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(this.getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        ActivityInfo.endOnHiddenChanged(this.getActivity(), this, hidden);
    }

    @Override
    public void onPause() {
        ActivityInfo.startOnPauseFragment(getActivity(), this);
        super.onPause();
        ActivityInfo.endOnPauseFragment(getActivity(), this);
    }

    @Override
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(this.getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        ActivityInfo.endUserVisibleHint(this.getActivity(), this, isVisibleToUser);
    }

    /**
     * Copies config into the views once. With config null, the layout's own texts stay and no
     * click handlers are attached.
     */
    private void updateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9956, new Class[0], void.class).isSupported) {
            return;
        }
        if (config != null) {
            // Example: with title "" and message "Done", tv_title is hidden and tv_msg is centred;
            // with both empty, both are hidden and only the buttons remain.
            if (TextUtils.isEmpty(config.title)) {
                tv_title.setVisibility(View.GONE);
                tv_msg.setGravity(Gravity.CENTER);
            } else {
                tv_title.setText(config.title);
            }
            if (TextUtils.isEmpty(config.message)) {
                tv_msg.setVisibility(View.GONE);
            } else {
                tv_msg.setText(config.message);
            }
            // Null or empty button text keeps whatever text the layout already gives the button.
            if (!TextUtils.isEmpty(config.leftText)) {
                btn_left.setText(config.leftText);
            }
            if (!TextUtils.isEmpty(config.rightText)) {
                btn_right.setText(config.rightText);
            }

            // The handler reads the dialog's config field when clicked instead of capturing it
            // now, so it uses whichever Builder is stored at that moment.
            btn_left.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, MiddleDialog.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9957, new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    // Order matters: the click is tracked first, then the caller's listener runs
                    // while the dialog is still showing, then the dialog may be dismissed.
                    CydeZaHelper.trackClick(v);
                    if (config.leftListener != null) {
                        config.leftListener.onClick(v);
                    }
                    // dismissAllowingStateLoss lets a click close the dialog without throwing,
                    // even after the host activity has saved its state.
                    if (config.dismissOnClick) {
                        dismissAllowingStateLoss();
                    }
                    MethodInfo.onClickEventEnd();
                }
            });

            btn_right.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, MiddleDialog.class);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9958, new Class[]{View.class}, void.class).isSupported) {
                        MethodInfo.onClickEventEnd();
                        return;
                    }
                    CydeZaHelper.trackClick(v);
                    // Same sequence as the left button, using rightListener.
                    if (config.rightListener != null) {
                        config.rightListener.onClick(v);
                    }
                    if (config.dismissOnClick) {
                        dismissAllowingStateLoss();
                    }
                    MethodInfo.onClickEventEnd();
                }
            });
        }
    }

    /**
     * Mutable settings holder. build passes this very object to the dialog, so fields changed
     * afterwards still affect click handling on a dialog already built.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Defaults to true, so either button closes the dialog after its listener unless this is
         * turned off.
         */
        public boolean dismissOnClick = true;

        /**
         * 主标题显示内容
         */
        public CharSequence title;

        /**
         * 信息
         */
        public CharSequence message;

        /**
         * 左按钮文字显示内容
         */
        public String leftText;

        /**
         * 右按钮文字显示内容
         */
        public String rightText;

        /**
         * 左按钮点击事件
         */
        public View.OnClickListener leftListener;

        /**
         * 右按钮点击事件
         */
        public View.OnClickListener rightListener;

        /**
         * Each setter stores its value and returns this for chaining. Null is accepted and treated
         * like empty text by updateViews.
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        /**
         * A null listener is skipped at click time; the button still dismisses when dismissOnClick
         * is true.
         */
        public Builder setLeftListener(View.OnClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public Builder setRightListener(View.OnClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public Builder setDismissOnClick(boolean b) {
            this.dismissOnClick = b;
            return this;
        }

        /**
         * Every call creates a new dialog, and all dialogs built from one Builder share its
         * settings.
         */
        public MiddleDialog build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9959, new Class[0], MiddleDialog.class);
            if (result.isSupported) {
                return (MiddleDialog) result.result;
            }
            MiddleDialog dialog = new MiddleDialog();
            dialog.setConfig(this);
            return dialog;
        }

    }
}
