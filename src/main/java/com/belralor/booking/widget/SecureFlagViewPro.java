/*
 * A ConstraintLayout widget that shows a status flag icon beside an auto-rolling message strip, in
 * a main variant and a smaller nav variant, with setNavView choosing which one is visible. A
 * colour setter such as setBlue or setRed sets both flag images and stores them in flagRes and
 * smallFlagRes. setData then gives each strip a CustomRollView adapter built from a list of
 * RollItem2. Each adapter lays out a row from the item's fields, and in bindView it either
 * restores the stored flag or shows the recording flag and starts a one-second Timer that
 * refreshes an elapsed-time label read from RecordTimeSource. canShowNav must be set before
 * setData for the nav strip to get an adapter from it.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.webp.WebPDrawable;
import app.data.fetch.ResourceFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SecureFlagViewPro extends ConstraintLayout {

    /**
     * Data for one rolling message, held in public fields. It has two sets of accessors. The
     * instance getters for title, subTitle, buttonText and imageUrl return an empty string in
     * place of null. The static getters that take an item return the raw field, which can be null.
     */
    public static class RollItem2 {
        public CharSequence title;
        public String subTitle;
        public String buttonText;
        public View.OnClickListener buttonListener;
        /**
         * Passed straight to setVisibility on the yes/no button row, so it must be one of
         * View.VISIBLE, INVISIBLE or GONE. It only takes effect when buttonText is empty;
         * otherwise the row is forced to GONE.
         */
        public int drinkOrTiredVisibility = View.GONE;
        public View.OnClickListener yesListener;
        public View.OnClickListener noListener;
        public boolean showRecordTime;
        public boolean toOpenRecord;
        public boolean showFinishRecord;
        public boolean onlyShowRecordState;
        public boolean showRecordIcon;
        /**
         * Per-item delay returned by the adapters' getDelay. A value of zero or less falls back to
         * the view-wide period, then to 5000.
         */
        public int period;
        public boolean showMore;
        public String imageUrl;

        /**
         * The adapters in this class read items only through these static accessors. A null title
         * or subtitle therefore reaches TextUtils.isEmpty, which treats null as empty.
         */
        public static CharSequence getTitle(RollItem2 item) {
            return item.title;
        }

        public static boolean isShowRecordTime(RollItem2 item) {
            return item.showRecordTime;
        }

        public static String getSubTitle(RollItem2 item) {
            return item.subTitle;
        }


        public static boolean isToOpenRecord(RollItem2 item) {
            return item.toOpenRecord;
        }

        public static String getButtonText(RollItem2 item) {
            return item.buttonText;
        }

        public boolean isShowRecordTime() {
            return showRecordTime;
        }

        public boolean isToOpenRecord() {
            return toOpenRecord;
        }


        public static boolean isShowMore(RollItem2 item) {
            return item.showMore;
        }

        public static int getDrinkOrTiredVisibility(RollItem2 item) {
            return item.drinkOrTiredVisibility;
        }

        public static View.OnClickListener getButtonListener(RollItem2 item) {
            return item.buttonListener;
        }

        public static boolean isOnlyShowRecordState(RollItem2 item) {
            return item.onlyShowRecordState;
        }

        public static boolean isShowRecordIcon(RollItem2 item) {
            return item.showRecordIcon;
        }

        public static int getPeriod(RollItem2 item) {
            return item.period;
        }

        public static View.OnClickListener getYesListener(RollItem2 item) {
            return item.yesListener;
        }

        public static View.OnClickListener getNoListener(RollItem2 item) {
            return item.noListener;
        }

        public void setButtonListener(View.OnClickListener buttonListener) {
            this.buttonListener = buttonListener;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setDrinkOrTiredVisibility(int drinkOrTiredLinearLayoutVisible) {
            this.drinkOrTiredVisibility = drinkOrTiredLinearLayoutVisible;
        }

        public void setNoListener(View.OnClickListener noButtonListener) {
            this.noListener = noButtonListener;
        }

        public void setOnlyShowRecordState(boolean onlyShowRecordState) {
            this.onlyShowRecordState = onlyShowRecordState;
        }

        public void setPeriod2(int period) {
            this.period = period;
        }

        public void setShowFinishRecord(boolean showFinishRecord) {
            this.showFinishRecord = showFinishRecord;
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        public void setShowRecordIcon(boolean showRecordIcon) {
            this.showRecordIcon = showRecordIcon;
        }

        public void setShowRecordTime(boolean showRecordTime) {
            this.showRecordTime = showRecordTime;
        }

        public void setSubTitle(String subTitleText) {
            this.subTitle = subTitleText;
        }

        public void setTitle(CharSequence title) {
            this.title = title;
        }

        public void setToOpenRecord(boolean toOpenRecord) {
            this.toOpenRecord = toOpenRecord;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setYesListener(View.OnClickListener yesButtonListener) {
            this.yesListener = yesButtonListener;
        }

        public View.OnClickListener getButtonListener() {
            return buttonListener;
        }

        /**
         * Each instance getter that returns text maps null to an empty string, so callers can use
         * the result without a null check.
         */
        public String getButtonText() {
            return buttonText == null ? "" : buttonText;
        }

        public int getDrinkOrTiredVisibility() {
            return drinkOrTiredVisibility;
        }

        public View.OnClickListener getNoListener() {
            return noListener;
        }

        public int getPeriod() {
            return period;
        }

        public String getSubTitle() {
            return subTitle == null ? "" : subTitle;
        }

        public CharSequence getTitle() {
            return title == null ? "" : title;
        }

        public String getImageUrl() {
            return imageUrl == null ? "" : imageUrl;
        }

        public View.OnClickListener getYesListener() {
            return yesListener;
        }

        public boolean isOnlyShowRecordState() {
            return onlyShowRecordState;
        }

        public boolean isShowFinishRecord() {
            return showFinishRecord;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public boolean isShowRecordIcon() {
            return showRecordIcon;
        }
    }

    /**
     * setRecordText divides this value by 1000 before passing it to formatDuration, which expects
     * seconds, so the value is read as milliseconds. A value of zero or less shows the label
     * without a time.
     */
    public interface RecordTimeSource {
        public long getRecordTime();
    }

    /**
     * Supplies the title text that replaces an item's own title when the item has toOpenRecord set
     * and is not showing the record time.
     */
    public interface TextSource {
        public String getText();
    }

    public TextSource recordToOpenListener;

    /**
     * setNavView makes exactly one of these two roots visible and hides the other.
     */
    public ConstraintLayout rollViewRoot;
    public ConstraintLayout navRollViewRoot;

    public View rollViewContainer;
    public CustomRollView rollView;
    public ImageView flagIcon;
    public TextView rightButtonText;
    public FrameLayout rollViewFrame;
    public FrameLayout rightButton;
    public FrameLayout blueRightButton;

    public CustomRollView navRollView;
    public ImageView flagIconSmall;
    public TextView navRightButtonText;
    public FrameLayout navRightButton;
    public FrameLayout navBlueRightButton;
    public FrameLayout navRollViewFrame;

    /**
     * Holds the item and row most recently bound by either strip's adapter. setData and setDataNav
     * reset curItem to null until the next bindView runs.
     */
    public RollItem2 curItem;
    public View curItemView;
    /**
     * Large and small flag images chosen by the last colour setter. bindView restores them when a
     * non-recording item is shown. A value of 0 skips that restore, but init's call to setBlue
     * always sets both.
     */
    public int flagRes;
    public int smallFlagRes;
    public RecordTimeSource recordListener;
    /**
     * View-wide fallback delay used by getDelay when an item's own period is not positive.
     * getDelay reads this field on every call, so setPeriod takes effect at the next delay without
     * rebuilding the adapter.
     */
    public int period = 0;
    // Default widths, replaced by the measured ones in onSizeChanged
    public int rightButtonWidth = (int) ScreenUtil.dpToPxDefault(64);
    /**
     * Each row uses one of these widths as its right padding so its content does not sit under the
     * right-hand button.
     */
    public int blueRightButtonWidth = (int) ScreenUtil.dpToPxDefault(64);
    public int navRightButtonWidth = (int) ScreenUtil.dpToPxDefault(64);
    public int navBlueRightButtonWidth = (int) ScreenUtil.dpToPxDefault(64);

    /**
     * Drive the once-a-second refresh of the record label for the recording item currently bound
     * on each strip. They are replaced on each recording bind and cancelled and nulled on detach.
     */
    public Timer rollTimer;
    public Timer navRollTimer;

    /**
     * The last list passed to setData or setDataNav. setNavView and setNavNightTheme use it to
     * rebuild the adapters.
     */
    public List<SecureFlagViewPro.RollItem2> currentList = new ArrayList<>();
    /**
     * Each nav createView call overwrites these fields, so they point at the views of the most
     * recently created nav row only.
     */
    public TextView singleTipsView;
    public TextView singleSubTipsView;
    public ImageView flagMoreView;
    public TextView flagButtonView;
    public TextView yesButtonView;
    public TextView noButtonView;
    public boolean navNightTheme;
    /**
     * While false, setData skips the nav strip and setNavNightTheme only stores its flag.
     */
    public boolean canShowNav = false;

    /**
     * The three private handlers and the nav-blue lambda in init all forward to the same
     * rightButtonListener, so every right-button variant fires one callback. With no listener set,
     * a click does nothing.
     */
    private void onRightButtonClick(View view) {
        if (null != rightButtonListener) {
            rightButtonListener.onClick();
        }
    }

    private void onBlueRightButtonClick(View view) {
        if (null != rightButtonListener) {
            rightButtonListener.onClick();
        }
    }

    private void onNavRightButtonClick(View view) {
        if (null != rightButtonListener) {
            rightButtonListener.onClick();
        }
    }

    /**
     * All three constructors run init, so the child views exist before any setter can be called.
     */
    public SecureFlagViewPro(Context context) {
        super(context);
        init();
    }

    public SecureFlagViewPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SecureFlagViewPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setRecordListener(RecordTimeSource listener) {
        this.recordListener = listener;
    }

    public void setRecordToOpenListener(SecureFlagViewPro.TextSource listener) {
        this.recordToOpenListener = listener;
    }

    /**
     * Converts seconds to HH:MM:SS, padding each part below 10 with a leading zero. For 3725:
     * 3725/3600 = 1 gives "01:", the remainder is 125, 125/60 = 2 gives "02:", and the remainder 5
     * gives "05", so the result is "01:02:05". Hours of 100 or more print at full width, so 360000
     * gives "100:00:00".
     */
    public final String formatDuration(long duration) {
        String output = "";
        if (duration / 3600 < 10) {
            output += "0" + (duration / 3600) + ":";
        } else {
            output += (duration / 3600) + ":";
        }
        duration = duration % 3600;
        if (duration / 60 < 10) {
            output += "0" + (duration / 60) + ":";
        } else {
            output += (duration / 60) + ":";
        }
        duration = duration % 60;
        if (duration < 10) {
            output += "0" + duration;
        } else {
            output += duration;
        }
        return output;
    }

    /**
     * Callers must check that recordListener is not null first. A time of zero or less shows the
     * fixed label alone. Otherwise the label is followed by formatDuration(time / 1000), so 65000
     * gives the label plus "00:01:05".
     */
    private void setRecordText(TextView textView) {
        if (recordListener.getRecordTime() <= 0) {
            textView.setText("录音中");
            return;
        }
        textView.setText("录音中 " + formatDuration(recordListener.getRecordTime() / 1000));
    }

    /**
     * Pauses auto-roll on both strips. The record timers are not touched, so a bound recording
     * label keeps ticking.
     */
    public void stopRolls() {
        if(rollView != null) {
            rollView.pauseAutoRoll();
        }
        if(navRollView != null) {
            navRollView.pauseAutoRoll();
        }
    }

    public void startRolls() {
        if(rollView != null) {
            rollView.resumeAutoRoll();
        }
        if(navRollView != null) {
            navRollView.resumeAutoRoll();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Cancelling both timers stops them posting refresh runnables once the view has left the
     * window. The fields are nulled so that a later bindView creates fresh timers.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != rollTimer) {
            rollTimer.cancel();
            rollTimer = null;
        }
        if (null != navRollTimer) {
            navRollTimer.cancel();
            navRollTimer = null;
        }
    }

    /**
     * Keeps a button's measured width only when it is positive; a GONE button measures 0, so the
     * default or previous width stays. Only rows created after this point use the new widths,
     * because padding is applied in createView.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != rightButton && rightButton.getMeasuredWidth() > 0) {
            rightButtonWidth = rightButton.getMeasuredWidth();
        }
        if (null != navRightButton && navRightButton.getMeasuredWidth() > 0) {
            navRightButtonWidth = navRightButton.getMeasuredWidth();
        }
        if (null != blueRightButton && blueRightButton.getMeasuredWidth() > 0) {
            blueRightButtonWidth = blueRightButton.getMeasuredWidth();
        }
        if (null != navBlueRightButton && navBlueRightButton.getMeasuredWidth() > 0) {
            navBlueRightButtonWidth = navBlueRightButton.getMeasuredWidth();
        }
    }

    /**
     * Inflates the layout attached to this view and looks up the children. The results are used
     * without null checks, so the layout must contain every id used here. All right buttons start
     * GONE. setBlue then makes blue the starting state, and setData(null) returns at its
     * empty-list check.
     */
    public final void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_protect_flag_pro2, this, true);
        rollViewRoot = v.findViewById(R.id.con_rollview);
        navRollViewRoot = v.findViewById(R.id.con_rollview_nav);
        rollView = v.findViewById(R.id.rtv_message);
        flagIcon = v.findViewById(R.id.flag_icon);
        rollViewContainer = v.findViewById(R.id.clRollView);
        rollViewFrame = v.findViewById(R.id.fl_rollview_layout);
        rightButtonText = v.findViewById(R.id.rightBtn);
        rightButton = v.findViewById(R.id.fl_right_button);
        blueRightButton = v.findViewById(R.id.fl_right_button_blue);
        navBlueRightButton = v.findViewById(R.id.fl_right_button_nav_blue);
        rightButton.setVisibility(GONE);
        blueRightButton.setVisibility(GONE);
        navBlueRightButton.setVisibility(GONE);
        rightButton.setOnClickListener(this::onRightButtonClick);
        blueRightButton.setOnClickListener(this::onBlueRightButtonClick);
        navBlueRightButton.setOnClickListener(view-> {if (null != rightButtonListener) {
            rightButtonListener.onClick();
        }});

        rollView.setAlphaEnabled(true);


        navRollView = v.findViewById(R.id.rtv_message_nav);
        flagIconSmall = v.findViewById(R.id.flag_icon_small);
        navRollViewFrame = v.findViewById(R.id.fl_rollview_layout_nav);
        navRightButtonText = v.findViewById(R.id.rightBtnNav);
        navRightButton = v.findViewById(R.id.fl_right_button_nav);
        navRightButton.setVisibility(GONE);
        navRightButton.setOnClickListener(this::onNavRightButtonClick);
        navRollView.setAlphaEnabled(true);

        setBlue();

        setData(null);
    }

    /**
     * Sets the text only when the item has a non-empty title, so a reused row given an item with
     * an empty title keeps its previous text.
     */
    public final void setTitleText(TextView tvTips, SecureFlagViewPro.RollItem2 item) {
        if (tvTips != null && !TextUtils.isEmpty(SecureFlagViewPro.RollItem2.getTitle(item))) {
            tvTips.setText(SecureFlagViewPro.RollItem2.getTitle(item));
        }
    }

    /**
     * Shows the main strip frame and container and sets the large flag and the container
     * background. It stores flagRes and smallFlagRes so bindView can return to blue after a
     * recording item. It also makes the nav roll view visible and sets the right-button text
     * background.
     */
    public void setBlue() {
        rollViewFrame.setVisibility(VISIBLE);
        rollViewContainer.setVisibility(VISIBLE);
        flagIcon.setVisibility(VISIBLE);
        setWebpRes(R.drawable.security_center_blue1);
        rollViewContainer.setBackgroundResource(R.drawable.security_flag_view_blue_bg);
        flagRes = R.drawable.security_center_blue1;

        flagIconSmall.setVisibility(VISIBLE);
        flagIconSmall.setImageResource(R.drawable.security_center_blue1_small);
        setRollViewVisible(VISIBLE);
        smallFlagRes = R.drawable.security_center_blue1_small;
        rightButtonText.setBackgroundResource(R.drawable.btn_small_blue);
    }

    /**
     * A null or empty list is ignored, and the current adapter and currentList stay unchanged.
     * When canShowNav is true the nav strip is rebuilt first with the same list. The main strip
     * then gets a new adapter after its record timer is cancelled.
     */
    public void setData(List<RollItem2> items) {
        if (rollView == null || items == null || items.size() <=0) {
            return;
        }
        if (canShowNav) {
            setDataNav(items);
        }
        currentList = items;
        curItem = null;
        if (null != rollTimer) {
            rollTimer.cancel();
            rollTimer = null;
        }
        rollView.setAdapter(new CustomRollView.RollAdapter<RollItem2>(items) {

            // Takes the item's own period if positive, else the view's period if positive, else
            // 5000. For example, an item period of 0 with a view period of 3000 gives 3000, and
            // both 0 gives 5000.
            @Override
            public int getDelay(int position) {
                if (items != null && position < items.size()) {
                    if (items.get(position) != null && RollItem2.getPeriod(items.get(position)) > 0) {
                        return RollItem2.getPeriod(items.get(position));
                    }
                }
                if (period > 0) {
                    return period;
                }
                return 5000;
            }

            @Override
            public View createView(Context context, ViewGroup parent, View convertView, RollItem2 item) {

                // A row is inflated only when there is none to reuse. The steps below set
                // visibility and listeners on every path, so a reused row does not keep the state
                // of its previous item.
                if (convertView == null) {
                    convertView = LayoutInflater.from(SecureFlagViewPro.this.getContext()).inflate(R.layout.layout_protect_flag_pro_item, null);
                }

                LinearLayout llAll = convertView.findViewById(R.id.llAll);
                // Padding comes from the first visible button in this order: plain, blue, nav
                // blue. With none visible the padding is zero.
                if (rightButton != null && rightButton.getVisibility() == View.VISIBLE) {
                    llAll.setPadding(0, 0, rightButtonWidth, 0);
                } else if (blueRightButton != null && blueRightButton.getVisibility() == View.VISIBLE) {
                    llAll.setPadding(0, 0, blueRightButtonWidth, 0);
                } else if (navBlueRightButton != null && navBlueRightButton.getVisibility() == VISIBLE ) {
                    llAll.setPadding(0, 0, navBlueRightButtonWidth, 0);
                } else {
                    llAll.setPadding(0, 0, 0, 0);
                }

                TextView tvTips = convertView.findViewById(R.id.tv_single_tips);
                TextView tvSubTips = convertView.findViewById(R.id.tv_single_sub_tips);
                ImageView ivFlagMore = convertView.findViewById(R.id.iv_flag_more);
                TextView tvFlagButton = convertView.findViewById(R.id.tv_flag_button);
                FrameLayout flFlagButton = convertView.findViewById(R.id.fl_flag_button);
                Space spaceFill = convertView.findViewById(R.id.space_fill);
                LinearLayout llDrinkOrButton = convertView.findViewById(R.id.ll_drink_or_tired_button);
                TextView tvYesButton = convertView.findViewById(R.id.tv_yes_button);
                TextView tvNoButton = convertView.findViewById(R.id.tv_no_button);
                // The yes/no row is hidden first. Only the no-button-text branch below can show it
                // again.
                llDrinkOrButton.setVisibility(View.GONE);
                tvYesButton.setOnClickListener(RollItem2.getYesListener(item));
                tvNoButton.setOnClickListener(RollItem2.getNoListener(item));
                // 提示文案
                setTitleText(tvTips, item);

                // A recording item needs a recordListener. The title is replaced by the record
                // label, the subtitle is hidden and the title is limited to one line.
                if (RollItem2.isShowRecordTime(item) && recordListener != null) {
                    tvSubTips.setVisibility(GONE);
                    setRecordText(tvTips);
                    tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tvTips.setMaxLines(1);
                } else {
                    // Without a subtitle the title may wrap to two lines. With a subtitle, each is
                    // held to one line.
                    if (TextUtils.isEmpty(RollItem2.getSubTitle(item))) {
                        tvSubTips.setVisibility(GONE);
                        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvTips.setMaxLines(2);
                    } else {
                        tvSubTips.setVisibility(VISIBLE);
                        tvSubTips.setText(RollItem2.getSubTitle(item));
                        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tvTips.setMaxLines(1);
                    }

                    // This runs after setTitleText, so the text from recordToOpenListener wins
                    // over the item's own title.
                    if (RollItem2.isToOpenRecord(item) && recordToOpenListener != null) {
                        tvTips.setText(recordToOpenListener.getText());
                    }
                }

                // 按钮
                if (TextUtils.isEmpty(RollItem2.getButtonText(item))) {
                    // With no button text, the more arrow and the filler space are shown
                    // alternately: the arrow when showMore is set, the space otherwise. The yes/no
                    // row takes the item's visibility.
                    if (RollItem2.isShowMore(item)) {
                        ivFlagMore.setVisibility(View.VISIBLE);
                    } else {
                        ivFlagMore.setVisibility(View.GONE);
                    }
                    spaceFill.setVisibility(RollItem2.isShowMore(item) ? View.GONE : View.VISIBLE);
                    flFlagButton.setVisibility(View.GONE);
                    flFlagButton.setOnClickListener(null);
                    llDrinkOrButton.setVisibility(RollItem2.getDrinkOrTiredVisibility(item));
                } else {
                    // With button text, the text button is shown with the item's listener and the
                    // yes/no row is hidden, so the text button and the yes/no pair never appear
                    // together.
                    ivFlagMore.setVisibility(View.GONE);
                    spaceFill.setVisibility(View.GONE);
                    flFlagButton.setVisibility(View.VISIBLE);
                    tvFlagButton.setText(RollItem2.getButtonText(item));
                    flFlagButton.setOnClickListener(RollItem2.getButtonListener(item));
                    llDrinkOrButton.setVisibility(View.GONE);
                }

                return convertView;
            }

            // Checks recordListener again because the timer fires later, after setRecordListener
            // may have cleared it.
            private void refreshRecordText(TextView tvTips) {
                if (recordListener != null) {
                    setRecordText(tvTips);
                }
            }

            @Override
            public void bindView(RollItem2 item, View view, int pos) {
                // Runs each time an item is bound, so curItem follows the item the strip is
                // currently showing.
                curItem = item;
                curItemView = view;
                // For a recording item, the label is written at once. Any running timer is then
                // replaced by one that fires after one second and every second after that.
                // TimerTask runs on a timer thread, so it posts the refresh to the view's UI
                // thread rather than touching tvTips directly. The flag switches to blue2 even
                // without a recordListener.
                if (RollItem2.isShowRecordTime(item)) {
                    if (view != null) {
                        TextView tvTips = view.findViewById(R.id.tv_single_tips);
                        if (tvTips != null && recordListener != null) {
                            setRecordText(tvTips);
                            if (null != rollTimer) {
                                rollTimer.cancel();
                            }
                            rollTimer = new Timer();
                            Runnable r = () -> refreshRecordText(tvTips);
                            rollTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    post(r);
                                }
                            }, 1000, 1000);
                        }
                    }
                    setWebpRes(R.drawable.security_center_blue2);
                } else {
                    // The timer is cancelled but the field keeps the cancelled instance. The next
                    // recording bind replaces it, and detach or setData nulls it.
                    if (null != rollTimer) {
                        rollTimer.cancel();
                    }
                    // Items that only show the record state also get blue2. All other items get
                    // back the flag chosen by the last colour setter.
                    if (RollItem2.isOnlyShowRecordState(item)) {
                        setWebpRes(R.drawable.security_center_blue2);
                        if (RollItem2.isShowRecordIcon(item)) {
                            setWebpRes(R.drawable.security_center_blue2);
                        }
                    } else {
                        if (flagRes != 0) {
                            setWebpRes(flagRes);
                        }
                    }
                }
                // The parent's bindView runs last, after the flag and timer have been set up.
                super.bindView(item, view, pos);
            }
        });
        // Every setData resets the roll duration to 1000, overwriting any value set earlier
        // through setDuration.
        setDuration(1000);
    }

    /**
     * Rebuilds the nav strip's adapter. setData calls it when canShowNav is true, and
     * setNavNightTheme calls it with currentList. It also sets currentList and curItem, which
     * setData then sets again.
     */
    public void setDataNav(List<RollItem2> items) {
        if (navRollView == null ) {
            return;
        }

        currentList = items;
        curItem = null;
        if (null != navRollTimer) {
            navRollTimer.cancel();
            navRollTimer = null;
        }

        navRollView.setAdapter(new CustomRollView.RollAdapter<RollItem2>(items) {

            @Override
            public int getDelay(int position) {
                if (items != null && position < items.size()) {
                    if (items.get(position) != null && RollItem2.getPeriod(items.get(position)) > 0) {
                        return RollItem2.getPeriod(items.get(position));
                    }
                }
                if (period > 0) {
                    return period;
                }
                return 5000;
            }

            @Override
            public View createView(Context context, ViewGroup parent, View convertView, RollItem2 item) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(SecureFlagViewPro.this.getContext()).inflate(R.layout.layout_protect_flag_pro_item_nav, null);
                }
                LinearLayout llAll = convertView.findViewById(R.id.llAll);
                // Whenever either nav button is visible, the padding uses navRightButtonWidth.
                if (navRightButton != null && (navRightButton.getVisibility() == View.VISIBLE || navBlueRightButton.getVisibility() == View.VISIBLE)) {
                    llAll.setPadding(0, 0, navRightButtonWidth, 0);
                } else {
                    llAll.setPadding(0, 0, 0, 0);
                }
                // These lookups fill the shared fields, so the colour step below styles this row's
                // views.
                singleTipsView = convertView.findViewById(R.id.tv_single_tips);
                singleSubTipsView = convertView.findViewById(R.id.tv_single_sub_tips);
                flagMoreView = convertView.findViewById(R.id.iv_flag_more);
                flagButtonView = convertView.findViewById(R.id.tv_flag_button);
                FrameLayout flFlagButtonView = convertView.findViewById(R.id.fl_flag_button);
                Space spaceFillView = convertView.findViewById(R.id.space_fill);
                LinearLayout llDrinkOrButton = convertView.findViewById(R.id.ll_drink_or_tired_button);
                yesButtonView = convertView.findViewById(R.id.tv_yes_button);
                noButtonView = convertView.findViewById(R.id.tv_no_button);
                llDrinkOrButton.setVisibility(View.GONE);
                yesButtonView.setOnClickListener(RollItem2.getYesListener(item));
                noButtonView.setOnClickListener(RollItem2.getNoListener(item));
                // 提示文案
                setTitleText(singleTipsView, item);

                if (RollItem2.isShowRecordTime(item) && recordListener != null) {
                    singleSubTipsView.setVisibility(GONE);
                    setRecordText(singleTipsView);
                    singleTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    singleTipsView.setMaxLines(1);
                } else {
                    if (TextUtils.isEmpty(RollItem2.getSubTitle(item))) {
                        singleSubTipsView.setVisibility(GONE);
                        singleTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        singleTipsView.setMaxLines(2);
                    } else {
                        singleSubTipsView.setVisibility(VISIBLE);
                        singleSubTipsView.setText(RollItem2.getSubTitle(item));
                        singleTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        singleTipsView.setMaxLines(1);
                    }

                    if (RollItem2.isToOpenRecord(item) && recordToOpenListener != null) {
                        singleTipsView.setText(recordToOpenListener.getText());
                    }
                }

                // 按钮
                if (TextUtils.isEmpty(RollItem2.getButtonText(item))) {
                    if (RollItem2.isShowMore(item)) {
                        flagMoreView.setVisibility(View.VISIBLE);
                    } else {
                        flagMoreView.setVisibility(View.GONE);
                    }
                    spaceFillView.setVisibility(RollItem2.isShowMore(item) ? View.GONE : View.VISIBLE);
                    flFlagButtonView.setVisibility(View.GONE);
                    flFlagButtonView.setOnClickListener(null);
                    llDrinkOrButton.setVisibility(RollItem2.getDrinkOrTiredVisibility(item));
                } else {
                    flagMoreView.setVisibility(View.GONE);
                    spaceFillView.setVisibility(View.GONE);
                    flFlagButtonView.setVisibility(View.VISIBLE);
                    flagButtonView.setText(RollItem2.getButtonText(item));
                    flFlagButtonView.setOnClickListener(RollItem2.getButtonListener(item));
                    llDrinkOrButton.setVisibility(View.GONE);
                }

                // Colours are chosen from navNightTheme each time a row is created. A theme change
                // therefore needs createView to run again, which setNavNightTheme arranges by
                // rebuilding the adapter. The nav right-button text is styled here as well, so it
                // follows the row created last.
                int textColor = Color.parseColor("#FF1C1F21");
                int moreColor = Color.parseColor("#FF1C1F21");
                int buttonColor = Color.parseColor("#FF1C1F21");
                int buttonBackground;
                if (navNightTheme) {
                    textColor = Color.parseColor("#FFF7FAFC");
                    buttonColor = Color.parseColor("#FFCED5DC");
                    moreColor = 0xffffffff;
                    buttonBackground = R.drawable.bg_f7fafc_r24;
                } else {
                    buttonBackground = R.drawable.bg_331c1f21_r24;
                }
                singleTipsView.setTextColor(textColor);
                singleSubTipsView.setTextColor(textColor);
                flagMoreView.setColorFilter(moreColor);
                flagButtonView.setTextColor(buttonColor);
                flagButtonView.setBackgroundResource(buttonBackground);
                yesButtonView.setTextColor(buttonColor);
                yesButtonView.setBackgroundResource(buttonBackground);
                noButtonView.setTextColor(buttonColor);
                noButtonView.setBackgroundResource(buttonBackground);
                navRightButtonText.setTextColor(buttonColor);
                navRightButtonText.setBackgroundResource(buttonBackground);
                return convertView;
            }

            private void refreshRecordText(TextView tvTips) {
                if (recordListener != null) {
                    setRecordText(tvTips);
                }
            }

            @Override
            public void bindView(RollItem2 item, View view, int pos) {
                // Works like the main strip's bindView but uses navRollTimer. It sets the small
                // flag directly with setImageResource rather than through setWebpRes.
                curItem = item;
                curItemView = view;
                if (RollItem2.isShowRecordTime(item)) {
                    if (view != null) {
                        TextView tvTips = view.findViewById(R.id.tv_single_tips);
                        if (tvTips != null && recordListener != null) {
                            setRecordText(tvTips);
                            if (null != navRollTimer) {
                                navRollTimer.cancel();
                            }
                            navRollTimer = new Timer();
                            Runnable r = () -> refreshRecordText(tvTips);
                            navRollTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    post(r);
                                }
                            }, 1000, 1000);
                        }
                    }
                    flagIconSmall.setImageResource(R.drawable.security_center_blue2_small);
                } else {
                    if (null != navRollTimer) {
                        navRollTimer.cancel();
                    }
                    if (RollItem2.isOnlyShowRecordState(item)) {
                        flagIconSmall.setImageResource(R.drawable.security_center_blue2_small);

                    } else {
                        if (smallFlagRes != 0) {
                            flagIconSmall.setImageResource(smallFlagRes);
                        }
                    }
                }
                super.bindView(item, view, pos);
            }
        });
        setDurationNav(1000);
    }

    /**
     * Does nothing until the main roll view exists. setData calls it with 1000 after installing
     * each adapter.
     */
    public void setDuration(int duration) {
        if(rollView == null){
            return;
        }
        rollView.setDuration(duration);
    }

    public void setDurationNav(int duration) {
        if(navRollView == null){
            return;
        }
        navRollView.setDuration(duration);
    }

    public void setGreen() {
        rollViewFrame.setVisibility(VISIBLE);
        rollViewContainer.setVisibility(VISIBLE);
        flagIcon.setVisibility(VISIBLE);
        setWebpRes(R.drawable.security_center_green);
        rollViewContainer.setBackgroundResource(R.drawable.security_flag_view_green_bg);
        flagRes = R.drawable.security_center_green;


        flagIconSmall.setVisibility(VISIBLE);
        flagIconSmall.setImageResource(R.drawable.security_center_green_small);
        setRollViewVisible(VISIBLE);
        smallFlagRes = R.drawable.security_center_green_small;
    }

    /**
     * The flag is always stored. Only when canShowNav is true does this change the frame
     * background, set its height to 57dp and rebuild the nav adapter from currentList so the new
     * colours apply.
     */
    public void setNavNightTheme(boolean navNightTheme) {
        this.navNightTheme = navNightTheme;
        if (!canShowNav) {
            return;
        }
        navRollViewFrame.setBackgroundResource(navNightTheme
                ? R.drawable.img_built_in_nav_security_enter_night
                : R.drawable.img_built_in_nav_security_enter);
        navRollViewFrame.getLayoutParams().height = DisplayUtils.dpToPx(57);
        setDataNav(currentList);
    }

    /**
     * Shows one root and hides the other, then reruns setData with currentList. If that list is
     * empty, setData returns early and nothing is rebuilt.
     */
    public void setNavView(boolean isNav) {
        navRollViewRoot.setVisibility(isNav  ? VISIBLE : GONE);
        rollViewRoot.setVisibility(isNav ? GONE : VISIBLE);
        setData(currentList);
    }

    /**
     * The same listener goes to both the large and the small flag icon.
     */
    public void setOnFlagViewClickList(OnClickListener onFlagViewClickList) {
        if(flagIcon != null){
            flagIcon.setOnClickListener(onFlagViewClickList);
        }
        if(flagIconSmall != null){
            flagIconSmall.setOnClickListener(onFlagViewClickList);
        }
    }

    public void setOnRollViewClickList(OnClickListener onRollViewClickList) {
        if(rollView != null){
            rollView.setOnClickListener(onRollViewClickList);
        }
        if(navRollView != null){
            navRollView.setOnClickListener(onRollViewClickList);
        }
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Red state: sets the red flags and background, stores them for bindView, and sets the red
     * right-button text background.
     */
    public void setRed() {
        rollViewFrame.setVisibility(VISIBLE);
        rollViewContainer.setVisibility(VISIBLE);
        flagIcon.setVisibility(VISIBLE);
        setWebpRes(R.drawable.security_center_red1);
        rollViewContainer.setBackgroundResource(R.drawable.security_flag_view_red_bg);
        flagRes = R.drawable.security_center_red1;

        flagIconSmall.setVisibility(VISIBLE);
        flagIconSmall.setImageResource(R.drawable.security_center_red1_small);
        setRollViewVisible(VISIBLE);
        smallFlagRes = R.drawable.security_center_red1_small;
    }

    /**
     * Shows only the blue buttons on both strips and hides the plain ones. Row padding only
     * changes when createView next runs, for example after setData.
     */
    public void setRightBlueButtonVisible() {
        rightButton.setVisibility(View.GONE);
        navRightButton.setVisibility(View.GONE);
        blueRightButton.setVisibility(View.VISIBLE);
        navBlueRightButton.setVisibility(View.VISIBLE);
    }

    public RightButtonListener rightButtonListener;

    public void setRightBtnListener(RightButtonListener rightBtnListener) {
        rightButtonListener = rightBtnListener;
    }

    /**
     * Hides all four right buttons, so rows created afterwards get zero right padding.
     */
    public void setRightButtonGone() {
        rightButton.setVisibility(View.GONE);
        navRightButton.setVisibility(View.GONE);
        blueRightButton.setVisibility(View.GONE);
        navBlueRightButton.setVisibility(View.GONE);
    }
    public void setRightButtonVisible() {
        rightButton.setVisibility(View.VISIBLE);
        navRightButton.setVisibility(View.VISIBLE);
        blueRightButton.setVisibility(View.GONE);
        navBlueRightButton.setVisibility(View.GONE);
    }

    public RollItem2 getCurItem() {
        return curItem;
    }

    public List<RollItem2> getCurrentList() {
        return currentList;
    }

    public interface RightButtonListener {
        void onClick();
    }

    /**
     * Changes only the nav strip's roll view. The colour setters show or hide the main strip
     * through rollViewFrame and rollViewContainer instead.
     */
    private void setRollViewVisible(int visibility) {
        navRollView.setVisibility(visibility);
    }

    /**
     * Reports the visibility of the plain main button only, not the blue or nav variants.
     */
    public int getRightButtonVisible() {
        return rightButton.getVisibility();
    }

    /**
     * Gray state: besides the flags and background, it gives the right-button text a black
     * background.
     */
    public void setUnable() {
        rollViewFrame.setVisibility(VISIBLE);
        rollViewContainer.setVisibility(VISIBLE);
        flagIcon.setVisibility(VISIBLE);
        setWebpRes(R.drawable.security_center_gray);
        rollViewContainer.setBackgroundResource(R.drawable.security_flag_view_gray_bg);
        flagRes = R.drawable.security_center_gray;
        setRollViewVisible(VISIBLE);

        flagIconSmall.setVisibility(VISIBLE);
        flagIconSmall.setImageResource(R.drawable.security_center_gray_small);
        smallFlagRes = R.drawable.security_center_gray_small;
        rightButtonText.setBackgroundResource(R.drawable.btn_small_black);
    }

    /**
     * Hides the main frame, its container and the nav roll view, leaving only the flag icons.
     * flagRes and smallFlagRes are set to blue, so later binds restore the blue flags. The
     * right-button text background keeps whatever the previous state set.
     */
    public void setWhite() {
        rollViewFrame.setVisibility(GONE);
        rollViewContainer.setVisibility(GONE);
        flagIcon.setVisibility(VISIBLE);
        setWebpRes(R.drawable.security_center_blue1);
        flagRes = R.drawable.security_center_blue1;
        setRollViewVisible(GONE);

        flagIconSmall.setVisibility(VISIBLE);
        flagIconSmall.setImageResource(R.drawable.security_center_blue1_small);
        smallFlagRes = R.drawable.security_center_blue1_small;
    }

    public void setYellow() {
        rollViewFrame.setVisibility(VISIBLE);
        rollViewContainer.setVisibility(VISIBLE);
        flagIcon.setVisibility(VISIBLE);
        setWebpRes(R.drawable.security_center_orange);
        rollViewContainer.setBackgroundResource(R.drawable.security_flag_view_orange_bg);
        flagRes = R.drawable.security_center_orange;

        flagIconSmall.setVisibility(VISIBLE);
        flagIconSmall.setImageResource(R.drawable.security_center_orange_small);
        setRollViewVisible(VISIBLE);
        smallFlagRes = R.drawable.security_center_orange_small;
        rightButtonText.setBackgroundResource(R.drawable.btn_small_orange);
    }

    /**
     * Must be set before setData for the nav strip to get an adapter. A later change only takes
     * effect at the next setData or setNavNightTheme.
     */
    public void setCanShowNav(boolean should) {
        this.canShowNav = should;
    }

    /**
     * The listed flag ids are set with setImageResource. Any other id is loaded as a WebPDrawable
     * through a ResourceFetcher for that id.
     */
    private void setWebpRes(int res) {
        switch (res) {
            case R.drawable.security_center_blue1:
                flagIcon.setImageResource(res);
                break;
            case R.drawable.security_center_blue2:
                flagIcon.setImageResource(res);
                break;
            case R.drawable.security_center_gray:
                flagIcon.setImageResource(res);
                break;
            case R.drawable.security_center_green:
                flagIcon.setImageResource(res);
                break;
            case R.drawable.security_center_orange:
                flagIcon.setImageResource(res);
                break;
            case R.drawable.security_center_red1:
                flagIcon.setImageResource(res);
                break;
            default:
                flagIcon.setImageDrawable(new WebPDrawable(new ResourceFetcher(getContext(), res)));
                break;
        }
    }
}
