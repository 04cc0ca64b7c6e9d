/*
 * Draws a floating capsule-shaped panel whose children are rebuilt from scratch for one of five UI
 * states, and controls when that panel is visible. Each setter that changes the state or the
 * action flag calls rebuildViews. rebuildViews replaces every child and resizes the view to a
 * fixed 48dp height, with a width chosen for the state. Whether the panel shows is gated by two
 * flags: eligible, meaning the panel may appear at all, and suspended, meaning it is temporarily
 * hidden. A main-thread Handler posts showRunnable to bring the panel back after HIDE_DELAY_MS.
 * Taps reach the host only through ActionListener, which may be null.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belralor.booking.driver.R;

public final class NativeSelfDriveAssistantView extends FrameLayout {

    /**
     * Delay in milliseconds before showRunnable shows the panel again after hideThenReveal, and
     * again when a pending reveal is reposted on reattach.
     */
    public static final long HIDE_DELAY_MS = 350L;

    /**
     * DEFAULT gets its own compact layout. The other four states combine two choices, auto-bid
     * versus listen and ready versus running, which rebuildViews derives as isAutoBid and
     * isRunning.
     */
    public enum AssistantUiState {
        DEFAULT,
        AUTO_BID_READY,
        AUTO_BID_RUNNING,
        LISTEN_READY,
        LISTEN_RUNNING
    }

    public interface ActionListener {
        /**
         * toEnable is the negation of isRunning at build time: true from a READY state, false from
         * a RUNNING state.
         */
        void onChangeState(boolean toEnable);
        void onOpenSettings();
    }

    /**
     * Bound to the main looper so delayed reveals run on the UI thread; onDetachedFromWindow
     * clears every message on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single instance so that removeCallbacks cancels exactly the reveal posted earlier.
     */
    public final Runnable showRunnable = this::showView;

    public ActionListener actionListener;
    public AssistantUiState uiState = AssistantUiState.DEFAULT;
    public boolean actionEnabled = true;
    public boolean eligible;
    public boolean suspended;
    /**
     * Records that a delayed reveal was requested, so onAttachedToWindow can post it again;
     * hideView, showView and setEligible(false) clear it.
     */
    private boolean revealPending;

    public NativeSelfDriveAssistantView(@NonNull Context context) {
        super(context);
        init();
    }

    public final void init() {
        // The panel starts GONE and appears only once setEligible(true) is called.
        setVisibility(GONE);
        setClickable(true);
        setElevation(dp(10));
        rebuildViews();
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A rebuild discards the previous children, so each state change creates new views and new
     * click listeners.
     */
    public void setAssistantUiState(AssistantUiState uiState) {
        this.uiState = uiState;
        rebuildViews();
    }

    public void setActionEnabled(boolean enabled) {
        this.actionEnabled = enabled;
        rebuildViews();
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
        // Losing eligibility cancels any pending reveal and stops a running fade, then uses GONE
        // so the panel takes no layout space, whatever suspended holds.
        if (!eligible) {
            handler.removeCallbacks(showRunnable);
            revealPending = false;
            clearAnimation();
            setVisibility(GONE);
            return;
        }
        // The panel starts 12dp lower and transparent, then animates over 180ms to full opacity at
        // its resting place; a suspended panel stays hidden until showView.
        if (!suspended && getVisibility() != VISIBLE) {
            setAlpha(0f);
            setTranslationY(dp(12));
            setVisibility(VISIBLE);
            animate().alpha(1f).translationY(0f).setDuration(180L).start();
        }
    }

    public void hideView() {
        handler.removeCallbacks(showRunnable);
        revealPending = false;
        // suspended is set even when the panel is not eligible, so a later setEligible(true) does
        // not show it until showView clears the flag.
        suspended = true;
        if (!eligible) {
            return;
        }
        // INVISIBLE keeps the panel's layout space, unlike GONE; cancelling the animation stops a
        // fade-in that is still running.
        if (getVisibility() == VISIBLE) {
            animate().cancel();
            setVisibility(INVISIBLE);
        }
    }

    public void showView() {
        handler.removeCallbacks(showRunnable);
        revealPending = false;
        // Suspension is cleared before the eligibility check, so while not eligible this still
        // lets the next setEligible(true) fade the panel in.
        suspended = false;
        if (!eligible || getVisibility() == VISIBLE) {
            return;
        }
        // Alpha and translation are not reset here, so the animation starts from whatever values
        // remain, such as a partial fade left by hideView cancelling setEligible's animation.
        setVisibility(VISIBLE);
        animate().alpha(1f).translationY(0f).setDuration(180L).start();
    }

    public void hideThenReveal() {
        hideView();
        handler.postDelayed(showRunnable, HIDE_DELAY_MS);
        // hideView clears revealPending, so the flag is set again after posting; showRunnable
        // later runs showView, which clears suspension.
        revealPending = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removed any pending callback, so a reveal still pending is posted
        // again with the full delay.
        if (revealPending) {
            handler.postDelayed(showRunnable, HIDE_DELAY_MS);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Passing null removes every callback and message on this handler, including a pending
        // showRunnable, while revealPending keeps its value.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public final void rebuildViews() {
        // A single horizontal LinearLayout fills this frame. DEFAULT hands it to
        // bindDefaultCapsuleLegacy. Other states get an icon, a label image, a separator, the
        // toggle button, another separator and the settings text.
        removeAllViews();

        LinearLayout panel = new LinearLayout(getContext());
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setPadding(dp(16), 0, dp(20), 0);
        addView(
                panel,
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                )
        );

        if (uiState == AssistantUiState.DEFAULT) {
            bindDefaultCapsuleLegacy(panel);
            return;
        }

        boolean isAutoBid = uiState == AssistantUiState.AUTO_BID_READY
                || uiState == AssistantUiState.AUTO_BID_RUNNING;
        boolean isRunning = uiState == AssistantUiState.AUTO_BID_RUNNING
                || uiState == AssistantUiState.LISTEN_RUNNING;

        // Example: LISTEN_RUNNING gives isAutoBid false and isRunning true, so it takes the
        // running background, a 250dp width, a 60x22dp label and a 14dp separator margin.
        setBackgroundResource(isRunning ? R.drawable.ago : R.drawable.agn);
        // setPanelWidth does nothing while layout params are null, so a rebuild before this view
        // has a parent leaves its size unchanged.
        setPanelWidth(isRunning ? 250 : 222);

        ImageView leftIcon = createIcon(
                getContext(),
                isAutoBid ? R.drawable.aqf : R.drawable.aqg
        );
        panel.addView(leftIcon, createLayoutParams(16, 16));

        int leftTextRes;
        int leftTextWidth;
        int leftTextHeight;
        if (isAutoBid) {
            leftTextRes = isRunning ? R.drawable.b8m : R.drawable.b8l;
            leftTextWidth = isRunning ? 58 : 30;
            leftTextHeight = isRunning ? 20 : 15;
        } else {
            leftTextRes = isRunning ? R.drawable.b8p : R.drawable.b8o;
            leftTextWidth = isRunning ? 60 : 30;
            leftTextHeight = isRunning ? 22 : 15;
        }

        ImageView leftText = createIcon(getContext(), leftTextRes);
        LinearLayout.LayoutParams leftTextParams = createLayoutParams(leftTextWidth, leftTextHeight);
        leftTextParams.leftMargin = dp(4);
        panel.addView(leftText, leftTextParams);

        // The separator's left margin is 14dp only for LISTEN_RUNNING and 16dp for the other three
        // states.
        addSpacer(panel, isRunning && !isAutoBid ? 14 : 16);

        LinearLayout button = new LinearLayout(getContext());
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setEnabled(actionEnabled);
        // A disabled button is drawn at half opacity, and its click handler checks actionEnabled
        // again before calling the listener.
        button.setAlpha(actionEnabled ? 1f : 0.5f);
        button.setOnClickListener(v -> {
            if (actionEnabled && actionListener != null) {
                actionListener.onChangeState(!isRunning);
            }
        });

        ImageView buttonIcon = createIcon(
                getContext(),
                isRunning ? R.drawable.aqj : R.drawable.aqi
        );
        button.addView(buttonIcon, createLayoutParams(12, 12));

        TextView buttonText = createTextView(
                getContext(),
                isRunning ? "停止" : "开启",
                14,
                0xFFFFFFFF,
                false
        );
        buttonText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams buttonTextParams = createLayoutParams(28, 20);
        buttonTextParams.leftMargin = dp(4);
        button.addView(buttonText, buttonTextParams);

        // The button is fixed at 44dp wide, room for a 12dp icon, a 4dp gap and 28dp of text.
        panel.addView(button, createLayoutParams(44, LayoutParams.WRAP_CONTENT));
        addSpacer(panel, 16);

        TextView settings = createTextView(getContext(), "设置", 14, 0xFFFFFFFF, false);
        settings.setOnClickListener(v -> openSettings());
        LinearLayout.LayoutParams settingsParams = createLayoutParams(28, LayoutParams.WRAP_CONTENT);
        panel.addView(settings, settingsParams);
    }

    private void bindDefaultCapsuleLegacy(LinearLayout panel) {
        // Compact layout for DEFAULT, 170dp wide; a tap anywhere on the panel opens settings, and
        // so does a tap on the settings text.
        setBackgroundResource(R.drawable.agm);
        setPanelWidth(170);

        panel.setOnClickListener(v -> openSettings());

        ImageView allocate7Icon = createIcon(getContext(), R.drawable.aqh);
        panel.addView(allocate7Icon, createLayoutParams(12, 12));

        ImageView statusText = createIcon(getContext(), R.drawable.b8n);
        LinearLayout.LayoutParams statusParams = createLayoutParams(58, 20);
        statusParams.leftMargin = dp(4);
        panel.addView(statusText, statusParams);

        // A separator with a 16dp left margin and a 14dp right margin.
        addDivider(panel, 16, 14);

        TextView settings = createTextView(getContext(), "设置", 14, 0xFFFFFFFF, false);
        settings.setOnClickListener(v -> openSettings());
        LinearLayout.LayoutParams settingsParams = createLayoutParams(28, LayoutParams.WRAP_CONTENT);
        panel.addView(settings, settingsParams);
    }

    public final void openSettings() {
        if (actionListener != null) {
            actionListener.onOpenSettings();
        }
    }

    public final void addSpacer(LinearLayout parent, int leftMarginDp) {
        // The same separator as addDivider, with a fixed 15dp right margin.
        addDivider(parent, leftMarginDp, 15);
    }

    public final void addDivider(LinearLayout parent, int leftMarginDp, int rightMarginDp) {
        ImageView dot = createIcon(getContext(), R.drawable.sx);
        // Each separator is a 1x11dp image.
        ViewGroup.MarginLayoutParams params = createLayoutParams(1, 11);
        params.setMargins(dp(leftMarginDp), 0, dp(rightMarginDp), 0);
        parent.addView(dot, params);
    }

    public final ImageView createIcon(Context context, int resId) {
        ImageView view = new ImageView(context);
        view.setImageResource(resId);
        // FIT_XY stretches each image to the exact dp box that its layout params give it.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    public final TextView createTextView(Context context, String text, int textSizeSp, int color, boolean bold) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(textSizeSp);
        textView.setTextColor(color);
        textView.setIncludeFontPadding(false);
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    public final LinearLayout.LayoutParams createLayoutParams(int widthDp, int heightDp) {
        // WRAP_CONTENT is passed through unchanged; any other value is treated as dp and converted
        // to pixels.
        int width = widthDp == LayoutParams.WRAP_CONTENT ? widthDp : dp(widthDp);
        int height = heightDp == LayoutParams.WRAP_CONTENT ? heightDp : dp(heightDp);
        return new LinearLayout.LayoutParams(width, height);
    }

    public final void setPanelWidth(int widthDp) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = dp(widthDp);
            // Height is always 48dp; for example, DEFAULT gives 170x48dp.
            params.height = dp(48);
            setLayoutParams(params);
        }
    }

    public final int dp(int value) {
        // Rounds dp times density; for example, 12dp at density 2.75 gives 33px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
