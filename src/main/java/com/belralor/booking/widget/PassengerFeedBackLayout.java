/*
 * Runs a two-choice feedback card whose position is an offset reported to PositionChangeListener:
 * 0 when the card is fully open, and the card height minus peekHeight when only the peek strip
 * remains. showResearch fills the texts and animates the card up from the peek. Taps on the card
 * toggle the submit area, while the two buttons only report onChoose. showResult collapses the
 * card, swaps in the result view, raises it and starts a countdown that ends in hide. Every
 * animation goes through animateOffset, which starts from the shared currentOffset and replaces
 * any running one; collapsed, expanded and interactive decide which transitions run.
 */
package com.belralor.booking.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.ResourceUtil;
import app.util.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PassengerFeedBackLayout extends ConstraintLayout implements View.OnClickListener {

    public interface PositionChangeListener {
        /**
         * 初始化高度变化
         * @param peekHeight
         */
        void onInitialOffset(int peekHeight);

        /**
         * 实时高度变化
         * @param height
         */
        void onOffsetChanged(int height);

        /**
         * 最终高度变化
         * @param height
         */
        void onFinalOffset(int height);

        /**
         * Called from showResearch with the freshly measured full height, before the opening
         * animation starts.
         */
        void onHeightChanged(int height);

        void onExpandClicked();

        /**
         * Called from toggleExpand with the new value of expanded, which is true when the submit
         * area is being brought back into view.
         */
        void onExpandChanged(boolean collapsed);

        /**
         * 选择事件
         * @param choose 1-好评 2-差评
         */
        void onChoose(int choose);
    }

    public ImageView popButton;

    public ImageView iconView; //图标

    public ViewGroup submitLayout; //提交布局 含按钮

    public ViewGroup contentLayout; //内容区布局 含标题等等

    public TextView titleText; // 标题
    public TextView subTitleText; // 副标题
    public Space bottomSpace; //底部占位符
    public  ViewGroup resultLayout;  //最终显示界面
    public TextView toastText;       //提交结果文案
    public TextView timeText;        //倒计时控件
    public TextView positiveButton; //正反馈按钮
    public TextView negativeButton; //负反馈按钮

    public PositionChangeListener positionListener; //事件监听
    /**
     * expanded says whether the submit area is in view (offset 0) or pushed out by its height;
     * collapsed says whether the card is down to the peek strip.
     */
    public boolean expanded = true; //展开状态

    public boolean collapsed = true; //折叠状态

    /**
     * Set true only when showResearch's opening animation ends, and cleared by collapse and
     * showResult; taps on the card toggle it only while this is true.
     */
    public boolean interactive = false; //可点击的状态

    /**
     * This is the offset last reported to the listener. Each animation starts from it, so an
     * interrupted one continues from where the card is.
     */
    public int currentOffset = 0;

    public boolean animating = false;

    public int peekHeight; //初始状态的高度 合起来

    public View shadowView; //用于填充折叠后上移的缺口

    public ValueAnimator animator; //折叠和展开的动画

    public Timer countdownTimer; //选择结果后显示后倒计时

    /**
     * Seconds shown before the result closes; showResult resets it to 5 and the countdown task
     * lowers it.
     */
    public int countdown = 4;

    public static final boolean ENABLED = true;

    public PassengerFeedBackLayout(Context context) {
        this(context, null);
    }

    public PassengerFeedBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerFeedBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.peekHeight = app.util2.ScreenUtil.dpToPxInt(getContext(), 20);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.passenger_feedback_layout, this, true);
        iconView = findViewById(R.id.iv_custom_00_icon);
        contentLayout = findViewById(R.id.ll_custom_00_content);
        submitLayout = findViewById(R.id.ll_custom_00_submit);
        popButton = findViewById(R.id.iv_custom_00_pop_btn);
        resultLayout = findViewById(R.id.ll_custom_00_result);
        toastText = findViewById(R.id.tv_custom_00_toast);
        timeText = findViewById(R.id.tv_custom_00_time);
        titleText = findViewById(R.id.custom_00_title);
        subTitleText = findViewById(R.id.custom_00_subTitle);
        bottomSpace = findViewById(R.id.sp_custom_00_bottom);
        positiveButton = findViewById(R.id.tv_btn_custom_00_positive);
        negativeButton = findViewById(R.id.tv_btn_custom_00_negative);
        shadowView = findViewById(R.id.shadow_collapse);

        Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        timeText.setTypeface(typeface);

        setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * The height spec Integer.MAX_VALUE >> 2 still fits MeasureSpec's 30-bit size field, so the
     * card is measured at its natural height and no wider than the screen.
     */
    public final void measureWidth() {
        measure(
                MeasureSpec.makeMeasureSpec(ScreenUtil.getScreenWidthPixels(getContext()), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * Measures a child against this layout's current measured width, so measureWidth or a layout
     * pass must have run first.
     */
    public final void measureView(View v) {
        v.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public void show(ResearchEntity researchEntity) {
        showResearch(researchEntity, true);
    }

    public void showResearch(ResearchEntity entity, boolean expand) {
        if (entity == null) {
            if (!collapsed)hide();
            return;
        }
        // Cancelling the countdown keeps an earlier result's timer from hiding this new research.
        if (countdownTimer != null) countdownTimer.cancel();
        resultLayout.setVisibility(INVISIBLE);
        titleText.setText(entity.getTitle());
        subTitleText.setText(entity.getTag_title());
        positiveButton.setText(entity.getPositive_choose_content());
        negativeButton.setText(entity.getNegative_choose_content());
        submitLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
        bottomSpace.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
        popButton.setVisibility(VISIBLE);
        popButton.setImageResource(expand ? R.drawable.icon_investigation_arrow_down : R.drawable.icon_investigation_arrow_up);
        measureWidth();
        int layoutHeight = getMeasuredHeight();
        measureView(submitLayout);
        int submitHeight = submitLayout.getMeasuredHeight();
        expanded = expand;
        collapsed = false;
        // Starting from height minus peekHeight leaves only the peek strip, then the card rises to
        // 0 or to submitHeight. Example: height 300, peek 60 and submit 100 give 240 to 0 when
        // expanded, and 240 to 100 otherwise.
        currentOffset = layoutHeight - peekHeight;
        if (positionListener != null) {
            positionListener.onHeightChanged(layoutHeight);
        }
        // interactive turns on only if this animation finishes; an animation that replaces it
        // drops this callback.
        animateOffset(currentOffset, expanded ? 0 : submitHeight, 500, new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                interactive = true;
            }
        });
    }

    public void hide() {
        collapse(null);
    }

    public void collapse(OnAnimationEndListener animatorListener) {
        interactive = false;
        // Uses the laid-out height, not the measured one. If the card is already collapsed, the
        // callback runs at once, so chained steps such as showResult's still proceed.
        int target = getHeight() - peekHeight;
        if (collapsed) {  //已经收起来了
            if (animatorListener != null) animatorListener.onAnimationEnd();
            return;
        }
        collapsed = true;
        animateOffset(currentOffset, target, 500, animatorListener);
    }

    public void showResult(int choose) {
        interactive = false;
        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        // A choice of 1 picks the positive text and any other value the negative one; a non-empty
        // text from the common configs wins over the string resource.
        if (choose == 1) {
            if (configsEntity != null && !StringUtils.isEmpty(configsEntity.getCarpool_survey_good_feedBack())) {
                toastText.setText(configsEntity.getCarpool_survey_good_feedBack());
            } else {
                toastText.setText(ResourceUtil.getInstance().getStringById(R.string.research_positive));
            }
        } else {
            if (configsEntity != null && !StringUtils.isEmpty(configsEntity.getCarpool_survey_bad_feedBack())) {
                toastText.setText(configsEntity.getCarpool_survey_bad_feedBack());
            } else {
                toastText.setText(ResourceUtil.getInstance().getStringById(R.string.research_negative));
            }
        }

        measureView(resultLayout);
        // This is the height from the card's top to 8dp below the result view's bottom.
        int target = resultLayout.getMeasuredHeight() + resultLayout.getTop() + app.util2.ScreenUtil.dpToPxInt(getContext(), 8);
        countdown = 5;
        timeText.setText(String.valueOf(countdown));
        collapse(new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                resultLayout.setVisibility(VISIBLE);
                submitLayout.setVisibility(INVISIBLE);
                contentLayout.setVisibility(INVISIBLE);
                popButton.setVisibility(INVISIBLE);
                iconView.setVisibility(INVISIBLE);
                // Raises the card from the peek so that target plus peekHeight shows. Height 300,
                // peek 60, result top 40, result height 100 and 8dp of 24 give a target of 164 and
                // an end offset of 76.
                animateOffset(currentOffset, getHeight() - peekHeight - target, 500, new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // collapsed is cleared so the hide at the countdown's end animates instead
                        // of returning early.
                        collapsed = false;
                        startCountdown();
                    }
                });
            }
        });
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * Animates from startOffset to endOffset over duration ms and calls animatorListener at the
     * end, unless another animateOffset call replaces this animation first.
     */
    public final void animateOffset(final int startOffset, final int endOffset, int duration, OnAnimationEndListener animatorListener) {
        if (animator != null) {
            // The previous animator's listeners are dropped before cancel(), so its final offset
            // and chained callback do not run and the new animation takes over from currentOffset.
            animator.removeAllListeners();
            animator.cancel();
        }
        animating = true;
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Linear interpolation over 0..100, truncated to int: 240 to 0 at value 25 gives
                // 180.
                currentOffset = startOffset + (int) ((endOffset - startOffset) * (value * 1.0 / 100));
                if (positionListener != null) {
                    // shadowView follows the card up by the offset while the offset is below
                    // height minus peekHeight minus its own height, and otherwise rests at 0. It
                    // is moved only when a listener is set.
                    if (currentOffset < getHeight() - peekHeight - shadowView.getHeight()) {
                        shadowView.setTranslationY(-currentOffset);
                    } else {
                        shadowView.setTranslationY(0);
                    }
                    positionListener.onOffsetChanged(currentOffset);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (positionListener != null) {
                    // The exact endOffset is reported again so listeners receive the final value.
                    positionListener.onOffsetChanged(endOffset);
                    positionListener.onFinalOffset(endOffset);
                }
                animating = false;
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 开启倒计时
     */
    public void startCountdown() {
        // Each tick runs on the Timer thread and posts its UI work to this view. The local timer
        // lets the task cancel itself even after countdownTimer is replaced.
        if (countdownTimer != null) countdownTimer.cancel();
        final Timer timer = new Timer();
        countdownTimer = timer;
        countdownTimer.schedule(new TimerTask() {
            private void updateCountdown() {
                timeText.setText(String.valueOf(countdown));
                countdown --;
            }

            private void hideResult() {
                hide();
            }

            @Override
            public void run() {
                // With countdown at 5, the posted updates show 5, 4, 3, 2, 1 one second apart. The
                // sixth tick finds 0, stops the timer and posts hide.
                if (countdown<=0) {
                    timer.cancel();
                    post(this::hideResult);
                    return;
                }
                post(this::updateCountdown);
            }
        }, 0, 1000);
    }

    public final void toggleExpand() {
        // When expanded, the submit area is pushed out by its laid-out height; when not expanded,
        // the offset goes back to 0.
        int target = submitLayout.getHeight();
        if (!expanded) {
            target = 0;
        }
        expanded = !expanded;
        if (positionListener!=null) {
            positionListener.onExpandChanged(expanded);
        }
        popButton.setImageResource(expanded ? R.drawable.icon_investigation_arrow_down : R.drawable.icon_investigation_arrow_up);
        animateOffset(currentOffset, target, 250, null);
    }

    public boolean getExpandStatus(){
        return expanded;
    }

    /**
     * Resets the card to its open layout and reports the measured height minus 20dp, the same size
     * as peekHeight, as the initial offset. popButton visibility and collapsed are left as they
     * are.
     */
    public void init() {
        submitLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(VISIBLE);
        bottomSpace.setVisibility(VISIBLE);
        iconView.setVisibility(VISIBLE);
        resultLayout.setVisibility(INVISIBLE);
        expanded = true;
        measureWidth();
        if (positionListener != null) {
            positionListener.onInitialOffset(getMeasuredHeight()- app.util2.ScreenUtil.dpToPxInt(getContext(), 20));
        }
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {
            case R.id.tv_btn_custom_00_positive:
                if (positionListener != null) positionListener.onChoose(1);
                break;
            case R.id.tv_btn_custom_00_negative:
                if (positionListener != null) positionListener.onChoose(2);
                break;
            default:
                // Only the card itself, registered in initViews, toggles, and only while
                // interactive; the choice buttons report onChoose without calling showResult.
                if (v.getId() == getId() && interactive) {
                    toggleExpand();
                    if (positionListener != null) positionListener.onExpandClicked();
                }
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel on a running animator still runs its end callbacks. The listener therefore gets
        // onFinalOffset, and a chained startCountdown may start a timer, before the next lines
        // cancel countdownTimer and drop the listener.
        if (animator != null) {
            animator.cancel();
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        positionListener = null;
    }

    public void setPositionChangeListener(PositionChangeListener positionChangeListener) {
        positionListener = positionChangeListener;
    }
}
