/*
 * Image view that can display an advertisement and tells a listener when its visibility changes.
 * bindAd loads the ad image with Glide and reports the exposure URLs at once when that list is not
 * empty. It then sets a click handler that tracks the tap and opens the ad target from the current
 * activity. The visibility listener is independent of the ad and can be set at any time.
 */
package com.belralor.booking.communal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdInformation;
import com.belralor.booking.util.AdTrackUtil;

/**
 * Title:  可知   当前ImageView的可见情况
 */
public class VisibleImageView extends AppCompatImageView {
    public Context context;
    public VisibilityListener visibilityListener;

    public VisibleImageView(Context context) {
        super(context);
        this.context = context;
    }

    public VisibleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void bindAd(@Nullable AdEntityVO adEntityVO) {
        // A null ad, or an ad without information, leaves the view unchanged, with no image, no
        // report and no click handler.
        if (adEntityVO == null) {
            return;
        }
        AdInformation information = adEntityVO.getInformation();
        if (information == null) {
            return;
        }
        Glide.with(this).load(information.getImageUrl()).into(this);
        if (!ListUtils.isEmpty(adEntityVO.getMonitor().getExposureUrlList())) {
            // Reporting is triggered here, during binding, and this view is passed along with the
            // ad.
            AdTrackUtil.reportClickUrlsVo(context, this, false, adEntityVO.getMonitor().getExposureUrlList(), adEntityVO);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                AdTrackUtil.openAdTarget(DiDaApplicationLike.getCurrentActivity(), adEntityVO);
            }
        });
    }

    /**
     * 重写VISIBLE, INVISIBLE　GONE 都会走到这里
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android also calls this when an ancestor's visibility changes, and onVisible is invoked
        // on every such call, whatever the new value is.
        if (visibilityListener != null) {
            visibilityListener.onVisible();
        }
    }

    public void setOnVisibleChangeListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public interface VisibilityListener {
        void onVisible();
    }
}
