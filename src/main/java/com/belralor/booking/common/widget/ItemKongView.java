/*
 * The same tile as ItemKongNewView, but with no override url. The icon always comes from the
 * entity's imageUrl. The recommendation image comes from imageUrl2, and a red dot is driven by
 * show_red in the rich content together with a timed preference keyed by entity id. Tapping the
 * tile, or calling setRedPointGone, hides the dot and records the id, so later binds keep it
 * hidden while that entry remains.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.TimedPrefsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.util3.ImageLoader2;

public class ItemKongView extends ConstraintLayout {

    public ImageView kongImage,redPoint,recommendImage;
    public TextView descText;
    public Context context;
    public AdEntityVO adEntity;

    public ItemKongView(@NonNull Context context) {
        this(context,null);
    }

    public ItemKongView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemKongView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_kong_view, this, true);
        kongImage = view.findViewById(R.id.ivKong);
        descText = view.findViewById(R.id.tvKong);
        redPoint = view.findViewById(R.id.ivRedPoint);
        recommendImage = view.findViewById(R.id.ivRecommend);
        // view is this tile, because inflate with attachToRoot true returns the root. A tap hides
        // the dot and stores the id, just as setRedPointGone does.
        view.setOnClickListener((v)-> {
            if(adEntity != null){
                if(redPoint != null){
                    redPoint.setVisibility(View.GONE);
                }
                TimedPrefsUtils.putStringWithExpiry(context, "main_passenger_kong_red", "list_main_passenger_kong_red",adEntity.getId() + "",adEntity.getId() + "");
            }
        });
    }

    public void setAdEntity(AdEntityVO adEntity){
        if(adEntity == null || context == null){
            return;
        }
        this.adEntity = adEntity;
        // GIF or static loading is chosen only by the .gif suffix. An empty imageUrl goes to the
        // static loader with the placeholder.
        if(!TextUtils.isEmpty(adEntity.getImageUrl()) && adEntity.getImageUrl().endsWith(".gif")){
            ImageLoader2.loadGifUrlContext(context, adEntity.getImageUrl(), kongImage);
        }else{
            ImageLoader2.loadUrlPlaceholderContext(context,adEntity.getImageUrl(),kongImage, R.drawable.home_function_entrance_default);
        }
        descText.setText(adEntity.getDescription());
        redPoint.setVisibility(View.GONE);
        // Unlike ItemKongNewView, this method never changes the recommendation image's visibility.
        // Clearing its drawable is what removes an image left from an earlier bind.
        recommendImage.setImageDrawable(null);
        // A non-empty imageUrl2 takes precedence, and the red dot is then not evaluated at all.
        if(!TextUtils.isEmpty(adEntity.getImageUrl2())){
            ImageLoader2.loadUrlPlaceholderContext(context,adEntity.getImageUrl2(),recommendImage,
                    R.drawable.home_function_entrance_default);
        }else if(!TextUtils.isEmpty(adEntity.getRichContent())){
            boolean showRed = false;
            // A parse failure, or a show_red that is not a boolean, is logged and leaves showRed
            // false, so the dot stays hidden.
            try {
                JsonObject jsonObj = new Gson().fromJson(adEntity.getRichContent(), JsonObject.class);
                if(jsonObj.get("show_red") != null){
                    showRed = jsonObj.get("show_red").getAsBoolean();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // An empty stored value means this id has not been dismissed, so show_red true turns
            // the dot on.
            String redValue = TimedPrefsUtils.getStringValue(context,"main_passenger_kong_red", adEntity.getId() + "","");
            if(TextUtils.isEmpty(redValue) && showRed){
                redPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing until setAdEntity has stored an entity. Otherwise it behaves exactly like
     * tapping the tile.
     */
    public void setRedPointGone(){
        if(adEntity != null){
            if(redPoint != null){
                redPoint.setVisibility(View.GONE);
            }
            TimedPrefsUtils.putStringWithExpiry(context, "main_passenger_kong_red", "list_main_passenger_kong_red",adEntity.getId() + "",adEntity.getId() + "");
        }
    }


}
