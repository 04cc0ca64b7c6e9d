/*
 * A LinearLayout that shows an image with an optional message beneath it, for screens that have no
 * data. init inflates the empty_view layout into this view, binds its three child views, then
 * reads the EmptyPageView attributes and applies them, mostly through the public setters that
 * callers use later. A click on the image reaches the listener set with
 * setOnBackImageViewClickListener. Values read from XML arrive in pixels, while most setters take
 * dp or sp.
 */
package com.belralor.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import app.util2.ScreenUtil;

public class EmptyView extends LinearLayout {

      //根布局
      @BindView(R.id.ll_empty_parent)
      LinearLayout rootView;
      //图片
      @BindView(R.id.iv_empty)
      ImageView iv_empty;
      //文字
      @BindView(R.id.tv_empty_msg)
      TextView tv_empty_msg;

      /**
       * Kept for the dp conversions in setEmptyImgSize and setTextTopMargin.
       */
      public Context context;
      public OnEmptyBackClickListener clickListener;

      public interface OnEmptyBackClickListener{
            void onBackClick();
      }
      public EmptyView(Context context) {
            super(context);
            init(context,null);
      }

      public EmptyView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context,attrs);
      }

      public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init(context,attrs);
      }

      /**
       * All three constructors call this. The bound fields stay null until ButterKnife.bind below
       * runs, so no setter may be called before it. Attributes not set in XML fall back to the
       * defaults written here: a 160dp square image, 14sp grey text and an 8dp gap above the text.
       */
      public final void init(Context context, AttributeSet attrs) {
            this.context=context;

            LayoutInflater.from(context).inflate(R.layout.empty_view, this);
            ButterKnife.bind(this);

            final TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.EmptyPageView);
            //根布局背景
            int empty_rootViewBg = a.getResourceId(1, 0);
            //默认图
            int empty_img = a.getResourceId(6, R.drawable.empty_page_banks);
            //空图大小
            int empty_img_width = (int) a.getDimension(8, ScreenUtil.dpToPxInt(context,160));
            int empty_img_height = (int) a.getDimension(7, ScreenUtil.dpToPxInt(context,160));
            //无数据提示信息
            String empty_bottomText = a.getString(0);
            //无数据提示文字size
            int empty_text_size = (int) a.getDimension(4, ScreenUtil.spToPx(context,14));
            //无数据提示文字color
            int empty_text_color = a.getColor(2, Color.parseColor("#6C7179"));
            //文字view上边距
            int empty_top_margin =(int) a.getDimension(3, ScreenUtil.dpToPxInt(context,8));
            //文字是否显示
            boolean empty_textIsShow = a.getBoolean(5, true);

            // Every value is copied into a local first, because the TypedArray can't be read after
            // it is recycled.
            a.recycle();

            //根布局
            if (empty_rootViewBg >0){
                  setBackgroundResource(empty_rootViewBg);
            }
            //默认图
            setImageResource(empty_img);
            //图大小
            iv_empty.setLayoutParams(new LayoutParams(empty_img_width, empty_img_height));
            //文字显示/隐藏
            setTextVisiable(empty_textIsShow);
            // When the message is hidden, its layout, text, size and colour are all skipped, so a
            // later setTextVisiable(true) shows whatever the layout file set.
            if (empty_textIsShow){
                  //文字上边距
                  LayoutParams textParam=new LayoutParams(empty_img_width,LayoutParams.WRAP_CONTENT);
                  textParam.weight = 1f;
                  textParam.topMargin = empty_top_margin;
                  tv_empty_msg.setLayoutParams(textParam);
                  //文字
                  setBottomText(empty_bottomText);
                  //文字大小
                  tv_empty_msg.setTextSize(TypedValue.COMPLEX_UNIT_PX,empty_text_size);
                  //文字颜色
                  setTextColor(empty_text_color);
            }
            iv_empty.setOnClickListener(v -> onImageClick(v));
      }


      private void onImageClick(View view){
            if (clickListener != null){
                  clickListener.onBackClick();
            }
      }

      /**
       * Sent to the inflated root layout rather than to this view, so both callers and init
       * recolour the inner container.
       */
      @Override
      public void setBackgroundResource(int resid) {
            rootView.setBackgroundResource(resid);
      }

      public void setImageResource(int resid){
            iv_empty.setImageResource(resid);
      }

      public void setEmptyImgSize(int width,int height){
            // Both values pass through ScreenUtil.dpToPxInt, the same conversion init applies to
            // its dp defaults.
            LayoutParams layoutParams = new LayoutParams(ScreenUtil.dpToPxInt(context,width), ScreenUtil.dpToPxInt(context,height));
            iv_empty.setLayoutParams(layoutParams);
      }

      public void setBottomText(String bottomText){
            // A null or empty string leaves the current message in place rather than clearing it.
            if (!TextUtils.isEmpty(bottomText)){
                  tv_empty_msg.setText(bottomText);
            }
      }

      public void setTextColor(int textColor){
            tv_empty_msg.setTextColor(textColor);
      }

      /**
       * 设置字体大小
       */
      public void setTextSize(int textSize){
            // textSize is read as sp, unlike the pixel value that init applies.
            tv_empty_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
      }

      /**
       * 设置文字提示布局上边距
       */
      public void setTextTopMargin(int width,int margin){
            // Only the width is converted; margin is used as raw pixels. These params replace the
            // ones set in init, so the width and the weight must be given again here.
            LayoutParams param=new LayoutParams(ScreenUtil.dpToPxInt(context,width),LayoutParams.WRAP_CONTENT);
            param.weight = 1f;
            param.topMargin = margin;
            tv_empty_msg.setLayoutParams(param);
      }
      /**
       * 设置文字提示是否显示
       */
      public void setTextVisiable(boolean visibility){
            // GONE rather than INVISIBLE, so a hidden message also gives up its space.
            tv_empty_msg.setVisibility(visibility ? VISIBLE : GONE);
      }

      public void setOnBackImageViewClickListener(OnEmptyBackClickListener onEmptyViewClickListener){
            this.clickListener = onEmptyViewClickListener;
      }
}
