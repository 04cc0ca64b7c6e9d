/*
 * Map point marker made of a single image, whose drawable or configured image URL is picked from
 * the user role, a type and a start-point flag. The choice follows the same steps as
 * MapRecommendView.setImageStyle.
 */
package com.belralor.booking.map.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belralor.booking.R;
import com.belralor.booking.me.controller.UserManager;

import app.ui.CmsConfigCache;
import app.util3.ImageLoader2;

public class MarkOnMapPoint extends LinearLayout {
    public ImageView pointImageView;

    public MarkOnMapPoint(Context context) {
        this(context, null);
    }

    public MarkOnMapPoint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkOnMapPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.point_on_map_mark, this, true);
        pointImageView = findViewById(R.id.img_point);
    }

    /**
     * Returns at once if the image view was not found in the inflated layout.
     */
    public void setImageStyle(int type,int selStartPointFlag) {
        if (pointImageView == null) return;
        int resolvedType = type;
        // Type 2, and type 5 with a non-zero flag, take the flag as their resolved type, which
        // decides the remaining role 2 and role 1 checks.
        if(2 == type || (5 == type && selStartPointFlag != 0)){
            resolvedType = selStartPointFlag;
        }
        int imgSrcResId = R.drawable.map_recommend_points_passenger;
        boolean isCfgUrl = false;
        int placeHolderId = 0;
        String urlString = "";
        // Example for role 2: type 5 with flag 1 keeps the driver drawable, and type 3 with flag 2
        // loads the driver URL over the driver placeholder.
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
                // Role 2 with a resolved type other than 2 or 5, for example type 4, gets the
                // common drawable.
                imgSrcResId = R.drawable.map_recommend_points_common;
            }
        }
        // For role 1, type 1 loads the home URL. Because both URL checks run in order, the type 1
        // URL wins only for type 1, since type 1 never matches the check for types 2 and 3.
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
        // Overrides the drawable for flag 1003, but a URL chosen above still takes priority.
        if(1003 == selStartPointFlag) imgSrcResId = R.drawable.map_recommend_points_passenger;
        // The URL is loaded with the chosen placeholder drawable shown until it arrives; otherwise
        // the drawable is set directly.
        if(isCfgUrl && (0 != placeHolderId)){
            ImageLoader2.loadUrlPlaceholderApp(urlString, pointImageView, placeHolderId);
        }else{
            pointImageView.setImageResource(imgSrcResId);
        }
    }
}
