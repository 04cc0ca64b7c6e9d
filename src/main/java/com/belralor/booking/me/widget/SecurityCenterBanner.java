/*
 * Shows a list of ads as a swipeable, self-advancing banner with one dot per ad. setData sorts the
 * incoming list and builds one image page for each non-null ad. On the first call it wires the
 * inner PageAdapter as both the adapter and the page listener; later calls rebuild the pages only
 * when the sorted list differs. With more than one ad the adapter reports a huge item count and
 * maps each position back onto pageViews with a modulo, so swiping and the timer can keep moving
 * forward. The timer runnable, the dots and the adapter share currentPage and autoScrollEnabled,
 * and the adapter's listener keeps both up to date.
 */
package com.belralor.booking.me.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecurityCenterBanner extends FrameLayout {
    @BindView(R.id.vp_top_content)
    ViewPager viewPager;
    @BindView(R.id.ll_dot_container)
    LinearLayout llDotContainer;
    @BindView(R.id.groupPlaceHolder)
    Group groupPlaceHolder;

    /**
     * Delay in milliseconds between automatic page advances, including the first one after
     * startAutoScroll.
     */
    public static final int AUTO_SCROLL_INTERVAL = 4000;
    public List<AdEntityVO> adEntities;
    /**
     * Pages that the adapter hands out by position modulo the list size; with two ads it holds two
     * copies of each, four views in all.
     */
    public List<View> pageViews;
    public PageAdapter adapter;
    public View[] dots;
    public boolean autoScrollEnabled = true;
    /**
     * Last selected or auto-scrolled adapter position; the runnable pre-increments it, so starting
     * from 0 the first tick moves to position 1.
     */
    public int currentPage;

    public Context context;

    public SecurityCenterBanner(Context context) {
        this(context, null);
    }

    public SecurityCenterBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityCenterBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.layout_security_center_banner, this);
        ButterKnife.bind(this);
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            // Both side margins of the ViewPager are this fraction of the display width, truncated
            // to whole pixels.
            float span = 0.041025642f ;
            int width = (int)(span * activity.getWindowManager().getDefaultDisplay().getWidth());

            // The cast needs the ViewPager's parent in layout_security_center_banner to be a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.viewPager.getLayoutParams();
            layoutParams.leftMargin = width;
            layoutParams.rightMargin = width;
            this.viewPager.setLayoutParams(layoutParams);
        }
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CydeZaHelp.a(view);
            // The tag is keyed by R.id.banner_image and set in createPageViews on the
            // ImageView that carries this listener.
            AdEntityVO vo = (AdEntityVO) view.getTag(R.id.banner_image);
            if (vo != null) {
                AdTrackUtil.openAdTarget(DiDaApplicationLike.getCurrentActivity(), vo);
            }
        }
    };

    /**
     * Chooses the indicator mode from the page count. One page hides the dots and stops the timer,
     * two pages get their views duplicated before the dots are built, and any other count,
     * including zero, goes straight to initDots.
     */
    public void refreshIndicator() {
        if (pageViews != null) {
            if (pageViews.size() == 1) {
                llDotContainer.setVisibility(View.GONE);
                removeCallbacks(autoScrollRunnable);
            } else if (pageViews.size() == 2) {
                // 只有两页时再添加一份页面，便于无限循环
                createPageViews();
                initDots();
            } else {
                initDots();
            }
        }
    }

    public final void initDots() {
        // Dots are rebuilt only when their count no longer matches the ad count, so a refresh with
        // the same number of ads keeps the existing dot views.
        if (dots == null || dots.length != adEntities.size()) {
            llDotContainer.removeAllViews();
            dots = new View[adEntities.size()];
            for (int i = 0; i < dots.length; i++) {
                View view = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int) ScreenUtil.dpToPxDefault(8),
                        (int) ScreenUtil.dpToPxDefault(3));
                layoutParams.rightMargin = (int) ScreenUtil.dpToPxDefault(4);
                view.setLayoutParams(layoutParams);
                // The first dot starts selected, matching adapter position 0.
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.icon_home_top_banner_selected);
                } else {
                    view.setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
                }
                dots[i] = view;
                llDotContainer.addView(view);
            }
        }
        // Runs whether or not the dots were rebuilt; startAutoScroll itself does nothing with
        // fewer than two pages.
        llDotContainer.setVisibility(View.VISIBLE);
        startAutoScroll();
    }

    public final void rebuildPages() {
        // destroyItem never removes views, so pages stay attached to the ViewPager and must be
        // detached here before the list is cleared and refilled.
        for (int i = 0; i < pageViews.size(); i++) {
            ViewParent vp = pageViews.get(i).getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(pageViews.get(i));
            }
        }
        pageViews.clear();
        createPageViews();
        refreshIndicator();
        // Because getItemPosition returns POSITION_NONE, this makes the ViewPager drop every
        // current item and instantiate the new pages.
        adapter.notifyDataSetChanged();
    }

    public final void createPageViews() {
        for (AdEntityVO vo : adEntities) {
            // Null ads get no page, so pageViews can end up shorter than adEntities and the dot
            // array.
            if (vo == null) {
                continue;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.security_center_banner_image, null);
            ImageView imageView = view.findViewById(R.id.ivBanner);
            WindowManager wm = ((BaseActivity) getContext()).getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            imageView.setTag(R.id.banner_image, vo);
            ScreenUtil.dpToPxDefault(390f);
            GlideImageUtil.loadRoundedByRadius(vo.getImageUrl(), imageView, 16);
            imageView.setOnClickListener(itemClickListener);

            pageViews.add(view);
            // Exposure tracking is bound to the whole page view, while clicks are handled only on
            // its ImageView.
            AdTrackUtil.bindAdExposureVo(context, view, vo);
        }
    }

    public final boolean isAdListChanged(List<AdEntityVO> newEntityList) {
        // Compares by size, then element by element with AdEntityVO.equals, so order matters;
        // setData has already sorted both lists when this runs.
        if (adEntities.size() != newEntityList.size()) {
            return true;
        }
        for (int i = 0; i < adEntities.size(); i++) {
            if (!adEntities.get(i).equals(newEntityList.get(i))) {
                return true;
            }
        }
        return false;
    }

    public final void sortAdEntities(List<AdEntityVO> adEntities){
        if (adEntities != null && adEntities.size() > 0) {
            // Sorts the caller's list in place by AdEntityVO's natural order; setData then stores
            // that same list object.
            Collections.sort(adEntities);
        }
    }

    public void startAutoScroll() {
        if (pageViews != null && pageViews.size() > 1) {
            // Removing first keeps a single pending runnable, so repeated calls from initDots and
            // onAttachedToWindow don't stack up faster scrolling.
            removeCallbacks(autoScrollRunnable);
            postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollRunnable);
    }

    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // While the user drags, the tick skips advancing but still reposts itself, so
            // scrolling resumes on the first tick after the pager goes idle; only removeCallbacks
            // ends the loop.
            if (autoScrollEnabled)
                viewPager.setCurrentItem(++currentPage, true);
            //无限循环
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public void setData(List<AdEntityVO> adEntities) {
        if (this.adEntities == null) {
            this.adEntities = new ArrayList<>();
        }
        if (this.pageViews == null) {
            this.pageViews = new ArrayList<>();
        }
        sortAdEntities(adEntities);
        // The adapter doubles as the first-call marker: the first call builds pages and wires the
        // pager, and later calls go through isAdListChanged and rebuildPages.
        if (adapter == null) {
            this.adEntities = adEntities;
            createPageViews();
            adapter = new PageAdapter();
            viewPager.setAdapter(adapter);
            refreshIndicator();
            viewPager.addOnPageChangeListener(adapter);
        } else {
            if (isAdListChanged(adEntities)) {
                this.adEntities = adEntities;
                rebuildPages();
            }
        }
        // 隐藏占位
        groupPlaceHolder.setVisibility(INVISIBLE);
    }

    public class PageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            // Above one ad the count is Integer.MAX_VALUE, so the pager never reaches an end; with
            // one or zero ads it is the real size.
            return adEntities.size() > 1 ? Integer.MAX_VALUE : adEntities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual position onto a real page; for example, position 7 with four pages
            // gives page 3.
            position = position % pageViews.size();
            View view = pageViews.get(position);
            // A View may have only one parent, so a page still held by the pager from an earlier
            // position is detached before it is added again.
            ViewParent vp = view.getParent();
            if (vp != null) {
                ((ViewGroup) vp).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging pauses automatic advances; they are re-enabled only once scrolling reaches
            // idle, not while it is still settling.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                autoScrollEnabled = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                autoScrollEnabled = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Storing the selected position lets the timer continue from wherever the user swiped
            // to.
            currentPage = position;
            setDotResource(currentPage);
        }
    }

    private void setDotResource(int index) {
        if ((dots == null || dots.length == 0)) {
            return;
        }
        // Maps the virtual position onto a dot: with two ads and four pages, position 5 selects
        // dot 1, the same ad that page 5 % 4 = 1 shows.
        index = index % dots.length;
        for (int i = 0; i < dots.length; i++) {
            if (i == index) {
                dots[i].setBackgroundResource(R.drawable.icon_home_top_banner_selected);
            } else {
                dots[i].setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
            }
        }
    }
}
