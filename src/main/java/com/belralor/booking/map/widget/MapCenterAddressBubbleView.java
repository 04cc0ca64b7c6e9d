/*
 * Builds a map-center marker made of an address bubble and a pin, inflating its layout once in the
 * constructor and keeping direct references to its parts. Each setter changes one part and returns
 * without effect when that part is missing from the layout. Several setters also ignore empty
 * text, an empty URL or a zero resource id, so the previous content stays. setLoading and
 * setBubbleContentVisible both drive the bubble content's visibility, so whichever is called later
 * wins. remeasure sizes and lays out the view without a parent.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.belralor.booking.R;
import app.device2.ImageLoader;
import com.belralor.booking.taxi.widget.DotLoadingView;

public class MapCenterAddressBubbleView extends LinearLayout {

    public LinearLayout bubbleContainer;
    public LinearLayout bubbleContent;
    public TextView farHint;
    public TextView addressText;
    public ImageView homeNextIcon;
    public ImageView arrowIcon;
    public DotLoadingView loadingView;
    public FrameLayout pinContainer;
    public ImageView pinIcon;
    public ImageView pinStickIcon;

    public MapCenterAddressBubbleView(Context context) {
        this(context, null);
    }

    public MapCenterAddressBubbleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; the vertical orientation is set before inflation, so the
     * inflated content is stacked vertically.
     */
    public MapCenterAddressBubbleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_map_center_address_bubble, this, true);

        bubbleContainer = findViewById(R.id.ll_center_address_bubble);
        bubbleContent = findViewById(R.id.ll_map_address_marker);
        farHint = findViewById(R.id.tv_far_hint_marker);
        addressText = findViewById(R.id.tv_driver_time_marker);
        homeNextIcon = findViewById(R.id.iv_home_next_marker);
        arrowIcon = findViewById(R.id.iv_map_bg_bubble_2);
        loadingView = findViewById(R.id.dot_loading_marker);
        pinContainer = findViewById(R.id.fl_pin_marker);
        pinIcon = findViewById(R.id.iv_pin_marker);
        pinStickIcon = findViewById(R.id.iv_stick_marker);
    }

    public void setAddressText(CharSequence text) {
        if (addressText == null) {
            return;
        }
        // Empty or null text is ignored, and the current address stays on screen.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        addressText.setText(text);
    }

    public void setAddressTextSizeSp(float sizeSp) {
        if (addressText == null) {
            return;
        }
        addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setArrowVisible(boolean visible) {
        if (arrowIcon == null) {
            return;
        }
        arrowIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBubbleContentVisible(boolean visible) {
        if (bubbleContent == null) {
            return;
        }
        bubbleContent.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts dp to pixels with the screen density and rounds each side; at density 2.75, 10 dp
     * becomes 27.5 and rounds to 28 px.
     */
    public void setBubblePaddingDp(int leftDp, int topDp, int rightDp, int bottomDp) {
        if (bubbleContainer == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        int left = Math.round(leftDp * density);
        int top = Math.round(topDp * density);
        int right = Math.round(rightDp * density);
        int bottom = Math.round(bottomDp * density);
        bubbleContainer.setPadding(left, top, right, bottom);
    }

    public void setFarHint(CharSequence text, boolean visible) {
        if (farHint == null) {
            return;
        }
        // Null text is stored as empty, and the hint shows only when visible is true and the text
        // is non-empty, so setFarHint("", true) still hides it.
        farHint.setText(text == null ? "" : text);
        boolean show = visible && !TextUtils.isEmpty(text);
        farHint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setFarHintTextColor(int color) {
        if (farHint == null) {
            return;
        }
        farHint.setTextColor(color);
    }

    public void setHomeNextVisible(boolean visible) {
        if (homeNextIcon == null) {
            return;
        }
        homeNextIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the dot loader and hides the bubble content, or the reverse; this overrides any
     * earlier setBubbleContentVisible call.
     */
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (bubbleContent != null) {
            bubbleContent.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

    public void setPinIcon(@DrawableRes int resId) {
        if (pinIcon == null) {
            return;
        }
        // A zero id leaves the current image unchanged.
        if (resId == 0) {
            return;
        }
        pinIcon.setImageResource(resId);
    }

    public void setPinIconUrl(String url) {
        if (pinIcon == null) {
            return;
        }
        // An empty URL is ignored, and the current pin image stays.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.load(url, pinIcon);
    }

    public void setPinIconUrl(String url, @DrawableRes int defaultResId) {
        if (pinIcon == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // defaultResId is handed to the image loader along with the URL, but only after the null
        // and empty checks above pass.
        ImageLoader.loadWithDefault(url, pinIcon, defaultResId);
    }

    public void setPinStickIcon(@DrawableRes int resId) {
        if (pinStickIcon == null) {
            return;
        }
        // Same zero-id rule as setPinIcon: the current stick image stays.
        if (resId == 0) {
            return;
        }
        pinStickIcon.setImageResource(resId);
    }

    public void setPinVisible(boolean visible) {
        if (pinContainer == null) {
            return;
        }
        pinContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void remeasure() {
        // Both specs are UNSPECIFIED, so the view measures to the size its content asks for.
        // layout then places it at 0,0 with that measured size, which gives it usable bounds even
        // when it has no parent.
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthMeasureSpec, heightMeasureSpec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
