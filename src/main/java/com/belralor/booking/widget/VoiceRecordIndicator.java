package com.belralor.booking.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay shown while a voice message is recorded in the chat screens. Mode 0 is "recording"
 * (slide up to cancel), mode 1 is "release to cancel". The bar follows the microphone level in dB.
 */
public class VoiceRecordIndicator extends LinearLayout {

    private static final double MAX_DB = 90.0;

    private final ProgressBar volumeBar;
    private final TextView hintView;
    private int mode;

    public VoiceRecordIndicator(Context context) {
        this(context, null);
    }

    public VoiceRecordIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xB3000000);
        bg.setCornerRadius(pad / 2f);
        setBackground(bg);
        volumeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        volumeBar.setMax(100);
        addView(volumeBar, new LayoutParams((int) (120 * getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT));
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setGravity(Gravity.CENTER);
        hintView.setPadding(0, pad / 2, 0, 0);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setMode(0);
        setVisibility(View.GONE);
    }

    /** 0: recording, slide up to cancel; 1: finger moved out, releasing cancels. */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 1) {
            hintView.setText("松开手指，取消发送");
            hintView.setBackgroundColor(0x80FF0000);
            volumeBar.setVisibility(View.INVISIBLE);
        } else {
            hintView.setText("手指上滑，取消发送");
            hintView.setBackgroundColor(Color.TRANSPARENT);
            volumeBar.setVisibility(View.VISIBLE);
        }
    }

    public int getMode() {
        return mode;
    }

    /** Level in dB (0..90) mapped onto the bar. */
    public void updateVolume(double db) {
        int level = (int) Math.round(Math.max(0.0, Math.min(db, MAX_DB)) * 100 / MAX_DB);
        volumeBar.setProgress(level);
    }

    public void startRecord() {
        volumeBar.setProgress(0);
        setVisibility(View.VISIBLE);
    }

    public void startRecording() {
        startRecord();
    }

    public void startRecordAnimation() {
        startRecord();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void dismiss() {
        volumeBar.setProgress(0);
        setVisibility(View.GONE);
    }
}
