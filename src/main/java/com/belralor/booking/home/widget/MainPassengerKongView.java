/*
 * Binds one entry-point ad entity to a tile that shows an icon, a caption, an optional
 * recommendation badge and a red dot. setAdEntity loads images through Glide with a default
 * drawable. It then decides the red dot from a "show_red" flag in the entity's rich-content JSON
 * together with a per-id record in ExpirablePrefs. Clicking the tile hides the dot and writes that
 * record, so a later bind of the same entity id keeps the dot hidden.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.entity.AdEntityVO;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.cydeza.CydeZaHelper;
import app.util.GlideImageUtils;
import app.util.TextHelper;
import app.util2.ExpirablePrefs;

@Instrumented
public class MainPassengerKongView extends ConstraintLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept for image loading and preference access in setAdEntity and the click handler.
     */
    public Context context;
    public ImageView kongImage;
    public TextView kongText;
    public ImageView recommendImage;
    public ImageView redDotImage;
    /**
     * Last bound entity; clicks before any bind, or after binding null, only do tracking.
     */
    public AdEntityVO adEntity;


    public MainPassengerKongView(Context context) {
        this(context, null);
    }

    public MainPassengerKongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View rootView = XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.view_main_passenger_kong, this, true);

        kongImage = rootView.findViewById(R.id.img_kong);
        kongText = rootView.findViewById(R.id.text_kong);
        recommendImage = rootView.findViewById(R.id.iv_kong_recommend);
        redDotImage = rootView.findViewById(R.id.iv_kong_icon_red);

        rootView.setOnClickListener(new OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // Every exit path must call onClickEventEnd to close the bracket opened here,
                // including the early return below.
                MethodInfo.onClickEventEnter(v, MainPassengerKongView.class);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 16532, new Class[]{View.class}, Void.TYPE).isSupported) {
                    MethodInfo.onClickEventEnd();
                    return;
                }
                CydeZaHelper.trackClick(v);
                if (adEntity != null) {
                    if (redDotImage != null) {
                        redDotImage.setVisibility(View.GONE);
                    }
                    // Records the entity id under its own id; setAdEntity treats any non-empty
                    // stored value for that id as already seen.
                    ExpirablePrefs.putString(context, "main_passenger_kong_red", "list_main_passenger_kong_red", "" + adEntity.getId(), "" + adEntity.getId());
                }
                MethodInfo.onClickEventEnd();
            }
        });

    }

    public void setAdEntity(AdEntityVO adEntity) {
        if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 16531, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored even when null, so a later click no longer records the previous entity; a null
        // entity leaves every view as it was.
        this.adEntity = adEntity;
        if (adEntity != null) {
            GlideImageUtils.loadWithResourcePlaceholdersIfAlive(context,
                    adEntity.getImageUrl(), kongImage, R.drawable.home_function_entrance_default);
            kongText.setText(adEntity.getDescription());
            // A non-empty second image URL shows the badge and leaves the red dot's visibility
            // unchanged.
            if (!TextHelper.isEmpty(adEntity.getImageUrl2())) {
                recommendImage.setVisibility(VISIBLE);
                GlideImageUtils.loadWithResourcePlaceholdersIfAlive(context,
                        adEntity.getImageUrl2(), recommendImage, R.drawable.home_function_entrance_default);
            } else {
                recommendImage.setVisibility(GONE);
                if (!TextUtils.isEmpty(adEntity.getRichContent())) {
                    boolean isShowRed;
                    try {
                        Gson gson = new Gson();
                        // Any exception while parsing the content or reading the flag lands in the
                        // catch and counts as no dot.
                        JsonObject jsonObject = GsonInstrumentation.fromJson(gson, adEntity.getRichContent(), JsonObject.class);
                        if (jsonObject.get("show_red") != null) {
                            isShowRed = jsonObject.get("show_red").getAsBoolean();
                        } else {
                            isShowRed = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isShowRed = false;
                    }
                    // The dot shows only when the flag is true and nothing is stored for this id,
                    // e.g. {"show_red":true} for id 42 shows it until a click stores "42".
                    if (!TextHelper.isEmpty((CharSequence) ExpirablePrefs.getString2(context, "main_passenger_kong_red", "" + adEntity.getId(), "")) || !isShowRed) {
                        redDotImage.setVisibility(GONE);
                    } else {
                        redDotImage.setVisibility(VISIBLE);
                    }
                } else {
                    // Without rich content there is no flag, so the dot stays hidden.
                    redDotImage.setVisibility(GONE);
                }
            }
        }
    }
}
