/*
 * Builds a horizontal row of home-page tabs: two fixed tabs followed by one tab per advertisement,
 * with a sliding indicator image under the selected tab and a red dot per tab. rebuildTabs
 * inflates each tab through createTab, which fills the shared collections (tabs, tabViews,
 * tabsWithImage, redPointViews) that the red-dot and selection code later reads, so those
 * collections describe only the views from the latest rebuild. Each tab's view tag holds its
 * index, and onClick uses it either to select a fixed tab or to look up the ad at index minus two
 * before calling the listener. Red dots appear once a configured start time has passed and differs
 * from the time cached in AppPreferences, and clicks cache that time so the same dot stays hidden.
 * Most methods first ask PatchProxy whether a patch handles the call and return early if it does.
 */
package com.belralor.booking.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.imservice.util.UiHandler;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.home.entity.RedPointEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.cydeza.CydeZaHelper;
import app.prefs.AppPreferences;
import app.util.TextHelper;
import app.util.GlideImageUtils;
import app.util.CollectionUtils;
import app.util2.ScreenUtil;
import app.util2.DateUtils2;
import app.util2.ShapeDrawables;
import app.util2.AdReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Instrumented
public class ScrollTitleView extends FrameLayout implements View.OnClickListener {
    /**
     * Static hook handed to each PatchProxy.proxy call in the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;

    /**
     * Receives the tab index and, for ad tabs, the matching AdEntityVO; the fixed tabs 0 and 1
     * always pass null.
     */
    public interface OnTabClickedListener {
        void onTabClicked(int position, AdEntityVO adEntityVO);
    }

    /**
     * Keeps the views of one tab together with its selected flag, so selection can restyle tabs
     * without looking them up again.
     */
    public class TabHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View itemView;
        public TextView titleView;
        public ImageView iconView;
        public boolean selected = false;

        public TabHolder(View itemView, TextView titleView, ImageView iconView) {
            this.itemView = itemView;
            this.titleView = titleView;
            this.iconView = iconView;
        }

