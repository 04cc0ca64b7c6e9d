/*
 * Shows a small survey card about a carpool, built from a ResearchEntity passed to setData.
 * refreshView picks one of three looks: a submitted state with only tvSubmit, a hidden state with
 * zero height when there is no entity or question title, or the question with two or three answer
 * buttons whose texts, backgrounds and margins are reset on every call. Taps on the answer areas
 * become choice codes sent with the entity to the OnResearchClickListener, and the info icon opens
 * a description page chosen by the carpool role. applyTheme swaps day and night resources apart
 * from the data.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.entity.jsonentity.ResearchEntity;

import app.cydeza.CydeZaHelper;
import app.util.ScreenUtil;
import app.util.TextHelper;

@Instrumented
public class CarpoolResearchView extends FrameLayout {
    @BindView(R.id.root_view)
    public ViewGroup root_view;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.btnGroup)
    public Group btnGroup;
    @BindView(R.id.viewPlace)
    public View viewPlace;
    @BindView(R.id.btnLeft)
    public TextView btnLeft;
    @BindView(R.id.btnCenter)
    public TextView btnCenter;
    @BindView(R.id.btnRight)
    public TextView btnRight;
    @BindView(R.id.tvSubmit)
    public TextView tvSubmit;
    @BindView(R.id.iv_right)
    public ImageView iv_right;
    @BindView(R.id.tv_anonymous_tag)
    public ImageView tv_anonymous_tag;
    @BindView(R.id.viewCenter)
    public View viewCenter;
    @BindView(R.id.viewPlaceLeft)
    public View viewPlaceLeft;
    @BindView(R.id.viewPlaceRight)
    public View viewPlaceRight;
    @BindView(R.id.tv_research_title)
    public TextView tv_research_title;
    @BindView(R.id.iv_research_explain)
    public ImageView iv_research_explain;

    public int carpoolRole;
    /**
     * Two or three, set by refreshView; onClick reads it to map the center and right areas to
     * choice codes, so it always matches the layout last drawn.
     */
    public int buttonCount = 2;
    /**
     * When true, refreshView shows the submitted look and does not read researchEntity at all.
     */
    public boolean submitted;
    public int entryType;
    public ResearchEntity researchEntity;
    public OnResearchClickListener listener;
    /**
     * Role-specific description link picked in refreshView; an empty value hides the info icon and
     * makes its click do nothing.
     */
    public String surveyUrl;
    /**
     * Right margin of viewPlaceLeft and left margin of viewPlaceRight as set in the layout file,
     * kept so the two-button layout can restore them after a three-button refresh has overwritten
     * them with 40.
     */
    private int placeLeftRightMargin;
    private int placeRightLeftMargin;

    public CarpoolResearchView(@NonNull Context context) {
        this(context, null);
    }

    public CarpoolResearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarpoolResearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Binding the inflated root, which is this view since it is attached, fills the @BindView
        // fields and registers the @OnClick handler; the margins below are read after binding so
        // they hold the layout file's values.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_carpool_research, this, true));
        placeLeftRightMargin = ((ViewGroup.MarginLayoutParams) viewPlaceLeft.getLayoutParams()).rightMargin;
        placeRightLeftMargin = ((ViewGroup.MarginLayoutParams) viewPlaceRight.getLayoutParams()).leftMargin;
    }

    private void refreshView() {
        if (submitted) {
            btnGroup.setVisibility(GONE);
            btnCenter.setVisibility(GONE);
            tvSubmit.setVisibility(VISIBLE);
            tv_research_title.setVisibility(GONE);
            // Layout params are null until the view has a parent, so the height is only reset when
            // they exist; WRAP_CONTENT undoes the zero height set by hideView.
            if (getLayoutParams() != null) {
                getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
            setVisibility(VISIBLE);
            root_view.setVisibility(VISIBLE);
        } else {
            // With no entity or an empty question title there is nothing to ask, so the card
            // collapses instead of showing empty buttons.
            if (researchEntity == null || TextHelper.isEmpty(researchEntity.getTag_title())) {
                hideView();
                return;
            }

            btnGroup.setVisibility(VISIBLE);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(researchEntity.getTag_title());
            tv_research_title.setText(spannableStringBuilder);

            // Role 2 takes the driver description link; every other role value takes the passenger
            // one.
            if (carpoolRole == 2) {
                surveyUrl = ConfigDynamic.getInstance().getUrlm().getDriverCarpoolDetail_SurveyDescUrl();
            } else {
                surveyUrl = ConfigDynamic.getInstance().getUrlm().getPassengerCarpoolDetail_SurveyDescUrl();
            }
            iv_research_explain.setVisibility(TextHelper.isEmpty(surveyUrl) ? GONE : VISIBLE);

            // A non-empty neutral answer switches to three buttons. Then the center button carries
            // the negative answer and the right button the neutral one; with two buttons the right
            // button carries the negative answer.
            if (!TextUtils.isEmpty(researchEntity.getNeutralChooseContent())) {

                btnCenter.setVisibility(VISIBLE);
                buttonCount = 3;
                ViewGroup.LayoutParams layoutParams = viewCenter.getLayoutParams();
                // The center click area gets width 0 here and width 1 in the two-button branch; in
                // the two-button case onClick also ignores taps on it.
                layoutParams.width = 0;
                viewCenter.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewPlace.getLayoutParams();
                // Layout params take pixels, so these margins are pixel values: 40 around the
                // place view with three buttons, 60 with two.
                marginLayoutParams.leftMargin = 40;
                marginLayoutParams.rightMargin = 40;
                viewPlace.setLayoutParams(marginLayoutParams);

                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) viewPlaceLeft.getLayoutParams();
                layoutParams1.rightMargin = 40;
                viewPlaceLeft.setLayoutParams(layoutParams1);

                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) viewPlaceRight.getLayoutParams();
                layoutParams2.leftMargin = 40;
                viewPlaceRight.setLayoutParams(layoutParams2);

                btnCenter.setText(researchEntity.getNegative_choose_content());
                btnRight.setText(researchEntity.getNeutralChooseContent());

                btnLeft.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_view_carpool_research_positive_new));
                btnCenter.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_view_carpool_research_negative_new));
                btnRight.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_view_carpool_research_neutral));

            } else {

                btnCenter.setVisibility(GONE);
                buttonCount = 2;
                ViewGroup.LayoutParams layoutParams = viewCenter.getLayoutParams();
                layoutParams.width = 1;
                viewCenter.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewPlace.getLayoutParams();
                marginLayoutParams.leftMargin = 60;
                marginLayoutParams.rightMargin = 60;
                viewPlace.setLayoutParams(marginLayoutParams);

                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) viewPlaceLeft.getLayoutParams();
                // Restores the margins saved in initView, since an earlier three-button refresh
                // may have set them to 40.
                layoutParams1.rightMargin = placeLeftRightMargin;
                viewPlaceLeft.setLayoutParams(layoutParams1);

                ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) viewPlaceRight.getLayoutParams();
                layoutParams2.leftMargin = placeRightLeftMargin;
                viewPlaceRight.setLayoutParams(layoutParams2);

                btnRight.setText(researchEntity.getNegative_choose_content());

                btnLeft.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_view_carpool_research_positive));
                btnRight.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_view_carpool_research_negative));
            }

            // The positive answer sits on the left in both layouts.
            btnLeft.setText(researchEntity.getPositive_choose_content());

            if (getLayoutParams() != null) {
                getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }

            setVisibility(VISIBLE);
            root_view.setVisibility(VISIBLE);
        }
    }

    private void hideView() {
        // Besides GONE, the height in the parent's params is forced to 0; refreshView puts
        // WRAP_CONTENT back when the card is shown again.
        if (getLayoutParams() != null) {
            getLayoutParams().height = 0;
        }
        setVisibility(GONE);
        root_view.setVisibility(GONE);
    }

    @OnClick({R.id.viewLeft, R.id.viewCenter, R.id.viewRight, R.id.iv_research_explain})
    public void onClick(View v) {
        // Every click is reported to the tracking helper before it is handled, including taps that
        // end up ignored.
        CydeZaHelper.trackClick(v);
        // 选项：1 正向，2 负向，3 中立
        switch (v.getId()) {
            case R.id.viewLeft:
                notifyChoice(1);
                break;
            case R.id.viewCenter:
                // In the two-button layout the center area carries no answer, so a tap there sends
                // nothing.
                if (buttonCount == 3) {
                    notifyChoice(2);
                }
                break;
            case R.id.viewRight:
                // The right area holds the negative answer with two buttons (code 2) and the
                // neutral one with three (code 3).
                notifyChoice(buttonCount == 2 ? 2 : 3);
                break;
            case R.id.iv_research_explain:
                // surveyUrl is only refreshed in the unsubmitted branch of refreshView, so the
                // link is checked here whatever the icon currently shows.
                if (!TextHelper.isEmpty(surveyUrl)) {
                    WebviewActivity.openWebview(getContext(), surveyUrl, "", false, false, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores every argument before redrawing, because refreshView reads them all; the card only
     * redraws through this call.
     */
    public void setData(int carpoolRole, ResearchEntity entity, int entryType, boolean submitted) {
        this.carpoolRole = carpoolRole;
        this.researchEntity = entity;
        this.entryType = entryType;
        this.submitted = submitted;
        refreshView();
    }

    /**
     * Overloads View.setOnClickListener with a different listener type rather than replacing it;
     * the listener only receives survey choices.
     */
    public void setOnClickListener(OnResearchClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the current entity with the choice code; with no listener set the tap is dropped.
     */
    private void notifyChoice(int position) {
        if (listener != null) {
            listener.onResearchChoice(researchEntity, position);
        }
    }

    public interface OnResearchClickListener {
        void onResearchChoice(ResearchEntity entity, int which);
    }

    public void applyTheme(boolean themeNight) {
        Drawable drawable = this.getResources().getDrawable(themeNight ? R.drawable.img_font_chunfengche_night : R.drawable.img_font_chunfengche, null);
        // setCompoundDrawables draws each drawable with its own bounds, so they are set to its
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tvTitle.setCompoundDrawablePadding(ScreenUtil.dpToPx(6.0F));
        tvTitle.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable2 = this.getResources().getDrawable(themeNight ? R.drawable.xiaodiaocha_rukou_2_night : R.drawable.xiaodiaocha_rukou_2, null);
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
        tvSubmit.setCompoundDrawablePadding(ScreenUtil.dpToPx(6.0F));
        tvSubmit.setCompoundDrawables(drawable2, null, null, null);
        if (themeNight) {
            root_view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_b34d525a_24));
            tvTitle.setTextColor(getResources().getColor(R.color.white, null));
            tv_research_title.setTextColor(getResources().getColor(R.color.white, null));
            iv_right.setImageResource(R.drawable.xiaodiaocha_rukou_1_night);
            tv_anonymous_tag.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.niming_huise));
            tvSubmit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_b34d525a_r18));
            tvSubmit.setTextColor(getResources().getColor(R.color.white));
        } else {
            root_view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.xingzhong_xiaodiaocha_6));
            tvTitle.setTextColor(getResources().getColor(R.color.color_6C757E, null));
            tv_research_title.setTextColor(getResources().getColor(R.color.color_1C1F21, null));
            iv_right.setImageResource(R.drawable.xiaodiaocha_rukou_1);
            tv_anonymous_tag.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.niming_lvse));
            tvSubmit.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_80ffff_ffff_r18));
            tvSubmit.setTextColor(getResources().getColor(R.color.color_1C1F21));
        }
        // Night mode is passed on as the buttons' selected state, which the state-list backgrounds
        // set in refreshView resolve against; the state stays on the views, so it survives a later
        // refreshView.
        btnLeft.setSelected(themeNight);
        btnCenter.setSelected(themeNight);
        btnRight.setSelected(themeNight);
    }
}
