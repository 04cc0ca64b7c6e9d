/*
 * Builds a horizontally scrolling tab bar with three fixed tabs (taxiLayout, carpoolLayout and
 * seatLayout) inflated from a layout, plus ad tabs that setTitle appends to tabList after its
 * first child. setTab styles the selected fixed tab and slides the homeNewAnim indicator through
 * animateIndicator, stepping by the measured carpool tab width. animateScrollX and scaleTabBar
 * move and resize the scroll area. setRedPoint shows dots on fixed or ad tabs whose start time has
 * passed and does not match the value read back for that label; clicking an ad tab passes its
 * start time to cacheUserLong, and setTab records in redPointShown which fixed tabs were selected.
 * Most methods first hand their call to PatchProxy and return at once when it reports the call as
 * supported.
 */
package com.belralor.booking.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.home.entity.RedPointEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.prefs.AppPreferences;
import app.util.GlideImageUtils;
import app.util2.AdReporter;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Instrumented
public class IndexScrollTabView extends FrameLayout {

    /**
     * Passed to every PatchProxy call in this class; being static, one value covers all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public HorizontalScrollView scrollView;
    public View.OnClickListener adClickListener;
    public LinearLayout tabList;
    public RelativeLayout taxiLayout, carpoolLayout, taxiOrCarpoolLayout;
    public RelativeLayout seatLayout;
    public TextView taxiTitle, carpoolTitle, seatTitle;
    public ImageView homeNewAnim;
    /**
     * Measured width of carpoolLayout in pixels, 0 until measureCarpoolWidth first runs; setTab
     * uses it as the step between indicator positions.
     */
    public int carpoolLayoutWidth = 0;
    /**
     * Kept so that a new animation can cancel the one still running before it starts.
     */
    public ValueAnimator indicatorAnimator, scrollAnimator;
    public View scrollLeftView, scrollRightView;
    /**
     * Ad tab views keyed by their information title, rebuilt by setTitle; when two entries share a
     * title, only the later view is kept here.
     */
    public HashMap<String, View> tabViews;
    /**
     * Titles of ad tabs that show an image icon; setRedPoint never puts a dot on these tabs.
     */
    public List<String> tabsWithImage;
    /**
     * Time in ms of the last accepted ad tab click, shared by all ad tabs, so one accepted click
     * blocks every other ad tab for one second.
     */
    public long lastClickTime = 0;
    /**
     * One filled oval used as the background of every dot; setRedPoint sets its colour, so all
     * dots always share one colour.
     */
    public ShapeDrawable dotDrawable;
    public View taxiDot, carpoolDot, seatDot;
    /**
     * Start time per tab label for each dot that setRedPoint has shown, read back when an ad tab
     * is clicked.
     */
    public HashMap<String, Long> redPointTimes;
    /**
     * Set to true by setTab for a fixed tab once it is selected; setRedPoint then skips that tab
     * for the life of this view.
     */
    public HashMap<String, Boolean> redPointShown;
    /**
     * Becomes true on the first setRedPoint call; only after that do ad tab clicks cache a dot's
     * start time.
     */
    public boolean redPointEnabled = false;
    /**
     * Set once the tab bar background image has been loaded.
     */
    public boolean imageLoaded;

    /**
     * Sizes in sp for the selected fixed tab title and for the other fixed tab titles.
     */
    public static final float SELECTED_TEXT_SIZE = 18;
    public static final float NORMAL_TEXT_SIZE = 16;


    /**
     * All three constructors call initView, so the child views and collections exist before any
     * setter runs.
     */
    public IndexScrollTabView(Context context) {
        super(context, null);
        initView();
    }

