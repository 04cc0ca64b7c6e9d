/*
 * Shows a list of ads as an endlessly looping, auto-advancing ViewPager with a row of colored dot
 * indicators, or a placeholder view when the list is empty. setData sorts the list and builds one
 * ImageView per non-null ad, which loads the image, reports exposure and handles clicks. It then
 * either creates the BannerAdapter or, when the content differs, rebuilds the views and makes the
 * adapter reload every page. The adapter reports a near-infinite count for two or more ads and
 * maps each pager position back to a view and a dot by remainder, while its page callbacks keep
 * currentPosition and the idle flag that the auto-scroll task reads. Auto-scroll is a
 * self-reposting Runnable on this view's message queue, started on attach, on focus gain and after
 * setData, and removed on detach or focus loss.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;

import app.util.CollectionUtils;
import app.util.GlideImageUtils;
import app.util2.AdReporter;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 滚动轮播图
 */
public class CommonBannerView extends FrameLayout {

    /**
     * Delay in milliseconds between automatic page advances, also used as the first delay after
     * each start.
     */
    private static final int AUTO_SCROLL_INTERVAL = 4 * 1000;
    private Context context;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.llDots)
    LinearLayout llDots;
    @BindView(R.id.viewPlaceHolder)
    View viewPlaceHolder;

    private int normalDotColor, selectedDotColor;
    private int dotWidth, dotHeight;
    private int dotRightMargin; // 点间距
    private int indicatorMargin;
    private int cornerRadius;

    private View[] dotViews;
    private List<AdEntityVO> adList;
    private List<View> imageViews;
    private BannerAdapter adapter;

    /**
     * Raw ViewPager position of the selected page, not an ad index; with several ads it keeps
     * growing, and dots and views reduce it by remainder.
     */
    private int currentPosition;
    private boolean attached;
    /**
     * Set false when a drag starts and true again only when the pager reaches idle.
     */
    private boolean isIdle = true;
    private int placeholderResId = R.drawable.home_default_banner_placehold;
    private int defaultPlaceholderResId = R.drawable.home_default_banner_placehold;

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The page advances with animation only when not dragged and roughly on screen, but
            // the task reposts itself either way, so the loop runs until removeCallbacks clears
            // it.
            if (isIdle && isInScreen()) {
                viewPager.setCurrentItem(++currentPosition, true);
            }
            CommonBannerView.this.postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public CommonBannerView(Context context) {
        this(context, null);
    }

    public CommonBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks up viewPager, llDots and viewPlaceHolder among the inflated children.
        XMLParseInstrumentation.inflate(context, R.layout.common_banner_view, this);
        ButterKnife.bind(this);
        readAttributes(context, attrs);
    }

    /**
     * Without attrs, every size, margin and color below stays 0. The numeric indices are positions
     * in R.styleable.Banner. The sizes are read in pixels; the dot defaults are given in dp.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        cornerRadius = t.getDimensionPixelSize(7, 0);
        dotWidth = t.getDimensionPixelSize(3, ScreenUtil.dpToPx(context, 8));
        // Unlike the dot defaults, this default of 8 is raw pixels, not converted from dp.
        indicatorMargin = t.getDimensionPixelSize(6, 8);
        normalDotColor = t.getColor(2, getResources().getColor(R.color.color_29000000));
        selectedDotColor = t.getColor(5, getResources().getColor(R.color.color_7284D6));
        dotRightMargin = t.getDimensionPixelSize(1, ScreenUtil.dpToPx(context, 4));
        dotHeight = t.getDimensionPixelSize(0, ScreenUtil.dpToPx(context, 3));
        t.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        stopAutoScroll();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    public void setData(final List<AdEntityVO> adList) {
        // Null or empty input shows only the placeholder and leaves the existing adapter, views
        // and any posted auto-scroll task untouched.
        if (CollectionUtils.isEmpty(adList)) {
            viewPlaceHolder.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            llDots.setVisibility(View.GONE);
            return;
        }
        viewPlaceHolder.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        llDots.setVisibility(View.VISIBLE);
        if (this.adList == null) {
            this.adList = new ArrayList<>();
        }
        if (imageViews == null) {
            imageViews = new ArrayList<>();
        }
        // Sorts the caller's list in place by AdEntityVO's natural order before the comparison
        // below, so the same ads given in a new order compare as unchanged.
        sortAdList(adList);
        // On the first call the list is adopted, the views and adapter are built, and the adapter
        // is registered as page listener once; later calls rebuild only when the sorted content
        // differs.
        if (adapter == null) {
            this.adList = adList;
            createImageViews();
            adapter = new BannerAdapter();
            viewPager.setAdapter(adapter);
            updateIndicators();
            viewPager.addOnPageChangeListener(adapter);
        } else if (isAdListChanged(adList)) {
            this.adList = adList;
            refreshViews();
        }
        startAutoScroll();
    }

    public void setPlaceholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        viewPlaceHolder.post(() -> {
            viewPlaceHolder.setBackground(getResources().getDrawable(placeholderResId));
        });
    }

    private void sortAdList(List<AdEntityVO> adList){
        if (adList != null && adList.size() > 0) {
            Collections.sort(adList);
        }
    }

    private boolean isAdListChanged(List<AdEntityVO> newList) {
        // Compares element by element with AdEntityVO.equals; for example old [A,B] and new [A,C]
        // differ at index 1.
        if (adList.size() != newList.size()) {
            return true;
        }
        for (int i = 0; i < adList.size(); i++) {
            if (!adList.get(i).equals(newList.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void refreshViews() {
        // Old image views are detached first; destroyItem never removes pages and instantiateItem
        // adds views lazily, so stale pages would otherwise stay in the container.
        for (int i = 0; i < imageViews.size(); i++) {
            ViewParent parent = imageViews.get(i).getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(imageViews.get(i));
            }
        }
        imageViews.clear();
        createImageViews();
        updateIndicators();
        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager drop and
        // re-instantiate every live page from the new imageViews.
        adapter.notifyDataSetChanged();
        // With several ads it moves one page past the stored position; a single ad resets to page
        // 0 because getCount is then 1.
        if (adList.size() > 1) {
            viewPager.setCurrentItem(currentPosition + 1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private void createImageViews() {
        // Null entries are skipped, so imageViews can be shorter than adList while dots are still
        // sized from adList.
        for (final AdEntityVO vo : adList) {
            if (vo == null) {
                continue;
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setTag(R.id.common_banner_tag, vo);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (cornerRadius > 0) {
                GlideImageUtils.loadWithCurrentActivity(vo.getImageUrl(), imageView, null, defaultPlaceholderResId, cornerRadius);
            } else {
                GlideImageUtils.loadWithResourcePlaceholders(vo.getImageUrl(), imageView, defaultPlaceholderResId);
            }
            //埋点
            AdReporter.reportAdVoExposure(DiDaApplicationLike.getCurrentActivity(), imageView, vo);
            // Each listener captures its own ad, so a click acts on that ad even after the list is
            // replaced.
            imageView.setOnClickListener(v -> {
                // 点击行为
                AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), vo);
            });
            imageViews.add(imageView);
        }
    }

    public void updateIndicators() {
        if (imageViews != null) {
            // One view hides the dots and cancels auto-scroll. With two views, createImageViews
            // runs again so the pager holds four distinct views [A,B,A,B], since one View cannot
            // fill two adjacent pages; dots stay at adList.size(), so position % 2 still picks the
            // right dot.
            if (imageViews.size() == 1) {
                llDots.setVisibility(View.GONE);
                removeCallbacks(autoScrollTask);
            } else if (imageViews.size() == 2) {
                createImageViews();
                createDots();
            } else {
                createDots();
            }
        }
    }

    private void createDots() {
        // Dots are rebuilt only when their count no longer matches adList; otherwise the existing
        // dots and their colors are kept.
        if (dotViews == null || dotViews.length != adList.size()) {
            llDots.removeAllViews();
            dotViews = new View[adList.size()];
            for (int i = 0; i < dotViews.length; i++) {
                View view = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                params.rightMargin = dotRightMargin;
                view.setLayoutParams(params);
                // A fresh row marks the first dot selected; from then on onPageSelected recolors
                // them.
                if (i == 0) {
                    view.setBackgroundColor(selectedDotColor);
                } else {
                    view.setBackgroundColor(normalDotColor);
                }
                dotViews[i] = view;
                llDots.addView(view);
            }
        }
        llDots.setVisibility(View.VISIBLE);
    }

    public void startAutoScroll() {
        // With zero or one ad this returns before removing callbacks, so it never cancels a task
        // that is already posted.
        if (CollectionUtils.isEmpty(adList) || adList.size() <= 1) {
            return;
        }
        // Removing first keeps at most one pending task, even though attach, focus gain and
        // setData all call this.
        removeCallbacks(autoScrollTask);
        // Nothing is posted before attach or before the first setData has built the adapter;
        // onAttachedToWindow calls this again later.
        if (!attached || adapter == null) {
            return;
        }
        postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
    }

    // 检测轮播是否在屏幕中
    public boolean isInScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int y = location[1];
        int height = ScreenUtils.getFullScreenHeight(getContext());
        // On screen means the top edge lies strictly between -20% and 90% of the full screen
        // height; with a 2000 px screen, y must be between -400 and 1800.
        if (y < height * 0.9 && y > -1 * height * 0.2) {
            return true;
        }
        return false;
    }

    private void setDotResource(int position) {
        if (this.dotViews == null || this.dotViews.length == 0) {
            return;
        }
        // Maps the raw pager position to a dot; for example, with 3 dots, position 1000 selects
        // dot 1.
        position = position % this.dotViews.length;
        for (int i = 0; i < this.dotViews.length; i++) {
            if (i == position) {
                this.dotViews[i].setBackgroundColor(selectedDotColor);
            } else {
                this.dotViews[i].setBackgroundColor(normalDotColor);
            }
        }
    }

    public class BannerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            // For two or more ads the count is Integer.MAX_VALUE, so swiping and auto-scroll can
            // keep moving forward while positions are folded back by remainder.
            return adList.size() > 1 ? Integer.MAX_VALUE : adList.size();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Stored so auto-scroll continues from the page the user landed on.
            currentPosition = position;
            setDotResource(currentPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // SETTLING leaves the flag unchanged, so after a drag auto-scroll stays paused until
            // the pager is idle.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isIdle = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                isIdle = true;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Folds the large position onto imageViews; for example, 4 views and position 10 give
            // view 2.
            position = position % imageViews.size();
            View view = imageViews.get(position);
            ViewParent vp = view.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }


        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes notifyDataSetChanged recreate every page, which refreshViews depends on.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
