/*
 * Shows the tags of the ride's author review as a list of checked entries, using the review's
 * evaluate value to configure the adapter. ride and context are set only by the two-argument
 * constructor; with the no-argument constructor, bindTags returns without filling the list.
 */
package com.belralor.booking.taxi.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.taxi.adapter.TaxiEvaluateTagsAdapter;
import com.belralor.booking.taxi.entity.ReviewTagsCommentEntity;
import com.belralor.booking.taxi.entity.TaxiReviewEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘客点评展示
 */
public class TaxiEvaluatedDialog extends BaseBottomDialogFragment {

    /**
     * Filled by the generated view binding during ButterKnife.bind.
     */
    @BindView(R.id.rvEvaluate)
    RecyclerView rvEvaluate;

    public Context context;
    public TaxiRideEntity ride;
    public TaxiEvaluateTagsAdapter adapter;
    public List<ReviewTagsCommentEntity> tagComments = new ArrayList<>();

    public TaxiEvaluatedDialog(Context context, TaxiRideEntity ride) {
        this.context = context;
        this.ride = ride;
    }

    public TaxiEvaluatedDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_taxi_evaluated;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before bindTags, which uses rvEvaluate.
        ButterKnife.bind(this, view);
        bindTags();
        return view;
    }

    public void bindTags() {
        // With no ride or no review, the list keeps its layout default.
        if(this.ride == null) {
            return;
        }

        TaxiReviewEntity review = this.ride.getReview_as_author();
        if(review == null) {
            return;
        }

        int evaluate = review.getEvaluate();
        // Null tags hide the list; an empty tag list still shows it, with no rows.
        if(review.getTags() == null) {
            rvEvaluate.setVisibility(View.GONE);
            return;
        }
        rvEvaluate.setVisibility(View.VISIBLE);

        List<String> tags = review.getTags();
        tagComments.clear();
        // Each tag becomes a checked entry whose option_id is its 1-based position, so the third
        // tag gets "3".
        for(int i=0; i < tags.size(); i++) {
            ReviewTagsCommentEntity entity = new ReviewTagsCommentEntity();
            entity.setChecked(true);
            entity.setTag(tags.get(i));
            entity.setOption_id(""+(i+1));
            tagComments.add(entity);
        }
        // The adapter is created once and reused; updateData pushes the rebuilt list on each call.
        if (adapter == null) {
            adapter = new TaxiEvaluateTagsAdapter(context, evaluate);
        }
        rvEvaluate.setAdapter(adapter);
        adapter.updateData(context, evaluate, tagComments);
    }

}
