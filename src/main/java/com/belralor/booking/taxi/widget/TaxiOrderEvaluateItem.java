/*
 * Shows the post-ride evaluation card for one taxi ride and opens the rating screen when a thumb
 * is tapped. The constructor inflates the layout into this item and binds its child views. setData
 * stores the ride, list position and click type, arranges the views by the ride's review_closed
 * value and logs a view event. onClick reads the stored ride, so taps do nothing until setData has
 * run with a non-null ride.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.taxi.activity.TaxiEvaluateActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.TaxiReviewEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;

import java.util.HashMap;

public class TaxiOrderEvaluateItem extends ConstraintLayout implements View.OnClickListener {
    /**
     * Used for the activity cast in onClick and the dp conversion in setData, so the item must be
     * created with a TaxiOrderActivity context or tapping a thumb throws ClassCastException.
     */
    public Context hostContext;
    public TaxiRideEntity rideEntity;
    public int position;
    public int clickType;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.viewGood)
    View viewGood;
    @BindView(R.id.viewBad)
    View viewBad;
    @BindView(R.id.groupEvaluate)
    Group groupEvaluate;


    public TaxiOrderEvaluateItem(Context context) {
        this(context, null);
    }

    public TaxiOrderEvaluateItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiOrderEvaluateItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.hostContext = context;
        // With attachToRoot true the layout's children are added under this item, and binding the
        // returned root fills the @BindView fields before setData uses them.
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.view_taxi_order_evaluate,
                this, true));
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        int viewId = v.getId();
        // Both branches follow the same path with different codes: good logs type 2 and opens the
        // rating screen with 3, and bad logs 1 and opens it with 2. Taps are ignored once
        // review_closed is non-zero, matching setData hiding the buttons.
        if(viewId == R.id.viewGood){
            if(rideEntity==null){
                return;
            }
            if (rideEntity.getReview_closed() == 0) {
                trackClick(2);
                TaxiEvaluateActivity.launch((TaxiOrderActivity)hostContext, rideEntity, 3,position);
            }
        }else if(viewId ==R.id.viewBad){
            if(rideEntity==null){
                return;
            }
            if (rideEntity.getReview_closed() == 0) {
                trackClick(1);
                TaxiEvaluateActivity.launch((TaxiOrderActivity)hostContext, rideEntity, 2,position);
            }
        }
    }

    public void setData(TaxiRideEntity rideEntity, int position,int clickType) {
        if (rideEntity == null) {
            return;
        }
        this.rideEntity = rideEntity;
        this.position = position;
        this.clickType = clickType;
        // 0 shows the evaluate buttons, 1 hides the title and buttons and shows a fixed message
        // with 20 dp top padding, and 2 shows the submitted review. Any other value changes no
        // view, so the card keeps the previous bind's state.
        int status = rideEntity.getReview_closed();
        switch (status) {
            case 0:
                tv_title.setText(getResources().getString(R.string.taxi_arrived_evaluate_title));
                tv_title.setVisibility(VISIBLE);
                tv_sub_title.setText(getResources().getString(R.string.taxi_arrived_evaluate_sub_title));
                // Reset here because a view last bound in state 1 would otherwise keep its 20 dp
                // offset.
                tv_sub_title.setPadding(0,0,0,0);
                tv_desc.setVisibility(GONE);
                groupEvaluate.setVisibility(VISIBLE);
                break;
            case 1:
                tv_title.setVisibility(GONE);
                tv_sub_title.setText("评价已超时");
                tv_sub_title.setPadding(0,ScreenUtil.dpToPxInt(hostContext,20),0,0);
                tv_desc.setVisibility(GONE);
                groupEvaluate.setVisibility(GONE);
                break;
            case 2:
                tv_title.setText(getResources().getString(R.string.taxi_arrived_evaluated_title));
                tv_title.setVisibility(VISIBLE);
                tv_sub_title.setText(getResources().getString(R.string.taxi_arrived_evaluated_sub_title));
                tv_sub_title.setPadding(0,0,0,0);
                tv_desc.setVisibility(VISIBLE);
                groupEvaluate.setVisibility(GONE);
                TaxiReviewEntity reviewEntity = rideEntity.getReview_as_author();
                if(reviewEntity!=null){
                    int score = reviewEntity.getEvaluate();
                    // Scores 2 and 3 match the codes onClick passes for bad and good. Any other
                    // score, or a missing review, leaves tv_desc visible with its earlier text and
                    // colour.
                    if(score ==2){
                        tv_desc.setText("“仍需改进”");
                        tv_desc.setTextColor(Color.parseColor("#465C9D"));
                    }else if(score ==3){
                        tv_desc.setText("“值得称赞”");
                        tv_desc.setTextColor(Color.parseColor("#FF7700"));
                    }
                }
                break;
        }
        // Listeners are attached and trackView runs on every non-null bind, so binding the same
        // ride again logs another view event.
        viewGood.setOnClickListener(this);
        viewBad.setOnClickListener(this);
        trackView();
    }

    public final void trackClick(int type) {
        if (rideEntity == null) {
            return;
        }
        HashMap<String, Object> par = new HashMap<>();
        par.put("order_id", rideEntity.getTaxi_ride_id());
        par.put("type", type);
        par.put("status", rideEntity.getStatus());
        par.put("click_type",clickType);
        AdTrackUtil.onEvent(getContext(), "ckd_service_czc_click_evaluate_tips", par);
    }

    public final void trackView() {
        if (rideEntity == null) {
            return;
        }
        HashMap<String, Object> par = new HashMap<>();
        par.put("order_id", rideEntity.getTaxi_ride_id());
        par.put("status", rideEntity.getStatus());
        par.put("click_type",clickType);
        AdTrackUtil.onEvent(getContext(), "ckd_service_czc_evaluate_tips_view", par);
    }
}
