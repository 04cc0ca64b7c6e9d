/*
 * Shows a horizontal row of coupons from an AdNewEntity list, with a title chosen by coupon type.
 * setData takes the data only when the user is logged in and the data is an AdNewEntity.
 * updateView then hides the card when the list is missing or empty; otherwise it sets the title,
 * replaces the end-spacing decoration and gives the list to the adapter. Tapping a coupon opens
 * its ad URL in a web page, and "more" opens the welfare center page. Once a horizontal drag
 * passes the touch slop, onInterceptTouchEvent asks the parent to stop intercepting, so a
 * scrolling parent does not take over the list's horizontal scroll.
 */
package com.belralor.booking.common.widget;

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
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.me.controller.UserManager;
import app.util2.ScreenUtil;

/**
 * Description: 优惠券
 */
public class WelfareCenterCouponView extends RelativeLayout {

    /**
     * Values of couponType; any other value, including the 0 that a null argument becomes, shows
     * the carpool title.
     */
    public static final int TYPE_CARPOOL = 1;
    public static final int TYPE_TAXI = 2;

    public static final int FROM_AD = 10;
    public static final int FROM_EXPAND = 20;

    private Context context;

    private int couponType = TYPE_CARPOOL;

    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView moreView;
    private WelfareCenterCouponsComponentAdapter couponAdapter;
    private RecyclerView recyclerView;
    private View placeholderView;

    /**
     * Last data setData accepted; a later rejected call leaves it as it is, and updateView shows
     * the old list again.
     */
    private AdNewEntity adEntity;

    /**
     * X of the last ACTION_DOWN, used to measure horizontal drift while moving.
     */
    private float touchDownX;
    private float touchSlop;


    public WelfareCenterCouponView(Context context) {
        super(context);
        initView(context);
    }

    public WelfareCenterCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WelfareCenterCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.welfare_center_coupon_view, this, true);
        contentLayout = findViewById(R.id.rl_coupon);
        titleView = findViewById(R.id.tv_coupon_title);
        placeholderView = findViewById(R.id.view_placeholder);
        recyclerView = findViewById(R.id.recyclerView_coupon);
        moreView = findViewById(R.id.tv_more);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The click callback casts context to Activity, so this view needs an Activity context.
        couponAdapter = new WelfareCenterCouponsComponentAdapter(new WelfareCenterCouponsComponentAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(int position, AdEntityVO data) {
                WebviewActivity.startFromActivity((Activity) context, data.getAdUrl(), "", false, false, false);
            }
        });
        recyclerView.setAdapter(couponAdapter);

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                WebviewActivity.startFromActivity((Activity) context, AppConfig.getH5Url("web-welfarecenter/"), "", false, false, false);
            }
        });

        // The system's minimum move in pixels that counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void updateView() {
        if (adEntity == null || adEntity.getList() == null || adEntity.getList().size() == 0) {
            contentLayout.setVisibility(GONE);
            return;
        }
        if (couponType == TYPE_TAXI) {
            titleView.setText(context.getResources().getString(R.string.taxi_coupon));
        } else if (couponType == TYPE_CARPOOL) {
            titleView.setText(context.getResources().getString(R.string.carpool_coupon));
        } else {
            titleView.setText(context.getResources().getString(R.string.carpool_coupon));
        }
        contentLayout.setVisibility(VISIBLE);
        placeholderView.setVisibility(GONE);
        // Built with the current list size because the decoration fixes its item count at
        // construction. Older ones are removed first, walking backward so each removal does not
        // shift indexes not yet checked; without this, offsets would stack up with each update.
        LastItemSpaceDecoration itemDecoration = new LastItemSpaceDecoration(ScreenUtil.dpToPx(getContext(), 5.0F),adEntity.getList().size());
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (recyclerView.getItemDecorationAt(i) instanceof LastItemSpaceDecoration) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.addItemDecoration(itemDecoration);
        couponAdapter.setCouponsData(adEntity.getList());
    }

    private void requestDisallowIntercept(boolean disallowIntercept) {
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only DOWN and MOVE reach the drift check below: DOWN records x, so its drift is 0, and
        // MOVE compares against it; other actions go straight to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return super.onInterceptTouchEvent(event);
        }
        float xDiff = Math.abs(event.getX() - touchDownX);
        // E.g. with a touch slop of 16 px, a move from x 100 to 120 gives 20 > 16, so the parent
        // is told not to intercept for the rest of the gesture.
        if (xDiff > touchSlop) {
            requestDisallowIntercept(true);
        }
        // Still returns the super result, so this view itself does not take the gesture and the
        // RecyclerView child keeps handling the drag.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Adds right spacing after the last item when there is more than one item.
     */
    public class LastItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int itemCount;

        public LastItemSpaceDecoration(int space,int itemCount) {
            this.space = space;
            this.itemCount = itemCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With one item no spacing is added; with n > 1 items only position n - 1 gets the
            // right space, e.g. three coupons give position 2 a 5 dp right gap.
            if (itemCount > 1) {
                if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                    outRect.right = space;
                }
            }
        }
    }

    /**
     * set data
     */
    public void setData(Object data, Integer couponType, int fromType) {
        // A rejected call (logged out, or data of another type) leaves adEntity and couponType
        // unchanged, but updateView still runs and shows the earlier data.
        if (UserManager.isLoggedIn() && data instanceof AdNewEntity) {
            adEntity = (AdNewEntity) data;
            // A null couponType becomes 0, which falls through to the carpool title.
            this.couponType = couponType != null ? couponType : 0;
        }
        updateView();
    }

}
