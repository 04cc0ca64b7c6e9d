/*
 * Builds a home tab bar: a fixed taxi/carpool pair with a sliding indicator image, followed by a
 * horizontally scrolling row of ad tabs built from an AdNewEntity. setTitle rebuilds the ad tabs
 * and records each one in tabViews by title. setRedPoint then shows red dots on the pair or on
 * those text tabs, skipping points that are not yet due, already cached as seen, or already marked
 * read. setTab restyles the pair and slides the indicator by the measured carpool width, and
 * clicking an ad tab caches its dot's start time so the dot stays hidden later. Each public method
 * first offers the call to PatchProxy and skips its own body when the proxy reports it handled.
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
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;
import app.util2.AdReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 首页Tab布局
 */
@Instrumented
public class IndexScrollTabNewView extends FrameLayout {

    /**
     * Passed to every PatchProxy.proxy call in this class; when a call's result reports
     * isSupported, that method returns without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sizes in sp applied by setTab: the selected one of the taxi/carpool titles gets 18 and the
     * other gets 16.
     */
    public static final float TAB_SELECTED_TEXT_SIZE = 18f;
    public static final float TAB_NORMAL_TEXT_SIZE = 16f;

    public HorizontalScrollView scrollContainer;
    public LinearLayout tabList;
    public RelativeLayout taxiLayout,carpoolLayout;
    /**
     * Ad tab root views inflated by setTitle, keyed by title text; setRedPoint and
     * setAddViewDotGone find tabs here, and a duplicate title replaces the earlier entry.
     */
    public HashMap<String,View> tabViews;
    /**
     * One oval fill drawable set as the background of every shown dot; setRedPoint sets its paint
     * colour.
     */
    public ShapeDrawable redDotDrawable;
    /**
     * Start time of the red point currently shown for each tab title. An ad-tab click caches this
     * value in preferences under the title, and setRedPoint skips a point whose cached value
     * equals its start time.
     */
    public HashMap<String,Long> tabStartTimes;
    /**
     * Set to true by setTab for the selected fixed tab; once true, setRedPoint does not show that
     * tab's dot again.
     */
    public HashMap<String,Boolean> tabReadFlags;
    public View.OnClickListener adClickListener;
    public View scrollLeftView,scrollRightView,carpoolRedDot,taxiRedDot;
    public RelativeLayout taxiOrCarpoolLayout;
    public ImageView animImage;
    public TextView taxiTitle,carpoolTitle;
    /**
     * Titles of ad tabs that show an image badge; setRedPoint never puts a red dot on these.
     */
    public List<String> imageTabTitles;
    /**
     * Natural width of carpoolLayout, used as the indicator's end translation for tab 1; 0 means
     * it has not been measured yet.
     */
    public int carpoolWidth = 0;
    public ValueAnimator indicatorAnimator,scrollAnimator;
    /**
     * Time of the last handled ad-tab click; further clicks within 1000 ms of it are ignored.
     */
    public long lastClickTime = 0;
    /**
     * Set by setRedPoint; only after that does an ad-tab click persist its dot's start time.
     */
    public boolean hasRedPoint = false;

    public IndexScrollTabNewView(Context context) {
        super(context, null);
        initView();
    }

    public IndexScrollTabNewView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    public IndexScrollTabNewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Static accessor used by the scroll animator's anonymous listener to reach scrollContainer.
     */
    public static HorizontalScrollView getScrollView(IndexScrollTabNewView view) {
        return view.scrollContainer;
    }

