/*
 * Shows a horizontal strip of coupon ads with a title and a link to the welfare center page, and
 * collapses when there is nothing to show. setData takes either an ad entry whose extend JSON
 * holds the coupon list or a ready list entity. It stores the list and the coupon type, then calls
 * refreshCoupons. refreshCoupons sets the title, the visibility, the item spacing and the adapter
 * data. Tapping a coupon or the more link opens a web page, which requires the view's context to
 * be an Activity. Touch interception keeps horizontal drags inside this view by stopping the
 * parent from intercepting once the movement passes the touch slop.
 */
package com.belralor.booking.passenger.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.adapter.WelfareCenterCouponsComponentAdapter;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 福利中心优惠券挂件
 *
 */
public class WelfareCenterCouponView extends RelativeLayout {

    /**
     * 拼车优惠券类型
     */
    public static final int COUPON_TYPE_CARPOOL = 1;

    /**
     * 打车优惠券类型
     */
    public static final int COUPON_TYPE_TAXI = 2;


    public static final int FROM_TYPE_AD = 10;
    public static final int FROM_TYPE_LIST = 20;
    /**
     * Stays the carpool type until setData supplies another value.
     */
    private int couponType = COUPON_TYPE_CARPOOL;

    private AdListEntity adListEntity;
    private Context context;
    private TextView titleView;
    private View placeholderView;
    private RecyclerView couponRecyclerView;
    private TextView moreView;
    private RelativeLayout couponContainer;
    private WelfareCenterCouponsComponentAdapter couponAdapter;

    public WelfareCenterCouponView(Context context) {
        super(context);
        init(context);
    }

    public WelfareCenterCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WelfareCenterCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.welfare_center_coupon_view, this, true);
        couponContainer = contentView.findViewById(R.id.rl_coupon);
        titleView = contentView.findViewById(R.id.tv_coupon_title);
        placeholderView = contentView.findViewById(R.id.view_placeholder);
        couponRecyclerView = contentView.findViewById(R.id.recyclerView_coupon);
        moreView = contentView.findViewById(R.id.tv_more);

        LinearLayoutManager couponLayoutManager = new LinearLayoutManager(this.context);
        couponLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        couponRecyclerView.setLayoutManager(couponLayoutManager);
        // Each coupon tap opens that ad's URL; the cast means this view must be built with an
        // Activity context.
        couponAdapter = new WelfareCenterCouponsComponentAdapter(new WelfareCenterCouponsComponentAdapter.OnCouponClickListener() {

            @Override
            public void onCouponClick(int position, AdEntity entity) {

                // 跳转对应的广告H5链接
                WebviewActivity.start((Activity) context, entity.getAd_url(), "", false, false, false);

            }
        });
        couponRecyclerView.setAdapter(couponAdapter);

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // Opens the welfare center page, built from the app's H5 base URL.
                WebviewActivity.start((Activity) context, AppConfig.getH5Url("web-welfarecenter/"), "", false, false, false);

            }
        });
        // The system's minimum movement for a drag, compared against horizontal travel in
        // onInterceptTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void refreshCoupons() {
        // A null entity, a null list or an empty list collapses the whole coupon block and returns
        // before the title, decorations or adapter are touched.
        if (adListEntity == null || adListEntity.getList() == null || adListEntity.getList().size() == 0) {
            couponContainer.setVisibility(GONE);
            return;
        }
        if (couponType == COUPON_TYPE_TAXI) {
            titleView.setText(context.getResources().getString(R.string.taxi_coupon));
        } else if (couponType == COUPON_TYPE_CARPOOL) {
            titleView.setText(context.getResources().getString(R.string.carpool_coupon));
        } else {
            titleView.setText(context.getResources().getString(R.string.carpool_coupon));
        }
        couponContainer.setVisibility(VISIBLE);
        placeholderView.setVisibility(GONE);
        // Walks backwards so that removing a decoration does not shift the indices still to be
        // checked; after each refresh exactly one spacing decoration remains.
        for (int i = couponRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (couponRecyclerView.getItemDecorationAt(i) instanceof SpaceItemDecoration2) {
                couponRecyclerView.removeItemDecorationAt(i);
            }
        }
        // The count is fixed when the refresh runs, so it matches the list handed to the adapter
        // on the next line.
        couponRecyclerView.addItemDecoration(new SpaceItemDecoration2(ScreenUtil.dpToPx(getContext(), 5), adListEntity.getList().size()));
        couponAdapter.setCouponsData(adListEntity.getList());
    }

    /**
     * Adds right spacing after the last item only, and only when there are at least two items;
     * with a count of 3, position 2 gets the space and positions 0 and 1 get none.
     */
    public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

        private int space;
        private int count;

        public SpaceItemDecoration2(int space, int count) {
            this.space = space;
            this.count = count;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (count > 1) {
                if (parent.getChildAdapterPosition(view) == count - 1) {
                    outRect.right = space;
                }
            }
        }
    }


    private float touchSlop;
    private float downX;

    /**
     * 请求父控件不拦截触摸事件
     *
     * @param isDisallowIntercept true 不拦截，false 拦截
     */
    private void requestParentDisallowIntercept(boolean isDisallowIntercept) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(isDisallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is the reference for measuring horizontal travel on later
                // moves.
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // x偏移量
                float distanceX = Math.abs(ev.getX() - downX);
                // Only horizontal distance counts, so vertical drags leave the parent free to
                // scroll; the return value is still this layout's default decision.
                if (distanceX > touchSlop) {
                    requestParentDisallowIntercept(true);
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setData(Object data, Integer type, int fromType) {
        try {
            AdListEntity adListEntity = null;
            // An ad entry carries its coupons as a JSON list in the extend field. The coupon type
            // and list are applied only for a logged-in user; otherwise the new entity does not
            // get the parsed list.
            if (fromType == FROM_TYPE_AD) {
                adListEntity = new AdListEntity();
                AdEntity adEntity = (AdEntity) data;
                List<AdEntity> list = GsonUtil.fromJson(adEntity.getExtend_json(), new TypeToken<List<AdEntity>>() {
                }.getType());
                if (UserManager.isLoggedIn()) {
                    this.couponType = adEntity.getCouponType();
                    adListEntity.setList(list);
                }
            } else if (fromType == FROM_TYPE_LIST) {
                adListEntity = (AdListEntity) data;
                // A null type becomes 0, which refreshCoupons treats as carpool.
                this.couponType = type != null ? type : 0;
            }
            // Any other fromType stores null, which collapses the block.
            this.adListEntity = adListEntity;
        } catch (Exception e) {
            // If a cast or the parse fails, the stored entity is not replaced, so the refresh
            // below redraws the previous data.
            e.printStackTrace();
        }
        refreshCoupons();
    }
}
