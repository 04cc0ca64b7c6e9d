package com.belralor.booking.tab.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tab.model.TabConfig.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar of the tab home screen: one item (icon, title, red dot, unread count) per
 * tab, in the order they are added, and an optional ad item between them. A tap on a tab is passed
 * to onTabSelected when the user is logged in and to onTabClicked otherwise; selectTab only
 * changes which item looks selected.
 */
public class CustomTabLayout extends LinearLayout {

    public static final int COLOR_NORMAL = Color.parseColor("#999999");
    public static final int COLOR_SELECTED = Color.parseColor("#333333");
    public static final int COLOR_BADGE = Color.parseColor("#FF4B4B");

    public interface TabSelectListener {
        void onTabSelected(int position);

        void onTabClicked(int position);
    }

    private final List<TabHolder> tabs = new ArrayList<>();
    private View adItem;
    private View.OnClickListener adClickListener;
    private TabSelectListener listener;
    private int selectedIndex = -1;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Adds the tab at the end; with remoteIcons the icons are the item's image URLs, with its
     * drawables shown until they load.
     */
    public void addTab(TabItem tabItem, int position, boolean remoteIcons) {
        TabHolder holder = new TabHolder(tabItem, remoteIcons);
        tabs.add(holder);
        addView(holder.root, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        final int index = tabs.size() - 1;
        holder.root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (UserManager.isLoggedIn()) {
                    listener.onTabSelected(index);
                } else {
                    listener.onTabClicked(index);
                }
            }
        });
        holder.bind(index == selectedIndex);
    }

    /**
     * Puts the ad item before the tab at position (after the last tab when position is the tab
     * count); its image is the URL when given, the drawable otherwise.
     */
    public void addAdItem(int drawableRes, int position, String imageUrl) {
        if (adItem != null) {
            removeView(adItem);
        }
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int padding = dp(4);
        image.setPadding(padding, padding, padding, padding);
        if (TextUtils.isEmpty(imageUrl)) {
            image.setImageResource(drawableRes);
        } else {
            Glide.with(getContext()).load(imageUrl).placeholder(drawableRes).error(drawableRes).into(image);
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adClickListener != null) {
                    adClickListener.onClick(v);
                }
            }
        });
        adItem = image;
        int childIndex = position < tabs.size() ? indexOfChild(tabs.get(position).root) : getChildCount();
        addView(image, childIndex, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setAdClickListener(View.OnClickListener listener) {
        adClickListener = listener;
    }

    public void setOnTabSelectedListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).bind(i == index);
        }
    }

    /**
     * Shows the unread message count on the tab at index; nothing when state is null or the count
     * is 0. Counts above 99 show as "99+".
     */
    public void setTabUnreadCount(int index, @Nullable IndexViewModel.SidebarState state) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        int count = state == null ? 0 : state.getUnreadCount();
        TextView badge = tabs.get(index).badge;
        if (count > 0) {
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
    }

    /**
     * Entry i shows or hides the red dot of the tab at i.
     */
    public void setRedDotStates(List<Boolean> states) {
        if (states == null) {
            return;
        }
        for (int i = 0; i < tabs.size() && i < states.size(); i++) {
            tabs.get(i).redDot.setVisibility(Boolean.TRUE.equals(states.get(i)) ? VISIBLE : GONE);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        tabs.clear();
        adItem = null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class TabHolder {
        final TabItem item;
        final boolean remoteIcons;
        final LinearLayout root;
        final ImageView icon;
        final TextView title;
        final View redDot;
        final TextView badge;

        TabHolder(TabItem item, boolean remoteIcons) {
            this.item = item;
            this.remoteIcons = remoteIcons;
            Context context = getContext();
            root = new LinearLayout(context);
            root.setOrientation(VERTICAL);
            root.setGravity(Gravity.CENTER);

            FrameLayout iconFrame = new FrameLayout(context);
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));

            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(COLOR_BADGE);
            redDot = new View(context);
            redDot.setBackground(dot);
            redDot.setVisibility(item.isShowRedDot() ? VISIBLE : GONE);
            iconFrame.addView(redDot, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));

            GradientDrawable badgeBackground = new GradientDrawable();
            badgeBackground.setCornerRadius(dp(8));
            badgeBackground.setColor(COLOR_BADGE);
            badge = new TextView(context);
            badge.setBackground(badgeBackground);
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            badge.setVisibility(GONE);
            iconFrame.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));

            root.addView(iconFrame, new LayoutParams(dp(40), dp(28)));

            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            title.setText(item.getTitle());
            root.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void bind(boolean selected) {
            title.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            title.setSelected(selected);
            int localRes = selected ? item.getLocalSelectedImage() : item.getLocalNormalImage();
            String url = selected ? item.getSelectedImage() : item.getNormalImage();
            if (remoteIcons && !TextUtils.isEmpty(url)) {
                if (localRes != 0) {
                    Glide.with(getContext()).load(url).placeholder(localRes).into(icon);
                } else {
                    Glide.with(getContext()).load(url).into(icon);
                }
            } else if (localRes != 0) {
                icon.setImageResource(localRes);
            }
        }
    }
}