    /**
     * Inflates the layout attached to this view, creates the maps and the dot drawable, then looks
     * up child views by id. The other methods use these views without null checks, so the layout
     * must contain every id looked up here.
     */
    private void initView(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35270, new Class[0], void.class).isSupported) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = null;
        if(!(inflater instanceof LayoutInflater)){
            view = inflater.inflate(R.layout.index_scroll_tab_new_layout, this, true);
        }else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.index_scroll_tab_new_layout, this, true);
        }

        tabViews = new HashMap<>();
        imageTabTitles = new ArrayList<>();
        tabStartTimes = new HashMap<>();
        tabReadFlags = new HashMap<>();

        // Filled oval with no colour yet; setRedPoint sets the colour before any dot is shown.
        redDotDrawable = new ShapeDrawable(new OvalShape());
        redDotDrawable.getPaint().setStyle(Paint.Style.FILL);

        carpoolRedDot = view.findViewById(R.id.hot4carpool);
        taxiRedDot = view.findViewById(R.id.hot4taxi);
        scrollContainer = view.findViewById(R.id.hsv_content);
        tabList = view.findViewById(R.id.ll_tab_list);
        taxiLayout = view.findViewById(R.id.taxi_rel);
        carpoolLayout = view.findViewById(R.id.carpool_rel);
        taxiOrCarpoolLayout = view.findViewById(R.id.rl_taxi_or_carpool);
        animImage = view.findViewById(R.id.iv_home_new_anim);
        taxiTitle = view.findViewById(R.id.tv_home_new_frag_title_taxi);
        carpoolTitle = view.findViewById(R.id.tv_home_new_frag_title_carpool);
        scrollRightView = view.findViewById(R.id.scrollRight);
        scrollLeftView = view.findViewById(R.id.scrollLeft);
    }

    public void setOnTaxiClick(View.OnClickListener onTaxiClick){
        if (PatchProxy.proxy(new Object[]{onTaxiClick}, this, changeQuickRedirect, false, 35271,
                new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        taxiLayout.setOnClickListener(onTaxiClick);
    }

    public void setOnCarpoolClick(View.OnClickListener onCarpoolClick){
        if (PatchProxy.proxy(new Object[]{onCarpoolClick}, this, changeQuickRedirect, false, 35272,
                new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        carpoolLayout.setOnClickListener(onCarpoolClick);
    }

    /**
     * 设置红点
     */
    public void setRedPoint(List<RedPointEntity> pointEntityList,String color){
        // Marks that red points were supplied and colours the shared dot, then shows a dot for
        // each due, unseen entry. A null list throws NullPointerException at the loop.
        if (PatchProxy.proxy(new Object[]{pointEntityList, color}, this, changeQuickRedirect, false, 35273,
                new Class[]{List.class, String.class}, void.class).isSupported) {
            return;
        }
        hasRedPoint = true;
        // Uses R.color.red when the colour string is null or empty; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        redDotDrawable.getPaint().setColor(TextUtils.isEmpty(color) ? getContext().getResources().getColor(R.color.red) : Color.parseColor(color));
        for(RedPointEntity redPointEntity : pointEntityList){
            // Null entries and points whose start time is still in the future are skipped.
            if(redPointEntity == null || System.currentTimeMillis() < redPointEntity.getStart_time()){
                continue;
            }
            // A cached long equal to this start time means the point was already seen. For
            // example, start 5000 with 5000 cached is skipped, while a newer start of 6000 is
            // shown again.
            if(AppPreferences.getInstance().readCachedLong(redPointEntity.getTab_text(),0L) == redPointEntity.getStart_time()){
                continue;
            }
            // The two fixed titles route to the carpool and taxi dots, and any other title goes to
            // an ad tab. equals is called on the title, so an entry with a null tab text throws.
            if(redPointEntity.getTab_text().equals("顺风车")){
                // Once setTab has selected this tab, its flag stays true and its dot is not shown
                // again by this view.
                if(tabReadFlags.get("顺风车") != null && tabReadFlags.get("顺风车")){
                    continue;
                }
                carpoolRedDot.setVisibility(View.VISIBLE);
                carpoolRedDot.setBackground(redDotDrawable);
                tabStartTimes.put("顺风车",redPointEntity.getStart_time());
            }else if(redPointEntity.getTab_text().equals("出租车")){
                if(tabReadFlags.get("出租车") != null && tabReadFlags.get("出租车")){
                    continue;
                }
                taxiRedDot.setVisibility(View.VISIBLE);
                taxiRedDot.setBackground(redDotDrawable);
                tabStartTimes.put("出租车",redPointEntity.getStart_time());
            }else {
                // Only ad tabs created by setTitle and without an image badge get a dot, which is
                // the item's hot1 view.
                if(tabViews.get(redPointEntity.getTab_text()) != null && !imageTabTitles.contains(redPointEntity.getTab_text())){
                    View hot = Objects.requireNonNull(tabViews.get(redPointEntity.getTab_text())).findViewById(R.id.hot1);
                    if(hot != null){
                        // Recorded so that a later click on this tab can cache the start time as
                        // seen.
                        tabStartTimes.put(redPointEntity.getTab_text(),redPointEntity.getStart_time());
                        hot.setBackground(redDotDrawable);
                        hot.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Hides the dot of the ad tab with this title. Null, empty or unknown titles are ignored.
     * INVISIBLE keeps the dot's space in the item layout.
     */
    public void setAddViewDotGone(String title){
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 35274, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if(title == null || TextUtils.isEmpty(title) || tabViews.get(title) == null){
            return;
        }

        tabViews.get(title).findViewById(R.id.hot1).setVisibility(INVISIBLE);
    }

    public void setDefBackground(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35276, new Class[0], void.class).isSupported) {
            return;
        }
        // Resets the indicator image to its bundled drawable.
        animImage.setImageResource(R.drawable.tab_driver_homepage_update);
    }

    public void setIndicateBackground(Context context,String backgroundUrl){
        if (PatchProxy.proxy(new Object[]{context, backgroundUrl}, this, changeQuickRedirect, false, 35277,
                new Class[]{Context.class, String.class}, void.class).isSupported) {
            return;
        }
        // Loads the indicator image from a URL through the app's Glide helper, with the bundled
        // drawable as placeholder.
        GlideImageUtils.loadWithResourcePlaceholdersIfAlive(context,backgroundUrl,animImage,R.drawable.tab_driver_homepage_update);
    }

    /**
     * Receives each handled ad-tab click, with the clicked item view tagged with its title.
     */
    public void setOnAdClickListener(View.OnClickListener listener){
        adClickListener = listener;
    }

    public void setTitle(AdNewEntity adNewEntity){
        if (PatchProxy.proxy(new Object[]{adNewEntity}, this, changeQuickRedirect, false, 35275,
                new Class[]{AdNewEntity.class}, void.class).isSupported) {
            return;
        }
        // Rebuilds the ad tabs. Every tabList child after the first is removed, then one
        // index_tab_item is inflated per entry with non-null information, in list order. A null or
        // empty entity leaves the row cleared. Old entries stay in tabViews unless a new tab with
        // the same title replaces them.
        int count = tabList.getChildCount();
        tabList.removeViews(1,count - 1);//保留第一个子控件，移除之前添加的广告标签
        if(adNewEntity == null || adNewEntity.getList() == null || adNewEntity.getList().size() <= 0){
            return;
        }

        for(int i = 0; i < adNewEntity.getList().size(); i++){
            AdEntityVO adEntityVO = adNewEntity.getList().get(i);
            if(adEntityVO == null || adEntityVO.getInformation() == null){
                continue;
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View rootView = null;
            if(!(inflater instanceof LayoutInflater)){
                // Inflated with no parent, so the layout params come from addView below.
                rootView = inflater.inflate(R.layout.index_tab_item, null, false);
            }else {
                rootView = XMLParseInstrumentation.inflate(inflater, R.layout.index_tab_item, null, false);
            }

            TextView title = rootView.findViewById(R.id.title);
            ImageView hot = rootView.findViewById(R.id.hot);
            View hot1 = rootView.findViewById(R.id.hot1);

            title.setText(adEntityVO.getInformation().getTitle());
            // An entry with an image URL shows the image in its hot badge and is recorded in
            // imageTabTitles, which keeps setRedPoint from adding a red dot to it.
            if(TextUtils.isEmpty(adEntityVO.getInformation().getImageUrl())){
                hot.setVisibility(INVISIBLE);
            }else {
                imageTabTitles.add(adEntityVO.getInformation().getTitle());
                if(!imageTabTitles.contains(adEntityVO.getInformation().getTitle())){
                    imageTabTitles.add(adEntityVO.getInformation().getTitle());
                }
                hot.setVisibility(VISIBLE);
                GlideImageUtils.loadImage(adEntityVO.getInformation().getImageUrl(),hot);
            }

            rootView.setOnClickListener(view -> {
                if (PatchProxy.proxy(new Object[]{adEntityVO, hot1, view}, this, changeQuickRedirect, false, 35287,
                        new Class[]{AdEntityVO.class, View.class, View.class}, void.class).isSupported) {
                    return;
                }
                // Debounce: with the last handled click at 5000 ms, a click at 5800 does nothing
                // and one at 6100 runs. A click exactly 1000 ms later is also ignored, because the
                // test is strictly greater.
                if (System.currentTimeMillis() - lastClickTime > 1000){
                    // The tag is set before adClickListener runs so that the listener can tell
                    // which tab was clicked.
                    view.setTag(adEntityVO.getInformation().getTitle());
                    if(adClickListener != null){
                        adClickListener.onClick(view);
                    }

                    hot1.setVisibility(INVISIBLE);
                    // Caching the start time under the title makes setRedPoint skip this same
                    // point next time.
                    if(hasRedPoint && tabStartTimes.get(adEntityVO.getInformation().getTitle()) != null){
                        AppPreferences.getInstance().cacheUserLong(adEntityVO.getInformation().getTitle(),tabStartTimes.get(adEntityVO.getInformation().getTitle()));
                    }
                    AdReporter.handleAdVoAction(DiDaApplicationLike.getCurrentActivity(),adEntityVO);

                    // The timestamp is taken after the listener and ad action have run, so the
                    // 1000 ms window counts from the end of handling.
                    lastClickTime = System.currentTimeMillis();
                    Map<String, Object> params = new HashMap<>();
                    params.put("msg", adEntityVO.getInformation().getTitle());
                    params.put("URL", adEntityVO.getInformation().getAdUrl());
                    AdReporter.onEvent(getContext(),"ckd_basic_app_click_operatePlace_2",params);
                }
            });

            tabViews.put(adEntityVO.getInformation().getTitle(),rootView);
            tabList.addView(rootView);

            // addView supplied LinearLayout's default params, which are overwritten here to
            // wrap-content width and 28 dp height.
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ScreenUtil.dpToPx(getContext(),28);
            rootView.setLayoutParams(layoutParams);
            // Exposure is reported per tab once it has been added to the row.
            AdReporter.reportAdVoExposure(getContext(),rootView,adEntityVO);
        }
    }

    /**
     * Selects tab 1 or 2. It bolds and enlarges that title, sets the other title to normal, marks
     * the tab read, hides its dot, then slides the indicator from its current translation. Tab 1
     * slides to carpoolWidth and tab 2 to 0. Any other value only animates toward 0. Nothing
     * happens while animImage has no layout params.
     */
    public void setTab(@IntRange(from = 1, to = 2) int tab){
        if (PatchProxy.proxy(new Object[]{new Integer(tab)}, this, changeQuickRedirect, false, 35282,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }

        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) animImage.getLayoutParams();
        if(layoutParams == null){
            return;
        }

        // The int cast drops the fraction of a translation left mid-animation, so a start of 120.6
        // becomes 120.
        int start = (int) animImage.getTranslationX();
        int end = 0;
        // Measured on the first call only, before end is read for tab 1.
        measureCarpoolWidth();
        if(tab == 1){
            taxiTitle.setTypeface(null, Typeface.BOLD);
            taxiTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,TAB_SELECTED_TEXT_SIZE);
            carpoolTitle.setTypeface(null, Typeface.NORMAL);
            carpoolTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,TAB_NORMAL_TEXT_SIZE);
            end = carpoolWidth;
            tabReadFlags.put("出租车",true);
            taxiRedDot.setVisibility(INVISIBLE);
        }else  if(tab == 2) {//顺风车
            carpoolTitle.setTypeface(null, Typeface.BOLD);
            carpoolTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,TAB_SELECTED_TEXT_SIZE);
            taxiTitle.setTypeface(null, Typeface.NORMAL);
            taxiTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,TAB_NORMAL_TEXT_SIZE);
            tabReadFlags.put("顺风车",true);
            carpoolRedDot.setVisibility(INVISIBLE);
        }
        animateIndicator(start,end);
    }

    /**
     * Current horizontal scroll of the ad row, which setScrollXPosition can restore later.
     */
    public int getScrollXPosition(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35280, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return scrollContainer.getScrollX();
    }

    public void setArrowsVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35285,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // true sets both scroll arrows to GONE, and false makes them VISIBLE.
        scrollLeftView.setVisibility(visible ? GONE : VISIBLE);
        scrollRightView.setVisibility(visible ? GONE : VISIBLE);
    }

    public void applyScale(float scaleX, float scaleY) {
        if (PatchProxy.proxy(new Object[]{new Float(scaleX), new Float(scaleY)}, this, changeQuickRedirect, false, 35278,
                new Class[]{float.class, float.class}, void.class).isSupported) {
            return;
        }

        // Scales the row from its left edge, with the vertical pivot 50 dp down.
        scrollContainer.setPivotX(0);//缩放参照物
        scrollContainer.setPivotY(ScreenUtil.dpToPx(50.0F));//缩放参照物
        scrollContainer.setScaleX(scaleX);
        scrollContainer.setScaleY(scaleY);

        // Widens this view to screenWidth / scaleX so that the scaled row still spans the screen.
        // For example, 1080 px at scaleX 0.9 gives 1200 px, and the right arrow gets a 120 px
        // right margin to stay on the visible part. Requires that this view already has layout
        // params.
        int screenWidth = ScreenUtils.getDisplayWidth(getContext());
        // A scaleX of 0 gives an infinite float, which the int cast turns into Integer.MAX_VALUE.
        int scaledWidth = (int) (screenWidth / scaleX);

        ViewGroup.LayoutParams parent = getLayoutParams();
        parent.width = scaledWidth;
        this.setLayoutParams(parent);

        int margin = scaledWidth - screenWidth;
        ViewGroup.LayoutParams scrollParams = scrollRightView.getLayoutParams();
        if (scrollParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) scrollParams).rightMargin = margin;
            scrollRightView.setLayoutParams(scrollParams);
        }
    }

    /**
     * Jumps the ad row to the given scroll offset with no animation, as when restoring a value
     * from getScrollXPosition.
     */
    public void setScrollXPosition(int scrollXPosition){
        if (PatchProxy.proxy(new Object[]{new Integer(scrollXPosition)}, this, changeQuickRedirect, false, 35279,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        scrollContainer.setScrollX(scrollXPosition);
    }

    public void animateIndicator(final int from, final int to) {
        if (PatchProxy.proxy(new Object[]{new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, 35284,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // A running animation is cancelled first so that two never write the translation at once.
        // With equal endpoints the indicator then stays wherever the cancel left it.
        if (indicatorAnimator != null) {
            indicatorAnimator.cancel();
        }

        if (from == to) {
            return;
        }
        // Steps 0 to 100 over 250 ms with deceleration, and each step maps linearly between from
        // and to.
        indicatorAnimator = ValueAnimator.ofInt(0, 100);
        indicatorAnimator.setDuration(250);
        indicatorAnimator.setInterpolator(new DecelerateInterpolator());
        indicatorAnimator.addUpdateListener(animation -> {
            if (PatchProxy.proxy(new Object[]{new Integer(to), new Integer(from), animation}, this, changeQuickRedirect, false, 35286,
                    new Class[]{int.class, int.class, ValueAnimator.class}, void.class).isSupported) {
                return;
            }
            int value = (int) animation.getAnimatedValue();
            // Step 100 yields exactly to. Otherwise, for example, from 0 to 333 at step 50 gives
            // (int)(333 * 50 / 100) = 166.
            int scrollX = value == 100 ?
                    to : (int) (1.0f * (to - from) * value / 100) + from;
            animImage.setTranslationX(scrollX);
        });
        indicatorAnimator.start();
    }

    public void animateScroll(final int from, final int to) {
        if (PatchProxy.proxy(new Object[]{new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, 35281,
                new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Cancels any running scroll so that a new call restarts from its own from value instead
        // of competing with the old animation.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }

        if (from == to) {
            return;
        }
        // Uses the same 250 ms decelerating 0 to 100 scheme as animateIndicator, but drives the
        // row's scrollX and has no special final step.
        scrollAnimator = ValueAnimator.ofInt(0, 100);
        scrollAnimator.setDuration(250);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 35288,
                        new Class[]{ValueAnimator.class}, void.class).isSupported) {
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                // For example, from 200 to 0 at step 25 gives (0 - 200) * 25 / 100 + 200 = 150.
                int scrollX = (int) (1.0f * (to - from) * value / 100 + from);
                getScrollView(IndexScrollTabNewView.this).setScrollX(scrollX);
            }
        });
        scrollAnimator.start();
    }

    /**
     * Measures carpoolLayout with a large AT_MOST bound in both directions to get its natural
     * width. If the result is 0, carpoolWidth stays 0 and the layout is measured again on the next
     * call.
     */
    private void measureCarpoolWidth(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35283, new Class[0], void.class).isSupported) {
            return;
        }
        if(carpoolWidth <= 0){
            carpoolLayout.measure(MeasureSpec.makeMeasureSpec((1<<29) - 1, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec((1<<29) - 1, MeasureSpec.AT_MOST));
            carpoolWidth = carpoolLayout.getMeasuredWidth();
        }
    }
}
