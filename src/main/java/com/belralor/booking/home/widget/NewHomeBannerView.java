/*
 * Shows a list of ads as an endlessly cycling image pager with dot indicators. It advances every
 * four seconds while attached, focused, mostly on screen and not being dragged. setData sorts the
 * incoming ads and builds one ImageView per ad; on the first call it creates the HomeTopAdapter,
 * and later it rebuilds the views only when the list differs. The adapter reports a huge page
 * count for more than one ad and maps each page back into bannerViews by modulo. Its page
 * callbacks update currentPosition, scrollIdle and the dots, which autoScrollTask reads. Ad
 * exposure, presence and clicks are forwarded to AdReporter.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.util.GlideImageUtils;
import app.util2.AdReporter;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class NewHomeBannerView extends FrameLayout {
    /**
     * Every method first asks PatchProxy whether a patch replaces it; if the result is supported,
     * the method returns the patch result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delay in milliseconds between automatic page advances.
     */
    public static final int AUTO_SCROLL_DELAY = 4000;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.ll_dot_container)
    public LinearLayout llDotContainer;
    @BindView(R.id.placeholder)
    public View placeholder;
    @BindView(R.id.line)
    public View line;
    public Context context;

    /**
     * One indicator view per entry in adList, not in bannerViews, so with two ads there are two
     * dots for four pages.
     */
    public View[] dots;
    public List<AdEntity> adList;
    /**
     * Views served by the pager; with exactly two ads refreshIndicators doubles this list, so its
     * size can exceed adList's.
     */
    public List<View> bannerViews;
    public HomeTopAdapter pagerAdapter;

    /**
     * Set by the window attach callbacks; startAutoScroll schedules only while this is true.
     */
    public boolean attached;
    /**
     * Last selected adapter position, which keeps growing because the page count is endless;
     * autoScrollTask increments it and onPageSelected overwrites it.
     */
    public int currentPosition;
    /**
     * False while the user drags the pager, so autoScrollTask skips advancing during a drag.
     */
    public boolean scrollIdle = true;

    public NewHomeBannerView(Context context) {
        this(context, null);
    }

    public NewHomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewHomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates the layout into this view before binding, because ButterKnife looks the views
        // up by id inside it.
        XMLParseInstrumentation.inflate(context, R.layout.home_banner_view_new, this);
        ButterKnife.bind(this);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, NewHomeBannerView.class);
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16608, new Class[]{View.class}, Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd();
                return;
            }
            CydeZaHelper.trackClick(v);
            // The ad was stored on the view under the banner_image tag key in createBannerViews;
            // only a URL with the app's own scheme opens SchemaActivity, and anything else is
            // ignored.
            AdEntity adEntity = (AdEntity) v.getTag(R.id.banner_image);
            String url = adEntity != null ? adEntity.getAd_url() : null;
            if (url != null && !TextUtils.isEmpty(url) && url.startsWith("belralor://")) {
                SchemaActivity.start(context, url);
            }
            MethodInfo.onClickEventEnd();
        }
    };

    /**
     * Compares the current and incoming lists by size, then element by element with equals; for
     * example [a,b] against [a,c] returns true at index 1. Both lists must be non-null.
     */
    private boolean isAdListChanged(List<AdEntity> adList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adList}, this, changeQuickRedirect, false, 16597, new Class[]{List.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result);
        }
        if (this.adList.size() != adList.size()) {
            return true;
        }

        boolean result = false;
        for (int i = 0; i < this.adList.size(); i++) {
            if (!this.adList.get(i).equals(adList.get(i))) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True when the view's top edge lies between 20% of the screen height above the screen and 90%
     * of the way down it; with a 2000 px screen, y must be between -400 and 1800, both exclusive.
     */
    public boolean isVisibleOnScreen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16598, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result);
        }
        int[] outScreenLocation = new int[2];
        getLocationOnScreen(outScreenLocation);
        int yOnScreen = outScreenLocation[1];
        int screenHeight = ScreenUtils.getFullScreenHeight(getContext());
        return yOnScreen < (double) screenHeight * 0.9 && yOnScreen > (double) screenHeight * -1 * 0.2;
    }

    /**
     * A single ad is not scrolled: its exposure is reported on each call and nothing is scheduled.
     * For more ads, any pending task is removed first, so repeated calls from attach and focus
     * changes leave at most one scheduled run.
     */
    public void startAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (adList == null) {
            return;
        } else if (adList.size() == 1) {
            AdReporter.reportAdExposure(getContext(), adList.get(0), adList.get(0).getRepresent_url());
            return;
        }
        removeCallbacks(autoScrollTask);
        // The adapter exists only after the first setData, so a call before that schedules
        // nothing.
        if (attached && pagerAdapter != null) {
            postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
        }
    }

    public void stopAutoScroll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16600, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        removeCallbacks(autoScrollTask);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16592, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // The flag must be set before startAutoScroll, which refuses to post while detached.
        attached = true;
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16593, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        attached = false;
        stopAutoScroll();
    }

    /**
     * Losing focus stops the cycle and regaining it restarts it, with a full delay before the next
     * page.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasWindowFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16601, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Creates the lists on first use and sorts the incoming list in place. On the first call it
     * builds everything; later it rebuilds only when isAdListChanged reports a difference. The
     * placeholder is hidden in every case.
     */
    public void setData(List<AdEntity> adList) {
        if (PatchProxy.proxy(new Object[]{adList}, this, changeQuickRedirect, false, 16594, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.adList == null) {
            this.adList = new ArrayList<>();
        }
        if (bannerViews == null) {
            bannerViews = new ArrayList<>();
        }
        // Sorting before the comparison means the same ads in a different order count as
        // unchanged.
        sortAds(adList);
        if (pagerAdapter == null) {
            this.adList = adList;
            createBannerViews();
            pagerAdapter = new HomeTopAdapter();
            viewPager.setAdapter(pagerAdapter);
            refreshIndicators();
            // The adapter also listens to page changes, keeping currentPosition, the dots and
            // scrollIdle in step.
            viewPager.addOnPageChangeListener(pagerAdapter);
        } else {
            boolean adListChanged = isAdListChanged(adList);
            if (!adListChanged) {
                // 不用更新banner
            } else {
                this.adList = adList;
                refreshBanners();
            }
        }

        placeholder.setVisibility(View.INVISIBLE);
    }

    public void setLineVisible(boolean isLineVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLineVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16595, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isLineVisible) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the ads' natural ordering; null or empty lists are left alone.
     */
    private void sortAds(List<AdEntity> adList) {
        if (PatchProxy.proxy(new Object[]{adList}, this, changeQuickRedirect, false, 16596, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (adList != null && adList.size() > 0) {
            Collections.sort(adList);
        }
    }

    /**
     * Appends to bannerViews rather than replacing it, so a rebuild must clear the list first; a
     * null ad gets no view.
     */
    private void createBannerViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16602, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (AdEntity ad : adList) {
            if (ad != null) {
                ImageView imageView = new ImageView(getContext());
                imageView.setTag(R.id.banner_image, ad);
                imageView.setBackgroundResource(R.drawable.border_d8dde7);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Loads the ad image with the default banner drawable as placeholder and a 23 dp
                // value passed to the loader.
                GlideImageUtils.loadWithCurrentActivity(ad.getImage_url(), imageView, null, R.drawable.home_default_banner_placehold, (int) ScreenUtil.dpToPx(23.0F));
                imageView.setOnClickListener(clickListener);
                // Reports the ad as present for this view as soon as the view is built.
                AdReporter.reportAdPresent(DiDaApplicationLike.getCurrentActivity(), imageView, ad);
                // A tap reports the ad click through AdReporter with the current activity.
                imageView.setOnClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{ad, v}, null, changeQuickRedirect, true, 16607, new Class[]{AdEntity.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AdReporter.handleAdClickNoView(DiDaApplicationLike.getCurrentActivity(), ad);
                });
                bannerViews.add(imageView);
            }
        }
    }

    /**
     * 刷新指示器
     */
    public void refreshIndicators() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16603, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With one banner the dots are hidden and auto-scroll is cancelled; with three or more the
        // dots are built; a null list does nothing.
        if (bannerViews == null) {

        } else if (bannerViews.size() == 1) {
            llDotContainer.setVisibility(GONE);
            removeCallbacks(autoScrollTask);
        } else if (bannerViews.size() == 2) {
            // two banners are doubled so the endless pager has enough pages to cycle
            createBannerViews();
            updateDotIndicators();
        } else {
            updateDotIndicators();
        }
    }

    private void updateDotIndicators() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16604, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dots are rebuilt only when their count differs from adList's, so an unchanged count
        // keeps the existing views and their current selection.
        if (dots == null || dots.length != adList.size()) {
            llDotContainer.removeAllViews();
            dots = new View[adList.size()];
            for (int i = 0; i < dots.length; i++) {
                View dotView = new View(context);
                // Each dot is 9 by 3 dp with a 5 dp gap on its right; the first one starts
                // selected.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) ScreenUtil.dpToPx(9.0F), (int) ScreenUtil.dpToPx(3.0F));
                lp.rightMargin = (int) ScreenUtil.dpToPx(5.0F);
                dotView.setLayoutParams(lp);
                if (i == 0) {
                    dotView.setBackgroundResource(R.drawable.icon_home_top_banner_selected);
                } else {
                    dotView.setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
                }
                dots[i] = dotView;
                llDotContainer.addView(dotView);
            }
        }
        llDotContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Maps an adapter position onto a dot by modulo and sets every other dot to the unselected
     * drawable; with 3 dots, position 7 selects dot 1.
     */
    private void setDotResource(int positionInAdapter) {
        if (PatchProxy.proxy(new Object[]{new Integer(positionInAdapter)}, this, changeQuickRedirect, false, 16606, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (dots == null || dots.length == 0) {
            return;
        }
        int i = positionInAdapter % dots.length;
        for (int j = 0; j < dots.length; j++) {
            if (j == i) {
                dots[j].setBackgroundResource(R.drawable.icon_home_top_banner_selected);
            } else {
                dots[j].setBackgroundResource(R.drawable.icon_home_top_banner_unselected);
            }
        }
    }

    /**
     * Detaches the old views from the pager before clearing them, then rebuilds the views and dots
     * and makes the adapter drop all pages. With more than one ad it then moves one page past
     * currentPosition; otherwise it returns to page 0.
     */
    private void refreshBanners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16605, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < bannerViews.size(); i++) {
            ViewParent viewParent = bannerViews.get(i).getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(bannerViews.get(i));
            }
        }
        bannerViews.clear();
        createBannerViews();
        refreshIndicators();
        // getItemPosition returns POSITION_NONE, so this call makes the pager re-instantiate every
        // page from the new bannerViews.
        pagerAdapter.notifyDataSetChanged();
        if (adList.size() > 1) {
            viewPager.setCurrentItem(currentPosition + 1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Reposts itself on every run, even when advancing is skipped, so the cycle continues until
     * stopAutoScroll or detach removes it.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16609, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Advances only when no drag is in progress and the banner is mostly on screen.
            if (scrollIdle && isVisibleOnScreen()) {
                viewPager.setCurrentItem(++currentPosition, true);
                try {
                    // Reports exposure for the view at (currentPosition - 1) modulo the
                    // bannerViews size, the index just before the new position; going from 4 to 5
                    // with 3 views reports index 1. Any failure while reporting is swallowed, so
                    // the task still reposts.
                    AdEntity adEntity = (AdEntity) bannerViews.get((currentPosition - 1) % bannerViews.size()).getTag(R.id.banner_image);
                    AdReporter.reportAdExposure(getContext(), adEntity, adEntity.getRepresent_url());
                } catch (Exception e) {
                }
            }
            postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    /**
     * Adapter and page listener in one object: it serves pages from the outer bannerViews and
     * writes the outer currentPosition and scrollIdle.
     */
    @Instrumented
    public class HomeTopAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16612, new Class[0], Integer.TYPE);
            if (proxy.isSupported) {
                return ((Integer) proxy.result);
            }
            // More than one ad gives an effectively endless page count, so the pager can keep
            // moving forward; one or zero ads give exactly that many pages.
            return adList.size() > 1 ? Integer.MAX_VALUE : adList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16613, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
            // Many adapter positions share one view; with 4 views, position 9 uses view 1. The
            // view is detached from any previous parent before being added, since a view can have
            // only one parent.
            position = position % bannerViews.size();
            View view = bannerViews.get(position);
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        /**
         * Pages are not removed here; the views stay in bannerViews and are re-parented by
         * instantiateItem when needed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        /**
         * Treats every page as changed, so notifyDataSetChanged rebuilds all of them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Stores the selected position for autoScrollTask and highlights the matching dot.
         */
        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16610, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            currentPosition = position;
            setDotResource(currentPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 16611, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The settling state leaves scrollIdle unchanged, so it becomes true again only when
            // the pager comes to rest.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                scrollIdle = false;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollIdle = true;
            }
        }

    }
}
