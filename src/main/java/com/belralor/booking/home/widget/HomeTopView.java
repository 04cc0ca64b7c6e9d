/*
 * Shows a horizontally paged strip of ad banners at the top of the home screen, with indicator
 * dots, a timed auto-advance and an optional close button. setData sorts the incoming ads and
 * builds one inflated banner view per non-null ad. The first call installs a BannerPagerAdapter;
 * later calls rebuild the views in place only when the list differs from the stored one. With more
 * than one ad, the adapter reports five times as many pages as ads and maps each page back onto a
 * shared banner view by modulo, so the strip appears to loop. The adapter's page callbacks set
 * currentPosition and the autoScroll flag, which the posted autoScrollTask reads every four
 * seconds.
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
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;
import app.util.ScreenUtil;

import home.MainShareHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeTopView extends FrameLayout {

    @BindView(R.id.vp_top_content)
    ViewPager viewPager;
    @BindView(R.id.ll_dot_container)
    LinearLayout llDotContainer;
    @BindView(R.id.placeholder)
    View placeholder;
    @BindView(R.id.iv_close_ad)
    ImageView mIvCloseAd;

    private Context context;
    private BannerPagerAdapter pagerAdapter;

    private List<AdEntityVO> adEntities;
    /**
     * Sized from adEntities.size(), so with two ads there are two dots even though bannerViews
     * then holds four views.
     */
    private View[] dotViews;
    private List<View> bannerViews;
    /**
     * Cleared while the user drags the pager and set again when scrolling goes idle;
     * autoScrollTask only advances while it is true.
     */
    private boolean autoScroll = true;
    /**
     * This is the adapter page index, not an ad index: it runs from 0 to getCount() - 1 and is
     * reduced by modulo wherever a view or dot is looked up.
     */
    private int currentPosition;
    public int type;

    /**
     * Delay in milliseconds between auto-advance steps, also used as the first delay after
     * startAutoScroll.
     */
    public static final int AUTO_SCROLL_INTERVAL = 4000;

    public HomeTopView(Context context) {
        this(context, null);
    }

    public HomeTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.layout_home_top_view, this);
        // Binding must follow inflation so the bound ids resolve against the inflated children.
        ButterKnife.bind(this);
    }


    public void setType(int type) {
        this.type = type;
    }

    /**
     * 处理 ad 数据
     */
    public void setData(List<AdEntityVO> data) {
        // A null or empty list leaves the current banners and the placeholder untouched.
        if (ListUtils.isEmpty(data)) {
            return;
        }
        if (adEntities == null) {
            adEntities = new ArrayList<>();
        }
        if (bannerViews == null) {
            bannerViews = new ArrayList<>();
        }

        // The caller's list is sorted in place before the comparison, so adsChanged compares it
        // against the sorted list stored last time.
        sortAds(data);
        if (pagerAdapter == null) {
            // The caller's list is kept by reference, not copied.
            adEntities = data;
            //创建 bannerView，添加到 viewPager 数据源里
            createBannerViews();

            pagerAdapter = new BannerPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            refreshDots();
            // Registering the adapter as page listener lets page changes update currentPosition,
            // the dots and the drag pause.
            viewPager.addOnPageChangeListener(pagerAdapter);
        } else {
            //判断一下数据是否发生了改变
            if (adsChanged(data)) {
                //刷新 adEntities、dots、bannerEntityViews
                adEntities = data;
                refreshBanners();
            }
        }


        // Any non-empty data hides the placeholder, whether or not the banners changed.
        placeholder.setVisibility(View.INVISIBLE);
    }

    /**
     * 根据 adEntities，刷新代表各个banner的小黄点
     */
    public void refreshDots() {
        if (bannerViews != null) {
            // A single banner has nothing to cycle, so the dots are hidden and any pending
            // auto-scroll task is removed.
            if (bannerViews.size() == 1) {
                llDotContainer.setVisibility(View.GONE);
                removeCallbacks(autoScrollTask);
            } else if (bannerViews.size() == 2) {
                // With two ads the views are built a second time, giving four, so the pages that
                // ViewPager keeps on both sides of the current one map to different views.
                createBannerViews();
                initDots();
            } else {
                initDots();
            }
        }
    }

    private void initDots() {
        // Dots are rebuilt only when their count no longer matches the ad count; otherwise the
        // existing dots and their selection stay.
        if (dotViews == null || dotViews.length != adEntities.size()) {
            llDotContainer.removeAllViews();
            dotViews = new View[adEntities.size()];
            for (int i = 0; i < dotViews.length; i++) {
                View dot = new View(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) app.util2.ScreenUtil.dpToPxDefault(9.0F), (int) app.util2.ScreenUtil.dpToPxDefault(3.0F));
                params.rightMargin = (int) app.util2.ScreenUtil.dpToPxDefault(5.0F);
                dot.setLayoutParams(params);
                if (i == 0) {
                    dot.setBackgroundResource(R.drawable.icon_home_top_banner_selected);
                } else {
                    dot.setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
                }
                dotViews[i] = dot;
                llDotContainer.addView(dot);
            }
        }
        llDotContainer.setVisibility(View.VISIBLE);
        startAutoScroll();
    }

    /**
     * 根据广告数据刷新 banner 相关 View 元素
     */
    private void refreshBanners() {
        //移除之前添加进来的 ImageView，然后清空列表
        for (int i = 0; i < bannerViews.size(); i++) {
            // Each old view is detached from its container, because destroyItem never removes
            // views from the pager.
            ViewParent parent = bannerViews.get(i).getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(bannerViews.get(i));
            }
        }
        bannerViews.clear();

        //创建新的数据返回的广告
        createBannerViews();

        //刷新小黄点
        refreshDots();

        // Since getItemPosition returns POSITION_NONE, this makes the pager drop and re-create
        // every page from the new bannerViews.
        pagerAdapter.notifyDataSetChanged();
        if (adEntities.size() > 1) {
            // Moves one page past the last selected page, e.g. from page 4 to page 5; a single ad
            // goes back to page 0.
            viewPager.setCurrentItem(currentPosition + 1);
        } else {
            viewPager.setCurrentItem(0);
        }

    }


    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelp.trackViewClick(v);
            AdEntity entity = (AdEntity) v.getTag(R.id.banner_image);
        }
    };

    private void openAdDetail(AdEntityVO adEntityVO, View view) {
        // The cast requires this view's context to be an Activity.
        AdTrackUtil.handleAdClick((Activity) getContext(), adEntityVO);
    }

    private void createBannerViews() {
        // Null entries are skipped, so bannerViews can be shorter than adEntities.
        for (AdEntityVO adEntityVO : adEntities) {
            if (adEntityVO != null) {
                View view = LayoutInflater.from(context).inflate(R.layout.home_top_banner_image, viewPager, false);
                view.setTag(R.id.tag_view_ad_entity, adEntityVO);
                ImageView imageView = view.findViewById(R.id.ivBanner);
                imageView.setTag(R.id.banner_image, adEntityVO);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideImageUtil.loadWithErrorListener(context, adEntityVO.getImageUrl(), imageView, R.drawable.home_default_banner_placehold, null);
                imageView.setOnClickListener(bannerClickListener);
                LinearLayout llAdTag = view.findViewById(R.id.ll_ad_tag);
                // The ad corner label shows only when getShowAdCorner() is exactly 1.
                if (adEntityVO.getShowAdCorner() == 1) {
                    llAdTag.setVisibility(View.VISIBLE);
                } else {
                    llAdTag.setVisibility(View.GONE);
                }
                AdTrackUtil.bindAdExposureVo(getContext(), imageView, adEntityVO);
                imageView.setOnClickListener(v -> openAdDetail(adEntityVO, v));
                bannerViews.add(view);
            }
        }
    }

    /**
     * 广告数据是否发生了变化
     */
    private boolean adsChanged(List<AdEntityVO> data) {
        // Lists of different length count as changed; otherwise entries are compared pairwise with
        // equals, in sorted order.
        if (adEntities.size() != data.size()) {
            return true; //数目发生变化
        }
        //判断列表里的数据是否发生了变化
        for (int i = 0; i < adEntities.size(); i++) {
            if (!adEntities.get(i).equals(data.get(i))) {
                return true;
            }
        }
        return false;
    }

    public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            if (ListUtils.isEmpty(adEntities)) {
                return 0;
            }
            // More than one ad gives five rounds of pages, e.g. 3 ads give 15 pages;
            // autoScrollTask wraps back before passing the last one.
            return adEntities.size() > 1 ? adEntities.size() * 5 : adEntities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged re-create all pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages share views by modulo: with 3 views, pages 1, 4 and 7 all use view 1.
            int index = position % bannerViews.size();
            View view = bannerViews.get(index);
            ViewParent parent = view.getParent();
            // A shared view may still sit in the pager for another page, so it is detached before
            // being added again.
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * Views are left in place here; instantiateItem detaches a view when it is reused.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            syncDotResource(currentPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling leaves the flag as it is; only dragging pauses and idle resumes.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                autoScroll = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                autoScroll = true;
            }

        }
    }

    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // When the view is off screen or being dragged, nothing moves this round, but the task
            // still reposts itself.
            if (isViewVisibleOnScreen() && autoScroll) {
                // Example with 3 views and 15 pages: at page 14, 14 + 1 >= 15, so the pager jumps
                // without animation to page 14 % 3 = 2, which shows the same view, then animates
                // to page 3.
                if (pagerAdapter != null && currentPosition + 1 >= pagerAdapter.getCount()) {
                    // Jump back to the page showing the same view in the first round, then go on.
                    currentPosition = currentPosition % bannerViews.size();
                    viewPager.setCurrentItem(currentPosition, false);
                }
                viewPager.setCurrentItem(++currentPosition, true);
            }
            // Reposting keeps the loop running until removeCallbacks cancels it.
            postDelayed(this, AUTO_SCROLL_INTERVAL);
        }
    };

    public boolean isViewVisibleOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int y = location[1];
        // Example: with a real screen height of 2000 px, the view's top must lie strictly between
        // -400 and 1600 px.
        int screenHeight = ScreenUtil.getRealScreenHeight(getContext());
        Rect parentRect = new Rect();
        boolean isVisible = getGlobalVisibleRect(parentRect);
        //顶部位于屏幕高度 -20% 到 80% 之间并且可见才认为当前View可见
        return (y < screenHeight * 0.8 && y > screenHeight * -1 * 0.2 && isVisible);
    }

    private void syncDotResource(int currentPosition) {
        if (dotViews == null || dotViews.length == 0) {
            return;
        }
        // Maps the page to an ad index, e.g. page 7 with 3 dots selects dot 1.
        int selectedPos = currentPosition % dotViews.length;
        for (int i = 0; i < dotViews.length; i++) {
            if (i == selectedPos) {
                dotViews[i].setBackgroundResource(R.drawable.icon_home_top_banner_selected);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
            }
        }
        AdEntityVO entityVO = adEntities.get(selectedPos % dotViews.length);
        if (entityVO != null) {
        }
    }

    public void startAutoScroll() {
        // Before any data, or with a single ad, there is nothing to scroll.
        if (adEntities == null) return;
        if (adEntities.size() == 1) return;
        // Removing first keeps at most one pending task, so repeated calls do not speed up the
        // scrolling.
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Gaining window focus restarts the timer and losing it stops the timer, so the banners
        // pause while another window has focus.
        if (hasWindowFocus) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * 排序
     */
    private void sortAds(List<AdEntityVO> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        // Sorts by AdEntityVO's natural ordering and changes the passed list itself.
        Collections.sort(list);
    }

    public void setCloseAdCallBack(boolean isShowCloseAd, OnCloseAdListener listener) {
        // The close button shows only when it is asked for and the current activity is the home
        // activity; the click listener is installed either way.
        if (isShowCloseAd && MainShareHelper.isHomeActivity(DiDaApplicationLike.getCurrentActivity())) {
            mIvCloseAd.setVisibility(VISIBLE);
        } else {
            mIvCloseAd.setVisibility(GONE);
        }
        mIvCloseAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                // With a null listener a click is only tracked.
                if (null != listener) {
                    listener.close();
                }
            }
        });
    }

    /**
     * Callback for the close button; close() runs once per click.
     */
    public interface OnCloseAdListener {

        void close();
    }

}
