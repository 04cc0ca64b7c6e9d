/*
 * Shows a ride's multi-track info in a vertical RecyclerView list between a top and a bottom
 * divider line. setRideEntity passes the entity to RideSequenceAdapter. When the multi-track list
 * is non-empty, the view is sized to wrap content and shown; otherwise it collapses to GONE with
 * height 0. The bottom line's visibility is kept in a field, so a value set before any entity
 * arrives is applied the next time the list is shown.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.passenger.adapter.RideSequenceAdapter;

import app.util.CollectionUtils;

public class RideSequenceView extends ConstraintLayout {

    @BindView(R.id.rvRideSequence)
    public RecyclerView rvRideSequence;
    @BindView(R.id.lineTop)
    public View lineTop;
    @BindView(R.id.lineBottom)
    public View lineBottom;
    public RideSequenceAdapter adapter;
    /**
     * Defaults to INVISIBLE. It is stored so that a value given to setLineBottomVisibility before
     * any data takes effect when setRideEntity shows the list.
     */
    public int lineBottomVisibility = View.INVISIBLE;
    public RideEntity rideEntity;

    public RideSequenceView(@NonNull Context context) {
        this(context, null);
    }

    public RideSequenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideSequenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ride_sequence, this, true);
        // Binding must follow inflate because it looks up the inflated children; the bound fields
        // are null until then.
        ButterKnife.bind(this, this);
        adapter = new RideSequenceAdapter();
        rvRideSequence.setLayoutManager(new LinearLayoutManager(context));
        rvRideSequence.setAdapter(adapter);
    }

    public void setRideEntity(RideEntity rideEntity) {
        setRideEntity(rideEntity, false);
    }

    public void setRideEntity(RideEntity rideEntity, boolean needAmapPlace) {
        this.rideEntity = rideEntity;
        // The ETA flag reaches the adapter on every call, even when the view is then hidden.
        adapter.setEtaCalculating(needAmapPlace);
        if (this.rideEntity != null && !CollectionUtils.isEmpty(this.rideEntity.getMulti_track_info())) {
            // getLayoutParams is used without a null check here and in the else branch, so the
            // view needs layout params, from a parent or XML, before this is called.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
            setVisibility(VISIBLE);
            adapter.setRideEntity(rideEntity);
            lineBottom.setVisibility(lineBottomVisibility);
            // The bottom line's top margin is reset to 0 each time the list is shown.
            setLineBottomTopMargin();
        } else {
            // GONE plus a zero height means the view takes no space in its parent.
            setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
        }
    }

    public void setLineBottomVisibility(int visibility) {
        this.lineBottomVisibility = visibility;
        // The change applies at once only when the list is non-empty; otherwise the stored value
        // waits for the next setRideEntity.
        if (rideEntity != null && rideEntity.getMulti_track_info() != null && rideEntity.getMulti_track_info().size() > 0) {
            lineBottom.setVisibility(visibility);
        }
    }

    public void setLineTopVisibility(int visibility) {
        lineTop.setVisibility(visibility);
    }

    public void setLineBottomTopMargin() {
        if (lineBottom != null) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) lineBottom.getLayoutParams();
            lp.topMargin = 0;
            lineBottom.setLayoutParams(lp);
        }
    }

    /**
     * The top margin is given in pixels, as layout param margins are.
     */
    public void setLineTopMarginTop(int top) {
        if (lineTop != null) {
            ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) lineTop.getLayoutParams();
            lp.topMargin = top;
            lineTop.setLayoutParams(lp);
        }
    }
}