    public IndexScrollTabView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public IndexScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    /**
     * Inflates index_scroll_tab_layout and attaches it to this view, then creates the collections
     * and the shared dot drawable and looks up the child views that the other methods use.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 35289, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView;
        if (!(inflater instanceof LayoutInflater)) {
            contentView = inflater.inflate(R.layout.index_scroll_tab_layout, this, true);
        } else {
            contentView = XMLParseInstrumentation.inflate(inflater, R.layout.index_scroll_tab_layout, this, true);
        }
        tabViews = new HashMap<>();
        tabsWithImage = new ArrayList<>();
        redPointTimes = new HashMap<>();
        redPointShown = new HashMap<>();
        dotDrawable = new ShapeDrawable(new OvalShape());
        dotDrawable.getPaint().setStyle(Paint.Style.FILL);
        carpoolDot = contentView.findViewById(R.id.hot4carpool);
        taxiDot = contentView.findViewById(R.id.hot4taxi);
        scrollView = contentView.findViewById(R.id.hsv_content);
        tabList = contentView.findViewById(R.id.ll_tab_list);
        taxiLayout = contentView.findViewById(R.id.taxi_rel);
        carpoolLayout = contentView.findViewById(R.id.carpool_rel);
        taxiOrCarpoolLayout = contentView.findViewById(R.id.rl_taxi_or_carpool);
        homeNewAnim = contentView.findViewById(R.id.iv_home_new_anim);/*白色指示条*/
        taxiTitle = contentView.findViewById(R.id.tv_home_new_frag_title_taxi);/*首页出租车*/
        carpoolTitle = contentView.findViewById(R.id.tv_home_new_frag_title_carpool);/*首页顺风车*/
        scrollRightView = contentView.findViewById(R.id.scrollRight);
        scrollLeftView = contentView.findViewById(R.id.scrollLeft);
        seatDot = contentView.findViewById(R.id.hot4Seat);
        seatLayout = contentView.findViewById(R.id.seat_rel);
        seatTitle = contentView.findViewById(R.id.tv_home_new_frag_title_seat);
    }



    /**
     * Replaces the ad tabs with one tab per entry of vo.getList(). Old tabs and both title
     * collections are cleared before the null check, so a null or empty vo leaves only tabList's
     * first child. Entries that are null or have no information are skipped. Each tab wraps its
     * content, is 28 dp high and is reported for exposure.
     */
    public void setTitle(AdNewEntity vo) {
        if (PatchProxy.proxy(new Object[]{vo}, this, changeQuickRedirect, false, 35296, new Class[]{AdNewEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        final int count = tabList.getChildCount();
        // Keeps the first child at index 0; when tabList holds only that child, count - 1 is 0 and
        // nothing is removed.
        tabList.removeViews(1, count - 1);
        tabViews.clear();
        tabsWithImage.clear();
        if (vo == null || vo.getList() == null || vo.getList().size() <= 0) {
            return;
        }
        for (int i = 0; i < vo.getList().size(); i++) {
            final AdEntityVO adEntityVO = (AdEntityVO) vo.getList().get(i);
            if (adEntityVO == null || adEntityVO.getInformation() == null) {
                continue;
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view;
            if (!(inflater instanceof LayoutInflater)) {
                // Inflated with no parent, so addView gives the view default layout params, which
                // are adjusted after it is added below.
                view = inflater.inflate(R.layout.index_tab_item, null, false);
            } else {
                view = XMLParseInstrumentation.inflate(inflater, R.layout.index_tab_item, null, false);
            }
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView tabIcon = view.findViewById(R.id.hot);
            View dotView = view.findViewById(R.id.hot1);
            title.setText(adEntityVO.getInformation().getTitle());
            // A tab with no image URL keeps its icon INVISIBLE, so the icon's space stays reserved
            // in the row.
            if (TextUtils.isEmpty(adEntityVO.getInformation().getImageUrl())) {
                tabIcon.setVisibility(View.INVISIBLE);
            } else {
                tabsWithImage.add(adEntityVO.getInformation().getTitle());

                if (!tabsWithImage.contains(adEntityVO.getInformation().getTitle())) {
                    tabsWithImage.add(adEntityVO.getInformation().getTitle());
                }

                tabIcon.setVisibility(View.VISIBLE);
                GlideImageUtils.loadImage(adEntityVO.getInformation().getImageUrl(), tabIcon);
            }

            // The listener captures this entry and its own dot view, so each tab handles its own
            // click.
            view.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{adEntityVO, dotView, v}, this, changeQuickRedirect, false, 35308, new Class[]{AdEntityVO.class, View.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // lastClickTime starts at 0, so the first click passes; a click 800 ms after an
                // accepted one is dropped.
                long curClickTime = System.currentTimeMillis();
                // Ignore repeated clicks within one second
                if (curClickTime - lastClickTime > 1000) {

                    // The title is set as the tag before the external listener runs, so that
                    // listener can read which tab was clicked from v.getTag().
                    v.setTag(adEntityVO.getInformation().getTitle());

                    if (adClickListener != null) {
                        adClickListener.onClick(v);
                    }

                    dotView.setVisibility(View.INVISIBLE);

                    // redPointTimes holds a time only for a tab whose dot setRedPoint has shown;
                    // that time is passed to cacheUserLong under the tab title, the same key
                    // setRedPoint later reads with readCachedLong.
                    if (redPointEnabled && (redPointTimes.get(adEntityVO.getInformation().getTitle()) != null)) {
                        AppPreferences.getInstance().cacheUserLong(adEntityVO.getInformation().getTitle(),
                                redPointTimes.get(adEntityVO.getInformation().getTitle()));
                    }

                    AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(), adEntityVO);
                    // Set after the ad action runs, so the one-second window starts when this
                    // click's handling ends.
                    lastClickTime = System.currentTimeMillis();
                    Map<String, Object> param = new HashMap<>();
                    param.put("msg", adEntityVO.getInformation().getTitle());
                    param.put("URL", adEntityVO.getInformation().getAdUrl());
                    AdReporter.onEvent(getContext(), "ckd_basic_app_click_operatePlace_2", param);

                }

            });
            // Both views stay in tabList even when a later entry replaces an earlier one under the
            // same title here.
            tabViews.put(adEntityVO.getInformation().getTitle(), view);
            tabList.addView(view);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A height of 28 dp converted to pixels; the width follows the title and icon.
            layoutParams.height = ScreenUtil.dpToPx(getContext(), 28);
            view.setLayoutParams(layoutParams);
            // Exposure is reported only after the view has been attached to tabList.
            AdReporter.reportAdVoExposure(getContext(), view, adEntityVO);
        }
    }

    /**
     * Scrolls scrollView from oldX to newX over 250 ms with deceleration. A running scroll
     * animation is always cancelled first, even when oldX equals newX, in which case no new
     * animation starts.
     */
    public void animateScrollX(int oldX, int newX) {
        if (PatchProxy.proxy(new Object[]{oldX, newX}, this, changeQuickRedirect, false, 35302, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (oldX == newX) {
            return;
        }
        // Animates a percentage from 0 to 100 rather than pixels; each frame maps it back to a
        // scroll position.
        scrollAnimator = ValueAnimator.ofInt(0, 100);
        scrollAnimator.setDuration(250);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 35309, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                int progress = (int) animation.getAnimatedValue();
                // With oldX 0, newX 300 and progress 50, this scrolls to 300 * 50 / 100 + 0 = 150.
                scrollView.setScrollX((int) ((newX - oldX) * progress * 1f / 100f + oldX));
            }
        });
        scrollAnimator.start();
    }

    public void setImageLoaded(boolean imageLoaded) {
        this.imageLoaded = imageLoaded;
    }

    /**
     * Puts back the same default drawable that setIndicateBackground uses as its placeholder.
     */
    public void setDefBackground() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 35297, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        homeNewAnim.setImageResource(R.drawable.tab_driver_homepage_update);
    }

    /**
     * Loads url into the indicator image through GlideImageUtils, with the default indicator
     * drawable as placeholder; context is passed through to that helper.
     */
    public void setIndicateBackground(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 35298, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        GlideImageUtils.loadWithResourcePlaceholdersIfAlive(context, url, homeNewAnim, R.drawable.tab_driver_homepage_update);
    }

    /**
     * Slides homeNewAnim sideways through translationX, with the same 0 to 100 progress, 250 ms
     * timing and cancel rule as animateScrollX.
     */
    public void animateIndicator(int oldX, int newX) {
        if (PatchProxy.proxy(new Object[]{oldX, newX}, this, changeQuickRedirect, false, 35305, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }
        if (oldX == newX) {
            return;
        }
        indicatorAnimator = ValueAnimator.ofInt(0, 100);
        indicatorAnimator.setDuration(250);
        indicatorAnimator.setInterpolator(new DecelerateInterpolator());
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{newX, oldX, animation}, IndexScrollTabView.this, changeQuickRedirect, false, 35307, new Class[]{int.class, int.class, ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                int progress = (int) animation.getAnimatedValue();
                // The last frame uses newX exactly, so truncation cannot leave the indicator
                // short; with oldX 0 and newX 333, progress 99 gives 329 and progress 100 gives
                // 333.
                int animX = progress == 100 ? newX : (int) ((newX - oldX) * 1f * progress / 100f) + oldX;
                homeNewAnim.setTranslationX(animX);
            }
        });
        indicatorAnimator.start();
    }

    /**
     * 设置首页TAB的scrollView大小
     *
     */
    public void scaleTabBar(float scaleX, float scaleY) {
        if (PatchProxy.proxy(new Object[]{scaleX, scaleY}, this, changeQuickRedirect, false, 35299, new Class[]{float.class, float.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pivot at the left edge and 50 dp down, so scaling shrinks or grows the bar toward its
        // left side.
        scrollView.setPivotX(0);
        scrollView.setPivotY(ScreenUtil.dpToPx(50.0F));

        scrollView.setScaleX(scaleX);
        scrollView.setScaleY(scaleY);

        // This view is widened to displayW / scaleX so the scaled content still spans the screen;
        // for example, 1080 px at scale 0.9 gives 1200 px.
        int displayW = ScreenUtils.getDisplayWidth(getContext());
        int targetW = (int) (displayW / scaleX);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = targetW;
        setLayoutParams(layoutParams);

        // The extra width (120 px in that example) becomes the right margin of scrollRightView,
        // moving it left by that amount from the widened right edge.
        int offset = targetW - displayW;

        ViewGroup.LayoutParams params = scrollRightView.getLayoutParams();
        // The margin is set only when the arrow's params support margins; otherwise the arrow is
        // left where it is.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = offset;
            scrollRightView.setLayoutParams(params);
        }

    }

    public void setScrollXPosition(int x) {
        if (PatchProxy.proxy(new Object[]{x}, this, changeQuickRedirect, false, 35300, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Jumps straight to x, with no animation, unlike animateScrollX.
        scrollView.setScrollX(x);
    }

    public int getScrollXPosition() {
        // Returns the patched value when PatchProxy supports the call; otherwise returns the
        // current scroll offset of scrollView.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 35301, new Class[]{}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        return scrollView.getScrollX();
    }

    public void setOnTaxiClick(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 35290, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fixed-tab clicks go straight to the caller's listener; this view does not call setTab on
        // its own.
        taxiLayout.setOnClickListener(onClickListener);
    }

    public void setOnCarpoolClick(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 35291, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        carpoolLayout.setOnClickListener(onClickListener);
    }
    public void setOnSeatClick(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 35292, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        seatLayout.setOnClickListener(onClickListener);
    }

    public void setOnAdClickListener(View.OnClickListener listener) {
        // Called from each ad tab's accepted click, with the tab view tagged by its title.
        adClickListener = listener;
    }

    /**
     * Kept only for callers and does nothing; the indicator is an image rather than a coloured
     * bar.
     */
    @Deprecated
    public void setIndicateColor(@ColorInt int color) {
    }

    /**
     * Hides the dot of the ad tab whose title equals tag and ignores null, empty or unknown tags.
     * Unlike a click, it does not cache the dot's start time.
     */
    public void setAddViewDotGone(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 35295, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (tag == null || TextUtils.isEmpty(tag)) {
            return;
        }
        if (tabViews.get(tag) != null) {
            tabViews.get(tag).findViewById(R.id.hot1).setVisibility(View.INVISIBLE);
        }

    }

    public void setScrollArrowsHidden(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35306, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // GONE removes both arrows from layout as well as hiding them.
        scrollLeftView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        scrollRightView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setSeatItemVisible(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35293, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        seatLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows dots for entries whose start time has been reached and whose value read back under the
     * label differs from that start time. Fixed-tab labels map to their own dots and are skipped
     * once setTab has marked them shown. Any other label needs an ad tab built by setTitle that
     * has no image, so setTitle must run first for ad tabs to get dots.
     */
    public void setRedPoint(List<RedPointEntity> dots, String color) {
        if (PatchProxy.proxy(new Object[]{dots, color}, this, changeQuickRedirect, false, 35294, new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        redPointEnabled = true;
        // An empty colour falls back to R.color.red; otherwise Color.parseColor reads the string
        // and throws IllegalArgumentException if it cannot parse it.
        dotDrawable.getPaint().setColor(TextUtils.isEmpty(color) ? getContext().getResources().getColor(R.color.red) : Color.parseColor(color));
        for (RedPointEntity entity : dots) {
            if (entity != null) {
                // With start_time 1000 and the clock at 2000, the dot shows unless 1000 is the
                // value read back for the label; a future start time shows nothing yet, and a
                // start time of 0 equals the default 0 and so never shows.
                if (System.currentTimeMillis() >= entity.getStart_time() && AppPreferences.getInstance().readCachedLong(entity.getTab_text(), 0) != entity.getStart_time()) {
                    if (entity.getTab_text().equals("顺风车")) {
                        /*如果已经展示过了, 不再展示, 切换tab也不再展示*/
                        if (redPointShown.get("顺风车") != null && redPointShown.get("顺风车")) {
                            continue;
                        }
                        carpoolDot.setVisibility(VISIBLE);
                        carpoolDot.setBackground(dotDrawable);
                        redPointTimes.put("顺风车", entity.getStart_time());
                    } else if (entity.getTab_text().equals("出租车")) {
                        if (redPointShown.get("出租车") != null && redPointShown.get("出租车")) {
                            continue;
                        }
                        taxiDot.setVisibility(VISIBLE);
                        taxiDot.setBackground(dotDrawable);
                        redPointTimes.put("出租车", entity.getStart_time());
                    }else if (entity.getTab_text().equals("站点拼车")) {
                        if (redPointShown.get("站点拼车") != null && redPointShown.get("站点拼车")) {
                            continue;
                        }
                        seatDot.setVisibility(VISIBLE);
                        seatDot.setBackground(dotDrawable);
                        redPointTimes.put("站点拼车", entity.getStart_time());
                    } else {
                        // Ad tabs with an image icon never get a dot, and labels that match no ad
                        // tab are ignored.
                        if (tabViews.get(entity.getTab_text()) != null && !tabsWithImage.contains(entity.getTab_text())) {
                            View dot = Objects.requireNonNull(tabViews.get(entity.getTab_text())).findViewById(R.id.hot1);
                            if (dot != null) {
                                // The start time is recorded only when the tab actually has a dot
                                // view.
                                redPointTimes.put(entity.getTab_text(), entity.getStart_time());
                                dot.setBackground(dotDrawable);
                                dot.setVisibility(VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects one fixed tab: its title becomes bold at 18 sp and the others normal at 16 sp, its
     * dots are hidden, it is marked in redPointShown, and the indicator slides from its current
     * translationX. Targets are 0 for tab 2, carpoolLayoutWidth for tab 1 and twice that for tab
     * 3; with a width of 200 px, tab 1 goes to 200 and tab 3 to 400.
     */
    public void setTab(@IntRange(from = 1, to = 3) int tabIndex) {
        if (PatchProxy.proxy(new Object[]{tabIndex}, this, changeQuickRedirect, false, 35303, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)homeNewAnim.getLayoutParams();
        // Without layout params the method returns before changing any title, dot or position.
        if (params == null) {
            return;
        }

        int fromX = -1;
        int toX = 0;
        fromX = (int) homeNewAnim.getTranslationX();
        // The carpool width must be known before toX is computed from it.
        measureCarpoolWidth();
        switch (tabIndex) {
            case 1:
                taxiTitle.setTypeface(null, Typeface.BOLD);
                taxiTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SIZE);
                carpoolTitle.setTypeface(null, Typeface.NORMAL);
                carpoolTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
                seatTitle.setTypeface(null, Typeface.NORMAL);
                seatTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
                // The seat dot is hidden when tab 1 or tab 2 is selected, but only the selected
                // tab is marked in redPointShown, so a later setRedPoint can show the seat dot
                // again.
                seatDot.setVisibility(View.INVISIBLE);
                redPointShown.put("出租车", true);
                toX = carpoolLayoutWidth;
                taxiDot.setVisibility(View.INVISIBLE);
                break;
            case 2:
                carpoolTitle.setTypeface(null, Typeface.BOLD);
                carpoolTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SIZE);
                taxiTitle.setTypeface(null, Typeface.NORMAL);
                taxiTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
                seatTitle.setTypeface(null, Typeface.NORMAL);
                seatTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
                seatDot.setVisibility(View.INVISIBLE);
                toX = 0;
                redPointShown.put("顺风车", true);
                carpoolDot.setVisibility(View.INVISIBLE);
                break;
            case 3:
                carpoolTitle.setTypeface(null, Typeface.NORMAL);
                carpoolTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
                taxiTitle.setTypeface(null, Typeface.NORMAL);
                taxiTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, NORMAL_TEXT_SIZE);
                seatTitle.setTypeface(null, Typeface.BOLD);
                seatTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, SELECTED_TEXT_SIZE);
                redPointShown.put("站点拼车", true);
                carpoolDot.setVisibility(View.INVISIBLE);
                taxiDot.setVisibility(View.INVISIBLE);
                toX = carpoolLayoutWidth + carpoolLayoutWidth;
                break;
            default:
                // Any other index leaves toX at 0 with no title change, so the indicator still
                // slides back to 0.
                break;
        }

        animateIndicator(fromX, toX);
    }

    /**
     * Measures carpoolLayout against a very large AT_MOST bound, so the result is its wrap-content
     * width. The width is cached and measured again only while it is 0 or less.
     */
    private void measureCarpoolWidth() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 35304, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (carpoolLayoutWidth <= 0) {
            carpoolLayout.measure(MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
            carpoolLayoutWidth = carpoolLayout.getMeasuredWidth();
        }
    }
}
