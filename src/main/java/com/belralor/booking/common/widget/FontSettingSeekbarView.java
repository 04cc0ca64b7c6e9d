/*
 * A three-position font size picker: a seekbar whose drag is snapped on release to 0, 50 or 100
 * and reported to a listener as NORMAL, BIG or LARGE. Each constructor inflates the layout into
 * this view and binds its children before the seekbar listener is attached. setStander moves the
 * thumb without notifying anyone. Only a finished touch reaches dispatchStander and, through it,
 * the callback.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.widget.CornerTextView;

/**
 * 全局字体设置-- 标准/大
 */
public class FontSettingSeekbarView extends LinearLayout{
    public final String tag = "FontSettingSeekbarView";
    @BindView(R.id.bg_line)
    CornerTextView bgLine;

    @BindView(R.id.vt_delimiter2)
    View verticalDelimiter2;

    @BindView(R.id.seekbar)
    SeekBar seekBar;

    @BindView(R.id.tv_label_normal)
    TextView tv_label_normal;

    @BindView(R.id.tv_label_big)
    TextView tv_label_big;

    @BindView(R.id.tv_label_large)
    TextView tv_label_large;

    public int currentProgress;

    public FontStanderListener callback;

    public enum FontStander{
        NORMAL,BIG,LARGE
    }

    public interface FontStanderListener{
        void onStanderSelected(FontStander stander);
    }

    public FontSettingSeekbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FontSettingSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FontSettingSeekbarView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * This must run before any other method, since seekBar and the labels stay null until
     * ButterKnife.bind fills them from the layout just inflated into this view.
     */
    public void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_font_setting_seekbar,this,true);
        ButterKnife.bind(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps to the nearest stop: 25 and below goes to 0, above 25 up to 75 goes to 50,
                // and anything higher goes to 100. For example, releasing at 60 sets 50 and
                // dispatches BIG. Exactly 25 gives NORMAL and exactly 75 gives BIG.
                int progress = seekBar.getProgress();
                if(progress <= 25){
                    progress = 0;
                    seekBar.setProgress(progress);
                    dispatchStander(FontStander.NORMAL);
                }else if(progress > 25 && progress <=75){
                    progress = 50;
                    seekBar.setProgress(progress);
                    dispatchStander(FontStander.BIG);
                }else{
                    progress = 100;
                    seekBar.setProgress(progress);
                    dispatchStander(FontStander.LARGE);
                }
            }
        });
    }

    /**
     * Does nothing until a listener has been given through setCallback.
     */
    public void dispatchStander(FontStander stander){
        if(callback != null){
            callback.onStanderSelected(stander);
        }
    }

    /**
     * Only moves the thumb. The seekbar's onProgressChanged is empty, so no stander is dispatched
     * here. A null stander throws from the switch.
     */
    public void setStander(FontStander stander){
        switch (stander){
            case NORMAL:
                seekBar.setProgress(0);
                break;
            case BIG:
                seekBar.setProgress(50);
                break;
            case LARGE:
                seekBar.setProgress(100);
                break;
        }
    }

    public void setCallback(FontStanderListener callback) {
        this.callback = callback;
    }
}
