/*
 * Horizontal map marker made of a recommendation image and a label on its left or right side; each
 * text setter shows one label and hides the other. Labels longer than 10 characters are split onto
 * two lines, and 20 or more are cut down with an ellipsis. Tags and click listeners go to both
 * labels, and the image takes the left one when it is non-null, else the right one. getAnchorPoint
 * lays the view out itself to find the image's anchor as fractions of the view size. setImageStyle
 * picks the image from the user role, type and flag, and in some cases loads a configured URL with
 * a placeholder.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.me.controller.UserManager;

import app.ui.CmsConfigCache;
import app.util3.ImageLoader2;

public class MapRecommendView extends LinearLayout {

    public StrokeTextView leftTextView;
    public StrokeTextView rightTextView;
    public ImageView recommendImageView;
    /**
     * Told the measured height and width after every onMeasure pass.
     */
    public MeasureListener measureListener;
    public MapRecommendView(Context context) {
        this(context, null);
    }

    public MapRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_recommend_location, this, true);
        leftTextView = findViewById(R.id.sv_recommend_left);
        rightTextView = findViewById(R.id.sv_recommend_right);
        recommendImageView = findViewById(R.id.iv_recommend);

    }
    public void setLeftText(String text){
        leftTextView.setVisibility(VISIBLE);
        // Example: a 25-character text becomes characters 0-9, a newline, characters 10-18 and
        // "...", so character 19 onward is dropped.
        if (text.length() >= 20) {
            text = text.substring(0, 10) + "\n" + text.substring(10, 19) + "...";
            leftTextView.setText(text);
        } else if(text.length() > 10  && text.length()<20){
            // Example: a 15-character text becomes 10 characters, a newline and the other 5.
            text = text.substring(0, 10) + "\n" + text.substring(10, text.length());
            leftTextView.setText(text);
        } else {
            leftTextView.setText(text);

        }
        rightTextView.setVisibility(GONE);
    }

    /**
     * Same wrapping as setLeftText, applied to the right label, and the left label is hidden.
     */
    public void setRightText(String text){
        rightTextView.setVisibility(VISIBLE);
        if (text.length() >= 20) {
            text = text.substring(0, 10) + "\n" + text.substring(10, 19) + "...";
            rightTextView.setText(text);
        } else if(text.length() > 10 && text.length()<20 ){
            text = text.substring(0, 10) + "\n" + text.substring(10, text.length());
            rightTextView.setText(text);
        } else {
            rightTextView.setText(text);
        }
        leftTextView.setVisibility(GONE);
    }

    /**
     * Same as setRightText, and it also sets the image resource when the image view exists.
     */
    public void setRightUi(String text, int imageId){
        rightTextView.setVisibility(VISIBLE);
        if (text.length() >= 20) {
            text = text.substring(0, 10) + "\n" + text.substring(10, 19) + "...";
            rightTextView.setText(text);
        } else if(text.length() > 10 && text.length()<20 ){
            text = text.substring(0, 10) + "\n" + text.substring(10, text.length());
            rightTextView.setText(text);
        } else {
            rightTextView.setText(text);

        }
        leftTextView.setVisibility(GONE);
        if(recommendImageView!=null)
        recommendImageView.setImageResource(imageId);
    }

    /**
     * Either tag may be null. The image's tag follows the same left-first rule as its click
     * listener in setClickListener.
     */
    public void setTag(MapPointEntity leftTag,MapPointEntity rightTag){
        leftTextView.setTag(leftTag);
        rightTextView.setTag(rightTag);
        if(leftTag!=null){
            recommendImageView.setTag(leftTag);
        }else{
            recommendImageView.setTag(rightTag);
        }
    }
    /**
     * Builds new params from the current ones and sets bottomMargin when isTop is true, else
     * topMargin, so each call sets only one margin.
     */
    public void setRightTextMargin(boolean isTop,int pixs){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rightTextView.getLayoutParams());
        if(isTop){
            params.bottomMargin = pixs;
        }else {
            params.topMargin = pixs;
        }
        rightTextView.setLayoutParams(params);
    }

    /**
     * y is a fraction of the image height. Example: view 200 x 50 and image at left 150, top 0, 40
     * x 40 with y = 1 give (170 / 200, 40 / 50) = (0.85, 0.8).
     */
    public PointF getAnchorPoint(float y) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        // Layout is needed so the image's getLeft, getTop, getWidth and getHeight reflect the
        // unconstrained measure just done.
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        float x = recommendImageView.getLeft() + (recommendImageView.getWidth() / 2F);
        float y1 = recommendImageView.getTop() + recommendImageView.getHeight() * y;
        return new PointF(x / (float) getWidth(), y1 / (float) getHeight());
    }

    public void setImageStyle(int type,int selStartPointFlag) {
        if (recommendImageView == null) return;
        int resolvedType = type;
        // Example: type 2 with flag 3 resolves to 3. Type 5 with flag 0 stays 5.
        if(2 == type || (5 == type && selStartPointFlag != 0)){
            resolvedType = selStartPointFlag;
        }
        int imgSrcResId = R.drawable.map_recommend_points_passenger;
        boolean isCfgUrl = false;
        int placeHolderId = 0;
        String urlString = "";
        // Role 2 defaults to the driver drawable. Type 5 keeps it only for flag 1, and type 2 or 3
        // with flag 2 loads the driver URL with the driver drawable as placeholder.
        if(UserManager.getUserRole() == 2){
            imgSrcResId = R.drawable.map_recommend_points_driver;
            if(5 == type){
                if(1 != selStartPointFlag) imgSrcResId = R.drawable.map_recommend_points_common;
            }else if((2 == type || 3 == type) && 2 == selStartPointFlag){
                isCfgUrl = true;
                imgSrcResId = R.drawable.map_recommend_points_passenger;
                urlString = CmsConfigCache.INSTANCE.getConfigImage()
                        .getDriverSelectStartPointRecommendCircleDotImgUrl().getimageUrl();
                placeHolderId = R.drawable.map_recommend_points_driver;
            }else if (2 == resolvedType || 5 == resolvedType){}
            else{
                // Reached for role 2 when the resolved type is neither 2 nor 5. Example: type 4
                // gets the common drawable.
                imgSrcResId = R.drawable.map_recommend_points_common;
            }
        }
        // Role 1 keeps the passenger drawable unless the resolved type is 3. Type 1 and type 2 or
        // 3 with flag 2 switch to a configured URL. Example: type 2 with flag 3 resolves to 3 and
        // gets the common drawable.
        if(1 == UserManager.getUserRole()){
            if(3 == resolvedType) imgSrcResId = R.drawable.map_recommend_points_common;
            if((2 == type || 3 == type) && 2 == selStartPointFlag){
                isCfgUrl = true;
                urlString = CmsConfigCache.INSTANCE.getConfigImage()
                        .getPassengerSelectStartPointRecommendCircleDotImgUrl().getimageUrl();
                placeHolderId = R.drawable.map_recommend_points_passenger;
            }
            if(1 == type){
                isCfgUrl = true;
                urlString = CmsConfigCache.INSTANCE.getConfigImage()
                        .getPassengerHomeRecommendCircleDotImgUrl().getimageUrl();
                placeHolderId = R.drawable.map_recommend_points_passenger;
            }
        }
        // Flag 1003 forces the passenger drawable, but this only matters on the non-URL path
        // below.
        if(1003 == selStartPointFlag) imgSrcResId = R.drawable.map_recommend_points_passenger;
        // Every branch that sets isCfgUrl also sets a non-zero placeholder, so this is the URL
        // path for those cases.
        if(isCfgUrl && (0 != placeHolderId)){
            ImageLoader2.loadUrlPlaceholderApp(urlString, recommendImageView, placeHolderId);
        }else{
            recommendImageView.setImageResource(imgSrcResId);
        }
    }

    public void setClickListener(OnClickListener leftListener,OnClickListener rightListener){
        leftTextView.setOnClickListener(leftListener);
        rightTextView.setOnClickListener(rightListener);
        if(leftListener!=null){
            recommendImageView.setOnClickListener(leftListener);
        }else{
            recommendImageView.setOnClickListener(rightListener);
        }
    }

    public void setMeasureListener(MeasureListener measureListener) {
        this.measureListener = measureListener;
    }

    /**
     * Lets a caller react to each measured size, for example to reposition the marker after its
     * text changes.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(measureListener != null) {
            measureListener.onMeasure(getMeasuredHeight(), getMeasuredWidth());
        }
    }

    public interface MeasureListener{
        void onMeasure(int height,int width);
    }
}
