/*
 * Shows a one-question ride survey with a positive and a negative answer. setData fills in the
 * texts and the ride, a tap on either answer sends the rating through submitResearch, and a
 * successful reply is handed to the registered callback. showResult swaps the question for a
 * configured thank-you text, hides both answers, spins the clock icon and starts a five-second
 * countdown that ends by posting a TaxiResearchHideEvent. The timer and animator are shared fields
 * that onDetachedFromWindow cancels.
 */
package com.belralor.booking.taxi.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.TaxiResearchHideEvent;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;

import app.ui.CmsConfigCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TaxiOrderResearchItem extends ConstraintLayout implements View.OnClickListener {

    @BindView(R.id.cl_background)
    ConstraintLayout cl_background;
    @BindView(R.id.tv_question)
    TextView tv_question;
    @BindView(R.id.tv_positive)
    TextView tv_positive;
    @BindView(R.id.tv_negative)
    TextView tv_negative;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_time)
    View iv_time;
    /**
     * Ratings sent to the server and passed to the callback: 2 for the negative answer and 3 for
     * the positive one.
     */
    private final int evaluateBad = 2;
    private final int evaluateGood = 3;
    private TaxiRideEntity taxiRide;

    private String researchTagId;
    /**
     * Seconds left before the hide event, read by both the rotation animation and the countdown
     * timer, which decrements it on its own thread.
     */
    private int countdown = 5;
    private Timer countDownTimer;
    private ObjectAnimator rotateAnimator;
    private int clickType;

    public interface TaxiOrderResearchCallback {
        void onAnswer(int evaluate);
    }

    private TaxiOrderResearchCallback callback;


    public TaxiOrderResearchItem(Context context) {
        this(context, null);
    }

    public TaxiOrderResearchItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiOrderResearchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflates the layout into this view itself and binds the annotated fields, so they are
        // usable as soon as the constructor returns.
        ButterKnife.bind(mInflater.inflate(R.layout.view_taxi_order_research, this, true));
    }

    /**
     * A rating of 2 picks the bad-feedback text and any other value picks the good one; an empty
     * config text leaves the current question in place.
     */
    public void showResult(int evaluate) {
        if (evaluate == evaluateBad) {
            String feedbackTips = CmsConfigCache.INSTANCE.getConfigText().gettaxi_orange_survey_bad_feedBack();
            if (!StringUtils.isEmpty(feedbackTips)) {
                tv_question.setText(feedbackTips);
            }
        } else {
            String feedbackTips = CmsConfigCache.INSTANCE.getConfigText().gettaxi_orange_survey_good_feedBack();
            if (!StringUtils.isEmpty(feedbackTips)) {
                tv_question.setText(feedbackTips);
            }
        }
        tv_negative.setVisibility(GONE);
        tv_positive.setVisibility(GONE);
        cl_background.setBackgroundColor(getResources().getColor(R.color.color_4DEDDB98));

        // The animation starts before the countdown so it reads countdown at its full value (5),
        // not after the timer's first decrement.
        startRotateAnimation();
        startCountdown();
        trackJoinQuestionnaire(evaluate);
    }

    /**
     * type is 1 only for the positive rating (3) and 0 otherwise; the click type and ride id come
     * from setData, which must have run first.
     */
    private void trackJoinQuestionnaire(int evaluate) {
        Map<String, Object> customParam = new HashMap<>();
        if (evaluate == evaluateGood) {
            customParam.put("type", 1);
        } else {
            customParam.put("type", 0);
        }
        customParam.put("click_type", clickType);
        customParam.put("order_id", taxiRide.getTaxi_ride_id());
        AdTrackUtil.onEvent(getContext(), "ckd_service_taxi_join_questionnaire", customParam);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {
            case R.id.tv_negative:
                submitResearch(evaluateBad);
                break;
            case R.id.tv_positive:
                submitResearch(evaluateGood);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the timer thread and the spin when the view leaves the window, so neither keeps
     * running for a removed card.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setCallback(TaxiOrderResearchCallback taxiOrderResearchCallback) {
        this.callback = taxiOrderResearchCallback;
    }

    /**
     * Must run before the user can answer, because it stores the ride and tag that submitResearch
     * reads and is the only place the answer buttons get their listener.
     */
    public void setData(TaxiRideEntity taxiRideEntity, String research_tag_id, String research_title, String positive_content, String negative_content, int isExpanded) {
        this.taxiRide = taxiRideEntity;
        this.researchTagId = research_tag_id;
        this.clickType = isExpanded;

        tv_question.setText(research_title);
        tv_positive.setText(positive_content);
        tv_negative.setText(negative_content);
        tv_positive.setOnClickListener(this);
        tv_negative.setOnClickListener(this);
    }

    /**
     * For tag "12" and the negative answer, the body holds {"12":2} plus the ride id. The callback
     * is told only on a successful response, and failures go to the base handlers.
     */
    private void submitResearch(final int evaluate) {
        JSONObject json = new JSONObject();
        try {
            json.put(researchTagId, evaluate);
        } catch (JSONException e) {
        }
        // 提交服务评价
        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", "" + taxiRide.getTaxi_ride_id());
        params.put("tag_json", json.toString());
        ChannelHelper.getInstance()
                .putAsync("taxi/ride/base/review", params, new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        callback.onAnswer(evaluate);
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        super.onFail(response);
                    }

                    @Override
                    public void onNetError(Exception ex) {
                        super.onNetError(ex);
                    }
                });
    }

    /**
     * Ticks every second on a Timer thread. With countdown at 5, it shows 5s, 4s, 3s, 2s and 1s at
     * 0 to 4 s. At 5 s the tick sees 0, posts the hide event and cancels the timer.
     */
    private void startCountdown() {
        countDownTimer = new Timer();
        countDownTimer.schedule(new TimerTask() {
            private void updateTimeText(int secondsLeft) {
                tv_time.setText(secondsLeft + "s");
            }

            @Override
            public void run() {
                if (countdown == 0) {
                    EventBusHelper.post(new TaxiResearchHideEvent());
                    countDownTimer.cancel();
                } else {
                    // The value is copied before the decrement below, and the text is set through
                    // post because the tick runs off the UI thread.
                    final int secondsLeft = countdown;
                    post(() -> updateTimeText(secondsLeft));
                }
                countdown--;
            }
        }, 0, 1000);
    }

    private void startRotateAnimation() {
        if (countdown == 0) {
            return;
        }
        // Turns once per remaining second: with countdown 5 the icon turns 1800 degrees over 5000
        // ms at constant speed, matching the timer.
        rotateAnimator = ObjectAnimator.ofFloat(iv_time, "rotation", 0f, 360 * countdown);
        rotateAnimator.setDuration(1000L * countdown);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        iv_time.setVisibility(VISIBLE);
    }
}