        public void setSelectedState(boolean selected) {
            if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35685, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Restyling is skipped when the state is unchanged; the flag starts false, so passing
            // false to a fresh holder does nothing.
            if (selected != this.selected) {
                this.selected = selected;
                titleView.setSelected(selected);
                // Selected tabs get bold 18sp text and others normal 16sp, so a wrap_content tab's
                // width can change when selection moves.
                if (selected) {
                    titleView.setTypeface(null, Typeface.BOLD);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    titleView.setTypeface(null, Typeface.NORMAL);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }
    }

    public int startMargin;
    /**
     * 文字与文字之间的外边距
     */
    public int textTabMargin = 0;
    /**
     * 头像与头像之间的外边距
     */
    public int iconTabMargin = 0;

    public ImageView indicator;
    /**
     * Uses the same numbering as the tab tags and is not checked against tabs; it starts at 0, so
     * the first tab built is styled as selected.
     */
    public int selectedTab = 0;
    public List<TabHolder> tabs = new ArrayList<>();
    public LinearLayout tabContainer;
    public OnTabClickedListener tabClickListener;

    /**
     * False until onLayout has placed the indicator; it is reset when a delayed moveIndicator
     * fails, so the next layout pass places the indicator instead.
     */
    public boolean indicatorPositioned = false;
    /**
     * Chooses between the 30-day car service red dot rule and the start-time rule in
     * updateRedPoints and onClick.
     */
    public boolean carLifeRedDotEnabled = false;
    public List<AdEntityVO> adList;
    public NewDriverHomeEntity redPointEntity;

    public String carServiceTitle, carServiceImage;
    public ConfigDynamicConfig.DriverHome_CarServiceEntity carServiceEntity;
    /**
     * Tab root views keyed by displayed title; a repeated title replaces the earlier entry.
     */
    public Map<String, View> tabViews = new HashMap<>();
    /**
     * Titles of tabs showing an icon; red dots are never turned on for these.
     */
    public List<String> tabsWithImage = new ArrayList<>();
    /**
     * Red point view of every tab built, recoloured by updateRedPointColor.
     */
    public List<View> redPointViews = new ArrayList<>();
    /**
     * Empty means the layout's own red dot background is kept.
     */
    public String redPointColor = "";
    /**
     * Start time of each red dot turned on, keyed by tab title; onClick copies it into
     * AppPreferences so that start time does not show the dot again.
     */
    public Map<String, Long> redPointTimes = new HashMap<>();

    public ScrollTitleView(Context context) {
        this(context, null);
    }

    public ScrollTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScrollTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 35670, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        // Margins are converted to pixels here because createTab reads them while rebuildTabs runs
        // below.
        startMargin = ScreenUtil.dpToPx(context, 15);
        textTabMargin = ScreenUtil.dpToPx(context, 26);
        iconTabMargin = ScreenUtil.dpToPx(context, 8);
        // Read only at construction, so a later config change does not affect an existing view.
        carLifeRedDotEnabled = ConfigDynamic.getInstance().getConfigm().getDriverHome_CarLifeRedDotEnable() == 1;
        //inflate后addview到ScrollTitleView里
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.widget_scroll_title, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.widget_scroll_title, this, true);
        }
        // Both views must be found before rebuildTabs, which clears and fills tabContainer, and
        // before any indicator movement.
        tabContainer = findViewById(R.id.scrollTitleContainer);
        indicator = findViewById(R.id.ivScrollTitleIndicate);

        //车服务动态配置
        carServiceEntity = ConfigDynamic.getInstance().getConfigm().getDriverHome_CarService();
        if (carServiceEntity != null) {
            carServiceTitle = carServiceEntity.gettitle();
            carServiceImage = carServiceEntity.getimage();
        }

        // The car service title and image are read before this call, so the first build already
        // uses the configured values.
        rebuildTabs();

        // selectedTab is already 0, so this call changes nothing; createTab has already styled tab
        // 0 as selected.
        setSelectTab(0, false);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 35667, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);

        int gap = (tabContainer.getWidth() - getMeasuredWidth()) / 2;
        // The tab's left edge is only known after layout, so the first pass places the indicator
        // once and later passes leave its translation alone.
        if (!indicatorPositioned && selectedTab < tabs.size()) {
            indicatorPositioned = true;
            View view = tabs.get(selectedTab).itemView;
            float v = view.getLeft();
            // Offsets the indicator left of the tab by a dimension resource; moveIndicator uses
            // the same formula, so static and animated positions agree.
            indicator.setTranslationX(v - getResources().getDimensionPixelOffset(R.dimen.driver_home_tab_indicate_offset_with_text));
        }
    }

    public void setDefBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35679, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Restores the built-in indicator drawable, which is also the placeholder in
        // setIndicateBackground.
        indicator.setImageResource(R.drawable.tab_driver_homepage_update);
    }

    public void setIndicateBackground(Context context, String url) {
        if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 35678, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Loads a remote image into the indicator, using the built-in drawable as placeholder.
        GlideImageUtils.loadWithResourcePlaceholdersIfAlive(context, url, indicator, R.drawable.tab_driver_homepage_update);
    }

    @Deprecated
    public void setIndicateColor(@ColorInt int color) {

    }

    public void setData(List<AdEntityVO> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 35668, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replacing the ads rebuilds every tab, so red dot views and styling are recreated; a null
        // or empty list leaves only the two fixed tabs.
        this.adList = list;
        rebuildTabs();
    }

    public void setOnTabClickedListener(OnTabClickedListener onTabClickedListener) {
        this.tabClickListener = onTabClickedListener;
    }

    public void setRedPointColor(String colorString) {
        if (PatchProxy.proxy(new Object[]{colorString}, this, changeQuickRedirect, false, 35681, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored so later rebuilds and setRedPointEntity apply the same colour.
        redPointColor = colorString;
        updateRedPointColor();
    }

    public void setRedPointEntity(NewDriverHomeEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 35680, new Class[]{NewDriverHomeEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored so rebuildTabs can reapply the dots after new ads arrive.
        redPointEntity = entity;
        updateRedPoints();
        updateRedPointColor();
    }

    /**
     * Needs both server data and built tabs, so a call before rebuildTabs or with an empty list
     * does nothing; dots are only turned on here, except the car service dot in 30-day mode, which
     * can also be hidden.
     */
    private void updateRedPoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (redPointEntity == null || CollectionUtils.isEmpty(redPointEntity.getRed_point_list())) {
            return;
        }
        if (tabViews == null || tabViews.size() <= 0) {
            return;
        }
        for (int i = 0; i < redPointEntity.getRed_point_list().size(); i++) {
            RedPointEntity entity = redPointEntity.getRed_point_list().get(i);
            if (entity == null) continue;
            // The car service entry is matched by this fixed text rather than by the tab title,
            // and after its own handling it still falls through to the generic per-title check
            // below.
            if ("车服务".equals(entity.getTab_text())) {
                // Time of the last click on a visible car service dot in 30-day mode, cached by
                // onClick; 0 when never clicked.
                long lastTime30Day = AppPreferences.getInstance().readCachedLong("车服务30天", 0L);
                String timeStrFormat = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat timeFormat = new SimpleDateFormat(timeStrFormat);
                String timeStr = timeFormat.format(new Date(lastTime30Day));
                // This result alone decides whether the car service dot is shown or hidden in
                // 30-day mode.
                boolean isLast30DaysNeverShowed = DateUtils2.isTimeReached(timeStr, timeStrFormat, Calendar.DATE, 30);
                // 我的车生活: 0-不出 1-出
                if (carLifeRedDotEnabled) {
                    if (isLast30DaysNeverShowed) {
                        updateCarServiceRedPoint(true);
                    } else {
                        updateCarServiceRedPoint(false);
                    }
                    //老逻辑
                } else {
                    long lastTime = AppPreferences.getInstance().readCachedLong("车服务", 0L);
                    // Entries whose start time is still ahead are skipped, as are entries whose
                    // start time equals the one cached at the last click, so each start time shows
                    // the dot until clicked.
                    if (System.currentTimeMillis() < entity.getStart_time()) continue;
                    if (lastTime == entity.getStart_time()) continue;
                    if (getCarServiceView() == null) continue;
                    // getCarServiceView already returns the red point view, and findViewById on a
                    // view whose own id matches returns that view itself.
                    View view = getCarServiceView().findViewById(R.id.view_red_point);
                    if (view != null) {
                        // Remembered so the click on tab 1 can cache this start time.
                        redPointTimes.put("车服务", entity.getStart_time());
                        view.setVisibility(View.VISIBLE);
                    }
                }
                //其他tab页小红点显示
            }
            // Generic rule for any tab whose title equals the entry's tab text, using that text as
            // the preferences key.
            if (tabViews.get(entity.getTab_text()) == null) continue;
            long lastTimeOther = AppPreferences.getInstance().readCachedLong(entity.getTab_text(), 0L);
            if (System.currentTimeMillis() < entity.getStart_time()) continue;
            if (lastTimeOther == entity.getStart_time()) continue;
            if (tabViews.get(entity.getTab_text()) == null) continue;
            if (Objects.requireNonNull(tabViews.get(entity.getTab_text())) == null) continue;
            View view = Objects.requireNonNull(tabViews.get(entity.getTab_text())).findViewById(R.id.view_red_point);
            if (view != null) {
                // Icon tabs keep their dot hidden, matching createTab.
                if (tabsWithImage.contains(entity.getTab_text())) continue;
                redPointTimes.put(entity.getTab_text(), entity.getStart_time());
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateRedPointColor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35682, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty colour or no views leaves every red dot with its layout background.
        if (TextHelper.isEmpty(redPointColor)) return;
        if (CollectionUtils.isEmpty(redPointViews)) return;
        for (View view : redPointViews) {
            if (view == null) continue;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the colour must be a form such as #RRGGBB; the oval is 6dp by 6dp.
            view.setBackground(ShapeDrawables.createSizedOval(Color.parseColor(redPointColor), 0, 0, ScreenUtil.dpToPx(context, 6), ScreenUtil.dpToPx(context, 6)));
        }
    }

    /**
     * Returns the red point view inside tab 1, found by the configured title or by the default
     * title rebuildTabs falls back to; null if that title is not in tabViews.
     */
    private View getCarServiceView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35675, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = null;
        if (!TextHelper.isEmpty(carServiceTitle)) {
            if (tabViews.get(carServiceTitle) != null && Objects.requireNonNull(tabViews.get(carServiceTitle)) != null) {
                view = Objects.requireNonNull(tabViews.get(carServiceTitle)).findViewById(R.id.view_red_point);
            }
        } else {
            if (tabViews.get("车生活") != null && Objects.requireNonNull(tabViews.get("车生活")) != null) {
                view = Objects.requireNonNull(tabViews.get("车生活")).findViewById(R.id.view_red_point);
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventEnd on every return path below, so any new early return must
        // also call it.
        MethodInfo.onClickEventEnter(v, ScrollTitleView.class);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 35677, new Class[]{View.class}, Void.TYPE).isSupported) {
            MethodInfo.onClickEventEnd();
            return;
        }
        CydeZaHelper.trackClick(v);
        Object tag = v.getTag();
        if (tag != null) {
            // createTab sets the tag to the tab index as an Integer; a view with no tag is
            // ignored.
            int tabIndex = (int) tag;
            // Only the fixed tabs 0 and 1 change the selection and move the indicator; ad tabs
            // just save the dot time and notify the listener.
            if (tabIndex < 2) {
                setSelectTab(tabIndex, true);

                if (tabClickListener != null) {
                    tabClickListener.onTabClicked(tabIndex, null);
                }

                if (tabIndex == 1) {
                    View carServiceView = getCarServiceView();
                    // In 30-day mode a visible dot is cleared by caching the click time and
                    // rerunning updateRedPoints, which feeds the new time into the 30-day check.
                    if (carLifeRedDotEnabled && carServiceView != null && carServiceView.getVisibility() == View.VISIBLE) {
                        AppPreferences.getInstance().cacheLong("车服务30天", System.currentTimeMillis());
                        //更新tab小红点
                        updateRedPoints();
                    } else {
                        // In the start-time mode the time recorded when the dot was turned on is
                        // cached so updateRedPoints skips that start time later; if no dot was
                        // turned on, nothing is stored.
                        Long tempLong = redPointTimes.get("车服务");
                        if (tempLong == null) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        AppPreferences.getInstance().cacheLong("车服务", tempLong);
                        if (getCarServiceView() == null) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        View view = getCarServiceView().findViewById(R.id.view_red_point);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Ad tabs are tagged list position plus two, so subtracting two gets the list
                // index back; for example, tag 3 reads adList.get(1).
                AdEntityVO adEntityVO = adList.get(tabIndex - 2);
                // 保存点击时间
                AdInformation adInformation = adEntityVO == null ? null : adEntityVO.getInformation();
                if (adInformation != null && !TextHelper.isEmpty(adInformation.getDescription())) {
                    // The key is the ad description, which is also the tab title and the key
                    // updateRedPoints checks.
                    Long redPointTime = redPointTimes.get(adInformation.getDescription());
                    if (redPointTime != null) {
                        AppPreferences.getInstance().cacheLong(adInformation.getDescription(), redPointTime);
                    }
                }
                if (tabClickListener != null) {
                    tabClickListener.onTabClicked(tabIndex, adEntityVO);
                }
            }
        }
        MethodInfo.onClickEventEnd();
    }

    public void setSelectTab(int tabIndex, boolean animation) {
        if (PatchProxy.proxy(new Object[]{new Integer(tabIndex), new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35669, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int old = selectedTab;
        // Selecting the current tab does nothing, not even an indicator move.
        if (old != tabIndex) {
            selectedTab = tabIndex;


            // The indicator move is posted 50 ms later, while the text styling below applies at
            // once; old and tabIndex are captured at posting time.
            UiHandler.postDelay(() -> {
                if (PatchProxy.proxy(new Object[]{new Integer(old), new Integer(tabIndex), new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35683, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (!moveIndicator(old, tabIndex, animation)) {
                    // A failed move, such as an unmeasured tab or an index out of range, clears
                    // indicatorPositioned so onLayout places the indicator at selectedTab on the
                    // next layout pass.
                    indicatorPositioned = false;
                }
            }, 50L);

            // Every holder is cleared before the new one is marked; an index beyond tabs leaves no
            // tab styled as selected.
            for (TabHolder holder : tabs) {
                holder.setSelectedState(false);
            }

            if (tabIndex < tabs.size()) {
                tabs.get(tabIndex).setSelectedState(true);
            }
        }
    }


    /*============================= private =============================*/

    private void rebuildTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All tab bookkeeping is cleared together so the shared collections only describe views
        // now in the container.
        tabContainer.removeAllViews();
        tabs.clear();
        tabViews.clear();
        tabsWithImage.clear();
        redPointViews.clear();

        //顺风出行
        tabContainer.addView(createTab("顺风出行", null, 0));

        //车生活动态配置
        if (!TextHelper.isEmpty(carServiceTitle) && !TextHelper.isEmpty(carServiceImage)) {
            tabContainer.addView(createTab(carServiceTitle, carServiceImage, 1));
        } else if (!TextHelper.isEmpty(carServiceTitle) && TextHelper.isEmpty(carServiceImage)) {
            tabContainer.addView(createTab(carServiceTitle, null, 1));
        } else if (TextHelper.isEmpty(carServiceTitle) && !TextHelper.isEmpty(carServiceImage)) {
            tabContainer.addView(createTab("车生活", carServiceImage, 1));
        } else {
            tabContainer.addView(createTab("车生活", null, 1));
        }

        if (!CollectionUtils.isEmpty(adList)) {
            // Ad tabs are tagged with list position plus two, so a skipped null entry leaves a gap
            // in the tags.
            for (int i = 0; i < adList.size(); i++) {
                AdEntityVO entity = adList.get(i);
                if (entity != null && entity.getInformation() != null) {
                    AdInformation information = entity.getInformation();
                    tabContainer.addView(createTab(information.getDescription(), information.getImageUrl(), i + 2));
                }
            }
        }

        //配置小红点
        updateRedPoints();
        updateRedPointColor();
    }

    /**
     * Returns false when the target cannot be placed yet, which setSelectTab handles by deferring
     * to onLayout.
     */
    private boolean moveIndicator(int old, int child, boolean animation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(old), new Integer(child), new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35676, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The same index counts as success with nothing to move.
        if (old == child) return true;
        if (old > tabs.size() || child >= tabs.size()) return false;
        // A width of zero means the tab has not been laid out, so its left edge cannot be used
        // yet.
        if (tabs.get(child).itemView.getWidth() <= 0) return false;

        //选中tab
        float currentPos = indicator.getTranslationX();
        float newPos = tabs.get(child).itemView.getLeft() - getResources().getDimensionPixelOffset(R.dimen.driver_home_tab_indicate_offset_with_text);
        // Animates over 300 ms starting from the current translation, so a move begun
        // mid-animation starts where the indicator is.
        if (animation) {
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setFloatValues(currentPos, newPos);
            valueAnimator.setDuration(300L);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 35684, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    float value = (Float) animation.getAnimatedValue();
                    indicator.setTranslationX(value);
                }
            });
            valueAnimator.start();
        } else {
            indicator.setTranslationX(newPos);
        }

        return true;
    }

    /**
     * Inflates one tab without attaching it, records it in the shared collections and returns it
     * for the caller to add, so the LinearLayout params set below apply.
     */
    private View createTab(String description, String iconUrl, int tabIndex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{description, iconUrl, new Integer(tabIndex)}, this, changeQuickRedirect, false, 35672, new Class[]{String.class, String.class, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView;
        if (!(inflater instanceof LayoutInflater)) {
            rootView = inflater.inflate(R.layout.widget_scroll_title_tab, tabContainer, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.widget_scroll_title_tab, tabContainer, false);
        }
        TextView titleView = rootView.findViewById(R.id.tvTab);
        ImageView iconView = rootView.findViewById(R.id.ivTab);
        View redPointView = rootView.findViewById(R.id.view_red_point);
        // This tag is the index onClick reads.
        rootView.setTag(tabIndex);
        titleView.setText(description);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keyed by title, so tabs with equal titles overwrite each other here while redPointViews
        // keeps both.
        tabViews.put(description, rootView);
        redPointViews.add(redPointView);

        // Icon tabs use the smaller 8dp right margin instead of 26dp and always hide their red
        // dot.
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideImageUtils.loadImage(iconUrl, iconView);
            layoutParams.rightMargin = iconTabMargin;
            iconView.setVisibility(View.VISIBLE);
            //有头像情况下，不配置小红点
            redPointView.setVisibility(View.GONE);
            tabsWithImage.add(description);
        } else {
            layoutParams.rightMargin = textTabMargin;
        }
        rootView.setLayoutParams(layoutParams);

        rootView.setOnClickListener(this);
        // Only ad tabs at index 2 and up map to an adList entry; for the fixed tabs, or before
        // adList is set, the lookup throws and the empty catch skips exposure and click reporting.
        try {
            AdEntityVO adEntityVO = adList.get(tabIndex - 2);
            AdReporter.reportAdVoExposure((Context) DiDaApplicationLike.getCurrentActivity(), rootView, adEntityVO);
            AdReporter.handleAdVoClick(DiDaApplicationLike.getCurrentActivity(), rootView, adEntityVO);
        } catch (Exception e) {
        }

        TabHolder holder = new TabHolder(rootView, titleView, iconView);
        // Styled at creation because setSelectTab does not restyle when the index is unchanged.
        if (tabIndex == selectedTab) {
            holder.setSelectedState(true);
        }
        tabs.add(holder);
        return rootView;
    }

    /**
     * 更新车服务小红点状态
     */
    private void updateCarServiceRedPoint(boolean state) {
        if (PatchProxy.proxy(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35674, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Finds tab 1's red point by configured or default title, the same way getCarServiceView
        // does.
        View view = null;
        if (!TextHelper.isEmpty(carServiceTitle)) {
            if (tabViews.get(carServiceTitle) != null && Objects.requireNonNull(tabViews.get(carServiceTitle) != null).booleanValue()) {
                view = Objects.requireNonNull(tabViews.get(carServiceTitle)).findViewById(R.id.view_red_point);
            }
        } else {
            if (tabViews.get("车生活") != null && Objects.requireNonNull(tabViews.get("车生活") != null).booleanValue()) {
                view = Objects.requireNonNull(tabViews.get("车生活")).findViewById(R.id.view_red_point);
            }
        }
        //有头像, 不出小红点
        if (view != null && !tabsWithImage.contains(carServiceTitle) && !tabsWithImage.contains("车生活")) {
            view.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }
}
