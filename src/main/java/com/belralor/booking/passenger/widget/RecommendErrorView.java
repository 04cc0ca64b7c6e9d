/*
 * A network-error placeholder. Once it has inflated and bound its text view, setErrorView attaches
 * it to a given parent and styles part of the error text as an orange, bold, non-underlined link.
 * Tapping that link records the click and calls the listener given to setClick. The listener is
 * read at tap time, so it can be set before or after the view is attached.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.ClickTracker;
import app.util2.ResourceUtil;

@Instrumented
public class RecommendErrorView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface RecommendClickListener {
        void onClick();
    }

    /**
     * This stays null until setClick runs. A tap with no listener only records the click.
     */
    public RecommendClickListener callback;

    @BindView(R.id.tv_empty)
    public TextView tvEmpty;

    public RecommendErrorView(Context context) {
        this(context, null);
    }

    public RecommendErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28733, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout is inflated into this view, so tv_empty becomes a child that ButterKnife.bind
        // can find on the next line.
        XMLParseInstrumentation.inflate(getContext(), R.layout.view_recommend_empty, this);
        ButterKnife.bind(this);
    }

    public void setErrorView(ViewGroup parentView) {
        if (PatchProxy.proxy(new Object[]{parentView}, this, changeQuickRedirect, false, 28734, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a null parent, nothing is added and the text is not styled.
        if (parentView == null) {
            return;
        }
        // Android's addView throws if this view already has a parent, so this should run once per
        // attachment.
        parentView.addView(this);
        setupErrorText();
    }

    public void setClick(RecommendClickListener click) {
        this.callback = click;
    }

    private void setupErrorText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When tvEmpty is null, the text is left plain and has no link.
        if (tvEmpty != null) {
            String hintText = getContext().getString(R.string.net_error);
            SpannableString spanString = new SpannableString(hintText);
            // The span covers characters 8 up to, but not including, 12 of the net_error string.
            // That string must therefore be at least 12 characters long, or setSpan throws.
            // Exclusive-exclusive means text inserted at either edge does not join the link.
            spanString.setSpan(new ClickableSpan() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(@NonNull View widget) {
                    if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 28736, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    ClickTracker.trackClick(widget);
                    if (callback != null)
                        callback.onClick();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    if (PatchProxy.proxy(new Object[]{paint}, this, changeQuickRedirect, false, 28737, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The default link look is applied first. The calls below then override its
                    // underline, colour and typeface.
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                    paint.setColor(Color.parseColor("#FF7700"));
                    paint.setTypeface(ResourceUtil.getInstance().getBoldTypeface());
                }
            }, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvEmpty.setText(spanString);
            // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so
            // onClick would never run.
            tvEmpty.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
