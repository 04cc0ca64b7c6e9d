/*
 * A tile that shows an AdEntityVO as an icon and a description, plus either a recommendation image
 * or a red dot. setAdEntity picks the icon from an optional override url or from the entity's own
 * image, using the GIF loader when the address ends in .gif, and then decides which indicator to
 * show. The red dot appears only when the entity's rich content JSON has show_red true and no
 * timed preference is stored under the entity id. A tap, or setRedPointGone, hides the dot and
 * stores that id, so later binds keep it hidden while the entry remains.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.TimedPrefsUtils;
import app.util2.ScreenUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.util3.ImageLoader2;

public class ItemKongNewView extends ConstraintLayout {

    public ImageView kongImage,redPoint,recommendImage;
    public TextView descText;
    public Context context;
    /**
     * Set by setAdEntity. Until then, taps and setRedPointGone do nothing.
     */
    public AdEntityVO adEntity;

    public ItemKongNewView(@NonNull Context context) {
        this(context,null);
    }

    public ItemKongNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * defStyleAttr is not passed on; the two-argument ConstraintLayout constructor is used.
     */
    public ItemKongNewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_kong_view, this, true);
        kongImage = view.findViewById(R.id.ivKong);
        descText = view.findViewById(R.id.tvKong);
        redPoint = view.findViewById(R.id.ivRedPoint);
        recommendImage = view.findViewById(R.id.ivRecommend);
        // Inflating with a root and attachToRoot true returns that root, so view is this tile and
        // the listener covers the whole tile. A later setOnClickListener on the tile replaces it.
        view.setOnClickListener((v)-> {
            if(adEntity != null){
                if(redPoint != null){
                    redPoint.setVisibility(View.GONE);
                }
                // Stores the entity id as the key in the same preference group that setAdEntity
                // reads, so the dot stays off on later binds.
                TimedPrefsUtils.putStringWithExpiry(context, "main_passenger_kong_red", "list_main_passenger_kong_red",adEntity.getId() + "",adEntity.getId() + "");
            }
        });
    }

    /**
     * A non-empty url replaces the entity's image and also stops the recommendation image from
     * showing. A null entity or null context leaves the tile unchanged.
     */
    public void setAdEntity(AdEntityVO adEntity, String url){
        if(adEntity == null || context == null){
            return;
        }
        this.adEntity = adEntity;
        // Order of choice: a url ending in .gif uses the GIF loader; any other non-empty url is
        // loaded as a static image with a placeholder; otherwise the entity's imageUrl is used,
        // with the same suffix test. For example, an empty url and an imageUrl of a.gif load that
        // GIF.
        if(!TextUtils.isEmpty(url) && url.endsWith(".gif")){
            ImageLoader2.loadGifUrlContext(context, url, kongImage);
        }else{
            if(!TextUtils.isEmpty(url)){
                ImageLoader2.loadUrlPlaceholderContext(context,url,kongImage, R.drawable.home_function_entrance_default);
            }else{
                if(!TextUtils.isEmpty(adEntity.getImageUrl()) && adEntity.getImageUrl().endsWith(".gif")){
                    ImageLoader2.loadGifUrlContext(context, adEntity.getImageUrl(), kongImage);
                }else{
                    ImageLoader2.loadUrlPlaceholderContext(context,adEntity.getImageUrl(),kongImage, R.drawable.home_function_entrance_default);
                }
            }
        }
        descText.setText(adEntity.getDescription());
        // Both indicators are hidden first, so state from an earlier bind does not linger when
        // neither branch below turns one on.
        redPoint.setVisibility(View.GONE);
        recommendImage.setVisibility(View.GONE);
        // The recommendation image takes priority: with no url and a non-empty imageUrl2, the rich
        // content is never checked for show_red.
        if(TextUtils.isEmpty(url) && !TextUtils.isEmpty(adEntity.getImageUrl2())){
            recommendImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadUrlPlaceholderContext(context,adEntity.getImageUrl2(),recommendImage,
                    R.drawable.home_function_entrance_default);
        }else if(!TextUtils.isEmpty(adEntity.getRichContent())){
            boolean showRed = false;
            // Content that fails to parse, or a show_red that is not a boolean, is logged and
            // leaves showRed false.
            try {
                JsonObject jsonObj = new Gson().fromJson(adEntity.getRichContent(), JsonObject.class);
                if(jsonObj.get("show_red") != null){
                    showRed = jsonObj.get("show_red").getAsBoolean();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            String redValue = TimedPrefsUtils.getStringValue(context,"main_passenger_kong_red", adEntity.getId() + "","");
            if(TextUtils.isEmpty(redValue) && showRed){
                redPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets an 8 dp top margin on the icon. The cast throws if the icon's layout params do not
     * carry margins.
     */
    public void setKongViewMargin(){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) kongImage.getLayoutParams();
        layoutParams.topMargin = ScreenUtil.dpToPxInt(context, 8);
        kongImage.setLayoutParams(layoutParams);
    }

    /**
     * Has the same effect as tapping the tile, and does nothing before setAdEntity has stored an
     * entity.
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
