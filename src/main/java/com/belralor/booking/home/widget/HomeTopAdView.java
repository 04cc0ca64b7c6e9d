/*
 * An auto-scrolling banner carousel. setData sorts the ads, builds one page view per non-null ad
 * and hands them to BannerPagerAdapter. The adapter reports five times the ad count and maps each
 * position back onto pageViews with a modulo, so paging can keep moving forward. A self-reposting
 * runnable advances one page every four seconds, only while the view is mostly on screen and not
 * being dragged; window focus starts and stops it. Dots are rebuilt when their count differs from
 * the ads and are lit from onPageSelected.
 */
package com.belralor.booking.home.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeTopAdView extends FrameLayout {

    /**
     * Delay in milliseconds before the first advance after startAutoScroll, and between later
     * advances.
     */
    public static final int AUTO_SCROLL_INTERVAL_MS = 4 * 1000;

    @BindView(R.id.vp_top_content)
    ViewPager viewPager;
    @BindView(R.id.ll_dot_container)
    LinearLayout llDotContainer;
    @BindView(R.id.placeholder)
    View placeholder;
    public Context context;

    /**
     * One dot per ad, in the order of adEntities; setDotResource lights entry position % length.
     */
    public View[] dotViews;

    //数据源
    public List<AdEntityVO> adEntities;
    /**
     * The adapter reuses these views at every repeated position. With two ads, refreshPageState
     * appends a second set, giving four views, so the pages on either side of the current one map
     * to different views.
     */
    public List<View> pageViews;

    //当前位置
    public int currentPosition;

    /**
     * Cleared while the user drags and set again when the pager goes idle.
     */
    public boolean autoScrollEnabled = true;
    public int displayType;

    public HomeTopAdView(Context context) {
        this(context, null);
    }

    public HomeTopAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.layout_home_top_view, this);
        ButterKnife.bind(this);
    }

    public View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelp.trackViewOnClick(v);
            AdEntity adEntity = (AdEntity) v.getTag(R.id.banner_image);
        }
    };

    public boolean isOnScreen() {
        int[] location = new int[2]; //声明一个数组
        getLocationOnScreen(location); //获取在整个屏幕内的绝对坐标
        int y = location[1];
        int screenHeight = ScreenUtil.getRealScreenHeight(getContext());

        Rect rect = new Rect();

        boolean localVisibleRect = getGlobalVisibleRect(rect);
        // The top edge must lie between 20% above the screen and 80% down it, and part of the view
        // must be visible; on a 2000px screen, y must be in (−400, 1600).
        return (((y < screenHeight * 0.8) && (y > (-1 * screenHeight * 0.2))) && localVisibleRect);
    }

    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // When the view is off screen or being dragged, the page stays put, but the runnable
            // still reposts itself, so the loop runs until removeCallbacks.
            if (isOnScreen() && autoScrollEnabled) {
                // At the last adapter position the pager first jumps, without animation, to
                // currentPosition % pageViews.size(), then animates one step. For example, 3 ads
                // give 15 positions, so from 14 it jumps to 2 and slides to 3.
                if (currentPosition + 1 >= pagerAdapter.getCount()) {
                    currentPosition = currentPosition % pageViews.size();
                    viewPager.setCurrentItem(currentPosition, false);
                }
                viewPager.setCurrentItem(++currentPosition, true);
            }
            postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL_MS);
        }
    };

    public void refreshPageState() {
        if (pageViews != null) {
            // One page hides the dots and stops scrolling; two pages get a second set of views
            // before the dots are built; more pages only need the dots.
            if (pageViews.size() == 1) {//一个页面时，隐藏指示器并停止自动滑动
                llDotContainer.setVisibility(GONE);
                removeCallbacks(autoScrollRunnable);
            } else if (pageViews.size() == 2) {
                buildPageViews();
                buildDotIndicators();
            } else {
                buildDotIndicators();
            }
        }
    }

    public void startAutoScroll() {
        // A null list or a single ad means no scrolling.
        if (adEntities == null) {
            return ;
        }
        if (adEntities.size() == 1){//一个页面时不滚动
            return ;
        }
        // Removing any pending run first keeps only one loop scheduled, however often this is
        // called.
        removeCallbacks(autoScrollRunnable);
        postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL_MS);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollRunnable);
    }

    /**
     * Dots are 9×3 dp with a 5 dp right margin, and the first one is lit. The container is always
     * made visible and scrolling restarted, even when the dots were kept as they were.
     */
    public final void buildDotIndicators() {
        //dot个数与数据个数不一致时重建dot view
        if (dotViews == null || dotViews.length != adEntities.size()) {
            //移除dots布局中所有子组件，用新的dots布局代替
            llDotContainer.removeAllViews();
            dotViews = new View[adEntities.size()];
            for (int i = 0; i < dotViews.length; i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(
                        (int) app.util2.ScreenUtil.dpToPxDefault(9),
                        (int) app.util2.ScreenUtil.dpToPxDefault(3));
                dotLayoutParams.rightMargin = (int) app.util2.ScreenUtil.dpToPxDefault(5);
                dot.setLayoutParams(dotLayoutParams);
                if (i == 0) {//让第一个dot点亮
                    dot.setBackgroundResource(R.drawable.icon_home_top_banner_selected);
                }else {
                    dot.setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
                }
                dotViews[i] = dot;
                llDotContainer.addView(dot);
            }
        }
        llDotContainer.setVisibility(VISIBLE);
        //总页面大于一个时滚动
        startAutoScroll();
    }

    /**
     * Old views are detached from their parents before the list is cleared. notifyDataSetChanged
     * then reinstantiates every page, since getItemPosition returns POSITION_NONE. A multi-ad list
     * resumes one step past currentPosition.
     */
    public final void rebuildPages() {
        for (int i = 0; i < pageViews.size(); i++) {
            ViewParent parent = pageViews.get(i).getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(pageViews.get(i));
            }
        }
        pageViews.clear();
        buildPageViews();
        refreshPageState();
        pagerAdapter.notifyDataSetChanged();
        if (adEntities.size() > 1) {
            viewPager.setCurrentItem(currentPosition + 1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    public final void buildPageViews() {
        for (final AdEntityVO adEntityVO : adEntities) {
            // Null entries are skipped, so pageViews can be shorter than adEntities.
            if (adEntityVO != null){
                View view = LayoutInflater.from(context).inflate(R.layout.home_top_banner_image, viewPager, false);
                view.setTag(R.id.tag_view_ad_entity, adEntityVO);

                ImageView ivBanner = view.findViewById(R.id.ivBanner);
                ivBanner.setTag(R.id.banner_image, adEntityVO);
                ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                // The default banner drawable is passed with the image URL and shown while the
                // image loads and when it fails.
                GlideImageUtil.loadWithErrorListener(context, adEntityVO.getImageUrl(), ivBanner, R.drawable.home_default_banner_placehold, null);
                ivBanner.setOnClickListener(bannerClickListener);
                LinearLayout llAdTag = view.findViewById(R.id.ll_ad_tag);
                // The ad corner tag shows only when personal data exists and its flag equals 1.
                if (adEntityVO.getPersonal() != null && adEntityVO.getPersonal().getShowAdCorner() == 1) {
                    llAdTag.setVisibility(VISIBLE);
                } else {
                    llAdTag.setVisibility(GONE);
                }
                AdTrackUtil.bindAdExposureVo(getContext(), ivBanner, adEntityVO);
                // This lambda replaces the listener set a few lines above, so a click on the
                // banner reports through openAd.
                ivBanner.setOnClickListener((v) -> openAd(adEntityVO, v));
                pageViews.add(view);
            }
        }
    }

    /**
     * The context is cast to Activity, so this view must be created with an Activity context.
     */
    private void openAd(AdEntityVO adEntityVO, View view) {
        AdTrackUtil.reportAdClick((Activity) getContext(), adEntityVO);
    }

    /**
     * Both lists have already been sorted by setData, so the same ads given in another order
     * compare equal here. Elements are checked in order with equals.
     */
    public final boolean isAdListChanged(List<AdEntityVO> newAdEntities) {
        if (adEntities.size() != newAdEntities.size()) {
            return true;
        }
        for (int i = 0; i < adEntities.size(); i++) {
            if (!adEntities.get(i).equals(newAdEntities.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void setDotResource(int position) {
        if (dotViews == null || dotViews.length == 0) {
            return;
        }
        // Maps an adapter position back to an ad index, for example position 7 with 3 dots lights
        // dot 1.
        int index = position % dotViews.length;
        for (int i = 0; i < dotViews.length; i++) {
            if (i == index) {
                dotViews[i].setBackgroundResource(R.drawable.icon_home_top_banner_selected);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
            }
        }
        if (adEntities.get(index) != null) {
            AdEntityVO adEntity = adEntities.get(index);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Scrolling runs only while the window has focus.
        if (hasWindowFocus){
            startAutoScroll();
        }else {
            stopAutoScroll();
        }
    }

    /**
     * Sorts in place by AdEntityVO's natural order, so the caller's list is reordered too.
     */
    public final void sortAdEntities(List<AdEntityVO> adEntities) {
        if (adEntities != null && adEntities.size() > 0) {
            Collections.sort(adEntities);
        }
    }

    public void setData(List<AdEntityVO> adEntities) {
        // Null or empty data is ignored and the current pages stay. The list reference is kept as
        // is, not copied.
        if (ListUtils.isEmpty(adEntities)) {
            return ;
        }
        if (this.adEntities == null) {
            this.adEntities = new ArrayList<>();
        }
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }
        sortAdEntities(adEntities);
        // A null adapter marks the first call; later calls rebuild only when the ads differ.
        if (pagerAdapter == null) {
            this.adEntities = adEntities;
            buildPageViews();
            pagerAdapter = new BannerPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            //根据页面数量更新UI状态
            refreshPageState();
            // The adapter also listens to its own pager, which keeps currentPosition, the dots and
            // the drag flag up to date.
            viewPager.addOnPageChangeListener(pagerAdapter);
        } else {
            //判断是否有不同的adEntity
            if (isAdListChanged(adEntities)) {
                this.adEntities = adEntities;
                rebuildPages();
            }
        }
        // Once data has been applied, the placeholder is hidden but keeps its space.
        placeholder.setVisibility(INVISIBLE);
    }

    public void setType(int type) {
        displayType = type;
    }

    public BannerPagerAdapter pagerAdapter;

    public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            if (ListUtils.isEmpty(adEntities)) {
                return 0;
            }
            // More than one ad gives five rounds of the list, for example 4 ads give 20 positions;
            // the runnable wraps before the end.
            return adEntities.size() > 1 ? adEntities.size() * 5 : adEntities.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views recur across positions, so a view still attached elsewhere is removed before
            // it is added here.
            int index = position % pageViews.size();
            View view = pageViews.get(index);
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged reinstantiate every page after
            // rebuildPages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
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
            // Manual swipes update currentPosition too, so auto scroll carries on from the page
            // the user left.
            currentPosition = position;
            HomeTopAdView.this.setDotResource(currentPosition);
        }
    }
}
