/*
 * Shows a navigation settings panel where the user picks the day/night theme, the map orientation
 * mode and the voice broadcast mode, and reports each choice through a SettingCallback. The
 * constructor reads an optional scene attribute and inflates the layout. It then wires three
 * sections: orientation buttons in a NavRadioGroup, a three-button day/night RadioGroup, and TTS
 * buttons whose choices depend on the scene. The orientation and TTS sections each keep a pair of
 * parallel lists, labels and enum values, indexed by the button index the group reports.
 * refreshColors re-resolves colors and backgrounds through ThemeResourceUtil on day/night status
 * changes, on every measure pass and after selection changes.
 */
package com.tencent.navix.ui.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.navix.api.model.NavDayNightMode;
import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.model.NavTTSMode;
import com.belralor.booking.util.DensityUtil;
import com.tencent.navix.core.util.ThemeResourceUtil;
import com.tencent.navix.publish.R;
import com.tencent.navix.ui.NavigatorLayerView;
import com.tencent.navix.ui.internal.view.LabelButton;
import com.tencent.navix.ui.internal.view.NavRadioGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavSettingView extends RelativeLayout implements DayNightStatusListener, JsCallback {

    private static final String TAG = NavSettingView.class.getSimpleName();

    private Context context;
    /**
     * Parallel to navModeLabels: the button at index i shows navModeLabels[i] and selects
     * navModes[i].
     */
    public List<NavMode> navModes;
    /**
     * Replaced as a whole by setScene and initTtsViews: three entries for Drive, two for any other
     * scene, kept index-aligned with ttsLabels.
     */
    public List<NavTTSMode> ttsModes;
    public List<String> navModeLabels;
    public List<String> ttsLabels;

    private LabelButton closeButton;
    private ViewGroup etaInfoLayout;
    private LinearLayout modeLayout;

    private TextView dayNightModeText;
    private View dayNightGroup;
    private RadioGroup dayNightRadioGroup;
    private RadioButton dayModeButton;
    private RadioButton nightModeButton;
    private RadioButton autoModeButton;

    private TextView navModeText;
    private NavRadioGroup navModeGroup;
    /**
     * Last known orientation mode; a click on the button for this same mode is swallowed without
     * calling the callback.
     */
    private NavMode preferredNavMode = NavMode.MODE_3D_TOWARDS_UP;

    private NavTTSMode preferredTtsMode = NavTTSMode.MODE_TTS_NORMAL;
    private LinearLayout ttsGroup;
    private TextView ttsModeText;
    private NavRadioGroup ttsModeGroup;

    /**
     * Defaults to Drive; the constructor may overwrite it from XML before initViews, which reads
     * it to choose the TTS options.
     */
    private NavigatorLayerView.NavScene scene = NavigatorLayerView.NavScene.Drive;

    public interface SettingCallback {
        void onClose();

        void onDayNightModeChange(NavDayNightMode mode);

        void onNavModeChange2(NavMode mode);

        void onTtsModeChange(NavTTSMode mode);
    }

    public NavSettingView(Context context) {
        this(context, null);
    }

    /**
     * May be null; every path that invokes it checks first.
     */
    private SettingCallback callback;

    /**
     * Because styleDayNightButton colors by isChecked, this must run again after any check-state
     * change for the highlight to follow. It dereferences the views found in initViews, which the
     * constructor runs before any measure pass.
     */
    public void refreshColors () {
        /// 昼夜模式类型文字
        dayNightModeText.setTextColor(getResources().getColor(ThemeResourceUtil.getColorResId(context, R.color.tencent_car_navi_setting_text_color_main)));
        /// 昼夜模式
        styleDayNightButton(dayModeButton, R.drawable.navix_ui_day);
        styleDayNightButton(nightModeButton, R.drawable.navix_ui_night);
        styleDayNightButton(autoModeButton, R.drawable.navix_ui_auto);
        /// 路径模式文字
        navModeText.setTextColor(getResources().getColor(ThemeResourceUtil.getColorResId(context, R.color.tencent_car_navi_setting_text_color_main)));
        /// 路径模式
        styleRadioGroup(navModeGroup);
        /// 播报模式文字
        ttsModeText.setTextColor(getResources().getColor(ThemeResourceUtil.getColorResId(context, R.color.tencent_car_navi_setting_text_color_main)));
        /// 播报模式
        styleRadioGroup(ttsModeGroup);

        // 底层container背景
        modeLayout.setBackground(getResources().getDrawable(ThemeResourceUtil.getDrawableResId(context, R.drawable.navi_setting_content_bg)));
        // ETA背景
        etaInfoLayout.setBackground(getResources().getDrawable(ThemeResourceUtil.getDrawableResId(context, R.drawable.navi_setting_top_info_bg)));
        // 设置面板背景
        setBackground(getResources().getDrawable(ThemeResourceUtil.getDrawableResId(context, R.drawable.navi_setting_panel_bg)));
    }

    public NavMode getPreferredNavMode() {
        return preferredNavMode;
    }

    @Override
    public void onDayNightStatusChange(NavDayNightStatus status) {
        // Theme resources resolve differently after a day/night switch, so every view is restyled.
        refreshColors();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first measure the buttons have no layout width yet, so styleDayNightButton uses
        // its fallback width. Later passes use the width from the previous layout.
        refreshColors();
    }

    @Override
    public void onNavModeChange(NavMode mode, boolean succeed) {
        // A mode not in navModes gives index -1, which is passed on unchanged to setSelectedIndex.
        int index = navModes.indexOf(mode);
        // Recorded so that a later tap on the now-selected button does not fire onNavModeChange2
        // again.
        preferredNavMode = mode;
        navModeGroup.setSelectedIndex(index);
        refreshColors();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截触摸事件，避免点击穿透
        return true;
    }

    /**
     * Rebuilds the TTS lists exactly as initTtsViews does, then relabels the buttons.
     * preferredTtsMode is left unchanged, so setTtsMode can be called afterwards to reselect by
     * mode.
     */
    public void setScene(NavigatorLayerView.NavScene scene) {
        this.scene = scene;
        if (scene == NavigatorLayerView.NavScene.Drive) {
            ttsLabels = new ArrayList<>(Arrays.asList("静音", "简洁", "详细"));
            ttsModes = new ArrayList<>(Arrays.asList(
                    NavTTSMode.MODE_TTS_SILENT,
                    NavTTSMode.MODE_TTS_CONCISE,
                    NavTTSMode.MODE_TTS_NORMAL
            ));
        } else {
            ttsLabels = new ArrayList<>(Arrays.asList("静音", "播报"));
            ttsModes = new ArrayList<>(Arrays.asList(
                    NavTTSMode.MODE_TTS_SILENT,
                    NavTTSMode.MODE_TTS_NORMAL
            ));
        }
        ttsModeGroup.setButtons(ttsLabels);
    }

    public void setSettingCallback(SettingCallback callback) {
        this.callback = callback;
    }

    public NavSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        // Inflating into this view must come first: every findViewById below searches the inflated
        // children.
        View.inflate(context, R.layout.navi_setting_layout, this);
        closeButton = findViewById(R.id.navi_common_settings_close);
        closeButton.setOnClickListener(this::onCloseClick);
        etaInfoLayout = findViewById(R.id.setting_eta_info_layout);
        modeLayout = findViewById(R.id.setting_mode_layout);
        initNavModeViews();
        initDayNightViews();
        initTtsViews();
    }

    private void initNavModeViews() {
        navModeText = findViewById(R.id.navi_mode_text);
        navModeGroup = findViewById(R.id.nav_mode_group);
        navModeLabels = new ArrayList<>(Arrays.asList("跟随车头", "正北向上"));
        navModes = new ArrayList<>(Arrays.asList(
                NavMode.MODE_3D_TOWARDS_UP,
                NavMode.MODE_2D_TOWARDS_NORTH
        ));
        navModeGroup.setButtons(navModeLabels);
        navModeGroup.setOnButtonClickListener(this::onNavModeButtonClick);
    }

    private void initTtsViews() {
        ttsGroup = findViewById(R.id.nav_setting_tts_group);
        ttsModeText = findViewById(R.id.navi_tts_mode_text);
        ttsModeGroup = findViewById(R.id.tts_mode_group);
        if (scene == NavigatorLayerView.NavScene.Drive) {
            ttsLabels = new ArrayList<>(Arrays.asList("静音", "简洁", "详细"));
            ttsModes = new ArrayList<>(Arrays.asList(
                    NavTTSMode.MODE_TTS_SILENT,
                    NavTTSMode.MODE_TTS_CONCISE,
                    NavTTSMode.MODE_TTS_NORMAL
            ));
        } else {
            ttsLabels = new ArrayList<>(Arrays.asList("静音", "播报"));
            ttsModes = new ArrayList<>(Arrays.asList(
                    NavTTSMode.MODE_TTS_SILENT,
                    NavTTSMode.MODE_TTS_NORMAL
            ));
        }
        ttsModeGroup.setButtons(ttsLabels);
        ttsModeGroup.setOnButtonClickListener(this::onTtsButtonClick);
    }

    public void setTtsGroupVisible(boolean flag) {
        if (ttsGroup == null) {
            return;
        }
        ttsGroup.setVisibility(flag ? VISIBLE : GONE);
    }

    public NavSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.NavInfoView,
                    defStyleAttr,
                    0
            );
            // The attribute is an ordinal into NavScene.values(). For example, 0 selects the first
            // constant, and when the attribute is absent the default is the ordinal of Drive.
            scene = NavigatorLayerView.NavScene.values()[ta.getInt(R.styleable.NavInfoView_navScene, scene.ordinal())];
            // Returns the TypedArray to the framework pool; it must not be read after this.
            ta.recycle();
        }
        // Runs after the scene is resolved so the TTS list matches it.
        initViews();
    }

    private void initDayNightViews() {
        dayNightGroup = findViewById(R.id.nav_setting_day_night_mode_group);
        dayNightModeText = findViewById(R.id.day_night_mode_text);
        dayNightRadioGroup = findViewById(R.id.day_night_radio);
        dayModeButton = findViewById(R.id.day_mode);
        nightModeButton = findViewById(R.id.night_mode);
        autoModeButton = findViewById(R.id.auto_mode);
        // RadioGroup fires this both for user taps and for setChecked calls, but only when the
        // checked id actually changes.
        dayNightRadioGroup.setOnCheckedChangeListener(this::onDayNightChecked);
    }

    private void onCloseClick(View v) {
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * The index is used in both ttsModes and ttsLabels. Tapping the mode already preferred returns
     * early, so repeated taps send no callback.
     */
    private void onTtsButtonClick(int index) {
        NavTTSMode ttsMode = ttsModes.get(index);
        String message = "onTTSButtonClick: " + index + "  " + ttsLabels.get(index) + "  " + ttsMode;
        if (preferredTtsMode == ttsMode) {
            return;
        }
        preferredTtsMode = ttsMode;
        if (callback != null) {
            callback.onTtsModeChange(ttsMode);
        }
    }

    /**
     * GONE collapses the view's space; an id with no matching child is ignored.
     */
    public void setViewVisible(int viewId, boolean visible) {
        View v = findViewById(viewId);
        if (v != null) {
            v.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Any mode other than DAY or NIGHT, including null, checks the auto button. Because checking
     * goes through the RadioGroup listener, this also reaches callback.onDayNightModeChange when
     * the selection changes.
     */
    public void setDayNightMode(NavDayNightMode mode) {
        if (mode == NavDayNightMode.DAY) {
            dayModeButton.setChecked(true);
        } else if (mode == NavDayNightMode.NIGHT) {
            nightModeButton.setChecked(true);
        } else {
            autoModeButton.setChecked(true);
        }
    }

    /**
     * Sets preferredTtsMode before selecting, so a later tap on that same button is treated as no
     * change.
     */
    public void setTtsMode(NavTTSMode mode) {
        preferredTtsMode = mode;
        int ttsIndex = ttsModes.indexOf(mode);
        ttsModeGroup.setSelectedIndex(ttsIndex);
        refreshColors();
    }

    /**
     * Only the labels change: navModes stays the same, so index 0 still means MODE_3D_TOWARDS_UP
     * and index 1 MODE_2D_TOWARDS_NORTH. When routeAhead is true, the day/night section is hidden.
     */
    public void setRouteLabelStyle(boolean routeAhead) {
        dayNightGroup.setVisibility(routeAhead ? GONE : VISIBLE);
        if (routeAhead) {
            navModeLabels = new ArrayList<>(Arrays.asList("路线朝前", "正北朝上"));
        } else {
            navModeLabels = new ArrayList<>(Arrays.asList("跟随车头", "正北向上"));
        }
        if (navModeGroup != null) {
            navModeGroup.setButtons(navModeLabels);
        }
    }

    /**
     * Same filtering as the TTS click: the callback fires only when the tapped mode differs from
     * preferredNavMode.
     */
    private void onNavModeButtonClick(int index) {
        NavMode mode = navModes.get(index);
        String message = "onNavModeButtonClick: " + index + "  " + navModeLabels.get(index) + "  " + mode;
        if (preferredNavMode == mode) {
            return;
        }
        preferredNavMode = mode;
        if (callback != null) {
            callback.onNavModeChange2(mode);
        }
    }

    /**
     * With no callback set, it returns before refreshColors, so this path does not restyle the
     * buttons. Any id other than day or night maps to AUTO.
     */
    private void onDayNightChecked(RadioGroup group, int id) {
        if (callback == null) {
            return;
        }
        if (id == R.id.day_mode) {
            callback.onDayNightModeChange(NavDayNightMode.DAY);
        } else if (id == R.id.night_mode) {
            callback.onDayNightModeChange(NavDayNightMode.NIGHT);
        } else {
            callback.onDayNightModeChange(NavDayNightMode.AUTO);
        }
        refreshColors();
    }

    /**
     * Builds a two-layer drawable, background then icon, with the icon centered by insets.
     * Example: a width of 300 px, an icon of 100×60 px and 88 dp at density 2 (176 px) give dw =
     * 100 and dh = 58, so the icon sits in the middle. setBounds is needed because
     * setCompoundDrawables uses the drawable's existing bounds, not its intrinsic size. Removing
     * the button drawable hides the radio circle, leaving only the image above the text.
     */
    private void styleDayNightButton(RadioButton button, int imageResId) {
        button.setTextColor(getResources().getColor(ThemeResourceUtil.getColorResId(context, button.isChecked() ? R.color.tencent_car_navi_setting_new_text_color_ratio_checked : R.color.tencent_car_navi_setting_text_color_ratio_unchecked)));
        Drawable bgDrawable = ThemeResourceUtil.getDrawable(context, R.drawable.navix_settting_day_night_rect_bg);
        Drawable imgDrawable = ThemeResourceUtil.getDrawable(context, imageResId);
        int width = button.getWidth();
        if (width == 0) {
            // not laid out yet, fall back to a default width
            width = DensityUtil.dpToPx(100f);
        }
        int height = DensityUtil.dpToPx(88f);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{bgDrawable, imgDrawable});
        int imgWidth = imgDrawable.getIntrinsicWidth();
        int imgHeight = imgDrawable.getIntrinsicHeight();
        int dw = (width - imgWidth) / 2;
        int dh = (height - imgHeight) / 2;
        ld.setLayerInset(1, dw, dh, dw, dh);
        ld.setBounds(0, 0, width, height);
        button.setCompoundDrawables(null, ld, null, null);
        button.setButtonDrawable(null);
    }

    /**
     * Skips a group that was not found, then applies the checked and unchecked text colors and the
     * button background resource resolved for the current theme.
     */
    private void styleRadioGroup(NavRadioGroup group) {
        if (group == null) {
            return;
        }
        group.setBackgroundResource(ThemeResourceUtil.getDrawableResId(context, R.drawable.navi_modle_type_bg));
        group.setButtonTextColors(getResources().getColor(ThemeResourceUtil.getColorResId(context, R.color.tencent_car_navi_setting_text_color_ratio_checked)), getResources().getColor(ThemeResourceUtil.getColorResId(context, R.color.tencent_car_navi_setting_text_color_ratio_unchecked)));
        group.setButtonsBackgroundResource(ThemeResourceUtil.getDrawableResId(context, R.drawable.radio_bg));
    }
}
