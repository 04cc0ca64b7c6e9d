/*
 * Shows a horizontal, looping strip of ad images with a row of indicator dots, and advances it
 * automatically while the user is not dragging and the banner is mostly on screen. setData sorts
 * the incoming ads and builds one inflated page per non-null ad. It creates the pager adapter on
 * the first call; later calls rebuild the pages only when the list differs element by element. The
 * adapter reports a huge page count for more than one ad and maps each position onto the shared
 * page list with a modulo, so the same views are moved between parents and reused. The adapter's
 * scroll-state callback sets the idle flag that gates the self-reposting auto-scroll task, which
 * attach, detach and focus changes start and stop.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.entity.AdEntityVO;
import app.util.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WelfareCenterBanner extends FrameLayout {
    /**
     * Delay in milliseconds before the first automatic step and between later ones, so the banner
     * moves one page every four seconds.
     */
    public static final int SCROLL_INTERVAL = 4000;
    public Context context;
    /**
     * Cleared while the user drags the pager and set again when it settles, so the auto-scroll
     * task skips its step instead of fighting a touch.
     */
    public boolean idle = true;
    /**
     * Raw pager position, not an ad index; it keeps growing past the page count and is reduced
     * with a modulo wherever dots are looked up.
     */
    public int currentPosition;
    @BindView(R.id.vp_top_content)
    ViewPager viewPager;
    @BindView(R.id.ll_dot_container)
    LinearLayout llDotContainer;
    @BindView(R.id.ll_placeholder)
    LinearLayout ll_placeholder;
    public BannerPagerAdapter adapter;
    /**
     * Holds the list reference passed to setData after sorting; the caller's list is stored, not
     * copied.
     */
    public List<AdEntityVO> adEntities;
    /**
     * Sized to the ad count rather than the page count, so two ads shown as four doubled pages
     * still get two dots.
     */
    public View[] dotViews;
    /**
     * Pages handed out by the adapter; one view serves many pager positions, so it is detached
     * from its old parent before each reuse.
     */
    public List<View> pageViews;

    public WelfareCenterBanner(Context context) {
        this(context, null);
    }
    public WelfareCenterBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame and binds the annotated view fields; those fields can
     * only be used after bind returns.
     */
    public WelfareCenterBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.layout_welfare_center_banner, this);
        ButterKnife.bind(this);
    }

    /**
     * 设置小圆点样式
     */
    private void setDotResource(int position) {
        if (dotViews == null || dotViews.length == 0) {
            return;
        }
        // Reduces the pager position to a dot index; for example, position 7 with 2 dots selects
        // dot 1.
        int newPosition = position % dotViews.length;
        for (int i = 0; i < dotViews.length; i++) {
            if (i == newPosition) {
                dotViews[i].setBackgroundResource(R.drawable.icon_home_top_banner_selected);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
            }
        }
    }

    /**
     * Counts as visible when the top edge lies between 20% above the screen and 90% of the way
     * down; on a 2000 px screen, y must fall in (-400, 1800).
     */
    public boolean isVisibleOnScreen() {
        int[] location = new int[2] ;
        this.getLocationOnScreen(location);
        int locationY = location[1];
        int screenHeight = ScreenUtil.getRealScreenHeight(this.getContext());
        if (locationY < 0.9 * screenHeight && locationY > -1 * 0.2 * screenHeight) {
            return true;
        }
        return false;
    }

    public void updateIndicator() {
        // For two ads, buildPageViews appends a second copy of each page, giving four pages, while
        // buildDots still sizes the dots from adEntities, giving two. Zero pages or more than two
        // pages only build the dots.
        if(pageViews != null) {
            if (pageViews.size() == 1) {
                //只有一张图时，隐藏小点并停止轮播
                llDotContainer.setVisibility(GONE);
                removeCallbacks(autoScrollTask);
            }else if(pageViews.size() == 2){
                //有两张图时，将两张图各多添加一份，用作轮播。小点位置不变
                buildPageViews();
                buildDots();
            }else {
                buildDots();
            }
        }
    }

    public final void buildDots() {
        // Rebuilds only when the dot count differs from the ad count; a matching set is just shown
        // again and keeps its current selection.
        if (dotViews == null || dotViews.length != adEntities.size()) {
            llDotContainer.removeAllViews();
            dotViews = new View[adEntities.size()];
        } else {
            llDotContainer.setVisibility(VISIBLE);
            return;
        }
        for(int i = 0; i< dotViews.length; i++){
            View view = new View(context);
            //圆点大小
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)app.util2.ScreenUtil.dpToPxDefault(9),
                    (int)app.util2.ScreenUtil.dpToPxDefault(3));
            //前后两个圆点之间的间隔
            layoutParams.rightMargin = (int)app.util2.ScreenUtil.dpToPxDefault(5);
            view.setLayoutParams(layoutParams);
            if(i == 0){
                //第一个点默认是选中状态
                view.setBackgroundResource(R.drawable.icon_home_top_banner_selected);
            } else {
                view.setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
            }
            dotViews[i] = view;
            llDotContainer.addView(view);
        }
        llDotContainer.setVisibility(VISIBLE);
    }

    /**
     * 重新构建pageViews和指示小点
     */
    public final void rebuildPages() {
        // Detaches every old page first, because instantiateItem may have left it inside the pager
        // and the list is cleared right after.
        for(int i = 0; i< pageViews.size(); i++){
            ViewParent viewParent = pageViews.get(i).getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(pageViews.get(i));
            }
        }
        pageViews.clear();
        // Refills from the new adEntities, and updateIndicator may then double the pages for two
        // ads; the adapter is notified last so it sees the final list.
        buildPageViews();
        updateIndicator();
        // Together with getItemPosition returning POSITION_NONE, this makes the pager recreate
        // every visible page from the new list.
        adapter.notifyDataSetChanged();
    }

    public final void buildPageViews() {
        for(AdEntityVO adEntityVO : adEntities){
            if (adEntityVO != null) {
                // Inflated without a parent, so the ImageView's params come from its own layout
                // and must be margin params for the cast below.
                View view = LayoutInflater.from(context).inflate(R.layout.welfare_center_banner_image, null);
                ImageView ivBanner = view.findViewById(R.id.ivBanner);
                // Reads the display width through the hosting activity; the context must be a
                // BaseActivity, or the cast fails.
                DisplayMetrics dm = new DisplayMetrics();
                ((BaseActivity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Stores the ad on the image under a tag key, so click handling can recover it
                // from the view alone.
                ivBanner.setTag(R.id.banner_image, adEntityVO);
                int dp_05 = (int) app.util2.ScreenUtil.dpToPxDefault(0.5f);
                ivBanner.setPadding(dp_05, dp_05, dp_05, dp_05);
                ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                MarginLayoutParams layoutParams = (MarginLayoutParams) ivBanner.getLayoutParams();
                // The width is the screen width minus 30 dp, and the height keeps a 4.9:1 ratio;
                // on a 1080 px screen where 30 dp is 90 px, that gives 990 by 202 px.
                layoutParams.width = (int) (dm.widthPixels - app.util2.ScreenUtil.dpToPxDefault(30));
                layoutParams.height = (int) (layoutParams.width * 1.0f/4.9f);
                layoutParams.leftMargin = (int) app.util2.ScreenUtil.dpToPxDefault(16);
                ivBanner.setLayoutParams(layoutParams);
                if (adEntityVO.getInformation() != null) {
                    GlideImageUtil.loadRoundedByRadius(adEntityVO.getInformation().getImageUrl(), ivBanner, (int) app.util2.ScreenUtil.dpToPxDefault(4));
                }
                // Registers exposure tracking for this image with the current foreground activity.
                AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(), ivBanner, adEntityVO);
                // Each click opens the ad captured by this loop iteration.
                ivBanner.setOnClickListener(v -> openAd(adEntityVO, v));
                pageViews.add(view);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts scrolling on attach, and detach stops it, so no posted task outlives the view's
        // time in a window.
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus pauses the task, and regaining it restarts a full interval.
        if (hasWindowFocus) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Compares position by position with equals, so the same ads in a different order count as a
     * change; both lists must be non-null.
     */
    public final boolean isDataChanged(List<AdEntityVO> adEntitys){
        if (this.adEntities.size() != adEntitys.size()) {
            return true;
        }
        for(int i = 0; i < this.adEntities.size(); i++){
            if (!this.adEntities.get(i).equals(adEntitys.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts in place by the ads' natural ordering, which changes the caller's list; null or empty
     * lists are left as they are.
     */
    public final void sortAds(List<AdEntityVO> adEntities){
        if(adEntities != null && adEntities.size() > 0) {
            Collections.sort(adEntities);
        }
    }

    /**
     * 广告点击跳转
     * */
    public View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CydeZaHelp.a(v);
            // Recovers the ad that buildPageViews stored on the clicked image.
            final AdEntityVO adEntityVO = (AdEntityVO) v.getTag(R.id.banner_image);
            if(adEntityVO != null && adEntityVO.getInformation() != null) {
                String openUrl = adEntityVO.getInformation().getAdUrl();
                // Only links with the app's own scheme prefix go to SchemaActivity; any other link
                // does nothing here.
                if (!TextUtils.isEmpty(openUrl) && openUrl.startsWith("belralor://")) {
                    // 站内广告内容交个统一跳转页面处理
                    SchemaActivity.launchFromContext(context, openUrl);
                    return;
                }
            }
        }
    };

    public Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            // Advances only when nobody is dragging and the banner is mostly on screen; otherwise
            // it waits another interval.
            if (idle && isVisibleOnScreen()) {
                // Pre-increments the raw position; with the adapter's huge count it can keep
                // rising, and onPageSelected writes the same value back.
                viewPager.setCurrentItem(++currentPosition, true);
                try {
                    AdEntityVO adEntityVO = adEntities.get((currentPosition - 1) % pageViews.size());
                } catch (Exception e) {
                }
            }
            // Reposts every time, so the loop runs until removeCallbacks cancels it.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public void startAutoScroll() {
        if(adEntities == null) {
            return;
        }
        // A single ad never scrolls.
        if (adEntities.size() == 1) {
            return;
        }
        // Removing before posting keeps at most one pending copy of the task when this is called
        // repeatedly.
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, SCROLL_INTERVAL);
    }

    /**
     * The first call sets up the lists and the adapter; later calls rebuild only when the sorted
     * list differs from the stored one.
     */
    public void setData(List<AdEntityVO> adEntities) {
        if(this.adEntities == null){
            this.adEntities = new ArrayList<>();
        }
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }

        // Sorts the caller's list before it is stored or compared, so the comparison sees the same
        // order the pages were built in.
        sortAds(adEntities);
        if(adapter == null) {
            this.adEntities = adEntities;
            buildPageViews();
            adapter = new BannerPagerAdapter();
            viewPager.setAdapter(adapter);
            updateIndicator();
            // The adapter also listens to page changes so it can update the dots, the current
            // position and the idle flag.
            viewPager.addOnPageChangeListener(adapter);
        } else {
            if(isDataChanged(adEntities)){
                this.adEntities = adEntities;
                rebuildPages();
            }
        }
        // The placeholder is hidden after every call, even when the data is unchanged.
        ll_placeholder.setVisibility(View.INVISIBLE);
    }
    
    public void stopAutoScroll() {
        removeCallbacks(autoScrollTask);
    }

    public static void openAd(AdEntityVO adEntityVO, View view) {
        AdTrackUtil.openAdDetail(DiDaApplicationLike.getCurrentActivity(), adEntityVO);
    }

    public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {


        @Override
        public int getCount() {
           // More than one ad gives Integer.MAX_VALUE positions for endless forward scrolling; one
           // or zero ads give exactly that count.
           return adEntities.size() > 1 ? Integer.MAX_VALUE : adEntities.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop every current page and instantiate it
            // again.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual position onto the shared list; for example, position 5 with 4 pages
            // uses page 1. pageViews must not be empty here.
            int newPosition = position % pageViews.size();
            View view = pageViews.get(newPosition);
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging clears the idle flag and settling to rest sets it; the SETTLING state
            // leaves it unchanged.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                idle = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                idle = true;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the auto-scroll counter in step with swipes, so the next automatic step
            // continues from the page the user chose.
            currentPosition = position;
            setDotResource(currentPosition);
        }
    }
}
