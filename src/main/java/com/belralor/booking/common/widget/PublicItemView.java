/*
 * Shows one ad record as an image, title, subtitle and optional ad corner, and opens the ad when
 * the whole view is tapped. init inflates the layout and binds the child views. Callers then set
 * the callback and the fromTs flag before calling setData, because setData reads fromTs to decide
 * whether to report an exposure. The close icon hands the ad currently shown back through the
 * callback so the owner can refresh its list.
 */
package com.belralor.booking.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.passenger.RefreshCallBack;
import app.util3.ImageLoader2;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.util.AdTrackUtil;

public class PublicItemView extends RelativeLayout {

    public AdEntityVO adEntity;

    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.ll_ad_tag)
    LinearLayout ll_ad_tag;
    @BindView(R.id.iv_close_ad)
    ImageView mIvCloseAd;

    public Context context;

    public int position;

    public RefreshCallBack callBack;

    /**
     * When true, setData skips exposure tracking for the ad.
     */
    public boolean fromTs = false;

    public boolean enabled;

    public PublicItemView(Context context) {
        super(context);
        init(context);
    }

    public PublicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PublicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.layout_public_item_view, this);
        // Binding must come after the inflate, because the views to bind exist only once the
        // layout has been added to this view.
        ButterKnife.bind(this);

    }


    public static void openAdDetail(AdEntityVO adEntity, View view) {
        AdTrackUtil.openAd(DiDaApplicationLike.getCurrentActivity(), adEntity);
    }


    @OnClick({R.id.iv_close_ad})
    public void onClick(View view) {
        CydeZaHelp.trackClick(view);
        //关闭广告
        if (view.getId() == R.id.iv_close_ad) {
            if (callBack != null) {
                // Passes the stored ad, which is null if setData has never accepted a record.
                callBack.refresh(adEntity);
            }
        }
    }


    public void setData(AdEntityVO objEntity) {

        // A null record leaves the previous content, click listener and stored ad untouched.
        if (objEntity == null ) {
            return ;
        }
        adEntity = objEntity;
        if (imageView != null && !TextUtils.isEmpty(objEntity.getImageUrl())) {
            ImageLoader2.loadCircleCallback(context, objEntity.getImageUrl(), imageView, R.drawable.public_banner_defalt);
        }
        if (tv_title != null) {
            tv_title.setText(objEntity.getDescription());
        }
        if (tv_sub_title != null) {
            tv_sub_title.setText(objEntity.getDescriptionv2());
        }

        // Only the value 1 shows the ad corner; any other value hides it.
        if (objEntity.getShowAdCorner() == 1) { //1展示

            ll_ad_tag.setVisibility(VISIBLE);

        } else {
            ll_ad_tag.setVisibility(GONE);

        }


        // Each non-null setData replaces the earlier listener, so a tap opens the most recently
        // set ad.
        setOnClickListener(v -> {

            openAdDetail(objEntity, v);

        });

        //  广告曝光埋点
        if(!fromTs){
            AdTrackUtil.bindAdExposureVo(DiDaApplicationLike.getCurrentActivity(),this,objEntity);
        }

    }


    public void setFromTs(boolean fromTs) {
        this.fromTs = fromTs;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public void setRefreshCAllBack(RefreshCallBack callBack) {
        this.callBack = callBack;
    }
}
