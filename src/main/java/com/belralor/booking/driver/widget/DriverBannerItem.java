/*
 * A list item that shows a scrolling ad banner and can ask its owner to remove it. setData hides
 * the root when the entity, its banner or the ad list is missing or empty. Otherwise it shows the
 * root, hands the ads to HomeTopViewNew and starts auto scroll. If an ad has operation type 2, the
 * banner gets a close callback that reports itemName through the RemoveListener set with
 * setRefreshCAllBack.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.DriverMultiStyleAdapter;
import com.belralor.booking.driver.entity.DriverServiceAdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.widget.HomeTopViewNew;

public class DriverBannerItem extends LinearLayout {
    public Context context;

    //广告栏广告内容
    @BindView(R.id.driver_viewPager_ad)
    HomeTopViewNew newHomeBannerView;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;

    public DriverMultiStyleAdapter.RemoveListener refreshCallBack;
    public String itemName;

    public DriverBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverBannerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only this constructor sets itemName; items built from XML report a null name on close.
     */
    public DriverBannerItem(Context context, String itemName) {
        super(context);
        this.itemName = itemName;
        initView(context);
    }

    public final void initView(Context context) {
        // Inflates into this view itself, so ButterKnife.bind(this) can then find the banner and
        // the root among its children.
        inflate(context, R.layout.s1, this);
        ButterKnife.bind(this);
        this.context = context;
    }

    public void setData(DriverServiceAdEntity entity) {
        if (entity == null || entity.getBanner() == null) {
            ll_root.setVisibility(View.GONE);
            return;
        }
        // An empty ad list hides the item just as a missing banner does.
        if (ListUtils.isEmpty(entity.getBanner().getAd_list())) {
            ll_root.setVisibility(View.GONE);
            return;
        }
        ll_root.setVisibility(View.VISIBLE);
        newHomeBannerView.setData(entity.getBanner().getAd_list());
        newHomeBannerView.startAutoScroll();
        newHomeBannerView.setType(1);
        //判断是否存在关闭按钮
        for (int i=0;i<entity.getBanner().getAd_list().size();i++){
            AdEntityVO vo = entity.getBanner().getAd_list().get(i);
            if (vo.getInformation().getAdOperationType() ==2) {
                newHomeBannerView.setCloseAdCallBack(true, new HomeTopViewNew.CloseAdCallback() {
                    @Override
                    public void close() {
                        // The listener is read only when close fires, so it may be set after
                        // setData.
                        if (refreshCallBack != null) {
                            refreshCallBack.onRemove(itemName);
                        }
                    }
                });
                break;
            }
        }
    }

    public void setRefreshCAllBack(DriverMultiStyleAdapter.RemoveListener refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }
}
